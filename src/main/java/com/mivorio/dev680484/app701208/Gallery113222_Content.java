/*
 * Shows the bundled gallery photos in a swipeable pager, keeps one caption-visibility flag in step
 * across all pages, and lets the user share the current photo or set it as wallpaper. Sharing
 * copies the asset into the app's private files folder and offers it through a provider URI in a
 * chooser. Setting a wallpaper first goes through the storage-permission request. It then either
 * streams the asset straight into WallpaperManager or copies it into the public Pictures folder,
 * registers it with MediaStore and offers an attach-data chooser. A wallpaper-changed receiver
 * turns the wallpaperPending flag into a success toast. The caption flag survives recreation under
 * the "CaptionState" key.
 */
package com.mivorio.dev680484.app701208;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Pager over the photos listed in R.array.Gallery113222_photo_files. It drives caption visibility
 * on each page and offers set-as-wallpaper and share for the current photo.
 */
public class Gallery113222_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Shared by every instance; here it is only consulted by isOptionsMenuShown.
     */
    private static AppConfig activityHelper = new AppConfig();
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int pendingIndex = -1;
    /**
     * When true, onCreate opens the pager at the page given by the launching intent's
     * "index_position" extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once per instance; it gates the wallpaper menu item, the context item,
     * setWallpaper and attachAsWallpaper.
     */
    private boolean wallpaperSupported = !FeatureChecker.isWallpaperUnsupported();
    private boolean shareSupported = true;
    /**
     * Starting caption state, and also whether the captions toggle stays in the options menu.
     */
    private boolean captionsDefault = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by the receiver,
     * so only wallpaper changes this activity started produce the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Single caption state for all pages; new pages read it in getItem and the toggle rewrites it.
     */
    private boolean captionsShown = captionsDefault;
    private ImageLoader imageLoader = null;
    /**
     * Holds 2, the code that onRequestPermissionsResult matches to resume the wallpaper action.
     */
    private int permissionRequestCode;

    /**
     * Swaps the two unpinned detail styles for their pinned forms; for example UnpinnedNoImage
     * becomes PinnedNoImage, and any other style from the base class is returned unchanged.
     */
    @Override
    public final int getThemeResId() {
        int resourceId = super.getThemeResId();
        if (resourceId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resourceId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resourceId == R.style.DetailOverrides_UnpinnedNoImage) {
            resourceId = R.style.DetailOverrides_PinnedNoImage;
        }

        return resourceId;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page showing now, which can differ from the page where the request
                    // began if the user swiped meanwhile.
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    private Uri copyPhotoToPictures(int index, boolean isWallpaper) {
        String assetPath = getPhotoAssetPath(index);

        if (assetPath == "") {
            return null;
        }

        Uri uri = Uri.parse(assetPath);
        if (uri == null) {
            return null;
        }

        String lastSegment = uri.getLastPathSegment();
        // The extension keeps its leading dot, as uniqueFileUri expects.
        String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
        String fileName = lastSegment;

        if (isWallpaper) {
            if (lastSegment == null || "".equals(lastSegment)) {
                fileName = "wallpaper";
                extension = ".jpg";
            } else {
                fileName = "wallpaper";
                extension = lastSegment.substring(lastSegment.lastIndexOf("."));
            }
        } else {
            if (lastSegment == null || "".equals(lastSegment)) {
                fileName = "image";
                extension = ".jpg";
            }
        }

        File targetDir;
        // From Froyo the public Pictures directory comes from the platform API; older releases
        // build the same path under external storage by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Desert Wallpaper");
        }
        else {
            targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Desert Wallpaper");
        }

        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        String wallpaperDirectory = targetDir.getAbsolutePath();

        if (wallpaperDirectory != null) {
            wallpaperDirectory = uniqueFileUri(wallpaperDirectory, fileName, extension);
        }

        uri = null;
        if (wallpaperDirectory != null) {
            uri = Uri.parse(wallpaperDirectory);
        }

        File wallpaperFile = null;
        if (uri != null) {
            wallpaperFile = new File(uri.getPath());
        }

        if (wallpaperFile != null) {
            try {
                // AssetManager.openFd works only for assets stored uncompressed in the APK; a
                // compressed asset raises an IOException and takes the failure branch.
                copyStream(getResources().getAssets().openFd(assetPath), wallpaperFile);

                // The scan broadcast adds the new file to the media database so that
                // findOrInsertMediaUri and gallery apps can find it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(intent);
            }
            catch (IOException ex) {
                ex.printStackTrace();
                // A partial copy is removed so that it is not registered; the user is told.
                wallpaperFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return uri;
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns
     * EXTERNAL_CONTENT_URI with that row's _ID appended; a row with id 42 gives
     * ".../images/media/42". With no row and an existing file it inserts one and returns the
     * insert result; otherwise it returns null. The cursor is closed on both branches.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        String imagePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[] { MediaStore.Images.Media._ID },
            MediaStore.Images.Media.DATA + "=? ",
            new String[] { imagePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();

            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);

                return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        return null;
    }

    private static String uniqueFileUri(String directory, String prefix, String extension) {
        String fileName = prefix + extension;

        File fullPath = new File(directory, fileName);

        int idx = 0;
        while (fullPath.exists()) {
            fileName = prefix + (++idx) + extension;
            fullPath = new File(directory, fileName);
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * OK and Cancel share one listener, so the listener must check which button it was given.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener clickListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, clickListener)
                .setNegativeButton(android.R.string.cancel, clickListener)
                .create()
                .show();
    }

    /**
     * Copies the asset into the app's private files folder under the current time in milliseconds
     * plus the asset's extension, then wraps it in a provider URI with authority package name +
     * ".provider". Returns null when sharing is off, the index has no asset, or any step of the
     * copy or URI lookup throws.
     */
    private Intent createShareIntent(int index) {
        if (!shareSupported) {
            return null;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        String assetPath = getPhotoAssetPath(index);

        if (assetPath == "") {
            return null;
        }

        String extension = assetPath.substring(assetPath.lastIndexOf("."));
        String fileName = System.currentTimeMillis() + extension;

        File tempFile = new File(this.getFilesDir(), fileName);

        try {
            InputStream input = getAssets().open(assetPath);
            byte[] buffer = new byte[1024];

            FileOutputStream out = new FileOutputStream(tempFile);
            // Copies in 1 KB chunks until read returns 0 or less; end of stream returns -1.
            int read = input.read(buffer, 0, 1024);
            while (read > 0) {
                out.write(buffer, 0, read);

                read = input.read(buffer, 0, 1024);
            }
            out.close();
            input.close();

            Uri sourceUri = FileProviderWrapper.getUriForFile(getApplicationContext(),  getPackageName() + ".provider", tempFile);
            // The read grant lets the app chosen for sharing open the provider URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, sourceUri);

            return shareIntent;
        }
        catch (Exception ex) {
        }

        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled share_using; null whenever
     * createShareIntent gives null.
     */
    private Intent createShareChooser(int index) {
        if (!shareSupported) {
            return null;
        }

        Intent shareIntent = createShareIntent(index);
        Intent result = null;
        if (shareIntent != null) {
            result = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }

        return result;
    }

    /**
     * Maps a page index to its asset path, for example an entry "a.jpg" becomes
     * "Gallery113222/gallery_0/a.jpg". An index outside the photo_files array gives "". getItem
     * builds the same path, so the two must change together.
     */
    private String getPhotoAssetPath(int index) {
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery113222_photo_files);

        if (index < 0 || index >= photoFiles.length || photoFiles[index] == "") {
            return "";
        }

        return "Gallery113222" + File.separator + "gallery_0" + File.separator + photoFiles[index];
    }

    /**
     * Below Gingerbread, unless WallpaperHelper prefers a chooser, the asset is streamed straight
     * into WallpaperManager; every other case goes through attachAsWallpaper.
     */
    private void setWallpaper(int index) {
        if (!wallpaperSupported) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
            String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                try {
                    // Set before setStream so that the wallpaper-changed broadcast it triggers is
                    // recognised by the receiver.
                    wallpaperPending = true;
                    InputStream input = getResources().getAssets().open(assetPath);

                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    wallpaperManager.setStream(input);
                    input.close();
                }
                catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        else {
            attachAsWallpaper(index);
        }
    }

    /**
     * Copies the photo into Pictures, resolves its MediaStore Uri and offers an ACTION_ATTACH_DATA
     * chooser titled set_as_chooser_title. If no activity can handle it, WallpaperHelper's
     * fallback is shown when one exists; otherwise the asset is written straight into
     * WallpaperManager.
     */
    private void attachAsWallpaper(int index) {
        if (!wallpaperSupported) {
            return;
        }

        String assetPath = getPhotoAssetPath(index);
        if (assetPath != "") {
            // wallpaperSupported is true at this point, so the copy is named "wallpaper" plus the
            // extension.
            Uri tempFileUri = copyPhotoToPictures(index, wallpaperSupported);

            File tempFile = new File(tempFileUri.getPath());
            Uri uri = findOrInsertMediaUri(this,  tempFile);

            // Without a media Uri the action ends here with no message.
            if (uri == null) {
                return;
            }

            String mimeType = "image/*";
            Intent newIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            newIntent.setDataAndType(uri, mimeType);
            newIntent.putExtra("mimeType", mimeType);
            // The grants let the chosen app read and write the media entry it is handed.
            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent destIntent = Intent.createChooser(newIntent, getString(R.string.set_as_chooser_title));
            destIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(destIntent);
            }
            catch (ActivityNotFoundException ex) {
                if (WallpaperHelper.hasFallback()) {
                    WallpaperHelper.showFallback(this);
                }
                else {
                    try {
                        if (assetPath != "") {
                            try {
                                wallpaperPending = true;
                                InputStream input = getResources().getAssets().open(assetPath);

                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                wallpaperManager.setStream(input);
                                input.close();
                            }
                            catch (IOException ex2) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    catch (NullPointerException ex2) {
                    }
                }
            }
        }
    }

    /**
     * Entry point for both wallpaper menu actions. With WRITE_EXTERNAL_STORAGE already granted it
     * goes straight to setWallpaper for the current page. Otherwise it asks for the permission
     * under code 2, first through a confirm dialog when the platform says a rationale should be
     * shown. The answer returns in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        permissionRequestCode = 2;
        int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            setWallpaper(pager.getCurrentItem());
        }
        else
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ) {
                showConfirmDialog(
                    getString(R.string.file_save_permission_request),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel leaves the permission unrequested and sets no wallpaper.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                ActivityCompat.requestPermissions(Gallery113222_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        }
                    });
            }
            else
            {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        }
    }

    /**
     * The layout is set first so findViewById can find the pager. The caption flag is restored
     * before the adapter exists because getItem reads it for each new page. The receiver
     * registered here is unregistered in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupLayout();

        if (savedInstanceState != null) {
            // A saved state without the key falls back to shown.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
            captionsShown = captionsDefault;
        }

        imageLoader = ImageLoader.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager)findViewById(R.id.pager);
        // 16 dp converted to pixels; at density 2.0 this gives a 32 px gap between pages.
        int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(padding);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int index = -1;

            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }

            // A missing extra or -1 leaves the pager on its first page; false jumps without a
            // scroll animation.
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        AdHelper.showAds(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    protected final void setMainLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Positions outside 0..count-1 are skipped, such as position + 1 past the last page.
     * instantiateItem returns the adapter's existing fragment for the position, or may create one,
     * and also records it in fragmentRefs. highlight is passed through to setCaptionVisible.
     */
    private void refreshFragment(int position, boolean captionVisible, boolean highlight) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);

            if (fragment != null) {
                fragment.setCaptionVisible(captionVisible, highlight);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Refreshes both pages visible during a scroll. When position + 1 is past the last page,
     * refreshFragment ignores it.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        refreshFragment(position, captionsShown, false);
        refreshFragment(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.d = null;
        refreshFragment(position, captionsShown, false);
    }

    @Override
    protected final String getSectionName() {
        return "Photo";
    }

    /**
     * Drops the captions toggle when captionsDefault is false and the wallpaper item when it is
     * unsupported. When sharing is on, a share item with id R.id.share is added and always shown
     * in the action bar; onOptionsItemSelected handles it by that id.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.photo_viewer_options_menu, menu);

        if (null != menu) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareSupported) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);

            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every item has id 0, so onContextItemSelected tells them apart by group: 1 for wallpaper, 3
     * for share.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperSupported) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareSupported) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int pagerIndex = pager.getCurrentItem();
        if (pagerIndex != -1) {
            // Group 2 is consumed with no action; unknown groups go to the base class.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperSupported) {
                        requestStoragePermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareSupported) {
                        Intent shareIntent = createShareChooser(pagerIndex);

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }

                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * The captions toggle flips the shared flag and refreshes the current page with highlight. The
     * loop then updates the other pages without highlight, reading fragmentRefs so that no page is
     * created. Entries are missing for pages never built, and their references are empty once a
     * page is destroyed or collected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.set_as_wallpaper:
                requestStoragePermission();
                return true;
            case R.id.share:
                Intent shareIntent = createShareChooser(pager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }

                return true;
            case R.id.captions:
                captionsShown = !captionsShown;
                int selectedIndex = pager.getCurrentItem();
                refreshFragment(selectedIndex, captionsShown, true);

                // Only update pages that already exist; do not create new ones.
                for (int pageIndex = 0; pageIndex < pagerAdapter.getCount(); ++pageIndex) {
                    Fragment cached = null;
                    WeakReference<Fragment> holder = pagerAdapter.fragmentRefs.get(pageIndex);
                    if (holder != null) {
                        cached = holder.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;

                    if (pageIndex != selectedIndex) {
                        if (fragment != null) {
                            fragment.setCaptionVisible(captionsShown, false);
                        }
                    }
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the content ads again after the base class rebuilds the ad layout.
     */
    @Override
    public final void initAdLayout() {
        super.initAdLayout();

        AdHelper.showAds(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the single registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Reads the caption flag before the base class restores the views.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // Same key that onCreate and onRestoreInstanceState read.
            savedInstanceState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery113222_activity_title);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected final boolean isOptionsMenuShown() {
        // Delegates to the shared AppConfig with the key "none".
        return activityHelper.isMenuEnabled(this, "none");
    }

    /**
     * Copies the descriptor's whole stream into imagePath in 8 KB buffered chunks. Any IOException
     * from the copy or from closing is printed and rethrown to the caller. Both streams are closed
     * in the finally block, input before output.
     */
    private static void copyStream(AssetFileDescriptor input, File imagePath) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(input.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(imagePath));

            while ((len = in.read(buf)) != -1){
                out.write(buf, 0, len);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Runs for every wallpaper-changed broadcast but shows the success toast only while
     * wallpaperPending is set. It then clears the flag, so each direct write gives at most one
     * toast.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                wallpaperPending = false;
            }
        }
    }

    /**
     * Page count is the length of the photo_files array, reread on each call. fragmentRefs holds
     * weak references per position so the caption toggle can reach live pages without keeping them
     * in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            String[] photoFiles = getResources().getStringArray(R.array.Gallery113222_photo_files);
            return photoFiles.length;
        }

        /**
         * Builds the page from entry i of the files, titles and captions arrays with the current
         * caption flag. Titles and captions must therefore have at least as many entries as files.
         */
        @Override
        public final Fragment getItem(int i) {
            final Resources res = getResources();

            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery113222_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery113222_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery113222_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    String path = "Gallery113222" + File.separator + "gallery_0" + File.separator + photoFiles[i];
                    return PhotoViewerFragment.newInstance(path, photoTitles[i], photoCaptions[i], captionsShown, imageLoader);
                }
            }

            return null;
        }

        /**
         * Records the returned fragment, whether reused or new, under its position, clearing any
         * earlier reference first.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment)obj;

                WeakReference<Fragment> holder = fragmentRefs.get(position);

                if (holder != null) {
                    holder.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }

            return obj;
        }

        /**
         * The reference is cleared but its map entry stays, so later lookups find a holder whose
         * get() returns null.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> holder = fragmentRefs.get(position);
            if (holder != null) {
                holder.clear();
            }
        }
    }
}
