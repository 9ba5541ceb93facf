/*
 * Shows a paged grid of playback videos for one room and lets the user open, rename or delete each
 * one. onCreate reads the stored UID, TOKEN and roomID values and requests page 1. Each
 * getPlayBacks reply appends its items to kyhgVideosList, and the grid adapter reads that list
 * directly. Pulling up loads the next page while p is below mPage, which is derived from the
 * server's total count. The delete icon on an item opens a popup that leads to the rename popup or
 * to a confirm dialog, and a successful rename or delete clears the list, resets p to 1 and
 * fetches page 1 again.
 */
package com.nordato.teacher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nordato.teacher.MyActivity;
import com.nordato.teacher.R;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.DelDataResponse;
import com.nordato.teacher.response.GetPlayBacksResponse;
import com.nordato.teacher.response.SubmitRecTitleResponse;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class KTHGActivity extends MyActivity {


    @Bind(R.id.iv_back1)
    ImageView ivBack1;
    @Bind(R.id.rl_kthg_back)
    RelativeLayout rlKthgBack;
    @Bind(R.id.gv_kthg)
    PullToRefreshGridView gvKthg;
    @Bind(R.id.ll_ts)
    LinearLayout llTs;
    @Bind(R.id.activity_kthg)
    LinearLayout activityKthg;
    /**
     * uid, token and roomID are read from stored values in onCreate and are passed to every
     * request below.
     */
    private String uid;
    private String token;
    private String t;
    private String roomID;
    /**
     * p is the last page requested and starts at 1. A pull-up raises it, a failed load lowers it
     * again, and a successful rename or delete resets it to 1.
     */
    private int p = 1;
    /**
     * mPage is the total page count, recomputed from the server's count on each successful list
     * reply. It stays 0 until the first reply arrives, so a pull-up before then only shows the
     * no-more toast.
     */
    private int mPage;
    private int mPosition;
    /**
     * Holds every page loaded so far, in order; the adapter and the item click listener index into
     * it by grid position.
     */
    private List<GetPlayBacksResponse.ListsBean> kyhgVideosList;//可以回顾的数据源
    /**
     * Kept as a field so the popup's own row handlers can dismiss it.
     */
    private PopupWindow sendVideoPopupWindow;
    private LinearLayout teaClassroomActivity;
    private Intent intent;
    /**
     * Kept as a field so DelData's success reply can dismiss the dialog.
     */
    private BaseDialog baseDialog;
    /**
     * Kept as a field so submitRecTitle's success reply can dismiss the rename popup.
     */
    private PopupWindow changeTitlePopupWindow;
    private LinearLayout kthgActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kthg);
        ButterKnife.bind(this);
        uid = Utils.getValue(this, "UID");
        token = Utils.getValue(this, "TOKEN");
        t = Utils.getValue(this, "t");
        roomID = Utils.getValue(this, "roomID");
        Log.d("br555555", "lalaallaalalalalalallalal");
        /*---------  可以回顾的视频---------*/
        kyhgVideosList = new ArrayList<>();
        // p is still at its initial 1 here, so the first pull-up continues from page 2.
        getPlayBacks(uid, token, roomID, "1");
        gvKthg.setOnRefreshListener(gvVideoRefresh);
        gvKthg.setOnItemClickListener(gvVideoItemClick);
        gvKthg.setAdapter(gvVideoAdapter);
    }

    /**
     * The view binder calls this from the back row; it closes the screen.
     */
    @OnClick(R.id.rl_kthg_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Reads kyhgVideosList directly, so each change to that list must be followed by
     * notifyDataSetChanged, as every change in this class is.
     */
    private BaseAdapter gvVideoAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return kyhgVideosList == null ? 0 : kyhgVideosList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so a reused row still carries the previous item's text, image and
            // listener until the code below overwrites them for this position.
            if (convertView == null) {
                convertView = View.inflate(KTHGActivity.this, R.layout.item_video, null);
            }
            ImageView ivVideo = (ImageView) convertView.findViewById(R.id.iv_video);
            TextView tvVideoName = (TextView) convertView.findViewById(R.id.tv_video_name);
            TextView tvVideoDate = (TextView) convertView.findViewById(R.id.tv_video_date);
            TextView tvVideoTime = (TextView) convertView.findViewById(R.id.tv_video_time);
            ImageView deleteVideo = (ImageView) convertView.findViewById(R.id.iv_delete_video);
            tvVideoName.setText(kyhgVideosList.get(position).getTitle());
            tvVideoDate.setText(kyhgVideosList.get(position).getStartTime());
            tvVideoTime.setText(kyhgVideosList.get(position).getDuration());
            String headPic = kyhgVideosList.get(position).getLogo();
            // With no logo URL, any pending Glide load for this recycled ImageView is cleared
            // before the placeholder is set, so an earlier row's image cannot arrive on it later.
            if (!TextUtils.isEmpty(headPic)) {
                Glide.with(KTHGActivity.this).load(headPic).into(ivVideo);
            } else {
                Glide.with(KTHGActivity.this).clear(ivVideo);
                ivVideo.setImageResource(R.drawable.cls_video_bg);
            }
            /*删除视频和修改标题的pop*/
            deleteVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The values are read when the icon is tapped, using the position captured
                    // when the row was last bound; the URL later decides whether the rename row
                    // responds.
                    int videoID = kyhgVideosList.get(position).getID();
                    String videoTitle = kyhgVideosList.get(position).getTitle();
                    String videoVurl = kyhgVideosList.get(position).getUrl();
                    mPosition = position;
                    showDeleteVideoPop("" + videoID, videoTitle, videoVurl);
                }
            });
            return convertView;
        }
    };

    /**
     * 跳转到视频界面
     */
    AdapterView.OnItemClickListener gvVideoItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Items without a URL are ignored; otherwise the URL is passed to
            // CaseVideoPlayerActivity under the key "Vurl".
            String videoVurl = kyhgVideosList.get(position).getUrl();
            if (!TextUtils.isEmpty(videoVurl)) {
                intent = new Intent(KTHGActivity.this, CaseVideoPlayerActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("Vurl", kyhgVideosList.get(position).getUrl());
                Log.d("BR", "视频地址" + kyhgVideosList.get(position).getUrl());
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        }
    };

    /*上拉加载*/
    private PullToRefreshBase.OnRefreshListener2 gvVideoRefresh = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The footer labels are set again on every pull-up, before the page check.
            ILoadingLayout endLabels = gvKthg.getLoadingLayoutProxy(false, true);
            endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
            endLabels.setRefreshingLabel("正在加载");// 刷新时
            endLabels.setReleaseLabel("松开开始加载...");// 上拉达到一定距离时，显示的提示
            // Example: with a count of 45, mPage is 3, so pulls from p=1 request pages 2 and 3. A
            // third pull shows the no-more toast and closes the indicator here, because no request
            // is made that would close it.
            if (p < mPage) {
                p++;
                getPlayBacks(uid, token, roomID, "" + p);
            } else {
                Toast.makeText(KTHGActivity.this, "没有更多了！", Toast.LENGTH_SHORT).show();
                gvKthg.onRefreshComplete();
            }
        }
    };

    /**
     * 删除视频弹框
     */
    private void showDeleteVideoPop(final String videoID, final String videoTitle, final String videoVurl) {
        // A new full-screen popup is built on every call and replaces the one stored in
        // sendVideoPopupWindow.
        View sendVideoPop = getLayoutInflater().inflate(R.layout.pop_video_send, null);
        sendVideoPopupWindow = new PopupWindow(sendVideoPop, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        sendVideoPopupWindow.setTouchable(true);
        sendVideoPopupWindow.setFocusable(true);
        // A background drawable together with outside-touchable lets a tap outside, or back,
        // dismiss the popup.
        sendVideoPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sendVideoPopupWindow.setOutsideTouchable(true);
        teaClassroomActivity = (LinearLayout) findViewById(R.id.activity_kthg);
        sendVideoPopupWindow.showAtLocation(teaClassroomActivity, Gravity.CENTER, 0, 0);
        View rlQX = sendVideoPop.findViewById(R.id.rl_qx);
        View rlSendVideo = sendVideoPop.findViewById(R.id.rl_send_video);
        View rlDel = sendVideoPop.findViewById(R.id.rl_del);
        View rlXGBT = sendVideoPop.findViewById(R.id.rl_xgbt);
        // The send row of this layout is always hidden here.
        rlSendVideo.setVisibility(View.GONE);
        // The rename row gets a handler only when the video has a URL; without one, tapping it
        // does nothing.
        if (!TextUtils.isEmpty(videoVurl)) {
            rlXGBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendVideoPopupWindow.dismiss();
                    showXGBTPop(videoID, videoTitle);
                }
            });
        }
        rlQX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendVideoPopupWindow.dismiss();
            }
        });
        rlDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog opens before this popup is dismissed, and the deletion itself
                // waits for the dialog's confirm button.
                showDeleteVideoDialog(videoID);//删除视频
                sendVideoPopupWindow.dismiss();
            }
        });
    }
    /**
     * 修改标题的弹框*
     */
    private void showXGBTPop(final String videoID, String videoTitle) {
        // Built the same way as the delete popup and stored in changeTitlePopupWindow so that
        // submitRecTitle's reply can dismiss it.
        View changeTitlePop = getLayoutInflater().inflate(R.layout.pop_changetitle, null);
        changeTitlePopupWindow = new PopupWindow(changeTitlePop, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        changeTitlePopupWindow.setTouchable(true);
        changeTitlePopupWindow.setFocusable(true);
        changeTitlePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        changeTitlePopupWindow.setOutsideTouchable(true);
        teaClassroomActivity = (LinearLayout) findViewById(R.id.activity_kthg);
        changeTitlePopupWindow.showAtLocation(teaClassroomActivity, Gravity.CENTER, 0, 0);
        RelativeLayout rlBackTitle = (RelativeLayout) changeTitlePop.findViewById(R.id.rl_back_title);
        final TextView tvTitle = (TextView) changeTitlePop.findViewById(R.id.tv_title);
        final EditText etTitle = (EditText) changeTitlePop.findViewById(R.id.et_title);
        Button btChange = (Button) changeTitlePop.findViewById(R.id.bt_change);
        TextPaint tp = tvTitle.getPaint();
        tp.setFakeBoldText(true);  //设置加粗
        // The current title is set only as the hint. An untouched field therefore reads as empty,
        // and the change button then shows the empty-title toast instead of sending.
        etTitle.setHint(videoTitle);
        rlBackTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTitlePopupWindow.dismiss();
            }
        });
        btChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entered text is trimmed, so a field holding only spaces counts as empty.
                String videoTitle = etTitle.getText().toString().trim();
                if (!TextUtils.isEmpty(videoTitle)) {
                    // The popup stays open until the server replies with flag "0"; an error or any
                    // other flag leaves it up for another try.
                    submitRecTitle(uid, token, "" + videoID, videoTitle, "1");
                } else {
                    Toast.makeText(KTHGActivity.this, "标题不能为空！", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 自定义对话框，删除视频
     */
    private void showDeleteVideoDialog(final String VideoID) {
        baseDialog = new BaseDialog(this, R.layout.dialog_base) {
            @Override
            public void findViewById() {
                TextView tvBody = (TextView) findViewById(R.id.tv_body);
                tvBody.setText("是否确认删除该视频");
            }
        };
        baseDialog.show();
        // The listeners are attached after show(). Cancel only dismisses, while confirm sends the
        // delete and leaves the dialog open until the reply arrives.
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
            }
        });
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                DelData(uid, token, VideoID, "2");
            }
        });
    }

    /*----------网络请求：删除视频----------*/
    private void DelData(String uid, String Token, String objID, String t) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("objID", objID);
        options.put("t", t);
        Subscriber<DelDataResponse> subscriber = new Subscriber<DelDataResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading indicator opens when the subscription starts and closes on
                // completion or error.
                showLoading();
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                Utils.onErrorToast(KTHGActivity.this, e);
            }

            @Override
            public void onNext(DelDataResponse delDataResponse) {
                String delDataFlag = delDataResponse.getFlag();
                String delDataDesc = delDataResponse.getDesc();
                // Flag "0" dismisses the dialog and reloads; flag "2" clears the stored UID and
                // opens LoginActivity; any other flag only shows the description toast below,
                // which also appears in the first two cases.
                if ("0".equals(delDataFlag)) {
                    baseDialog.dismiss();
                    // The list is emptied and page 1 fetched again, so later pages stay aligned
                    // with the server.
                    kyhgVideosList.clear();
                    gvVideoAdapter.notifyDataSetChanged();
                    p = 1;
                    getPlayBacks(uid, token, roomID, "" + p);

                } else if ("2".equals(delDataFlag)) {
                    Utils.putValue(KTHGActivity.this, "UID", "");
                    Intent intent = new Intent(KTHGActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                Toast.makeText(KTHGActivity.this, delDataDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().DelData(subscriber, options);
    }

    /*----------网络请求：修改视频标题----------*/
    private void submitRecTitle(final String uid, String Token, String ID, String Title, String t) {
        // Unlike the other two requests, this one shows no loading indicator.
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("ID", ID);
        options.put("Title", Title);
        options.put("t", t);
        Subscriber<SubmitRecTitleResponse> subscriber = new Subscriber<SubmitRecTitleResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Utils.onErrorToast(KTHGActivity.this, e);
            }

            @Override
            public void onNext(SubmitRecTitleResponse submitRecTitleResponse) {
                String submitRecTitleFlag = submitRecTitleResponse.getFlag();
                String submitRecTitleDesc = submitRecTitleResponse.getDesc();
                // On flag "0" it reloads from page 1 the same way a delete does, so the new title
                // appears in the refetched list.
                if ("0".equals(submitRecTitleFlag)) {
                    changeTitlePopupWindow.dismiss();
                    kyhgVideosList.clear();
                    gvVideoAdapter.notifyDataSetChanged();
                    p = 1;
                    getPlayBacks(uid, token, roomID, "" + p);
                } else if ("2".equals(submitRecTitleFlag)) {
                    Utils.putValue(KTHGActivity.this, "UID", "");
                    Intent intent = new Intent(KTHGActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                Toast.makeText(KTHGActivity.this, submitRecTitleDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().submitRecTitle(subscriber, options);
    }

    /**
     * 获取可回顾视频列表
     */
    private void getPlayBacks(String uid, String Token, String roomID, String p) {
        // Requests one page of items for roomID. The page number is sent as the string parameter
        // p, which shadows the field of the same name, so the field is reached below as
        // KTHGActivity.this.p.
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("roomID", roomID);
        options.put("p", p);
        Subscriber<GetPlayBacksResponse> subscriber = new Subscriber<GetPlayBacksResponse>() {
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
                // Steps back so the next pull-up asks for the failed page again.
                if (KTHGActivity.this.p > 1) {
                    KTHGActivity.this.p--;
                }
                gvKthg.onRefreshComplete();
                Utils.onErrorToast(KTHGActivity.this, e);
            }

            @Override
            public void onNext(GetPlayBacksResponse getPlayBacksResponse) {
                String getPlayBacksFlag = getPlayBacksResponse.getFlag();
                String getPlayBacksDesc = getPlayBacksResponse.getDesc();
                String getPlayBacksCount = getPlayBacksResponse.getCount();
                if ("0".equals(getPlayBacksFlag)) {
                    // A count of "0" shows the empty-list hint llTs; any other count hides it.
                    if ("0".equals(getPlayBacksCount)) {
                        llTs.setVisibility(View.VISIBLE);
                    } else {
                        llTs.setVisibility(View.GONE);
                    }
                    List<GetPlayBacksResponse.ListsBean> recVideosList = getPlayBacksResponse.getLists();
                    // The count is parsed as an integer and turned into a page count at 20 items
                    // per page, rounding up: 45 gives 3, 40 gives 2 and 0 gives 0.
                    int count = Integer.parseInt(getPlayBacksResponse.getCount());
                    if (count % 20 == 0) {
                        mPage = count / 20;
                    } else {
                        mPage = count / 20 + 1;
                    }
                    // Items are appended, not replaced, which is why a rename or delete clears the
                    // list before fetching page 1 again.
                    kyhgVideosList.addAll(recVideosList);
                    gvVideoAdapter.notifyDataSetChanged();
                    // This ends the pull-up indicator.
                    gvKthg.onRefreshComplete();
                } else if ("2".equals(getPlayBacksFlag)) {
                    // Flag "2" shows its message, clears the stored UID, opens LoginActivity and
                    // finishes this screen.
                    Toast.makeText(KTHGActivity.this, getPlayBacksDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(KTHGActivity.this, "UID", "");
                    Intent intent = new Intent(KTHGActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Any other flag leaves the list unchanged and only ends the refresh
                    // indicator.
                    Toast.makeText(KTHGActivity.this, getPlayBacksDesc, Toast.LENGTH_SHORT).show();
                    gvKthg.onRefreshComplete();
                }
            }
        };
        HttpMethods.getInstance().GetPlayBacks(subscriber, options);
    }
}
