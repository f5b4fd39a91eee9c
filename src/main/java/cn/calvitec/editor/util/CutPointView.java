package cn.calvitec.editor.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws a mark per cut point along the seek bar under it; maxMs is the time at the right end.
 */
public class CutPointView extends View {
    public ArrayList<Integer> cutPoints = new ArrayList<>();
    public int maxMs;
    public final Paint paint = new Paint();

    public CutPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    /** Removes the cut point at index and redraws. */
    public void removeCutPoint(int index) {
        cutPoints.remove(index);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (maxMs <= 0) {
            return;
        }
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        for (int point : cutPoints) {
            float x = left + (float) point * width / maxMs;
            canvas.drawRect(x - 2, 0, x + 2, getHeight(), paint);
        }
    }
}
