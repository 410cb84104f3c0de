/*
 * Caches notices in the table tb_notice and hands them out one at a time. saveNotices first purges
 * notices whose show window has ended, then inserts the new batch. takeActiveNotice picks the
 * lowest-id notice whose window contains the current time and deletes it, so a taken notice is not
 * returned again. getMaxNoticeId reports the highest stored id. All time checks compare
 * "yyyy-MM-dd HH:mm:ss" text, so the stored begin and end values must use that same format to
 * compare correctly.
 */
package com.garlanor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garlanor.model.Notice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 公告
 */
public final class NoticeStore extends BaseDao {
	private String[] columns = new String[] { "notice_id", "notice_title",
			"notice_desc", "notice_image", "notice_style", "notice_show_type",
			"notice_show_begin", "notice_show_end", "notice_action",
			"notice_jump_id", "notice_jump_url" };

	public NoticeStore(Context context) {
		super(context);
	}

	/**
	 * 删除公告信息
	 * 
	 * @param whereClause
	 * @param param
	 */
	private void deleteNotices(String whereClause, String[] param) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("tb_notice", whereClause, param);
		db.close();
	}

	/**
	 * 获取当前有效的第一条公告，取出后从表中删除
	 */
	public Notice takeActiveNotice() {
		Notice result = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// The current time is passed as text; SQLite then compares it as a string against
			// notice_show_begin and notice_show_end.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String now = sdf.format(new Date());
			String selection = "notice_show_begin <= ? and notice_show_end >= ?";
			String[] selectionArgs = new String[] { now, now };
			String orderBy = "notice_id ASC";

			Cursor cursor = db.query("tb_notice", columns, selection,
					selectionArgs, null, null, orderBy);
			if (cursor != null) {
				int idIndex = cursor.getColumnIndex("notice_id");
				int titleIndex = cursor.getColumnIndex("notice_title");
				int descIndex = cursor.getColumnIndex("notice_desc");
				int imageIndex = cursor.getColumnIndex("notice_image");
				int styleIndex = cursor.getColumnIndex("notice_style");
				int showTypeIndex = cursor.getColumnIndex("notice_show_type");
				int actionIndex = cursor.getColumnIndex("notice_action");
				int jumpIdIndex = cursor.getColumnIndex("notice_jump_id");
				int jumpUrlIndex = cursor.getColumnIndex("notice_jump_url");
				// The break keeps only the first row, which under "notice_id ASC" is the active
				// notice with the smallest id.
				while (cursor.moveToNext()) {
					result = new Notice();
					result.setId(cursor.getInt(idIndex));
					result.setTitle(cursor.getString(titleIndex));
					result.setDescription(cursor.getString(descIndex));
					result.setImage(cursor.getString(imageIndex));
					result.setStyle(cursor.getInt(styleIndex));
					result.setShowType(cursor.getInt(showTypeIndex));
					result.setAction(cursor.getInt(actionIndex));
					result.setJumpId(cursor.getInt(jumpIdIndex));
					result.setJumpUrl(cursor.getString(jumpUrlIndex));
					
					break;
				}
				cursor.close();
			}
			// The read handle is closed before deleteNotices opens its own writable handle.
			db.close();
			if (result != null) {
				String whereClause = "notice_id = ?";
				String[] param = new String[] { result.getId() + "" };
				// Removing the taken notice by id means the next call returns the next active
				// notice.
				deleteNotices(whereClause, param);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 保存公告，先删除已过期的公告
	 * 
	 * @param notices
	 */
	public void saveNotices(List<Notice> notices) {
		// Only notices whose end time is strictly before now are purged, so one ending at exactly
		// now survives.
		String whereClause = "notice_show_end < ?";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String now = sdf.format(new Date());
		String[] param = new String[] { now };
		deleteNotices(whereClause, param);

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// The list must be non-null; each notice gets its own insert, and insert failures are not
		// checked.
		for (Notice notice : notices) {
			ContentValues values = new ContentValues();
			values.put("notice_id", notice.getId());
			values.put("notice_title", notice.getTitle());
			values.put("notice_desc", notice.getDescription());
			values.put("notice_image", notice.getImage());
			values.put("notice_style", notice.getStyle());
			values.put("notice_show_type", notice.getShowType());
			values.put("notice_show_begin", notice.getShowBegin());
			values.put("notice_show_end",  notice.getShowEnd());
			values.put("notice_action", notice.getAction());
			values.put("notice_jump_id", notice.getJumpId());
			values.put("notice_jump_url", notice.getJumpUrl());
			db.insert("tb_notice", null, values);
		}

		db.close();
	}

	/**
	 * 获取最大公告ID，无公告时返回0
	 */
	public int getMaxNoticeId() {
		int result = 0;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String selection = null;
			String[] selectionArgs = null;
			// Sorting by id descending puts the largest id first; the loop reads only that row,
			// and an empty table leaves the result at 0.
			String orderBy = "notice_id DESC";

			Cursor cursor = db.query("tb_notice", columns, selection,
					selectionArgs, null, null, orderBy);
			if (cursor != null) {
				int noticeIdIndex = cursor.getColumnIndex("notice_id");
				while (cursor.moveToNext()) {
					result = cursor.getInt(noticeIdIndex);
					break;
				}
				cursor.close();
			}
			db.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
}
