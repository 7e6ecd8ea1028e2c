/*
 * Keeps a writable SQLite copy of a database bundled in the app's assets and reads rows from it.
 * The constructor works out the copy's path from a Context. When no openable database is there, it
 * lets the helper create the file and then overwrites it with the asset bytes. Reads query one
 * table and turn each cursor row into an object through a method the caller passes in for
 * reflection. upgradeDatabase runs a delimited SQL script in one transaction,
 * createNewDataRWDatabase deletes and re-copies the file, and the static context from setContext
 * is the fallback when a constructor gets null.
 */
package com.dalvitec.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.ixlatec.seafoodwatch.data.factory.RegionFactory;
import org.ixlatec.seafoodwatch.util.Log;

/**
 * The SQLiteDatabaseAccessLayer class. Reads rows from a writable copy of the bundled database.
 * 
 * @param <T> the generic type
 */
public class SQLiteDatabaseAccessLayer<T> extends SQLiteOpenHelper implements IDatabaseAccessLayer<T> {

    /** The Constant DATABASE_VERSION. */
    private static final int DATABASE_VERSION = 2;

    /** The Constant DB_PATH. */
    private static String DB_PATH = "/data/data/org.ixlatec.seafoodwatch/databases/";

    /** The Constant DATABASE_NAME_RO. */
    private static String DB_NAME_RO = "fish_ro.db";

    /** The Constant DATABASE_NAME_RW. */
    private static String DB_NAME_RW = "fish_rw.db";

    /** The Constant DATABASE_FULLNAME_RW. */
    private static String DB_FULLNAME_RW = DB_PATH + DB_NAME_RW;

    /** The Constant context. */
    private static Context context = null;

