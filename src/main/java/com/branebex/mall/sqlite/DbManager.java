package com.branebex.mall.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.branebex.mall.MallApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The app's SQLite database. It holds area_table(id, name, parent_id): the country (id 1), its
 * provinces (parent_id 1), their cities and the cities' districts. The table is created and filled
 * from assets/area.csv the first time the database is opened.
 */
public class DbManager {

    private static final String DB_NAME = "area.db";
    private static final String DATA_FILE = "area.csv";
    private static AreaOpenHelper helper;

    /**
     * The open database; it stays open for the life of the app, so callers close only their
     * cursors.
     */
    public static synchronized SQLiteDatabase openDatabase() {
        if (helper == null) {
            helper = new AreaOpenHelper(MallApp.getInstance());
        }
        return helper.getWritableDatabase();
    }

    private static class AreaOpenHelper extends SQLiteOpenHelper {
        private final Context context;

        AreaOpenHelper(Context context) {
            super(context, DB_NAME, null, 1);
            this.context = context;
        }

        /**
         * Runs inside a transaction, so a data file that can't be read leaves no half-filled table.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE area_table (id INTEGER PRIMARY KEY, name TEXT NOT NULL, parent_id INTEGER NOT NULL)");
            SQLiteStatement insert = db.compileStatement("INSERT INTO area_table (id, name, parent_id) VALUES (?, ?, ?)");
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(DATA_FILE), "UTF-8"))) {
                // The first line names the columns.
                String line = reader.readLine();
                while ((line = reader.readLine()) != null) {
                    String[] fields = line.trim().split(",");
                    if (fields.length != 3) {
                        continue;
                    }
                    insert.bindLong(1, Long.parseLong(fields[0]));
                    insert.bindString(2, fields[1]);
                    insert.bindLong(3, Long.parseLong(fields[2]));
                    insert.executeInsert();
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + DATA_FILE, e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
