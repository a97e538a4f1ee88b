/*
 * A horizontal RecyclerView that snaps after a fling or a drag release so that one item sits
 * centred on the screen. Both fling and onScrollStateChanged use the same geometry. They take the
 * first and last visible views, work out how far each must move to be centred in the device width,
 * and smoothScrollBy that distance. The layout manager must be a LinearLayoutManager, and at least
 * one item must be visible.
 */
package alrelio.consumer.mirrortestsdk.common.customViews;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SnappyRecyclerView extends RecyclerView {

    /**
     * Records the first visible position at the most recent fling, before the snap scroll runs.
     */
    private int lastPosition;

    public SnappyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnappyRecyclerView(Context context) {
        super(context);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {

        LinearLayoutManager layoutManager = (LinearLayoutManager)getLayoutManager();
        // Centring uses the full display width, not this view's width, so it only lines up when
        // the list spans the screen.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();

        View firstVisibleView = layoutManager.findViewByPosition(firstItem);
        View lastVisibleView = layoutManager.findViewByPosition(lastItem);

        lastPosition = firstItem;

        // Example: a 1080px screen with 600px items gives startMargin = 240 and endMargin = 840.
        // If the last view's left edge is at 700, leftAlignDelta = 460 moves it to 240, which
        // centres it. If the first view's right edge is at 500, rightAlignDelta = 340, and
        // scrolling by -340 moves that edge to 840.
        int startMargin = (screenWidth - lastVisibleView.getWidth()) / 2;
        int endMargin = (screenWidth - firstVisibleView.getWidth()) / 2 + firstVisibleView.getWidth();

        int viewStart = lastVisibleView.getLeft();
        int viewEnd = firstVisibleView.getRight();

        int leftAlignDelta = viewStart - startMargin;
        int rightAlignDelta = endMargin - viewEnd;

        // Below 1000 px/s, position decides the target. If the last view starts past the centre,
        // the first view fills the middle and is centred. If the first view ends before the
        // centre, the last view is centred. Otherwise the sign of velocityX breaks the tie.
        if (Math.abs(velocityX) < 1000) {

            int center = screenWidth / 2;
            if (viewStart > center) {
                smoothScrollBy(-rightAlignDelta, 0);
            }else if (viewEnd < center) {
                smoothScrollBy(leftAlignDelta, 0);
            }else {

                if (velocityX > 0) {
                    smoothScrollBy(-rightAlignDelta, 0);
                }else {
                    smoothScrollBy(leftAlignDelta, 0);
                }
            }
        }else if (velocityX > 0) {
            smoothScrollBy(leftAlignDelta,0);
        }else {
            smoothScrollBy(-rightAlignDelta, 0);
        }

        // Returning true consumes the fling, so RecyclerView's own momentum scroll never runs and
        // only the snap scroll happens.
        return true;
    }

    public int getItemPosition(){
        return lastPosition;
    }


    @Override
    public void onScrollStateChanged(int state) {
        // Correct the centering if the user moved the list without flinging and then let go.
        super.onScrollStateChanged(state);
        // State 0 is idle. Unlike fling, this path has no direction fallback: when neither edge
        // crosses the centre, no correction is made.
        if (state == 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager)getLayoutManager();
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();

            View firstVisibleView = layoutManager.findViewByPosition(firstItem);
            View lastVisibleView = layoutManager.findViewByPosition(lastItem);

            int startMargin = (screenWidth - lastVisibleView.getWidth()) / 2;
            int endMargin = (screenWidth - firstVisibleView.getWidth()) / 2 + firstVisibleView.getWidth();

            int viewStart = lastVisibleView.getLeft();
            int viewEnd = firstVisibleView.getRight();

            int leftAlignDelta = viewStart - startMargin;
            int rightAlignDelta = endMargin - viewEnd;

            int center = screenWidth / 2;
            if (viewStart > center) {
                smoothScrollBy(-rightAlignDelta, 0);
            }else if (viewEnd < center) {
                smoothScrollBy(leftAlignDelta, 0);
            }
        }

    }
}
