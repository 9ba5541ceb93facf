/*
 * Loads the micro-lecture list page by page into a pull-to-refresh grid and offers rename, send,
 * share and delete for each item. onCreateView reads uid, token and room from stored values, wires
 * the grid and calls reload, which empties the list and fetches page 1. Pulling up fetches the
 * next page while p is below mPage, and each successful reply appends its items and updates both
 * counters. Renaming and deleting go through a popup or dialog held in a field, and a successful
 * answer dismisses it and calls reload. Every request starts from the uid/Token map built by
 * options, and a Flag of "2" in any reply goes to relogin.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nordato.teacher.App;
import com.nordato.teacher.BaseFragment;
import com.nordato.teacher.R;
import com.nordato.teacher.activity.CaseVideoPlayerActivity;
import com.nordato.teacher.activity.MainActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.DelRecVideosResponse;
import com.nordato.teacher.response.GetRECVideosResponse;
import com.nordato.teacher.response.SubmitRecTitleResponse;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.BaseDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * The online micro-lectures of the current room, or the teacher's own when "ISMyWeiKe" is
 * "MyWeiKe" (roomID ""): the fragment form of CaseStudyActivity's grid, 15 per page. A tap plays
 * one, its title renames it, its menu sends it to another room, shares it to WeChat or deletes
 * it. Hosted by WeiKeListFragment (in TeaClassroomActivity) and by MyWeiKeActivity.
 */
public class WeiKeFragment extends BaseFragment {

    /**
     * Set by WeiKeFragment$$ViewBinder and set back to null in onDestroyView, so callbacks test it
     * for null before touching the grid.
     */
    @Bind(R.id.gv_weike)
    PullToRefreshGridView gvWeike;
    @Bind(R.id.tv_weike_empty)
    TextView tvWeikeEmpty;

