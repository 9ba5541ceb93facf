/*
 * Shows a paged list of type "2" messages from getSysMsg2 in a recycler view that loads more as
 * you scroll. Page 1 is requested when the view is created. loadMoreListener then asks for later
 * pages while p is below mPage, the page count worked out from the latest reply. Each successful
 * page is appended to xfjlList, the list the adapter shows, and the adapter is then notified. A
 * failed later page moves p back so the next load-more asks for the same page again.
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
import com.nordato.teacher.adapter.XFJLRVAdapter;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.GetSysMsg2Response;
import com.nordato.teacher.utils.Utils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class XFJLFragment  extends BaseFragment{

    private String uid,token,t;
    /**
     * p is the 1-based page last requested. mPage is the total page count and stays 0 until a
     * reply arrives.
     */
    private int p = 1,mPage;
    private List<GetSysMsg2Response.ListsBean> xfjlList;
    private XFJLRVAdapter xfjlRVAdapter;
    @Bind(R.id.ycl)
    SwipeMenuRecyclerView ycl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xfjl,container,false);
        ButterKnife.bind(this, view);

        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        t = Utils.getValue(getActivity(), "t");

        // xfjlList is the same instance passed to the adapter below, so addAll followed by
        // notifyDataSetChanged is enough to show new items.
        xfjlList = new ArrayList<>();
        // The literal "2" is sent as the t parameter, not the stored t value.
        getSysMsg2(uid, token,"2", p + "");

        LinearLayoutManager manager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        ycl.setLayoutManager(manager);

        //加载更多
        ycl.useDefaultLoadMore();
        ycl.setLoadMoreListener(loadMoreListener);

        xfjlRVAdapter = new XFJLRVAdapter(getActivity(),xfjlList);
        ycl.setAdapter(xfjlRVAdapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Resetting p makes a recreated view start again from page 1, matching the fresh list
        // built in onCreateView.
        p = 1;
    }

    //加载更多
    SwipeMenuRecyclerView.LoadMoreListener loadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // For example, with mPage 3 and p 3, no request is made and loadMoreFinish reports
            // that no more data exists.
            if (p < mPage) {
                p++;
                getSysMsg2(uid, token,"2", p + "");
            } else {
                ycl.loadMoreFinish(xfjlList.isEmpty(), false);
            }
        }
    };

    //获取消息
    private void getSysMsg2(String uid, String Token,String t,String p) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("t", t);
        options.put("p", p);

        Subscriber<GetSysMsg2Response> subscriber = new Subscriber<GetSysMsg2Response>() {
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
                // ycl is checked because the view may already be unbound. Only load-more pages (p
                // > 1) roll back.
                if (ycl != null && XFJLFragment.this.p > 1) {
                    XFJLFragment.this.p--;
                    ycl.loadMoreFinish(false, true);
                }
                Utils.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(GetSysMsg2Response getSysMsg2Response) {
                String getSysMsg2Flag = getSysMsg2Response.getFlag();
                String getSysMsg2Desc = getSysMsg2Response.getDesc();
                if ("0".equals(getSysMsg2Flag)) {
                    List<GetSysMsg2Response.ListsBean> listsBeen = getSysMsg2Response.getLists();
                    // The count string must be numeric for parseInt. mPage is recalculated on
                    // every successful page.
                    int sysCount = Integer.parseInt(getSysMsg2Response.getCount());
                    // Page count from the total: 31 messages gives (31 + 14)/15 = 3 pages.
                    mPage = (sysCount + 14) / 15;
                    xfjlList.addAll(listsBeen);
                    xfjlRVAdapter.notifyDataSetChanged();

                    // Each successful page reports that more may follow. onLoadMore decides when
                    // the end is reached.
                    ycl.loadMoreFinish(false, true);

                } else if ("2".equals(getSysMsg2Flag)) {
                    Toast.makeText(getActivity(), getSysMsg2Desc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        };
        HttpMethods.getInstance().getSysMsg2(subscriber, options);
    }

}
