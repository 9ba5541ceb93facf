/*
 * Feeds a RecyclerView of student rows from GetStudListsResponse.ListsBean entries, held by
 * reference. Each row inflates item_classroom_student. A bind sets a round avatar, the nickname
 * and the total class time, which is built from a count of minutes.
 */
package com.nordato.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordato.teacher.R;
import com.nordato.teacher.response.GetStudListsResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class StudentsRVAdapter extends RecyclerView.Adapter<StudentsRVAdapter.Holder> {
    private List<GetStudListsResponse.ListsBean> list = new ArrayList<>();
    private Context context;
    private OnApplyItemActionListener mListener;
    public StudentsRVAdapter(Context context,List<GetStudListsResponse.ListsBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_classroom_student, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String logo = list.get(position).getLogo();
        // An empty or null logo puts back the default avatar.
        if (!TextUtils.isEmpty(logo)) {
            Glide.with(context).load(logo).into(holder.ivItemStuTX);
        } else {
            // Clearing first cancels any Glide load still pending for this recycled view, so that
            // load cannot overwrite the default avatar set next.
            Glide.with(context).clear(holder.ivItemStuTX);
            holder.ivItemStuTX.setImageResource(R.drawable.abc_default_icon);
        }
        holder.tvItemStuName.setText(list.get(position).getNickName());

        // Example: 90 minutes formats as "01小时30分".
        int sumTimes = list.get(position).getSumTimes();
        // Total hours and remaining minutes, so the hours shown do not wrap at 24
        long hours = sumTimes / 60L;
        long minutes = sumTimes % 60L;

        // %02d pads to at least two digits but never cuts longer values, so 6000 minutes gives
        // "100小时00分" and 0 gives "00小时00分"; hours and minutes are longs, which %d accepts.
        String studyTime = String.format("%02d小时%02d分", hours, minutes);

        // The label goes in front of the formatted time, giving for example "累计上课00小时45分" for 45
        // minutes.
        holder.tvItemStudyTime.setText("累计上课" + studyTime);
    }

    @Override
    public int getItemCount() {
        // The row count is the list size.
        return list.size();
    }

    /**
     * Finds the avatar, name, time and ll_item views once; the avatar is a CircleImageView from
     * the hdodenhof library, which draws its image inside a circle.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public TextView tvItemStudyTime;
        public CircleImageView ivItemStuTX;
        public TextView tvItemStuName;
        public LinearLayout llItem;

        public Holder(View itemView) {
            super(itemView);
            llItem = (LinearLayout)itemView.findViewById(R.id.ll_item);
            ivItemStuTX = (CircleImageView) itemView.findViewById(R.id.iv_item_stutx);
            tvItemStuName = (TextView)itemView.findViewById(R.id.tv_item_stuname);
            tvItemStudyTime = (TextView)itemView.findViewById(R.id.tv_item_study_time);
        }
    }
}
