// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteException (see SQLiteDatabase here): thrown
// by the stand-in where Android's own SQLite fails.
package net.sqlcipher.database;

public class SQLiteException extends android.database.SQLException {

    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
