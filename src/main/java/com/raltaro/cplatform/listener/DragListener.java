package com.raltaro.cplatform.listener;

/**
 * @ClassName: DragListener
 * @Description: 拖动接口
 */
public interface DragListener{
	/**
	 * @Description: 图片拖动时调用
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 * @return void
	 */
	public void onDrag(int l, int t, int r, int b);
}
