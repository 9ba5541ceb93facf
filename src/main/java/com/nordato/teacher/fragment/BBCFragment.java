/*
 * Shows a room's bulletin-board list in a paged swipe-menu RecyclerView and lets the teacher post
 * a new entry from a popup. onCreateView reads UID, TOKEN and roomID from stored values and
 * requests page 1. The load-more listener asks for the next page while p is below mPage, and each
 * successful response recomputes mPage from the total count. Loading, load-more and posting all
 * share p and myBBCList: a successful post clears the list, resets p to 1 and reloads. A flag of
 * "2" in any response blanks the stored UID and returns to MainActivity.
 */
package com.nordato.teacher.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordato.teacher.BaseFragment;
import com.nordato.teacher.R;
import com.nordato.teacher.activity.MainActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.adapter.BBCRVAdapter;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.GetBBCListsResponse;
import com.nordato.teacher.response.SubmitBBCResponse;
import com.nordato.teacher.utils.Utils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class BBCFragment extends BaseFragment {


    @Bind(R.id.tv_bbc)
    TextView tvBbc;
    @Bind(R.id.iv_back4)
    ImageView ivBack4;
    @Bind(R.id.rl_bbc_back)
    RelativeLayout rlBbcBack;
    @Bind(R.id.im_add3)
    ImageView imAdd3;
    @Bind(R.id.rl_bbc_add)
    RelativeLayout rlBbcAdd;
    @Bind(R.id.ycl)
    SwipeMenuRecyclerView ycl;
    @Bind(R.id.rl_ts)
    RelativeLayout rlTs;
    private String uid;
    private String token;
    private String roomID;
    /**
     * The last page requested, counting from 1; it is incremented before a load-more request and
     * decremented again if that request fails.
     */
    private int p = 1;
    /**
     * The total page count from the last successful list reply; it stays 0 until the first reply,
     * so an earlier load-more pull just finishes without sending a request.
     */
    private int mPage;
    /**
     * This list backs bbcrvAdapter: rows are added or cleared in place and the adapter is
     * notified, so the adapter keeps seeing the same list.
     */
    private List<GetBBCListsResponse.ListsBean> myBBCList;
    private BBCRVAdapter bbcrvAdapter;
    private Intent intent;
    private PopupWindow bbclPop;
    private RelativeLayout teaClassroomActivity;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_bbc, container, false);
        ButterKnife.bind(this, view);
        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        roomID = Utils.getValue(getActivity(), "roomID");
        TextPaint tp = tvBbc.getPaint();
        tp.setFakeBoldText(true);
        myBBCList = new ArrayList<>();
        // Page 1 is requested before bbcrvAdapter exists, and onNext calls notifyDataSetChanged on
        // it, so the reply must be delivered after onCreateView returns.
        getBBCLists(uid, token, roomID, "" + p);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        ycl.setLayoutManager(manager);
//  使用默认的底部LoadMoreView。
        ycl.useDefaultLoadMore();
