/*
 * Host-side callbacks for whiteboard events such as page changes, timer ticks, undo/redo
 * availability and screenshots; WhiteboardListener receives an instance through attachWhiteBoard
 * and getScreenShot.
 */
package com.norletia.livemeeting.sdk.wbrecord.sketch;

public interface WBInterface {

	void onNetDiskClick();

	void onPDFLoad(String pdfPath,int pageIndex);

	void onScreenShot(String file);

	void onPageChanged(int currentPage, int totalPage, int currentTotalPage, int from, boolean isEdit);

	void onTimerTick(long beginTime, long recordTime);

	void onEnabledStateChanged(boolean isEnable);

	void isCanUndo(boolean undo);

	void isCanRedo(boolean redo);

	void sendMsg(String msg, int uid);

  void onFragmentCreated();
  void onBluetoothClick();
}
