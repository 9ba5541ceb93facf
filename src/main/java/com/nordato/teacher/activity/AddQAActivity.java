/*
 * Lets the user type text, attach pictures and send both through submitQuestion, while a profile
 * header is filled by getMyInfo. picList backs the picture grid and starts with the sentinel "1",
 * drawn as an add tile; tapping it opens a camera/album popup, and tapping a picture offers to
 * delete it. Each picture taken with the camera or picked from the album is added to picList and
 * uploaded on a background thread by uploadFile, which appends the returned URL to the
 * "|"-separated upLoadPic. A delete raises uploadRound and uploads the remaining pictures again,
 * so URLs from older uploads are dropped. The submit button sends upLoadPic as the pics field.
 */
package com.nordato.teacher.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.GetMyInfoResponse;
import com.nordato.teacher.response.SubmitQuestionResponse;
import com.nordato.teacher.response.UploadPicsResponse;
import com.nordato.teacher.utils.PhotoUtils;
import com.nordato.teacher.utils.PicUtils;
import com.nordato.teacher.utils.ToastUtils;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.BaseDialog;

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

public class AddQAActivity extends Activity {

    /**
     * These fields are filled by AddQAActivity$$ViewBinder during ButterKnife.bind in onCreate and
     * are null before that call.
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
    CircleImageView ivTx3;
    @Bind(R.id.tv_add_qa)
    TextView tvAddQa;
    @Bind(R.id.iv_back4)
    ImageView ivBack4;
    @Bind(R.id.rl_qa_back)
    RelativeLayout rlQaBack;
    @Bind(R.id.et_bbc_text)
    EditText etBbcText;
    @Bind(R.id.gv_uppic)
    GridView gvUppic;
    @Bind(R.id.bt_qrtj)
    Button btQrtj;
    @Bind(R.id.activity_add_qa)
    RelativeLayout activityAddQa;

    private Intent intent;
    private PopupWindow ctxpop;
    private LayoutInflater inflater;
    private BaseDialog baseDialog;
    private static final int REQUEST_CODE_SELECT_IMG = 1;//相册选取
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final int CODE_RESULT_REQUEST = 162;
    /**
     * The crop is scaled to 300 by 400, which matches the 3:4 aspect asked for album pictures.
     */
    private static final int output_X = 300; //截取头像宽度
    private static final int output_Y = 400; //截取头像高度
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    /**
     * Static and reset on every album tap to 6 minus the grid size, so the starting 5 is what fits
     * beside the add tile.
     */
    private static int MAX_SELECT_COUNT = 5;
    String imagePath;
    private String picUrl;
    private String token;
    private String uid;
    private Uri imageUri;
    private Uri cropImageUri;
    private String mPic;
    private String t;
    private String drabalePic;
    FileInputStream fStream;
    private List<String> picList;
    private String roomID;

