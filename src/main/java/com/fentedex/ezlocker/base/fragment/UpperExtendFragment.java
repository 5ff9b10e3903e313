/*
 * A two-page panel: a ViewPager holds a TodayLayout and a NotificationListView, and two tab texts
 * plus a SlidingView follow which page is shown. Nothing is bound until setCallback runs, which
 * finds the views, measures the screen and builds the pages; until then the pager, both pages and
 * the slide step are unset. Page changes, whether by swipe or by tapping a tab, reach
 * onPageSelected, which slides the SlidingView by half a screen width per page and refreshes the
 * page now shown. The other public methods forward weather, notifications and calendar reloads to
 * the pages, and setBackground paints a scaled, darkened bitmap behind the children.
 */
package com.fentedex.ezlocker.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.model.adapter.ViewListPagerAdapter;
import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.view.ScreenLockWindowView.ScreenLockWindowViewCallback;
import com.fentedex.ezlocker.base.view.SlidingView;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpperExtendFragment extends RelativeLayout {

    /**
     * Routes a selected page index to scrollToPage; onPageSelected calls it only for pages 0 and
     * 1.
     */
    PageSwitchListener scrollListener = new PageSwitchListener() {

        @Override
        public void onTargetSelected(int position) {
            scrollToPage(position);
        }

    };
    ScreenLockWindowViewCallback callback;
    TodayLayout firstPage;
    NotificationListView secondPage;

    ViewPager viewPager;
    Context context;
    private View rootView;
    private TextView todayText;
    private TextView notificationText;

    private Bitmap background;
    private float scaleX = 1f, scaleY = 1f;
    /**
     * Read once, when setupPages builds the notification page, so it must be set before
     * setCallback to take effect.
     */
    private boolean showNotificationContent;

    private SlidingView slidingView;
    /**
     * Pixels the SlidingView moves per page, set in bindViews from the screen width.
     */
    private int scrollStep;
    private List pages;
    private ViewListPagerAdapter adapter;

    public UpperExtendFragment(Context context) {
        super(context);
        this.context = context;
        // Inflated with no parent, so the layout's own root params are dropped and the ones passed
        // to addView apply: full width, with height wrapping the content.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_upper_layout,
                null);
        this.addView(rootView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public UpperExtendFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_upper_layout,
                null);
        this.addView(rootView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public UpperExtendFragment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_upper_layout,
                null);
        this.addView(rootView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setIsShowNotificationContent(boolean isShowNotificationContent) {
        this.showNotificationContent = isShowNotificationContent;
    }


    public void setCallback(ScreenLockWindowViewCallback callback) {
        this.callback = callback;
        // Each call binds the views again and builds new pages and a new adapter, replacing the
        // old ones.
        bindViews(rootView);

    }

    private void bindViews(View view) {
        todayText = (TextView) view.findViewById(R.id.today_text);
        todayText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tab taps only move the pager; the page listener then does the sliding and
                // refreshing.
                viewPager.setCurrentItem(0, true);
            }
        });
        notificationText = (TextView) view.findViewById(R.id.notification_text);
        notificationText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1, true);
            }
        });

        slidingView = (SlidingView) view.findViewById(R.id.slidingView);
        //设置滑动一页的幅度
        scrollStep = getScreenWidth() / 2; //这里是一半，两个页面一个2页

        // The notification tab is made visible here only above API 18; at lower levels it keeps
        // whatever visibility the layout gives it.
        if (android.os.Build.VERSION.SDK_INT > 18) {
            notificationText.setVisibility(View.VISIBLE);
        }

        viewPager = (ViewPager) view.findViewById(R.id.upper_viewpager);
        // setupPages needs viewPager and callback, so it runs last.
        setupPages();

    }

    private void setupPages() {
        // context must be a ScreenLockService here, or the cast throws ClassCastException.
        firstPage = new TodayLayout((ScreenLockService) context, callback);
        secondPage = new NotificationListView(context, callback, showNotificationContent);

        pages = new ArrayList();
        pages.add(firstPage);
        pages.add(secondPage);

        adapter = new ViewListPagerAdapter(pages);
        viewPager.setAdapter(adapter);
        // Runs before the page-change listener is attached, so this first selection neither slides
        // nor refreshes anything.
        viewPager.setCurrentItem(0, true);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 slides back and refreshes stocks. Page 1 slides over and, on API 19 and
                // up, either requests the notification list by broadcast and clears the main
                // locker's notifications when the listener is enabled, or else refreshes the page
                // directly.
                if (position == 0) {
                    scrollListener.onTargetSelected(0);
                    firstPage.refreshStocks();
                } else if (position == 1) {
                    scrollListener.onTargetSelected(1);
                    if (android.os.Build.VERSION.SDK_INT > 18) {
                        if (DeviceUtils.isNotificationListenerEnabled(context)) {
                            context.sendBroadcast(new Intent("com.fentedex.ezlocker.ACTION_LIST_NOTIFICATION"));
                            callback.clearMainLockerNotifications();
                        } else {
                            secondPage.refresh();
                        }
                    } else {
                        secondPage.showUnsupported();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    //滚动fragment
    private void scrollToPage(int page) {
        // A negative x moves the content left: on a 1080-pixel screen scrollStep is 540, so page 1
        // scrolls to -540 and page 0 back to 0.
        slidingView.smoothScrollTo(-page * scrollStep, 0);
    }

    /**
     * 获取屏幕宽
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // Width of the default display in pixels, read from its metrics at each call.
        return dm.widthPixels;
    }

    public void setCurrentItem(int item) {
        // Jumps without smooth scrolling; a change of page still reaches onPageSelected, and a
        // call before setCallback throws because viewPager is unset.
        viewPager.setCurrentItem(item);
    }

    public void refreshCurrentPage() {
        int item = viewPager.getCurrentItem();
        // Only page 0 has a refresh here; page 1 does nothing.
        if (item == 0) {
            if (firstPage != null) {
                firstPage.refreshAdIfStale();;
            }
        } else if (item == 1) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap is scaled between save and restore, so the scale does not carry over; the
        // translucent black fill then covers the whole canvas unscaled, and the children are drawn
        // after this method returns.
        if (background != null) {
            canvas.save();
            canvas.scale(scaleX, scaleY);
            canvas.drawBitmap(background, 0f, 0f, null);
            canvas.restore();
            canvas.drawColor(Color.parseColor("#99000000"));
        }
        super.onDraw(canvas);
    }

    /**
     * 设置background
     */
    public void setBackground(Bitmap background, float scaleX, float scaleY) {
        this.background = background;
        // These factors scale only the bitmap, not the overlay or the children.
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        // A layout skips its own onDraw until told that it draws.
        setWillNotDraw(false);
        invalidate();
    }

    public void updateLockContent(boolean isCelsius, Map map) {
        // Like reloadFirstPage and getGridView, this has no null check, so setCallback must have
        // run first.
        firstPage.showWeather(isCelsius, map);
    }

    public void updateNotifications(List notifications) {
        if (secondPage != null) {
            secondPage.updateNotifications(notifications);
        }
    }

    public void reloadFirstPage() {
        firstPage.loadCalendarEvents();
    }

    /**
     * The scrolling list of this panel, the notification page's.
     */
    public ListView getGridView() {
        return secondPage.listView;
    }
}
