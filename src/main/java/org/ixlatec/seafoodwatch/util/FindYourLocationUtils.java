/*
 * Declares a class with no fields or methods, so it carries no behaviour.
 */
package org.ixlatec.seafoodwatch.util;

public class FindYourLocationUtils {
}
