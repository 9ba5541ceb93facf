package com.nordato.teacher;

import android.app.Activity;

import com.nordato.teacher.view.LoadingHandler;

/**
 * Base activity with the loading indicator its request subscribers show and hide.
 */
public class MyActivity extends Activity {

    private LoadingHandler loadingHandler;

    public void showLoading() {
        if (loadingHandler == null) {
            loadingHandler = new LoadingHandler(this);
        }
        loadingHandler.showLoading();
    }

    public void hideLoading() {
        if (loadingHandler != null) {
            loadingHandler.hideLoading();
        }
    }
}
