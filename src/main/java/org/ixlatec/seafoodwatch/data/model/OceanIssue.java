package org.ixlatec.seafoodwatch.data.model;

/**
 * An ocean issue of the ocean issues web service (read with Gson; no fields are read).
 */
public class OceanIssue {
}
