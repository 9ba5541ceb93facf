/*
 * Runs the teacher's live classroom screen with an added cloud-drive browser, and closes the
 * screen one minute after its state is saved. onYunPanClick opens a full-screen dialog whose rows
 * come from getFolders, which fills yunFileList and refreshes baseAdapter. Tapping a folder row
 * calls getFolders again. Tapping a file row goes through showFileDialog, which downloads the file
 * into SD_PATH unless a recorded local copy exists, then hands the path to resizeImage or loadPdf.
 * The fields yunT, myFoldID and upID hold the dialog's navigation state and are changed both by
 * click handlers and by successful folder responses. onSaveInstanceState schedules runnable,
 * onStart cancels it and reloads the session values, and onDestroy reports the exit through
 * exitAVLive.
 */
package com.nordato.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.live.ui.live.ABCInteractiveActivity;
import com.norletia.open.api.model.RoomMo;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nordato.teacher.R;
import com.nordato.teacher.adapter.YunRVAdapter;
import com.nordato.teacher.bean.YunFileDownloadBean;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.ExitAVLiveResponse;
import com.nordato.teacher.response.GetFoldersResponse;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.BaseDialog;
import com.nordato.teacher.view.LoadingHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

import rx.Subscriber;

public class XHBTeaLiveActivity extends ABCInteractiveActivity {

    /**
     * Carries the delayed runnable that onSaveInstanceState posts and onStart removes.
     */
    Handler handler = new Handler();
    private View layout;
    // 云盘
    private RelativeLayout rlYunBack, rlMineYun, rlShareYun;
    private TextView tvYun, tvShareYun;
    private View vMineYun, vShareYun;
    private ListView lvYunFile;
    /**
     * A new dialog is built on every onYunPanClick; the back button and the download callbacks
     * dismiss whichever instance is current.
     */
    private Dialog yunDialog;
    private BaseDialog baseDialog;
    /**
     * Created lazily by the no-argument showLoading; the message overloads use it as it is.
     */
    private LoadingHandler _loadingHandler;
    // 文件本地保存地址
    private final static String SD_PATH = "sdcard/.xbbjykj/";
    /**
     * Session values read from preferences in onStart and passed to every request. t is only
     * forwarded to getMyInfo and is separate from yunT.
     */
    private String uid, roomID, token, t;
    /**
     * The list baseAdapter draws. It is null until the first onYunPanClick, and getFolders
     * replaces its contents in place.
     */
    private List<GetFoldersResponse.ListsBean> yunFileList;
    private YunRVAdapter yunRVAdapter;
    /**
     * Folder now shown in the dialog; "0" is the root of the selected tab. Apart from the tab and
     * back resets, it changes only when a getFolders response has flag "0".
     */
    private String myFoldID = "0";
    /**
     * upID is the parent folder from the last successful listing and is what the back button
     * opens. yunT is "0" after rlMineYun is chosen and "1" after rlShareYun.
     */
    private String upID, yunT = "0";
    @Override
    public void onRemoteDoCloseLive() {

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * Removes any pending auto-finish and clears TIME, so a return within the minute keeps the
     * screen open. It then reloads uid, token, roomID and t; every later request reads these
     * fields, so they are null before the first onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        handler.removeCallbacks(runnable);
        Utils.putValue(this, "TIME", "");
        uid = Utils.getValue(this, "UID");
        token = Utils.getValue(this, "TOKEN");
        roomID = Utils.getValue(this, "roomID");
        t = Utils.getValue(this, "t");
    }

    /**
     * Stores the current epoch milliseconds under TIME and schedules runnable 60,000 ms later (1 *
     * 60 * 1000). Each save posts another copy; removeCallbacks in onStart drops every pending
     * copy at once.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        System.out.println("onSaveInstanceState start");

        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        long thisTime = date.getTime();
        dateFormat.format(thisTime);
        Utils.putValue(this, "TIME", "" + thisTime);
        // 一分钟后关闭页面
        handler.postDelayed(runnable, 1 * 60 * 1000);
    }

    @Override
    public void onShareViewClick(RoomMo roomMo) {


    }

    @Override
    protected void onMeetingFinish() {

    }

    /**
     * Sizes a new dialog to the full display, resets navigation, wires the back and tab buttons
     * and requests the root listing. setAdapter runs after getFolders is called, and both use the
     * same yunFileList instance created just above.
     */
    @Override
    public void onYunPanClick() {
        yunDialog = new Dialog(this, R.style.YunDialog);// 创建自定义样式dialog
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_yun, null);// 得到加载view
        Display display = getWindowManager().getDefaultDisplay();
        int diaWidth = display.getWidth();// 宽度
        int diaHeight = display.getHeight();// 高度

