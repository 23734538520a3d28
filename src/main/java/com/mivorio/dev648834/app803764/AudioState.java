package com.mivorio.dev648834.app803764;

/**
 * When an interstitial runs the caller's action.
 */
public final class AudioState {
    /**
     * Distinct codes 0 to 3; callers compare them by value.
     */
    public static final int IMMEDIATE = 0;
    public static final int AFTER_SHOW = 1;
    public static final int AFTER_CLOSE = 2;
    public static final int AFTER_CLOSE_OR_FAIL = 3;
}
