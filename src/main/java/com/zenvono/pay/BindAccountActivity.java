/*
 * Shows three buttons, each starting one platform's login, and passes the platform user id and
 * access token from a successful login to ZenvoNoSDK.bind with the platform name facebook, google
 * or line. The activity registers itself as each button's click listener and tells the buttons
 * apart by reference in onMyClick.
 */
package com.zenvono.pay;

import android.view.View;
import android.widget.Button;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.zenvono.pay.activity.BaseActivity;

/**
 * The bind screen: signs in with Facebook, Google or Line and binds that account to the signed-in
 * one (ZenvoNoSDK.bind, which closes the screen once bound).
 */
public class BindAccountActivity extends BaseActivity {
    private Button facebookButton, googleButton, lineButton;

    @Override
    public String getAnfanTitle() {
        return getString("af_bind_account");
    }

    @Override
    public View onCreateView() {
        // The layout is found by name. It must contain all three button ids, or findViewById
        // returns null and the setOnClickListener call below throws.
        View root = inflateViewByXML("activity_bind_account");
        facebookButton = (Button) root.findViewById(R.id.btn_bind_facebook);
        googleButton = (Button) root.findViewById(R.id.btn_bind_google);
        lineButton = (Button) root.findViewById(R.id.btn_bind_line);
        facebookButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        lineButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onMyClick(View v) {
        // Views are compared by reference with the stored buttons, so any other view reaching this
        // method does nothing.
        if (v == facebookButton) {
            LoginManager.getInstance().logIn(this, new LoginManager.Callback() {
                @Override
                public void onSuccess(String userId, String accessToken) {
                    // The platform string must match what bind compares against. Only facebook and
                    // google lead to an Adjust bind event there.
                    ZenvoNoSDK.bind(BindAccountActivity.this, "facebook", userId, accessToken);
                }
            });
        } else if (v == googleButton) {
            GoogleSignIn.getInstance().logIn(this, new GoogleSignIn.Callback() {
                @Override
                public void onSuccess(String userId, String accessToken) {
                    ZenvoNoSDK.bind(BindAccountActivity.this, "google", userId, accessToken);
                }
            });
        } else if (v == lineButton) {
            LineLoginApi.getInstance().logIn(this, new LineLoginApi.Callback() {
                @Override
                public void onSuccess(String userId, String accessToken) {
                    ZenvoNoSDK.bind(BindAccountActivity.this, "line", userId, accessToken);
                }
            });
        }
    }
}
