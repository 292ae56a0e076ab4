package com.jalvenix.bizbox.oneffice.phone.utils;

import android.content.Context;

import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.ixriren.bizbox.next.common.utils.FileUtils;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Opens SQLCipher databases with a key. If opening with the key throws SQLiteException, the file
 * is converted in place and opened once more. The three open methods are static synchronized, so
 * they share one class lock.
 */
public class SqlCipherUtils {
	private static final String TAG = SqlCipherUtils.class.getSimpleName();
	
	public static final String TEMP_DB_NAME = "temp_encrypt.db";
	
	/**
	 * [ENG] Description: encryption if the system db with the key
	 * [KOR] 설명 : 시스템 db파일을 해당 키로 암호화 합니다.
	 * @param dbFile : systemDb file
	 * @param key : key
	 * @return :  SQLiteDatabase return value
	 */
	public static final synchronized SQLiteDatabase openOrEncryptSetDb(final File dbFile, String key){
		Loger.LOGi_OrgQuery(TAG,"[openOrEncryptSetDb START]Sqlcipher openOrCreateDatabase :: ");
		SQLiteDatabase returnDB = null;
        try {
            // A SQLiteException here is taken to mean the file is not yet encrypted with this key,
            // and that path converts the file and retries. Any other exception leaves returnDB
            // null.
            returnDB = SQLiteDatabase.openOrCreateDatabase(dbFile.getAbsolutePath(), key, null);
        } catch (SQLiteException e) {
			e.printStackTrace();
			Loger.LOGi_OrgQuery(TAG,"[openOrEncryptSetDb  SQLiteException]openOrCreateDatabase :: "
					+ " NOT ENCRYPT :: encrypt START~~");
			try {
				// The conversion replaces the file at dbFile, so the retry opens the converted
				// file. If the conversion or the retry throws, null is returned.
				execEncrypt(dbFile, key);
				returnDB = SQLiteDatabase.openOrCreateDatabase(dbFile, key, null);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        Loger.LOGi_OrgQuery(TAG,"[openOrEncryptSetDb END]Sqlcipher openOrCreateDatabase returnDB :: " + returnDB);
        return returnDB;
	}
	
	/**
	 * [ENG] Description: Database encryption is called when you write the database to the key
	 * [KOR] 설명 :  Database쓰기 기능이 호출될 때 해당 키로 암호화 합니다.
	 * @param context : Application context
	 * @param databaseName : database name
	 * @param mOpenHelperSqlCipher : database Open Helper
	 * @param key : encryption key
	 * @return :  SQLiteDatabase return value
	 */
	public static final synchronized SQLiteDatabase getEncryptWritableDatabase(Context context, String databaseName, SQLiteOpenHelper mOpenHelperSqlCipher, String key){
		Loger.LOGi_OrgQuery(TAG,"[getEncryptWritableDatabase START]Sqlcipher getWritableDatabase :: ");
		SQLiteDatabase returnDB = null;
		
        try {
        	// Same fallback as openOrEncryptSetDb. The file converted is
        	// context.getDatabasePath(databaseName), so databaseName must name the same file the
        	// helper opens, or the retry meets the unconverted file.
        	returnDB = mOpenHelperSqlCipher.getWritableDatabase(key);
		} catch (SQLiteException e) {
			e.printStackTrace();
			try {
				Loger.LOGi_OrgQuery(TAG,"[getEncryptWritableDatabase  SQLiteException]getWritableDatabase :: "
						+ " NOT ENCRYPT :: encrypt START~~");
				File dbFile = context.getDatabasePath(databaseName);
				execEncrypt(dbFile, key);
				returnDB = mOpenHelperSqlCipher.getWritableDatabase(key);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        Loger.LOGi_OrgQuery(TAG,"[getEncryptWritableDatabase END]Sqlcipher getWritableDatabase returnDB :: " + returnDB);
        return returnDB;
	}
	
	/**
	 * [ENG] Description:  Data Access Utility:  Database encryption is called when you read the database with the key
	 * [KOR] 설명 :  데이타 접근 유틸리티: Database읽기 기능이 호출될 때 해당 키로 암호화 합니다.
	 * @param context : Application context
	 * @param databaseName :  database name
	 * @param mOpenHelperSqlCipher : database Open Helper
	 * @param key : encryption key
	 * @return : SQLiteDatabase return value
	 */
	public static final synchronized SQLiteDatabase getEncryptReadableDatabase(Context context, String databaseName, SQLiteOpenHelper mOpenHelperSqlCipher, String key){
		Loger.LOGi_OrgQuery(TAG,"[getEncryptReadableDatabase START]Sqlcipher getReadableDatabase :: ");
		SQLiteDatabase returnDB = null;
		
        try {
        	// Mirrors getEncryptWritableDatabase, using the read-only getter.
        	returnDB = mOpenHelperSqlCipher.getReadableDatabase(key);
		} catch (SQLiteException e) {
			e.printStackTrace();
			try {
				Loger.LOGi_OrgQuery(TAG,"[getEncryptReadableDatabase  SQLiteException]getReadableDatabase :: "
						+ " NOT ENCRYPT :: encrypt START~~");
				File dbFile = context.getDatabasePath(databaseName);
				execEncrypt(dbFile, key);
				returnDB = mOpenHelperSqlCipher.getReadableDatabase(key);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        Loger.LOGi_OrgQuery(TAG,"[getEncryptReadableDatabase END]Sqlcipher getReadableDatabase returnDB :: " + returnDB);
        return returnDB;
	}
	
	
	/**
	 * [ENG] Description: Copies the unencrypted db to a temporary file and exports it encrypted with the key into the original path
	 * [KOR] 설명 : 암호화되지 않은 db를 임시파일로 복사한 뒤 해당 키로 암호화하여 원래 경로에 내보냅니다.
	 * @param dbFile : db file
	 * @param key : encryption key
	 * @throws Exception
	 */
	public static void execEncrypt(File dbFile, String key) throws Exception {
    	// The steps run in this order. The file is copied to TEMP_DB_NAME in the same directory
    	// and the original is deleted. The copy is then exported, encrypted, into a new file at
    	// the original path. The temp file is deleted in finally whether or not the export
    	// succeeded.
    	SQLiteDatabase backup = null;
    	// 임시로 백업 후 복원해서 암호화 처리함.
    	File backupDb = new File(dbFile.getParent(), TEMP_DB_NAME);
    	try {
            //create sqlcipher-encrypted database
            // db 파일 카피가 성공하면 원본파일을 삭제한다.
            if (FileUtils.copy(dbFile, backupDb.getPath())){
            	dbFile.delete();
            }

            backup  = SQLiteDatabase.openOrCreateDatabase(backupDb.getAbsolutePath(), "", null);
            // Paths and key are inlined into the SQL text, so their single quotes are doubled
            // first. ATTACH creates the target at dbFile, and sqlcipher_export writes the copy's
            // schema and data into it.
            backup.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s'", escapeSqlString(dbFile.getAbsolutePath()), escapeSqlString(key)));
            backup.rawExecSQL("select sqlcipher_export('encrypted')");
            backup.rawExecSQL("DETACH DATABASE encrypted");

        } finally {
        	backupDb.delete(); //백업용 파일 아예 삭제
            if (backup != null){
            	backup.close();    
            }
        }
    }
    
	/**
	 * [ENG] Description: Do not use temporary files for encrypting system DB files directly
	 * [KOR] 설명 : 시스템 DB파일을 암호화할때 임시파일을 사용하지 않고 직접 암호화합니다.
	 * @param srcDbFile : original file
	 * @param outDbFile : encrypt file copy
	 * @param key : encryption key
	 * @throws Exception
	 */
	public static void execEncryptDirect(File srcDbFile, File outDbFile, String key) throws Exception {
		// Same export as execEncrypt, but it reads srcDbFile in place and writes to outDbFile with
		// no temp copy. srcDbFile is deleted in finally only when the export succeeded.
		SQLiteDatabase backup = null;
		boolean exported = false;

		try {
			backup  = SQLiteDatabase.openOrCreateDatabase(srcDbFile.getAbsolutePath(), "", null);
			backup.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s'", escapeSqlString(outDbFile.getAbsolutePath()), escapeSqlString(key)));
			backup.rawExecSQL("select sqlcipher_export('encrypted')");
			backup.rawExecSQL("DETACH DATABASE encrypted");

			exported = true;
		} finally {
			if (exported) {
				srcDbFile.delete(); //원본 파일 삭제
			}
			if (backup != null){
				backup.close();
			}
		}
	}

	/**
	 * SQL 문자열 리터럴에 넣을 값의 작은따옴표를 이스케이프합니다.
	 */
	private static String escapeSqlString(String value) {
		// Doubles each single quote so the value stays one SQL string literal, e.g. it's becomes
		// it''s. null stays null.
		return value == null ? null : value.replace("'", "''");
	}
}
