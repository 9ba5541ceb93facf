/*
 * Fills the question header once from stored values and then pulls the answers from the server in
 * pages of 15. onCreate splits the stored picture string into picList for the grid and requests
 * page 1. Each later page is requested by the list's load-more callback, but only while p is below
 * mPage. getALists appends every successful page to aLists, which the recycler's adapter was
 * given, and recomputes mPage from the answer count the server reports. Pictures in the question
 * grid and in the answers open in the same full-screen popup, anchored on vShowpop.
 */
package com.nordato.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.nordato.teacher.R;
import com.nordato.teacher.adapter.ARVAdapter;
import com.nordato.teacher.adapter.OnQAItemActionListener;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.GetAListsResponse;
import com.nordato.teacher.utils.Utils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * One question and its answers, page by page. The question comes from the values QAActivity
 * stores before opening this screen (QID and the *Det keys).
 */
public class QADetailActivity extends Activity {

    @Bind(R.id.rl_qa_back)
    RelativeLayout rlQaBack;
    @Bind(R.id.v_showpop)
    View vShowpop;
    @Bind(R.id.civ_det_tx)
    CircleImageView civDetTx;
    @Bind(R.id.tv_det_name)
    TextView tvDetName;
    @Bind(R.id.tv_det_time)
    TextView tvDetTime;
    @Bind(R.id.tv_det_text)
    TextView tvDetText;
    @Bind(R.id.gv_det_pic)
    GridView gvDetPic;
    @Bind(R.id.tv_det_ans)
    TextView tvDetAns;
    @Bind(R.id.ycl)
    SwipeMenuRecyclerView ycl;

