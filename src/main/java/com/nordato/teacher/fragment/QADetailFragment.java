package com.nordato.teacher.fragment;

import android.app.Activity;

import com.nordato.teacher.activity.QADetailActivity;

/** The hub's entry to one question (QID and the *Det values): opens QADetailActivity. */
public class QADetailFragment extends QAFragment {

    @Override
    Class<? extends Activity> screen() {
        return QADetailActivity.class;
    }
}
