/*
 * Tests the invite code screen. It shows the signed-in user's pid and shares a text containing it
 * to WeChat friends and moments through ShareSDK. It reports a screenshot path to a callback only
 * once one is set. Media is registered under the MediaStore authority, so the screen's queries
 * read its single row. screenshot sets that row and sends the change notice the screen listens
 * for.
 */
package com.qc.student.ui.mine;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.qc.student.AppContext;
import com.qc.student.Env;
import com.qc.student.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InviteCodeActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts with a signed-in student, whose stored pid is the code expected on
        // screen.
        student("小明").signIn();
    }

    @Test
    public void showsTheCodeAndSharesItToWechatFriendsAndMoments() throws Exception {
        String pid = AppContext.getInstance().getAppPref().getUserInfo().pid;
        InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        assertEquals(pid, ((TextView) invite.findViewById(R.id.txt_code)).getText().toString());

        invite.findViewById(R.id.txt_share_wechat).performClick();
        // getLastShareParams reads back what the screen last handed to that platform, so the
        // shared text and title can be checked.
        Platform.ShareParams friends = ShareSDK.getPlatform(Wechat.NAME).getLastShareParams();
        assertTrue(friends.getText().contains("我的专属邀请码" + pid));
        assertEquals(invite.getString(R.string.app_name), friends.getTitle());
        invite.findViewById(R.id.txt_share_moments).performClick();
        // Moments must get exactly the same text as friends.
        assertEquals(friends.getText(), ShareSDK.getPlatform(WechatMoments.NAME).getLastShareParams().getText());
    }

    /** The media store as the screenshot listener reads it: the newest image, added now. */
    public static class Media extends ContentProvider {
        /**
         * screenshot sets this before each change notice, and query reads it. It is static because
         * Robolectric creates the provider instance, not the test.
         */
        static String newest;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row has two values, path then time, so the requested projection must have two
            // columns; MatrixCursor rejects a row of any other length. The time is in seconds, as
            // MediaStore's date columns are.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{newest, System.currentTimeMillis() / 1000});
            return cursor;
        }

        // the listener uses nothing else
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void screenshot(InviteCodeActivity invite, String path) {
        Media.newest = path;
        // Notifying the external images URI reaches any content observer the screen registered on
        // it.
        invite.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // The condition is already true, so this call is made only for what the wait itself does
        // before returning.
        Env.await(() -> true);
    }

    @Test
    public void aScreenshotWhileOpenIsIgnoredUntilACallbackIsSetThenReachesIt() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        screenshot(invite, "/sdcard/Pictures/Screenshots/Screenshot_1.png");
        // A one-element array lets the lambda store the path it receives.
        String[] got = new String[1];
        invite.setCallBackImage(path -> got[0] = path);
        screenshot(invite, "/sdcard/Pictures/Screenshots/Screenshot_2.png");
        // The callback, set after the first screenshot, receives the path of the second one.
        assertEquals("/sdcard/Pictures/Screenshots/Screenshot_2.png", got[0]);
    }
}
