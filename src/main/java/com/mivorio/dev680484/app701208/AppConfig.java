package com.mivorio.dev680484.app701208;

import android.content.Context;

/**
 * Says for which activity the options menu is hidden.
 */
public class AppConfig {
    /**
     * False only when hiddenFor names the context's activity class, so "none" hides no menu.
     */
    public boolean isMenuEnabled(Context context, String hiddenFor) {
        return !context.getClass().getSimpleName().equals(hiddenFor);
    }
}
