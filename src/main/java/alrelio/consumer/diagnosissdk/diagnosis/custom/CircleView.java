/*
 * Draws a round of randomly placed circles and checks whether the user holds one finger on each at
 * the same time. setCircleCount must run before the view is drawn or touched, because
 * initViewState creates the paints, the center list and the pointer map that onDraw and
 * onTouchEvent use. onTouchEvent records each finger's down position and, when exactly circleCount
 * fingers are down, starts a CheckTask. That task tests every center on a background thread and,
 * if all are covered, has MultiTouchCheckActivity complete the round on the UI thread.
 */
package alrelio.consumer.diagnosissdk.diagnosis.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.security.SecureRandom;
import java.util.ArrayList;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.mirrortestsdk.util.ActivityUtils;

public class CircleView extends View {

    private Paint fillPaint, matchPaint, textPaint;
    /**
     * Maps pointer id to the position where that finger went down; moves are not handled, so the
     * position is never updated while the finger stays down.
     */
    private SparseArray<PointF> mActivePointers;
    private ArrayList<PointF> randomCenters;
    private MultiTouchCheckActivity activity;
    private final Context context;
    private int viewWidth;
    private int viewHeight;
    private final int circleRadius;
    /**
     * Set by checkMatchingPoints; reset to zero by initViewState and whenever a circle is found
     * uncovered.
     */
    private int matchedCount;
    private int circleCount=2;

    public CircleView(Context context, MultiTouchCheckActivity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
        circleRadius = (int) context.getResources().getDimension(R.dimen.serv_multi_touch_circle_width);
    }

    /**
     * Walks the centers in order and counts each one that has a finger within the radius, stopping
     * and resetting the count at the first uncovered circle. Example with two circles both
     * covered: the count reaches 2, equals circleCount, and completeCurrentCircle is posted
     * through runOnUiThread because this runs on the CheckTask background thread.
     */
    private void checkMatchingPoints() {
        Log.e("MyCircleView", "checkMatchingPoint: ");
        for (PointF pointF : randomCenters) {
            Log.e("MyCircleView", "checkMatchingPoint: for " + matchedCount);
            if (isPointActive(pointF)) {
                matchedCount++;
            } else {
                matchedCount = 0;
                break;
            }
        }
        if (matchedCount == circleCount) {
            if (activity != null) {
                activity.runOnUiThread(activity::completeCurrentCircle);
            }
        }
    }


    /**
     * Draws random points until circleCount have been accepted; the first is taken as is and each
     * later one only if it is at least three radii from every accepted center. With a radius of
     * 100 px, centers end up at least 300 px apart, so circles of 200 px diameter never touch. The
     * number of tries has no limit.
     */
    private void generateRandomCenters() {
        for (; randomCenters.size() < circleCount; ) {
            PointF pointF = new PointF();
            pointF.x = getRandomWidth();
            pointF.y = getRandomHeight();
            if (randomCenters.size() == 0) {
                randomCenters.add(pointF);
            } else if (isFarFromCenters(pointF)) {
                randomCenters.add(pointF);
            }
        }

    }

    /**
     * Returns a value from min inclusive to max exclusive; max must be greater than min, since
     * nextInt needs a positive bound.
     */
    private int randomInRange(int min, int max) {
        return new SecureRandom().nextInt((max - min)) + min;
    }


    private double square(double value) {
        return value * value;
    }

