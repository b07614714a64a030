/*
 * Defines the SQLite schema of a local store for event data: locations, sponsors, speakers, floor
 * plans, albums and photos, users, documents, events, tracks, and a table pairing event ids with
 * speaker ids. SQLiteOpenHelper calls onCreate when the database is first created and onUpgrade
 * when the stored version is below DATABASE_VERSION. onCreate builds every table from the
 * contract's column names. onUpgrade drops each name in TABLE_NAMES and then calls onCreate, so
 * both must cover the same tables. No table declares foreign keys or unique constraints, so rows
 * in different tables relate only through plain INTEGER id columns.
 */
package com.telrivik.android.privider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telrivik.android.privider.TelrivikContract.AlbumsEntry;
import com.telrivik.android.privider.TelrivikContract.DocumentsEntry;
import com.telrivik.android.privider.TelrivikContract.EventsEntry;
import com.telrivik.android.privider.TelrivikContract.EventsHasSpeakersEntry;
import com.telrivik.android.privider.TelrivikContract.FloorPlansEntry;
import com.telrivik.android.privider.TelrivikContract.LocationsEntry;
import com.telrivik.android.privider.TelrivikContract.PhotosEntry;
import com.telrivik.android.privider.TelrivikContract.SpeakersEntry;
import com.telrivik.android.privider.TelrivikContract.SponsorsEntry;
import com.telrivik.android.privider.TelrivikContract.TracksEntry;
import com.telrivik.android.privider.TelrivikContract.UsersEntry;

/**
 * Creates the events database with one table for each contract entry that has a TABLE_NAME.
 */
public class TelrivikDBHelper extends SQLiteOpenHelper {

    /**
     * File name of the database; changing it opens a new, empty database and leaves the old file
     * in place.
     */
    private static final String DATABASE_NAME = "telrivik.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, which here
     * erases every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Shared definition of each table's _ID column; AUTOINCREMENT makes SQLite hand out increasing
     * row ids that are not reused after deletes. The trailing comma and space let the next column
     * name follow directly, so _ID can never be the last column of a table.
     */
    private static final String ID_COLUMN = " INTEGER PRIMARY KEY AUTOINCREMENT, ";

    // Every table that onCreate makes, in the order onUpgrade drops them.
    private static final String[] TABLE_NAMES = {
            LocationsEntry.TABLE_NAME, SponsorsEntry.TABLE_NAME, SpeakersEntry.TABLE_NAME,
            FloorPlansEntry.TABLE_NAME, AlbumsEntry.TABLE_NAME, PhotosEntry.TABLE_NAME,
            UsersEntry.TABLE_NAME, DocumentsEntry.TABLE_NAME, EventsEntry.TABLE_NAME,
            TracksEntry.TABLE_NAME, EventsHasSpeakersEntry.TABLE_NAME
    };

    /**
     * The null CursorFactory selects the default cursors; the file is only opened or created when
     * a readable or writable database is first requested.
     */
    public TelrivikDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * No CREATE TABLE here uses IF NOT EXISTS, so running this on a database that still holds any
     * of these tables throws.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID_LOCATION is a plain INTEGER beside the generated _ID, so the same location id can be
        // stored in several rows.
        db.execSQL("CREATE TABLE " + LocationsEntry.TABLE_NAME + " ("
                + LocationsEntry._ID + ID_COLUMN
                + LocationsEntry.ID_LOCATION + " INTEGER, "
                + LocationsEntry.NAME + " TEXT, "
                + LocationsEntry.DESCRIPTION + " TEXT, "
                + LocationsEntry.IMAGE_URL + " TEXT, "
                + LocationsEntry.PHONE + " TEXT, "
                + LocationsEntry.FAX + " TEXT, "
                + LocationsEntry.WEBSITE + " TEXT, "
                + LocationsEntry.EMAIL + " TEXT, "
                + LocationsEntry.ADDRESS + " TEXT, "
                + LocationsEntry.ZIP_CODE + " TEXT, "
                + LocationsEntry.CITY + " TEXT)");

