package com.qc.student.ui.mine;

import android.support.v7.widget.RecyclerView;

import com.qc.student.Booking;
import com.qc.student.Env;
import com.qc.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MineSubscribeActivityTest {

    @Test
    public void listsTheTeachersBookedCourses() throws Exception {
        Booking booking = Booking.create();
        Booking.login(booking.teacher);
        MineSubscribeActivity activity = Robolectric.buildActivity(MineSubscribeActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        Env.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(booking.bookedCourse, Booking.firstRow(list, R.id.txt_class_name));
    }
}
