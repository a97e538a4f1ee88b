/*
 * Resizes a camera-style TextureView so its measured size keeps a chosen width-to-height ratio
 * inside the space the parent offers. setAspectRatio stores the ratio and asks for layout, and
 * onMeasure then picks the largest box of that ratio that fits.
 */
package alrelio.consumer.mirrortestsdk.common.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

/**
 * A {@link TextureView} that can be adjusted to a specified aspect ratio.
 */

public class AutoFitTextureView extends TextureView {

    /**
     * Zero in either field means no ratio is set, and onMeasure then uses the full offered size.
     */
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (0 == mRatioWidth || 0 == mRatioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // Example: offered 1080x1920 with ratio 3:4 gives 1920*3/4 = 1440, which exceeds 1080,
            // so the view becomes 1080 wide and 1080*4/3 = 1440 tall. Integer division truncates
            // fractions.
            if (width < height * mRatioWidth / mRatioHeight) {
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
            } else {
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
            }
        }
    }

    public void setAspectRatio(int width, int height) {
        // Zero passes this check and switches ratio fitting off.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        // Without requestLayout the new ratio would not apply until some other change forced a
        // measure pass.
        requestLayout();
    }

}
