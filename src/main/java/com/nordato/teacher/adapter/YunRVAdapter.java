/*
 * Feeds a RecyclerView of file rows from GetFoldersResponse.ListsBean entries, held by reference.
 * A bind shows the icon (or a default icon), the name and the creation time. A tap on the row
 * sends the position, the file ID and the getT value to OnYunItemActionListener. Each tap reads
 * that listener, so setOnYunItemActionListener must be called before rows can be tapped.
 */
package com.nordato.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordato.teacher.R;
import com.nordato.teacher.response.GetFoldersResponse;

import java.util.ArrayList;
import java.util.List;

public class YunRVAdapter extends RecyclerView.Adapter<YunRVAdapter.Holder> {
    private List<GetFoldersResponse.ListsBean> list = new ArrayList<>();
    private Context context;
    /**
     * Null until setOnYunItemActionListener is called; the row click handler dereferences it.
     */
    private OnYunItemActionListener yunItemActionListener;

    public YunRVAdapter(Context context, List<GetFoldersResponse.ListsBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_yun_file, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        String logo = list.get(position).getIcon();
        // An empty or null icon puts back the default icon.
        if(!TextUtils.isEmpty(logo)){
            Glide.with(context).load(logo).into(holder.ivYunFile);
        } else {
            // Clearing first cancels any Glide load pending on this recycled view, so that load
            // cannot replace the default icon set next.
            Glide.with(context).clear(holder.ivYunFile);
            holder.ivYunFile.setImageResource(R.drawable.yun_file_icon);
        }
        // The ID and T values are copied into finals so the click handler below carries this
        // bind's values to the listener.
        final int fileID = list.get(position).getID();
        final String fileT = list.get(position).getT();
        String fileName = list.get(position).getFName();
        String fileCreateTime = list.get(position).getCreateTime();
        list.get(position).getSltFlag();

        // Name and time are shown as given; a null value leaves the view blank.
        holder.tvFileName.setText(fileName);
        holder.tvTime.setText(fileCreateTime);

        holder.llAllItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yunItemActionListener.OnItemClick(position,fileID,fileT);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the list size.
        return list.size();
    }

    /**
     * Finds four of the row's views once; cbYunFile has no lookup here.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public LinearLayout llAllItem;
        public ImageView ivYunFile;
        public TextView tvFileName;
        public TextView tvTime;
        public CheckBox cbYunFile;

        public Holder(View itemView) {
            super(itemView);
            llAllItem = (LinearLayout) itemView.findViewById(R.id.ll_all_item);
            ivYunFile = (ImageView)itemView.findViewById(R.id.iv_yun_file);
            tvFileName = (TextView)itemView.findViewById(R.id.tv_file_name);
            tvTime = (TextView)itemView.findViewById(R.id.tv_time);
        }
    }

    public void setOnYunItemActionListener(OnYunItemActionListener onYunItemActionListener){
        // Replaces any earlier listener; handlers read the field on click, so they use the new
        // one.
        yunItemActionListener = onYunItemActionListener;
    }
}
