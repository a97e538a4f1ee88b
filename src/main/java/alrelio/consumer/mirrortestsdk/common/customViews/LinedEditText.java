/*
 * An edit text that draws a ruled line under each line of text, like notebook paper. The
 * constructor sets an 8dp padding that serves three jobs: top and bottom padding, extra line
 * spacing, and the offset of each rule below its text line. refreshCanvas sets the rule colour and
 * stroke width and then redraws.
 */
package alrelio.consumer.mirrortestsdk.common.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import alrelio.consumer.mirrortestsdk.util.ActivityUtils;

public class LinedEditText extends AppCompatEditText {
    private final int padding;
    private final Rect mRect;

    private final Paint mPaint;
    private final Context context;

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        mRect = new Rect();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);

        // The same padding feeds onDraw, so changing it moves the rules and the spacing together.
        padding = ActivityUtils.dpToPx(8, context);
        setPadding(0, padding, 0, padding);
        // sets line distance
        setLineSpacing(padding, getLineSpacingMultiplier());
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int count = getLineCount();
        Rect r = mRect;
        Paint paint = mPaint;

        // draw a line under each text line
        for (int i = 0; i < count; i++) {
            // getLineBounds fills r with the line's box and returns its baseline y. Adding padding
            // drops the rule into the extra gap added by setLineSpacing.
            int baseline = getLineBounds(i, r);
            baseline = baseline + padding;
            canvas.drawLine(r.left, baseline, r.right, baseline, paint);
        }
        // The rules are drawn before super.onDraw, so the text paints over them.
        super.onDraw(canvas);
    }

    /**
     * Until this is called, the paint keeps Paint's default black colour and a zero stroke width,
     * which draws hairlines.
     */
    public void refreshCanvas(int lineColor, boolean thickLine) {
        mPaint.setColor(lineColor);
        // Focus is read only when this method runs, so callers must call it again on focus changes
        // for the thickness to follow.
        if (thickLine || isFocused()) {
            // line thickness
            mPaint.setStrokeWidth(ActivityUtils.dpToPx(1.2f, context));
        } else {    // line thickness
            mPaint.setStrokeWidth(ActivityUtils.dpToPx(0.5f, context));
        }
        invalidate();
    }
}
