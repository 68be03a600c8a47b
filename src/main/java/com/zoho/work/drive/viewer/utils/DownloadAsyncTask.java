/*
 * Downloads a URL over an OAuth HTTPS connection into a named file under a target directory on a
 * background thread, reporting through Callbacks. doInBackground runs startDownloads, which opens
 * the connection, creates the directory if needed and checks free space. It then copies in 5 KB
 * chunks until end of stream or cancellation, publishing bytes read and content length after each
 * chunk. On any failure startDownloads returns an empty path, which becomes a null result and an
 * onError call in onPostExecute. Because startDownloads appends the file name to target,
 * onCancelled later finds and deletes the partly written file.
 */
package com.zoho.work.drive.viewer.utils;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StatFs;

import com.zoho.work.drive.api.ZDocsAPIs;
import com.zoho.work.drive.utils.PrintLogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

public class DownloadAsyncTask extends AsyncTask<Bundle, Float, File> {
	private File targetFile;
	protected String source;
	protected String target;
	private int readSize;
	/**
	 * Content length reported by the connection, or -1 when the server gives none.
	 */
	private int fileSize;
	private Callbacks callbacks;
	private String fileName;
	private String mOAuthToken;
	private boolean downloadStarted;


	public DownloadAsyncTask(String target, String source, String fileName, String mOAuthToken,
							 Callbacks callbacks) {
		this.target = target;
		this.source = source;
		this.fileName = fileName;
		this.callbacks = callbacks;
		this.mOAuthToken = mOAuthToken;
	}

	@Override
	protected File doInBackground(Bundle... paramArgs) {

		try {
			String path = startDownloads();
			// An empty path is how startDownloads reports a caught failure.
			if (path.isEmpty()) {
				return null;
			}
			targetFile = new File(path);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return targetFile;
	}

	@Override
	protected void onProgressUpdate(Float... values) {
		// values[0] is the bytes read so far and values[1] the content length, as published in
		// startDownloads.
		float progress = values[0];
		float size = values[1];
		if (callbacks != null)
			callbacks.onProgressUpdate(progress, size);
	}

	@Override
	protected void onCancelled() {
		// Once startDownloads has run, target is the full file path. Before that it is the
		// directory, and the isFile() check keeps it from being deleted.
		File deleteIfCancelled = new File(target);
		if (deleteIfCancelled.isFile() && deleteIfCancelled.exists()) {
			deleteIfCancelled.delete();
		}
		super.onCancelled();
		if (callbacks != null)
			callbacks.onCancelled();
	}

	@Override
	protected void onPostExecute(File result) {
		if (result == null) {
			if (callbacks != null)
				callbacks.onError("error");
			return;
		} else {
			if (callbacks != null)
				callbacks.onPostExecute(result.getAbsolutePath(), null, null, null, true, 0.0F);
		}
	}

	public String startDownloads() throws Exception, IOException {

		downloadStarted = true;
		if (target == null) {
			throw new IllegalArgumentException(
					"target directory should not be null");
		}

		if (source == null) {
			throw new IllegalArgumentException(
					"source directory should not be null");
		}

		InputStream in = null;
		FileOutputStream out = null;
		BufferedInputStream sourceInStream = null;
		BufferedOutputStream targetOutStream = null;
		try {

			HttpsURLConnection urlConnection = ZDocsAPIs.getInstance()
					.getOAuthConnection(source, "GET", mOAuthToken);
			fileSize = urlConnection.getContentLength();
			File targetDir = new File(target);
			if (!targetDir.exists()) {
				boolean isMade = targetDir.mkdirs();
				if (!isMade)
					throw new IOException(
							"not able to create target directory: "
									+ targetDir.getAbsolutePath());
			}
			checkSpace(fileSize, target);
			in = urlConnection.getInputStream();
			sourceInStream = new BufferedInputStream(in, 5 * 1024);
			// From here on, target names the file rather than the directory, and onCancelled
			// relies on this.
			target = target + File.separator + this.fileName;
			File targetFile = new File(target);
			if (!targetFile.exists()) {
				targetFile.createNewFile();
			}
			out = new FileOutputStream(target);
			targetOutStream = new BufferedOutputStream(out, 5 * 1024);
			byte[] buffer = new byte[5 * 1024];
			int len;
			int tempFileSize;
			readSize = 0;
			// Cancellation is checked before each read, so copying stops after the current chunk
			// and onCancelled deletes the partial file.
			while (!isCancelled() && (len = sourceInStream.read(buffer)) != -1) {
				targetOutStream.write(buffer, 0, len);
				readSize += len;
				tempFileSize = (int) ((readSize * 100) / fileSize);
				// Example: after three 5120-byte chunks of a 20480-byte file, this publishes
				// (15360, 20480).
				publishProgress(readSize * 1.0f, fileSize * 1.0f);
			}
			targetOutStream.flush();
			return new File(target).getAbsolutePath();
		} catch (Exception e) {
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DownloadAsyncTask startdownloads Exception:" + e.toString());
			e.printStackTrace();
			return "";
		} finally {
			// The streams are closed on success and on failure alike, and downloadStarted is
			// cleared.
			ViewerUtil.closeResources(sourceInStream);
			ViewerUtil.closeResources(targetOutStream);
			ViewerUtil.closeResources(out);
			downloadStarted = false;
		}

	}

	/**
	 * Throws {@link Exception} to indicate that target directory has no
	 * sufficient space.
	 * 
	 * @param fileSizeInByte
	 *            size of the file
	 * @param targetDir
	 *            directory to be saved
	 * @throws Exception
	 *             message indicates that target directory has no sufficient
	 *             space.
	 */
	private void checkSpace(int fileSizeInByte, String targetDir)
			throws Exception {
		// Example: 4096-byte blocks with 1000 available give 4,096,000 bytes, so a 5,000,000-byte
		// file throws. startDownloads catches that and returns an empty path.
		StatFs fileStat = new StatFs(targetDir);
		long blockSize = fileStat.getBlockSize();
		long numBlocks = fileStat.getAvailableBlocks();
		if ((blockSize * numBlocks) < fileSizeInByte)
			throw new Exception("target directory has no sufficient space");
	}

	public interface Callbacks {
		public void onProgressUpdate(float progress, float max);

		public void onError(String message);

		public void onPostExecute(String result, String desc, String fname,
								  String url, boolean forImage,float filesize);

		public void onCancelled();
	}

}
