/*
 * Opens the notes SQLite database at version 1 and creates its single table the first time; each
 * row holds a title, a time as text, a message and an optional image string.
 */
package notepad

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * 笔记数据库：表 mytable 每行一条笔记，image 为图片 Uri 字符串，没有图片时为 null。
 */
class DbHelper(context: Context?) : SQLiteOpenHelper(context, "notepad.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE mytable (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, time TEXT, " +
                "message TEXT, image TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
