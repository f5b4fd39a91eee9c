/*
 * Draws a vertical wheel picker: the centred item is full size and opaque, and its neighbours
 * shrink and fade with distance. A drag changes scrollOffset, and once the offset passes half an
 * item step, the list is rotated and the offset wraps, so selectedIndex stays fixed while the
 * items move around it. On release, a ScrollTask on the Timer thread sends a message to the
 * handler every 10 ms. Each message moves the offset 2 px toward zero, and when the offset settles
 * the centred item is reported. Nothing is drawn until onMeasure has derived the sizes.
 */
package cn.calvitec.editor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("unused")
public class PickerView extends View {

	public interface OnSelectListener {
		void onItemSelected(String text);
	}

	/**
	 * onMeasure overwrites these two defaults; itemSpacing is both the smallest text size and the
	 * unit of the row step, 2.8 × itemSpacing.
	 */
	public float maxTextSize = 80;
	public float itemSpacing = 40;
	public float maxAlpha = 0xFF;
	public float minAlpha = 120;
	public int textColor = 0x333333;
	public int viewHeight, viewWidth;
	public float lastTouchY;
	/**
	 * Vertical pixel shift of the centred item; the wrap in ACTION_MOVE keeps it within about ±1.4
	 * × itemSpacing.
	 */
	public float scrollOffset = 0;
	public int selectedIndex;
	public Timer timer = new Timer();
	public ScrollTask scrollTask;
	public Handler handler;
	public OnSelectListener onSelectListener;
	public List<String> items = new ArrayList<>();
	public Paint paint;
	public boolean measured = false;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The handler is built on the constructing thread, so offset changes and invalidate() run
		// there rather than on the Timer thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Within 2 px the offset snaps to 0; for example 7 goes to 5, then 3, then 1, then
				// 0, at which point the task is cancelled and the item is reported.
				if (Math.abs(scrollOffset) < 2) {
					scrollOffset = 0;
					if (scrollTask != null) {
						scrollTask.cancel();
						scrollTask = null;
						// selectedIndex 回调
						if (onSelectListener != null) {
							onSelectListener.onItemSelected(items.get(selectedIndex));
						}
					}
				} else {
					// Subtracts sign(offset) × 2, moving 2 px toward zero: -5 becomes -3.
					scrollOffset -= scrollOffset / Math.abs(scrollOffset) * 2;
				}
				invalidate();
			}
		};

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(textColor);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (measured) {
			float scale = computeScale(viewHeight / 4.0f, scrollOffset);
			// Text size runs from itemSpacing at scale 0 up to maxTextSize at scale 1; with a
			// height of 400 and scale 0.5, that is 50 + 50 × 0.5 = 75.
			paint.setTextSize((maxTextSize - itemSpacing) * scale + itemSpacing);
			paint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));
			float x = (float) (viewWidth / 2.0);
			float y = (float) (viewHeight / 2.0 + scrollOffset);
			Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
			// Because fmi.top is negative, this shifts the baseline so the glyphs are centred on
			// y.
			float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
			canvas.drawText(items.get(selectedIndex), x, baseline, paint);
			for(int i = 1; (selectedIndex - i) >= 0; i++) {
				drawItem(canvas, i, -1);
			}
			for(int j = 1; (selectedIndex + j) < items.size(); j++) {
				drawItem(canvas, j, 1);
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch ((event.getActionMasked()) & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops any settling animation, so the finger takes over.
			if (scrollTask != null) {
				scrollTask.cancel();
				scrollTask = null;
			}
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float move = event.getY() - lastTouchY;
			scrollOffset += move;
			// With itemSpacing 50, the step is 140 and the threshold is 70: an offset of 75
			// rotates the last item to the front and becomes -65.
			if (scrollOffset > itemSpacing * 2.8f / 2) {
				shiftItemsDown();
				scrollOffset -= itemSpacing * 2.8f;
			} else if (scrollOffset < itemSpacing * -2.8f / 2) {
				String s = items.get(0);
				items.remove(0);
				items.add(s);
				scrollOffset += itemSpacing * 2.8f;
			}
			lastTouchY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// An offset that is already centred needs no animation.
			if (Math.abs(scrollOffset) < 0.0001) {
				scrollOffset = 0;
			} else {
				if (scrollTask != null) {
					scrollTask.cancel();
					scrollTask = null;
				}
				scrollTask = new ScrollTask(handler);
				timer.schedule(scrollTask, 0, 10);
			}
			break;
			default:
				break;
		}
		// Every event is consumed so that MOVE and UP keep arriving.
		return true;
	}

	public final void shiftItemsDown() {
		// Rotates the list one place so that every item moves one index later; the item that was
		// above the selection now sits at selectedIndex.
		String s = items.get(items.size() - 1);
		items.remove(items.size() - 1);
		items.add(0, s);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		onSelectListener = listener;
	}

	public final float computeScale(float boundary, float currentValue) {
		// Scale is 1 − (v/b)², floored at 0: v = 0 gives 1, v = b/2 gives 0.75, and v ≥ b gives 0.
		float scale = (float) (1 - Math.pow(currentValue / boundary, 2));
		return scale < 0 ? 0 : scale;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();
		// For example, a height of 400 gives maxTextSize 100, itemSpacing 50 and a row step of
		// 140.
		maxTextSize = viewHeight / 4.0f;
		itemSpacing = maxTextSize / 2.0f;
		measured = true;
		invalidate();
	}

	public void setData(List<String> strs) {
		// The caller's list is stored by reference, so scrolling rotates that same list.
		items = strs;
		// A size of 5 or of 4 both give index 2.
		selectedIndex = strs.size() / 2;
		invalidate();
	}

	public void setSelected(String selected) {
		for (int i = 0; i < items.size(); i++) {
			// Only the first matching item is selected.
			if (items.get(i).equals(selected)) {
				setSelected(i);
				break;
			}
		}
	}

	public final void drawItem(Canvas canvas, int index, int direction) {
		// 计算标高
		float translateY = itemSpacing * 2.8f * index + scrollOffset * direction;
		float scale = computeScale(viewHeight / 4.0f, translateY);
		paint.setTextSize((maxTextSize - itemSpacing) * scale + itemSpacing);
		paint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));
		// 绘制
		float x = (float) (viewWidth / 2.0);
		float y = (float) (viewHeight / 2.0 + direction * translateY);
		Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
		float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
		canvas.drawText(items.get(selectedIndex + direction * index), x, baseline, paint);
	}

	public void setSelected(int index) {
		selectedIndex = index;
		// Rotates the chosen item into the middle: with [a,b,c,d,e] and index 4, the distance is
		// -2, giving [c,d,e,a,b] with e at index 2.
		int distanceI = items.size() / 2 - selectedIndex;
		if (distanceI < 0) {
			for (int i = 0; i < -distanceI; i++) {
				String s = items.get(0);
				items.remove(0);
				items.add(s);
				selectedIndex--;
			}
		} else if (distanceI > 0) {
			// With index 0 and size 5, two downward shifts give [d,e,a,b,c] with a at index 2.
			for (int i = 0; i < distanceI; i++) {
				shiftItemsDown();
				selectedIndex++;
			}
		}
		invalidate();
	}

	public class ScrollTask extends TimerTask {
		public Handler handler;

		public ScrollTask(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			// Only sends a message; every change to the view's state happens in the handler.
			handler.sendMessage(handler.obtainMessage());
		}
	}
}
