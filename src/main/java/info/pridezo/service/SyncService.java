/*
 * Mirrors the local tables with the server's JSON API over HttpURLConnection. The work runs on the
 * IntentService worker thread, one intent at a time. sync drives a run: it checks network and
 * token, raises the static syncing flag, pushes modified contacts, activities and tasks through
 * uploadContacts and uploadRows, then pulls each table through download and stores it with
 * saveRows, saveContactMethods or saveAttachments. toJson and toValues convert between cursor rows
 * and JSON using the column sets, while localId and sidOf translate between local row ids and
 * server sids. Progress goes out only as broadcasts: STATUS_CHANGED around the run and one updated
 * action per list at the end.
 */
package info.pridezo.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.callback.AjaxStatus;

import info.pridezo.contentprovider.Provider;
import info.pridezo.schema.ActivityColumns;
import info.pridezo.schema.AttachmentColumns;
import info.pridezo.schema.CaseColumns;
import info.pridezo.schema.CategoryColumns;
import info.pridezo.schema.CompanyColumns;
import info.pridezo.schema.DealColumns;
import info.pridezo.schema.PropertyColumns;
import info.pridezo.schema.TaskColumns;
import info.pridezo.schema.TeamColumns;
import info.pridezo.schema.UserColumns;
import info.pridezo.utils.AppUtils;
import info.pridezo.utils.PrideZoStandardClient;
import info.pridezo.utils.auth.AuthorizeTask;
import info.pridezo.utils.auth.OAuthManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Two-way sync with the server. Started with the action android.intent.action.SYNC and the int
 * extra info.pridezo.extra.SYNC_METHOD: 999 syncs everything, a list's code syncs that list's
 * tables. Every run first uploads the rows marked modified, then downloads the server's rows and
 * matches them to local ones by sid.
 */
public class SyncService extends IntentService {
    /**
     * Any value other than the five list codes counts as a full run in sync, not only 999.
     */
    public static final int METHOD_ALL = 999;
    public static final int METHOD_ACTIVITIES = 1;
    public static final int METHOD_CONTACTS = 2;
    public static final int METHOD_TASKS = 3;
    public static final int METHOD_CASES = 4;
    public static final int METHOD_DEALS = 5;

    /**
     * Sent when a run cannot start, and again at its start and its end. SyncStatusReceiver reads
     * syncing for the state and takes only EXTRA_NEED_AUTH from the intent.
     */
    static final String STATUS_CHANGED = "info.pridezo.sync.statuc_changed";
    static final String EXTRA_NEED_AUTH = "info.pridezo.extra.NEED_AUTH";
    // The same client credentials AppUtils.clearAllData uses.
    static final String CLIENT_ID = "YOUR_CLIENT_ID";
    static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    /** Columns that hold times: millis in the database, formatIsoDate text on the wire. */
    private static final Set<String> DATE_COLUMNS = new HashSet<String>(Arrays.asList(
            "created_at", "updated_at", "closed_at", "due_at", "occurred_at", "expire_on",
            "last_sign_in_at"));
    /** Columns that hold flags: 0/1 in the database, booleans on the wire. */
    private static final Set<String> FLAG_COLUMNS = new HashSet<String>(Arrays.asList(
            "deleted", "modified", "admin", "external", "has_attachment"));
    /** Local columns the server never sees: row ids, links by row id, derived values. */
    private static final Set<String> LOCAL_COLUMNS = new HashSet<String>(Arrays.asList(
            "_id", "modified", "contact_id", "company_id", "parent_id", "note_id",
            "name_letter"));

    /**
     * Written only by sync and read by the UI receivers. It is true only from the start broadcast
     * to the finally block, so a run that throws still clears it.
     */
    public static boolean syncing = false;

    /**
     * Created anew by each sync run and used by request for the token; request must not run before
     * sync has set it.
     */
    private OAuthManager manager;

    public SyncService() {
        super("SyncService");
    }

