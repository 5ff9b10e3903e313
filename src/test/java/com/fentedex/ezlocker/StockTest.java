package com.fentedex.ezlocker;

import static com.fentedex.ezlocker.AppRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fentedex.ezlocker.base.activity.StockSearchActivity;
import com.fentedex.ezlocker.base.activity.StockSettingActivity;
import com.fentedex.ezlocker.base.model.bean.Stock;
import com.fentedex.ezlocker.base.model.database.LockerDatabase;
import com.fentedex.ezlocker.base.service.ScreenLockService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The watchlist, the symbol search and the quotes on the lock screen's Today panel. */
@RunWith(RobolectricTestRunner.class)
public class StockTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void watchlistEditedInSettingsKeepsItsOrderAndDeletionsAcrossARestart() throws Exception {
        app.server();
        StockSettingActivity settings = Robolectric.buildActivity(StockSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = settings.findViewById(R.id.stock_list);
        assertEquals(2, list.getCount()); // the two indexes every new list starts with

        settings.findViewById(R.id.add_btn).performClick();
        ShadowActivity.IntentForResult searchIntent = shadowOf(settings).getNextStartedActivityForResult();
        StockSearchActivity search = Robolectric.buildActivity(StockSearchActivity.class, searchIntent.intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) search.findViewById(R.id.edittext)).setText("msft");
        search.findViewById(R.id.text_search).performClick();
        app.runStartedServices();
        ListView found = search.findViewById(R.id.stock_list_view);
        app.waitFor(() -> found.getCount() == 1);
        shadowOf(found).populateItems();
        assertEquals("MSFT", text(found.getChildAt(0), R.id.text_code));
        assertEquals("Microsoft Corporation", text(found.getChildAt(0), R.id.text_name));
        shadowOf(found).performItemClick(0);
        assertTrue(search.isFinishing());
        shadowOf(settings).receiveResult(searchIntent.intent, shadowOf(search).getResultCode(), null);

        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getCount());
        list.getChildAt(1).findViewById(R.id.stock_delete_btn).performClick(); // ^HSI
        ShadowLooper.idleMainLooper();
        drag(list, 1, 0); // MSFT to the top
        SQLiteDatabase shared = LockerDatabase.getInstance().getHelper().getWritableDatabase(); // as another DAO holds it
        settings.findViewById(R.id.done_btn).performClick();
        assertTrue(settings.isFinishing());
        assertTrue(shared.isOpen());

        app.restart();
        List<Stock> kept = app.remote().getStocks();
        assertEquals(2, kept.size());
        assertEquals("MSFT", kept.get(0).symbol);
        assertEquals("Microsoft Corporation", kept.get(0).name);
        assertEquals("^IXIC", kept.get(1).symbol);
    }

    @Test
    public void searchSaysWhatItCannotAdd() throws Exception {
        app.server();
        StockSearchActivity search = Robolectric.buildActivity(StockSearchActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        EditText symbol = search.findViewById(R.id.edittext);
        symbol.setText("^hsi"); // already watched
        search.findViewById(R.id.text_search).performClick();
        assertEquals(search.getString(R.string.stock_toast_same), ShadowToast.getTextOfLatestToast());
        symbol.setText("BRK.B");
        search.findViewById(R.id.text_search).performClick();
        assertEquals(search.getString(R.string.stock_toast_unmatch), ShadowToast.getTextOfLatestToast());
        assertEquals(0, app.server().received("finance.yahoo.com").size());

        symbol.setText("ZZZZ");
        search.findViewById(R.id.text_search).performClick();
        app.runStartedServices();
        ListView found = search.findViewById(R.id.stock_list_view);
        app.waitFor(() -> found.getCount() == 1);
        shadowOf(found).populateItems();
        assertEquals(search.getString(R.string.stock_toast_not_find), text(found.getChildAt(0), R.id.text_code));
        shadowOf(found).performItemClick(0);
        assertFalse(search.isFinishing());
        assertEquals(2, app.remote().getStocks().size());
    }

    @Test
    public void typingSuggestsSymbolsFromTheAppsOwnListThatAreAddedWithoutAsking() throws Exception {
        app.server();
        StockSearchActivity search = Robolectric.buildActivity(StockSearchActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) search.findViewById(R.id.edittext)).setText("nikkei");
        ListView found = search.findViewById(R.id.stock_list_view);
        shadowOf(found).populateItems();
        assertEquals(1, found.getCount());
        assertEquals("^N225", text(found.getChildAt(0), R.id.text_code));
        shadowOf(found).performItemClick(0);
        assertTrue(search.isFinishing());
        assertEquals("Nikkei 225", app.remote().getStocks().get(2).name);
        assertEquals(0, app.server().received("finance.yahoo.com").size());
    }

    @Test
    public void todayPanelShowsThePriceAndChangeOfEachWatchedSymbol() throws Exception {
        app.server();
        for (String symbol : new String[] {"AAPL", "^DJI"}) { // the quotes service knows no ^DJI
            Stock stock = new Stock();
            stock.symbol = symbol;
            stock.name = symbol;
            app.remote().addStock(stock);
        }

        ScreenLockService.start(app.app());
        app.runStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        app.runStartedServices();
        LinearLayout rows = app.startedService(ScreenLockService.class).backgroundHolder.lock_main.findViewById(R.id.stock_list);
        app.waitFor(() -> rows.getChildCount() == 4);
        assertRow(rows.getChildAt(0), "NASDAQ", "16742.39", "-1.05%", R.drawable.stock_down_bg);
        assertRow(rows.getChildAt(1), "HSI", "17718.61", "+0.38%", R.drawable.stock_up_bg);
        assertRow(rows.getChildAt(2), "AAPL", "189.84", "+1.28%", R.drawable.stock_up_bg);
        assertRow(rows.getChildAt(3), "DJI", "N/A", "N/A", R.drawable.stock_na_bg);
    }

    private static void assertRow(View row, String code, String price, String change, int background) {
        assertEquals(code, text(row, R.id.stock_code));
        assertEquals(price, text(row, R.id.stock_price));
        assertEquals(change, text(row, R.id.stock_change));
        assertEquals(background, shadowOf(row.findViewById(R.id.stock_change).getBackground()).getCreatedFromResId());
    }

    /** A finger pressed on a row's move handle, moved and lifted on another row. */
    private static void drag(ListView list, int from, int to) {
        View handle = list.getChildAt(from).findViewById(R.id.move_btn);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float fromY = list.getChildAt(from).getTop() + 1;
        float toY = list.getChildAt(to).getTop() + 1;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, toY, 0));
    }
}
