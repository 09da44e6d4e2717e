package com.qc.student.ui.subscrib;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.qc.student.Booking;
import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.enums.SubscribeState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SubscribFragmentTest {

    @Test
    public void listsTheStudentsBookings() throws Exception {
        Booking booking = Booking.create();
        Booking.login(booking.student);
        SubscribFragment fragment = new SubscribFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", SubscribeState.SUBSCRIBE);
        fragment.setArguments(args);
        RecyclerView list = Booking.list(Booking.host(fragment));
        Env.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(booking.bookedCourse, Booking.firstRow(list, R.id.txt_class_name));
    }
}
