/*
 * An activity shows the SJSDK user ID in a layout that ResourceHelper finds by name, and closes
 * when its close button is tapped. When it is finishing, onDestroy asks MyWindowManager to add the
 * floating icon again. A destroy caused by a configuration change, where isFinishing is false,
 * leaves the icon alone.
 */
package com.mirorix.sj.pluginimpl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.ResourceHelper;

/**
 * The floating icon's control view: the signed-in account and a button back to the game. When it
 * closes, the floating icon shows again.
 */
public class UserCenterView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(this, "sj_user_center"));
        TextView account = (TextView) findViewById(ResourceHelper.getId(this, "sj_user_center_account"));
        // The string resource is a format; the user ID fills its placeholder through getString's
        // format arguments.
        account.setText(getString(ResourceHelper.getStringId(this, "sj_user_center_account"), SJSDK.getInstance().getSjUserID()));
        findViewById(ResourceHelper.getId(this, "sj_user_center_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            // The application context is used here because this activity is going away while the
            // icon must stay.
            MyWindowManager.getInstance().createNormalView(getApplicationContext());
        }
    }
}
