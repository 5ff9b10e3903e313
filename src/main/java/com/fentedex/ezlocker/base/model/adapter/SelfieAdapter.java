package com.fentedex.ezlocker.base.model.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f_2;
import com.a.a.b.f.b_2;
import com.a.a.b.f.c_2;
import com.fentedex.ezlocker.R;

import java.util.List;

/**
 * Shows selfie images by URL. Items must be SelfieItem, and displayOptions is built once here.
 */
public class SelfieAdapter extends BaseAdapter {
    private List items;
    private Context context;
    private d_2 displayOptions;

    @Override
    public Object getItem(int position) {
        return getSelfie(position);
    }

    public SelfieAdapter(List items, Context context) {
        this.items = items;
        this.context = context;


        // item_shadow_up fills all three drawable settings. RGB_565 uses 2 bytes per pixel instead
        // of 4.
        displayOptions = new e_2()
                .a(R.drawable.item_shadow_up)
                .b(R.drawable.item_shadow_up)
                .c(R.drawable.item_shadow_up)
                .b(true).c(true).d(true).a(Bitmap.Config.RGB_565).a();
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
        // Unlike the other adapters here, the row ID is the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        SelfieViewHolder holder;
        View item = convertView;
        // The holder is stored as the row's tag, so reused rows skip findViewById.
        if (item == null) {
            item = LayoutInflater.from(context).inflate(
                    R.layout.time_line_item, null);
            holder = new SelfieViewHolder();
            holder.imageView = (ImageView) item.findViewById(R.id.selfie_image);
            item.setTag(holder);
        } else {
            holder = (SelfieViewHolder) item.getTag();
        }
        f_2 loader = f_2.a();
        String imageUri = ((SelfieItem) items.get(position)).getUrl();
        // The overrides only call super, and the second listener ignores its progress arguments.
        loader.a(imageUri, holder.imageView, displayOptions, new c_2() {
            @Override
            public void a(String imageUri, View view) {
                super.a(imageUri, view);
            }

            @Override
            public void a(final String imageUri, View view, com.a.a.b.a.b_2 failReason) {
                super.a(imageUri, view, failReason);
            }

            @Override
            public void a(String imageUri, View view, final Bitmap loadedImage) {
                super.a(imageUri, view, loadedImage);

            }

            @Override
            public void b(String imageUri, View view) {
                super.b(imageUri, view);
            }
        }, new b_2() {
            @Override
            public void a(String imageUri, View view, final int current, final int total) {
            }
        });
        // The selected flag is set both ways because rows are reused.
        item.findViewById(R.id.selected_flag).setVisibility(((SelfieItem) items.get(position)).isSelected() ? View.VISIBLE : View.GONE);
        return item;
    }
}
