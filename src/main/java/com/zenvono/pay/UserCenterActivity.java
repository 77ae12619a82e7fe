/*
 * Shows the current account's user name, or the not-signed-in string when ZenvoNoPaySDK holds no
 * user. Switch account and log out each close this screen and then call ZenvoNoSDK. Real-name
 * verification opens its own activity on top.
 */
package com.zenvono.pay;

import sdk.core.common.model.UserInfo;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.activity.RealNameActivity;

/**
 * The user's screen: the signed-in account, switch account, real-name verification, log out.
 */
public class UserCenterActivity extends BaseActivity {
    private Button switchButton, realNameButton, logoutButton;

    @Override
    public String getAnfanTitle() {
        return getString("af_user_center");
    }

    @Override
    public View onCreateView() {
        View root = inflateViewByXML("activity_user_center");
        TextView account = (TextView) root.findViewById(R.id.tv_user_account);
        switchButton = (Button) root.findViewById(R.id.btn_switch_account);
        realNameButton = (Button) root.findViewById(R.id.btn_real_name);
        logoutButton = (Button) root.findViewById(R.id.btn_logout);
        UserInfo user = ZenvoNoPaySDK.getInstance().getUserInfo();
        // Read once when the view is built, so the name does not follow a sign-in made while this
        // screen is open.
        account.setText(user != null ? user.getUserName() : getString("af_not_signed_in"));
        switchButton.setOnClickListener(this);
        realNameButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onMyClick(View v) {
        if (v == switchButton) {
            // finish comes before the SDK call, so the screen is already going when the listener
            // hears about the switch; the log-out branch follows the same order.
            finish();
            ZenvoNoSDK.changeUser();
        } else if (v == realNameButton) {
            startActivity(new Intent(this, RealNameActivity.class));
        } else if (v == logoutButton) {
            finish();
            ZenvoNoSDK.logout();
        }
    }
}
