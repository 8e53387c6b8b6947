/*
 * Lets the user drag one list row sideways and, on release, either snap it back or animate it
 * fully off one side and report which row went which way. dispatchTouchEvent sees each event
 * first: on down it records the start point and the touched row and begins velocity tracking, and
 * on move it switches into swiping once the finger is fast or clearly horizontal. While swiping,
 * onTouchEvent moves the row with the finger, cancels the list's own handling and shows a delete
 * or edit popup by drag direction. On up it picks a side or settles, and computeScroll runs the
 * Scroller animation and then calls the RemoveListener.
 */
package braralia.babybreastfeedingrecord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Scroller;

public class swipeListView extends ListView {

    /**
     * Names the side the row leaves by: LEFT scrolls its content to +screenWidth, RIGHT to
     * -screenWidth.
     */
    public enum SwipeDirection {
        RIGHT,
        LEFT
    }

    /**
     * Called once per finished slide with the side and the row's adapter position; computeScroll
     * throws if none is set, so setRemoveListener must come before any swipe completes.
     */
    public interface RemoveListener {
        void onRemove(SwipeDirection direction, int which);
    }

    private View touchedView;

    private int touchedPosition;

    private int popupHeight;
    private LayoutInflater inflater;
    private PopupWindow deletePopup;
    private PopupWindow editPopup;


    private SwipeDirection swipeDirection;

    private int downX;

    private int downY;

    private int screenWidth;

    private int touchSlop;

    /**
     * Set in dispatchTouchEvent when a move qualifies as a swipe and cleared on up or cancel;
     * onTouchEvent handles the gesture itself only while it is true.
     */
    private boolean swiping = false;

    private Scroller scroller;

    private RemoveListener removeListener;

    private VelocityTracker velocityTracker;

    public swipeListView(Context context) {
        this(context, null);
    }

    public swipeListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public swipeListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        // screen width in pixels
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        inflater = LayoutInflater.from(context);