        db.execSQL("CREATE TABLE " + SponsorsEntry.TABLE_NAME + " ("
                + SponsorsEntry._ID + ID_COLUMN
                + SponsorsEntry.ID_SPONSOR + " INTEGER, "
                + SponsorsEntry.NAME + " TEXT, "
                + SponsorsEntry.DESCRIPTION + " TEXT, "
                + SponsorsEntry.IMAGE_URL + " TEXT, "
                + SponsorsEntry.PHONE + " TEXT, "
                + SponsorsEntry.FAX + " TEXT, "
                + SponsorsEntry.WEBSITE + " TEXT, "
                + SponsorsEntry.EMAIL + " TEXT, "
                + SponsorsEntry.ADDRESS + " TEXT, "
                + SponsorsEntry.ZIP_CODE + " TEXT, "
                + SponsorsEntry.CITY + " TEXT, "
                + SponsorsEntry.FACEBOOK + " TEXT, "
                + SponsorsEntry.TWITTER + " TEXT, "
                + SponsorsEntry.YOUTUBE + " TEXT, "
                + SponsorsEntry.LINKED_IN + " TEXT, "
                + SponsorsEntry.TITLE + " TEXT, "
                + SponsorsEntry.IMAGE_HEIGHT + " INTEGER, "
                + SponsorsEntry.IMAGE_WIDTH + " INTEGER)");

        // IS_FAVORITE is an INTEGER because SQLite has no boolean type, so the flag is kept as a
        // number.
        db.execSQL("CREATE TABLE " + SpeakersEntry.TABLE_NAME + " ("
                + SpeakersEntry._ID + ID_COLUMN
                + SpeakersEntry.ID_USER + " INTEGER, "
                + SpeakersEntry.ID_SPEAKER + " INTEGER, "
                + SpeakersEntry.FIRSTNAME + " TEXT, "
                + SpeakersEntry.LASTTNAME + " TEXT, "
                + SpeakersEntry.COUNTRY_NAME + " TEXT, "
                + SpeakersEntry.COMPANY_POSITION + " TEXT, "
                + SpeakersEntry.COMPANY_NAME + " TEXT, "
                + SpeakersEntry.DESCRIPTION + " TEXT, "
                + SpeakersEntry.IMAGE_URL + " TEXT, "
                + SpeakersEntry.PHONE + " TEXT, "
                + SpeakersEntry.EMAIL + " TEXT, "
                + SpeakersEntry.FACEBOOK + " TEXT, "
                + SpeakersEntry.TWITTER + " TEXT, "
                + SpeakersEntry.LINKED_IN + " TEXT, "
                + SpeakersEntry.IS_FAVORITE + " INTEGER)");

        db.execSQL("CREATE TABLE " + FloorPlansEntry.TABLE_NAME + " ("
                + FloorPlansEntry._ID + ID_COLUMN
                + FloorPlansEntry.ID_PLACE + " INTEGER, "
                + FloorPlansEntry.NAME + " TEXT, "
                + FloorPlansEntry.IMAGE_URL + " TEXT)");

        db.execSQL("CREATE TABLE " + AlbumsEntry.TABLE_NAME + " ("
                + AlbumsEntry._ID + ID_COLUMN
                + AlbumsEntry.ID_ALBUM + " INTEGER, "
                + AlbumsEntry.NAME + " TEXT, "
                + AlbumsEntry.IMAGE_URL + " TEXT, "
                + AlbumsEntry.IMAGE_COUNT + " INTEGER)");

        // Photos point at an album only through ID_ALBUM, so deleting an album row leaves its
        // photos in place.
        db.execSQL("CREATE TABLE " + PhotosEntry.TABLE_NAME + " ("
                + PhotosEntry._ID + ID_COLUMN
                + PhotosEntry.ID_ALBUM + " INTEGER, "
                + PhotosEntry.IMAGE_URL + " TEXT, "
                + PhotosEntry.THUMBNAIL_URL + " TEXT)");

