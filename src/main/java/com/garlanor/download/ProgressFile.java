/*
 * Passes each write through to the file and reports this instance's running byte total to its
 * DownloadTask as a one-element progress update.
 */
package com.garlanor.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

final class ProgressFile extends RandomAccessFile {
	private int written;
	final DownloadTask task;
	
	public ProgressFile(DownloadTask task, final File file, final String mod) throws FileNotFoundException {
		super(file, mod);
		written = 0;
		this.task = task;
	}
	
	@Override
	public final void write(byte[] b, int off, int len) throws IOException {
		super.write(b, off, len);
		written += len;
		task.reportProgress(new Integer[]{written});
	}
}
