/*
 * Checks the student main screen in three ways: what the home tab shows after a real login, how a
 * device location fix is stored and then sent by the next login, and the double back press needed
 * to leave. Each test signs in or logs in a fixture student before building StudentMainActivity,
 * because the screen reads the stored login, level names and location through AppContext. For
 * location the order of steps matters: the fix is simulated first, then the permission decides
 * whether building the activity stores it.
 */
package com.qc.student.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qc.student.AppContext;
import com.qc.student.Env;
import com.qc.student.R;

import foundation.location.LocationData;
import foundation.widget.convenientbanner.ConvenientBanner;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentMainActivityTest {

    @Before
    public void setUp() throws Exception {
        Env.start();
    }

    @Test
    public void studentLogsInToHomeWithLevelsBannersNoticesAndTeachers() throws Exception {
        teacher("首页老师");
        // next() takes the activity the login screen started, so the class check shows a student
        // lands on StudentMainActivity.
        Intent next = next(logIn(student("首页学生").phone, PWD));
        assertEquals(StudentMainActivity.class.getName(), next.getComponent().getClassName());
        StudentMainActivity main = Robolectric.buildActivity(StudentMainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // The wait also covers the level names, because the teacher rows can show 初级教师 only after
        // id 1 resolves to it.
        Env.await(() -> list.getAdapter().getItemCount() > 0
                && "初级教师".equals(AppContext.getInstance().getLevelNameById(1)));

        assertTrue(texts(list, R.id.txt_teacher_class).contains("初级教师"));
        // The banner's first child is its ViewPager, and two pages mean two banners were loaded.
        ViewPager banners = (ViewPager) ((ConvenientBanner<?>) main.findViewById(R.id.convenientBanner)).getChildAt(0);
        assertEquals(2, banners.getAdapter().getCount());
        ViewGroup notices = main.findViewById(R.id.marqueeView);
        assertEquals(2, notices.getChildCount());
        assertEquals("欢迎使用，找到身边的好老师。", ((TextView) notices.getChildAt(0)).getText().toString());
        // 选中的 tab 用选中色和选中图标，其他 tab 是默认灰色
        ViewGroup tabs = main.findViewById(R.id.mainTabBar);
        assertEquals(4, tabs.getChildCount());
        // Tab 0 is the one selected at start, and its label is child 1 of the tab.
        int selected = main.getResources().getColor(R.color.tab_text_normal);
        assertEquals(selected, ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(1)).getCurrentTextColor());
        // 0xFF999999 is opaque grey, compared against the int that getCurrentTextColor returns.
        assertEquals(0xFF999999, ((TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void deviceFixIsStoredAndSentByTheNextLogin() throws Exception {
        User student = student("定位学生").signIn();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        // The fix is simulated before either activity is built, so the permission is the only
        // difference between the two builds.
        shadowOf(manager).simulateLocation(fix);
        // 没有定位权限时不定位
        Robolectric.buildActivity(StudentMainActivity.class).setup();
        // A latitude of 0 means nothing was stored, and the delta of 0 demands exactly zero.
        assertEquals(0, AppContext.getInstance().getAppPref().getCurrentLatLng().latitude, 0);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(StudentMainActivity.class).setup();
        LocationData stored = AppContext.getInstance().getAppPref().getCurrentLatLng();
        assertEquals(31.23, stored.latitude, 1e-9);
        assertEquals(121.47, stored.longitude, 1e-9);

        // Logging out and back in shows that the login itself sends the stored location.
        // user/getUser then reads what the server kept.
        AppContext.getInstance().logout();
        logIn(student.phone, PWD);
        JSONObject user = student.rest("user/getUser", new JSONObject()).getJSONObject("data");
        assertEquals(31.23, user.getDouble("latitude"), 1e-9);
        assertEquals(121.47, user.getDouble("longitude"), 1e-9);
    }

    @Test
    public void backOnceOnlyHintsAndBackTwiceLeaves() throws Exception {
        student("返回学生").signIn();
        StudentMainActivity main = Robolectric.buildActivity(StudentMainActivity.class).setup().get();
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 两次之间超过 2 秒只算第一次
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the gap this press counts as a first one again, so only the next press finishes
        // the activity.
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    /**
     * Sends a full press, down then up, as a real back key would, so handlers on either event see
     * it.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
