/*
 * Stores Serializable objects as files in a named folder under the app's cache directory, one file
 * per id. open hands out one FileCache per folder and process, and each wraps a DiskCache that
 * maps ids to files, counts the bytes written through it and deletes files once that count passes
 * its cap. writeObject serializes in memory, writes the file and records its size. readObject
 * reads the file back through readBytes, which drops entries the prefix check flags, then
 * deserializes it and returns null on any failure.
 */
package com.garlanor.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class FileCache
{
	private static class DiskCache
	{
		private File directory;
		private long maxDiskSpace;
		private long curDiskSpace;

		private DiskCache(File directory)
		{
			this.directory = directory;
			// Cap of 490534400 bytes. The count starts at zero, so files already in the folder are
			// not counted until they are rewritten.
			this.maxDiskSpace = (490534400L);
			this.curDiskSpace = 0L;
		}

		/**
		 * Deletes files in the order listFiles returns them until the count is at or under the
		 * cap; a file that fails to delete is skipped and the loop moves on.
		 */
		private void trim()
		{
			File[] files = this.directory.listFiles();
			if (files != null)
			{
				for (int i = 0; this.curDiskSpace > this.maxDiskSpace && i < files.length; i++)
				{
					try
					{
						long length = files[i].length();
						if (files[i].delete())
						{
							this.curDiskSpace -= length;
							AppLog.Logi("FileCache", String.format("deleting cache file: %s", new Object[] { files[i].getAbsolutePath() }));
						}
					}
					catch (Exception e)
					{
						AppLog.Loge("FileCache", "trim cache failed.", e);
					}
				}
			}
		}

		/**
		 * Only the last "/" segment names the file, so "a/b/c" and "x/c" share the file c.
		 */
		private File fileFor(String name)
		{
			String[] items = name.split("/");
			name = items[items.length - 1];
			return new File(this.directory, name);
		}

		private File touchFile(String name)
		{
			File file = fileFor(name);
			if (file.exists())
			{
				// Reads refresh the modification time of an existing file.
				file.setLastModified(System.currentTimeMillis());
			}
			return file;
		}

		public void discardCorrupt(String name)
		{
			File file = fileFor(name);
			long length = file.length();
			if (file.delete())
			{
				this.curDiskSpace -= length;
			}
			else
			{
				AppLog.Loge("HtmlCache", String.format("could not delete corrupt file: %s", new Object[] { file.getAbsolutePath() }), null);
			}
		}

		/**
		 * Adds the file's length as it stands now, then trims.
		 */
		public void recordWrite(File file)
		{
			this.curDiskSpace += file.length();
			trim();
		}
	}

	private static Map<String, FileCache> instances = new HashMap<String, FileCache>();
	private DiskCache fileStore;

	private FileCache(File diskCacheDir)
	{
		// Throws when the folder can't be created, so open fails rather than returning a cache
		// with no folder.
		if (!diskCacheDir.exists())
			if (!diskCacheDir.mkdirs())
				throw new RuntimeException("can't make dirs in " + diskCacheDir.getAbsolutePath());
		this.fileStore = new DiskCache(diskCacheDir);
	}

	public static FileCache open(Context context, String id)
	{
		File diskCacheDir = new File(context.getCacheDir(), id);
		// The pid suffix keeps map keys apart for each process using the same cache folder.
		StringBuilder sbKey = new StringBuilder().append(diskCacheDir.getAbsolutePath());
		sbKey.append(pidSuffix());
		String key = sbKey.toString();
		FileCache result = instances.get(key);
		if (result == null)
		{
			result = new FileCache(diskCacheDir);
			StringBuilder sb = new StringBuilder().append(diskCacheDir.getAbsolutePath());
			sb.append(pidSuffix());
			instances.put(sb.toString(), result);
		}
		return result;
	}

	private static String pidSuffix()
	{
		return "_" + android.os.Process.myPid();
	}

	private byte[] readBytes(String id)
	{
		byte[] b = null;
		boolean corrupt = false;
		RandomAccessFile rand = null;
		try
		{
			File f = this.fileStore.touchFile(id);
			// A missing file reads as null without changing the byte count.
			if (!f.exists())
				return b;
			rand = new RandomAccessFile(f, "r");
			byte[] fbytes = new byte[(int)rand.length()];
			rand.read(fbytes);
			// entries flagged by the check are dropped from the cache and read as missing
			if (!TimestampPrefix.hasTimestampPrefix(fbytes))
			{
				b = TimestampPrefix.stripPrefix(fbytes);
			}
			else
			{
				corrupt = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (rand != null)
				try
				{
					rand.close();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
		}
		// Discarding runs only after the file has been closed.
		if (corrupt)
			this.fileStore.discardCorrupt(id);
		return b;
	}

	public final Object readObject(String id)
	{
		Object result = null;
		byte[] b = readBytes(id);
		if (b != null)
		{
			ByteArrayInputStream bi = null;
			ObjectInputStream oi = null;
			try
			{
				bi = new ByteArrayInputStream(b);
				oi = new ObjectInputStream(bi);
				result = oi.readObject();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (bi != null)
					try
					{
						bi.close();
					}
					catch (IOException e1)
					{
						e1.printStackTrace();
					}
				if (oi != null)
					try
					{
						oi.close();
					}
					catch (IOException e1)
					{
						e1.printStackTrace();
					}
			}
		}
		return result;
	}

	public final void writeObject(String id, Serializable serializable)
	{
		ByteArrayOutputStream bo = null;
		ObjectOutputStream oo = null;
		try
		{
			bo = new ByteArrayOutputStream();
			oo = new ObjectOutputStream(bo);
			oo.writeObject(serializable);
			// Serializing first means a failure there writes no file at all.
			byte[] data = bo.toByteArray();

			File file = this.fileStore.fileFor(id);
			FileOutputStream fout = null;
			try
			{
				fout = new FileOutputStream(file);
				fout.write(data);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (fout != null)
					try
					{
						fout.flush();
						fout.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				// Runs even when the write failed, counting whatever length the file has at that
				// point.
				this.fileStore.recordWrite(file);
			}
		} catch (Exception e) {
            e.printStackTrace();
        } finally {
			if (oo != null)
			{
				try
				{
					oo.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
}
