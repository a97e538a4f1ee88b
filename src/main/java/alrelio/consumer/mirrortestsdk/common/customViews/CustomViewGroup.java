/*
 * A view group that places no children and claims every touch gesture, so nothing beneath it in
 * its own hierarchy receives input; each intercepted event is logged.
 */
package alrelio.consumer.mirrortestsdk.common.customViews;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class CustomViewGroup extends ViewGroup {

    public CustomViewGroup(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // DO NOTHING
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.v("customViewGroup", "**********Intercepted");
        // Returning true sends the rest of the gesture to this view's onTouchEvent, and children
        // get ACTION_CANCEL.
        return true;
    }

}
