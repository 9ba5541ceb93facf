/*
 * Lists a cloud disk in one of two modes, own files (yunT "0") or shared ones (yunT "1"). The user
 * can open folders, search, select rows to rename, copy, move, delete or share, create folders,
 * upload a picked document and preview files. getFolders alone fills yunFileList and sets upID,
 * and it moves myFoldID to the listed folder; rename, create, delete and upload call it again
 * after a flag "0" reply. Selection is kept in checkYunMap, chooseFileNum, rgMenuIsShow and each
 * row's sltFlag, which the handlers change together. Previews are downloaded and their local path
 * kept in a LitePal record keyed by file ID, so a later preview can reuse the file.
 */
package com.nordato.teacher.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.abc.live.pdf.PDFView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.calsazo.livemeeting.sdk.util.GetPathFromUri4kitkat;
import com.nordato.teacher.BaseFragment;
import com.nordato.teacher.R;
import com.nordato.teacher.activity.MainActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.adapter.YunRVAdapter;
import com.nordato.teacher.bean.YunFileDownloadBean;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.CreateFolderResponse;
import com.nordato.teacher.response.DelFolderResponse;
import com.nordato.teacher.response.GetFoldersResponse;
import com.nordato.teacher.response.ReNameForYunResponse;
import com.nordato.teacher.response.SharedFileResponse;
import com.nordato.teacher.response.UpFileForYun2Response;
import com.nordato.teacher.response.UpFileForYunResponse;
import com.nordato.teacher.utils.DensityUtil;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.BaseDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.litepal.crud.DataSupport;

import rx.Subscriber;
import com.nordato.teacher.network.ServerAddress;

/**
 * Description：云盘
 */
