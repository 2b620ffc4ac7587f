/*
 * Before drawing, rewrites single-line text that is too wide for the view: it drops the last three
 * characters and puts a fixed suffix on a second line through HTML. Width is measured with the
 * view's paint.
 */
package com.raltaro.cplatform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class WrapTextView extends TextView {
    public WrapTextView(Context context) {
        super(context);
    }
    public WrapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public WrapTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        int viewWidth = getWidth();
        float textWidth = getPaint().measureText(getText().toString());

        // The newline test stops the rewrite from repeating, because the br added below becomes a
        // newline in the text.
        if (textWidth > viewWidth && getText().toString().indexOf('\n') < 0) { // 文字总长度大于textview长度
            int textsize = (int) getTextSize();
            // Estimates the character count by treating each character as wide as the text size;
            // for example, width 410 at size 20 gives 20.
            int textcount = (int) (textWidth / textsize);// 字数 int型
            // 缺少三个字或两个字的长度仍小于控件宽度时才处理
            if ((textcount - 3) * textsize < viewWidth
                    && (textcount - 2) * textsize < viewWidth) {
                // 减去末尾3个字
                String name = getText().toString().substring(0,
                        getText().toString().length() - 3);
                // 换行
                setText(Html.fromHtml(name + "<br>" + "咨询站"));
            }
        }
        super.onDraw(canvas);
    }
}
