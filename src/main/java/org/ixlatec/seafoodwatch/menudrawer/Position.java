package org.ixlatec.seafoodwatch.menudrawer;

/**
 * Side of the window a {@link MenuDrawer}'s menu is revealed on.
 */
public enum Position {
	LEFT,
	RIGHT
}
