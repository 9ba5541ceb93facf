/*
 * Fills the profile from getMyInfo when the view is created and sends two kinds of change back. A
 * nickname edit goes to editedInfo, which on success pushes the name into the hub and returns to
 * Mine. An avatar change is a chain: the gallery pick starts on the activity and comes back
 * through onActivityResult. uploadPic then posts the image bytes on a background thread and parses
 * the picture URL from the reply, and back on the UI thread picsSaved stores that URL and updates
 * the avatar here and in the hub. Every server call that answers flag "2" ends in toMain.
 */
package com.nordato.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nordato.teacher.BaseFragment;
import com.nordato.teacher.R;
import com.nordato.teacher.activity.MainActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.network.ServerAddress;
import com.nordato.teacher.response.EditedInfoResponse;
import com.nordato.teacher.response.GetMyInfoResponse;
import com.nordato.teacher.response.PicsSavedResponse;
import com.nordato.teacher.response.UploadPicsResponse;
import com.nordato.teacher.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * The teacher's profile (个人资料): the nickname, saved with EditedInfo, and the avatar, picked from
 * the gallery, sent to uploadPics.ashx and saved with PicsSaved. The pick's result reaches this
 * fragment through TeaClassroomActivity.onActivityResult.
 */
public class UserInfoFragment extends BaseFragment {

    /**
     * Request code shared by the pick and onActivityResult, which ignores any other code.
     */
    private static final int CODE_PICK_TX = 170;
    private static final String UPLOAD_URL = ServerAddress.of("https://www.upload-server.example/api/tc/uploadPics.ashx");

