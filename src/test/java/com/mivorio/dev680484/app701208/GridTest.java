/*
 * Robolectric tests that build the real activities and follow the grid path end to end: dashboard
 * entry to grid, thumbnails sized, spaced and decoded, tap to viewer, and up navigation. They also
 * check the column count, the tag check and the index lookup on their own. Decodes run on
 * ImageLoader's worker thread, so tests that need a drawable poll the main looper through
 * awaitDrawable.
 */
package com.mivorio.dev680484.app701208;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class GridTest {
    /** Lets ImageLoader's background decodes reach the main thread. */
    static void awaitDrawable(ImageView view) throws InterruptedException {
        // Waits at most about five seconds (500 tries of 10 ms). On timeout it returns quietly and
        // leaves the caller's assertion to fail.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            // Idling runs the posted callback that caches the drawable and sets it on the view.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void dashboardOpensTheGridThroughItsEntry() {
        MainDashboardActivity dashboard = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
        assertTrue(recycler.getLayoutManager() instanceof ColumnGridLayoutManager);
        // Child 0 is the first entry of activity_000_classes. The started intent is found only if
        // the interstitial helper runs the navigation at once.
        recycler.getChildAt(0).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery113222.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void gridShowsSquareSpacedThumbnailsThatLoad() throws Exception {
        Gallery113222 grid = Robolectric.buildActivity(Gallery113222.class).setup().get();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        // The grid's adapter holds three photos.
        assertEquals(3, recycler.getAdapter().getItemCount());
        // 360 px wide: a third of the shorter side is 120, so 3 columns of 120.
        assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        Rect offsets = new Rect();
        recycler.getItemDecorationAt(0).getItemOffsets(offsets, recycler.getChildAt(0), recycler, null);
        // Half the item spacing, truncated to whole pixels, is 2 on every side, so neighbours
        // stand 4 px apart.
        assertEquals(new Rect(2, 2, 2, 2), offsets);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(120, thumbnail.getLayoutParams().width);
            assertEquals(120, thumbnail.getLayoutParams().height);
            awaitDrawable(thumbnail);
            assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
            // A cleared tag shows the drawable came through ThumbnailLoadRequest or the cache hit.
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void thumbnailTapOpensViewerAtThatPhoto() {
        Gallery113222 grid = Robolectric.buildActivity(Gallery113222.class).setup().get();
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(2).performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery113222_Content.class.getName(), started.getComponent().getClassName());
        // Child 2 is the third photo, so the viewer is asked for index_position 2.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void upArrowLeavesViewerAndGridHasNone() {
        Gallery113222 grid = Robolectric.buildActivity(Gallery113222.class).setup().get();
        // The grid turns the up arrow off, unlike the MivorioActivity default of isBackEnabled.
        assertEquals(0, grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        Gallery113222_Content viewer = Robolectric.buildActivity(Gallery113222_Content.class).setup().get();
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // MenuActionHandler consumes the home item and finishes the viewer.
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(viewer.isFinishing());
    }

    @Test
    @Config(qualifiers = "w1600dp-h1080dp-land")
    public void spanCountFollowsViewWidthInLandscapeAndWaitsForLayout() {
        // Any activity serves as context; the manager is tested on its own recycler.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        recycler.setLayoutManager(manager);
        // No width yet: the requested count stays until a layout.
        manager.onAttachedToWindow(recycler);
        assertEquals(3, manager.getSpanCount());
        // The example of its comment: screen 1080, 3 columns, view 1600 gives 4.
        recycler.layout(0, 0, 1600, 500);
        manager.onAttachedToWindow(recycler);
        assertEquals(4, manager.getSpanCount());
        // Attaching again starts from the requested 3, not from the 4 computed last time.
        manager.onAttachedToWindow(recycler);
        assertEquals(4, manager.getSpanCount());
    }

    @Test
    public void thumbnailRequestLeavesARecycledViewAlone() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag("Gallery113222/gallery_0/canyon.jpg");
        new ThumbnailLoadRequest(view, "Gallery113222/gallery_0/dune.jpg").onLoaded(new BitmapDrawable());
        // The tag names another photo, so the drawable is dropped and the tag left alone.
        assertNull(view.getDrawable());
        assertEquals("Gallery113222/gallery_0/canyon.jpg", view.getTag());
    }

    @Test
    public void currentIndexOfListedAndUnlistedActivity() {
        // Built but not set up: getCurrentIndex needs only the class and the resources.
        assertEquals(0, MenuActionHandler.getCurrentIndex(Robolectric.buildActivity(Gallery113222.class).get()));
        // The dashboard is not in its own list, so the lookup gives -1.
        assertEquals(-1, MenuActionHandler.getCurrentIndex(Robolectric.buildActivity(MainDashboardActivity.class).get()));
    }
}
