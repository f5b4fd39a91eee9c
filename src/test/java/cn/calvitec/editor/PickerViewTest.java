/*
 * Checks PickerView's selection. setData picks the middle item, setSelected moves the chosen item
 * to the middle index, and a vertical drag past half a row steps to the next item, which reaches
 * the select listener after the release.
 */
package cn.calvitec.editor;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import cn.calvitec.editor.util.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PickerViewTest {

    private static String selected(PickerView picker) {
        // selectedIndex indexes into items, which setSelected reorders, so the text is read
        // through both.
        return picker.items.get(picker.selectedIndex);
    }

    @Test
    public void setDataSetSelectedAndDragChooseTheItem() {
        PickerView picker = new PickerView(RuntimeEnvironment.getApplication(), null);
        picker.setData(new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e")));
        // Five items put the middle, index 2, on c.
        assertEquals("c", selected(picker));
        picker.setSelected("e");
        assertEquals("e", selected(picker));
        assertEquals("the chosen item moves to the middle", 2, picker.selectedIndex);
        // Back to c, so the drag below starts from the middle.
        picker.setSelected("c");

        // 400 px high gives a row pitch of 140 px: a drag of 80 px up passes half of it.
        picker.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        String[] chosen = new String[1];
        picker.setOnSelectListener(text -> chosen[0] = text);
        // A press at y 200 followed by a move to y 120 is an 80 px drag upward, which steps the
        // choice from c to d.
        picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        picker.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 120, 0));
        assertEquals("d", selected(picker));
        picker.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 120, 0));
        // The looper runs until the listener has been called, and the text it received is checked
        // afterward.
        EditorTestSupport.waitFor(() -> chosen[0] != null);
        assertEquals("d", chosen[0]);
    }
}
