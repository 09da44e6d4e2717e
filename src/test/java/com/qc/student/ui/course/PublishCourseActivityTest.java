package com.qc.student.ui.course;

import android.widget.EditText;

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

import static com.qc.student.ui.main.TeacherMainActivityTest.morning;
import static com.qc.student.ui.main.TeacherMainActivityTest.pick;
import static com.qc.student.ui.main.TeacherMainActivityTest.signIn;
import static com.qc.student.ui.main.TeacherMainActivityTest.teacher;
import static org.junit.Assert.assertEquals;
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

    private void publishSays(PublishCourseActivity activity, String toast) {
        activity.findViewById(R.id.bt_publish).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formChecksNameTimesAndClassInOrder() throws Exception {
        signIn(teacher(2));
        morning();
        PublishCourseActivity activity = Robolectric.buildActivity(PublishCourseActivity.class).setup().get();
        publishSays(activity, "请输入课程名");
        ((EditText) activity.findViewById(R.id.edt_course_name)).setText("英语");
        publishSays(activity, "请选择开始时间");
        pick(activity, R.id.txt_start_time, 8);
        publishSays(activity, "开始时间不能小于当前时间");
        pick(activity, R.id.txt_start_time, 15);
        publishSays(activity, "请选择结束时间");
        pick(activity, R.id.txt_end_time, 13);
        publishSays(activity, "结束时间不能小于开始时间");
        pick(activity, R.id.txt_end_time, 15);
        publishSays(activity, "请输入年级");

        // 开始等于结束时表单放行, 由服务器拒绝
        ((EditText) activity.findViewById(R.id.edt_class)).setText("高一");
        activity.findViewById(R.id.bt_publish).performClick();
        Env.await(() -> "结束时间必须晚于开始时间".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
