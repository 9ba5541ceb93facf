/*
 * Static page shown inside TeaClassroomActivity, with no server calls and no loading view; its
 * only behaviour is the back row.
 */
package com.nordato.teacher.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordato.teacher.R;
import com.nordato.teacher.activity.TeaClassroomActivity;

/**
 * The instructions page (使用说明) of the Mine menu: plain text; back returns to Mine.
 */
public class InstructionsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_instructions, container, false);
        // The cast needs TeaClassroomActivity as the host. Back swaps the hub to the Mine fragment
        // instead of popping a back stack.
        view.findViewById(R.id.rl_sm_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TeaClassroomActivity) getActivity()).setMineFragment();
            }
        });
        return view;
    }
}
