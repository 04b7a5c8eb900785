/*
 * Each public method picks a target package and its share activity, then passes them to share().
 * share() checks that the package is installed and writes the bitmap as a PNG into the app cache.
 * It then wraps the file in a FileProvider content Uri and starts an ACTION_SEND aimed at that
 * exact activity. Title and text go along only when non-null, and any failure along the way ends
 * in a toast.
 */
package com.drarovio.capable.mycapable.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Hands a picture to WeChat, QQ or QZone with a share intent aimed at that app's share screen;
 * where the app isn't installed a toast says so.
 */
public class AndroidShare {

    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";
    private static final String QZONE = "com.qzone";

    /**
     * Used for toasts, the cache directory, the FileProvider authority and starting the target
     * activity.
     */
    private final Context context;

    public AndroidShare(Context context) {
        this.context = context;
    }

    /** To a WeChat friend. */
    public void shareWeChatFriend(String title, String text, int type, Bitmap bitmap) {
        share(WECHAT, "com.tencent.mm.ui.tools.ShareImgUI", "微信", title, text, bitmap);
    }

    /** To a QQ friend. */
    public void shareQQFriend(String title, String text, int type, Bitmap bitmap) {
        share(QQ, "com.tencent.mobileqq.activity.JumpActivity", "QQ", title, text, bitmap);
    }

    /** To WeChat Moments. */
    public void shareWeChatFriendCircle(String title, String text, Bitmap bitmap) {
        share(WECHAT, "com.tencent.mm.ui.tools.ShareToTimeLineUI", "微信", title, text, bitmap);
    }

    /** To QZone. */
    public void sharedQQFriendCircle(Context context, Bitmap bitmap) {
        share(QZONE, "com.qzonex.module.operation.ui.QZonePublishMoodActivity", "QQ空间", null, null, bitmap);
    }

    private void share(String pkg, String cls, String appName, String title, String text, Bitmap bitmap) {
        // Checked first, so a missing app gets a toast naming it instead of the generic failure
        // toast below.
        if (!isInstalled(pkg)) {
            AppUtil.showToast(context, "您还没有安装" + appName);
            return;
        }
        try {
            // The timestamp gives each share its own file, so a picture another app may still be
            // reading isn't overwritten.
            File file = new File(context.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The authority is the package name plus ".fileprovider", so a provider with that
            // authority must cover the cache directory. Otherwise getUriForFile throws and the
            // failure toast shows.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setComponent(new ComponentName(pkg, cls));
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            if (title != null) {
                intent.putExtra(Intent.EXTRA_TITLE, title);
            }
            if (text != null) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            // Read permission lets the target app open the content Uri; NEW_TASK allows starting
            // it from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any exception ends here, whether from writing the file, building the Uri or a
            // missing activity.
            AppUtil.showToast(context, "分享失败");
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it can't find, and that is read as
     * not installed.
     */
    private boolean isInstalled(String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
