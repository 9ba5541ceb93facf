/*
 * Shared constants for the whiteboard recorder: pen types, draw modes, document modes, recording
 * and playback role codes, file and directory names, stroke widths, palette indices and ARGB
 * colors. Each group is numbered independently, so equal values from different groups, such as
 * INK_PEN and FreehandMode (both 0), mean different things. Values from one group must not be
 * passed where another group is expected.
 */
package com.norletia.livemeeting.sdk.wbrecord.sketch;

public class Constants
{
    /**
     * Pen type ids run from 0 to 5.
     */
    public static final int INK_PEN = 0;
    // 默认笔型   -- 铅笔
    public static final int PENCIL = 1;
    public static final int CHINESE_PEN = 2;
    public static final int ROUND_PEN = 3;
    // 默认笔型---马克笔
    public static final int MARKER_PEN = 4;
    // 默认笔型 ---橡皮
    public static final int ERASER = 5;

    /**
     * Draw modes are numbered separately from pen types.
     */
    public static final int FreehandMode = 0;
    public static final int LaserPenMode = 1;
    public static final int DrawRectMode = 2;
    public static final int DrawTriangleMode = 3;
    public static final int DrawArrowMode = 4;

    public static final int IMG_MODE = 0;
    public static final int PDF_MODE = 1;

    /**
     * These two fields are not final, so any code can change this shared 1080 by 1920 portrait
     * reference size at run time.
     */
    public static float STANDARD_WIDTH = 1080;
    public static float STANDARD_HEIGHT = 1920;

    // 教师端录制
    public static final int WB_REC = 0;
    // 学生端播放
    public static final int WB_PLAY = 1;
    // 老师端录制
    public static final int WB_REC2 = 4;
    // 学生端播放
    public static final int WB_PLAY2 = 5;

    public static final int AUDIO_REC = 2;

    public static final int AUDIO_PLAY = 3;

    public static final int LOCAL_REC = 7;
    public static final int STUDNET_LIVE = 8;

    /**
     * Upper bound on the number of pages.
     */
    public static final int MAX_TOTAL_PAGE = 1000;

    public static final String SNAPSHOT_SUFFIX = ".png";

    public static final String VIDEO_DIR = "Video";

    // 应用类型的索引值
    public static final String APPTYPE = "appType";
    public static final int APPTYPE_PAD = 0;
    public static final int APPTYPE_PHONE = 1;
    public static final String RECORDER_TEMP_VIDEO="recorderVideo";

    public static final String SCREENSHOTS="ScreenShots";


    public static final String TEMP_ROOT="tempRoot";

    public static final String TEMP_VIDEO="tempVideo";

    public static final String TEMP_WB_DIR="tempWB";
    public static final String TEMP_WB_PNG_DIR = "tempWBPNG";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day.
     */
    public static final long AUDIO_TIME_TOTAL = 24 * 60 * 60 * 1000;
    public static final int REQUEST_CODE_TAKE_PHOTO = 666;

    public static final String MP4 = ".mp4";
    public static final String SCREENSHOT_SUFFIX_NAME = "screenshot.png";
    public static final String MP4_SUFFIX_NAME = "bisheng.mp4";
    /**
     * 2 * 60 = 120 seconds.
     */
    public static final int FINISH_WARN_SECONDS = 2*60;

    public static final float DEFAULT_STROKE_WIDTH = 6.0f;//默认线宽
    public static final float DEFAULT_STROKE_WIDTH_ERASER = 24.0f;//橡皮擦默认线宽

    /**
     * This is a float flag value, unlike ERASER_COLOR below, which is an opaque ARGB light gray.
     */
    public static final float ERASER_COLOR_20 = 1;
    public static final int ERASER_COLOR = 0xfff7f7f7;

    //画笔粗细
    public static final int POS_THIN = 0;
    /**
     * Stroke width indices run from 0 (thin) to 2 (thick).
     */
    public static final int POS_MID = 1;
    public static final int POS_THICK = 2;
    //画笔颜色
    public static final int POS_RED = 1;            //赤
    /**
     * Palette indices do not follow the listed order: black is 0, the colors are 1 to 4, and the
     * eraser is -1.
     */
    public static final int POS_BLUE = 2;        	 //蓝
    public static final int POS_GREEN = 3;        	 //绿
    public static final int POS_YELLOW = 4;         //黄
    public static final int POS_BLACK = 0;        	 //黑
    public static final int POS_CLEAR = -1;        	 //橡皮擦

    /**
     * A compile-time false, so any code guarded by it is skipped.
     */
    public static final boolean LOG = false;

    public static final String PAPER_WIDTH = "paper_width";
    public static final String PAPER_HEIGHT = "paper_height";

    //德梨红
    public static final int androidOriange = 0xFFFF6600;
    //亮琥珀橙
    public static final int androidPCTOrange = 0xFFFD8000;
    //亮蔚蓝
    public static final int androidPCTBlue = 0xFF0071BC;
    //边蓝
    public static final int androidSeaBlue = 0xFF0B70BA;
    //午夜蓝
    public static final int androidMidnightBlue = 0xFF002157;
    //草绿色
    public static final int androidGrassGreen = 0xFF007236;
    //亮绿
    public static final int androidPCTGreen = 0XFF008F45;
    //酸橙绿
    public static final int androidLimeGreen = 0XFF00904A;
    //深粉红
    public static final int androidDrakPink = 0xFFEC008C;
    public static final int androidPurple = 0xFF92278F;
    //浅灰
    public static final int androidLightGray = 0xFF959595;
    //赭色
    public static final int androidBrown = 0xFF603913;
    //亮鹅黄
    public static final int androidPCTYellow = 0XFFFFBC11;
    //荧光橙
    public static final int androidTomato = 0xFFF69679;
    //荧光黄
    public static final int androidBrightYellow = 0xFFFFBD2D;
    //虚线颜色
    public static final int androidDashColor = 0xFFD7D7D7;

    public static final int MAX_USER = 1;
    public static final int SENDER = 0;
}