        db.execSQL("CREATE TABLE " + UsersEntry.TABLE_NAME + " ("
                + UsersEntry._ID + ID_COLUMN
                + UsersEntry.ID_USER + " INTEGER, "
                + UsersEntry.IS_FAVORITE + " INTEGER, "
                + UsersEntry.FIRSTNAME + " TEXT, "
                + UsersEntry.LASTTNAME + " TEXT, "
                + UsersEntry.COUNTRY_NAME + " TEXT, "
                + UsersEntry.DESCRIPTION + " TEXT, "
                + UsersEntry.IMAGE_URL + " TEXT, "
                + UsersEntry.HEADLINE + " TEXT, "
                + UsersEntry.EXPERIENCE + " TEXT, "
                + UsersEntry.EDUCATION + " TEXT, "
                + UsersEntry.PHONE + " TEXT, "
                + UsersEntry.EMAIL + " TEXT, "
                + UsersEntry.FACEBOOK + " TEXT, "
                + UsersEntry.TWITTER + " TEXT, "
                + UsersEntry.LINKED_IN + " TEXT)");

        db.execSQL("CREATE TABLE " + DocumentsEntry.TABLE_NAME + " ("
                + DocumentsEntry._ID + ID_COLUMN
                + DocumentsEntry.ID_DOCUMENT + " INTEGER, "
                + DocumentsEntry.NAME + " TEXT, "
                + DocumentsEntry.IS_FAVORITE + " INTEGER, "
                + DocumentsEntry.DOC_URL + " TEXT)");

        // Start and end times are TEXT, so sorting and comparing them follows string order, which
        // matches time order only when all values share one fixed-width format such as 2015-05-06.
        // ID_TRACK holds the value that matches a track's ID_TRACK.
        db.execSQL("CREATE TABLE " + EventsEntry.TABLE_NAME + " ("
                + EventsEntry._ID + ID_COLUMN
                + EventsEntry.ID_EVENT + " INTEGER, "
                + EventsEntry.EVENT_NAME + " TEXT, "
                + EventsEntry.EVENT_DESCRIPTION + " TEXT, "
                + EventsEntry.EVENT_STARTDATETIME + " TEXT, "
                + EventsEntry.EVENT_ENDDATETIME + " TEXT, "
                + EventsEntry.EVENT_STARTDATE + " TEXT, "
                + EventsEntry.IS_FAVORITE + " INTEGER, "
                + EventsEntry.ROOM_NAME + " TEXT, "
                + EventsEntry.FACILITY_NAME + " TEXT, "
                + EventsEntry.ID_TRACK + " INTEGER, "
                + EventsEntry.ID_ROOM + " INTEGER)");

        db.execSQL("CREATE TABLE " + TracksEntry.TABLE_NAME + " ("
                + TracksEntry._ID + ID_COLUMN
                + TracksEntry.ID_TRACK + " INTEGER, "
                + TracksEntry.TRACK_NAME + " TEXT, "
                + TracksEntry.TRACK_COLOR + " TEXT)");

        // Each row pairs one event id with one speaker id; the same pair can be stored twice, and
        // either id may name a row that does not exist.
        db.execSQL("CREATE TABLE " + EventsHasSpeakersEntry.TABLE_NAME + " ("
                + EventsHasSpeakersEntry._ID + ID_COLUMN
                + EventsHasSpeakersEntry.ID_EVENT + " INTEGER, "
                + EventsHasSpeakersEntry.ID_SPEAKER + " INTEGER)");
    }

    /**
     * Discards all stored data rather than migrating it, whatever the old and new versions are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables hold copies of the events data, so an upgrade starts them afresh.
        for (String tableName : TABLE_NAMES) {
            // IF EXISTS keeps the loop from failing when a table is absent from the old database.
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        }
        // Re-creation only works because every table onCreate makes was dropped above; a table
        // left out of TABLE_NAMES would make its CREATE TABLE throw.
        onCreate(db);
    }
}