    private String uid;
    private String token;
    private String qID;
    private List<String> picList;
    private List<GetAListsResponse.ListsBean> aLists;
    private ARVAdapter arvAdapter;
    /** Page of the answer list, 1-based; 15 answers a page. */
    private int p = 1;
    /**
     * Number of answer pages; it stays 0 until the first page arrives, so a load-more before then
     * finishes without a request.
     */
    private int mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_detail);
        ButterKnife.bind(this);
        // UID and TOKEN go with every answer request; QID names the question the list belongs to.
        uid = Utils.getValue(this, "UID");
        token = Utils.getValue(this, "TOKEN");
        qID = Utils.getValue(this, "QID");

        String txLogo = Utils.getValue(this, "TXLogoDet");
        if (!TextUtils.isEmpty(txLogo)) {
            Glide.with(this).load(txLogo).into(civDetTx);
        }
        tvDetName.setText(Utils.getValue(this, "NicknameDet"));
        tvDetTime.setText(Utils.getValue(this, "CreatetimeDet"));
        tvDetText.setText(Utils.getValue(this, "MContentDet"));
        // Shows the stored answer count until the first page's count replaces it in onNext.
        tvDetAns.setText("共" + Utils.getValue(this, "AnsDet") + "条回答");

        // "|a|b|" as everywhere: piece 0 precedes the first '|' and is no picture.
        picList = new ArrayList<>();
        // Example: "|a.jpg|b.jpg|" splits into "", "a.jpg", "b.jpg" (Java drops the trailing empty
        // piece), so picList gets two pictures. A null stored value becomes "null", a single
        // piece, so the grid shows no pictures.
        String[] picLogos = String.valueOf(Utils.getValue(this, "PicsDet")).split("\\|");
        for (int i = 1; i < picLogos.length; i++) {
            picList.add(picLogos[i]);
        }
        // The adapter is set only after picList is filled, because gvAdapter reads picList for its
        // count and items.
        gvDetPic.setAdapter(gvAdapter);
        gvDetPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showPicPop(picList.get(i));
            }
        });

        aLists = new ArrayList<>();
        ycl.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ycl.useDefaultLoadMore();
        ycl.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: 31 answers give mPage 3, so load-more requests pages 2 and 3. At p = 3
                // it only reports that no more is coming, with the empty flag true only if no
                // answer was ever loaded.
                if (p < mPage) {
                    p++;
                    getALists(uid, token, qID, p + "");
                } else {
                    ycl.loadMoreFinish(aLists.isEmpty(), false);
                }
            }
        });
        // getALists appends to this same aLists and then calls notifyDataSetChanged.
        arvAdapter = new ARVAdapter(this, aLists);
        ycl.setAdapter(arvAdapter);
        // ARVAdapter reports every picture through OnItemivQAItemPic1; answer rows have no row or
        // reply action.
        arvAdapter.setOnQAItemActionListener(new OnQAItemActionListener() {
            @Override
            public void OnItemClick(int position) {
            }

            @Override
            public void OnItemivQAItemPic1(int position, int picNum) {
                // picNum indexes the '|'-split pieces of the answer's pics string as they stand,
                // piece 0 included.
                showPicPop(aLists.get(position).getPics().split("\\|")[picNum]);
            }

            @Override
            public void OnItemivQAItemPic2(int position, int picNum) {
                // Pic2 to Pic5 all delegate here, so every picture slot of an answer opens the
                // same popup.
                OnItemivQAItemPic1(position, picNum);
            }

            @Override
            public void OnItemivQAItemPic3(int position, int picNum) {
                OnItemivQAItemPic1(position, picNum);
            }

            @Override
            public void OnItemivQAItemPic4(int position, int picNum) {
                OnItemivQAItemPic1(position, picNum);
            }

            @Override
            public void OnItemivQAItemPic5(int position, int picNum) {
                OnItemivQAItemPic1(position, picNum);
            }

            @Override
            public void OnItemivReply(int position) {
            }
        });
        // First page, while p is still 1.
        getALists(uid, token, qID, p + "");
    }

    private BaseAdapter gvAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return picList.size();
        }

        @Override
        public Object getItem(int i) {
            return picList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Reuses a recycled row when the grid offers one and inflates item_qapic only
            // otherwise; Glide loads the picture into it either way.
            if (convertView == null) {
                convertView = View.inflate(QADetailActivity.this, R.layout.item_qapic, null);
            }
            ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            Glide.with(QADetailActivity.this).load(picList.get(i)).into(ivPic);
            return convertView;
        }
    };

    /** Full-screen picture; a tap closes it. */
    private void showPicPop(String picLogo) {
        View showPicPop = LayoutInflater.from(this).inflate(R.layout.pop_show_pic, null);
        final PopupWindow showPicPopupWindow = new PopupWindow(showPicPop, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Being focusable, with a background set and outside touches enabled, lets the back key or
        // a touch outside close the popup as well as a tap on rl_show_pic.
        showPicPopupWindow.setFocusable(true);
        showPicPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showPicPopupWindow.setOutsideTouchable(true);
        showPicPopupWindow.showAsDropDown(vShowpop);
        ImageView ivShowPic = (ImageView) showPicPop.findViewById(R.id.iv_show_pic);
        if (!TextUtils.isEmpty(picLogo)) {
            Glide.with(this).load(picLogo).into(ivShowPic);
        }
        showPicPop.findViewById(R.id.rl_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPicPopupWindow.dismiss();
            }
        });
    }

    @OnClick(R.id.rl_qa_back)
    public void onClick(View view) {
        // Back starts QAActivity explicitly and finishes this screen, instead of returning to
        // whatever lies below it in the stack.
        startActivity(new Intent(this, QAActivity.class));
        finish();
    }

    /** Loads one page of answers to qID and appends it. */
    private void getALists(String uid, String Token, String qID, String p) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("qID", qID);
        options.put("p", p);
        Subscriber<GetAListsResponse> subscriber = new Subscriber<GetAListsResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Utils.onErrorToast(QADetailActivity.this, e);
                // A failed later page undoes the p++ from onLoadMore, so the next load-more asks
                // for the same page again. A failed first page leaves p at 1 and reports no
                // load-more state.
                if (QADetailActivity.this.p > 1) {
                    QADetailActivity.this.p--;
                    ycl.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onNext(GetAListsResponse getAListsResponse) {
                String flag = getAListsResponse.getFlag();
                if ("0".equals(flag)) {
                    int count = Integer.parseInt(getAListsResponse.getCount());
                    // Ceiling division: 31 answers give (31 + 14) / 15 = 3 pages, 30 give 2, and 0
                    // give 0.
                    mPage = (count + 14) / 15;
                    tvDetAns.setText("共" + count + "条回答");
                    aLists.addAll(getAListsResponse.getLists());
                    arvAdapter.notifyDataSetChanged();
                    // Ends this load as not empty with more possible; whether another page is
                    // actually requested is decided by the p < mPage check in onLoadMore.
                    ycl.loadMoreFinish(false, true);
                } else if ("2".equals(flag)) {
                    Toast.makeText(QADetailActivity.this, getAListsResponse.getDesc(), Toast.LENGTH_SHORT).show();
                    Utils.putValue(QADetailActivity.this, "UID", "");
                    startActivity(new Intent(QADetailActivity.this, MainActivity.class));
                    finish();
                } else {
                    Toast.makeText(QADetailActivity.this, getAListsResponse.getDesc(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getALists(subscriber, options);
    }
}
