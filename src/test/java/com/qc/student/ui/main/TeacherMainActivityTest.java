/*
 * Covers the teacher main screen, mainly the publish tab button, which responds according to
 * review state. A pending applicant gets a wait toast, a checked one reaches the publish form, and
 * a rejected one is sent back to the teacher info form. The first test carries one course from
 * that form through the course tab to a student's view of the teacher page, so its steps must run
 * in order. The last test checks the status bar colour for each tab. The default time zone is
 * saved when the class loads and restored after every test.
 */
package com.qc.student.ui.main;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.api.teacher.TeacherModel;
import com.qc.student.enums.UserIdentify;
import com.qc.student.ui.auth.AddTeacherInfoFragment;
import com.qc.student.ui.auth.AddUserInfoActivity;
import com.qc.student.ui.course.PublishCourseActivity;
import com.qc.student.ui.home.TeacherHomeActivity;

import foundation.widget.view.MarqueeView;

import java.util.Arrays;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 老师主界面: 发布按钮按审核状态分流, 课程 tab, 我的 tab 的状态栏颜色 */
@RunWith(RobolectricTestRunner.class)
public class TeacherMainActivityTest {

    /**
     * Read once at class load, before any test can change the default.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        Env.start();
    }

    @After
    public void tearDown() {
        // Restores the default so that a change one test makes does not carry into later tests.
        TimeZone.setDefault(ZONE);
    }

    @Test
    public void pendingTeacherWaitsThenPublishes() throws Exception {
        User t = applicant("王老师");
        Intent next = next(logIn(t.phone, PWD));
        assertEquals(TeacherMainActivity.class.getName(), next.getComponent().getClassName());
        TeacherMainActivity main = Robolectric.buildActivity(TeacherMainActivity.class, next).setup().get();
        MarqueeView marquee = main.findViewById(R.id.marqueeView);
        // Two notices in the marquee show that the screen's notice load has finished.
        Env.await(() -> marquee.getChildCount() == 2);
        assertEquals("欢迎使用，找到身边的好老师。", ((TextView) marquee.getChildAt(0)).getText().toString());

        main.findViewById(R.id.tab_post_icon).performClick();
        Env.await(() -> "请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        // The button stays enabled after the wait toast, so it can be tapped again once the state
        // changes.
        assertTrue(main.findViewById(R.id.tab_post_icon).isEnabled());

        // check(2) changes the applicant's review state on the server, and the very next tap
        // reaches the publish form without a wait.
        t.check(2);
        main.findViewById(R.id.tab_post_icon).performClick();
        next = next(main);
        assertEquals(PublishCourseActivity.class.getName(), next.getComponent().getClassName());

        morning();
        PublishCourseActivity publish = Robolectric.buildActivity(PublishCourseActivity.class, next).setup().get();
        type(publish, R.id.edt_course_name, "数学提高");
        type(publish, R.id.edt_class, "初二");
        pickHour(publish, R.id.txt_start_time, 12);
        pickHour(publish, R.id.txt_end_time, 14);
        // Only the first three characters, the hour and colon, are compared, so the minutes do not
        // matter.
        assertEquals("12:", ((TextView) publish.findViewById(R.id.txt_start_time)).getText().toString().substring(0, 3));
        publish.findViewById(R.id.bt_publish).performClick();
        Env.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()) && publish.isFinishing());

        // 课程 tab 收到 "update_course_list" 后重新加载
        RecyclerView list = main.findViewById(R.id.recyclerview);
        Env.await(() -> Arrays.asList("数学提高").equals(texts(list, R.id.txt_class_name)));
        // Picking 12 and 14 gives a length of 14 − 12 = 2, shown as 2h.
        assertEquals(Arrays.asList("2h"), texts(list, R.id.txt_time_length));

        // 学生打开这位老师的主页
        user().signIn();
        TeacherModel model = new TeacherModel();
        model.id = t.id;
        model.name = "王老师";
        TeacherHomeActivity home = Robolectric.buildActivity(TeacherHomeActivity.class,
                new Intent().putExtra("data", model)).setup().get();
        RecyclerView courses = home.findViewById(R.id.recyclerview);
        Env.await(() -> Arrays.asList("数学提高").equals(texts(courses, R.id.txt_class_name)));
    }

    @Test
    public void rejectedTeacherIsSentBackToTheTeacherForm() throws Exception {
        // check(3) puts the applicant in the state the screen reports as a failed review, before
        // signing in.
        applicant("王老师").check(3).signIn();
        TeacherMainActivity main = Robolectric.buildActivity(TeacherMainActivity.class).setup().get();
        main.findViewById(R.id.tab_post_icon).performClick();
        Intent next = next(main);
        assertEquals("审核失败，请重新提交", ShadowToast.getTextOfLatestToast());
        assertEquals(AddUserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UserIdentify.TEACHER, next.getSerializableExtra("Identify"));
        AddUserInfoActivity form = Robolectric.buildActivity(AddUserInfoActivity.class, next).setup().get();
        // The form opens on AddTeacherInfoFragment, matching the TEACHER extra it was given.
        assertTrue(form.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof AddTeacherInfoFragment);
    }

    @Test
    public void mineTabGetsTheAppColourAndCourseTabWhite() throws Exception {
        teacher("王老师").signIn();
        TeacherMainActivity main = Robolectric.buildActivity(TeacherMainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.mainTabBar);
        // Tabs are tapped in the order 2, 1, 0, so each colour is checked after moving from
        // another tab.
        tabs.getChildAt(2).performClick();
        assertEquals(ContextCompat.getColor(main, R.color.app_style_color), main.getWindow().getStatusBarColor());
        tabs.getChildAt(1).performClick();
        assertEquals(ContextCompat.getColor(main, R.color.app_style_color), main.getWindow().getStatusBarColor());
        tabs.getChildAt(0).performClick();
        assertEquals(ContextCompat.getColor(main, R.color.white), main.getWindow().getStatusBarColor());
    }
}
