/*
 * Steps the publish-course form through each check in the order it runs. Each fill clears one
 * error toast so that the next check shows. A form whose start equals its end then passes the form
 * and is refused by the server. ZONE holds the default time zone from class loading, and tearDown
 * restores it, so a default changed during a test does not carry into others.
 */
package com.qc.student.ui.course;

import com.qc.student.Env;
import com.qc.student.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertFalse;

/** 发布课程表单自己的检查, 以及服务器拒绝时的提示 */
@RunWith(RobolectricTestRunner.class)
public class PublishCourseActivityTest {

    private static final TimeZone ZONE = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        Env.start();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(ZONE);
    }

    @Test
    public void formChecksNameTimesAndClassInOrder() throws Exception {
        teacher("王老师").signIn();
        morning();
        PublishCourseActivity activity = Robolectric.buildActivity(PublishCourseActivity.class).setup().get();
        says(activity, R.id.bt_publish, "请输入课程名");
        type(activity, R.id.edt_course_name, "英语");
        says(activity, R.id.bt_publish, "请选择开始时间");
        pickHour(activity, R.id.txt_start_time, 8);
        // Hour 8 is rejected as earlier than now; hour 15 is then accepted.
        says(activity, R.id.bt_publish, "开始时间不能小于当前时间");
        pickHour(activity, R.id.txt_start_time, 15);
        says(activity, R.id.bt_publish, "请选择结束时间");
        pickHour(activity, R.id.txt_end_time, 13);
        // An end at 13 before a start at 15 is refused; an end equal to the start at 15 passes
        // this check.
        says(activity, R.id.bt_publish, "结束时间不能小于开始时间");
        pickHour(activity, R.id.txt_end_time, 15);
        says(activity, R.id.bt_publish, "请输入年级");

        // 开始等于结束时表单放行, 由服务器拒绝
        type(activity, R.id.edt_class, "高一");
        activity.findViewById(R.id.bt_publish).performClick();
        Env.await(() -> "结束时间必须晚于开始时间".equals(ShadowToast.getTextOfLatestToast()));
        // A server refusal keeps the form open.
        assertFalse(activity.isFinishing());
    }
}
