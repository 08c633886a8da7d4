package android.app.wallpaper;

/**
 * Test host only: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which
 * android-all 15 lacks, so WallpaperManager fails to load on SDK 35 without it.
 */
public final class WallpaperDescription {
}
