package com.fentedex.solibs.blur;

import android.graphics.Bitmap;

public class StackNative
{
  // False where the native library is absent; StackBlur then blurs in Java.
  static boolean loaded;

  static
  {
    // Runs once, when the class is first initialised, before either native method can be called.
    try
    {
      System.loadLibrary("lion_blur");
      loaded = true;
    }
    catch (UnsatisfiedLinkError e)
    {
    }
  }

  protected static native void blurBitmap(Bitmap bitmap, int radius);

  protected static native void blurPixels(int[] pixels, int width, int height, int radius);
}
