package android.app.wallpaper;

/**
 * A fix of the host, not of the app: Robolectric's shadow of WallpaperManager names this SDK 36
 * class, which the SDK 35 jar lacks.
 */
public class WallpaperDescription {
}
