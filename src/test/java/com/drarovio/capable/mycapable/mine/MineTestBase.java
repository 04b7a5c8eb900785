/*
 * Shared helpers for Robolectric tests of the mine screens: they seed a user's rows into the test
 * server's store, open MainActivity on the mine tab, read and tap views, and find RecyclerView
 * rows. click idles the main looper after each tap, so posted work runs before the next assertion.
 * row and position lay the list out at a fixed 1080×1920 first, because a list that was never laid
 * out has no view holders. answerDialog and png act on whatever dialog or window is current, so
 * they must follow the step that opened it.
 */
package com.drarovio.capable.mycapable.mine;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarovio.capable.mycapable.AppTestBase;
import com.drarovio.capable.mycapable.MainActivity;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.fragment.MineFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Entries of the user on the server, the mine tab, rows and dialogs of the mine screens.
 */
public abstract class MineTestBase extends AppTestBase {

    protected static void click(View view) {
        view.performClick();
        // Idling the paused main looper runs the handlers, fragment transactions and dialogs the
        // click posted; without it, assertions would see the screen before it reacted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A project ("item"), device or labour service ("service") row of the user, as the app lists them. */
    protected Map<String, Object> entry(String table, String userId, String title, String shelf) {
        // status follows shelf: shelf "1" gives status "0", and any other shelf gives "1". The
        // fixed place, times, type, stage and fee fields let one map serve projects, devices and
        // services alike.
        Map<String, Object> row = Store.row("userId", userId, "title", title, "position", "北京市朝阳区",
                "shelf", shelf, "status", "1".equals(shelf) ? "0" : "1", "createTime", "2026-12-01 10:00:00",
                "publishTime", "2026-12-01 10:00:00", "visitCount", "7", "itemTypeName", "房建", "itemStageName", "施工",
                "imgAttach", "", "cost", "500", "feeWayName", "元/天", "workTypeName", "木工", "countTypeName", "按天");
        return server.store.insert(table, row);
    }

    /** MainActivity switched to the mine tab. */
    protected MainActivity openMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the tab label brings MineFragment in; mine and mineFragment only find it after
        // this has run.
        click(main.findViewById(R.id.tv_tab_mine));
        return main;
    }

    /** The mine tab's view in MainActivity. */
    protected static View mine(Activity main) {
        return mineFragment(main).getView();
    }

    protected static String shown(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    protected static String shown(Activity activity, int id) {
        return text(activity, id).getText().toString();
    }

    protected static View row(Activity activity, int position, int childId) {
        RecyclerView list = activity.findViewById(R.id.rcv_list);
        // Measuring and laying out at a fixed phone size makes the RecyclerView bind the rows that
        // fit. Only then can findViewHolderForAdapterPosition return a holder. A position that is
        // not bound gives null, and the itemView access below then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(childId);
    }

    /** The position of the row showing this title, or -1. */
    protected static int position(Activity activity, String title) {
        // Each step lays the list out again through row. The first match wins, so with duplicate
        // titles the lower position is returned.
        for (int i = 0; i < rows(activity); i++) {
            if (title.equals(((TextView) row(activity, i, R.id.tv_name)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    protected static int rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rcv_list);
        return list.getAdapter().getItemCount();
    }

    /** Taps a button of the latest dialog (pop_alter_layout) and answers the dialog's question. */
    protected static String answerDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The question is read before the click, since tapping a button may dismiss the dialog and
        // its views.
        String question = ((TextView) dialog.findViewById(R.id.tv_title_name)).getText().toString();
        click(dialog.findViewById(buttonId));
        return question;
    }

    protected static Fragment mineFragment(Activity main) {
        // Gives the first MineFragment among the attached fragments, or null when the mine tab was
        // never opened.
        for (Fragment fragment : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return fragment;
            }
        }
        return null;
    }

    /** Draws the screen to target/screens/NAME.png (for looking at it). */
    protected static void png(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // The same fixed size as row, so screenshots from different tests have equal dimensions.
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on first use; a file of the same name is overwritten by
        // the stream below.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
