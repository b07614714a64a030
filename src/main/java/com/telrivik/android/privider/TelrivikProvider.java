/*
 * Exposes a set of SQLite tables (events, tracks, speakers, their link table, sponsors, location,
 * floorplans, documents, users, albums, photos) through Android's ContentProvider interface, with
 * each content URI tied to one table or one fixed join. A static UriMatcher turns each incoming
 * URI into an integer code, and getType, query, insert, update and delete each switch on that
 * code, throwing IllegalStateException for any code they have no case for. Reads and writes ask
 * the helper for a database handle on every call. Writes call notifyChange on the request URI, and
 * query registers each cursor on its request URI, so observers of a URI hear about writes made
 * through that same URI. All inserts go through insertRow, which turns a failed insert into an
 * SQLException before any notification is sent.
 */
package com.telrivik.android.privider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * The only instance state is the database helper; the matcher and the three join builders are
 * static, built once at class load and shared by every call.
 */
public class TelrivikProvider extends ContentProvider {

    /**
     * Set in onCreate, which the framework runs before any query or write, and read by every CRUD
     * method; no method checks it for null.
     */
    private TelrivikDBHelper mDBHelper;

    /**
     * Built during class initialization, before the codes below appear in source order; this works
     * only because those codes are compile-time constants that Java inlines, so turning any of
     * them into a computed value would make buildUriMatcher register it as 0.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    /**
     * Match codes returned by sUriMatcher and compared in every switch, so each must be distinct
     * and must not equal UriMatcher.NO_MATCH (-1); nothing depends on the numbers themselves.
     */
    private static final int EVENTS = 100;
    /**
     * Single-row code: only getType and query have a case for it, so inserting, updating or
     * deleting through an id URI throws.
     */
    private static final int EVENTS_ID = 101;
    /**
     * events joined to tracks; like the other join codes it appears only in getType and query, so
     * writes to this URI throw.
     */
    private static final int EVENTS_WITH_TRACKS = 501;
    /**
     * Distinct event start dates; read-only, since only getType and query handle it.
     */
    private static final int EVENTS_DAYS = 110;
    /**
     * Unlike the two other join codes, this one is writable, as insert, update and delete act on
     * the bare link table, while query reads it joined to speakers.
     */
    private static final int EVENTS_HAS_SPEAKERS = 120;

    private static final int TRACKS = 500;

    private static final int SPEAKERS = 200;
    private static final int SPEAKERS_ID = 201;
    /**
     * Served by the path events/speakers; query answers it by joining the link table to events.
     */
    private static final int SPEAKER_HAS_EVENTS = 130;

    private static final int SPONSORS = 300;
    private static final int SPONSORS_ID = 301;

    private static final int PLACES = 400;
    private static final int PLACES_ID = 401;

    private static final int FLOORPLANS = 410;

    private static final int DOCUMENTS = 600;

    private static final int USERS = 700;
    private static final int USERS_ID = 701;

    private static final int ALBUMS = 800;

    private static final int PHOTOS = 850;

    /**
     * INNER JOIN, so link rows whose id_speaker has no speaker row are dropped from results. Both
     * tables carry id_speaker, so a projection, selection or sort order naming that column must
     * prefix a table name or SQLite rejects it as ambiguous.
     */
    private static final SQLiteQueryBuilder sEventsHasSpeakersQueryBuilder;
    static{
        sEventsHasSpeakersQueryBuilder = new SQLiteQueryBuilder();

        sEventsHasSpeakersQueryBuilder.setTables("events_has_speakers" +
                " INNER JOIN " + "speakers" +
                " ON " + "events_has_speakers" + "." + "id_speaker" +
                " = " + "speakers" +"."+ "id_speaker"
        );
    }

    private static final SQLiteQueryBuilder sEventHasTrackQueryBuilder;
    static{
        sEventHasTrackQueryBuilder = new SQLiteQueryBuilder();

        // LEFT JOIN keeps every event, including those whose id_track is null or matches no track;
        // for them the tracks columns come back null. Both tables carry id_track, so bare
        // references to it are ambiguous.
        sEventHasTrackQueryBuilder.setTables(
                "events" +
                " LEFT JOIN " + "tracks" +
                " ON " + "events" + "." + "id_track" +
                " = " + "tracks" + "." + "id_track"
        );
    }

