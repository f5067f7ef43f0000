/*
 * Wraps a view in a full-screen dialog, which the caller must still show.
 */
package com.telmevel.tools.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class DialogUtil {

    /**
     * a full screen dialog showing the view
     */
    public static Dialog fullScreenDialog(Context context, View view) {
        // This platform theme hides the title and status bars so the view fills the screen.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        return dialog;
    }
}
