/*
 * Lets a teacher pick recorded case videos from a paged grid and delete them. onCreate loads the
 * profile header through getMyInfo and page 1 of the videos through getRECVideos, which appends
 * each page to caseVideosList for gvVideoAdapter to draw; pulling up fetches the next page while p
 * is below mPage. Selected IDs collect in deleteVideosList from the per-row check icons and the
 * select-all toggle. A confirmed delete sends them through delRecVideos, which on success empties
 * both lists and reloads from page 1, while a flag of "2" from either video request clears the
 * stored UID and returns to MainActivity.
 */
package com.nordato.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nordato.teacher.R;
import com.nordato.teacher.bean.VideoBean;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.DelRecVideosResponse;
import com.nordato.teacher.response.GetMyInfoResponse;
import com.nordato.teacher.response.GetRECVideosResponse;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class DeleteCaseVideoActivity extends Activity {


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
    @Bind(R.id.tv_wk)
    TextView tvWk;
    @Bind(R.id.v_class5)
    View vClass5;
    @Bind(R.id.tv_quxiao)
    TextView tvQuxiao;
    @Bind(R.id.gv_casevideo)
    PullToRefreshGridView gvCasevideo;
    @Bind(R.id.tv_all)
    TextView tvAll;
    @Bind(R.id.rl_all)
    RelativeLayout rlAll;
    @Bind(R.id.rl_delete)
    RelativeLayout rlDelete;
    @Bind(R.id.activity_delite_case_video)
    RelativeLayout activityDeliteCaseVideo;
    /**
     * Session values read from storage in onCreate and sent with each request; videoIDs holds the
     * last pipe-joined ID string built for deletion.
     */
    private String uid, token, roomID,videoIDs;
    private String t;
    private Intent intent;
    /**
     * Last page requested, starting at 1. It is advanced before a pull-up request, stepped back if
     * that request fails, and reset to 1 after a successful delete.
     */
    private int p = 1;
    private RequestManager glideRequest;
    /**
     * Set from the count in each successful list response. It is 0 until the first response
     * arrives, so a pull-up before then reports no more pages.
     */
    private int mPage;//总页数

    private BaseDialog baseDialog;//自定义dialog
    private List<VideoBean> caseVideosList;
    /**
     * Holds video IDs in selection order. It is sent as one string on confirm and emptied by
     * clearing the selection or by a successful delete.
     */
    private List<String> deleteVideosList;//要删除的视频列表
    /**
     * 0 means the next tap on rl_all selects every loaded video, and 1 means it clears the
     * selection. Per-row taps leave this flag unchanged.
     */
    private int checkAll=0;//全选后标志状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_delete_case_video);
        // Binding has to happen before the lines below, which use tvWk and gvCasevideo.
        ButterKnife.bind(this);

        // Values stored earlier under these keys; they are read once here and reused by every
        // later request.
        uid=Utils.getValue(this,"UID");
        token=Utils.getValue(this,"TOKEN");
        roomID=Utils.getValue(this,"roomID");
        t=Utils.getValue(this,"t");

        tvWk.getPaint().setFakeBoldText(true);
        glideRequest = Glide.with(this);

        //获取基本信息
        getMyInfo(uid,token,t);

        // caseVideosList is created only after this request is issued, and getCount treats a
        // still-null list as empty.
        getRECVideos(uid,token,roomID,"1");
        caseVideosList=new ArrayList<>();
        deleteVideosList=new ArrayList<>();
        // The adapter reads caseVideosList directly, so every change to that list needs
        // notifyDataSetChanged to reach the grid.
        gvCasevideo.setAdapter(gvVideoAdapter);
        gvCasevideo.setOnRefreshListener(gvVideoRefresh);
        gvCasevideo.setOnItemClickListener(gvVideoItemClick);
    }

    /**
     * One handler for all five views wired by the binder, told apart by view ID.
     */
    @OnClick({R.id.rl_more, R.id.iv_tx3, R.id.tv_quxiao,R.id.rl_all,R.id.rl_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_more:
                // Stores "6" under START before opening UserDataActivity. This screen then
                // finishes rather than staying on the back stack.
                Utils.putValue(this,"START","6");
                intent=new Intent(this,UserDataActivity.class);
                startActivity(intent);
                finish();
                break;
            // Cancel leaves without deleting by starting CaseStudyActivity and finishing.
            case R.id.tv_quxiao:
                intent = new Intent(this, CaseStudyActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_all://全选和取消全选
                // Select-all marks every loaded item "1" and adds only IDs not already listed, so
                // items picked one by one are not added twice. It covers only the pages loaded so
                // far.
                if (checkAll==0){
                    for (int i=0;i<caseVideosList.size();i++){
                        caseVideosList.get(i).setCheck("1");
                        if (!deleteVideosList.contains(caseVideosList.get(i).getVideoID())) {
                            deleteVideosList.add(caseVideosList.get(i).getVideoID());
                        }
                    }
                    tvAll.setText("取消");
                    checkAll=1;
                }else if (checkAll==1){
                    // Clearing resets every item to "0" and empties the ID list in one step.
                    for (int i=0;i<caseVideosList.size();i++){
                        caseVideosList.get(i).setCheck("0");
                    }
                    deleteVideosList.clear();
                    tvAll.setText("全选");
                    checkAll=0;
                }

                // Redraws the grid so each row's icons match the new check values.
                gvVideoAdapter.notifyDataSetChanged();
                break;

            case R.id.rl_delete://删除操作
                // With nothing selected the tap does nothing and no dialog opens.
                if (!deleteVideosList.isEmpty()){
                    baseDialog = new BaseDialog(DeleteCaseVideoActivity.this, R.layout.dialog_base) {
                        @Override
                        public void findViewById() {
                            TextView baseTxt = (TextView) findViewById(R.id.tv_body);
                            baseTxt.setText("是否确认删除该视频");
                        }
                    };
                    baseDialog.show();

                    baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
                        @Override
                        public void onCancelClick() {
                            baseDialog.dismiss();
                        }
                    });

                    baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
                        @Override
                        public void onConfirmClick() {
                            // Joins the IDs with a leading and a trailing pipe. For example, IDs
                            // 12 and 34 become "|12|34|", and a single ID 7 becomes "|7|".
                            videoIDs="|";
                            for (int i=0;i<deleteVideosList.size();i++){
                                videoIDs=videoIDs+deleteVideosList.get(i)+"|";
                            }
                            // The dialog stays open until a success response or a request error dismisses it.
                            delRecVideos(uid,token,roomID,videoIDs);
                        }
                    });
                }
                break;

            default:

                break;
        }
    }

    /**
     * Sends the pipe-joined IDs with the session values. Every response shows its desc as a toast,
     * but only flags "0" and "2" close the dialog, so any other flag leaves it open for another
     * try.
     */
    private void delRecVideos(String uid, String token, String roomID,String videos) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", token);
        options.put("roomID", roomID);
        options.put("IDs", videos);

        Subscriber<DelRecVideosResponse> subscriber = new Subscriber<DelRecVideosResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Closes the confirm dialog before reporting the failure, so a new attempt starts
                // again from the delete button.
                if (baseDialog != null) {
                    baseDialog.dismiss();
                }
                Toast.makeText(DeleteCaseVideoActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(DelRecVideosResponse delRecVideosResponse) {
                String delRecVideosFlag=delRecVideosResponse.getFlag();
                String delRecVideosDesc=delRecVideosResponse.getDesc();
                // Flag "0" is success. The loaded pages may no longer match the server, so both
                // lists are emptied and loading restarts at page 1 with p reset to match.
                if ("0".equals(delRecVideosFlag)){
                    baseDialog.dismiss();
                    videoIDs="";
                    deleteVideosList.clear();
                    caseVideosList.clear();
                    gvVideoAdapter.notifyDataSetChanged();
                    p=1;
                    getRECVideos(uid,DeleteCaseVideoActivity.this.token,roomID,p+"");
                }else if ("2".equals(delRecVideosFlag)){
                    // Flag "2" ends the session by clearing the stored UID and returning to
                    // MainActivity.
                    baseDialog.dismiss();
                    Utils.putValue(DeleteCaseVideoActivity.this,"UID","");
                    Intent intent=new Intent(DeleteCaseVideoActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                Toast.makeText(DeleteCaseVideoActivity.this,delRecVideosDesc,Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().delRecVideos(subscriber, options);
    }

    //加载视频列表数据
    private void getRECVideos(String uid,String token,String roomID,String p) {
        // Requests one page of videos. The p parameter is the page number as text and shadows the
        // field p, which the callbacks change through DeleteCaseVideoActivity.this.
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", token);
        options.put("roomID", roomID);
        options.put("p", p);


        Subscriber<GetRECVideosResponse> subscriber = new Subscriber<GetRECVideosResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Undoes the page advance made before a pull-up so that the next pull retries the
                // same page. For example, p 3 after a failed load of page 3 drops back to 2, and p
                // is never stepped below 1.
                if (DeleteCaseVideoActivity.this.p > 1) {
                    DeleteCaseVideoActivity.this.p--;
                }
                // Each outcome ends the pull; without onRefreshComplete the grid would keep
                // showing its loading indicator.
                gvCasevideo.onRefreshComplete();
                Toast.makeText(DeleteCaseVideoActivity.this,"加载失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(GetRECVideosResponse getRECVideosResponse) {
                String getRECVideosFlag=getRECVideosResponse.getFlag();
                String getRECVideosDesc=getRECVideosResponse.getDesc();
                if ("0".equals(getRECVideosFlag)){
                    // Rows are appended, not replaced, so pages build up. Any caller that reloads
                    // from page 1 must clear caseVideosList first, as the delete success path
                    // does.
                    List<GetRECVideosResponse.ListsBean> recVideosList=getRECVideosResponse.getLists();
                    int count=Integer.parseInt(getRECVideosResponse.getCount());
                    // 15 items per page. For example, count 31 gives (31+14)/15 = 3.
                    mPage=(count+14)/15;
                    for (int i=0;i<recVideosList.size();i++){
                        String videoID=String.valueOf(recVideosList.get(i).getID());
                        String title=recVideosList.get(i).getTitle();
                        String headPic=recVideosList.get(i).getHeadPic();
                        String vurl=recVideosList.get(i).getVURL();
                        String times=recVideosList.get(i).getTimes();
                        String createTime=recVideosList.get(i).getCreateTime();
                        // Every new row starts unchecked ("0"), even after select-all, so items
                        // from a later page are not part of a select-all made earlier.
                        VideoBean videoBean=new VideoBean(videoID,title,headPic,vurl,times,createTime,"0");
                        caseVideosList.add(videoBean);
                    }
                    gvVideoAdapter.notifyDataSetChanged();
                    gvCasevideo.onRefreshComplete();
                }else if ("1".equals(getRECVideosFlag)){
                    // Flag "1" shows the server message and leaves the list as it is.
                    gvCasevideo.onRefreshComplete();
                    Toast.makeText(DeleteCaseVideoActivity.this,getRECVideosDesc,Toast.LENGTH_SHORT).show();
                }else if ("2".equals(getRECVideosFlag)){
                    Utils.putValue(DeleteCaseVideoActivity.this,"UID","");
                    Intent intent = new Intent(DeleteCaseVideoActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                    Toast.makeText(DeleteCaseVideoActivity.this,getRECVideosDesc,Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getRECVideos(subscriber, options);
    }

    /**
     * Row view references for the grid. getView reassigns every field on each call, so the holder
     * mainly carries the row's views into its click listeners.
     */
    static   class ViewHolder     {

        public ImageView ivVideo;

        public TextView tvVideoName;

        public TextView tvVideoDate;

        public TextView tvVideoTime;

        public ImageView ivCheckVideo;

        public ImageView ivOnCheckVideo;
    }


    /**
     * Draws rows straight from the activity's caseVideosList. getItem returns null and getItemId
     * returns 0, so nothing reads items back through the adapter.
     */
    private BaseAdapter gvVideoAdapter=new BaseAdapter() {
        @Override
        public int getCount() {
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


            ViewHolder viewHolder;
            // A recycled row takes its holder from the tag; a new row inflates item_video and
            // attaches a fresh holder.
            if(convertView == null   ) {

                viewHolder=new ViewHolder();

                convertView = View.inflate(DeleteCaseVideoActivity.this, R.layout.item_video, null);
                convertView.setTag(viewHolder);
            }else {
                viewHolder= (ViewHolder) convertView.getTag();
            }


            // These views are looked up again on every call, for new and recycled rows alike.
            viewHolder.ivVideo= (ImageView) convertView.findViewById(R.id.iv_video);
            viewHolder.tvVideoName= (TextView) convertView.findViewById(R.id.tv_video_name);
            viewHolder.tvVideoDate= (TextView) convertView.findViewById(R.id.tv_video_date);
            viewHolder.tvVideoTime= (TextView) convertView.findViewById(R.id.tv_video_time);
            viewHolder.ivCheckVideo= (ImageView) convertView.findViewById(R.id.iv_check_video);
            viewHolder.ivOnCheckVideo= (ImageView) convertView.findViewById(R.id.iv_oncheck_video);
            viewHolder.ivOnCheckVideo.setVisibility(View.VISIBLE);

            viewHolder.tvVideoName.setText(caseVideosList.get(position).getTitle());
            viewHolder.tvVideoDate.setText(caseVideosList.get(position).getCreatetime());
            viewHolder.tvVideoTime.setText(caseVideosList.get(position).getTimes());

            Glide.with(DeleteCaseVideoActivity.this)
                    .load(caseVideosList.get(position).getHeadpic())
                    .into(viewHolder.ivVideo);

            // The item's check string picks which icon shows: "0" shows ivOnCheckVideo and "1"
            // shows ivCheckVideo. Any other value leaves ivOnCheckVideo visible from the earlier
            // line and ivCheckVideo as it was.
            String check=caseVideosList.get(position).getCheck();
            if ("0".equals(check)){
                viewHolder.ivOnCheckVideo.setVisibility(View.VISIBLE);
                viewHolder.ivCheckVideo.setVisibility(View.GONE);
            }else if ("1".equals(check)){
                viewHolder.ivOnCheckVideo.setVisibility(View.GONE);
                viewHolder.ivCheckVideo.setVisibility(View.VISIBLE);
            }

            final ViewHolder finalViewHolder = viewHolder;
            // Listeners are replaced on every bind so a recycled row acts on its current position.
            // Tapping the unselected icon flips the icons in place, without notifyDataSetChanged,
            // and records the ID.
            viewHolder.ivOnCheckVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalViewHolder.ivOnCheckVideo.setVisibility(View.GONE);
                    finalViewHolder.ivCheckVideo.setVisibility(View.VISIBLE);
                    deleteVideosList.add(caseVideosList.get(position).getVideoID());
                    caseVideosList.get(position).setCheck("1");
                }
            });

            ViewHolder finalViewHolder1 = viewHolder;
            viewHolder.ivCheckVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalViewHolder1.ivOnCheckVideo.setVisibility(View.VISIBLE);
                    finalViewHolder1.ivCheckVideo.setVisibility(View.GONE);
                    // remove(Object) drops the first matching ID from deleteVideosList.
                    deleteVideosList.remove(caseVideosList.get(position).getVideoID());
                    caseVideosList.get(position).setCheck("0");
                }
            });
            return convertView;
        }
    };

    //上拉加载下面数据列表
    private PullToRefreshBase.OnRefreshListener2 gvVideoRefresh = new PullToRefreshBase.OnRefreshListener2() {

        // Pull-down does nothing, so the grid loads more only through pull-up.
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The footer labels are set on each pull-up, before the check below.
            ILoadingLayout endLabels = gvCasevideo.getLoadingLayoutProxy(false, true);
            endLabels.setPullLabel("上拉加载...");
            endLabels.setRefreshingLabel("正在加载");
            endLabels.setReleaseLabel("松开开始加载...");
            // Loads the next page only while pages remain. With mPage 3, pulls at p 1 and 2 fetch
            // pages 2 and 3, and a pull at p 3 shows a toast and closes the indicator.
            if (p < mPage) {
                p++;
                getRECVideos(uid, token, roomID, p + "");
            } else {
                Toast.makeText(DeleteCaseVideoActivity.this, "没有更多了！", Toast.LENGTH_SHORT).show();
                gvCasevideo.onRefreshComplete();
            }
        }

    };

    //gridview点击事件
    AdapterView.OnItemClickListener gvVideoItemClick = new AdapterView.OnItemClickListener() {
        // Item taps do nothing; selection happens only through each row's check icons.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };


    //刷新基本界面参数
    //获取基本信息
    private void getMyInfo(String uid,String token,String t) {
        // Fetches the profile shown in the header. Errors are ignored, and the header keeps its
        // layout text.
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", token);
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
                String getMyInfoFlag=getMyInfoResponse.getFlag();
                getMyInfoResponse.getDesc();
                // Only flag "0" fills the header; other flags change nothing here.
                if ("0".equals(getMyInfoFlag)){
                    String userID=getMyInfoResponse.getUserID();
                    tvId.setText("ID:"+userID);
                    // The user ID is also stored under USERID.
                    Utils.putValue(DeleteCaseVideoActivity.this,"USERID",userID);
                    String nickName=getMyInfoResponse.getNickName();
                    tvName.setText(nickName);
                    String logo=getMyInfoResponse.getLogo();
                    Log.d("br", String.valueOf(logo));
                    if (!TextUtils.isEmpty(logo)){
                    }
                    String rooms=getMyInfoResponse.getRooms();
                    String studnets=getMyInfoResponse.getStudents();
                    // Empty rooms or students values keep whatever text the views already show.
                    if (!TextUtils.isEmpty(rooms)){
                        tvCrNum.setText(rooms);
                    }
                    if (!TextUtils.isEmpty(studnets)){
                        tvStuNum.setText(studnets);
                    }
                    getMyInfoResponse.getSumClasses();
                    String sumTime=getMyInfoResponse.getSumTimes();
                    // sumTime is read as a whole count of minutes.
                    long minutes=Long.parseLong(sumTime);
                    // Hours and minutes are worked out from the minute count itself. For
                    // example, 90 minutes shows as "01小时30分".
                    String useTime = String.format("%02d小时%02d分", minutes/60, minutes%60);
                    tvSum.setText("累计上课时长"+useTime);
                }
            }
        };
        HttpMethods.getInstance().getMyInfo(subscriber, options);
    }

}
