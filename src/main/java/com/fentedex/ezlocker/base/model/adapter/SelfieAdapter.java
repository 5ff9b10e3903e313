/*
 * Shows a grid of SelfieItem images loaded by URL with Universal Image Loader and marks the
 * selected ones. Rows reuse a holder stored in the view tag, and one set of display options, built
 * once in the constructor, covers placeholders, caching and decoding for every image.
 */
package com.fentedex.ezlocker.base.model.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fentedex.ezlocker.R;

import java.util.List;

public class SelfieAdapter extends BaseAdapter {
    /**
     * Entries are cast to SelfieItem by getSelfie and getView, so the list must hold only that
     * type.
     */
    private List items;
    private Context context;
    private DisplayImageOptions displayOptions;

    @Override
    public Object getItem(int position) {
        return getSelfie(position);
    }

    public SelfieAdapter(List items, Context context) {
        this.items = items;
        this.context = context;


        // The same drawable stands in while loading, for an empty URI and on failure; images are
        // cached in memory and on disk, turned per their EXIF data and decoded as RGB_565.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.item_shadow_up)
                .showImageForEmptyUri(R.drawable.item_shadow_up)
                .showImageOnFail(R.drawable.item_shadow_up)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public SelfieItem getSelfie(int position) {
        return (SelfieItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        SelfieViewHolder holder;
        View item = convertView;
        if (item == null) {
            item = LayoutInflater.from(context).inflate(
                    R.layout.time_line_item, null);
            holder = new SelfieViewHolder();
            holder.imageView = (ImageView) item.findViewById(R.id.selfie_image);
            item.setTag(holder);
        } else {
            holder = (SelfieViewHolder) item.getTag();
        }
        // Each bind asks the loader again, so a recycled image view gets the new URI and shows the
        // placeholder until that image arrives.
        ImageLoader loader = ImageLoader.getInstance();
        String imageUri = ((SelfieItem) items.get(position)).getUrl();
        // The loading and progress listeners only call their base methods or do nothing, so load
        // results change nothing here.
        loader.displayImage(imageUri, holder.imageView, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(final String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, final int current, final int total) {
            }
        });
        // Set visible or gone on each bind from isSelected, so a recycled row shows the current
        // item's state.
        item.findViewById(R.id.selected_flag).setVisibility(((SelfieItem) items.get(position)).isSelected() ? View.VISIBLE : View.GONE);
        return item;
    }
}
