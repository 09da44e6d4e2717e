/*
 * Tests the student's message list and the notice list. Payment messages appear newest first in
 * the tab at index 1 tagged 消息, and that tab stays shown after the activity is recreated. The
 * notice strip on home opens a notice list of type 系统公告 that loads all at once. Courses are bought
 * through fixtures before the student signs in, so the server has made the messages by the time
 * the tab loads.
 */
package com.qc.student.ui.message;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.enums.MessageType;
import com.qc.student.ui.main.StudentMainActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Before
    public void setUp() throws Exception {
        Env.start();
    }

    @Test
    public void messagesTabListsTheUsersOwnMessagesNewestFirstAndStaysOnRecreate() throws Exception {
        User teacher = teacher("消息老师");
        JSONObject physics = teacher.course("物理", HOUR, 2 * HOUR);
        JSONObject chemistry = teacher.course("化学", HOUR, 2 * HOUR);
        User student = student("消息学生");
        // 服务器在支付成功时给学生发消息（老师收到的消息不在学生的列表里）
        student.paid(chemistry);
        student.paid(physics);
        student.signIn();
        // Keeping the controller lets the same activity be recreated below.
        ActivityController<StudentMainActivity> controller = Robolectric.buildActivity(StudentMainActivity.class).setup();
        RecyclerView list = list(tab(controller.get(), 1, "消息"));
        Env.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("支付成功", "支付成功"), texts(list, R.id.txt_message_title));
        assertEquals(Arrays.asList("您已成功支付课程《物理》100.00元", "您已成功支付课程《化学》100.00元"),
                texts(list, R.id.txt_message_content));

        // 重建后仍在消息 tab
        FragmentManager fragments = controller.recreate().get().getSupportFragmentManager();
        // After recreate, the fragments are found again by tag on the new activity's manager.
        Fragment messages = fragments.findFragmentByTag("消息");
        assertTrue(messages.isVisible());
        assertFalse(fragments.findFragmentByTag("首页").isVisible());
    }

    @Test
    public void noticeStripOpensTheNoticeList() throws Exception {
        student("公告学生").signIn();
        StudentMainActivity main = Robolectric.buildActivity(StudentMainActivity.class).setup().get();
        main.findViewById(R.id.layout_notice).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The data extra of the intent selects which kind of message list opens.
        assertEquals(MessageType.系统公告, open.getSerializableExtra("data"));

        MessageTeacherActivity notices = Robolectric.buildActivity(MessageTeacherActivity.class, open).setup().get();
        RecyclerView list = notices.findViewById(R.id.recyclerview);
        // The two notices, 平台公告 and 补贴活动, are expected in this order.
        Env.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("平台公告", "补贴活动"), texts(list, R.id.txt_message_title));
        // 公告一次取全：不能下拉刷新或加载更多
        RefreshLayout refresh = (RefreshLayout) notices.findViewById(R.id.refresh_layout);
        assertFalse(refresh.autoRefresh());
        assertFalse(refresh.autoLoadmore());
    }
}
