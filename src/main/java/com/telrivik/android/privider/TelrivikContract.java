package com.telrivik.android.privider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Defines table and column names for the events database.
 */
public class TelrivikContract {

    //Authority string
    public static final String AUTHORITY = "com.telrivik.android.oriflamediamond2015.provider";
    //Base Content Uri
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final String PATH_PLACES = "places";
    public static final String PATH_SPONSORS = "sponsors";
    public static final String PATH_SPEAKERS = "speakers";
    public static final String PATH_FLOORPLANS = "floorplans";
    public static final String PATH_ALBUMS = "albums";
    public static final String PATH_PHOTOS = "photos";
    public static final String PATH_USERS = "users";
    public static final String PATH_DOCUMENTS = "documents";
    public static final String PATH_EVENTS = "events";
    public static final String PATH_TRACKS = "tracks";
    /**
     * Single segment events_has_speakers, the path for the link table itself; it is distinct from
     * PATH_SPEAKER_HAS_EVENTS, which spans two segments.
     */
    public static final String PATH_EVENTS_HAS_SPEAKERS = "events_has_speakers";
    public static final String PATH_EVENTS_DAYS = "events_days";
    /**
     * Holds a slash, so it is not passed to appendPath, which would encode the slash as %2F and
     * produce one segment. EventWithTrackEntry appends PATH_EVENTS and PATH_TRACKS separately and
     * uses this string only to end its MIME type, where the text comes out the same.
     */
    public static final String PATH_EVENTS_WITH_TRACKS = "events/tracks";
    /**
     * Used the same way as PATH_EVENTS_WITH_TRACKS: the URI is built from events and speakers as
     * two segments, and this string only ends SpeakerHasEventsEntry's MIME type.
     */
    public static final String PATH_SPEAKER_HAS_EVENTS = "events/speakers";

    /**
     * Describes the location table reached through the places path; because the URI segment and
     * TABLE_NAME differ, code that maps URIs to tables cannot derive one from the other.
     */
    public static final class LocationsEntry implements BaseColumns {
        // For URI building
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(TelrivikContract.PATH_PLACES).build();

        // MIME types for the results of the Data provider.
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
                        + TelrivikContract.AUTHORITY + "/"
                        + TelrivikContract.PATH_PLACES;
        /**
         * With CURSOR_ITEM_BASE_TYPE this yields
         * vnd.android.cursor.item/com.telrivik.android.oriflamediamond2015.provider/places. The
         * directory type above differs only in its vnd.android.cursor.dir prefix.
         */
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/"
                        + TelrivikContract.AUTHORITY + "/"
                        + TelrivikContract.PATH_PLACES;

        /**
         * Singular location, while the URI path for this entry is places.
         */
        public static final String TABLE_NAME = "location";
        /**
         * Redeclares the _id column that BaseColumns already supplies with the same value, hiding
         * the inherited field without changing it; ID_LOCATION is a separate column beside it.
         */
        public static final String _ID = "_id";
        public static final String ID_LOCATION = "id_location";
        public static final String NAME = "name";
        public static final String DESCRIPTION = "description";
        public static final String IMAGE_URL = "image_url";
        public static final String PHONE = "phone";
        public static final String FAX = "fax";
        public static final String WEBSITE = "website";
        public static final String EMAIL = "email";
        public static final String ADDRESS = "address";
        public static final String ZIP_CODE = "zip_code";
        public static final String CITY = "city";

        // For URI building
        public static Uri buildPlacesUri(long id) {

            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

    }

    /**
     * Repeats the contact columns of LocationsEntry and adds social links, a title and image size
     * columns; here the path and the table name are both sponsors.
     */
    public static final class SponsorsEntry implements BaseColumns {


        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(TelrivikContract.PATH_SPONSORS).build();

        // MIME types for the results of the Data provider.
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
                        + TelrivikContract.AUTHORITY + "/"
                        + TelrivikContract.PATH_SPONSORS;
        /**
         * Same string as CONTENT_TYPE except for the prefix: vnd.android.cursor.item instead of
         * vnd.android.cursor.dir, marking a single sponsor row.
         */
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/"
                        + TelrivikContract.AUTHORITY + "/"
                        + TelrivikContract.PATH_SPONSORS;

