/*
 * Creates and versions the app's SQLite database of measure groups and their values, photo groups
 * and their photos, and the lines and notes marked on photos. SQLiteOpenHelper calls onCreate when
 * the file is first opened and onUpgrade when the stored version is older than DATABASE_VERSION.
 */
package com.brimedex.aperuler.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Column order matters: DatabaseManager reads rows of "SELECT *" by index. Column names are the
 * ValuesFactory keys.
 */
public class RulerDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "ruler.db";
    /**
     * Raising this makes onUpgrade drop every table in TABLES, so all stored data is lost.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Must list each table that onCreate makes; otherwise an upgrade would keep that table and
     * onCreate would fail when it creates it again.
     */
    private static final String[] TABLES = {"MeasureGroup", "MeasureDetail", "PhotoGroup",
            "PhotoDetail", "MarkLine", "MarkNote"};

    public RulerDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Ids autoincrement; group_id and photo_id link rows by value only, with no foreign key.
        db.execSQL("CREATE TABLE MeasureGroup (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, create_time INTEGER)");
        db.execSQL("CREATE TABLE MeasureDetail (id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER, description TEXT, value REAL)");
        db.execSQL("CREATE TABLE PhotoGroup (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, create_time INTEGER)");
        db.execSQL("CREATE TABLE PhotoDetail (id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER, name TEXT, description TEXT)");
        db.execSQL("CREATE TABLE MarkLine (id INTEGER PRIMARY KEY AUTOINCREMENT, photo_id INTEGER, src_x REAL, src_y REAL, dst_x REAL, dst_y REAL, distance REAL)");
        db.execSQL("CREATE TABLE MarkNote (id INTEGER PRIMARY KEY AUTOINCREMENT, photo_id INTEGER, pos_x REAL, pos_y REAL, description TEXT)");
    }

    // There is only version 1; a later version rebuilds the tables from scratch.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }
}
