/*
 * Shows a classroom's students as a paged, swipeable list. When the stored UFlag is "2", the user
 * can also delete a student by swiping and add one by searching an ID in a full-screen popup. Each
 * server call builds a parameter map, hands a Subscriber to HttpMethods, shows loading in onStart
 * and hides it on completion or error. A response flag of "0" is handled as success, and "2"
 * clears the stored UID and returns to MainActivity. Fields carry state between callbacks: p and
 * mPage drive paging, stuPosition links a swipe to its delete result, and getIDForDF links a
 * search hit to the add request.
 */
package com.nordato.teacher.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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
import com.nordato.teacher.BaseFragment;
import com.nordato.teacher.R;
import com.nordato.teacher.activity.MainActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.adapter.StudentsRVAdapter;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.AddedStudToRoomResponse;
import com.nordato.teacher.response.DelStudentResponse;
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

public class StudentsFragment extends BaseFragment{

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
    @Bind(R.id.rl_ts)
    RelativeLayout rlTs;
    @Bind(R.id.tv_st)
    TextView tvSt;
    private StudentsRVAdapter studentsRVAdapter;
    private List<GetStudListsResponse.ListsBean> myStudentsList;
    private String uid;
    private String token;
    private String roomID;
    private String roomIDDF;
    /**
     * Page most recently requested, starting at 1. loadMoreListener advances it, and the error
     * path of getStudLists steps it back so the same page can be asked for again.
     */
    private int p = 1;
    /**
     * Total page count, derived from the server count in getStudLists. It stays 0 until a page
     * loads successfully, so a load-more before then ends the list at once.
     */
    private int mPage;
    private Intent intent;
    private TextView tvStuName;
    /**
     * Compared against "2" to decide whether swipe delete and the add button are offered and which
     * empty-list hint is shown.
     */
    private String uFlag;
    private RelativeLayout rlStuData;
    private TextView tvStuId;
    private PopupWindow searchStuPop;
    private ImageView ivSearchBack;
    private EditText etStuId;
    private ImageView ivReset;
    private Button btSearch;
    private CircleImageView civTx;
    /**
     * Student ID from the latest successful search; the popup's apply row sends it to
     * addedStudToRoom, so before any search succeeds it is null.
     */
    private String getIDForDF;
    private RelativeLayout rlApplyAdd;
    private RelativeLayout teaClassroomActivity;
    private String t;
    private TextView tvApplyTs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because a fragment must
        // return its root unattached; ButterKnife.bind then fills the @Bind fields.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_students, container, false);
        ButterKnife.bind(this, view);
        // Session and room values are read again each time the view is created. roomID selects the
        // list to load, while roomIDDF is displayed and sent when a student is added.
        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        roomID = Utils.getValue(getActivity(), "roomID");
        roomIDDF = Utils.getValue(getActivity(), "roomIDDF");
        uFlag = Utils.getValue(getActivity(), "UFlag");
        // Fake bold makes the paint draw the title heavier without switching typeface.
        TextPaint tp = tvStudents.getPaint();
        tp.setFakeBoldText(true);
        // The room label keeps the layout's default text when no roomIDDF is stored.
        if (!TextUtils.isEmpty(roomIDDF)) {
            tvRoomidDf.setText(roomIDDF);
        }
        // A fresh list and a page-1 request on every view creation pair with the reset of p in
        // onDestroyView, so a recreated view pages from the start.
        myStudentsList = new ArrayList<>();
        getStudLists(uid, token, roomID, "" + 1);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        ycl.setLayoutManager(manager);
        // The default load-more footer is shown at the bottom of the list; reaching it calls
        // loadMoreListener.
        ycl.useDefaultLoadMore();
        ycl.setLoadMoreListener(loadMoreListener);
        // Only UFlag "2" gets the swipe delete menu and the add button; other users see a
        // read-only list.
        if ("2".equals(uFlag)) {
            ycl.setSwipeMenuCreator(mSwipeMenuCreator);
            ycl.setSwipeMenuItemClickListener(mMenuItemClickListener);
            rlStuAdd.setVisibility(View.VISIBLE);
        } else {
            rlStuAdd.setVisibility(View.GONE);
        }

