/*
 * A SwipeRefreshLayout that declines a gesture for pull-to-refresh once it has moved further
 * horizontally than vertically. Horizontally scrolling content inside it then keeps sideways
 * swipes instead of triggering a refresh.
 */
package alrelio.consumer.mirrortestsdk.common.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VerticalSwipeRefresh extends SwipeRefreshLayout {
    /**
     * Reset on ACTION_DOWN and summed as absolute steps on each ACTION_MOVE, so a back-and-forth
     * sideways wiggle still counts towards xDistance.
     */
    private float xDistance, yDistance, lastX, lastY;

    public VerticalSwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                // Returning false only for this event lets the child handle it. A later move can
                // still be intercepted if vertical travel catches up.
                if (xDistance > yDistance)
                    return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
