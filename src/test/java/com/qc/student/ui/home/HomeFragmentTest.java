/*
 * Drives the student home tab's teacher search through Robolectric. Each test signs in a student,
 * finds the fragment tagged 首页, searches for teachers whose names share a fresh keyword, and
 * checks the list for paging, pull-to-refresh and the empty state. setUp waits until the first
 * load has put rows in the list, so that load has ended before any search starts. The fields hold
 * views of that one fragment and are used by both tests.
 */
package com.qc.student.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.ui.main.StudentMainActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private View home;
    private RecyclerView list;
    private RefreshLayout refresh;

    @Before
    public void setUp() throws Exception {
        Env.start();
        student("搜索学生").signIn();
        StudentMainActivity main = Robolectric.buildActivity(StudentMainActivity.class).setup().get();
        home = main.getSupportFragmentManager().findFragmentByTag("首页").getView();
        list = home.findViewById(R.id.recyclerview);
        refresh = (RefreshLayout) home.findViewById(R.id.refresh_layout);
        Env.await(() -> list.getAdapter().getItemCount() > 0);
    }

    /**
     * The base-36 nanoTime suffix makes the keyword differ on each call, so teachers made by other
     * tests or runs do not match the search.
     */
    private static String keyword() {
        return "老师" + Long.toString(System.nanoTime(), 36);
    }

    @Test
    public void pullToRefreshAndLoadMorePageTheTeachers() throws Exception {
        String key = keyword();
        // Eleven teachers, key+a to key+k, is one more than the ten rows the first page shows, so
        // the second page holds exactly one.
        for (int i = 0; i < 11; i++) {
            teacher(key + (char) ('a' + i));
        }
        ((EditText) home.findViewById(R.id.edt_keyword)).setText(key);
        home.findViewById(R.id.iv_search).performClick();
        Env.await(() -> list.getAdapter().getItemCount() == 10
                && texts(list, R.id.txt_teacher_name).get(0).equals(key + "a"));

        // autoLoadmore returning true means a load was started, and the eleventh row, key+k, is
        // appended after the first ten.
        assertTrue(refresh.autoLoadmore());
        Env.await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(key + "k", texts(list, R.id.txt_teacher_name).get(10));
        // 不足一页：不再加载更多
        assertFalse(refresh.autoLoadmore());

        // 下拉刷新回到第一页，替换而不是追加，之后又能加载更多
        assertTrue(refresh.autoRefresh());
        Env.await(() -> !refresh.isRefreshing());
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(key + "a", texts(list, R.id.txt_teacher_name).get(0));
        assertTrue(refresh.autoLoadmore());
    }

    @Test
    public void keywordListsOnlyApprovedTeachersOrTheEmptyState() throws Exception {
        String key = keyword();
        User pending = applicant(key);
        EditText keyword = home.findViewById(R.id.edt_keyword);
        keyword.setText(key);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // One row with no teacher name is the empty-state view, because the only matching user is
        // still an applicant.
        Env.await(() -> list.getAdapter().getItemCount() == 1 && texts(list, R.id.txt_teacher_name).isEmpty());
        assertEquals("暂无课程", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());

        // check(2) changes the applicant's state on the server. The refresh then re-runs the same
        // keyword, and the single name shown proves the teacher now qualifies.
        pending.check(2);
        refresh.autoRefresh();
        Env.await(() -> Arrays.asList(key).equals(texts(list, R.id.txt_teacher_name)));
    }
}
