package com.raltaro.cplatform.listener;

/**
 * @ClassName: ZoomListener
 * @Description: 放大缩小接口
 */
public interface ZoomListener{
	/**
	 * @Description: 图片改变大小后调用
	 * @return void
	 */
	public void onZoom();
}
