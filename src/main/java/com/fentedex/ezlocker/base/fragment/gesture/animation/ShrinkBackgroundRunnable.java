/*
 * Rebuilds the under panel's background from the service's blurred image at a fixed offset, 442 dp
 * above the screen bottom, and sets it directly as the view's background. Any exception is printed
 * and the background stays as it was.
 */
package com.fentedex.ezlocker.base.fragment.gesture.animation;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.devicecompat.CommonUtils;

class ShrinkBackgroundRunnable implements Runnable {
    final UnderSlidePage slidePage;

    ShrinkBackgroundRunnable(UnderSlidePage slidingPage) {
      this.slidePage = slidingPage;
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
            if (srcHeight >= height)
                srcHeight = height;
            // For example, a 1920 px screen where 442 dp is 1326 px, with a 960-row image, gives
            // 594 × 960 / 1920 = 297.
            int srcOffset = (screenHeight - CommonUtils.dpToPx(slidePage.context, 442)) * height / screenHeight;
            if (srcOffset >= height)
                srcOffset = height;
            int[] pixels = new int[width * (srcHeight - 0)];
            // Takes the bottom srcHeight rows. A 1400 px panel gives 700 of the 960 rows.
            orgBitmap.getPixels(pixels, 0, width, 0, height - srcHeight, width, srcHeight);
            Bitmap desBitmap = AppImageUtils.copyBitmap(Bitmap.createBitmap(pixels, width, srcHeight, Bitmap.Config.ARGB_8888));

            // In the example, 663 rows from row 297 go into the buffer.
            orgBitmap.getPixels(pixels, 0, width, 0, srcOffset, width, height - srcOffset);

            // Those 663 rows cover the top of the 700-row bitmap, and its last 37 rows keep the
            // first read.
            desBitmap.setPixels(pixels, 0, width, 0, 0, width, height - srcOffset);

            slidePage.targetView.setBackground(new BitmapDrawable(desBitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
