/*
 * Keeps one progress dialog per Activity in a map keyed by that context, building it on the first
 * show and reusing it afterwards with a new message each time. show ignores contexts that aren't
 * Activities or are finishing. dismiss removes the map entry, so the next show for that screen
 * builds a fresh dialog.
 */
package com.drarovio.capable.mycapable.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.WeakHashMap;

/**
 * The "loading" dialog: at most one per screen, shown while a request runs.
 */
public class LoadDialog {

    /**
     * Weak keys let a destroyed Activity's entry, and the dialog held for it, be collected once
     * nothing else refers to the Activity.
     */
    private static final WeakHashMap<Context, Dialog> DIALOGS = new WeakHashMap<>();

    public static void show(Context context) {
        show(context, "加载中...");
    }

    public static void show(Context context, String message) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        Dialog dialog = DIALOGS.get(context);
        if (dialog == null) {
            dialog = new Dialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // Converts 24 dp to pixels, e.g. 72 px at density 3.
            int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setId(android.R.id.message);
            layout.addView(text);
            dialog.setContentView(layout);
            dialog.setCancelable(true);
            DIALOGS.put(context, dialog);
        }
        ((TextView) dialog.findViewById(android.R.id.message)).setText(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Context context) {
        Dialog dialog = DIALOGS.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
