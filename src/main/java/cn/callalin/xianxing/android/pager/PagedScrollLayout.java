/*
 * Lays its children side by side, each as large as the layout, and scrolls between them as pages.
 * Dragging moves the scroll position directly; on release a fast fling or the nearest half-page
 * picks a target, which snapToScreen animates with a Scroller that computeScroll steps on each
 * draw. onInterceptTouchEvent and onTouchEvent share touchState and lastMotionX. Snapping beyond
 * the last page starts DriveActivity and finishes the context, which therefore must be an
 * Activity.
 */
package cn.callalin.xianxing.android.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import cn.callalin.xianxing.android.DriveActivity;

public final class PagedScrollLayout extends ViewGroup {
    private Scroller scroller;
    private int initialScreen = 0;
    private float lastMotionX;
    private int currentScreen;
    private Context context;
    private int touchSlop;
    /**
     * Pixels per second, the unit set by computeCurrentVelocity(1000).
     */
    private static final int SNAP_VELOCITY = 600;
    private VelocityTracker velocityTracker;// 用于判断甩动手势
    private int touchState = 0;// 当前触摸状态
    private final static int TOUCH_STATE_REST = 0;
    private final static int TOUCH_STATE_SCROLLING = 1;

    public PagedScrollLayout(Context context) {
        super(context);
        this.context = context;
        scroller = new Scroller(context);
        currentScreen = initialScreen;
        // Distance in pixels a move must exceed before onInterceptTouchEvent takes the gesture
        // from a child.
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.i("JaneRoe", "onLayout.....:" + changed + ",left=" + l + ",top=" + t
                + ",right=" + r + ",bottom=" + b);
        int childLeft = 0;
        int childCount = this.getChildCount();

        // Each visible child starts where the previous one ended: at width 1080, three children
        // sit at 0, 1080 and 2160. GONE children take no space.
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            if (childView.getVisibility() != View.GONE) {
                int childWidth = childView.getMeasuredWidth();
                childView.layout(childLeft, 0, childLeft + childWidth,
                        childView.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Both modes must be EXACTLY because children get the same specs and pages are spaced by
        // this width.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only can"
                    + " run at EXACTLY mode!");
        }
        // The children are given the same width and height as the scrollLayout
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only can"
                    + " run at EXACTLY mode!");
        }

        // Measure once for each child
        final int count = getChildCount();
        // Passing the specs unchanged gives each child the layout's exact size; the scrollTo after
        // the loop keeps the current page in view after a resize, e.g. page 2 at width 720 scrolls
        // to 1440.
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Scroll to the current screen
        scrollTo(currentScreen * width, 0);
    }

    @Override
    public final void computeScroll() {
        // Runs during drawing; while the Scroller moves, each pass shifts the view and
        // postInvalidate asks for another frame. Once it is finished the listener is called on
        // every pass, so it can hear the same page more than once.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (listener != null) {
            listener.onPageSelected(currentScreen);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The tracker is obtained lazily on the first event and recycled on ACTION_UP or
        // ACTION_CANCEL.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                lastMotionX = x;
                // downX stays fixed for the gesture so ACTION_UP can tell a tap from a drag.
                downX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) (lastMotionX - x);

                lastMotionX = x;
                if (deltaX != 0) {
                    scrollBy(deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);/* px/每秒 */
                int velocityX = (int) velocityTracker.getXVelocity();

                // Positive velocity means the finger moved right, toward the previous page.
                if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
                    snapToScreen(currentScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && currentScreen <= getChildCount() - 1) {
                    Log.i("JohnDoe", "child count" + String.valueOf(getChildCount()));
                    snapToScreen(currentScreen + 1);
                } else {
                    int screenWidth = getWidth();
                    // Rounds to the nearest page: width 1080 and scrollX 600 give (600 + 540) /
                    // 1080 = 1, while scrollX 500 gives 0.
                    int screen = (getScrollX() + screenWidth / 2) / screenWidth;

                    Log.i("JohnDoe", "dest screen" + String.valueOf(screen));
                    snapToScreen(screen);

                    float dragDistance = x - downX;
                    // A release within 20 px of the down point also counts as a click, but only on
                    // this slow path.
                    if (Math.abs(dragDistance) < 20) {

                        performClick();

                    }

                }

                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                touchState = TOUCH_STATE_REST;

                break;
            case MotionEvent.ACTION_CANCEL:
                // A drag taken over by a parent settles on the nearest page.
                snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                touchState = TOUCH_STATE_REST;
                break;
        }
        return true;
    }

    private float downX;

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        if ((action == MotionEvent.ACTION_MOVE)
                && (touchState != TOUCH_STATE_REST)) {
            return true;
        }


        final float x = ev.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = x;
                // A touch that lands while an animation runs is intercepted at once; otherwise
                // children keep events until the travel passes touchSlop.
                touchState = scroller.isFinished() ? TOUCH_STATE_REST
                        : TOUCH_STATE_SCROLLING;

                break;

            case MotionEvent.ACTION_MOVE:
                final int xDiff = (int) Math.abs(lastMotionX - x);

                if (xDiff > touchSlop) {
                    touchState = TOUCH_STATE_SCROLLING;
                }
                break;

            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;

                break;
        }

        // Returning true steals the gesture from the child, and onTouchEvent handles what follows.
        return touchState != TOUCH_STATE_REST;
    }

    /**
     * according to the position of current layout scroll to correct page;
     * past the last page, opens DriveActivity and finishes the current activity
     */
    private void snapToScreen(int whichScreen) {

        if (whichScreen > (getChildCount() - 1)) {


            Intent intent = new Intent(context, DriveActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ((Activity) context).finish();

        } else if (getScrollX() != (whichScreen * getWidth())) {
            // Animation time is 2 ms per pixel, so a full-page move of 1080 px takes 2160 ms. When
            // the view already sits on that page, nothing runs and currentScreen is left
            // unchanged.
            final int delta = whichScreen * getWidth() - getScrollX();

            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
            // Set before the animation ends, so computeScroll reports the new page once the
            // Scroller finishes.
            currentScreen = whichScreen;
            invalidate();// 重绘界面
        }
    }

    private PageListener listener;

    public final void setOnPageChangeListener(PageListener pageListener) {
        this.listener = pageListener;
    }
}
