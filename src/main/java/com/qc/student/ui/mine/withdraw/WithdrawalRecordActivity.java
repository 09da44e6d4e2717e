/*
 * Pager screen for withdrawal records, with three tabs for pending, successful and failed
 * withdrawals. Each tab is a WithDrawRecordFragment built with the matching CashState, and the
 * pager pairs titles with fragments by index.
 */
package com.qc.student.ui.mine.withdraw;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.qc.student.enums.CashState;

import foundation.base.activity.BaseNavPagerActivity;

import java.util.ArrayList;

public class WithdrawalRecordActivity extends BaseNavPagerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提现记录");
        showBack();
    }

    @Override
    protected String[] getTitles() {
        // The title order must match the fragment order in getFragments; the tab "提现成功" shows the
        // 审核成功 state.
        return new String[]{"待审核", "提现成功",
                "提现失败"};
    }

    @Override
    protected ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();

        // One tab for each state, 待审核, 审核成功 and 审核失败, in the order of the titles.
        WithDrawRecordFragment waitFragment =
                WithDrawRecordFragment.getWithDrawRecordFragment(
                        CashState
                                .待审核);

        WithDrawRecordFragment successFragment =
                WithDrawRecordFragment.getWithDrawRecordFragment(
                        CashState
                                .审核成功);

        WithDrawRecordFragment failFragment =
                WithDrawRecordFragment.getWithDrawRecordFragment(CashState
                        .审核失败);

        // Adding the fragments in this order keeps each fragment under its own title.
        fragments.add(waitFragment);
        fragments.add(successFragment);
        fragments.add(failFragment);
        return fragments;
    }
}