// 设置加载更多的监听。
        ycl.setLoadMoreListener(loadMoreListener);
        bbcrvAdapter = new BBCRVAdapter(getActivity(), myBBCList);
        ycl.setAdapter(bbcrvAdapter);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Resetting p keeps the page counter in step with the fresh empty list that the next
        // onCreateView builds.
        p = 1;
    }

    @OnClick({R.id.rl_bbc_back, R.id.rl_bbc_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_bbc_back:
                ((TeaClassroomActivity) getActivity()).setClassroomDetailFragment();
                break;
            case R.id.rl_bbc_add:
                showAddBBCPop();
                break;
        }
    }

    private void showAddBBCPop() {
        // The layout is inflated with no parent, so its root layout params are ignored and the
        // popup's own match-parent size applies.
        View addBBCPop = getActivity().getLayoutInflater().inflate(R.layout.pop_add_bbc, null);
        bbclPop = new PopupWindow(addBBCPop, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        bbclPop.setTouchable(true);
        bbclPop.setFocusable(true);
        // The transparent background leaves the look unchanged while giving the popup a
        // background, which outside-touch dismissal needs on older platform versions.
        bbclPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bbclPop.setOutsideTouchable(true);
        // The anchor is looked up by id in the host activity; showAtLocation uses it only for its
        // window.
        teaClassroomActivity = (RelativeLayout) getActivity().findViewById(R.id.activity_tea_class_room);
        bbclPop.showAtLocation(teaClassroomActivity, Gravity.CENTER, 0, 0);
        RelativeLayout rlBBCQxtj = (RelativeLayout) addBBCPop.findViewById(R.id.rl_bbc_qxtj);
        RelativeLayout rlBBCQrtj = (RelativeLayout) addBBCPop.findViewById(R.id.rl_bbc_qrtj);
        EditText etBBCText = (EditText) addBBCPop.findViewById(R.id.et_bbc_text);
        //取消提交
        rlBBCQxtj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bbclPop.dismiss();
            }
        });
        //确认提交
        rlBBCQrtj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only entry does nothing, and the popup stays open.
                String bbcText = etBBCText.getText().toString().trim();
                if (!TextUtils.isEmpty(bbcText)) {
                    // The popup stays open until the server answers with flag "0".
                    submitBBC(uid, token, roomID, bbcText);
                    Log.d("Br", "公布栏信息" + bbcText);
                }
            }
        });
    }

    /**
     * //提交公布栏
     */
    private void submitBBC(String uid, String Token, String roomID, String mContent) {
        // Keys are sent exactly as the server reads them, including "Token" with a capital T and
        // "mContent".
        Map<String, String> options = new HashMap<String, String>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("roomID", roomID);
        options.put("mContent", mContent);
        Subscriber<SubmitBBCResponse> subscriber = new Subscriber<SubmitBBCResponse>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Utils.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(SubmitBBCResponse submitBBCResponse) {
                String submitBBCFlag = submitBBCResponse.getFlag();
                String submitBBCDesc = submitBBCResponse.getDesc();
                // On "0", the list is cleared before the page-1 reload so the fresh page replaces
                // the old rows rather than being appended after them.
                if ("0".equals(submitBBCFlag)) {
                    bbclPop.dismiss();
                    myBBCList.clear();
                    p = 1;
                    getBBCLists(uid, token, roomID, "1");
                } else if ("2".equals(submitBBCFlag)) {
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                // The server's description is shown for every flag, even after flag "2" has
                // already started MainActivity.
                Toast.makeText(getActivity(), submitBBCDesc, Toast.LENGTH_SHORT).show();
            }
        };

        // 开始获取
        HttpMethods.getInstance().submitBBC(subscriber, options);
    }


    SwipeMenuRecyclerView.LoadMoreListener loadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // For example, with mPage 3, pulls at p=1 and p=2 request pages 2 and 3. At p=3 the
            // list is marked as having no more data, and flagged empty only if no rows were
            // loaded.
            if (p < mPage) {
                p++;
                getBBCLists(uid, token, roomID, p + "");
            } else {
                ycl.loadMoreFinish(myBBCList.isEmpty(), false);
            }

        }
    };


    /**
     * 获取公布栏列表
     */
    private void getBBCLists(String uid, String Token, String roomID, String p) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("roomID", roomID);
        options.put("p", p);
        Subscriber<GetBBCListsResponse> subscriber = new Subscriber<GetBBCListsResponse>() {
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
                // Only a failed load-more, where p is above 1, rolls p back, so the next pull
                // retries the same page; ycl is null once the view has been unbound.
                if (ycl != null && BBCFragment.this.p > 1) {
                    BBCFragment.this.p--;
                    ycl.loadMoreFinish(false, true);
                }
                Utils.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(GetBBCListsResponse getBBCListsResponse) {
                String getBBCListsFlag = getBBCListsResponse.getFlag();
                String getBBCListsDesc = getBBCListsResponse.getDesc();
                String getBBCListsCount = getBBCListsResponse.getCount();
                if ("0".equals(getBBCListsFlag)) {
                    // A total count of "0" shows the empty-state view rlTs, and any other count
                    // hides it.
                    if ("0".equals(getBBCListsCount)) {
                        rlTs.setVisibility(View.VISIBLE);
                    } else {
                        rlTs.setVisibility(View.GONE);
                    }
                    List<GetBBCListsResponse.ListsBean> bbcLists = getBBCListsResponse.getLists();
                    // A null or non-numeric count makes parseInt throw NumberFormatException here.
                    int bbcCount = Integer.parseInt(getBBCListsResponse.getCount());
                    // 15 entries per page. A count of 29 gives 2, and a count of 30 gives 2.
                    mPage = (bbcCount + 14) / 15;
                    // Rows are appended, so page n lands after pages 1 to n-1 that are already
                    // shown.
                    myBBCList.addAll(bbcLists);
                    bbcrvAdapter.notifyDataSetChanged();
                    // This only re-enables the load-more footer; the listener's p < mPage check
                    // decides whether another request is actually sent.
                    ycl.loadMoreFinish(false, true);
                } else if ("2".equals(getBBCListsFlag)) {
                    // Flag "2" shows the server's message, blanks the stored UID and replaces this
                    // activity with MainActivity; other non-zero flags change nothing.
                    Toast.makeText(getActivity(), getBBCListsDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        };

        // 开始获取
        HttpMethods.getInstance().getBBCLists(subscriber, options);
    }
}
