/*
 * Fills a grid with wallpaper choices held as BgImageElement items: type 0 entries decode an image
 * file into a scaled bitmap, type 1 entries show a drawable, and one drawable id marks the add
 * button. Each cell is sized from the screen width on first bind, shows a check mark for the
 * chosen item, and offers a delete button for deletable file entries. Deleting removes the file
 * and the list entry, refreshes the grid and calls the listener once WallPaperFragment reports
 * that nothing deletable is left.
 */
package com.fentedex.ezlocker.base.model.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.fragment.WallPaperFragment;
import com.fentedex.ezlocker.base.model.bean.BgImageElement;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.base.view.LionImageView.LionLockView;
import com.fentedex.ezlocker.base.view.LionImageView.LionPrPwView;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;

public class BackgroundAdapter extends BaseAdapter {
    /**
     * Raw list of BgImageElement; getView casts every entry, and the delete handler removes from
     * this same list object the caller passed in.
     */
    List items;
    private Context context;
    private String title;
    private LayoutInflater inflater;
    private HashMap cache;
    /**
     * -1 means not measured yet; the first getView fills both sizes and every later cell reuses
     * them.
     */
    private int itemWidth = -1;
    private int itemHeight = -1;

    private ImageView bgImageView;

    /**
     * Told after a delete leaves no deletable entries; a null listener is checked and skipped.
     */
    BackgroundSelectListener listener;

