/*
 * Edits the stored personal description. onCreate fills the text field from the cached user info
 * in the app preferences. The confirm action, handled in goNext, writes the field's text back into
 * that cached record, saves it, returns RESULT_OK and closes the screen.
 */
package com.qc.student.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.api.user.UserModel;

import foundation.base.activity.BaseActivity;
import foundation.util.StringUtil;

import org.droidparts.annotation.inject.InjectView;

public class InputTeacherInfoActivity extends BaseActivity {


    @InjectView(id = R.id.edt_desc)
    private EditText mEdtDesc;

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_input_teacher_info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("\u4e2a\u4eba\u4ecb\u7ecd");
        showBack();
        setRightTitle("\u786e\u5b9a");
        UserModel userInfo = AppContext.getInstance().getAppPref().getUserInfo();
        String desc = "";
        // A null or empty description is shown as an empty field.
        if (!StringUtil.isEmpty(userInfo.userDescr)) {
            desc = userInfo.userDescr;
        }
        mEdtDesc.setText(desc);
    }


    private String getDesc() {
        return mEdtDesc.getText().toString();
    }

    @Override
    protected void goNext() {
        super.goNext();
        UserModel userInfo = AppContext.getInstance().getAppPref().getUserInfo();
        // Only the locally cached profile changes; this activity makes no server request.
        userInfo.userDescr = getDesc();
        AppContext.getInstance().getAppPref().saveUserInfo(userInfo);
        setResult(Activity.RESULT_OK);
        finish();
    }


}
