// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase. SQLCipher's served AAR carries
// native libraries built for Android devices only, which can't load on this JVM, so this hands the
// work on to Android's own SQLite (android.database.sqlite). The password is taken and not checked,
// and files stay unencrypted; sqlcipher_export copies the schema and rows into the attached database.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLiteDatabase {
    private static final Pattern EXPORT = Pattern.compile("(?is)\\s*select\\s+sqlcipher_export\\s*\\(\\s*'([^']+)'\\s*\\)\\s*;?\\s*");
    private static final Pattern CREATE = Pattern.compile("(?is)^(CREATE\\s+(?:UNIQUE\\s+)?(?:TABLE|INDEX|VIEW|TRIGGER)\\s+)");

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** SQLCipher loads its native libraries here; Android's SQLite needs none. */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory) {
        try {
            return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, factory));
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory) {
        return openOrCreateDatabase(file.getPath(), password, factory);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return db.rawQuery(sql, selectionArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return db.update(table, values, whereClause, whereArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public void rawExecSQL(String sql) {
        try {
            Matcher export = EXPORT.matcher(sql);
            if (export.matches()) {
                export(export.group(1));
            } else {
                db.execSQL(sql);
            }
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    /** Copies tables with their rows, then indexes, views and triggers, from main into the attached schema. */
    private void export(String schema) {
        List<String[]> objects = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT type, name, sql FROM main.sqlite_master WHERE sql IS NOT NULL"
                + " AND name NOT LIKE 'sqlite_%' ORDER BY type <> 'table'", null)) {
            while (c.moveToNext()) {
                objects.add(new String[] {c.getString(0), c.getString(1), c.getString(2)});
            }
        }
        String target = "\"" + schema.replace("\"", "\"\"") + "\".";
        db.beginTransaction();
        try {
            for (String[] object : objects) {
                Matcher create = CREATE.matcher(object[2]);
                if (!create.find()) continue;
                db.execSQL(create.replaceFirst("$1" + Matcher.quoteReplacement(target)));
                if ("table".equals(object[0])) {
                    String name = "\"" + object[1].replace("\"", "\"\"") + "\"";
                    db.execSQL("INSERT INTO " + target + name + " SELECT * FROM main." + name);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void close() {
        db.close();
    }
}
