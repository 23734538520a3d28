/*
 * Callback for a tap on the photo at an adapter position.
 */
package com.mivorio.dev648834.app803764;

public interface ItemClickListener {
    void onPhotoClick(int position);
}
