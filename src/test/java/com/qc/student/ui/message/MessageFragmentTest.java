package com.qc.student.ui.message;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.enums.MessageType;
import com.qc.student.ui.home.Accounts;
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
        Accounts teacher = Accounts.teacher("消息老师");
        long now = System.currentTimeMillis();
        teacher.course("物理", now + 3600000, now + 7200000, 0, 0);
        teacher.course("化学", now + 3600000, now + 7200000, 0, 0);
        Accounts student = Accounts.student("消息学生");
        // 服务器在支付成功时给学生发消息（老师收到的消息不在学生的列表里）
        for (int i = 0; i < 2; i++) {
            String course = teacher.rest("course/getTeacherCourseDetail/" + teacher.user.getInt("id") + "/0",
                    new JSONObject().put("page", 1).put("pageSize", 10)).getJSONObject("data").getJSONArray("list")
                    .getJSONObject(0).getString("id");
            student.rest("order/createSubscribe", new JSONObject().put("courseId", course).put("payType", 1));
            int order = student.rest("order/getMyCourses/0", new JSONObject().put("page", 1).put("pageSize", 10))
                    .getJSONObject("data").getJSONArray("list").getJSONObject(0).getInt("subscribeId");
            Env.post("/notify/pay/" + order, new JSONObject());
        }
        student.signIn();
        ActivityController<StudentMainActivity> controller = Robolectric.buildActivity(StudentMainActivity.class).setup();
        ((ViewGroup) controller.get().findViewById(R.id.mainTabBar)).getChildAt(1).performClick();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        fragments.executePendingTransactions();
        RecyclerView list = fragments.findFragmentByTag("消息").getView().findViewById(R.id.recyclerview);
        Env.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("支付成功", "支付成功"), Accounts.texts(list, R.id.txt_message_title));
        assertEquals(Arrays.asList("您已成功支付课程《物理》100.00元", "您已成功支付课程《化学》100.00元"),
                Accounts.texts(list, R.id.txt_message_content));

        // 重建后仍在消息 tab
        fragments = controller.recreate().get().getSupportFragmentManager();
        Fragment messages = fragments.findFragmentByTag("消息");
        assertTrue(messages.isVisible());
        assertFalse(fragments.findFragmentByTag("首页").isVisible());
    }

    @Test
    public void noticeStripOpensTheNoticeList() throws Exception {
        Accounts.student("公告学生").signIn();
        StudentMainActivity main = Robolectric.buildActivity(StudentMainActivity.class).setup().get();
        main.findViewById(R.id.layout_notice).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageType.系统公告, open.getSerializableExtra("data"));

        MessageTeacherActivity notices = Robolectric.buildActivity(MessageTeacherActivity.class, open).setup().get();
        RecyclerView list = notices.findViewById(R.id.recyclerview);
        Env.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("平台公告", "补贴活动"), Accounts.texts(list, R.id.txt_message_title));
        // 公告一次取全：不能下拉刷新或加载更多
        RefreshLayout refresh = (RefreshLayout) notices.findViewById(R.id.refresh_layout);
        assertFalse(refresh.autoRefresh());
        assertFalse(refresh.autoLoadmore());
    }
}
