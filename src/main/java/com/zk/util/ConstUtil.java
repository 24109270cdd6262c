package com.zk.util;

import java.awt.Color;

/**
 * 
 * @Description: 界面(窗体)尺寸
 */
public class ConstUtil {

	/** 窗体距离屏幕的上边距 */
	public static final int FRAME_TOP = 10;

	/** 窗体距离屏幕左边界 */
	public static final int FRAME_LEFT = 10;

	/** 窗体距离屏幕右边界 */
	public static final int FRAME_RIGHT = 12;

	/** 窗体距离屏幕下边界 */
	public static final int FRAME_DOWN = 18;

	/** 面板距离窗体上边界 */
	public static final int PANEL_TOP = 18;

	/** 面板距离窗体左边界 */
	public static final int PANEL_LEFT = 12;

	/** 面板距离窗体右边界 */
	public static final int PANEL_RIGHT = 12;

	/** 面板距离窗体下边界 */
	public static final int PANEL_DOWN = 18;
	
	/** 窗口最大宽度 */
	public static final int PANE_MAX_WIDTH = 401;

	/** 单个控制的高度 */
	public static final int CONTROLS_HEIGHT = 20;

	/** 文件路径文本框的宽度 */
	public static final int FILEPATH_WIDTH = 295;

	/** 按钮宽度 */
	public static final int BUTTON_WIDTH = 100;

	/** 按钮面板的高度 */
	public static final int BUTTON_PANEL_HEIGHT = 23;
	
	/** 按钮面板与上一组件的间隔 */
	public static final int BUTTON_PANEL_TOP = 3;

	/** 单选按钮的宽度 */
	public static final int RADIOBUTTON_WIDTH = 120;

	/** 组件间隔的高度 */
	public static final int INTERVAL_HEIGHT = 3;

	/** 组件间隔的宽度 */
	public static final int INTERVAL_WIDTH = 5;
	
	/** options中激活方式1组件的高度 */
	public static final int ACTIVATELIC_PANEL_HEIGHT1 = 254;
	
	/** options中激活方式2组件的高度 */
	public static final int ACTIVATELIC_PANEL_HEIGHT2 = 208;
	
	/** 激活组件的宽度 */
	public static final int ACTIVATELIC_PANEL_MAX_WIDTH = 425;
	
	/** 选择模块授权组件的高度 */
	public static final int MODELLIC_PANEL_HEIGHT = 118;
	
	/** 选择模块授权组件的宽度 */
	public static final int MODELLIC_PANEL_MAX_WIDTH = 425;
	
	/** 输入框边框颜色 */
	public static final Color INPUT_BORDER_COLOR = new Color(184,207,229);
		
}