        public static final String TABLE_NAME = "sponsors";
        public static final String _ID = "_id";
        public static final String ID_SPONSOR = "id_sponsor";
        public static final String NAME = "name";
        public static final String DESCRIPTION = "description";
        public static final String IMAGE_URL = "image_url";
        public static final String PHONE = "phone";
        public static final String FAX = "fax";
        public static final String WEBSITE = "website";
        public static final String EMAIL = "email";
        public static final String ADDRESS = "address";
        public static final String ZIP_CODE = "zip_code";
        public static final String CITY = "city";
        public static final String FACEBOOK = "facebook";
        public static final String TWITTER = "twitter";
        public static final String YOUTUBE = "youtube";
        public static final String LINKED_IN = "linked_in";
        public static final String TITLE = "title";
        /**
         * Height and width are stored as their own columns next to IMAGE_URL; this contract fixes
         * neither their SQL type nor their unit.
         */
        public static final String IMAGE_HEIGHT = "image_height";
        public static final String IMAGE_WIDTH = "image_width";

        // For URI building
        public static Uri buildSponsorsUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

    }


    /**
     * A speaker row holds both ID_SPEAKER and ID_USER, and UsersEntry declares the same id_user
     * column name, so SQL that reads speakers and users together must qualify id_user with its
     * table name to avoid an ambiguous column.
     */
    public static final class SpeakersEntry implements BaseColumns {

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(TelrivikContract.PATH_SPEAKERS).build();

        // MIME types for the results of the Data provider.
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
                        + TelrivikContract.AUTHORITY + "/"
                        + TelrivikContract.PATH_SPEAKERS;
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/"
                        + TelrivikContract.AUTHORITY + "/"
                        + TelrivikContract.PATH_SPEAKERS;


        public static final String TABLE_NAME = "speakers";
        public static final String _ID = "_id";
        public static final String ID_USER = "id_user";
        public static final String ID_SPEAKER = "id_speaker";
        public static final String FIRSTNAME = "firstname";
        public static final String LASTTNAME = "lastname";
        public static final String COUNTRY_NAME = "country_name";
        public static final String COMPANY_POSITION = "company_position";
        public static final String COMPANY_NAME = "company_name";
        public static final String DESCRIPTION = "description";
        public static final String IMAGE_URL = "image_url";
        public static final String PHONE = "phone";
        public static final String EMAIL = "email";
        public static final String FACEBOOK = "facebook";
        public static final String TWITTER = "twitter";
        public static final String LINKED_IN = "linked_in";
        /**
         * is_favorite is also a column name in users, documents and events; each table stores its
         * own value under that name.
         */
        public static final String IS_FAVORITE = "is_favorite";

        // For URI building
        public static Uri buildSpeakersUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

    }

    /**
     * Declares only a directory MIME type. Locations, sponsors, speakers, users and events also
     * declare an item type.
     */
    public static final class FloorPlansEntry implements BaseColumns {

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(TelrivikContract.PATH_FLOORPLANS).build();

        // MIME types for the results of the Data provider.
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
                        + TelrivikContract.AUTHORITY + "/"
                        + TelrivikContract.PATH_FLOORPLANS;


        public static final String TABLE_NAME = "floorplans";
        public static final String _ID = "_id";
        /**
         * id_place is a column of floorplans; the contract itself ties it to no other table.
         */
        public static final String ID_PLACE = "id_place";
        public static final String NAME = "name";
        public static final String IMAGE_URL = "image_url";


        // For URI building
        public static Uri buildFloorPlansUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

    }

    /**
     * Albums keep their own id_album and an image_count column next to the cover image URL, with
     * only a directory MIME type declared.
     */
    public static final class AlbumsEntry implements BaseColumns {

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(TelrivikContract.PATH_ALBUMS).build();

        // MIME types for the results of the Data provider.
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
                        + TelrivikContract.AUTHORITY + "/"
                        + TelrivikContract.PATH_ALBUMS;


