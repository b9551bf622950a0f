package com.mivorio.dev680484.app701208;

import android.app.Activity;
import android.content.Intent;

/**
 * Asks which apps can take a wallpaper: a "set as" app for an image, or a wallpaper picker as the
 * fallback.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    private static boolean isHandled(Intent intent) {
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean prefersChooser() {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    public static boolean hasFallback() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void showFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
    }
}
