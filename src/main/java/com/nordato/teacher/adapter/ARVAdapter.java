/*
 * Fills each RecyclerView row from a GetAListsResponse.ListsBean: an avatar, nickname, content
 * text, creation time, an optional marker icon and up to five pictures taken from a pipe-separated
 * string. onCreateViewHolder inflates item_a and Holder looks its views up once. onBindViewHolder
 * then rewrites the row's views for each position. Picture taps go to the OnQAItemActionListener
 * given to setOnQAItemActionListener; the click handlers call it directly, so it must be set
 * before the user can tap.
 */
package com.nordato.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordato.teacher.R;
import com.nordato.teacher.response.GetAListsResponse;

import java.util.ArrayList;
import java.util.List;

public class ARVAdapter extends RecyclerView.Adapter<ARVAdapter.Holder> {

    /**
     * The constructor replaces this empty list with the caller's list reference, so rows and the
     * item count follow whatever the caller puts in that list once it notifies the adapter.
     */
    private List<GetAListsResponse.ListsBean> list = new ArrayList<>();
    private Context context;


    public ARVAdapter(Context context, List<GetAListsResponse.ListsBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false lets the row take layout params from
        // the RecyclerView while leaving the attaching to RecyclerView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_a, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        String txLogo = list.get(position).getLogo();
        String nickName = list.get(position).getNickname();
        String mContent = list.get(position).getMContent();
        String createTime = list.get(position).getCreatetime();
        String pics = list.get(position).getPics();
        String aFlag = list.get(position).getAFlag();

        // An empty or null logo loads null into the avatar, which makes Glide drop any image or
        // request left on this recycled view instead of showing the previous row's avatar.
        if (!TextUtils.isEmpty(txLogo)) {
            Glide.with(context).load(txLogo).into(holder.ivQATx);
        } else {
            Glide.with(context).load((String) null).into(holder.ivQATx);
        }
        holder.tvQaItemName.setText(nickName);
        holder.tvQAItemText.setText(mContent);
        holder.tvQAItemTime.setText(createTime);

        // Only the exact string "1" shows the marker; null and every other value hide it.
        if ("1".equals(aFlag)) {
            holder.ivQAItemPoint.setVisibility(View.VISIBLE);
        } else {
            holder.ivQAItemPoint.setVisibility(View.GONE);
        }

        // All five picture slots are hidden first, so a recycled row never keeps pictures from an
        // earlier item; the loop below then shows only the slots that get a URL.
        holder.ivQAItemPic1.setVisibility(View.GONE);
        holder.ivQAItemPic2.setVisibility(View.GONE);
        holder.ivQAItemPic3.setVisibility(View.GONE);
        holder.ivQAItemPic4.setVisibility(View.GONE);
        holder.ivQAItemPic5.setVisibility(View.GONE);


        // Segment 0 of the split is never displayed: segments 1 to 5 go to slots 1 to 5 and
        // anything past 5 is ignored. For example "|a.jpg|b.jpg" splits into "", "a.jpg", "b.jpg"
        // and shows a.jpg in slot 1 and b.jpg in slot 2.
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

        // Every slot reports through OnItemivQAItemPic1, with picNum 1 to 5 telling the listener
        // which slot was tapped; each handler keeps the position from this bind.
        holder.ivQAItemPic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.OnItemivQAItemPic1(position, 1);
            }
        });
        holder.ivQAItemPic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.OnItemivQAItemPic1(position, 2);
            }
        });
        holder.ivQAItemPic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.OnItemivQAItemPic1(position, 3);
            }
        });
        holder.ivQAItemPic4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.OnItemivQAItemPic1(position, 4);
            }
        });
        holder.ivQAItemPic5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.OnItemivQAItemPic1(position, 5);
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
        public ImageView ivQATx;
        public TextView  tvQaItemName;
        public ImageView ivQAItemPoint;
        public TextView tvQAItemTime;
        public TextView tvQAItemText;
        public ImageView ivQAItemPic1,ivQAItemPic2,ivQAItemPic3,ivQAItemPic4,ivQAItemPic5;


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
        }
    }

    /**
     * Stays null until setOnQAItemActionListener is called.
     */
    private OnQAItemActionListener mListener;

    public void setOnQAItemActionListener(OnQAItemActionListener onQAItemActionListener) {
        this.mListener = onQAItemActionListener;
    }
}
