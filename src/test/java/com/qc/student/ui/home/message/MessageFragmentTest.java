/*
 * Hosts a bare MessageFragment through the fixtures and checks that it builds its list view and
 * titles its bar 消息.
 */
package com.qc.student.ui.home.message;

import android.widget.TextView;

import com.qc.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /** A placeholder page: its layout and title, no request. */
    @Test
    public void opensWithItsLayoutAndTitle() {
        MessageFragment fragment = host(new MessageFragment());
        // Env.start is not called here, and the assertions run straight after hosting, with no
        // wait.
        assertNotNull(list(fragment));
        assertEquals("消息", ((TextView) fragment.getView().findViewById(R.id.lib_title_text)).getText().toString());
    }
}
