/*
 * Message tab page that inflates the message layout and, once its activity is created, sets the
 * screen title to the message label.
 */
package com.qc.student.ui.home.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.qc.student.R;

import foundation.base.fragment.BaseFragment;

public class MessageFragment extends BaseFragment{

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.fragment_message);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("消息");
    }
}