        @SuppressWarnings("deprecation")
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(diaWidth, diaHeight);// 定义宽高
        yunDialog.setContentView(viewDialog, lp);// 将自定义布局加载到dialog上
        yunDialog.setCancelable(true);// 允许手动取消
        // The back key may cancel the dialog, but a touch outside it does not.
        yunDialog.setCanceledOnTouchOutside(false);
        yunDialog.show();

        // Reset before the first request, so a reopened dialog starts at the root of tab "0" even
        // if it was closed inside a subfolder or on the other tab.
        yunT = "0";
        myFoldID = "0";
        rlYunBack = (RelativeLayout) yunDialog.findViewById(R.id.rl_yun_back);
        rlMineYun = (RelativeLayout) yunDialog.findViewById(R.id.rl_mine_yun);
        rlShareYun = (RelativeLayout) yunDialog.findViewById(R.id.rl_share_yun);
        tvYun = (TextView) yunDialog.findViewById(R.id.tv_yun);
        vMineYun = yunDialog.findViewById(R.id.v_mine_yun);
        vShareYun = yunDialog.findViewById(R.id.v_share_yun);
        tvShareYun = (TextView) yunDialog.findViewById(R.id.tv_share_yun);
        lvYunFile = (ListView) yunDialog.findViewById(R.id.lv_yun_file);
        // At the root this resets state and closes the dialog. Deeper down it requests upID on the
        // current tab. myFoldID moves to upID only when that response succeeds, so a failed
        // request leaves the dialog on the same folder.
        rlYunBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("0".equals(myFoldID)){
                    yunT = "0";
                    myFoldID = "0";
                    yunDialog.dismiss();
                }else {

                    getFolders(uid, token, upID, yunT, "");
                }

            }
        });
        // Acts only when tab "1" is active, so tapping the active tab does nothing. It recolors
        // both labels, swaps the underline views and loads the root of tab "0".
        rlMineYun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(yunT)) {
                    yunT = "0";
                    myFoldID = "0";
                    tvShareYun.setTextColor(Color.parseColor("#000000"));
                    tvYun.setTextColor(Color.parseColor("#00aaff"));
                    vShareYun.setVisibility(View.GONE);
                    vMineYun.setVisibility(View.VISIBLE);
                    getFolders(uid, token, myFoldID, yunT, "");
                }
            }
        });
        // Mirror of the handler above: it acts only from tab "0" and loads the root of tab "1".
        rlShareYun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("0".equals(yunT)) {
                    yunT = "1";
                    myFoldID = "0";
                    tvShareYun.setTextColor(Color.parseColor("#00aaff"));
                    tvYun.setTextColor(Color.parseColor("#000000"));
                    vShareYun.setVisibility(View.VISIBLE);
                    vMineYun.setVisibility(View.GONE);
                    getFolders(uid, token, myFoldID, yunT, "");
                }
            }
        });
        // A fresh list for each opening of the dialog; getCount reads it and getFolders fills it.
        yunFileList = new ArrayList<>();
        getFolders(uid, token, myFoldID, yunT, "");
        lvYunFile.setAdapter(baseAdapter);
    }

    /**
     * Asks for confirmation, then looks up a LitePal YunFileDownloadBean by fileID. An fType of 0
     * goes to resizeImage; any other value goes to loadPdf with aliFName as the second argument.
     * Example: fileID 12 and aliFName ".../docs/a.pdf" with no record downloads to
     * sdcard/.xbbjykj/12_a.pdf.
     */
    private void showFileDialog(final int fileID,final String aliFName,final int fType) {

        baseDialog = new BaseDialog(this,R.layout.dialog_base) {
            @Override
            public void findViewById() {
                TextView tvBody = (TextView) findViewById(R.id.tv_body);
                tvBody.setText("是否确认插入文件到白板");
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
                showLoading();
                // Matches on the string form of fileID, e.g. "12", which is the same form
                // setFileID stores.
                List<YunFileDownloadBean> yunFileDownloadList = DataSupport.where("fileID = ?", "" + fileID).find(YunFileDownloadBean.class);
                // No record for this file yet. It is downloaded into SD_PATH, named by the file ID,
                // "_" and the last path segment of aliFName.
                if (yunFileDownloadList.size() == 0) {
                    // mkdir creates only the last level of the path.
                    File file = new File(SD_PATH);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // Files with the same name from different folders keep separate local paths.
                    // Any existing file there is deleted before downloading.
                    final File yunFile = new File(SD_PATH, fileID + "_" + getFileName(aliFName));
                    Log.d("147844448", "没有下载过该文件");
                    if (yunFile.exists()) {
                        yunFile.delete();
                    }
                    // The download is started from a new thread; aliFName is the URL passed to
                    // HttpUtils, and the result comes back through the callback.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HttpUtils httpUtils = new HttpUtils();
                            // The target is the file the record and the insert read: on a device,
                            // "sdcard/.xbbjykj/a.pdf" resolves to "/sdcard/.xbbjykj/a.pdf".
                            httpUtils.download(aliFName, yunFile.getAbsolutePath(), true, true, new RequestCallBack<File>() {
                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    // A record is saved only after a successful download, so a
                                    // failure leaves no entry and the next confirm tries again.
                                    YunFileDownloadBean yunFileDownloadBean = new YunFileDownloadBean();
                                    yunFileDownloadBean.setFileID("" + fileID);
                                    yunFileDownloadBean.setLocalPath(yunFile.getPath());
                                    yunFileDownloadBean.save();
                                    Log.d("147844448", "没有下载过该文件-下载成功");
                                    if(fType == 0){
                                        resizeImage(yunFile.getPath());
                                    }else {
                                        loadPdf(yunFile.getPath(),aliFName);
                                    }
                                    // Both dialogs close only on success. On failure only the
                                    // confirmation closes, and the file list stays open for
                                    // another choice.
                                    yunDialog.dismiss();
                                    baseDialog.dismiss();
                                    hideLoading();
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    Toast.makeText(XHBTeaLiveActivity.this, "插入文件失败", Toast.LENGTH_SHORT).show();
                                    baseDialog.dismiss();
                                    hideLoading();
                                }
                            });
                        }
                    }).start();
                } else {
                    yunFileDownloadList.get(0).getFileID();
                    // The first matching record is used; the re-download branch below saves
                    // another record for the same fileID.
                    final String localPath = yunFileDownloadList.get(0).getLocalPath();
                    final File yunFile = new File(localPath);
                    Log.d("147844448", "下载过该文件");
                    // A record can outlive its file, for example after the folder is cleared. In
                    // that case the file is fetched again to the recorded path.
                    if (yunFile.exists()) {
                        // Here the dialogs close before the insert; in the download paths they
                        // close after it.
                        yunDialog.dismiss();
                        baseDialog.dismiss();
                        hideLoading();
                        if(fType == 0){
                            resizeImage(localPath);
                        }else {
                            loadPdf(localPath,aliFName);
                        }

                    } else {
                        // Same download flow as the first branch, but the target is the recorded
                        // localPath rather than a newly composed name.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                HttpUtils httpUtils = new HttpUtils();
                                httpUtils.download(aliFName, yunFile.getAbsolutePath(), true, true, new RequestCallBack<File>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        YunFileDownloadBean yunFileDownloadBean = new YunFileDownloadBean();
                                        yunFileDownloadBean.setFileID("" + fileID);
                                        yunFileDownloadBean.setLocalPath(yunFile.getPath());
                                        yunFileDownloadBean.save();
                                        Log.d("147844448", "没有下载过该文件-下载成功");
                                        if(fType == 0){
                                            resizeImage(yunFile.getPath());
                                        }else {
                                            loadPdf(yunFile.getPath(),aliFName);
                                        }
                                        yunDialog.dismiss();
                                        baseDialog.dismiss();
                                        hideLoading();
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        Toast.makeText(XHBTeaLiveActivity.this, "插入文件失败", Toast.LENGTH_SHORT).show();
                                        baseDialog.dismiss();
                                        hideLoading();
                                    }
                                });
                            }
                        }).start();
                    }
                }
            }
        });
    }

    /**
     * Returns the text after the last "/". A string with no slash comes back whole, because
     * lastIndexOf gives -1 and substring then starts at 0. Example: "x/y/b.pdf" gives "b.pdf".
     */
    protected String getFileName(String pathandname) {
        String filename = pathandname.substring(pathandname.lastIndexOf("/") + 1);
        return filename;

    }

    /**
     * Requests one listing. foldID is the folder to open, t is the tab value and key is a search
     * text, passed empty by every caller here. Loading is shown in onStart and hidden on every end
     * path. Flag "0" replaces the rows and moves myFoldID and upID. Flag "2" clears the stored UID
     * and returns to MainActivity. Any other flag changes nothing and shows no message.
     */
    private void getFolders(String uid, String Token, String foldID, String t, String key) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("foldID", foldID);
        options.put("t", t);
        options.put("key", key);
        Subscriber<GetFoldersResponse> subscriber = new Subscriber<GetFoldersResponse>() {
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
                Utils.onErrorToast(XHBTeaLiveActivity.this, e);
            }

            @Override
            public void onNext(GetFoldersResponse getFoldersResponse) {
                hideLoading();
                String getFoldersFlag = getFoldersResponse.getFlag();
                String getFoldersDesc = getFoldersResponse.getDesc();
                if ("0".equals(getFoldersFlag)) {
                    upID = getFoldersResponse.getUpID();
                    // Set from the requested foldID rather than from the response, so it follows
                    // what was asked for once the server accepts it.
                    myFoldID = foldID;
                    List<GetFoldersResponse.ListsBean> getFoldersList = getFoldersResponse.getLists();
                    // The contents are replaced, not appended, so each response fully defines the
                    // rows.
                    yunFileList.clear();
                    yunFileList.addAll(getFoldersList);
                    baseAdapter.notifyDataSetChanged();
                } else if ("2".equals(getFoldersFlag)) {
                    Toast.makeText(XHBTeaLiveActivity.this, getFoldersDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(XHBTeaLiveActivity.this, "UID", "");
                    Intent intent = new Intent(XHBTeaLiveActivity.this, MainActivity.class);
                    XHBTeaLiveActivity.this.startActivity(intent);
                    XHBTeaLiveActivity.this.finish();
                }

            }
        };
        HttpMethods.getInstance().getFolders(subscriber, options);
    }

    /**
     * Reads yunFileList on every call. Rows are recycled through convertView, and each call resets
     * the icon, both texts, the hidden marks and the click listener, so nothing carries over from
     * the row's previous use.
     */
    private BaseAdapter baseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // The adapter exists from construction, before any dialog has created the list.
            return yunFileList == null ? 0 : yunFileList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            View view;
            if (convertView == null) {
                view = View.inflate(XHBTeaLiveActivity.this, R.layout.item_yun_file, null);
            } else {
                view = convertView;
            }
            LinearLayout llAllItem = (LinearLayout) view.findViewById(R.id.ll_all_item);
            ImageView ivYunFile = (ImageView) view.findViewById(R.id.iv_yun_file);
            TextView tvFileName = (TextView) view.findViewById(R.id.tv_file_name);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
            ImageView ivOnCkFile = (ImageView) view.findViewById(R.id.iv_onck_file);
            ImageView ivCkFile = (ImageView) view.findViewById(R.id.iv_ck_file);
            String logo = yunFileList.get(position).getIcon();
            // Without an icon URL, clear cancels any Glide load still bound to the recycled view
            // before the default drawable is set; otherwise a late load could replace it.
            if (!TextUtils.isEmpty(logo)) {
                Glide.with(XHBTeaLiveActivity.this).load(logo).into(ivYunFile);
            } else {
                Glide.with(XHBTeaLiveActivity.this).clear(ivYunFile);
                ivYunFile.setImageResource(R.drawable.yun_file_icon);
            }
            // Captured as finals for the click listener; the folder check in onClick reads the
            // list again at click time.
            final int fileID = yunFileList.get(position).getID();
            yunFileList.get(position).getT();
            final String fileName = yunFileList.get(position).getFName();
            String fileCreateTime = yunFileList.get(position).getCreateTime();
            yunFileList.get(position).getSltFlag();
            final String aliFName = yunFileList.get(position).getAliFName();
            final int fType = yunFileList.get(position).getFType();
            tvFileName.setText(fileName);
            tvTime.setText(fileCreateTime);
            // Both marks are hidden for every row.
            ivOnCkFile.setVisibility(View.GONE);
            ivCkFile.setVisibility(View.GONE);

            // A T of "0" marks a folder, which opens on the current tab; any other value is
            // treated as a file to insert. The list is indexed at click time, so position must
            // still fall within the current rows.
            llAllItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String yunFileT = yunFileList.get(position).getT();
                    if ("0".equals(yunFileT)) {
                        getFolders(uid, token, fileID + "", yunT, "");
                    } else {
                        showFileDialog(fileID, aliFName,fType);
                    }
                }
            });
            return view;
        }
    };

    /**
     * Finishes the screen when the minute scheduled in onSaveInstanceState runs out.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Clears APPNum, sends the exit request for uid and roomID, and calls getMyInfo on a newly
     * constructed TeaClassroomActivity. When exitAVLive's response has flag "0", the same
     * getMyInfo call is made again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.putValue(this, "APPNum", "");
        exitAVLive(uid, roomID, token);

        TeaClassroomActivity teaClassroomActivity = new TeaClassroomActivity();
        teaClassroomActivity.getMyInfo(uid, token, t);
    }


    /**
     * onCompleted and onError do nothing, so a failed exit shows no message. Flag "0" clears TIME
     * and refreshes through getMyInfo. Flag "2" clears UID and opens MainActivity. The server's
     * desc is shown as a toast whatever the flag.
     */
    private void exitAVLive(String uid, String roomID, String Token) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("roomID", roomID);
        options.put("Token", Token);
        Subscriber<ExitAVLiveResponse> subscriber = new Subscriber<ExitAVLiveResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ExitAVLiveResponse exitAVLiveResponse) {
                String exitAVLiveFlag = exitAVLiveResponse.getFlag();
                String exitAVLiveDesc = exitAVLiveResponse.getDesc();
                if ("0".equals(exitAVLiveFlag)) {
                    Utils.putValue(XHBTeaLiveActivity.this, "TIME", "");
                    TeaClassroomActivity teaClassroomActivity = new TeaClassroomActivity();
                    teaClassroomActivity.getMyInfo(uid, token, t);
                } else if ("2".equals(exitAVLiveFlag)) {
                    Utils.putValue(XHBTeaLiveActivity.this, "UID", "");
                    Intent intent = new Intent(XHBTeaLiveActivity.this, MainActivity.class);
                    XHBTeaLiveActivity.this.startActivity(intent);
                    XHBTeaLiveActivity.this.finish();
                }
                Toast.makeText(XHBTeaLiveActivity.this, exitAVLiveDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().exitAVLive(subscriber, options);
    }

    /**
     * Creates the handler on first use; all later calls reuse it.
     */
    public void showLoading() {
        if (_loadingHandler == null)
            _loadingHandler = new LoadingHandler(this);
        _loadingHandler.showLoading();
    }

    /**
     * The handler must already have been created by showLoading(); otherwise this throws
     * NullPointerException.
     */
    public void showLoading(String message) {
        _loadingHandler.showLoading(message);
    }

    public void updateLoading(String message) {
        _loadingHandler.updateLoading(message);
    }

    /**
     * The null guard makes a hide before any show do nothing, which matters because error paths
     * call it directly.
     */
    public void hideLoading() {
        if (_loadingHandler != null)
            _loadingHandler.hideLoading();
    }

}
