/*
 * Drives the content provider end to end under Robolectric through the application's
 * ContentResolver, so manifest registration, URI matching, SQL arguments and change notifications
 * are all exercised together. Most tests loop over collection URIs paired with one of their
 * columns and use small helpers that insert one value, update by old value, link an event to a
 * speaker, or record which URIs an observer hears. The expected counts assume each test starts
 * with empty tables, as the first test checks. Where a loop passes the URI as the assertion
 * message, a failure names its collection.
 */
package com.telrivik.android.privider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.telrivik.android.privider.TelrivikContract.AlbumsEntry;
import com.telrivik.android.privider.TelrivikContract.DocumentsEntry;
import com.telrivik.android.privider.TelrivikContract.EventWithTrackEntry;
import com.telrivik.android.privider.TelrivikContract.EventsDaysEntry;
import com.telrivik.android.privider.TelrivikContract.EventsEntry;
import com.telrivik.android.privider.TelrivikContract.EventsHasSpeakersEntry;
import com.telrivik.android.privider.TelrivikContract.FloorPlansEntry;
import com.telrivik.android.privider.TelrivikContract.LocationsEntry;
import com.telrivik.android.privider.TelrivikContract.PhotosEntry;
import com.telrivik.android.privider.TelrivikContract.SpeakerHasEventsEntry;
import com.telrivik.android.privider.TelrivikContract.SpeakersEntry;
import com.telrivik.android.privider.TelrivikContract.SponsorsEntry;
import com.telrivik.android.privider.TelrivikContract.TracksEntry;
import com.telrivik.android.privider.TelrivikContract.UsersEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reaches the provider that the manifest registers through the application's ContentResolver.
 */
@RunWith(RobolectricTestRunner.class)
public class TelrivikProviderTest {

    // The ten collections that can be listed, each with a column of its table.
    private static final Object[][] LISTS = {
            {EventsEntry.CONTENT_URI, EventsEntry.EVENT_NAME},
            {TracksEntry.CONTENT_URI, TracksEntry.TRACK_NAME},
            {SpeakersEntry.CONTENT_URI, SpeakersEntry.FIRSTNAME},
            {SponsorsEntry.CONTENT_URI, SponsorsEntry.TITLE},
            {LocationsEntry.CONTENT_URI, LocationsEntry.CITY},
            {FloorPlansEntry.CONTENT_URI, FloorPlansEntry.ID_PLACE},
            {DocumentsEntry.CONTENT_URI, DocumentsEntry.DOC_URL},
            {UsersEntry.CONTENT_URI, UsersEntry.HEADLINE},
            {AlbumsEntry.CONTENT_URI, AlbumsEntry.IMAGE_COUNT},
            {PhotosEntry.CONTENT_URI, PhotosEntry.THUMBNAIL_URL},
    };

    // The eleven collections that take inserts, updates and deletes.
    private static final Object[][] COLLECTIONS = {
            LISTS[0], LISTS[1], LISTS[2], LISTS[3], LISTS[4], LISTS[5], LISTS[6], LISTS[7],
            LISTS[8], LISTS[9], {EventsHasSpeakersEntry.CONTENT_URI, EventsHasSpeakersEntry.ID_EVENT},
    };

    /**
     * This resolver routes each URI by its authority to the provider the manifest declares, in the
     * same process.
     */
    private final ContentResolver mResolver =
            RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void startsFromTheManifestWithEmptyTables() {
        // Checking the local provider's class shows the manifest maps TelrivikContract.AUTHORITY
        // to TelrivikProvider and not to some other provider.
        ContentProviderClient client = mResolver.acquireContentProviderClient(TelrivikContract.AUTHORITY);
        assertTrue(client.getLocalContentProvider() instanceof TelrivikProvider);
        for (Object[] collection : COLLECTIONS) {
            // Every collection, the event–speaker links included, must return zero rows before
            // anything is inserted.
            assertEquals(0, mResolver.query((Uri) collection[0], null, null, null, null).getCount());
        }
    }

