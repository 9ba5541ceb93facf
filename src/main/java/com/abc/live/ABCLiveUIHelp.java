/*
 * Collects who the user is, their role, the camera and microphone defaults and the session window
 * on one object, then packs them into an Intent together with a room and a mode and starts the
 * given activity class. Call the setters first and one of the three start methods last. Each start
 * call reads the fields as they are at that moment, so one helper can launch several screens with
 * the same settings.
 */
package com.abc.live;

import android.app.Activity;
import android.content.Intent;

import com.norletia.open.api.model.RoomMo;

/**
 * Prepares a live screen: who the user is, the role, camera and microphone, the session window;
 * then opens the given live activity for a room.
 */
public class ABCLiveUIHelp {

    /**
     * These are the keys under which start() stores each value, and the receiving screen reads
     * them back with the same constants. Changing a key here changes it on both sides.
     */
    public static final String EXTRA_ROOM = "abc_room";
    public static final String EXTRA_MODE = "abc_mode";
    public static final String EXTRA_USER_ID = "abc_user_id";
    public static final String EXTRA_USER_NAME = "abc_user_name";
    public static final String EXTRA_IS_MANAGER = "abc_is_manager";
    public static final String EXTRA_OPEN_CAMERA = "abc_open_camera";
    public static final String EXTRA_OPEN_MIC = "abc_open_mic";
    public static final String EXTRA_SHOW_GUIDE = "abc_show_guide";
    public static final String EXTRA_ICON_DEFAULT = "abc_icon_default";
    public static final String EXTRA_AVATAR_URL = "abc_avatar_url";
    public static final String EXTRA_START_TIME = "abc_start_time";
    public static final String EXTRA_END_TIME = "abc_end_time";
    public static final String EXTRA_ROLE_TYPE = "abc_role_type";

    /** Modes: the host of a one-way live, a viewer of it, an interactive class. */
    public static final int MODE_LIVING = 0;
    /**
     * MODE_PLAY is the one mode value the interactive screen tests. With it, and with no manager
     * flag, the board stays read-only and most buttons are hidden.
     */
    public static final int MODE_PLAY = 1;
    public static final int MODE_INTERACTIVE = 2;

    /**
     * start() always puts every extra, so the receiver's own defaults never apply. A field that
     * was never set arrives as its Java default: a null string, false, or 0.
     */
    private String userID;
    private String userName;
    private boolean isManager;
    private boolean openCamera;
    private boolean openMic;
    private boolean showGuide;
    /**
     * This is a drawable resource id. The receiver treats 0 as no icon.
     */
    private int userIconDefault;
    private String userAvatarUrl;
    private long startTime;
    private long endTime;
    /** 2 teacher (host), 1 viewer, 5 manager. */
    private int roleType = 1;

    /**
     * Returns a new helper with every field at its default and roleType at 1; instances share no
     * state.
     */
    public static ABCLiveUIHelp init() {
        return new ABCLiveUIHelp();
    }

    public ABCLiveUIHelp setUserID(String userID) {
        this.userID = userID;
        return this;
    }

    public ABCLiveUIHelp setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public ABCLiveUIHelp setIsManager(boolean isManager) {
        this.isManager = isManager;
        return this;
    }

    public ABCLiveUIHelp setDefaultOpenCamera(boolean open) {
        this.openCamera = open;
        return this;
    }

    public ABCLiveUIHelp setDefaultOpenMic(boolean open) {
        this.openMic = open;
        return this;
    }

    public ABCLiveUIHelp setIsShowGuide(boolean show) {
        this.showGuide = show;
        return this;
    }

    /**
     * Unlike the setters above, this one and the three after it return nothing, so they cannot be
     * chained and must be called as separate statements.
     */
    public void setUserIconDefault(int res) {
        this.userIconDefault = res;
    }

    public void setUserAvatarUrl(String url) {
        this.userAvatarUrl = url;
    }

    public void setStartTime(long ms) {
        this.startTime = ms;
    }

    public void setEndTime(long ms) {
        this.endTime = ms;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    /**
     * The three start methods differ only in the mode they store. The activity is both the
     * Intent's context and the caller of startActivity, so it must be a live Activity.
     */
    public void startLivingActivity(Activity activity, RoomMo room, Class<?> cls) {
        start(activity, room, cls, MODE_LIVING);
    }

    public void startPlayLivingActivity(Activity activity, RoomMo room, Class<?> cls) {
        start(activity, room, cls, MODE_PLAY);
    }

    public void startInteractiveLiveActivity(Activity activity, RoomMo room, Class<?> cls) {
        start(activity, room, cls, MODE_INTERACTIVE);
    }

    private void start(Activity activity, RoomMo room, Class<?> cls, int mode) {
        Intent intent = new Intent(activity, cls)
                .putExtra(EXTRA_ROOM, room)
                .putExtra(EXTRA_MODE, mode)
                .putExtra(EXTRA_USER_ID, userID)
                .putExtra(EXTRA_USER_NAME, userName)
                .putExtra(EXTRA_IS_MANAGER, isManager)
                .putExtra(EXTRA_OPEN_CAMERA, openCamera)
                .putExtra(EXTRA_OPEN_MIC, openMic)
                .putExtra(EXTRA_SHOW_GUIDE, showGuide)
                .putExtra(EXTRA_ICON_DEFAULT, userIconDefault)
                .putExtra(EXTRA_AVATAR_URL, userAvatarUrl)
                .putExtra(EXTRA_START_TIME, startTime)
                .putExtra(EXTRA_END_TIME, endTime)
                .putExtra(EXTRA_ROLE_TYPE, roleType);
        // The start goes through the calling activity, so the new screen joins that activity's
        // task.
        activity.startActivity(intent);
    }
}
