/*
 * Shows a teacher's profile header and a paged, swipeable list of student join requests, and lets
 * each request be approved or deleted. onCreate reads the stored uid, token and t, fires getMyInfo
 * for the header and getApplyLists for page 1, then wires the list's load-more listener, swipe
 * delete menu and adapter callbacks. Approving and deleting both go through setFlagForAddedStud,
 * which reads applyPosition, so callers set it first. Every request's subscriber is kept in
 * subscribers and unsubscribed in onDestroy; a response flag of 2 from the list or flag calls
 * clears the stored UID and returns to MainActivity.
 */
package com.nordato.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.nordato.teacher.R;
import com.nordato.teacher.adapter.ApplyRVAdapter;
import com.nordato.teacher.adapter.OnApplyItemActionListener;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.GetApplyListsResponse;
import com.nordato.teacher.response.GetMyInfoResponse;
import com.nordato.teacher.response.SetFlagForAddedStudResponse;
import com.nordato.teacher.utils.Utils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/*
* 申请页面
* */
public class ApplyActivity extends Activity {


    @Bind(R.id.v_showpop)
    View vShowpop;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_id)
    TextView tvId;
    @Bind(R.id.tv_sum)
    TextView tvSum;
    @Bind(R.id.tv_cr_num)
    TextView tvCrNum;
    @Bind(R.id.tv_stu_num)
    TextView tvStuNum;
    @Bind(R.id.tv_more)
    TextView tvMore;
    @Bind(R.id.rl_more)
    RelativeLayout rlMore;
    @Bind(R.id.iv_tx3)
    CircleImageView ivTx3;
    @Bind(R.id.tv_create_cr)
    TextView tvCreateCr;
    @Bind(R.id.iv_back4)
    ImageView ivBack4;
    @Bind(R.id.rl_create_back)
    RelativeLayout rlCreateBack;
    @Bind(R.id.activity_apply)
    RelativeLayout activityApply;
    @Bind(R.id.ycl)
    SwipeMenuRecyclerView ycl;
    private RequestManager glideRequest;
    private Intent intent;
    private List<GetApplyListsResponse.ListsBean> myApplyList;
    private ApplyRVAdapter applyRVAdapter;
    private String uid;
    private String token;
    /**
     * Read from storage and sent only to getMyInfo; setFlagForAddedStud's parameter of the same
     * name hides this field and carries the action code instead.
     */
    private String t;
    /**
     * Total page count from the latest list response; it stays 0 until the first successful page
     * arrives, so a load-more before then finishes the footer instead of fetching.
     */
    private int mPage;
    /**
     * Last requested page, starting at 1; it is incremented before a load-more fetch and
     * decremented again if that fetch fails.
     */
    private int p = 1;
    /**
     * Row touched by the last agree or delete action. setFlagForAddedStud reads it when sending to
     * know which row to update or remove.
     */
    private int applyPosition;
    /**
     * Holds each request's subscriber so onDestroy can unsubscribe them and no callback writes to
     * the views of a destroyed activity.
     */
    private final List<Subscriber<?>> subscribers = new ArrayList<Subscriber<?>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        // Binding must come before any use of the bound fields below, such as tvCreateCr and ycl.
        ButterKnife.bind(this);
        uid = Utils.getValue(ApplyActivity.this, "UID");
        token = Utils.getValue(ApplyActivity.this, "TOKEN");
        t = Utils.getValue(ApplyActivity.this, "t");

        // Fake bold makes the paint draw the title heavier without needing a bold typeface.
        TextPaint tp = tvCreateCr.getPaint();
        tp.setFakeBoldText(true);

        myApplyList = new ArrayList<GetApplyListsResponse.ListsBean>();

        // The header request and the first page request run independently; neither waits for the
        // other.
        getMyInfo(uid, token, t);

        getApplyLists(uid, token, "" + p);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ycl.setLayoutManager(manager);

        // The library's default footer shows the loading state, and loadMoreListener decides
        // whether another page is fetched.
        ycl.useDefaultLoadMore();
        ycl.setLoadMoreListener(loadMoreListener);

        ycl.setSwipeMenuCreator(mSwipeMenuCreator);//请求布局更新侧滑菜单

        ycl.setSwipeMenuCreator(mSwipeMenuCreator);
        ycl.setSwipeMenuItemClickListener(mMenuItemClickListener);

        // The adapter is given myApplyList itself, so adding to or removing from that list and
        // then calling notifyDataSetChanged is how rows change.
        applyRVAdapter = new ApplyRVAdapter(ApplyActivity.this, myApplyList);
        ycl.setAdapter(applyRVAdapter);
        applyRVAdapter.setOnApplyItemActionListener(new OnApplyItemActionListener() {//点击item
            @Override
            public void OnItemClick(int position) {
            }

            @Override
            public void OnItemAgreeApply(int mPosition) {
                // Set before the call because setFlagForAddedStud finds the row through
                // applyPosition, not through its arguments; "1" is the approve code, which on
                // success marks the row's flag as 1.
                applyPosition = mPosition;
                String applyID = myApplyList.get(mPosition).getID();
                String n = myApplyList.get(mPosition).getN();
                setFlagForAddedStud(uid, applyID, token, "1", n);
            }

            @Override
            public void OnItemTX(int mPosition) {
                LayoutInflater inflater =
                        (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View showTxPop = inflater.inflate(R.layout.pop_show_tx, null);
                // The popup fills the screen; the transparent background keeps the list visible
                // behind it and gives PopupWindow the background it needs for outside touches to
                // dismiss it.
                final PopupWindow txPopupWindow = new PopupWindow(showTxPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                txPopupWindow.setTouchable(true);
                txPopupWindow.setFocusable(true);
                txPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                txPopupWindow.setOutsideTouchable(true);

                txPopupWindow.showAsDropDown(vShowpop);

                RelativeLayout rlShowTx = (RelativeLayout) showTxPop.findViewById(R.id.rl_show_tx);
                ImageView ivShowTx = (ImageView) showTxPop.findViewById(R.id.iv_show_tx);
                // Tapping the full-screen container closes the enlarged picture.
                rlShowTx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        txPopupWindow.dismiss();
                    }
                });
                String logo = myApplyList.get(mPosition).getLogo();
                // An empty logo leaves the image as it was inflated from the layout.
                if (!TextUtils.isEmpty(logo)) {
                    Glide.with(ApplyActivity.this).load(logo).into(ivShowTx);
                }
            }
        });
    }

    /**
     * Dispatches by view id; both navigation cases call finish() so this activity is not left
     * behind the screen they open, and rl_more also stores START as 7 first.
     */
    @OnClick({R.id.rl_more, R.id.iv_tx3, R.id.rl_create_back})
    public void onClick(View view) {//监听函数
        switch (view.getId()) {
            case R.id.rl_more:
                Utils.putValue(ApplyActivity.this, "START", "7");
                intent = new Intent(ApplyActivity.this, UserDataActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_create_back:
                intent = new Intent(ApplyActivity.this, ClassRoomListActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override//加侧滑布局
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {//返回删除按钮
            // Each row gets one right-side delete button, dimen_80 pixels wide and as tall as the
            // row; viewType is not consulted, so every row type gets the same menu.
            int width = getResources().getDimensionPixelSize(R.dimen.dimen_80);

            SwipeMenuItem deleteItem = new SwipeMenuItem(ApplyActivity.this)
                    .setBackground(R.color.ff4343)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };
    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed first so the row springs back whether or not the delete later
            // succeeds.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            // The adapter position is used directly as the index into myApplyList and stored in
            // applyPosition for setFlagForAddedStud.
            applyPosition = adapterPosition;
            int position = menuBridge.getPosition();

            String applyID = myApplyList.get(applyPosition).getID();
            String n = myApplyList.get(applyPosition).getN();

            // "3" is the delete code; the row is removed only after the server answers with flag
            // 0.
            setFlagForAddedStud(uid, applyID, token, "3", n);//删除当前等待链表
        }
    };

    private void setFlagForAddedStud(String uid, String ID, String Token, final String t, String n) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("uid", uid);
        options.put("ID", ID);
        options.put("Token", Token);
        options.put("t", t);
        options.put("n", n);
        // The bean is captured now, so if another action changes applyPosition before this
        // response arrives, the response still updates or removes the row it was sent for; removal
        // goes by the object rather than the index for the same reason.
        final GetApplyListsResponse.ListsBean applyBean = myApplyList.get(applyPosition);

        Subscriber<SetFlagForAddedStudResponse> subscriber = new Subscriber<SetFlagForAddedStudResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SetFlagForAddedStudResponse setFlagForAddedStudResponse) {
                String setFlagForAddedTechFlag = setFlagForAddedStudResponse.getFlag();
                String setFlagForAddedTechDesc = setFlagForAddedStudResponse.getDesc();
                // Flag 0 is success, and the local change is applied only then, so a failed
                // request leaves the row as it was.
                if ("0".equals(setFlagForAddedTechFlag)) {
                    if ("1".equals(t)) {
                        applyBean.setFlag("1");
                        applyRVAdapter.notifyDataSetChanged();
                    } else if ("3".equals(t)) {
                        myApplyList.remove(applyBean);
                        applyRVAdapter.notifyDataSetChanged();
                    }
                } else if ("2".equals(setFlagForAddedTechFlag)) {
                    Utils.putValue(ApplyActivity.this, "UID", "");
                    Intent intent = new Intent(ApplyActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                // The server's description is shown for every flag, including after the
                // session-ended branch has called finish().
                Toast.makeText(ApplyActivity.this, setFlagForAddedTechDesc, Toast.LENGTH_SHORT).show();
            }
        };
        subscribers.add(subscriber);
        HttpMethods.getInstance().setFlagForAddedStud(subscriber, options);
    }

    SwipeMenuRecyclerView.LoadMoreListener loadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Example: mPage 3 and p 2 fetches page 3; the next load-more finds p equal to mPage
            // and reports no more data, passing whether the list is empty.
            if (p < mPage) {
                p++;
                getApplyLists(uid, token, "" + p);
            } else {
                ycl.loadMoreFinish(myApplyList.isEmpty(), false);
            }
        }
    };

    private void getApplyLists(String uid, String Token, String p) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("p", p);

        Subscriber<GetApplyListsResponse> subscriber = new Subscriber<GetApplyListsResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Undoing the increment lets the same page be requested on the next load-more; p
                // never drops below 1.
                if (ApplyActivity.this.p > 1) {
                    ApplyActivity.this.p--;
                }
                // hasMore true keeps the footer able to trigger another attempt after the failure.
                ycl.loadMoreFinish(false, true);
            }

            @Override
            public void onNext(GetApplyListsResponse getApplyListsResponse) {
                String getApplyListsFlag = getApplyListsResponse.getFlag();
                String getApplyListsDesc = getApplyListsResponse.getDesc();
                if ("0".equals(getApplyListsFlag)) {
                    List<GetApplyListsResponse.ListsBean> applYList = getApplyListsResponse.getLists();
                    // Count arrives as a string; a non-numeric value makes parseInt throw.
                    int applyCount = Integer.parseInt(getApplyListsResponse.getCount());
                    // Example: count 40 gives (40 + 14) / 15 = 3 pages.
                    mPage = (applyCount + 14) / 15;
                    // Pages are appended in arrival order; nothing here clears myApplyList, so
                    // each response adds to what is already shown.
                    myApplyList.addAll(applYList);
                    applyRVAdapter.notifyDataSetChanged();
                    // The footer is reset to allow more loading, and loadMoreListener then
                    // compares p with mPage to stop at the last page.
                    ycl.loadMoreFinish(false, true);
                    Log.d("br", getApplyListsDesc);
                } else if ("2".equals(getApplyListsFlag)) {
                    Toast.makeText(ApplyActivity.this, getApplyListsDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(ApplyActivity.this, "UID", "");
                    Intent intent = new Intent(ApplyActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        subscribers.add(subscriber);
        HttpMethods.getInstance().getApplyLists(subscriber, options);
    }

    private void getMyInfo(String uid, String Token, String t) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("t", t);

        Subscriber<GetMyInfoResponse> subscriber = new Subscriber<GetMyInfoResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetMyInfoResponse getMyInfoResponse) {
                String getMyInfoFlag = getMyInfoResponse.getFlag();
                String getMyInfoDesc = getMyInfoResponse.getDesc();
                // Only flag 0 updates the header; other flags and errors leave the layout's
                // defaults in place.
                if ("0".equals(getMyInfoFlag)) {
                    String userID = getMyInfoResponse.getUserID();
                    tvId.setText("ID:" + userID);
                    Utils.putValue(ApplyActivity.this, "USERID", userID);
                    String nickName = getMyInfoResponse.getNickName();
                    tvName.setText(nickName);
                    String logo = getMyInfoResponse.getLogo();
                    String rooms = getMyInfoResponse.getRooms();
                    String students = getMyInfoResponse.getStudents();
                    String msgCount = getMyInfoResponse.getMsgCount();

                    // Counts are replaced only when present, so an empty field keeps the previous
                    // text.
                    if (!TextUtils.isEmpty(rooms)) {//更新教室数
                        tvCrNum.setText(rooms);
                    }
                    if (!TextUtils.isEmpty(students)) {//更新学生数
                        tvStuNum.setText(students);
                    }
                    Log.d("br", String.valueOf(logo));
                    if (!TextUtils.isEmpty(logo)) {//更新头像
                        Glide.with(ApplyActivity.this).load(logo).into(ivTx3);
                    }
                    String sumClasses = getMyInfoResponse.getSumClasses();
                    String ht = getMyInfoResponse.getSumTimes();
                    // SumTimes is taken as minutes. Example: 90 is shown as 01小时30分.
                    long sunTimes = Long.parseLong(ht);

                    // Hours are not capped at 24, so 1500 minutes shows as 25小时00分, and %02d pads
                    // single digits with a zero.
                    String useTime = String.format("%02d小时%02d分", sunTimes / 60, sunTimes % 60);
                    tvSum.setText("累计上课时长"+useTime);
                }
            }
        };
        subscribers.add(subscriber);
        HttpMethods.getInstance().getMyInfo(subscriber, options);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops pending callbacks from touching views or starting activities after
        // this screen is gone.
        for (Subscriber<?> s : subscribers) {
            s.unsubscribe();
        }
        super.onDestroy();
    }
}
