/*
 * Defines the local SQLite schema, which has five tables: an image and feedback table, two
 * sub-category rating status tables, a selfie table, and a notification table whose statement
 * comes from NotificationModel. The file also holds the table and column name constants that other
 * code, such as DBOperations, uses for reads and writes. SQLiteOpenHelper calls onCreate when the
 * database file is first made and onUpgrade when the stored version is older than DB_VERSION.
 * Upgrading drops all five tables and recreates them, so every row they held is lost.
 */
package franchisee.fc.fcfranchisee.database.db_helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import franchisee.fc.fcfranchisee.Models.NotificationModel;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing databases, which wipes
     * and recreates every table.
     */
    private static final int DB_VERSION = 17;
    private static final String TAG = DatabaseHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "franchisee.fc.franchisee";

    /*Image URI*/
    public static final String TABLE_IMAGE = "table_image";
    /**
     * Several tables reuse the same column names. ID and SUBCAT_P_ID are both "id", STORE_FC_ID
     * and SUB_CAT_STORE_FC_ID are both "storeFcid", and USER_ID matches SELFIE_USER_ID.
     */
    public static final String ID = "id";
    public static final String IMAGE_NAME = "image_name";
    public static final String AMEZON_PATH = "amezon_path";

    public static final String IMAGE_URI = "image_uri";
    public static final String USER_ID = "userId";

    public static final String STORE_FC_ID = "storeFcid";

    public static final String CAT_ID = "categoryId";
    public static final String SUB_CAT_ID = "sub_cat";
    public static final String VISIT_ID = "visitId";
    public static final String FEEDBACK = "feedback";
    public static final String STAFF_ID = "staff_id";

    public static final String RATING_ID = "ratingId";
    public static final String RATING_ = "ratingValue";

    public static final String AUTH_KEY = "authKey";
    public static final String LAT = "latitude";
    public static final String LNG = "longitude";
    /**
     * Both flag columns default to 0, so a row inserted without them starts at 0 for each.
     */
    public static final String IS_SYNC_SERVER = "is_sync_server";
    public static final String IS_IMAGE_UPLOADED = "image_is_uploaded";

    /*Sub cat ID*/
    public static final String TABLE_SUBCAT_RATING_STATUS = "table_subcat_rating_status";
    /**
     * Built from the same constants as TABLE_SUBCAT_RATING_STATUS, so both tables have identical
     * columns and can be read with one column list.
     */
    public static final String TABLE_STAFF_SUBCAT_RATING_STATUS = "table_staff_subcat_rating_status";
    public static final String SUBCAT_P_ID = "id";
    public static final String SUB_CAT_STORE_FC_ID = "storeFcid";
    public static final String SUB_CATID = "subCategoryId";
    public static final String SUB_CAT_NAME = "subCatName";
    public static final String CAT_NAME = "CatName";
    public static final String SUB_CAT_VISIT_ID = "sub_visit_id";
    public static final String IS_SUB_CAT_ACTIVE = "is_sub_cat_active";
    public static final String IS_SUB_CAT_RATED = "is_sub_cat_rated";

    /**
     * Apart from the autoincrement id and the two integer flags, every column is TEXT, including
     * latitude, longitude and the rating value, so callers store and read them as strings.
     */
    private static final String CREATE_IMAGE_TABLE = "CREATE TABLE "
            + TABLE_IMAGE + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + IMAGE_NAME + " TEXT,"
            + AMEZON_PATH + " TEXT,"
            + IMAGE_URI + " TEXT,"
            + USER_ID + " TEXT,"
            + STORE_FC_ID + " TEXT,"
            + CAT_ID + " TEXT,"
            + SUB_CAT_ID + " TEXT,"
            + VISIT_ID + " TEXT,"
            + FEEDBACK + " TEXT,"
            + RATING_ID + " TEXT,"
            + RATING_ + " TEXT,"
            + AUTH_KEY + " TEXT,"
            + LAT + " TEXT,"
            + LNG + " TEXT,"
            + STAFF_ID + " TEXT,"
            + IS_SYNC_SERVER + " INTEGER DEFAULT 0,"
            + IS_IMAGE_UPLOADED + " INTEGER DEFAULT 0"
            + ");";

    /*Table to hold sub cat rating*/
    private static final String CREATE_IMAGE_SUB_CAT_RATING = "CREATE TABLE "
            + TABLE_SUBCAT_RATING_STATUS + "(" + SUBCAT_P_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + SUB_CAT_STORE_FC_ID + " TEXT,"
            + SUB_CATID + " TEXT,"
            + SUB_CAT_NAME + " TEXT,"
            + CAT_NAME + " TEXT,"
            + SUB_CAT_VISIT_ID + " TEXT,"
            + IS_SUB_CAT_ACTIVE + " INTEGER,"
            + IS_SUB_CAT_RATED + " INTEGER DEFAULT 0"
            + ");";

    /*Table to hold staff sub cat rating*/
    private static final String CREATE_STAFF_SUBCAT_RATING = "CREATE TABLE "
            + TABLE_STAFF_SUBCAT_RATING_STATUS + "(" + SUBCAT_P_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + SUB_CAT_STORE_FC_ID + " TEXT,"
            + SUB_CATID + " TEXT,"
            + SUB_CAT_NAME + " TEXT,"
            + CAT_NAME + " TEXT,"
            + SUB_CAT_VISIT_ID + " TEXT,"
            + IS_SUB_CAT_ACTIVE + " INTEGER,"
            + IS_SUB_CAT_RATED + " INTEGER DEFAULT 0"
            + ");";


    /*Selfie table QRY*/
    public static final String TABLE_SELFIE = "table_selfie_image";
    public static final String SELFIE_ID = "id";
    public static final String SELFIE_PATH = "selfieImagePath";
    public static final String SELFIE_STORE_ID = "storeId";
    public static final String SELFIE_VISIT_DATE = "visitDate";
    public static final String SELFIE_VISIT_ID = "visitId";
    public static final String SELFIE_FRANCHISE = "franchise";
    public static final String SELFIE_USER_ID = "userId";

    /**
     * Every column except the autoincrement id is TEXT, visit date included, so dates are kept as
     * strings.
     */
    private static final String CREATE_TABLE_SELFIE = "CREATE TABLE "
            + TABLE_SELFIE + "(" + SELFIE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + SELFIE_PATH + " TEXT,"
            + SELFIE_STORE_ID + " TEXT,"
            + SELFIE_VISIT_DATE + " TEXT,"
            + SELFIE_VISIT_ID + " TEXT,"
            + SELFIE_FRANCHISE + " TEXT,"
            + SELFIE_USER_ID + " TEXT"
            + ");";

    /**
     * Passing null as the cursor factory makes queries use the default cursor type.
     */
    public DatabaseHelper(Context mContext) {
        super(mContext, DATABASE_NAME, null, DB_VERSION);
    }

    /**
     * Runs only when the database file does not yet exist. Each statement is a plain CREATE TABLE
     * with no IF NOT EXISTS, so it fails if the table is already there; this is why onUpgrade
     * drops every table first.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //table creation queries
        db.execSQL(CREATE_IMAGE_SUB_CAT_RATING);
        db.execSQL(CREATE_IMAGE_TABLE);
        db.execSQL(CREATE_STAFF_SUBCAT_RATING);
        db.execSQL(CREATE_TABLE_SELFIE);
        db.execSQL(NotificationModel.NMDbCommand.CREATE_STORE_VISIT_NOTIFICATION_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps each drop from failing when the table is absent.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SELFIE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STAFF_SUBCAT_RATING_STATUS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUBCAT_RATING_STATUS);
        db.execSQL("DROP TABLE IF EXISTS " + NotificationModel.TABLE_STORE_VISIT_NOTIFICATION);

        // Rebuilding through onCreate gives an upgraded database the same schema as a new install.
        onCreate(db);
    }
}