    /**
     * Must be called before a constructor receives a null context or before
     * createNewDataRWDatabase runs, since both read this static field.
     */
    public static void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * Creates no tables: the schema and rows come from the asset copy made by copyDatabase.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Do nothing
    }

    /**
     * Splits script with String.split, so scriptDel is a regular expression; for example "A;B"
     * with ";" gives two statements, each trimmed and run in order. All statements share one
     * non-exclusive transaction, so a single SQLiteException rolls back every earlier statement
     * and the method returns false.
     */
    public boolean upgradeDatabase(String script, String scriptDel) {
        boolean success = false;
        String[] scriptArray = null;
        try{
        	scriptArray = script.split(scriptDel);
        	Log.d(SQLiteDatabaseAccessLayer.class.toString(), "scriptArray size=======" + scriptArray.length);
        }catch (Exception e) {
        	if(e != null)
        		Log.d(SQLiteDatabaseAccessLayer.class.toString(), "eeeexception=======" + e.getLocalizedMessage());
        }
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransactionNonExclusive();
            // statement is separated by scriptDel
            if(script.trim().length() > 0){
            	for(String sql : scriptArray){
            		sql = sql.trim();
            		// Any statement containing local TEXT DEFAULT is replaced whole by a fixed
            		// android_metadata table definition.
            		if(sql.contains("local TEXT DEFAULT"))
            			sql = "CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');";
            		Log.d("QUERY::"+sql);
            		db.execSQL(sql);
            	}
            }
            db.setTransactionSuccessful();
            success = true;
        } catch (SQLiteException ex) {
        	ex.printStackTrace();
            Log.d(SQLiteDatabaseAccessLayer.class.toString(), "sssssssssexception=======" + ex.getLocalizedMessage());       
        } finally {
            db.endTransaction();
        }
        // Closes both the handle and the helper, so the next call reopens the database.
        db.close();
        this.close();
        return success;
    }

    /**
     * Version changes run no migration here; within this class only upgradeDatabase alters the
     * schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Instantiates a new sQ lite database access layer.
     * 
     * @param context the context
     * @param readonly the read-only flag; currently ignored.
     */
    public SQLiteDatabaseAccessLayer(Context context, boolean readonly) {
        // Falls back to the static context when the argument is null; the next line reassigns the
        // parameter, not the static field.
        super(context != null ? context : SQLiteDatabaseAccessLayer.context, DB_NAME_RW, null, DATABASE_VERSION);
        context = context != null ? context : SQLiteDatabaseAccessLayer.context;
        // Replaces the default path with the Context's own database path; because the field is
        // static, all instances share the last value written.
        DB_FULLNAME_RW = context.getDatabasePath(DB_NAME_RW).getPath();

        this.close();
        // When no openable database exists, the helper first creates the file at that path and is
        // closed, then the asset is copied over it. Copy failures are not reported, leaving
        // whatever the helper created.
        if (!checkDatabase()) {
            getReadableDatabase();
            this.close();
            try {
                copyDatabase(context);
            } catch (IOException ex) {
                // Possible exception could be thrown.
            }
        }
    }

    /**
     * Check database.
     * 
     * @return true, if successful
     */
    private boolean checkDatabase() {
        // Reports true only when the file opens read-only without an exception, and closes that
        // handle at once.
        SQLiteDatabase checkDB = null;
        boolean result = false;
        try {
            String myPath = DB_FULLNAME_RW;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception ex) {
            // Possible exception could be thrown.
        }
        if (checkDB != null) {
            checkDB.close();
            result = true;
        }
        return result;
    }

    /**
     * Deletes through the static context but reads the asset through mCtx; when nothing was
     * deleted, no copy is made.
     */
    public void createNewDataRWDatabase(Context mCtx) {
        Boolean bDeleteSuccess = context.deleteDatabase(DB_NAME_RW);
        if (bDeleteSuccess) {
            try {
                System.out.println("createNewDataRWDatabase===============");
                copyDatabase(mCtx);
            } catch (IOException ex) {
                Log.d(SQLiteDatabaseAccessLayer.class.toString(), ex.getLocalizedMessage());
            }
        }
    }

    /**
     * Copy database.
     * 
     * @param ctx the ctx
     * 
     * @throws IOException signals that an I/O exception has occurred.
     */
    private void copyDatabase(Context ctx) throws IOException {
        // Copies in 1024-byte chunks until read returns 0 or -1. Every exception is caught and
        // printed here, so callers never see the declared IOException, and after a failure the
        // target may hold a partial copy.
        try {
            InputStream sourceStream = ctx.getAssets().open(DB_NAME_RO);
            OutputStream writeStream = new FileOutputStream(DB_FULLNAME_RW);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = sourceStream.read(buffer)) > 0) {
                writeStream.write(buffer, 0, length);
            }
            writeStream.flush();
            writeStream.close();
            sourceStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.dalvitec.database.IDatabaseAccessLayer#retrieve(String, String[], String, String[], String, Method, Object)
     */
    @Override
    public ArrayList<T> retrieve(String table, String[] columns, String where, String[] whereArgs, String orderBy,
            Method castMethod, Object castObject) {
        return retrieve(table, columns, where, whereArgs, orderBy, castMethod, castObject, -1, -1);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.dalvitec.database.IDatabaseAccessLayer#retrieve(String, java.lang.String[], String, String[], String, Method, Object, int, int)
     */
    @Override
    public ArrayList<T> retrieve(String table, String[] columns, String where, String[] whereArgs, String orderBy,
            Method castMethod, Object castObject, int page, int count) {
        // Returns an empty list, without opening the database, when table or columns is null.
        ArrayList<T> results = new ArrayList<T>();
        if (table == null || columns == null) {
            return results;
        }
        SQLiteQueryBuilder db = new SQLiteQueryBuilder();
        db.setTables(table);

        try {
            // Call the common method to actually query.
            Cursor cursor = db.query(this.getReadableDatabase(), columns, where, whereArgs, null, null, orderBy);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                	// castMethod is invoked on castObject with the cursor on the current row, and
                	// its result is cast unchecked to T; it should not move the cursor, since the
                	// loop advances it. A row whose conversion throws is logged and skipped, so
                	// the list can be shorter than the row count.
                	results.add((T) castMethod.invoke(castObject, cursor));
                } catch (InvocationTargetException ite) {
                    ite.printStackTrace();
                    Log.d(SQLiteDatabaseAccessLayer.class.toString(), ite.getLocalizedMessage());
                } catch (IllegalAccessException iae) {
                    iae.printStackTrace();
                    Log.d(SQLiteDatabaseAccessLayer.class.toString(), iae.getLocalizedMessage());
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (SQLiteException ex) {
            Log.d(RegionFactory.class.toString(), ex.getLocalizedMessage());
        } finally {
            this.close();
        }
        return results;
    }
}
