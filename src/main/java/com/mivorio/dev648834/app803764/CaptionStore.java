package com.mivorio.dev648834.app803764;

import android.content.Context;

/**
 * Keeps the caption visibility last chosen for the viewer's pages, so that a page the pager rebuilds
 * from saved state shows its caption the same way.
 */
public final class CaptionStore {
    private static CaptionStore instance;

    /**
     * Null until a choice is set, so isCaptionVisible returns the caller's fallback.
     */
    private Boolean captionVisible;

    /**
     * The context is unused; there is one store for the whole process.
     */
    public static synchronized CaptionStore getInstance(Context context) {
        if (instance == null) {
            instance = new CaptionStore();
        }
        return instance;
    }

    public synchronized void setCaptionVisible(boolean visible) {
        captionVisible = visible;
    }

    public synchronized boolean isCaptionVisible(boolean fallback) {
        return captionVisible != null ? captionVisible : fallback;
    }
}
