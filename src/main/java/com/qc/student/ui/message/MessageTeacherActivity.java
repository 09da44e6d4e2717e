/*
 * Hosts MessageFragment in content_layout and passes it the MessageType injected from the "data"
 * extra, which decides whether the fragment shows notices, user messages or its untyped variant.
 */
package com.qc.student.ui.message;

import android.os.Bundle;
import android.view.View;

import com.qc.student.R;
import com.qc.student.enums.MessageType;

import foundation.base.activity.BaseActivity;

import org.droidparts.annotation.inject.InjectBundleExtra;

public class MessageTeacherActivity extends BaseActivity {
    /**
     * The value is forwarded unchanged to getMessageFragment.
     */
    @InjectBundleExtra(key = "data")
    private MessageType messageType;

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_message_teacher);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replaceFragment(R.id.content_layout, MessageFragment.getMessageFragment(messageType));
    }
}
