/*
 * Checks that the teacher's booking list shows only booked courses. The teacher publishes two
 * courses, one student books just the second, and MineSubscribeActivity must list one row named
 * 数学.
 */
package com.qc.student.ui.mine;

import android.support.v7.widget.RecyclerView;

import com.qc.student.Env;
import com.qc.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MineSubscribeActivityTest {

    @Test
    public void listsTheTeachersBookedCourses() throws Exception {
        User teacher = teacher("师");
        // This unbooked 语文 course must not appear in the list.
        teacher.course("语文", 24 * HOUR, 26 * HOUR);
        student("生").book(teacher.course("数学", 24 * HOUR, 26 * HOUR), 1);
        teacher.signIn();
        MineSubscribeActivity activity = Robolectric.buildActivity(MineSubscribeActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // The list loads asynchronously, so the test waits until the adapter holds exactly one
        // item.
        Env.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("数学", texts(list, R.id.txt_class_name).get(0));
    }
}
