/*
 * Shows the teacher's profile summary above a paged grid of recorded case videos, and launches the
 * whiteboard, the delete screen, the profile screen and the video player. onCreate reads the
 * stored session values, requests the first video page and the profile, and wires the grid to one
 * adapter that reads caseVideosList. Each page reply appends to caseVideosList, and the counter p
 * and the total mPage decide whether pull-up asks for more. A title change clears the list and
 * reloads from page 1. Replies arrive through rx Subscribers whose flag field picks the branch; in
 * the video and title replies, flag 2 clears the stored UID and returns to MainActivity.
 */
package com.nordato.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norletia.livemeeting.sdk.wbrecord.mo.WeikeMo;
import com.norletia.livemeeting.sdk.wbrecord.viewutil.WBBoolean;
import com.norletia.sdk.utils.PaperType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nordato.teacher.App;
import com.nordato.teacher.R;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.GetMyInfoResponse;
import com.nordato.teacher.response.GetRECVideosResponse;
import com.nordato.teacher.response.SubmitRecResponse;
import com.nordato.teacher.response.SubmitRecTitleResponse;
import com.nordato.teacher.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class CaseStudyActivity extends Activity {

    /**
     * Stays 0 until the first successful page reply. A pull-up before then sees p 1, which is not
     * below 0, and takes the no-more branch.
     */
    private int mPage; //记录一共多少页
    /**
     * Holds the 1-based page last requested. Pull-up raises it before the request, and onError
     * lowers it again so that a failed page is requested again on the next pull.
     */
    private int p = 1; //页数
    private int num = 0;
    /**
     * Backs gvVideoAdapter. Pages are appended in arrival order, so it must be cleared before any
     * reload from page 1, or entries would repeat.
     */
    private List<GetRECVideosResponse.ListsBean> caseVideosList;
    /**
     * Kept in a field so that the reply in submitRecTitle can dismiss the popup opened by the most
     * recent title tap.
     */
    private PopupWindow changeTitlePopupWindow;
    /**
     * Anchor below which the title popup is shown.
     */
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
    ImageView ivTx3;
    @Bind(R.id.rl_case_back)
    RelativeLayout rlCaseBack;
    @Bind(R.id.tv_wk)
    TextView tvWk;
    @Bind(R.id.v_class5)
    View vClass5;
    @Bind(R.id.im_add3)
    ImageView imAdd3;
    @Bind(R.id.rl_case_add)
    RelativeLayout rlCaseAdd;
    @Bind(R.id.im_delete)
    ImageView imDelete;
    @Bind(R.id.rl_case_delete)
    RelativeLayout rlCaseDelete;
    @Bind(R.id.gv_casevideo)
    PullToRefreshGridView gvCasevideo;
    @Bind(R.id.activity_case_study)
    RelativeLayout activityCaseStudy;
    @Bind(R.id.progressbar)
    ContentLoadingProgressBar progressbar;

    private String roomID;
    private String uid;
    private String token;
    private Intent intent;
    private String t;
    /**
     * Read from the stored UniqueId, which the add button writes just before it opens the
     * whiteboard.
     */
    private String uniqueId;
    private RequestManager glideRequest;
    private String videoTiTle;
    private String picUrl;
    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_study);
        // Must follow setContentView, because the bound ids are looked up in the inflated layout;
        // every @Bind field is null before this line.
        ButterKnife.bind(this);
        // Session values come from Utils storage under these keys. The add button and the reply
        // handlers write UniqueId and UID back under the same keys.
        uid = Utils.getValue(this, "UID");
        token = Utils.getValue(this, "TOKEN");
        roomID = Utils.getValue(this, "roomID");
        t = Utils.getValue(this, "t");
        uniqueId = Utils.getValue(this, "UniqueId");
        videoTiTle = Utils.getValue(this, "VideoTiTle");

        // A stored UniqueId means a whiteboard session was started from here. App keeps every
        // saved WeikeMo and nothing here registers one, so page 1 is fetched either way; the
        // progress bar shows until it arrives.
        if (!TextUtils.isEmpty(uniqueId)) {
            Log.d("br", "微课ID" + uniqueId);
            getRECVideos(uid, token, roomID, "1");
            progressbar.setVisibility(View.VISIBLE);
        } else {
            getRECVideos(uid, token, roomID, p + "");
        }
        //获取Glide请求
        glideRequest = Glide.with(this);
        caseVideosList = new ArrayList<>();

        tvWk.getPaint().setFakeBoldText(true);
        // Fills the header from the profile reply. A failed request leaves the header as the
        // layout drew it.
        getMyInfo(uid, token, t);//获取老师信息

        // Pull-up in gvVideoRefresh fetches the next page through getRECVideos.
        gvCasevideo.setOnRefreshListener(gvVideoRefresh);
        gvCasevideo.setOnItemClickListener(gvVideoItemClick);
        gvCasevideo.setAdapter(gvVideoAdapter);
    }

    @OnClick({R.id.rl_more, R.id.rl_case_back, R.id.rl_case_add, R.id.rl_case_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_more:
                Utils.putValue(CaseStudyActivity.this, "START", "4");
                intent = new Intent(CaseStudyActivity.this, UserDataActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_case_back:
                intent = new Intent(CaseStudyActivity.this, ClassRoomActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_case_add:
                //如果此刻允许涂写那么开启白板
                if (WBBoolean.getAccess()) {
                    // Seconds since the epoch become the whiteboard id. Two taps within the same
                    // second therefore give the same id, and App may then return the WeikeMo
                    // already registered for it instead of a new one.
                    long UniqueId = System.currentTimeMillis() / 1000;
                    WeikeMo weikeMo = App.getWeikeMoById(UniqueId);
                    if (weikeMo == null) {
                        //创建微课
                        weikeMo = new WeikeMo();
                        weikeMo.paper_type = PaperType.LANDSCAPE_16_9.value();
                        weikeMo.id = UniqueId;
                    }
                    //进入白板  传递Weike对象
                    Utils.putValue(CaseStudyActivity.this, "UniqueId", UniqueId + "");
                    Log.d("br", "进入白板ID" + UniqueId);
                    WeikeActivity.startWeikeForResult(this, weikeMo);
                }
                break;
            case R.id.rl_case_delete:
                intent = new Intent(CaseStudyActivity.this, DeleteCaseVideoActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }


    /**
     * Cells are inflated from item_video and reused through convertView. Child views and listeners
     * are looked up and set again on every call, so a reused cell shows and edits the item at its
     * new position.
     */
    private BaseAdapter gvVideoAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Reports 0 while caseVideosList is still null.
            return caseVideosList == null ? 0 : caseVideosList.size();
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
            View view;
            if (convertView == null) {
                view = View.inflate(CaseStudyActivity.this, R.layout.item_video, null);
            } else {
                view = convertView;
            }
            ImageView ivVideo = (ImageView) view.findViewById(R.id.iv_video);
            TextView tvVideoName = (TextView) view.findViewById(R.id.tv_video_name);
            TextView tvVideoDate = (TextView) view.findViewById(R.id.tv_video_date);
            TextView tvVideoTime = (TextView) view.findViewById(R.id.tv_video_time);

            tvVideoName.setText(caseVideosList.get(position).getTitle());
            tvVideoDate.setText(caseVideosList.get(position).getCreateTime());
            tvVideoTime.setText(caseVideosList.get(position).getTimes());
            // Each bind starts a Glide load into ivVideo. Glide cancels the earlier request on the
            // same ImageView, so a recycled cell does not end up with the previous item's picture.
            Glide.with(CaseStudyActivity.this).load(caseVideosList.get(position).getHeadPic()).into(ivVideo);

            // A title tap opens a full-screen edit popup. Each tap builds a new PopupWindow and
            // replaces changeTitlePopupWindow with it.
            tvVideoName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //弹出修改标题窗口
                    View changeTitlePop = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_changetitle, null);
                    changeTitlePopupWindow = new PopupWindow(changeTitlePop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    changeTitlePopupWindow.setTouchable(true);
                    // Focusable lets etTitle take keyboard input inside the popup, and the
                    // transparent background is what lets setOutsideTouchable dismiss it on
                    // outside taps.
                    changeTitlePopupWindow.setFocusable(true);
                    changeTitlePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    changeTitlePopupWindow.setOutsideTouchable(true);
                    changeTitlePopupWindow.showAsDropDown(vShowpop);

                    RelativeLayout rlBackTitle = (RelativeLayout) changeTitlePop.findViewById(R.id.rl_back_title);
                    TextView tvTitle = (TextView) changeTitlePop.findViewById(R.id.tv_title);
                    final EditText etTitle = (EditText) changeTitlePop.findViewById(R.id.et_title);
                    Button btChange = (Button) changeTitlePop.findViewById(R.id.bt_change);

                    TextPaint tp = tvTitle.getPaint();
                    tp.setFakeBoldText(true);
                    // The current title appears only as a hint, so the field starts empty and an
                    // untouched field submits nothing.
                    etTitle.setHint(caseVideosList.get(position).getTitle());

                    rlBackTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            changeTitlePopupWindow.dismiss();
                        }
                    });

                    btChange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Input is trimmed. A blank title sends no request and leaves the
                            // popup open.
                            String videoTitle = etTitle.getText().toString().trim();
                            // position is the one this cell was bound with when the name was
                            // tapped, captured as final by getView.
                            String videoID = String.valueOf(caseVideosList.get(position).getID());
                            if (!TextUtils.isEmpty(videoTitle)) {
                                submitRecTitle(uid, token, videoID, videoTitle);
                            }
                        }
                    });
                    
                }
            });
            return view;
        }
    };

    /**
     * Opens the player for the tapped cell and passes that item's VURL under the Vurl key in the
     * extras bundle.
     */
    AdapterView.OnItemClickListener gvVideoItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            //点击播放视频
            Intent intent = new Intent(CaseStudyActivity.this, CaseVideoPlayerActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("Vurl", caseVideosList.get(position).getVURL());
            Log.d("BR", "视频地址" + caseVideosList.get(position).getVURL());
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    };

    private PullToRefreshBase.OnRefreshListener2 gvVideoRefresh = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            //上拉加载下一页
            ILoadingLayout endLabels = gvCasevideo.getLoadingLayoutProxy(false, true);
            // The footer labels are set on every pull, before the page check decides whether to
            // load.
            endLabels.setPullLabel("上拉加载...");
            endLabels.setRefreshingLabel("正在加载");
            endLabels.setReleaseLabel("松开开始加载...");

            // Example: with mPage 3 and p 3 no request goes out. onRefreshComplete must still be
            // called here, because no reply will arrive to end the loading indicator.
            if (p < mPage) {
                // p is raised before the reply arrives; if the request fails, onError in
                // getRECVideos lowers it again.
                p = p + 1;
                getRECVideos(uid, token, roomID, p + "");
            } else {
                Toast.makeText(CaseStudyActivity.this, "没有更多了！", Toast.LENGTH_SHORT).show();
                gvCasevideo.onRefreshComplete();
            }
        }
    };

    /**
     * Sends the new title for one video. On flag 0 the reply closes the popup, empties the list
     * and reloads page 1, so the grid shows the titles as the server now holds them. The reply's
     * desc is toasted for every flag.
     */
    private void submitRecTitle(final String uid, String Token, String ID, String Title) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("ID", ID);
        options.put("Title", Title);

        Subscriber<SubmitRecTitleResponse> subscriber = new Subscriber<SubmitRecTitleResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request leaves the popup open with the typed title still in it.
                Toast.makeText(CaseStudyActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(SubmitRecTitleResponse submitRecTitleResponse) {
                String submitRecTitleFlag = submitRecTitleResponse.getFlag();
                String submitRecTitleDesc = submitRecTitleResponse.getDesc();
                if ("0".equals(submitRecTitleFlag)) {
                    changeTitlePopupWindow.dismiss();
                    caseVideosList.clear();
                    gvVideoAdapter.notifyDataSetChanged();
                    // p is reset together with the cleared list, so later pull-ups count from the
                    // first page again.
                    p = 1;
                    getRECVideos(uid, token, roomID, p + "");
                } else if ("2".equals(submitRecTitleFlag)) {
                    Utils.putValue(CaseStudyActivity.this, "UID", "");
                    Intent intent = new Intent(CaseStudyActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                Toast.makeText(CaseStudyActivity.this, submitRecTitleDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().submitRecTitle(subscriber, options);
    }

    private void submitRec(final String uid, String Token, final String roomID, String Title, String HeadPic, String VURL, String Times) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("roomID", roomID);
        options.put("Title", Title);
        options.put("HeadPic", HeadPic);
        options.put("VURL", VURL);
        options.put("Times", Times);

        Subscriber<SubmitRecResponse> subscriber = new Subscriber<SubmitRecResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SubmitRecResponse submitRecResponse) {
                String submitRecFlag = submitRecResponse.getFlag();
                String submitRecDesc = submitRecResponse.getDesc();
                if ("0".equals(submitRecFlag)) {
                    caseVideosList.clear();
                    gvVideoAdapter.notifyDataSetChanged();
                    p = 1;
                    Toast.makeText(CaseStudyActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    Utils.putValue(CaseStudyActivity.this, "UniqueId", "");
                    Utils.putValue(CaseStudyActivity.this, "VideoTiTle", "");
                    getRECVideos(uid, token, roomID, "1");
                } else if ("2".equals(submitRecFlag)) {
                    Toast.makeText(CaseStudyActivity.this, submitRecDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(CaseStudyActivity.this, "UID", "");
                    Intent intent = new Intent(CaseStudyActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        HttpMethods.getInstance().submitRec(subscriber, options);
    }

    /**
     * The parameter p shadows the page field, so the handlers below reach the field as
     * CaseStudyActivity.this.p. Callers pass the page number as a decimal string.
     */
    private void getRECVideos(String uid, String Token, String roomID, String p) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("roomID", roomID);
        options.put("p", p);

        Subscriber<GetRECVideosResponse> subscriber = new Subscriber<GetRECVideosResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The startup progress bar and the pull indicator are ended on failure as well, so
                // neither keeps spinning.
                progressbar.setVisibility(View.GONE);
                // Example: a pull-up moved p from 2 to 3 and page 3 failed, so p returns to 2 and
                // the next pull asks for page 3 again. The check keeps p from dropping below 1.
                if (CaseStudyActivity.this.p > 1) {
                    CaseStudyActivity.this.p--;
                }
                gvCasevideo.onRefreshComplete();
                Toast.makeText(CaseStudyActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(GetRECVideosResponse getRECVideosResponse) {
                // Hidden on every reply, whatever its flag.
                progressbar.setVisibility(View.GONE);
                String getRECVideosFlag = getRECVideosResponse.getFlag();
                String getRECVideosDesc = getRECVideosResponse.getDesc();
                if ("0".equals(getRECVideosFlag)) {
                    List<GetRECVideosResponse.ListsBean> recVideosList = getRECVideosResponse.getLists();
                    // count must parse as an int; a value that does not parse throws before the
                    // list is touched.
                    int count = Integer.parseInt(getRECVideosResponse.getCount());
                    // Total pages, always at least 1: count 14 gives 1, count 15 gives 1, count 30
                    // gives 2. Pull-up stops requesting once p reaches this.
                    mPage = Math.max(1, (count + 14) / 15);
                    // Appends rather than replaces, which is why each reload from page 1 clears
                    // the list first.
                    caseVideosList.addAll(recVideosList);
                    gvVideoAdapter.notifyDataSetChanged();
                    // Ends the pull-up indicator.
                    gvCasevideo.onRefreshComplete();
                } else if ("1".equals(getRECVideosFlag)) {
                    gvCasevideo.onRefreshComplete();
                    Toast.makeText(CaseStudyActivity.this, getRECVideosDesc, Toast.LENGTH_SHORT).show();
                } else if ("2".equals(getRECVideosFlag)) {
                    // Clearing the stored UID and finishing sends the user back to MainActivity;
                    // onCreate reads UID from that same storage key.
                    Toast.makeText(CaseStudyActivity.this, getRECVideosDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(CaseStudyActivity.this, "UID", "");
                    Intent intent = new Intent(CaseStudyActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        HttpMethods.getInstance().getRECVideos(subscriber, options);
    }

    /**
     * Fills the header only when the flag is 0. Other flags and failed requests leave it
     * unchanged.
     */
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
                if ("0".equals(getMyInfoFlag)) {
                    String userID = getMyInfoResponse.getUserID();
                    tvId.setText("ID:" + userID);
                    Utils.putValue(CaseStudyActivity.this, "USERID", userID);
                    String nickName = getMyInfoResponse.getNickName();
                    tvName.setText(nickName);
                    String logo = getMyInfoResponse.getLogo();
                    Log.d("br", String.valueOf(logo));
                    if (!TextUtils.isEmpty(logo)) {
                    }
                    String rooms = getMyInfoResponse.getRooms();
                    String students = getMyInfoResponse.getStudents();
                    // rooms and students replace the layout text only when they are non-empty.
                    if (!TextUtils.isEmpty(rooms)) {
                        tvCrNum.setText(rooms);
                    }
                    if (!TextUtils.isEmpty(students)) {
                        tvStuNum.setText(students);
                    }
                    String sumClasses = getMyInfoResponse.getSumClasses();
                    //累计上课时长
                    long sumTimes = Long.parseLong(getMyInfoResponse.getSumTimes());
                    String useTime = String.format("%02d小时%02d分", sumTimes / 60, sumTimes % 60);
                    tvSum.setText("累计上课时长" + useTime);
                }
            }
        };
        HttpMethods.getInstance().getMyInfo(subscriber, options);
    }
}
