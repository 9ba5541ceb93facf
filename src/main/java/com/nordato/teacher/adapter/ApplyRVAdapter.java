/*
 * Fills each RecyclerView row from a GetApplyListsResponse.ListsBean: an avatar, a nickname, a
 * caption, an optional room number and either an agree button or a joined label. onBindViewHolder
 * picks the caption from getT, then from getN and whether getRoomIDDF is empty, and picks button
 * or label from getFlag. Taps on the agree button and on the avatar are passed with the row
 * position to the OnApplyItemActionListener set through setOnApplyItemActionListener.
 */
package com.nordato.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordato.teacher.R;
import com.nordato.teacher.response.GetApplyListsResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ApplyRVAdapter extends RecyclerView.Adapter<ApplyRVAdapter.Holder> {

    /**
     * The constructor replaces this empty list with the caller's list reference, so rows and the
     * item count follow that list once the caller notifies the adapter.
     */
    private List<GetApplyListsResponse.ListsBean> list = new ArrayList<>();
    private Context context;


    public ApplyRVAdapter(Context context, List<GetApplyListsResponse.ListsBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_apply, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        String logo = list.get(position).getLogo();
        // An empty or null logo cancels any Glide load on this recycled view and then fills it
        // with the divider colour, so an earlier row's avatar never stays visible.
        if (!TextUtils.isEmpty(logo)) {
            Glide.with(context).load(logo).into(holder.ivApplyItemTX);
        } else {
            Glide.with(context).clear(holder.ivApplyItemTX);
            holder.ivApplyItemTX.setImageResource(R.color.divider);
        }

        holder.tvApplyItemName.setText(list.get(position).getNickName());
        String appleFlag = list.get(position).getFlag();
        String type = list.get(position).getT();
        String identity = list.get(position).getN();
        String roomIDDF = list.get(position).getRoomIDDF();

        // Type "0" rows: identity "2" without a room ID gets the caption "邀请加入" and hides the room
        // number; identity "2" with a room ID gets "邀请加入教室" plus the room number; any other
        // identity gets "申请加入教室" plus the room number.
        if ("0".equals(type)) {
            if ("2".equals(identity)) {
                if (TextUtils.isEmpty(roomIDDF)) {
                    holder.tvApplyItemYQ.setText("邀请加入");
                    holder.tvApplyItemClassroomNum.setVisibility(View.GONE);
                    //等待处理
                    if ("0".equals(appleFlag)) {
                        holder.btApplyItemAgree.setVisibility(View.VISIBLE);
                        holder.tvApplyItemYJR.setVisibility(View.GONE);
                    }
                    //已经加入
                    else if ("1".equals(appleFlag)) {
                        holder.btApplyItemAgree.setVisibility(View.GONE);
                        holder.tvApplyItemYJR.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.tvApplyItemYQ.setText("邀请加入教室");
                    holder.tvApplyItemClassroomNum.setVisibility(View.VISIBLE);
                    holder.tvApplyItemClassroomNum.setText(list.get(position).getRoomIDDF());
                    //等待处理
                    if ("0".equals(appleFlag)) {
                        holder.btApplyItemAgree.setVisibility(View.VISIBLE);
                        holder.tvApplyItemYJR.setVisibility(View.GONE);
                    }
                    //已经加入
                    else if ("1".equals(appleFlag)) {
                        holder.btApplyItemAgree.setVisibility(View.GONE);
                        holder.tvApplyItemYJR.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                holder.tvApplyItemYQ.setText("申请加入教室");
                holder.tvApplyItemClassroomNum.setVisibility(View.VISIBLE);
                holder.tvApplyItemClassroomNum.setText(list.get(position).getRoomIDDF());
                //等待处理
                if ("0".equals(appleFlag)) {
                    holder.btApplyItemAgree.setVisibility(View.VISIBLE);
                    holder.tvApplyItemYJR.setVisibility(View.GONE);
                }
                //已经加入
                else if ("1".equals(appleFlag)) {
                    holder.btApplyItemAgree.setVisibility(View.GONE);
                    holder.tvApplyItemYJR.setVisibility(View.VISIBLE);
                }
            }
        } else if ("1".equals(type)) {
            String msg = list.get(position).getMsg();

            holder.tvApplyItemYQ.setText(msg);
            holder.tvApplyItemClassroomNum.setVisibility(View.GONE);
            holder.btApplyItemAgree.setVisibility(View.GONE);
            holder.tvApplyItemYJR.setVisibility(View.GONE);


        }


        // Both handlers keep the position from this bind and call mListener directly, so the
        // listener must be set before the user can tap.
        holder.btApplyItemAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnItemAgreeApply(position);
            }
        });

        holder.ivApplyItemTX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.OnItemTX(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's view references so each bind avoids repeated findViewById lookups.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public LinearLayout llItem;
        public CircleImageView ivApplyItemTX;
        public TextView tvApplyItemName;
        public TextView tvApplyItemYQ;
        public TextView tvApplyItemYJR;
        public Button btApplyItemAgree;
        public TextView tvApplyItemClassroomNum;
        public RelativeLayout rlDeleteApply;


        public Holder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ivApplyItemTX = (CircleImageView) itemView.findViewById(R.id.iv_applyitem_tx);
            tvApplyItemName = (TextView) itemView.findViewById(R.id.tv_applyitem_name);
            tvApplyItemYQ = (TextView) itemView.findViewById(R.id.tv_applyitem_yq);
            tvApplyItemYJR = (TextView) itemView.findViewById(R.id.tv_applyitem_yjr);
            btApplyItemAgree = (Button) itemView.findViewById(R.id.bt_applyitem_agree);
            tvApplyItemClassroomNum = (TextView) itemView.findViewById(R.id.tv_applyitem_classroom_num);
        }
    }

    /**
     * Stays null until setOnApplyItemActionListener is called.
     */
    private OnApplyItemActionListener mListener;

    public void setOnApplyItemActionListener(OnApplyItemActionListener onApplyItemActionListener) {
        this.mListener = onApplyItemActionListener;
    }
}
