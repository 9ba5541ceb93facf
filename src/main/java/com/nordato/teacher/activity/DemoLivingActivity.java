package com.nordato.teacher.activity;

/**
 * The teacher's screen of a one-way live class: the live classroom with its cloud drive, started
 * in the living mode (see ABCLiveUIHelp.startLivingActivity).
 */
public class DemoLivingActivity extends XHBTeaLiveActivity {
}
