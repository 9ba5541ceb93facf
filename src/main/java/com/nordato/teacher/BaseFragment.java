package com.nordato.teacher;

import android.app.Fragment;

import com.nordato.teacher.view.LoadingHandler;

/**
 * Base of the hub's fragments: the loading indicator their request subscribers show and hide.
 */
public class BaseFragment extends Fragment {

    private LoadingHandler loadingHandler;

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String message) {
        if (getActivity() == null) {
            return;
        }
        if (loadingHandler == null) {
            loadingHandler = new LoadingHandler(getActivity());
        }
        loadingHandler.showLoading(message);
    }

    /**
     * Safe to call without an earlier showLoading, and more than once.
     */
    public void hideLoading() {
        if (loadingHandler != null) {
            loadingHandler.hideLoading();
        }
    }
}
