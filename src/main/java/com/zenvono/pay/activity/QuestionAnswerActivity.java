/*
 * Loads and shows one FAQ answer, chosen by the "position" and "type" intent extras, as a list of
 * content entries with the question title above it. After initView, loadAnswer fetches the answer,
 * and its callback sets the title and an adapter built from the AnswerResponse. Tapping an image
 * entry opens it in TaskBigImgActivity. Leaving by back first asks whether the problem was solved;
 * submitFeedback sends the answer, keyed by the same position. Both dialog choices then close the
 * screen, and one of them also opens the chat screen.
 */
package com.zenvono.pay.activity;

import sdk.core.common.dialog.ConfirmDialog;
import sdk.core.common.model.AnswerResponse;
import sdk.core.common.callback.ConfirmListener;
import sdk.core.common.widget.LoadingDialog2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.R;
import com.zenvono.pay.adapter.QuestionAnswerAdapter;
import com.zenvono.pay.utils.LogUtil;

import java.util.ArrayList;

public class QuestionAnswerActivity extends BaseActivity {
    private LoadingDialog2 loadingDialog;
    private RelativeLayout backLayout;
    private LinearLayout humanServicesLayout;
    private RecyclerView answerList;
    private TextView titleView;
    private AnswerResponse answerData;
    private QuestionAnswerAdapter answerAdapter;
    /**
     * Both are read from the intent in loadAnswer; position is also reused as the question key in
     * submitFeedback.
     */
    private String position = "";
    private String type = "";
    private String userId = "";

    @Override
    public String getAnfanTitle() {
        return null;
    }

    @Override
    public View onCreateView() {
        return null;
    }

    private void initView() {
        setContentView(inflateViewByXML("activity_question_answer"));
        backLayout = (RelativeLayout) findViewById(R.id.back_img);
        titleView = (TextView) findViewById(R.id.tv_title);
        humanServicesLayout = (LinearLayout) findViewById(R.id.ll_human_services);
        answerList = (RecyclerView) findViewById(R.id.rv_human_services);
        backLayout.setOnClickListener(this);
        humanServicesLayout.setOnClickListener(this);
        // The human-services entry is hidden when the stored "fee" value is "0", the same check
        // the list screens make.
        if (getSharedPreferences("anfengws", MODE_PRIVATE).getString("fee", "").equals("0")) {
            humanServicesLayout.setVisibility(View.GONE);
        } else {
            humanServicesLayout.setVisibility(View.VISIBLE);
        }
        loadingDialog = new LoadingDialog2(this);
        loadingDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Called after initView so the callbacks find titleView, answerList and loadingDialog
        // already set.
        loadAnswer();
    }

    @Override
    public void onMyClick(View v) {
        if (v == backLayout) {
            // Back does not finish directly; the solved-or-not dialog decides how the screen
            // closes.
            showSolvedDialog();
        } else if (v == humanServicesLayout) {
            startActivity(new Intent(this, WebScoketIMActivity.class));
            // Unlike the list screens, this one finishes after opening the chat screen, so
            // returning from chat skips this answer.
            finish();
        }
    }

    @Override
    public void showLoading() {
        if (activityIsAvailable()) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void dismissLoading() {
        if (activityIsAvailable() && loadingDialog.isShowing()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    private void loadAnswer() {
        if (ZenvoNoPaySDK.getInstance().getUserInfo() != null) {
            userId = ZenvoNoPaySDK.getInstance().getUserInfo().getUserId();
        }
        // getStringExtra returns null when an extra is absent, and that null is then passed to the
        // request.
        position = getIntent().getStringExtra("position");
        type = getIntent().getStringExtra("type");
        ClientApi.getHelpApi().getQuestionAnswer(this, userId, position, type, new RequestCallback<String>() {

            @Override
            public void beginOnNetWork() {
                showLoading();
            }

            @Override
            public void succeedOnResult(String data) {
                dismissLoading();
                LogUtil.i("QuestionAnswerActivity:...", data);
                answerData = AnswerResponse.parse(data);
                if (answerData != null && answerData.getStatus() == 1) {
                    // The title comes from the response's data object, set before the content list
                    // is built.
                    titleView.setText(answerData.getData().getTitle());
                    answerList.setLayoutManager(new LinearLayoutManager(QuestionAnswerActivity.this, LinearLayoutManager.VERTICAL, false));
                    answerAdapter = new QuestionAnswerAdapter(QuestionAnswerActivity.this, answerData);
                    answerList.setAdapter(answerAdapter);
                    answerAdapter.setOnItemClickListener(new QuestionAnswerAdapter.AnswerItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Only entries of type "img" react to a tap; other entry types do
                            // nothing.
                            if (answerData.getData().getContents().get(position).getType().equals("img")) {
                                ArrayList<String> paths = new ArrayList<>();
                                // The entry's content string is passed as the one path in a
                                // single-element list.
                                paths.add(answerData.getData().getContents().get(position).getContent());
                                Intent i = new Intent(QuestionAnswerActivity.this, TaskBigImgActivity.class);
                                i.putStringArrayListExtra("paths", paths);
                                startActivity(i);
                            }
                        }
                    });
                }
            }

            @Override
            public void failedOnError(int code, String reason) {
                dismissLoading();
            }
        });
    }

    public void showSolvedDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity(), null, ZenvoNoPaySDK.getResString("af_no"), ZenvoNoPaySDK.getResString("af_yes"));
        dialog.setMessage(getString("solve_your_problem"));
        dialog.setListener(new ConfirmListener() {
            @Override
            public void OnAffirmListener() {
                dialog.dismiss();
                // The affirm choice sends feedback "1" and closes the screen.
                submitFeedback("1");
                finish();
            }

            @Override
            public void OnCancelListener() {
                dialog.dismiss();
                // The cancel choice sends feedback "0", opens the chat screen and closes this one.
                submitFeedback("0");
                startActivity(new Intent(QuestionAnswerActivity.this, WebScoketIMActivity.class));
                finish();
            }
        });
        // The dialog is shown only while the activity is available; otherwise back does nothing.
        if (getActivity().activityIsAvailable()) {
            dialog.show();
        }
    }

    private void submitFeedback(String code) {
        // All three callbacks are empty, so the screen finishes without waiting for the feedback
        // result or reacting to an error.
        ClientApi.getHelpApi().submitSolveFeedback(this, userId, position, code, new RequestCallback<String>() {
            @Override
            public void beginOnNetWork() {
            }

            @Override
            public void succeedOnResult(String data) {
            }

            @Override
            public void failedOnError(int code, String reason) {
            }
        });
    }

}
