/*
 * Runnable posted to the UI thread that applies immersive mode to the timer task's activity.
 */
package com.torlerio.engine;

class HideSystemUiTask implements Runnable {
    final FullscreenTimerTask timerTask;

    HideSystemUiTask(FullscreenTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.activity.applyImmersiveMode();
    }
}
