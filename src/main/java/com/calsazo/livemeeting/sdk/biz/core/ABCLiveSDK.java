package com.calsazo.livemeeting.sdk.biz.core;

import android.content.Context;
import android.text.TextUtils;

import com.calsazo.livemeeting.sdk.annotation.ABCSystemActionTag;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nordato.teacher.network.ServerAddress;
import com.norletia.core.action.ABCRoomConfig;
import com.norletia.core.action.ABCSystemRoomActionModel;
import com.norletia.pdf.PDFPlugin;

/**
 * Entry of the live classroom SDK: the live token of the signed-in user, the whiteboard server
 * and the PDF plugin whiteboards use.
 */
public class ABCLiveSDK {

    /** The live whiteboard server (Socket.IO). */
    private static final String WHITEBOARD_URL = "https://wb.sdk-vendor.example/";
    /** Where pictures put on the whiteboard are uploaded. */
    private static final String UPLOAD_URL = "https://live.sdk-vendor.example/upload/file";

    /** Set for a Cinread writing board, whose input arrives in screen coordinates. */
    public static boolean isCinread = false;

    private static ABCLiveSDK instance;

    private String token;
    private Class<? extends ABCBasePDFPush> pdfPlugin = PDFPlugin.class;

    private ABCLiveSDK() {
    }

    public static synchronized ABCLiveSDK getInstance(Context context) {
        if (instance == null) {
            instance = new ABCLiveSDK();
        }
        return instance;
    }

    /** The live token the teacher server issued at sign-in. */
    public void initToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getWhiteboardUrl() {
        return ServerAddress.of(WHITEBOARD_URL);
    }

    public String getUploadUrl() {
        return ServerAddress.of(UPLOAD_URL);
    }

    public void registerPDFPlugin(Class<? extends ABCBasePDFPush> plugin) {
        this.pdfPlugin = plugin;
    }

    public Class<? extends ABCBasePDFPush> getPDFPlugin() {
        return pdfPlugin;
    }

    /** Lets the whiteboard socket send the action (read from its @ABCSystemActionTag). */
    public static void regsterSystemAction(Class<? extends ABCSystemRoomActionModel> action) {
        ABCSystemActionTag tag = action.getAnnotation(ABCSystemActionTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(action.getSimpleName() + " has no @ABCSystemActionTag");
        }
        ABCRoomConfig.systemActionModels.put(action, tag);
    }

    public static KProgressHUD getDefaultLoadingDialog(Context context, boolean cancellable, String label) {
        KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(cancellable)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        if (!TextUtils.isEmpty(label)) {
            hud.setLabel(label);
        }
        return hud;
    }
}
