/*
 * Holds a properties file as a list of raw text lines, so edits keep the file's order, comments
 * and blank lines. The constructor loads the file, creating an empty one first if it is missing.
 * setProperties, setNotes and setTitle change only the in-memory lines, and saveFile writes them
 * all back. getValue reads the file on disk through java.util.Properties, so it sees only saved
 * content. updateValue and updateDB each read current values, replace some of them and save in one
 * step.
 */
package com.zk.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

@SuppressWarnings("all")
public class CheckProperties extends ArrayList{
	private static final long serialVersionUID = -7984472357161300236L;
	/**
	 * Static, so every instance shares it, and each constructor call overwrites it.
	 */
	private static String code = "UTF-8";
	private String fileName;

	public static void main(String[] args) throws Exception {

	}
	
	 /**
	  * Passes the two values through ReplaceChar.replace with the port_old and port entries of the
	  * options section of config type 0, then writes both back.
	  */
	 public static void updateValue(String path){
		 String[] values = new String[2];
		String[] names = new String[2];
		 CheckProperties proper = new CheckProperties(path,code);	
		 values[0]=proper.getValue("shiro.casService");
		 values[1]=proper.getValue("esb.port");
		 names[0]="shiro.casService";
		 names[1]="esb.port";
		 for(int i=0;i<values.length;i++){
			 values[i] = ReplaceChar.replace(values[i], ConfigFile.getValue(0, "options", "port_old"), ConfigFile.getValue(0, "options", "port"));
			 proper.setProperties(names[i], values[i]);
		 }
		 try {
			 // A failed save is printed and not thrown, so the changes remain only in memory.
			 proper.saveFile();
		 } catch (IOException e) {
			 e.printStackTrace();
		 }	
	 }
	
	 /**
	  * An unrecognised dbtype keeps the current driver, URL, dialect and credentials, but still
	  * writes "update" and "false" to the last two keys.
	  */
	 public static void updateDB(String path,String dbtype,String host,String dbName,String port,String uname,String pwd){
		 CheckProperties proper = new CheckProperties(path,code);	
		 String[] names = new String[7];
		 String[] values = new String[7];
		 names[0]="datasource.driverClassName";
		 names[1]="datasource.url";
		 names[2]="hibernate.dialect";
		 names[3]="datasource.username";
		 names[4]="datasource.password";
		 names[5]="hibernate.hbm2ddl.auto";
		 names[6]="system.alreadyInitData";
		 
		 values[0] = proper.getValue("datasource.driverClassName");
		 values[1] = proper.getValue("datasource.url");
		 values[2] = proper.getValue("hibernate.dialect");
		 values[3] = proper.getValue("datasource.username");
		 values[4] = proper.getValue("datasource.password");
		 values[5] = "update";
		 values[6] = "false";
		 
		 StringBuilder temp = new StringBuilder();
		 
		 if (dbtype.equalsIgnoreCase("database_postgresql")) {
			values[0] = "org.postgresql.Driver";
			// Only the exact string "localhost" is replaced by 127.0.0.1.
			String ipAddr = host.equals("localhost")?"127.0.0.1":host;
			temp.append("jdbc:postgresql://");
			temp.append(ipAddr).append(":");
			temp.append(port).append("/");
			temp.append(dbName).append("?useUnicode=true&characterEncoding=utf-8&useFastDateParsing=false&autoReconnect=true");
			values[1] = temp.toString();
			values[2] = "org.hibernate.dialect.PostgreSQLDialect";
			values[3] = uname;
			values[4] = pwd;
		 } else if (dbtype.equalsIgnoreCase("database_mysql")) {
			values[0] = "com.mysql.jdbc.Driver";
			String ipAddr = host.equals("localhost")?"127.0.0.1":host;
			temp.append("jdbc:mysql://");
			temp.append(ipAddr).append(":");
			temp.append(port).append("/");
			temp.append(dbName).append("?useUnicode=true&characterEncoding=utf-8&useFastDateParsing=false&autoReconnect=true");
			values[1] = temp.toString();
			values[2] = "org.hibernate.dialect.MySQL5InnoDBDialect";
			values[3] = uname;
			values[4] = pwd;
		 } else if (dbtype.equalsIgnoreCase("database_sqlserver")) {
			values[0] = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
			String ipAddr = host.equals("localhost")?"127.0.0.1":host;
			// The SQL Server form names the database after ";DatabaseName=" instead of after a
			// slash.
			temp.append("jdbc:sqlserver://");
			temp.append(ipAddr).append(":");
			temp.append(port).append(";DatabaseName=");
			temp.append(dbName).append(";useLOBs=false");	
			values[1] = temp.toString();
			values[2] = "com.zk.common.util.SqlServerDialect";
			values[3] = uname;
			values[4] = pwd;
		 } else if (dbtype.equalsIgnoreCase("database_oracle")) {
			values[0] = "oracle.jdbc.driver.OracleDriver";
			String ipAddr = host.equals("localhost")?"127.0.0.1":host;
			// The Oracle URL joins host, port and dbName with colons and adds no query options.
			temp.append("jdbc:oracle:thin:@");
			temp.append(ipAddr).append(":");
			temp.append(port).append(":");
			temp.append(dbName);
			values[1] = temp.toString();
			values[2] = "com.zk.common.util.Oracle10gDialect";
			values[3] = uname;
			values[4] = pwd;
		 }
		 
		 for(int i=0;i<values.length;i++){
			 proper.setProperties(names[i], values[i]);
		 }
		 
		 try {
			 proper.saveFile();
		 } catch (IOException e) {
			 e.printStackTrace();
		 }
	 }
	
