/*
 * Feeds a RecyclerView of question rows, one per GetQListsResponse.ListsBean in the list given to
 * the constructor. The adapter keeps that list by reference and does not copy it, so later changes
 * to it appear on the next bind. onCreateViewHolder inflates item_qa, and Holder looks up the
 * row's views once. onBindViewHolder then fills the avatar, name, text, time, a dot, the reply
 * count and up to five pictures, and wires clicks to the OnQAItemActionListener. Each click reads
 * that listener, so setOnQAItemActionListener must be called before the user can tap a row.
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
import com.nordato.teacher.response.GetQListsResponse;

import java.util.ArrayList;
import java.util.List;

public class QARVAdapter extends RecyclerView.Adapter<QARVAdapter.Holder> {
    /**
     * Starts as an empty list but the constructor replaces it with its argument; getItemCount and
     * every bind read this reference.
     */
    private List<GetQListsResponse.ListsBean> list = new ArrayList<>();
    private Context context;
    /**
     * Null until setOnQAItemActionListener is called; every click handler set in onBindViewHolder
     * dereferences it.
     */
    private OnQAItemActionListener mListener;
    public QARVAdapter(Context context,List<GetQListsResponse.ListsBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with the parent so layout params apply, but not attached (false), because
        // RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.item_qa, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // Reads each field of the bean at this position once; the row views are then set from
        // these locals.
        String txLogo = list.get(position).getLogo();
        String nickName = list.get(position).getNickname();
        String mContent = list.get(position).getMContent();
        String createTime = list.get(position).getCreatetime();
        String pics = list.get(position).getPics();
        String ans = list.get(position).getAns();
        String qFlag = list.get(position).getQFlag();
        String aFlag = list.get(position).getAFlag();

        // An empty or null logo clears ivQATx through Glide, so a reused row shows no old avatar.
        if (!TextUtils.isEmpty(txLogo)) {
            Glide.with(context).load(txLogo).into(holder.ivQATx);
        } else {
            Glide.with(context).load((String) null).into(holder.ivQATx);
        }

        holder.tvQaItemName.setText(nickName);
        holder.tvQAItemText.setText(mContent);
        holder.tvQAItemTime.setText(createTime);

        // The dot shows if either flag is exactly "1", so qFlag "0" with aFlag "1" shows it; null
        // or any other value in both flags hides it.
        if ("1".equals(qFlag) || "1".equals(aFlag)) {
            holder.ivQAItemPoint.setVisibility(View.VISIBLE);
        } else {
            holder.ivQAItemPoint.setVisibility(View.GONE);
        }

        // Example: ans "3" gives "共3条回答". An empty or null ans clears the text.
        if (!TextUtils.isEmpty(ans)) {
            holder.tvReplyNum.setText("共" + ans + "条回答");
        } else {
            holder.tvReplyNum.setText("");
        }

        // All five pictures are hidden first so a recycled row keeps no pictures from an earlier
        // bind; the loop below shows only the views it fills.
        holder.ivQAItemPic1.setVisibility(View.GONE);
        holder.ivQAItemPic2.setVisibility(View.GONE);
        holder.ivQAItemPic3.setVisibility(View.GONE);
        holder.ivQAItemPic4.setVisibility(View.GONE);
        holder.ivQAItemPic5.setVisibility(View.GONE);

        // Splits on a literal '|', escaped because split takes a regex; pics must be non-null
        // here. Example: "a|b|c" gives [a, b, c], so b goes to ivQAItemPic1 and c to ivQAItemPic2.
        // The piece at index 0 and any piece past index 5 get no view, and "" gives one empty
        // piece, so no picture shows.
        String[] picLogos = pics.split("\\|");
        for (int i = 0; i < picLogos.length; i++) {
            if (i == 1) {
                holder.ivQAItemPic1.setVisibility(View.VISIBLE);
                Glide.with(context).load(picLogos[i]).into(holder.ivQAItemPic1);
            } else if (i == 2) {
                holder.ivQAItemPic2.setVisibility(View.VISIBLE);
                Glide.with(context).load(picLogos[i]).into(holder.ivQAItemPic2);
            } else if (i == 3) {
                holder.ivQAItemPic3.setVisibility(View.VISIBLE);
                Glide.with(context).load(picLogos[i]).into(holder.ivQAItemPic3);
            } else if (i == 4) {
                holder.ivQAItemPic4.setVisibility(View.VISIBLE);
                Glide.with(context).load(picLogos[i]).into(holder.ivQAItemPic4);
            } else if (i == 5) {
                holder.ivQAItemPic5.setVisibility(View.VISIBLE);
                Glide.with(context).load(picLogos[i]).into(holder.ivQAItemPic5);
            }
        }

        // Each handler captures this bind's position and passes it to the listener; row taps and
        // reply taps go to separate callbacks.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnItemClick(position);
            }
        });
        holder.ivReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnItemivReply(position);
            }
        });
        // All five picture views report through OnItemivQAItemPic1 and are told apart by the
        // second argument, 1 to 5, which matches the picture view's number.
        holder.ivQAItemPic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnItemivQAItemPic1(position,1);
            }
        });

        holder.ivQAItemPic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnItemivQAItemPic1(position,2);
            }
        });

        holder.ivQAItemPic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnItemivQAItemPic1(position,3);
            }
        });

        holder.ivQAItemPic4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnItemivQAItemPic1(position,4);
            }
        });

        holder.ivQAItemPic5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnItemivQAItemPic1(position,5);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no rows.
        return list.size();
    }

    /**
     * Holds the row's views, found once in the constructor, so binds do not repeat findViewById.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public ImageView ivQATx;
        public TextView tvQaItemName;
        public ImageView ivQAItemPoint;
        public TextView tvQAItemTime;
        public TextView tvQAItemText;
        public ImageView ivQAItemPic1;
        public ImageView ivQAItemPic2;
        public ImageView ivQAItemPic3;
        public ImageView ivQAItemPic4;
        public ImageView ivQAItemPic5;
        public TextView tvReplyNum;
        public ImageView ivReply;
        public LinearLayout rlItem;

        public Holder(View itemView) {
            super(itemView);
            ivQATx = (ImageView) itemView.findViewById(R.id.iv_qa_tx);
            tvQaItemName = (TextView) itemView.findViewById(R.id.tv_qaitem_name);
            ivQAItemPoint = (ImageView) itemView.findViewById(R.id.iv_qaitem_point);
            tvQAItemTime = (TextView) itemView.findViewById(R.id.tv_qaitem_time);
            tvQAItemText = (TextView) itemView.findViewById(R.id.tv_qaitem_text);
            ivQAItemPic1 = (ImageView) itemView.findViewById(R.id.iv_qaitem_pic1);
            ivQAItemPic2 = (ImageView) itemView.findViewById(R.id.iv_qaitem_pic2);
            ivQAItemPic3 = (ImageView) itemView.findViewById(R.id.iv_qaitem_pic3);
            ivQAItemPic4 = (ImageView) itemView.findViewById(R.id.iv_qaitem_pic4);
            ivQAItemPic5 = (ImageView) itemView.findViewById(R.id.iv_qaitem_pic5);
            tvReplyNum = (TextView)itemView.findViewById(R.id.tv_reply_num);
            ivReply = (ImageView)itemView.findViewById(R.id.iv_reply);
            rlItem = (LinearLayout)itemView.findViewById(R.id.rl_item);
        }
    }

    /**
     * Replaces any earlier listener; rows that are already bound use the new one on their next
     * click, because handlers read mListener when clicked.
     */
    public void setOnQAItemActionListener(OnQAItemActionListener onQAItemActionListener){
        mListener = onQAItemActionListener;
    }
}
