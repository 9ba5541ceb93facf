/*
 * Pages system messages into one growing list. p is the page last asked for, and mPage is the page
 * count worked out from the total in the reply. The first page is requested in onCreateView, and
 * each load-more from the list either asks for p + 1 or, once p reaches mPage, ends loading. Rows
 * are appended to sysMsgList, which the adapter shares, so each reply ends with
 * notifyDataSetChanged. A tapped row's ID is written to storage under "SysMsgID" and read back by
 * the detail fragment.
 */
package com.nordato.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nordato.teacher.BaseFragment;
import com.nordato.teacher.R;
import com.nordato.teacher.activity.MainActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.adapter.OnSystemInfoItemActionListener;
import com.nordato.teacher.adapter.SystemInfoRVAdapter;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.GetSysMsg0Response;
import com.nordato.teacher.utils.Utils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * The "系统消息" tab of MessageFragment: the system messages, 15 a page, appended as the list is
 * scrolled to its end. A row opens SystemInfoDetailFragment for the message stored as "SysMsgID".
 */
public class SystemInfoFragment extends BaseFragment {

    private SwipeMenuRecyclerView ycl;
    private TextView tvTs;
    private String uid, token;
    /**
     * p starts at 1 and grows by one per load-more. mPage stays 0 until the first successful
     * reply.
     */
    private int p = 1, mPage;
    private List<GetSysMsg0Response.ListsBean> sysMsgList;
    private SystemInfoRVAdapter systemInfoRVAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_system_info, container, false);
        ycl = (SwipeMenuRecyclerView) view.findViewById(R.id.ycl);
        tvTs = (TextView) view.findViewById(R.id.tv_ts);
        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        // Resetting p and the list here makes a recreated view start again from page 1 with no
        // stale rows.
        p = 1;
        sysMsgList = new ArrayList<>();
        ycl.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ycl.useDefaultLoadMore();
        ycl.setLoadMoreListener(loadMoreListener);
        systemInfoRVAdapter = new SystemInfoRVAdapter(getActivity(), sysMsgList);
        systemInfoRVAdapter.setOnSystemInfoItemActionListener(new OnSystemInfoItemActionListener() {
            @Override
            public void OnItemClick(int position) {
                Utils.putValue(getActivity(), "SysMsgID", sysMsgList.get(position).getID());
                ((TeaClassroomActivity) getActivity()).setSystemInfoDetailFragment();
            }
        });
        ycl.setAdapter(systemInfoRVAdapter);
        getSysMsg0(uid, token, "0", p + "");
        return view;
    }

    SwipeMenuRecyclerView.LoadMoreListener loadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Before any reply mPage is 0, so a load-more at that point only ends loading.
            if (p < mPage) {
                p++;
                getSysMsg0(uid, token, "0", p + "");
            } else {
                // Reports loading as done with no further page. The first argument marks the list
                // as empty when nothing was ever loaded.
                ycl.loadMoreFinish(sysMsgList.isEmpty(), false);
            }
        }
    };

    private void getSysMsg0(String uid, String Token, String t, String p) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("t", t);
        options.put("p", p);
        Subscriber<GetSysMsg0Response> subscriber = new Subscriber<GetSysMsg0Response>() {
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
                // A failed later page undoes the increment, so the next load-more asks for the
                // same page again. A failed first page leaves p at 1.
                if (SystemInfoFragment.this.p > 1) {
                    SystemInfoFragment.this.p--;
                    ycl.loadMoreFinish(false, true);
                }
                Utils.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(GetSysMsg0Response response) {
                if ("0".equals(response.getFlag())) {
                    int count = Integer.parseInt(response.getCount());
                    // Rounds the total up to whole pages of 15. A count of 31 gives (31 + 14) / 15
                    // = 3, a count of 30 gives 2, and 0 gives 0.
                    mPage = (count + 14) / 15;
                    sysMsgList.addAll(response.getLists());
                    systemInfoRVAdapter.notifyDataSetChanged();
                    // The empty hint uses the server's total, not the size of the list.
                    tvTs.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
                    // Reports that more may follow; the load-more listener then checks mPage to
                    // decide whether to fetch.
                    ycl.loadMoreFinish(false, true);
                } else if ("2".equals(response.getFlag())) {
                    Toast.makeText(getActivity(), response.getDesc(), Toast.LENGTH_SHORT).show();
                    Utils.putValue(getActivity(), "UID", "");
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                }
            }
        };
        HttpMethods.getInstance().getSysMsg0(subscriber, options);
    }
}
