/*
 * Stand-in for RichText (com.zzhoujay.richtext, not served by any registry): renders an HTML text
 * into a TextView through android.text.Html, with or without its images, and forgets what was
 * bound to a key on clear(key).
 */
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RichText {

    private static final Map<Object, List<WeakReference<TextView>>> BOUND = new HashMap<>();
    private static File cacheDir;

    private final String source;
    private Object tag;
    private boolean showBorder = true;
    private boolean noImage;
    private int width = Integer.MAX_VALUE;
    private int height = Integer.MIN_VALUE;

    private RichText(String source) {
        this.source = source == null ? "" : source;
    }

    /** Keeps the folder rendered images would be cached in. */
    public static void initCacheDir(Context context) {
        cacheDir = new File(context.getCacheDir(), "richText");
        cacheDir.mkdirs();
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    public RichText bind(Object tag) {
        this.tag = tag;
        return this;
    }

    public RichText showBorder(boolean showBorder) {
        this.showBorder = showBorder;
        return this;
    }

    public RichText noImage(boolean noImage) {
        this.noImage = noImage;
        return this;
    }

    /** Image size (kept; images are not fetched by this stand-in). */
    public RichText size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** Renders the HTML; images are not fetched (without noImage each shows as a small box). */
    public void into(TextView textView) {
        String html = noImage ? source.replaceAll("(?i)<img[^>]*>", "") : source;
        textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        if (tag != null) {
            List<WeakReference<TextView>> views = BOUND.get(tag);
            if (views == null) {
                views = new ArrayList<>();
                BOUND.put(tag, views);
            }
            views.add(new WeakReference<>(textView));
        }
    }

    /** Drops what was rendered under the key. */
    public static void clear(Object tag) {
        BOUND.remove(tag);
    }
}
