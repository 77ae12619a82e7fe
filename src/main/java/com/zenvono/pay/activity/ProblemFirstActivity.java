/*
 * Shows the top level of the help FAQ as a vertical list loaded from the help API, with a back
 * button and a human-services entry that opens the chat screen. onCreate builds the views in
 * initView and then starts loadProblems, whose callback fills the RecyclerView from the parsed
 * ProblemResponse. Tapping an item branches on whether it has children: parents open
 * QuestionDetailsActivity and leaves open QuestionAnswerActivity. The loading dialog is shown when
 * the request begins and dismissed on success or failure.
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
import com.zenvono.pay.adapter.ProblemFirstAdapter;

public class ProblemFirstActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private LinearLayout humanServicesLayout;
    private RecyclerView humanServicesList;
    private ProblemFirstAdapter problemAdapter;
    private ProblemResponse problemData;
    private LoadingDialog2 loadingDialog;
    /**
     * Stays "" when the SDK has no user info, and that empty id is still sent with the request.
     */
    private String userId = "";

    @Override
    public String getAnfanTitle() {
        return null;
    }

    @Override
    public View onCreateView() {
        // Returns null; this screen sets its layout itself with setContentView in initView.
        return null;
    }

    private void initView(){
        setContentView(inflateViewByXML("activity_problem_first"));
        backLayout = (RelativeLayout)findViewById(R.id.back_img);
        humanServicesLayout = (LinearLayout) findViewById(R.id.ll_human_services);
        humanServicesList = (RecyclerView) findViewById(R.id.rv_human_services);
        backLayout.setOnClickListener(this);
        humanServicesLayout.setOnClickListener(this);
        // Hides the human-services entry when the "fee" value stored under "anfengws" equals "0".
        // A missing key reads as "", so the entry stays visible.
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
        // Must run after initView, because the request callbacks use loadingDialog and
        // humanServicesList.
        loadProblems();
    }

    @Override
    public void onMyClick(View v) {
        // Back closes this screen. The human-services entry opens the chat screen while this one
        // stays on the back stack.
        if (v == backLayout){
            finish();
        }
        else if (v == humanServicesLayout) {
            startActivity(new Intent(this, WebScoketIMActivity.class));
        }
    }

    @Override
    public void showLoading() {
        if (activityIsAvailable()){
            if (loadingDialog != null){
                loadingDialog.show();
            }
        }
    }

    @Override
    public void dismissLoading() {
        if (activityIsAvailable() && loadingDialog.isShowing()){
            if (loadingDialog != null){
                loadingDialog.dismiss();
            }
        }
    }

    private void loadProblems(){
        if (ZenvoNoPaySDK.getInstance().getUserInfo() != null){
            userId = ZenvoNoPaySDK.getInstance().getUserInfo().getUserId();
        }
        ClientApi.getHelpApi().getProblemList(this,userId, new RequestCallback<String>() {
            @Override
            public void beginOnNetWork() {
                showLoading();
            }

            @Override
            public void succeedOnResult(String data) {
                dismissLoading();
                problemData = ProblemResponse.parse(data);
                // When parsing returns null or the status is not 1, no adapter is set and the list
                // stays empty, with no message to the user.
                if (problemData != null && problemData.getStatus() == 1){
                    humanServicesList.setLayoutManager(new LinearLayoutManager(ProblemFirstActivity.this,LinearLayoutManager.VERTICAL,false));
                    problemAdapter = new ProblemFirstAdapter(ProblemFirstActivity.this,problemData);
                    humanServicesList.setAdapter(problemAdapter);
                    problemAdapter.setOnItemClickListener(new ProblemFirstAdapter.ProblemFirstOnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent;
                            // The position comes from the adapter, so it indexes problemData's
                            // list; a parent item opens the next level and a leaf opens its
                            // answer.
                            if (problemData.getList().get(position).hasChildren()){
                                intent = new Intent(ProblemFirstActivity.this,QuestionDetailsActivity.class);
                                // The item id is sent as a string under the key "position"; for
                                // example, id 12 becomes "12".
                                intent.putExtra("position",problemData.getList().get(position).getId()+"");
                            }
                            else {
                                intent = new Intent(ProblemFirstActivity.this,QuestionAnswerActivity.class);
                                intent.putExtra("position",problemData.getList().get(position).getId()+"");
                                // Leaf items also pass their type as a string, which
                                // QuestionAnswerActivity reads with the id to request the answer.
                                intent.putExtra("type",problemData.getList().get(position).getType()+"");
                            }
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void failedOnError(int code, String reason) {
                // On failure the dialog is only closed; the list stays empty and nothing is
                // retried.
                dismissLoading();
            }
        });
    }
}
