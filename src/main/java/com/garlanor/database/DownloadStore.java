/*
 * Keeps download tasks in the SQLite table tb_download, using each task's url as the key for every
 * lookup, update and delete. Each public method opens a database from the inherited dbHelper, does
 * one query, insert, update or delete, and closes it before returning. addTask inserts a row only
 * when no row has that url yet, and updateTask later rewrites the progress fields.
 * getUnfinishedTasks and getFinishedTasks split the rows by whether status equals the DOWNED code.
 * The urls array is stored as one string through join and split, and the content column is read
 * and written as a Track's cover.
 */
package com.garlanor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garlanor.download.DownloadModel;
import com.garlanor.download.DownloadStatus;
import com.garlanor.download.DownloadUtils;
import com.garlanor.player.Track;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 下载任务表 tb_download 的读写
 */
public final class DownloadStore extends BaseDao
{
	/**
	 * Projection shared by every query here; the readers look up each index by column name, so the
	 * order of this array does not matter.
	 */
	private String[] columns = new String[] { "createTime", "downloadSize",
			"name", "size", "status", "subject", "totalSize", "url", "_id",
			"tid", "albumName", "albumPic", "content", "recite", "timeLen",
			"urls" };

	public DownloadStore(Context context)
	{
		super(context);
	}

