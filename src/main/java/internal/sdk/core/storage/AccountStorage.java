/*
 * Keeps the device's account list as one JSON array string under the key accounts, and the last
 * account's user name under last_account, in a private preferences file. Every call rereads and
 * rewrites the whole array, so nothing is cached. Writes go through apply, which returns before
 * the disk write ends. Accounts are told apart by uid when saving, by user name when finding the
 * last one, and by both when deleting.
 */
package internal.sdk.core.storage;

import sdk.core.common.model.UserInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts signed in on this device, newest first, each with its token, and the last one
 * (by user name), kept in the app's preferences.
 */
public class AccountStorage {
    private static final String NAME = "zenvono_accounts";
    private final SharedPreferences prefs;

    private AccountStorage(Context context) {
        // Taking the application context means the object holds no Activity, whatever context is
        // passed in.
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Over the given context's application preferences (nothing is cached between calls).
     */
    public static AccountStorage getInstance(Context context) {
        return new AccountStorage(context);
    }

    /**
     * Stores the account (replacing the one of the same uid) first in the list and makes it the
     * last account.
     */
    public void saveAccount(UserInfo user, String token) {
        // Builds a fresh array: the new account first, then every old entry of another uid in its
        // old order. Saving A over [B, A] gives [A, B].
        JSONArray old = read();
        JSONArray accounts = new JSONArray();
        try {
            JSONObject account = new JSONObject();
            account.put("uid", user.getUid());
            account.put("user_id", user.getUserId());
            account.put("open_id", user.getOpenId());
            account.put("user_name", user.getUserName());
            account.put("nick_name", user.getNickName());
            account.put("token", token);
            accounts.put(account);
            for (int i = 0; i < old.length(); i++) {
                if (!TextUtils.equals(old.getJSONObject(i).optString("uid"), user.getUid())) {
                    accounts.put(old.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list and the last account go in one edit, so they change together.
        prefs.edit().putString("accounts", accounts.toString()).putString("last_account", user.getUserName()).apply();
    }

    public List<UserInfo> getAccounts() {
        List<UserInfo> users = new ArrayList<>();
        JSONArray accounts = read();
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.optJSONObject(i);
            // The token is not copied into UserInfo; getToken reads it separately by uid.
            UserInfo user = new UserInfo();
            user.setUid(account.optString("uid"));
            user.setUserId(account.optString("user_id"));
            user.setOpenId(account.optString("open_id"));
            user.setUserName(account.optString("user_name"));
            user.setNickName(account.optString("nick_name"));
            users.add(user);
        }
        return users;
    }

    /**
     * The stored token of the account, or null.
     */
    public String getToken(String uid) {
        JSONArray accounts = read();
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.optJSONObject(i);
            if (TextUtils.equals(account.optString("uid"), uid)) {
                // Saving keeps one entry per uid. optString gives "" rather than null when that
                // entry has no token.
                return account.optString("token");
            }
        }
        return null;
    }

    /**
     * The last account, or null when none is set or it was deleted.
     */
    public UserInfo getLastAccount() {
        String last = prefs.getString("last_account", "");
        if (TextUtils.isEmpty(last)) {
            return null;
        }
        for (UserInfo user : getAccounts()) {
            // Matched by user name, not uid. Of two accounts sharing a name, the newer one,
            // earlier in the list, is returned.
            if (last.equals(user.getUserName())) {
                return user;
            }
        }
        return null;
    }

    public void setLastAccount(String userName) {
        prefs.edit().putString("last_account", userName).apply();
    }

    public void deleteAccount(String uid, String userName) {
        JSONArray old = read();
        JSONArray accounts = new JSONArray();
        for (int i = 0; i < old.length(); i++) {
            JSONObject account = old.optJSONObject(i);
            // Only an entry matching both the uid and the user name is dropped.
            if (!(TextUtils.equals(account.optString("uid"), uid) && TextUtils.equals(account.optString("user_name"), userName))) {
                accounts.put(account);
            }
        }
        SharedPreferences.Editor editor = prefs.edit().putString("accounts", accounts.toString());
        // The last account is cleared by user name alone, even when no entry was removed.
        if (TextUtils.equals(prefs.getString("last_account", ""), userName)) {
            editor.putString("last_account", "");
        }
        editor.apply();
    }

    private JSONArray read() {
        try {
            // A missing key reads as an empty array, and so does unparsable text. A damaged store
            // therefore behaves as having no accounts until the next save overwrites it.
            return new JSONArray(prefs.getString("accounts", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
