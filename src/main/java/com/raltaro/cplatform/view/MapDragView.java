/*
 * Lets a bitmap be dragged with one finger and pinch-zoomed with two by changing the view's frame.
 * setImageBitmap must run first, because it reads the screen size from MyApp and derives the
 * smallest size that still covers the screen, plus a limit of three times that size. onTouchEvent
 * sets a mode from each touch. Drag moves compute clamped edges and pass them to the DragListener,
 * which does the repositioning. Zoom moves call setScale in 5% steps; setScale sets the frame
 * directly, notifies the ZoomListener and decides through the isControl flags which axes may still
 * be dragged.
 */
package com.raltaro.cplatform.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.listener.DragListener;
import com.raltaro.cplatform.listener.ZoomListener;

public class MapDragView extends ImageView {
    // 模式 NONE：无  DRAG：拖拽. ZOOM:缩放
    private enum MODE {
        NONE, DRAG, ZOOM
    }
    // 当前原有顶、左、右、底 默认为-1  缩放时无用
    private int start_Top = -1, start_Right = -1, start_Bottom = -1, start_Left = -1;
    // 当前顶、左、右、底
    private int current_Top, current_Left, current_Right, current_Bottom;
    // 位图宽 高
    private int bitmap_W, bitmap_H;
    /**
     * Receives the clamped edges while dragging; it must be set before touches arrive, because
     * onTouchMove calls it without a check.
     */
    private DragListener dragListener;
    private ZoomListener zoomlistener;
    private Activity mActivity;
    // 屏幕宽 高
    private int screen_W, screen_H;
    // 是否已缩小到最小宽 高
    public boolean minw = false, minh = false;
    // 最大宽 高
    private int MAX_W, MAX_H;
    /**
     * Smallest size that still covers the screen in both directions, with the aspect ratio kept;
     * set in setImageBitmap.
     */
    private int MIN_W, MIN_H;
    /**
     * Static, so shared by every instance; they record which side matches the screen at minimum
     * size and choose the clamping branch in setScale.
     */
    public static boolean iswa = false, isha = false;
    /**
     * Bitmap pixels per screen pixel along the side that matches the screen.
     */
    private float scaleinit;
    public MapDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapDragView(Context context) {
        super(context);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setZoomlistener(ZoomListener zoomlistener) {
        this.zoomlistener = zoomlistener;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;

    }

    public void setScreen_W(int screen_W) {
        this.screen_W = screen_W;
    }

    public void setScreen_H(int screen_H) {
        this.screen_H = screen_H;
    }

    public int getScreen_H() {
        return screen_H;
    }

    public int getCurrent_Top() {
        return current_Top;
    }

    public int getCurrent_Left() {
        return current_Left;
    }

    public int getBitmap_W() {
        return bitmap_W;
    }

    public int getBitmap_H() {
        return bitmap_H;
    }

    public float getScaleinit() {
        return scaleinit;
    }

    public int getMIN_W() {
        return MIN_W;
    }

    public int getMIN_H() {
        return MIN_H;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Screen size is taken from MyApp here, replacing any value given earlier through
        // setScreen_W or setScreen_H.
        screen_W = MyApp.s_w;
        screen_H = MyApp.s_h_map;
        screenwfloat = screen_W; // 屏幕的宽和高
        screenhfloat = screen_H;

        bitmap_W = bm.getWidth(); // 位图的宽和高
        bitmap_H = bm.getHeight();
        // Provisional limits; they are replaced below once the minimum size is known.
        MAX_W = bitmap_W * 3; // 图片最大宽和高
        MAX_H = bitmap_H * 3;

        // Example: a 1000x500 bitmap on a 500x800 area gives wscale 2.0 and hscale 0.625, so the
        // else branch runs. It sets MIN_H = 800 and MIN_W = (int)(1000/0.625 + 0.5) = 1600, and
        // the maximum becomes 4800x2400.
        float wscale = bitmap_W /screenwfloat;
        float hscale = bitmap_H /screenhfloat;

        if (wscale < hscale) // 宽度达到屏幕宽度比例更大 宽铺满
        {
            iswa = true;
            isha = false;
            scaleinit = wscale;
            MIN_W = screen_W;
            // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating.
            MIN_H = (int) (bitmap_H / wscale + 0.5);
        } else // 高度达到屏幕高度比例更大 高铺满
        {
            isha = true;
            iswa = false;
            scaleinit = hscale;
            MIN_W = (int) (bitmap_W / hscale + 0.5);
            MIN_H = screen_H;
        }

        // The maximum is three times the covering size, not three times the bitmap size.
        MAX_W = MIN_W * 3; // 图片最大宽和高
        MAX_H = MIN_H * 3;
    }
    // 将初始top left right bottom(左边距 上边距 右边距 下边距) 记录
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The start values are captured only on the first layout; later layouts leave them
        // unchanged.
        if (start_Top == -1) {
            start_Top = top;
            start_Left = left;
            start_Bottom = bottom;
            start_Right = right;
        }
    }

