/*
 * Builds one viewer page from its argument bundle: the photo comes through the shared ImageLoader,
 * and the title and caption are set as text. Caption visibility is written to a CaptionStore on
 * each change and read back when the view is built, so pages follow the last choice. newInstance
 * hands over the store directly, and a page the system recreates falls back to the shared
 * instance.
 */
package com.mivorio.dev648834.app803764;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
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

    private CaptionStore captionStore;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionVisible, CaptionStore captionStore) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // The store is a plain field, not an argument, so it is lost when the system recreates the
        // fragment; onCreateView covers that case.
        fragment.captionStore = captionStore;
        // Building a page overwrites the stored choice with this page's starting value.
        captionStore.setCaptionVisible(captionVisible);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A page rebuilt from saved state has no store yet; the shared one holds the current choice.
        if (captionStore == null) {
            captionStore = CaptionStore.getInstance(getActivity());
        }
        View root = inflater.inflate(R.layout.photo_page, container, false);

        String path = args.getString(ARG_PATH);
        ImageView photo = (ImageView) root.findViewById(R.id.photo);
        // The tag marks the photo as waiting for this path; it is cleared when the cache returned
        // the drawable at once.
        photo.setTag(path);
        BitmapDrawable drawable = ImageLoader.getInstance(getActivity()).loadDrawable(path, new DrawableTargetCallback(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // A long press on the photo opens the activity's wallpaper and share menu.
        registerForContextMenu(photo);

        ((TextView) root.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) root.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // The stored choice wins, and the argument is used only when nothing has been stored.
        setCaptionVisible(captionStore.isCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE)), false);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view reference is dropped, later setCaptionVisible calls only update the store.
        captionView = null;
    }

    public void setCaptionVisible(boolean show, boolean animate) {
        if (captionStore != null) {
            captionStore.setCaptionVisible(show);
        }
        // The store is updated first either way; this returns early when there is no view or it
        // already has the wanted state, so no fade runs for nothing.
        if (captionView == null || (captionView.getVisibility() == View.VISIBLE) == show) {
            return;
        }
        if (animate) {
            AlphaAnimation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fade);
        }
        captionView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
