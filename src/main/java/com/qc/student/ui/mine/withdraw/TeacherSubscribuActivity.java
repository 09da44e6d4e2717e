/*
 * Pager screen that lists the user's bookings in five tabs. Each tab is a
 * TeacherSubscribeListFragment created with one SubscribeStatus code. The base pager pairs titles
 * and fragments by index.
 */
package com.qc.student.ui.mine.withdraw;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.qc.student.enums.SubscribeStatus;
import com.qc.student.ui.course.TeacherSubscribeListFragment;

import foundation.base.activity.BaseNavPagerActivity;

import java.util.ArrayList;

public class TeacherSubscribuActivity extends BaseNavPagerActivity
{


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("我的预约");
        showBack();
    }

    @Override
    protected String[] getTitles()
    {
        // Titles are matched to getFragments by index, so both lists must keep the same order
        // and length.
        return new String[]{"待上课", "上课中",
                "已完成","待退款","已退款"};
    }

    @Override
    protected ArrayList<Fragment> getFragments()
    {
        // Tab titles do not match the enum names one to one: 已支付 is shown as 待上课 and 退款中 as 待退款.
        ArrayList<Fragment> fragments = new ArrayList<>();

        TeacherSubscribeListFragment fragment =
                TeacherSubscribeListFragment.newInstance(SubscribeStatus.已支付.getCode());

        TeacherSubscribeListFragment fragment1 =
                TeacherSubscribeListFragment.newInstance(SubscribeStatus
                        .上课中.getCode());

        TeacherSubscribeListFragment fragment2 =
                TeacherSubscribeListFragment.newInstance(SubscribeStatus
                        .已完成.getCode());

        TeacherSubscribeListFragment fragment3 =
                TeacherSubscribeListFragment.newInstance(SubscribeStatus.退款中.getCode());

        TeacherSubscribeListFragment fragment4 =
                TeacherSubscribeListFragment.newInstance(SubscribeStatus
                        .已退款.getCode());
        // Insertion order sets the tab order and must follow getTitles.
        fragments.add(fragment);
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        return fragments;
    }
}
