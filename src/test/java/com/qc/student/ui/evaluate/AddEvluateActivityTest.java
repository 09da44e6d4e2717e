/*
 * Reviews a finished order from page 3 of the bookings tab with four stars and text, then checks
 * the review everywhere it appears. The order moves to state 9, and a second review is refused
 * with code 400. The teacher's score in the teacher list becomes 4.0. The review also shows on the
 * teacher's home page and on the review screen of both the student and the teacher. assertReview
 * shares the row checks among these three screens, each with its own container and view ids.
 */
package com.qc.student.ui.evaluate;

import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.api.teacher.TeacherModel;
import com.qc.student.ui.course.StudentSubscribeListFragment;
import com.qc.student.ui.home.TeacherHomeActivity;

import foundation.util.JSONUtils;
import foundation.widget.StarBarView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddEvluateActivityTest {

    @Before
    public void setUp() throws Exception {
        Env.start();
    }

    /** The first review row (content, stars, name) a list fragment in the container shows. */
    private static void assertReview(FragmentActivity host, int container, int content, int stars, int name, String who) {
        View[] row = new View[1];
        // The fragment is looked up on every poll because it and its rows appear asynchronously;
        // row[0] keeps the matched row for the assertions after the wait.
        Env.await(() -> {
            RecyclerView list = (RecyclerView) host.getSupportFragmentManager().findFragmentById(container)
                    .getView().findViewById(R.id.recyclerview);
            // The wait also needs the content view, so it passes only once the first row is a
            // review row with that id.
            return list.getChildCount() > 0 && (row[0] = list.getChildAt(0)).findViewById(content) != null;
        });
        assertEquals("讲得很清楚", ((TextView) row[0].findViewById(content)).getText().toString());
        assertEquals(4f, ((StarBarView) row[0].findViewById(stars)).getStarRating(), 0f);
        assertEquals(who, ((TextView) row[0].findViewById(name)).getText().toString());
    }

    /** A finished order from the 已完成 page is reviewed with stars and text; the review shows everywhere. */
    @Test
    public void finishedOrderIsReviewed() throws Exception {
        String teacherName = "评价" + System.nanoTime();
        User teacher = teacher(teacherName);
        User student = student("小东");
        // The course started an hour ago and ends 1500 ms after creation; the 1600 ms sleep makes
        // it finished before the page loads.
        int order = student.paid(teacher.course("物理课", -HOUR, 1500));
        Thread.sleep(1600);
        student.signIn();

        StudentSubscribeListFragment finished = page(bookings(), 3);
        Env.await(() -> rows(list(finished)).size() == 1);
        rows(list(finished)).get(0).findViewById(R.id.txt_add_evaluate).performClick();
        Intent intent = shadowOf(finished.getActivity()).getNextStartedActivity();
        AddEvluateActivity add = Robolectric.buildActivity(AddEvluateActivity.class, intent).setup().get();
        StarBarView stars = (StarBarView) add.findViewById(R.id.teacher_starbar);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at 73% of the bar's width sets the rating; the next line pins that
        // point to 4 stars.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, stars.getWidth() * 0.73f, 5, 0));
        assertEquals(4f, stars.getStarRating(), 0f);
        ((EditText) add.findViewById(R.id.ed_content_evaluate)).setText("讲得很清楚");
        add.findViewById(R.id.btn_submit_evaluate).performClick();
        Env.await(add::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(order, student.orders(9).getJSONObject(0).getInt("subscribeId"));
        // Once reviewed, the order leaves the finished page.
        Env.await(() -> rows(list(finished)).isEmpty());
        // reviewed once only
        assertEquals(400, Env.post("/rest/assess/assessCourse?ACCESS_TOKEN=" + student.token,
                new JSONObject().put("subscribeId", order).put("starLever", 1).put("content", "")).getInt("code"));

        // The teacher list is searched by the unique name so that row 0 is this teacher.
        JSONObject row = student.rest("user/getTeacherList",
                new JSONObject().put("page", 1).put("pageSize", 10).put("name", teacherName))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
        // The single 4-star review sets the teacher's score to 4.0.
        assertEquals(4.0, row.getDouble("score"), 0);
        TeacherHomeActivity home = Robolectric.buildActivity(TeacherHomeActivity.class,
                new Intent().putExtra("data", JSONUtils.getObject(row, TeacherModel.class))).setup().get();
        // The evaluate tab shows the teacher's reviews in content_layout, with the student's name.
        home.findViewById(R.id.radio_evaluate).performClick();
        assertReview(home, R.id.content_layout, R.id.txt_teacher_evaluate_content, R.id.teacher_starbar,
                R.id.txt_teacher_user_name, "小东");

        // On the student's own review screen, the row uses the student ids and shows the teacher's
        // name.
        EvaluateActivity mine = Robolectric.buildActivity(EvaluateActivity.class).setup().get();
        assertReview(mine, R.id.layout_content, R.id.txt_evaluate_student_content, R.id.student_starbar,
                R.id.txt_student_user_name, teacherName);
        // Signed in as the teacher, the same screen shows the review under the teacher ids with
        // the student's name.
        teacher.signIn();
        assertReview(Robolectric.buildActivity(EvaluateActivity.class).setup().get(), R.id.layout_content,
                R.id.txt_teacher_evaluate_content, R.id.teacher_starbar, R.id.txt_teacher_user_name, "小东");
    }
}
