/*
 * Lists recorded lessons as WeikeMo records from App and lets each "未上传" (not uploaded) row start
 * an upload. When the view is created, a WeiKeVideoBean row is saved in LitePal for the UniqueId
 * stored in preferences, unless one already exists. Tapping a row first sends the cover image
 * through ABCRecordSDK, stores the returned address as headpic and starts UploadWeiKeService.
 * onUploadResult then handles an UploadEvent for that id on the main thread and, for an mp4 URL,
 * posts the lesson's metadata through submitRec. The LitePal rows are keyed by the decimal WeikeMo
 * id as a string, so the create step, the adapter and the event handler only see the same row when
 * UniqueId uses that form.
 */
package com.nordato.teacher.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norletia.livemeeting.sdk.wbrecord.mo.UploadEvent;
import com.norletia.livemeeting.sdk.wbrecord.mo.WeikeMo;
import com.norletia.livemeeting.sdk.wbrecord.service.UploadWeiKeService;
import com.norletia.livemeeting.sdk.wbrecord.viewutil.ABCRecordSDK;
import com.nordato.teacher.App;
import com.nordato.teacher.BaseFragment;
import com.nordato.teacher.R;
import com.nordato.teacher.activity.MainActivity;
import com.nordato.teacher.bean.WeiKeVideoBean;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.SubmitRecResponse;
import com.nordato.teacher.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

import rx.Subscriber;

public class UploadVideoFragment extends BaseFragment {


    /**
     * Filled by the generated ViewBinder inside ButterKnife.bind and set back to null by
     * ButterKnife.unbind, so click handlers check it for null.
     */
    @Bind(R.id.list_view)
    ListView listView;
    private VideoListAdapter adapter;


    /**
     * Read by the adapter by position. The whole list is replaced in onCreateView and after every
     * UploadEvent, never edited in place.
     */
    private List<WeikeMo> uploadVideos = new ArrayList<>();
    /**
     * Upload URL per WeikeMo id, added only when an event reports status 1; kept in memory only,
     * so a recreated fragment starts empty.
     */
    private Map<Long, String> urlMap = new HashMap<>();
    /**
     * Holds the latest result popup only; each showEditVideoMsgPop call replaces it, and the
     * button dismisses whichever popup the field holds at click time.
     */
    private PopupWindow tsPopupWindow;


    /**
     * Sent as uid and Token with every submitRec request.
     */
    private String uid;
    private String token;
    private String t;
    private String roomID;


    /**
     * The value "MyWeiKe" makes a newly saved bean get an empty room id instead of the stored
     * roomID.
     */
    private String isMyWeiKe;
    private RelativeLayout teaClassroomActivity;



