/*
 * Declares CONTENT, the one banner position the ad code names.
 */
package com.mivorio.dev648834.app803764;

public final class AdConfig {
    public enum BannerPosition {
        CONTENT
    }
}
