// Test-only shim: Robolectric 4.18's ShadowWallpaperManager names this SDK 36 type in a method
// signature, and android-all 35 lacks it, so WallpaperManager fails to load under SDK 35.
// An empty class of that name lets the shadow be read; nothing uses it.
package android.app.wallpaper;

/**
 * The package and the name must stay exactly as they are for the shadow to resolve.
 */
public final class WallpaperDescription {
}
