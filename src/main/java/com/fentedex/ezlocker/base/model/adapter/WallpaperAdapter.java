/*
 * Backs a grid of wallpaper thumbnails and loads images only for cells on screen. Each cell view
 * is tagged with its item's small URL and filled from an in-memory LRU cache when possible.
 * Missing bitmaps are fetched by BitmapLoadTask instances, which the adapter tracks in
 * loadingTasks. Scroll callbacks drive the loads: onScroll records the visible range, the first
 * non-empty callback loads it at once, later loads start when scrolling goes idle, and any other
 * scroll state cancels outstanding tasks.
 */
package com.fentedex.ezlocker.base.model.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.fragment.BgItem;
import com.fentedex.ezlocker.base.view.LionImageView.LionLockView;
import com.fentedex.ezlocker.base.view.LionImageView.LionPrPwView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class WallpaperAdapter
  extends BaseAdapter
  implements AbsListView.OnScrollListener
{
  Context context;
  GridView gridView;
  /**
   * Tasks started by loadVisibleBitmaps; each one removes itself in showBitmap.
   */
  Set loadingTasks;
  private LruCache bitmapCache;
  private int firstVisibleItem;
  private boolean firstLoad = true;
  private int itemHeight;
  private List items;
  private int itemWidth;
  private int visibleItemCount;

  /**
   * Registers this adapter as the grid's scroll listener, replacing any listener set on the grid
   * before.
   */
  public WallpaperAdapter(Context paramContext, int paramInt1, List items, GridView gridView, int itemWidth, int itemHeight)
  {
    this.context = paramContext;
    this.gridView = gridView;
    this.items = items;
    this.itemWidth = itemWidth;
    this.itemHeight = itemHeight;
    this.loadingTasks = new HashSet();
    int i = (int)Runtime.getRuntime().maxMemory();
    // The budget is an eighth of the heap limit in bytes, because sizeOf reports each bitmap's
    // byte count; e.g. a 64 MiB limit gives 67108864 / 8 = 8388608 bytes, and least recently used
    // entries are evicted beyond that.
    this.bitmapCache = new LruCache(i / 8) {
    
  	protected int sizeOf(Object paramString, Object paramBitmap) {
      	return sizeOfBitmap((String) paramString, (Bitmap) paramBitmap);
         }
  	 protected int sizeOfBitmap(String paramString, Bitmap paramBitmap)
       {
         return paramBitmap.getByteCount();
       }

     };

    gridView.setOnScrollListener(this);
  }

  public int getCount()
  {
    return this.items.size();
  }

  public BgItem getWallpaperItem(int paramInt)
  {
    return (BgItem)this.items.get(paramInt);
  }

  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  public Object getItem(int paramInt)
  {
    return getWallpaperItem(paramInt);
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    LionPrPwView lionPrPwView;
    BgItem bgitem = getWallpaperItem(paramInt);
    String s = bgitem.getSmallUrl();

    ViewGroup.LayoutParams layoutParams ;
    if (paramView == null)
      paramView = LayoutInflater.from(this.context).inflate(R.layout.wall_paper_item, null);

    lionPrPwView = (LionPrPwView)paramView.findViewById(R.id.bg_image_svg);
    lionPrPwView.setFullColor(Color.parseColor("#ffffffff"));
    lionPrPwView.setBorderColor(Color.parseColor("#00000000"));
    lionPrPwView.setBorderWidth(0);
    lionPrPwView.invalidate();
    // The tag must be set before bindBitmap; it is how BitmapLoadTask and loadVisibleBitmaps find
    // this cell later, and retagging a recycled view detaches it from its old URL.
    lionPrPwView.setTag(s);
    bindBitmap(s, lionPrPwView);

    layoutParams = lionPrPwView.getLayoutParams();

    // Size is forced to the constructor's dimensions on every bind, recycled views included.
    layoutParams.width = this.itemWidth;
    layoutParams.height = this.itemHeight;
    lionPrPwView.setLayoutParams(layoutParams);
    return paramView;
  }

  private void bindBitmap(String paramString, LionPrPwView lionPrPwView)
  {
    Bitmap localBitmap = getCachedBitmap(paramString);
    if (localBitmap != null)
    {
    	lionPrPwView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lionPrPwView.setImageBitmap(localBitmap, false);
        lionPrPwView.UpdateShaderHelper(this.context, LionLockView.SHAPETYPE.valueOf("RECT03").ordinal(), 120.0f, 192.0f);
    }
    else
    {
      // Clearing the image keeps a recycled cell from showing its previous thumbnail until the
      // load for this URL draws one.
      lionPrPwView.setImageDrawable(null);
      lionPrPwView.UpdateShaderHelper(this.context, LionLockView.SHAPETYPE.valueOf("RECT03").ordinal(), 120.0f, 192.0f);
    }
  }


  public void onScrollStateChanged(AbsListView paramAbsListView, int scrollState)
  {
    // Loading starts only when scrolling stops. Any other state cancels the pending loads.
    if (scrollState == SCROLL_STATE_IDLE)
    {
      loadVisibleBitmaps(this.firstVisibleItem, this.visibleItemCount);
    }
     else
    {
      cancelLoadingTasks();
    }
  }



  /**
   * Walks positions paramInt1 to paramInt1 + paramInt2 - 1, e.g. 4 and 6 give positions 4 to 9;
   * cached bitmaps go straight into the tagged view and each miss starts its own task.
   */
  private void loadVisibleBitmaps(int paramInt1, int paramInt2)
  {
    int i = paramInt1;
      while (i < paramInt1 + paramInt2)   
      {
        try
        {
          String s = ((BgItem)this.items.get(i)).getSmallUrl();
          Bitmap bitmap = getCachedBitmap(s);
          if (bitmap == null)
          {
            BitmapLoadTask bitmapLoadtask = new BitmapLoadTask(this);
            this.loadingTasks.add(bitmapLoadtask);
            String as[] = new String[1] ;
            as[0]=s;
            bitmapLoadtask.execute(as);
          }
          else
          {
            LionPrPwView lionPrPwView = (LionPrPwView)this.gridView.findViewWithTag(s);
            if ((lionPrPwView != null) && (bitmap != null))
            {
              lionPrPwView.setImageBitmap(bitmap, false);
              lionPrPwView.UpdateShaderHelper(this.context, LionLockView.SHAPETYPE.valueOf("RECT03").ordinal(), 120.0f, 192.0f);
            }
          }
        }
        catch (Exception localException)
        {
          // Any exception, such as a position past the end of items, is printed and ends the loop,
          // leaving later positions unloaded.
          localException.printStackTrace();
          break;
        }
          i++;
      }
    
  }

  public void cancelLoadingTasks() {
    if (this.loadingTasks != null) {
      Iterator localIterator = this.loadingTasks.iterator();
      while (localIterator.hasNext()) {
        BitmapLoadTask localBitmapLoadTask = (BitmapLoadTask)localIterator.next();
        // cancel(false) does not interrupt a running download; the task still caches its bitmap,
        // but AsyncTask then calls onCancelled instead of onPostExecute, so it is not drawn.
        localBitmapLoadTask.cancel(false);
      }
    }
  }

  public void onScroll(AbsListView arg1, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    this.firstVisibleItem = firstVisibleItem;
    this.visibleItemCount = visibleItemCount;
    // Runs the initial load once, since no idle state change arrives before the user first
    // scrolls.
    if ((this.firstLoad) && (visibleItemCount > 0)) {
      loadVisibleBitmaps(firstVisibleItem, visibleItemCount);
      this.firstLoad = false;
    }
  }

  public Bitmap getCachedBitmap(String paramString)
  {
    return (Bitmap)this.bitmapCache.get(paramString);
  }

  public void cacheBitmap(String paramString, Bitmap paramBitmap)
  {
    // Keeps the first bitmap stored for a URL; a later one for the same key is ignored.
    if (getCachedBitmap(paramString) == null)
    {
      this.bitmapCache.put(paramString, paramBitmap);
    }
  }
}
