package com.mivorio.dev680484.app701208;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the theme, title and up arrow that the subclass asks for, and
 * gives the hooks that set the content view and the ad area.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public abstract String[] getActivityClasses();

    /**
     * The theme the manifest gives this activity; without one, detail activities get the unpinned
     * detail theme and the others AppTheme.
     */
    public int getThemeResId() {
        int theme = 0;
        try {
            theme = getPackageManager().getActivityInfo(getComponentName(), 0).theme;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (theme == 0) {
            theme = isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
        }
        return theme;
    }

    /**
     * Null keeps the label the manifest gives.
     */
    protected String getActivityTitle() {
        return null;
    }

    protected String getSectionName() {
        return null;
    }

    protected boolean isBackEnabled() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isOptionsMenuShown() {
        return true;
    }

    protected void setMainLayout() {
    }

    public void initAdLayout() {
    }

    protected final void setupLayout() {
        setMainLayout();
        initAdLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        String title = getActivityTitle();
        if (title != null) {
            setTitle(title);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isBackEnabled());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return isOptionsMenuShown();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return MenuActionHandler.handleOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
    }
}
