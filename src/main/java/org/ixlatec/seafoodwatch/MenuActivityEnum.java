/*
 * Declares an enum with exactly two constants, SCREEN and STATE, carrying no fields or methods.
 */
package org.ixlatec.seafoodwatch;

public enum MenuActivityEnum {
	SCREEN,
	STATE
}
