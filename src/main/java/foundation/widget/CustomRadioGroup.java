/*
 * Keeps at most one RadioButton checked among the RadioButtons found at any depth under this
 * layout when it is inflated. Each of those buttons gets the shared child listener. When a button
 * turns on, the listener records its id through setCheckedId, which unchecks the previously
 * checked button and notifies the group listener. A protect flag stops that programmatic uncheck
 * from re-entering the child listener.
 */
package foundation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：和 RadioGroup 一样只保持一个 RadioButton 选中，但 RadioButton 可以嵌套在任意层级的子布局里
 */
public class CustomRadioGroup extends LinearLayout {

    /**
     * Id of the checked button, or View.NO_ID when none has been checked yet.
     */
    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored; only a button turning on drives the group's state.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the XML children exist, so only buttons present at inflate time are bound.
        bindRadioButtons(this);
    }

    private void bindRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(mChildListener);
            // A button checked in XML is recorded; with two such buttons the later one wins and
            // the earlier one is unchecked.
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindRadioButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * 选中指定 id 的 RadioButton
     */
    public void check(int id) {
        // Re-checking the current id does nothing, and an id that is not a RadioButton descendant
        // is ignored.
        if (id == mCheckedId) {
            return;
        }
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            // 触发 mChildListener，由它取消其他按钮并通知
            ((RadioButton) view).setChecked(true);
        }
    }

    private void setCheckedId(int id) {
        int oldId = mCheckedId;
        mCheckedId = id;
        // Skips the uncheck when nothing was checked before or when the same button fired again.
        if (oldId != View.NO_ID && oldId != id) {
            View old = findViewById(oldId);
            if (old instanceof RadioButton) {
                // Set around setChecked(false) so the child listener returns early while the old
                // button turns off.
                mProtectFromCheckedChange = true;
                ((RadioButton) old).setChecked(false);
                mProtectFromCheckedChange = false;
            }
        }
        // The group listener hears only real changes, for example id A to id B, and not a repeat
        // of A.
        if (mOnCheckedChangeListener != null && oldId != id) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomRadioGroup group, int checkedId);
    }
}
