/*
 * Runs a teacher's question-and-answer screen: a header with profile figures from getMyInfo, and a
 * paged list of questions filled by getQLists and extended by the load-more listener. Tapping an
 * item stores its fields through Utils.putValue and opens the detail screen. The reply button
 * opens a popup where pictures from the camera or gallery can be attached and an answer posted
 * with submitAnswer. Attached pictures go into picUpList after the "1" add-picture placeholder,
 * and the synchronized uploadFile posts them one by one on background threads, appending each
 * returned URL to upLoadPic. uploadRound is raised by each delete so that uploads begun earlier
 * leave upLoadPic alone.
 */
package com.nordato.teacher.activity;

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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scrat.app.selectorlibrary.ImageSelector;
import com.nordato.teacher.R;
import com.nordato.teacher.adapter.OnQAItemActionListener;
import com.nordato.teacher.adapter.QARVAdapter;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.GetMyInfoResponse;
import com.nordato.teacher.response.GetQListsResponse;
import com.nordato.teacher.response.SubmitAnswerResponse;
import com.nordato.teacher.response.UploadPicsResponse;
import com.nordato.teacher.utils.PhotoUtils;
import com.nordato.teacher.utils.PicUtils;
import com.nordato.teacher.utils.ToastUtils;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.BaseDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.Subscriber;
import com.nordato.teacher.network.ServerAddress;
import org.apache.commons.io.IOUtils;

