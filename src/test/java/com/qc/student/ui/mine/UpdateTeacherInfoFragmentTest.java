package com.qc.student.ui.mine;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.enums.UserIdentify;
import com.qc.student.ui.auth.AddUserInfoActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    @Test
    public void teacherEditsTheDescriptionAndTheServerKeepsIt() throws Exception {
        User u = register().signIn();
        u.apply("赵老师");

        AddUserInfoActivity.showAddUserInfoActivity(RuntimeEnvironment.getApplication(), UserIdentify.TEACHER, 1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AddUserInfoActivity form = Robolectric.buildActivity(AddUserInfoActivity.class, intent).setup().get();
        Env.await(() -> form.findViewById(R.id.edt_name) != null
                && "赵老师".equals(((EditText) form.findViewById(R.id.edt_name)).getText().toString()));
        assertEquals(u.phone, ((TextView) form.findViewById(R.id.txt_phone)).getText().toString());

        form.findViewById(R.id.layout_desc).performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        InputTeacherInfoActivity input = Robolectric.buildActivity(InputTeacherInfoActivity.class, started.intent).setup().get();
        ((EditText) input.findViewById(R.id.edt_desc)).setText("十年数学教学经验");
        assertEquals("剩余272个字", ((TextView) input.findViewById(R.id.input_hint_tv)).getText().toString());
        input.findViewById(R.id.lib_title_right).performClick();
        assertTrue(input.isFinishing());
        shadowOf(form).receiveResult(started.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertEquals("十年数学教学经验", ((TextView) form.findViewById(R.id.text_desc)).getText().toString());

        form.findViewById(R.id.bt_submit).performClick();
        Env.await(form::isFinishing);
        JSONObject user = u.login().user;
        assertEquals("十年数学教学经验", user.getString("descr"));
        assertEquals("赵老师", user.getString("name"));
        assertEquals(u.phone, user.getString("phone"));
    }
}
