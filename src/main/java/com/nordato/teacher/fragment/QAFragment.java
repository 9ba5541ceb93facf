package com.nordato.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nordato.teacher.BaseFragment;
import com.nordato.teacher.activity.QAActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;

/**
 * The hub's Q&A entry. Q&A has one implementation, the screens QAActivity, AddQAActivity and
 * QADetailActivity, shared with the older classroom screens: this fragment opens its screen over
 * the hub, and when the user comes back to the hub it returns the hub to the room.
 */
public class QAFragment extends BaseFragment {

    private boolean opened;

    /** The screen this entry stands for. */
    Class<? extends Activity> screen() {
        return QAActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        opened = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!opened) {
            opened = true;
            startActivity(new Intent(getActivity(), screen()));
        } else {
            ((TeaClassroomActivity) getActivity()).setClassroomDetailFragment();
        }
    }
}
