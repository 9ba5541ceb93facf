/*
 * Turns smart-pen data from the pen SDK into whiteboard drawing calls: down, move, up and hover
 * events become mouse-style calls on the whiteboard listener, and touch resets are passed through.
 * A subclass hook decides whether events carrying a page number may draw. The paper type decides
 * whether layout is treated as vertical. On destroy the activity removes itself as a pen listener
 * and unbinds from the pen SDK.
 */
package com.norletia.livemeeting.sdk.wbrecord.wb;

import android.content.Intent;
import android.os.Bundle;

import com.norletia.livemeeting.sdk.wbrecord.sketch.WhiteboardListener;
import com.norletia.sdk.pen.PenEventType;
import com.norletia.sdk.pen.PenSDK;
import com.norletia.sdk.pen.listener.IPenDataListener;
import com.norletia.sdk.utils.PaperType;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * <pre>
 * |||||||||||||||||||||||||||||||||||||||||||||||||
 *
 * desc: 微课录堂笔迹接入
 *
 * |||||||||||||||||||||||||||||||||||||||||||||||||
 * </pre>
 */
public abstract class NorleTiaWeikeActivty extends WeikeTakePhotoActivity implements IPenDataListener, EasyPermissions.PermissionCallbacks {

    public static final String TAG = NorleTiaWeikeActivty.class.getSimpleName();
    /**
     * Used as the request code when the PDF chooser is launched in the image subclass.
     */
    public static final int REQUEST_CODE_FILE_SYSTEM = 100;
    public static final int REQUEST_CODE_PEN = 103;
    public static final int REQUEST_CODE_BLE = 104;
    /**
     * Stays null until a subclass assigns it; the pen callbacks below drop their events while it
     * is null.
     */
    protected WhiteboardListener penWhiteboardListener;
    /**
     * Defaults to landscape 16:9, which getIsVertical reports as not vertical.
     */
    protected PaperType mPaperType = PaperType.LANDSCAPE_16_9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the listener registration and the binding are dropped here, while relesePen drops
        // only the binding.
        PenSDK.getInstance().removeListener(this);
        PenSDK.getInstance().unBind(this);
    }

    /**
     * Unbinds without calling removeListener, so this activity stays registered as a pen listener
     * until onDestroy.
     */
    public void relesePen() {
        PenSDK.getInstance().unBind(this);
    }

    /**
     * True only for PORTRAIT_16_9 and PORTRAIT_A_5; every other paper type gives false. The result
     * is passed to BitmapUtil when PDF pages are placed.
     */
    protected boolean getIsVertical(){
        boolean isVertical =false;
        if(mPaperType==PaperType.PORTRAIT_16_9||mPaperType==PaperType.PORTRAIT_A_5){
            isVertical=true;
        }
        return isVertical;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onError(Exception e) {

    }


    @Override
    public void onDataSet(PenEventType type, float x, float y, float force, int pageNo) {
        if (penWhiteboardListener == null) {
            return;
        }

        // Because of the short-circuit, pageNo -1 draws without consulting onNotePageNoData; any
        // other page draws only when the hook returns true.
        if (pageNo == -1 || onNotePageNoData(pageNo)) {
            // Event types other than these four are ignored; hover is forwarded without force.
            switch (type) {
                case PEN_DOWN:
                    penWhiteboardListener.doMouseDown(x, y, force);
                    break;
                case PEN_UP:
                    penWhiteboardListener.doMouseUp(x, y, force);

                    break;
                case PEN_MOVE:
                    penWhiteboardListener.doMouseDragged(x, y, force);

                    break;
                case PEN_HOVER:
                    penWhiteboardListener.doHangDraw(x, y);
                    break;
            }
        }
    }

    /**
     * Returning false drops that event, so nothing is drawn for that page.
     */
    protected abstract boolean onNotePageNoData(int pageNo);


    @Override
    public void onResetTouchUp(final int x, final int y) {
        if(penWhiteboardListener!=null){
            penWhiteboardListener.resetTouchUp(x,y);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onStop() {
        super.onStop();

    }


}
