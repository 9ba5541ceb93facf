package com.nordato.teacher.activity;

/**
 * Watching a one-way live class: the live classroom started in the play mode (see
 * ABCLiveUIHelp.startPlayLivingActivity), where only a manager may draw.
 */
public class PlayActivity extends XHBTeaLiveActivity {
}
