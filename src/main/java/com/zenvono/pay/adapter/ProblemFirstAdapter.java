/*
 * Shows the text of each entry in a ProblemResponse list as a RecyclerView row and passes row taps
 * to one optional listener. The adapter itself is the click listener for every row view it
 * inflates. Binding stores the row's position in the view's tag, and onClick reads that tag back
 * and passes it on. Taps reach no one until setOnItemClickListener has been called.
 */
package com.zenvono.pay.adapter;

import sdk.core.common.model.ProblemResponse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvono.pay.R;
import com.zenvono.pay.activity.ProblemFirstActivity;

public class ProblemFirstAdapter extends RecyclerView.Adapter<ProblemFirstAdapter.ProblemFirstViewHolder> implements View.OnClickListener {
    private ProblemFirstActivity mContext;
    private ProblemResponse mListBean;

    public ProblemFirstAdapter(ProblemFirstActivity context,ProblemResponse listBean){
        mContext = context;
        mListBean = listBean;

    }
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
        return mListBean.getList() == null ? 0 : mListBean.getList().size();
    }
    private ProblemFirstOnItemClickListener mOnItemClickListener;
    @Override
    public void onClick(View v) {
        if(mOnItemClickListener != null){
            // The cast relies on onBindViewHolder having stored an Integer position in the tag
            // before the row can be tapped.
            mOnItemClickListener.onItemClick(v,(Integer) v.getTag());
        }
    }
    public interface ProblemFirstOnItemClickListener{
        public void onItemClick(View view,int position);
    }
    public void  setOnItemClickListener(ProblemFirstOnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    @Override
    public void onBindViewHolder(@NonNull ProblemFirstViewHolder viewHolder, int i) {
        viewHolder.contentView.setText(mListBean.getList().get(i).getContent());
        // The tag is rewritten on every bind, so a recycled view reports its current position
        // rather than the one it was created for.
        viewHolder.itemView.setTag(i);

    }
    @Override
    public ProblemFirstViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View  view = LayoutInflater.from(mContext).inflate(R.layout.problem_first_adapter_item,null);
        ProblemFirstViewHolder  viewHolder = new ProblemFirstViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    public class ProblemFirstViewHolder extends  RecyclerView.ViewHolder{
          public TextView contentView;
        public ProblemFirstViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = (TextView)itemView.findViewById(R.id.item_tv_content);
             LinearLayout linearLayout =  itemView.findViewById(R.id.item_ll_content);
        }
    }

}
