package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 type in
 * methods that SDK 35 never calls, and cannot load at all while the type is missing.
 */
public final class WallpaperDescription {
}
