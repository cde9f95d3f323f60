/*
 * Defines the names of the app's SQLite tables and columns and the SQL that creates them, and
 * opens the database file through SQLiteOpenHelper. The adapters build their SQL and ContentValues
 * from these constants, so renaming a constant changes the schema and every query at once. On
 * first open, onCreate builds ten tables. When the stored version is lower than DATABASE_VERSION,
 * onUpgrade drops all ten and calls onCreate, so an upgrade keeps no data.
 */
package com.talrefen.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Each adapter shown creates its own instance for the same file name. Whichever instance first
 * calls getWritableDatabase triggers onCreate or onUpgrade.
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * Columns of the causes table; several names are reused for causes_to_send.
     */
    public static final String TABLE_CAUSES = "causes";
    public static final String CAUSE_ID = "id";
    public static final String CAUSE_TITLE = "title";
    public static final String CAUSE_DESCRIPTION = "description";
    public static final String CAUSE_ANONYMOUS = "anonymous";
    public static final String CAUSE_COUNT_LIKES = "count_likes";
    public static final String CAUSE_COUNT_DISLIKES = "count_dislikes";
    public static final String CAUSE_COUNT_VISITS = "count_visits";
    public static final String CAUSE_COUNT_COMMENTS = "count_comments";
    public static final String CAUSE_USER_ID = "user_id";
    public static final String CAUSE_CATEGORY_ID = "category_id";
    /**
     * Timestamps are kept as VARCHAR text, so any ordering by them is textual.
     */
    public static final String CAUSE_CREATED_AT = "created_at";
    public static final String CAUSE_UPDATED_AT = "updated_at";
    public static final String CAUSE_USERNAME = "username";
    public static final String CAUSE_EMAIL = "email";
    public static final String CAUSE_CATEGORY = "category";
    public static final String CAUSE_SUB_CATEGORY = "subcategory";
    public static final String CAUSE_LATITUDE = "latitude";
    public static final String CAUSE_LONGITUDE = "longitude";
    public static final String CAUSE_TIME = "time";
    public static final String CAUSE_IMAGE_FILE_NAME_CAUSE = "image_file_name_cause";
    public static final String CAUSE_ENDERECO = "endereco";
    public static final String CAUSE_STATUS = "status";
    public static final String CAUSE_ID_IMAGE_CAUSE = "image_id_cause";
    public static final String CAUSE_IMAGE_CAUSE = "image_cause";
    public static final String CAUSE_ID_IMAGE_PROFILE = "image_id_profile";
    public static final String CAUSE_PLACE_ID = "place_id";
    public static final String CAUSE_RELEVANCE = "relevance";
    public static final String CAUSE_INTEREST = "interest";

    /**
     * causes_to_send reuses the CAUSE_* names above and adds these three columns.
     */
    public static final String TABLE_CAUSES_TO_SEND = "causes_to_send";
    public static final String CAUSE_CITY = "cidade";
    public static final String CAUSE_STATE = "state";
    public static final String CAUSE_SUB_CATEGORY_ID = "sub_category_id";

    /**
     * The comment table's key column is named id. Its update column is update_at, unlike the
     * causes table's updated_at, so code reading comments must use COMMENT_UPDATE_AT.
     */
    public static final String TABLE_COMMENT = "comment";
    public static final String COMMENT_ID_CAUSE = "id";
    public static final String COMMENT_FILD = "description";
    public static final String COMMENT_CREATED_AT = "created_at";
    public static final String COMMENT_UPDATE_AT = "update_at";
    public static final String COMMENT_USER_ID = "user_id";
    public static final String COMMENT_USER_NAME = "username";


    /**
     * home, resolved, lasts and highlights each hold a single cause_id column that is their
     * integer primary key, so an id appears at most once per table. No foreign key links them to
     * causes, so SQLite does not check that the cause exists.
     */
    public static final String TABLE_HOME = "home";
    public static final String HOME_CAUSE_ID = "cause_id";


    public static final String TABLE_RESOLVED = "resolved";
    public static final String RESOLVED_CAUSE_ID = "cause_id";

    public static final String TABLE_LAST = "lasts";
    public static final String LAST_CAUSE_ID = "cause_id";


    public static final String TABLE_HIGHLIGHT = "highlights";
    public static final String HIGHLIGHT_CAUSE_ID = "cause_id";



    /**
     * The key column is _id; the value column has the same name as the table, hash.
     */
    public static final String TABLE_HASH = "hash";
    public static final String HASH_ID = "_id";
    public static final String HASH_FILD = "hash";
    public static final String HASH_EMAIL = "email";


    public static final String TABLE_IMAGE_PROFILE = "image_profile";
    public static final String IMAGE_PROFILE_IMAGE_ID = "image_id_profile";
    public static final String IMAGE_PROFILE_IMAGE_NAME = "image_file_name_profile";
    public static final String IMAGE_PROFILE_IMAGE = "image_user";


    /**
     * email and state have the same text as CAUSE_EMAIL and CAUSE_STATE but name columns of this
     * table only.
     */
    public static final String TABLE_PERFIL_USUARIO = "perfil_usuario";
    public static final String USER_ID = "id";
    public static final String USER_FULL_NAME = "full_name";
    public static final String USER_TELEPHONE = "telephone";
    public static final String USER_EMAIL = "email";
    public static final String USER_CITY = "city";
    public static final String USER_STATE = "state";
    public static final String USER_IMAGE_ID = "image_id";
    public static final String USER_IMAGE_NAME = "image_name";
    public static final String USER_IMAGE = "imageUser";






    /**
     * A different name opens a separate file and leaves the old one on the device.
     */
    private static final String DATABASE_NAME = "deolhonacidade.db";
    /**
     * Raising this makes the next open call onUpgrade, which discards every table. Setting it
     * below an installed version makes SQLiteOpenHelper's default onDowngrade throw.
     */
    private static final int DATABASE_VERSION = 5;

    // Database creation sql statement
    private static final String CREATE_TABLE_CAUSES = "CREATE TABLE " + TABLE_CAUSES + " ("
    		+ CAUSE_ID  +" INTEGER PRIMARY KEY "
    		+ "," + CAUSE_TITLE + " VARCHAR(50) "
            + "," + CAUSE_DESCRIPTION + " TEXT "
            + "," + CAUSE_ANONYMOUS + " VARCHAR(10) "
            + "," + CAUSE_COUNT_LIKES + " INTEGER "
            + "," + CAUSE_COUNT_DISLIKES + " INTEGER "
            + "," + CAUSE_COUNT_VISITS + " INTEGER "
            + "," + CAUSE_COUNT_COMMENTS + " INTEGER "
            + "," + CAUSE_USER_ID + " INTEGER "
            + "," + CAUSE_CATEGORY_ID + " INTEGER "
            + "," + CAUSE_CREATED_AT + " VARCHAR(30) "
            + "," + CAUSE_UPDATED_AT + " VARCHAR(30) "
            + "," + CAUSE_USERNAME + " VARCHAR(100) "
            + "," + CAUSE_EMAIL + " VARCHAR(50) "
            + "," + CAUSE_CATEGORY + " VARCHAR(50) "
            + "," + CAUSE_LATITUDE + " DOUBLE "
            + "," + CAUSE_LONGITUDE + " DOUBLE "
            + "," + CAUSE_TIME + " VARCHAR(10) "
            + "," + CAUSE_IMAGE_FILE_NAME_CAUSE + " VARCHAR(50) "
            + "," + CAUSE_SUB_CATEGORY + " VARCHAR(100) "
            + "," + CAUSE_ENDERECO + " VARCHAR(100) "
            + "," + CAUSE_STATUS + " VARCHAR(50) "
            + "," + CAUSE_ID_IMAGE_CAUSE + " INTEGER "
            + "," + CAUSE_IMAGE_CAUSE + " TEXT "
            + "," + CAUSE_ID_IMAGE_PROFILE + " TEXT "
            + "," + CAUSE_PLACE_ID + " INTEGER "
            + "," + CAUSE_RELEVANCE + " INTEGER "
            + "," + CAUSE_INTEREST + " INTEGER );";

    /**
     * id is integer primary key autoincrement, so a row inserted without an id gets a fresh one
     * and an explicit id already present is rejected. user_id is text, so readers convert it back.
     */
    private static final String CREATE_TABLE_COMMENT = "create table " + TABLE_COMMENT + "( "
                    + COMMENT_ID_CAUSE + " integer primary key autoincrement, "
                    + COMMENT_FILD + " text, "
                    + COMMENT_CREATED_AT + " text ,"
                    + COMMENT_UPDATE_AT + " text ,"
                    + COMMENT_USER_ID + " text ,"
                    + COMMENT_USER_NAME + " text);";


    /**
     * AUTOINCREMENT stops ids of deleted rows from being handed out again. VARCHAR(n) only gives
     * text affinity; SQLite neither cuts nor rejects longer strings.
     */
    private static final String CREATE_TABLE_CAUSE_TO_SEND = "CREATE TABLE " + TABLE_CAUSES_TO_SEND + " ("
            + CAUSE_ID  +" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + CAUSE_TITLE + " VARCHAR(50) "
            + "," + CAUSE_DESCRIPTION + " TEXT "
            + "," + CAUSE_ANONYMOUS + " VARCHAR(10) "
            + "," + CAUSE_CATEGORY_ID + " INTEGER "
            + "," + CAUSE_LATITUDE + " DOUBLE "
            + "," + CAUSE_LONGITUDE + " DOUBLE "
            + "," + CAUSE_SUB_CATEGORY_ID + " INTEGER "
            + "," + CAUSE_ENDERECO + " VARCHAR(100) "
            + "," + CAUSE_CATEGORY + " VARCHAR(100) "
            + "," + CAUSE_SUB_CATEGORY + " VARCHAR(100) "
            + "," + CAUSE_CITY + " VARCHAR(100) "
            + "," + CAUSE_STATE + " VARCHAR(100) "
            + "," + CAUSE_IMAGE_CAUSE + " TEXT "
            + ");";


   /**
    * _id autoincrements, so each insert adds a row instead of replacing one.
    */
   private static final String CREATE_TABLE_HASH = "create table " +  TABLE_HASH  + "( "
     + HASH_ID + " integer primary key autoincrement, "
     + HASH_FILD + " text, "
     + HASH_EMAIL + " text);";


    
    //tabelas da Home
    private static final String CREATE_TABLE_MY_CAUSES = "CREATE TABLE " + TABLE_HOME + " ("
            + HOME_CAUSE_ID  +" INTEGER PRIMARY KEY );";

    private static final String CREATE_TABLE_HIGHLIGHT = "CREATE TABLE " + TABLE_HIGHLIGHT + " ("
            + HIGHLIGHT_CAUSE_ID  +" INTEGER PRIMARY KEY );";

    private static final String CREATE_TABLE_LAST = "CREATE TABLE " + TABLE_LAST + " ("
            + LAST_CAUSE_ID  +" INTEGER PRIMARY KEY );";


    private static final String CREATE_TABLE_RESOLVED = "CREATE TABLE " + TABLE_RESOLVED + " ("
            + RESOLVED_CAUSE_ID  +" INTEGER PRIMARY KEY );";
    

    private static final String CREATE_TABLE_IMAGE_PROFILE = "CREATE TABLE " + TABLE_IMAGE_PROFILE + " ("
            + IMAGE_PROFILE_IMAGE_ID  +" INTEGER PRIMARY KEY ,"
            + IMAGE_PROFILE_IMAGE_NAME + " VARCHAR(50) "
            + "," + IMAGE_PROFILE_IMAGE + " TEXT "
            + ");";

    /**
     * id has no AUTOINCREMENT: ids are stored as given, and a duplicate is rejected.
     */
    private static final String CREATE_TABLE_PERFIL_USUARIO = "create table " + TABLE_PERFIL_USUARIO + "("
            + USER_ID  + "  integer  primary key, "
            + USER_FULL_NAME + "  varchar(100), "
            + USER_TELEPHONE + "  varchar(50), "
            + USER_EMAIL + "  varchar(50), "
            + USER_CITY + "  varchar(50), "
            + USER_STATE + "  varchar(50), "
            + USER_IMAGE_ID + "  INTEGER, "
            + USER_IMAGE_NAME + "  varchar(50), "
            + USER_IMAGE + "  text"
            + "  );";


    /**
     * Opens nothing; the file is created or upgraded on the first getWritableDatabase or
     * getReadableDatabase call.
     */
    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs when the file does not exist yet, and again from onUpgrade. The statements have no IF
     * NOT EXISTS, so each fails if its table exists; any table added here must also be dropped in
     * onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
       db.execSQL(CREATE_TABLE_HASH);
	   db.execSQL(CREATE_TABLE_CAUSES);
        db.execSQL(CREATE_TABLE_MY_CAUSES);
        db.execSQL(CREATE_TABLE_HIGHLIGHT);
        db.execSQL(CREATE_TABLE_LAST);
        db.execSQL(CREATE_TABLE_RESOLVED);
        db.execSQL(CREATE_TABLE_IMAGE_PROFILE);

        db.execSQL(CREATE_TABLE_PERFIL_USUARIO);
        db.execSQL(CREATE_TABLE_COMMENT);
        db.execSQL(CREATE_TABLE_CAUSE_TO_SEND);

    }

    /**
     * Any rise in version, for example 4 to 5, takes this path, and the cached hash and profile
     * are lost with everything else.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DbHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");

        // IF EXISTS lets the drops pass for tables that an older version never had.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CAUSES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HASH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HIGHLIGHT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HOME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGE_PROFILE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LAST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RESOLVED);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PERFIL_USUARIO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMMENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CAUSES_TO_SEND);

        // SQLiteOpenHelper runs this inside a transaction and records the new version only after
        // it returns, so a failing statement rolls back the drops as well.
        onCreate(db);
    }
}
