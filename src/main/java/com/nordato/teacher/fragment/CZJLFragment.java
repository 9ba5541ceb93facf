/*
 * Shows a paged message list in a swipe-menu RecyclerView, fetching one page at a time from the
 * server and appending each page to one shared list. onCreateView reads the stored credentials,
 * requests page p and wires the adapter and load-more listener. Each successful reply grows
 * czjlList and sets mPage from the total count. The load-more listener advances p while it is
 * below mPage, and a failed later page steps p back so the same page is asked for again.
 */
package com.nordato.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordato.teacher.BaseFragment;
import com.nordato.teacher.R;
import com.nordato.teacher.activity.MainActivity;
import com.nordato.teacher.adapter.CZJLRVAdapter;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.GetSysMsg1Response;
import com.nordato.teacher.utils.Utils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class CZJLFragment extends BaseFragment {


    /**
     * ButterKnife.bind fills this in onCreateView and unbind nulls it in onDestroyView, which is
     * why onError checks it before touching the footer when a reply arrives late.
     */
    @Bind(R.id.ycl)
    SwipeMenuRecyclerView ycl;

    private String uid, token, t;
    /**
     * p is the last page requested, starting at 1; mPage is the page total worked out from the
     * server count and stays 0 until the first successful reply.
     */
    private int p = 1, mPage;
    private CZJLRVAdapter czjlRVAdapter;
    /**
     * The adapter is given this same list instance, so appending to it and notifying the adapter
     * is how new rows appear.
     */
    private List<GetSysMsg1Response.ListsBean> czjlList;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_czjl, container, false);
        ButterKnife.bind(this, view);

        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        t = Utils.getValue(getActivity(), "t");

        czjlList = new ArrayList<>();
        getSysMsg1(uid, token, "1", p + "");
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        ycl.setLayoutManager(manager);
        ycl.useDefaultLoadMore();
        ycl.setLoadMoreListener(loadMoreListener);
        czjlRVAdapter = new CZJLRVAdapter(getActivity(), czjlList);
        ycl.setAdapter(czjlRVAdapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Resets paging so a recreated view starts again from page 1 with the fresh list built in
        // onCreateView.
        p = 1;
    }

    /**
     * Requests one page. Flag "0" appends the page. Flag "2" clears the stored UID and goes back
     * to MainActivity. Any other flag shows its desc and finishes the load-more footer.
     */
    private void getSysMsg1(String uid, String Token, String t, String p) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("t", t);
        options.put("p", p);

        Subscriber<GetSysMsg1Response> subscriber = new Subscriber<GetSysMsg1Response>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                // Only later pages roll the counter back, so the next load-more retries the same
                // page; a failed first page leaves p at 1 and the footer untouched.
                if (ycl != null && CZJLFragment.this.p > 1) {
                    CZJLFragment.this.p--;
                    ycl.loadMoreFinish(false, true);
                }
                Utils.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(GetSysMsg1Response getSysMsg1Response) {
                String getSysMsg1Flag = getSysMsg1Response.getFlag();
                String getSysMsg1Desc = getSysMsg1Response.getDesc();
                if ("0".equals(getSysMsg1Flag)) {
                    List<GetSysMsg1Response.ListsBean> listsBeen = getSysMsg1Response.getLists();
                    int sysCount = Integer.parseInt(getSysMsg1Response.getCount());
                    // Assumes 15 rows per page. A count of 32 gives (32 + 14) / 15 = 3 pages.
                    mPage = (sysCount + 14) / 15;
                    czjlList.addAll(listsBeen);//回调的集合中添加数据
                    czjlRVAdapter.notifyDataSetChanged();//适配器更新数据
                    // Reports that data exists and more may follow; onLoadMore then decides from p
                    // and mPage whether to fetch.
                    ycl.loadMoreFinish(false, true);
                } else if ("2".equals(getSysMsg1Flag)) {
                    Toast.makeText(getActivity(), getSysMsg1Desc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), getSysMsg1Desc, Toast.LENGTH_SHORT).show();
                    // Passes whether anything has been loaded, so the footer can show its empty
                    // state when no page ever arrived.
                    ycl.loadMoreFinish(czjlList.isEmpty(), true);
                }
            }
        };
        HttpMethods.getInstance().getSysMsg1(subscriber, options);
    }

    //上拉加载
    SwipeMenuRecyclerView.LoadMoreListener loadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {

        @Override
        public void onLoadMore() {
            // With a count of 32, mPage is 3: pages 2 and 3 are fetched, and on the next call p
            // equals 3, so the footer is told no more data remains. A count of 0 gives mPage 0, so
            // no further page is ever requested.
            if (p < mPage) {
                p += 1;
                //再次请求接口获取下一页数据
                getSysMsg1(uid, token, "1", p + "");
            } else {
                ycl.loadMoreFinish(czjlList.isEmpty(), false);
            }
        }

    };


}
