/*
 * Robolectric tests for the full-screen photo viewer. The pager opens at the "index_position"
 * extra, and each page shows a title, a caption and an aspect-fitted photo. A captions menu item
 * hides or shows captions on every page and survives recreation, and a long press offers wallpaper
 * and share. The pinned theme is picked from the manifest theme, and AspectRatioImageView sizes
 * itself from fit modes and an ancestor cap. The at, page, text and captionShown helpers are also
 * used by ShareTest and WallpaperTest.
 */
package com.mivorio.dev680484.app701208;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /**
     * The explicit intent carries the start page in "index_position"; without it the viewer opens
     * at 0, as the first test shows.
     */
    static Intent at(int index) {
        return new Intent(RuntimeEnvironment.getApplication(), Gallery113222_Content.class).putExtra("index_position", index);
    }

    /**
     * Reads the page through the adapter's fragmentRefs, so it can reach only pages the pager has
     * already created.
     */
    static View page(Gallery113222_Content viewer, int index) {
        return viewer.pagerAdapter.fragmentRefs.get(index).get().getView();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static boolean captionShown(Gallery113222_Content viewer, int index) {
        // Idling the main looper for a second first lets any delayed visibility change settle
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return page(viewer, index).findViewById(R.id.caption).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensAtTheGivenPhotoWithTitleCaptionAndPhoto() throws Exception {
        Gallery113222_Content first = Robolectric.buildActivity(Gallery113222_Content.class).setup().get();
        assertEquals(0, first.pager.getCurrentItem());
        Gallery113222_Content viewer = Robolectric.buildActivity(Gallery113222_Content.class, at(1)).setup().get();
        assertEquals(1, viewer.pager.getCurrentItem());
        // Pages are spaced 16 px apart.
        assertEquals(16, viewer.pager.getPageMargin());
        View page = page(viewer, 1);
        assertEquals("Canyon", text(page, R.id.title));
        assertEquals("Red rock walls of a dry canyon.", text(page, R.id.caption));
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        assertTrue(photo instanceof AspectRatioImageView);
        // The photo loads asynchronously, and measuring before the drawable arrives would size an
        // empty view.
        GridTest.awaitDrawable(photo);
        // The fit uses a scale of 500/640, so the width is 400 * 0.78125 = 312.5, which becomes
        // 313.
        viewer.pager.measure(MeasureSpec.makeMeasureSpec(360, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY));
        // canyon.jpg is 400x640: fitted into 360x500 it is 313x500.
        assertEquals(313, photo.getMeasuredWidth());
        assertEquals(500, photo.getMeasuredHeight());
    }

    @Test
    public void captionsToggleOnEveryBuiltPageAndLaterOnes() {
        // Opening at page 2 builds page 1 as its neighbour, so both built pages must hide their
        // captions, and page 0, built only after the jump, must still follow the hidden setting.
        Gallery113222_Content viewer = Robolectric.buildActivity(Gallery113222_Content.class, at(2)).setup().get();
        Menu menu = shadowOf(viewer).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.captions));
        // The share item must carry an icon, not only a title.
        assertNotNull(menu.findItem(R.id.share).getIcon());
        assertTrue(captionShown(viewer, 2));
        viewer.onOptionsItemSelected(menu.findItem(R.id.captions));
        assertTrue(!captionShown(viewer, 2) && !captionShown(viewer, 1));
        viewer.pager.setCurrentItem(0, false);
        assertTrue(!captionShown(viewer, 0));
        viewer.onOptionsItemSelected(menu.findItem(R.id.captions));
        assertTrue(captionShown(viewer, 0) && captionShown(viewer, 1));
    }

    @Test
    public void captionStateAndPhotosSurviveRecreation() throws Exception {
        ActivityController<Gallery113222_Content> controller = Robolectric.buildActivity(Gallery113222_Content.class, at(1)).setup();
        // A bare RoboMenuItem with the captions id is enough to toggle; recreate goes through save
        // and restore, so the hidden state and the photo must both come back.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        Gallery113222_Content viewer = controller.recreate().get();
        assertTrue(!captionShown(viewer, 1));
        ImageView photo = (ImageView) page(viewer, 1).findViewById(R.id.photo);
        GridTest.awaitDrawable(photo);
        assertNotNull(photo.getDrawable());
    }

    @Test
    public void longPressOnPhotoOffersWallpaperAndShare() {
        Gallery113222_Content viewer = Robolectric.buildActivity(Gallery113222_Content.class).setup().get();
        page(viewer, 0).findViewById(R.id.photo).performLongClick();
        ListAdapter entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        // The dialog has exactly two entries, in this order; WallpaperTest relies on entry 0 being
        // wallpaper.
        assertEquals(2, entries.getCount());
        assertEquals("Set as wallpaper", entries.getItem(0).toString());
        assertEquals("Share", entries.getItem(1).toString());
    }

    @Test
    public void detailThemesArePinned() throws Exception {
        // With the manifest theme unchanged, the viewer resolves to the pinned no-image style.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, Robolectric.buildActivity(Gallery113222_Content.class).get().getThemeResId());
        // Each pair holds a manifest theme and the theme the viewer must end up with: unpinned
        // variants map to their pinned twins, and AppTheme stays as it is.
        int[][] cases = {
                {R.style.DetailOverrides_UnpinnedWithBackgroundImage, R.style.DetailOverrides_PinnedWithBackgroundImage},
                {R.style.DetailOverrides_UnpinnedNoImage, R.style.DetailOverrides_PinnedNoImage},
                {R.style.AppTheme, R.style.AppTheme}};
        ComponentName component = new ComponentName(RuntimeEnvironment.getApplication(), Gallery113222_Content.class);
        for (int[] theme : cases) {
            // Each round reads the activity info and updates it in the package manager before
            // building a fresh activity, so only that round's theme applies.
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0);
            info.theme = theme[0];
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
            assertEquals(theme[1], Robolectric.buildActivity(Gallery113222_Content.class).get().getThemeResId());
        }
    }

    /**
     * The same ratio goes to both widthRatio and heightRatio, and ratioAncestor names the pager
     * id. The view is put inside a 400x400 FrameLayout carrying that id so the ancestor lookup
     * finds it, then measured with AT_MOST bounds of the given size.
     */
    static AspectRatioImageView measured(String mode, String ratio, int drawableWidth, int drawableHeight, int width, int height) {
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fitMode, mode).addAttribute(R.attr.widthRatio, ratio).addAttribute(R.attr.heightRatio, ratio)
                .addAttribute(R.attr.ratioAncestor, "@id/pager").build());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(drawableWidth);
        drawable.setIntrinsicHeight(drawableHeight);
        view.setImageDrawable(drawable);
        FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
        ancestor.setId(R.id.pager);
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(400, 400));
        ancestor.addView(view);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        return view;
    }

    @Test
    public void aspectRatioMeasuring() {
        // A 600x200 drawable within at most 300x200 fills the width and gets a height of 300 * 200
        // / 600 = 100.
        AspectRatioImageView fitted = measured("heightFromWidth|widthFromHeight", "1.0", 600, 200, 300, 200);
        assertEquals(300, fitted.getMeasuredWidth());
        assertEquals(100, fitted.getMeasuredHeight());
        // A 2:1 drawable fitted only from width gets a height of 200 * 50 / 100 = 100 at the 200
        // px width bound.
        AspectRatioImageView heightFromWidth = measured("heightFromWidth", "1.0", 100, 50, 200, 500);
        assertEquals(100, heightFromWidth.getMeasuredHeight());
        // Half of the 400 px ancestor caps the 300x300 box at 200x200.
        AspectRatioImageView capped = measured("heightFromWidth|widthFromHeight", "0.5", 100, 100, 300, 300);
        assertEquals(200, capped.getMeasuredWidth());
        assertEquals(200, capped.getMeasuredHeight());
    }
}
