/*
 * Lets the user edit the description kept in the stored user record and shows how many of 280
 * characters remain. onCreate fills the editor and the counter from the stored descr. A
 * TextWatcher recomputes both length fields and the hint on every edit. goNext writes the text
 * back and finishes with RESULT_OK.
 */
package com.qc.student.ui.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.api.user.UserModel;

import foundation.base.activity.BaseActivity;
import foundation.util.StringUtil;
import foundation.widget.editext.ClearableEditText;

import org.droidparts.annotation.inject.InjectView;

/**
 * 修改个人介绍
 * **/
public class InputTeacherInfoActivity extends BaseActivity {
    @InjectView(id = R.id.edt_desc)
    private ClearableEditText mEdtDesc;
    @InjectView(id = R.id.input_hint_tv)
    private TextView inputHintTv;

    /**
     * textLength is the current text length and remainingLength is what is left of the
     * 280-character budget.
     */
    private int textLength;
    private int remainingLength;

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_input_teacher_info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("个人介绍");
        showBack();
        setRightTitle("确定");

        // A null or empty stored descr starts the editor blank and the counter at 280.
        UserModel user = AppContext.getInstance().getAppPref().getUserInfo();
        String desc = "";
        if (!StringUtil.isEmpty(user.descr)) {
            desc = user.descr;
        }
        mEdtDesc.setText(desc);

        textLength = desc.length();
        // For example, a 30-character description leaves 250; the value is not clamped at zero.
        remainingLength = 280 - textLength;

        inputHintTv.setText(getRemainingHint());
        mEdtDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the editor's full current text instead of using the change arguments, so
                // deletions and pastes update the count the same way as typing does.
                textLength = getDesc().length();
                remainingLength = 280 - textLength;
                inputHintTv.setText(getRemainingHint());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private String getDesc() {
        return mEdtDesc.getText().toString();
    }

    /**
     * Builds the label from remainingLength, so that field must be updated before this is called.
     */
    private String getRemainingHint() {
        return "剩余" + remainingLength + "个字";
    }

    @Override
    protected void goNext() {
        super.goNext();
        // Re-reads the stored user and changes only descr before saving, so the other fields keep
        // their stored values.
        UserModel user = AppContext.getInstance().getAppPref().getUserInfo();
        user.descr = getDesc();
        AppContext.getInstance().getAppPref().saveUserInfo(user);
        // The result carries no intent data; the new text is only available through the stored
        // user record.
        setResult(RESULT_OK);
        finish();
    }
}
