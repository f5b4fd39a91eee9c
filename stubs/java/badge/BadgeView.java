/*
 * Wraps a target view and the badge in one FrameLayout that takes the target's slot and layout
 * params, returning early when both already share a parent. A new textSize reaches drawing only
 * once applyTextSize copies it into textPaint. onDraw sizes the badge from the measured text plus
 * padding.
 */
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
 * Stand-in for a badge view library. It draws its text in white on a rounded badge of badgeColor,
 * placed by badgeGravity over the view that bindTarget(View) binds it to. textSize and
 * badgePadding are in pixels; showText = 1 shows the text.
 */
public class BadgeView extends View {
    public int badgeColor = Color.RED;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String text = "";
    public int showText;
    public int badgeGravity = Gravity.TOP | Gravity.END;
    public int textSize = 24;
    public int badgePadding = 4;
    public final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BadgeView(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
    }

    /** Binds the badge over target: both go into a frame that takes target's place. */
    public BadgeView bindTarget(View target) {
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

    /** Applies the padding. */
    public void applyPadding() {
        requestLayout();
    }

    /** Applies the text size. */
    public void applyTextSize() {
        textPaint.setTextSize(textSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (showText != 1 || text == null || text.length() == 0) {
            return;
        }
        background.setColor(badgeColor);
        float width = textPaint.measureText(text) + 4 * badgePadding;
        float height = textPaint.getTextSize() + 2 * badgePadding;
        int horizontal = Gravity.getAbsoluteGravity(badgeGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        float left = horizontal == Gravity.CENTER_HORIZONTAL ? (getWidth() - width) / 2
                : horizontal == Gravity.LEFT ? badgePadding : getWidth() - width - badgePadding;
        float top = (badgeGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? getHeight() - height - badgePadding : badgePadding;
        RectF rect = new RectF(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, height / 2, height / 2, background);
        canvas.drawText(text, left + 2 * badgePadding, top + badgePadding - textPaint.ascent() * 0.9f, textPaint);
    }
}
