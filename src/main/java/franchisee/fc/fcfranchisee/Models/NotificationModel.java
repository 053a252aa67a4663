/*
 * Maps one row of a local SQLite store-visit notification table to a plain object, and the nested
 * NMDbCommand moves rows between that object and the database. The column-name constants feed the
 * CREATE statement, the insert's ContentValues and the cursor reads, so all three stay in step.
 * The table must already exist, built from CREATE_STORE_VISIT_NOTIFICATION_TABLE, before any
 * helper runs. addNotification and deleteFcData close the database they are given, while
 * getNotification leaves it open, so a caller needs a fresh handle after either write.
 */
package franchisee.fc.fcfranchisee.Models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class NotificationModel {

    /**
     * Each constant is a table or column name used by the schema, the insert and the reads alike,
     * so renaming one changes all of them at once, and existing databases would no longer match.
     */
    public static final String TABLE_STORE_VISIT_NOTIFICATION = "table_store_visit_notification";
    public static final String FC_DB_ID = "fcDbId";
    public static final String FC_STORE_NAME = "fcStoreName";
    public static final String FC_CITY = "fcCity";
    public static final String FC_ID = "fcId";
    public static final String FC_STORE_ID = "fcStoreId";
    public static final String FC_AM_ID = "fcAmId";

    private String fcStoreName,fcCity,fcId,fcStoreId,fcAmId;
    /**
     * Holds the autoincrement primary key. addNotification never writes it, so it is only
     * meaningful on objects returned by getNotification; a freshly built object keeps 0, and
     * deleteFcData with 0 matches no row because SQLite AUTOINCREMENT ids start at 1.
     */
    private int fcDbId;

    public int getFcDbId() {
        return fcDbId;
    }

    public void setFcDbId(int fcDbId) {
        this.fcDbId = fcDbId;
    }

    public String getFcStoreName() {
        return fcStoreName;
    }

    public void setFcStoreName(String fcStoreName) {
        this.fcStoreName = fcStoreName;
    }

    public String getFcCity() {
        return fcCity;
    }

    public void setFcCity(String fcCity) {
        this.fcCity = fcCity;
    }

    public String getFcId() {
        return fcId;
    }

    public void setFcId(String fcId) {
        this.fcId = fcId;
    }

    public String getFcStoreId() {
        return fcStoreId;
    }

    public void setFcStoreId(String fcStoreId) {
        this.fcStoreId = fcStoreId;
    }

    public String getFcAmId() {
        return fcAmId;
    }

    public void setFcAmId(String fcAmId) {
        this.fcAmId = fcAmId;
    }

    public static class NMDbCommand{

        /**
         * fcDbId is generated by SQLite; every other column is nullable TEXT.
         */
        public static final String CREATE_STORE_VISIT_NOTIFICATION_TABLE = "CREATE TABLE " + TABLE_STORE_VISIT_NOTIFICATION + " (" + FC_DB_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                FC_STORE_NAME + " TEXT, " + FC_CITY +  " TEXT, " + FC_ID + " TEXT, " + FC_STORE_ID + " TEXT, " + FC_AM_ID + " TEXT)";

        /**
         * Writes every field except fcDbId, so SQLite assigns the next id; a null field is stored
         * as SQL NULL.
         */
        public static void addNotification(NotificationModel nModel, SQLiteDatabase db) {
            ContentValues cv = new ContentValues();

            cv.put(FC_STORE_NAME,nModel.getFcStoreName());
            cv.put(FC_CITY,nModel.getFcCity());
            cv.put(FC_ID,nModel.getFcId());
            cv.put(FC_STORE_ID,nModel.getFcStoreId());
            cv.put(FC_AM_ID,nModel.getFcAmId());

            // insert returns the new row id, or -1 on failure without throwing; that value is not
            // used here.
            db.insert(TABLE_STORE_VISIT_NOTIFICATION,null,cv);
            // Closing here makes the passed handle unusable for any further call by the caller.
            db.close();

        }

        /**
         * Reads every row into a new list in the order the query returns them; an empty table
         * gives an empty list, never null. The database stays open afterwards.
         */
        public static List<NotificationModel> getNotification(SQLiteDatabase db){
            String query = "SELECT * FROM " + TABLE_STORE_VISIT_NOTIFICATION;

            Cursor cursor = db.rawQuery(query, null);

            List<NotificationModel> notificationModelList = new ArrayList<>();

            // The do-while reads a row before it tests moveToNext, so this count check is what
            // stops it from reading an empty cursor.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    NotificationModel notificationModel = new NotificationModel();

                    // Columns are looked up by name on each row; SELECT * guarantees every
                    // constant is present.
                    notificationModel.setFcDbId(cursor.getInt(cursor.getColumnIndex(FC_DB_ID)));
                    notificationModel.setFcStoreName(cursor.getString(cursor.getColumnIndex(FC_STORE_NAME)));
                    notificationModel.setFcCity(cursor.getString(cursor.getColumnIndex(FC_CITY)));
                    notificationModel.setFcId(cursor.getString(cursor.getColumnIndex(FC_ID)));
                    notificationModel.setFcStoreId(cursor.getString(cursor.getColumnIndex(FC_STORE_ID)));
                    notificationModel.setFcAmId(cursor.getString(cursor.getColumnIndex(FC_AM_ID)));

                    notificationModelList.add(notificationModel);

                } while (cursor.moveToNext());
            }
            cursor.close();
            return notificationModelList;
        }

        /**
         * Matches on the primary key alone and ignores every other field; for example, fcDbId 5
         * gives the clause "fcDbId =? " with the argument "5". A missing id deletes nothing and
         * raises no error.
         */
        public static void deleteFcData(NotificationModel notificationModel, SQLiteDatabase db) {
            db.delete(TABLE_STORE_VISIT_NOTIFICATION, FC_DB_ID + " =? ",
                    new String[] { String.valueOf(notificationModel.getFcDbId()) });
            // Like addNotification, this closes the database it was given.
            db.close();
        }
    }

}