    private CircleImageView ivUserTx;
    private TextView tvUserId;
    private EditText etNickname;
    /**
     * Read once from storage in onCreateView. t is only passed on to getMyInfo.
     */
    private String uid, token, t;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user_info, container, false);
        ivUserTx = (CircleImageView) view.findViewById(R.id.iv_user_tx);
        tvUserId = (TextView) view.findViewById(R.id.tv_user_id);
        etNickname = (EditText) view.findViewById(R.id.et_nickname);
        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        t = Utils.getValue(getActivity(), "t");
        view.findViewById(R.id.rl_user_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TeaClassroomActivity) getActivity()).setMineFragment();
            }
        });
        view.findViewById(R.id.rl_user_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Started on the activity, not the fragment, so the result reaches this fragment
                // only when the hub forwards it.
                getActivity().startActivityForResult(intent, CODE_PICK_TX);
            }
        });
        view.findViewById(R.id.bt_save_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = etNickname.getText().toString().trim();
                // The trimmed name is checked, so a name made only of spaces is refused without a
                // request.
                if (TextUtils.isEmpty(nickName)) {
                    Toast.makeText(getActivity(), "昵称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    editedInfo(uid, token, nickName);
                }
            }
        });
        // The profile request starts as soon as the views exist, and it shows no loading view.
        getMyInfo(uid, token, t);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs both RESULT_OK and a content Uri, so a cancelled pick changes nothing.
        if (requestCode == CODE_PICK_TX && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // This loading view is hidden by uploadPic's UI-thread step, whichever way the upload
            // ends.
            showLoading("正在上传图片");
            uploadPic(getActivity(), data.getData());
        }
    }

    /** Sends the picture as the multipart part "uppic", then saves the URL the server answers. */
    private void uploadPic(final Activity activity, final Uri uri) {
        // The file read and the network request run off the main thread, because Android does not
        // allow network access on it. Results come back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String pic = null;
                try {
                    // The whole image is read into memory first so it can be written as the body
                    // of one part.
                    InputStream in = activity.getContentResolver().openInputStream(uri);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[10240];
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, length);
                    }
                    in.close();
                    // The boundary must match the one named in the Content-Type header.
                    String boundary = "*****";
                    HttpURLConnection con = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    con.setUseCaches(false);
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Charset", "UTF-8");
                    con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                    DataOutputStream ds = new DataOutputStream(con.getOutputStream());
                    // Body layout: the opening boundary line, the part header followed by a blank
                    // line, the raw image bytes, and then the closing boundary with two trailing
                    // dashes.
                    ds.writeBytes("--" + boundary + "\r\n");
                    ds.writeBytes("Content-Disposition: form-data; name=\"uppic\";filename=\"image.jpg\"\r\n\r\n");
                    ds.write(bytes.toByteArray());
                    ds.writeBytes("\r\n--" + boundary + "--\r\n");
                    ds.flush();
                    // getInputStream sends the request and waits for the reply, which is collected
                    // whole before parsing.
                    InputStream is = con.getInputStream();
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    while ((length = is.read(buffer)) != -1) {
                        reply.write(buffer, 0, length);
                    }
                    is.close();
                    ds.close();
                    con.disconnect();
                    // Any failure in reading, sending or parsing is caught below and leaves pic
                    // null.
                    pic = new Gson().fromJson(reply.toString("UTF-8"), UploadPicsResponse.class).getPic();
                } catch (Exception e) {
                    // Only logged; the user sees the failure toast from the UI-thread step.
                    Log.i("失败", "错误原因：" + e);
                }
                final String picUrl = pic;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // An empty or null URL counts as failure. A URL is saved only if the
                        // fragment is still attached, because picsSaved needs its activity.
                        if (TextUtils.isEmpty(picUrl)) {
                            Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
                        } else if (isAdded()) {
                            picsSaved(uid, token, picUrl);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Unlike the other calls, this one shows no loading view of its own.
     */
    private void picsSaved(String uid, String Token, final String pic) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("pic", pic);
        HttpMethods.getInstance().picsSaved(new Subscriber<PicsSavedResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Utils.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(PicsSavedResponse response) {
                // On flag "0", the URL just saved is loaded into the avatar here and handed to the
                // hub through setUserPic.
                if ("0".equals(response.getFlag())) {
                    Glide.with(getActivity()).load(pic).into(ivUserTx);
                    ((TeaClassroomActivity) getActivity()).setUserPic(pic);
                } else if ("2".equals(response.getFlag())) {
                    toMain();
                }
                // The server's description is shown for every flag, including after toMain.
                Toast.makeText(getActivity(), response.getDesc(), Toast.LENGTH_SHORT).show();
            }
        }, options);
    }

    private void editedInfo(String uid, String Token, final String nickName) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("NickName", nickName);
        HttpMethods.getInstance().editedInfo(new Subscriber<EditedInfoResponse>() {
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
            public void onNext(EditedInfoResponse response) {
                Toast.makeText(getActivity(), response.getDesc(), Toast.LENGTH_SHORT).show();
                // On success the hub's name is updated and the hub returns to Mine. The
                // description toast comes first, for every flag.
                if ("0".equals(response.getFlag())) {
                    TeaClassroomActivity activity = (TeaClassroomActivity) getActivity();
                    activity.setUserName(nickName);
                    activity.setMineFragment();
                } else if ("2".equals(response.getFlag())) {
                    toMain();
                }
            }
        }, options);
    }

    private void getMyInfo(String uid, String Token, String t) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("t", t);
        HttpMethods.getInstance().getMyInfo(new Subscriber<GetMyInfoResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Utils.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(GetMyInfoResponse response) {
                if ("0".equals(response.getFlag())) {
                    tvUserId.setText("ID:" + response.getUserID());
                    etNickname.setText(response.getNickName());
                    // An empty logo keeps whatever image the layout gives the avatar.
                    if (!TextUtils.isEmpty(response.getLogo())) {
                        Glide.with(getActivity()).load(response.getLogo()).into(ivUserTx);
                    }
                } else if ("2".equals(response.getFlag())) {
                    // Only flag "2" is handled besides success; other flags leave the fields as
                    // they were laid out.
                    Toast.makeText(getActivity(), response.getDesc(), Toast.LENGTH_SHORT).show();
                    toMain();
                }
            }
        }, options);
    }

    /**
     * Shared exit for flag "2": it clears only the stored UID, then replaces the hub with
     * MainActivity.
     */
    private void toMain() {
        Utils.putValue(getActivity(), "UID", "");
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }
}
