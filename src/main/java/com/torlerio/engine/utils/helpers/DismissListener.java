package com.torlerio.engine.utils.helpers;

import android.content.DialogInterface;

/**
 * Dismisses the dialog when the positive button is clicked.
 */
class DismissListener implements DialogInterface.OnClickListener {
    final PlatformFunctions owner;

    DismissListener(PlatformFunctions owner) {
        this.owner = owner;
    }

    /**
     * Only dismisses the dialog. Which button was pressed is ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
