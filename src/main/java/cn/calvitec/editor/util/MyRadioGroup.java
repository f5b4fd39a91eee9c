package cn.calvitec.editor.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;

import app.core.common.util.DensityUtils;

/**
 * A RelativeLayout that keeps at most one direct RadioButton child checked, like RadioGroup but
 * with relative positioning of the buttons.
 */
@SuppressWarnings("unused")
public class MyRadioGroup extends RelativeLayout {

    // holds the checked id; the selection is empty by default
    @IdRes public int checkedId = View.NO_ID;
    // tracks children radio buttons checked state
    public CompoundButton.OnCheckedChangeListener childCheckListener;
    // when true, childCheckListener discards events
    public boolean suppressCheck = false;
    public RadioCheckListener checkListener;
    public HierarchyDelegate hierarchyListener;
    public DisplayMetrics displayMetrics;

    public MyRadioGroup(Context context) {
        super(context);
        displayMetrics = getResources().getDisplayMetrics();
        childCheckListener = new ChildCheckListener();
        hierarchyListener =  new HierarchyDelegate();
        // Calls super directly because the overridden setter only stores a delegate. This internal
        // listener must be the one actually registered.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayMetrics = getResources().getDisplayMetrics();
        childCheckListener = new ChildCheckListener();
        hierarchyListener = new HierarchyDelegate();
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return MyRadioGroup.class.getName();
    }

    public @IdRes int getCheckedRadioButtonId() { return checkedId; }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // the user listener is delegated to our pass-through responder
        hierarchyListener.delegate = listener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // the checked state of a radio button might have been specified
        // via an xml attribute instead of an method call
        if (checkedId != -1) {
            suppressCheck = true;
            setChildChecked(checkedId, true);
            suppressCheck = false;
            setCheckedId(checkedId);
        }
    }

    public void setOnCheckedChangeListener(RadioCheckListener listener) {
        checkListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Runs before super.addView, so the new button is not yet in the tree and findViewById
        // only finds the previously checked one. That button is unchecked with events suppressed,
        // and the new one becomes the selection.
        if (child instanceof RadioButton) {
            RadioButton button = (RadioButton) child;
            if (button.isChecked()) {
                suppressCheck = true;
                if (checkedId != -1) {
                    setChildChecked(checkedId, false);
                }
                suppressCheck = false;
                setCheckedId(button.getId());
            }
        }
        super.addView(child, index, params);
    }

    /**
     * Every call notifies checkListener, even when the id is unchanged.
     */
    private void setCheckedId(@IdRes int id) {
        checkedId = id;
        if (checkListener != null) {
            checkListener.onCheckedChanged2(this, checkedId);
        }
    }

    /**
     * Searches the whole subtree. It does nothing when the id is not found or the view is not a
     * RadioButton.
     */
    public final void setChildChecked(int checkedId, boolean checked) {
        View checkedView = this.findViewById(checkedId);
        if (checkedView != null && checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    /**
     * Only updates the stored id and notifies. No button's checked state changes here.
     */
    public static void selectById(MyRadioGroup group, int id) {
        group.setCheckedId(id);
    }

    /**
     * <p>This set of layout parameters defaults the width and the height of
     * the children to {@link #WRAP_CONTENT} when they are not specified in the
     * XML file. Otherwise, this class use the value read from the XML file.</p>
     */
    public static class LayoutParams extends RelativeLayout.LayoutParams {

        /**
         * Creates a new set of layout parameters. The values are extracted from
         * the supplied attributes set and context. The XML attributes mapped
         * to this set of layout parameters are:
         *
         * <ul>
         *   <li><code>layout_width</code>: the width, either an exact value,
         *   {@link #WRAP_CONTENT}, or {@link #MATCH_PARENT}</li>
         *   <li><code>layout_height</code>: the height, either an exact value,
         *   {@link #WRAP_CONTENT}, or {@link #MATCH_PARENT}</li>
         * </ul>
         *
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        /**
         * Missing width or height falls back to WRAP_CONTENT. The base implementation would fail
         * inflation when either attribute is absent.
         */
        @Override
        public void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    public class ChildCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking the previous button fires this listener again. The flag makes that nested
            // event return early.
            if (suppressCheck) {
                return;
            }

            suppressCheck = true;
            // at most one item stays checked: uncheck the previous one
            if (checkedId != -1) {
                setChildChecked(checkedId, false);
            }
            suppressCheck = false;

            MyRadioGroup.selectById(MyRadioGroup.this, buttonView.getId());
        }
    }

    public class HierarchyDelegate implements OnHierarchyChangeListener {

        public OnHierarchyChangeListener delegate;

        @Override
        public void onChildViewAdded(View parent, View child) {

            if (parent == MyRadioGroup.this && child instanceof RadioButton) {
                // An id is required because the selection is tracked by id and looked up with
                // findViewById.
                if (child.getId() == View.NO_ID) {
                    // the view doesn't have an id, so we will assign one to it
                    child.setId(View.generateViewId());
                }

                // With widthPixels 1080 and a 20dp margin of 60px, each button gets (1080-60)/3 =
                // 340px, so three fit per row. At 300px or less the natural width is kept.
                int width = displayMetrics.widthPixels;
                if (width > 300) {
                    ((RadioButton) child).setWidth((width -
                            DensityUtils.dpToPx(20.0F)) / 3);
                }

                ((RadioButton) child).setOnCheckedChangeListener(childCheckListener);
            }

            // The delegate receives every event, including non-RadioButton children.
            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // Detaching the listener stops a removed button from changing the group's selection.
            if (parent == MyRadioGroup.this && child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(null);
            }

            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }

    public interface RadioCheckListener{
        void onCheckedChanged2(MyRadioGroup group, @IdRes int checkedId);
    }
}
