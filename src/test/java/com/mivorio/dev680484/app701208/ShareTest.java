/*
 * Robolectric tests for the app's three ways of sharing. A long press in the photo grid shares the
 * packaged asset through the asset content provider. The viewer shares a copy of the shown photo
 * through the app's file provider authority, and the dashboard shares a plain-text message about
 * the app. Each test drives an activity and unwraps the started chooser with sent. It then reads
 * the shared stream back through the application's content resolver and compares it with the asset
 * bytes, using the app and bytes helpers from WallpaperTest.
 */
package com.mivorio.dev680484.app701208;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * One path serves as both the provider URI path and the name opened through AssetManager, so
     * the two byte arrays compared below come from the same packaged file.
     */
    static final String DUNE = "Gallery113222/gallery_0/dune.jpg";

    /**
     * Goes through the application rather than an activity, so every test reaches the same
     * resolver and the providers registered for the app.
     */
    static ContentResolver resolver() {
        return WallpaperTest.app().getContentResolver();
    }

    /**
     * Fails unless the outer intent is a chooser wrapping an ACTION_SEND in EXTRA_INTENT, then
     * returns that inner intent so callers can check its type and extras.
     */
    static Intent sent(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void gridSharesThePhotoThroughTheAssetProvider() throws Exception {
        // Long-pressing the first grid cell opens the item dialog that the next lines act on.
        Gallery113222 grid = Robolectric.buildActivity(Gallery113222.class).setup().get();
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0).performLongClick();
        // Entry 1 is Share; entry 0 is "Set as wallpaper", as WallpaperTest checks.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent send = sent(shadowOf(grid).getNextStartedActivity());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is the provider authority followed by the asset path, and the provider
        // opens whatever path follows the authority.
        assertEquals("content://com.mivorio.dev680484.app701208.provider.FileAssetProvider/" + DUNE, stream.toString());

        // A null projection yields the provider's default columns, and the _size value must equal
        // the length of the asset read separately through AssetManager.
        Cursor cursor = resolver().query(stream, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("dune.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
        byte[] asset = WallpaperTest.bytes(WallpaperTest.app().getAssets().open(DUNE));
        assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex("_size")));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        assertEquals("image/jpeg", resolver().getType(stream));
        assertArrayEquals(asset, WallpaperTest.bytes(resolver().openInputStream(stream)));

        // A path with no asset behind it must make openInputStream throw FileNotFoundException
        // naming the URI; fail() catches the case where it opens instead.
        Uri missing = Uri.parse("content://com.mivorio.dev680484.app701208.provider.FileAssetProvider/none.jpg");
        try {
            resolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    @Test
    public void assetProviderLeavesUnknownSizeOutAndChangesNothing() {
        Uri missing = Uri.parse("content://com.mivorio.dev680484.app701208.provider.FileAssetProvider/none.jpg");
        Cursor cursor = resolver().query(missing, null, null, null, null);
        // When the asset is missing, the _size column is dropped and the remaining three columns
        // keep this order.
        assertEquals(Arrays.asList("_display_name", "mime_type", "_data"), Arrays.asList(cursor.getColumnNames()));
        Uri dune = Uri.parse("content://com.mivorio.dev680484.app701208.provider.FileAssetProvider/" + DUNE);
        // Writes change nothing: insert yields no URI, and update and delete both report zero
        // rows.
        assertNull(resolver().insert(dune, new ContentValues()));
        assertEquals(0, resolver().update(dune, new ContentValues(), null, null));
        assertEquals(0, resolver().delete(dune, null, null));
    }

    @Test
    public void viewerSharesACopyThroughTheFileProvider() throws Exception {
        // Index 1 is canyon.jpg, the asset the byte check below compares against.
        Gallery113222_Content viewer = Robolectric.buildActivity(Gallery113222_Content.class, ViewerTest.at(1)).setup().get();
        // The options-menu share item and the context item with group 3, id 0 must both produce
        // the same share, so the loop runs the options path first and then the context path.
        for (boolean fromOptions : new boolean[]{true, false}) {
            if (fromOptions) {
                viewer.onOptionsItemSelected(shadowOf(viewer).getOptionsMenu().findItem(R.id.share));
            } else {
                viewer.onContextItemSelected(WallpaperTest.contextItem(3, 0));
            }
            Intent send = sent(shadowOf(viewer).getNextStartedActivity());
            // The receiver can only read the app's own provider URI if the read grant flag is set
            // on the send intent.
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // This authority differs from the asset provider's, so the shared stream is a copied
            // file and not the packaged asset.
            assertEquals("com.mivorio.dev680484.app701208.provider", stream.getAuthority());
            assertArrayEquals(WallpaperTest.bytes(WallpaperTest.app().getAssets().open("Gallery113222/gallery_0/canyon.jpg")),
                    WallpaperTest.bytes(resolver().openInputStream(stream)));
        }
        // A copy that cannot be written shares nothing.
        File files = viewer.getFilesDir();
        // File.delete removes only an empty directory, so the copies made above are deleted first;
        // the ordinary file then put in the directory's place leaves nowhere to write a new copy.
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        assertTrue(files.delete() && files.createNewFile());
        // The item still counts as handled and returns true, yet no activity starts.
        assertTrue(viewer.onOptionsItemSelected(shadowOf(viewer).getOptionsMenu().findItem(R.id.share)));
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void dashboardSharesTheAppAndHandsOtherItemsOn() {
        MainDashboardActivity dashboard = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        Menu menu = shadowOf(dashboard).getOptionsMenu();
        // The dashboard's options menu holds exactly one item, the share entry.
        assertEquals(1, menu.size());
        assertTrue(dashboard.onOptionsItemSelected(menu.findItem(R.id.share)));
        Intent send = sent(shadowOf(dashboard).getNextStartedActivity());
        // The shared message is plain text carrying both the app title and the package name.
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Desert Wallpaper"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.mivorio.dev680484.app701208"));
        // The home item is handled by finishing the dashboard.
        assertTrue(dashboard.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(dashboard.isFinishing());
    }
}
