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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Shows students from GetStudListsResponse with an avatar, a name and the total study time.
 */
public class StudentsRVAdapter extends RecyclerView.Adapter<StudentsRVAdapter.Holder> {
    private List<GetStudListsResponse.ListsBean> list = new ArrayList<>();
    private Context context;
    private OnApplyItemActionListener mListener;
    /**
     * The caller's list is kept by reference. A null list makes getItemCount throw.
     */
    public StudentsRVAdapter(Context context,List<GetStudListsResponse.ListsBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_classroom_student, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String logo = list.get(position).getLogo();
        // An empty or null logo leaves the avatar as it is.
        if (!TextUtils.isEmpty(logo)) {
            Glide.with(context).load(logo).into(holder.ivItemStuTX);
        }
        holder.tvItemStuName.setText(list.get(position).getNickName());

        // Example: 90 minutes is 5,400,000 ms, and once the offset is removed it formats as
        // "01小时30分".
        int sumTimes = list.get(position).getSumTimes();
        // Minutes to millis, shifted by the zone offset so the local-time format shows the plain duration
        long times = sumTimes * 60 * 1000-TimeZone.getDefault().getRawOffset();

        // HH is the hour of the day, so the hours shown wrap at 24. The format uses the default
        // zone, which matches the raw offset subtracted above.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH小时mm分");
        String studyTime = sDateFormat.format(times);

        holder.tvItemStudyTime.setText("累计上课" + studyTime);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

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
