/*
 * Draws a horizontal battery bar: a background layer, then a fill whose width is
 * progress/maxProgress of the view. With bitmaps from setSkin, the background is bgSkin stretched
 * to the view and the fill is the left part of skin. Without them, it draws a transparent rounded
 * rectangle and a flat fill that turns red at 20 or below. startCharging starts a Handler loop
 * that redraws every 12 ms until stopCharging clears isCharing.
 */
package com.fentedex.ezlocker.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.devicecompat.CommonUtils;

/**
 * <p>Horizontal battery level bar, optionally drawn from bitmap skins.</p>
 */
public class BatteryChargeProgressBar extends View {
  private float                   maxProgress = 100;

  private float                   progress    = 50;

  private Bitmap skin;
  private Bitmap bgSkin;

  private int                     charge_red = Color.argb(255, 230, 30, 35);

  private int charge_whitesmoke       = Color.argb(255, 250, 250, 250);
  boolean                         isCharing   = false;

  private float           increament_step = 4;
  private float                   startOffset = 0;
  /**
   * Message 0 redraws and reposts itself after 12 ms while isCharing holds; after stopCharging,
   * the next message redraws once more and stops. It runs on the Looper of the thread that created
   * the view.
   */
  Handler                         mHandler    = new Handler() {

                                                @Override
                                                public void handleMessage(
                                                    Message msg) {
                                                  if (msg.what == 0) {
                                                    invalidate();
                                                    if (isCharing) {
                                                      sendEmptyMessageDelayed(0,
                                                          12);
                                                    }
                                                  }
                                                }

                                              };

  public BatteryChargeProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray attrArray = getContext().obtainStyledAttributes(attrs,
        R.styleable.CircleProgressBar);

    attrArray.recycle();
    startOffset = -CommonUtils.dpToPx(getContext(), 32);

  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    float w = getWidth();
    float h = getHeight();
    RectF outterRect = new RectF(0, 0, w, h);
    Paint p = new Paint();
    // setSkin assigns both bitmaps together; this test looks at skin but draws bgSkin, so bgSkin
    // must be non-null whenever skin is.
    if(skin!=null){
      Rect bgRect = new Rect(0,0,bgSkin.getWidth(),bgSkin.getHeight());
      RectF dst = new RectF(0, 0,w,h);
      canvas.drawBitmap(bgSkin, bgRect,dst,p);
    }else {
      p.setColor(getResources().getColor(android.R.color.transparent));
      canvas.drawRoundRect(outterRect, CommonUtils.dpToPx(getContext(), 8),
              CommonUtils.dpToPx(getContext(), 8), p);
    }


    p.setColor(getResources().getColor(android.R.color.transparent));
    canvas.drawRoundRect(outterRect, CommonUtils.dpToPx(getContext(), 8),
        CommonUtils.dpToPx(getContext(), 8), p);
    Paint p2 = new Paint();

    if(skin!=null){
      // Source and destination are cut at the same fraction, so the fill shows the left part of
      // the skin at full-bar scale. Example: skin 200 px wide, view 400 px, progress 50 of 100
      // gives source 0–100 px and destination 0–200 px.
      Rect bgRect = new Rect(0,0,(int)((float)skin.getWidth()*progress/maxProgress),skin.getHeight());
      RectF dst = new RectF(0, 0,w*progress/maxProgress,h);
      canvas.drawBitmap(skin,bgRect,dst, p2);
    }else {
      // Compares raw progress, not a percentage: with maxProgress 100, progress 20 is red and 21
      // is whitesmoke.
      if (progress > 20)
        p2.setColor(charge_whitesmoke);
      else
        p2.setColor(charge_red);
      canvas.drawRect(new RectF(0, 0, w * progress / maxProgress, h), p2);
    }
  }

  public float getMaxProgress() {
    return maxProgress;
  }

  public void setMaxProgress(float maxProgress) {
    // No redraw here; the new maximum takes effect at the next invalidate.
    this.maxProgress = maxProgress;
  }

  public void setProgress(float progress) {
    // Values above maxProgress are ignored and the old value is kept; values equal to it or below,
    // negatives included, are accepted.
    if (progress > maxProgress)
      return;
    this.progress = progress;
    invalidate();
  }

  public float getProgress() {
    return progress;
  }



  public void startCharging() {
    isCharing = true;
    startOffset = -CommonUtils.dpToPx(getContext(), 16);
    // Sent at once, so the first redraw of the loop does not wait 12 ms.
    mHandler.sendEmptyMessage(0);
  }

  public void stopCharging() {
    isCharing = false;
  }

  public boolean isStarted() {
    return isCharing;
  }
  public void setSkin(Bitmap skin,Bitmap bgSkin){
    // Does not invalidate; the bitmaps appear from the next draw.
    this.skin = skin;
    this.bgSkin = bgSkin;
  }
}