    public BackgroundAdapter(Context c, List items, String title) {
        super();
        this.items = items;
        this.context = c;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cache = new HashMap();
        this.title = title;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BgImageElement mBgItem = (BgImageElement) items.get(position);
        View view = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.bg_image_item, null);
        } else {
            view = convertView;
        }

        bgImageView = (ImageView) view.findViewById(R.id.bg_image23);
        LionPrPwView bgSvgImage = (LionPrPwView) view.findViewById(R.id.bg_image_svg);
        // Fill, border and width are reset on every bind because a recycled cell may still carry
        // the translucent fill set for the add button.
        bgSvgImage.setFullColor(Color.parseColor("#ffffffff"));
        bgSvgImage.setBorderColor(Color.parseColor("#00000000"));
        bgSvgImage.setBorderWidth(0);
        bgSvgImage.invalidate();

        // Cell width is half of the screen width less 24 dp, height is 1.6 times that: on a 1080
        // px screen where 24 dp is 72 px, width is (1080 - 72) / 2 = 504 and height 504 * 16 / 10
        // = 806 after integer division. The context must be an Activity for the cast.
        if (itemWidth == -1 || itemHeight == -1) {
            DisplayMetrics metrics = AppImageUtils.getDisplayMetrics((Activity) context);
            int screenWidth = metrics.widthPixels;
            itemWidth = (screenWidth - AppImageUtils.dpToPx(24.0F, context.getResources())) / 2;
            itemHeight = (itemWidth * 16) / 10;
        }
        if (mBgItem.getBgType() == 0) {
            if (bgImageView.getTag() == null) {
                bgImageView.setTag(mBgItem.getImagePath());
            }

            // A bitmap already on the element is used as is; otherwise the file is decoded near
            // half the cell size and shrunk by compressBitmap.
            Bitmap bitmap = mBgItem.getBitmap();
            if (null == bitmap) {
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inJustDecodeBounds = true;
                // only the bounds are read here to compute the sample size
                BitmapFactory.decodeFile(
                        mBgItem.getImagePath(), option);
                // Passes half the cell size as the target, so a 504 x 806 cell asks for a sample
                // size fitting about 252 x 403 pixels.
                BitmapFactory.Options sampleOption = AppImageUtils.setSampleSize(option,
                        itemWidth / 2, itemHeight / 2);

                bitmap = BitmapFactory.decodeFile(mBgItem.getImagePath(),
                        sampleOption);
                bitmap = compressBitmap(bitmap);

            }
            // When decoding fails the bitmap stays null and the cell keeps whatever image it
            // showed before.
            if (bitmap != null) {
                bgSvgImage.setImageBitmap(bitmap, false);
                bgSvgImage.UpdateShaderHelper(
                        context,
                        LionLockView.SHAPETYPE.valueOf("RECT03")
                                .ordinal(),
                        (float) 120,
                        (float) 192);
            }

            view.findViewById(R.id.bg_desc).setVisibility(View.GONE);
        } else if (mBgItem.getBgType() == 1) {
            bgImageView.setTag(mBgItem.getResId());

            // This drawable id marks the add entry, which shows a plus icon over a translucent
            // button image instead of a wallpaper.
            if (mBgItem.getResId() == R.drawable.ic_add_bg) {

                FontIconDrawable fontIconDrawable = FontIconDrawable
                        .inflate(context, R.xml.plus_icon);
                view.findViewById(R.id.bg_desc).setBackgroundDrawable(
                        fontIconDrawable);

                view.findViewById(R.id.bg_desc).setVisibility(View.VISIBLE);

                bgSvgImage.setImageResource(
                        R.drawable.local_bg_list_addbtn_back, false);

                bgSvgImage.setFullColor(
                        Color.parseColor("#33ffffff"));
                bgSvgImage.setBorderColor(
                        android.R.color.transparent);

                bgSvgImage.UpdateShaderHelper(
                        context,
                        LionLockView.SHAPETYPE.valueOf("RECT03")
                                .ordinal(),
                        (float) 120, (float) 192);
            } else {
                bgSvgImage.setImageResource(
                        mBgItem.getResId(), false);
                bgSvgImage.UpdateShaderHelper(
                        context,
                        LionLockView.SHAPETYPE.valueOf("RECT03")
                                .ordinal(),
                        (float) 120,
                        (float) 192);

                view.findViewById(R.id.bg_desc).setVisibility(View.GONE);
            }

        }

        // Set visible or gone on every bind, so a recycled cell never keeps another item's check
        // mark.
        View bgChecked = view.findViewById(R.id.bg_checked);
        bgChecked.setVisibility(mBgItem.isChecked() ? View.VISIBLE : View.GONE);

        RelativeLayout deleteLayout = (RelativeLayout) view
                .findViewById(R.id.bg_delete_ly);
        // 监听x删除点记按钮
        if (((BgImageElement) items.get(position)).isFlag()
                && ((BgImageElement) items.get(position)).getBgType() == 0
                && !(AppImageUtils.getLocalBgDir(context) + "/sys_bg.jpg")
                .equals(((BgImageElement) items.get(position)).getImagePath())) {
            deleteLayout.setVisibility(View.VISIBLE);
            // The handler uses the position captured at bind time; notifyDataSetChanged makes the
            // grid bind its cells again, so each button then gets its new position.
            deleteLayout
                    .findViewById(R.id.bg_delete)
                    .setOnClickListener(
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View paramView) {
                                    Log.i("del_bg", "del local bg source");
                                    String sourcePath = ((BgImageElement) items
                                            .get(position)).getImagePath();
                                    File source = new File(sourcePath);
                                    if (source.exists() && source.isFile()) {
                                        // The result of delete is ignored, so the list entry is
                                        // removed even when the file is missing or cannot be
                                        // deleted.
                                        source.delete();
                                    }

                                    items.remove(position);

                                    BackgroundAdapter.this.notifyDataSetChanged();
                                    // The listener is told only when
                                    // WallPaperFragment.hasNoDeletable finds nothing deletable in
                                    // the remaining list.
                                    if (WallPaperFragment
                                            .hasNoDeletable(items)) {
                                        if (listener != null) {
                                            listener.onSelected();
                                        }
                                    }
                                }
                            });
        } else {
            deleteLayout.setVisibility(View.GONE);
            // Clearing the click handler keeps a recycled cell from deleting the item it was first
            // bound to.
            deleteLayout.findViewById(R.id.bg_delete).setOnClickListener(null);
        }
        // 设置高度
        ViewGroup.LayoutParams params = bgSvgImage.getLayoutParams();
        // Applied on every bind so each cell, new or recycled, gets the measured size.
        params.width = itemWidth;
        params.height = itemHeight;
        bgSvgImage.setLayoutParams(params);
        return view;
    }

    public void setListener(BackgroundSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Re-encodes the bitmap as JPEG, lowering quality in steps of 10 until the data fits, then
     * decodes that data into a new Bitmap; null in gives null out.
     */
    public static Bitmap compressBitmap(Bitmap image) {
        if (image == null)
            return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Size is counted in whole kilobytes by integer division, so 82,000 bytes gives 80 and
        // ends the loop, while 82,944 bytes gives 81 and triggers another pass at 10 lower
        // quality.
        while (baos.toByteArray().length / 1024 > 80) { // 循环判断如果压缩后图片是否大于80kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());// 把压缩ryu后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据有生成图片
        return bitmap;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public boolean animating = false;
}