    /**
     * Read once in onCreateView; roomID goes with list and delete requests but not with renames.
     */
    private String uid, token, roomID;
    /**
     * p is the last page that loaded successfully and mPage the page total derived from Count;
     * pull-up loads only while p < mPage. They start at 1 and 0, so a pull-up before the first
     * reply shows the no-more toast.
     */
    private int mPage, p = 1;
    /**
     * Backing list of the adapter; it grows only by appending pages and is emptied only in reload,
     * so it keeps server order page after page.
     */
    private final List<GetRECVideosResponse.ListsBean> caseVideosList = new ArrayList<>();
    /**
     * The popup last shown; showPop replaces it on each call, and the dismiss handlers and the
     * rename success read this field rather than a local.
     */
    private PopupWindow popupWindow;
    /**
     * Kept in a field so delRecVideos can dismiss the delete dialog only once the server confirms.
     */
    private BaseDialog baseDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_weike, container, false);
        ButterKnife.bind(this, view);
        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        roomID = "MyWeiKe".equals(Utils.getValue(getActivity(), "ISMyWeiKe")) ? "" : Utils.getValue(getActivity(), "roomID");

        gvWeike.setAdapter(gvVideoAdapter);
        gvWeike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The grid position indexes caseVideosList directly, and only the video address
                // goes to the player, under "Vurl".
                Intent intent = new Intent(getActivity(), CaseVideoPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Vurl", caseVideosList.get(position).getVURL());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        gvWeike.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // p moves only when a page's reply succeeds, so after a failed load the same next
                // page is asked for again. Example: Count 31 gives mPage 3; with p 1 this requests
                // "2".
                if (p < mPage) {
                    getRECVideos(p + 1 + "");
                } else {
                    Toast.makeText(getActivity(), "没有更多了！", Toast.LENGTH_SHORT).show();
                    // The refresh indicator has to be released even when nothing loads, or the
                    // grid stays in its refreshing state.
                    gvWeike.onRefreshComplete();
                }
            }
        });
        // Runs each time the view is created; the list field outlives the view, which is why
        // reload clears it first.
        reload();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; late network replies then see gvWeike null and skip their UI
        // work.
        ButterKnife.unbind(this);
    }

    private void reload() {
        // Clearing and notifying first empties the grid at once, so the page-1 reply is not
        // appended to stale items.
        caseVideosList.clear();
        gvVideoAdapter.notifyDataSetChanged();
        p = 1;
        getRECVideos("1");
    }

    /**
     * Adapter over caseVideosList; item ids are plain positions, so they shift whenever the list
     * is reloaded.
     */
    private BaseAdapter gvVideoAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return caseVideosList.size();
        }

        @Override
        public Object getItem(int position) {
            return caseVideosList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every text, image, visibility and listener below is set for
            // each position to overwrite the previous item's state.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_video, null);
            }
            final GetRECVideosResponse.ListsBean video = caseVideosList.get(position);
            ImageView ivVideo = (ImageView) convertView.findViewById(R.id.iv_video);
            TextView tvVideoName = (TextView) convertView.findViewById(R.id.tv_video_name);
            ImageView ivMenu = (ImageView) convertView.findViewById(R.id.iv_delete_video);
            tvVideoName.setText(video.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_video_date)).setText(video.getCreateTime());
            ((TextView) convertView.findViewById(R.id.tv_video_time)).setText(video.getTimes());
            if (!TextUtils.isEmpty(video.getHeadPic())) {
                Glide.with(getActivity()).load(video.getHeadPic()).into(ivVideo);
            } else {
                // Clearing cancels any Glide load still pending for a recycled row, so an earlier
                // item's cover cannot land after the placeholder is set.
                Glide.with(getActivity()).clear(ivVideo);
                ivVideo.setImageResource(R.drawable.cls_video_bg);
            }
            // The listeners capture this row's video, so a popup acts on the item it was opened
            // from.
            tvVideoName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChangeTitlePop(video);
                }
            });
            ivMenu.setVisibility(View.VISIBLE);
            ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenuPop(video);
                }
            });
            return convertView;
        }
    };

    /**
     * Builds a fresh full-screen popup from the layout, stores it in popupWindow and shows it
     * centred. Focus lets an EditText in it take typing; the transparent background with outside
     * touch lets a tap outside or Back dismiss it.
     */
    private PopupWindow showPop(int layout) {
        View popView = LayoutInflater.from(getActivity()).inflate(layout, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Anchored on this fragment's own view: the two hosts have different roots.
        popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        return popupWindow;
    }

    private void showChangeTitlePop(final GetRECVideosResponse.ListsBean video) {
        View pop = showPop(R.layout.pop_changetitle).getContentView();
        final EditText etTitle = (EditText) pop.findViewById(R.id.et_title);
        // The current title is only a hint, so the field starts empty and an untouched submit is
        // refused.
        etTitle.setHint(video.getTitle());
        pop.findViewById(R.id.rl_back_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ((Button) pop.findViewById(R.id.bt_change)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = etTitle.getText().toString().trim();
                // Input is trimmed first, so a title of only spaces counts as empty and nothing is
                // sent.
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(getActivity(), "标题不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // The popup stays open until the server answers; submitRecTitle closes it and
                    // reloads on Flag "0".
                    submitRecTitle(String.valueOf(video.getID()), title);
                }
            }
        });
    }

    private void showMenuPop(final GetRECVideosResponse.ListsBean video) {
        View pop = showPop(R.layout.pop_weike_menu).getContentView();
        View send = pop.findViewById(R.id.tv_weike_send);
        // ChooseClassroomFragment lives only in TeaClassroomActivity.
        if (getActivity() instanceof TeaClassroomActivity) {
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // The ID is stored before switching fragments, so it is already in place when
                    // the classroom chooser appears.
                    Utils.putValue(getActivity(), "VideoID", String.valueOf(video.getID()));
                    ((TeaClassroomActivity) getActivity()).setChooseClassroomFragment();
                }
            });
        } else {
            // Outside the classroom the menu offers only share, delete and cancel.
            send.setVisibility(View.GONE);
        }
        pop.findViewById(R.id.tv_weike_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                shareToWeChat(video);
            }
        });
        pop.findViewById(R.id.tv_weike_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The menu closes before the confirmation opens, so the two are not on screen
                // together.
                showDeleteVideoDialog(String.valueOf(video.getID()));
            }
        });
        pop.findViewById(R.id.tv_weike_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /** WXEntryActivity reports the share to the server under "ShareVideoID" once WeChat answers. */
    private void shareToWeChat(GetRECVideosResponse.ListsBean video) {
        Utils.putValue(getActivity(), "ShareVideoID", String.valueOf(video.getID()));
        WXVideoObject videoObject = new WXVideoObject();
        videoObject.videoUrl = video.getVURL();
        WXMediaMessage msg = new WXMediaMessage(videoObject);
        msg.title = video.getTitle();
        msg.description = "微课";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Prefixing the current time in milliseconds gives each request its own transaction tag.
        req.transaction = "video" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession sends the video to a chat rather than to the timeline or favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // sendReq returns false when the request cannot be handed to WeChat; only then is the
        // failure toast shown.
        if (!App.mWxApi.sendReq(req)) {
            Toast.makeText(getActivity(), "分享失败，请确认已安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    private void showDeleteVideoDialog(final String videoID) {
        // The overridden findViewById sets the question text on the dialog's own layout; the
        // dialog is kept in baseDialog for the later dismissal.
        baseDialog = new BaseDialog(getActivity(), R.layout.dialog_base) {
            @Override
            public void findViewById() {
                ((TextView) findViewById(R.id.tv_body)).setText("是否确认删除该视频");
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
                // Confirm does not dismiss: the dialog stays up until delRecVideos gets Flag "0",
                // and stays open after an error. The single ID is framed in pipes, so ID 42 is
                // sent as "|42|".
                delRecVideos("|" + videoID + "|");
            }
        });
    }

    /** Flag "2": the session is gone, back to the start screen. */
    private void relogin(String desc) {
        Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
        // Blanking the stored UID means any later read of "UID" finds it empty.
        Utils.putValue(getActivity(), "UID", "");
        startActivity(new Intent(getActivity(), MainActivity.class));
        // Finishing the host keeps Back from returning to the logged-out screen.
        getActivity().finish();
    }

    /**
     * A new map on each call, so per-request keys such as roomID or IDs never carry over to
     * another request.
     */
    private Map<String, String> options() {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", token);
        return options;
    }

    /**
     * page is a decimal string; it becomes p only once its reply succeeds.
     */
    private void getRECVideos(final String page) {
        Map<String, String> options = options();
        options.put("roomID", roomID);
        options.put("p", page);
        HttpMethods.getInstance().getRECVideos(new Subscriber<GetRECVideosResponse>() {
            @Override
            public void onStart() {
                // Loading is shown in onStart and hidden in both onCompleted and onError, so
                // either outcome ends it.
                showLoading();
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                // After onDestroyView the grid is null and the fragment may be detached, so the
                // refresh reset and the error toast are skipped.
                if (isAdded() && gvWeike != null) {
                    gvWeike.onRefreshComplete();
                    Utils.onErrorToast(getActivity(), e);
                }
            }

            @Override
            public void onNext(GetRECVideosResponse response) {
                if (gvWeike == null) {
                    return;
                }
                if ("0".equals(response.getFlag())) {
                    // Ceiling division by 15: Count "31" gives (31 + 14) / 15 = 3 pages, "30"
                    // gives 2 and "0" gives 0.
                    mPage = (Integer.parseInt(response.getCount()) + 14) / 15;
                    p = Integer.parseInt(page);
                    // Items are appended, so the list holds every page loaded since the last
                    // reload.
                    caseVideosList.addAll(response.getLists());
                    gvVideoAdapter.notifyDataSetChanged();
                    gvWeike.onRefreshComplete();
                    // The empty hint depends on the whole list, not just this page.
                    tvWeikeEmpty.setVisibility(caseVideosList.isEmpty() ? View.VISIBLE : View.GONE);
                } else if ("2".equals(response.getFlag())) {
                    // relogin leaves the screen, so the refresh indicator is not reset here.
                    relogin(response.getDesc());
                } else {
                    // Any other Flag keeps the items already loaded and toasts the server's Desc.
                    gvWeike.onRefreshComplete();
                    Toast.makeText(getActivity(), response.getDesc(), Toast.LENGTH_SHORT).show();
                }
            }
        }, options);
    }

    /** Without t the server takes the ID as a micro-lecture (t "1" is a class replay). */
    private void submitRecTitle(String id, String title) {
        Map<String, String> options = options();
        options.put("ID", id);
        options.put("Title", title);
        HttpMethods.getInstance().submitRecTitle(new Subscriber<SubmitRecTitleResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (isAdded()) {
                    Utils.onErrorToast(getActivity(), e);
                }
            }

            @Override
            public void onNext(SubmitRecTitleResponse response) {
                // A reply after the fragment is detached has no activity for toasts or navigation,
                // so it is dropped.
                if (!isAdded()) {
                    return;
                }
                if ("0".equals(response.getFlag())) {
                    // Success closes the rename popup and reloads from page 1, so the new title
                    // comes back from the server.
                    popupWindow.dismiss();
                    reload();
                } else if ("2".equals(response.getFlag())) {
                    relogin(response.getDesc());
                    return;
                }
                // Reached on success and on any Flag other than "2", so Desc is toasted in both
                // cases.
                Toast.makeText(getActivity(), response.getDesc(), Toast.LENGTH_SHORT).show();
            }
        }, options);
    }

    private void delRecVideos(String ids) {
        Map<String, String> options = options();
        // Unlike renames, deletes carry the roomID.
        options.put("roomID", roomID);
        options.put("IDs", ids);
        HttpMethods.getInstance().delRecVideos(new Subscriber<DelRecVideosResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (isAdded()) {
                    Utils.onErrorToast(getActivity(), e);
                }
            }

            @Override
            public void onNext(DelRecVideosResponse response) {
                if (!isAdded()) {
                    return;
                }
                if ("0".equals(response.getFlag())) {
                    // Success closes the confirmation and reloads from page 1, which also
                    // recomputes the page count.
                    baseDialog.dismiss();
                    reload();
                } else if ("2".equals(response.getFlag())) {
                    relogin(response.getDesc());
                    return;
                }
                Toast.makeText(getActivity(), response.getDesc(), Toast.LENGTH_SHORT).show();
            }
        }, options);
    }
}
