/*
 * Collects language properties files from every jar whose name contains i18n and sorts them into
 * one folder per language code. init runs two steps in order. findI18nProperties empties target,
 * unpacks each jar into a fresh temp folder and copies matching files flat into target. groupI18n
 * then moves each file into a subfolder named by its code and deletes the rest.
 */
package com.zk.handler;

import com.zk.util.FileUtil;
import com.zk.util.ZipUtil;
import com.zk.view.ExportLanguageJFrame;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ExportLanguageHandler implements TrayHandler
{

	/**
	 * Both target and temp sit under the working directory; the jars are looked up under its
	 * parent.
	 */
	private static String cd = System.getProperty("user.dir");

	private ResourceBundle res = null;

	private static Logger logger = Logger.getLogger(ExportLanguageHandler.class);

	public ExportLanguageHandler(ResourceBundle res)
	{
		this.res = res;
	}

	/**
	 * @方法描述 : TODO[初始化方法]
	 */
	public void init()
	{
		try
		{
			findI18nProperties();
			groupI18n();
		} catch (Exception e)
		{
			// Any failure, including a missing jar directory (listFiles then gives null), is only
			// logged and ends the export at that point.
			logger.error(e);
		}
	}

	/**
	 * @方法描述 : TODO[求活方法]
	 */
	public void exec()
	{

	}

	/**
	 * @方法描述 : TODO[UI加载方法]
	 */
	public void renderUI()
	{
		new ExportLanguageJFrame(res);
	}

	/**
	 * @方法描述 :TODO[初始化目标文件夹]
	 */
	protected File initTargetDir()
	{
		File target = new File(cd + "/target");
		if (target.exists()) FileUtil.deleteFile(target.getPath()); // 如果target文件夹存在先删掉
		target.mkdirs(); // 创建该文件夹
		return target;
	}

	/**
	 * @方法描述 :TODO[初始化临时文件夹,每次创建前都会先删除原有的文件夹]
	 */
	protected File initTempDir()
	{
		File temp = new File(cd + "/temp");
		if (temp.exists()) FileUtil.deleteFile(temp.getPath()); // 如果temp文件夹存在先删掉
		temp.mkdirs(); // 创建该文件夹
		return temp;
	}

	/**
	 * @方法描述 :TODO[将国际化文件以语言分组]
	 */
	protected void groupI18n()
	{
		File target = new File(cd + "/target");
		if (target.exists())
		{
			for (File file : target.listFiles())
			{
				// The dot before properties is unescaped and matches any character; a name needs
				// text, an underscore, more text and the suffix.
				if (file.getName().matches("(.)+_(.)+.properties"))
				{ // 处理以语言命名的properties文件
					// Keeps the text after the first underscore, minus the 11 characters of
					// .properties: messages_zh_CN.properties gives zh_CN.
					String code = file.getName().substring(file.getName().indexOf("_") + 1, file.getName().length() - 11);
					File lang = new File(target.getPath() + "/" + code);
					if (!lang.exists()) lang.mkdirs();
					file.renameTo(new File(lang.getPath() + "/" + file.getName()));
				} else
				{
					FileUtil.deleteFile(file.getPath());
				}
			}
		}
	}

	/**
	 * @方法描述 :TODO[查找出所有国际化properties文件,并复制到指定目录]
	 */
	protected void findI18nProperties() throws Exception
	{
		String root = new File(cd).getParent();
		File jarDir = new File(root + "/service/zkbiosecurity/lib/jar");
		File[] jars = jarDir.listFiles(new FilenameFilter()
		{
			public boolean accept(File dir, String name)
			{
				if (name.indexOf("i18n") != -1 && name.endsWith(".jar"))
				{
					return true;
				}
				return false;
			}
		});
		File target = initTargetDir();
		for (File jar : jars)
		{
			// Recreated for each jar so files from the previous jar are not copied again.
			File temp = initTempDir();
			ZipUtil.deCompress(jar.getPath(), temp.getPath());
			findFiles(temp, target);
			FileUtil.deleteFile(temp.getPath());
		}
	}

	/**
	 * @方法描述 :TODO[递归遍历源目录文件夹,寻找以语言命名的properties文件并复制到目标文件夹]
	 */
	protected void findFiles(File root, File dir) throws IOException
	{
		if (root.isFile())
		{ // 文件就跳出递归，并匹配文件是否为语言资源文件
			if (root.getName().matches("(.)+_(.)+.properties"))
			{
				FileUtil.copyFile(root.getPath(), dir.getPath() + "/" + root.getName());
			}
		} else if (root.isDirectory())
		{ // 文件夹就遍历其子文件
			for (File file : root.listFiles())
				findFiles(file, dir);
		}
	}

}
