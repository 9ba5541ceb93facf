/*
 * Shows the user's profile summary and a paged list of BBC entries for one room, and lets the user
 * post a new entry from a popup. onCreate reads uid, token, t and roomID through Utils.getValue
 * and binds the views. It then starts getMyInfo, which fills the profile header, and getBBCLists
 * for page 1, whose entries are appended to myBBCList for the adapter. Later pages are requested
 * by the recycler's load-more listener while p is below mPage, the page count derived from the
 * server's total. A successful post clears the list and reloads page 1, and a flag of "2" from the
 * list or post request blanks the stored UID and returns to MainActivity.
 */
package com.nordato.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.nordato.teacher.adapter.BBCRVAdapter;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.GetBBCListsResponse;
import com.nordato.teacher.response.GetMyInfoResponse;
import com.nordato.teacher.response.SubmitBBCResponse;
import com.nordato.teacher.utils.Utils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class BBCActivity extends Activity {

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
    @Bind(R.id.tv_bbc)
    TextView tvBbc;
    @Bind(R.id.iv_back4)
    ImageView ivBack4;
    @Bind(R.id.rl_bbc_back)
    RelativeLayout rlBbcBack;
    @Bind(R.id.im_add3)
    ImageView imAdd3;
    @Bind(R.id.rl_bbc_add)
    RelativeLayout rlBbcAdd;
    @Bind(R.id.ycl)
    SwipeMenuRecyclerView ycl;
    @Bind(R.id.activity_bbc)
    RelativeLayout activityBbc;
    private String uid;
    private String token;
    /**
     * Sent only by getMyInfo, as the t option.
     */
    private String t;
    /**
     * Sent as roomID with both the list and the post requests.
     */
    private String roomID;
    private Intent intent;

    /**
     * Replaced by a new PopupWindow on each showAddBBCPop call; the submit callback dismisses
     * whichever popup is current when the response arrives.
     */
    private PopupWindow bbclPop;
    /**
     * True from the confirm tap until the post request ends in onCompleted or onError.
     */
    private boolean submitting;

    private List<GetBBCListsResponse.ListsBean> myBBCList;
    /**
     * Last page requested, starting at 1. The load-more listener raises it, a failed list request
     * lowers it again, and a successful post resets it to 1.
     */
    private int p=1;
    private BBCRVAdapter bbcrvAdapter;
    /**
     * Page count from the latest successful list response. It stays 0 until the first response
     * arrives, so a load-more before then requests nothing and just finishes the footer.
     */
    private int mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbc);
        ButterKnife.bind(this);
        // These are read once here; every later request uses the fields, not fresh reads.
        uid = Utils.getValue(this, "UID");
        token = Utils.getValue(this, "TOKEN");
        t = Utils.getValue(this, "t");
        roomID= Utils.getValue(this,"roomID");
        // Fake bold is set on the paint, so tvBbc is drawn bold without a bold typeface.
        TextPaint tp = tvBbc.getPaint();
        tp.setFakeBoldText(true);
        myBBCList=new ArrayList<>();
        // Both requests start here and complete independently of each other.
        getMyInfo(uid, token, t);
        getBBCLists(uid,token,roomID,p+"");
        List<String> list = new ArrayList<>();
        list.add("112222221122");
        list.add("明天数学课改为后天上午10点上课明天数学课改为后天上午10点上课明天数学课改为后天上午10点上课明天数学课改为后天上午10点上课明天数学课改为后天上午10点上课明天数学课改为后天上午10点上课明天数学课改为后天上午10点上课明天数学课改为后天上午10点上课明天数学课改为后天上午10点上课明天数学课改为后天上午10点上课");
        list.add("明天数学课改为后天上午10点上课");
        list.add("明天数学课改为后天上午10点上课明天数学课改为后天上午10点上课明天数学课改为后天上午10点上课22");
        list.add("112222221明天数学课改为后天上午10点上课明天数学课改为后天上午10点上课明天数学课改为后天上午10点上课明天数学课改为后天上午10点上课明天数学课改为后天上午10点上课122");
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ycl.setLayoutManager(manager);
        // useDefaultLoadMore adds the library's footer, and loadMoreListener is called when the
        // user reaches it.
        ycl.useDefaultLoadMore();
        ycl.setLoadMoreListener(loadMoreListener);
        // The callbacks only change myBBCList and call notifyDataSetChanged; they never replace
        // the list object or the adapter.
        bbcrvAdapter=new BBCRVAdapter(this,myBBCList);
        ycl.setAdapter(bbcrvAdapter);
    }

    @OnClick({R.id.rl_more, R.id.rl_bbc_back, R.id.rl_bbc_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_more:
                // START is stored as "9" before UserDataActivity opens. Both navigation branches
                // finish this activity, and only the add button keeps it on screen.
                Utils.putValue(BBCActivity.this,"START","9");
                intent = new Intent(this,UserDataActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_bbc_back:
                intent = new Intent(this, ClassRoomActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_bbc_add:
                showAddBBCPop();
                break;
        }
    }

    private void showAddBBCPop() {
        LayoutInflater listLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addBBCPop = listLayoutInflater.inflate(R.layout.pop_add_bbc, null);
        // The popup fills the screen and is shown below vShowpop. It is focusable so that its
        // EditText can take keyboard input.
        bbclPop = new PopupWindow(addBBCPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bbclPop.setTouchable(true);
        bbclPop.setFocusable(true);
        bbclPop.setOutsideTouchable(true);
        bbclPop.showAsDropDown(vShowpop);
        RelativeLayout rlBBCQxtj = (RelativeLayout) addBBCPop.findViewById(R.id.rl_bbc_qxtj);
        RelativeLayout rlBBCQrtj = (RelativeLayout) addBBCPop.findViewById(R.id.rl_bbc_qrtj);
        final EditText etBBCText = (EditText) addBBCPop.findViewById(R.id.et_bbc_text);
        rlBBCQxtj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bbclPop.dismiss();
            }
        });
        rlBBCQrtj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so input of only spaces counts as empty and nothing is
                // sent.
                String bbcText = etBBCText.getText().toString().trim();
                // The submitting check stops repeated taps on confirm from sending the same text
                // twice while a post is in flight.
                if (!TextUtils.isEmpty(bbcText) && !submitting){
                    submitting = true;
                    submitBBC(uid, token, roomID, bbcText);
                    Log.d("Br","公布栏信息"+bbcText);
                }
            }
        });
    }

    /**
     * Posts mContent for the room. Flag "0" dismisses the popup and reloads the list, and flag "2"
     * logs the user out to MainActivity. The server's desc is shown as a toast for every flag.
     */
    private void submitBBC(String uid,String Token,String roomID, String mContent) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("roomID", roomID);
        options.put("mContent", mContent);
        Subscriber<SubmitBBCResponse> subscriber = new Subscriber<SubmitBBCResponse>() {
            @Override
            public void onCompleted() {
                // submitting is cleared here and in onError, because an Rx stream ends with
                // exactly one of the two.
                submitting = false;
            }

            @Override
            public void onError(Throwable e) {
                submitting = false;
                Toast.makeText(BBCActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(SubmitBBCResponse submitBBCResponse) {
                String submitBBCFlag = submitBBCResponse.getFlag();
                String submitBBCDesc = submitBBCResponse.getDesc();
                if ("0".equals(submitBBCFlag)) {
                    bbclPop.dismiss();
                    myBBCList.clear();
                    // Clearing and notifying before the reload leaves the list empty until page 1
                    // arrives, so page 1 is not appended to the old entries.
                    bbcrvAdapter.notifyDataSetChanged();
                    // the list is reloaded from the first page, so paging starts over
                    p = 1;
                    getBBCLists(uid,token,roomID,"1");
                } else if ("2".equals(submitBBCFlag)) {
                    bbclPop.dismiss();
                    // Flag "2" is handled as in the list request: the stored UID is blanked and
                    // the user is sent to MainActivity.
                    Utils.putValue(BBCActivity.this, "UID", "");
                    Intent intent = new Intent(BBCActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                // The toast runs after either branch and also for any other flag, in which case
                // the popup stays open.
                Toast.makeText(BBCActivity.this,submitBBCDesc,Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().submitBBC(subscriber, options);
    }

    /**
     * The parameter p shadows the field, so the callbacks write BBCActivity.this.p to reach the
     * field.
     */
    private void getBBCLists(String uid,String Token,String roomID,String p) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("roomID", roomID);
        options.put("p", p);
        Subscriber<GetBBCListsResponse> subscriber = new Subscriber<GetBBCListsResponse>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                // Undoes the load-more listener's increment, so the same page is asked for again
                // next time; p never drops below 1.
                if (BBCActivity.this.p > 1) {
                    BBCActivity.this.p--;
                }
                // loadMoreFinish(false, true) marks the data as not empty with more to come, so
                // the footer can trigger again.
                ycl.loadMoreFinish(false, true);
                Toast.makeText(BBCActivity.this,"加载失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(GetBBCListsResponse getBBCListsResponse) {
                String getBBCListsFlag = getBBCListsResponse.getFlag();
                String getBBCListsDesc = getBBCListsResponse.getDesc();
                if ("0".equals(getBBCListsFlag)) {
                    List<GetBBCListsResponse.ListsBean> bbcLists = getBBCListsResponse.getLists();
                    // Integer.parseInt throws NumberFormatException when the count is null or not
                    // a whole number.
                    int bbcCount = Integer.parseInt(getBBCListsResponse.getCount());
                    // This turns the total count into pages of 15. For example, a count of 14
                    // gives 1 page, 30 gives 2 and 31 gives 3.
                    mPage = (bbcCount + 14) / 15;
                    // Pages are appended in the order their responses arrive.
                    myBBCList.addAll(bbcLists);
                    bbcrvAdapter.notifyDataSetChanged();
                    ycl.loadMoreFinish(false, true);
                }else if ("2".equals(getBBCListsFlag)){
                    // Only flag "2" gets a toast here; any other non-zero flag changes nothing.
                    Toast.makeText(BBCActivity.this,getBBCListsDesc,Toast.LENGTH_SHORT).show();
                    Utils.putValue(BBCActivity.this, "UID", "");
                    Intent intent = new Intent(BBCActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        HttpMethods.getInstance().getBBCLists(subscriber, options);
    }

    /**
     * Fills the profile header. Errors and non-zero flags are ignored, so the views keep whatever
     * text the layout gives them.
     */
    private void getMyInfo(String uid, String Token, String t) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("t", t);
        Subscriber<GetMyInfoResponse> subscriber = new Subscriber<GetMyInfoResponse>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onNext(GetMyInfoResponse getMyInfoResponse) {
                String getMyInfoFlag = getMyInfoResponse.getFlag();
                String getMyInfoDesc = getMyInfoResponse.getDesc();
                if ("0".equals(getMyInfoFlag)) {
                    String userID = getMyInfoResponse.getUserID();
                    tvId.setText("ID:" + userID);
                    // The user ID is also stored under USERID for later reads through Utils.
                    Utils.putValue(BBCActivity.this, "USERID", userID);
                    String nickName = getMyInfoResponse.getNickName();
                    tvName.setText(nickName);
                    String logo = getMyInfoResponse.getLogo();
                    String rooms = getMyInfoResponse.getRooms();
                    String students = getMyInfoResponse.getStudents();
                    String msgCount = getMyInfoResponse.getMsgCount();
                    // Room and student counts are set only when non-empty; otherwise the layout's
                    // text stays.
                    if (!TextUtils.isEmpty(rooms)){
                        tvCrNum.setText(rooms);
                    }
                    if (!TextUtils.isEmpty(students)){
                        tvStuNum.setText(students);
                    }
                    Log.d("br",String.valueOf(logo));
                    if (!TextUtils.isEmpty(logo)){
                        // Glide loads the logo URL into the round image view only when a logo is
                        // given.
                        Glide.with(BBCActivity.this).load(logo).into(ivTx3);
                    }

                    String sumClasses = getMyInfoResponse.getSumClasses();
                    String sumTimes = getMyInfoResponse.getSumTimes();
                    // Long.parseLong throws NumberFormatException when sumTimes is null or not a
                    // number, and then the total time line is not set.
                    long sumTimeMinutes = Long.parseLong(sumTimes);
                    // Hours do not wrap at 24. For example, 90 minutes shows 01小时30分, and 1500
                    // minutes shows 25小时00分.
                    String useTime = String.format("%02d小时%02d分", sumTimeMinutes / 60, sumTimeMinutes % 60);
                    tvSum.setText("累计上课时长"+useTime);

                }
            }
        };
        HttpMethods.getInstance().getMyInfo(subscriber, options);
    }

    /**
     * Called by ycl when the user reaches the footer. For example, with a count of 31, mPage is 3:
     * calls move p from 1 to 2 and then to 3, and the next call finds p equal to mPage. That call
     * finishes with no more to load, passing whether the list is empty.
     */
    SwipeMenuRecyclerView.LoadMoreListener loadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (p<mPage){
                p++;
                getBBCLists(uid,token,roomID,p+"");
            }else {
                ycl.loadMoreFinish(myBBCList.isEmpty(), false);
            }
        }
    };
}
