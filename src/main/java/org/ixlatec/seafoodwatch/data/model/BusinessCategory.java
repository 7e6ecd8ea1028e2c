package org.ixlatec.seafoodwatch.data.model;

/**
 * The basic business categories
 * 
 */
public class BusinessCategory extends BaseIdTitleObject {

    // #########################################################################
    // ## Instance variables
    // #########################################################################

    // ...initialized in parent class BaseIdTitleObject
}
