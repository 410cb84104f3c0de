/*
 * Stores the welcome page as a single row in tb_welcome. saveWelcome deletes every row before
 * inserting the new one, and getWelcome reads the stored record back into a Welcome.
 */
package com.garlanor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garlanor.model.Welcome;

/**
 * 欢迎页面
 */
public final class WelcomeStore extends BaseDao {
	private String[] columns = new String[] { "welcome_id", "welcome_image",
			"welcome_begin", "welcome_end" };

	public WelcomeStore(Context context) {
		super(context);
	}

	/**
	 * 获取欢迎页面
	 */
	public Welcome getWelcome() {
		// Created up front so callers always get a non-null Welcome, with default fields when the
		// table is empty or the read fails.
		Welcome result = new Welcome();
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String selection = null;
			String[] selectionArgs = null;
			String orderBy = "welcome_id DESC";

			Cursor cursor = db.query("tb_welcome", columns, selection,
					selectionArgs, null, null, orderBy);
			if (cursor != null) {
				int idIndex = cursor.getColumnIndex("welcome_id");
				int imageIndex = cursor.getColumnIndex("welcome_image");
				int beginIndex = cursor.getColumnIndex("welcome_begin");
				int endIndex = cursor.getColumnIndex("welcome_end");
				// There is no break, so every row overwrites the result and the last row under
				// "welcome_id DESC" wins; saveWelcome keeps only one row.
				while (cursor.moveToNext()) {
					result.setId(cursor.getInt(idIndex));
					result.setImage(cursor.getString(imageIndex));
					result.setBeginTime(cursor.getString(beginIndex));
					result.setEndTime(cursor.getString(endIndex));
				}
				cursor.close();
			}
			db.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 保存欢迎页，替换原有记录
	 * 
	 * @param welcome
	 */
	public void saveWelcome(Welcome welcome) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Clearing the table first leaves the inserted record as the only row.
		db.delete("tb_welcome", null, null);
		ContentValues values = new ContentValues();
		values.put("welcome_id", welcome.getId());
		values.put("welcome_image", welcome.getImage());
		values.put("welcome_begin", welcome.getBeginTime());
		values.put("welcome_end", welcome.getEndTime());
		db.insert("tb_welcome", null, values);
		db.close();
	}
}
