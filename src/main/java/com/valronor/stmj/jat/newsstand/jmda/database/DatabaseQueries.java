package com.valronor.stmj.jat.newsstand.jmda.database;

/**
 * SQL that the provider runs for its join URIs
 */

public final class DatabaseQueries {

    // Each journal with its issues, one row an issue
    public static String getQueryForJournalIssueJoin() {
        return "SELECT journal.journal_id, journal.journal_title, issue.issue_id, issue.issue_number"
                + " FROM journal INNER JOIN issue ON issue.journal_id = journal.journal_id"
                + " ORDER BY journal.journal_id, issue.issue_id";
    }
}