    private MODE mode = MODE.NONE; // 当前模式
    private boolean isControl_V = true;// 垂直方向能否拖动

    private boolean isControl_H = true;// 水平方向能否拖动
    private int current_x, current_y, start_x, start_y; // 当前坐标 起始坐标

    // 屏幕宽和高和现在宽和高
    private float screenwfloat, screenhfloat;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Masking removes the pointer index, so ACTION_POINTER_DOWN matches for any finger.
        // ACTION_POINTER_UP is not handled, so zoom mode lasts until the last finger lifts.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 单点触控
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            // 离开屏幕
            case MotionEvent.ACTION_UP:
                mode = MODE.NONE;
                break;
            // 多点触控
            case MotionEvent.ACTION_POINTER_DOWN:
                onPointerDown(event);
                break;
            // 移动
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
        }

        // The event is always consumed, so the view keeps receiving the rest of the gesture.
        return true;

    }

    /**
     * 单点按下
     * @param event 当前触屏焦点事件
     */
    void onTouchDown(MotionEvent event) {
        mode = MODE.DRAG;
        // Raw coordinates are screen-based and stay put while the view moves; start_x and start_y
        // hold the touch offset from the view's left and top edges.
        current_x = (int) event.getRawX();
        current_y = (int) event.getRawY();
        start_x = (int) event.getX();

        start_y = current_y - getTop();
    }

    /**
     * 多点触控 或刚触摸屏幕
     * @param event 当前触屏焦点事件
     */
    void onPointerDown(MotionEvent event) {

        // Only the second pointer starts a zoom, and a third pointer does not reset the baseline
        // distance.
        if (event.getPointerCount() == 2) {
            mode = MODE.ZOOM;
            beforeLenght = getDistance(event);// 获取两点的距离
        }
    }

    /**
     * 移动
     * @param event 当前触屏焦点事件
     */
    void onTouchMove(MotionEvent event) {
        // 拖拽
        if (mode == MODE.DRAG) {

            // Edges come from the raw position stored by the previous event or by ACTION_DOWN,
            // which keeps the touched point at the same offset inside the view.
            int left = current_x - start_x, right = current_x + getWidth() - start_x, top = current_y - start_y, bottom = current_y + getHeight()- start_y;

            if (isControl_H) { // 水平方向能拖拽
                // Clamping keeps the screen covered: left cannot go above 0 and right cannot go
                // below screen_W. Example: width 1500 with screen_W 500 allows left from -1000 to
                // 0.
                if (left >= 0) { // 水平方向拖拽不超出左边
                    left = 0;
                    right =  getWidth();
                }
                if (right <= screen_W) { // 水平方向拖拽不超出右边
                    right = screen_W;
                    left = screen_W - getWidth();

                }
            } else {
                // When an axis can't be dragged, its current edges are reused so only the other
                // axis moves.
                left = getLeft();
                right = getRight();

            }
            if (isControl_V) { // 垂直方向能拖拽

                if (top >= 0) { // 竖直方向拖拽不超出上方
                    top = 0;
                    bottom = getHeight();
                }

                if (bottom <= screen_H) { // 竖直方向拖拽不超出下方
                    bottom = screen_H;
                    top = screen_H - getHeight();
                }
            } else {
                top = getTop();
                bottom = getBottom();
            }

            // With both flags false the move is ignored and the stored raw position is not
            // refreshed.
            if (isControl_H || isControl_V) { // 能够拖拽
                current_x = (int) event.getRawX();
                current_y = (int) event.getRawY();
                dragListener.onDrag(left, top, right, bottom);
            }
        } else if (mode == MODE.ZOOM) {

            afterLenght = getDistance(event);// 获取两点的距离
            float gapLenght = afterLenght - beforeLenght;// 变化的长度
            // 大于设定的值才执行 防止频繁调用
            if (Math.abs(gapLenght) > 5f) {
                // Given the check above, this is true exactly when the fingers moved apart.
                if (afterLenght - beforeLenght > 1f) {

                    setScale(1.05f);
                } else {

                    setScale(0.95f);
                }
                beforeLenght = afterLenght;
            }
        }
    }

    private float beforeLenght, afterLenght;// 两触点距离

    /**
     * 获取两触点之间的距离
     */
    @SuppressLint("FloatMath")
    float getDistance(MotionEvent event) {

        // Defaults to 1 if reading the second pointer throws.
        float lenght = 1;
        try {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            lenght = FloatMath.sqrt(x * x + y * y);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lenght;
    }

    void setScale(float s) { // s为缩放比例

        // Half of the size change goes to each side, so the frame grows or shrinks around its
        // centre. Example: width 1000 with s 1.05 gives disX 25, so the new width is 1050.
        int disX = (int) (getWidth() * Math.abs(s - 1)) / 2; // width变化的宽度
        int disY = (int) (getHeight() * Math.abs(s - 1)) / 2; // height变化的高度
        // 屏幕能够显示完全图片 大于最小宽高 放大
        if ((s > 1 && (getWidth() <= MAX_W))) { // 放大

            // The width is tested before it grows, so the last step can pass MAX_W by up to 5%.
            current_Left = getLeft() - disX;
            current_Top = getTop() - disY;
            current_Right = getRight() + disX;
            current_Bottom = getBottom() + disY;
            setFrame(current_Left, current_Top, current_Right, current_Bottom);
            // Dragging on an axis is allowed only when the new frame covers the screen along that
            // axis.
            if (current_Top <= 0 && current_Bottom >= screen_H) // 若实时高度已经大于屏幕时
            {
                isControl_V = true;
            } else {
                isControl_V = false;
            }
            if (current_Left <= 0 && current_Right >= screen_W) {
                isControl_H = true;
            } else {
                isControl_H = false;
            }
            zoomlistener.onZoom();
        } else if ((s < 1)) {// 缩小

            boolean iscalc = true; // 用于判断有没有达到最小宽高 达到最小即为false
            // These are the sizes this step would produce, compared with the minimum before any
            // frame is chosen.
            int wa = getWidth() - 2 * disX, ha = getHeight() - 2 * disY;
            // Clamps to exactly the minimum size. Height-filling images are anchored at top 0 and
            // width-filling images at left 0, and the other axis is centred on the current frame.
            if (isha && ha < MIN_H) { // 图片比例为 高铺满屏幕  高达到最小宽  宽还需要计算
                minh = true;
                disX = (getWidth() - MIN_W) / 2; // width变化的宽度
                iscalc = false;
                current_Left = getLeft() + disX;
                current_Top = 0;
                current_Right = getLeft() + MIN_W + disX;
                current_Bottom = MIN_H;
            }
            if (iswa && wa < MIN_W) { // 图片比例为 宽铺满屏幕  宽达到最小宽  高还需要计算
                minw = true;
                disY = (getHeight() - MIN_H) / 2; // 高
                iscalc = false;
                current_Left = 0;
                current_Top = getTop() + disY;
                current_Right = MIN_W;
                current_Bottom = getTop() + MIN_H + disY;
            }
            // Ordinary shrink step when no minimum was reached.
            if (iscalc) {
                current_Left = getLeft() + disX;
                current_Top = getTop() + disY;
                current_Right = getRight() - disX;
                current_Bottom = getBottom() - disY;
            }


            // 缩放后
            if (isControl_V && current_Top > 0) {// (若垂直方向能拖动)

                // If shrinking moved the top edge below 0, the frame is shifted up to keep top at
                // 0. If the bottom then falls short of screen_H, it is pinned there and vertical
                // dragging is switched off.
                current_Top = 0; // 重置
                current_Bottom = getBottom() - 2 * disY; // 上移
                if (current_Bottom < screen_H) { // 一般不会出现 缩放后实时高依然大于实际下边距离 只在最小值才会出现 出界则必须恢复至屏幕大小
                    current_Bottom = screen_H;
                    isControl_V = false;
                }

            }
            // Mirror case: when the bottom rises above screen_H, it is pinned to the screen bottom
            // and the top is recomputed.
            if (isControl_V && current_Bottom < screen_H) // 一般不会出现
            // 缩放后实时高依然小于屏幕 只在最小值才会出现
            {
                current_Bottom = screen_H;
                current_Top = getTop() + 2 * disY;
                if (current_Top > 0) { // 必须恢复至屏幕大小
                    current_Top = 0;
                    isControl_V = false;
                }
            }
            // 水平方向宽度计算

            if (isControl_H && current_Left >= 0) { // 缩放后左边距不小于0时只能左移
                // Same correction for the horizontal edges, against 0 and screen_W.
                current_Left = 0;
                current_Right = getRight() - 2 * disX;
                if (current_Right <= screen_W) {
                    current_Right = screen_W;
                    isControl_H = false;
                }
            }
            if (isControl_H && current_Right <= screen_W) {
                current_Right = screen_W;
                current_Left = getLeft() + 2 * disX;
                if (current_Left >= 0) {
                    current_Left = 0;
                    isControl_H = false;
                }
            }
            if (!isControl_H && !isControl_V) {

                setFrame(current_Left, current_Top, current_Right, current_Bottom);
            } else {
                setFrame(current_Left, current_Top, current_Right, current_Bottom);
            }
            // The zoom listener must be set; it is called after every applied step.
            zoomlistener.onZoom();
        }
    }

}
