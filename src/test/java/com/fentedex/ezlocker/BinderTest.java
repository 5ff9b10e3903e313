package com.fentedex.ezlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentedex.ezlocker.base.model.bean.IntruderInfoBean;
import com.fentedex.ezlocker.base.model.bean.Stock;
import com.fentedex.ezlocker.base.model.bean.SwitchSettingBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The settings service every screen binds, its preferences and its database rows. */
@RunWith(RobolectricTestRunner.class)
public class BinderTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void valuesSetThroughTheBoundServiceReadBackAfterARestart() throws Exception {
        DataRemoteService service = app.remote();
        service.setPasscode("2580");
        service.setPasswordType(1);
        service.setCelsius(true);
        Stock stock = new Stock();
        stock.symbol = "AAPL";
        stock.name = "Apple Inc.";
        service.addStock(stock);
        SwitchSettingBean profile = new SwitchSettingBean();
        profile.wifi = true;
        profile.ring = true;
        long profileId = service.addSwitchSetting(profile);
        IntruderInfoBean intruder = new IntruderInfoBean();
        intruder.timestamp = 1234L;
        intruder.photoPath = "/selfie/a.jpeg";
        assertTrue(service.saveIntruderInfo(intruder) > 0);

        app.restart();
        service = app.remote();
        assertEquals("2580", service.getNumberPassword());
        assertEquals(1, service.getPasswordType());
        assertTrue(service.isCelsius());
        List<Stock> stocks = service.getStocks();
        assertEquals(3, stocks.size()); // the two seeded indexes, then the one added
        assertEquals("AAPL", stocks.get(2).symbol);
        List<SwitchSettingBean> profiles = service.getSwitchSettings();
        assertEquals(1, profiles.size());
        assertEquals(profileId, profiles.get(0).id);
        assertTrue(profiles.get(0).wifi);
        assertFalse(profiles.get(0).bluetooth);
        SQLiteDatabase db = app.app().openOrCreateDatabase("locker_data.db", 0, null);
        try (Cursor rows = db.rawQuery("select filepath from intruder_info_table", null)) {
            assertTrue(rows.moveToFirst());
            assertEquals("/selfie/a.jpeg", rows.getString(0));
        }
    }

    @Test
    public void theProxyAndTheStubAgreeOnEveryCodeTheyCarry() throws Exception {
        DataRemoteService local = app.remote();
        // A client in another process talks to the same binder through the proxy's parcels.
        DataRemoteService remote = new LockerRemoteServiceProxy(local.asBinder());
        remote.setVibrateEnabled(true);
        remote.setHiddenTrackEnabled(true);
        remote.setGuideFinished(true);
        remote.setGesturePassword("1,5,9");
        remote.setCity("Paris,Ile-de-France,FR");
        assertTrue(local.isVibrateEnabled());
        assertTrue(local.isHiddenTrackEnabled());
        assertTrue(local.isGuideFinish());
        assertEquals("1,5,9", local.getGesturePassword());
        assertEquals("Paris,Ile-de-France,FR", remote.getCity());
        SwitchSettingBean profile = new SwitchSettingBean();
        profile.bluetooth = true;
        long id = remote.addSwitchSetting(profile);
        assertTrue(id > 0);
        assertEquals(id, remote.getSwitchSettings().get(0).id);
        assertTrue(remote.getSwitchSettings().get(0).bluetooth);
        assertEquals(local.getStocks().size(), remote.getStocks().size());
    }
}
