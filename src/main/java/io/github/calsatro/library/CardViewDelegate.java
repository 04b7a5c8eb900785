/*
 * Declares the calls through which a card view exposes its background drawable, shadow padding,
 * minimum size, corner-overlap setting and the underlying View, so other code can adjust them.
 */
package io.github.calsatro.library;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * Interface to communicate with the CardView implementations.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
interface CardViewDelegate {

    void setCardBackground(Drawable drawable);

    boolean getPreventCornerOverlap();

    /**
     * Takes one padding value for each edge: left, top, right, bottom.
     */
    void setShadowPadding(int left, int top, int right, int bottom);

    void setMinWidthHeightInternal(int width, int height);

    Drawable getCardBackground();

    View getCardView();
}
