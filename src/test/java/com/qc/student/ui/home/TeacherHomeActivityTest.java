/*
 * Follows a student from a keyword search on the home tab to one teacher's page and checks what
 * that page shows. This covers the profile header, the courses still open for booking with their
 * distance from the device, the intent a course tap starts, and the reviews tab. Fixtures create
 * the teacher, two courses and a paid, finished and reviewed booking before the student signs in.
 * A simulated GPS fix is fed in before the main screen is built, so the distance can be worked
 * out.
 */
package com.qc.student.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.view.View;

import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.api.course.CourseModel;
import com.qc.student.enums.SubscribeState;
import com.qc.student.ui.course.CourseDetailActivity;
import com.qc.student.ui.main.StudentMainActivity;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherHomeActivityTest {

    @Before
    public void setUp() throws Exception {
        Env.start();
    }

    @Test
    public void teacherPageShowsOpenCoursesWithDistanceAndReviews() throws Exception {
        // The base-36 nanoTime suffix keeps the name unique, so the search returns this teacher
        // alone.
        String name = "主页老师" + Long.toString(System.nanoTime(), 36);
        User teacher = teacher(name);
        // The descr posted here is the text txt_content must show on the page.
        teacher.rest("user/perfectTeacher", new JSONObject().put("descr", "十年教龄"));
        teacher.course("数学", HOUR, 2 * HOUR, 39.9, 116.5);
        // 一门已被预约、已上完并被评价的课，不再出现在可预约的课程里
        User student = student("评价学生");
        // paid returns the booking id, which the assessment below sends as subscribeId.
        int order = student.paid(teacher.course("语文", -HOUR, 1500, 39.9, 116.5));
        // Sleeping 1600 ms outlasts the 1500 given as this course's length, so the review is
        // posted after the course is over.
        Thread.sleep(1600);
        student.rest("assess/assessCourse", new JSONObject().put("subscribeId", order).put("starLever", 4.5)
                .put("content", "讲得清楚"));

        // 设备位置 (39.9, 116.4)，课程在 (39.9, 116.5)：约 8.5 千米
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Worked distance: at latitude 39.9, 0.1 degree of longitude is about 111.3 km × cos 39.9
        // (0.767) × 0.1, or 8.5 km. The list is expected to show only the whole kilometres, 8.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        student.signIn();
        StudentMainActivity main = Robolectric.buildActivity(StudentMainActivity.class).setup().get();
        RecyclerView teachers = main.findViewById(R.id.recyclerview);
        Env.await(() -> teachers.getChildCount() > 0); // the first load ends before the search
        ((EditText) main.findViewById(R.id.edt_keyword)).setText(name);
        main.findViewById(R.id.iv_search).performClick();
        Env.await(() -> Arrays.asList(name).equals(texts(teachers, R.id.txt_teacher_name)));
        teachers.getChildAt(0).performClick();

        // getNextStartedActivity takes the intent the row tap started. Building
        // TeacherHomeActivity from it gives the page the extras the home list put there.
        Intent open = shadowOf(main).getNextStartedActivity();
        TeacherHomeActivity page = Robolectric.buildActivity(TeacherHomeActivity.class, open).setup().get();
        View shown = page.getWindow().getDecorView();
        assertEquals(name, text(shown, R.id.txt_teacher_name));
        assertEquals("初级教师", text(shown, R.id.txt_teacher_class));
        // 4.5 is the starLever of the only review, so the score reflects that review alone.
        assertEquals("4.5", text(shown, R.id.txt_teacher_score));
        assertEquals("￥100.00", text(shown, R.id.txt_teacher_price));
        assertEquals("十年教龄", text(shown, R.id.txt_content));
        RecyclerView courses = page.findViewById(R.id.recyclerview);
        Env.await(() -> courses.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("数学"), texts(courses, R.id.txt_class_name));
        assertEquals(Collections.singletonList("8千米"), texts(courses, R.id.txt_distance));

        courses.getChildAt(0).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("数学", ((CourseModel) detail.getSerializableExtra("data")).name);
        // data carries the tapped course, and data1 carries the booking state the detail screen
        // opens with.
        assertEquals(SubscribeState.SUBSCRIBE, detail.getSerializableExtra("data1"));

        // Checking the evaluate radio turns the same recyclerview into the review list, so it is
        // looked up again. The reviewer named is the student who posted.
        page.findViewById(R.id.radio_evaluate).performClick();
        Env.await(() -> Arrays.asList("讲得清楚").equals(texts(
                (RecyclerView) page.findViewById(R.id.recyclerview), R.id.txt_teacher_evaluate_content)));
        assertEquals(Arrays.asList("评价学生"), texts(page.findViewById(R.id.recyclerview), R.id.txt_teacher_user_name));
    }
}