    @Test
    public void getTypeAnswersEachMatchedUriWithTheContractType() {
        // Item URIs, built here with id 3, are checked only for events, speakers, sponsors,
        // locations and users; the join and day URIs have only a directory type.
        Object[][] types = {
                {EventsEntry.CONTENT_URI, EventsEntry.CONTENT_TYPE},
                {EventsEntry.buildEventsUri(3), EventsEntry.CONTENT_ITEM_TYPE},
                {EventsDaysEntry.CONTENT_URI, EventsDaysEntry.CONTENT_TYPE},
                {TracksEntry.CONTENT_URI, TracksEntry.CONTENT_TYPE},
                {EventWithTrackEntry.CONTENT_URI, EventWithTrackEntry.CONTENT_TYPE},
                {SpeakersEntry.CONTENT_URI, SpeakersEntry.CONTENT_TYPE},
                {SpeakersEntry.buildSpeakersUri(3), SpeakersEntry.CONTENT_ITEM_TYPE},
                {EventsHasSpeakersEntry.CONTENT_URI, EventsHasSpeakersEntry.CONTENT_TYPE},
                {SpeakerHasEventsEntry.CONTENT_URI, SpeakerHasEventsEntry.CONTENT_TYPE},
                {SponsorsEntry.CONTENT_URI, SponsorsEntry.CONTENT_TYPE},
                {SponsorsEntry.buildSponsorsUri(3), SponsorsEntry.CONTENT_ITEM_TYPE},
                {LocationsEntry.CONTENT_URI, LocationsEntry.CONTENT_TYPE},
                {LocationsEntry.buildPlacesUri(3), LocationsEntry.CONTENT_ITEM_TYPE},
                {FloorPlansEntry.CONTENT_URI, FloorPlansEntry.CONTENT_TYPE},
                {DocumentsEntry.CONTENT_URI, DocumentsEntry.CONTENT_TYPE},
                {UsersEntry.CONTENT_URI, UsersEntry.CONTENT_TYPE},
                {UsersEntry.buildUsersUri(3), UsersEntry.CONTENT_ITEM_TYPE},
                {AlbumsEntry.CONTENT_URI, AlbumsEntry.CONTENT_TYPE},
                {PhotosEntry.CONTENT_URI, PhotosEntry.CONTENT_TYPE},
        };
        for (Object[] type : types) {
            assertEquals(type[1], mResolver.getType((Uri) type[0]));
        }
    }

    @Test
    public void queryListsACollectionWithTheCallersArguments() {
        // The link table is left out of this loop: its query joins with speakers, so links without
        // a matching speaker return no rows, as the join test below shows.
        for (Object[] list : LISTS) {
            Uri uri = (Uri) list[0];
            String column = (String) list[1];
            // Values are strings even for INTEGER columns such as ID_PLACE and IMAGE_COUNT; SQLite
            // stores '1' there as 1 and converts the '1' and '3' arguments the same way when
            // comparing, so the filter still matches.
            insert(uri, column, "1");
            insert(uri, column, "2");
            insert(uri, column, "3");

            // Only 1 and 3 pass the IN filter and DESC puts 3 first, so getting exactly 3 then 1
            // shows projection, selection, arguments and sort order all reach the database.
            Cursor cursor = mResolver.query(uri, new String[]{column},
                    column + " IN (?, ?)", new String[]{"1", "3"}, column + " DESC");
            assertEquals(uri.toString(), Arrays.asList("3", "1"), strings(cursor));
        }
    }

    @Test
    public void idUriSelectsByItsIdColumnAndIgnoresTheCallersSelection() {
        Object[][] items = {
                {EventsEntry.CONTENT_URI, EventsEntry.ID_EVENT},
                {SpeakersEntry.CONTENT_URI, SpeakersEntry.ID_SPEAKER},
                {SponsorsEntry.CONTENT_URI, SponsorsEntry.ID_SPONSOR},
                {LocationsEntry.CONTENT_URI, LocationsEntry.ID_LOCATION},
                {UsersEntry.CONTENT_URI, UsersEntry.ID_USER},
        };
        for (Object[] item : items) {
            Uri uri = (Uri) item[0];
            String column = (String) item[1];
            insert(uri, column, "41");
            insert(uri, column, "42");

            // In a fresh table rows 41 and 42 get _ID 1 and 2, so id 42 can only match the
            // contract id column; '1 = 0' matches nothing, so getting a row back means the
            // provider uses its own id condition in place of the caller's selection.
            Cursor cursor = mResolver.query(ContentUris.withAppendedId(uri, 42),
                    new String[]{column}, "1 = 0", null, null);
            assertEquals(uri.toString(), Arrays.asList("42"), strings(cursor));
        }
    }

    @Test
    public void eventsDaysGivesEachStartDateOnce() {
        insert(EventsEntry.CONTENT_URI, EventsEntry.EVENT_STARTDATE, "2015-05-06");
        insert(EventsEntry.CONTENT_URI, EventsEntry.EVENT_STARTDATE, "2015-05-07");
        // Three events on two dates must give two rows, so the repeated 2015-05-06 appears once.
        insert(EventsEntry.CONTENT_URI, EventsEntry.EVENT_STARTDATE, "2015-05-06");

        List<String> days = strings(mResolver.query(EventsDaysEntry.CONTENT_URI, null, null, null, null));
        // The order of the days is not checked, so the list is sorted before comparing.
        days.sort(null);
        assertEquals(Arrays.asList("2015-05-06", "2015-05-07"), days);
    }

