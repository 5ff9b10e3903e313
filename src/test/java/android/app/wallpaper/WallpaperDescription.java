package android.app.wallpaper;

/**
 * Test classpath only. Robolectric 4.18.1's WallpaperManager shadow names this API 36 type in its
 * method signatures, and the SDK 35 framework it runs here lacks it, so without the name the
 * shadow's methods can't be read and WallpaperManager can't load at all.
 */
public final class WallpaperDescription {
}
