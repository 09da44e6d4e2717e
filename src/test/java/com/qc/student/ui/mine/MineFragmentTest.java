/*
 * Drives the 我的 tab of the student and teacher main screens under Robolectric. Each test signs in,
 * waits for the header to fill, then taps the menu grid in order and checks which screen each item
 * starts. It then logs out through the last item. The helpers openEach and logOutFrom both rely on
 * the last adapter item being logout, and on every earlier item starting one activity, read back
 * with next on the main activity. The avatar test writes a PNG into the shared Pictures directory
 * so the picker has an image to choose, then follows the pick result back to the fragment and to
 * the server.
 */
package com.qc.student.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.qc.student.AppContext;
import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.enums.UserIdentify;
import com.qc.student.ui.auth.AddUserInfoActivity;
import com.qc.student.ui.auth.LoginActivity;
import com.qc.student.ui.identity.SelectIdentifyActivity;
import com.qc.student.ui.main.StudentMainActivity;
import com.qc.student.ui.main.TeacherMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /** Taps every menu item but the last (logout); returns the screens they open, in order. */
    private static List<Intent> openEach(Activity main, RecyclerView grid, String... screens) {
        List<Intent> opened = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // The loop stops at getItemCount() - 1 so the logout item is never clicked here. It pairs
        // adapter position i with child view i, so it assumes the grid has not scrolled and every
        // item is laid out as a child.
        for (int i = 0; i < grid.getAdapter().getItemCount() - 1; i++) {
            grid.getChildAt(i).performClick();
            opened.add(next(main));
            // Only the simple class name is kept: the greedy regex removes everything up to the
            // last dot, so com.qc.student.ui.auth.AddUserInfoActivity becomes AddUserInfoActivity.
            // That lets callers list the expected screens without packages.
            names.add(opened.get(i).getComponent().getClassName().replaceAll(".*\\.", ""));
        }
        // Comparing whole lists checks both the order and the number of menu items, so an added,
        // removed or reordered item fails here.
        assertEquals(Arrays.asList(screens), names);
        return opened;
    }

    /** The last menu item logs out: every screen closes, the login screen opens, the session and push alias go. */
    private static void logOutFrom(Activity main, RecyclerView grid) {
        grid.getChildAt(grid.getAdapter().getItemCount() - 1).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(AppContext.getInstance().isLogin());
        // A null alias means the key was removed from that private preferences file during logout.
        assertNull(main.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getString("alias", null));
        // The package's launch intent must resolve to the login screen, so a fresh start after
        // logout begins there.
        Intent launch = main.getPackageManager().getLaunchIntentForPackage(main.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void studentLogsInSeesHeaderAndMenuOpensEachScreenIsAskedForTheTeacherFormAndLogsOut() throws Exception {
        // The intent that the login screen starts is passed to the main screen, so it is built as
        // it would be after a real login.
        Intent next = next(logIn(student("小明").phone, PWD));
        StudentMainActivity main = Robolectric.buildActivity(StudentMainActivity.class, next).setup().get();
        // For a student the 我的 tab sits at index 3; tab checks both the index and the title.
        View mine = tab(main, 3, "我的").getView();
        RecyclerView grid = mine.findViewById(R.id.recycleview);
        // The header fills from an asynchronous user request, so the test waits for the name
        // before reading age and grade.
        Env.await(() -> "小明".equals(text(mine, R.id.txt_user_name)));
        assertEquals("12岁", text(mine, R.id.txt_year));
        assertEquals("六年级", text(mine, R.id.txt_class));
        assertEquals(View.GONE, mine.findViewById(R.id.layout_teacher_top).getVisibility());

        // A student has five items before logout; the last of them is the identity switch.
        List<Intent> opened = openEach(main, grid, "AddUserInfoActivity", "EvaluateActivity", "BankCardActivity",
                "InviteCodeActivity", "SelectIdentifyActivity");
        // The first item opens the profile form in student mode.
        assertEquals(UserIdentify.STUDENT, opened.get(0).getSerializableExtra("Identify"));
        // The switch screen (index 4) is built from its own intent. Choosing teacher there opens
        // the profile form in teacher mode and shows a toast asking for teacher details.
        Activity toggle = Robolectric.buildActivity(SelectIdentifyActivity.class, opened.get(4)).setup().get();
        toggle.findViewById(R.id.txt_teacher).performClick();
        Intent form = next(toggle);
        assertEquals(AddUserInfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(UserIdentify.TEACHER, form.getSerializableExtra("Identify"));
        assertEquals("请提交老师信息", ShadowToast.getTextOfLatestToast());
        logOutFrom(main, grid);
    }

    @Test
    public void teacherSeesHeaderAndMenuOpensEachScreenSwitchesToStudentDialsAndLogsOut() throws Exception {
        // signIn sets up the session directly, so this main screen is built without a launch
        // intent.
        teacher("王老师").signIn();
        TeacherMainActivity main = Robolectric.buildActivity(TeacherMainActivity.class).setup().get();
        View mine = tab(main, 2, "我的").getView();
        RecyclerView grid = mine.findViewById(R.id.recycleview);
        Env.await(() -> "王老师".equals(text(mine, R.id.txt_user_name)));
        // Commission is shown with one decimal and a ￥ prefix, while the hourly price uses two
        // decimals and a /时 suffix.
        assertEquals("￥0.0", text(mine, R.id.txt_commission));
        assertEquals("100.00/时", text(mine, R.id.txt_price));
        assertEquals(View.GONE, mine.findViewById(R.id.layout_student_top).getVisibility());

        // A teacher has eight items before logout, and the identity switch is at index 7.
        List<Intent> opened = openEach(main, grid, "AddUserInfoActivity", "TeacherSubscribuActivity",
                "EvaluateActivity", "BankCardActivity", "MessageTeacherActivity", "WithdrawalRecordActivity",
                "InviteCodeActivity", "SelectIdentifyActivity");
        assertEquals(UserIdentify.TEACHER, opened.get(0).getSerializableExtra("Identify"));
        Activity toggle = Robolectric.buildActivity(SelectIdentifyActivity.class, opened.get(7)).setup().get();
        toggle.findViewById(R.id.txt_student).performClick();
        assertEquals(StudentMainActivity.class.getName(), next(toggle).getComponent().getClassName());
        // Switching to student does two things: it opens the student main screen and stores the
        // student code as the user type in preferences.
        assertEquals(UserIdentify.STUDENT.getCode(), AppContext.getInstance().getAppPref().getUserType());

        // Tapping the phone text starts a dial intent rather than a call, so the number only
        // appears in the dialer.
        mine.findViewById(R.id.txt_tel).performClick();
        Intent dial = next(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getData().toString());
        logOutFrom(main, grid);
    }

    /**
     * The view counts as showing a picture only when it holds a BitmapDrawable whose recorded
     * source resource is not the default head image.
     */
    private static boolean showsPicture(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable
                && shadowOf(view.getDrawable()).getCreatedFromResId() != R.mipmap.ic_head_default;
    }

    @Test
    public void aNewAvatarIsPickedUploadedShownAndKeptByTheServer() throws Exception {
        User student = student("小明").signIn();
        // A 200x200 PNG goes into the public Pictures directory so the picker has exactly this
        // image to list. mkdirs is needed because the directory may not exist yet.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StudentMainActivity main = Robolectric.buildActivity(StudentMainActivity.class).setup().get();
        ImageView head = tab(main, 3, "我的").getView().findViewById(R.id.iv_head);
        // Before any upload the head still shows the default image.
        assertFalse(showsPicture(head));

        head.performClick();
        // The avatar tap opens a dialog, and its album option starts the picker activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_album).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        // The picker's first content child is taken as its ListView. Clicking item 0 picks the
        // image written above, and the picker then holds a result.
        shadowOf((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(0);
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are handed back to main by hand.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The wait ends only when two things hold: the stored profile has a non-empty pic, meaning
        // the upload finished, and the head shows a bitmap.
        Env.await(() -> !AppContext.getInstance().getAppPref().getUserInfo().pic.isEmpty() && showsPicture(head));

        // The server's pic must equal the stored URL, which shows the upload was saved and not
        // only displayed.
        String url = student.rest("user/getUser", new JSONObject()).getJSONObject("data").getString("pic");
        assertEquals(AppContext.getInstance().getAppPref().getUserInfo().pic, url);
        // A freshly built main screen must show the avatar as well, which checks that it survives
        // without the pick flow.
        StudentMainActivity again = Robolectric.buildActivity(StudentMainActivity.class).setup().get();
        ImageView shown = tab(again, 3, "我的").getView().findViewById(R.id.iv_head);
        Env.await(() -> showsPicture(shown));
    }
}
