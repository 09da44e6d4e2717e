/*
 * Builds a pager of seven student subscription lists, one per SubscribeStatus value. Each list is
 * a StudentSubscribeListFragment created from that status code, and its tab title is set when the
 * activity is created.
 */
package com.qc.student.ui.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.qc.student.enums.SubscribeStatus;

import foundation.base.fragment.BaseNavPagerFragment;

import java.util.ArrayList;

public class StudentSubscribeFragment extends BaseNavPagerFragment {

    private int type = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("我的约课");

        // Fragments and titles are built fresh each time and handed to the pager together.
        setPageAdapter(getFragments(),getTitles());

    }

    @Override
    protected String[] getTitles() {
        // The order must match getFragments: the title at index i labels the fragment at index
        // i.
        return new String[]{"待支付","已支付","上课中","已完成","退款中","已退款","已评价"};
    }


    @Override
    protected ArrayList<Fragment> getFragments() {


        // Each fragment receives only a status code through newInstance. The order they are added
        // here fixes the tab order, from 待支付 through 已评价.
        ArrayList<Fragment> list = new ArrayList<>();

        StudentSubscribeListFragment fragment1 = StudentSubscribeListFragment.newInstance(SubscribeStatus.待支付.getCode());
        StudentSubscribeListFragment fragment2 = StudentSubscribeListFragment.newInstance(SubscribeStatus.已支付.getCode());
        StudentSubscribeListFragment fragment3 = StudentSubscribeListFragment.newInstance(SubscribeStatus.上课中.getCode());
        StudentSubscribeListFragment fragment4 = StudentSubscribeListFragment.newInstance(SubscribeStatus.已完成.getCode());
        StudentSubscribeListFragment fragment5 = StudentSubscribeListFragment.newInstance(SubscribeStatus.退款中.getCode());
        StudentSubscribeListFragment fragment6 = StudentSubscribeListFragment.newInstance(SubscribeStatus.已退款.getCode());
        StudentSubscribeListFragment fragment7 = StudentSubscribeListFragment.newInstance(SubscribeStatus.已评价.getCode());

        list.add(fragment1);
        list.add(fragment2);
        list.add(fragment3);
        list.add(fragment4);
        list.add(fragment5);
        list.add(fragment6);
        list.add(fragment7);
        return list;
    }
}
