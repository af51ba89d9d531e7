package com.android.launcher3;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One of the launcher's databases in its plainest schema: one table, made on first open.
 */
public class LauncherDbHelper extends SQLiteOpenHelper {

    private final String createSql;

    public LauncherDbHelper(Context context, String name, String createSql) {
        super(context, name, null, 1);
        this.createSql = createSql;
    }

    /**
     * Creates the home screen's, the icon cache's and the widget previews' databases if missing.
     */
    public static void createAll(Context context) {
        new LauncherDbHelper(context, "launcher.db", "CREATE TABLE favorites "
                + "(_id INTEGER PRIMARY KEY, title TEXT, intent TEXT)").getWritableDatabase().close();
        new LauncherDbHelper(context, "app_icons.db", "CREATE TABLE icons "
                + "(componentName TEXT PRIMARY KEY, icon BLOB)").getWritableDatabase().close();
        new LauncherDbHelper(context, "widgetpreviews.db", "CREATE TABLE shortcut_and_widget_previews "
                + "(componentName TEXT PRIMARY KEY, preview_bitmap BLOB)").getWritableDatabase().close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
