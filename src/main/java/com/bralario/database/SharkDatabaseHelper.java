package com.bralario.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the device file Shark_Tracker.sqlite, which is seeded from the asset of the same name, and
 * keeps the NewShark table.
 */
public class SharkDatabaseHelper extends SQLiteOpenHelper{

	
	/**
	 * Raising this runs onUpgrade on existing installs. That recopies the asset and recreates
	 * NewShark empty.
	 */
	static final int DATABASE_VERSION = 3;
    static final String DATABASE_NAME = "Shark_Tracker";
    private static String DB_FILE_NAME = "Shark_Tracker.sqlite";
    // shark for desplaying database 
    public static final String NEW_SHARK_TABLE_NAME = "NewShark";
    // for making query 
    private static final String NEWE_SHARK_TABLE_CREATE = "create table " +NEW_SHARK_TABLE_NAME+
    		"(ZTAGIDNUMBER TEXT PRIMARY KEY  NOT NULL ,ZTAGDATE TEXT,is_shark_viewed INTEGER DEFAULT (0));";
    
    private static SharkDatabaseHelper sInstance=null;
    private final Context myContext;
    /** Set by onUpgrade; createDataBase copies the asset once the upgraded file is closed. */
    private boolean recopyDue;
    
    
    /**
     * Synchronized so that concurrent first calls still build only one helper.
     */
    public static synchronized SharkDatabaseHelper getInstance(Context context) {

        // Use the application context, which will ensure that you 
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new SharkDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }
    
    
    /**
     * Constructor takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     * 
     * @param context
     */
    private SharkDatabaseHelper(Context context) {
    	// The file name comes from DB_FILE_NAME, not DATABASE_NAME, so it matches the asset that
    	// is copied in.
    	super(context, DB_FILE_NAME, null, DATABASE_VERSION);
    	// Constructor should be private to prevent direct instantiation.
 		// make call to static method "getInstance()" instead.
    	    
        this.myContext = context;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
		// A failure here is printed and swallowed, so the database then opens without NewShark.
		try{
			db.execSQL(NEWE_SHARK_TABLE_CREATE);
		}catch(Exception exp)
		{
			exp.printStackTrace();
		}
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)  {
        // The asset is not copied here, over the file open in this upgrade's transaction; only
        // the recopy is noted for createDataBase. NewShark is dropped and recreated either way.
        recopyDue = true;
        try {
            db.execSQL("DROP TABLE IF EXISTS " + NEW_SHARK_TABLE_NAME);
        } catch(Exception e) {
             // ignore if table did not exist
        }

        // create new tables
        onCreate(db);
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring bytestream.
     * */
    private void copyDataBase() throws Exception {

        // Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_FILE_NAME);

        // Path to the just created empty db
        String outFileName = myContext.getDatabasePath(DB_FILE_NAME).getPath();
        Log.e(" Your data base file path ", ">><< = "+outFileName);
        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // The loop stops at end of stream, when read returns -1, and also on a read of 0.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
        
        Log.e("Copying Your data base", "In app");

    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     * 
     * @throws Exception
     * */
    public void createDataBase() throws Exception {

        boolean dbExist = checkDataBase();

        if (dbExist) {
            // database already exists
        	Log.e("Alreay Created", "No Need to rework");
            // Opening an existing file still runs onUpgrade if its stored version is below
            // DATABASE_VERSION. The asset is then copied over it once it is closed; a copy
            // failure is thrown to the caller.
            this.getWritableDatabase();
            if (recopyDue) {
                recopyDue = false;
                this.close();
                copyDataBase();
            }
        } else {

            // By calling this method and empty database will be created into
            // the default system path of your application so we are gonna be
            // able to overwrite that database with our database.
        	Log.e("Creating Your data base", "In app");
            // Opening first makes the database folder and file exist, so the copy has a target to
            // overwrite.
            this.getWritableDatabase();
            this.close();

            try {

                copyDataBase();

            } catch (Exception e) {

                e.printStackTrace();
                // A copy failure is rethrown as an Error, which handlers that catch Exception do
                // not catch.
                throw new Error("Error copying database");

            }
        }

    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     * 
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        // Only the file's presence is checked, not its contents or version.
        boolean exists;

        try {
            String myPath = myContext.getDatabasePath(DB_FILE_NAME).getPath();
            File f = new File(myPath);
            exists = f.exists();
        } catch (SQLiteException e) {
            e.printStackTrace();
            exists = false;
        }

        return exists;
    }

}