        View deleteView = inflater.inflate(R.layout.iv_delete, null);
        deletePopup = new PopupWindow(deleteView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measured unbounded before being shown so popupHeight is known and the popups can be
        // centred on a row.
        deletePopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupHeight = deletePopup.getContentView().getMeasuredHeight();
        deletePopup.setAnimationStyle(R.style.PopupAnimation);

        View editView = inflater.inflate(R.layout.iv_edit, null);
        editPopup = new PopupWindow(editView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        editPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        editPopup.setAnimationStyle(R.style.PopupAnimation);

    }

    private void dismissDeletePopup() {
        if (deletePopup != null && deletePopup.isShowing()) {
            deletePopup.dismiss();
        }
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void dismissEditPopup() {
        if (editPopup != null && editPopup.isShowing()) {
            editPopup.dismiss();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }

    }

    private void openLeft() {
        swipeDirection = SwipeDirection.LEFT;
        // Slides from the current offset to +screenWidth at one millisecond per pixel; with
        // screenWidth 1080 and scrollX 600 it covers 480 px in 480 ms.
        int distance = screenWidth - touchedView.getScrollX();
        scroller.startScroll(touchedView.getScrollX(), 0, distance, 0, Math.abs(distance));
        postInvalidate();
    }

    private void settle() {
        // Half a screen width is the cut-off: with screenWidth 1080, an offset of 600 opens left,
        // -600 opens right, and 300 jumps back to 0 without animation.
        if (touchedView.getScrollX() >= screenWidth / 2) {
            openLeft();
        } else if (touchedView.getScrollX() <= -screenWidth / 2) {
            openRight();
        } else {
            touchedView.scrollTo(0, 0);
        }
    }

    private void openRight() {
        swipeDirection = SwipeDirection.RIGHT;
        // Adding scrollX gives the distance left to -screenWidth; from -600 on a 1080 screen that
        // is 480, scrolled as -480.
        int distance = screenWidth + touchedView.getScrollX();
        scroller.startScroll(touchedView.getScrollX(), 0, -distance, 0, Math.abs(distance));
        postInvalidate();
    }

    private int getScrollVelocity() {
        // Units of 1000 give pixels per second, the scale of the 600 thresholds; a positive value
        // means the finger moves right.
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }



    @Override
    public void computeScroll() {
        // computeScrollOffset stays true through the final frame, where isFinished turns true, so
        // the reset and callback run once per animation.
        if (scroller.computeScrollOffset()) {
            touchedView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (scroller.isFinished()) {
                if (removeListener == null) {
                    throw new NullPointerException("RemoveListener is null, we should called setRemoveListener()");
                }
                // The row returns to offset 0 before the listener runs, so the adapter gets an
                // unshifted view whether or not it removes the item.
                touchedView.scrollTo(0, 0);
                removeListener.onRemove(swipeDirection, touchedPosition);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                trackVelocity(ev);
                // A new touch closes any popup left from the previous drag.
                if(deletePopup.isShowing())
                    dismissDeletePopup();
                if(editPopup.isShowing())
                    dismissEditPopup();
                // if scroller has not finished, action down, we just return super touchEvent
                if (!scroller.isFinished()) {
                    return super.dispatchTouchEvent(ev);
                }
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                // pointToPosition gives an adapter position; subtracting the first visible
                // position turns it into a child index, so position 7 with 5 first visible is
                // child 2.
                touchedPosition = pointToPosition(downX, downY);
                if (touchedPosition == INVALID_POSITION) {
                    return super.dispatchTouchEvent(ev);
                }
                touchedView = getChildAt(touchedPosition - getFirstVisiblePosition());
                break;
            case MotionEvent.ACTION_MOVE:
                // A flick faster than 600 px/s, or a move past touchSlop horizontally while
                // staying within it vertically, starts a swipe that lasts until up or cancel.
                if (Math.abs(getScrollVelocity()) > 600 || (Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getY() - downY) < touchSlop)) {
                    swiping = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Recycled only after onTouchEvent has read the fling's velocity.
                boolean handled = super.dispatchTouchEvent(ev);
                recycleVelocityTracker();
                return handled;
            case MotionEvent.ACTION_CANCEL:
                // A gesture that the system cancels ends the swipe: the row goes back and the
                // popups close.
                if (swiping && touchedPosition != INVALID_POSITION) {
                    touchedView.scrollTo(0, 0);
                }
                swiping = false;
                dismissDeletePopup();
                dismissEditPopup();
                recycleVelocityTracker();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swiping || touchedPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        requestDisallowInterceptTouchEvent(true);
        trackVelocity(event);
        final int action = event.getAction();
        int currentX = (int) event.getX();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // While swiping is true the cancel copy runs through this method again and reaches
                // super.onTouchEvent, so the list drops its press, click and scroll handling for
                // this gesture.
                MotionEvent cancelEvent = MotionEvent.obtain(event);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                        (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                onTouchEvent(cancelEvent);
                cancelEvent.recycle();
                // This is the delta since the last event, positive for a leftward finger: going
                // from downX 300 to 280 gives 20, and the content scrolls 20 px left. downX moves
                // along so each event adds only its own delta.
                int moveX = downX - currentX;
                downX = currentX;
                touchedView.scrollBy(moveX, 0);

                // finger moved left: show the delete popup
                if (moveX > 0) {
                    dismissEditPopup();
                    int[] location = new int[2];
                    touchedView.getLocationOnScreen(location);
                    // The popup sits a quarter of the row width in from its left edge and is
                    // centred vertically on the row using popupHeight.
                    deletePopup.showAtLocation(touchedView, Gravity.LEFT | Gravity.TOP, location[0] + touchedView.getWidth() / 4, location[1] + touchedView.getHeight() / 2 - popupHeight / 2);
                }

                // finger moved right: show the edit popup
                else if (moveX < 0) {
                    dismissDeletePopup();
                    int[] location = new int[2];
                    touchedView.getLocationOnScreen(location);
                    editPopup.showAtLocation(touchedView, Gravity.LEFT | Gravity.TOP, location[0] + touchedView.getWidth() / 4, location[1] + touchedView.getHeight() / 2 - popupHeight / 2);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                // A fling faster than 600 px/s decides the side regardless of offset; slower
                // releases fall back to settle.
                int velocity = getScrollVelocity();
                if (velocity > 600) {
                    openRight();
                } else if (velocity < -600) {
                    openLeft();
                } else {
                    settle();
                }
                recycleVelocityTracker();
                swiping = false;

                // dismiss popup
                dismissDeletePopup();
                dismissEditPopup();

                break;
        }
        return super.onTouchEvent(event);
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }
}