        public static final String TABLE_NAME = "albums";
        public static final String _ID = "_id";
        public static final String ID_ALBUM = "id_album";
        public static final String NAME = "name";
        public static final String IMAGE_URL = "image_url";
        /**
         * image_count is stored in the album row itself, so this contract gives no way to derive
         * it from the photos table.
         */
        public static final String IMAGE_COUNT = "image_count";


        // For URI building
        public static Uri buildAlbumsUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

    }

    /**
     * Photos carry ID_ALBUM, the same column name that AlbumsEntry uses for its album id, plus
     * separate full and thumbnail image URLs.
     */
    public static final class PhotosEntry implements BaseColumns {

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(TelrivikContract.PATH_PHOTOS).build();

        // MIME types for the results of the Data provider.
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
                        + TelrivikContract.AUTHORITY + "/"
                        + TelrivikContract.PATH_PHOTOS;


        public static final String TABLE_NAME = "photos";
        public static final String _ID = "_id";
        public static final String ID_ALBUM = "id_album";
        public static final String IMAGE_URL = "image_url";
        public static final String THUMBNAIL_URL = "thumbnail_url";


        // For URI building
        public static Uri buildPhotosUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

    }

    /**
     * Users share most column names with SpeakersEntry, including id_user, lastname and
     * is_favorite, and add headline, experience and education.
     */
    public static final class UsersEntry implements BaseColumns {

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(TelrivikContract.PATH_USERS).build();

        // MIME types for the results of the Data provider.
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
                        + TelrivikContract.AUTHORITY + "/"
                        + TelrivikContract.PATH_USERS;
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/"
                        + TelrivikContract.AUTHORITY + "/"
                        + TelrivikContract.PATH_USERS;

        public static final String TABLE_NAME = "users";
        public static final String _ID = "_id";
        public static final String ID_USER = "id_user";
        public static final String IS_FAVORITE = "is_favorite";
        public static final String FIRSTNAME = "firstname";
        /**
         * Column value is lastname; the constant name is used as it stands elsewhere in the
         * contract, so keep both in step when referring to it.
         */
        public static final String LASTTNAME = "lastname";
        public static final String COUNTRY_NAME = "country_name";
        public static final String DESCRIPTION = "description";
        public static final String IMAGE_URL = "image_url";
        public static final String HEADLINE = "headline";
        public static final String EXPERIENCE = "experience";
        public static final String EDUCATION = "education";
        public static final String PHONE = "phone";
        public static final String EMAIL = "email";
        public static final String FACEBOOK = "facebook";
        public static final String TWITTER = "twitter";
        public static final String LINKED_IN = "linked_in";

        // For URI building
        public static Uri buildUsersUri(long id) {

            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

    }

    /**
     * Documents declare only a directory MIME type and carry their own is_favorite column.
     */
    public static final class DocumentsEntry implements BaseColumns {

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(TelrivikContract.PATH_DOCUMENTS).build();

        // MIME types for the results of the Data provider.
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
                        + TelrivikContract.AUTHORITY + "/"
                        + TelrivikContract.PATH_DOCUMENTS;


        public static final String TABLE_NAME = "documents";
        public static final String _ID = "_id";
        public static final String ID_DOCUMENT = "id_document";
        public static final String NAME = "name";
        public static final String IS_FAVORITE = "is_favorite";
        /**
         * The constant name and the column value differ, so raw SQL must use document_url.
         */
        public static final String DOC_URL = "document_url";


        // For URI building
        public static Uri buildDocumentsUri(long id) {

            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

    }

    /**
     * Most constants here start with EVENT_ but hold plain column names, so EVENT_NAME is name and
     * EVENT_DESCRIPTION is description, the same strings used by other tables.
     */
    public static final class EventsEntry implements BaseColumns {

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(TelrivikContract.PATH_EVENTS).build();

        // MIME types for the results of the Data provider.
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
                        + TelrivikContract.AUTHORITY + "/"
                        + TelrivikContract.PATH_EVENTS;
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/"
                        + TelrivikContract.AUTHORITY + "/"
                        + TelrivikContract.PATH_EVENTS;

