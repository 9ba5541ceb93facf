/*
 * Fills item_xbjl rows from GetSysMsg1Response.ListsBean entries in the caller's list, which is
 * held by reference. The list's size is read on every getItemCount call, and changes show once the
 * caller notifies the adapter. The row layout and view ids are the same as XFJLRVAdapter's; only
 * the amount's sign and colour differ.
 */
package com.nordato.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordato.teacher.R;
import com.nordato.teacher.response.GetSysMsg1Response;

import java.util.List;

/**
 * Rows of the credit recharge records (充值记录): what, when and the credits added.
 */
public class CZJLRVAdapter extends RecyclerView.Adapter<CZJLRVAdapter.Holder> {
    private List<GetSysMsg1Response.ListsBean> list;
    private Context context;

    public CZJLRVAdapter(Context context, List<GetSysMsg1Response.ListsBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_xbjl, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GetSysMsg1Response.ListsBean item = list.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvTime.setText(item.getCreateTime());
        // The amount gets a leading plus and the 学分 unit, so an amount of 20 shows "+20学分". The
        // theme colour is reapplied on every bind along with the text.
        holder.tvNum.setText("+" + item.getAmount() + "学分");
        holder.tvNum.setTextColor(context.getResources().getColor(R.color.theme));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The three views are looked up once per holder, by the ids shared with XFJLRVAdapter's rows.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvTime;
        public TextView tvNum;

        public Holder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_xbjl_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_xbjl_time);
            tvNum = (TextView) itemView.findViewById(R.id.tv_xbjl_num);
        }
    }
}
