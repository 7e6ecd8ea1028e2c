package com.dalvitec.database;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * The IDatabaseAccessLayer interface.
 * 
 * @param <T> the generic type
 */
public interface IDatabaseAccessLayer<T> {

    /**
     * Retrieve.
     * 
     * @param tableName the table name
     * @param columns the columns
     * @param selection the selection
     * @param selectionArgs the selection args
     * @param orderBy the order by
     * @param castingMethod the casting method
     * @param castingClass the casting class
     * 
     * @return the array list< t>
     */
    ArrayList<T> retrieve(String tableName, String[] columns, String selection, String[] selectionArgs, String orderBy,
            Method castingMethod, Object castingClass);

    /**
     * Retrieve.
     * 
     * @param tableName the table name
     * @param columns the columns
     * @param selection the selection
     * @param selectionArgs the selection args
     * @param orderBy the order by
     * @param castingMethod the casting method
     * @param castingClass the casting class
     * @param page the page
     * @param count the count
     * 
     * @return the array list< t>
     */
    ArrayList<T> retrieve(String tableName, String[] columns, String selection, String[] selectionArgs, String orderBy,
            Method castingMethod, Object castingClass, int page, int count);
}
