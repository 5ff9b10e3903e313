/*
 * Stand-in for Facebook Audience Network's NativeAd (com.facebook.ads), not the SDK: ad services
 * are not rebuilt here. A request never fills: loadAd() tells the listener onError(NO_FILL) on
 * the main thread, so nothing is ever shown and the screens go on without an ad. No network.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.EnumSet;

public class NativeAd implements Ad {

    /** What to fetch ahead with the ad. */
    public enum MediaCacheFlag {
        ICON, IMAGE;

        public static final EnumSet<MediaCacheFlag> ALL = EnumSet.allOf(MediaCacheFlag.class);
    }

    /** An image of a filled ad, with its size in pixels. */
    public static class Image {
        private final int width;
        private final int height;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(EnumSet<MediaCacheFlag> cacheFlags) {
        Log.i("NativeAd", "request for " + placementId + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    // The parts of a filled ad: a request never fills here, so there are none.

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    /** Fetches nothing: an image of an ad is never at hand here, so the view is left as it is. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    /** A click on the view counts as a click on the ad. */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        });
    }
}
