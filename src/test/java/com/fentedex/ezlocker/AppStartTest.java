package com.fentedex.ezlocker;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromItsManifestAndResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.fentedex.ezlocker", app.getPackageName());
        assertEquals("EZ Locker", app.getString(R.string.app_name));
    }
}