    @Test
    public void eventsHasSpeakersJoinsLinksWithTheirSpeakers() {
        ContentValues speaker = new ContentValues();
        speaker.put(SpeakersEntry.ID_SPEAKER, 7);
        speaker.put(SpeakersEntry.FIRSTNAME, "Ada");
        mResolver.insert(SpeakersEntry.CONTENT_URI, speaker);
        link(10, 7);
        // No speaker has id 8, so this link has nothing to join with.
        link(11, 8);

        Cursor cursor = mResolver.query(EventsHasSpeakersEntry.CONTENT_URI,
                new String[]{SpeakersEntry.FIRSTNAME, EventsHasSpeakersEntry.ID_EVENT}, null, null, null);
        // One row means links are joined with speakers by speaker id and unmatched links are
        // dropped.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Ada", cursor.getString(0));
        assertEquals(10, cursor.getInt(1));
    }

    @Test
    public void eventsWithTracksKeepsEachEventOnceWithOrWithoutATrack() {
        insertTrack(1, "Main");
        // Both tracks have ID_TRACK 1, so a plain join would list Keynote twice.
        insertTrack(1, "Main again");
        insertEvent(20, "Keynote", 1);
        // A null track id stores SQL NULL, giving an event with no track.
        insertEvent(21, "Lunch", null);

        Cursor cursor = mResolver.query(EventWithTrackEntry.CONTENT_URI,
                new String[]{"events.name", TracksEntry.TRACK_NAME}, null, null, "events.id_event");
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Keynote", cursor.getString(0));
        // Either track name may be picked for the single Keynote row, so only the shared prefix is
        // checked.
        assertTrue(cursor.getString(1).startsWith("Main"));
        cursor.moveToNext();
        assertEquals("Lunch", cursor.getString(0));
        // A null track name shows events without a track are kept rather than dropped.
        assertNull(cursor.getString(1));
    }

    @Test
    public void eventsSpeakersJoinsLinksWithTheirEvents() {
        insertEvent(30, "Panel", null);
        link(30, 7);
        // Event 31 was never inserted, so of speaker 7's two links only the one to Panel can join.
        link(31, 7);

        Cursor cursor = mResolver.query(SpeakerHasEventsEntry.CONTENT_URI,
                new String[]{"events.name"}, "id_speaker = ?", new String[]{"7"}, null);
        assertEquals(Arrays.asList("Panel"), strings(cursor));
    }

    @Test
    public void insertReturnsTheItemUriAndNotifies() {
        for (Object[] collection : COLLECTIONS) {
            Uri uri = (Uri) collection[0];
            // Recording starts before the inserts so both notifications are captured.
            Recorder recorder = observe(uri);
            Uri first = insert(uri, (String) collection[1], "1");
            Uri second = insert(uri, (String) collection[1], "2");

            // The returned URI must be the collection URI with the new id appended, and the next
            // insert's id must be one higher.
            assertEquals(ContentUris.withAppendedId(uri, ContentUris.parseId(first)), first);
            assertEquals(ContentUris.parseId(first) + 1, ContentUris.parseId(second));
            // Each insert must notify once with the collection URI itself, and before returning,
            // since the list is read right after the calls.
            assertEquals(Arrays.asList(uri, uri), recorder.mUris);
        }
    }

    @Test
    public void updateChangesOnlyTheRowsOfTheWhereClauseAndNotifies() {
        for (Object[] collection : COLLECTIONS) {
            Uri uri = (Uri) collection[0];
            String column = (String) collection[1];
            insert(uri, column, "1");
            insert(uri, column, "2");
            // Registered after the inserts, so only the update's notification is recorded.
            Recorder recorder = observe(uri);

            // Only the row holding 1 matches, so the count is 1 and the row holding 2 keeps its
            // value.
            assertEquals(uri.toString(), 1, update(uri, column, "9", "1"));
            assertEquals(Arrays.asList(uri), recorder.mUris);
            // The count is of rows the where clause matched, so rewriting 9 as 9 still reports one
            // row.
            assertEquals(1, update(uri, column, "9", "9"));
            assertEquals(1, update(uri, column, "2", "2"));
        }
    }

    @Test
    public void deleteRemovesOnlyTheRowsOfTheWhereClauseAndNotifies() {
        for (Object[] collection : COLLECTIONS) {
            Uri uri = (Uri) collection[0];
            String column = (String) collection[1];
            insert(uri, column, "1");
            insert(uri, column, "2");
            Recorder recorder = observe(uri);

            // Removes only the row holding 1 and sends one notification for the collection URI.
            assertEquals(uri.toString(), 1, mResolver.delete(uri, column + " = ?", new String[]{"1"}));
            assertEquals(Arrays.asList(uri), recorder.mUris);
            // A null where clause deletes every remaining row, here just the one holding 2.
            assertEquals(1, mResolver.delete(uri, null, null));
        }
    }

