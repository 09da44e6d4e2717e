package com.qc.student.ui.auth;

import android.widget.TextView;

import com.qc.student.AppContext;
import com.qc.student.Env;
import com.qc.student.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        Env.start();
    }

    @Test
    public void startsAsDeclaredAndChecksThePhone() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.et_mobile));
        assertNotNull(activity.findViewById(R.id.et_password));
        assertNotNull(activity.findViewById(R.id.forget_password));
        assertNotNull(activity.findViewById(R.id.txt_register));
        assertEquals("点击登录，即表示您已阅读并同意",
                ((TextView) activity.findViewById(R.id.txt_agreement_info)).getText().toString());

        activity.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }
}
