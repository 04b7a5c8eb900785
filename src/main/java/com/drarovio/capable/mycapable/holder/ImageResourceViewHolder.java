/*
 * Builds and fills banner pages. createView makes a full-size, centre-cropped ImageView for each
 * call and keeps the latest one in a field. onBind then loads the resolved URL into that field
 * with Glide, and shows the error image when the load fails.
 */
package com.drarovio.capable.mycapable.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.config.ServerConfig;
import com.zhpan.bannerview.holder.ViewHolder;

/**
 * One banner page: the image at the page's URL, cropped to fill the page, its corners rounded by
 * roundCorner pixels (0: square).
 */
public class ImageResourceViewHolder implements ViewHolder<String> {

    private final int roundCorner;
    /**
     * This is the context passed in at construction, and Glide's request in onBind is tied to it
     * rather than to the context the banner hands to onBind.
     */
    private final Context context;
    private ImageView imageView;

    public ImageResourceViewHolder(int roundCorner, Context context) {
        this.roundCorner = roundCorner;
        this.context = context;
    }

    @Override
    public View createView(ViewGroup viewGroup, Context context, int position) {
        imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onBind(Context context, String data, int position, int size) {
        // Once transform() is given, Glide no longer applies a crop based on the view's scale
        // type. CenterCrop is therefore listed first, so the rounded corners land on the cropped
        // picture's visible edges.
        if (roundCorner > 0) {
            Glide.with(this.context).load(ServerConfig.resolve(data)).error(R.mipmap.ic_err)
                    .transform(new CenterCrop(), new RoundedCorners(roundCorner)).into(imageView);
        } else {
            Glide.with(this.context).load(ServerConfig.resolve(data)).error(R.mipmap.ic_err).into(imageView);
        }
    }
}
