package com.qc.student.ui.mine.withdraw;

import android.support.v7.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.qc.student.Env;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TeacherWithSubscribTest {

    /**
     * Its one request is user/getUser, read as a "list" that the user object does not hold: the
     * answer arrives and the divided list stays empty.
     */
    @Test
    public void loadsTheUserAndShowsNoRows() throws Exception {
        User teacher = teacher("师");
        // One unbooked and one booked course, so the empty list is not for want of data.
        teacher.course("语文", 24 * HOUR, 26 * HOUR);
        student("生").book(teacher.course("数学", 24 * HOUR, 26 * HOUR), 1);
        teacher.signIn();
        RecyclerView list = list(host(TeacherWithSubscrib.newInstance(null)));
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // No running or queued calls on OkGo's dispatcher means the request has been answered.
        Env.await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        assertEquals(1, list.getItemDecorationCount());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
