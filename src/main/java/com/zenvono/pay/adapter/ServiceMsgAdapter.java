/*
 * Lists service messages with their time in a RecyclerView and bolds messages of type 2. The list
 * starts out null and is supplied by setData, which keeps the caller's reference and redraws
 * everything. addData then inserts one message at a given index in that same list and announces
 * only that insertion.
 */
package com.zenvono.pay.adapter;

import sdk.core.support.bean.ServiceMessage;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvono.pay.R;

import java.util.List;

public class ServiceMsgAdapter extends RecyclerView.Adapter<ServiceMsgAdapter.ServiceMsgViewHolder> {
    private List<ServiceMessage> mList;
    private Context mContext;

    public ServiceMsgAdapter(Context context) {
        this.mContext = context;
    }
    /**
     * Requires setData to have run first, since mList is null until then. The index must lie
     * between 0 and the current size: 0 puts the message at the top and size() appends it.
     */
    public void addData(int position,ServiceMessage msg) {
        mList.add(position,msg);
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        // Before setData runs, the null list is shown as zero rows.
        return mList == null ? 0 : mList.size();
    }

    public void setData(List<ServiceMessage> list) {
        mList = list;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(@NonNull ServiceMsgViewHolder viewHolder, int i) {
        ServiceMessage msg = mList.get(i);
        if (msg != null) {
            if (msg.getType() == 2) {
                // Both branches set the typeface because row views are recycled; without the else,
                // a row that once showed a type-2 message would stay bold for later messages.
                viewHolder.contentView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                viewHolder.contentView.setTypeface(Typeface.DEFAULT);
            }
            viewHolder.contentView.setText(msg.getContent());
            viewHolder.timeView.setText(msg.getTime());
        }
    }

    @Override
    public ServiceMsgViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.service_msg_adapter_item, null);
        return new ServiceMsgViewHolder(view);
    }

    public class ServiceMsgViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        public TextView timeView;

        public ServiceMsgViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.content_time);

        }
    }
}
