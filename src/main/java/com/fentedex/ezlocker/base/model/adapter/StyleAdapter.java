/*
 * Shows style previews from a list of IconImageBean, sized so two fit side by side across the
 * screen, with a check mark on the selected style. The first getView works out the cell width from
 * the display and keeps it for the adapter's lifetime. Each bind also saves a PNG snapshot of the
 * preview image, once per style type. context must be an Activity because display metrics come
 * from its window manager.
 */
package com.fentedex.ezlocker.base.model.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.model.bean.IconImageBean;
import com.fentedex.ezlocker.base.util.AppImageUtils;

import java.io.File;
import java.util.List;

public class StyleAdapter extends BaseAdapter {

	/**
	 * -1 means not computed yet; the first getView sets both together and they are never
	 * recomputed.
	 */
	private int itemHeight = -1;
	private int itemWidth = -1;
	private LayoutInflater inflater;
	private List styles;
	private Context context;

	public StyleAdapter(Context context, List styles) {
		super();
		this.context = context;
		this.styles = styles;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return styles.size();
	}

	public Object getItem(int position) {
		return styles.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		IconImageBean  bean = (IconImageBean)getItem(position);

		View v = null;
		if (convertView != null)
			v = convertView;
		else
			v = inflater.inflate(R.layout.style_item_view, null);

		if (itemWidth == -1 || itemHeight == -1) {
			// Two columns with 40dp of total horizontal spacing
			itemWidth = (getDisplayMetrics((Activity) context).widthPixels - dpToPx(40, context.getResources())) / 2;
			itemHeight = (int) (itemWidth * getScreenRatio());
		}
		 
		ImageView iv = (ImageView) v.findViewById(R.id.style_showed_image);
		View cv = v.findViewById(R.id.style_checked);
		cv.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
		iv.setImageDrawable(bean.getIcon());
		ViewGroup.LayoutParams lp = v.findViewById(R.id.style_holder_ly).getLayoutParams();

		lp.width = itemWidth;
		// Height is 4/3 of the width, e.g. a width of 480 gives 640.
		lp.height = (int) (4.0 * (lp.width / 3.0));

		v.findViewById(R.id.style_holder_ly).setLayoutParams(lp);
		
		// Cache a snapshot of the style preview once
		final File file = new File(AppImageUtils.getAllStylesDir(context) + "/styleitem_" + bean.getType() + ".png");
		if (!file.exists()) {
			AppImageUtils.saveViewAsPng(context, iv, "styleitem_" + bean.getType());
		}

		return v;
	}
	
	public float getScreenRatio() {
		DisplayMetrics dm = getDisplayMetrics((Activity) context);
		// E.g. 1920 / 1080 gives about 1.78.
		float ratio = (float)dm.heightPixels / (float)dm.widthPixels;
		return ratio;
	}

	public static int dpToPx(float dp, Resources resources) {
		// Multiplies dp by the display density, and the cast truncates, e.g. 40dp at density 2.625
		// is 105 px.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
		return (int) px;
	}

	public static DisplayMetrics getDisplayMetrics(Activity ctx) {
		DisplayMetrics metrics = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

}
