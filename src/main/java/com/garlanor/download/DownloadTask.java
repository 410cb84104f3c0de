/*
 * Downloads one audio URL in an AsyncTask into a ".download" temp file next to its target name,
 * and renames it to the target on success. doInBackground runs doDownload, which picks a URL,
 * checks the size and free space, resumes with a Range request when a temp file exists, and copies
 * the body through ProgressFile. Progress and the outcome reach the DownloadTaskListener through
 * onProgressUpdate and onPostExecute; a cancel is reported as a DownloadFileException.
 */
package com.garlanor.download;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import com.garlanor.net.NetworkUtil;
import com.garlanor.util.AppConfig;
import com.garlanor.util.StorageUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

public final class DownloadTask extends AsyncTask {
	/**
	 * Set by onCancelled and checked before each buffer read in copyStream, so the copy stops at
	 * the next read.
	 */
	private boolean cancelled;
	private AndroidHttpClient httpClient;
	private HttpGet httpGet;
	private HttpResponse httpResponse;
	private Context context;
	private DownloadTaskListener listener;
	private DownloadModel audio;
	private RandomAccessFile outputStream;
	private Throwable error;
	private long startTime, elapsedTime;
	private File targetFile;
	private File tempFile;
	/**
	 * Retry count set by the listener; doDownload uses it to choose between alternative URLs.
	 */
	private int referCount;
	
	public DownloadTask(Context context, DownloadModel audio, DownloadTaskListener listener) {
		cancelled = false;
		error = null;
		// Any failure while building the paths is swallowed, which leaves targetFile and tempFile
		// null.
		try {
			this.audio = audio;
			this.listener = listener;
			referCount = 0;
			File dir = new File(AppConfig.get("gPathDownload"));
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String originFilename = DownloadUtils.getFileName(audio.getUrl());
			targetFile = new File(dir, originFilename);
			tempFile = new File(dir, originFilename + ".download");
			this.context = context;
		} catch (Exception localException) {
		}
	}
	
	/**
	 * Seeks to the end of the output, so a resumed download continues after the bytes already in
	 * the temp file. It closes the client and all streams on completion, cancel or failure, and
	 * returns the bytes copied in this call only, or -1 for a null stream.
	 */
	private int copyStream(InputStream in, RandomAccessFile out) throws IOException, NetworkErrorException {
		if (in == null || out == null) {
			return -1;
		}
		final int BUFFER_SIZE = 8192;
		byte[] buffer = new byte[BUFFER_SIZE];
		BufferedInputStream inbuf = new BufferedInputStream(in, BUFFER_SIZE);
		int read = 0;
		int bytes = 0;
		long timeStart = -1;
		try {
			out.seek(out.length());
			while (cancelled == false && (read = inbuf.read(buffer, 0, BUFFER_SIZE)) != -1) {
				out.write(buffer, 0, read);
				bytes += read;
				new NetworkUtil(this.context);
				if (!NetworkUtil.isConnected()) {
					throw new NetworkErrorException("net_copy");
				}
				// A speed of zero for more than 45 seconds counts as a stalled connection
				if (audio.getNetworkSpeed() == 0) {
					// The first zero-speed buffer records timeStart and any nonzero speed resets
					// it; e.g. speed still zero 46 s after it was first seen throws.
					if (timeStart > 0) {
						if (System.currentTimeMillis() - 
								timeStart > 45000L) {
							throw new ConnectTimeoutException("timeout");
						} else {
							continue;
						}
					}
					timeStart = System.currentTimeMillis();
				} else {
					timeStart = -1;
				}
			}
		} finally {
			httpClient.close();
			httpClient = null;
			out.close();
			inbuf.close();
			in.close();
		}
		return bytes;
	}
	
	/**
	 * Any exception is kept in error and -1 is returned, which onPostExecute treats as failure.
	 */
	private Long download() {
		long bytes = -1;
		try {
			bytes = doDownload();
		} catch (Exception e) {
			error = e;
		} finally {
			if (httpClient != null) {
				httpClient.close();
			}
		}
		return bytes;
	}
	