    //使用系统当前日期加以调整作为照片的名称
    private static final String IMAGE_FILE_NAME = new SimpleDateFormat("yyyyMMdd_hhmmss").format(new Date()) + "_" + (new Random().nextInt(9000) + 1000) + ".jpg";
    /**
     * Fixed paths on external storage: every camera shot overwrites photo.jpg and every crop
     * overwrites crop_photo.jpg, so only the latest of each is kept.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    /**
     * Starts as "|" and each successful upload appends its URL and another "|", so two uploads
     * give "|a|b|". Submit reads an unchanged "|" as no pictures. It is volatile so the UI thread
     * sees appends made on upload threads.
     */
    private volatile String upLoadPic = "|";
    /**
     * Raised by each delete. An upload begun before it adds no URL, as the delete uploads the
     * remaining pictures again.
     */
    private volatile int uploadRound;
    /**
     * Every upload sends this same filename in its part header, whatever file is read.
     */
    private String newName = "image.jpg";
    String actionUrl = ServerAddress.of("https://www.upload-host.example/api/tc//uploadPics.ashx");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_qa);
        ButterKnife.bind(this);
        // The credentials and room id come from the values kept by Utils; getMyInfo runs at once
        // to fill the header.
        uid = Utils.getValue(AddQAActivity.this, "UID");
        token = Utils.getValue(AddQAActivity.this, "TOKEN");
        t = Utils.getValue(AddQAActivity.this, "t");
        roomID = Utils.getValue(AddQAActivity.this, "roomID");
        getMyInfo(uid, token, t);

        // "1" marks the add tile at index 0, and pictures are appended after it, which is why the
        // delete's re-upload loop starts at 1.
        drabalePic = "1";
        picList = new ArrayList<>();
        picList.add(drabalePic);
        // The adapter reads picList, so picList must exist before this line.
        gvUppic.setAdapter(gvAdapter);
        gvUppic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String gvPicLogo = picList.get(i);
                // The sentinel opens the camera/album popup; any other tile is a picture and
                // offers deletion by its position.
                if (gvPicLogo.equals(drabalePic)) {
                    showChangePicPopupWindow();
                } else {
                    showDelDialog(i);

                }
            }
        });
    }


    /**
     * i is the tapped grid position, read when the confirm button is pressed.
     */
    private void showDelDialog(final int i) {
        baseDialog = new BaseDialog(AddQAActivity.this, R.layout.dialog_base) {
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
                // remove(int) removes by position, so the tapped tile goes and the pictures after
                // it shift down by one.
                picList.remove(i);
                gvAdapter.notifyDataSetChanged();
                baseDialog.dismiss();
                // The URL list is rebuilt from scratch. Every remaining picture (the sentinel at 0
                // aside) is uploaded again, in order, on one worker thread, with a 1000 ms pause
                // before each. An interrupt stops the loop and leaves upLoadPic holding only the
                // URLs collected so far.
                final List<String> pictures = new ArrayList<>(picList);
                // Raised on the UI thread before the worker starts, so an upload already waiting
                // on the lock with the old round neither appends its URL nor removes its picture
                // on failure.
                final int round = ++uploadRound;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // uploadFile is synchronized on the activity as well, so this reset
                            // waits for any running upload and cannot interleave with its append.
                            synchronized (AddQAActivity.this) {
                                upLoadPic = "|";
                            }
                            // pictures is a copy taken at confirm time, so pictures added to
                            // picList afterwards are not uploaded here; they get their own upload
                            // thread.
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

    @OnClick({R.id.rl_more, R.id.iv_tx3, R.id.rl_qa_back, R.id.bt_qrtj})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_more:
                Utils.putValue(AddQAActivity.this, "START", "12");
                intent = new Intent(AddQAActivity.this, UserDataActivity.class);
                startActivity(intent);
                AddQAActivity.this.finish();
                break;
            case R.id.rl_qa_back:
                intent = new Intent(AddQAActivity.this, QAActivity.class);
                startActivity(intent);
                AddQAActivity.this.finish();
                break;
            case R.id.bt_qrtj:
                String mQuestion = etBbcText.getText().toString().trim();
                // Submit sends whatever upLoadPic holds at the tap, and uploads still running add
                // nothing to this request. An unchanged "|" sends an empty string; otherwise the
                // string goes with its leading and trailing "|".
                if ("|".equals(upLoadPic)) {
                    submitQuestion(uid, token, roomID, mQuestion, "");
                } else {
                    submitQuestion(uid, token, roomID, mQuestion, upLoadPic);
                }
                break;
            default:
                break;
        }
    }

    private void showChangePicPopupWindow() {
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View setTXPop = inflater.inflate(R.layout.pop_setpic, null);
        ctxpop = new PopupWindow(setTXPop, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ctxpop.setTouchable(true);
        ctxpop.setFocusable(true);
        ctxpop.setOutsideTouchable(true);
        // The popup fills the screen and is anchored below vShowpop.
        ctxpop.showAsDropDown(vShowpop);

        RelativeLayout rlXJ = (RelativeLayout) setTXPop.findViewById(R.id.rl_xj);
        RelativeLayout rlXC = (RelativeLayout) setTXPop.findViewById(R.id.rl_xc);
        RelativeLayout rlQuXiao = (RelativeLayout) setTXPop.findViewById(R.id.rl_quxiao);
        rlXJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size counts the add tile, so fewer than 6 means fewer than five pictures.
                if (picList.size() < 6) {

                    autoObtainCameraPermission();
                }
                ctxpop.dismiss();
            }
        });
        rlXC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = picList.size();
                if (num < 6) {
                    // For example, the tile plus three pictures gives a size of 4, so the selector
                    // allows 2 more, which makes five.
                    MAX_SELECT_COUNT = 6 - num;
                    ImageSelector.show(AddQAActivity.this, REQUEST_CODE_SELECT_IMG, MAX_SELECT_COUNT);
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
     * Both camera and storage-read permission are needed; if either is missing, both are
     * requested, and the camera is then opened from onRequestPermissionsResult.
     */
    private void autoObtainCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (UserDataActivity.hasSdcard()) {
                imageUri = Uri.fromFile(fileUri); //通过文件获取到uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 如果在Android7.0以上,使用FileProvider获取Uri
                    imageUri = FileProvider.getUriForFile(AddQAActivity.this, "com.nordato.teacher.NorleTiaFileProvider", fileUri);
                }
                PhotoUtils.takePicture(AddQAActivity.this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                ToastUtils.showShort(this, "设备没有SD卡！");
            }
        } else {
            // The rationale toast shows only after an earlier denial; the request is made either
            // way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ToastUtils.showShort(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first result, the camera permission, decides whether the camera opens;
                // this branch repeats the granted branch of autoObtainCameraPermission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (UserDataActivity.hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // 如果在Android7.0以上,使用FileProvider获取Uri
                            imageUri = FileProvider.getUriForFile(AddQAActivity.this, "com.nordato.teacher.NorleTiaFileProvider", fileUri);
                        }
                        PhotoUtils.takePicture(AddQAActivity.this, imageUri, CODE_CAMERA_REQUEST);
                    } else {
                        ToastUtils.showShort(this, "设备没有SD卡！");
                    }
                } else {
                    ToastUtils.showShort(this, "请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtils.openPic(AddQAActivity.this, CODE_GALLERY_REQUEST);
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
        // Results chain through three steps: the camera or album result starts a crop, and the
        // crop's CODE_RESULT_REQUEST result reads the bitmap back from fileCropUri, where both
        // crop calls write.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:                  //打开相册并选择了照片
                    if (UserDataActivity.hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        // The picked content Uri is turned into a file path and, from 7.0, wrapped
                        // again in a FileProvider Uri before the crop activity gets it.
                        Uri newUri = Uri.parse(PhotoUtils.getPath(AddQAActivity.this, data.getData()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            newUri = FileProvider.getUriForFile(AddQAActivity.this,"com.nordato.teacher.NorleTiaFileProvider", new File(newUri.getPath()));
                        }
                        // Asks for a 3:4 crop at 300 by 400; the camera crop below passes 0 and 0
                        // for the aspect instead.
                        PhotoUtils.cropImageUri(AddQAActivity.this, newUri, cropImageUri, 3, 4, output_X, output_Y, CODE_RESULT_REQUEST);
                    } else {
                        ToastUtils.showShort(this, "设备没有SD卡！");
                    }
                    break;
                case CODE_CAMERA_REQUEST:                   //打开相机并选择了照片
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(AddQAActivity.this, imageUri, cropImageUri, 0, 0, output_X, output_Y, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, AddQAActivity.this);
                    if (bitmap != null) {
                        showImages(bitmap);
                    }
                    break;
                default:
            }
        }

        // This check is outside the RESULT_OK test, so showContent runs for any result code from
        // the selector.
        if (requestCode == REQUEST_CODE_SELECT_IMG) {
            showContent(data);
        }
    }

    private void autoObtainStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            PhotoUtils.openPic(AddQAActivity.this, CODE_GALLERY_REQUEST);
        }
    }

    private void showContent(Intent data) {
        final List<String> paths = ImageSelector.getImagePaths(data);
        if (!paths.isEmpty()) {
            for (String path : paths) {
                // showPic reads imagePath inside its Runnable, but runOnUiThread runs that
                // Runnable at once when called on the UI thread, as it is here from
                // onActivityResult, so each path is added before the next assignment.
                imagePath = path;
                showPic();
            }
            // The round is read before the thread starts, so a delete made during these uploads
            // voids their URLs; the delete's own re-upload covers them because they are already in
            // picList.
            final int round = uploadRound;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Uploads go in selection order, each taking the activity lock in turn.
                    for (int i = 0; i < paths.size(); i++) {
                        uploadFile(paths.get(i), round);

                    }

                }
            }).start();
            Log.d("br", paths.toString());
        }
    }

    /**
     * The bitmap is saved twice: uploadPic saves one copy and starts its upload, then a second
     * copy, named by the current time in milliseconds, becomes the grid entry.
     */
    private void showImages(Bitmap bitmap) {
        uploadPic(bitmap);
        imagePath = PicUtils.savePhoto(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(),
                String.valueOf(System.currentTimeMillis()));
        showPic();
    }

    private void uploadPic(Bitmap bitmap) {
        imagePath = PicUtils.savePhoto(bitmap, Environment.  getExternalStorageDirectory().getAbsolutePath(),
                String.valueOf(System.currentTimeMillis()));
        Log.e("imagePath", imagePath + "");
        if (imagePath != null) {
            // 在后台线程上传至服务器
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Looper.prepare();
            // imagePath and uploadRound are read when the thread runs, not when uploadPic started
            // it.
            uploadFile(imagePath, uploadRound);
            Message msg = new Message();
            handler.sendMessage(msg);
            Looper.myLooper().quit();
            Looper.loop();
        }
    };

    /**
     * Receives the empty message sent after each camera upload and only passes it to the base
     * class.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Sends the file at path as one multipart/form-data part named "uppic". On success it appends
     * the returned URL and a "|" to upLoadPic, unless a delete came after the upload began. On
     * failure the picture leaves the grid, so the question is not sent without it unawares.
     * Uploads run one at a time.
     */
    private synchronized void uploadFile(final String path, int round) {
        // The body is "--*****" and CRLF, the part header, a blank line, the file bytes, CRLF, and
        // then "--*****--" with CRLF to close it.
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";
        HttpURLConnection con = null;
        DataOutputStream ds = null;
        InputStream is = null;

        try {
            URL url = new URL(actionUrl);
            con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "multipart/form-data;"
                    + "boundary=" + boundary);
            ds = new DataOutputStream(con.getOutputStream());
            ds.writeBytes(twoHyphens + boundary + end);
            ds.writeBytes("Content-Disposition: form-data; "
                    + "name=\"uppic\";filename=\"" + newName + "\"" + end);
            ds.writeBytes(end);
            /* 取得文件的FileInputStream */
            fStream = new FileInputStream(path);
            /* 设置每次写入10240bytes */
            int bufferSize = 10240;
            // The file is copied 10240 bytes at a time; the last read may fill less, which is why
            // only length bytes are written.
            byte[] buffer = new byte[bufferSize];
            int length;
            /* 从文件读取数据到缓冲区 */
            while ((length = fStream.read(buffer)) != -1) {
                /* 将资料写入DataOutputStream中 */
                ds.write(buffer, 0, length);
            }
            ds.writeBytes(end);
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
            /* close streams */
            fStream.close();
            // getInputStream sends the request and waits for the reply; an HTTP error status of
            // 400 or above makes it throw, which leads to the catch.
            ds.flush();
            /* 取得Response内容 */
            is = con.getInputStream();
            int ch;
            StringBuffer b = new StringBuffer();
            // Each byte becomes one char, so the body is read as single-byte text before Gson
            // parses it.
            while ((ch = is.read()) != -1) {
                b.append((char) ch);
            }
            mPic = b.toString().trim();
            /* 解析Response得到图片地址 */
            Gson gson = new Gson();
            // Gson maps the JSON to UploadPicsResponse, and getPic gives the URL appended below.
            UploadPicsResponse logoBean = gson.fromJson(mPic, UploadPicsResponse.class);
            picUrl = logoBean.getPic();

            Log.d("BR", picUrl);
            if (round == uploadRound) {
                upLoadPic = upLoadPic + picUrl + "|";
            }
            Log.d("BR", "upLoadPic:" + upLoadPic);
            /* 关闭DataOutputStream */
            ds.close();
        } catch (Exception e) {
            // Any exception ends here: a missing file, a network error, an error status or JSON
            // that cannot be parsed.
            Log.i("失败", "错误原因：" + e);
            if (round == uploadRound) {
                showUploadFailed(path);
            }

        } finally {
            // fStream is a field rather than a local, and the method's lock keeps two uploads from
            // sharing it; closeQuietly ignores null streams and close errors.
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
                // remove(Object) drops the first entry equal to path; the grid is unchanged if the
                // path is not in it.
                picList.remove(path);
                gvAdapter.notifyDataSetChanged();
                Toast.makeText(AddQAActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showDialog(String mess) {
        new AlertDialog.Builder(AddQAActivity.this).setTitle("Message")
                .setMessage(mess)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    //适配器
    private BaseAdapter gvAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // picList stays null until onCreate creates it, so the count is 0 before then.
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A row handed back by the grid is reused, and only its image is set again.
            if (view == null) {
                view = View.inflate(AddQAActivity.this, R.layout.item_qapic, null);
            }
            ImageView ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            // The sentinel "1" shows the add drawable; every other entry is passed to Glide as a
            // file path.
            if ("1".equals(picList.get(i))) {
                Glide.with(AddQAActivity.this)
                        .load(R.drawable.uplpic)
                        .into(ivPic);
            } else {
                Glide.with(AddQAActivity.this)
                        .load(picList.get(i))
                        .into(ivPic);
            }

            return view;
        }
    };

    /**
     * Appends the current imagePath to the grid on the UI thread, so callers set imagePath first.
     */
    private void showPic() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                picList.add(imagePath);
                gvAdapter.notifyDataSetChanged();
            }
        });
    }


    private void submitQuestion(String uid, String Token, String roomID, String mContent, String pics) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("roomID", roomID);
        options.put("mContent", mContent);
        options.put("pics", pics);
        Subscriber<SubmitQuestionResponse> subscriber = new Subscriber<SubmitQuestionResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SubmitQuestionResponse submitQuestionResponse) {
                String submitQuestionFlag = submitQuestionResponse.getFlag();
                String submitQuestionDesc = submitQuestionResponse.getDesc();
                // Flag "0" returns to QAActivity, and "2" clears the stored UID and opens
                // MainActivity. The server's desc is shown as a toast for any flag, and onError is
                // empty, so a failed request shows nothing.
                if ("0".equals(submitQuestionFlag)) {
                    Intent intent = new Intent(AddQAActivity.this, QAActivity.class);
                    startActivity(intent);
                    AddQAActivity.this.finish();
                } else if ("2".equals(submitQuestionFlag)) {
                    Utils.putValue(AddQAActivity.this, "UID", "");
                    Intent intent = new Intent(AddQAActivity.this, MainActivity.class);
                    startActivity(intent);
                    AddQAActivity.this.finish();
                }
                Toast.makeText(AddQAActivity.this, submitQuestionDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().submitQuestion(subscriber, options);
    }


    private void getMyInfo(String uid, String Token, String t) {
        Map<String, String> options = new HashMap<>();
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
                // Only flag "0" fills the header, and the user ID is also stored under USERID.
                if ("0".equals(getMyInfoFlag)) {
                    String userID = getMyInfoResponse.getUserID();
                    tvId.setText("ID:" + userID);
                    Utils.putValue(AddQAActivity.this, "USERID", userID);
                    String nickName = getMyInfoResponse.getNickName();
                    tvName.setText(nickName);

                    String logo = getMyInfoResponse.getLogo();
                    String rooms = getMyInfoResponse.getRooms();
                    String students = getMyInfoResponse.getStudents();
                    String msgCount = getMyInfoResponse.getMsgCount();
                    // Empty counts leave the layout's own text in place.
                    if (!TextUtils.isEmpty(rooms)) {
                        tvCrNum.setText(rooms);
                    }
                    if (!TextUtils.isEmpty(students)) {
                        tvStuNum.setText(students);
                    }

                    Log.d("br", String.valueOf(logo));
                    if (!TextUtils.isEmpty(logo)) {
                        Glide.with(AddQAActivity.this)
                                .load(logo)
                                .into(ivTx3);
                    }
                    String sumClasses = getMyInfoResponse.getSumClasses();
                    String sumTimes = getMyInfoResponse.getSumTimes();
                    // sumTimes is in minutes. For example, "90" is shown as "01小时30分", and hours
                    // do not wrap at 24. Long.parseLong throws on a null or non-numeric value.
                    long sunTimes = Long.parseLong(sumTimes);
                    String useTime = String.format("%02d小时%02d分", sunTimes / 60, sunTimes % 60);
                    tvSum.setText("累计上课时长" + useTime);
                }
            }
        };
        HttpMethods.getInstance().getMyInfo(subscriber, options);
    }
}
