package com.qc.student.ui.course;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qc.student.Booking;
import com.qc.student.Env;
import com.qc.student.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The two course lists that no route opens, started directly. */
@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

    private static Booking booking;

    @Before
    public void setUp() throws Exception {
        if (booking == null) {
            booking = Booking.create();
        }
    }

    @Test
    public void courseFragmentListsTheTeachersCourses() throws Exception {
        Booking.login(booking.teacher);
        CourseFragment fragment = Booking.host(new CourseFragment());
        RecyclerView list = Booking.list(fragment);
        Env.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(booking.bookedCourse, Booking.firstRow(list, R.id.txt_class_name));
    }

    @Test
    public void mineCourseFragmentShowsTheNoticeAndFindsBookableCourses() throws Exception {
        Booking.login(booking.student);
        MineCourseFragment fragment = Booking.host(new MineCourseFragment());
        ViewGroup marquee = (ViewGroup) fragment.getView().findViewById(R.id.marqueeView);
        RecyclerView list = Booking.list(fragment);
        Env.await(() -> marquee.getChildCount() > 0 && list.getAdapter().getItemCount() > 0);
        assertEquals("推广期间学生约课享受80%的平台补贴", ((TextView) marquee.getChildAt(0)).getText().toString());

        ((EditText) fragment.getView().findViewById(R.id.edt_keyword)).setText(booking.teacherName);
        fragment.getView().findViewById(R.id.iv_search).performClick();
        Env.await(() -> list.getAdapter().getItemCount() == 1
                && booking.freeCourse.equals(Booking.firstRow(list, R.id.txt_class_name)));
    }
}