	private long doDownload() throws Exception {
		String url;
		
		new NetworkUtil(this.context);
		if (!NetworkUtil.isConnected()) {
			throw new NetworkErrorException("net_download");
		}
		
		httpClient = AndroidHttpClient.newInstance("DownloadTask");
		boolean support = false;
		try {
			url = audio.getUrl();
			String[] urls = audio.getUrls();
			// The urls are used only when there are at least two.
			if (urls == null || urls.length <= 1) {
				support = false;
			} else {
				support = true;
			}
			// Alternative addresses: the first for early attempts, the second after two retries
			if (support) {
				url = referCount < 2 ? urls[0] : urls[1];
			}
			httpGet = new HttpGet(url);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException("url_error");
		}
		
		httpResponse = httpClient.execute(httpGet);
		
		// A missing length (-1) fails the task with a NetworkErrorException, which the listener
		// retries.
		long totalSize = httpResponse.getEntity().getContentLength();
		if (totalSize < 0) {
			throw new NetworkErrorException("total_invalid");
		}
		
		audio.setTotalSize(totalSize);
		
		// A target that already has the full size raises DownloadException, which the listener
		// handles as a finish; a larger target raises IOException.
		if (targetFile.exists() && targetFile.length() > 0 && 
				totalSize == targetFile.length()) {
			throw new DownloadException("file_done");
		} else if (targetFile.exists() && targetFile.length() > 0 &&
				totalSize < targetFile.length()) {
			throw new IOException("file_toomuch");
 		}
		
		final long freeSpace = StorageUtil.getAvailableSpace();
		// Only the missing bytes must fit; e.g. 10 MB total with 4 MB in the temp file needs 6 MB
		// free. A DownloadTaskException makes the listener stop without a retry.
		if (totalSize - tempFile.length() > freeSpace) {
			throw new DownloadTaskException("no_memory");
		}
		
		// Resume a partial download with a range request
		if (tempFile.exists()) {
			StringBuilder range = new StringBuilder("bytes=");
			range.append(tempFile.length()).append("-");
			// e.g. 4000 bytes on disk of 10000 gives "bytes=4000-9999". The request is sent again
			// on a new client with this header, and any status other than 206 fails the task.
			range.append(totalSize - 1l);
			httpGet.addHeader("Range", range.toString());
			long start = tempFile.length();
			audio.setStartSize(start);
			httpClient.close();
			httpClient = AndroidHttpClient.newInstance("DownloadTask");
			httpResponse = httpClient.execute(httpGet);
			int status = httpResponse.getStatusLine().getStatusCode();
			if (status != HttpStatus.SC_PARTIAL_CONTENT) {
				throw new NetworkErrorException("expect206");
			}
		}
		outputStream = new ProgressFile(this, tempFile, "rw");
		// A two-element update sets the total size; the one-element updates from ProgressFile
		// carry byte counts.
		publishProgress(new Integer[]{0, (int) totalSize});
		
		InputStream is = httpResponse.getEntity().getContent();
		int bytes = copyStream(is, outputStream);
		// bytes covers only this session, so startSize is added; e.g. 4000 + 6000 must equal
		// 10000. A cancelled copy skips the check.
		if (audio.getStartSize() + bytes != totalSize && totalSize != -1 &&
				!cancelled) {
			throw new IOException("incomplete");
		}
		
		return bytes;
	}
	
	// Lets ProgressFile report written bytes through the protected publishProgress.
	final void reportProgress(Integer[] progress) {
		publishProgress(progress);
	}
	
	public final DownloadModel getAudio() {
		return audio;
	}
	
	public final void setReferCount(int refer) {
		referCount = refer;
	}
	
	public final int getReferCount() {
		return referCount;
	}
	
	public final void resetReferCount() {
		referCount = 0;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return download();
	}
	
	@Override
	public final void onCancelled() {
		super.onCancelled();
		cancelled = true;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		Long longResult = (Long)result;		
		// Success needs a result other than -1, no cancel and no stored error. The temp file must
		// also match totalSize before it is renamed to the target.
		boolean valid = (longResult.longValue() != -1 && (!cancelled && error == null));
		if (valid) {
			long size = tempFile.length();
			if (size != audio.getTotalSize()) {
				error = new NetworkErrorException("size_error");
				listener.onError(this, error);
			} else {
				tempFile.renameTo(targetFile);
				if (listener != null)
					listener.onFinish(this);
			}
		} else if (listener != null) {
			if (cancelled)
				error = new DownloadFileException("pause");
			listener.onError(this, error);
		}
	}
	
	@Override
	protected final void onPreExecute() {
		startTime = System.currentTimeMillis();
		if (listener == null) {
			return;
		} else { 
			return;
		}
	}
	
	@Override
	protected final void onProgressUpdate(Object... values) {
		Integer[] progress = (Integer[])values;
		if (progress.length > 1) {
			long totalSize = (long)progress[1];
			if (totalSize == -1) {
				if (listener != null)
					listener.onError(this, error);
			} else {
				audio.setTotalSize(totalSize);
			}
		} else {
			// Elapsed time is at least 1 ms so the division never uses zero. Speed is this
			// session's bytes per millisecond since onPreExecute, and every byte report also calls
			// listener.onStart.
			elapsedTime = Math.max(1, System.currentTimeMillis() - startTime);
			long currentSize = (long)progress[0];
			audio.setDownloadSize(currentSize);
			double speed = (double)(currentSize / elapsedTime);
			audio.setNetworkSpeed(speed);
			if (listener != null) listener.onStart(this);
		}
	}
}
