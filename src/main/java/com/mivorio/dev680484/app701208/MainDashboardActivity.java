/*
 * The dashboard keeps its action bar, shows ads, and lists the activities named in
 * activity_000_classes.
 */
package com.mivorio.dev680484.app701208;

/**
 * The launcher: the dashboard of the app's sections.
 */
public class MainDashboardActivity extends DashboardActivity {
    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAds() {
        return true;
    }

    @Override
    public String[] getActivityClasses() {
        // MenuActionHandler.getCurrentIndex searches this same array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