        // The adapter shares myStudentsList, so addAll and remove on that list appear after
        // notifyDataSetChanged.
        studentsRVAdapter = new StudentsRVAdapter(getActivity(), myStudentsList);
        ycl.setAdapter(studentsRVAdapter);


        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why the list error handler checks ycl before
        // using it. Resetting p matches the page-1 request in onCreateView.
        ButterKnife.unbind(this);
        p = 1;
    }

    @OnClick({R.id.rl_create_back, R.id.rl_stu_add})
    public void onClick(View view) {
        switch (view.getId()) {
            // The host activity must be a TeaClassroomActivity, otherwise the cast throws when the
            // back row is tapped.
            case R.id.rl_create_back:
                //返回互动教室
                ((TeaClassroomActivity) getActivity()).setClassroomDetailFragment();
                break;
            case R.id.rl_stu_add:
                //添加学生
                showApplyAddPop();
                break;
        }
    }

    /**
     * Builds a new full-screen popup each time it opens and points the popup fields at its views,
     * so the listeners below act on the current popup. The reset icon shows only while the input
     * holds text. Search refuses empty IDs, the apply row adds the last student found, and the
     * back icon closes the popup.
     */
    private void showApplyAddPop() {
        View searchPop = getActivity().getLayoutInflater().inflate(R.layout.pop_search_stu, null);
        searchStuPop = new PopupWindow(searchPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        searchStuPop.setTouchable(true);
        searchStuPop.setFocusable(true);
        // The popup gets a background drawable so outside touches and the back key can dismiss it.
        searchStuPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        searchStuPop.setOutsideTouchable(true);

        // The popup is anchored on the activity's root layout, so the host must contain
        // activity_tea_class_room.
        teaClassroomActivity = (RelativeLayout) getActivity().findViewById(R.id.activity_tea_class_room);
        searchStuPop.showAtLocation(teaClassroomActivity, Gravity.CENTER, 0, 0);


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
        etStuId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for typed input and for the reset button's setText alike, which keeps the
                // icon in step with the text.
                if (TextUtils.isEmpty(s)) {
                    ivReset.setVisibility(View.GONE);
                } else {
                    ivReset.setVisibility(View.VISIBLE);
                }
            }
        });

        ivReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etStuId.setText("");
                ivReset.setVisibility(View.GONE);
            }
        });

        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty and shows the prompt
                // toast instead of sending a request.
                String getStuID = etStuId.getText().toString().trim();
                if (!TextUtils.isEmpty(getStuID)) {
                    getStudForSearch(uid, token, getStuID);
                } else {
                    Toast.makeText(getActivity(), "请输入学生ID号", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rlApplyAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The student comes from the last successful search and the room from roomIDDF,
                // with t fixed to "0".
                addedStudToRoom(uid, getIDForDF, token, roomIDDF, "0");
            }
        });

        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchStuPop.dismiss();
            }
        });
    }

    /**
     * Sends the add request. Flag "0" closes the popup, and flag "2" clears the stored UID and
     * replaces this screen with MainActivity.
     */
    private void addedStudToRoom(String uid, String StudID, String Token, String roomIDDF, String t) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("StudID", StudID);
        options.put("Token", Token);
        options.put("roomIDDF", roomIDDF);
        options.put("t", t);

        Subscriber<AddedStudToRoomResponse> subscriber = new Subscriber<AddedStudToRoomResponse>() {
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
            public void onNext(AddedStudToRoomResponse addedStudToRoomResponse) {
                String addedStudToRoomFlag = addedStudToRoomResponse.getFlag();
                String addedStudToRoomDesc = addedStudToRoomResponse.getDesc();
                if ("0".equals(addedStudToRoomFlag)) {
                    searchStuPop.dismiss();
                } else if ("2".equals(addedStudToRoomFlag)) {
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                // Runs after either branch and for any other flag, so the server's desc is shown
                // for every response, including when the activity is finishing.
                Toast.makeText(getActivity(), addedStudToRoomDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().addedStudToRoom(subscriber, options);
    }

    /**
     * Looks up a student by ID and fills the popup. Flag "0" shows the student panel and stores
     * the ID for adding. Flag "1" hides that panel and shows tvApplyTs instead. Flag "2" forces a
     * new login, and other flags change nothing and show no message.
     */
    private void getStudForSearch(String uid, String Token, String StudID) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("StudID", StudID);

        Subscriber<GetStudForSearchResponse> subscriber = new Subscriber<GetStudForSearchResponse>() {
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
            public void onNext(GetStudForSearchResponse getStudForSearchResponse) {
                String getStudForSearchFlag = getStudForSearchResponse.getFlag();
                String getStudForSearchDesc = getStudForSearchResponse.getDesc();
                if ("0".equals(getStudForSearchFlag)) {
                    getIDForDF = getStudForSearchResponse.getIDForDF();
                    String logo = getStudForSearchResponse.getLogo();
                    String nickName = getStudForSearchResponse.getNickName();
                    rlStuData.setVisibility(View.VISIBLE);
                    tvApplyTs.setVisibility(View.GONE);
                    // Avatar, ID and nickname are set only when present, so a missing value leaves
                    // whatever an earlier search in the same popup put there.
                    if (!TextUtils.isEmpty(logo)) {
                        Glide.with(getActivity()).load(logo).into(civTx);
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
                    //TOKEN验证失败 -- 请重新登录
                    Toast.makeText(getActivity(), getStudForSearchDesc, Toast.LENGTH_SHORT).show();
                    // Clearing UID and then starting MainActivity while finishing this activity is
                    // the same re-login handling used by the other requests.
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        };
        HttpMethods.getInstance().getStudForSearch(subscriber, options);
    }


    /**
     * Row index of the last swiped delete; it is read again when the delete response arrives, to
     * remove that row from myStudentsList.
     */
    private int stuPosition;

    // 创建菜单：
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            // The menu item width comes from the dimen_80 resource, converted to pixels.
            int width = getResources().getDimensionPixelSize(R.dimen.dimen_80);

            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackground(R.color.ff4343)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            // Only one item is added, on the right; leftMenu stays empty.
            rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };

    //菜单点击监听
    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu closes before the request, so the row slides back whether or not the delete
            // succeeds. The getDirection and getPosition calls below discard their results.
            menuBridge.closeMenu();
            menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            stuPosition = adapterPosition;
            menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // delStudent sends the server ID of the row's student as delID, not the row index.
            int stuID = myStudentsList.get(stuPosition).getID();
            delStudent(uid, token, "" + stuID);
        }
    };

    /**
     * 加载更多。
     */
    SwipeMenuRecyclerView.LoadMoreListener loadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Worked example: a count of 31 gives mPage 3. With p at 1, two more scrolls fetch
            // pages 2 and 3, and a third scroll reaches the else branch.
            if (p < mPage) {
                p++;
                getStudLists(uid, token, roomID, "" + p);
            } else {
                // The first argument reports whether the list is empty; false as the second tells
                // the list there is nothing more to load.
                ycl.loadMoreFinish(myStudentsList.isEmpty(), false);
            }
        }
    };

    /**
     * Deletes one student on the server. Only flag "0" removes the row locally, at the index saved
     * in stuPosition, and notifyDataSetChanged then redraws the whole list.
     */
    private void delStudent(String uid, String Token, String delID) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("delID", delID);

        Subscriber<DelStudentResponse> subscriber = new Subscriber<DelStudentResponse>() {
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
            public void onNext(DelStudentResponse delStudentResponse) {
                String delStudentFlag = delStudentResponse.getFlag();
                String delStudentDesc = delStudentResponse.getDesc();

                if ("0".equals(delStudentFlag)) {
                    myStudentsList.remove(stuPosition);
                    studentsRVAdapter.notifyDataSetChanged();
                } else if ("2".equals(delStudentFlag)) {

                    //TOKEN验证失败 -- 请重新登录
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();

                }
                Toast.makeText(getActivity(), delStudentDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().delStudent(subscriber, options);
    }


    /**
     * Fetches one page of the room's students and appends it, so pages build up in the order they
     * are requested. The returned count updates the title, decides whether the empty hint rlTs
     * shows, and sets mPage for the load-more listener.
     */
    private void getStudLists(String uid, String Token, String roomID, String p) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("roomID", roomID);
        options.put("p", p);

        Subscriber<GetStudListsResponse> subscriber = new Subscriber<GetStudListsResponse>() {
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
                // Rolling p back lets the next load-more ask for the failed page again, and
                // loadMoreFinish(false, true) keeps loading possible. A failed first page is left
                // alone, and ycl is null once the view has been unbound.
                if (ycl != null && StudentsFragment.this.p > 1) {
                    StudentsFragment.this.p--;
                    ycl.loadMoreFinish(false, true);
                }
                Utils.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(GetStudListsResponse getStudListsResponse) {
                String getStudListsFlag = getStudListsResponse.getFlag();
                String getStudListsDesc = getStudListsResponse.getDesc();
                String getStudListCount = getStudListsResponse.getCount();
                // The title shows the count whenever one is returned, even when the flag is not
                // "0".
                if (!TextUtils.isEmpty(getStudListCount)) {
                    tvStudents.setText("班成员（" + getStudListCount + "）");
                }

                if ("0".equals(getStudListsFlag)) {
                    // The empty-list hint depends on the role: UFlag "2" is told to use the add
                    // button, and other users that no students are assigned.
                    if ("0".equals(getStudListCount)) {
                        rlTs.setVisibility(View.VISIBLE);
                        if ("2".equals(uFlag)) {
                            tvSt.setText("教室还没有成员，可以通过右上角加号去添加！");
                        } else {
                            tvSt.setText("机构还没有分配学生！");
                        }
                    } else rlTs.setVisibility(View.GONE);
                    List<GetStudListsResponse.ListsBean> stuList = getStudListsResponse.getLists();
                    // parseInt requires the count to be a decimal integer string.
                    int stuCount = Integer.parseInt(getStudListsResponse.getCount());

                    // This treats 15 as the page size. Examples: count 0 gives 0 pages, 14 gives 1,
                    // 15 gives 1, 29 gives 2, 30 gives 2.
                    mPage = (stuCount + 14) / 15;
                    myStudentsList.addAll(stuList);
                    studentsRVAdapter.notifyDataSetChanged();
                    // Reports the page as loaded with more possible; the listener decides when to
                    // stop by comparing p with mPage.
                    ycl.loadMoreFinish(false, true);

                } else if ("2".equals(getStudListsFlag)) {
                    //TOKEN验证失败 -- 请重新登录
                    Toast.makeText(getActivity(), getStudListsDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        };

        HttpMethods.getInstance().getStudLists(subscriber, options);
    }


}
