/*
 * Wraps the app's shared SQLiteDatabase with helpers for insert, batch insert, delete, update,
 * query and raw SQL. Each helper gets the database from openDatabase and releases it through
 * closeDatabase. A per-instance counter pairs those two calls, so AppController.closeDatabase runs
 * only when every open taken by this object has been released. Most write helpers catch exceptions
 * and log them, so callers see 0 or false rather than an exception. select is the exception to the
 * pattern: the caller passes an already-open database and owns both it and the returned cursor.
 */
package franchisee.fc.fcfranchisee.database.db_helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import franchisee.fc.fcfranchisee.AppController;
import franchisee.fc.fcfranchisee.Utils.Logger;

public class DBOperations {
    private String TAG = DBOperations.class.getSimpleName();
    /**
     * Counts opens that have not yet been matched by a close, on this instance only; another
     * DBOperations object keeps its own count.
     */
    private int dbOpenCount = 0;

    /**
     * Each call must be balanced by one closeDatabase call. Otherwise the count never returns to
     * zero and the database is never handed back to AppController for closing.
     */
    public SQLiteDatabase openDatabase() {
        dbOpenCount++;
        return AppController.getInstance().getDB();
    }

    public void closeDatabase(SQLiteDatabase db) {
        dbOpenCount--;
        // With two nested operations on one instance, the count goes 1, 2, then back to 1 after
        // the inner close, so only the outer close reaches zero.
        if (dbOpenCount == 0) {
            AppController.getInstance().closeDatabase(db);
        }
    }

    /**
     * Returns the new row ID from SQLiteDatabase.insert, which is -1 when the row could not be
     * inserted. It returns 0 when the database was null or an exception was caught.
     */
    public long insert(String tableName, ContentValues values) {
        long result = 0;
        SQLiteDatabase mSQLiteDatabase = openDatabase();
        if (mSQLiteDatabase != null) {
            try {
                mSQLiteDatabase.beginTransaction();
                result = mSQLiteDatabase.insert(tableName, null, values);
                mSQLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.getInstanceLogger().printVerbose(TAG, "insert=>" + tableName + "  exception=>" + e);
                e.printStackTrace();
            } finally {
                // The open check keeps endTransaction from being called on a database that was
                // closed while the insert ran.
                if (mSQLiteDatabase.isOpen())
                    mSQLiteDatabase.endTransaction();
                closeDatabase(mSQLiteDatabase);
            }
        }
        return result;
    }

    /**
     * Returns the number of rows inserted. All rows go into a single transaction, so an exception
     * on any row rolls back the whole batch.
     */
    public long insertAll(String tableName, ContentValues[] values) {
        long result = 0;
        SQLiteDatabase database = openDatabase();
        if (database != null) {
            try {
                database.beginTransaction();
                for (ContentValues value : values) {
                    // A row rejected with -1 neither stops the loop nor aborts the transaction; it
                    // is only left out of the count. Inserting three rows where one is rejected
                    // returns 2 and commits the other two.
                    if (database.insert(tableName, null, value) != -1)
                        result++;
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                closeDatabase(database);
            }
        }
        return result;
    }



    /**
     * Returns true only when at least one row was deleted; zero matches, a null database or a
     * caught exception all give false. A null where clause deletes every row.
     */
    public boolean delete(String tableName, String deleteWhereClause, String[] deleteWhereArgs) {
        int result = 0;
        SQLiteDatabase mSQLiteDatabase = openDatabase();
        if (mSQLiteDatabase != null) {
            try {
                result = mSQLiteDatabase.delete(tableName, deleteWhereClause, deleteWhereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase(mSQLiteDatabase);
            }
        }
        return result > 0 ? true : false;
    }

    /**
     * Returns the number of rows changed, or 0 when nothing matched, the database was null or the
     * update threw.
     */
    public int update(String tableName, ContentValues updatedValues, String whereCls, String[] whereArgs) {
        int result = 0;
        SQLiteDatabase mSQLiteDatabase = openDatabase();
        if (mSQLiteDatabase != null) {
            try {
                result = mSQLiteDatabase.update(tableName, updatedValues, whereCls, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase(mSQLiteDatabase);
            }
        }
        return result;
    }

    /**
     * Does not touch the open counter; the caller must close the returned cursor and release the
     * database itself. Returns null when the database is null or the query throws.
     */
    public Cursor select(SQLiteDatabase database, String tableName, String[] tableColumns,
                         String whereClause, String[] whereArgs, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = null;
        if (database != null) {
            try {
                cursor = database.query(tableName, tableColumns, whereClause, whereArgs, groupBy, having, orderBy, limit);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cursor;
    }

    public void deleteAllCartData() {
        SQLiteDatabase mSQLiteDatabase = openDatabase();
        if (mSQLiteDatabase != null) {
            try {
                // A null where clause and null args remove every row in the image table.
                mSQLiteDatabase.delete(DatabaseHelper.TABLE_IMAGE, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase(mSQLiteDatabase);
            }
        }
    }

    public void dropTable(String tableName) {
        SQLiteDatabase mSQLiteDatabase = openDatabase();
        if (mSQLiteDatabase != null) {
            // The table name is placed into the statement as-is, so it must already be a valid
            // table identifier.
            String query = "drop table " + tableName + ";";
            mSQLiteDatabase.execSQL(query);
            closeDatabase(mSQLiteDatabase);
        }
    }

    public void execSQL(String query, Object[] args) {
        SQLiteDatabase mSQLiteDatabase = openDatabase();
        if (mSQLiteDatabase != null) {
            try {
                // An empty args array goes to the no-argument execSQL instead of being bound as
                // zero parameters.
                if (args != null && args.length > 0) {
                    mSQLiteDatabase.execSQL(query, args);
                } else
                    mSQLiteDatabase.execSQL(query);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase(mSQLiteDatabase);
            }
        }
    }
}