    /**
     * Runs the authorization on a screen's context and, once the token is saved, starts the sync
     * again.
     */
    public static void authorize(final Activity activity) {
        // Built on the activity so the sign-in can show a screen. Only a non-null token starts a
        // new sync through AppUtils.startSync.
        final OAuthManager authManager = new OAuthManager(activity, CLIENT_ID, CLIENT_SECRET) {
            @Override
            protected void onTokenChanged(final String token, final long expiresAt) {
                if (token != null) {
                    AppUtils.startSync(activity, true);
                }
            }
        };
        new AuthorizeTask(authManager).execute(new String[0]);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // A null intent or another action is ignored. A missing method extra means METHOD_ALL.
        if (intent != null && "android.intent.action.SYNC".equals(intent.getAction())) {
            sync(intent.getIntExtra("info.pridezo.extra.SYNC_METHOD", METHOD_ALL));
        }
    }

    /**
     * One sync run on the calling thread.
     */
    void sync(final int method) {
        // Without network the run ends before syncing is touched. The lone STATUS_CHANGED lets
        // listeners redraw with syncing still false.
        if (!AppUtils.isNetworkAvailable(this)) {
            sendBroadcast(new Intent(STATUS_CHANGED));
            return;
        }
        manager = new OAuthManager(this, CLIENT_ID, CLIENT_SECRET) {
            @Override
            protected void auth() {
                // The sign-in page needs a screen; a refused token comes here through reauth.
                sendBroadcast(new Intent(STATUS_CHANGED).putExtra(EXTRA_NEED_AUTH, true));
            }
        };
        // Without a token the NEED_AUTH broadcast lets a screen run authorize, which starts the
        // sync again once a token arrives.
        if (!manager.authenticated()) {
            sendBroadcast(new Intent(STATUS_CHANGED).putExtra(EXTRA_NEED_AUTH, true));
            return;
        }
        // From here on the finally block always resets the flag and broadcasts again, whatever
        // fails.
        syncing = true;
        sendBroadcast(new Intent(STATUS_CHANGED));
        try {
            // For example method 3 syncs tasks only, while 999, 0 or 7 all give a full run.
            final boolean all = method != METHOD_ACTIVITIES && method != METHOD_CONTACTS
                    && method != METHOD_TASKS && method != METHOD_CASES && method != METHOD_DEALS;
            // Uploads come first and in this order. Contacts get their sids before activities and
            // tasks look up contact_sid through sidOf, and activities get theirs before tasks look
            // up note_sid. A row that was just uploaded also carries its sid when the download
            // below matches by sid, so the server's copy updates it instead of being inserted
            // beside it.
            uploadContacts();
            uploadRows("activity", Provider.ACTIVITY_URI, ActivityColumns.COLUMNS);
            uploadRows("task", Provider.TASK_URI, TaskColumns.COLUMNS);

            if (all) {
                // The account object is wrapped in a one-element array so saveRows can store it
                // like any list.
                final JSONObject account = (JSONObject) request("GET", "/api/account", null);
                saveRows(Provider.ACCOUNT_URI, TeamColumns.COLUMNS, new JSONArray().put(account));
                final JSONObject me = (JSONObject) request("GET", "/api/me", null);
                // getLong throws when me has no sid, and the whole run then ends in the catch
                // below.
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putLong("user_sid", me.getLong("sid"))
                        .putString("user_name", me.optString("name"))
                        .putString("current_account_domain", account.optString("domain"))
                        .commit();
                // Users and categories are refreshed only on a full run, so a tasks-only run keeps
                // the assignees and lists stored before.
                saveRows(Provider.USERS_URI, UserColumns.COLUMNS, download("users"));
                saveRows(Provider.CATEGORY_URI, CategoryColumns.COLUMNS, download("category"));
            }
            if (all || method == METHOD_CONTACTS) {
                // Contacts are saved before their methods, so saveContactMethods can find each
                // contact's local _id by contact_sid.
                saveRows(Provider.CONTACT_URI, CompanyColumns.COLUMNS, download("contact"));
                saveContactMethods(download("contactmethod"));
            }
            if (all || method == METHOD_ACTIVITIES) {
                saveRows(Provider.ACTIVITY_URI, ActivityColumns.COLUMNS, download("activity"));
                saveAttachments(download("attachment"));
            }
            if (all || method == METHOD_TASKS) {
                // In a full run activities are saved first, so the second pass of saveRows can
                // resolve a task's note_sid. A tasks-only run can link only to activities already
                // stored.
                saveRows(Provider.TASK_URI, TaskColumns.COLUMNS, download("task"));
            }
            if (all || method == METHOD_DEALS) {
                saveRows(Provider.DEAL_URI, DealColumns.COLUMNS, download("deal"));
            }
            if (all || method == METHOD_CASES) {
                saveRows(Provider.CASES_URI, CaseColumns.COLUMNS, download("cases"));
            }

            // Reached only when every step succeeded. A failed run writes no last_sync_time and
            // sends no update broadcasts, but tables saved before the failure keep their new rows.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("sync_inited", true)
                    .putLong("last_sync_time", System.currentTimeMillis())
                    .commit();
            // All five broadcasts go out whatever the method, so every open list reloads;
            // TasksReceiver and TaskViewReceiver react to tasks.updated.
            sendBroadcast(new Intent("info.pridezo.contacts.updated"));
            sendBroadcast(new Intent("info.pridezo.notes.updated"));
            sendBroadcast(new Intent("info.pridezo.tasks.updated"));
            sendBroadcast(new Intent("info.pridezo.deals.updated"));
            sendBroadcast(new Intent("info.pridezo.cases.updated"));
        } catch (final Exception e) {
            // Every failure ends here and is only logged, including a refused token, an HTTP error
            // or an answer of the wrong JSON type.
            e.printStackTrace();
        } finally {
            syncing = false;
            sendBroadcast(new Intent(STATUS_CHANGED));
        }
    }

