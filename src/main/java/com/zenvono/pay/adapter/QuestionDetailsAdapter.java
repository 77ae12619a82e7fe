/*
 * Shows the content of each ProblemItem in a list supplied by the caller as a RecyclerView row and
 * forwards row taps, with the row's position, to an optional listener. The adapter holds the
 * caller's list rather than its own, so refreshItem changes that same list in place and then
 * redraws every row. Click handling works through the row view's tag: each bind writes the
 * position there, and the shared onClick reads it back.
 */
package com.zenvono.pay.adapter;

import sdk.core.common.model.ProblemResponse;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvono.pay.R;

import java.util.List;

public class QuestionDetailsAdapter extends RecyclerView.Adapter<QuestionDetailsAdapter.QuestionDetailsViewHolder>  implements View.OnClickListener {
    private Activity mContext;
    private List<ProblemResponse.ProblemItem> mOneDataBean;

    public QuestionDetailsAdapter(Activity context, List<ProblemResponse.ProblemItem> oneDataBean){
        mContext = context;
        mOneDataBean = oneDataBean;
    }
    @Override
    public int getItemCount() {
        // A null list shows zero rows, but refreshItem still needs a non-null list.
        return mOneDataBean == null ? 0 : mOneDataBean.size();
    }

    private QuestionDetailsOnItemClickListener mOnItemClickListener;
    @Override
    public void onClick(View v) {
        if(mOnItemClickListener != null){
            mOnItemClickListener.onItemClick(v,(Integer) v.getTag());
        }
    }
    /**
     * Replaces the contents of the held list in place, so the list given to the constructor must
     * be non-null, because clear() on null throws NullPointerException. Every row is rebound
     * because notifyDataSetChanged gives no per-item change details.
     */
    public void refreshItem(List<ProblemResponse.ProblemItem> data) {
        mOneDataBean.clear();
        mOneDataBean.addAll(data);
        notifyDataSetChanged();
    }
    public interface QuestionDetailsOnItemClickListener{
        public void onItemClick(View view,int position);
    }
    public void  setOnItemClickListener(QuestionDetailsOnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    @Override
    public void onBindViewHolder(@NonNull QuestionDetailsViewHolder viewHolder, int i) {
        viewHolder.contentView.setText(mOneDataBean.get(i).getContent());
        // The stored position is what onClick hands to the listener, and it is refreshed whenever
        // a recycled view is rebound.
        viewHolder.itemView.setTag(i);
    }
    @Override
    public QuestionDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.problem_first_adapter_item,null);
        QuestionDetailsViewHolder viewHolder = new QuestionDetailsViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    public class QuestionDetailsViewHolder extends  RecyclerView.ViewHolder{
        public TextView contentView;
        public QuestionDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = (TextView)itemView.findViewById(R.id.item_tv_content);
            LinearLayout linearLayout =  itemView.findViewById(R.id.item_ll_content);

        }
    }

}
