/*
 * Plays the video whose address arrives in the "Vurl" extra, using the platform VideoView with a
 * MediaController for play and seek. If the extra or its bundle is missing or empty, the screen
 * shows a toast and closes at once. Leaving the screen pauses playback, and destroying it stops
 * playback.
 */
package com.nordato.teacher.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.nordato.teacher.R;

/**
 * Plays one video, a class replay or a micro-lecture, from the address in the extra "Vurl".
 */
public class CaseVideoPlayerActivity extends Activity {

    private VideoView vvCaseVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_video_player);
        // The bundle is checked first so that getString is never called on null; an absent key
        // also yields null here.
        String vurl = getIntent().getExtras() == null ? null : getIntent().getExtras().getString("Vurl");
        if (TextUtils.isEmpty(vurl)) {
            Toast.makeText(this, "视频地址无效", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        findViewById(R.id.rl_player_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vvCaseVideo = (VideoView) findViewById(R.id.vv_case_video);
        MediaController controller = new MediaController(this);
        // Anchoring the controller to the video view places its play and seek bar over the video.
        controller.setAnchorView(vvCaseVideo);
        vvCaseVideo.setMediaController(controller);
        vvCaseVideo.setVideoURI(Uri.parse(vurl));
        vvCaseVideo.requestFocus();
        vvCaseVideo.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // vvCaseVideo is still null when onCreate returned early on a bad address, hence this
        // check and the one in onDestroy.
        if (vvCaseVideo != null) {
            vvCaseVideo.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (vvCaseVideo != null) {
            vvCaseVideo.stopPlayback();
        }
    }
}
