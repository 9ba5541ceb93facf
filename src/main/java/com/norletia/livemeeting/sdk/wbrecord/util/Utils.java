package com.norletia.livemeeting.sdk.wbrecord.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.protobuf.InvalidProtocolBufferException;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLBezierSegment;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLCommand;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLTouchPoint;
import com.norletia.livemeeting.sdk.wbrecord.sketch.Constants;

import java.io.File;

/**
 * Helpers of the recorded whiteboard. Page files hold segments in portrait paper coordinates
 * (STANDARD_WIDTH wide, STANDARD_HEIGHT high); a landscape board turns them by a quarter.
 */
public class Utils {

    private static int usePage = 1;

    public static WLCommand unSerializeMsg20(byte[] bytes) throws InvalidProtocolBufferException {
        return WLCommand.parseFrom(bytes);
    }

    public static byte[] serializeMsg20(WLCommand cmd) {
        return cmd.toByteArray();
    }

    /** A segment read from a page file, in the coordinates of a board of that orientation. */
    public static WLBezierSegment getWhiteBoardSegment(WLBezierSegment segment, boolean initPortrait) {
        return initPortrait ? segment : turn(segment, true);
    }

    /** A segment drawn on a board of that orientation, in the page files' coordinates. */
    public static WLBezierSegment getFileSegment(WLBezierSegment segment, boolean initPortrait) {
        return initPortrait ? segment : turn(segment, false);
    }

    private static WLBezierSegment turn(WLBezierSegment s, boolean toBoard) {
        return s.toBuilder()
                .setStart(turn(s.getStart(), toBoard))
                .setOutHandle(turn(s.getOutHandle(), toBoard))
                .setInHandle(turn(s.getInHandle(), toBoard))
                .setEnd(turn(s.getEnd(), toBoard))
                .build();
    }

    // portrait (x, y) is landscape (y, SW - x); landscape (X, Y) is portrait (SW - Y, X)
    private static WLTouchPoint turn(WLTouchPoint p, boolean toBoard) {
        float sw = Constants.STANDARD_WIDTH;
        return toBoard
                ? p.toBuilder().setX(p.getY()).setY(sw - p.getX()).build()
                : p.toBuilder().setX(sw - p.getY()).setY(p.getX()).build();
    }

    /** Name of the cache folder of one file (a PDF's rendered pages). */
    public static String getCacheDirFromPath(String path) {
        return path == null ? null : "pdf_" + MD5Util.getMD5String(path);
    }

    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Where a recording's separate audio track is kept. */
    public static String getMp3FilePath() {
        return new File(Environment.getExternalStorageDirectory(),
                "WBRecord" + File.separator + "audio.mp3").getAbsolutePath();
    }

    /** Colour of a palette position (Constants.POS_*); POS_CLEAR is the eraser. */
    public static int getAndroidColorByIndex(int index) {
        switch (index) {
            case Constants.POS_CLEAR:
                return Constants.ERASER_COLOR;
            case Constants.POS_RED:
                return Color.RED;
            case Constants.POS_BLUE:
                return Constants.androidPCTBlue;
            case Constants.POS_GREEN:
                return Constants.androidPCTGreen;
            case Constants.POS_YELLOW:
                return Constants.androidPCTYellow;
            default:
                return Color.BLACK;
        }
    }

    /** Pages in use on the board (the highest page reached, or a PDF's page count). */
    public static int getUsePage() {
        return usePage;
    }

    public static void setUsePage(int page) {
        usePage = page;
    }

    public static void showToast(final Context context, final String msg) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