	 public String getFileName() {
			return fileName;
	 }

	 private void setFileName(String fileName) {
			this.fileName = fileName;
	 }

	 /**
	  * setFileName must run first because writeFile uses fileName. An empty file reads as "",
	  * which split turns into one empty line. Errors are only printed, which can leave the list
	  * empty.
	  */
	 public CheckProperties(String fileName,String code) {
		 try {
			 setFileName(fileName);
			 setCharacterEncoding(code);
			 if (!isExist(fileName)) {
				 writeFile("");
			 }
			 addAll(Arrays.asList(readFile(fileName, code).split("\n")));
		 } catch (Exception ex) {
			 ex.printStackTrace();
		 }
	 }

	 private void setCharacterEncoding(String code)
			throws UnsupportedEncodingException {
		// Building a String with the charset name checks that it is supported, so an unknown name
		// throws before code changes.
		new String("".getBytes("iso8859_1"), code);
		this.code=code;
	 }

	 public static boolean isExist(String fileName) {
			return new File(fileName).isFile();
	 }
 
	 public static String readFile(String fileName,String code)throws IOException {
		 StringBuffer sb=new StringBuffer();
		 BufferedReader in = new BufferedReader(new FileReader(fileName));
		 String str = null;
		 while ((str = in.readLine()) != null) {
			 // Each line gets a "\n", and split in the constructor drops the trailing empty piece
			 // this leaves.
			 sb.append(str);
			 sb.append("\n");
		 }
		 in.close();
		 return sb.toString();
	 }
 
	 public  void writeFile(String proper) throws IOException {
		 PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(
		 fileName)));
		 out.print(proper);
		 out.close();
	 }
	
	 public  void saveFile() throws IOException {
		// Truncates the file and prints each list element as one line with the platform line
		// separator.
		PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(fileName)));
		 for(int i=0;i<size();i++){
			 String tmp=get(i)+"";
			 out.println(tmp);
		 }
		 out.close();
	 }

	 public void setProperties(String key,String val){
		 // The first line that starts with "key=" is replaced by "key=val"; if none does, the pair
		 // is appended at the end.
		 int index=lookForKey(key);
		 if(index>=0){
			 set(index,key+"="+val);
		 }else{
			 add(key+"="+val);
		 }
		
	 }

	 public int lookForKey(String key){
		 try{
			 for(int i=0;i<size();i++){
				 String temp=get(i)+"";
			 	 // Characters are turned back into bytes as ISO-8859-1 and decoded with code
			 	 // before matching; any character outside ISO-8859-1 becomes '?' in this step.
			 	 temp=new String(temp.getBytes("iso8859_1"),code);		
				 // Match is by the key and its separator, so "esb.port2=" does not match key
				 // "esb.port".
				 if(temp.indexOf(key+"=")==0){
					return i;
				 }
			 }
			 return -1;
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 return -1;
	 }
 
	 /**
	  * An empty key appends a comment line. An unknown key appends the comment plus "key=". For a
	  * found key, a "#" line directly above it is overwritten; otherwise the comment is inserted
	  * directly above the key.
	  */
	 public void setNotes(String key,String memo){
		 if("".equals(key)){
			 add("#"+memo);
			 return;
		 }
		 String temp=null;
		 int result=lookForKey(key);
		 if(result==-1){
			 add("#"+memo);
			 add(key+"=");
		 }else{
			 int position=result-1;
			 if(position<0){
				add(0,"#"+memo);
			 }else{
				 // The extra space keeps substring(0,1) valid when the line above is empty.
				 temp=get(position)+" ";
				 if("#".equals(temp.substring(0,1))){
					 set(position,"#"+memo);
				 }else{
					 add(position+1,"#"+memo);
				 }
			 }		
		 }
	 }
	
	 public void setTitle(String title){
		 // A first line starting with "#" is replaced by the title; otherwise the title and a
		 // blank line are inserted at the top.
		 String tmp=get(0)+"";
		 if(tmp==null||tmp.length()==0){
			 tmp="";
		 }else{
			 tmp=tmp.substring(0,1);	
		 }
		 if("#".equals(tmp)){
				set(0,"#"+title);
		 }else{	
			add(0,"");	
			add(0,"#"+title);	
		 }
	 }
 
	 public String getProperties(String key){
		return getProperties(key,"");
	 }
	
	 public String getProperties(String key,String defaultStr){
		 String temp=null;
		 String result=null;
		 try{	
			 for(int i=0;i<size();i++){
				 temp=get(i)+"";
				 temp=new String(temp.getBytes("iso8859_1"),code);		 
				 if(temp.indexOf(key+"=")==0){
					 // The value is everything after the first "key=", untrimmed, so key "a" on
					 // line "a=b=c" gives "b=c".
					 result=temp.substring(key.length()+1);
					 return result;
				 }
			 }
			 return defaultStr;
		 }catch(Exception e){
			 e.printStackTrace();
		 }
			return defaultStr;
	 }
	
	public String getValue(String key){
		String temp = "";
		try (InputStream in = new BufferedInputStream(new FileInputStream(
					fileName))) {
			Properties props = new Properties();
			// Properties.load reads bytes as ISO-8859-1, so re-decoding with code restores text
			// stored in that charset. A missing key or a read error returns "".
			props.load(in);
			String value = (String) props.get(key);
			if (value != null) {
				temp = new String(value.getBytes("iso8859_1"), code);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return temp;
	 }
}