public class QAActivity extends Activity {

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
    @Bind(R.id.tv_qa)
    TextView tvQa;
    @Bind(R.id.iv_back4)
    ImageView ivBack4;
    @Bind(R.id.rl_qa_back)
    RelativeLayout rlQaBack;
    @Bind(R.id.im_add3)
    ImageView imAdd3;
    @Bind(R.id.rl_qa_add)
    RelativeLayout rlQaAdd;
    @Bind(R.id.ycl)
    SwipeMenuRecyclerView ycl;
    @Bind(R.id.activity_qa)
    RelativeLayout activityQa;
    /**
     * uid, token, t and roomID are read once in onCreate and sent as request parameters by the
     * network calls below.
     */
    private String uid;
    private String token;
    private String t;
    private String roomID;
    /**
     * Holds the questions loaded so far, page after page; the adapter and every item callback
     * index into this same list by position.
     */
    private List<GetQListsResponse.ListsBean> qaLists;
    /**
     * Current 1-based page; raised before a load-more request and lowered again if that request
     * fails.
     */
    private int p = 1;
    /**
     * Total page count from the last successful list response; it is 0 until then, so a load-more
     * before the first page arrives finishes without a request.
     */
    private int mPage;
    private Intent intent;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa);
        ButterKnife.bind(this);
        uid = Utils.getValue(this, "UID");
        token = Utils.getValue(this, "TOKEN");
        t = Utils.getValue(this, "t");
        roomID = Utils.getValue(this, "roomID");

        TextPaint tp = tvQa.getPaint();
        tp.setFakeBoldText(true);

        qaLists = new ArrayList<>();

        // "1" marks the add-picture cell: gvPicUpAdapter draws it as the upload icon and the grid
        // click handler treats it as "add" rather than "delete". Putting it at index 0 makes real
        // pictures start at index 1.
        drabalePic = "1";
        picUpList = new ArrayList<>();
        picUpList.add(drabalePic);


        // getQLists's callback appends into qaLists, the same list the adapter below is given, so
        // its results appear after notifyDataSetChanged.
        getMyInfo(uid, token, t);
        getQLists(uid, token, roomID, p + "");

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ycl.setLayoutManager(manager);
        // The library's default footer is shown at the list end, and loadMoreListener decides
        // whether another page is fetched.
        ycl.useDefaultLoadMore();
        ycl.setLoadMoreListener(loadMoreListener);
        qarvAdapter = new QARVAdapter(this, qaLists);
        ycl.setAdapter(qarvAdapter);
        qarvAdapter.setOnQAItemActionListener(new OnQAItemActionListener() {
            @Override
            public void OnItemClick(int position) {
                // The tapped question is handed to QADetailActivity through stored key values
                // rather than intent extras, and this screen finishes once the other one has
                // started.
                String qID = qaLists.get(position).getID();
                String txLogo = qaLists.get(position).getLogo();
                String nickname = qaLists.get(position).getNickname();
                String mContent = qaLists.get(position).getMContent();
                String createtime = qaLists.get(position).getCreatetime();
                String pics = qaLists.get(position).getPics();
                String ans = qaLists.get(position).getAns();
                Utils.putValue(QAActivity.this, "QID", qID);
                Utils.putValue(QAActivity.this, "TXLogoDet", txLogo);
                Utils.putValue(QAActivity.this, "NicknameDet", nickname);
                Utils.putValue(QAActivity.this, "MContentDet", mContent);
                Utils.putValue(QAActivity.this, "CreatetimeDet", createtime);
                Utils.putValue(QAActivity.this, "PicsDet", pics);
                Utils.putValue(QAActivity.this, "AnsDet", ans);
                intent = new Intent(QAActivity.this, QADetailActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void OnItemivReply(int mPosition) {
                //点击我要回答按钮，弹出气泡
                showAnswerPop(mPosition);
            }

            // pics is split on "|" and the adapter's pic index picks the element: for "|u1|u2",
            // the split gives ["", "u1", "u2"] and pic 1 shows "u1".
            @Override
            public void OnItemivQAItemPic1(int mPosition, int pic) {
                String pics = qaLists.get(mPosition).getPics();
                String[] picPathsPID = pics.split("\\|");
                Log.d("br", "图片路径：" + picPathsPID[pic]);
                showPicPop(picPathsPID[pic]);

            }

            // Same handling as the first picture callback; the five callbacks differ only in name.
            @Override
            public void OnItemivQAItemPic2(int mPosition, int pic) {
                String pics = qaLists.get(mPosition).getPics();
                String[] picPathsPID = pics.split("\\|");
                Log.d("br", "图片路径：" + picPathsPID[pic]);
                showPicPop(picPathsPID[pic]);
            }

            @Override
            public void OnItemivQAItemPic3(int mPosition, int pic) {
                String pics = qaLists.get(mPosition).getPics();
                String[] picPathsPID = pics.split("\\|");
                Log.d("br", "图片路径：" + picPathsPID[pic]);
                showPicPop(picPathsPID[pic]);
            }

            @Override
            public void OnItemivQAItemPic4(int mPosition, int pic) {
                String pics = qaLists.get(mPosition).getPics();
                String[] picPathsPID = pics.split("\\|");
                Log.d("br", "图片路径：" + picPathsPID[pic]);
                showPicPop(picPathsPID[pic]);
            }

            @Override
            public void OnItemivQAItemPic5(int mPosition, int pic) {
                String pics = qaLists.get(mPosition).getPics();
                String[] picPathsPID = pics.split("\\|");
                Log.d("br", "图片路径：" + picPathsPID[pic]);
                showPicPop(picPathsPID[pic]);
            }
        });

    }

    private QARVAdapter qarvAdapter;

    /**
     * Kept in a field so the chooser's three click handlers can dismiss it.
     */
    private PopupWindow ctxpop;

    /**
     * Opens a full-screen chooser below vShowpop. The camera and gallery actions run only while
     * picUpList has fewer than six entries, the placeholder plus up to five pictures. The gallery
     * limit is the free slots: with 3 entries, MAX_SELECT_COUNT = 6 - 3 = 3. Every branch
     * dismisses the popup, even when the limit blocks the action.
     */
    private void showChangePicPopupWindow() {
        inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View setTXPop = inflater.inflate(R.layout.pop_setpic, null);
        ctxpop = new PopupWindow(setTXPop, RelativeLayout.LayoutParams.FILL_PARENT
                , RelativeLayout.LayoutParams.FILL_PARENT);
        ctxpop.setTouchable(true);
        ctxpop.setFocusable(true);
        ctxpop.setOutsideTouchable(true);
        ctxpop.showAsDropDown(vShowpop);
        RelativeLayout rlXJ = (RelativeLayout) setTXPop.findViewById(R.id.rl_xj);
        RelativeLayout rlXC = (RelativeLayout) setTXPop.findViewById(R.id.rl_xc);
        RelativeLayout rlQuXiao = (RelativeLayout) setTXPop.findViewById(R.id.rl_quxiao);

        rlXJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(picUpList.size()<6) {
                    autoObtainCameraPermission();
                }

                ctxpop.dismiss();
            }
        });
        rlXC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = picUpList.size();
                if(num<6) {
                    MAX_SELECT_COUNT = 6 - num;
                    ImageSelector.show(QAActivity.this, REQUEST_CODE_SELECT_IMG, MAX_SELECT_COUNT);
                }
                ctxpop.dismiss();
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
     * Kept in a field so submitAnswer's success branch can dismiss it.
     */
    private PopupWindow replyPopupWindow;
    /**
     * Pictures of the question being answered, rebuilt each time the reply popup opens and read by
     * gvAdapter.
     */
    private List<String> picList;

    //点击我要回答按钮，弹出气泡
    private void showAnswerPop(int mPosition) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View replyPop = inflater.inflate(R.layout.pop_reply, null);
        replyPopupWindow = new PopupWindow(replyPop, RelativeLayout.LayoutParams.FILL_PARENT
                , RelativeLayout.LayoutParams.FILL_PARENT);
        replyPopupWindow.setTouchable(true);
        replyPopupWindow.setFocusable(true);
        replyPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        replyPopupWindow.setOutsideTouchable(true);
        replyPopupWindow.showAsDropDown(vShowpop);
        CircleImageView civReplyTX = (CircleImageView) replyPop.findViewById(R.id.civ_reply_tx);
        TextView tvReplyName = (TextView) replyPop.findViewById(R.id.tv_reply_name);
        TextView tvReplyTime = (TextView) replyPop.findViewById(R.id.tv_reply_time);
        TextView tvReplyText = (TextView) replyPop.findViewById(R.id.tv_reply_text);
        GridView gvReplyPic = (GridView) replyPop.findViewById(R.id.gv_reply_pic);
        GridView gvReplyUpPic = (GridView) replyPop.findViewById(R.id.gv_reply_uppic);
        final EditText etBbcText = (EditText) replyPop.findViewById(R.id.et_bbc_text);
        Button btReplyQX = (Button) replyPop.findViewById(R.id.bt_reply_qx);
        TextView btReplyHF = (TextView) replyPop.findViewById(R.id.bt_reply_hf);

        // Final because the reply button's listener reads it when tapped.
        final String qID = qaLists.get(mPosition).getID();
        String txLogo = qaLists.get(mPosition).getLogo();
        String nickname = qaLists.get(mPosition).getNickname();
        String createtime = qaLists.get(mPosition).getCreatetime();
        String questionText = qaLists.get(mPosition).getMContent();
        String pics = qaLists.get(mPosition).getPics();
        String[] picLogos = pics.split("\\|");

        btReplyQX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replyPopupWindow.dismiss();
            }
        });
        btReplyHF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String replyText = etBbcText.getText().toString().trim();
                // upLoadPic starts as "|" and gains "url|" per finished upload, so "|" alone means
                // nothing was uploaded and an empty pics value is sent. Otherwise the whole string
                // goes out, outer bars included, e.g. "|u1|u2|". The value is read at tap time, so
                // only uploads finished by then are included.
                if ("|".equals(upLoadPic)) {
                    submitAnswer(uid, token, qID, replyText, "");
                } else {
                    submitAnswer(uid, token, qID, replyText, upLoadPic);
                }
            }
        });


        // Element 0 of the split is skipped, so for "|u1|u2" the empty text before the first bar
        // is dropped and picList becomes [u1, u2].
        picList = new ArrayList<>();
        for (int i = 0; i < picLogos.length; i++) {
            if (i != 0) {
                picList.add(picLogos[i]);
            }
        }
        Glide.with(this).load(txLogo).into(civReplyTX);
        tvReplyName.setText(nickname);
        tvReplyTime.setText(createtime);
        tvReplyText.setText(questionText);

        // gvAdapter reads picList, just rebuilt above; gvPicUpAdapter reads picUpList, which
        // persists across popups until a successful answer resets it.
        gvReplyPic.setAdapter(gvAdapter);
        gvReplyUpPic.setAdapter(gvPicUpAdapter);
        gvReplyUpPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap on the placeholder opens the camera/gallery chooser, and a tap on any
                // other cell asks to delete that picture by its grid position.
                String gvPicLogo = picUpList.get(i);
                if (gvPicLogo.equals(drabalePic)) {
                    showChangePicPopupWindow();
                } else {
                    showDelDialog(i);
                }
            }
        });
    }

    /**
     * Draws one cell per picUpList entry, and none while the list is null. The "1" entry shows the
     * bundled upload icon; any other entry is a local path loaded by Glide.
     */
    private BaseAdapter gvPicUpAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return picUpList == null ? 0 : picUpList.size();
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
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A recycled convertView is reused as it is; only its image is replaced below.
            if (convertView == null) {
                convertView = View.inflate(QAActivity.this, R.layout.item_qapic, null);
            }
            ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);

            if ("1".equals(picUpList.get(i))) {
                Glide.with(QAActivity.this).load(R.drawable.uplpic).into(ivPic);
            } else {
                Glide.with(QAActivity.this).load(picUpList.get(i)).into(ivPic);
            }
            return convertView;
        }
    };

    /**
     * Draws one cell per entry of picList, the current question's picture URLs, loading each with
     * Glide.
     */
    private BaseAdapter gvAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return picList == null ? 0 : picList.size();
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
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = View.inflate(QAActivity.this, R.layout.item_qapic, null);
            }
            ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            Glide.with(QAActivity.this).load(picList.get(i)).into(ivPic);
            return convertView;
        }
    };
    /**
     * The placeholder followed by the local paths of attached pictures, in the order they were
     * added; the grid, the delete rebuild and the failure handler all work on it.
     */
    private List<String> picUpList;
    private String drabalePic;
    private BaseDialog baseDialog;

    /**
     * Asks before removing the picture at grid position i. On confirm, all remaining pictures are
     * uploaded again from scratch, which is how the removed picture's URL leaves upLoadPic.
     */
    private void showDelDialog(final int i) {

        baseDialog = new BaseDialog(this, R.layout.dialog_base) {
            @Override
            public void findViewById() {
                TextView tvBody = (TextView) findViewById(R.id.tv_body);
                TextView tvTs = (TextView) findViewById(R.id.tv_ts);
                tvTs.getPaint().setFakeBoldText(true);
                tvBody.setText("是否确认删除该图片");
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
                // i is both the grid position and the picUpList index, as the adapter draws one
                // cell per entry in list order.
                picUpList.remove(i);
                gvPicUpAdapter.notifyDataSetChanged();
                baseDialog.dismiss();
                // Earlier URLs are discarded. Every remaining entry but the placeholder at 0 is
                // uploaded again, one per second, on a background thread.
                final List<String> pictures = new ArrayList<>(picUpList);
                // Raised on the UI thread; any upload still running with an older round will
                // neither append its URL nor take its picture off the grid on failure.
                final int round = ++uploadRound;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The reset takes the activity lock that uploadFile holds, so it
                            // cannot interleave with an upload appending to upLoadPic.
                            synchronized (QAActivity.this) {
                                upLoadPic = "|";
                            }
                            // Starts at 1 to skip the placeholder, and waits a second before each
                            // upload.
                            for (int j = 1; j < pictures.size(); j++) {
                                Thread.sleep(1000);
                                uploadFile(pictures.get(j), round);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * 申请权限
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    /**
     * These request codes tell apart the camera, gallery, crop and selector results arriving in
     * onActivityResult.
     */
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    private static final int REQUEST_CODE_SELECT_IMG = 1;
    /**
     * output_X and output_Y are passed to PhotoUtils.cropImageUri as the crop output size.
     */
    private static final int output_X = 300;
    private static final int output_Y = 400;
    private static final String IMAGE_FILE_NAME = new SimpleDateFormat("yyyyMMdd_hhmmss")
            .format(new Date())
            + "_" + (new Random().nextInt(9000) + 1000) + ".jpg";

    /**
     * Set to the number of free slots just before the image selector opens.
     */
    private static int MAX_SELECT_COUNT = 5;

    /**
     * Requests CAMERA and READ_EXTERNAL_STORAGE if either is missing; the answer comes back in
     * onRequestPermissionsResult, which repeats the launch steps below. With both granted, it
     * points imageUri at fileUri and starts the camera.
     */
    private void autoObtainCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED||
                ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ToastUtils.showShort(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        } else {//有权限直接调用系统相机拍照
            if (UserDataActivity.hasSdcard()) {
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android N on, a file Uri handed to another app raises
                    // FileUriExposedException, so a content Uri from the FileProvider is used
                    // instead.
                    imageUri = FileProvider.getUriForFile(this, "com.nordato.teacher.NorleTiaFileProvider", fileUri);
                }
                PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                ToastUtils.showShort(this, "设备没有SD卡！");
            }
        }
    }

    /**
     * 响应授权
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                //调用系统相机申请拍照权限回调
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (UserDataActivity.hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(this, "com.nordato.teacher.NorleTiaFileProvider", fileUri);
                        }
                        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
                    } else {
                        ToastUtils.showShort(this, "设备没有SD卡！");
                    }
                } else {
                    ToastUtils.showShort(this, "请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                //调用系统相册申请Sdcard权限回调
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Storage granted after the gallery request: the picker opens straight away.
                    PhotoUtils.openPic(QAActivity.this, CODE_GALLERY_REQUEST);
                } else {
                    ToastUtils.showShort(this, "请允许打操作SDCard！！");
                }
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    if (UserDataActivity.hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        // The gallery's content Uri is turned into a file path and, from N on,
                        // back into a FileProvider Uri the cropper may open.
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            newUri = FileProvider.getUriForFile(this, "com.nordato.teacher.NorleTiaFileProvider", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 3,4, output_X, output_Y, CODE_RESULT_REQUEST);
                    } else {
                        ToastUtils.showShort(QAActivity.this, "设备没有SD卡！");
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 0,0, output_X, output_Y, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    // The cropper wrote its result to fileCropUri, so the bitmap is read from
                    // there.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        showImages(bitmap);
                    }
                    break;
                default:
            }
        }
        if (requestCode == REQUEST_CODE_SELECT_IMG) {
            showContent(data);
        }
    }

    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;

    private void autoObtainStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        }
    }

    /**
     * "|" plus "url|" for each finished upload. It is volatile because upload threads write it
     * while the UI thread reads it; a delete rebuild and a successful answer reset it to "|".
     */
    private volatile String upLoadPic = "|";
    /**
     * Raised by each delete. An upload begun before it adds no URL, as the delete uploads the
     * remaining pictures again.
     */
    private volatile int uploadRound;
    /**
     * Adds each chosen path to the grid, then uploads them one per second, in selection order, on
     * one background thread. If a delete happens meanwhile, these uploads no longer append, but
     * the delete's copy of picUpList already holds these paths and uploads them again.
     */
    private void showContent(Intent data) {
        final List<String> paths = ImageSelector.getImagePaths(data);
        if (!paths.isEmpty()) {
            for (int i = 0; i < paths.size(); i++) {
                imagePath = paths.get(i);
                Log.d("br", "图片地址：" + imagePath);
                picUpList.add(imagePath);
                gvPicUpAdapter.notifyDataSetChanged();
            }
            // Captured on the UI thread now, so a delete made after this point makes these uploads
            // stale.
            final int round = uploadRound;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (int i = 0; i < paths.size(); i++) {
                            Thread.sleep(1000);
                            uploadFile(paths.get(i), round);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            Log.d("br", paths.toString());
        }
    }


    /**
     * Camera route: uploadPic saves the bitmap and starts an upload, then the bitmap is saved
     * again under a new timestamp name, and that second path is the one shown in the grid.
     */
    private void showImages(Bitmap bitmap) {
        uploadPic(bitmap);
        imagePath = PicUtils.savePhoto(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));

        picUpList.add(imagePath);
        gvPicUpAdapter.notifyDataSetChanged();
    }

    /**
     * 上传照片
     */
    private Uri cropImageUri;
    private Uri imageUri;
    /**
     * Fixed names under the external storage root, so each camera shot or crop overwrites the one
     * before.
     */
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private String mPic;
    private String picUrl;

    private void uploadPic(Bitmap bitmap) {
        // 上传至服务器
        imagePath = PicUtils.savePhoto(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
        Log.e("imagePath", imagePath + "");
        if (imagePath != null) {
            // 拿着imagePath上传
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }

    String imagePath;
    /**
     * Upload endpoint used by uploadFile; the address is resolved through ServerAddress.
     */
    String actionUrl = ServerAddress.of("https://www.upload-server.example/api/tc//uploadPics.ashx");
    private String newName = "image.jpg";

    /**
     * Prepares a Looper for this thread, uploads whatever path imagePath holds when it runs, posts
     * an empty message to handler, then quits the looper before loop, so loop returns at once and
     * the thread ends.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Looper.prepare();
            uploadFile(imagePath, uploadRound);
            Message msg = new Message();
            handler.sendMessage(msg);
            Looper.myLooper().quit();
            Looper.loop();
        }
    };
    /**
     * Created during construction on the UI thread, so its messages run there; handleMessage does
     * nothing beyond the default.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * A field rather than a local, which is shared by every call; synchronized uploadFile keeps
     * calls from overlapping on it.
     */
    FileInputStream fStream;

    /*
     * 上传文件至Server的方法
     */
    private synchronized void uploadFile(final String path, int round) {
        // Posts the file at path as multipart/form-data, one upload at a time. On success the
        // returned URL is appended to upLoadPic, unless a delete came after the upload began.
        String end = "\r\n";
        // The body is "--*****", a part header naming field uppic with file name newName, a blank
        // line, the file bytes, CRLF, then "--*****--". Every file is sent under the same name,
        // image.jpg.
        String twoHyphens = "--";
        String boundary = "*****";
        HttpURLConnection con = null;
        DataOutputStream ds = null;
        InputStream is = null;
        try {
            URL url = new URL(actionUrl);
            con = (HttpURLConnection) url
                    .openConnection();
            // 允许输入输出流
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            // 使用POST方法
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + boundary);

            ds = new DataOutputStream(con.getOutputStream());
            ds.writeBytes(twoHyphens + boundary + end);
            ds.writeBytes("Content-Disposition: form-data; "
                    + "name=\"uppic\";filename=\"" + newName + "\"" + end);
            ds.writeBytes(end);

            // 取得文件的FileInputStream
            fStream = new FileInputStream(path);
            // 设置每次写入10240bytes
            int bufferSize = 1024 * 10;
            byte[] buffer = new byte[bufferSize];

            int length = -1;
            // 从文件读取数据至缓冲区
            while ((length = fStream.read(buffer)) != -1) {
                // 将资料写入DataOutputStream中
                ds.write(buffer, 0, length);
            }
            ds.writeBytes(end);
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
            /* close streams */
            fStream.close();
            ds.flush();

            // 取得Response内容
            is = con.getInputStream();
            int ch;
            StringBuffer b = new StringBuffer();
            // Each byte is appended as one char, so the reply is read as single-byte characters
            // before Gson parses it.
            while ((ch = is.read()) != -1) {
                b.append((char) ch);
            }
            mPic = b.toString().trim();
            Gson gson = new Gson();
            // Gson returns null for an empty body, so getPic then throws, and that too ends in the
            // catch.
            UploadPicsResponse logoBean = gson.fromJson(mPic, UploadPicsResponse.class);
            picUrl = logoBean.getPic();
            Log.d("BR", picUrl);
            // The round is checked when the URL is appended, so a delete made during the request
            // still keeps the URL out.
            if (round == uploadRound) {
                upLoadPic = upLoadPic + picUrl + "|";
            }
            Log.d("BR", "upLoadPic:" + upLoadPic);
            // 关闭DataOutputStream

            ds.close();
        } catch (Exception e) {
            // On any failure, such as I/O, HTTP or JSON parsing, upLoadPic stays as it was and the
            // picture leaves the grid, so the answer is not sent without it unawares.
            Log.i("败", "错误原因：" + e);
            // Failures of a stale round are not reported, as the delete rebuild decides which
            // pictures stay.
            if (round == uploadRound) {
                showUploadFailed(path);
            }
        } finally {
            IOUtils.closeQuietly(fStream);
            IOUtils.closeQuietly(ds);
            IOUtils.closeQuietly(is);
            if (con != null) {
                con.disconnect();
            }
        }
    }


    /**
     * Takes the picture whose upload failed off the grid and says so. Called on the upload thread.
     */
    private void showUploadFailed(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                picUpList.remove(path);
                gvPicUpAdapter.notifyDataSetChanged();
                Toast.makeText(QAActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows an alert with the given text and one button that only closes it.
     */
    private void showDialog(String mess) {
        new AlertDialog.Builder(this).setTitle("Message")
                .setMessage(mess)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();

    }

    /**
     * Shows one picture full screen; a tap on rl_show_pic closes it, and an empty path leaves the
     * image blank.
     */
    private void showPicPop(String picLogo) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View showPicPop = inflater.inflate(R.layout.pop_show_pic, null);
        final PopupWindow showPicPopupWindow = new PopupWindow(showPicPop, RelativeLayout.LayoutParams.FILL_PARENT
                , RelativeLayout.LayoutParams.FILL_PARENT);
        showPicPopupWindow.setTouchable(true);
        showPicPopupWindow.setFocusable(true);
        showPicPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showPicPopupWindow.setOutsideTouchable(true);
        showPicPopupWindow.showAsDropDown(vShowpop);
        RelativeLayout rlShowPic = (RelativeLayout) showPicPop.findViewById(R.id.rl_show_pic);
        ImageView ivShowPic = (ImageView) showPicPop.findViewById(R.id.iv_show_pic);

        if (!TextUtils.isEmpty(picLogo)) {
            Glide.with(this).load(picLogo).into(ivShowPic);
        }

        rlShowPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPicPopupWindow.dismiss();
            }
        });

    }

    /**
     * With mPage 3, scrolling loads page 2, then page 3; at p = 3 it tells the list no further
     * page follows, passing whether the list is empty.
     */
    SwipeMenuRecyclerView.LoadMoreListener loadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (p < mPage) {
                p++;
                getQLists(uid, token, roomID, p + "");
            } else {
                ycl.loadMoreFinish(qaLists.isEmpty(), false);
            }
        }
    };


    /**
     * Each target starts another screen and finishes this one; rl_more first stores START as "10"
     * for UserDataActivity to read.
     */
    @OnClick({R.id.rl_more, R.id.rl_qa_back, R.id.rl_qa_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_more:

                Utils.putValue(QAActivity.this, "START", "10");
                intent = new Intent(QAActivity.this, UserDataActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_qa_back:
                intent = new Intent(QAActivity.this, ClassRoomActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_qa_add:
                intent = new Intent(QAActivity.this, AddQAActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * 提交回答
     */

    private void submitAnswer(final String uid, String Token, final String qID, String mContent, String pics) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("qID", qID);
        options.put("mContent", mContent);
        options.put("pics", pics);

        Subscriber<SubmitAnswerResponse> subscriber = new Subscriber<SubmitAnswerResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SubmitAnswerResponse submitAnswerResponse) {
                String submitAnswerFlag = submitAnswerResponse.getFlag();
                String submitAnswerDesc = submitAnswerResponse.getDesc();
                if ("0".equals(submitAnswerFlag)) {
                    replyPopupWindow.dismiss();
                    picUpList.clear();
                    picUpList.add(drabalePic);
                    upLoadPic = "|";
                    qaLists.clear();
                    qarvAdapter.notifyDataSetChanged();
                    p = 1;
                    getQLists(uid, token, roomID, "1");
                } else if ("2".equals(submitAnswerFlag)) {
                    Utils.putValue(QAActivity.this, "UID", "");
                    Intent intent = new Intent(QAActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                Toast.makeText(QAActivity.this, submitAnswerDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().submitAnswer(subscriber, options);
    }

    /**
     * Appends one page of questions to qaLists. The parameter p shadows the field, hence
     * QAActivity.this.p below.
     */
    private void getQLists(String uid, String Token, String roomID, String p) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("roomID", roomID);
        options.put("p", p);

        Subscriber<GetQListsResponse> subscriber = new Subscriber<GetQListsResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed load-more page steps p back so the next scroll asks for the same page
                // again; a failure on page 1 leaves p at 1.
                if (QAActivity.this.p > 1) {
                    QAActivity.this.p--;
                    ycl.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onNext(GetQListsResponse getQListsResponse) {
                String getQListsFlag = getQListsResponse.getFlag();
                String getQListsDesc = getQListsResponse.getDesc();

                if ("0".equals(getQListsFlag)) {//0：成功
                    List<GetQListsResponse.ListsBean> list = getQListsResponse.getLists();
                    // parseInt throws NumberFormatException if the count is missing or not a
                    // number.
                    int questionCount = Integer.parseInt(getQListsResponse.getCount());
                    // Pages are 15 questions each. A count of 31 gives (31 + 14) / 15 = 3 pages.
                    mPage = (questionCount + 14) / 15;
                    qaLists.addAll(list);
                    qarvAdapter.notifyDataSetChanged();
                    // Reports the list as non-empty with more possible; onLoadMore checks p
                    // against mPage before fetching.
                    ycl.loadMoreFinish(false, true);
                } else if ("2".equals(getQListsFlag)) {//2：Token已过期
                    Toast.makeText(QAActivity.this, getQListsDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(QAActivity.this, "UID", "");
                    Intent intent = new Intent(QAActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        HttpMethods.getInstance().getQLists(subscriber, options);
    }


    /**
     * Fills the header from the profile response and stores USERID for other screens; rooms,
     * students and logo are applied only when non-empty.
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

                if ("0".equals(getMyInfoFlag)) {//0：成功
                    String userID = getMyInfoResponse.getUserID();
                    tvId.setText("ID:" + userID);
                    Utils.putValue(QAActivity.this, "USERID", userID);

                    String nickName = getMyInfoResponse.getNickName();
                    tvName.setText(nickName);

                    String logo = getMyInfoResponse.getLogo();
                    String rooms = getMyInfoResponse.getRooms();
                    String students = getMyInfoResponse.getStudents();
                    String msgCount = getMyInfoResponse.getMsgCount();

                    if (!TextUtils.isEmpty(rooms)) {
                        tvCrNum.setText(rooms);
                    }
                    if (!TextUtils.isEmpty(students)) {
                        tvStuNum.setText(students);
                    }
                    Log.d("br", String.valueOf(logo));
                    if (!TextUtils.isEmpty(logo)) {
                        Glide.with(QAActivity.this).load(logo).into(ivTx3);
                    }

                    String sumClasses = getMyInfoResponse.getSumClasses();

                    String sumTimes = getMyInfoResponse.getSumTimes();
                    // parseLong throws if sumTimes is missing or not a number.
                    long sunTime = Long.parseLong(sumTimes);
                    // sumTimes is in minutes; 90 minutes shows "01小时30分". Hours do not wrap at 24.
                    String useTime = String.format("%02d小时%02d分", sunTime / 60, sunTime % 60);

                    tvSum.setText("累计上课时长" + useTime);

                }
            }
        };
        HttpMethods.getInstance().getMyInfo(subscriber, options);
    }

}