	/**
	 * 添加下载项
	 * 
	 * @param item
	 * @return 已存在返回1，否则返回插入的行ID，-1：插入错误
	 */
	public long addTask(DownloadModel item)
	{
		// Stays -1 only when db.insert reports an error, since SQLiteDatabase.insert returns -1 on
		// failure; a found row sets 1.
		long result = -1;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		boolean found = false;
		String url = item.getUrl();
		// Only whether a row exists is checked here; the cursor is closed at once and no column is
		// read.
		Cursor c = db
				.query("tb_download", columns, "url=?", new String[] { url },
						null, null, null);
		if (c != null)
		{
			found = c.moveToFirst();
			c.close();
		}
		// The read handle is closed before the writable handle is opened for the insert.
		db.close();
		if (found)// 已存在
		{
			result = 1;
		} else
		// 不存在，插入
		{
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// The timestamp is zero-padded text, so the "createTime ASC" ordering in the list
			// queries sorts rows from oldest to newest.
			values.put("createTime",
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date()));
			values.put("downloadSize", item.getDownloadSize());
			values.put("name", item.getName());
			// Several columns hold fields other than their names suggest: tid holds audioId,
			// albumName holds thumbnail, albumPic holds playUrl, and recite holds savePath. The reads in
			// getUnfinishedTasks and getFinishedTasks map them back the same way.
			values.put("size", item.getSize());
			values.put("status", item.getStatus());
			values.put("subject", item.getSubject());
			values.put("totalSize", item.getTotalSize());
			values.put("url", item.getUrl());
			values.put("tid", item.getAudioId());
			values.put("albumName", item.getThumbnail());
			values.put("albumPic", item.getPlayUrl());
			values.put("content", item.getContent());
			values.put("recite", item.getSavePath());
			values.put("timeLen", item.getLength());
			values.put("urls", join(item.getUrls()));

			result = db.insert("tb_download", null, values);

			db.close();
		}
		return result;
	}
	/**
	 * Joins with the literal separator "##,%%": {"a","b"} gives "a##,%%b", {"a"} gives "a", an
	 * empty array gives "" and null also gives "".
	 */
	private static String join(String[]a){
		if(null==a){
			return "";
		}
		String result = "";
		for(int i=0,size=a.length;i<size;i++){
			if(i>0){
				result += "##,%%";
			}
			result += a[i];
		}
		return result;
	}
	/**
	 * String.split treats its argument as a regex, but "##,%%" has no metacharacters, so it
	 * matches literally. Null becomes "", which splits into {""} rather than an empty array.
	 * Trailing empty pieces are dropped, and an element that itself contains the separator comes
	 * back as several elements.
	 */
	private static String[] split(String a){
		if(null==a){
			a = "";
		}
		return a.split("##,%%");
	}
	/**
	 * Copies the content column of the row matching the track's url into the Track's cover. With
	 * several matches the last row wins; with none the cover is left unchanged.
	 */
	public void loadContent(Track item){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db
				.query("tb_download", columns, "url=?", new String[] { item.getUrl() },
						null, null, null);
		if (c != null)
		{
			int contentIndex = c.getColumnIndex("content");
			while(c.moveToNext()){
				item.setCover(c.getString(contentIndex));
			}
			c.close();
		}
		db.close();
	}
	/**
	 * Returns how many rows were updated, 0 when no row has this url.
	 */
	public int setContentByUrl(String url,String content){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int rcount = db.update("tb_download", getValues(content), "url=?", new String[]{url});
		db.close();
		return rcount;
	}
	private static ContentValues getValues(String content){
		ContentValues values = new ContentValues();
		values.put("content", content);
		return values;
	}
	

	/**
	 * 修改下载进度和状态
	 * 
	 * @param item
	 * @return 更新行数：1成功，0失败
	 */
	public int updateTask(DownloadModel item)
	{
		// Rewrites only the progress fields and status, so name, urls, content and the other
		// columns keep what addTask stored.
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		String url = item.getUrl();
		ContentValues values = new ContentValues();
		values.put("downloadSize", item.getDownloadSize());
		values.put("size", item.getSize());
		values.put("status", item.getStatus());
		values.put("totalSize", item.getTotalSize());
		// Resetting createTime moves the task to the end of the createTime ASC ordering in the
		// list queries.
		values.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date()));
		int rcount = db.update("tb_download", values, "url=?",
				new String[] { url });
		db.close();
		return rcount;
	}

	/**
	 * 根据url，删除记录及本地文件
	 * 
	 * @param item
	 * @return 删除行数
	 */
	public int deleteTask(DownloadModel item)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String url = item.getUrl();
		// Both local paths for the url are removed if they exist, and the row is then deleted
		// whether or not the files were found.
		String[] paths = DownloadUtils.getLocalPaths(url);
		File file = new File(paths[0]);
		if (file.exists())
		{
			file.delete();
		}
		file = new File(paths[1]);
		if (file.exists())
		{
			file.delete();
		}
		String whereClause = "url = ?";
		int rows = db.delete("tb_download", whereClause,
				new String[] { url });
		db.close();
		return rows;
	}

	/**
	 * 获取当前未完成的
	 */
	public List<DownloadModel> getUnfinishedTasks()
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<DownloadModel> items = null;
		// DOWNED is the only status treated as finished; every other status code counts as
		// unfinished, and getFinishedTasks uses the complementary test.
		int status = DownloadStatus.DOWNED.getCode();
		String selection = "status!=" + status;

		Cursor cursor = db.query("tb_download", columns, selection, null, null,
				null, "createTime ASC");

		if (cursor != null)
		{

			// The list is created only when the cursor is non-null, so callers get an empty list
			// when no rows match and null only if query returns no cursor.
			items = new ArrayList<DownloadModel>();
			int createTimeIndex = cursor.getColumnIndex("createTime");
			int downloadSizeIndex = cursor.getColumnIndex("downloadSize");
			int idIndex = cursor.getColumnIndex("_id");
			int nameIndex = cursor.getColumnIndex("name");
			int sizeIndex = cursor.getColumnIndex("size");
			int statusIndex = cursor.getColumnIndex("status");
			int subjectIndex = cursor.getColumnIndex("subject");
			int totalSizeIndex = cursor.getColumnIndex("totalSize");
			int urlIndex = cursor.getColumnIndex("url");
			int urlsIndex = cursor.getColumnIndex("urls");
			int tidIndex = cursor.getColumnIndex("tid");
			int albumNameIndex = cursor.getColumnIndex("albumName");
			int albumPicIndex = cursor.getColumnIndex("albumPic");
			int contentIndex = cursor.getColumnIndex("content");
			int reciteIndex = cursor.getColumnIndex("recite");
			int timeLenIndex = cursor.getColumnIndex("timeLen");

			while (cursor.moveToNext())
			{
				DownloadModel item = new DownloadModel();
				item.setName(cursor.getString(nameIndex));
				item.setUrl(cursor.getString(urlIndex));
				item.setUrls(split(cursor.getString(urlsIndex)));
				item.setTotalSize(cursor.getLong(totalSizeIndex));
				item.setDownloadSize(cursor.getLong(downloadSizeIndex));
				item.setStatus(cursor.getInt(statusIndex));
				item.setId(cursor.getLong(idIndex));
				// The tid column is read back as an int into audioId, matching what addTask wrote
				// there.
				item.setAudioId(cursor.getInt(tidIndex));
				item.setSubject(cursor.getString(subjectIndex));
				item.setSize(cursor.getDouble(sizeIndex));
				item.setThumbnail(cursor.getString(albumNameIndex));
				item.setPlayUrl(cursor.getString(albumPicIndex));
				item.setContent(cursor.getString(contentIndex));
				item.setSavePath(cursor.getString(reciteIndex));
				item.setLength(cursor.getLong(timeLenIndex));
				
				items.add(item);
			}

			cursor.close();
		}
		db.close();

		return items;
	}

	/**
	 * 获取已完成的
	 */
	public List<DownloadModel> getFinishedTasks()
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<DownloadModel> items = null;
		int status = DownloadStatus.DOWNED.getCode();
		// Mirrors getUnfinishedTasks, with the opposite status test and the same field mapping.
		String selection = "status=" + status;

		Cursor cursor = db.query("tb_download", columns, selection, null, null,
				null, "createTime ASC");

		if (cursor != null)
		{

			items = new ArrayList<DownloadModel>();
			int createTimeIndex = cursor.getColumnIndex("createTime");
			int downloadSizeIndex = cursor.getColumnIndex("downloadSize");
			int idIndex = cursor.getColumnIndex("_id");
			int nameIndex = cursor.getColumnIndex("name");
			int sizeIndex = cursor.getColumnIndex("size");
			int statusIndex = cursor.getColumnIndex("status");
			int subjectIndex = cursor.getColumnIndex("subject");
			int totalSizeIndex = cursor.getColumnIndex("totalSize");
			int urlIndex = cursor.getColumnIndex("url");
			int urlsIndex = cursor.getColumnIndex("urls");
			int tidIndex = cursor.getColumnIndex("tid");
			int albumNameIndex = cursor.getColumnIndex("albumName");
			int albumPicIndex = cursor.getColumnIndex("albumPic");
			int contentIndex = cursor.getColumnIndex("content");
			int reciteIndex = cursor.getColumnIndex("recite");
			int timeLenIndex = cursor.getColumnIndex("timeLen");

			while (cursor.moveToNext())
			{
				DownloadModel item = new DownloadModel();
				item.setName(cursor.getString(nameIndex));
				item.setUrl(cursor.getString(urlIndex));
				item.setUrls(split(cursor.getString(urlsIndex)));
				item.setTotalSize(cursor.getLong(totalSizeIndex));
				item.setDownloadSize(cursor.getLong(downloadSizeIndex));
				item.setStatus(cursor.getInt(statusIndex));
				item.setId(cursor.getLong(idIndex));
				item.setAudioId(cursor.getInt(tidIndex));
				item.setSubject(cursor.getString(subjectIndex));
				item.setSize(cursor.getDouble(sizeIndex));
				item.setThumbnail(cursor.getString(albumNameIndex));
				item.setPlayUrl(cursor.getString(albumPicIndex));
				item.setContent(cursor.getString(contentIndex));
				item.setSavePath(cursor.getString(reciteIndex));
				item.setLength(cursor.getLong(timeLenIndex));
				
				items.add(item);
			}

			cursor.close();
		}
		db.close();

		return items;
	}
	
	
	/**
	 * Writes the Track's cover into the content column of the row with its url, the reverse of
	 * loadContent; returns the number of rows updated.
	 */
	public int updateItemContent(Track item){

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		String url = item.getUrl();
		ContentValues values = new ContentValues();
		values.put("content", item.getCover());
		int rcount = db.update("tb_download", values, "url=?",
				new String[] { url });
		db.close();
		return rcount;
	
	}

}
