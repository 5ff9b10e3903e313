/*
 * Crops the service's blurred background into a bitmap shaped to the under panel at a vertical
 * offset given at construction. It passes that bitmap with two ratios to
 * UnderExtendFragment.setBackgroundImage, then sets it as the panel's background drawable.
 */
package com.fentedex.ezlocker.base.fragment.gesture.animation;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.fentedex.ezlocker.base.fragment.UnderExtendFragment;
import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.devicecompat.CommonUtils;

/**
 * Builds targetView's background from a copy of backgroundHolder.mBlurBgImage. Any exception,
 * including a context that is not a ScreenLockService, is printed and the background is left
 * unchanged.
 */
class ExtendBackgroundRunnable implements Runnable {
    final UnderSlidePage slidePage;
    final float offset;

    ExtendBackgroundRunnable(UnderSlidePage slidingPage, float offset) {
        this.slidePage = slidingPage;
        this.offset = offset;
    }

    @Override
    public void run() {
        try {
            int viewHeight = slidePage.targetView.getHeight();
            int screenHeight = AppImageUtils.getScreenHeight(slidePage.context);
            Bitmap orgBitmap = AppImageUtils.copyBitmap(((ScreenLockService) slidePage.context).backgroundHolder.mBlurBgImage);
            int width = orgBitmap.getWidth();
            int height = orgBitmap.getHeight();
            // rows of the background image matching the panel height
            int srcHeight = viewHeight * height / screenHeight;
            // For example, a 1000 px panel with a 960-row image on a 1920 px screen gives 500
            // rows. The result is capped at the image height.
            if (srcHeight >= height)
                srcHeight = height;
            // Scales the screen offset into image rows. An offset of 1000 with the same sizes
            // gives row 500.
            int srcOffset = (int) ((float) height * offset / screenHeight);
            if (srcOffset >= height)
                srcOffset = height;
            int[] pixels = new int[width * (srcHeight - 0)];
            // Reads the bottom srcHeight rows to build the destination bitmap.
            orgBitmap.getPixels(pixels, 0, width, 0, height - srcHeight, width, srcHeight);
            Bitmap desBitmap = AppImageUtils.copyBitmap(Bitmap.createBitmap(pixels, width, srcHeight, Bitmap.Config.ARGB_8888));

            // Reuses the buffer for the rows from srcOffset down. In the example, 460 rows
            // starting at row 500.
            orgBitmap.getPixels(pixels, 0, width, 0, srcOffset, width, height - srcOffset);

            // Overwrites the top of the bitmap, so in the example its last 40 rows keep the first
            // read.
            desBitmap.setPixels(pixels, 0, width, 0, 0, width, height - srcOffset);
            ((UnderExtendFragment) slidePage.targetView).setBackgroundImage(desBitmap, ((ScreenLockService) slidePage.context).backgroundHolder.mSmallBgImage.getWidth() / CommonUtils.getScreenWidth(slidePage.context),
                    ((ScreenLockService) slidePage.context).backgroundHolder.mSmallBgImage.getHeight() / AppImageUtils.getScreenHeight(slidePage.context));

            // Set after the fragment call, on the same view.
            slidePage.targetView.setBackground(new BitmapDrawable(desBitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
