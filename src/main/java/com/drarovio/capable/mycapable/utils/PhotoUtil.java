package com.drarovio.capable.mycapable.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saving pictures to storage.
 */
public class PhotoUtil {

    /**
     * Writes the bitmap as a JPEG to path (making its folder) and answers the text to show.
     */
    public static String saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        AppUtil.isExist(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return "图片已保存至" + file.getAbsolutePath();
            }
        } catch (Exception e) {
            Log.e("PhotoUtil", "saveBitmap: " + e);
        }
        return "保存失败";
    }
}
