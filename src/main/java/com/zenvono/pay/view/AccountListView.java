/*
 * Lists saved accounts as ClearTextView rows labelled with the nickname, or the user name when the
 * nickname is empty. setAccountData must run first, since it builds the adapter over the shared
 * mUsers list. Confirming a row's delete dialog removes the account from the list and
 * AccountStorage, then notifies the delete or empty listener; a plain tap goes to the item click
 * listener.
 */
package com.zenvono.pay.view;

import sdk.core.common.dialog.ConfirmDialog;
import sdk.core.common.callback.ConfirmListener;
import sdk.core.common.model.UserInfo;
import internal.sdk.core.storage.AccountStorage;
import internal.sdk.core.util.DisplayUtil;
import internal.sdk.core.util.ResourceUtil;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountListView extends ListView {
    public static final String TAG = "AccountListView";

    /**
     * Shared by reference with the adapter, so edits here show after notifyDataSetChanged.
     */
    public List<UserInfo> mUsers = new ArrayList<>();
    public AccountAdapter mAdapter;
    public Context mContext;

    /**
     * Row left padding in pixels, taken from setAccountData's second argument.
     */
    public int mLeftPadding;

    /**
     * Receives the user when a row is tapped without deleting.
     */
    public OnItemClickListener mOnItemClickListener;
    private OnDeleteListener onDeleteListener;
    private OnDataEmptyListener listener;

    public AccountListView(Context context) {
        super(context);
        mContext = context;
    }

    public AccountListView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.mContext = context;
    }

    /**
     * Each call attaches a fresh adapter over the same mUsers list.
     */
    private void init() {
        mAdapter = new AccountAdapter(mUsers);
        setAdapter(mAdapter);
    }

    /**
     * Prompt is grey tip text, the name in #ff3600, then a grey full-width question mark; the name
     * falls back to the user name when the nickname is empty.
     */
    private Spanned setAlertMsg(UserInfo userInfo) {
        String name = TextUtils.isEmpty(userInfo.getNickName()) ? userInfo.getUserName() : userInfo.getNickName();
        String userInfoName = "<font color=\"#ff3600\">" + name + "</font>";
        String tip = "<font color=\"#999999\">" + ZenvoNoPaySDK.getString("af_delete_account_tip") + "</font>";
        String msg = "<font color=\"#999999\">？</font>";
        return Html.fromHtml(tip + userInfoName + msg);
    }

    public OnDataEmptyListener getListener() {
        return listener;
    }

    public class AccountAdapter extends BaseAdapter{

        public List<UserInfo> accounts;

        public AccountAdapter(List<UserInfo> accounts) {
            this.accounts = accounts;
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public UserInfo getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // Recycled rows are reused; item_account is inflated only for new ones.
            if(convertView == null) {
                view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "item_account"), null);
            } else {
                view = convertView;
            }
            // 10 dp in pixels pads top, right and bottom; left uses mLeftPadding.
            int padding = DisplayUtil.dip2px(mContext, 10);
            // The item_account root must be a ClearTextView, or this cast throws
            // ClassCastException.
            ClearTextView cttv = (ClearTextView) view;
            cttv.setPadding(mLeftPadding, padding, padding, padding);
            final UserInfo user = getItem(position);
            String text = TextUtils.isEmpty(user.getNickName()) ? user.getUserName() : user.getNickName();
            cttv.setText(text);
            cttv.setOnClearClickListener(new ClearTextView.OnClearTextViewClickListener() {
                @Override
                public void onClearClick(boolean isDel) {
                    // A true flag asks to delete; false counts as choosing the account.
                    if(isDel) {
                        final ConfirmDialog dialog = new ConfirmDialog(mContext, null, null, ZenvoNoPaySDK.getString("af_delete"));
                        dialog.setMessage(setAlertMsg(accounts.get(position)));
                        dialog.setListener(new ConfirmListener() {
                            @Override
                            public void OnAffirmListener() {
                                // Removes by the position captured at bind time;
                                // notifyDataSetChanged below rebinds the rows so later taps
                                // capture current positions.
                                final UserInfo remove = accounts.remove(position);
                                String uId = remove.getUid();
                                String uname = remove.getUserName();
                                // The stored copy goes too, keyed by uid and user name.
                                AccountStorage.getInstance(mContext).deleteAccount(uId, uname);
                                LogUtil.e(TAG, "点击删除了" + uId);
                                mAdapter.notifyDataSetChanged();
                                // Only one branch can run: onDelete while accounts remain,
                                // onDataEmpty once the list is empty, each when its listener is set.
                                if(!accounts.isEmpty() && onDeleteListener != null) {
                                    onDeleteListener.onDelete(accounts, remove);
                                }
                                if(accounts.isEmpty() && listener != null) {
                                    listener.onDataEmpty();
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void OnCancelListener() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        if(mOnItemClickListener != null) {
                            // mUsers is the list the adapter reads, so this is the tapped row's
                            // user.
                            mOnItemClickListener.onItemClick(mUsers.get(position));
                        }
                    }
                }
            });
            return view;
        }
    }

    public void refreshUserData(String userName) {
        // Removes the first matching user name; the break matters because continuing a for-each
        // loop after remove would throw ConcurrentModificationException.
        if(!mUsers.isEmpty()) {
            for (UserInfo users : mUsers) {
                if (users.getUserName().equals(userName)) {
                    mUsers.remove(users);
                    break;
                }
            }
            // Runs whenever the list was non-empty, so the stored last account is reset even if no
            // name matched.
            mAdapter.notifyDataSetChanged();
            AccountStorage.getInstance(mContext).setLastAccount("");
        }
    }



    public void setAccountData(List<UserInfo> users, int viewTopHeight) {
        // A repeat call keeps earlier entries, so users are appended rather than replaced.
        init();
        mLeftPadding = viewTopHeight;
        mUsers.addAll(users);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Callback run when a confirmed delete empties the list.
     */
    public void setListener(OnDataEmptyListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(UserInfo info);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Called after a confirmed delete that leaves accounts, with the remaining list and the
     * removed user.
     */
    public interface OnDeleteListener {
        void onDelete(List<UserInfo> users, UserInfo delUser);
    }

    public interface OnDataEmptyListener {
        void onDataEmpty();
    }
}
