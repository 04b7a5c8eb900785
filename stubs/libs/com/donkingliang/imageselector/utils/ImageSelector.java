/*
 * Stand-in for ImageSelector's entry point (com.donkingliang:ImageSelector, not served by any
 * registry): a builder that opens a picture picker (ImageSelectorActivity) and hands back the
 * chosen file paths in the result intent under SELECT_RESULT, as the library does.
 */
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

import java.util.ArrayList;

public class ImageSelector {

    /** Result extra: ArrayList<String> of the chosen picture paths. */
    public static final String SELECT_RESULT = "select_result";
    /** Result extra: true when the picture was just taken with the camera. */
    public static final String IS_CAMERA_IMAGE = "is_camera_image";

    public static final String MAX_SELECT_COUNT = "max_select_count";
    public static final String IS_SINGLE = "is_single";
    public static final String SELECTED = "selected";

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    /** Scans the device's pictures ahead of the first start. */
    public static void preload(Context context) {
        ImageSelectorActivity.scan();
    }

    public static class ImageSelectorBuilder {
        private boolean single;
        private int maxSelectCount;
        private ArrayList<String> selected;

        public ImageSelectorBuilder useCamera(boolean useCamera) {
            // The stand-in has no camera; the picker lists the pictures on the device only.
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        public ImageSelectorBuilder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public ImageSelectorBuilder setSelected(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        public ImageSelectorBuilder canPreview(boolean canPreview) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(MAX_SELECT_COUNT, single ? 1 : maxSelectCount);
            intent.putExtra(IS_SINGLE, single);
            if (selected != null) {
                intent.putStringArrayListExtra(SELECTED, selected);
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
