/*
 * Drives the teacher branch of AddUserInfoActivity, including the photo uploads. setUp writes a
 * 40×30 solid-blue PNG into the public pictures folder. pick taps a photo slot, chooses the album
 * in the dialog, selects that file in PictureSelectorActivity, hands the result back to the form
 * and waits for the upload. The colour is checked with a small per-channel tolerance, both on the
 * preview and on the images the backend stored. One test follows a full submission to the waiting
 * screen and TeacherMainActivity, then resubmits after approval. The other walks the validation
 * toasts and an upload whose file vanished.
 */
package com.qc.student.ui.auth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.qc.student.AppContext;
import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.enums.UserIdentify;
import com.qc.student.ui.main.TeacherMainActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTeacherInfoFragmentTest {

    /**
     * The nanoTime suffix gives each test its own file name, so exactly one picker row matches it.
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        Env.start();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        photo = new File(dir, "card_" + System.nanoTime() + ".png");
        // A solid fill lets a single centre sample check the colour of any copy, whatever its
        // size.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, 0x3366cc);
            }
        }
        ImageIO.write(image, "png", photo);
    }

    /** Taps a photo slot, chooses the album, picks the test photo in the picker and hands its result back. */
    private void pick(AddUserInfoActivity form, int slot, boolean copyGone) {
        ImageView view = (ImageView) form.findViewById(slot);
        // The slot must not show the blue before picking, so the final wait proves the upload
        // changed the preview.
        assertFalse(near(((BitmapDrawable) view.getDrawable()).getBitmap(), 0x3366cc));
        view.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_album).performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        // Reading the plain started activity as well removes it from the queue, so later
        // next(form) calls see only screens started after submit.
        assertEquals(started.intent, shadowOf(form).getNextStartedActivity());
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, started.intent).setup().get();
        // The picker's first content child is taken as its list of images; the row whose item
        // equals the photo's file name is clicked.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            if (photo.getName().equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Clicking the row must finish the picker. Its result code and intent are then delivered
        // to the form as if the picker had returned.
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // With copyGone, the compressed copy is deleted before the form receives the result, so
        // its upload cannot read the file.
        if (copyGone) {
            new File(PictureSelector.obtainMultipleResult(result).get(0).getCompressPath()).delete();
        }
        shadowOf(form).receiveResult(started.intent, shadowOf(picker).getResultCode(), result);
        // The form shows a dialog while uploading. Waiting for it to close means the upload
        // attempt has ended, whether it succeeded or not.
        Env.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        if (copyGone) {
            return;
        }
        // 上传完成后, 预览是选中的图片(蓝色), 不再是占位图
        Env.await(() -> view.getDrawable() instanceof BitmapDrawable && near(((BitmapDrawable) view.getDrawable()).getBitmap(), 0x3366cc));
    }

    /**
     * Samples only the centre pixel, e.g. (20, 15) for the 40×30 image.
     */
    private static boolean near(Bitmap bitmap, int rgb) {
        return near(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2), rgb);
    }

    /**
     * Compares the blue, green and red bytes at shifts 0, 8 and 16, ignoring alpha; each may
     * differ by at most 8. For example 0x3a66c4 is near 0x3366cc, since 0x3a−0x33 is 7 and
     * 0xcc−0xc4 is 8.
     */
    private static boolean near(int pixel, int rgb) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((pixel >> shift & 0xff) - (rgb >> shift & 0xff)) > 8) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void newTeacherUploadsThreePhotosAndSubmits() throws Exception {
        User u = register();
        AddUserInfoActivity form = form(u.phone, R.id.txt_teacher);
        type(form, R.id.edt_name, "王老师");
        type(form, R.id.edt_card, "110101199001011234");
        type(form, R.id.edt_invite_code, "XYZ789");
        // All three slots must be uploaded before submit can pass the form's photo checks.
        pick(form, R.id.iv_select_card_front, false);
        pick(form, R.id.iv_select_card_back, false);
        pick(form, R.id.iv_select_teache_card, false);
        form.findViewById(R.id.bt_submit).performClick();

        Intent success = next(form);
        assertEquals(AuthenticationSucessActivity.class.getName(), success.getComponent().getClassName());
        JSONObject user = u.login().user;
        // The submitted form sets type 2. The stored application is then read with the token the
        // earlier screen login saved in the preferences.
        assertEquals(2, user.getInt("type"));
        assertEquals("王老师", user.getString("name"));
        String token = AppContext.getInstance().getAppPref().getUserToken();
        JSONObject apply = Env.post("/rest/user/authentication?ACCESS_TOKEN=" + token, null).getJSONObject("data");
        assertEquals("110101199001011234", apply.getString("idCardNumber"));
        // The invite code typed on the form is stored under pid.
        assertEquals("XYZ789", apply.getString("pid"));
        for (String key : new String[]{"idcard", "idback", "teacherCard"}) {
            URL url = new URL(apply.getString(key));
            // Each photo URL must point at the backend's file store. The stored image must keep
            // the 40-pixel width and the blue at its centre.
            assertTrue(url.toString().startsWith(Env.base + "/files/"));
            try (InputStream in = url.openStream()) {
                BufferedImage stored = ImageIO.read(in);
                assertEquals(40, stored.getWidth());
                assertTrue(near(stored.getRGB(20, 15), 0x3366cc));
            }
        }
        AuthenticationSucessActivity waiting = Robolectric.buildActivity(AuthenticationSucessActivity.class, success).setup().get();
        // The waiting screen moves on after a delay. Idling the main looper for 3 s of virtual
        // time runs it without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(TeacherMainActivity.class.getName(), next(waiting).getComponent().getClassName());
        assertEquals(UserIdentify.TEACHER.getCode(), AppContext.getInstance().getAppPref().getUserType());
        assertTrue(waiting.isFinishing());

        // 审核通过后再次提交, 服务器拒绝, 打开认证失败界面
        u.check(2);
        form.findViewById(R.id.bt_submit).performClick();
        assertEquals(AuthenticationFailActivity.class.getName(), next(form).getComponent().getClassName());
        assertEquals("您已通过审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingIdNumberOrPhotoGivesTheFormsToast() throws Exception {
        User u = register().signIn();
        Intent intent = new Intent().putExtra("Identify", UserIdentify.TEACHER);
        AddUserInfoActivity form = Robolectric.buildActivity(AddUserInfoActivity.class, intent).setup().get();
        Env.await(() -> form.findViewById(R.id.bt_submit) != null);

        says(form, R.id.bt_submit, "请输入用户名");
        type(form, R.id.edt_name, "王老师");
        says(form, R.id.bt_submit, "请输入身份证号码");
        type(form, R.id.edt_card, "110101199001011234");
        // Name and ID number are valid now, so the first missing photo is what blocks the submit.
        says(form, R.id.bt_submit, "请选择身份证正面");
        // 选中的图片在上传前已不存在: 上传失败, 提交时提示重新上传
        pick(form, R.id.iv_select_card_front, true);
        says(form, R.id.bt_submit, "身份证正面上传失败，重新上传");
        // A check state of -1 shows that no application was stored for this user.
        assertEquals(-1, Env.post("/rest/user/getTeacherCheckState?ACCESS_TOKEN=" + u.token, new JSONObject()).getInt("data"));
    }
}