public class YunFragment extends BaseFragment {
    /**
     * Request code for the file picker opened from the upload choice in showXLPop;
     * onActivityResult acts only on this code with RESULT_OK. The picker is started on the host
     * activity, so a result reaches this fragment only through that activity.
     */
    public static final int REC_REQUESTCODE=99900;
    @Bind(R.id.iv_back4)
    ImageView ivBack4;
    @Bind(R.id.rl_yun_back)
    RelativeLayout rlYunBack;
    @Bind(R.id.tv_yun)
    TextView tvYun;
    @Bind(R.id.v_mine_yun)
    View vMineYun;
    @Bind(R.id.rl_mine_yun)
    RelativeLayout rlMineYun;
    @Bind(R.id.tv_share_yun)
    TextView tvShareYun;
    @Bind(R.id.v_share_yun)
    View vShareYun;
    @Bind(R.id.rl_share_yun)
    RelativeLayout rlShareYun;
    @Bind(R.id.tv_qx)
    TextView tvQx;
    @Bind(R.id.tv_check_all)
    TextView tvCheckAll;
    @Bind(R.id.et_ss_file)
    EditText etSsFile;
    @Bind(R.id.rl_clean)
    RelativeLayout rlClean;
    @Bind(R.id.iv_file)
    ImageView ivFile;
    @Bind(R.id.iv_yun_add)
    ImageView ivYunAdd;
    @Bind(R.id.yun_file)
    ListView yunFile;
    @Bind(R.id.rb_rn)
    RadioButton rbRn;
    @Bind(R.id.rb_cp)
    RadioButton rbCp;
    @Bind(R.id.rb_mv)
    RadioButton rbMv;
    @Bind(R.id.rb_del)
    RadioButton rbDel;
    @Bind(R.id.rb_sh)
    RadioButton rbSh;
    @Bind(R.id.rg_menu)
    RadioGroup rgMenu;
    @Bind(R.id.tv_oncheck_all)
    TextView tvOncheckAll;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.tv_choose_num)
    TextView tvChooseNum;
    /**
     * Read once in onCreateView and sent as "uid" and "Token" with every request below.
     */
    private String uid;
    private String token;
    /**
     * Rows of the listed folder, read by the adapter by position. getFolders clears and refills
     * this same instance rather than replacing it.
     */
    private List<GetFoldersResponse.ListsBean> yunFileList;
    /**
     * Kept as fields so that the createFolder and reNameForYun callbacks can close the popup that
     * started them, which they do only after a flag "0" reply.
     */
    private PopupWindow fnPop;
    private PopupWindow cgfnPop;
    private YunRVAdapter yunRVAdapter;
    /**
     * Folder now listed, with "0" meaning the root. getFolders sets it only after a flag "0"
     * reply, so a failed navigation leaves the old folder in place; the back handler's root test
     * relies on this.
     */
    private String myFoldID = "0";
    /**
     * Parent of the listed folder, taken from the last successful getFolders. The back button
     * lists it when myFoldID is not "0".
     */
    private String upID;
    /**
     * Sent as "t" on every listing; "1" hides the tick icons and the add button.
     */
    private String yunT = "0";//默认查询我的云盘
    /**
     * Endpoint for uploadFile's multipart POST. Its reply carries the upload ID that upFileForYun2
     * then files into a folder.
     */
    String actionUrl = ServerAddress.of("https://api.example/api/tc/upFileForYun1.ashx");
    /**
     * Kept as a field so that uploadFile's finally block can close the stream even when the copy
     * loop throws.
     */
    private FileInputStream fStream;
    /**
     * Set by onActivityResult on the UI thread and read by uploadFile on the worker thread that
     * uploadPic starts.
     */
    private File file;
    private String mPic;
    private String picUrl = "";
    private String fileNewName = "xbbyun";
    private String newName = "";
    /**
     * Kept so that the delFolder callback can close the confirm dialog after a flag "0" reply.
     */
    private BaseDialog baseDialog;
    /**
     * Pipe-delimited "ID,T" pairs for delete, in HashMap order: IDs 5 (T "0") and 9 (T "1") give
     * "|5,0|9,1|". The confirm handler appends to it, and only a flag "0" delete reply sets it
     * back to "|".
     */
    private String delFiles = "|";
    /**
     * Pipe-delimited ID list for copy, move and share. IDs 12 and 34 give "|12|34|". A successful
     * share resets it to "|", and copy, move and share rebuild it from "|".
     */
    private String chooseFiles = "|";
    /**
     * Selected rows, as ID text mapped to their T value. Its size drives the count text and the
     * single-row check for rename; a second put of the same ID does not grow it.
     */
    private Map<String, String> checkYunMap;
    /**
     * True while selection mode is on. In that mode row taps neither open folders nor preview
     * files, and the shared-tab switch is ignored.
     */
    private boolean rgMenuIsShow;
    /**
     * 计数器，用来判断是否能够进行复制操作
     */
    private int chooseFileNum = 0;
    /**
     * A relative path with no leading "/"; it resolves against the working directory, which is "/"
     * in an app process.
     */
    private static final String SD_PATH = "sdcard/.xbbjykj/";
    /**
     * Replaced on each preview. The download callbacks write into pdfView and ivYunPic as they
     * stand when they fire, so they fill the last dialog opened.
     */
    private Dialog pdfPreview;
    private PDFView pdfView;
    private ImageView ivYunPic;
    private RelativeLayout pdf_root;
    private ProgressBar pb_bar;
    /**
     * Rows come straight from yunFileList by position, so this code never uses getItem or
     * getItemId. getCount returns 0 while the list is null.
     */
    private BaseAdapter baseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return (yunFileList==null?0:yunFileList.size());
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
            // A recycled row keeps its old views, so every listener and visibility below is set
            // again on each call to capture this position and row.
            if(convertView==null){
                convertView=View.inflate(getActivity(),R.layout.item_yun_file,null);
            }
            LinearLayout llAllItem= (LinearLayout) convertView.findViewById(R.id.ll_all_item);
            ImageView ivYunFile= (ImageView) convertView.findViewById(R.id.iv_yun_file);
            TextView tvFileName= (TextView) convertView.findViewById(R.id.tv_file_name);
            TextView tvTime= (TextView) convertView.findViewById(R.id.tv_time);
            final ImageView ivONCKFile= (ImageView) convertView.findViewById(R.id.iv_onck_file);
            final ImageView ivCKFile= (ImageView) convertView.findViewById(R.id.iv_ck_file);
            final String logo=yunFileList.get(position).getIcon();
            // An empty icon URL puts back the default icon, so no image is left by a recycled row.
            if(!TextUtils.isEmpty(logo)){
                Glide.with(getActivity()).load(logo).into(ivYunFile);
            }else{
                Glide.with(getActivity()).clear(ivYunFile);
                ivYunFile.setImageResource(R.drawable.yun_file_icon);
            }
            final int fileID=yunFileList.get(position).getID();
            final String fileT=yunFileList.get(position).getT();
            final String fileName=yunFileList.get(position).getFName();
            String fileCreateTime=yunFileList.get(position).getCreateTime();
            String sltFlag=yunFileList.get(position).getSltFlag();
            final String aliFName=yunFileList.get(position).getAliFName();
            final int fType=yunFileList.get(position).getFType();
            tvFileName.setText(fileName);
            tvTime.setText(fileCreateTime);
            // In the shared view both tick icons are hidden, so rows there cannot be selected.
            if("1".equals(yunT)){
                ivONCKFile.setVisibility(View.GONE);
                ivCKFile.setVisibility(View.GONE);
            }else{
                // sltFlag "0" shows the empty tick and "1" the filled one. The flag lives on the
                // data row, so the state survives scrolling and notifyDataSetChanged.
                if("0".equals(sltFlag)){
                    ivONCKFile.setVisibility(View.VISIBLE);
                    ivCKFile.setVisibility(View.GONE);
                }else if("1".equals(sltFlag)){
                    ivONCKFile.setVisibility(View.GONE);
                    ivCKFile.setVisibility(View.VISIBLE);
                }
            }
            ivONCKFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tick enters selection mode. The cancel, check-all and count views
                    // appear, the back button and title hide, and the list gets a 40dp bottom
                    // margin to leave room for the menu bar. Later ticks skip this block.
                    if(!rgMenuIsShow){
                        rgMenuIsShow=true;
                        tvQx.setVisibility(View.VISIBLE);
                        rgMenu.setVisibility(View.VISIBLE);
                        rlYunBack.setVisibility(View.GONE);
                        tvCheckAll.setVisibility(View.VISIBLE);
                        tvOncheckAll.setVisibility(View.GONE);
                        llTitle.setVisibility(View.GONE);
                        tvChooseNum.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams=
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0,0,0, DensityUtil.dip2px(getActivity(),40));
                        yunFile.setLayoutParams(layoutParams);
                    }
                    // Only rows with T "0", the ones a row tap opens as folders, raise
                    // chooseFileNum; any nonzero count blocks copy, move and share.
                    if("0".equals(fileT)){
                        chooseFileNum++;
                    }
                    ivONCKFile.setVisibility(View.GONE);
                    ivCKFile.setVisibility(View.VISIBLE);
                    // Ticking rows 12 (T "0") and 30 (T "1") leaves the map as
                    // {"12":"0","30":"1"}, the count text at 2 and chooseFileNum at 1.
                    checkYunMap.put(fileID+"",fileT);
                    tvChooseNum.setText("已选择"+checkYunMap.size()+"个文件");
                    yunFileList.get(position).setSltFlag("1");
                    Log.d("nnbbbghg","集合size"+checkYunMap.size());
                    Log.d("nnbbbghg","fileID"+fileID);
                }
            });
            ivCKFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkYunMap.remove(""+fileID);
                    // Undoes the tick in the same three places: the map, the row flag and, for a T
                    // "0" row, chooseFileNum. Selection mode stays on even when the map becomes
                    // empty.
                    yunFileList.get(position).setSltFlag("0");
                    tvChooseNum.setText("已选择"+checkYunMap.size()+"个文件");
                    Log.d("nnbbbghg","集合size-----"+checkYunMap.size());
                    Log.d("nnbbbghg","fileID---"+fileID);
                    ivONCKFile.setVisibility(View.VISIBLE);
                    ivCKFile.setVisibility(View.GONE);
                    if("0".equals(fileT)){
                        chooseFileNum--;
                    }
                }
            });
            //点击整条item获取数据
            llAllItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row data is read again at tap time instead of using the values captured
                    // above.
                    String yunFileT=yunFileList.get(position).getT();
                    int fileID=yunFileList.get(position).getID();
                    String aliFName=yunFileList.get(position).getAliFName();
                    final String fileName=yunFileList.get(position).getFName();
                    final int fType=yunFileList.get(position).getFType();
                    // Taps are ignored in selection mode. A T "0" row lists that folder, which
                    // becomes myFoldID only if the reply succeeds; any other row opens the
                    // preview.
                    if (!rgMenuIsShow) {
                        if("0".equals(yunFileT)){
                        getFolders(uid,token,""+fileID,yunT,"");
                        }else{
                          showPDFPreviewDialog(fileID,aliFName,fileName,fType);
                        }
                    }
                }
            });
            return convertView;
        }
    };

    /**
     * Views are bound before getFolders and onListener, which use them. The list and map are
     * created first because the adapter and the click handlers read them; getCount tolerates a
     * null list, but the row code does not.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_yun, container, false);
        ButterKnife.bind(this, view);
        uid= Utils.getValue(getActivity(),"UID");
        token=Utils.getValue(getActivity(),"TOKEN");
        Utils.getValue(getActivity(),"FragmentTag");
        yunFileList=new ArrayList<>();
        checkYunMap=new HashMap<>();
        getFolders(uid,token,myFoldID,yunT,"");
        yunFile.setAdapter(baseAdapter);
        onListener();
        return view;
    }

    /**
     * Resets navigation and selection to the own-files root so the next created view starts there.
     * ButterKnife.unbind has already cleared the bound fields at this point.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        yunT="0";
        myFoldID="0";
        checkYunMap.clear();
        chooseFileNum=0;
        rgMenuIsShow=false;
    }

    private void onListener() {
        // The empty listener makes the menu bar clickable, so taps on its free space stop there
        // rather than reaching the list behind it.
        rgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        etSsFile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the search box, by hand or through rl_clean, lists the current folder
                // again with no key, which ends a search. Typed text only shows the clear button;
                // searching waits for iv_file.
                if(TextUtils.isEmpty(s)){
                    rlClean.setVisibility(View.GONE);
                    getFolders(uid,token,myFoldID,yunT,"");
                }else{
                    rlClean.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * One handler serves every bound click: ButterKnife routes the listed IDs here and the switch
     * tells them apart.
     */
    @OnClick({R.id.rl_yun_back, R.id.rl_mine_yun, R.id.rl_share_yun, R.id.tv_qx, R.id.rb_rn,
            R.id.rb_cp, R.id.rb_mv, R.id.rb_del, R.id.rb_sh, R.id.tv_check_all, R.id.rl_clean,
            R.id.iv_file, R.id.iv_yun_add,R.id.tv_oncheck_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回按钮
            case R.id.rl_yun_back:
                // At the root, back resets the mode, folder and selection and calls the host's
                // setMineFragment, so the host must be a TeaClassroomActivity. Deeper down, it
                // lists upID, which getFolders then makes the current folder.
                if("0".equals(myFoldID)){
                    yunT="0";
                    myFoldID="0";
                    checkYunMap.clear();
                    ((TeaClassroomActivity)getActivity()).setMineFragment();
                }else{
                    getFolders(uid,token,upID,yunT,"");
                }
                break;
            //我的云盘
            case R.id.rl_mine_yun:
                // Acts only when leaving the shared view. It moves to the own-files root, recolors
                // the tabs and shows the add button again.
                if("1".equals(yunT)){
                    yunT="0";
                    myFoldID="0";
                    tvShareYun.setTextColor(Color.parseColor("#000000"));
                    tvYun.setTextColor(Color.parseColor("#00aaff"));
                    vShareYun.setVisibility(View.GONE);
                    vMineYun.setVisibility(View.VISIBLE);
                    ivYunAdd.setVisibility(View.VISIBLE);
                    getFolders(uid,token,myFoldID,yunT,"");
                }
                break;
            //共享云盘
            case R.id.rl_share_yun:
                // Blocked in selection mode. Switching to shared clears the selection map, goes to
                // the root and hides the add button.
                if(!rgMenuIsShow){
                    if("0".equals(yunT)){
                        yunT="1";
                        myFoldID="0";
                        checkYunMap.clear();
                        tvShareYun.setTextColor(Color.parseColor("#00aaff"));
                        tvYun.setTextColor(Color.parseColor("#000000"));
                        vShareYun.setVisibility(View.VISIBLE);
                        vMineYun.setVisibility(View.GONE);
                        ivYunAdd.setVisibility(View.GONE);
                        getFolders(uid,token,myFoldID,yunT,"");
                    }
                }
                break;
            // Leaves selection mode. It restores the header, removes the list's bottom margin and
            // unticks every row; rows are redrawn only when something was selected, but the
            // counter and map are cleared in every case.
            case R.id.tv_qx:
                rgMenuIsShow=false;
                tvQx.setVisibility(View.GONE);
                rgMenu.setVisibility(View.GONE);
                rlYunBack.setVisibility(View.VISIBLE);
                tvCheckAll.setVisibility(View.GONE);
                tvOncheckAll.setVisibility(View.GONE);
                llTitle.setVisibility(View.VISIBLE);
                tvChooseNum.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams=
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0,0,0, 0);
                yunFile.setLayoutParams(layoutParams);
                if(checkYunMap.size()!=0){
                    for (int i = 0; i <yunFileList.size() ; i++) {
                        yunFileList.get(i).setSltFlag("0");
                    }
                    baseAdapter.notifyDataSetChanged();
                }
                chooseFileNum=0;
                checkYunMap.clear();
                break;
            //全选按钮
            case R.id.tv_check_all:
                // Swaps in the uncheck-all button, so the next tap undoes this.
                tvCheckAll.setVisibility(View.GONE);
                tvOncheckAll.setVisibility(View.VISIBLE);
                // Ticks every row, folders included, and counts each folder not already ticked in
                // chooseFileNum.
                for (int i = 0; i < yunFileList.size(); i++) {
                    yunFileList.get(i).setSltFlag("1");
                    if("0".equals(yunFileList.get(i).getT())&&!checkYunMap.containsKey(yunFileList.get(i).getID()+"")){
                        chooseFileNum++;
                    }
                    checkYunMap.put(yunFileList.get(i).getID()+"",yunFileList.get(i).getT());
                }
                tvChooseNum.setText("已选择"+checkYunMap.size()+"个文件");
                baseAdapter.notifyDataSetChanged();
                break;
            //全不选
            case R.id.tv_oncheck_all:
                // Unticks every row. The map and counter are cleared inside the loop, so they are
                // cleared only when the list has rows.
                tvCheckAll.setVisibility(View.VISIBLE);
                tvOncheckAll.setVisibility(View.GONE);
                for (int i = 0; i < yunFileList.size(); i++) {
                    yunFileList.get(i).setSltFlag("0");
                    checkYunMap.clear();
                    chooseFileNum=0;
                }
                tvChooseNum.setText("已选择"+checkYunMap.size()+"个文件");
                baseAdapter.notifyDataSetChanged();
                break;

            case R.id.rl_clean:
                // Setting empty text fires afterTextChanged above, which lists the folder again;
                // no request is made here.
                etSsFile.setText("");
                break;
            case R.id.iv_file:
                // Searches inside the current folder and mode, using the trimmed text as key;
                // blank text sends nothing.
                String ssfile=etSsFile.getText().toString().trim();
                if(!TextUtils.isEmpty(ssfile)){
                    getFolders(uid,token,myFoldID,yunT,ssfile);}
                break;
            case R.id.iv_yun_add:
                showXLPop();
                break;
            case R.id.rb_rn:
                Log.d("nnbbbghg","checkYunMap.size()"+checkYunMap.size());
                // With exactly one entry the loop runs once and opens the rename popup for that ID
                // and its T. With nothing selected, nothing happens.
                if (checkYunMap.size()==1){
                for (String key : checkYunMap.keySet()) {
                    System.out.println("Key: " + key + " Value: " + checkYunMap.get(key));
                    showChangeNamePop(checkYunMap.get(key),key);
                }
                }else if(checkYunMap.size()>1){
                    Toast.makeText(getActivity(),"重命名只能单选",Toast.LENGTH_SHORT).show();
                }
                break;
            //复制按钮
            case R.id.rb_cp:
                Log.d("br1112244458","选中的文件夹数量chooseFileNum"+chooseFileNum);
                // A nonzero chooseFileNum means a T "0" row is selected, which copy refuses.
                // Otherwise the IDs become "|id|id|", and the host gets the source folder, that
                // list and mode "0" before switching to the chooser; move below differs only in
                // passing mode "1".
                if(chooseFileNum!=0){
                    Toast.makeText(getActivity(),"不能复制文件夹",Toast.LENGTH_SHORT).show();
                }else {
                    if (checkYunMap.size()!=0){
                        chooseFiles="|";
                        for (String key : checkYunMap.keySet()) {
                            System.out.println("Key: " + key + " Value: " + checkYunMap.get(key));
                            chooseFiles=chooseFiles+key+"|";
                        }
                        ((TeaClassroomActivity)getActivity()).setYunFileID(myFoldID);
                        ((TeaClassroomActivity)getActivity()).setChooseYunFiles(chooseFiles);
                        ((TeaClassroomActivity)getActivity()).setChooseOrCp("0");
                        ((TeaClassroomActivity)getActivity()).setChooseYunFileFragment();
                    }else {
                        Toast.makeText(getActivity(),"您没有选择文件夹",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            //移动按钮
            case R.id.rb_mv:
                if(chooseFileNum!=0){
                    Toast.makeText(getActivity(),"不能移动文件夹",Toast.LENGTH_SHORT).show();
                }else {
                    if (checkYunMap.size()!=0){
                        chooseFiles="|";
                        for (String key : checkYunMap.keySet()) {
                            System.out.println("Key: " + key + " Value: " + checkYunMap.get(key));
                            chooseFiles=chooseFiles+key+"|";
                        }
                        ((TeaClassroomActivity)getActivity()).setYunFileID(myFoldID);
                        ((TeaClassroomActivity)getActivity()).setChooseYunFiles(chooseFiles);
                        ((TeaClassroomActivity)getActivity()).setChooseOrCp("1");
                        ((TeaClassroomActivity)getActivity()).setChooseYunFileFragment();
                    }else {
                        Toast.makeText(getActivity(),"您没有选择文件夹",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // The dialog builds the delete list from checkYunMap only when the user confirms.
            case R.id.rb_del:
                showDeleteFileDialog();
                break;
            case R.id.rb_sh:
                // Runs the same checks and builds the same list as copy, but the list goes
                // straight to sharedFile.
                if(chooseFileNum!=0){
                    Toast.makeText(getActivity(),"不能共享文件夹",Toast.LENGTH_SHORT).show();
                }else {
                if (checkYunMap.size()!=0){
                    chooseFiles="|";
                    for (String key : checkYunMap.keySet()) {
                        System.out.println("Key: " + key + " Value: " + checkYunMap.get(key));
                        chooseFiles=chooseFiles+key+"|";
                    }
                    sharedFile(uid,token,chooseFiles);
                }else {
                    Toast.makeText(getActivity(),"您没有选择文件夹",Toast.LENGTH_SHORT).show();
                }
                }
                break;
            default:
                break;

        }
    }

    /**
     * Opens a full-screen dialog sized to the display, showing the image view for fType 0 and the
     * PDF view for any other type, then calls loadPDFFile to fill it. A tap outside does not close
     * it; the back control and the back key do.
     */
    private void showPDFPreviewDialog(int fileID, final String aliFName, final String fileName, int fType) {
        pdfPreview = new Dialog(getActivity(), R.style.YunDialog);
        View viewDialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pdfpreview, null);
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        pdfPreview.setContentView(viewDialog, layoutParams);
        pdfPreview.setCancelable(true);
        pdfPreview.setCanceledOnTouchOutside(false);
        pdfPreview.show();
        RelativeLayout rlPreviewBack = (RelativeLayout) pdfPreview.findViewById(R.id.rl_preview_back);
        TextView tvPreviewTitle = (TextView) pdfPreview.findViewById(R.id.tv_preview_title);
        pdfView = (PDFView) pdfPreview.findViewById(R.id.pd_pdf_view);
        ivYunPic = (ImageView) pdfPreview.findViewById(R.id.iv_yun_pic);
        if(fType==0){
            pdfView.setVisibility(View.GONE);
            ivYunPic.setVisibility(View.VISIBLE);
        }else{
            ivYunPic.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
        }
            loadPDFFile(fileID + "",aliFName,fType);
        tvPreviewTitle.setText(fileName);
        rlPreviewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfPreview.dismiss();
            }
        });
    }

    private void loadPDFFile(final String fileID, final String aliFName, final int fType) {
        // A stored record for this file ID decides the path. With no record, the file is
        // downloaded to SD_PATH and a record is saved. With a record whose file exists, the file
        // is shown at once. With a record whose file is gone, the file is downloaded again to the
        // recorded path and another record is saved, so one ID may have several rows; the first
        // one is used.
        List<YunFileDownloadBean> yunFileDownloadList = DataSupport.where("fileID = ?", fileID+ "").find(YunFileDownloadBean.class);
        // The spinner shown here is hidden on each outcome below: direct display, download success
        // or download failure.
        showLoading();
        if (yunFileDownloadList.size() == 0) {
            File file = new File(SD_PATH);
            // mkdir creates only the last directory, so this needs the parent of SD_PATH to exist
            // already.
            if (!file.exists()) {
                file.mkdir();
            }
            // The local name is the file ID, "_" and the last path segment of aliFName, so two
            // cloud files whose URLs end in the same segment keep separate local paths. Any file
            // already there is deleted before the download.
            final File yunFile = new File(SD_PATH, fileID + "_" + getFileName(aliFName));
            Log.d("147844448", "没有下载过该文件");
            if (yunFile.exists()) {
                yunFile.delete();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpUtils httpUtis = new HttpUtils();
                    // The target is the file the record and the preview read: on a device, SD_PATH
                    // "sdcard/.xbbjykj/", file ID 7 and aliFName ending in "/b.pdf" give
                    // "/sdcard/.xbbjykj/7_b.pdf".
                    httpUtis.download(aliFName, yunFile.getAbsolutePath(), true, true, new RequestCallBack<File>() {
                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            YunFileDownloadBean yunFileDownloadBean = new YunFileDownloadBean();
                            yunFileDownloadBean.setFileID(fileID + "");
                            yunFileDownloadBean.setLocalPath(yunFile.getPath());
                            // The record is saved before display, so the next preview of this ID
                            // takes the cached branch.
                            yunFileDownloadBean.save();
                            Log.d("147844448", "没有下载过该文件-下载成功");
                            // Type 0 files go to the image view through Glide. Any other type is
                            // rendered by PDFView from page 0, with a spacing of 10 between pages.
                            if(fType==0){
                                Glide.with(getActivity()).load(yunFile.getPath()).into(ivYunPic);
                            }else{
                            pdfView.fromFile(yunFile)
                                    .defaultPage(0)
                                    .enableAnnotationRendering(true)
                                    .spacing(10)
                                    .load();
                            }
                                hideLoading();
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // A failure closes the preview dialog and saves no record, so the next
                            // attempt downloads the file again.
                            Toast.makeText(getActivity(), "文件加载失败", Toast.LENGTH_SHORT).show();
                            pdfPreview.dismiss();
                            hideLoading();
                        }
                    });
                }
            }).start();
        } else {
            yunFileDownloadList.get(0).getFileID();
            // Uses the path of the first matching record.
            final String localPath = yunFileDownloadList.get(0).getLocalPath();
            final File yunFile = new File(localPath);
            Log.d("147844448", "下载过该文件");
            if (yunFile.exists()) {
                hideLoading();
                if(fType==0){
                    Glide.with(getActivity()).load(yunFile.getPath()).into(ivYunPic);
                }else{
                pdfView.fromFile(yunFile)
                        .defaultPage(0)
                        .enableAnnotationRendering(true)
                        .spacing(10)
                        .load();
                }
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpUtils httpUtis = new HttpUtils();
                        httpUtis.download(aliFName, yunFile.getAbsolutePath(), true, true, new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                YunFileDownloadBean yunFileDownloadBean = new YunFileDownloadBean();
                                yunFileDownloadBean.setFileID(fileID + "");
                                yunFileDownloadBean.setLocalPath(yunFile.getPath());
                                yunFileDownloadBean.save();
                                Log.d("147844448", "没有下载过该文件-下载成功");
                                if(fType==0){
                                    Glide.with(getActivity()).load(yunFile.getPath()).into(ivYunPic);
                                }else{
                                pdfView.fromFile(yunFile)
                                        .defaultPage(0)
                                        .enableAnnotationRendering(true)
                                        .spacing(10)
                                        .load();
                                }
                                hideLoading();
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                Toast.makeText(getActivity(), "文件加载失败", Toast.LENGTH_SHORT).show();
                                pdfPreview.dismiss();
                                hideLoading();
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * Returns the text after the last "/": "a/b.pdf" gives "b.pdf", a string with no "/" comes
     * back whole (index -1 + 1 = 0), and one ending in "/" gives "".
     */
    protected String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * A new dialog is built on every call, and baseDialog points to the newest one so that
     * delFolder can close it.
     */
    private void showDeleteFileDialog() {
        baseDialog = new BaseDialog(getActivity(), R.layout.dialog_base) {
            @Override
            public void findViewById() {
                TextView tvBody = (TextView) findViewById(R.id.tv_body);
                tvBody.setText("是否确认删除文件");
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
                // Appends each selected entry as "ID,T|". With nothing selected, confirm does
                // nothing and the dialog stays open.
                if (checkYunMap.size()!=0){
                    for (String key : checkYunMap.keySet()) {
                        System.out.println("Key: " + key + " Value: " + checkYunMap.get(key));
                        delFiles=delFiles+key+","+checkYunMap.get(key)+"|";
                    }
                    delFolder(uid,token,delFiles);
                }
        	}
    	});
    }

    /**
     * Shows the add-file popup, retitled for renaming, anchored to the activity_tea_class_room
     * view, which the host layout must contain. Save passes the trimmed name with the row's T and
     * ID. A blank name is ignored, and the popup stays open until a successful reply closes it.
     */
    private void showChangeNamePop(final String fileT, final String fileID) {
        View cgfileNamePop = getActivity().getLayoutInflater().inflate(R.layout.pop_add_file, null);
        cgfnPop = new PopupWindow(cgfileNamePop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        cgfnPop.setTouchable(true);
        cgfnPop.setFocusable(true);
        cgfnPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cgfnPop.setOutsideTouchable(true);
        RelativeLayout classRoomRoot = (RelativeLayout) getActivity().findViewById(R.id.activity_tea_class_room);
        cgfnPop.showAtLocation(classRoomRoot, Gravity.CENTER, 0, 0);
        TextView tvTitle= (TextView) cgfileNamePop.findViewById(R.id.tv_title);
        final EditText etFileName = (EditText) cgfileNamePop.findViewById(R.id.et_file_name);
        RelativeLayout rlQX = (RelativeLayout) cgfileNamePop.findViewById(R.id.rl_qx);
        RelativeLayout rlBC = (RelativeLayout) cgfileNamePop.findViewById(R.id.rl_bc);
        tvTitle.setText("重命名");
        etFileName.setHint("输入新文件名");
        rlQX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cgfnPop.dismiss();
            }
        });
        rlBC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newFileName = etFileName.getText().toString().trim();
                if (!TextUtils.isEmpty(newFileName)) {
                    reNameForYun(uid, token, fileT, fileID, newFileName);
                }
            }
        });
    }

    /**
     * Uses the same popup as rename with its default title. Save creates the folder inside
     * myFoldID as it is when tapped, and the reply lists that folder.
     */
    private void showFileNamePop() {
        View fileNamePop = getActivity().getLayoutInflater().inflate(R.layout.pop_add_file, null);
        fnPop = new PopupWindow(fileNamePop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        fnPop.setTouchable(true);
        fnPop.setFocusable(true);
        fnPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fnPop.setOutsideTouchable(true);
        RelativeLayout classRoomRoot = (RelativeLayout) getActivity().findViewById(R.id.activity_tea_class_room);
        fnPop.showAtLocation(classRoomRoot, Gravity.CENTER, 0, 0);
        final EditText etFileName = (EditText) fileNamePop.findViewById(R.id.et_file_name);
        RelativeLayout rlQX = (RelativeLayout) fileNamePop.findViewById(R.id.rl_qx);
        RelativeLayout rlBC = (RelativeLayout) fileNamePop.findViewById(R.id.rl_bc);
        rlQX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fnPop.dismiss();
            }
        });
        rlBC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName = etFileName.getText().toString().trim();
                if (!TextUtils.isEmpty(fileName)) {
                    createFolder(uid, token, myFoldID, fileName);
                }
            }
        });
    }

    /**
     * Menu opened by the add button; each choice closes it first. The upload choice opens the
     * system picker for any openable content.
     */
    private void showXLPop() {
        View xlPop = getActivity().getLayoutInflater().inflate(R.layout.pop_yun_xl, null);
        final PopupWindow classRoomXlPop = new PopupWindow(xlPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        classRoomXlPop.setTouchable(true);
        classRoomXlPop.setFocusable(true);
        classRoomXlPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        classRoomXlPop.setOutsideTouchable(true);
        RelativeLayout classRoomRoot = (RelativeLayout) getActivity().findViewById(R.id.activity_tea_class_room);
        classRoomXlPop.showAtLocation(classRoomRoot, Gravity.CENTER, 0, 0);
        RelativeLayout rlYun = (RelativeLayout) xlPop.findViewById(R.id.rl_yun);
        RelativeLayout rlAddFile = (RelativeLayout) xlPop.findViewById(R.id.rl_add_file);
        RelativeLayout rlUpPic = (RelativeLayout) xlPop.findViewById(R.id.rl_up_pic);
        //选中云盘时
        rlYun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classRoomXlPop.dismiss();
            }
        });
        //选中添加文件夹时
        rlAddFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classRoomXlPop.dismiss();
                showFileNamePop();
            }
        });
        //选中上传图片时
        rlUpPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classRoomXlPop.dismiss();
                Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                if(getActivity() instanceof Activity){
                    getActivity().startActivityForResult(intent,REC_REQUESTCODE);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs this request code, RESULT_OK, data with a Uri and a path to an existing file. Each
        // failing check ends handling here, and only the missing-file case shows a toast.
        if(requestCode==REC_REQUESTCODE&&resultCode==Activity.RESULT_OK){
            if(data!=null){
                Uri uri=data.getData();
                if(uri!=null){
                    String filename= GetPathFromUri4kitkat.getPath(getActivity(),uri);
                    file=new File(filename);
                    if(file!=null&&file.exists()){
                        String filePath=file.getAbsolutePath();
                        // The suffix test is case-sensitive: "a.pdf" passes, while "a.PDF" is
                        // rejected with the toast that lists the allowed types.
                        if(!filePath.endsWith(".pdf")&&!filePath.endsWith(".doc")&&!filePath.endsWith(".docx")
                                &&!filePath.endsWith(".ppt")&&!filePath.endsWith(".pptx")
                                &&!filePath.endsWith(".xls")&&!filePath.endsWith(".xlsx")
                                &&!filePath.endsWith(".png")&&!filePath.endsWith(".jpg")
                                &&!filePath.endsWith(".jpeg")&&!filePath.endsWith(".gif")){
                            Toast.makeText(getActivity(),"只能上传后缀名为doc,docx,xls,xlsx,ppt,pptx,jpg,jpeg,gif,png,pdf的文件！",Toast.LENGTH_SHORT).show();
                        }else{
                            newName=fileNewName+filePath;
                            // The spinner stays up through the upload and the folder request after
                            // it. It is hidden by upFileForYun2's callbacks or by
                            // showUploadFailed.
                            showLoading();
                            uploadPic(file);
                        }
                    }else{
                        Toast.makeText(getActivity(),"文件不能为空",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * The worker uploads the file field set in onActivityResult; the argument is not read.
     */
    private void uploadPic(File file) {
        Log.d("BR123333334","走这里了吗？？？？？？？？？");
        Thread thread=new Thread(runnable);
        thread.start();
    }

    /**
     * uploadFile runs synchronously on this worker thread. It reports back to the UI through
     * runOnUiThread in addUploadToFolder and showUploadFailed.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            Looper.prepare();
            uploadFile();
            Message msg=new Message();
            handler.sendMessage(msg);
            Looper.myLooper().quit();
            Looper.loop();
        }
    };
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the multipart body by hand: a boundary line, a Content-Disposition header for field
     * "uppic", a blank line, the raw file bytes, CRLF and the closing boundary. The whole reply is
     * read and parsed as UpFileForYunResponse. Flag "0" leads to upFileForYun2 with the returned
     * ID; any other flag or any exception ends with a toast.
     */
    private void uploadFile(){
        String end = "\r\n";
        String Hyphens = "--";
        // This boundary must match the one declared in Content-Type below and must not occur in
        // the file bytes.
        String boundary = "*****";
        HttpURLConnection con=null;
        DataOutputStream ds=null;
        InputStream is=null;
        try{
            URL url = new URL(actionUrl);
            con=(HttpURLConnection)url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + boundary);
            ds =new DataOutputStream(con.getOutputStream());
            ds.writeBytes(Hyphens + boundary + end);
            // writeBytes keeps only the low byte of each char, so the name is URL-encoded first to
            // stay ASCII: "/x/my file.pdf" is sent as filename "my+file.pdf".
            ds.writeBytes("Content-Disposition: form-data; "+
                    "name=\"uppic\";filename=\"" +
                    encode(file.getPath().substring(file.getPath().lastIndexOf("/") + 1)) + "\"" +
                    end);

            // This empty line ends the part headers; the file bytes start right after it.
            ds.writeBytes(end);
            fStream = new FileInputStream(file.getPath());
            Log.d("BR123333334","要上传的文件路径"+file.getPath());
            final int maxBufferSize = 10*1024;
            byte[] buffer = new byte[maxBufferSize];
            int length = -1;
            // Each write is at most 10 KiB, so a 25 KiB file needs at least three writes.
            while((length = fStream.read(buffer)) != -1)
            {
                ds.write(buffer, 0, length);
            }
            ds.writeBytes(end);
            // The closing boundary has "--" after it, which marks the end of the body.
            ds.writeBytes(Hyphens+boundary+"--"+end);
            fStream.close();
            ds.flush();
            is =con.getInputStream();
            int ch;
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            while( ( ch = is.read() ) != -1 )
            {
                b.write( ch );
            }
            // The body is collected byte by byte in memory, decoded as UTF-8 and trimmed before
            // Gson parses it.
            mPic=b.toString("UTF-8").trim();
            Gson gson=new Gson();
            Log.d("222111",gson.toString());
            UpFileForYunResponse upFileBean=gson.fromJson(mPic,UpFileForYunResponse.class);
            String upFileDesc=upFileBean.getDesc();
            String upFileID=upFileBean.getUpFileID();
            String flag=upFileBean.getFlag();
            Log.d("BR123333334", "upFileDesc" + upFileDesc);
            Log.d("BR123333334", "upFileID" + upFileID);
            Log.d("BR123333334", "flag====" + flag);
            // Only flag "0" continues; for any other flag the server's desc is shown.
            if ("0".equals(flag)) {
                addUploadToFolder(upFileID);
            } else {
                showUploadFailed(upFileDesc);
            }
            ds.close();
        }
        catch(Exception e)
        {
            // Any exception, a malformed reply included, shows a generic failure and hides the
            // spinner.
            showUploadFailed("上传失败");
            Log.i("败", "错误原因：" + e);
        }
        finally
        {
            // Works whichever step failed, since closeQuietly skips null streams and swallows
            // errors on close.
            IOUtils.closeQuietly(fStream);
            IOUtils.closeQuietly(ds);
            IOUtils.closeQuietly(is);
            if(con!=null){
                con.disconnect();
            }
        }
    }


    /**
     * URL-encodes the value as UTF-8, so spaces become "+" and non-ASCII characters become %XX
     * bytes.
     */
    private String encode(String value) throws Exception{
        return(URLEncoder.encode(value, "utf-8"));
    }

    /**
     * The button's listener is empty, so pressing it only closes the dialog.
     */
    private void showDialog(String mess) {
        new AlertDialog.Builder(getActivity()).setTitle("Message")
                .setMessage(mess)
                .setNegativeButton("确定"
                        ,new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .show();
    }

    /**
     * Moves the follow-up request from the upload worker to the UI thread.
     */
    private void addUploadToFolder(final String upFileID){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                upFileForYun2(uid,token,myFoldID,upFileID);
            }
        });
    }

    /**
     * Hides the spinner and shows the message on the UI thread, since this is called from the
     * upload worker.
     */
    private void showUploadFailed(final String upFileDesc){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                Toast.makeText(getActivity(),upFileDesc,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Flag "0" only resets chooseFiles; the list is not reloaded and the selection stays. Flag "2"
     * clears the stored UID, opens MainActivity and finishes the host. The desc is shown for every
     * flag.
     */
    private void sharedFile(String uid, String Token,String objIDs){
        Map<String,String> options=new HashMap<>();
        options.put("uid",uid);
        options.put("Token",Token);
        options.put("objIDs",objIDs);
        Subscriber<SharedFileResponse> subscriber=new Subscriber<SharedFileResponse>() {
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
            public void onNext(SharedFileResponse sharedFileResponse) {
                String sharedFileFlag=sharedFileResponse.getFlag();
                String sharedFileDesc=sharedFileResponse.getDesc();
                if ("0".equals(sharedFileFlag)) {
                    chooseFiles="|";
                }else if ("2".equals(sharedFileFlag)) {
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                Toast.makeText(getActivity(), sharedFileDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().SharedFile(subscriber,options);
    }

    /**
     * On flag "0" the dialog closes, the map, counter, delete list and count text are reset, and
     * the current folder is listed again. rgMenuIsShow is left as it is, so selection mode stays
     * on.
     */
    private void delFolder(final String uid, String Token,String objIDs){
        Map<String,String> options=new HashMap<>();
        options.put("uid",uid);
        options.put("Token",Token);
        options.put("objIDs",objIDs);
        Subscriber<DelFolderResponse> subscriber=new Subscriber<DelFolderResponse>() {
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
            public void onNext(DelFolderResponse delFolderResponse) {
                String delFolderFlag=delFolderResponse.getFlag();
                String delFolderDesc=delFolderResponse.getDesc();
                if ("0".equals(delFolderFlag)) {
                    baseDialog.dismiss();
                    checkYunMap.clear();
                    chooseFileNum=0;
                    delFiles="|";
                    tvChooseNum.setText("已选择"+checkYunMap.size()+"个文件");
                    getFolders(uid,token,myFoldID,yunT,"");
                }else if ("2".equals(delFolderFlag)) {
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                Toast.makeText(getActivity(), delFolderDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().DelFolder(subscriber,options);
    }

    /**
     * Files the uploaded ID into foldID, and on success lists myFoldID as it is when the reply
     * arrives. It has no onStart, because the spinner has been showing since onActivityResult.
     */
    private void upFileForYun2(final String uid, String Token,String foldID,String upFileID){
        Map<String,String> options=new HashMap<>();
        options.put("uid",uid);
        options.put("Token",Token);
        options.put("foldID",foldID);
        options.put("upFileID",upFileID);
        Subscriber<UpFileForYun2Response> subscriber=new Subscriber<UpFileForYun2Response>() {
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
            public void onNext(UpFileForYun2Response upFileForYun2Response) {
                String upFileForYun2Flag=upFileForYun2Response.getFlag();
                String upFileForYun2Desc=upFileForYun2Response.getDesc();
                if ("0".equals(upFileForYun2Flag)) {
                    getFolders(uid,token,myFoldID,yunT,"");
                }else if ("2".equals(upFileForYun2Flag)) {
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                Toast.makeText(getActivity(), upFileForYun2Desc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().upFileForYun2(subscriber,options);
    }

    /**
     * t and objID come from the single selected entry. Success closes the rename popup and lists
     * the folder again.
     */
    private void reNameForYun(final String uid, String Token,String t,String objID,String fName){
        Map<String,String> options=new HashMap<>();
        options.put("uid",uid);
        options.put("Token",Token);
        options.put("t",t);
        options.put("objID",objID);
        options.put("fName",fName);
        Subscriber<ReNameForYunResponse> subscriber=new Subscriber<ReNameForYunResponse>() {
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
            public void onNext(ReNameForYunResponse reNameForYunResponse) {
                String reNameForYunFlag=reNameForYunResponse.getFlag();
                String reNameForYunDesc=reNameForYunResponse.getDesc();
                if ("0".equals(reNameForYunFlag)) {
                    cgfnPop.dismiss();
                    getFolders(uid,token,myFoldID,yunT,"");
                }else if ("2".equals(reNameForYunFlag)) {
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                Toast.makeText(getActivity(), reNameForYunDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().reNameForYun(subscriber,options);
    }

    /**
     * On success the list shows foldID, the folder the new one was made in, captured when the
     * request began.
     */
    private void createFolder(final String uid, String Token,final String foldID,String foldName){
        Map<String,String> options=new HashMap<>();
        options.put("uid",uid);
        options.put("Token",Token);
        options.put("foldID",foldID);
        options.put("foldName",foldName);
        Subscriber<CreateFolderResponse> subscriber=new Subscriber<CreateFolderResponse>() {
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
            public void onNext(CreateFolderResponse createFolderResponse) {
                String createFolderFlag=createFolderResponse.getFlag();
                String createFolderDesc=createFolderResponse.getDesc();
                if ("0".equals(createFolderFlag)) {
                    fnPop.dismiss();
                    getFolders(uid,token,foldID,yunT,"");
                }else if ("2".equals(createFolderFlag)) {
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                Toast.makeText(getActivity(), createFolderDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().createFolder(subscriber,options);
    }

    /**
     * An empty key lists the folder, and a non-empty key searches it. Only flag "0" changes state,
     * updating upID, myFoldID and the rows together. Flag "2" shows desc and leaves for
     * MainActivity; other flags change nothing and show nothing.
     */
    private void getFolders(String uid, String Token,final String foldID,String t,String key) {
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
                Utils.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(GetFoldersResponse getFoldersResponse) {
                hideLoading();
                String getFoldersFlag=getFoldersResponse.getFlag();
                String getFoldersDesc=getFoldersResponse.getDesc();
                if ("0".equals(getFoldersFlag)) {
                    upID=getFoldersResponse.getUpID();
                    // Taking myFoldID from the requested ID here is what makes opening a folder,
                    // or going back, take effect.
                    myFoldID=foldID;
                    List<GetFoldersResponse.ListsBean> getFoldersList=getFoldersResponse.getLists();
                    // The same instance is cleared and refilled because the adapter reads it;
                    // notifyDataSetChanged then redraws the rows from it.
                    yunFileList.clear();
                    yunFileList.addAll(getFoldersList);
                    baseAdapter.notifyDataSetChanged();
                }else if ("2".equals(getFoldersFlag)) {
                    Toast.makeText(getActivity(), getFoldersDesc, Toast.LENGTH_SHORT).show();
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
