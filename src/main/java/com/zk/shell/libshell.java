package com.zk.shell;

import com.zk.util.OpSystemUtil;

public class libshell
{
	static
	{
		if (OpSystemUtil.isJdk64())
		{
			System.loadLibrary("libshelltools_x64");
		} else
		{
			System.loadLibrary("libshelltools_x86");
		}
	}

	public native static int createUrlShortCut(String lpLink, String sShortCutName, String sIconFileName, String sProtocolKeyName, int bTag);

	public static void main(String[] args)
	{
		System.out.println(System.getProperty("java.library.path"));
		libshell.createUrlShortCut("http://www.sdafs.com", "163门户", "c:\u0001.ico", "", 0);
		libshell.createUrlShortCut("http://www.asdffsda.com", "163门户", "c:\u0001.ico", "quanetia", 1);
	}
}
