package com.dalvitec.database;

/**
 * The Enum SQLTypeEnum.
 * Each different types that denote fields in a database table.
 */
public enum SQLTypeEnum {
    
    /** The TEXT. */
    TEXT, 
 /** The INTEGER. */
    INTEGER
}
