/*
 * Binds each content entry to one row that holds both a text view and an image view, showing only
 * one of them by the entry's type. Each row view is made once in onCreateViewHolder with this
 * adapter as its click listener. onBindViewHolder stores the row's position as the view tag, and
 * onClick reads that tag back to tell the listener which entry was tapped.
 */
package com.zenvono.pay.adapter;

import sdk.core.common.model.AnswerResponse;
import sdk.core.common.util.ViewUtil;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvono.pay.R;

import java.util.List;

/**
 * The contents of an answer in order: a text entry shows its text, an "img" entry loads the image
 * at its URL. Taps go to the item click listener with the entry's position.
 */
public class QuestionAnswerAdapter extends RecyclerView.Adapter<QuestionAnswerAdapter.AnswerViewHolder> implements View.OnClickListener {
    private Activity mContext;
    private List<AnswerResponse.Content> mContents;
    private AnswerItemClickListener mOnItemClickListener;

    public QuestionAnswerAdapter(Activity context, AnswerResponse answer) {
        mContext = context;
        // Keeps the answer's contents list as given; a null list shows zero rows.
        mContents = answer.getData().getContents();
    }

    public interface AnswerItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(AnswerItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the Integer position stored for this row in onBindViewHolder.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public int getItemCount() {
        return mContents == null ? 0 : mContents.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerViewHolder viewHolder, int i) {
        AnswerResponse.Content content = mContents.get(i);
        if ("img".equals(content.getType())) {
            viewHolder.contentView.setVisibility(View.GONE);
            viewHolder.imageView.setVisibility(View.VISIBLE);
            // Clears the previous picture first, since a recycled row would otherwise show an old
            // image until the new one loads.
            viewHolder.imageView.setImageDrawable(null);
            ViewUtil.loadImage(mContext, viewHolder.imageView, content.getContent());
        } else {
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.contentView.setVisibility(View.VISIBLE);
            viewHolder.contentView.setText(content.getContent());
        }
        // Rebinding overwrites the tag, so a recycled row reports the position it now shows.
        viewHolder.itemView.setTag(i);
    }

    @NonNull
    @Override
    public AnswerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.question_answer_adapter_item, null);
        view.setOnClickListener(this);
        return new AnswerViewHolder(view);
    }

    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        public ImageView imageView;

        public AnswerViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.item_tv_content);
            imageView = itemView.findViewById(R.id.item_iv_content);
        }
    }
}
