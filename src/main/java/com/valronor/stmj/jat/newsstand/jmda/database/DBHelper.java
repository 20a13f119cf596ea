/*
 * Opens one SQLite database file through Android's SQLiteOpenHelper and, when that file has no
 * schema yet, creates every table listed in CREATE_TABLES. All callers share one instance through
 * getInstance, which builds it from the application context instead of the caller's context. The
 * schema has no migration path: the version stays 1 and onUpgrade leaves existing tables as they
 * are.
 */
package com.valronor.stmj.jat.newsstand.jmda.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the provider's database and creates its tables
 */

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "jbsm.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. Raising it would call
     * onUpgrade, which does nothing, so a table added to CREATE_TABLES would appear only in
     * databases created from scratch.
     */
    private static final int DATABASE_VERSION = 1;

    // Each table keyed by what it holds, so that the provider's conflict policies act on that key
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE journal (journal_id TEXT PRIMARY KEY, journal_title TEXT)",
            "CREATE TABLE issue (issue_id TEXT PRIMARY KEY, journal_id TEXT, issue_number TEXT)",
            "CREATE TABLE article (article_id TEXT PRIMARY KEY, issue_id TEXT, journal_id TEXT,"
                    + " article_title TEXT)",
            "CREATE TABLE journal_link (journal_id TEXT PRIMARY KEY, link_url TEXT)",
            "CREATE TABLE config (config_key TEXT PRIMARY KEY, config_value TEXT)",
            "CREATE TABLE society_link (society_id TEXT PRIMARY KEY, journal_id TEXT, link_url TEXT)",
            "CREATE TABLE section (section_id TEXT PRIMARY KEY, issue_id TEXT, section_title TEXT)",
            "CREATE TABLE article_media_type (article_id TEXT, media_type TEXT,"
                    + " PRIMARY KEY (article_id, media_type))",
            "CREATE TABLE author (article_id TEXT, author_name TEXT, PRIMARY KEY (article_id, author_name))",
            "CREATE TABLE article_date (article_id TEXT PRIMARY KEY, article_date TEXT)",
            "CREATE TABLE aim_and_scope (journal_id TEXT PRIMARY KEY, aim_and_scope TEXT)",
            "CREATE TABLE editors_and_board (journal_id TEXT PRIMARY KEY, editors_and_board TEXT)",
            "CREATE TABLE file_size (article_id TEXT PRIMARY KEY, file_size INTEGER)",
            "CREATE TABLE new_aip_table (journal_id TEXT PRIMARY KEY, new_aip_count INTEGER)",
            "CREATE TABLE highlight_object (highlight_id TEXT PRIMARY KEY, article_id TEXT, highlight TEXT)",
            "CREATE TABLE announcements (announcement_id TEXT PRIMARY KEY, journal_id TEXT,"
                    + " announcement TEXT)",
            "CREATE TABLE license (license_id TEXT PRIMARY KEY, license_text TEXT)",
            "CREATE TABLE AuthenticationTbl (user_id TEXT PRIMARY KEY, auth_token TEXT)",
            "CREATE TABLE top_articles (article_id TEXT PRIMARY KEY, journal_id TEXT, rank INTEGER)",
            "CREATE TABLE dates (date_type TEXT PRIMARY KEY, date TEXT)",
            "CREATE TABLE open_access (article_id TEXT PRIMARY KEY, open_access TEXT)",
            "CREATE TABLE feed_central_app (feed_id TEXT PRIMARY KEY, feed_title TEXT)",
            "CREATE TABLE feed_entries (entry_id TEXT PRIMARY KEY, feed_id TEXT, entry_title TEXT)",
            "CREATE TABLE feed_central_journal (feed_id TEXT, journal_id TEXT, PRIMARY KEY (feed_id, journal_id))",
            "CREATE TABLE journal_themes (journal_id TEXT PRIMARY KEY, theme TEXT)",
            "CREATE TABLE app_theme (theme_id TEXT PRIMARY KEY, theme TEXT)",
            "CREATE TABLE search_history (search_text TEXT PRIMARY KEY, search_time INTEGER)",
            "CREATE TABLE users (user_id TEXT PRIMARY KEY, user_name TEXT)",
            "CREATE TABLE journal_user (journal_id TEXT, user_id TEXT, PRIMARY KEY (journal_id, user_id))",
            "CREATE TABLE sequential_download (article_id TEXT PRIMARY KEY, download_status TEXT)",
            "CREATE TABLE parallel_download (article_id TEXT PRIMARY KEY, download_status TEXT)",
            "CREATE TABLE push_segment (segment_id TEXT PRIMARY KEY, segment_name TEXT)",
            "CREATE TABLE push_section (section_id TEXT PRIMARY KEY, section_name TEXT)"
    };

    /**
     * Created lazily by the first getInstance call and kept for the life of the process; it is
     * only read and written under getInstance's class lock.
     */
    private static DBHelper sInstance;

    /**
     * Synchronized so that two threads making the first call cannot build two helpers on the same
     * file. Later calls return the cached helper whatever context they pass.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (sInstance == null) {
            // The cached helper holds the application context, so keeping it in a static field
            // does not keep the caller's shorter-lived context reachable.
            sInstance = new DBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to get a helper. The null factory gives the default
     * cursors.
     */
    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only for a database with no schema, inside its own
        // transaction. The statements run in array order, and a failing one stops the creation.
        for (String sql : CREATE_TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only version
    }
}
