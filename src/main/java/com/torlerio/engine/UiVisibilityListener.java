/*
 * Reacts to any system UI visibility change by scheduling immersive mode to be reapplied one
 * second later.
 */
package com.torlerio.engine;

import android.view.View;

class UiVisibilityListener
        implements View.OnSystemUiVisibilityChangeListener {
    final AWMainActivity activity;

    UiVisibilityListener(AWMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        activity.scheduleFullscreen(1000);
    }
}
