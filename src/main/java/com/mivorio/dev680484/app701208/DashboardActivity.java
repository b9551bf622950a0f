/*
 * Base screen for dashboard activities. On creation it either hides the action bar or finds this
 * class's position among getActivityClasses(), then may show a content ad and reports the creation
 * to AdHelper. Its options menu adds an always-shown share item; other items go to
 * MenuActionHandler before the default handling.
 */
package com.mivorio.dev680484.app701208;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView headerImage;
    /**
     * -1 means not yet computed, or this class is not among getActivityClasses().
     */
    int selectedIndex = -1;

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowAds();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean hideActionBar = shouldHideActionBar();
        if (hideActionBar) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (this.selectedIndex == -1) {
            String[] paths = getActivityClasses();
            String currentClassName = getClass().getName();
            String packageNameWithDot = getPackageName() + ".";
            boolean foundClass = false;
            int i = 0;
            while (i < paths.length) {
                if (currentClassName.equals(packageNameWithDot + paths[i])) {
                    foundClass = true;
                    break;
                }
                i++;
            }
            // Without a match the loop leaves i equal to the array length, so it is reset to -1.
            if (!foundClass) {
                i = -1;
            }
            this.selectedIndex = i;
        }
        // Subclasses decide about ads; the ad is placed in the layout's contentAdLayout view.
        if (shouldShowAds()) {
            AdHelper.showContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        }
        AdHelper.onActivityCreated();
    }

    public void onStart() {
        super.onStart();
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Dropping the header's drawables and reference lets them be freed with the activity.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.headerImage != null) {
            this.headerImage.setImageDrawable(null);
            this.headerImage.setBackgroundDrawable(null);
            this.headerImage = null;
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added in code after the inflated menu.
        MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareMenuItem != null) {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Share starts the intent and consumes the click; any other item is consumed when
     * MenuActionHandler or the default handling accepts it.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.share) {
            return MenuActionHandler.handleOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
        } else {
            startActivity(FeatureChecker.createShareIntent(this));
            return true;
        }
    }
}
