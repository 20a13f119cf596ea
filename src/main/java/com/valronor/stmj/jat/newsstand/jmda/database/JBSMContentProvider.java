/*
 * Exposes the app's SQLite database through Android's ContentProvider interface, turning URIs
 * under one authority into either table names or raw SQL. A static UriMatcher maps each
 * single-segment path to an int code. Query, insert, update and delete each switch on that code,
 * get their database from the one DBHelper obtained in onCreate, and throw
 * IllegalArgumentException for any code their switch does not list. Most query codes run a table
 * query with the caller's arguments, while join and search codes treat the selection string as a
 * complete SQL statement. Writes notify observers of the request URI and log a stack trace when
 * they run longer than 1000 ms, and applyBatch wraps a list of operations in one transaction so
 * they commit or roll back together.
 */
package com.valronor.stmj.jat.newsstand.jmda.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

/**
 * Content Provider
 */

public class JBSMContentProvider extends ContentProvider {

    /**
     * Threshold in milliseconds for the slow-operation logging in delete, insert and update; query
     * is not timed. A write measured at 1250 ms is logged, and one at exactly 1000 ms is not,
     * because the test is strictly greater than.
     */
    private static final long LONG_TIME = 1000;
    /**
     * Every path below is registered under this authority only, so a URI with any other authority
     * matches nothing and ends in the default branch of each switch.
     */
    private static final String AUTHORITY = "com.valronor.stmj.jat.newsstand.jmda.database.provider";
    /**
     * Set once in onCreate and read by every operation, so query, writes and applyBatch all reach
     * the same helper and therefore the same SQLiteDatabase object.
     */
    private DBHelper mDbHelper;

    /**
     * Built with a NO_MATCH root, so match() returns NO_MATCH (-1) for any unregistered URI; no
     * case label uses -1, so such URIs always reach the default branch and throw.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher
            .NO_MATCH);
    /**
     * Codes returned by the matcher and used only as switch labels; their numeric values matter
     * only in that each case label in a switch must differ, and they are not ordered by
     * declaration.
     */
    private static final int JOURNALS = 10;
    private static final int ARTICLES = 20;
    private static final int ISSUES = 30;
    private static final int JOURNALS_LINK = 40;
    private static final int CONFIG = 50;
    private static final int SOCIETY_LINK = 60;
    private static final int ARTICLES_REFERENCE = 70;
    private static final int ARTICLES_MEDIA = 80;
    private static final int ARTICLES_AUTHORS = 90;
    private static final int JOURNALS_JOIN_ISSUES = 100;
    private static final int ARTICLES_JOIN_ISSUES = 110;
    private static final int ISSUE_JOIN_ARTICLE = 120;
    private static final int ARTICLE_DATE = 130;
    private static final int ISSUE_DATE = 140;
    private static final int AIP_DATE = 150;
    private static final int AIM_AND_SCOPE = 160;
    private static final int EDITORS = 170;
    private static final int FILE_SIZE = 180;
    private static final int ARTICLE_SEARCH_INFO = 210;
    private static final int ARTICLE_SEARCH_ID = 220;
    private static final int ARTICLE_JOIN_MEDIA = 230;
    private static final int NEW_AIP_COUNT = 240;
    private static final int HIGHLIGHT = 260;
    private static final int ANNOUNCEMENT = 270;
    private static final int NOTES = 271;
    private static final int SEQUENTIAL_DOWNLOAD_TABLE = 313;
    private static final int PARALLEL_DOWNLOAD_TABLE = 314;
    private static final int PUSH_SEGMENT_TABLE = 315;
    private static final int PUSH_SECTION_TABLE = 316;
    private static final int ACCESS_CONTROLLER = 272;
    private static final int LICENSE = 280;
    private static final int AUTHENTICATION = 281;
    private static final int ARTICLES_JOIN_FILE_SIZE = 290;
    private static final int TOP_ARTICLES = 300;
    private static final int DATES = 301;
    private static final int OPEN_ACCESS = 302;
    private static final int FEED_CENTRAL_APP = 303;
    private static final int FEED_ENTRIES = 304;
    private static final int FEED_CENTRAL_JOURNAL = 305;
    private static final int JOURNAL_THEMES = 306;
    private static final int APP_THEME = 307;
    private static final int SEARCH_HISTORY = 308;
    private static final int ARTICLE_JOIN_JOURNAL = 309;
    private static final int ARTICLE_JOIN_MEDIA_JOURNAL = 310;
    private static final int USERS = 311;
    private static final int JOURNAL_USER = 312;

