/*
 * Shows a paged grid of one room's recorded class videos and lets the teacher play, delete or edit
 * a video, including uploading a new cover picture. onCreateView reads uid, token and roomID from
 * stored values and loads page 1 through getPlayBacks. Successful replies are appended to
 * kyhgVideosList, the single list shared by the adapter, the click listeners and the network
 * callbacks; pulling up loads further pages until p reaches mPage. Tapping a row's delete icon
 * copies that row into the video* fields and mPosition, then opens a menu that leads to a delete
 * dialog or the edit popup. A cover comes from the camera or the gallery, returns through
 * onActivityResult, and is scaled, saved and posted by uploadFile on a worker thread; the returned
 * address lands in picUrl for submitRecTitle. Successful deletes and edits clear the list and
 * reload from page 1, and a flag of "2" clears the stored UID and opens LoginActivity.
 */
package com.nordato.teacher.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nordato.teacher.BaseFragment;
import com.nordato.teacher.R;
import com.nordato.teacher.activity.CaseVideoPlayerActivity;
import com.nordato.teacher.activity.LoginActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.DelDataResponse;
import com.nordato.teacher.response.GetPlayBacksResponse;
import com.nordato.teacher.response.SubmitRecTitleResponse;
import com.nordato.teacher.response.UploadPicsResponse;
import com.nordato.teacher.utils.PhotoUtils;
import com.nordato.teacher.utils.PicUtil;
import com.nordato.teacher.utils.PicUtils;
import com.nordato.teacher.utils.ToastUtils;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.BaseDialog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import com.nordato.teacher.network.ServerAddress;
import org.apache.commons.io.IOUtils;

/*课堂回顾*/
public class KTHGFragment extends BaseFragment {
    /**
     * These five fields are filled by the generated ViewBinder in onCreateView and nulled by
     * ButterKnife.unbind in onDestroyView, so they are valid only between those two calls.
     */
    @Bind(R.id.gv_kthg)
    PullToRefreshGridView gvKthg;
    @Bind(R.id.ll_ts)
    LinearLayout llTs;
    @Bind(R.id.tv_bbc)
    TextView tvBbc;
    @Bind(R.id.iv_back4)
    ImageView ivBack4;
    @Bind(R.id.rl_kthg_back)
    RelativeLayout rlKthgBack;
    /**
     * Looked up again from the host activity each time a popup opens, and used as the anchor for
     * showAtLocation.
     */
    private RelativeLayout teaClassroomActivity;
    /**
     * Each popup is kept in a field so its own buttons can dismiss it later; onActivityResult also
     * dismisses ctxpop.
     */
    private PopupWindow sendVideoPopupWindow, editVideoMsgPopupWindow, changeTitlePopupWindow,ctxpop;
    private BaseDialog baseDialog;
    /**
     * Holds the rows of every page loaded so far, in load order; grid positions index straight
     * into this list.
     */
    private List<GetPlayBacksResponse.ListsBean> kyhgVideosList;
    // 上传头像
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    /**
     * onActivityResult matches these two codes: gallery picks come back with 160 and camera shots
     * with 161.
     */
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final int CODE_RESULT_REQUEST = 162;
    private static final int VIDEO_RESULT_CODE = 163;
    private Uri newUri;
    private Uri cropImageUri;
    /**
     * Session values read once in onCreateView and sent with every request.
     */
    private String uid;
    private String token;
    private String t;

    /**
     * Whether roomID is empty decides where the back button goes in onViewClicked.
     */
    private String roomID;

    /**
     * Copies of the row whose delete icon was tapped last. showEditVideoMsgPop prefills from
     * videoTitle and videoSM, and the save button sends videoID.
     */
    private String videoTitle;
    private int videoID;
    private String videoVurl;
    private String videoHeadPic;
    private String videoSM;

