package com.fentedex.ezlocker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * Starts the program under Robolectric, its host here: the stand-in web server, then the activity
 * that the manifest names MAIN/LAUNCHER, started through that intent. Where a screen hands on to
 * the next one and closes (the launcher's gate does), the next one is started the same way. Prints
 * the texts of each screen and writes a picture of the last to target/start.png.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // bindService creates the app's own services from the manifest and hands their binder
        // over, as the system does (Robolectric 4.18).
        String bindRealServices = System.setProperty("robolectric.bindRealServices", "true");
        StubServer server = StubServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
            launch.setClassName(app, info.activityInfo.name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + info.activityInfo.name);
            printTexts(root);
            Intent next;
            while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> nextType = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(nextType, next).setup().get();
                ShadowLooper.idleMainLooper();
                root = activity.getWindow().getDecorView();
                System.out.println("== " + nextType.getName());
                printTexts(root);
            }
            Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            File out = new File("target/start.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("== picture: " + out.getAbsolutePath());
        } finally {
            server.stop();
            if (bindRealServices == null) {
                System.clearProperty("robolectric.bindRealServices");
            } else {
                System.setProperty("robolectric.bindRealServices", bindRealServices);
            }
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
