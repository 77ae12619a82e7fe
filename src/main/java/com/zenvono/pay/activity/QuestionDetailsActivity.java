/*
 * Walks nested FAQ levels inside one screen, starting from the id passed in the "position" extra.
 * Each call to loadDetail fetches one level; on success the level is pushed onto detailStack and
 * shown through a new QuestionDetailsAdapter. Tapping a parent item loads its children in place,
 * and tapping a leaf opens QuestionAnswerActivity. The back button pops detailStack until one
 * level is left, then finishes.
 */
package com.zenvono.pay.activity;

import sdk.core.common.model.ProblemResponse;
import sdk.core.common.widget.LoadingDialog2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.R;
import com.zenvono.pay.adapter.QuestionDetailsAdapter;
import com.zenvono.pay.utils.LogUtil;

import java.util.ArrayList;

public class QuestionDetailsActivity extends BaseActivity {
    private LinearLayout humanServicesLayout;
    private RelativeLayout backLayout;
    private LoadingDialog2 loadingDialog;
    private RecyclerView detailList;
    private ProblemResponse detailData;
    private QuestionDetailsAdapter detailAdapter;
    /**
     * Holds the first level's id from the intent; deeper levels pass their id straight to
     * loadDetail as an argument.
     */
    private String position = "";
    private String userId = "";
    // Loaded levels, used to step back on the back button
    private ArrayList<ProblemResponse> detailStack = new ArrayList<ProblemResponse>();

    @Override
    public String getAnfanTitle() {
        return null;
    }

    @Override
    public View onCreateView() {
        return null;
    }

    private void initView() {
        setContentView(inflateViewByXML("activity_question_details"));
        backLayout = (RelativeLayout) findViewById(R.id.back_img);
        humanServicesLayout = (LinearLayout) findViewById(R.id.ll_human_services);
        detailList = (RecyclerView) findViewById(R.id.rv_human_services);
        backLayout.setOnClickListener(this);
        humanServicesLayout.setOnClickListener(this);
        if (getSharedPreferences("anfengws", MODE_PRIVATE).getString("fee", "").equals("0")) {
            humanServicesLayout.setVisibility(View.GONE);
        } else {
            humanServicesLayout.setVisibility(View.VISIBLE);
        }
        loadingDialog = new LoadingDialog2(this);
        loadingDialog.setCanceledOnTouchOutside(true);
        // userId must be set before loadDetail, because the request reads this field.
        if (ZenvoNoPaySDK.getInstance().getUserInfo() != null) {
            userId = ZenvoNoPaySDK.getInstance().getUserInfo().getUserId();
        }
        position = getIntent().getStringExtra("position");
        // The first load starts from initView, so onCreate needs no separate load call.
        loadDetail(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onMyClick(View v) {
        if (v == backLayout) {
            // The stack depth decides the step. With [A, B, C], back shows B's list and leaves [A,
            // B]; with a single level, the screen finishes.
            if (detailStack.size() > 1) {
                if (detailAdapter != null) {
                    // Reuses the current adapter with the previous level's list, then drops the
                    // top entry.
                    detailAdapter.refreshItem(detailStack.get(detailStack.size() - 2).getList());
                    detailStack.remove(detailStack.size() - 1);
                } else {
                    // With no adapter built, there is nothing to step back through, so back closes
                    // the screen.
                    finish();
                }
            } else {
                finish();
            }
        } else if (v == humanServicesLayout) {
            // Opens the chat screen and keeps this one, along with its stack, underneath.
            startActivity(new Intent(this, WebScoketIMActivity.class));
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

    private void loadDetail(String position) {
        ClientApi.getHelpApi().getQuestionDetails(this, userId, position, new RequestCallback<String>() {
            @Override
            public void beginOnNetWork() {
                showLoading();
            }

            @Override
            public void succeedOnResult(String data) {
                dismissLoading();
                LogUtil.i("QuestionDetailsActivity:...", data);
                ProblemResponse response = ProblemResponse.parse(data);
                if (response != null && response.getStatus() == 1) {
                    // Each successful load pushes one level and replaces the adapter. A failed
                    // request or a status other than 1 pushes nothing and keeps detailData, so the
                    // stack holds only levels that were shown and taps read the list shown.
                    detailData = response;
                    detailStack.add(detailData);
                    detailList.setLayoutManager(new LinearLayoutManager(QuestionDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
                    detailAdapter = new QuestionDetailsAdapter(QuestionDetailsActivity.this, detailData.getList());
                    detailList.setAdapter(detailAdapter);
                    detailAdapter.setOnItemClickListener(new QuestionDetailsAdapter.QuestionDetailsOnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (detailData.getList().get(position).hasChildren()) {
                                // A parent item loads its children in this same activity, growing
                                // the stack by one on success.
                                loadDetail(detailData.getList().get(position).getId() + "");
                            } else {
                                Intent intent = new Intent(QuestionDetailsActivity.this, QuestionAnswerActivity.class);
                                // A leaf sends its id and type as strings; for example, id 7 and
                                // type 2 become "7" and "2".
                                intent.putExtra("position", detailData.getList().get(position).getId() + "");
                                intent.putExtra("type", detailData.getList().get(position).getType() + "");
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void failedOnError(int code, String reason) {
                // A failed level changes neither the stack nor the list, so back still steps
                // through the levels already loaded.
                dismissLoading();
            }
        });
    }
}
