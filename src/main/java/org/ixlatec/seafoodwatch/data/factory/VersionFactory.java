package org.ixlatec.seafoodwatch.data.factory;

import android.database.Cursor;
import android.util.Log;

import com.dalvitec.database.SQLiteDatabaseAccessLayer;

import org.ixlatec.seafoodwatch.data.model.Version;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class VersionFactory extends BaseDatabaseObjectFactory {

    private static final String TABLE_NAME = "version";
    private static final String[] QUERY_FULL_COLUMNS = {"major", "minor"};

    // #########################################################################
    // #region Object Factory
    // #########################################################################

    /**
     * Get new object with cursor.
     */
    public static Version newObjectWithCursor(Cursor cursor) {

        // -- instantiate new object
        Version version = new Version();

        // -- map cursor columns to object properties
        int columnMajor = 0;
        int columnMinor = 1;

        // ---------- map other object properties to database values
        version.setMajor(cursor.getInt(columnMajor));
        version.setMinor(cursor.getInt(columnMinor));

        // -- return instantiated object
        return version;
    }

    // #endregion

    // #########################################################################
    // #region Object accessor methods
    // #########################################################################

    /**
     * Get the first version record.
     */
    public static Version retrieve() {

        Version version = null;

        SQLiteDatabaseAccessLayer<Version> sqLiteDatabaseDataAccessLayer = new
                SQLiteDatabaseAccessLayer<Version>(null, true);

        try {
            // -- params
            String sortBy = null;
            Method newObjectMethod = VersionFactory.class.getDeclaredMethod
                    ("newObjectWithCursor", Cursor.class);
            // ---------- retrieve objects
            ArrayList<Version> versionCollection = sqLiteDatabaseDataAccessLayer.retrieve
                    (TABLE_NAME, QUERY_FULL_COLUMNS, null, null, sortBy, newObjectMethod,
                            VersionFactory.class);
            // -- always pull the top record
            version = versionCollection.get(0);
        } catch (NoSuchMethodException nsme) {
            Log.d(VersionFactory.class.toString(), nsme.getLocalizedMessage());
        }

        return version;
    }
    
    // #endregion

}
