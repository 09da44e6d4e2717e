/*
 * Shows the current user's courses under the title 我的课程 with a back button, filling
 * content_container with a TeacherCourseFragment.
 */
package com.qc.student.ui.mine;

import android.os.Bundle;
import android.view.View;

import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.enums.SubscribeState;
import com.qc.student.ui.course.TeacherCourseFragment;
import com.qc.student.ui.subscrib.SubscribFragment;

import foundation.base.activity.BaseActivity;

import org.droidparts.annotation.inject.InjectBundleExtra;

/**
 * 我的预约信息
 */

public class MineSubscribeActivity extends BaseActivity {

    /**
     * Subscribe state passed in under the "data" key.
     */
    @InjectBundleExtra(key = "data")
    private SubscribeState subscribeState;

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_mine_subscribe);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的课程");
        showBack();
        // A SubscribFragment gets the incoming state under the same "data" key it arrived with.
        SubscribFragment subscribFragment = new SubscribFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", subscribeState);
        subscribFragment.setArguments(bundle);
        // Uses the id of the user cached in preferences, with 1 as the second argument.
        replaceFragment(R.id.content_container,TeacherCourseFragment.getTeacherCourseFragment(AppContext.getInstance().getAppPref().getUserInfo().id, 1));
    }
}
