/*
 * Builds the lock screen's Today page as a view hosted by the lock service, showing the date, a
 * weather line, watched stock quotes, today's and tomorrow's calendar events and a native ad.
 * Construction inflates the layout, writes the date, reads the watched symbols from the remote
 * service, starts an asynchronous quote request and renders both calendar sections. Later updates
 * come through the public methods: refreshStocks, loadCalendarEvents, showWeather with a prepared
 * weather map, and refreshAdIfStale. User actions close or hide the lock window through the
 * callback given at construction and report events to the service's analytics tracker.
 */
package com.fentedex.ezlocker.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.activity.StockSettingActivity;
import com.fentedex.ezlocker.base.manager.ResultCallback;
import com.fentedex.ezlocker.base.manager.ServiceRequester;
import com.fentedex.ezlocker.base.model.bean.CurrentObservation;
import com.fentedex.ezlocker.base.model.bean.RecordInfo;
import com.fentedex.ezlocker.base.model.bean.Stock;
import com.fentedex.ezlocker.base.model.bean.StatInfo;
import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.util.ItemViews;
import com.fentedex.ezlocker.base.util.WeatherIconMap;
import com.fentedex.ezlocker.base.view.ScreenLockWindowView.ScreenLockWindowViewCallback;
import com.fentedex.ezlocker.devicecompat.CommonUtils;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TodayLayout extends RelativeLayout {
    private View rootView;
    private DataRemoteService stockRepository;

    private TextView weatherText;
    /**
     * Stock entries read once during construction; stays null if that read threw.
     */
    private List watchedStocks;
    /**
     * True while a quote request is outstanding; refreshStocks ignores calls while it is set, and
     * both result callbacks clear it.
     */
    boolean loadingStocks = false;
    /**
     * Latest non-empty quote result; a null or empty response leaves the previous list on screen.
     */
    List stocks;
    private List todayEvents;
    private List tomorrowEvents;

    private TextView calendarText;
    private TextView weekText;
    private TextView dayText;
    private TextView stockEditButton;

    View stockLoading;

    private ServiceRequester stockFetcher;

    LinearLayout adContainer;
    private com.facebook.ads.AdChoicesView adChoicesView;
    View adView;
    com.facebook.ads.NativeAd nativeAd;
    /**
     * Start time of the last ad reload in milliseconds; because it starts at zero, the first
     * eligible refreshAdIfStale call reloads at once.
     */
    private long lastAdTime = 0;

    ScreenLockService service;

    ScreenLockWindowViewCallback callback;



    public TodayLayout(ScreenLockService context,ScreenLockWindowViewCallback callback){
        super(context);
        service = context;
        this.callback = callback;

        // Inflated without a parent, then added with match-parent params so the page fills this
        // layout.
        rootView = LayoutInflater.from(service).inflate(R.layout.fragment_today, null);
        addView(rootView,new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

         // Must follow addView: initAdViews finds the ad container through this layout's own
         // findViewById, which only reaches the inflated tree once it is a child.
         initViews();

    }


    private void initViews(){
        initAdViews();

        Date now = new Date();
        // "EEEE" gives the full weekday name in the configuration locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", service.getResources().getConfiguration().locale);
        weekText = (TextView)rootView.findViewById(R.id.date_week);
        weekText.setText(dateFormat.format(now));

        dayText = (TextView)rootView.findViewById(R.id.date_day);
        SimpleDateFormat dayFormat;
        // Languages containing "zh" get the 日 suffix after the two-digit day; all others show the
        // full month name and the day.
        if(service.getResources().getConfiguration().locale.getLanguage().contains("zh"))
        {
            dayFormat = new SimpleDateFormat("MMMM dd日", service.getResources().getConfiguration().locale);
        }
        else
        {
            dayFormat = new SimpleDateFormat("MMMM dd", service.getResources().getConfiguration().locale);
        }
        dayText.setText(dayFormat.format(now));

        // If this throws, watchedStocks stays null and refreshStocks later sends an empty symbol
        // string.
        try{
            stockRepository = service.getRemoteService();
            watchedStocks = stockRepository.getStocks();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        weatherText = (TextView)rootView.findViewById(R.id.title_weather);
        weatherText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded panel is closed before switching to page index 2.
                callback.closeUpperExtend();
                callback.gotoTargetFragment(2);
            }
        });
        stockLoading = rootView.findViewById(R.id.stock_loading);

        calendarText = (TextView)rootView.findViewById(R.id.today_calendar_text);
        stockEditButton = (TextView)rootView.findViewById(R.id.stock_edit);
        stockEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(service, StockSettingActivity.class);
                // NEW_TASK is required because the activity is started from the service context
                // rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("from","today_fragment");
                service.startActivity(intent);
                callback.closeUpperExtend();
                // The lock window is closed so the settings screen opened above is reachable.
                callback.closeLockWindow();
                if (service != null) {
                    com.google.android.gms.analytics.Tracker tracker = service.tracker;
                    if (tracker != null) {
                        // Tracker failures are swallowed so they cannot break the click handling.
                        try {
                            tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("TodayFragment").setAction("Edit-Stock").build());
                        } catch (Exception e) {}
                    }
                }
            }
        });



        // Stocks and calendar load here; the weather line stays empty until showWeather is called.
        refreshStocks();
        loadCalendarEvents();
    }

    /**
     * Asks for quotes of every watched symbol with at most one request in flight; the answer is
     * rendered from the callback, not returned.
     */
    public void refreshStocks(){
        if (loadingStocks)
        {
            return;
        }
        else
        {
            loadingStocks = true;
        }
        if (stockFetcher == null)
        {
            stockFetcher = new ServiceRequester(service);
        }


        // symbols joined with "+"
        StringBuffer symbolNames = new StringBuffer("");
        // Symbols are joined with "+": AAA, BBB, CCC become "AAA+BBB+CCC", the last one skipping
        // the separator through continue; a null or empty list gives "".
        for (int i = 0; watchedStocks != null && i < watchedStocks.size(); i++)
        {
            symbolNames.append(((Stock)watchedStocks.get(i)).symbol);
            if (i == watchedStocks.size() - 1)
            {
                continue;
            }
            symbolNames.append("+");
        }
        stockFetcher.requestCode(symbolNames.toString(), new ResultCallback() {
                    public void onSuccess(Object paramString) {
                        handleStocks(((List)paramString));
                    }

                    public void handleStocks(List stockResults) {
                        // The guard is cleared before rendering; the loading indicator is hidden
                        // only on this success path, while onFailure clears just the guard.
                        loadingStocks = false;
                        stockLoading.setVisibility(GONE);
                        if ((stockResults != null) && (stockResults.size() > 0)) {
                            stocks = stockResults;
                            renderStocks();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        loadingStocks = false;
                    }
                }
        );
    }

    /**
     * Rebuilds the stock rows from the stocks field, clearing old rows first so repeated calls do
     * not duplicate them.
     */
    public void renderStocks() {
        LinearLayout stockContainer = (LinearLayout)rootView.findViewById(R.id.stock_list);
        stockContainer.removeAllViews();

        if ((stocks != null) && (stocks.size() > 0)) {
            for (int i = 0; i < stocks.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Spacing rule: with three rows, the second and third get an 8dp top margin and
                // only the third gets an 8dp bottom margin; a single row gets only the bottom
                // margin.
                if(i > 0){
                    params.topMargin = CommonUtils.dpToPx(service,8);
                }
                if(i == stocks.size() - 1){
                    params.bottomMargin = CommonUtils.dpToPx(service,8);
                }
                stockContainer.addView(ItemViews.createStockView(service,(Stock) stocks.get(i)), params);
            }
        }
    }

    //Calendar
    public void loadCalendarEvents(){
        // Both lists are read again from CommonUtils on every call, so this also serves as a
        // refresh.
        todayEvents = CommonUtils.getTodayEvents(service);
        tomorrowEvents = CommonUtils.getTomorrowEvents(service);
        renderCalendarSection(todayEvents, R.id.no_calendar_today, R.id.add_calendar_today, R.string.add_calendar_today, R.id.today_calendar);
        renderCalendarSection(tomorrowEvents, R.id.no_calendar_tomorrow, R.id.add_calendar_tomorrow, R.string.add_calendar_tomorrow, R.id.tomorrow_calendar);
    }

    /**
     * The four resource ids select one section's placeholder, add button, button text and event
     * list, so the same code draws both today and tomorrow.
     */
    private void renderCalendarSection(List list, int no_calendar, int add_calendar, int add_calendar_text, int list_calendar)
    {

        final View no_calendar_container = rootView.findViewById(no_calendar);
        TextView add_calendar_button = (TextView)rootView.findViewById(add_calendar);
        add_calendar_button.setText(Html.fromHtml(service.getString(add_calendar_text)));
        // Setting the listener replaces any earlier one, so repeated loads do not stack handlers.
        no_calendar_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When usage-access settings exist and access is already granted, the service
                // hides the window and watches for the calendar app; in the other two cases the
                // window is closed through the callback. Each branch acts only if
                // openCalendarInsert returns true.
                if(DeviceUtils.hasUsageAccessSettings(service)){
                    if(!DeviceUtils.hasUsageStatsAccess(service)){
                       boolean needShowResult = DeviceUtils.openCalendarInsert(service);
                        if(needShowResult){
                            callback.closeUpperExtend();
                            callback.closeLockWindow();
                        }
                    }
                    else{
                        boolean needShowResult = DeviceUtils.openCalendarInsert(service);
                        if(needShowResult){
                            service.hideLockWindow();
                            service.watchLaunchedApp("calendar", null);
                        }
                    }
                }
                else{
                    boolean needShowResult = DeviceUtils.openCalendarInsert(service);
                    if(needShowResult){
                        callback.closeUpperExtend();
                        callback.closeLockWindow();
                    }
                }
                if (service != null) {
                    com.google.android.gms.analytics.Tracker tracker = service.tracker;
                    if (tracker != null) {
                        try {
                            tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("TodayFragment").setAction("Add-Canlendar").build());
                        } catch (Exception e) {}
                    }
                }
            }
        });
        LinearLayout calendar_list = (LinearLayout)rootView.findViewById(list_calendar);
        calendar_list.removeAllViews();
        // A null or empty list shows the placeholder and hides the list; otherwise one row per
        // RecordInfo is added with the same margin rule as the stock rows.
        if(list==null || list.size()==0){
            no_calendar_container.setVisibility(View.VISIBLE);
            calendar_list.setVisibility(View.GONE);
        }else{
            no_calendar_container.setVisibility(View.GONE);
            calendar_list.setVisibility(View.VISIBLE);
            for(int i=0;i<list.size();i++){
                RecordInfo calendarEvent = (RecordInfo)list.get(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                if(i > 0){
                    params.topMargin = CommonUtils.dpToPx(service,8);
                }
                if(i == list.size() - 1){
                    params.bottomMargin = CommonUtils.dpToPx(service,8);
                }
                calendar_list.addView(ItemViews.createCalendarView(service,calendarEvent,callback),params);
            }
        }
        // The header day is rewritten on every section render, so twice per loadCalendarEvents.
        calendarText.setText(CommonUtils.getDayOfMonth());
    }


    // reloads the native ad at most every ten minutes, only when a Facebook or Instagram app is installed
    public void refreshAdIfStale() {
        if ((CommonUtils.isPackageInstalled(getContext(), "com.facebook.katana") ||
                CommonUtils.isPackageInstalled(getContext(), "com.facebook.lite") ||
                CommonUtils.isPackageInstalled(getContext(), "com.instagram.android")) ) {
            long timeSinceLastAd = System.currentTimeMillis() - lastAdTime;
            if (timeSinceLastAd > 600 * 1000) {
                reinitNativeAd();
                // The time is recorded when loading starts, not when it finishes, so a load that
                // fails still waits out the full interval.
                lastAdTime = System.currentTimeMillis();
            }
        }
    }

    private void initAdViews() {
        adContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to the container and returns that
        // root, so adView holds the container itself.
        adView = inflater.inflate(R.layout.facebook_common_native_ads, adContainer);

    }

    /**
     * Every reload builds a new NativeAd and replaces the field; the listener reads the field, not
     * the instance it was created for.
     */
    private void reinitNativeAd() {
        Log.d("facebook-ad","reInitFBNative");
        nativeAd = new com.facebook.ads.NativeAd(getContext(),"YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new TodayAdListener(TodayLayout.this));
        // MediaCacheFlag.ALL asks the SDK to cache all of the ad's media before reporting the
        // load.
        nativeAd.loadAd(com.facebook.ads.NativeAd.MediaCacheFlag.ALL);
    }

    /** The Today page's ad, bound into its container, which is shown. */
    static class TodayAdListener extends PageAdListener {

        final TodayLayout owner;

        public TodayAdListener(TodayLayout owner) {
            super("today");
            this.owner = owner;
        }

        @Override
        com.facebook.ads.NativeAd newest() {
            return owner.nativeAd;
        }

        @Override
        void show() {
            owner.bindNativeAd(owner.nativeAd, owner.adView);
            owner.adContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the ad's text and button, sizes the cover media to the screen, adds the AdChoices
     * badge once and registers the view with the SDK.
     */
    public void bindNativeAd(com.facebook.ads.NativeAd nativeAd, final View adViews) {
        TextView nativeAdTitle = (TextView) adViews.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) adViews.findViewById(R.id.nativeAdBody);
        MediaView nativeAdMedia = (MediaView) adViews.findViewById(R.id.nativeAdMedia);
        Button nativeAdCallToAction = (Button) adViews.findViewById(R.id.nativeAdCallToAction);
        RelativeLayout container = (RelativeLayout) adViews.findViewById(R.id.layout_fb_image);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());
        final com.facebook.ads.NativeAd.Image c = nativeAd.getAdCoverImage();
        int originalWidth = c.getWidth();
        int originalHeight = c.getHeight();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        int adWidth = width - CommonUtils.dpToPx(getContext(),32);
        // Example: on a 1080 by 1920 screen where 32dp is 96px, adWidth is 984; a 1200 by 628
        // cover gives 984 / 1200 * 628 = 514.96, truncated to 514, under the 640 cap of a third of
        // the height.
        int adHeight = (int)((double)adWidth / originalWidth * originalHeight);
        // keep the image's aspect ratio, but no taller than a third of the screen
        nativeAdMedia.setLayoutParams(new LayoutParams(adWidth, Math.min(adHeight,height / 3)));
        nativeAdMedia.setNativeAd(nativeAd);
        // The badge is created only on the first bind and kept for later ads, placed as a 24dp
        // square in the image container's top-right corner.
        if(adChoicesView==null) {
            adChoicesView = new com.facebook.ads.AdChoicesView(getContext(), nativeAd, true);
            LayoutParams p = new LayoutParams(CommonUtils.dpToPx(getContext(), 24), CommonUtils.dpToPx(getContext(), 24));
            p.addRule(ALIGN_PARENT_RIGHT);
            p.addRule(ALIGN_PARENT_TOP);
            container.addView(adChoicesView, p);
        }
        // Registers the whole ad view so the SDK handles its clicks and impressions.
        nativeAd.registerViewForInteraction(adViews);
    }

    //Weather
    public void showWeather(boolean isCelsius, Map weatherInfo){
        // Expects "today_whether" for current conditions and a list under "10day_whether" whose
        // first entry supplies the high and low.
        CurrentObservation currentObservation = (CurrentObservation)weatherInfo.get("today_whether");
        StatInfo tenDayForecast = (StatInfo)((List)weatherInfo.get("10day_whether")).get(0);
        StringBuffer titleBuffer = new StringBuffer("");
        // up to two comma-separated entries; the third ':' part of each is the condition key
        String[] weatherDesc = currentObservation.conditions.split(",");
        String[] weather = weatherDesc[0].split(":");
        // A condition key is looked up in weatherTexts first and falls back to conditionTexts.
        if(!TextUtils.isEmpty(weather[2])){
            if(WeatherIconMap.weatherTexts.get(weather[2]) != null)
                titleBuffer.append(service.getString(WeatherIconMap.weatherTexts.get(weather[2])));
            else
                titleBuffer.append(service.getString(WeatherIconMap.conditionTexts.get(weather[2])));
        }
        // Exactly two entries add the "with" word and the second condition; with three or more
        // entries only the first is shown.
        if(weatherDesc.length == 2){
            weather = weatherDesc[1].split(":");
            titleBuffer.append(service.getString(R.string.weather_with)).append(service.getString(WeatherIconMap.conditionTexts.get(weather[2])));
        }
        // Format arguments are the condition text, the current temperature, then the high and the
        // low, all in the unit chosen by isCelsius.
        weatherText.setText(this.getResources().getString(R.string.title_weather,
                titleBuffer.toString(),isCelsius?currentObservation.tempCelsius:currentObservation.tempFahrenheit,
                isCelsius?tenDayForecast.maxCelsius:tenDayForecast.maxFahrenheit,
                isCelsius?tenDayForecast.minCelsius:tenDayForecast.minFahrenheit));
    }

}