    private Bitmap bitmap1;
    /**
     * uploadFile stores the raw reply text here. Each upload appends its address followed by '|'
     * to upLoadPic.
     */
    private String mPic;
    private String upLoadPic;
    //拍照的图片
    private Uri imageUri;
    //切割的临时文件
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    /**
     * p is the last page requested and mPage is the page total from the latest reply; pull-up
     * loads more only while p < mPage.
     */
    private int p = 1;
    private int mPage;
    /**
     * Camera target set by createImageFile. mImagePath is also set by the gallery branch, and
     * Glide shows the file at that path after an upload.
     */
    private File mImageFile;
    private Uri mImageUri;
    private String mImagePath;
    private String mImageName;
    /**
     * Grid position of the row opened from its delete icon; submitRecTitle updates that row.
     */
    private int mPosition;
    /**
     * Cover image in the edit popup; showPic loads the uploaded picture into it.
     */
    private ImageView ivSCFM;
    /**
     * Address returned by the last upload, cleared to "" each time the edit popup opens.
     */
    private String picUrl = "";
    private Intent intent;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_kthg, container, false);
        // Fills the @Bind fields, so every use of tvBbc or gvKthg below depends on this call
        // running first.
        ButterKnife.bind(this, view);
        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        t = Utils.getValue(getActivity(), "t");
        roomID = Utils.getValue(getActivity(), "roomID");
        Log.d("br555555","lalaallaalalalalalallalal");
        tvBbc.getPaint().setFakeBoldText(true);//加粗
        // Pan mode keeps the layout size and shifts the window so the focused text field in a
        // popup stays visible above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The list must exist before getPlayBacks can append to it.
        kyhgVideosList = new ArrayList<>();
        // Loads page 1, which matches the starting value of p.
        getPlayBacks(uid, token, roomID, "1");
        gvKthg.setOnRefreshListener(gvVideoRefresh);
        gvKthg.setOnItemClickListener(gvVideoItemClick);
        gvKthg.setAdapter(gvVideoAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Resets paging so a recreated view starts again from page 1; onCreateView also gives it a
        // new, empty list.
        p=1;
    }

    /**
     * newName is the filename sent in the multipart part header, actionUrl is the upload endpoint,
     * and imagePath is the saved picture that uploadFile reads.
     */
    String newName = "image.jpg";
    //服务器图片上传地址
    String actionUrl = ServerAddress.of("https://www.upload-server.example/api/tc/uploadPics.ashx");
    FileInputStream fStream=null;
    String imagePath;
    /**
     * Opens the row menu full screen over the host layout. The send row is always hidden, and
     * delete asks for confirmation before any request is sent.
     */
    private void showDeleteVideoPop(String videoID, String videoTitle, String videoVurl) {
        View sendVideoPop = getActivity().getLayoutInflater().inflate(R.layout.pop_video_send, null);
        sendVideoPopupWindow = new PopupWindow(sendVideoPop, MATCH_PARENT, MATCH_PARENT);
        sendVideoPopupWindow.setTouchable(true);
        sendVideoPopupWindow.setFocusable(true);
        sendVideoPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sendVideoPopupWindow.setOutsideTouchable(true);
        teaClassroomActivity = (RelativeLayout) getActivity().findViewById(R.id.activity_tea_class_room);
        sendVideoPopupWindow.showAtLocation(teaClassroomActivity, Gravity.CENTER, 0, 0);
        View rlQX = sendVideoPop.findViewById(R.id.rl_qx);
        View rlSendVideo = sendVideoPop.findViewById(R.id.rl_send_video);
        View rlDel = sendVideoPop.findViewById(R.id.rl_del);
        View rlXGBT = sendVideoPop.findViewById(R.id.rl_xgbt);
        rlSendVideo.setVisibility(View.GONE);
        // Rows without a play address get no edit listener, so tapping edit does nothing for them.
        if (!TextUtils.isEmpty(videoVurl)) {
            rlXGBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendVideoPopupWindow.dismiss();
                    showEditVideoMsgPop();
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
                // The confirm dialog opens first and then this menu closes; the dialog keeps
                // videoID for the request.
                showDeleteVideoDialog(videoID);
                sendVideoPopupWindow.dismiss();
            }
        });
    }

    /**
     * Edit popup for the selected row. It is prefilled from videoTitle and videoSM, its cover
     * starts the picture pick flow, and its save button calls submitRecTitle.
     */
    private void showEditVideoMsgPop() {
        View editVideoMsgPop = getActivity().getLayoutInflater().inflate(R.layout.pop_video_msgs, null);
        editVideoMsgPopupWindow = new PopupWindow(editVideoMsgPop, MATCH_PARENT, MATCH_PARENT);
        editVideoMsgPopupWindow.setTouchable(true);
        editVideoMsgPopupWindow.setFocusable(true);
        editVideoMsgPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        editVideoMsgPopupWindow.setOutsideTouchable(true);
        teaClassroomActivity = (RelativeLayout) getActivity().findViewById(R.id.activity_tea_class_room);
        editVideoMsgPopupWindow.showAtLocation(teaClassroomActivity, Gravity.CENTER, 0, 0);
        final EditText etVideoTitle = (EditText) editVideoMsgPop.findViewById(R.id.et_wkbt);
        final EditText etwksm = (EditText) editVideoMsgPop.findViewById(R.id.et_wksm);
        RelativeLayout layout = (RelativeLayout) editVideoMsgPop.findViewById(R.id.rl_qx);
        RelativeLayout layout1 = (RelativeLayout) editVideoMsgPop.findViewById(R.id.rl_bc);
        RelativeLayout rlVideoChange = (RelativeLayout) editVideoMsgPop.findViewById(R.id.rl_video_change);
        RelativeLayout rlVideoBJ = (RelativeLayout) editVideoMsgPop.findViewById(R.id.rl_video_bj);
        Button btChange = (Button) editVideoMsgPop.findViewById(R.id.bt_change);
        // Kept in a field because showPic loads the uploaded picture into it from a later
        // callback.
        ivSCFM = (ImageView) editVideoMsgPop.findViewById(R.id.iv_scfm);
        picUrl = "";
        etVideoTitle.setText(videoTitle);
        etwksm.setText(videoSM);
        // This row only closes the popup, without saving.
        rlVideoChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editVideoMsgPopupWindow.dismiss();
            }
        });
        rlVideoBJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ivSCFM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChangePicPopupWindow();
            }
        });
        btChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String videoTitle = etVideoTitle.getText().toString().trim();
                String videoSm = etwksm.getText().toString().trim();
                // Only the title is required. The summary may be empty. picUrl is "" unless a
                // picture was uploaded in this edit, and it is sent as logo.
                if (!TextUtils.isEmpty(videoTitle)) {
                    // videoID is the field set by the row's delete icon, not a value read from
                    // this popup.
                    submitRecTitle(uid, token, videoID + "", videoTitle, "1", videoSm, picUrl);
                } else {
                    Toast.makeText(getActivity(), "标题不能为空！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Lets the user choose a camera or gallery picture, each after its permission check. ctxpop
     * stays open until onActivityResult dismisses it or cancel is tapped.
     */
    private void showChangePicPopupWindow() {
        View setTXPop = getActivity().getLayoutInflater().inflate(R.layout.pop_setpic, null);
        ctxpop = new PopupWindow(setTXPop, MATCH_PARENT, MATCH_PARENT);
        ctxpop.setTouchable(true);
        ctxpop.setFocusable(true);
        ctxpop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ctxpop.setOutsideTouchable(true);
        teaClassroomActivity = (RelativeLayout) getActivity().findViewById(R.id.activity_tea_class_room);
        ctxpop.showAtLocation(teaClassroomActivity, Gravity.CENTER, 0, 0);
        RelativeLayout rlXJ = (RelativeLayout) setTXPop.findViewById(R.id.rl_xj);
        RelativeLayout rlXC = (RelativeLayout) setTXPop.findViewById(R.id.rl_xc);
        RelativeLayout rlQuXiao = (RelativeLayout) setTXPop.findViewById(R.id.rl_quxiao);
        rlXJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoObtainCameraPermission();
            }
        });
        rlXC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoObtainStoragePermission();
            }
        });
        rlQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ctxpop.dismiss();
            }
        });
    }

    /**
     * Handles only RESULT_OK replies to the two picture requests, so a cancelled pick leaves the
     * chooser open. Both branches close the chooser, show the loader and pass a scaled bitmap to
     * uploadPic; showPic or showUploadFailed hides the loader at the end of the upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();

        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    ctxpop.dismiss();
                    showLoading("正在上传图片");
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        Log.d("5555334422e55","相册上传图片"+data.getData());
                        // PhotoUtils.getPath turns the picked content address into a file path,
                        // which is then read back as mImagePath, the path Glide later shows.
                        newUri = Uri.parse(PhotoUtils.getPath(getActivity(), data.getData()));
                        mImagePath = newUri.getPath();
                        // losslessScale is given the file path and 10. The bitmap it returns is
                        // what gets saved and uploaded.
                        Bitmap bitmap = PicUtil.losslessScale(newUri.getPath(), 10);
                        uploadPic(bitmap);

                    } else {
                        ToastUtils.showShort(getActivity(), "设备没有SD卡！");
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    ctxpop.dismiss();
                    showLoading("正在上传图片");
                    // The camera wrote to mImageFile, so mImagePath from createImageFile already
                    // points at the shot, and no data intent is read here.
                    bitmap1 = PicUtil.losslessScale(mImagePath, 10);
                    uploadPic(bitmap1);
                    break;
            }
        }
    }

    /**
     * Saves the bitmap under external storage, named with the current time in milliseconds, then
     * uploads the saved file on a new thread. When savePhoto returns null, nothing is uploaded.
     */
    private void uploadPic(Bitmap bitmap) {
        imagePath = PicUtils.savePhoto(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
        Log.e("imagePath", imagePath + "");
        if (imagePath != null) {
            //上传到服务器
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }

    /**
     * Worker body shared by every upload; each uploadPic call starts a fresh Thread around this
     * same Runnable.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Looper.prepare is required before Looper.loop on this worker thread. The looper is
            // quit first, so loop() returns and the thread ends.
            Looper.prepare();
            uploadFile();  //调用上传文件的功能，实际就是让服务端接收本机传过去的图片，并保存好，返回一个路径，就OK了。
            // The empty message goes to handler, whose handleMessage does no more than the
            // default.
            Message msg = new Message();
            handler.sendMessage(msg);
            Looper.myLooper().quit();
            Looper.loop();
        }
    };

    /**
     * Bound to the Looper of the thread that creates the fragment.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    //上传文件的代码是
    private void uploadFile() {
        // Builds a single multipart/form-data part by hand: a boundary line, a Content-Disposition
        // naming field uppic with filename newName, a blank line, the raw file bytes, then the
        // closing boundary. The reply is read as JSON, and its pic value becomes picUrl and is
        // appended to upLoadPic.
        String end = "\r\n";
        String twoHyphens = "--";
        HttpURLConnection con = null;
        DataOutputStream ds = null;
        InputStream is = null;
        try {
            // The same boundary string must appear in the Content-Type header and in every
            // delimiter line below.
            String boundary = "*****";
            URL url = new URL(actionUrl);
            con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            ds = new DataOutputStream(con.getOutputStream());
            // A part starts with two dashes plus the boundary and CRLF. The empty line after its
            // headers separates them from the file bytes.
            ds.writeBytes(twoHyphens + boundary + end);
            ds.writeBytes("Content-Disposition: form-data; " + "name=\"uppic\";filename=\"" + newName + "\"" + end);
            ds.writeBytes(end);

            fStream = new FileInputStream(imagePath);
            /*设置每次写入10240bytes*/
            int bufferSize = 10240;
            byte[] buffer = new byte[bufferSize];

            // read returns -1 at end of file, and only the first length bytes of each chunk are
            // written, so a short last chunk adds no padding.
            int length = -1;
            /*从文件读取数据到缓冲区*/
            while ((length = fStream.read(buffer)) != -1) {
                /*将数据写入DataOutputStream中*/
                ds.write(buffer, 0, length);
            }
            ds.writeBytes(end);
            // The final delimiter ends with two extra dashes, which tells the server that no
            // further parts follow.
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

            /* close streams */
            fStream.close();
            ds.flush();

            /* 取得Response内容 */
            is = con.getInputStream();
            int ch;
            StringBuffer b = new StringBuffer();
            while ((ch = is.read()) != -1) {
                b.append((char) ch);
            }

            mPic = b.toString().trim();

            Gson gson = new Gson();
            // A reply that is not valid JSON throws here. An empty body makes fromJson return
            // null, so getPic throws; either way control reaches the catch.
            UploadPicsResponse logoBean = gson.fromJson(mPic, UploadPicsResponse.class);
            picUrl = logoBean.getPic();
            Log.d("BR", picUrl);
            upLoadPic = upLoadPic + picUrl + "|";
            Log.d("BR", "upLoadPic:" + upLoadPic);
            // Runs on the worker thread, so showPic and showUploadFailed hand UI work to runOnUiThread.
            showPic();
            ds.close();
        } catch (Exception e) {
            // Any failure, from connecting to parsing, hides the loader and shows a failure toast.
            showUploadFailed();
            Log.i("失败", ("错误原因：") + e);
        } finally {
            // closeQuietly ignores null and close errors, so these calls work whether the try
            // stopped early or already closed fStream and ds.
            IOUtils.closeQuietly(fStream);
            IOUtils.closeQuietly(ds);
            IOUtils.closeQuietly(is);
            if (con != null) {
                con.disconnect();
            }
        }

    }



    /**
     * Plain message box whose only button just closes it.
     */
    private void showDialog(String mess) {
        new AlertDialog.Builder(getActivity()).setTitle("Message")
                .setMessage(mess)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Shows the local file at mImagePath in the edit popup's cover, not the address the server
     * returned.
     */
    private void showPic() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                Glide.with(getActivity()).load(mImagePath).into(ivSCFM);
            }
        });
    }

    private void showUploadFailed() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                Toast.makeText(getActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        });


    }
    /**
     * Fixed when the fragment is created. It feeds imageUri, while the camera intent itself is
     * given mImageUri.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + Calendar.getInstance().getTimeInMillis() + ".jpg");
    /**
     * Needs both camera and storage read permission. If either is missing, it requests both and
     * returns without opening the camera, so the user taps again after granting. With both
     * granted, it creates a fresh file and asks the camera app to write the shot there.
     */
    private void autoObtainCameraPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //表示已经拒绝过一次
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                ToastUtils.showShort(getActivity(), "您已经拒绝过一次");
            }
            //拒绝时, 主动请求
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        } else {//有权限直接调用系统相机拍照
            //判断是否有SD卡
            if (hasSdcard()) {
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    imageUri = FileProvider.getUriForFile(getActivity(), "com.nordato.teacher.NorleTiaFileProvider", fileUri);
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                createImageFile();
                // Grants the receiving app access to the content address passed as output.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // On M and later the output goes through FileProvider as a content address;
                // earlier releases get a plain file address.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mImageUri = FileProvider.getUriForFile(getActivity(), "com.nordato.teacher.NorleTiaFileProvider",
                            mImageFile);
                } else {
                    mImageUri = Uri.fromFile(mImageFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                startActivityForResult(intent, CODE_CAMERA_REQUEST);
            } else {
                ToastUtils.showShort(getActivity(), "设备没有SD卡！");
            }
        }
    }

    /**
     * Names the file after the current time in milliseconds (for example, a time of 1234567 gives
     * 1234567.jpg) under a fixed storage folder. It records the path for onActivityResult and
     * creates the folder if missing.
     */
    private void createImageFile() {
        mImageName = Calendar.getInstance().getTimeInMillis() + ".jpg";
        mImageFile = new File("//storage/emulated/0/", mImageName);// 根据时间生成图片名
        mImagePath = mImageFile.getPath();
        mImageFile.getParentFile().mkdirs();
        mImageFile.setWritable(true);
        mImageFile.setReadable(true);
    }

    //打开相册，没有权限时先申请
    private void autoObtainStoragePermission() {
        // Without read permission it only requests it and returns. Once permission is granted,
        // PhotoUtils.openPic starts the picker with CODE_GALLERY_REQUEST as its request code.
        Activity activity = getActivity();
        //没有被授予，申请权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            //到相册获取照片
            PhotoUtils.openPic(activity, CODE_GALLERY_REQUEST);
        }
    }

    /**
     * True only when external storage is mounted for read and write; a read-only mount counts as
     * no card.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Popup for the title alone, with the old title shown as a hint; the button warns with a toast
     * when the trimmed title is empty.
     */
    private void showXGBTPop(String videoID, String videoTitle) {
        View changeTitlePop = getActivity().getLayoutInflater().inflate(R.layout.pop_changetitle, null);
        changeTitlePopupWindow = new PopupWindow(changeTitlePop, MATCH_PARENT, MATCH_PARENT);
        changeTitlePopupWindow.setTouchable(true);
        changeTitlePopupWindow.setFocusable(true);
        changeTitlePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        changeTitlePopupWindow.setOutsideTouchable(true);
        teaClassroomActivity = (RelativeLayout) getActivity().findViewById(R.id.activity_tea_class_room);
        changeTitlePopupWindow.showAtLocation(teaClassroomActivity, Gravity.CENTER, 0, 0);
        RelativeLayout rlBackTitle = (RelativeLayout) changeTitlePop.findViewById(R.id.rl_back_title);
        TextView tvTitle = (TextView) changeTitlePop.findViewById(R.id.tv_title);
        final EditText etTitle = (EditText) changeTitlePop.findViewById(R.id.et_title);
        Button btChange = (Button) changeTitlePop.findViewById(R.id.bt_change);
        TextPaint tp = tvTitle.getPaint();
        tp.setFakeBoldText(true);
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
                String videoTitle = etTitle.getText().toString().trim();
                if (TextUtils.isEmpty(videoTitle)) {
                    Toast.makeText(getActivity(), "标题不能为空！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Confirmation dialog whose overridden findViewById sets the body text. Only confirm sends the
     * delete, and the dialog stays open until onNext sees a success flag.
     */
    private void showDeleteVideoDialog(final String VideoID) {
        baseDialog = new BaseDialog(getActivity(), R.layout.dialog_base) {
            @Override
            public void findViewById() {
                TextView tvBody = (TextView) findViewById(R.id.tv_body);
                tvBody.setText("是否确认删除该视频");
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
                DelData(uid, token, VideoID, "2");
            }
        });
    }

    /**
     * Deletes the object objID through HttpMethods; the confirm dialog passes "2" as t. The loader
     * shows on start and hides on completion or error. The reply's desc is toasted for every flag,
     * including after a login redirect.
     */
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
                showLoading();
            }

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
            public void onNext(DelDataResponse delDataResponse) {
                String delDataFlag = delDataResponse.getFlag();
                String delDataDesc = delDataResponse.getDesc();
                if ("0".equals(delDataFlag)) {
                    baseDialog.dismiss();
                    // The list is emptied and page 1 fetched again, so later pages stay aligned
                    // with the server.
                    kyhgVideosList.clear();
                    gvVideoAdapter.notifyDataSetChanged();
                    p = 1;
                    getPlayBacks(uid, token, roomID, "" + p);
                } else if ("2".equals(delDataFlag)) {
                    // Flag "2" clears the stored UID, opens LoginActivity and finishes the host
                    // activity.
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                Toast.makeText(getActivity(), delDataDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().DelData(subscriber, options);
    }

    /**
     * Saves the title, summary and cover address for row ID, with no loader shown. On flag "0" it
     * closes the edit popup, updates the row at mPosition, then clears the list and reloads page
     * 1; its desc is toasted for every flag.
     */
    private void submitRecTitle(String uid, String Token, String ID, final String Title, String t, final String Abstract, final String logo) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("ID", ID);
        options.put("Title", Title);
        options.put("t", t);
        options.put("Abstract", Abstract);
        options.put("logo", logo);
        Subscriber<SubmitRecTitleResponse> subscriber = new Subscriber<SubmitRecTitleResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Utils.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(SubmitRecTitleResponse submitRecTitleResponse) {
                String submitRecTitleFlag = submitRecTitleResponse.getFlag();
                String submitRecTitleDesc = submitRecTitleResponse.getDesc();
                if ("0".equals(submitRecTitleFlag)) {
                    editVideoMsgPopupWindow.dismiss();
                    kyhgVideosList.get(mPosition).setAbstract(Abstract);
                    kyhgVideosList.get(mPosition).setTitle(Title);
                    // logo is non-empty only after an upload; the row then gets the local path
                    // mImagePath as its logo.
                    if (!TextUtils.isEmpty(logo)) {
                        kyhgVideosList.get(mPosition).setLogo(mImagePath);
                    }
                    kyhgVideosList.clear();
                    gvVideoAdapter.notifyDataSetChanged();
                    p = 1;
                    getPlayBacks(uid, token, roomID, p + "");
                } else if ("2".equals(submitRecTitleFlag)) {
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                Toast.makeText(getActivity(), submitRecTitleDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().submitRecTitle(subscriber, options);
    }

    /**
     * Plays a row only if it has a play address, passing that address to CaseVideoPlayerActivity
     * under the key Vurl. Rows without one ignore taps.
     */
    AdapterView.OnItemClickListener gvVideoItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String videoVurl = kyhgVideosList.get(position).getUrl();
            if (!TextUtils.isEmpty(videoVurl)) {
                intent = new Intent(getActivity(), CaseVideoPlayerActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("Vurl", kyhgVideosList.get(position).getUrl());
                Log.d("BR", "视频地址" + kyhgVideosList.get(position).getUrl());
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        }
    };
    /**
     * Pull-up requests the next page while p < mPage. With 45 videos, mPage is 3, so pages 2 and 3
     * load and a third pull-up shows the no-more toast.
     */
    private PullToRefreshBase.OnRefreshListener2 gvVideoRefresh = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Labels for the bottom loading layout are set on each pull-up, before the request
            // starts.
            ILoadingLayout endLabels = gvKthg.getLoadingLayoutProxy(false, true);
            endLabels.setPullLabel("上拉加载...");
            endLabels.setRefreshingLabel("正在加载");
            endLabels.setReleaseLabel("松开开始加载...");
            if (p < mPage) {
                p += 1;
                getPlayBacks(uid, token, roomID, p + "");
            } else {
                Toast.makeText(getActivity(), "没有更多了！", Toast.LENGTH_SHORT).show();
                // Ends the refresh here, since no request will end it.
                gvKthg.onRefreshComplete();
            }
        }
    };

    /**
     * The row count follows kyhgVideosList, and getView reads rows from it by position.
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
            // Recycled rows are reused as they are; every text, the image and the delete listener
            // are set again below, which overwrites data from the earlier row.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_video, null);
            }
            ImageView ivVideo = (ImageView) convertView.findViewById(R.id.iv_video);
            TextView tvVideoName = (TextView) convertView.findViewById(R.id.tv_video_name);
            TextView tvVideoDate = (TextView) convertView.findViewById(R.id.tv_video_date);
            TextView tvVideoTime = (TextView) convertView.findViewById(R.id.tv_video_time);
            ImageView deleteVideo = (ImageView) convertView.findViewById(R.id.iv_delete_video);
            tvVideoName.setText((kyhgVideosList.get(position).getTitle()));
            tvVideoDate.setText(kyhgVideosList.get(position).getStartTime());
            tvVideoTime.setText(kyhgVideosList.get(position).getDuration());
            String headPic = (kyhgVideosList.get(position).getLogo());
            // Rows without a logo show the default cover.
            if (!TextUtils.isEmpty(headPic)) {
                Glide.with(getActivity()).load(headPic).into(ivVideo);
            } else {
                Glide.with(getActivity()).clear(ivVideo);
                ivVideo.setImageResource(R.drawable.cls_video_bg);
            }
            // A new listener on each bind captures this row's position. The tap copies the row
            // into the selection fields before the menu reads them.
            deleteVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoID = kyhgVideosList.get(position).getID();
                    videoTitle = kyhgVideosList.get(position).getTitle();
                    videoVurl = kyhgVideosList.get(position).getUrl();
                    videoSM = (kyhgVideosList.get(position).getAbstract());
                    videoHeadPic = kyhgVideosList.get(position).getLogo();
                    mPosition = position;
                    showDeleteVideoPop(videoID + "", videoTitle, videoVurl);
                }
            });
            return convertView;
        }
    };

    /**
     * Requests page p of the room's recordings. On flag "0" it shows the empty-state hint when
     * count is "0", derives the page total from count at 20 per page, appends the rows and ends
     * the refresh. Flag "2" logs out, and any other flag only ends the refresh.
     */
    private void getPlayBacks(String uid, String Token, String roomID, String p) {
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
                if (KTHGFragment.this.p > 1) {
                    KTHGFragment.this.p--;
                }
                // The view is gone when a late reply failed after the user left the screen.
                if (gvKthg != null) {
                    gvKthg.onRefreshComplete();
                }
                Utils.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(GetPlayBacksResponse getPlayBacksResponse) {
                String getPlayBacksFlag = getPlayBacksResponse.getFlag();
                String getPlayBacksDesc = getPlayBacksResponse.getDesc();
                String getPlayBacksCount = (getPlayBacksResponse.getCount());
                if ("0".equals(getPlayBacksFlag)) {
                    if ("0".equals(getPlayBacksCount)) {
                        llTs.setVisibility(View.VISIBLE);
                    } else {
                        llTs.setVisibility(View.GONE);
                    }
                    List<GetPlayBacksResponse.ListsBean> recVideosList = getPlayBacksResponse.getLists();
                    // The page total rounds up: a count of 45 gives 45 / 20 = 2 with remainder 5,
                    // so mPage is 3, while a count of 40 gives exactly 2.
                    int count = Integer.parseInt(getPlayBacksResponse.getCount());
                    if (count % 20 == 0) {
                        mPage = count / 20;
                    } else {
                        mPage = count / 20 + 1;
                    }
                    // Rows are appended, never replaced, so callers that need a fresh list clear
                    // it first, as the delete and edit replies do.
                    kyhgVideosList.addAll(recVideosList);
                    gvVideoAdapter.notifyDataSetChanged();
                    gvKthg.onRefreshComplete();
                } else if ("2".equals(getPlayBacksFlag)) {
                    gvKthg.onRefreshComplete();
                    Toast.makeText(getActivity(), getPlayBacksDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    gvKthg.onRefreshComplete();
                }
            }
        };
        HttpMethods.getInstance().GetPlayBacks(subscriber, options);
    }

    /**
     * With no stored roomID, the back button calls setMineFragment on the host
     * TeaClassroomActivity; otherwise it calls setClassroomDetailFragment. The host must be a
     * TeaClassroomActivity, or the cast throws.
     */
    @OnClick(R.id.rl_kthg_back)
    public void onViewClicked() {
        if(TextUtils.isEmpty(roomID)){
            ((TeaClassroomActivity)getActivity()).setMineFragment();
        }else{
            ((TeaClassroomActivity)getActivity()).setClassroomDetailFragment();
        }
    }
}
