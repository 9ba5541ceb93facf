/*
 * Shows a paged list of applications in a swipe-menu RecyclerView. The user can accept an entry
 * from the row's action, delete it from a right swipe menu, or view its logo in a full-screen
 * popup. onCreateView reads the stored uid and token, requests page 1 and wires up the list, and
 * the load-more listener asks getApplyLists for further pages until currentPage reaches mPage.
 * Accepting and deleting both go through setFlagForAddedStud, which needs applyPosition set first
 * and updates the shared myApplyList and adapter when the server answers. A server flag of "2" on
 * either request clears the stored UID and returns to MainActivity.
 */
package com.nordato.teacher.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.nordato.teacher.BaseFragment;
import com.nordato.teacher.R;
import com.nordato.teacher.activity.MainActivity;
import com.nordato.teacher.adapter.ApplyRVAdapter;
import com.nordato.teacher.adapter.OnApplyItemActionListener;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.GetApplyListsResponse;
import com.nordato.teacher.response.SetFlagForAddedStudResponse;
import com.nordato.teacher.utils.Utils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class InformFragment extends BaseFragment {
    private String uid, token, userType;  //用户ID、token,usertype
    /**
     * Backing list shared with ApplyRVAdapter; pages are appended to it and rows changed in place,
     * so the adapter is notified after every change.
     */
    private List<GetApplyListsResponse.ListsBean> myApplyList;
    private ApplyRVAdapter applyRVAdapter;
    /**
     * Last page requested, counted from 1 and sent as the p parameter; it is raised before a
     * load-more request and lowered again if that request fails.
     */
    private int currentPage = 1;
    /**
     * Total page count from the latest successful response; it stays 0 until the first page
     * arrives, so a load-more before then takes the finish branch.
     */
    private int mPage;
    /**
     * Must be set before setFlagForAddedStud runs, since that method reads the row at this index.
     */
    private int applyPosition;  //点击的是哪一条消息
    private RequestManager glideRequest;
    private RelativeLayout teaClassroomActivity;
    @Bind(R.id.ycl)
    SwipeMenuRecyclerView ycl;
    private Intent intent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_inform, container, false);
        ButterKnife.bind(this, view);
        // The credentials are read once here and reused by every request this fragment sends.
        uid = Utils.getValue(getActivity(), "UID");

        token = Utils.getValue(getActivity(), "TOKEN");
        userType = Utils.getValue(getActivity(), "t");

        // A fresh list on each view creation, so rows from an earlier view are not carried over;
        // onDestroyView resets currentPage to 1 to match.
        myApplyList = new ArrayList<>();

        // FragmentTag marks this fragment as showing and is cleared again in onDestroyView.
        Utils.putValue(getActivity(), "FragmentTag", "Inform");
        getApplyLists(uid, token, currentPage + "");
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        ycl.setLayoutManager(manager);
        // Default load-more footer; loadMoreListener is called when the user scrolls to the end of
        // the list.
        ycl.useDefaultLoadMore();
        ycl.setLoadMoreListener(loadMoreListener);
        ycl.setSwipeMenuCreator(mSwipeMenuCreator);
        ycl.setSwipeMenuCreator(mSwipeMenuCreator);
        ycl.setSwipeMenuItemClickListener(mMenuItemClickListener);
        applyRVAdapter = new ApplyRVAdapter(getActivity(), myApplyList);
        ycl.setAdapter(applyRVAdapter);
        applyRVAdapter.setOnApplyItemActionListener(new OnApplyItemActionListener() {
            @Override
            public void OnItemClick(int position) {
            }

            @Override
            public void OnItemAgreeApply(int mPosition) {
                // Stored before the call because setFlagForAddedStud looks the row up again by
                // applyPosition.
                applyPosition = mPosition;
                String applyID = myApplyList.get(mPosition).getID();
                String n = myApplyList.get(mPosition).getN();
                // t "1" accepts the entry; on success the row's flag becomes "1" in place instead
                // of the row being removed.
                setFlagForAddedStud(uid, applyID, token, "1", n);
            }

            @Override
            public void OnItemTX(int mPosition) {
                // A new full-screen popup is built on each tap and centred over the host's
                // activity_tea_class_room layout; tapping rl_show_tx or outside the popup
                // dismisses it.
                View showTxPop = getActivity().getLayoutInflater().inflate(R.layout.pop_show_tx, null);
                final PopupWindow txPopupWindow = new PopupWindow(showTxPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                txPopupWindow.setTouchable(true);
                txPopupWindow.setFocusable(true);
                txPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                //解决 PopupWindow 不能随着点击其他区域而消失
                txPopupWindow.setOutsideTouchable(true);
                teaClassroomActivity = (RelativeLayout) getActivity().findViewById(R.id.activity_tea_class_room);
                txPopupWindow.showAtLocation(teaClassroomActivity, Gravity.CENTER, 0, 0);
                RelativeLayout rlShowTx = (RelativeLayout) showTxPop.findViewById(R.id.rl_show_tx);
                ImageView ivShowTx = (ImageView) showTxPop.findViewById(R.id.iv_show_tx);
                rlShowTx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        txPopupWindow.dismiss();
                    }
                });
                String logo = myApplyList.get(mPosition).getLogo();
                // An empty or null logo leaves the image view as inflated.
                if (!TextUtils.isEmpty(logo)) {
                    Glide.with(getActivity()).load(logo).into(ivShowTx);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls ycl, which is why the list request's onError checks ycl for null before
        // using it.
        ButterKnife.unbind(this);
        Utils.putValue(getActivity(), "FragmentTag", "");
        // Reset so the next onCreateView starts again from page 1.
        currentPage = 1;
    }

    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // The item width comes from R.dimen.dimen_80 and its height fills the row.
            int dp80 = getResources().getDimensionPixelSize(R.dimen.dimen_80);
            //添加右侧的，如果不添加，则右侧不会出现菜单
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackground(R.color.ff4343)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(dp80)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Only this one right-side item exists, so every menu tap means delete.
            rightMenu.addMenuItem(deleteItem);
        }
    };
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the swiped row first so it does not stay open after the row is removed or
            // refreshed.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            // Set from the adapter position because setFlagForAddedStud reads the row by this
            // index.
            applyPosition = adapterPosition;
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            String applyID = myApplyList.get(applyPosition).getID();
            String n = myApplyList.get(applyPosition).getN();
            setFlagForAddedStud(uid, applyID, token, "3", n);
        }
    };
    /**
     * 加载更多的回调。
     */
    SwipeMenuRecyclerView.LoadMoreListener loadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Example: with mPage 3 and currentPage 1, the next two scrolls request pages 2 and 3;
            // once currentPage is 3, the else branch tells the view there is no more data and
            // takes the empty flag from myApplyList.
            if (currentPage < mPage) {
                currentPage++;
                getApplyLists(uid, token, currentPage + "");
            } else {
                ycl.loadMoreFinish(myApplyList.isEmpty(), false);
            }
        }
    };

    /**
     * 处理申请："1" 同意，"3" 删除
     */
    private void setFlagForAddedStud(String uid, String ID, String Token, final String t, final String n) {
        // Captures the row object now, so the response updates or removes that same item even if
        // positions shift while the request is in flight; remove(Object) then matches it by
        // equals.
        final GetApplyListsResponse.ListsBean applyItem = myApplyList.get(applyPosition);
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("ID", ID);
        options.put("Token", Token);
        options.put("t", t);
        options.put("n", n);
        Subscriber<SetFlagForAddedStudResponse> subscriber = new Subscriber<SetFlagForAddedStudResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Utils.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(SetFlagForAddedStudResponse setFlagForAddedStudResponse) {
                String setFlagForAddedTechFlag = setFlagForAddedStudResponse.getFlag();
                String setFlagForAddedTechDesc = setFlagForAddedStudResponse.getDesc();
                // Flag "0" means the server accepted the change, and the local row is changed only
                // in that case.
                if ("0".equals(setFlagForAddedTechFlag)) {
                    if ("1".equals(t)) {
                        applyItem.setFlag("1");
                        applyRVAdapter.notifyDataSetChanged();
                    } else if ("3".equals(t)) {
                        myApplyList.remove(applyItem);
                        applyRVAdapter.notifyDataSetChanged();
                    }

                } else if ("2".equals(setFlagForAddedTechFlag)) {
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

                // The server's desc is toasted for every response, whatever its flag.
                Toast.makeText(getActivity(), setFlagForAddedTechDesc, Toast.LENGTH_SHORT).show();


            }
        };
        HttpMethods.getInstance().setFlagForAddedStud(subscriber, options);
    }

    /**
     * 申请列表
     *
     * @param p     页数
     */
    private void getApplyLists(String uid, String Token, String p) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("p", p);
        Subscriber<GetApplyListsResponse> subscriber = new Subscriber<GetApplyListsResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // showLoading runs when the subscription starts, and both onCompleted and onError
                // call hideLoading, so the indicator ends on either outcome.
                showLoading();
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                // Only a failed load-more rolls back currentPage, so the next scroll retries the
                // same page; a failure of page 1 leaves currentPage at 1.
                if (ycl != null && InformFragment.this.currentPage > 1) {
                    InformFragment.this.currentPage--;
                    ycl.loadMoreFinish(false, true);
                }
                Utils.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(GetApplyListsResponse getApplyListsResponse) {
                String getApplyListsFlag = getApplyListsResponse.getFlag();
                String getApplyListsDesc = getApplyListsResponse.getDesc();
                if ("0".equals(getApplyListsFlag)) {
                    List<GetApplyListsResponse.ListsBean> applYList = getApplyListsResponse.getLists();
                    // parseInt throws NumberFormatException if count is null or not a decimal
                    // integer.
                    int applyCount = Integer.parseInt(getApplyListsResponse.getCount());  //申请列表总条数
                    // 15 rows per page, rounded up. A count of 40 gives 3 pages, 30 gives 2, and a
                    // count of 0 gives 0.
                    mPage = (applyCount + 14) / 15;
                    // Rows are appended rather than replaced, so each page extends the list
                    // already shown.
                    myApplyList.addAll(applYList);
                    applyRVAdapter.notifyDataSetChanged();
                    ycl.loadMoreFinish(false, true);
                    Log.d("br", getApplyListsDesc);
                } else if ("2".equals(getApplyListsFlag)) {
                    Toast.makeText(getActivity(), getApplyListsDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    // Any other flag shows the desc and ends the load-more state, with emptiness
                    // judged from the rows already in the list.
                    Toast.makeText(getActivity(), getApplyListsDesc, Toast.LENGTH_SHORT).show();
                    ycl.loadMoreFinish(myApplyList.isEmpty(), true);
                }
            }
        };
        HttpMethods.getInstance().getApplyLists(subscriber, options);
    }
}
