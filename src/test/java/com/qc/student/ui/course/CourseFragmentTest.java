/*
 * Hosts CourseFragment and MineCourseFragment directly through the fixture host and checks what
 * each lists. setUp keeps its data in static fields and builds it only once, so both tests share
 * one teacher with a unique name, one course nobody booked, and one course the student booked with
 * payType 1. The teacher's view must list both courses, while the student's search by that
 * teacher's name must find only the free one.
 */
package com.qc.student.ui.course;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qc.student.Env;
import com.qc.student.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;

/** The two course lists that no route opens, started directly. */
@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

    private static User teacher, student;
    private static String name;

    /** An approved teacher with a free course and one the student booked. */
    @Before
    public void setUp() throws Exception {
        // The null check builds the data only on the first setUp; later tests reuse the same
        // users, so no duplicate courses change the counts.
        if (teacher == null) {
            // A unique name lets the student's search match only this teacher.
            name = "师" + System.nanoTime();
            teacher = teacher(name);
            teacher.course("语文", 24 * HOUR, 26 * HOUR);
            student = student("生");
            student.book(teacher.course("数学", 24 * HOUR, 26 * HOUR), 1);
        }
    }

    @Test
    public void courseFragmentListsTheTeachersCourses() throws Exception {
        teacher.signIn();
        RecyclerView list = list(host(new CourseFragment()));
        // Both courses show, and the booked 数学 course comes first.
        Env.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("数学", texts(list, R.id.txt_class_name).get(0));
    }

    @Test
    public void mineCourseFragmentShowsTheNoticeAndFindsBookableCourses() throws Exception {
        student.signIn();
        MineCourseFragment fragment = host(new MineCourseFragment());
        ViewGroup marquee = (ViewGroup) fragment.getView().findViewById(R.id.marqueeView);
        RecyclerView list = list(fragment);
        // The marquee notice and the list load separately, so the test waits for both.
        Env.await(() -> marquee.getChildCount() > 0 && list.getAdapter().getItemCount() > 0);
        assertEquals("推广期间学生约课享受80%的平台补贴", ((TextView) marquee.getChildAt(0)).getText().toString());

        ((EditText) fragment.getView().findViewById(R.id.edt_keyword)).setText(name);
        fragment.getView().findViewById(R.id.iv_search).performClick();
        // The search by the teacher's name leaves one row, the unbooked 语文 course; the booked 数学
        // course is not offered.
        Env.await(() -> list.getAdapter().getItemCount() == 1
                && "语文".equals(texts(list, R.id.txt_class_name).get(0)));
    }
}
