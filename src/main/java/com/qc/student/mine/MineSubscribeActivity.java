/*
 * Hosts a new SubscribFragment in the layout's content_container, under a titled bar with a back
 * button. All page content comes from that fragment.
 */
package com.qc.student.mine;

import android.os.Bundle;
import android.view.View;

import com.qc.student.R;
import com.qc.student.subscrib.SubscribFragment;

import foundation.base.activity.BaseActivity;

public class MineSubscribeActivity extends BaseActivity {
    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_mine_subscribe);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("\u6211\u7684\u9884\u7ea6");
        showBack();
        replaceFragment(R.id.content_container, new SubscribFragment());
    }
}