    private static final SQLiteQueryBuilder sSpeakerHasEventsQueryBuilder;
    static{
        sSpeakerHasEventsQueryBuilder = new SQLiteQueryBuilder();

        // Each link row yields one event row, so an event linked to three speakers appears three
        // times unless the caller's selection narrows it, for example to a single id_speaker. Both
        // tables carry id_event, so it must be qualified in projections and selections.
        sSpeakerHasEventsQueryBuilder.setTables(
                "events_has_speakers" +
                        " INNER JOIN " + "events" +
                        " ON " + "events_has_speakers" + "." + "id_event" +
                        " = " + "events" + "." + "id_event"
        );
    }

    private static UriMatcher buildUriMatcher() {
        // The root URI itself matches nothing.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        matcher.addURI("com.telrivik.android.oriflamediamond2015.provider", "events", EVENTS);
        matcher.addURI("com.telrivik.android.oriflamediamond2015.provider", "tracks", TRACKS);
        matcher.addURI("com.telrivik.android.oriflamediamond2015.provider", "events/#",EVENTS_ID);
        matcher.addURI("com.telrivik.android.oriflamediamond2015.provider", "events/tracks",EVENTS_WITH_TRACKS);

        matcher.addURI("com.telrivik.android.oriflamediamond2015.provider", "events_days",EVENTS_DAYS);

        matcher.addURI("com.telrivik.android.oriflamediamond2015.provider", "speakers", SPEAKERS);
        matcher.addURI("com.telrivik.android.oriflamediamond2015.provider", "speakers/#", SPEAKERS_ID);

        matcher.addURI("com.telrivik.android.oriflamediamond2015.provider", "events_has_speakers", EVENTS_HAS_SPEAKERS);
        // Path events/speakers maps to SPEAKER_HAS_EVENTS, which query answers from
        // sSpeakerHasEventsQueryBuilder and getType labels /events/speakers; changing the path
        // means changing both.
        matcher.addURI("com.telrivik.android.oriflamediamond2015.provider", "events/speakers", SPEAKER_HAS_EVENTS);

        matcher.addURI("com.telrivik.android.oriflamediamond2015.provider", "sponsors", SPONSORS);
        matcher.addURI("com.telrivik.android.oriflamediamond2015.provider", "sponsors/#", SPONSORS_ID);

        matcher.addURI("com.telrivik.android.oriflamediamond2015.provider", "places", PLACES);
        matcher.addURI("com.telrivik.android.oriflamediamond2015.provider", "places/#", PLACES_ID);

        matcher.addURI("com.telrivik.android.oriflamediamond2015.provider", "floorplans", FLOORPLANS);

        matcher.addURI("com.telrivik.android.oriflamediamond2015.provider", "documents", DOCUMENTS);

        matcher.addURI("com.telrivik.android.oriflamediamond2015.provider", "users", USERS);
        matcher.addURI("com.telrivik.android.oriflamediamond2015.provider", "users/#", USERS_ID);

        matcher.addURI("com.telrivik.android.oriflamediamond2015.provider", "albums", ALBUMS);
        matcher.addURI("com.telrivik.android.oriflamediamond2015.provider", "photos", PHOTOS);

        return matcher;
    }

