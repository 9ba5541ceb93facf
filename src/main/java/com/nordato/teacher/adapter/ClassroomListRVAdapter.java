/*
 * Fills each RecyclerView row from a GetMyClassroomsResponse.ListsBean: the room ID, an optional
 * school name, one of two type labels, an optional badge driven by getRPublic, the student count,
 * and the room name or a placeholder. onCreateViewHolder inflates item_classroom_list and Holder
 * caches the views. onBindViewHolder sets each view it touches in both branches, so recycled rows
 * carry nothing over. No click handlers are attached here.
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

import com.nordato.teacher.R;
import com.nordato.teacher.response.GetMyClassroomsResponse;

import java.util.ArrayList;
import java.util.List;

public class ClassroomListRVAdapter extends RecyclerView.Adapter<ClassroomListRVAdapter.Holder> {

    /**
     * The constructor replaces this empty list with the caller's list reference, which also drives
     * getItemCount.
     */
    private List<GetMyClassroomsResponse.ListsBean> list = new ArrayList<>();
    private Context context;


    public ClassroomListRVAdapter(Context context, List<GetMyClassroomsResponse.ListsBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classroom_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        holder.tvClassRoomNum.setText(list.get(position).getRoomIDDF());

        String roomName = list.get(position).getRoomName();
        int studentNum = list.get(position).getStuCount();
        String jgName = list.get(position).getSchoolName();
        int rType = list.get(position).getRType();
        int rPublic = list.get(position).getRPublic();


        // An empty or null school name hides the view instead of leaving a blank line.
        if (TextUtils.isEmpty(jgName)) {
            holder.tvJGName.setVisibility(View.GONE);
        } else {
            holder.tvJGName.setVisibility(View.VISIBLE);
            holder.tvJGName.setText("" + jgName);
        }
        // rType 0 shows the first type label; every other value, not only 1, shows the second.
        if (rType == 0) {
            holder.tvClassroomType1.setVisibility(View.VISIBLE);
            holder.tvClassroomType2.setVisibility(View.GONE);
        } else {
            holder.tvClassroomType1.setVisibility(View.GONE);
            holder.tvClassroomType2.setVisibility(View.VISIBLE);
        }

        // Only an rPublic of exactly 1 shows the badge.
        if (rPublic == 1) {
            holder.tvIsGK.setVisibility(View.VISIBLE);
        } else {
            holder.tvIsGK.setVisibility(View.GONE);
        }
        holder.tvStudentNum.setVisibility(View.VISIBLE);
        // The count gets the suffix "人", so a getStuCount of 12 displays "12人".
        holder.tvStudentNum.setText(studentNum + "人");

        // An empty or null room name falls back to the placeholder "暂无备注".
        if (TextUtils.isEmpty(roomName)) {
            holder.tvClassRoomBz.setText("暂无备注");
        } else {
            holder.tvClassRoomBz.setText(roomName);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches row view references once per inflated row so binding avoids repeated findViewById
     * lookups.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public TextView tvClassRoomBz;
        public LinearLayout llItem;
        public TextView tvJGName;
        public TextView tvClassRoomNum;
        public TextView tvStudentNum;
        public ImageView ivInClass;
        public TextView tvXGBZ;
        public TextView tvTop;
        public TextView tvSCJS;
        public TextView tvDelete;
        public ImageView ivPoint;
        public TextView tvClassroomType1;
        public TextView tvClassroomType2;
        public TextView tvIsGK;



        public Holder(View itemView) {
            super(itemView);
            tvClassRoomBz = (TextView) itemView.findViewById(R.id.tv_classroon_bz);
            tvJGName = (TextView) itemView.findViewById(R.id.tv_jg_name);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvClassRoomNum = (TextView) itemView.findViewById(R.id.tv_classroom_num);
            tvStudentNum = (TextView) itemView.findViewById(R.id.tv_student_num);
            ivInClass = (ImageView) itemView.findViewById(R.id.iv_inclass);
            tvXGBZ = (TextView) itemView.findViewById(R.id.tv_xgbz);
            tvSCJS = (TextView) itemView.findViewById(R.id.tv_scjs);
            ivPoint = (ImageView) itemView.findViewById(R.id.iv_point);
            tvClassroomType1 = (TextView) itemView.findViewById(R.id.tv_classroom_type1);
            tvClassroomType2 = (TextView) itemView.findViewById(R.id.tv_classroom_type2);
            tvIsGK = (TextView) itemView.findViewById(R.id.tv_isgk);
        }
    }
}
