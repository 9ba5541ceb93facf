/*
 * Binds each ListsBean in the list to an item_bbc row: the content into tv_bbc_content and the
 * creation time into tv_bbc_time. getItemCount reads the list's size on every call. Items the
 * caller adds to or removes from its list are shown after it notifies the adapter.
 */
package com.nordato.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordato.teacher.R;
import com.nordato.teacher.response.GetBBCListsResponse;

import java.util.List;

/**
 * Shows the notices of a classroom's bulletin board in item_bbc: the text and when it was posted.
 * The caller's list is kept by reference.
 */
public class BBCRVAdapter extends RecyclerView.Adapter<BBCRVAdapter.Holder> {
    private List<GetBBCListsResponse.ListsBean> list;
    private Context context;

    public BBCRVAdapter(Context context, List<GetBBCListsResponse.ListsBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bbc, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Both texts are set on every bind, so a recycled row never keeps an earlier notice.
        holder.tvBBCContent.setText(list.get(position).getMContent());
        holder.tvBBCTime.setText(list.get(position).getCreatetime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Both views are looked up once, when the holder is created, so binding does no findViewById.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public TextView tvBBCContent;
        public TextView tvBBCTime;

        public Holder(View itemView) {
            super(itemView);
            tvBBCContent = (TextView) itemView.findViewById(R.id.tv_bbc_content);
            tvBBCTime = (TextView) itemView.findViewById(R.id.tv_bbc_time);
        }
    }
}