    private LinearLayout classroomWeiKeActivity;



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_upload_video, container, false);
        ButterKnife.bind(this, view);
        // Read again on every view creation, so the values saved most recently in preferences are
        // used.
        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        t = Utils.getValue(getActivity(), "t");
        roomID = Utils.getValue(getActivity(), "roomID");

        isMyWeiKe = Utils.getValue(getActivity(), "ISMyWeiKe");




        uploadVideos = App.getAllWeikeMo();
        // Shows App's records in the opposite order, e.g. [a, b, c] becomes [c, b, a]; the same
        // reversal is repeated after every upload event.
        Collections.reverse(uploadVideos);
        String UniqueID = Utils.getValue(getActivity(), "UniqueId");
        String VideoTiTle = Utils.getValue(getActivity(), "VideoTiTle");
        String VideoSM = Utils.getValue(getActivity(), "VideoSM");
        Utils.putValue(getActivity(), "FragmentTag", "");

        // A bean is only considered when a UniqueId was stored. An empty title falls back to the
        // id, e.g. id "42" with no title saves the title "42".
        if (!TextUtils.isEmpty(UniqueID)) {
            Log.d("br", "微课ID" + UniqueID);
            if (TextUtils.isEmpty(VideoTiTle)) {
                VideoTiTle = UniqueID;
            }
            List<WeiKeVideoBean> weiKeVideoBeanList = DataSupport.where("uniqueId = ?", UniqueID).find(WeiKeVideoBean.class);

            // Inserting only when no row exists keeps reopening from adding duplicates; an
            // existing row keeps its old title and summary even if the preferences changed.
            if (weiKeVideoBeanList.isEmpty()) {
                //如果该微课没有数据库中存过
                if ("MyWeiKe".equals(isMyWeiKe)) {
                   WeiKeVideoBean  weiKeVideoBean = new WeiKeVideoBean();

                    //穿过来的roomID是空
                    weiKeVideoBean.setRoomID("");

                    weiKeVideoBean.setUniqueId(UniqueID);
                    weiKeVideoBean.setTitle(VideoTiTle);
                    weiKeVideoBean.setVideoSm(VideoSM);
                    // true means the server has not yet accepted this lesson; submitRec resets it
                    // to its default (false) on flag "0", and only then can the row show the
                    // uploaded label.
                    weiKeVideoBean.setUpload(true);
                    weiKeVideoBean.save();
                } else {
                    WeiKeVideoBean  weiKeVideoBean = new WeiKeVideoBean();
                    weiKeVideoBean.setRoomID(roomID);
                    weiKeVideoBean.setUniqueId(UniqueID);
                    weiKeVideoBean.setTitle(VideoTiTle);
                    weiKeVideoBean.setVideoSm(VideoSM);
                    weiKeVideoBean.setUpload(true);
                    weiKeVideoBean.save();
                }
            }
        }
        // Created after the bean is saved, so the first getView already finds it. EventBus
        // registration follows and pairs with the unregister in onDestroyView, so onUploadResult
        // only runs while the list and adapter exist.
        adapter = new VideoListAdapter();
        listView.setAdapter(adapter);
        //注册接口
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matters because EventBus throws when the same subscriber registers
        // twice, which a recreated view would otherwise do.
        ButterKnife.unbind(this);
        //反注册
        EventBus.getDefault().unregister(this);
        // WeiKeTag is cleared each time this view is torn down.
        Utils.putValue(getActivity(), "WeiKeTag","");
    }


    /**
     * Full-screen popup anchored on activity_tea_class_room when the host has it. The transparent
     * background drawable lets outside touches dismiss it.
     */
    private void showEditVideoMsgPop(boolean isPass) {
        View popView = getActivity().getLayoutInflater().inflate(R.layout.pop_ts, null);
        tsPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tsPopupWindow.setTouchable(true);
        tsPopupWindow.setFocusable(true);
        tsPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tsPopupWindow.setOutsideTouchable(true);
        teaClassroomActivity = (RelativeLayout) getActivity().findViewById(R.id.activity_tea_class_room);
        // MyWeiKeActivity, the other host, has no such view: the popup then anchors on this list.
        tsPopupWindow.showAtLocation(teaClassroomActivity != null ? teaClassroomActivity : getView(), Gravity.CENTER, 0, 0);

        // The body text follows isPass: true shows the upload-succeeded message, false the
        // upload-failed one.
        TextView tvBody = (TextView) popView.findViewById(R.id.tv_body);
        TextView tvZhiDao = (TextView) popView.findViewById(R.id.tv_zdl);
        if(isPass){
            tvBody.setText("微课上传成功");
        }else{
            tvBody.setText("微课上传失败");
        }

        // Besides touching outside, this button is the only way to close the popup.
        tvZhiDao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tsPopupWindow.dismiss();

            }
        });

    }


    /**
     * Runs on the main thread so it can touch views and toasts. A status-1 event with an mp4 URL
     * and an existing bean leads to submitRec. The "video file null" marker, a non-mp4 URL or a
     * missing bean give a failure popup; any other status gives only a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadResult(UploadEvent event) {
        WeikeMo weikeMo = App.getWeikeMoById(event.weikeId);
        // For an id App does not know, nothing is persisted or shown, but the list is still
        // reloaded at the end.
        if (weikeMo != null) {
            weikeMo.pushStatus = event.status;
            if (weikeMo.pushStatus == 1) {
                // Stored before the checks below, so the row shows the URL even when the upload
                // then counts as failed.
                urlMap.put(event.weikeId, event.url);
                Log.d("br","走这里了吗？");
                // Both must hold: e.g. "…/a.mp4" with a bean row "42" goes on, while a URL without
                // "mp4" or a missing row takes the failure branch.
                if (event.url.contains("mp4") && !DataSupport.where("uniqueId = ?", event.weikeId + "").find(WeiKeVideoBean.class).isEmpty()){
                    WeiKeVideoBean weiKeVideoBean= new WeiKeVideoBean();
                    weiKeVideoBean.setVurl(event.url);
                    // A freshly built LitePal bean only writes the fields set on it, so this
                    // changes vurl and leaves title, room and headpic as they were.
                    weiKeVideoBean.updateAll("uniqueId = ?", event.weikeId + "");

                    String Abstract = "";
                    // Read back after the update; the first match is used, so its vurl equals
                    // event.url.
                    List<WeiKeVideoBean> weiKeVideoBeen = DataSupport.where("uniqueId = ?", event.weikeId + "").find(WeiKeVideoBean.class);


                    String roomid = weiKeVideoBeen.get(0).getRoomID();

                   // Defaults to "" so the server gets an empty HeadPic instead of null when no
                   // cover was stored.
                   String  headpic = "";
                   if(!TextUtils.isEmpty(weiKeVideoBeen.get(0).getHeadpic())){
                       headpic = weiKeVideoBeen.get(0).getHeadpic();
                   }
                    String  title = weiKeVideoBeen.get(0).getTitle();
                    String  times = String.valueOf(weikeMo.getDuration());
                    String  vurl = weiKeVideoBeen.get(0).getVurl();
                    Abstract = weiKeVideoBeen.get(0).getVideoSm();
                    Log.d("br","event.url:"+event.url);
                    Log.d("br","视频地址视频地址视频地址视频地址:"+vurl);


                    // An mp4 URL that also carries the "video file null" marker counts as a failed
                    // recording and is not submitted.
                    if(!event.url.contains("video file null")){
                        // submitRec's subscriber hides the loading indicator that the row tap
                        // showed.
                        submitRec(uid,token,roomid,title,headpic,event.url,times,Abstract);

                        Log.d("br","视频地址视频地址视频地址视频地址roomid:"+roomid);
                    }else {
                        hideLoading();
                        showEditVideoMsgPop(false);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(getActivity(), "该微课录制失败，请重新录制！", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    hideLoading();
                    showEditVideoMsgPop(false);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(getActivity(), "上传失败！", Toast.LENGTH_SHORT).show();
                }


            } else {
                // Any status other than 1 gets a toast and a refresh but no popup.
                hideLoading();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                Toast.makeText(getActivity(), "上传失败！", Toast.LENGTH_SHORT).show();
            }
            // The new pushStatus is written through the DAO in every branch, so it survives
            // restarts and decides the row state next time.
            App.getApp().getDaoSession()
                    .getWeikeMoDao()
                    .update(weikeMo);
        }
        // getCount and getView read the field directly, so the new list shows on the next layout
        // or notifyDataSetChanged.
        uploadVideos = App.getAllWeikeMo();
        Collections.reverse(uploadVideos);
    }

    /**
     * Each row joins a WeikeMo with its LitePal bean, queried per getView by id, to get the title
     * and the upload flag.
     */
    class VideoListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private ViewHolder holder;
        private String videoTitle;
        private boolean isUpload;

        public VideoListAdapter() {
        }


        @Override
        public int getCount() {
            return uploadVideos.size();
        }

        @Override
        public Object getItem(int position) {
            return uploadVideos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the holder stored in its tag instead of looking the child
            // views up again.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.video_push_status, null);

                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.status = (TextView) convertView.findViewById(R.id.status);
                holder.ysc = (TextView) convertView.findViewById(R.id.ysc);
                holder. url= (TextView) convertView.findViewById(R.id.url);
                holder.upload = (TextView) convertView.findViewById(R.id.upload);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            long uploadWeikeId = uploadVideos.get(position).getId();
            List<WeiKeVideoBean> weiKeVideoBeen = DataSupport.where("uniqueId = ?", uploadWeikeId + "").find(WeiKeVideoBean.class);
            // With no bean row the title is null, so the id is shown, and the flag counts as true,
            // so the row reads as not uploaded.
            if (weiKeVideoBeen.size() != 0) {
                videoTitle = weiKeVideoBeen.get(0).getTitle();
                isUpload = weiKeVideoBeen.get(0).isUpload();
            } else {
                videoTitle = null;
                isUpload = true;
            }

            Log.d("br", "微课标题微课标题：" + videoTitle);


            if (TextUtils.isEmpty(videoTitle)) {
                holder.name.setText(uploadWeikeId + "");
            } else {
                holder.name.setText(videoTitle);
            }

            // e.g. pushStatus 1 with upload still true, meaning the server has not accepted it
            // yet, still shows "未上传" and stays tappable.
            if (uploadVideos.get(position).pushStatus == 1 && !isUpload) {
                holder.upload.setVisibility(View.GONE);
                holder.status.setVisibility(View.GONE);
                holder.ysc.setVisibility(View.VISIBLE);

            } else {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText("未上传");
                holder.ysc.setVisibility(View.GONE);
                holder.upload.setVisibility(View.GONE);
            }
            // An id without a stored URL shows just "url=".
            holder.url.setText(TextUtils.isEmpty(urlMap.get(uploadWeikeId)) ? "url=" : "url=" + urlMap.get(uploadWeikeId));

            // A new listener is set on every getView, so it always captures the row's current
            // position.
            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();

                    if (listView != null) {
                        // Visible children are indexed from the first visible position, e.g.
                        // position 7 with first visible 5 is child 2.
                        View view = listView.getChildAt(position - listView.getFirstVisiblePosition());

                        TextView status = (TextView) view.findViewById(R.id.status);
                        TextView  upload = (TextView) view.findViewById(R.id.upload);
                        TextView ysc = (TextView) view.findViewById(R.id.ysc);
                        status.setText("上传中");

                        // Fetched from App by id so the upload works on App's current record, not
                        // the list element.
                        final WeikeMo weikeMo = App.getWeikeMoById(uploadVideos.get(position).getId());
                        Log.d("Br", "该微课上传状态：" + (weikeMo != null ? weikeMo.pushStatus : null));

                        upload.setVisibility(View.VISIBLE);




                        ysc.setVisibility(View.GONE);
                        status.setVisibility(View.GONE );
                        if (weikeMo == null) {
                            Toast.makeText(getActivity(), "微课不存在", Toast.LENGTH_SHORT).show();
                            status.setText("未上传");
                        } else {
                            Log.d("Br", "该微课上传状态按钮显示对不对????/：" + weikeMo.pushStatus);
                            // Stage one sends only the cover image; the video upload starts in the
                            // success callback, and its result is handled in onUploadResult.
                            ABCRecordSDK.getInstance().uploadWeikeImage(weikeMo, new ABCRecordSDK.UploadResultListener() {
                                @Override
                                public void onUploadResultSuccess(long id, String message) {
                                    // A null message does not start the upload service.
                                    if (message != null) {
                                        Log.d("br", "微课封面图：" + message);

                                        WeiKeVideoBean weiKeVideoBean = new WeiKeVideoBean();
                                        weiKeVideoBean.setHeadpic(message);
                                        // Only headpic is written, on the row whose uniqueId is
                                        // the callback's id.
                                        weiKeVideoBean.updateAll("uniqueId = ?", id + "");

                                        UploadWeiKeService.startUploadService(getActivity(),
                                                weikeMo,
                                                R.mipmap.tealogo,
                                                "正在后台上传微课");
                                    }
                                }

                                @Override
                                public void onUploadResultFailed(long id, String message) {
                                    // A failed cover upload ends the flow here: loading is hidden,
                                    // the failure popup is shown and the row is redrawn.
                                    hideLoading();
                                    showEditVideoMsgPop(false);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    Toast.makeText(getActivity(), "上传失败！", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }


                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView name;
            public TextView status;
            public TextView ysc;
            public TextView url;
            public TextView upload;
        }
    }





    /**
     * Sends the lesson metadata under the exact keys below. Flag "0" marks the lesson accepted,
     * "2" clears the stored UID and returns to MainActivity, and "1" shows the server's text.
     * Loading is hidden on completion or error.
     */
    private void submitRec(String uid, String Token, String roomID, String Title, String HeadPic, String VURL, String Times, String Abstract) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("Token", Token);
        map.put("roomID", roomID);
        map.put("Title", Title);
        map.put("HeadPic", HeadPic);
        map.put("VURL", VURL);
        map.put("Times", Times);
        map.put("Abstract", Abstract);


        Subscriber< SubmitRecResponse> subscriber = new Subscriber<SubmitRecResponse>() {
            @Override
            public void onCompleted() {
                hideLoading();
            }
            @Override
            public void onError(Throwable e) {
               hideLoading();
                Utils.onErrorToast(getActivity(), e);
            }
            @Override
            public void onNext(final SubmitRecResponse submitRecResponse) {

                String flag = submitRecResponse.getFlag();
                String desc = submitRecResponse.getDesc();
                if ("0".equals(flag)) {
                    WeiKeVideoBean weiKeVideoBean = new WeiKeVideoBean();
                    weiKeVideoBean.setToDefault("upload");
                    // Matches rows by vurl, which onUploadResult wrote from the same event.url
                    // passed here as VURL, so this lesson's row is the one updated.
                    weiKeVideoBean.updateAll("vurl = ?",VURL );
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    showEditVideoMsgPop(true);
                    Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();

                }else if ("2".equals(flag)) {
                    Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
                    // UID is emptied before MainActivity opens, and the host activity is finished
                    // so it cannot be returned to.
                    Utils.putValue(getActivity(), "UID","");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else if ("1".equals(flag)) {
                    // The row is redrawn but the upload flag stays set, so it still reads as not
                    // uploaded and can be tapped again.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().submitRec(subscriber, map);
    }







}