        public static final String TABLE_NAME = "events";
        public static final String _ID = "_id";
        public static final String ID_EVENT = "id_event";
        public static final String EVENT_NAME = "name";
        public static final String EVENT_DESCRIPTION = "description";
        /**
         * Start and end datetime are separate columns, and start_date at EVENT_STARTDATE is a
         * third column beside them; nothing here derives one from another.
         */
        public static final String EVENT_STARTDATETIME = "start_datetime";
        public static final String EVENT_ENDDATETIME = "end_datetime";
        public static final String EVENT_STARTDATE = "start_date";
        public static final String IS_FAVORITE = "is_favorite";
        public static final String ROOM_NAME = "room_name";
        public static final String FACILITY_NAME = "facility_name";
        /**
         * id_track is also TracksEntry.ID_TRACK, so SQL that reads events and tracks together must
         * qualify it by table.
         */
        public static final String ID_TRACK = "id_track";
        public static final String ID_ROOM = "id_room";


        // For URI building
        public static Uri buildEventsUri(long id) {

            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

    }

    /**
     * Tracks hold a name and a colour per id_track; only a directory MIME type is declared.
     */
    public static final class TracksEntry implements BaseColumns {

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(TelrivikContract.PATH_TRACKS).build();

        // MIME types for the results of the Data provider.
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
                        + TelrivikContract.AUTHORITY + "/"
                        + TelrivikContract.PATH_TRACKS;


        public static final String TABLE_NAME = "tracks";
        public static final String _ID = "_id";
        public static final String ID_TRACK = "id_track";
        public static final String TRACK_NAME = "track_name";
        public static final String TRACK_COLOR = "track_color";

        // For URI building
        public static Uri buildTracksColorsUri(long id) {

            // Even with its name, the helper appends the id to the plain tracks CONTENT_URI, so
            // buildTracksColorsUri(3) gives .../tracks/3 with no colour segment.
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

    }

    /**
     * Link table pairing id_event with id_speaker, one row per pair, addressed through the
     * single-segment events_has_speakers path.
     */
    public static final class EventsHasSpeakersEntry implements BaseColumns {

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(TelrivikContract.PATH_EVENTS_HAS_SPEAKERS).build();

        // MIME types for the results of the Data provider.
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
                        + TelrivikContract.AUTHORITY + "/"
                        + TelrivikContract.PATH_EVENTS_HAS_SPEAKERS;

        public static final String TABLE_NAME = "events_has_speakers";
        public static final String _ID = "_id";
        public static final String ID_EVENT = "id_event";
        public static final String ID_SPEAKER = "id_speaker";


        // For URI building
        public static Uri buildEventHasSpeakersUri(long id) {
            // Appends the link row's own _id, not an event or speaker id, e.g.
            // buildEventHasSpeakersUri(5) gives .../events_has_speakers/5.
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

    }

    /**
     * Holds only a URI and a directory MIME type. It has no table name, no columns and no id
     * helper, so the contract names no schema for what this path returns.
     */
    public static final class EventsDaysEntry implements BaseColumns {

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(TelrivikContract.PATH_EVENTS_DAYS).build();

        // MIME types for the results of the Data provider.
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
                        + TelrivikContract.AUTHORITY + "/"
                        + TelrivikContract.PATH_EVENTS_DAYS;

    }

    public static final class EventWithTrackEntry implements BaseColumns {

        /**
         * Two appendPath calls keep events and tracks as separate segments; its MIME type ends
         * with the same text, taken from PATH_EVENTS_WITH_TRACKS.
         */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(TelrivikContract.PATH_EVENTS).appendPath(TelrivikContract.PATH_TRACKS).build();

        // MIME types for the results of the Data provider.
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
                        + TelrivikContract.AUTHORITY + "/"
                        + TelrivikContract.PATH_EVENTS_WITH_TRACKS;

    }

    /**
     * Even with its speaker-first name, the URI path is events then speakers, and like
     * EventWithTrackEntry it has no table name or id helper.
     */
    public static final class SpeakerHasEventsEntry implements BaseColumns {

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(TelrivikContract.PATH_EVENTS).appendPath(TelrivikContract.PATH_SPEAKERS).build();

        // MIME types for the results of the Data provider.
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
                        + TelrivikContract.AUTHORITY + "/"
                        + TelrivikContract.PATH_SPEAKER_HAS_EVENTS;

    }

}
