package badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for a badge view library. It draws its text i in white on a rounded badge of colour a,
 * placed by gravity l over the view that a(View) binds it to. f is the text size and g the
 * padding, in pixels; h = 1 shows the text.
 */
public class BadgeView extends View {
    public int a = Color.RED;
    public Paint D = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String i = "";
    public int h;
    public int l = Gravity.TOP | Gravity.END;
    public int f = 24;
    public int g = 4;
    public final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BadgeView(Context context) {
        super(context);
        D.setColor(Color.WHITE);
        D.setTextSize(f);
    }

    /** Binds the badge over target: both go into a frame that takes target's place. */
    public BadgeView a(View target) {
        if (getParent() != null && getParent() == target.getParent()) {
            return this;
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(frame, index, params);
        }
        return this;
    }

    /** Applies the padding g. */
    public void a() {
        requestLayout();
    }

    /** Applies the text size f. */
    public void c() {
        D.setTextSize(f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (h != 1 || i == null || i.length() == 0) {
            return;
        }
        background.setColor(a);
        float width = D.measureText(i) + 4 * g;
        float height = D.getTextSize() + 2 * g;
        int horizontal = Gravity.getAbsoluteGravity(l, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        float left = horizontal == Gravity.CENTER_HORIZONTAL ? (getWidth() - width) / 2
                : horizontal == Gravity.LEFT ? g : getWidth() - width - g;
        float top = (l & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? getHeight() - height - g : g;
        RectF rect = new RectF(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, height / 2, height / 2, background);
        canvas.drawText(i, left + 2 * g, top + g - D.ascent() * 0.9f, D);
    }
}
