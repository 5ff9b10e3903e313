/*
 * Builds the item views for a "today" panel, one for a stock quote and one for a calendar event,
 * plus the volume formatter that the stock view uses. Views are inflated with no parent and
 * returned for the caller to attach. Click handlers cast the given Context to ScreenLockService to
 * reach its tracker and its lock-window methods, so that context must be the service. Analytics
 * hits are sent inside try blocks whose errors are ignored, so tracking never interrupts a click.
 */
package com.fentedex.ezlocker.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.model.bean.RecordInfo;
import com.fentedex.ezlocker.base.model.bean.Stock;
import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.view.ScreenLockWindowView.ScreenLockWindowViewCallback;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ItemViews {

	/**
	 * The summary row shows symbol, price and percent change, with a background chosen by the sign
	 * of the change; each detail field shows "---" in place of "N/A".
	 */
	public static View createStockView(final Context context, Stock stockData) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View stockView = mInflater.inflate(R.layout.stock_item, null);

		final View simpleBlock = stockView.findViewById(R.id.simple_info);
		TextView codeView = (TextView) stockView.findViewById(R.id.stock_code);
		TextView priceView = (TextView) stockView.findViewById(R.id.stock_price);
		TextView changeView = (TextView) stockView.findViewById(R.id.stock_change);

		// "^IXIC" gets a fixed label; other symbols have every caret removed, so "^HSI" shows as
		// "HSI".
		if ("^IXIC".equalsIgnoreCase(stockData.symbol)) {
			codeView.setText("NASDAQ");
		} else {
			codeView.setText(stockData.symbol.replace("^", ""));
		}

		priceView.setText(stockData.price);
		changeView.setText(stockData.changePercent);
		// "N/A" is checked first because Double.valueOf would throw on it; zero counts as up, so
		// "0.00" gets the up background.
		if ("N/A".equalsIgnoreCase(stockData.change)) {
			changeView.setBackgroundResource(R.drawable.stock_na_bg);
		} else {
			if (Double.valueOf(stockData.change) >= 0) {
				changeView.setBackgroundResource(R.drawable.stock_up_bg);
			} else {
				changeView.setBackgroundResource(R.drawable.stock_down_bg);
			}
		}

		final View detailBlock = stockView.findViewById(R.id.detail_info);
		TextView stockName = (TextView) stockView.findViewById(R.id.stock_name);
		TextView stockOpen = (TextView) stockView.findViewById(R.id.stock_open);
		TextView stockMarketCap = (TextView) stockView.findViewById(R.id.stock_marketCap);
		TextView stockHigh = (TextView) stockView.findViewById(R.id.stock_high);
		TextView stockHighYear = (TextView) stockView.findViewById(R.id.stock_yearHigh);
		TextView stockLow = (TextView) stockView.findViewById(R.id.stock_low);
		TextView stockLowYear = (TextView) stockView.findViewById(R.id.stock_yearLow);
		TextView stockVolume = (TextView) stockView.findViewById(R.id.stock_volume);
		TextView stockAvgVolume = (TextView) stockView.findViewById(R.id.stock_avgVolume);
		TextView stockRatio = (TextView) stockView.findViewById(R.id.stock_ratio);
		TextView stockdividendyield = (TextView) stockView.findViewById(R.id.stock_dividendYield);

		stockName.setText(stockData.name);
		stockOpen.setText(("N/A".equalsIgnoreCase(stockData.open)) ? "---" : stockData.open);
		stockMarketCap.setText(("N/A".equalsIgnoreCase(stockData.marketCap)) ? "---" : stockData.marketCap);
		stockHigh.setText(("N/A".equalsIgnoreCase(stockData.high)) ? "---" : stockData.high);
		stockHighYear.setText(("N/A".equalsIgnoreCase(stockData.yearHigh)) ? "---" : stockData.yearHigh);
		stockLow.setText(("N/A".equalsIgnoreCase(stockData.low)) ? "---" : stockData.low);
		stockLowYear.setText(("N/A".equalsIgnoreCase(stockData.yearLow)) ? "---" : stockData.yearLow);
		// Volumes go through formatVolume, so "2500000" shows as "2.50M"; the "N/A" check runs
		// first because formatVolume cannot parse it.
		stockVolume.setText(("N/A".equalsIgnoreCase(stockData.volume)) ? "---" : formatVolume(stockData.volume));
		stockAvgVolume.setText(("N/A".equalsIgnoreCase(stockData.avgVolume)) ? "---" : formatVolume(stockData.avgVolume));
		stockRatio.setText(("N/A".equalsIgnoreCase(stockData.ratio)) ? "---" : stockData.ratio);
		stockdividendyield.setText(("N/A".equalsIgnoreCase(stockData.dividendYield)) ? "---" : stockData.dividendYield);
		
		// Tapping the summary row toggles the detail block.
		simpleBlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the tap that expands the details is tracked; collapsing sends nothing.
				if (detailBlock.getVisibility() == View.GONE) {
					detailBlock.setVisibility(View.VISIBLE);
					
					if (context != null) {
						Tracker cTracker = ((ScreenLockService) context).tracker;
						if (cTracker != null) {
							try {
								cTracker.send(new HitBuilders.EventBuilder().setCategory("TodayFragment").setAction("View-StockDetail").build());
							} catch (Exception e) {

							}
						}
					}					
				} else {
					detailBlock.setVisibility(View.GONE);
				}
			}
		});
		
		return stockView;
	}

	public static View createCalendarView(final Context context, final RecordInfo event, final ScreenLockWindowViewCallback callBack) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View eventView = mInflater.inflate(R.layout.fragment_today_calendar_item, null);

		View timeBlock = eventView.findViewById(R.id.time_block);
		View dayBlock = eventView.findViewById(R.id.day_block);
		// enabled selects the all-day layout with the "today" label; otherwise the start and end
		// times come from createdTime and updatedTime, in milliseconds.
		if (event.enabled) {
			timeBlock.setVisibility(View.GONE);
			dayBlock.setVisibility(View.VISIBLE);

			TextView allDay = (TextView) eventView.findViewById(R.id.all_day);
			allDay.setText(context.getText(R.string.today));
		} else {
			timeBlock.setVisibility(View.VISIBLE);
			dayBlock.setVisibility(View.GONE);

			TextView startTime = (TextView) eventView.findViewById(R.id.start_time);
			TextView endTime = (TextView) eventView.findViewById(R.id.end_time);

			// SimpleDateFormat uses the device's default time zone, so 24-hour times follow local
			// time.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			startTime.setText(sdf.format(new Date(event.createdTime)));
			endTime.setText(sdf.format(new Date(event.updatedTime)));
		}
		TextView calendarTitle = (TextView) eventView.findViewById(R.id.calendar_content);
		StringBuilder sb = new StringBuilder("");
		sb.append(event.name);
		// The URL is added on a second line only when it is non-null and non-empty.
		if (!TextUtils.isEmpty(event.url)) {
			sb.append("\n").append(event.url);
		}
		calendarTitle.setText(sb.toString());
		eventView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// event.path is parsed as a numeric event id for openCalendarEvent, so non-numeric
				// text throws NumberFormatException inside the click. With usage access available
				// and granted, the service hides the lock window and watches the launched calendar
				// app; in both other cases the callback closes the upper extension and the lock
				// window. In every branch the window is closed only when openCalendarEvent returns
				// true.
				if (DeviceUtils.hasUsageAccessSettings(context)) {
					if (DeviceUtils.hasUsageStatsAccess(context)) {
						if (DeviceUtils.openCalendarEvent(context, Long.parseLong(event.path))) {
							((ScreenLockService)context).hideLockWindow();
							((ScreenLockService)context).watchLaunchedApp("calendar", null); 
						}
					} else {
						if (DeviceUtils.openCalendarEvent(context, Long.parseLong(event.path))) {
							callBack.closeUpperExtend();
							callBack.closeLockWindow();
						}
					}
				} else {
					if (DeviceUtils.openCalendarEvent(context, Long.parseLong(event.path))) {
						callBack.closeUpperExtend();
						callBack.closeLockWindow();
					}
				}
				
				// The tracking hit is sent on every tap, whether or not the event opened.
				if (context != null) {
					Tracker cTracker = ((ScreenLockService) context).tracker;
					if (cTracker != null) {
						try {
							cTracker.send(new HitBuilders.EventBuilder().setCategory("TodayFragment").setAction("View-Canlendar").build());
						} catch (Exception e) {

						}
					}
				}				
				
			}
		});

		return eventView;
	}

	// Volumes of a million or more are shown in millions with two decimals.
	public static String formatVolume (String str) {
		// The text must parse as an int, so callers filter out "N/A" beforehand; any non-integer
		// text makes Integer.valueOf throw.
		int value = Integer.valueOf(str);
        String volume = str;
        if (value >= 1000000) {
            // The division works on the original digit string, so the full value is divided
            // exactly before rounding.
            BigDecimal v1 = new BigDecimal(str);
            BigDecimal v2 = new BigDecimal("1000000");           
       	    // Rounded half-up: "2500000" gives "2.50M", "1235000" gives "1.24M", and
       	    // "999999" is returned unchanged.
       	    volume = v1.divide(v2, 2, RoundingMode.HALF_UP).toString() + "M";
        }

       return volume;
	}

}
