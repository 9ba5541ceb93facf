/*
 * Shows the signed-in user's profile header and the paged student list of one room, and lets the
 * user search a student by ID, send a request to add them, or swipe a row to delete it. onCreate
 * reads session values from Utils storage, starts the profile and first-page list requests, then
 * wires the swipe-menu RecyclerView to a load-more listener and a delete menu. Each network call
 * builds a parameter map and hands an RxJava Subscriber to HttpMethods; the callbacks update views
 * and the shared myStudentsList shown by the adapter. A reply flag of "0" means success, and in
 * every call except getMyInfo a flag of "2" clears the stored UID and returns to MainActivity.
 */
package com.nordato.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.bumptech.glide.Glide;
import com.nordato.teacher.R;
import com.nordato.teacher.adapter.StudentsRVAdapter;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.AddedStudToRoomResponse;
import com.nordato.teacher.response.DelStudentResponse;
import com.nordato.teacher.response.GetMyInfoResponse;
import com.nordato.teacher.response.GetStudForSearchResponse;
import com.nordato.teacher.response.GetStudListsResponse;
import com.nordato.teacher.utils.Utils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class StudentsActivity extends Activity {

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
    @Bind(R.id.tv_students)
    TextView tvStudents;
    @Bind(R.id.iv_back4)
    ImageView ivBack4;
    @Bind(R.id.rl_create_back)
    RelativeLayout rlCreateBack;
    @Bind(R.id.tv_roomid_df)
    TextView tvRoomidDf;
    @Bind(R.id.im_add3)
    ImageView imAdd3;
    @Bind(R.id.rl_stu_add)
    RelativeLayout rlStuAdd;
    @Bind(R.id.ycl)
    SwipeMenuRecyclerView ycl;
    @Bind(R.id.activity_student)
    RelativeLayout activityStudent;
    private Intent intent;
    /**
     * Recreated each time the add popup opens; the popup views below belong to the newest
     * instance.
     */
    private PopupWindow searchStuPop;
    private ImageView ivSearchBack;
    private EditText etStuId;
    private ImageView ivReset;
    private Button btSearch;
    private CircleImageView civTx;
    private TextView tvStuName;
    private TextView tvStuId;
    private String token;
    private String uid;
    /**
     * Read from the "t" storage key and sent unchanged as the "t" parameter of getMyInfo.
     */
    private String t;
    /**
     * Room key for the list requests, read from storage in onCreate.
     */
    private String roomID;
    /**
     * Shown in tvRoomidDf and sent with add requests as "roomIDDF".
     */
    private String roomIDDF;
    private RelativeLayout rlApplyAdd;
    /**
     * Set by a successful search reply and sent as StudID when the add button is tapped; it keeps
     * the last found ID until another search succeeds.
     */
    private String getIDForDF;
    private RelativeLayout rlStuData;
    private TextView tvApplyTs;
    private StudentsRVAdapter studentsRVAdapter;
    /**
     * Rows shown by studentsRVAdapter; every change to it is followed by notifyDataSetChanged so
     * the list redraws.
     */
    private List<GetStudListsResponse.ListsBean>myStudentsList;
    /**
     * Page number of the last requested list page; starts at 1 to match the first request in
     * onCreate, rises on load-more and falls back when a later page fails.
     */
    private int p = 1;
    /**
     * Page limit taken from each list reply as count/15 rounded up; load-more stops once p reaches it.
     * Example: count 31 gives 3, count 14 gives 1.
     */
    private int mPage;
    /**
     * Adapter position of the row whose delete item was tapped; delStudent takes the row at this
     * position when it sends the request.
     */
    private int stuPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students);
        // Binding has to follow setContentView, because the views are looked up in the content
        // just set.
        ButterKnife.bind(this);
        uid = Utils.getValue(this, "UID");
        token = Utils.getValue(this, "TOKEN");
        t = Utils.getValue(this, "t");
        roomID = Utils.getValue(this, "roomID");
        roomIDDF = Utils.getValue(this, "roomIDDF");
        // Fake bold is set on the title's paint rather than through a typeface.
        TextPaint tp = tvStudents.getPaint();
        tp.setFakeBoldText(true);
        // The room key is written only when stored, so an empty value leaves the layout's default
        // text.
        if (!TextUtils.isEmpty(roomIDDF)) {
            tvRoomidDf.setText(roomIDDF);
        }
        // The list must exist before the list reply arrives, since onNext appends to it.
        myStudentsList=new ArrayList<>();

        getMyInfo(uid,token,t);
        // Page "1" matches the initial value of p, so the first load-more asks for page 2.
        getStudLists(uid,token,roomID,"1");

        LinearLayoutManager manager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        ycl.setLayoutManager(manager);
        // Adds the library's default footer that shows load-more progress and end states.
        ycl.useDefaultLoadMore();
        ycl.setLoadMoreListener(loadMoreListener);
        ycl.setSwipeMenuCreator(mSwipeMenuCreator);
        ycl.setSwipeMenuCreator(mSwipeMenuCreator);
        ycl.setSwipeMenuItemClickListener(mMenuItemClickListener);
        studentsRVAdapter=new StudentsRVAdapter(this,myStudentsList);
        ycl.setAdapter(studentsRVAdapter);
    }



    /**
     * Receives clicks forwarded by the binder. Both navigation cases finish this activity, so it
     * is not left behind the next screen; rl_more also stores START as "8" first. IDs without a
     * case fall through and do nothing.
     */
    @OnClick({R.id.rl_more, R.id.rl_create_back, R.id.rl_stu_add, 2131755606})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_more:
                Utils.putValue(this,"START","8");
                intent=new Intent(this,UserDataActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_create_back:
                intent=new Intent(this, ClassRoomActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_stu_add:
                showApplyAddPop();
                break;

        }


    }


    /**
     * Builds a full-screen popup anchored below vShowpop and binds its views into fields. Because
     * the fields are reassigned on every call, search and add replies always update the popup
     * opened last.
     */
    private void showApplyAddPop() {
        View searchPop = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_search_stu, null);
        searchStuPop = new PopupWindow(searchPop,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        searchStuPop.setTouchable(true);
        // A focusable popup receives key input, which the ID EditText needs.
        searchStuPop.setFocusable(true);
        searchStuPop.setOutsideTouchable(true);
        searchStuPop.showAsDropDown(vShowpop);
        ivSearchBack = (ImageView) searchPop.findViewById(R.id.iv_search_back);
        etStuId = (EditText) searchPop.findViewById(R.id.et_stuid);
        ivReset = (ImageView) searchPop.findViewById(R.id.iv_reset);
        btSearch = (Button) searchPop.findViewById(R.id.bt_search);
        civTx = (CircleImageView) searchPop.findViewById(R.id.civ_tx);
        tvStuName = (TextView) searchPop.findViewById(R.id.tv_stu_name);
        tvStuId = (TextView) searchPop.findViewById(R.id.tv_stu_id);
        rlApplyAdd = (RelativeLayout) searchPop.findViewById(R.id.rl_apply_add);
        rlStuData = (RelativeLayout) searchPop.findViewById(R.id.rl_stu_data);
        tvApplyTs = (TextView) searchPop.findViewById(R.id.tv_apply_ts);


        // Keeps the reset icon visible only while the field holds text.
        etStuId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    ivReset.setVisibility(View.GONE);
                } else {
                    ivReset.setVisibility(View.VISIBLE);
                }
            }
        });

        // Clearing the text also triggers afterTextChanged, which hides the icon too.
        ivReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etStuId.setText("");
                ivReset.setVisibility(View.GONE);
            }
        });
        //搜索ID获取学生信息
        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed, so spaces alone count as empty and show the prompt toast
                // instead of searching.
                String getStuID = etStuId.getText().toString().trim();
                if (!TextUtils.isEmpty(getStuID)) {
                    getStudForSearch(uid, token, getStuID);
                } else {
                    Toast.makeText(StudentsActivity.this, "请输入学生ID号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //点击申请添加按钮提交数据
        rlApplyAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the ID stored by the most recent successful search, with t fixed at "0".
                addedStudToRoom(uid,getIDForDF,token,roomIDDF,"0");
            }
        });

        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the back icon closes the popup here; a successful add reply closes it as
                // well.
                searchStuPop.dismiss();
            }
        });


    }



    /**
     * Add request for room roomIDDF. The desc toast shows for every flag, including "2" after
     * finish(). onError shows a toast.
     */
    private void addedStudToRoom(String uid, String StudID, String Token, String roomIDDF, String t) {
        Map<String,String>options=new HashMap<>();
        options.put("uid",uid);
        options.put("StudID",StudID);
        options.put("Token",Token);
        options.put("roomIDDF",roomIDDF);
        options.put("t",t);
        Subscriber<AddedStudToRoomResponse> subscriber=new Subscriber<AddedStudToRoomResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(StudentsActivity.this, "申请发送失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(AddedStudToRoomResponse addedStudToRoomResponse) {
                String addedStudToRoomFlag=addedStudToRoomResponse.getFlag();
                String addedStudToRoomDesc=addedStudToRoomResponse.getDesc();
                // On success only the popup closes; the shared desc toast below reports the
                // result.
                if ("0".equals(addedStudToRoomFlag)) {
                    searchStuPop.dismiss();

                } else if ("2".equals(addedStudToRoomFlag)) {
                    Utils.putValue(StudentsActivity.this,"UID","");
                    Intent intent=new Intent(StudentsActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                Toast.makeText(StudentsActivity.this, addedStudToRoomDesc, Toast.LENGTH_SHORT).show();

            }
        };
        HttpMethods.getInstance().addedStudToRoom(subscriber,options);

    }

    /**
     * Looks up a student by ID for the popup. Flag "0" fills the student block and stores IDForDF
     * for a later add, "1" hides the block and shows the tv_apply_ts hint, and "2" signs out.
     * onError is empty, so a failed request leaves the popup unchanged.
     */
    private void getStudForSearch(String uid, String Token, String StudID) {

        Map<String,String>options=new HashMap<>();
        options.put("uid",uid);
        options.put("Token",Token);
        options.put("StudID",StudID);
        Subscriber<GetStudForSearchResponse> subscriber=new Subscriber<GetStudForSearchResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetStudForSearchResponse getStudForSearchResponse) {
                String getStudForSearchFlag=getStudForSearchResponse.getFlag();
                String getStudForSearchDesc=getStudForSearchResponse.getDesc();
                if ("0".equals(getStudForSearchFlag)) {
                    // Stored even when empty, so the add button sends whatever the latest
                    // successful search returned.
                    getIDForDF = getStudForSearchResponse.getIDForDF();
                    String logo = getStudForSearchResponse.getLogo();
                    String nickName = getStudForSearchResponse.getNickName();
                    rlStuData.setVisibility(View.VISIBLE);
                    tvApplyTs.setVisibility(View.GONE);
                    // Each field is written only when present; otherwise the view keeps what it
                    // showed before.
                    if (!TextUtils.isEmpty(logo)) {
                        Glide.with(StudentsActivity.this).load(logo).into(civTx);
                    }
                    if (!TextUtils.isEmpty(getIDForDF)) {
                        tvStuId.setText("ID:" + getIDForDF);
                    }
                    if (!TextUtils.isEmpty(nickName)) {
                        tvStuName.setText(nickName);
                    }


                } else if ("1".equals(getStudForSearchFlag)) {
                    rlStuData.setVisibility(View.GONE);
                    tvApplyTs.setVisibility(View.VISIBLE);
                } else if ("2".equals(getStudForSearchFlag)) {
                    Toast.makeText(StudentsActivity.this, getStudForSearchDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(StudentsActivity.this, "UID", "");
                    Intent intent = new Intent(StudentsActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        HttpMethods.getInstance().getStudForSearch(subscriber,options);

    }
    /**
     * Deletes the student whose ID is delID. The row at stuPosition is taken when the request is
     * sent and removed when the reply arrives.
     */
    private void delStudent(String uid, String Token, String delID) {
        // The row object is captured now, so removing it later by object still drops the right
        // entry even if the list grows while the request is pending.
        final GetStudListsResponse.ListsBean delItem = myStudentsList.get(stuPosition);
        Map<String,String>options=new HashMap<>();
        options.put("uid",uid);
        options.put("Token",Token);
        options.put("delID",delID);
        Subscriber<DelStudentResponse> subscriber=new Subscriber<DelStudentResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(DelStudentResponse delStudentResponse) {
                String delStudentFlag=delStudentResponse.getFlag();
                String delStudentDesc=delStudentResponse.getDesc();
                if ("0".equals(delStudentFlag)) {
                    // Removal is by object, not index, matching the item captured before the
                    // request.
                    myStudentsList.remove(delItem);
                    studentsRVAdapter.notifyDataSetChanged();
                } else if ("2".equals(delStudentFlag)) {
                    Utils.putValue(StudentsActivity.this,"UID","");
                    Intent intent=new Intent(StudentsActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
               Toast.makeText(StudentsActivity.this, delStudentDesc, Toast.LENGTH_SHORT).show();

            }
        };
        HttpMethods.getInstance().delStudent(subscriber,options);

    }
    /**
     * Requests one page of the room's student list; p is the page number as a string. Successful
     * pages are appended to myStudentsList, so pages accumulate in request order.
     */
    private void getStudLists(String uid, String Token, String roomID, String p) {
        Map<String,String>options=new HashMap<>();
        options.put("uid",uid);
        options.put("Token",Token);
        options.put("roomID",roomID);
        options.put("p",p);
        Subscriber<GetStudListsResponse> subscriber=new Subscriber<GetStudListsResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(StudentsActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                // The field is named in full because the parameter p shadows it. Stepping back
                // lets the next load-more retry the failed page; the guard keeps the page from
                // going below 1.
                if (StudentsActivity.this.p > 1) {
                    StudentsActivity.this.p--;
                }
                // dataEmpty false and hasMore true keep the footer ready for another load-more
                // attempt.
                ycl.loadMoreFinish(false,true);
            }

            @Override
            public void onNext(GetStudListsResponse getStudListsResponse) {
                String getStudListsFlag=getStudListsResponse.getFlag();
                String getStudListsDesc=getStudListsResponse.getDesc();
                String getStudListCount=getStudListsResponse.getCount();
                // The title count is updated from any reply that carries a count, whatever its
                // flag.
                if  (!TextUtils.isEmpty(getStudListCount)) {
                    tvStudents.setText("班成员（"+getStudListCount+"）");
                }
                if ("0".equals(getStudListsFlag)) {
                    List<GetStudListsResponse.ListsBean>stuList=getStudListsResponse.getLists();
                    int stuCount=Integer.parseInt(getStudListsResponse.getCount());
                    // Integer ceiling division by the page size of 15 without floating point.
                    mPage=(stuCount+14)/15;
                    myStudentsList.addAll(stuList);
                    studentsRVAdapter.notifyDataSetChanged();
                    // This reports more data available; the end of the list is decided by the
                    // load-more listener once p reaches mPage.
                    ycl.loadMoreFinish(false,true);




                } else if ("2".equals(getStudListsFlag)) {
                    Toast.makeText(StudentsActivity.this, getStudListsDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(StudentsActivity.this, "UID", "");
                    Intent intent = new Intent(StudentsActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }



            }
        };
        HttpMethods.getInstance().getStudLists(subscriber,options);

    }

    /**
     * Fills the profile header: ID, nickname, avatar, room and student counts, and total teaching
     * time. The user ID is also stored under USERID. Only flag "0" is handled, and onError is
     * empty, so a failed request leaves the header as laid out.
     */
    private void getMyInfo(String uid, String Token, String t) {
        Map<String,String>options=new HashMap<>();
        options.put("uid",uid);
        options.put("Token",Token);
        options.put("t",t);
        Subscriber<GetMyInfoResponse> subscriber=new Subscriber<GetMyInfoResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetMyInfoResponse getMyInfoResponse) {
                String getMyInfoFlag=getMyInfoResponse.getFlag();
                String getMyInfoDesc=getMyInfoResponse.getDesc();
                if ("0".equals(getMyInfoFlag)) {
                    String userID = getMyInfoResponse.getUserID();
                    //ID
                    tvId.setText("ID:" + userID);
                    // Saves the ID from the reply under USERID in Utils storage.
                    Utils.putValue(StudentsActivity.this, "USERID", userID);
                    String nickName = getMyInfoResponse.getNickName();
                    tvName.setText(nickName);
                    String logo = getMyInfoResponse.getLogo();
                    String rooms = getMyInfoResponse.getRooms();
                    String students = getMyInfoResponse.getStudents();
                    String MsgCount = getMyInfoResponse.getMsgCount();
                    // Counts are written only when present, leaving the layout text otherwise.
                    if (!TextUtils.isEmpty(rooms)) {
                        tvCrNum.setText(rooms);
                    }
                    if (!TextUtils.isEmpty(students)) {
                        tvStuNum.setText(students);
                    }
                    Log.d("br", String.valueOf(logo));
                    if (!TextUtils.isEmpty(logo)) {
                        Glide.with(StudentsActivity.this).load(logo).into(ivTx3);
                    }
                    String sumClasses = getMyInfoResponse.getSumClasses();
                    String sumTimes = getMyInfoResponse.getSumTimes();
                    // sumTimes is minutes and is split into hours and minutes. Example: 90
                    // gives "01小时30分", and 1500 minutes prints "25小时00分".
                    long lTime = Long.parseLong(sumTimes);
                    String useTime = String.format("%02d小时%02d分", lTime / 60, lTime % 60);
                    tvSum.setText("累计上课时长" + useTime);
                }

            }
        };
        HttpMethods.getInstance().getMyInfo(subscriber,options);

        }

    /**
     * Gives every row one right-side delete item, 80dp-dimension wide and as tall as the row, on a
     * red background with white text.
     */
    SwipeMenuCreator mSwipeMenuCreator=new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            // Converts the dimension resource to whole pixels for the menu width.
            int width = getResources().getDimensionPixelSize(R.dimen.dimen_80);

            // MATCH_PARENT 自适应高度，保持和Item一样高;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(StudentsActivity.this)

                    .setBackground(R.color.ff4343)

                    .setText("删除")

                    .setTextColor(Color.WHITE)

                    .setWidth(width)

                    .setHeight(height);

            rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。

        }
    };
    /**
     * Closes the swiped menu, records the row position in stuPosition, then deletes that row's
     * student at once, without a confirmation step.
     */
    SwipeMenuItemClickListener mMenuItemClickListener=new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。


            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            // Read by delStudent when it sends the request.
            stuPosition=adapterPosition;
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // The numeric ID is turned into a string because the request parameters are strings.
            int stuID = myStudentsList.get(stuPosition).getID();
                delStudent(uid,token,stuID+"");

        }
    };

    /**
     * Loads the next page while any remain. Example with mPage 3: p goes 1 to 2 and page 2 is
     * requested, then 2 to 3 for page 3; on the next call p equals mPage, so loading ends.
     */
    SwipeMenuRecyclerView.LoadMoreListener loadMoreListener=new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {//GetStudLists
            if (p < mPage) {
                p++;
                getStudLists(uid,token,roomID,p+"");
            } else {
               // hasMore false ends loading; dataEmpty is true only when no rows were loaded, so
               // the footer can show an empty state.
               ycl.loadMoreFinish(myStudentsList.isEmpty(),false);
            }

        }
    };
}
