/*
 * A Robolectric test for SubscribFragment opened with SubscribeState.SUBSCRIBE under the "data"
 * argument. A teacher creates two courses, and the signed-in student books only the "数学" one. The
 * test checks that the list shows that course.
 */
package com.qc.student.ui.subscrib;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.enums.SubscribeState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SubscribFragmentTest {

    @Test
    public void listsTheStudentsBookings() throws Exception {
        User teacher = teacher("师"), student = student("生");
        teacher.course("语文", 24 * HOUR, 26 * HOUR);
        student.book(teacher.course("数学", 24 * HOUR, 26 * HOUR), 1);
        student.signIn();
        SubscribFragment fragment = new SubscribFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", SubscribeState.SUBSCRIBE);
        fragment.setArguments(args);
        RecyclerView list = list(host(fragment));
        // The list is polled rather than read at once. A count of exactly 1 also shows that the
        // teacher's unbooked "语文" course was left out.
        Env.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("数学", texts(list, R.id.txt_class_name).get(0));
    }
}
