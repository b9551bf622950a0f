/*
 * One viewer page, built from a Bundle of path, title, caption and caption visibility, so the page
 * can be rebuilt from its arguments. The ImageLoader is handed in but looked up again when absent.
 * The photo view is tagged with its path before loading. A cached drawable is set at once, and a
 * later decode is accepted by ThumbnailLoadRequest only while the tag still matches.
 * setCaptionVisible records the choice in the arguments and touches the caption view only while it
 * exists.
 */
package com.mivorio.dev680484.app701208;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    private ImageLoader imageLoader;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsShown, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionsShown);
        fragment.setArguments(args);
        // A plain field, not stored in the arguments, so it is lost when the system recreates the
        // fragment.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) page.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        this.captionView = (TextView) page.findViewById(R.id.caption);
        this.captionView.setText(args.getString(ARG_CAPTION));
        // No fade on first build; the saved visibility applies instantly.
        setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);

        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // A long press on the photo opens the activity's context menu.
        getActivity().registerForContextMenu(photo);
        // A fragment restored after the activity is recreated was not handed a loader.
        if (this.imageLoader == null) {
            this.imageLoader = ImageLoader.getInstance(getActivity());
        }
        String path = args.getString(ARG_PATH);
        // Tagged before loading so the request can match it when the decode arrives.
        photo.setTag(path);
        BitmapDrawable drawable = this.imageLoader.loadDrawable(path, new ThumbnailLoadRequest(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A cleared tag marks the view as already loaded, so a pending request will not touch
            // it.
            photo.setTag(null);
        }
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped, so that while no view exists setCaptionVisible only records the choice.
        this.captionView = null;
    }

    /**
     * Shows or hides the caption; with highlight it fades in or out. The choice is kept for a
     * view built later.
     */
    public void setCaptionVisible(final boolean visible, boolean highlight) {
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        final TextView caption = this.captionView;
        if (caption == null) {
            return;
        }
        // Cancelling a running fade also drops its end action, so it cannot override this call's
        // visibility.
        caption.animate().cancel();
        if (highlight) {
            // Made visible before fading so a fade-in from GONE can be seen; hiding waits for the
            // fade to end.
            caption.setVisibility(View.VISIBLE);
            caption.animate().alpha(visible ? 1f : 0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    caption.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            caption.setAlpha(visible ? 1f : 0f);
            caption.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
