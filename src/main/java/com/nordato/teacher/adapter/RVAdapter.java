/*
 * Feeds a RecyclerView of classroom rows from a list of GetMyClassroomsResponse.ListsBean, held by
 * reference. Each row inflates item_classroom, and a bind sets only the room number and the room
 * name, with no click handling.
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

public class RVAdapter extends RecyclerView.Adapter<RVAdapter.Holder> {
    private List<GetMyClassroomsResponse.ListsBean> list = new ArrayList<>();
    private Context context;
    public RVAdapter(Context context,List<GetMyClassroomsResponse.ListsBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_classroom, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {

        // The room number from getRoomIDDF is shown as given.
        holder.tvClassRoomNum.setText(list.get(position).getRoomIDDF());
        String roomName = list.get(position).getRoomName();
        // An empty or null name is passed straight through, which leaves the name view blank. Any
        // other name is wrapped in full-width brackets, so "A1" shows as "（A1）".
        if (TextUtils.isEmpty(roomName)) {
            holder.tvClassRoomName.setText(roomName);
        } else {
            holder.tvClassRoomName.setText("（" + roomName + "）");
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the list size; an empty list shows no rows.
        return list.size();
    }

    /**
     * Looks up seven of the row's views once; tvTop and tvDelete have no lookup here and stay
     * null.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public TextView tvClassRoomName;
        public LinearLayout llItem;
        public TextView tvClassRoomNum;
        public ImageView ivInClass;
        public TextView tvXGBZ;
        public TextView tvSCJS;
        public ImageView ivPoint;
        public TextView tvTop;
        public TextView tvDelete;
        public Holder(View itemView) {
            super(itemView);
            tvClassRoomName = (TextView)itemView.findViewById(R.id.tv_classroomname);
            llItem = (LinearLayout)itemView.findViewById(R.id.ll_item);
            tvClassRoomNum = (TextView)itemView.findViewById(R.id.tv_classroomnum);
            ivInClass = (ImageView)itemView.findViewById(R.id.iv_inclass);
            tvXGBZ = (TextView)itemView.findViewById(R.id.tv_xgbz);
            tvSCJS = (TextView)itemView.findViewById(R.id.tv_scjs);
            ivPoint = (ImageView)itemView.findViewById(R.id.iv_point);
        }
    }
}