    /**
     * Sends one request with the held token and returns the parsed JSON answer. A refused token
     * goes through expired and reauth, and ends the run.
     */
    private Object request(final String method, final String path, final JSONObject body)
            throws IOException, JSONException {
        final String url = OAuthManager.getServerUrl(this) + path;
        final AbstractAjaxCallback<?, ?> cb = new PrideZoStandardClient().url(url);
        // cb is never run here. It is handed to applyToken, expired and reauth, while the request
        // itself goes over this connection.
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            manager.applyToken(cb, connection);
            // A body makes this an upload with a JSON payload; download passes null and sends
            // none.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                final OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            final int code = connection.getResponseCode();
            // expired decides from the response code. reauth then reaches the auth override in
            // sync, and the throw ends the run.
            if (manager.expired(cb, new AjaxStatus().code(code))) {
                manager.reauth(cb);
                throw new IOException("token refused: " + code);
            }
            // Only 200 is accepted; any other code ends the run, with the URL in the message.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            final InputStream in = connection.getInputStream();
            final ByteArrayOutputStream text = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which stops the loop. The whole body is
            // buffered before decoding, so a multi-byte UTF-8 character is never split across
            // reads.
            while ((n = in.read(buffer)) > 0) {
                text.write(buffer, 0, n);
            }
            in.close();
            // nextValue gives a JSONObject or a JSONArray by the body's first character. Callers
            // cast the result, so an answer of the other shape throws ClassCastException and ends
            // the run.
            return new JSONTokener(text.toString("UTF-8")).nextValue();
        } finally {
            // Runs on success and on every throw, so no connection stays open.
            connection.disconnect();
        }
    }

    private JSONArray download(final String table) throws IOException, JSONException {
        return (JSONArray) request("GET", "/api/" + table, null);
    }

    /** The row at the cursor as JSON, without the local columns. */
    private static JSONObject toJson(final Cursor cursor) throws JSONException {
        final JSONObject json = new JSONObject();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            final String name = cursor.getColumnName(i);
            // Null columns are left out rather than sent as JSON null, so the server sees them as
            // absent.
            if (LOCAL_COLUMNS.contains(name) || cursor.isNull(i)) {
                continue;
            }
            // Date and flag names are checked before the storage type because both are stored as
            // integers; for example deleted 1 is sent as true.
            if (DATE_COLUMNS.contains(name)) {
                json.put(name, AppUtils.formatIsoDate(cursor.getLong(i)));
            } else if (FLAG_COLUMNS.contains(name)) {
                json.put(name, cursor.getInt(i) != 0);
            } else if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                json.put(name, cursor.getLong(i));
            } else if (cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT) {
                json.put(name, cursor.getDouble(i));
            } else {
                json.put(name, cursor.getString(i));
            }
        }
        return json;
    }

    /**
     * The server's row as values of the given columns, without the local columns; missing links
     * are -1.
     */
    private static ContentValues toValues(final JSONObject json, final String[] columns) {
        final ContentValues values = new ContentValues();
        final List<String> known = Arrays.asList(columns);
        final Iterator<?> keys = json.keys();
        while (keys.hasNext()) {
            final String name = (String) keys.next();
            if (!known.contains(name) || LOCAL_COLUMNS.contains(name)) {
                continue;
            }
            final Object value = json.opt(name);
            if (value == null || value == JSONObject.NULL) {
                // An explicit JSON null clears the column.
                values.putNull(name);
            } else if (DATE_COLUMNS.contains(name)) {
                // An unparsable date is stored as null instead of failing the whole row.
                try {
                    values.put(name, AppUtils.parseIsoDate(value.toString()));
                } catch (final java.text.ParseException e) {
                    values.putNull(name);
                }
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value);
            } else if (value instanceof Integer || value instanceof Long) {
                // Whole numbers are stored as long and other numbers as double; strings and nested
                // values fall through to toString.
                values.put(name, ((Number) value).longValue());
            } else if (value instanceof Number) {
                values.put(name, ((Number) value).doubleValue());
            } else {
                values.put(name, value.toString());
            }
        }
        // A row just taken from the server matches it, so modified is cleared for the tables that
        // track it.
        if (known.contains("modified")) {
            values.put("modified", false);
        }
        // A link the server leaves out or sends as null is -1, as the app's editors write it.
        for (final String column : columns) {
            // Every _sid column of the table is checked, not only those in the JSON; for example a
            // task JSON without contact_sid is stored with contact_sid -1.
            if (column.endsWith("_sid") && values.getAsLong(column) == null) {
                values.put(column, -1L);
            }
        }
        return values;
    }

    /** The local _id of the row with this sid, or -1. */
    private long localId(final Uri uri, final long sid) {
        long id = -1;
        // A sid of 0 or less never matches. optLong gives 0 for a missing key, so in saveRows a
        // missing link becomes -1.
        if (sid > 0) {
            final Cursor c = getContentResolver().query(uri, new String[] {"_id"}, "sid=?",
                    new String[] {String.valueOf(sid)}, null);
            if (c.moveToFirst()) {
                id = c.getLong(0);
            }
            c.close();
        }
        return id;
    }

    /** The sid of the local row with this _id, or -1. */
    private long sidOf(final Uri uri, final long id) {
        long sid = -1;
        if (id > 0) {
            final Cursor c = getContentResolver().query(uri, new String[] {"sid"}, "_id=?",
                    new String[] {String.valueOf(id)}, null);
            // A row whose sid is still null gives -1, as does an _id of 0 or less.
            if (c.moveToFirst() && !c.isNull(0)) {
                sid = c.getLong(0);
            }
            c.close();
        }
        return sid;
    }

    /**
     * Uploads the modified contacts, each with its contact methods, and takes back the stored
     * contact's sid and its methods with theirs.
     */
    private void uploadContacts() throws IOException, JSONException {
        final ContentResolver resolver = getContentResolver();
        // Rows go out in _id order, and each row's sid is written before the next is sent. A
        // company with a lower _id uploaded in the same loop therefore already has the sid its
        // contacts send as company_sid.
        final Cursor c = resolver.query(Provider.CONTACT_URI, CompanyColumns.COLUMNS,
                "modified=?", new String[] {"1"}, "_id");
        try {
            while (c.moveToNext()) {
                final long id = c.getLong(c.getColumnIndex("_id"));
                final JSONObject json = toJson(c);
                // company_id is a local column that toJson drops, so the link is sent as the
                // company's sid, or -1 when no company is set or it has no sid.
                json.put("company_sid", sidOf(Provider.CONTACT_URI,
                        c.getLong(c.getColumnIndex("company_id"))));
                // Every method of the contact is sent, changed or not; toJson strips their _id and
                // contact_id.
                final JSONArray methods = new JSONArray();
                final Cursor m = resolver.query(Provider.CONTACT_METHOD_URI,
                        PropertyColumns.COLUMNS, "contact_id=?",
                        new String[] {String.valueOf(id)}, "_id");
                while (m.moveToNext()) {
                    methods.put(toJson(m));
                }
                m.close();
                json.put("contact_methods", methods);

                // The answer must be a JSON object with a sid. Otherwise the cast or getLong
                // throws, the run ends, and this contact stays modified.
                final JSONObject stored = (JSONObject) request("POST", "/api/contact", json);
                final long sid = stored.getLong("sid");
                final ContentValues values = new ContentValues();
                values.put("sid", sid);
                values.put("modified", false);
                resolver.update(Provider.CONTACT_URI, values, "_id=?",
                        new String[] {String.valueOf(id)});
                // The local methods are replaced by the server's copies, which carry sids.
                // saveContactMethods can then match them by sid instead of inserting them again
                // next to the sid-less originals.
                resolver.delete(Provider.CONTACT_METHOD_URI, "contact_id=?",
                        new String[] {String.valueOf(id)});
                final JSONArray storedMethods = stored.optJSONArray("contact_methods");
                // A missing contact_methods array leaves the contact with no methods.
                for (int i = 0; storedMethods != null && i < storedMethods.length(); i++) {
                    final ContentValues method = toValues(storedMethods.getJSONObject(i),
                            PropertyColumns.COLUMNS);
                    // contact_id is a local column that toValues drops, so it is set here.
                    method.put("contact_id", id);
                    method.put("contact_sid", sid);
                    resolver.insert(Provider.CONTACT_METHOD_URI, method);
                }
            }
        } finally {
            c.close();
        }
    }

    /**
     * Uploads the modified activities or tasks (deleted ones as deleted) and takes back each
     * row's sid. Links by row id are sent as the linked rows' sids.
     */
    private void uploadRows(final String table, final Uri uri, final String[] columns)
            throws IOException, JSONException {
        final ContentResolver resolver = getContentResolver();
        // table must be the server's name for this table, since it builds the /api path.
        final Cursor c = resolver.query(uri, columns, "modified=?", new String[] {"1"}, "_id");
        try {
            while (c.moveToNext()) {
                final long id = c.getLong(c.getColumnIndex("_id"));
                final JSONObject json = toJson(c);
                // getColumnIndex is used unchecked here, so every table passed in needs a
                // contact_id column. A value of 0 or less means no link and sends no contact_sid.
                final long contactId = c.getLong(c.getColumnIndex("contact_id"));
                if (contactId > 0) {
                    json.put("contact_sid", sidOf(Provider.CONTACT_URI, contactId));
                }
                // parent_id and note_id exist only in some tables, so their index is checked
                // first; both point at activity rows.
                final int parent = c.getColumnIndex("parent_id");
                if (parent >= 0 && c.getLong(parent) > 0) {
                    json.put("parent_sid", sidOf(Provider.ACTIVITY_URI, c.getLong(parent)));
                }
                final int note = c.getColumnIndex("note_id");
                if (note >= 0 && c.getLong(note) > 0) {
                    json.put("note_sid", sidOf(Provider.ACTIVITY_URI, c.getLong(note)));
                }
                // Deleted rows go up like any other, with deleted true from toJson, and stay
                // locally with modified cleared.
                final JSONObject stored = (JSONObject) request("POST", "/api/" + table, json);
                final ContentValues values = new ContentValues();
                values.put("sid", stored.getLong("sid"));
                values.put("modified", false);
                resolver.update(uri, values, "_id=?", new String[] {String.valueOf(id)});
            }
        } finally {
            c.close();
        }
    }

    /**
     * Stores the server's rows, matching local rows by sid; a local row modified since the
     * upload keeps its values. Then the local links follow the sids.
     */
    private void saveRows(final Uri uri, final String[] columns, final JSONArray rows)
            throws JSONException {
        final ContentResolver resolver = getContentResolver();
        // Tables without a modified column always take the server's values.
        final boolean flagged = Arrays.asList(columns).contains("modified");
        for (int i = 0; i < rows.length(); i++) {
            final JSONObject row = rows.getJSONObject(i);
            final long sid = row.getLong("sid");
            final ContentValues values = toValues(row, columns);
            // name_letter is a local column that toValues drops, so it is recomputed from the name
            // for every contact.
            if (uri.equals(Provider.CONTACT_URI)) {
                values.put("name_letter", AppUtils.getSectionLetter(values.getAsString("name")));
            }
            final Cursor c = resolver.query(uri,
                    flagged ? new String[] {"_id", "modified"} : new String[] {"_id"},
                    "sid=?", new String[] {String.valueOf(sid)}, null);
            try {
                // An unknown sid is a new server row and is inserted. A matching row that is still
                // modified was edited after the upload and is left alone until the next run sends
                // it.
                if (!c.moveToFirst()) {
                    resolver.insert(uri, values);
                } else if (!flagged || c.getInt(1) == 0) {
                    resolver.update(uri, values, "_id=?",
                            new String[] {String.valueOf(c.getLong(0))});
                }
            } finally {
                c.close();
            }
        }
        // Second pass, so that links to rows later in the same list are found too.
        for (int i = 0; i < rows.length(); i++) {
            final JSONObject row = rows.getJSONObject(i);
            final ContentValues links = new ContentValues();
            // Each link goes from sid to local _id through localId; a sid that is absent or not
            // stored locally writes -1.
            if (uri.equals(Provider.CONTACT_URI)) {
                links.put("company_id", localId(Provider.CONTACT_URI, row.optLong("company_sid")));
            } else if (uri.equals(Provider.ACTIVITY_URI)) {
                links.put("contact_id", localId(Provider.CONTACT_URI, row.optLong("contact_sid")));
                links.put("parent_id", localId(Provider.ACTIVITY_URI, row.optLong("parent_sid")));
            } else if (uri.equals(Provider.TASK_URI)) {
                links.put("contact_id", localId(Provider.CONTACT_URI, row.optLong("contact_sid")));
                links.put("note_id", localId(Provider.ACTIVITY_URI, row.optLong("note_sid")));
            } else {
                continue;
            }
            // The modified=0 guard skips the rows the first pass left unchanged, so their local
            // links stay as they are.
            resolver.update(uri, links, "sid=? AND modified=?",
                    new String[] {String.valueOf(row.getLong("sid")), "0"});
        }
    }

    /**
     * Stores the server's contact methods by sid, linked to their contacts, and drops local
     * methods the server no longer has.
     */
    private void saveContactMethods(final JSONArray rows) throws JSONException {
        final ContentResolver resolver = getContentResolver();
        final Set<Long> sids = new HashSet<Long>();
        // sids collects every method the server sent, for the pruning step below.
        for (int i = 0; i < rows.length(); i++) {
            final JSONObject row = rows.getJSONObject(i);
            final long sid = row.getLong("sid");
            sids.add(sid);
            final ContentValues values = toValues(row, PropertyColumns.COLUMNS);
            // The contact link follows contact_sid; sync saves contacts before this, so new
            // contacts are found.
            values.put("contact_id", localId(Provider.CONTACT_URI, row.optLong("contact_sid")));
            final long id = localId(Provider.CONTACT_METHOD_URI, sid);
            if (id < 0) {
                resolver.insert(Provider.CONTACT_METHOD_URI, values);
            } else {
                resolver.update(Provider.CONTACT_METHOD_URI, values, "_id=?",
                        new String[] {String.valueOf(id)});
            }
        }
        // Only methods with a sid are checked, so local methods not yet sent are kept. For example
        // a local method with sid 12 that the server no longer lists is deleted.
        final Cursor c = resolver.query(Provider.CONTACT_METHOD_URI, new String[] {"_id", "sid"},
                "sid>?", new String[] {"0"}, null);
        try {
            while (c.moveToNext()) {
                if (!sids.contains(c.getLong(1))) {
                    resolver.delete(Provider.CONTACT_METHOD_URI, "_id=?",
                            new String[] {String.valueOf(c.getLong(0))});
                }
            }
        } finally {
            c.close();
        }
    }

    /** Attachments carry no sid: the server's list replaces the local one. */
    private void saveAttachments(final JSONArray rows) throws JSONException {
        final ContentResolver resolver = getContentResolver();
        // Every local attachment is deleted before the inserts, so an empty list from the server
        // leaves none.
        resolver.delete(Provider.ATTACHMENT_URI, null, null);
        for (int i = 0; i < rows.length(); i++) {
            resolver.insert(Provider.ATTACHMENT_URI,
                    toValues(rows.getJSONObject(i), AttachmentColumns.COLUMNS));
        }
    }
}