    static {
        // Each path is registered as one literal segment with no "#" or "*" wildcard, so a URI
        // with an extra segment, such as "article/5", does not match and is rejected.
        sURIMatcher.addURI(AUTHORITY, "journal", JOURNALS);
        sURIMatcher.addURI(AUTHORITY, "article", ARTICLES);
        sURIMatcher.addURI(AUTHORITY, "issue", ISSUES);
        sURIMatcher.addURI(AUTHORITY, "journal_link", JOURNALS_LINK);
        sURIMatcher.addURI(AUTHORITY, "config", CONFIG);
        sURIMatcher.addURI(AUTHORITY, "society_link", SOCIETY_LINK);
        sURIMatcher.addURI(AUTHORITY, "section", ARTICLES_REFERENCE);
        sURIMatcher.addURI(AUTHORITY, "article_media_type", ARTICLES_MEDIA);
        sURIMatcher.addURI(AUTHORITY, "author", ARTICLES_AUTHORS);
        sURIMatcher.addURI(AUTHORITY, "JournalJoinIssuesTbl", JOURNALS_JOIN_ISSUES);
        sURIMatcher.addURI(AUTHORITY, "ArticleJoinIssuesTbl", ARTICLES_JOIN_ISSUES);
        // This path is the whole SQL fragment text, matched literally as one segment, so a caller
        // must build the URI with exactly this string. The SQL that actually runs for this code
        // comes from the selection argument of query, not from this path.
        sURIMatcher.addURI(AUTHORITY,
                "IssueTbl LEFT JOIN Articletbl ON IssueTbl.issue_id = Articletbl.IssueID", ISSUE_JOIN_ARTICLE);
        sURIMatcher.addURI(AUTHORITY, "article_date", ARTICLE_DATE);
        sURIMatcher.addURI(AUTHORITY, "aip_date", AIP_DATE);
        sURIMatcher.addURI(AUTHORITY, "issue_date", ISSUE_DATE);
        sURIMatcher.addURI(AUTHORITY, "aim_and_scope", AIM_AND_SCOPE);
        sURIMatcher.addURI(AUTHORITY, "editors_and_board", EDITORS);
        sURIMatcher.addURI(AUTHORITY, "file_size", FILE_SIZE);
        sURIMatcher.addURI(AUTHORITY, "article_search_info", ARTICLE_SEARCH_INFO);
        sURIMatcher.addURI(AUTHORITY, "article_search_id", ARTICLE_SEARCH_ID);
        sURIMatcher.addURI(AUTHORITY, "article_count_media", ARTICLE_JOIN_MEDIA);
        sURIMatcher.addURI(AUTHORITY, "ArticleJoinJournalTbl", ARTICLE_JOIN_JOURNAL);
        sURIMatcher.addURI(AUTHORITY, "ArticleJoinJournalTbl", ARTICLE_JOIN_MEDIA_JOURNAL);
        sURIMatcher.addURI(AUTHORITY, "new_aip_table", NEW_AIP_COUNT);
        sURIMatcher.addURI(AUTHORITY, "highlight_object", HIGHLIGHT);
        sURIMatcher.addURI(AUTHORITY, "announcements", ANNOUNCEMENT);
        sURIMatcher.addURI(AUTHORITY, "notes_additional_info", NOTES);
        sURIMatcher.addURI(AUTHORITY, "access_controller", ACCESS_CONTROLLER);
        sURIMatcher.addURI(AUTHORITY, "license", LICENSE);
        sURIMatcher.addURI(AUTHORITY, "ArticleJoinFileSizeTbl", ARTICLES_JOIN_FILE_SIZE);
        sURIMatcher.addURI(AUTHORITY, "AuthenticationTbl",
                AUTHENTICATION);
        sURIMatcher.addURI(AUTHORITY, "top_articles",
                TOP_ARTICLES);
        sURIMatcher.addURI(AUTHORITY, "dates",
                DATES);
        sURIMatcher.addURI(AUTHORITY, "open_access",
                OPEN_ACCESS);
        sURIMatcher.addURI(AUTHORITY, "feed_central_app",
                FEED_CENTRAL_APP);
        sURIMatcher.addURI(AUTHORITY, "feed_entries",
                FEED_ENTRIES);
        sURIMatcher.addURI(AUTHORITY, "feed_central_journal",
                FEED_CENTRAL_JOURNAL);
        sURIMatcher.addURI(AUTHORITY, "journal_themes",
                JOURNAL_THEMES);
        sURIMatcher.addURI(AUTHORITY, "app_theme",
                APP_THEME);
        sURIMatcher.addURI(AUTHORITY, "search_history",
                SEARCH_HISTORY);
        sURIMatcher.addURI(AUTHORITY, "users",
                USERS);
        sURIMatcher.addURI(AUTHORITY, "journal_user",
                JOURNAL_USER);
        sURIMatcher.addURI(AUTHORITY, "sequential_download",
                SEQUENTIAL_DOWNLOAD_TABLE);
        sURIMatcher.addURI(AUTHORITY, "parallel_download",
                PARALLEL_DOWNLOAD_TABLE);
        sURIMatcher.addURI(AUTHORITY, "push_segment",
                PUSH_SEGMENT_TABLE);
        sURIMatcher.addURI(AUTHORITY, "push_section",
                PUSH_SECTION_TABLE);
    }

