package org.ixlatec.seafoodwatch.data.model;

/**
 * <p>
 * Model layer representation of a <code>Region</code> object.
 */
public class Region extends BaseIdTitleObject {

}
