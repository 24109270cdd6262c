/*
 * Reads and writes the company name in base_company. getIdByCompanyName reports whether the query
 * ran and which id matched. The two write methods share execute, which binds parameters in order.
 * Every method makes its connection through getConn and calls Conn.close in finally, on success or
 * failure.
 */
package com.zk.util;

import com.zk.conn.Conn;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Keeps the company name in the server database (table base_company).
 */
public class DBOPUtil {

	private static Logger logger = Logger.getLogger(DBOPUtil.class);

	/**
	 * "connRet": 0 when the database cannot be reached, else 1; "result": the id of the stored
	 * name, or 0.
	 */
	public static Map<String, Integer> getIdByCompanyName(String name) {
		Map<String, Integer> ret = new HashMap<String, Integer>();
		// These defaults stay when there is no connection, the status is false or an exception is
		// thrown, so callers then see connRet 0.
		ret.put("connRet", 0);
		ret.put("result", 0);
		try {
			Connection conn = getConn();
			if (conn != null && Conn.getStatus()) {
				PreparedStatement ps = conn.prepareStatement("select id from base_company where company_name = ?");
				ps.setString(1, name);
				ResultSet rs = ps.executeQuery();
				// This is set only after the query has run, so a failing query leaves 0.
				ret.put("connRet", 1);
				if (rs.next()) {
					// Only the first row is read, so with duplicate names the id is whichever row
					// comes first.
					ret.put("result", rs.getInt("id"));
				}
			}
		} catch (Exception e) {
			Log4jUtil.error(logger, e, "Cannot read the company name");
		} finally {
			Conn.close();
		}
		return ret;
	}

	public static void updateCompanyNameToDB(int id, String name) {
		execute("update base_company set company_name = ? where id = ?", name, id);
	}

	/**
	 * Stores the name under the next free id.
	 */
	public static void insertCompanyNameToDB(String name) {
		// Coalesce lets an empty table start at id 1; with max id 7 the new row gets 8.
		execute("insert into base_company (id, company_name) select coalesce(max(id), 0) + 1, ? from base_company", name);
	}

	private static void execute(String sql, Object... params) {
		try {
			PreparedStatement ps = getConn().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				// JDBC parameters are 1-based, and the values must come in the order of the ?
				// marks.
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
		} catch (Exception e) {
			Log4jUtil.error(logger, e, "Cannot store the company name");
		} finally {
			Conn.close();
		}
	}

	private static Connection getConn() {
		return new Conn(ConfigFile.getValue(0, "options", "dbtype")).getConn("0", "");
	}
}
