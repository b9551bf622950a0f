package com.mivorio.dev680484.app701208;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * Menu handling shared by the app's screens.
 */
public final class MenuActionHandler {
    private MenuActionHandler() {
    }

    /**
     * The position of the context's activity class among activity_000_classes, or -1.
     */
    public static int getCurrentIndex(Context context) {
        String[] classNames = context.getResources().getStringArray(R.array.activity_000_classes);
        String currentClassName = context.getClass().getName();
        for (int i = 0; i < classNames.length; i++) {
            if (currentClassName.equals(context.getPackageName() + "." + classNames[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The up item finishes the activity; anything else is left to the caller.
     */
    public static boolean handleOptionsItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
