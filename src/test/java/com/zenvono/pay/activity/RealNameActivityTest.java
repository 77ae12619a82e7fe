/*
 * Checks the real-name form of RealNameActivity against a StubServer. Each invalid field stops
 * submission with its own toast and sends nothing. A valid form is posted and the activity
 * finishes. Reopening shows the stored details masked and read-only until the user asks to verify
 * again. The signed-in UserInfo is set on the SDK before the form opens, and its uid is what the
 * request carries.
 */
package com.zenvono.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvono.commonapi.utils.HttpUtil;
import com.zenvono.pay.R;
import com.zenvono.pay.ZenvoNoPaySDK;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.AppRunner;
import sdk.core.common.model.UserInfo;
import stubserver.HelpApi;
import stubserver.StubServer;

@RunWith(AppRunner.class)
public class RealNameActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server setup matches the help screens: stub.port or 18080, with HttpUtil.BASE_URL
        // pointed at it before any activity opens.
        int port = Integer.getInteger("stub.port", 18080);
        server = StubServer.start(port);
        HttpUtil.BASE_URL = "http://127.0.0.1:" + port;
        ZenvoNoPaySDK.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void formChecksEachFieldThenSubmitsAndShowsTheMaskedVerifiedState() throws Exception {
        UserInfo user = new UserInfo();
        user.setUid("u-real");
        user.setUserId("u-real");
        ZenvoNoPaySDK.getInstance().setUserInfo(user);

        RealNameActivity form = open();
        assertEquals("Not verified", text(form, R.id.tv_condition));
        EditText name = form.findViewById(R.id.et_real_name);
        EditText id = form.findViewById(R.id.et_id_number);
        View submit = form.findViewById(R.id.btn_affirm);

        // The toasts show the checks run in a fixed order: name present, name accepted, ID
        // present, ID valid. Each tap stops at the first check that fails.
        submit.performClick();
        assertEquals("Please enter your name.", ShadowToast.getTextOfLatestToast());
        name.setText(" A ");
        submit.performClick();
        assertEquals("Please enter your real name.", ShadowToast.getTextOfLatestToast());
        name.setText("Zhang San");
        submit.performClick();
        assertEquals("Please enter your ID number.", ShadowToast.getTextOfLatestToast());
        // This number differs from the accepted one only in its last character, yet the ID check
        // rejects it.
        id.setText("110101199003074478");
        submit.performClick();
        assertEquals("Please enter a valid ID number.", ShadowToast.getTextOfLatestToast());
        // None of the invalid attempts reached the server.
        assertTrue(server.received(HelpApi.REAL_NAME_PATH).isEmpty());

        id.setText("110101199003074477");
        submit.performClick();
        // Submission completes asynchronously, so the main looper is run every 10 ms for up to
        // 5000 ms until the form finishes.
        long end = System.currentTimeMillis() + 5000;
        while (!form.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(form.isFinishing());
        assertEquals("Submitted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(21, shadowOf(form).getResultCode());
        Map<String, String> sent = server.received(HelpApi.REAL_NAME_PATH).get(0);
        assertEquals("u-real", sent.get("uid"));
        assertEquals("Zhang San", sent.get("real_name"));
        assertEquals("110101199003074477", sent.get("id_card"));

        RealNameActivity again = open();
        assertEquals("Verified", text(again, R.id.tv_condition));
        EditText shownName = again.findViewById(R.id.et_real_name);
        EditText shownId = again.findViewById(R.id.et_id_number);
        // Masking keeps the length. The nine characters of "Zhang San" become Z plus eight
        // asterisks. The 18-character ID keeps its first four and last four digits, with ten
        // asterisks between them.
        assertEquals("Z********", shownName.getText().toString());
        assertEquals("1101**********4477", shownId.getText().toString());
        assertFalse(shownName.isFocusable() || shownId.isFocusable());
        assertEquals(View.GONE, again.findViewById(R.id.btn_affirm).getVisibility());

        // Verify again clears both fields, makes them editable, and brings back the submit button
        // in place of this link.
        again.findViewById(R.id.tv_anew_condition).performClick();
        assertEquals("Verifying again", text(again, R.id.tv_condition));
        assertEquals("", shownName.getText().toString());
        assertEquals("", shownId.getText().toString());
        assertTrue(shownName.isFocusable() && shownId.isFocusable());
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_affirm).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tv_anew_condition).getVisibility());
    }

    private static RealNameActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealNameActivity.class);
        return Robolectric.buildActivity(RealNameActivity.class, intent).setup().get();
    }

    private static String text(RealNameActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
