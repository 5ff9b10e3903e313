/*
 * Blurs a bitmap with the stack blur method, either in Java or through the native methods
 * inherited from StackNative. Each public method returns null for a radius below 1, picks the
 * bitmap to work on through copyIfNeeded, and returns that bitmap unblurred when the radius is 1.
 * The Java blur first runs a horizontal pass that stores each channel in its own array. A vertical
 * pass then reads those arrays and writes back into the pixel array, keeping each pixel's original
 * alpha. The first two native variants hand the call to the Java blur when the library did not
 * load.
 */
package com.fentedex.solibs.blur;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

public final class StackBlur extends StackNative
{
  // Returns the bitmap itself when it may be changed in place, otherwise a mutable copy.
  private static Bitmap copyIfNeeded(Bitmap bitmap, boolean inPlace)
  {
    if (inPlace)
      return bitmap;
    // The copy keeps the bitmap's config and is mutable, so setPixels can later write into it
    // while the caller's bitmap stays unchanged.
    return bitmap.copy(bitmap.getConfig(), true);
  }

  public static Bitmap blur(Bitmap bitmap, int radius, boolean inPlace)
  {
    if (radius < 1)
      return null;
    Bitmap result = copyIfNeeded(bitmap, inPlace);
    if (radius == 1)
      return result;
    int width = result.getWidth();
    int height = result.getHeight();
    int[] pixels = new int[width * height];
    result.getPixels(pixels, 0, width, 0, 0, width, height);
    int widthMax = width - 1;
    int heightMax = height - 1;
    int pixelCount = width * height;
    // div is the window width; radius 2 gives 5, the centre pixel plus two neighbours on each
    // side.
    int div = 1 + (radius + radius);
    int[] reds = new int[pixelCount];
    int[] greens = new int[pixelCount];
    int[] blues = new int[pixelCount];
    int[] positions = new int[Math.max(width, height)];
    // Parsed as (1 + div) >> 1, which equals radius + 1. Its square is the sum of the triangular
    // weights: radius 2 gives weights 1,2,3,2,1, summing to 9.
    int divSum = 1 + div >> 1;
    // The table replaces dividing a weighted channel sum by that weight total. The largest
    // possible sum, 255 times the total, maps to 255; for radius 2, 2295 / 9 = 255.
    int[] divTable = new int[256 * (divSum * divSum)];
    for (int index = 0; index < 256 * (divSum * divSum); index++)
      divTable[index] = (index / (divSum * divSum));
    // circular stack holding the r, g, b values inside the blur window
    int[][] stack = (int[][])Array.newInstance(Integer.TYPE, new int[] { div, 3 });
    int radiusPlusOne = radius + 1;
    int rowStart = 0;
    int pixelIndex = 0;
    // horizontal pass
    for (int y = 0; y < height; y++)
    {
      int redInSum = 0;
      int greenInSum = 0;
      int blueInSum = 0;
      int redOutSum = 0;
      int greenOutSum = 0;
      int blueOutSum = 0;
      int redSum = 0;
      int greenSum = 0;
      int blueSum = 0;
      // Primes the window for the row's first pixel. Offsets left of the row clamp to its first
      // pixel and offsets past its end clamp to its last pixel, and each value is weighted by
      // radius + 1 minus its distance from the centre.
      for (int offset = -radius; offset <= radius; offset++)
      {
        int pixel = pixels[pixelIndex + Math.min(widthMax, Math.max(offset, 0))];
        int[] entry = stack[(offset + radius)];
        entry[0] = ((pixel & 0xFF0000) >> 16);
        entry[1] = ((pixel & 0xFF00) >> 8);
        entry[2] = (pixel & 0xFF);
        int weight = radiusPlusOne - Math.abs(offset);
        redSum += weight * entry[0];
        greenSum += weight * entry[1];
        blueSum += weight * entry[2];
        // The centre and the left half go into the outgoing sums and the right half into the
        // incoming sums, the split that the sliding step below keeps up.
        if (offset > 0)
        {
          redInSum += entry[0];
          greenInSum += entry[1];
          blueInSum += entry[2];
        }
        else
        {
          redOutSum += entry[0];
          greenOutSum += entry[1];
          blueOutSum += entry[2];
        }
      }
      int stackPointer = radius;
      for (int x = 0; x < width; x++)
      {
        // Indexing divTable with the weighted sum gives the averaged channel value for the current
        // pixel.
        reds[pixelIndex] = divTable[redSum];
        greens[pixelIndex] = divTable[greenSum];
        blues[pixelIndex] = divTable[blueSum];
        // Moving the window one pixel to the right lowers every left-side weight by one, so the
        // outgoing sum is subtracted once.
        redSum -= redOutSum;
        greenSum -= greenOutSum;
        blueSum -= blueOutSum;
        // The slot radius positions behind the stack pointer holds the leftmost pixel, which
        // leaves the window; that slot is reused for the pixel entering on the right.
        int[] entry = stack[((stackPointer - radius + div) % div)];
        redOutSum -= entry[0];
        greenOutSum -= entry[1];
        blueOutSum -= entry[2];
        // The clamped source column depends only on x, so it is computed on the first row and
        // reused for every later row.
        if (y == 0)
          positions[x] = Math.min(x + radius + 1, widthMax);
        int pixel = pixels[(positions[x] + rowStart)];
        entry[0] = ((pixel & 0xFF0000) >> 16);
        entry[1] = ((pixel & 0xFF00) >> 8);
        entry[2] = (pixel & 0xFF);
        redInSum += entry[0];
        greenInSum += entry[1];
        blueInSum += entry[2];
        redSum += redInSum;
        greenSum += greenInSum;
        blueSum += blueInSum;
        // After advancing, the slot at the stack pointer is the new centre pixel, which moves from
        // the incoming sums to the outgoing sums.
        stackPointer = (1 + stackPointer) % div;
        int[] next = stack[stackPointer % div];
        redOutSum += next[0];
        greenOutSum += next[1];
        blueOutSum += next[2];
        redInSum -= next[0];
        greenInSum -= next[1];
        blueInSum -= next[2];
        pixelIndex++;
      }
      rowStart += width;
    }
    // vertical pass
    for (int x = 0; x < width; x++)
    {
      int redInSum = 0;
      // rowOffset starts radius rows above the top, and max(0, rowOffset) clamps those rows to row
      // 0.
      int rowOffset = -radius * width;
      int greenInSum = 0;
      int blueInSum = 0;
      int redOutSum = 0;
      int greenOutSum = 0;
      int blueOutSum = 0;
      int redSum = 0;
      int greenSum = 0;
      int blueSum = 0;
      for (int offset = -radius; offset <= radius; offset++)
      {
        int index = Math.max(0, rowOffset) + x;
        int[] entry = stack[(offset + radius)];
        entry[0] = reds[index];
        entry[1] = greens[index];
        entry[2] = blues[index];
        int weight = radiusPlusOne - Math.abs(offset);
        redSum += reds[index] * weight;
        greenSum += greens[index] * weight;
        blueSum += blues[index] * weight;
        if (offset > 0)
        {
          redInSum += entry[0];
          greenInSum += entry[1];
          blueInSum += entry[2];
        }
        else
        {
          redOutSum += entry[0];
          greenOutSum += entry[1];
          blueOutSum += entry[2];
        }
        // Stops advancing once offset reaches heightMax, so offsets beyond the last row keep
        // reading it; with height 3 and radius 4, offsets 2 to 4 all read row 2.
        if (offset < heightMax)
          rowOffset += width;
      }
      int index = x;
      int stackPointer = radius;
      for (int y = 0; y < height; y++)
      {
        // Values come from the first pass's channel arrays, so overwriting pixels here does not
        // disturb later reads; only the original alpha byte is kept.
        pixels[index] = ((0xFF000000 & pixels[index]) | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum]);
        redSum -= redOutSum;
        greenSum -= greenOutSum;
        blueSum -= blueOutSum;
        int[] entry = stack[((stackPointer - radius + div) % div)];
        redOutSum -= entry[0];
        greenOutSum -= entry[1];
        blueOutSum -= entry[2];
        // positions is reused for this pass: on the first column it is filled with the start
        // offset of the row entering the window, clamped to the last row.
        if (x == 0)
          positions[y] = (Math.min(y + radiusPlusOne, heightMax) * width);
        int position = x + positions[y];
        entry[0] = reds[position];
        entry[1] = greens[position];
        entry[2] = blues[position];
        redInSum += entry[0];
        greenInSum += entry[1];
        blueInSum += entry[2];
        redSum += redInSum;
        greenSum += greenInSum;
        blueSum += blueInSum;
        stackPointer = (1 + stackPointer) % div;
        int[] next = stack[stackPointer];
        redOutSum += next[0];
        greenOutSum += next[1];
        blueOutSum += next[2];
        redInSum -= next[0];
        greenInSum -= next[1];
        blueInSum -= next[2];
        index += width;
      }
    }
    result.setPixels(pixels, 0, width, 0, 0, width, height);
    return result;
  }

  public static Bitmap blurNatively(Bitmap bitmap, int radius, boolean inPlace)
  {
    // When the library did not load, the whole call goes to the Java blur, which applies the same
    // radius and copy rules.
    if (!loaded)
      return blur(bitmap, radius, inPlace);
    if (radius < 1)
      return null;
    Bitmap result = copyIfNeeded(bitmap, inPlace);
    if (radius == 1)
      return result;
    // The native call returns nothing, and the bitmap handed to it is returned as it stands; for
    // inPlace false that bitmap is the copy.
    blurBitmap(result, radius);
    return result;
  }

  public static Bitmap blurNativelyPixels(Bitmap bitmap, int radius, boolean inPlace)
  {
    if (!loaded)
      return blur(bitmap, radius, inPlace);
    if (radius < 1)
      return null;
    Bitmap result = copyIfNeeded(bitmap, inPlace);
    if (radius == 1)
      return result;
    int width = result.getWidth();
    int height = result.getHeight();
    int[] pixels = new int[width * height];
    result.getPixels(pixels, 0, width, 0, 0, width, height);
    // The native method works on the extracted pixel array, which is then written back, unlike
    // blurNatively, which passes the bitmap itself.
    blurPixels(pixels, width, height, radius);
    result.setPixels(pixels, 0, width, 0, 0, width, height);
    return result;
  }

  public static Bitmap blurNativelyPixels(Bitmap bitmap, int radius, boolean inPlace, float heightFraction, int mode)
  {
    if (radius < 1)
      return null;
    Bitmap result = copyIfNeeded(bitmap, inPlace);
    if (radius == 1)
      return result;
    int width = result.getWidth();
    int height = result.getHeight();
    // The band is heightFraction of the height plus 16 rows, clamped to the full height; height
    // 1000 and fraction 0.1 give 116 rows.
    int blurHeight = (int)(height * heightFraction + 16.0F);
    if (blurHeight > height)
      blurHeight = height;
    int[] pixels = new int[width * height];
    // Mode 0 reads the top band and writes the blurred result to the bottom band, starting at
    // height - blurHeight. Any other mode reads and writes the band that starts at row blurHeight.
    if (mode == 0)
      result.getPixels(pixels, 0, width, 0, 0, width, blurHeight);
    else
      result.getPixels(pixels, 0, width, 0, blurHeight, width, blurHeight);
    // Only the first width * blurHeight entries of the array are filled and blurred.
    blurPixels(pixels, width, blurHeight, radius);
    if (mode == 0)
      result.setPixels(pixels, 0, width, 0, height - blurHeight, width, blurHeight);
    else
      result.setPixels(pixels, 0, width, 0, blurHeight, width, blurHeight);
    return result;
  }
}
