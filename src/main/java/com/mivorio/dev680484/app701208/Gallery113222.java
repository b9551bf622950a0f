/*
 * Shows the photos listed in a string-array resource as a grid (or list) of square thumbnails, and
 * lets the user open, share or set each one as wallpaper. A tap passes the adapter position back
 * through IntCallback to onValueChanged, which opens the content screen at that index. A long
 * press builds a context menu whose item id is the position and whose group id picks the action,
 * and onContextItemSelected handles it. Setting a wallpaper may first need the storage permission,
 * so the position is saved in selectedPosition and picked up again in onRequestPermissionsResult.
 * The wallpaperPending flag lets WallpaperReceiver confirm only the changes this screen started.
 */
package com.mivorio.dev680484.app701208;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery113222 extends MivorioActivity implements IntCallback {
	/**
	 * Holds one item per entry in the index array and gets each thumbnail from the shared
	 * ImageLoader; clicks go to the IntCallback given to the constructor.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		/**
		 * Keeps the ImageView of one grid cell and reports clicks and context-menu requests using
		 * the holder's current adapter position.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			private IntCallback clickListener;

			public ThumbnailHolder(View itemView, int thumbSize, IntCallback clickListener) {
				super(itemView);
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);
				// shareFeatureEnabled is a constant true, so the context menu listener is always
				// registered.
				if (wallpaperFeatureEnabled || shareFeatureEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Makes the thumbnail a square of thumbSize by thumbSize, the cell width
					// worked out in onCreate.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					// getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
					// being removed, and that value is passed on unchanged.
					int position = getAdapterPosition();
					clickListener.onValueChanged(position);

				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperFeatureEnabled) {
					// The item id carries the adapter position, and group 1 (wallpaper) or 3
					// (share) tells onContextItemSelected which action to run.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareFeatureEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}

		}

		String[] photoFiles;
		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;
		private int thumbnailSize;

		private IntCallback clickListener;

		/**
		 * Names the array of file names to show; its length is the item count.
		 */
		int photoFilesResId = R.array.Gallery113222_photo_index_files;

		Resources resources;

		public PhotoAdapter(Context context, int thumbSize, IntCallback aClickListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesResId);
			thumbnailSize = thumbSize;
			clickListener = aClickListener;

		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
				// For example, "a.jpg" gives "Gallery113222/gallery_0/a.jpg", which serves both as
				// the loader key and as the view tag.
				String photoId = String.format("Gallery113222/gallery_0/%s", photoFiles[position]);

				ThumbnailLoadRequest request = new ThumbnailLoadRequest(thumbnailHolder.thumbnail, photoId);
				// The tag records which photo the view is waiting for; when loadDrawable returns
				// null, the tag stays set and the request holds the view and id.
				thumbnailHolder.thumbnail.setTag(photoId);
				BitmapDrawable drawable = imageLoader.loadDrawable(photoId, request);
				if (drawable != null) {
					thumbnailHolder.thumbnail.setImageDrawable(drawable);
					// resets the imageview so we do not reload same imageview
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated without attaching to the parent, since the RecyclerView attaches the view
			// itself.
			View gridEntry = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(gridEntry, thumbnailSize, clickListener);
		}
	}

	/**
	 * Toasts only when wallpaperPending was set by this activity and then clears it, so wallpaper
	 * changes made elsewhere show nothing.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context c, Intent intent) {
			if (wallpaperPending) {
				Toast t = Toast.makeText(c, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
				t.show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Worked out once, when the class loads.
	 */
	private final static boolean wallpaperFeatureEnabled = !FeatureChecker.isWallpaperUnsupported();

	private final static boolean shareFeatureEnabled = true;

	/**
	 * Static, so all instances of this activity share one AppConfig.
	 */
	private static AppConfig optionsHelper = new AppConfig();

	PhotoAdapter adapter;

	private Uri copyAssetToGallery(int photoIndex, boolean isWallpaper) {
		final String sourceFile = assetPathFor(photoIndex);
		Uri targetUri = null;
		if (sourceFile == "") {
			return null;
		}
		Uri sourceUri = Uri.parse(sourceFile);

		if (sourceUri == null) {
			return null;
		}

		final String filename = sourceUri.getLastPathSegment();
		// The extension keeps its dot, so "b.png" gives ".png".
		final String extension = filename.substring(filename.lastIndexOf("."));
		String targetFilename = filename;
		String suffix = extension;
		// Wallpaper copies are named "wallpaper" plus the source extension, e.g. "wallpaper.png";
		// other copies keep the source file name.
		if (isWallpaper) {
			targetFilename = "wallpaper";
			if (filename != null && !"".equals(filename)) {
				suffix = filename.substring(filename.lastIndexOf("."));
			} else {
				suffix = ".jpg";
			}

		} else {
			if (filename == null || "".equals(filename)) {
				targetFilename = "image";
				suffix = ".jpg";
			}
		}
		File folder = null;
		// Froyo and later use the platform's public Pictures directory; older builds build the
		// same path by hand under external storage.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator + "Desert Wallpaper");
		} else {
			folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator
					+ "Desert Wallpaper");
		}

		if (!folder.exists()) {
			folder.mkdirs();
		}
		File targetFile = null;
		String toFile = folder.getAbsolutePath();

		if (toFile != null) {
			toFile = uniqueFileUri(toFile, targetFilename, suffix);
		}

		if (toFile != null) {
			targetUri = Uri.parse(toFile);
			if (targetUri != null) {
				targetFile = new File(targetUri.getPath());
			}
		}

		if (targetFile != null) {
			try {
				// The scan broadcast is sent only after the copy finishes, so the media store
				// indexes the complete file.
				AssetFileDescriptor afd = getResources().getAssets().openFd(sourceFile);
				copyStream(afd, targetFile);
				Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
				sendBroadcast(i);
			} catch (IOException e) {
				e.printStackTrace();
				// A partial copy is removed so that it is not registered; the user is told.
				targetFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}

		return targetUri;
	}

	/**
	 * Finds the media store row whose DATA column equals the file's absolute path and returns its
	 * content URI; if no row exists and the file is present it inserts one, otherwise it returns
	 * null. The cursor is closed on both branches.
	 */
	private static Uri findOrInsertMediaUri(Context c, File file) {
		String path = file.getAbsolutePath();
		ContentResolver theResolver = c.getContentResolver();
		Cursor theCursor = theResolver.query(Media.EXTERNAL_CONTENT_URI, new String[] { Media._ID }, Media.DATA + "=? ",
				new String[] { path }, null);

		if (theCursor != null && theCursor.moveToFirst()) {
			int imageID = theCursor.getInt(theCursor.getColumnIndex(Media._ID));
			theCursor.close();

			// For example, an _ID of 42 gives EXTERNAL_CONTENT_URI + "/42".
			return Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, "" + imageID);
		}

		else {
			if (theCursor != null) {
				theCursor.close();
			}
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(Media.DATA, path);

				return c.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	private static String uniqueFileUri(final String folder, final String baseFileName, String extension) {
		String filename = baseFileName + extension;
		File f = new File(folder, filename);
		int count = 0;
		while (f.exists()) {
			count = count + 1;
			filename = baseFileName + count + extension;
			f = new File(folder, filename);
		}
		return "file://" + folder + File.separator + filename;
	}

	/**
	 * Copies in 8 KB chunks. Errors are logged and rethrown so the caller can delete the partial
	 * file, and closing the buffered output in finally writes out its last bytes.
	 */
	private static void copyStream(AssetFileDescriptor afd, File target) throws IOException {
		byte[] buff = new byte[8192];

		InputStream input = null;
		OutputStream output = null;
		try {
			input = new BufferedInputStream(afd.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(target));
			int bytes;
			while ((bytes = input.read(buff)) != -1) {
				output.write(buff, 0, bytes);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException io) {
				io.printStackTrace();
				throw io;
			}
		}
	}

	/**
	 * Looks up photo_files, which is a different array from the index_files the adapter shows, and
	 * prefixes the folder; an empty entry gives "", and an index outside the array throws.
	 */
	private String assetPathFor(int photoIndex) {
		String[] resourceFiles = getResources().getStringArray(R.array.Gallery113222_photo_files);
		String sourceFile = "";
		if (!"".equals(resourceFiles[photoIndex])) {
			sourceFile = "Gallery113222/gallery_0" + "/" + resourceFiles[photoIndex];
		}
		return sourceFile;
	}

	/**
	 * -1 means not loaded yet; onCreate fills it from MenuActionHandler.
	 */
	int cachedIndex = -1;

	/**
	 * Keeps the position chosen in the context menu so the wallpaper can be set after the
	 * permission result arrives.
	 */
	private int selectedPosition;

	/**
	 * Set to 2 before the rationale dialog, which reads it when it requests the permission.
	 */
	int requestCode;

	/**
	 * On Gingerbread and later, or when WallpaperHelper prefers it, the work goes to the chooser;
	 * otherwise the asset stream is handed straight to WallpaperManager.
	 */
	private void setAsWallpaper(int photoIndex) {
		if (!wallpaperFeatureEnabled) {
			return;
		}

		// Only older platforms set the wallpaper directly, unless the chooser is preferred
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
			launchSetAsChooser(photoIndex);
			return;
		}

		String sourceFile = assetPathFor(photoIndex);
		if (sourceFile != "") {
			try {
				// Set before setStream so that the change broadcast, which can arrive later, finds
				// it true; it is cleared again when the stream fails.
				wallpaperPending = true;
				InputStream stream = getResources().getAssets().open(sourceFile);
				WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery113222.this);
				wallpaperManager.setStream(stream);
				stream.close();
			} catch (IOException e) {
				wallpaperPending = false;
				Toast t = Toast.makeText(Gallery113222.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
				t.show();
			}
		}
	}

	/**
	 * Copies the asset into the gallery, gets a media store URI for the copy and offers it to
	 * other apps through an ATTACH_DATA chooser. If no activity can handle it, WallpaperHelper's
	 * fallback runs when one exists; otherwise the asset is set directly.
	 */
	private void launchSetAsChooser(int photoIndex) {
		if (!wallpaperFeatureEnabled) {
			return;
		}
		final String sourceFile = assetPathFor(photoIndex);
		if (sourceFile != "") {
			// wallpaperFeatureEnabled is always true at this point because of the guard above, so
			// the copy is named as a wallpaper.
			Uri targetUri = copyAssetToGallery(photoIndex, wallpaperFeatureEnabled);

			Uri gallery = findOrInsertMediaUri(this, new File(targetUri.getPath()));
			if (gallery != null) {
				Intent sendIntent = new Intent(Intent.ACTION_ATTACH_DATA);

				sendIntent.setDataAndType(gallery, "image/*");

				sendIntent.putExtra("mimeType", "image/*");
				// Lets the app the user picks open the media store URI.
				sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooser = Intent.createChooser(sendIntent, getString(R.string.set_as_chooser_title));
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(chooser);
				} catch (ActivityNotFoundException e) {
					if (WallpaperHelper.hasFallback()) {
						WallpaperHelper.showFallback(this);
					} else {
						try {
							if (sourceFile != "") {
								try {
									wallpaperPending = true;
									InputStream stream = getResources().getAssets().open(sourceFile);
									WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery113222.this);
									wallpaperManager.setStream(stream);
									stream.close();
								} catch (IOException e1) {
									wallpaperPending = false;
									Toast t = Toast.makeText(Gallery113222.this, R.string.failed_to_set_wallpaper,
											Toast.LENGTH_LONG);
									t.show();
								}
							}
						} catch (NullPointerException ex) {

						}
					}
				}

			}
		}
	}

	/**
	 * Shared by the two direct-set paths and WallpaperReceiver; true only while a change started
	 * here is still unconfirmed.
	 */
	private boolean wallpaperPending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Opens the content activity at the tapped index through ActivityNavigator, with CLEAR_TOP.
	 * The class is looked up by name, and when it cannot be found the tap does nothing.
	 */
	@Override
	public final void onValueChanged(int index) {
		try {
			Class<?> targetClass = Class.forName("com.mivorio.dev680484.app701208.Gallery113222_Content");
			Intent i = new Intent(this, targetClass);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("index_position", index);
			ActivityNavigator.navigate(this, i);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected final boolean isBackEnabled() {
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getSectionName() {
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery113222_activity_title);
	}

	@Override
	protected final boolean isOptionsMenuShown() {
		return optionsHelper.isMenuEnabled(this, "none");
	}

	@Override
	protected final void setMainLayout() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * onCreate also calls AdHelper.loadAds on the same contentAdLayout.
	 */
	@Override
	public final void initAdLayout() {
		super.initAdLayout();
		AdHelper.loadAds(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The item id is the adapter position set in onCreateContextMenu, and -1 goes straight to
	 * super. Group 1 sets the wallpaper, group 3 shares, group 2 is consumed with no action, and
	 * any other group goes to super.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		final int itemId = item.getItemId();
		if (itemId == -1) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
			case 1:
				if (wallpaperFeatureEnabled) {
					// 2 matches the case handled in onRequestPermissionsResult.
					requestCode = 2;
					selectedPosition = itemId;
					boolean permissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							== PackageManager.PERMISSION_GRANTED;
					if (!permissionGranted) {
						// When a rationale is due, a dialog explains it; only its OK button
						// requests the permission, and Cancel leaves everything as is.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
										ActivityCompat.requestPermissions(Gallery113222.this, permissions, requestCode);
									}

								}
							};
							new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
						} else {
							// No explanation needed, we can request the
							// permission.
							ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
						}
					} else {
						// With the permission already granted, the wallpaper is set at once.
						setAsWallpaper(selectedPosition);
					}
				}
				return true;
			case 2:
				return true;
			case 3:
				if (shareFeatureEnabled) {
					// Share intent for content
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					// The MIME type is fixed to JPEG whatever the file's extension.
					shareIntent.setType("image/jpeg");
					String sourceFile = assetPathFor(itemId);

					if (sourceFile != "") {
						// The stream URI is the app's own provider authority followed by the asset
						// path, e.g. .../FileAssetProvider/Gallery113222/gallery_0/a.jpg.
						shareIntent.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("content://com.mivorio.dev680484.app701208.provider.FileAssetProvider/" + sourceFile));
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					} else {
						shareIntent = null;
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Registers the wallpaper receiver, which onDestroy unregisters, and builds the recycler view
	 * with thumbnails sized to fill the screen width.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		if (cachedIndex == -1) {
			cachedIndex = MenuActionHandler.getCurrentIndex(this);
		}

		setupLayout();

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Sizes the columns so they fill the width exactly. On a 1000x1500 display, min(333,
			// 500) gives 333 and 1000/333 gives 3 columns; since 3 is less than 3.003 that becomes
			// 4, and the final size is 1000/4 = 250.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / thumbnailSize;
			if (spanCount < ((double) display.getWidth() / thumbnailSize)) {
				spanCount = spanCount + 1;
			}
			thumbnailSize = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);

			// Create a layout manager with the initial span count
			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this, thumbnailSize, this);
			if (layoutMode == 1) {
				// Spacing between items is added only in grid mode.
				recyclerView.addItemDecoration(new ItemSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}

		AdHelper.loadAds(this, (LinearLayout) findViewById(R.id.contentAdLayout));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(selectedPosition);
				}
				break;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	protected RecyclerView recyclerView;

	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Worked out in onCreate from the display size and passed to every holder.
	 */
	private int thumbnailSize = 0;

	private int spanCount = 0;

	// 0: list, 1: grid
	private int layoutMode = 1;

}
