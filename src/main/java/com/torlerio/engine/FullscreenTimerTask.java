package com.torlerio.engine;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only posts the work to the UI thread.
 */
class FullscreenTimerTask extends TimerTask {
    final AWMainActivity activity;

    FullscreenTimerTask(AWMainActivity amcActivity) {
        activity = amcActivity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new HideSystemUiTask(this));
    }

}
