/*
 * One shared helper for the local message.db at schema version 1, whose onCreate builds the
 * alarm_message table the first time the file is opened.
 */
package com.jaltato.baoshimacar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDatabase extends SQLiteOpenHelper {
    private static MessageDatabase instance;

    private MessageDatabase(Context context) {
        super(context, "message.db", null, 1);
    }

    public static synchronized MessageDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the shared helper does not hold on to whichever
            // Activity asked first.
            instance = new MessageDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns mirror AlarmMessage's fields, with time stored as an integer.
        db.execSQL("CREATE TABLE alarm_message (_id INTEGER PRIMARY KEY, name TEXT,"
                + " terminal_id TEXT, content TEXT, time INTEGER, fence_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
