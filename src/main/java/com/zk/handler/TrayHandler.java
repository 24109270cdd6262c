package com.zk.handler;

/**
 * Lifecycle for a tray entry: initialise, run, then show its window.
 */
public interface TrayHandler
{
	/**
	 * @方法描述 : TODO[初始化方法]
	 */
	public void init();

	/**
	 * @方法描述 : TODO[求活方法]
	 */
	public void exec();

	/**
	 * @方法描述 : TODO[UI加载方法]
	 */
	public void renderUI();
}
