/*
 * Produces one wallpaper thumbnail in the background and shows it in the adapter's grid when done.
 * On the worker thread it first tries the copy saved in the online thumbs directory, else
 * downloads it through ApiClient, then stores it in the adapter's memory cache and saves it there
 * as PNG. On the main thread it finds the grid cell tagged with the same URL, draws the bitmap and
 * removes itself from the adapter's set of running loads.
 */
package com.fentedex.ezlocker.base.model.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.fentedex.ezlocker.base.util.ApiClient;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.base.view.LionImageView.LionLockView;
import com.fentedex.ezlocker.base.view.LionImageView.LionPrPwView;

import java.io.File;
import java.util.Map;

class BitmapLoadTask extends AsyncTask
{
	final WallpaperAdapter adapter;
	/**
	 * Set on the worker thread in loadBitmap and read in showBitmap; AsyncTask makes that write
	 * visible before onPostExecute runs.
	 */
	private String imageUrl;

	BitmapLoadTask(WallpaperAdapter wallpaperAdapter)
	{
		this.adapter = wallpaperAdapter;
	}

	protected Bitmap doInBackground(Object[] paramArray)
	{
		return loadBitmap( (String[]) paramArray);
	}

	protected void onPostExecute(Object result) 
	{
		showBitmap((Bitmap) result);
	}
		
	protected void showBitmap(Bitmap bitmap)
	{
		LionPrPwView lionPrPwView;

		super.onPostExecute(bitmap);

		// Recycled cells are retagged with their new URL, so a result that arrives after its cell
		// moved on finds no view and is dropped.
		lionPrPwView = (LionPrPwView) this.adapter.gridView.findViewWithTag(this.imageUrl);


		if (lionPrPwView != null && bitmap != null)
		{	lionPrPwView.setImageBitmap(bitmap, false);
		    lionPrPwView.UpdateShaderHelper(this.adapter.context, LionLockView.SHAPETYPE.valueOf("RECT03").ordinal(), 120.0f, 192.0f);
		}

		this.adapter.loadingTasks.remove(this);

	}

	protected Bitmap loadBitmap(String... strings)
	{
		Bitmap bitmap;

		this.imageUrl = strings[0];

		bitmap = fetchBitmap(strings[0]);

		// A null result is neither cached nor saved, so the next idle scroll tries again.
		if (bitmap != null) 
		{	this.adapter.cacheBitmap(strings[0], bitmap);

			String lastName = strings[0].substring(strings[0].lastIndexOf("/") + 1, strings[0].length());
			AppImageUtils.saveBitmapPng(bitmap, AppImageUtils.getOnlineThumbsDir(this.adapter.context) + File.separator + lastName);
		}

		return bitmap;
	}

	private Bitmap fetchBitmap(String paramString)
	{
		Bitmap localObject;
		// File name is everything after the last slash, e.g. "x/y/thumb1.jpg" gives "thumb1.jpg";
		// a URL without a slash is used whole.
		String str = paramString.substring(paramString.lastIndexOf("/") + 1, paramString.length());
		AppImageUtils.ensureDirectory(AppImageUtils.getOnlineThumbsDir(this.adapter.context));

		localObject = BitmapFactory.decodeFile(AppImageUtils.getOnlineThumbsDir(this.adapter.context) + File.separator + str);
		if (localObject == null){
			try {
				Map localMap = ApiClient.buildCommonParams(this.adapter.context, SettingsPrefs.getLocalSettings(this.adapter.context));
				localMap.put("action", "download_bg");
				localMap.put("filename", paramString);
				localObject = ApiClient.fetchBitmap(paramString, localMap);
			}catch (Exception localException) {
				// Any download or parameter failure is printed and null is returned, so nothing is
				// cached or drawn.
				localException.printStackTrace();
			}
		}

		return localObject;
	}
}
