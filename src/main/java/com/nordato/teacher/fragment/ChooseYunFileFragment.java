/*
 * Lets the user pick a destination folder on the server and copy or move previously chosen items
 * into it. onCreateView reads the credentials and the pending operation from the hosting
 * TeaClassroomActivity, then loads folder "0" through getFolders, whose results refill yunFileList
 * for the list adapter. Tapping a row records it as the destination and, for rows whose T is "0",
 * loads that folder, which also advances myFoldID. The new-folder popup creates a folder inside
 * myFoldID and reloads it, and the copy/move button sends chooseFileID to opFile, which on success
 * hands control back to the activity's setYunFragment.
 */
package com.nordato.teacher.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.nordato.teacher.BaseFragment;
import com.nordato.teacher.R;
import com.nordato.teacher.activity.MainActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.CreateFolderResponse;
import com.nordato.teacher.response.GetFoldersResponse;
import com.nordato.teacher.response.OpFileResponse;
import com.nordato.teacher.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ChooseYunFileFragment extends BaseFragment {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_qx)
    TextView tvQx;
    @Bind(R.id.tv_choose_file_name)
    TextView tvChooseFileName;
    @Bind(R.id.yun_choose_file)
    ListView yunChooseFile;
    @Bind(R.id.bt_add_file)
    Button btAddFile;
    @Bind(R.id.bt_cp_file)
    Button btCpFile;

    private String token;
    private String uid;
    private ArrayList<GetFoldersResponse.ListsBean> yunFileList;
    /**
     * Id of the row last tapped, kept as a string; opFile sends it as the destination, and
     * onViewClicked compares it with oldFileID first.
     */
    private String chooseFileID;
    /**
     * Name of the row last tapped; getFolders shows it in the title once that folder's contents
     * load.
     */
    private String chooseFileName;
    private PopupWindow fnPop;
    /**
     * Folder whose contents are on screen; it changes only when getFolders succeeds, and new
     * folders are created inside it.
     */
    private String myFoldID;
    /**
     * Read from the activity: "0" labels the button copy and "1" labels it move, and the value is
     * sent unchanged as opFile's t parameter.
     */
    private String chooseOrCp;
    /**
     * Item ids from the activity, sent unchanged as opFile's objIDs parameter.
     */
    private String chooseYunFiles;

    /*当前Fragment传入的文件夹id*/
    private String oldFileID;

    /**
     * Both start at "0", the folder id that onCreateView first loads.
     */
    public ChooseYunFileFragment() {
        chooseFileID = "0";
        myFoldID = "0";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_choose_yun_file, container, false);
        ButterKnife.bind(this, view);

        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        Utils.getValue(getActivity(), "FragmentTag");

        // The list must exist before the adapter reads it; getFolders clears and refills this same
        // instance, so the adapter keeps a valid reference.
        yunFileList = new ArrayList<>();
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        oldFileID = ((TeaClassroomActivity)getActivity()).getYunFileID();
        chooseYunFiles = ((TeaClassroomActivity)getActivity()).getChooseYunFiles();
        chooseOrCp = ((TeaClassroomActivity)getActivity()).getChooseOrCp();
        // Any other value leaves the button with its layout text.
        if ("0".equals(chooseOrCp)){
            btCpFile.setText("复制");
        }else if ("1".equals(chooseOrCp)){
            btCpFile.setText("移动");
        }
        //获取当前文件夹中的所有文件夹
        getFolders(uid, token, myFoldID, "0", "");

        yunChooseFile.setAdapter(baseAdapter);

        onListener();

        return view;
    }

    private void onListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Resetting the folder means a recreated view starts again at folder "0", not where the
        // user last navigated.
        myFoldID = "0";
    }

    @OnClick({R.id.tv_qx, R.id.bt_add_file, R.id.bt_cp_file})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_qx:
                ((TeaClassroomActivity) getActivity()).setYunFragment();
                break;
            case R.id.bt_add_file:
                showFileNamePop();
                break;
            case R.id.bt_cp_file:
                // Example: with no row tapped, chooseFileID is still "0", so if oldFileID is also
                // "0" only the toast appears and no request is sent.
                if (chooseFileID.equals(oldFileID)){
                    Toast.makeText(getActivity(), "目标文件夹不能是当前文件夹", Toast.LENGTH_SHORT).show();
                }else {
                    opFile(uid,token,chooseFileID,chooseOrCp,chooseYunFiles);
                }
                break;
        }
    }

    /**
     * 新建文件框
     */
    private void showFileNamePop() {
        View fileNamePop = getActivity().getLayoutInflater().inflate(R.layout.pop_add_file, null);
        // A full-screen focusable popup; the background drawable is set so that outside touches
        // can dismiss it.
        fnPop = new PopupWindow(fileNamePop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        fnPop.setTouchable(true);
        fnPop.setFocusable(true);
        fnPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fnPop.setOutsideTouchable(true);

        // The popup is anchored to the activity's root layout, which must be a RelativeLayout with
        // this id.
        RelativeLayout activityRoot = (RelativeLayout) getActivity().findViewById(R.id.activity_tea_class_room);
        fnPop.showAtLocation(activityRoot, Gravity.CENTER, 0, 0);

        EditText etFileName = (EditText) fileNamePop.findViewById(R.id.et_file_name);
        RelativeLayout rlQX = (RelativeLayout) fileNamePop.findViewById(R.id.rl_qx);
        RelativeLayout rlBC = (RelativeLayout) fileNamePop.findViewById(R.id.rl_bc);

        rlQX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fnPop.dismiss();
            }
        });

        rlBC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fileName = etFileName.getText().toString().trim();
                // An empty or whitespace-only name does nothing and the popup stays open.
                if (!TextUtils.isEmpty(fileName)) {

                    // The folder is created inside the one currently displayed, not inside the row
                    // last tapped.
                    createFolder(uid, token, myFoldID, fileName);
                }
            }
        });
    }

    /**
     * 新建文件夹
     *
     * @param uid
     * @param Token
     * @param foldID
     * @param foldName
     */
    private void createFolder(String uid, String Token, String foldID, String foldName) {
        // Sends the credentials, the parent folder id and the new name; the subscriber shows
        // loading on start and hides it on completion or error.
        Map<String, String> options = new HashMap<String, String>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("foldID", foldID);
        options.put("foldName", foldName);

        Subscriber<CreateFolderResponse> subscriber = new Subscriber<CreateFolderResponse>() {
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
                Utils.onErrorToast(getActivity(),e);
            }

            @Override
            public void onNext(CreateFolderResponse createFolderResponse) {
                String createFolderFlag = createFolderResponse.getFlag();
                String createFolderDesc = createFolderResponse.getDesc();
                // On "0" the popup closes and the same parent is reloaded so the new folder
                // appears; on "2" the stored UID is cleared and MainActivity replaces this
                // activity. The desc toast follows in every case.
                if ("0".equals(createFolderFlag)) {
                    fnPop.dismiss();
                    getFolders(uid, token, foldID, "0", "");
                }  else if ("2".equals(createFolderFlag)) {
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                Toast.makeText(getActivity(), createFolderDesc, Toast.LENGTH_SHORT).show();
            }
        };

        HttpMethods.getInstance().createFolder(subscriber, options);
    }

    /**
     * 移动、拷贝文件
     */
    private void opFile(String uid, String Token, String foldID, String t, String objIDs) {

        // t carries chooseOrCp and objIDs carries chooseYunFiles, so one request handles both copy
        // and move.
        Map<String, String> options = new HashMap<String, String>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("foldID", foldID);
        options.put("t", t);
        options.put("objIDs", objIDs);

        Subscriber<OpFileResponse> subscriber = new Subscriber<OpFileResponse>() {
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
                Utils.onErrorToast(getActivity(),e);
            }

            @Override
            public void onNext(OpFileResponse opFileResponse) {
                String opFileFlag = opFileResponse.getFlag();
                String opFileDesc = opFileResponse.getDesc();

                // On "0" the activity swaps back to its other fragment; on "2" it clears UID and
                // returns to MainActivity, and the desc toast is shown for every flag.
                if ("0".equals(opFileFlag)) {
                    ((TeaClassroomActivity) getActivity()).setYunFragment();
                }  else if ("2".equals(opFileFlag)) {
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

                Toast.makeText(getActivity(),opFileDesc,Toast.LENGTH_SHORT).show();
            }
        };

        HttpMethods.getInstance().opFile(subscriber,options);
    }


    /**
     * Rows are read straight from yunFileList by position; getCount reports 0 while the list is
     * null.
     */
    private BaseAdapter baseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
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
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Recycled rows are reused, so every field and the click listener below are set again
            // on each call to show the current item.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_yun_file, null);
            }

            LinearLayout llAllItem = (LinearLayout) convertView.findViewById(R.id.ll_all_item);
            ImageView ivYunFile = (ImageView) convertView.findViewById(R.id.iv_yun_file);
            TextView tvFileName = (TextView) convertView.findViewById(R.id.tv_file_name);
            TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            ImageView ivOnckFile = (ImageView) convertView.findViewById(R.id.iv_onck_file);
            ImageView ivCkFile = (ImageView) convertView.findViewById(R.id.iv_ck_file);

            String logo = yunFileList.get(position).getIcon();
            // With no icon URL, clearing cancels any Glide load still pending on a recycled view,
            // so it cannot replace the default icon.
            if (!TextUtils.isEmpty(logo)) {
                Glide.with(getActivity()).load(logo).into(ivYunFile);
            } else {
                Glide.with(getActivity()).clear(ivYunFile);
                ivYunFile.setImageResource(R.drawable.yun_file_icon);
            }

            final int fileID = yunFileList.get(position).getID();
            yunFileList.get(position).getT();
            final String fileName = yunFileList.get(position).getFName();
            final String fileCreateTime = yunFileList.get(position).getCreateTime();
            yunFileList.get(position).getSltFlag();

            tvFileName.setText(fileName);
            tvTime.setText(fileCreateTime);
            // A new listener is attached each time, capturing this row's position and fileID.
            llAllItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String yunFileT = yunFileList.get(position).getT();
                    chooseFileID = String.valueOf(yunFileList.get(position).getID());
                    chooseFileName = yunFileList.get(position).getFName();
                    // Every tapped row becomes the destination, but only a row whose T is "0" is
                    // opened; other rows just update the selection.
                    if ("0".equals(yunFileT)) {
                        getFolders(uid, token, fileID + "", "0", "");
                    }
                }
            });

            return convertView;
        }
    };
    /**
     * tea 浏览云文件
     *  @param uid
     * @param Token
     * @param foldID
     * @param t
     * @param key
     */
    private void getFolders(String uid, String Token, final String foldID, String t, String key) {
        // Sends the credentials, the folder to list, t and the search key; loading is shown on
        // start and hidden on error, completion and in onNext.
        Map<String, String> options = new HashMap<String, String>();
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
                Utils.onErrorToast(getActivity(),e);
            }

            @Override
            public void onNext(GetFoldersResponse getFoldersResponse) {
                hideLoading();
                String getFoldersFlag = getFoldersResponse.getFlag();
                String getFoldersDesc = getFoldersResponse.getDesc();

                if ("0".equals(getFoldersFlag)) {
                    // Updated only on success, so a failed load keeps the previous folder as the
                    // target for new folders.
                    myFoldID = foldID;
                    List<GetFoldersResponse.ListsBean> getFoldersList = getFoldersResponse.getLists();
                    // Folder "0" leaves the title and label unchanged; any other folder shows the
                    // name recorded when its row was tapped.
                    if (!"0".equals(foldID)) {
                        tvTitle.setText(chooseFileName);
                        tvChooseFileName.setText("选择目标文件夹（已选："+chooseFileName+"）");
                    }
                    yunFileList.clear();
                    //去掉yunFile中的文件
                    for (int i=getFoldersList.size()-1;i>=0;i--){
                        if ("1".equals(getFoldersList.get(i).getT())){
                            getFoldersList.remove(i);
                        }
                    }
                    yunFileList.addAll(getFoldersList);

                    baseAdapter.notifyDataSetChanged();
                } else if ("2".equals(getFoldersFlag)) {
                    Toast.makeText(getActivity(),getFoldersDesc,Toast.LENGTH_SHORT).show();
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        };

        HttpMethods.getInstance().getFolders(subscriber, options);
    }

}
