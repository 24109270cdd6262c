/*
 * Backs up and restores the configured database by building a command for the vendor's
 * command-line tool (mysqldump/mysql, sqlcmd, expdp/impdp, pg_dump/psql) and running it through
 * cmd /c. Connection settings are read from ConfigFile into static fields when the class loads,
 * and again by init, so every method shares them. dbBackup and dbReduction each start a fresh
 * logSb buffer. The helpers append the masked command and the tool output to it, and a finally
 * block flushes it to restore.log through writeLog. After a non-Oracle backup, storeVersion
 * appends the version read by getSystemVersion to the end of the backup file.
 */
package com.zk.util;

import com.zk.conn.Conn;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class BaseDBBackupUtil {
    private static Logger logger = Logger.getLogger(BaseDBBackupUtil.class);
    private static String type;//数据库类型 
    private static String host;//数据库ip 
    private static String port;//端口
    private static String db_name;//数据库名
    private static String db_user;//数据库用户
    private static String db_pass;//数据库密码
    private static String backupName;//备份文件名
    private static String backupPath;//备份路径
    public static String PATH_NOT_FIND_TIP = "";
    /**
     * Status codes. dbBackup returns BACKUP_PATH_NOT_FIND (-2) or BACKUP_ERROR (-5) itself, and
     * passes on BACKUP_FILE_NOT_FIND (-3) or BACKUP_FILE_WRITE_ERROR (-4) from storeVersion;
     * success is reported as 1.
     */
    public static final int SYS_PATH_NOT_FIND = -1;
    public static final int BACKUP_PATH_NOT_FIND = -2;
    public static final int BACKUP_FILE_NOT_FIND = -3;
    public static final int BACKUP_FILE_WRITE_ERROR = -4;
    public static final int BACKUP_ERROR = -5;
    //数据库类型
    private static final String MYSQL = "mysql";
    private static final String SQLSERVER = "sqlserver";
    private static final String ORACLE = "oracle";
    private static final String POSTGRESQL = "postgresql";
    /**
     * Log buffer for the operation in progress: dbBackup and dbReduction replace it, each helper
     * appends to it, and writeLog persists it in their finally blocks.
     */
    private static StringBuilder logSb = null;

    static {
        String dbparam = "database_";  //读取配置文件里的数据库参数
        String iniType = ConfigFile.getValue(0, "options", "dbtype");
        // When dbtype matches none of the four names, type keeps its previous value (null on first
        // load) and the keys below are read from the section named just database_.
        if (iniType.equals(MYSQL)) {
            dbparam = dbparam + MYSQL;
            type = MYSQL;
        } else if (iniType.equals(SQLSERVER)) {
            dbparam = dbparam + SQLSERVER;
            type = SQLSERVER;
        } else if (iniType.equals(ORACLE)) {
            dbparam = dbparam + ORACLE;
            type = ORACLE;
        } else if (iniType.equals(POSTGRESQL)) {
            dbparam = dbparam + POSTGRESQL;
            type = POSTGRESQL;
        }
        db_user = ConfigFile.getValue(0, dbparam, "user");
        // The password is taken from ExecUtil instead of the config section that supplies the
        // other settings.
        db_pass = ExecUtil.getNParams("db_pwd");
        host = ConfigFile.getValue(0, dbparam, "host");
        port = ConfigFile.getValue(0, dbparam, "port");
        db_name = ConfigFile.getValue(0, dbparam, "name");
    }

    /**
     * Repeats the static initializer's reads and overwrites the shared fields, so calling it picks
     * up changes made to the config after the class was loaded.
     */
    public static void init(){
        String dbparam = "database_";  //读取配置文件里的数据库参数
        String iniType = ConfigFile.getValue(0, "options", "dbtype");
        if (iniType.equals(MYSQL)) {
            dbparam = dbparam + MYSQL;
            type = MYSQL;
        } else if (iniType.equals(SQLSERVER)) {
            dbparam = dbparam + SQLSERVER;
            type = SQLSERVER;
        } else if (iniType.equals(ORACLE)) {
            dbparam = dbparam + ORACLE;
            type = ORACLE;
        } else if (iniType.equals(POSTGRESQL)) {
            dbparam = dbparam + POSTGRESQL;
            type = POSTGRESQL;
        }
        db_user = ConfigFile.getValue(0, dbparam, "user");
        db_pass = ExecUtil.getNParams("db_pwd");
        host = ConfigFile.getValue(0, dbparam, "host");
        port = ConfigFile.getValue(0, dbparam, "port");
        db_name = ConfigFile.getValue(0, dbparam, "name");
    }
    /**
     * 判断系统环境变量是否存在
     *
     * @return
     */
    private static boolean isSystemEvnExist() {
        // Searches for PATH without regard to case, since on Windows the key may be spelled Path.
        String systemPath = "";
        Map<String, String> systemEnv = System.getenv();
        for (Map.Entry<String, String> entry : systemEnv.entrySet()) {
            if (entry.getKey().toLowerCase().equals("path")) {
                systemPath = entry.getValue();
                break;
            }
        }
        boolean result = false;
        if (systemPath != null && !"".equals(systemPath)) {
            // Splits on ';', the Windows PATH separator; an entry counts only if it contains \bin
            // (tools\binn for SQL Server) and holds the tool files, e.g. C:\mysql\bin with both
            // mysql.exe and mysqldump.exe yields true.
            String[] strings = systemPath.split(";");
            for (String str : strings) {
                if (type.equals(MYSQL)) {
                    if (str.toLowerCase().contains("\\bin")) {
                        File file1 = new File(str + "\\mysql.exe");
                        File file2 = new File(str + "\\mysqldump.exe");
                        if (file1.exists() && file2.exists()) {
                            result = true;
                            break;
                        }
                    }
                }
                if (type.equals(SQLSERVER)) {
                    if (str.toLowerCase().contains("tools\\binn")) {
                        File file = new File(str + "\\SQLCMD.EXE");
                        if (file.exists()) {
                            result = true;
                            break;
                        }
                    }
                }
                if(type.equals(ORACLE)){
                    if (str.toLowerCase().contains("\\bin")) {
                        File file1 = new File(str + "\\impdp.exe");
                        File file2 = new File(str + "\\expdp.exe");
                        if (file1.exists() && file2.exists()) {
                            result = true;
                            break;
                        }
                    }
                }
                if (type.equals(POSTGRESQL)) {
                    if (str.toLowerCase().contains("\\bin")) {
                        File file1 = new File(str + "\\pg_dump.exe");
                        File file2 = new File(str + "\\psql.exe");
                        if (file1.exists() && file2.exists()) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        if (systemPath != null && result) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当前类数据库还原方法
     *
     * @param backupName
     * @return
     * @throws Exception
     */
    public static boolean dbReduction(String backupName) throws Exception {
        // Dispatches on type. MySQL and PostgreSQL get the name passed through setPathAndName
        // because it follows a cmd redirect, SQL Server gets it raw because it goes inside a
        // single-quoted T-SQL string, and Oracle splits it into directory and file. The path
        // argument is always "", so backupName must be the full file path; an unknown type returns
        // false.
        try {
            logSb = new StringBuilder();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            logSb.append("\n").append(sdf.format(new Date()));
            if (type.equals(MYSQL)) {
                return restoreMySql(host, port, db_user, db_pass, db_name, "", setPathAndName(backupName));
            } else if (type.equals(SQLSERVER)) {
                return restroeSQLServer(host, port, db_user, db_pass, db_name, "", backupName);
            } else if (type.equals(ORACLE)) {
                return restroeOracle(db_user, db_pass, db_name, "", backupName);
            } else if (type.equals(POSTGRESQL)) {
                return restorePostGreSql(host, port, db_user, db_pass, db_name, "", setPathAndName(backupName));
            } else {
                return false;
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // Runs even when a restore throws, so the timestamp and command are logged either way.
            writeLog(logSb.toString());
        }
    }

    /**
     * 当前类数据库备份方法
     *
     * @return 1成功；-2备份路径未配置；-5备份失败；其余为storeVersion的返回值
     * @throws Exception
     */
    public static int dbBackup() throws Exception {
        // The log is reset before the path check, so even the BACKUP_PATH_NOT_FIND case writes an
        // empty entry through the finally block.
        try {
            logSb = new StringBuilder();
            backupPath = getPath();
            if (backupPath == null) {
                return BACKUP_PATH_NOT_FIND;
            }
            String separatorChar = File.separator;
            // Ensures a trailing separator so the file name can be appended directly, e.g.
            // D:\backup becomes D:\backup\.
            if (!backupPath.endsWith(separatorChar)) {
                backupPath = backupPath + separatorChar;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            logSb.append("\n").append(sdf.format(new Date()));
            // Read before the dump runs; a missing row gives "" and a query failure gives null,
            // and storeVersion appends nothing for either.
            String sysVersion = getSystemVersion();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            // Produces names of the form db_ followed by a yyyyMMddHHmmss timestamp and _restore;
            // the branch below adds the extension.
            backupName = "db_" + simpleDateFormat.format(new Date()) + "_restore";
            if (type.equals(MYSQL)) {
                backupName += ".sql";
                // Quoted only for the command line; backupName itself stays unquoted so
                // storeVersion can open the file by path.
                String tempName = setPathAndName(backupPath + backupName);
                if (!backupMysql(host, port, db_user, db_pass, db_name, tempName)) {
                    return BACKUP_ERROR;
                }
            } else if (type.equals(SQLSERVER)) {
                backupName += ".bak";
                // Not quoted: the path sits inside the quoted query, in single quotes.
                String tempName = backupPath + backupName;
                // sqlcmd takes the server as host,port.
                if (!backupSqlServer(host + "," + port, db_user, db_pass, db_name, tempName)) {
                    return BACKUP_ERROR;
                }
            } else if (type.equals(ORACLE)) {
                // Oracle puts the version into the file name, e.g. version 5 gives
                // db_..._restore_5.dmp, because nothing is appended to its dump afterwards.
                backupName += "_" + sysVersion;
                backupName += ".dmp";
                if (!backupOracle(db_user, db_pass, db_name, backupPath, backupName)) {
                    return BACKUP_ERROR;
                }
            } else if (type.equals(POSTGRESQL)) {
                backupName += ".psql";
                String tempName = setPathAndName(backupPath + backupName);
                if (!backupPostGreSql(host, port, db_user, db_pass, db_name, tempName)) {
                    return BACKUP_ERROR;
                }
            }
            if (type.equals(ORACLE)) {
                return 1;
            }
            // Returns 1, BACKUP_FILE_NOT_FIND or BACKUP_FILE_WRITE_ERROR from the append step.
            return storeVersion(sysVersion);
        } catch (Exception e) {
            throw e;
        } finally {
            writeLog(logSb.toString());
        }
    }

    /**
     * 数据文件路径特殊字符串处理
     *
     * @param str
     * @return
     */
    public static String setPathAndName(String str) {
        // Wraps the path in double quotes only when it contains a space, so cmd keeps it as one
        // token: C:\my bak\a.sql becomes "C:\my bak\a.sql"; other paths pass unchanged.
        String result = str;
        if(result.contains(" ")){
            result = "\"" + result + "\"";
        }
        return result;
    }

    /**
     * 日志中隐藏密码
     *
     * @param text
     * @param secret
     * @return
     */
    private static String maskSecret(String text, String secret) {
        // An empty secret returns the text untouched, because replacing "" would insert the mask
        // between every character; otherwise every occurrence is masked, including any in the user
        // or database name.
        if (secret == null || secret.isEmpty()) {
            return text;
        }
        return text.replace(secret, "******");
    }

    /**
     * postgresql数据库bak命令
     *
     * @param host
     * @param port
     * @param dbUser
     * @param dbPass
     * @param dbName
     * @param pathAndName
     * @return
     */
    private static boolean backupPostGreSql(String host, String port, String dbUser, String dbPass, String dbName, String pathAndName) {
        // cd moves into the bundled bin folder relative to the working directory, and && runs
        // pg_dump only if that succeeds. -c adds drop statements before each create. The
        // connection goes as one double-quoted conninfo string with the password in single quotes,
        // and cmd redirects the dump into the file.
        String cmd = "cd ..\\service\\zkpostgre\\bin && pg_dump -c \"host=" + host + " port=" + port + " user=" + dbUser + " password='" + dbPass + "' dbname=" + dbName + "\" > " + pathAndName;
        logSb.append(" [").append(maskSecret(cmd, dbPass)).append("] ");
        try {
            // Runs through cmd /c because &&, cd and > are shell features that Runtime.exec does
            // not interpret.
            Process p = Runtime.getRuntime().exec("cmd /c " + cmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));//返回运行后的结果
            String line = null;
            while ((line = reader.readLine()) != null) {
                logSb.append(line).append("\n");
            }
            // Success means the cmd process exited with 0; the output has been read to its end
            // first.
            return waitFor(p);

        } catch (Exception e) {
            // Any failure, including a failed exec, becomes false, which dbBackup reports as
            // BACKUP_ERROR.
            return false;
        }
    }

    /**
     * mysql数据库dump备份命令
     *
     * @param host
     * @param port
     * @param dbUser
     * @param dbPass
     * @param dbName
     * @param pathAndName
     * @return
     */
    private static boolean backupMysql(String host, String port, String dbUser, String dbPass, String dbName, String pathAndName) {
        // The password follows -p with no space, which is the form mysqldump reads as the password
        // itself; > makes cmd write the dump to the file.
        String cmd = "mysqldump -h" + host + " -P" + port + " -u" + dbUser + " -p" + dbPass + " " + dbName + " > " + pathAndName;
        logSb.append(" [").append(maskSecret(cmd, dbPass)).append("] ");
        try {
            Process p = Runtime.getRuntime().exec("cmd /c " + cmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));//返回运行后的结果
            String line = null;
            while ((line = reader.readLine()) != null) {
                logSb.append(line).append("\n");
            }
            return waitFor(p);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * sqlserver备份命令
     *
     * @param host
     * @param dbUser
     * @param dbPass
     * @param dbName
     * @param pathAndName
     * @return
     */
    private static boolean backupSqlServer(String host, String dbUser, String dbPass, String dbName, String pathAndName) {
        // The backup is a single T-SQL statement run by sqlcmd -Q; the database name is bracketed
        // and the target path sits in single quotes inside the double-quoted query.
        String cmd = "sqlcmd -S " + host + " -U " + dbUser + " -P " + dbPass + " -Q \"backup database [" + dbName + "] to disk='" + pathAndName + "'\"";
        logSb.append(" [").append(maskSecret(cmd, dbPass)).append("] ");
        try {
            Process p = Runtime.getRuntime().exec("cmd /c " + cmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));//返回运行后的结果
            String line = null;
            while ((line = reader.readLine()) != null) {
                logSb.append(line).append("\n");
            }
            return waitFor(p);

        } catch (IOException e) {
            return false;
        }
    }

    /**
     * oracle数据库备份命令
     *
     * @param dbUser
     * @param dbPass
     * @param dbName
     * @param path
     * @param name
     * @return
     * @throws Exception
     */
    private static boolean backupOracle(String dbUser, String dbPass, String dbName, String path, String name) throws Exception {
        // expdp writes into an Oracle directory object, so a JDBC connection first creates or
        // replaces directory_inbio to point at the backup folder, then expdp exports the schema
        // named by dbUser.
        try {
            Conn conn1 = new Conn(type);
            Connection conn = conn1.getConn("0", "");
            //获取connection

            Statement statement = conn.createStatement();
            statement.execute("create or replace directory directory_inbio as '" + path + "'");
            // The log file sits beside the dump under the same name, e.g. db_..._restore_5.dmp
            // gives db_..._restore_5.log.
            String logName = name.replaceAll(".dmp", ".log");
            Runtime rt = Runtime.getRuntime();
            String temp = "expdp " + dbUser + "/" + dbPass + "@" + dbName + " schemas=" + dbUser +
                    " dumpfile=" + name + " logfile=" + logName + " directory=directory_inbio";

            logSb.append(" [").append(maskSecret(temp, dbPass)).append("] ");
            Process p = rt.exec("cmd /c " + temp);
            // Reads stderr and then stdout into the log before waiting for the exit code.
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getErrorStream()));//返回运行后的结果
            String line = null;
            while ((line = reader.readLine()) != null) {
                logSb.append(line).append("\n");
            }
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));//返回运行后的结果
            while ((line = reader.readLine()) != null) {
                logSb.append(line).append("\n");
            }
            return waitFor(p);
        } catch (IOException e) {
            return false;
        } finally {
            // Runs on every exit path, including exceptions thrown by the JDBC calls, which
            // propagate to dbBackup.
            Conn.close();
        }
    }


    /**
     * Waits for the tool to end and closes its streams.
     *
     * @param p
     * @return true when the tool exits with 0
     */
    private static boolean waitFor(Process p) {
        try {
            return p.waitFor() == 0;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up can still see the interruption.
            Thread.currentThread().interrupt();
            return false;
        } finally {
            // Closes all three process streams whether the wait succeeded or was interrupted.
            try {
                p.getInputStream().close();
                p.getErrorStream().close();
                p.getOutputStream().close();
            } catch (IOException e) {
                logger.error(e);
            }
        }
    }

    /**
     * 存储版本号到备份文件尾部
     *
     * @param versionValue
     * @return
     */
    public static int storeVersion(String versionValue) {
        // No version means nothing to append, and the backup still counts as successful.
        if (versionValue == null || "".equals(versionValue)) {
            return 1;
        }
        // Uses the static backupPath and backupName, so it depends on dbBackup having set them for
        // the current backup.
        String path = backupPath + backupName;
        File file = new File(path);
        if(path.contains(" ")){
            URI uri=file.toURI();
            file= new File(uri);
        }
        int sleepCount = 0;
        // Polls once a second for the file to appear; sleepCount passes 5 on the sixth check, so
        // the wait stops after about six seconds.
        while (!file.exists()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (++sleepCount > 5) {
                break;
            }
        }
        if (!file.exists()) {
            return BACKUP_FILE_NOT_FIND;
        }
        boolean state = false;
        // Retries each second, with no limit, until renaming the file onto itself succeeds, and
        // only then appends.
        while (!state) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (file.renameTo(file)) {
                state = true;
            } else {
                state = false;
            }
        }
        // Starts with "--" so it reads as an SQL line comment at the end of the .sql and .psql
        // scripts.
        String versionInfo = "-- Database version   " + versionValue;
        String addInfo = "\n" + versionInfo;

        OutputStream os = null;
        try {
            // Opened in append mode so the dump contents stay in place and the version line goes
            // after them.
            os = new FileOutputStream(path, true);
            OutputStreamWriter osw = new OutputStreamWriter(os);
            osw.write(addInfo);
            osw.close();
        } catch (Exception e) {
            e.printStackTrace();
            return BACKUP_FILE_WRITE_ERROR;
        }
        return 1;
    }

    /**
     * 获取数据库版本号
     *
     * @return
     */
    public static final String getSystemVersion() {
        // Returns param_value from the base_sysparam row named databaseVersion, "" when no row
        // exists, or null after logging any exception; dbtype is re-read locally and shadows the
        // field.
        try {
            String result = "";
            String sql = "select * from base_sysparam where param_name='databaseVersion'";
            String type = ConfigFile.getValue(0, "options", "dbtype");
            Conn conn1 = new Conn(type);
            //获取connection
            Connection conn = conn1.getConn("0", "");
            Statement stateMent = conn.createStatement();
            ResultSet resultSet = stateMent.executeQuery(sql);
            if (resultSet.next()) {
                result = resultSet.getString("param_value");
            }
            return result;
        } catch (Exception e) {
            logger.error(e);
            return null;
        } finally {
            Conn.close();
        }
    }


    /**
     * postgresql数据库还原方法
     *
     * @param HOST
     * @param PORT
     * @param DB_USER
     * @param DB_PASS
     * @param DB_NAME
     * @param DB_BACKUP_PATH
     * @param BACKUP_NAME
     * @return
     */
    private static boolean restorePostGreSql(String HOST, String PORT, String DB_USER, String DB_PASS, String DB_NAME, String DB_BACKUP_PATH, String BACKUP_NAME) {
        try {
            Runtime rt = Runtime.getRuntime();
            // psql runs the script that cmd feeds in with <; a script made by pg_dump -c drops
            // each object before recreating it.
            String cmd = "cd ..\\service\\zkpostgre\\bin && psql  \"host=" + HOST + " port=" + PORT + " user=" + DB_USER + " password='" + DB_PASS + "' dbname=" + DB_NAME + "\" < " + DB_BACKUP_PATH + BACKUP_NAME;

            logSb.append(" [").append(maskSecret(cmd, DB_PASS)).append("] ");
            Process p = rt.exec("cmd /c " + cmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));//返回运行后的结果
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Prints the masked command once for every output line psql produces.
                System.out.println(maskSecret(cmd, DB_PASS));
                logger.info(line);
                logSb.append(line).append("\n");
            }
            return waitFor(p);
        } catch (Exception e) {
            logger.error(e);
            return false;
        }
    }

    /**
     * mysql数据库还原方法
     *
     * @param HOST
     * @param PORT
     * @param DB_USER
     * @param DB_PASS
     * @param DB_NAME
     * @param DB_BACKUP_PATH
     * @param BACKUP_NAME
     * @return
     */
    private static boolean restoreMySql(String HOST, String PORT, String DB_USER, String DB_PASS, String DB_NAME, String DB_BACKUP_PATH, String BACKUP_NAME) {
        try {
            Runtime rt = Runtime.getRuntime();
            // DB_BACKUP_PATH is "" from dbReduction, so BACKUP_NAME carries the full path, already
            // quoted if it contains a space.
            String mysql = "mysql -h" + HOST + " -P" + PORT + " -u" + DB_USER + " -p" + DB_PASS + " " + DB_NAME + " < " + DB_BACKUP_PATH + BACKUP_NAME;

            logSb.append(" [").append(maskSecret(mysql, DB_PASS)).append("] ");
            Process p = rt.exec("cmd /c " + mysql);
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));//返回运行后的结果
            String line = null;
            while ((line = reader.readLine()) != null) {
                logSb.append(line).append("\n");
            }
            return waitFor(p);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * sqlserver数据库还原方法
     *
     * @param HOST
     * @param PORT
     * @param DB_USER
     * @param DB_PASS
     * @param DB_NAME
     * @param DB_BACKUP_PATH
     * @param BACKUP_NAME
     * @return
     */
    private static boolean restroeSQLServer(String HOST, String PORT, String DB_USER, String DB_PASS, String DB_NAME, String DB_BACKUP_PATH, String BACKUP_NAME) {
        // Sets the database offline with rollback immediate to end other sessions, restores with
        // replace over the existing one, then sets it online again, all in one sqlcmd batch.
        String cmd = "sqlcmd -S " + HOST + "," + PORT + " -U " + DB_USER + " -P " + DB_PASS + " -Q \"alter database " + DB_NAME + " set offline with rollback immediate;" +
                "restore database [" + DB_NAME + "] from disk='" + DB_BACKUP_PATH + BACKUP_NAME + "' with replace;" +
                "alter database " + DB_NAME + " set online;\"";
        logSb.append(" [").append(maskSecret(cmd, DB_PASS)).append("] ");
        try {
            Runtime rt = Runtime.getRuntime();
            Process p = rt.exec("cmd.exe /c " + cmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));//返回运行后的结果
            String line = null;
            while ((line = reader.readLine()) != null) {
                logSb.append(line).append("\n");
            }
            return waitFor(p);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * oracle数据库还原方法
     *
     * @param db_user
     * @param db_pass
     * @param db_name
     * @param db_backup_path
     * @param backup_name
     * @return
     * @throws SQLException
     */
    private static boolean restroeOracle(String db_user, String db_pass, String db_name, String db_backup_path, String backup_name) throws SQLException {
        try {
            Conn conn1 = new Conn(type);
            Connection conn = conn1.getConn("0", "");
            //获取connection
            String path = backup_name.substring(0, backup_name.lastIndexOf("\\"));//文件路径
            String name = backup_name.substring(backup_name.lastIndexOf("\\") + 1);//文件名称
            Statement statement = conn.createStatement();
            statement.execute("create or replace directory directory_inbio as '" + path + "'");
            Runtime rt = Runtime.getRuntime();
            // TABLE_EXISTS_ACTION=REPLACE drops and recreates tables that already exist in the
            // schema.
            String temp = "impdp " + db_user + "/" + db_pass + "@" + db_name + " dumpfile=" + name +
                    " directory=directory_inbio TABLE_EXISTS_ACTION=REPLACE schemas=" + db_user;
            logSb.append(" [").append(maskSecret(temp, db_pass)).append("] ");
            Process p = rt.exec("cmd /c " + temp);
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getErrorStream()));//返回运行后的结果
            String line = null;
            while ((line = reader.readLine()) != null) {
                logSb.append(line).append("\n");
            }
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));//返回运行后的结果
            while ((line = reader.readLine()) != null) {
                logSb.append(line).append("\n");
            }
            return waitFor(p);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            Conn.close();
        }
    }

    /**
     * 取得备份文件夹目录地址
     *
     * @return 备份文件夹目录地址
     */
    private static String getPath() {
        // dbBackup treats a null result as BACKUP_PATH_NOT_FIND.
        String path = ConfigFile.getValue(0, "Options", "backup_path");
        return path;
    }

    /**
     * 写入日志信息
     *
     * @param content 日志内容
     */
    private static void writeLog(String content) {
        // Paths are resolved from the process working directory. Once restore.log reaches
        // 1,000,000 bytes it becomes restore1.log, replacing any older one, and a new restore.log
        // is started. Exceptions are only printed, so a logging failure never changes the backup
        // or restore result.
        try {
            File restoreFile = new File("..//Config//restore.log");
            if (!restoreFile.exists()) {
                restoreFile.createNewFile();
            }
            if (restoreFile.length() >= 1000000) {
                File restoreFile1 = new File("..//Config//restore1.log");
                if (restoreFile1.exists()) {
                    restoreFile1.delete();
                }
                restoreFile.renameTo(restoreFile1);
                restoreFile.createNewFile();
            }
            OutputStream os = null;
            os = new FileOutputStream(restoreFile, true);
            OutputStreamWriter osw = new OutputStreamWriter(os);
            osw.write(content);
            osw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断服务在不在服务器端
     * @return
     */
    public static boolean isServer() {
        try {
            String dbIPStr = host;
            if(dbIPStr.contains("localhost") || dbIPStr.contains("127.0.0.1")) {
                return true;
            }
            List<String> ips = new ArrayList<String>();
            Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
            InetAddress ip = null;
            while (netInterfaces.hasMoreElements()) {
                NetworkInterface ni = netInterfaces.nextElement();
                Enumeration<InetAddress> address = ni.getInetAddresses();
                while (address.hasMoreElements()) {
                    ip = address.nextElement();
                    ips.add(ip.getHostAddress());
                }
            }
            for(String s:ips){
                if(dbIPStr.equals(s)){
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void main(String[] args) {
    }
}
