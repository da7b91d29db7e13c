/*
 * Timer task that, once its delay elapses, moves the immersive-mode request onto the activity's UI
 * thread.
 */
package com.torlerio.engine;

import java.util.TimerTask;

class FullscreenTimerTask extends TimerTask {
    final AWMainActivity activity;

    FullscreenTimerTask(AWMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new HideSystemUiTask(this));
    }

}
