package com.nordato.teacher.fragment;

import android.app.Activity;

import com.nordato.teacher.activity.AddQAActivity;

/** The hub's entry to asking a question in the current room: opens AddQAActivity. */
public class AddQaFragment extends QAFragment {

    @Override
    Class<? extends Activity> screen() {
        return AddQAActivity.class;
    }
}
