/*
 * Covers editing a teacher's profile through AddUserInfoActivity in teacher mode. The open helper
 * signs a user in, applies with a name, starts the form through its static launcher and waits for
 * the name field to show that name. It returns the controller so a test can drive the lifecycle.
 * One test edits the description in InputTeacherInfoActivity, hands the result back and checks the
 * server after submit. The other destroys the form before the submit reply and waits for the
 * update_user_info notification.
 */
package com.qc.student.ui.mine;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.enums.UserIdentify;
import com.qc.student.ui.auth.AddUserInfoActivity;

import foundation.notification.NotificationCenter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTeacherInfoFragmentTest {

    @Before
    public void setUp() throws Exception {
        Env.start();
    }

    private static ActivityController<AddUserInfoActivity> open(User u, String name) throws Exception {
        u.signIn().apply(name);
        // The launcher is called with the application context, so the started intent is read from
        // the application's shadow.
        AddUserInfoActivity.showAddUserInfoActivity(RuntimeEnvironment.getApplication(), UserIdentify.TEACHER, 1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<AddUserInfoActivity> controller = Robolectric.buildActivity(AddUserInfoActivity.class, intent).setup();
        AddUserInfoActivity form = controller.get();
        // The field is checked for null first, so the wait keeps polling while it is not yet
        // present instead of throwing.
        Env.await(() -> form.findViewById(R.id.edt_name) != null
                && name.equals(((EditText) form.findViewById(R.id.edt_name)).getText().toString()));
        return controller;
    }

    @Test
    public void teacherEditsTheDescriptionAndTheServerKeepsIt() throws Exception {
        User u = register();
        AddUserInfoActivity form = open(u, "赵老师").get();
        assertEquals(u.phone, ((TextView) form.findViewById(R.id.txt_phone)).getText().toString());

        form.findViewById(R.id.layout_desc).performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        InputTeacherInfoActivity input = Robolectric.buildActivity(InputTeacherInfoActivity.class, started.intent).setup().get();
        ((EditText) input.findViewById(R.id.edt_desc)).setText("十年数学教学经验");
        // The counter shows how many characters are left: the 8-character text leaves 272, a limit
        // of 280.
        assertEquals("剩余272个字", ((TextView) input.findViewById(R.id.input_hint_tv)).getText().toString());
        // The title's right button saves, finishing the input screen with a result.
        input.findViewById(R.id.lib_title_right).performClick();
        assertTrue(input.isFinishing());
        // Robolectric does not deliver the result on its own, so it is passed back to the form by
        // hand.
        shadowOf(form).receiveResult(started.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertEquals("十年数学教学经验", ((TextView) form.findViewById(R.id.text_desc)).getText().toString());

        form.findViewById(R.id.bt_submit).performClick();
        Env.await(form::isFinishing);
        // login fetches the user again from the server, so these checks read stored values, not
        // the form's.
        JSONObject user = u.login().user;
        assertEquals("十年数学教学经验", user.getString("descr"));
        assertEquals("赵老师", user.getString("name"));
        assertEquals(u.phone, user.getString("phone"));
    }

    @Test
    public void leavingBeforeTheReplyDoesNotCrash() throws Exception {
        ActivityController<AddUserInfoActivity> controller = open(register(), "钱老师");
        // A one-element array lets the listener set a flag, since a lambda can only capture
        // effectively final locals.
        boolean[] posted = {false};
        NotificationCenter.defaultCenter.addListener("update_user_info", n -> posted[0] = true);
        controller.get().findViewById(R.id.bt_submit).performClick();
        // The form goes through pause, stop and destroy right after submit, before the reply
        // arrives.
        controller.pause().stop().destroy();
        // The test passes if the notification is posted and nothing throws after the form is gone.
        Env.await(() -> posted[0]);
    }
}
