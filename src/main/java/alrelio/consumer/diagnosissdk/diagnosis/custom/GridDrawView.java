/*
 * Runs a touch-screen test on a grid that splits the view into columns by rows cells. Cells with
 * an even column and an even row are left out with value 2; the rest start at 0 and are drawn
 * gray, then become 1 and are drawn in the primary color once touched. initGrid runs on every size
 * change and on each setter, and does nothing until both counts are nonzero. Each newly marked
 * cell restarts the activity's touch timer, and onDraw finishes the activity with status 1 once
 * enough cells are marked.
 */
package alrelio.consumer.diagnosissdk.diagnosis.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.diagnosis.activity.TouchScreenCheckActivity;

@SuppressLint("ViewConstructor")
public class GridDrawView extends View {

    private int columns, rows;
    private int cellWidth, cellHeight;
    private Paint primaryPaint, grayPaint, textPaint;
    private int[][] cells;
    private int touchCount = 0;
    private TouchScreenCheckActivity activity;
    private Intent resultIntent;

    public GridDrawView(Context context, Intent resultIntent) {
        this(context, resultIntent, null);
        // The context must be a TouchScreenCheckActivity, because the view calls
        // restartTouchTimer, setResult and finish on it.
        activity = (TouchScreenCheckActivity) context;
    }

    private GridDrawView(Context context, Intent resultIntent, AttributeSet attrs) {
        super(context, attrs);
        primaryPaint = new Paint();
        grayPaint = new Paint();
        textPaint = new Paint();
        textPaint.setTextSize(60);
        textPaint.setColor(Color.RED);
        grayPaint.setColor(Color.LTGRAY);
        primaryPaint.setColor(ContextCompat.getColor(context, R.color.serv_colorPrimary));
        primaryPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // A new Intent is made here, and the status extra is added to it when the test passes.
        this.resultIntent=new Intent();
    }


    private void initGrid() {
        if (columns == 0 || rows == 0) {
            return;
        }
        // Integer division: with a width of 1080 px and 7 columns each cell is 154 px, and the
        // last 2 px are not part of any cell.
        cellWidth = getWidth() / columns;
        cellHeight = getHeight() / rows;
        // The seconds counter is drawn at x 15 in the first cell, which the test leaves out: on a
        // narrow grid its 60 px digits would run under the next cell, so they shrink to fit.
        textPaint.setTextSize(60);
        // The size was just reset to 60 so measureText gives the width at 60 px; scaling by
        // (cellWidth - 30) over that width makes the digits fill the cell less 30 px, and the size
        // never grows beyond 60.
        textPaint.setTextSize(Math.min(60, 60 * (cellWidth - 30) / textPaint.measureText("30")));
        cells = new int[columns + 1][rows + 1];

        // every second cell in every second row is excluded from the test
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                // Example with a 3 by 3 grid: cells (0,0), (0,2), (2,0) and (2,2) are left out,
                // leaving 5 to touch.
                if (i % 2 == 0 && j % 2 == 0) {
                    cells[i][j] = 2;
                }
            }
        }

        invalidate();
    }

    public int getNumColumns() {
        return columns;
    }

    public int getNumRows() {
        return rows;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        canvas.drawText(TouchScreenCheckActivity.overallSecondsLeft + "", 15, 70, textPaint);
        if (columns == 0 || rows == 0) {
            return;
        }

        int width = getWidth();
        int height = getHeight();

        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                if (cells[i][j] == 0) {
                    canvas.drawRect(i * cellWidth, j * cellHeight, (i + 1) * cellWidth, (j + 1) * cellHeight, grayPaint);
                }
                if (cells[i][j] == 1) {
                    canvas.drawRect(i * cellWidth, j * cellHeight, (i + 1) * cellWidth, (j + 1) * cellHeight, primaryPaint);
                }
            }
        }

        for (int i = 1; i < columns; i++) {
            canvas.drawLine(i * cellWidth, 0, i * cellWidth, height, primaryPaint);
        }

        for (int i = 1; i < rows; i++) {
            canvas.drawLine(0, i * cellHeight, width, i * cellHeight, primaryPaint);
        }
        // touchCount equals the number of marked cells, since a cell is counted only while it is
        // still 0. The target is columns times rows less (columns/2 + 1) times (rows/2 + 1); for 3
        // by 3 that is 9 - 4 = 5. The check runs while drawing, so it fires on the redraw after
        // the last cell is marked.
        if (touchCount >= ((columns*rows)-((columns/2)+1)*((rows/2)+1))) {
            if(resultIntent!=null){
                resultIntent.putExtra("status",1);
                activity.setResult(Activity.RESULT_OK,resultIntent);
                activity.finish();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initGrid();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int columnTapped = (int) (event.getX() / cellWidth);
        int rowTapped = (int) (event.getY() / cellHeight);
        if (columnTapped >= 0 && rowTapped >= 0 &&
                columnTapped < columns && rowTapped < rows &&
                cells[columnTapped][rowTapped] < 1) {
            // Only the position reported by getX and getY is used. Down and move both mark the
            // cell and turn the counter text white; up marks it and leaves the color to the check
            // below.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchCount++;
                    textPaint.setColor(Color.WHITE);
                    cells[columnTapped][rowTapped] = 1;
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchCount++;
                    textPaint.setColor(Color.WHITE);
                    cells[columnTapped][rowTapped] = 1;
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touchCount++;
                    cells[columnTapped][rowTapped] = 1;
                    invalidate();
                    break;
            }
            // Each newly marked cell restarts the activity's timer.
            activity.restartTouchTimer();
        }

        // When the finger lifts, the counter text turns red again, whether or not a cell was
        // marked.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            textPaint.setColor(Color.RED);
            invalidate();
        }
        return true;
    }

    /**
     * The grid is built only after both counts are set and the view has a size.
     */
    public void setNumColumns(int numColumns) {
        this.columns = numColumns;
        initGrid();
    }

    public void setNumRows(int numRows) {
        this.rows = numRows;
        initGrid();
    }
}