    @Test
    public void queryCursorIsToldOfInsertUpdateAndDelete() {
        // The cursor stays open so its observer can count the later writes to tracks.
        Cursor cursor = mResolver.query(TracksEntry.CONTENT_URI, null, null, null, null);
        final int[] changes = {0};
        // With a null handler onChange runs on the writing thread, so the count is complete when
        // each write returns.
        cursor.registerContentObserver(new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });

        insertTrack(2, "Side");
        update(TracksEntry.CONTENT_URI, TracksEntry.TRACK_NAME, "Hall", "Side");
        mResolver.delete(TracksEntry.CONTENT_URI, null, null);
        // One change each for the insert, the update of Side to Hall and the delete of all rows.
        assertEquals(3, changes[0]);
    }

    @Test
    public void unknownUrisAndRefusedInsertsThrow() {
        // No collection is named rooms, so this path has no match.
        Uri unknown = TelrivikContract.BASE_CONTENT_URI.buildUpon().appendPath("rooms").build();
        Uri item = EventsEntry.buildEventsUri(5);
        ContentValues values = new ContentValues();
        values.put(EventsEntry.EVENT_NAME, "x");
        // The refused cases: an unmatched URI for query, getType and insert, an item URI for
        // insert and update, the days URI for insert, and the event-with-track URI for delete.
        Runnable[] calls = {
                () -> mResolver.query(unknown, null, null, null, null),
                () -> mResolver.getType(unknown),
                () -> mResolver.insert(unknown, values),
                () -> mResolver.insert(item, values),
                () -> mResolver.insert(EventsDaysEntry.CONTENT_URI, values),
                () -> mResolver.update(item, values, null, null),
                () -> mResolver.delete(EventWithTrackEntry.CONTENT_URI, null, null),
        };
        for (Runnable call : calls) {
            try {
                call.run();
                // fail throws an AssertionError, which the IllegalStateException handler does not
                // catch, so a call that returns normally fails the test.
                fail();
            } catch (IllegalStateException e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith("Unknown URI: content://"));
            }
        }

        // Adding an unknown column to otherwise valid values makes SQLite reject the insert on a
        // matched URI, which must surface as SQLException rather than IllegalStateException.
        values.put("no_such_column", "x");
        try {
            mResolver.insert(EventsEntry.CONTENT_URI, values);
            fail();
        } catch (SQLException e) {
            // The message must end with the URI that was being inserted into.
            assertTrue(e.getMessage(), e.getMessage().endsWith(EventsEntry.CONTENT_URI.toString()));
        }
    }

    private Uri insert(Uri uri, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        return mResolver.insert(uri, values);
    }

    private int update(Uri uri, String column, String value, String oldValue) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // Rows are matched by the column's current value through a bound argument, so values need
        // no quoting.
        return mResolver.update(uri, values, column + " = ?", new String[]{oldValue});
    }

    /**
     * Neither id has to exist in its own table for the link to be stored.
     */
    private void link(long eventId, long speakerId) {
        ContentValues values = new ContentValues();
        values.put(EventsHasSpeakersEntry.ID_EVENT, eventId);
        values.put(EventsHasSpeakersEntry.ID_SPEAKER, speakerId);
        mResolver.insert(EventsHasSpeakersEntry.CONTENT_URI, values);
    }

    private void insertTrack(long trackId, String name) {
        ContentValues values = new ContentValues();
        values.put(TracksEntry.ID_TRACK, trackId);
        values.put(TracksEntry.TRACK_NAME, name);
        mResolver.insert(TracksEntry.CONTENT_URI, values);
    }

    /**
     * trackId is an Integer so null can be passed, which ContentValues stores as SQL NULL.
     */
    private void insertEvent(long eventId, String name, Integer trackId) {
        ContentValues values = new ContentValues();
        values.put(EventsEntry.ID_EVENT, eventId);
        values.put(EventsEntry.EVENT_NAME, name);
        values.put(EventsEntry.ID_TRACK, trackId);
        mResolver.insert(EventsEntry.CONTENT_URI, values);
    }

    /**
     * notifyForDescendants is false, so notifications sent only for item URIs under this one are
     * not recorded.
     */
    private Recorder observe(Uri uri) {
        Recorder recorder = new Recorder();
        mResolver.registerContentObserver(uri, false, recorder);
        return recorder;
    }

    // Reads the first column of every row, then closes the cursor.
    private static List<String> strings(Cursor cursor) {
        // getString also returns INTEGER columns as text, so 42 reads as "42".
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    /**
     * Keeps every URI passed to onChange in arrival order, so tests can compare the exact sequence
     * and count of notifications.
     */
    private static class Recorder extends ContentObserver {
        final List<Uri> mUris = new ArrayList<>();

        Recorder() {
            super(null);
        }

        /**
         * Only the two-argument form is overridden, since it is the one that receives the changed
         * URI.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            mUris.add(uri);
        }
    }
}
