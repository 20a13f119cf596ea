/*
 * Builds the content URIs of the journal, issue and article tables by appending each table name to
 * the provider's authority base. Callers use them as query targets and as the keys that change
 * notifications are sent to.
 */
package com.valronor.stmj.jat.newsstand.jmda.database;

import android.net.Uri;

/**
 * URIs of the provider's tables, under its authority
 */

public final class JBSMContract {

    private static final String BASE = "content://com.valronor.stmj.jat.newsstand.jmda.database.provider/";

    public static final class JournalsTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "journal");
    }

    public static final class IssueTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "issue");
    }

    public static final class ArticleTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "article");
    }
}