    private void initViewState() {
        fillPaint = new Paint();
        matchPaint = new Paint();
        textPaint = new Paint();
        textPaint.setTextSize(60);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.serv_colorPrimary));
        matchPaint.setColor(ContextCompat.getColor(context, R.color.serv_green));
        randomCenters = new ArrayList<>();
        mActivePointers = new SparseArray<>();
        // Upper limits for circle centers, the screen size less one radius so a circle stays on
        // screen, with 1080 and 1800 used when the size reads as 0. Example: width 1080 and radius
        // 100 give x from 100 up to 979. The height also leaves out 40 dp.
        viewWidth = (ActivityUtils.getScreenWidth() == 0 ? 1080 : ActivityUtils.getScreenWidth()) - circleRadius;
        viewHeight = (ActivityUtils.getScreenHeight() == 0 ? 1800 : ActivityUtils.getScreenHeight()) - circleRadius - ActivityUtils.dpToPx(40, context);
        matchedCount = 0;
    }


    /**
     * Compares squared distance with squared radius, so no square root is needed and a touch
     * exactly on the edge counts. Example with radius 100: an offset of (60, 80) gives 3600 + 6400
     * = 10000, which equals the squared radius and matches.
     */
    private boolean isWithinDistance(PointF pointF0, PointF pointF1) {
        double distance = square(pointF0.x - pointF1.x) + square(pointF0.y - pointF1.y);
        double radius = square(circleRadius);
        return distance == radius || distance < radius;
    }


    private int getRandomHeight() {
        return randomInRange(circleRadius, viewHeight);
    }

    private int getRandomWidth() {
        return randomInRange(circleRadius, viewWidth);
    }


    /**
     * True when any tracked finger lies within this circle's radius.
     */
    private boolean isPointActive(PointF pointF) {
        boolean isAddedToActivePointers = false;
        for (int size = mActivePointers.size(), i = 0; i < size; i++) {
            if (mActivePointers.valueAt(i) != null && mActivePointers.valueAt(i) instanceof PointF) {
                PointF activePoint = mActivePointers.valueAt(i);
                if (activePoint != null) {
                    if (isWithinDistance(pointF, activePoint)) {
                        isAddedToActivePointers = true;
                        break;
                    }
                }
            }
        }
        return isAddedToActivePointers;
    }

    /**
     * Returns false as soon as any accepted center is closer than three radii; an empty list also
     * gives false, which is why generateRandomCenters adds its first point without this check.
     */
    private boolean isFarFromCenters(PointF pointF1) {
        boolean isFarFromCenters = false;
        for (PointF pointF2 : randomCenters) {
            if ((square(pointF2.x - pointF1.x) + square(pointF2.y - pointF1.y)) >=
                    (square(circleRadius * 3))) {
                isFarFromCenters = true;
            } else {
                isFarFromCenters = false;
                break;
            }
        }
        return isFarFromCenters;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        Log.e("MyCircleView", "invalidate: ");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("MyCircleView", "onDraw:");
        // Shows the seconds left in the round, read from the activity's static counter, at the top
        // left.
        canvas.drawText(MultiTouchCheckActivity.remainingSeconds + "", 10, 60, textPaint);
        for (PointF pointF : randomCenters) {
            if(pointF!=null) {
                if (!isPointActive(pointF)) {
                    canvas.drawCircle(pointF.x, pointF.y, circleRadius, fillPaint);
                } else {
                    // A covered circle is drawn 10 px larger in the match color.
                    canvas.drawCircle(pointF.x, pointF.y, circleRadius + 10, matchPaint);
                }
            }else{
                Log.e("MyCircleView", "onDraw: randomCenters >>> pointF=NULL");
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);
        int maskedAction = event.getActionMasked();

        switch (maskedAction) {
            // No break here: the first finger falls through to the pointer-down case so it is
            // recorded like every other finger.
            case MotionEvent.ACTION_DOWN: {
                Log.e("MyCircleView", "------------------------------------------------------------------------------------------");
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                Log.e("MyCircleView", "onTouchEvent: ACTION_POINTER_DOWN");
                PointF point = new PointF();
                point.x = event.getX(pointerIndex);
                point.y = event.getY(pointerIndex);
                mActivePointers.put(pointerId, point);
                invalidate();
                // The check starts only when the number of fingers down equals circleCount
                // exactly, so with two circles it starts on the second finger.
                if (mActivePointers.size() == circleCount) {
                    new CheckTask().execute();
                }
                Log.e("MyCircleView", "onTouchEvent: mActivePointers size " + mActivePointers.size());
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Lifting a finger drops it from the map, so its circle returns to the fill color
                // on the next draw.
                mActivePointers.remove(pointerId);
                invalidate();
                break;
            }
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Resets all view state and places new centers, so each round and each retry gets fresh
     * positions.
     */
    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        initViewState();
        generateRandomCenters();
        Log.e("MyCircleView", "setCircleCount: generateRandomCenters COUNT " + randomCenters.size());
    }


    /**
     * Runs checkMatchingPoints off the UI thread; it reads mActivePointers and matchedCount, which
     * touch handling also changes.
     */
    class CheckTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            checkMatchingPoints();
            return null;
        }
    }
}
