/*
 * Pager adapter that shows the photos in the selfie directory, newest first, with a date label on
 * each page. The constructor reads the directory once and gets each file's date and time from
 * InvaderPagerActivity.parseInfoMap, then sorts the list, which stays fixed afterwards. Each page
 * inflates its own view and loads the image from disk asynchronously through the shared
 * ImageLoader.
 */
package com.fentedex.ezlocker.base.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.util.AppImageUtils;

import app.camera.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

class InvaderPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private List items;
    private DisplayImageOptions imageOptions;
    private Context context;
    private final String fileUriPrefix;
    final InvaderPagerActivity activity;

    public InvaderPagerAdapter(InvaderPagerActivity invaderpageractivity, Context context) {

        super();
        activity = invaderpageractivity;
        // The prefix turns a local path into a URI that the image loader accepts.
        fileUriPrefix = "file://";
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Shows the launcher icon for an empty URI or a failed load, and clears reused views
        // before loading so no old image flashes. Images use the disk cache, exact scaling and
        // RGB_565 (2 bytes per pixel instead of 4), follow EXIF orientation and fade in over 300
        // ms.
        imageOptions = (new DisplayImageOptions.Builder()).showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher).resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build();
        // list gives bare file names, so instantiateItem rebuilds the full path.
        String dirFiles[] = (new File(AppImageUtils.getSelfieDir(context))).list();
        items = new ArrayList();
        for (int i = 0; i < dirFiles.length; i++) {
            HashMap infoMap = (HashMap) InvaderPagerActivity.parseInfoMap(context, dirFiles[i]);
            items.add(new PhotoInfo(dirFiles[i], (String) infoMap.get("date"), (String) infoMap.get("time")));
        }

        // newest photos first
        Collections.sort(items, new Comparator() {

            public int compare(Object obj, Object obj1) {
                return compareItems((PhotoInfo) obj, (PhotoInfo) obj1);
            }


            public int compareItems(PhotoInfo iteminfo, PhotoInfo iteminfo1) {
                // Date and time are joined with a space before parsing, as in "date time".
                Date date = AppImageUtils.parseDate(iteminfo.getDate() + " " + iteminfo.getTime());
                Date date1 = AppImageUtils.parseDate(iteminfo1.getDate() + " " + iteminfo1.getTime());
                // An unparseable date counts as equal to any other, so that pair keeps its order
                // in the stable sort.
                if (date == null || date1 == null)
                    return 0;
                // The arguments are reversed, so later dates sort first.
                return date1.compareTo(date);
            }

        });
    }

    /**
     * Instantiates an item
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.invader_pager_item, container, false);
        assert view != null;

        ImageView imageView = (ImageView) view.findViewById(R.id.invader_item_iv);
        TextView titleTv = (TextView) view.findViewById(R.id.info_date);

        // The label is the date followed by whatever formatTodayLabel returns for the time.
        titleTv.setText(((PhotoInfo) items.get(position)).getDate()
                + activity.formatTodayLabel(((PhotoInfo) items.get(position)).getTime()));
        String imageUrl = fileUriPrefix + AppImageUtils.getSelfieDir(context) + File.separator
                + ((PhotoInfo) items.get(position)).getFileName();

        ImageLoader.getInstance().displayImage(imageUrl, imageView, imageOptions, null, null);
        // The adapter must add the page itself, and the returned view is the key that
        // isViewFromObject matches.
        container.addView(view);

        return view;
    }

    /**
     * Returns items count
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    /**
     * Removes the item
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, using the returned key.
        container.removeView((View) object);
    }

}
