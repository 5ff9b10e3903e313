package com.fentedex.solibs.blur;

import android.graphics.Bitmap;

public class StackNative
{
  static
  {
    // Runs once, when the class is first initialised, before either native method can be called.
    System.loadLibrary("lion_blur");
  }

  protected static native void blurBitmap(Bitmap bitmap, int radius);

  protected static native void blurPixels(int[] pixels, int width, int height, int radius);
}
