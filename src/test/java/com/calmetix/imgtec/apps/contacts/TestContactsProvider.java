/*
 * Keeps two tables, contacts and phones, and answers queries through three views. contacts_v adds
 * sort_key and has_phone_number, phones_v joins each number to its contact, and lookup_v exposes
 * number, type and label. query chooses a view from the uri's leading path segments, builds a
 * condition from the rest of the uri, and appends the caller's selection. add is the only way rows
 * get written. add and every returned cursor both use the contacts authority uri, so cursors
 * handed out earlier are told to requery after each add.
 */
package com.calmetix.imgtec.apps.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the platform contacts provider (com.android.contacts), which Robolectric does
 * not have: contacts with phone numbers in an in-memory SQLite database, answering the Contacts,
 * Contacts filter, Phone and PhoneLookup queries the app makes.
 */
public class TestContactsProvider extends ContentProvider {

    /**
     * Opened in onCreate, so add and query work only on a provider created through install.
     */
    private SQLiteDatabase db;

    /** Registers a fresh provider for this test. */
    public static TestContactsProvider install() {
        // setupContentProvider creates the provider, calls onCreate and registers it under the
        // contacts authority, so app code resolving that authority reaches this instance.
        return Robolectric.setupContentProvider(TestContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact with its numbers (type mobile) and returns its id. */
    public long add(String name, boolean starred, String... numbers) {
        ContentValues c = new ContentValues();
        c.put("display_name", name);
        c.put("starred", starred ? 1 : 0);
        // The lookup key depends on the generated id, so the row is inserted first and then
        // updated with "lk" plus that id. For example, the third contact in a fresh database gets
        // lk3.
        long id = db.insert("contacts", null, c);
        c.clear();
        c.put("lookup", "lk" + id);
        db.update("contacts", c, "_id=?", new String[] { String.valueOf(id) });
        for (String n : numbers) {
            ContentValues p = new ContentValues();
            p.put("contact_id", id);
            p.put("data1", n);
            // Every number is stored as a mobile number, and data3, the label column, stays null.
            p.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            db.insert("phones", null, p);
        }
        // Notifying the authority uri reaches every cursor from query, since each one is
        // registered on that same uri.
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        // the platform tells the observers of every contacts uri below the authority too
        getContext().getContentResolver().notifyChange(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null);
        return id;
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each installed provider starts empty and
        // nothing is kept between tests.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, lookup TEXT, display_name TEXT,"
                + " starred INTEGER DEFAULT 0, photo_thumb_uri TEXT, photo_uri TEXT, photo_id INTEGER)");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, data1 TEXT,"
                + " data2 INTEGER, data3 TEXT)");
        // sort_key is simply the display name. has_phone_number is 1 or 0 from an EXISTS over
        // phones, so contacts without numbers stay in the view and are left to the caller's
        // selection.
        db.execSQL("CREATE VIEW contacts_v AS SELECT c.*, c.display_name AS sort_key,"
                + " EXISTS(SELECT 1 FROM phones p WHERE p.contact_id = c._id) AS has_phone_number FROM contacts c");
        // The number appears both as data1 and as number, has_phone_number is fixed at 1 and the
        // mimetype is the phone item type, so callers asking for either column name get a value.
        db.execSQL("CREATE VIEW phones_v AS SELECT p._id, p.contact_id, p.data1, p.data2, p.data3, p.data1 AS number,"
                + " c.display_name, c.starred, c.lookup, c.photo_thumb_uri, c.photo_uri, 1 AS has_phone_number,"
                + " 'vnd.android.cursor.item/phone_v2' AS mimetype FROM phones p JOIN contacts c ON c._id = p.contact_id");
        // lookup_v has one row per stored number, so a contact with two matching numbers shows up
        // twice.
        db.execSQL("CREATE VIEW lookup_v AS SELECT c._id, c.lookup, c.display_name, c.starred, c.photo_thumb_uri,"
                + " c.photo_uri, p.data1 AS number, p.data2 AS type, p.data3 AS label FROM phones p"
                + " JOIN contacts c ON c._id = p.contact_id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> seg = uri.getPathSegments();
        String table;
        String where = null;
        List<String> args = new ArrayList<String>();
        // data/phones matches the Phone content uri and any path below it. No condition of its own
        // is added, so only the caller's selection filters these rows.
        if (seg.size() >= 2 && "data".equals(seg.get(0)) && "phones".equals(seg.get(1))) {
            table = "phones_v";
        } else if (seg.size() >= 1 && "phone_lookup".equals(seg.get(0))) {
            table = "lookup_v";
            String number = seg.size() > 1 ? seg.get(1) : "";
            StringBuilder ids = new StringBuilder("0");
            // Stored numbers are matched with PhoneNumberUtils.compare rather than SQL equality,
            // so a number stored in another format can still match. The matching phone ids are
            // collected into a list that starts with 0, an id AUTOINCREMENT never assigns, so the
            // IN list stays valid when nothing matches. The view is then limited to rows whose
            // number text equals one of the matched stored numbers.
            Cursor all = db.query("phones", new String[] { "_id", "data1" }, null, null, null, null, null);
            while (all.moveToNext()) {
                if (PhoneNumberUtils.compare(all.getString(1), number)) {
                    ids.append(',').append(all.getLong(0));
                }
            }
            all.close();
            where = "number IN (SELECT data1 FROM phones WHERE _id IN (" + ids + "))";
        } else if (seg.size() >= 1 && "contacts".equals(seg.get(0))) {
            table = "contacts_v";
            // contacts/filter/q keeps names that start with q or contain a word starting with q.
            // For example, "Jo" finds a name whose second word is "Jones". SQLite's LIKE ignores
            // ASCII case.
            if (seg.size() >= 2 && "filter".equals(seg.get(1))) {
                String q = seg.size() > 2 ? seg.get(2) : "";
                where = "(display_name LIKE ? OR display_name LIKE ?)";
                args.add(q + "%");
                args.add("% " + q + "%");
            } else if (seg.size() >= 2) {
                where = "_id = ?";
                // Any other contacts uri with at least two segments is read as a lookup by id from
                // its last segment, so contacts/7 selects _id 7.
                args.add(seg.get(seg.size() - 1));
            }
        } else {
            // A uri of any other shape gets null instead of a cursor.
            return null;
        }
        // The caller's selection is bracketed and ANDed after the uri's own condition. Its
        // arguments are appended after the uri's arguments, so the placeholders are filled in
        // order.
        if (!TextUtils.isEmpty(selection)) {
            where = where == null ? "(" + selection + ")" : where + " AND (" + selection + ")";
            if (selectionArgs != null) {
                for (String a : selectionArgs) {
                    args.add(a);
                }
            }
        }
        Cursor c = db.query(table, projection, where, args.toArray(new String[0]), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Resolver inserts are refused, so every contact gets its lookup key and the change
        // notifications through add.
        throw new UnsupportedOperationException("test provider: use add()");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // delete and update change nothing and report zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
