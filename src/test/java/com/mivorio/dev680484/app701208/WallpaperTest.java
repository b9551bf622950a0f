/*
 * Robolectric tests for setting a photo as wallpaper from the grid and the viewer. Without storage
 * permission the app asks first, showing a rationale dialog when the package manager says to. With
 * permission it copies the asset into the public Pictures folder under "Desert Wallpaper" with
 * numbered names, records the copy in the media store, and starts a chooser around an
 * ACTION_ATTACH_DATA intent. When nothing takes that intent, it falls back to a SET_WALLPAPER
 * chooser or WallpaperManager. A small media store provider is registered before each test so path
 * inserts and path queries work; contextItem, app and bytes are shared with the other test
 * classes.
 */
package com.mivorio.dev680484.app701208;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Each result array has one entry, matching the single WRITE permission passed alongside it.
     */
    static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    /** A viewer on a device where no activity takes the "set as" chooser. */
    public static class NoSetAsViewer extends Gallery113222_Content {
        /**
         * Throws ActivityNotFoundException only for a chooser wrapping ACTION_ATTACH_DATA, as a
         * device with no taker would; every other intent, including a SET_WALLPAPER chooser,
         * starts normally.
         */
        @Override
        public void startActivity(Intent intent) {
            Intent target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (target != null && Intent.ACTION_ATTACH_DATA.equals(target.getAction())) {
                throw new ActivityNotFoundException();
            }
            super.startActivity(intent);
        }
    }

    /**
     * The device's media store as far as these jobs use it: one row a file path. Robolectric's own
     * fake refuses every insert that names the _data column.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * A row id is the list position plus one, so the first inserted path gets id 1; a repeated
         * path is added again, but a query finds its first position.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Takes the path from selectionArgs[0] and returns a cursor with the single _ID column
            // and at most one row, or no rows when the path is unknown.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            if (this.paths.contains(selectionArgs[0])) {
                cursor.addRow(new Object[]{this.paths.indexOf(selectionArgs[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            this.paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The returned URI ends in the list size, the same id that query later reports for a
            // path inserted once.
            return ContentUris.withAppendedId(uri, this.paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void useMediaStore() {
        // Registering under MediaStore.AUTHORITY before each test sends every media store insert
        // and query in these tests to MediaStoreProvider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreProvider());
    }

    /**
     * Context menu items are told apart by group and item id, so this builds a bare item carrying
     * both values for onContextItemSelected to compare.
     */
    static RoboMenuItem contextItem(int groupId, int itemId) {
        RoboMenuItem item = new RoboMenuItem(itemId);
        item.setGroupId(groupId);
        return item;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Reads in 4096-byte chunks until read returns -1, closes the stream, and returns everything
     * read.
     */
    static byte[] bytes(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Gives the path where a copy named name is expected under the public Pictures directory.
     */
    static File copied(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Desert Wallpaper/" + name);
    }

    /** Checks the "set as" chooser that the activity started and the copy it hands on. */
    static void assertSetAsChooser(Activity activity, String copyName, String asset) throws Exception {
        // Checks that the attached data lies under the media store's external images URI. The mask
        // keeps only the two grant bits, so other flags don't matter, and the copy on disk must
        // match the asset byte for byte.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media"));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                attach.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        assertArrayEquals(bytes(app().getAssets().open(asset)), bytes(new FileInputStream(copied(copyName))));
    }

    @Test
    public void gridAsksForStorageThenCopiesAndOffersThePhoto() throws Exception {
        Gallery113222 grid = Robolectric.buildActivity(Gallery113222.class).setup().get();
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(1).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Set as wallpaper", menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
        // Without the permission, choosing the entry requests WRITE, which Robolectric also
        // records as a started ACTION_REQUEST_PERMISSIONS activity.
        assertEquals(WRITE, shadowOf(grid).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(grid).getNextStartedActivity().getAction());

        shadowOf(app()).grantPermissions(WRITE);
        // Request code 2 is the one the activities answer, as the rationale test also shows. The
        // first copy is named wallpaper.jpg and a second copy of the same photo wallpaper1.jpg, so
        // an existing name gets a number suffix.
        grid.onRequestPermissionsResult(2, new String[]{WRITE}, GRANTED);
        assertSetAsChooser(grid, "wallpaper.jpg", "Gallery113222/gallery_0/canyon.jpg");
        grid.onContextItemSelected(contextItem(1, 1));
        assertSetAsChooser(grid, "wallpaper1.jpg", "Gallery113222/gallery_0/canyon.jpg");
    }

    @Test
    public void rationaleDialogAsksOnlyOnItsPositiveButton() {
        // When a rationale should be shown, the dialog appears instead of the request. The
        // negative button requests nothing, while the positive button requests with code 2; idling
        // runs the posted click handling.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery113222_Content viewer = Robolectric.buildActivity(Gallery113222_Content.class).setup().get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void viewerSetsTheShownPhotoFromOptionsAndContextMenus() throws Exception {
        shadowOf(app()).grantPermissions(WRITE);
        Gallery113222_Content viewer = Robolectric.buildActivity(Gallery113222_Content.class, ViewerTest.at(2)).setup().get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertSetAsChooser(viewer, "wallpaper.jpg", "Gallery113222/gallery_0/oasis.jpg");
        viewer.onContextItemSelected(contextItem(1, 0));
        assertSetAsChooser(viewer, "wallpaper1.jpg", "Gallery113222/gallery_0/oasis.jpg");
    }

    @Test
    public void permissionResultsInBothActivities() {
        Gallery113222 grid = Robolectric.buildActivity(Gallery113222.class).setup().get();
        Gallery113222_Content viewer = Robolectric.buildActivity(Gallery113222_Content.class).setup().get();
        for (Activity activity : new Activity[]{grid, viewer}) {
            // A denial and an empty result array, which Android delivers when the request is
            // cancelled, both start nothing; only a grant goes on to the chooser.
            activity.onRequestPermissionsResult(2, new String[]{WRITE}, DENIED);
            activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[0]);
            assertNull(shadowOf(activity).getNextStartedActivity());
            activity.onRequestPermissionsResult(2, new String[]{WRITE}, GRANTED);
            assertNotNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void withoutSetAsAppTheFallbackOrTheWallpaperManagerTakesOver() throws Exception {
        shadowOf(app()).grantPermissions(WRITE);
        // Index 0 is used, and when ATTACH_DATA has no taker and nothing resolves SET_WALLPAPER,
        // the bitmap goes straight to the system wallpaper and no activity starts.
        NoSetAsViewer viewer = Robolectric.buildActivity(NoSetAsViewer.class).setup().get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(app());
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(shadowOf(viewer).getNextStartedActivity());
        // Two WALLPAPER_CHANGED broadcasts yield a single success toast.
        app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(app()).getShownToasts().size());

        // Once a SET_WALLPAPER activity resolves, the viewer starts a chooser around that intent
        // instead of setting the bitmap itself.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "Picker";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        Intent fallback = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) fallback.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void noWallpaperEntriesWhereWallpapersAreNotAllowed() {
        // Where wallpapers aren't allowed, the options menu drops the wallpaper item but keeps
        // share, and the long-press dialog keeps only its share entry.
        shadowOf(WallpaperManager.getInstance(app())).setIsSetWallpaperAllowed(false);
        Gallery113222_Content viewer = Robolectric.buildActivity(Gallery113222_Content.class).setup().get();
        Menu menu = shadowOf(viewer).getOptionsMenu();
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));
        ViewerTest.page(viewer, 0).findViewById(R.id.photo).performLongClick();
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
    }
}
