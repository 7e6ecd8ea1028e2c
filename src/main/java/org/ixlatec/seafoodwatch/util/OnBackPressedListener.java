package org.ixlatec.seafoodwatch.util;

/**
 * Handle back button press for specific view
 */
public interface OnBackPressedListener {

	boolean onBackPressed();
}
