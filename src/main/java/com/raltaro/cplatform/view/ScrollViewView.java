/*
 * A ScrollView that does not intercept touches by default, so child views receive all of them.
 * After setIntercept(true), the normal ScrollView logic decides whether to take a gesture for
 * scrolling, and setIntercept(false) gives touches back to the children.
 */
package com.raltaro.cplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewView extends ScrollView{
    private  boolean intercept=false;
    public ScrollViewView(Context context) {
        super(context);
    }
    public ScrollViewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ScrollViewView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
    }
    public void setIntercept(boolean intercept){
        this.intercept=intercept;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(intercept){
           return super.onInterceptTouchEvent(ev);
       }else{
           return false;
       }

    }
}