    @Override
    public boolean onCreate() {
        // Only fetches the helper here; the database itself is opened by the getWritableDatabase
        // call that each operation makes.
        mDbHelper = DBHelper.getInstance(getContext());
        return false;
    }


    /**
     * Two kinds of URI arrive here. Table URIs run SQLiteDatabase.query with the caller's
     * projection, selection, arguments and sort order. Raw URIs pass selection to rawQuery as a
     * full SQL statement and ignore projection, selectionArgs and sortOrder.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        int uriType = sURIMatcher.match(uri);

        // The writable database is used even for reads. It is the same object that the write
        // methods use.
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        Cursor cursor;
        switch (uriType) {
            case JOURNALS:
                // Table queries pass null for GROUP BY and HAVING. For example, projection null,
                // selection "id=?" and args {"7"} run SELECT * FROM journal WHERE id=7, with the
                // value bound from the array.
                cursor = sqlDB.query("journal", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case ARTICLES:
                cursor = sqlDB.query("article", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case ISSUES:
                cursor = sqlDB.query("issue", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case JOURNALS_LINK:
                cursor = sqlDB.query("journal_link", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case CONFIG:
                cursor = sqlDB.query("config", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case SOCIETY_LINK:
                cursor = sqlDB.query("society_link", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case ARTICLES_REFERENCE:
                cursor = sqlDB.query("section", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case ARTICLES_MEDIA:
                cursor = sqlDB.query("article_media_type", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case ARTICLES_AUTHORS:
                cursor = sqlDB.query("author", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case JOURNALS_JOIN_ISSUES:
                // The SQL comes wholly from DatabaseQueries, so every caller argument is ignored
                // here. The cursor is pointed at the journals table URI in the block after the
                // switch, not at the request URI.
                cursor = sqlDB.rawQuery(DatabaseQueries.getQueryForJournalIssueJoin(), null);
                break;
            case ISSUE_JOIN_ARTICLE:
                // selection is the entire statement and no bind arguments are passed, so the
                // statement must carry its values inline. The cursor watches the issue table URI
                // and returns at once, skipping the shared notification block below.
                cursor = sqlDB.rawQuery(selection, null);
                cursor.setNotificationUri(getContext().getContentResolver(),
                        JBSMContract.IssueTable.CONTENT_URI);
                return cursor;
            case ARTICLE_DATE:
                cursor = sqlDB.query("article_date", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case AIM_AND_SCOPE:
                cursor = sqlDB.query("aim_and_scope", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case EDITORS:
                cursor = sqlDB.query("editors_and_board", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case ARTICLE_SEARCH_INFO:
                // Same raw pattern as the issue join: selection is the statement, and the cursor
                // watches the article table URI and returns early.
                cursor = sqlDB.rawQuery(selection, null);
                cursor.setNotificationUri(getContext().getContentResolver(),
                        JBSMContract.ArticleTable.CONTENT_URI);
                return cursor;
            case ARTICLE_JOIN_MEDIA:
                // Watches the article table URI, so a change notified on that URI refreshes this
                // media-count cursor.
                cursor = sqlDB.rawQuery(selection, null);
                cursor.setNotificationUri(getContext().getContentResolver(),
                        JBSMContract.ArticleTable.CONTENT_URI);
                return cursor;
            case NEW_AIP_COUNT:
                cursor = sqlDB.query("new_aip_table", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case TOP_ARTICLES:
                cursor = sqlDB.query("top_articles", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case DATES:
                cursor = sqlDB.query("dates", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case OPEN_ACCESS:
                cursor = sqlDB.query("open_access", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case FEED_CENTRAL_APP:
                cursor = sqlDB.query("feed_central_app", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case FEED_ENTRIES:
                // The leading true makes this SELECT DISTINCT, so rows identical across the
                // projected columns come back once. The final null means no LIMIT clause.
                cursor = sqlDB.query(true, "feed_entries", projection,
                        selection, selectionArgs, null, null, sortOrder , null);
                break;
            case FEED_CENTRAL_JOURNAL:
                cursor = sqlDB.query("feed_central_journal", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case JOURNAL_THEMES:
                cursor = sqlDB.query("journal_themes", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case APP_THEME:
                cursor = sqlDB.query("app_theme", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case SEARCH_HISTORY:
                cursor = sqlDB.query("search_history", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case USERS:
                cursor = sqlDB.query("users", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case JOURNAL_USER:
                cursor = sqlDB.query("journal_user", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                cursor = sqlDB.query("sequential_download", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case PARALLEL_DOWNLOAD_TABLE:
                cursor = sqlDB.query("parallel_download", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case PUSH_SEGMENT_TABLE:
                cursor = sqlDB.query("push_segment", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case PUSH_SECTION_TABLE:
                cursor = sqlDB.query("push_section", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;

            case ARTICLE_JOIN_MEDIA_JOURNAL:
            case ARTICLE_JOIN_JOURNAL:
                // Both join codes run the caller's selection as raw SQL. Their cursor is
                // registered on the request URI in the block after the switch.
                cursor = sqlDB.rawQuery(selection, null);
                break;
            case HIGHLIGHT:
                cursor = sqlDB.query("highlight_object", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case ANNOUNCEMENT:

                cursor = sqlDB.query("announcements", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case NOTES:
                // Returns the raw cursor without calling setNotificationUri, so a notifyChange on
                // any URI does not mark this cursor as changed.
                cursor = sqlDB.rawQuery(selection, null);
                return cursor;
            case LICENSE:

                cursor = sqlDB.query("license", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case ACCESS_CONTROLLER:

                // Raw SQL taken from selection, like the join codes; the cursor watches the
                // request URI.
                cursor = sqlDB.rawQuery(selection, null);
                break;
            case ARTICLES_JOIN_ISSUES:
            case FILE_SIZE:
            case ARTICLE_SEARCH_ID:
            case ARTICLES_JOIN_FILE_SIZE:
                // All four run selection as raw SQL. ARTICLES_JOIN_ISSUES is later registered on
                // the article table URI, and the other three on the request URI. FILE_SIZE is raw
                // here, but delete, insert and update treat it as the file_size table.
                cursor = sqlDB.rawQuery(selection, null);
                break;
            case AUTHENTICATION:
                cursor = sqlDB.query("AuthenticationTbl", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            default:
                // Reached for NO_MATCH and for any registered code that has no case in this
                // switch.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Chooses what the cursor watches. JOURNALS_JOIN_ISSUES watches the journals table URI,
        // the article-related joins watch the article table URI, and every other code that reaches
        // this point watches the URI it was queried with.
        if (uriType != ARTICLE_JOIN_MEDIA && uriType != ARTICLE_SEARCH_INFO &&
                uriType != ARTICLES_JOIN_ISSUES && uriType != JOURNALS_JOIN_ISSUES) {
            // With this registration, a later notifyChange on the same URI marks the cursor as
            // changed, so loaders or observers built on it reload.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } else {
            if (uriType == JOURNALS_JOIN_ISSUES) {
                cursor.setNotificationUri(getContext().getContentResolver(),
                        JBSMContract.JournalsTable.CONTENT_URI);
            } else {
                cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.ArticleTable
                        .CONTENT_URI);
            }
        }
        return cursor;
    }

    /**
     * Accepts only codes that map to a single table. Join and raw-SQL codes are absent from this
     * switch and throw. Returns the number of rows removed.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Wall-clock start, compared after the delete and notification to decide whether to log a
        // slow call.
        long startTime = System.currentTimeMillis();
        int rowsDeleted= 0;
        String tableName;
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        int uriType = sURIMatcher.match(uri);
        switch (uriType) {
            case JOURNALS:
                tableName = "journal";
                break;
            case ARTICLES:
                tableName = "article";
                break;
            case ISSUES:
                tableName = "issue";
                break;
            case JOURNALS_LINK:
                tableName = "journal_link";
                break;
            case CONFIG:
                tableName = "config";
                break;
            case SOCIETY_LINK:
                tableName = "society_link";
                break;
            case ARTICLES_REFERENCE:
                tableName = "section";
                break;
            case ARTICLES_MEDIA:
                tableName = "article_media_type";
                break;
            case ARTICLES_AUTHORS:
                tableName = "author";
                break;
            case ARTICLE_DATE:
                tableName = "article_date";
                break;
            case AIM_AND_SCOPE:
                tableName = "aim_and_scope";
                break;
            case EDITORS:
                tableName = "editors_and_board";
                break;
            case FILE_SIZE:
                tableName = "file_size";
                break;
            case NEW_AIP_COUNT:
                tableName = "new_aip_table";
                break;
            case HIGHLIGHT:
                tableName = "highlight_object";
                break;
            case ANNOUNCEMENT:
                tableName = "announcements";
                break;
            case LICENSE:
                tableName = "license";
                break;
            case AUTHENTICATION:
                tableName = "AuthenticationTbl";
                break;
            case TOP_ARTICLES:
                tableName = "top_articles";
                break;
            case DATES:
                tableName = "dates";
                break;
            case OPEN_ACCESS:
                tableName = "open_access";
                break;
            case FEED_CENTRAL_APP:
                tableName = "feed_central_app";
                break;
            case FEED_ENTRIES:
                tableName = "feed_entries";
                break;
            case FEED_CENTRAL_JOURNAL:
                tableName = "feed_central_journal";
                break;
            case JOURNAL_THEMES:
                tableName = "journal_themes";
                break;
            case APP_THEME:
                tableName = "app_theme";
                break;
            case SEARCH_HISTORY:
                tableName = "search_history";
                break;
            case USERS:
                tableName = "users";
                break;
            case JOURNAL_USER:
                tableName = "journal_user";
                break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                tableName = "sequential_download";
                break;
            case PARALLEL_DOWNLOAD_TABLE:
                tableName = "parallel_download";
                break;
            case PUSH_SEGMENT_TABLE:
                tableName = "push_segment";
                break;
            case PUSH_SECTION_TABLE:
                tableName = "push_section";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // The caller's selection and args become the WHERE clause as given. A null selection
        // removes every row in the table.
        rowsDeleted = sqlDB.delete(tableName, selection, selectionArgs);


        // Notify Uri
        getContext().getContentResolver().notifyChange(uri, null);
        // For example, a start at 10,000 ms and an end at 11,250 ms give 1250, which exceeds
        // LONG_TIME and logs both lines.
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > LONG_TIME) {
            Log.d("DbDebug", "Long executing delete, took " + executionTime + " ms");
            // The Exception is created only to attach the current stack trace to the log entry,
            // showing which caller issued the slow delete; it is never thrown.
            Log.d("DbDebug", "Delete: uri:" + uri + ", uritype: " + uriType, new Exception());
        }

        // Observers were already notified above, even when this count is 0.
        return rowsDeleted;


    }

    /**
     * No MIME type is reported for any URI, including the registered ones.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }



    /**
     * Inserts one row into the table for the matched code and returns a relative URI built from
     * the path and the new row id. Join and raw-SQL codes are not listed and throw.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long startTime = System.currentTimeMillis();
        long id;
        int uriType = sURIMatcher.match(uri);

        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();

        // Most tables use CONFLICT_REPLACE: a row that clashes on a unique or primary key is
        // deleted and the new row is written in its place. CONFLICT_IGNORE keeps the existing row,
        // and insertWithOnConflict then returns -1.
        switch (uriType) {
            case JOURNALS:
                id = sqlDB.insertWithOnConflict("journal", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLES:
                // Articles, like file_size, announcements and license, use CONFLICT_IGNORE, so
                // re-inserting a known article leaves the stored row unchanged and does not
                // overwrite it.
                id = sqlDB.insertWithOnConflict("article", null, values,
                        SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case ISSUES:
                id = sqlDB.insertWithOnConflict("issue", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case JOURNALS_LINK:
                id = sqlDB.insertWithOnConflict("journal_link", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case CONFIG:
                id = sqlDB.insertWithOnConflict("config", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case SOCIETY_LINK:
                id = sqlDB.insertWithOnConflict("society_link", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLES_REFERENCE:
                id = sqlDB.insertWithOnConflict("section", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLES_MEDIA:
                id = sqlDB.insertWithOnConflict("article_media_type", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLES_AUTHORS:
                id = sqlDB.insertWithOnConflict("author", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLE_DATE:
                id = sqlDB.insertWithOnConflict("article_date", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case AIM_AND_SCOPE:
                id = sqlDB.insertWithOnConflict("aim_and_scope", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case EDITORS:
                id = sqlDB.insertWithOnConflict("editors_and_board", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case FILE_SIZE:
                id = sqlDB.insertWithOnConflict("file_size", null, values,
                        SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case NEW_AIP_COUNT:
                id = sqlDB.insertWithOnConflict("new_aip_table", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case HIGHLIGHT:
                id = sqlDB.insertWithOnConflict("highlight_object", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ANNOUNCEMENT:
                id = sqlDB.insertWithOnConflict("announcements", null, values,
                        SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case LICENSE:
                id = sqlDB.insertWithOnConflict("license", null, values,
                        SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case AUTHENTICATION:
                id = sqlDB.insertWithOnConflict("AuthenticationTbl", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case TOP_ARTICLES:
                id = sqlDB.insertWithOnConflict("top_articles", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case DATES:
                id = sqlDB.insertWithOnConflict("dates", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case OPEN_ACCESS:
                id = sqlDB.insertWithOnConflict("open_access", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case FEED_CENTRAL_APP:
                id = sqlDB.insertWithOnConflict("feed_central_app", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case FEED_ENTRIES:
                id = sqlDB.insertWithOnConflict("feed_entries", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case FEED_CENTRAL_JOURNAL:
                id = sqlDB.insertWithOnConflict("feed_central_journal", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case JOURNAL_THEMES:
                id = sqlDB.insertWithOnConflict("journal_themes", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case APP_THEME:
                id = sqlDB.insertWithOnConflict("app_theme", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case SEARCH_HISTORY:
                id = sqlDB.insertWithOnConflict("search_history", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case USERS:
                id = sqlDB.insertWithOnConflict("users", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case JOURNAL_USER:
                id = sqlDB.insertWithOnConflict("journal_user", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                id = sqlDB.insertWithOnConflict("sequential_download", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case PARALLEL_DOWNLOAD_TABLE:
                id = sqlDB.insertWithOnConflict("parallel_download", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case PUSH_SEGMENT_TABLE:
                id = sqlDB.insertWithOnConflict("push_segment", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case PUSH_SECTION_TABLE:
                id = sqlDB.insertWithOnConflict("push_section", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Notification is sent whatever id holds, including -1 from an ignored conflict or a
        // failed insert.
        getContext().getContentResolver().notifyChange(uri, null);
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > LONG_TIME) {
            Log.d("DbDebug", "Long executing insert, took " + executionTime + " ms");
            // Logs the match code with a stack trace so the slow insert can be traced to its
            // caller; the Exception is not thrown.
            Log.d("DbDebug", "INSERT: uri:" + uri + ", uritype: " + uriType, new Exception());
        }

        // The result has no scheme or authority. For example, a row inserted at id 42 through the
        // "journal" path gives "journal/42", and an ignored article conflict gives "article/-1".
        return Uri.parse(uri.getLastPathSegment() + "/" + id);
    }

    // Method is used for bulk insert, updates, deletes into a database
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // Applies all operations inside one SQLite transaction, so either every write in the list
        // commits or, if one throws, none do.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        final int numOperations = operations.size();
        // One result slot per operation, filled in order; earlier slots are visible to later
        // operations through back references.
        final ContentProviderResult[] results = new ContentProviderResult[numOperations];
        // Opened on the same database object that insert, update and delete obtain from mDbHelper,
        // so their writes join this transaction on the calling thread.
        db.beginTransaction();
        try {
            for (int i = 0; i < numOperations; i++) {
                // apply calls back into this provider's insert, update or delete. Passing results
                // and i lets an operation read values from results already produced at lower
                // indexes.
                results[i] = operations.get(i).apply(this, results, i);
            }
            // Reached only when every operation returned; an exception from any of them skips this
            // line, and endTransaction then rolls back all writes and the exception propagates to
            // the caller.
            db.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure, so the transaction is always closed; without this
            // line a thrown operation would leave the database inside an open transaction.
            db.endTransaction();
        }
        // Each insert, update or delete inside the batch has already sent its own notifyChange, so
        // a batch of n writes sends n notifications.
        return results;
    }

    /**
     * Maps the code to a single table exactly as delete does and updates the matching rows. Join
     * and raw-SQL codes throw. Returns the count of changed rows.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        long startTime = System.currentTimeMillis();
        int rowsUpdated = 0;
        String tableName;
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        switch (uriType) {
            case JOURNALS:
                tableName = "journal";
                break;
            case ARTICLES:
                tableName = "article";
                break;
            case ISSUES:
                tableName = "issue";
                break;
            case JOURNALS_LINK:
                tableName = "journal_link";
                break;
            case CONFIG:
                tableName = "config";
                break;
            case SOCIETY_LINK:
                tableName = "society_link";
                break;
            case ARTICLES_REFERENCE:
                tableName = "section";
                break;
            case ARTICLES_MEDIA:
                tableName = "article_media_type";
                break;
            case ARTICLES_AUTHORS:
                tableName = "author";
                break;
            case ARTICLE_DATE:
                tableName = "article_date";
                break;
            case AIM_AND_SCOPE:
                tableName = "aim_and_scope";
                break;
            case EDITORS:
                tableName = "editors_and_board";
                break;
            case FILE_SIZE:
                tableName = "file_size";
                break;
            case NEW_AIP_COUNT:
                tableName = "new_aip_table";
                break;
            case HIGHLIGHT:
                tableName = "highlight_object";
                break;
            case ANNOUNCEMENT:
                tableName = "announcements";
                break;
            case LICENSE:
                tableName = "license";
                break;
            case AUTHENTICATION:
                tableName = "AuthenticationTbl";
                break;
            case TOP_ARTICLES:
                tableName = "top_articles";
                break;
            case DATES:
                tableName = "dates";
                break;
            case OPEN_ACCESS:
                tableName = "open_access";
                break;
            case FEED_CENTRAL_APP:
                tableName = "feed_central_app";
                break;
            case FEED_ENTRIES:
                tableName = "feed_entries";
                break;
            case FEED_CENTRAL_JOURNAL:
                tableName = "feed_central_journal";
                break;
            case JOURNAL_THEMES:
                tableName = "journal_themes";
                break;
            case APP_THEME:
                tableName = "app_theme";
                break;
            case SEARCH_HISTORY:
                tableName = "search_history";
                break;
            case USERS:
                tableName = "users";
                break;
            case JOURNAL_USER:
                tableName = "journal_user";
                break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                tableName = "sequential_download";
                break;
            case PARALLEL_DOWNLOAD_TABLE:
                tableName = "parallel_download";
                break;
            case PUSH_SEGMENT_TABLE:
                tableName = "push_segment";
                break;
            case PUSH_SECTION_TABLE:
                tableName = "push_section";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // values must hold at least one column, since SQLiteDatabase.update rejects empty values.
        // A null where clause updates every row in the table.
        rowsUpdated = sqlDB.update(tableName, values, where, selectionArgs);

        // Notify Uri
        getContext().getContentResolver().notifyChange(uri, null);
        // Measured after the notification, so the time of notifyChange counts toward the LONG_TIME
        // threshold.
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > LONG_TIME) {
            Log.d("DbDebug", "Long executing update, took " + executionTime + " ms");
            // Unlike delete and insert, this log records the where clause rather than the match
            // code, with a stack trace to identify the caller.
            Log.d("DbDebug", "Update: uri:" + uri + ", selection: " + where, new Exception());
        }

        // Observers were notified even when this is 0.
        return rowsUpdated;
    }
}