    @Override
    public boolean onCreate() {
        mDBHelper = new TelrivikDBHelper(getContext());
        // Returns true without touching the database, so a database problem can only surface
        // later, when a CRUD method first asks the helper for a handle.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case EVENTS:
                return "vnd.android.cursor.dir/"+"com.telrivik.android.oriflamediamond2015.provider"+"/events";
            case EVENTS_ID:
                return "vnd.android.cursor.item/"+"com.telrivik.android.oriflamediamond2015.provider"+"/events";
            case EVENTS_DAYS:
                return "vnd.android.cursor.dir/"+"com.telrivik.android.oriflamediamond2015.provider"+"/events_days";
            case TRACKS:
                return "vnd.android.cursor.dir/"+"com.telrivik.android.oriflamediamond2015.provider"+"/tracks";
            case EVENTS_WITH_TRACKS:
                return "vnd.android.cursor.dir/"+"com.telrivik.android.oriflamediamond2015.provider"+"/events/tracks";
            case SPEAKERS:
                return "vnd.android.cursor.dir/"+"com.telrivik.android.oriflamediamond2015.provider"+"/speakers";
            case SPEAKERS_ID:
                return "vnd.android.cursor.item/"+"com.telrivik.android.oriflamediamond2015.provider"+"/speakers";
            case EVENTS_HAS_SPEAKERS:
                return "vnd.android.cursor.dir/"+"com.telrivik.android.oriflamediamond2015.provider"+"/events_has_speakers";
            case SPEAKER_HAS_EVENTS:
                return "vnd.android.cursor.dir/"+"com.telrivik.android.oriflamediamond2015.provider"+"/events/speakers";
            case SPONSORS:
                return "vnd.android.cursor.dir/"+"com.telrivik.android.oriflamediamond2015.provider"+"/sponsors";
            case SPONSORS_ID:
                return "vnd.android.cursor.item/"+"com.telrivik.android.oriflamediamond2015.provider"+"/sponsors";
            case PLACES:
                return "vnd.android.cursor.dir/"+"com.telrivik.android.oriflamediamond2015.provider"+"/places";
            case PLACES_ID:
                return "vnd.android.cursor.item/"+"com.telrivik.android.oriflamediamond2015.provider"+"/places";
            case FLOORPLANS:
                return "vnd.android.cursor.dir/"+"com.telrivik.android.oriflamediamond2015.provider"+"/floorplans";
            case DOCUMENTS:
                return "vnd.android.cursor.dir/"+"com.telrivik.android.oriflamediamond2015.provider"+"/documents";
            case USERS:
                return "vnd.android.cursor.dir/"+"com.telrivik.android.oriflamediamond2015.provider"+"/users";
            case USERS_ID:
                return "vnd.android.cursor.item/"+"com.telrivik.android.oriflamediamond2015.provider"+"/users";
            case ALBUMS:
                return "vnd.android.cursor.dir/"+"com.telrivik.android.oriflamediamond2015.provider"+"/albums";
            case PHOTOS:
                return "vnd.android.cursor.dir/"+"com.telrivik.android.oriflamediamond2015.provider"+"/photos";
            default:
                throw new IllegalStateException("Unknown URI: " + uri);
        }

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor results;
        // The handle is taken before the URI is matched, so an unknown URI still opens the
        // database before the default case throws.
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        switch (sUriMatcher.match(uri)) {
            case EVENTS:
                results = db.query(
                        "events",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case EVENTS_ID:
                results = db.query(
                        "events",
                        projection,
                        "id_event" + "='" + ContentUris.parseId(uri)+"'",
                        null,
                        null,
                        null,
                        sortOrder
                );
                break;
            // Uses the distinct overload and also groups by start_date, so each date appears once;
            // the caller's projection and sortOrder are ignored, the cursor holds only start_date,
            // and no ORDER BY is applied.
            case EVENTS_DAYS:
                // distinct start dates of all events
                results = db.query(
                        true,
                        "events",
                        new String[]{"start_date"},
                        selection,
                        selectionArgs,
                        "start_date",
                        null,
                        null,
                        null
                );
                break;
            case SPEAKERS:
                results = db.query(
                        "speakers",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case SPEAKERS_ID:
                results = db.query(
                        "speakers",
                        projection,
                        "id_speaker" + "='" + ContentUris.parseId(uri)+"'",
                        null,
                        null,
                        null,
                        sortOrder
                );
                break;
            case SPONSORS:
                results = db.query(
                        "sponsors",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case SPONSORS_ID:
                results = db.query(
                        "sponsors",
                        projection,
                        "id_sponsor" + "='" + ContentUris.parseId(uri)+"'",
                        null,
                        null,
                        null,
                        sortOrder
                );
                break;
            // The places and places/# URIs read and write the table named location, so the URI
            // path and table name differ here and in insert, update and delete.
            case PLACES:
                results = db.query(
                        "location",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case PLACES_ID:
                results = db.query(
                        "location",
                        projection,
                        "id_location" + "='" + ContentUris.parseId(uri)+"'",
                        null,
                        null,
                        null,
                        sortOrder
                );
                break;
            case FLOORPLANS:
                results = db.query(
                        "floorplans",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case TRACKS:
                results =  db.query(
                        "tracks",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case EVENTS_HAS_SPEAKERS:
                // Projection, selection and sort pass straight to the joined tables with no
                // grouping, so the cursor has one row per matching link row.
                results = sEventsHasSpeakersQueryBuilder.query(
                        db,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case EVENTS_WITH_TRACKS:
                // Groups by events.id_event so each event yields one row even if several track
                // rows share its id_track; SQLite then takes the tracks columns from one of those
                // rows.
                results = sEventHasTrackQueryBuilder.query(
                        db,
                        projection,
                        selection,
                        selectionArgs,
                        "events" + "." + "id_event",
                        null,
                        sortOrder
                );
                break;
            case SPEAKER_HAS_EVENTS:
                results = sSpeakerHasEventsQueryBuilder.query(
                        db,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case DOCUMENTS:
                results = db.query(
                        "documents",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case USERS:
                results = db.query(
                        "users",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case USERS_ID:
                results = db.query(
                        "users",
                        projection,
                        "id_user" + "='" + ContentUris.parseId(uri)+"'",
                        null,
                        null,
                        null,
                        sortOrder
                );
                break;
            case ALBUMS:
                results = db.query(
                        "albums",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;

            case PHOTOS:
                results = db.query(
                        "photos",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;


            default:
                throw new IllegalStateException("Unknown URI: " + uri);
        }

        results.setNotificationUri(getContext().getContentResolver(), uri);


        return results;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Uri return_uri;
        // As in query, the handle is taken before matching, so an unknown URI opens the database
        // for writing before it throws.
        SQLiteDatabase db = mDBHelper.getWritableDatabase();

        switch (sUriMatcher.match(uri)) {
            case EVENTS:
                // insertRow returns the new row id, and the contract class's builder for that
                // table turns it into the URI handed back to the caller.
                return_uri = TelrivikContract.EventsEntry.buildEventsUri(insertRow(uri, db, "events", contentValues));
                break;
            case SPEAKERS:
                return_uri = TelrivikContract.SpeakersEntry.buildSpeakersUri(insertRow(uri, db, "speakers", contentValues));
                break;
            case PLACES:
                return_uri = TelrivikContract.LocationsEntry.buildPlacesUri(insertRow(uri, db, "location", contentValues));
                break;
            case FLOORPLANS:
                return_uri = TelrivikContract.FloorPlansEntry.buildFloorPlansUri(insertRow(uri, db, "floorplans", contentValues));
                break;
            case SPONSORS:
                return_uri = TelrivikContract.SponsorsEntry.buildSponsorsUri(insertRow(uri, db, "sponsors", contentValues));
                break;
            case EVENTS_HAS_SPEAKERS:
                return_uri = TelrivikContract.EventsHasSpeakersEntry.buildEventHasSpeakersUri(insertRow(uri, db, "events_has_speakers", contentValues));
                break;
            case TRACKS:
                // Tracks rows get their returned URI from buildTracksColorsUri, the tracks entry's
                // builder.
                return_uri = TelrivikContract.TracksEntry.buildTracksColorsUri(insertRow(uri, db, "tracks", contentValues));
                break;
            case DOCUMENTS:
                return_uri = TelrivikContract.DocumentsEntry.buildDocumentsUri(insertRow(uri, db, "documents", contentValues));
                break;
            case USERS:
                return_uri = TelrivikContract.UsersEntry.buildUsersUri(insertRow(uri, db, "users", contentValues));
                break;
            case ALBUMS:
                return_uri = TelrivikContract.AlbumsEntry.buildAlbumsUri(insertRow(uri, db, "albums", contentValues));
                break;
            case PHOTOS:
                return_uri = TelrivikContract.PhotosEntry.buildPhotosUri(insertRow(uri, db, "photos", contentValues));
                break;
            default:
                throw new IllegalStateException("Unknown URI: " + uri);
        }

        // Reached only after a successful insert, since insertRow throws otherwise; observers of
        // the request URI are told, not observers of the returned row URI.
        getContext().getContentResolver().notifyChange(uri, null);

        return return_uri;
    }

    /**
     * selection and selectionArgs are the where clause and its arguments, passed straight to
     * SQLiteDatabase. A null where clause deletes every row of the table. Id URIs are not accepted here.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted_count;
        // The count returned is whatever db.delete reports for the matched table; the join URIs,
        // events_days and every id URI reach the default case and throw.
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        switch (sUriMatcher.match(uri)) {
            case EVENTS:
                deleted_count = db.delete("events", selection, selectionArgs);
                break;
            case SPEAKERS:
                deleted_count = db.delete("speakers", selection, selectionArgs);
                break;
            case PLACES:
                deleted_count = db.delete("location", selection, selectionArgs);
                break;
            case FLOORPLANS:
                deleted_count = db.delete("floorplans", selection, selectionArgs);
                break;
            case SPONSORS:
                deleted_count = db.delete("sponsors", selection, selectionArgs);
                break;
            case EVENTS_HAS_SPEAKERS:
                deleted_count = db.delete("events_has_speakers", selection, selectionArgs);
                break;
            case TRACKS:
                deleted_count = db.delete("tracks", selection, selectionArgs);
                break;
            case DOCUMENTS:
                deleted_count = db.delete("documents", selection, selectionArgs);
                break;
            case USERS:
                deleted_count = db.delete("users", selection, selectionArgs);
                break;
            case ALBUMS:
                deleted_count = db.delete("albums", selection, selectionArgs);
                break;
            case PHOTOS:
                deleted_count = db.delete("photos", selection, selectionArgs);
                break;
            default:
                throw new IllegalStateException("Unknown URI: " + uri);
        }

        // Notifies even when deleted_count is 0, so observers requery after a delete that matched
        // nothing.
        getContext().getContentResolver().notifyChange(uri, null);

        return deleted_count;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        int updated_count;
        // Accepts the same table URIs as insert and delete; with a null selection every row of the
        // table gets the new values.
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        switch (sUriMatcher.match(uri)) {
            case EVENTS:
                updated_count = db.update("events", contentValues, selection, selectionArgs);
                break;
            case SPEAKERS:
                updated_count = db.update("speakers", contentValues, selection, selectionArgs);
                break;
            case PLACES:
                updated_count = db.update("location", contentValues, selection, selectionArgs);
                break;
            case FLOORPLANS:
                updated_count = db.update("floorplans", contentValues, selection, selectionArgs);
                break;
            case SPONSORS:
                updated_count = db.update("sponsors", contentValues, selection, selectionArgs);
                break;
            case EVENTS_HAS_SPEAKERS:
                updated_count = db.update("events_has_speakers", contentValues, selection, selectionArgs);
                break;
            case TRACKS:
                updated_count = db.update("tracks", contentValues, selection, selectionArgs);
                break;
            case DOCUMENTS:
                updated_count = db.update("documents", contentValues, selection, selectionArgs);
                break;
            case USERS:
                updated_count = db.update("users", contentValues, selection, selectionArgs);
                break;
            case ALBUMS:
                updated_count = db.update("albums", contentValues, selection, selectionArgs);
                break;
            case PHOTOS:
                updated_count = db.update("photos", contentValues, selection, selectionArgs);
                break;
            default:
                throw new IllegalStateException("Unknown URI: " + uri);
        }

        // Sent whatever updated_count is, including 0, so a no-op update still makes registered
        // cursors requery.
        getContext().getContentResolver().notifyChange(uri, null);

        return updated_count;
    }

    /**
     * Shared by every insert case. The null column hack means an empty ContentValues has no column
     * to insert, so that insert fails; with the default conflict handling, SQLiteDatabase.insert
     * reports a failure such as a constraint violation by returning -1 rather than throwing.
     */
    private long insertRow(Uri uri, SQLiteDatabase db, String tableName, ContentValues contentValues){
        long inserted_id = db.insert(tableName, null, contentValues);
        // Only a positive row id counts as success: -1 from a failed insert, and an id of 0 if a
        // table ever produced one, both throw SQLException naming the request URI, which also
        // makes insert skip its notifyChange call.
        if ( inserted_id > 0 ) {
            return inserted_id;
        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }
    }
}
