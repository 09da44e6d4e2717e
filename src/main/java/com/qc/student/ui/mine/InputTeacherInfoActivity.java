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
    /**
     * Edits the user's self-introduction and stores it in the locally saved user info when
     * confirmed.
     */
    @InjectView(id = R.id.edt_desc)
    private ClearableEditText mEdtDesc;
    @InjectView(id = R.id.input_hint_tv)
    private TextView inputHintTv;

    /**
     * startLength is the current text length and alsoLength is what is left of the 280-character
     * budget.
     */
    private int startLength;
    private int alsoLength;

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

        // The user info here is never null-checked, so a saved user must already exist.
        UserModel user = AppContext.getInstance().getAppPref().getUserInfo();
        String desc = "";
        if (!StringUtil.isEmpty(user.descr)) {
            desc = user.descr;
        }
        mEdtDesc.setText(desc);

        startLength = desc.length();
        // A 30-character description leaves 250; a text longer than 280 gives a negative count,
        // since nothing here caps the input.
        alsoLength = 280 - startLength;

        inputHintTv.setText(getAlsoLength());
        mEdtDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is taken from the whole text after every change, not from the change
                // itself, so paste and clear stay correct.
                startLength = getDesc().length();
                alsoLength = 280 - startLength;
                inputHintTv.setText(getAlsoLength());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private String getDesc() {
        String desc = mEdtDesc.getText().toString();
        return desc;
    }

    private String getAlsoLength() {
        String modify = "剩余" + alsoLength + "个字";

        return modify;
    }

    /**
     * Saves only to local preferences; RESULT_OK tells the caller to reread the description.
     */
    @Override
    protected void goNext() {
        super.goNext();
        UserModel user = AppContext.getInstance().getAppPref().getUserInfo();
        user.descr = getDesc();
        AppContext.getInstance().getAppPref().saveUserInfo(user);
        setResult(RESULT_OK);
        finish();
    }
}
