/*
 * Shows and submits real-name verification: a name and an ID number form that, once the user is
 * verified, shows masked values locked from editing. onCreateView inflates the layout, binds the
 * views and picks a display state from the cached user info. Submitting checks the inputs, sends
 * them through the user API with a message dialog shown, and on status 1 updates the cached user
 * info, sets result 21 and finishes. updateCondition switches among three states: not verified,
 * re-verifying and verified.
 */
package com.zenvono.pay.activity;

import sdk.core.common.model.UserInfo;
import sdk.core.common.util.InfoFormatter;
import sdk.core.common.util.ViewUtil;
import sdk.core.common.widget.MessageDialog;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.net.UserResponse;

public class RealNameActivity extends BaseActivity {

    private MessageDialog loadingDialog;
    private Button submitButton;
    private TextView conditionView, reVerifyView;
    private View rootView;
    private EditText nameInput, idNumberInput;
    private String inputName, inputIdNumber;

    /**
     * Read once when the activity instance is created; later changes to the SDK's user info are
     * not seen here.
     */
    private UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();

    @Override
    public String getAnfanTitle() {
        return getString("real_name");
    }

    @Override
    public View onCreateView() {
        // Order matters: findViewByName searches rootView, so it must be inflated before initView,
        // and checkVerifyStatus needs the views bound.
        rootView = inflateViewByXML("activity_real_name");
        initView();
        checkVerifyStatus();
        return rootView;
    }

    private void initView() {
        nameInput = (EditText) findViewByName(rootView, "et_real_name");
        idNumberInput = (EditText) findViewByName(rootView, "et_id_number");
        submitButton = (Button) findViewByName(rootView, "btn_affirm");
        reVerifyView = (TextView) findViewByName(rootView, "tv_anew_condition");
        conditionView = (TextView) findViewByName(rootView, "tv_condition");
        loadingDialog = new MessageDialog(this);
        loadingDialog.setMessage(ZenvoNoPaySDK.getResString("af_submission"));
        loadingDialog.setCanceledOnTouchOutside(true);
        reVerifyView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onMyClick(View v) {
        if (v == submitButton) {
            // The name is trimmed before the checks, so "  A " becomes "A" and fails the
            // two-character minimum, while "Li" passes.
            inputName = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(inputName)) {
                showShortToast(ZenvoNoPaySDK.getResString("af_input_name"));
                return;
            } else if (inputName.length() < 2) {
                showShortToast(ZenvoNoPaySDK.getResString("af_input_real_name"));
                return;
            }
            inputIdNumber = idNumberInput.getText().toString().trim();
            if (TextUtils.isEmpty(inputIdNumber)) {
                showShortToast(ZenvoNoPaySDK.getResString("af_input_id_card"));
                return;
            } else if (!InfoFormatter.isValidIdCard(inputIdNumber)) {
                showShortToast(ZenvoNoPaySDK.getResString("af_input_real_id_card"));
                return;
            }
            submitRealName(inputName, inputIdNumber);
        } else if (v == reVerifyView) {
            // Re-verifying clears and unlocks the form but leaves userInfo marked verified until a
            // new submission succeeds.
            updateCondition(2);
        }
    }

    //提交实名信息
    private void submitRealName(final String name, final String idCard) {
        ClientApi.getUserApi().realNameAuth(this,name, idCard, new UserResponse(this) {
            @Override
            public void beginOnNetWork() {
                if (activityIsAvailable()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void succeedOnResponse(int status, String data) {
                // The dialog is dismissed before the status is handled, whether the status is 1 or
                // not.
                if (activityIsAvailable() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                try {
                    if (status == 1) {
                        showShortToast(getString("commit_succeed"));
                        // The cached userInfo is updated in place so later reads of this object
                        // see the verified name and ID.
                        if (userInfo != null) {
                            userInfo.setRealName(name);
                            userInfo.setIdCard(idCard);
                            userInfo.setRealNameVerified(true);
                        }
                        setResult(21);
                        finish();
                    } else {
                        // For a status other than 1, the data string is shown as the toast
                        // message.
                        showShortToast(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failedOnError(int errorCode, String reason) {
                // Failure only closes the dialog; no message is shown and the form keeps its
                // input.
                if (activityIsAvailable() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //判断是否认证
    private void checkVerifyStatus() {
        // A missing userInfo counts as not verified, giving state 1; otherwise state 3.
        if (userInfo == null || !userInfo.realNameVerified) {
            updateCondition(1);
        } else {
            updateCondition(3);
        }
    }

    /**
     * Type 1 is not verified, 2 is re-verify and 3 is verified; any other value changes nothing.
     */
    private void updateCondition(int type) {
        switch (type) {
            case 1:
                conditionView.setText(getString("no_condition"));
                resetForm();
                break;
            case 2:
                conditionView.setText(getString("anew_condition"));
                resetForm();
                break;
            case 3:
                conditionView.setText(getString("already_condition"));
                conditionView.setTextColor(Color.parseColor("#31b960"));
                // userInfo is non-null here, because checkVerifyStatus selects state 3 only when
                // userInfo exists.
                nameInput.setText(InfoFormatter.maskName(userInfo.getRealName()));
                idNumberInput.setText(InfoFormatter.maskIdCard(userInfo.getIdCard()));
                ViewUtil.setEditable(nameInput, false);
                ViewUtil.setEditable(idNumberInput, false);
                submitButton.setVisibility(View.GONE);
                reVerifyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void resetForm() {
        // Shared by states 1 and 2: it restores the form colour, clears and unlocks both fields,
        // and shows submit instead of re-verify.
        conditionView.setTextColor(Color.parseColor("#ff3600"));
        nameInput.setText("");
        idNumberInput.setText("");
        ViewUtil.setEditable(idNumberInput, true);
        ViewUtil.setEditable(nameInput, true);
        submitButton.setVisibility(View.VISIBLE);
        reVerifyView.setVisibility(View.GONE);
    }
}
