/*
 * Runs the provider under Robolectric through the application's ContentResolver, so each call goes
 * through the provider's URI matching into the tables DBHelper creates. setUp empties every table
 * first. The helpers build URIs and ContentValues and flatten cursor rows into strings such as
 * "j1|New", so the tests can compare plain lists. The cases cover replace or ignore on a repeated
 * key, projection, selection and sort order, change notifications, the journal–issue join, paths
 * that run the caller's SQL, all-or-nothing batches and the refusal of unknown URIs.
 */
package com.valronor.stmj.jat.newsstand.jmda.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JBSMContentProviderTest {

    /**
     * Must match the authority in JBSMContract's base. The notification test relies on
     * uri("journal") and JournalsTable.CONTENT_URI being the same URI.
     */
    private static final String AUTHORITY = "com.valronor.stmj.jat.newsstand.jmda.database.provider";
    /**
     * The same table names DBHelper creates, in a different order. setUp and the every-table test
     * both walk this list, so a table missing from it is neither cleared nor tested.
     */
    private static final String[] TABLES = {"journal", "article", "issue", "journal_link", "config",
            "society_link", "section", "article_media_type", "author", "article_date", "aim_and_scope",
            "editors_and_board", "file_size", "new_aip_table", "highlight_object", "announcements",
            "license", "AuthenticationTbl", "top_articles", "dates", "open_access", "feed_central_app",
            "feed_entries", "feed_central_journal", "journal_themes", "app_theme", "search_history",
            "users", "journal_user", "sequential_download", "parallel_download", "push_segment",
            "push_section"};

    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // the provider's database outlives a test: start each one empty
        for (String table : TABLES) {
            resolver.delete(uri(table), null, null);
        }
    }

    private static Uri uri(String path) {
        return Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), path);
    }

    /**
     * Takes alternating column names and values; an odd count throws
     * ArrayIndexOutOfBoundsException on the last pairs[i + 1]. Every value is put as a String, so
     * file_size's 42 goes in as "42".
     */
    private static ContentValues values(String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    /**
     * Consumes and closes the cursor, joining each row's columns with "|". A null column is
     * appended as the text "null", so a row (j1, null) gives "j1|null".
     */
    private static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.append(i == 0 ? "" : "|").append(cursor.getString(i));
            }
            rows.add(row.toString());
        }
        cursor.close();
        return rows;
    }

    /**
     * Returns whole rows for a selection with no arguments and no sort order, so the rows come
     * back in whatever order the provider returns them.
     */
    private List<String> query(String path, String selection) {
        return rows(resolver.query(uri(path), null, selection, null, null));
    }

    @Test
    public void everyTableStoresUpdatesAndDeletesRows() {
        for (String table : TABLES) {
            ContentValues row = new ContentValues();
            // Only rowid is set, so every other column, including a text primary key, is null.
            // That lets one loop cover every table without knowing its columns.
            row.put("rowid", 7);
            // The returned URI is expected to be just the table path plus the new row id, for
            // example "config/7", with no scheme or authority.
            assertEquals(table + "/7", resolver.insert(uri(table), row).toString());
            // file_size is skipped because its query treats the selection as a whole statement,
            // and "rowid = ?" is not one.
            if (!table.equals("file_size")) {
                assertEquals(table, Arrays.asList("7"), rows(resolver.query(uri(table), new String[]{"rowid"},
                        "rowid = ?", new String[]{"7"}, null)));
            }
            row.put("rowid", 8);
            // Moves the row from rowid 7 to 8 and then deletes it by the new id. Each count of 1
            // shows the previous step took effect, and the table is left empty.
            assertEquals(table, 1, resolver.update(uri(table), row, "rowid = ?", new String[]{"7"}));
            assertEquals(table, 1, resolver.delete(uri(table), "rowid = ?", new String[]{"8"}));
        }
    }

    @Test
    public void insertReplacesOrIgnoresARowWithTheSameKey() {
        resolver.insert(uri("journal"), values("journal_id", "j1", "journal_title", "Old"));
        // Same key j1: journal replaces the old row, so only the new title remains.
        resolver.insert(uri("journal"), values("journal_id", "j1", "journal_title", "New"));
        assertEquals(Arrays.asList("j1|New"), query("journal", null));

        // These tables ignore a repeated key instead. Each entry is {table, key column, value
        // column}.
        String[][] ignoring = {{"article", "article_id", "article_title"}, {"file_size", "article_id", "file_size"},
                {"announcements", "announcement_id", "announcement"}, {"license", "license_id", "license_text"}};
        for (String[] table : ignoring) {
            resolver.insert(uri(table[0]), values(table[1], "k", table[2], "first"));
            Uri second = resolver.insert(uri(table[0]), values(table[1], "k", table[2], "second"));
            // Row id -1 marks the ignored insert, and the check below shows that the first value
            // was kept.
            assertEquals(table[0] + "/-1", second.toString());
            // file_size's query runs the selection as SQL, so it reads any table
            assertEquals(Arrays.asList("first"), rows(resolver.query(uri("file_size"), null,
                    "SELECT " + table[2] + " FROM " + table[0], null, null)));
        }
    }

    @Test
    public void queryAppliesProjectionSelectionAndSortOrder() {
        resolver.insert(uri("issue"), values("issue_id", "i1", "journal_id", "j1", "issue_number", "1"));
        resolver.insert(uri("issue"), values("issue_id", "i2", "journal_id", "j1", "issue_number", "2"));
        resolver.insert(uri("issue"), values("issue_id", "i3", "journal_id", "j2", "issue_number", "3"));
        // Only i1 and i2 belong to j1, and the descending issue_number puts "2" before "1".
        assertEquals(Arrays.asList("2", "1"), rows(resolver.query(uri("issue"), new String[]{"issue_number"},
                "journal_id = ?", new String[]{"j1"}, "issue_number DESC")));

        resolver.insert(uri("feed_entries"), values("entry_id", "e1", "feed_id", "f1"));
        resolver.insert(uri("feed_entries"), values("entry_id", "e2", "feed_id", "f1"));
        // Two entries share feed f1 but only one row is expected, so this path returns no
        // duplicate rows for the projection.
        assertEquals(Arrays.asList("f1"), rows(resolver.query(uri("feed_entries"), new String[]{"feed_id"},
                null, null, null)));
    }

    @Test
    public void updateAndDeleteTouchOnlyTheSelectedRows() {
        resolver.insert(uri("users"), values("user_id", "u1", "user_name", "Ann"));
        resolver.insert(uri("users"), values("user_id", "u2", "user_name", "Bob"));
        assertEquals(1, resolver.update(uri("users"), values("user_name", "Cy"), "user_id = ?",
                new String[]{"u2"}));
        assertEquals(Arrays.asList("u1|Ann", "u2|Cy"), query("users", null));

        assertEquals(1, resolver.delete(uri("users"), "user_id = ?", new String[]{"u1"}));
        assertEquals(Arrays.asList("u2|Cy"), query("users", null));
    }

    @Test
    public void changesNotifyTheirUriAndCursorsWatchTheRightUri() {
        // An array, so the anonymous observer can increment a count that the test reads
        // afterwards.
        final int[] changes = {0};
        // With notifyForDescendants false, only notifications on exactly the journal URI are
        // counted.
        resolver.registerContentObserver(JBSMContract.JournalsTable.CONTENT_URI, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });
        resolver.insert(uri("journal"), values("journal_id", "j1"));
        resolver.update(uri("journal"), values("journal_title", "T"), null, null);
        resolver.delete(uri("journal"), null, null);
        // One notification for each of the insert, update and delete.
        assertEquals(3, changes[0]);

        // The paths that run the caller's SQL need a statement in the selection. The other paths
        // get null.
        String select = "SELECT * FROM article";
        // Each row holds a path, its selection and the notification URI its cursor should watch.
        // Join and raw-SQL cursors watch the base table they draw from, not their own path.
        Object[][] watched = {{"journal", null, uri("journal")},
                {"JournalJoinIssuesTbl", null, JBSMContract.JournalsTable.CONTENT_URI},
                {"ArticleJoinIssuesTbl", select, JBSMContract.ArticleTable.CONTENT_URI},
                {"IssueTbl LEFT JOIN Articletbl ON IssueTbl.issue_id = Articletbl.IssueID", select,
                        JBSMContract.IssueTable.CONTENT_URI},
                {"article_search_info", select, JBSMContract.ArticleTable.CONTENT_URI},
                {"article_count_media", select, JBSMContract.ArticleTable.CONTENT_URI}};
        for (Object[] path : watched) {
            Cursor cursor = resolver.query(uri((String) path[0]), null, (String) path[1], null, null);
            assertEquals((String) path[0], path[2], cursor.getNotificationUri());
            cursor.close();
        }
    }

    @Test
    public void journalJoinIssuesGivesEachJournalsIssues() {
        resolver.insert(uri("journal"), values("journal_id", "j1", "journal_title", "One"));
        resolver.insert(uri("journal"), values("journal_id", "j2", "journal_title", "Two"));
        resolver.insert(uri("issue"), values("issue_id", "i1", "journal_id", "j1", "issue_number", "1"));
        resolver.insert(uri("issue"), values("issue_id", "i2", "journal_id", "j2", "issue_number", "1"));
        resolver.insert(uri("issue"), values("issue_id", "i3", "journal_id", "j1", "issue_number", "2"));
        // The join sorts by journal_id and then issue_id. So j1's i1 and i3 come before j2's i2,
        // although i2 was inserted before i3.
        assertEquals(Arrays.asList("j1|One|i1|1", "j1|One|i3|2", "j2|Two|i2|1"),
                query("JournalJoinIssuesTbl", null));
    }

    @Test
    public void rawSqlUrisAnswerTheCallersSql() {
        resolver.insert(uri("issue"), values("issue_id", "i1", "journal_id", "j1"));
        resolver.insert(uri("article"), values("article_id", "a1", "issue_id", "i1", "article_title", "T"));
        resolver.insert(uri("file_size"), values("article_id", "a1", "file_size", "42"));
        // The statement joins three tables, so the row "i1|T|42" shows that a path ran the given
        // SQL instead of querying a table of its own.
        String sql = "SELECT issue.issue_id, article.article_title, file_size.file_size FROM issue"
                + " JOIN article ON article.issue_id = issue.issue_id"
                + " JOIN file_size ON file_size.article_id = article.article_id";
        // Every path here must answer the same statement with the same single row.
        String[] paths = {"ArticleJoinIssuesTbl", "IssueTbl LEFT JOIN Articletbl ON IssueTbl.issue_id = Articletbl.IssueID",
                "article_search_info", "article_search_id", "article_count_media", "ArticleJoinJournalTbl",
                "ArticleJoinFileSizeTbl", "file_size", "notes_additional_info", "access_controller"};
        for (String path : paths) {
            assertEquals(path, Arrays.asList("i1|T|42"), query(path, sql));
        }
    }

    @Test
    public void batchAppliesAllOperationsOrNone() throws Exception {
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        batch.add(ContentProviderOperation.newInsert(uri("config")).withValues(values("config_key", "a")).build());
        batch.add(ContentProviderOperation.newInsert(uri("config")).withValues(values("config_key", "b")).build());
        batch.add(ContentProviderOperation.newUpdate(uri("config")).withValues(values("config_value", "v"))
                .withSelection("config_key = ?", new String[]{"a"}).build());
        batch.add(ContentProviderOperation.newDelete(uri("config"))
                .withSelection("config_key = ?", new String[]{"b"}).build());
        // The operations run in order: insert a and b, set a's value to v, delete b. Only "a|v" is
        // left.
        resolver.applyBatch(AUTHORITY, batch);
        assertEquals(Arrays.asList("a|v"), query("config", null));

        batch.clear();
        batch.add(ContentProviderOperation.newInsert(uri("config")).withValues(values("config_key", "c")).build());
        // With no selection, the update hits a and the c inserted just before it. Two rows against
        // the expected 3 makes the batch throw.
        batch.add(ContentProviderOperation.newUpdate(uri("config")).withValues(values("config_value", "w"))
                .withExpectedCount(3).build());
        try {
            resolver.applyBatch(AUTHORITY, batch);
            fail("the update should have failed");
        } catch (OperationApplicationException expected) {
            // c is absent as well, so the insert earlier in the failed batch was rolled back.
            assertEquals(Arrays.asList("a|v"), query("config", null));
        }
    }

    @Test
    public void unknownUriIsRefused() {
        Uri unknown = uri("no_such_table");
        String name = unknown.toString();
        // Each of the four operations must throw IllegalArgumentException with the full URI string
        // in its message.
        assertTrue(assertThrows(IllegalArgumentException.class,
                () -> resolver.query(unknown, null, null, null, null)).getMessage().contains(name));
        assertTrue(assertThrows(IllegalArgumentException.class,
                () -> resolver.insert(unknown, values("id", "1"))).getMessage().contains(name));
        assertTrue(assertThrows(IllegalArgumentException.class,
                () -> resolver.update(unknown, values("id", "1"), null, null)).getMessage().contains(name));
        assertTrue(assertThrows(IllegalArgumentException.class,
                () -> resolver.delete(unknown, null, null)).getMessage().contains(name));
    }
}
