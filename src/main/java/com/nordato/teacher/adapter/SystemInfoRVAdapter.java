/*
 * Feeds a RecyclerView of system message rows from GetSysMsg0Response.ListsBean entries, held by
 * reference. A bind shows an optional picture, an unread dot driven by the viewed flag, the title
 * and the creation time. Taps on the whole row go to OnSystemInfoItemActionListener with the row
 * position. Each tap reads that listener, so setOnSystemInfoItemActionListener must be called
 * before rows can be tapped.
 */
package com.nordato.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordato.teacher.R;
import com.nordato.teacher.response.GetSysMsg0Response;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoRVAdapter extends RecyclerView.Adapter<SystemInfoRVAdapter.Holder> {
    private List<GetSysMsg0Response.ListsBean> list = new ArrayList<>();
    private Context context;
    /**
     * Null until setOnSystemInfoItemActionListener is called; the row click handler dereferences
     * it.
     */
    private OnSystemInfoItemActionListener mListener;

    public SystemInfoRVAdapter(Context context, List<GetSysMsg0Response.ListsBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_system_info, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        String headPic = list.get(position).getHeadPic();
        String title = list.get(position).getTitle();
        String createTime = list.get(position).getCreateTime();
        String viewed = list.get(position).getViewed();

        // Visibility is set in both branches, so a recycled row that had a picture hides it when
        // headPic is empty or null.
        if (!TextUtils.isEmpty(headPic)) {
            holder.ivSystemInfoPic.setVisibility(View.VISIBLE);
            Glide.with(context).load(headPic).into(holder.ivSystemInfoPic);
        }else{
            holder.ivSystemInfoPic.setVisibility(View.GONE);
        }
        // The dot marks an unread message: viewed "0" shows it and "1" hides it. Any other value,
        // including null, leaves the dot as it was.
        if ("0".equals(viewed)) {
            holder.ivSystemPoint.setVisibility(View.VISIBLE);
        } else if("1".equals(viewed)){
            holder.ivSystemPoint.setVisibility(View.GONE);
        }

        // Title and time are shown as given; a null value leaves the view blank.
        holder.tvSystemInfo.setText(title);
        holder.tvSystemTime.setText(createTime);

        // The handler captures this bind's position and hands the listener only that index, not
        // the bean.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count is the list size; an empty list shows no rows.
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        public LinearLayout llItem;
        public ImageView ivSystemInfoPic;
        public TextView tvSystemInfo;
        public TextView tvSystemTime;
        public ImageView ivSystemPoint;

        public Holder(View itemView) {
            super(itemView);
            // In this layout the row container has the id ll_all_item.
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_all_item);
            ivSystemInfoPic = (ImageView) itemView.findViewById(R.id.iv_system_info_pic);
            tvSystemInfo = (TextView) itemView.findViewById(R.id.tv_system_info);
            tvSystemTime = (TextView) itemView.findViewById(R.id.tv_system_time);
            ivSystemPoint = (ImageView) itemView.findViewById(R.id.iv_system_point);
        }
    }

    public void setOnSystemInfoItemActionListener(OnSystemInfoItemActionListener onSystemInfoItemActionListener){
        // Replaces any earlier listener; existing handlers read the field when clicked, so they
        // use the new one.
        mListener = onSystemInfoItemActionListener;
    }
}
