/*
 * Static helpers for the screens: toasts, the 401 logout path, ending refresh layouts, dialog and
 * window sizing, showing the keyboard, joining JSON arrays, distance text between coordinates,
 * Uri-to-path lookup, folder creation and logging. None of them keeps state of its own. checkCode
 * is the only one that writes shared data, the login status through LSSP.
 */
package com.drarovio.capable.mycapable.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.drarovio.capable.mycapable.activity.login.LoginOneActivity;
import com.drarovio.capable.mycapable.db.LSSP;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public class AppUtil {

    private static final String TAG = "AppUtil";

    public static void showToast(Context context, String msg) {
        // A null context is skipped instead of being passed to Toast.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the answers that end the session: on 401 the user is logged out and sent to the login
     * screen. Returns true when the code was handled that way, so the caller goes no further.
     */
    public static boolean checkCode(Context context, String code) {
        if ("401".equals(code)) {
            // Stores "-1" as the login status before the login screen is started. Any other code
            // returns false with nothing done.
            LSSP.setLoginStatus("-1");
            showToast(context, "请先登录");
            Intent intent = new Intent(context, LoginOneActivity.class);
            // Starting an activity from a context that isn't an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Ends the refresh (isLoadMore false) or the load-more (true) of the layout.
     */
    public static void finishRefresh(boolean isLoadMore, SmartRefreshLayout layout) {
        if (layout == null) {
            return;
        }
        if (isLoadMore) {
            // A delay of 0 ends the loading state at once.
            layout.finishLoadMore(0);
        } else {
            layout.finishRefresh(0);
        }
    }

    /**
     * Makes the dialog four fifths of the screen width and centres it; a 1080 px screen gives 864
     * px. A dialog without a window is left as it is.
     */
    public static void showCenterAlterDiaglog(Context context, AlertDialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getScreenWidth(context) * 4 / 5;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Dims (alpha below 1) or restores the window of the activity behind a popup.
     */
    public static void setBackgroundAlpha(Context context, float alpha) {
        // Only an Activity has a window to dim, so any other context is ignored.
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    /**
     * The view is made focusable and given focus first, because showSoftInput acts on the focused
     * view.
     */
    public static void showSoftInputFromWindow(Activity activity, View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * The entries of first followed by those of second.
     */
    public static JSONArray joinJSONArray(JSONArray first, JSONArray second) {
        // A null array counts as empty, so joining null with [1,2] gives [1,2].
        JSONArray joined = new JSONArray();
        try {
            if (first != null) {
                for (int i = 0; i < first.length(); i++) {
                    joined.put(first.get(i));
                }
            }
            if (second != null) {
                for (int i = 0; i < second.length(); i++) {
                    joined.put(second.get(i));
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "joinJSONArray: " + e);
        }
        return joined;
    }

    /**
     * Great-circle distance between two points given in degrees, as text: metres under 1 km,
     * otherwise kilometres with one decimal.
     */
    public static String DistanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {
        // Haversine formula with an Earth radius of 6378137 m. Points 0.01° of latitude apart give
        // about 1113 m, shown as "1.1km". Points 0.005° apart give about 557 m, shown as "557m".
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        double metres = s * 6378137.0;
        if (metres < 1000) {
            return Math.round(metres) + "m";
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.1fkm", metres / 1000);
    }

    /**
     * The file path behind a content or file Uri.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri carries the path itself; any other Uri is looked up in the MediaStore DATA
        // column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            Log.e(TAG, "getPath: " + e);
        }
        // When the query returns no row or fails, the Uri's own path is returned, which for a
        // content Uri need not be a file path.
        return uri.getPath();
    }

    /**
     * Makes sure the folder of the given file path exists.
     */
    public static boolean isExist(String path) {
        // Works on the parent of path, so "/a/b/c.jpg" makes /a/b. Returns true when that folder
        // exists afterwards, and false when path has no parent or mkdirs fails.
        File folder = new File(path).getParentFile();
        return folder != null && (folder.exists() || folder.mkdirs());
    }

    public static void loge(String tag, String msg) {
        // The "" + turns a null msg into "null", because Log rejects a null message.
        Log.e(tag, "" + msg);
    }

    public static void logd(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
