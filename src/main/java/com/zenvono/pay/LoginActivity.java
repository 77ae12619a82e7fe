/*
 * Reads the stored accounts once in onCreate from AccountStorage and hands them to
 * AccountListView. A tapped account goes to ZenvoNoSDK.signInAccount and the guest button goes to
 * guestSignIn. The first check and the list's empty callback both go through showAccounts, so the
 * title and the list always show or hide together.
 */
package com.zenvono.pay;

import sdk.core.common.model.UserInfo;
import internal.sdk.core.storage.AccountStorage;
import internal.sdk.core.util.DisplayUtil;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.view.AccountListView;

import java.util.List;

/**
 * The login screen: the accounts signed in on this device (tap one to sign it in again, remove one
 * after confirming) and the guest sign-in. Back cancels the login. ZenvoNoSDK closes the screen
 * when the sign-in has answered.
 */
public class LoginActivity extends BaseActivity {
    private AccountListView accountList;
    private View accountsTitle;
    private Button guestButton;

    @Override
    public String getAnfanTitle() {
        return getString("af_login_title");
    }

    @Override
    public View onCreateView() {
        // onCreate sets the whole layout itself with setContentView, so no view is supplied here.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenvono_login);
        accountsTitle = findViewById(R.id.tv_login_accounts);
        accountList = (AccountListView) findViewById(R.id.lv_accounts);
        guestButton = (Button) findViewById(R.id.btn_guest_login);
        guestButton.setOnClickListener(this);
        // Read only once, so the list does not change while the screen stays open.
        List<UserInfo> accounts = AccountStorage.getInstance(this).getAccounts();
        accountList.setAccountData(accounts, DisplayUtil.dip2px(this, 16));
        accountList.setOnItemClickListener(new AccountListView.OnItemClickListener() {
            @Override
            public void onItemClick(UserInfo info) {
                ZenvoNoSDK.signInAccount(LoginActivity.this, info);
            }
        });
        accountList.setOnDeleteListener(new AccountListView.OnDeleteListener() {
            @Override
            public void onDelete(List<UserInfo> users, UserInfo delUser) {
            }
        });
        accountList.setListener(new AccountListView.OnDataEmptyListener() {
            @Override
            public void onDataEmpty() {
                showAccounts(false);
            }
        });
        // With no stored accounts, both the title and the list start hidden and only the guest
        // button is left.
        showAccounts(!accounts.isEmpty());
    }

    private void showAccounts(boolean show) {
        accountsTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        accountList.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMyClick(View v) {
        if (v == guestButton) {
            ZenvoNoSDK.guestSignIn(this);
        }
    }

    @Override
    public void onBackPressed() {
        // finish comes before loginCancel, so the screen is already closing when the listener
        // hears about the cancel.
        finish();
        ZenvoNoSDK.loginCancel();
    }
}
