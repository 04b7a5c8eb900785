/*
 * Shows a list of image addresses in a RecyclerView. refresh copies the given list into the
 * adapter's own list and asks the view to rebind. getItemCount reports that list's size.
 * onBindViewHolder has Glide load the entry at the bound position into the row's ImageView, and
 * shows ic_err if loading fails.
 */
package com.drarovio.capable.mycapable.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarovio.capable.mycapable.R;

import java.util.ArrayList;

/**
 * The picked pictures of a release screen in its grid: each item is a local path or a server URL.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * The adapter owns this list, and refresh replaces its contents. Later changes to the caller's
     * list show up only after another refresh.
     */
    private final ArrayList<String> mImages = new ArrayList<>();

    public ImageAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void refresh(ArrayList<String> images) {
        // Passing a null list clears the grid to zero items.
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.adapter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(mContext).load(mImages.get(position)).error(R.mipmap.ic_err).into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivImage;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
        }
    }
}
