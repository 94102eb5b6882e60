/*
 * Implementations receive the raw position, so -1 has to be checked before it indexes anything.
 */
package com.ixlerel.dev922353.app1106765;

/**
 * Told by an index screen's thumbnails which adapter position was tapped (-1 when the holder is
 * no longer bound).
 */
public interface OnPhotoClickListener {

	void onPhotoClick(int position);
}
