/*
 * Downloads one remote file on a background thread. It opens an OAuth connection to source, checks
 * free space in the target directory, and streams the body into target/fileName in 5 KB chunks.
 * Each chunk publishes (bytes read, content length) to Callbacks on the UI thread. startDownloads
 * rewrites target from the directory to the full file path; onCancelled depends on that to delete
 * a partly written file. Failure of any kind ends in onError, and success delivers only the file
 * path to onPostExecute.
 */
package com.zoho.work.drive.viewer;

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
import java.net.HttpURLConnection;

/**
 * 
 * {@link DownloadAsyncTask} is a {@link AsyncTask} sub class used to download
 * a file from the server. Its {@link DownloadAsyncTask#startDownloads()}
 * downloads from the remote server and publishes the downloaded size through
 * {@link Callbacks#onProgressUpdate(float, float)}.
 * 
 * 
 */
public class DownloadAsyncTask extends AsyncTask<Bundle, Float, File> {

	/*
	 * member attributes
	 */
	protected String target;
	/**
	 * Address handed to getOAuthConnection together with oAuthToken.
	 */
	protected String source;
	/**
	 * Content length from the response header; HttpURLConnection gives -1 when it is unknown.
	 */
	private int fileSize;
	private int readSize;
	/**
	 * True only while startDownloads runs; reset in its finally block.
	 */
	private boolean downloadStarted;
	private File targetFile; 
	private String fileName;
	private Callbacks callbacks;
	private String oAuthToken;

	/**
	 * target is the destination directory here, not a file path.
	 */
	public DownloadAsyncTask(String target,String source, String fileName,String oAuthToken, Callbacks callBacks) {
		this.target = target;
		this.source = source;
		this.fileName = fileName;
		this.callbacks = callBacks;
		this.oAuthToken = oAuthToken;
	}

	/**
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected File doInBackground(Bundle... values) {
		try {
			// startDownloads catches its own transfer errors and returns ""; the catch below sees
			// only the argument checks thrown before its try block.
			String path = startDownloads();
			// an empty path means the download failed
			if (path.isEmpty()) {
				return null;
			}
			targetFile = new File(path);
			return targetFile;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @see android.os.AsyncTask#onProgressUpdate(java.lang.Object[])
	 */
	@Override
	protected void onProgressUpdate(Float... values) {
		// Index order matches the publishProgress call: bytes read first, then total size.
		float readSize = values[0];
		float fileSize = values[1];
		if (callbacks != null) {
			callbacks.onProgressUpdate(readSize, fileSize);
		}
	}

	/**
	 * @see android.os.AsyncTask#onCancelled()
	 */
	@Override
    protected void onCancelled() {
		// If startDownloads reached the point where it appends fileName, target is the partial
		// file and is deleted. Otherwise it is still the directory, isFile() is false, and nothing
		// is removed.
		File file = new File(target);
		if (file.isFile() && file.exists()) {
			file.delete();
		}
        super.onCancelled();
        if(callbacks != null){
        	callbacks.onCancelled();
        }
    }

	/**
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(File result) {
		// null stands for every failure path; the callback receives the fixed text "error" with no
		// cause.
		if (result == null) {
			if (callbacks != null){
				callbacks.onError("error");
			}
			return;
		}
		
		if (callbacks != null){
			// Only the path is filled; the name, id and type are null, the flag is true and the
			// size is 0.
			callbacks.onPostExecute(result.getAbsolutePath(), null, null, null,  true, 0);
		}
	}

	/**
	 * source file is downloaded to the given target path
	 * 
	 * @throws Exception
	 */
	public String startDownloads() throws Exception, IOException {
		downloadStarted = true;

		// These throw before the try below, so they reach doInBackground's catch and end as
		// onError.
		if (target == null) {
			throw new IllegalArgumentException("target directory should not be null");
		}
		if (source == null) {
			throw new IllegalArgumentException("source directory should not be null");
		}

		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			HttpURLConnection con =  ZDocsAPIs.getInstance().getOAuthConnection(source, "GET", oAuthToken);
			fileSize = con.getContentLength();
			File tFile = new File(target);
			
			// check whether target directory is there and create it if not
			if (!tFile.exists()) {
				// A mkdirs failure becomes an IOException that the catch below turns into the ""
				// result.
				if (!tFile.mkdirs()) {
					throw new IOException(
							"not able to create target directory: " + tFile.getAbsolutePath());
				}
			}
			// check whether sdcard has sufficient space
			checkSpace(fileSize, target);

			InputStream is = con.getInputStream();
			bis = new BufferedInputStream(is, 5 * 1024);
			// From here on, target holds the file path; a second call on the same task would
			// append fileName again.
			target = target + File.separator + fileName;

			tFile = new File(target);
			if (!tFile.exists()) {
				tFile.createNewFile();
			}

			// FileOutputStream truncates an existing file, so earlier contents are overwritten.
			fos = new FileOutputStream(target);
			bos = new BufferedOutputStream(fos, 5 * 1024);
			byte[] data = new byte[5 * 1024];
			int len;
			readSize = 0;
			// Cancellation is checked before each read, so a cancel stops the copy within one 5 KB
			// buffer. After a cancel, the path is still returned, but AsyncTask then calls
			// onCancelled instead of onPostExecute.
			while (!isCancelled() && (len = bis.read(data)) != -1) {
				bos.write(data, 0, len);
				readSize += len;
				int progress = readSize * 100 / fileSize;
				
				// Example: after 10240 of 20480 bytes, the callback receives (10240.0, 20480.0),
				// meaning half done.
				publishProgress((float)readSize,(float)fileSize);
				
			}
			bos.flush();
			return new File(target).getAbsolutePath();
		} catch (Exception e){
			PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check DownloadAsyncTask startdownloads Exception:"+e.toString());
			e.printStackTrace();
		} finally { 
			ViewerUtil.closeResources(bis); 
			ViewerUtil.closeResources(bos);
			ViewerUtil.closeResources(fos);
			// Cleared on success and on failure alike.
			downloadStarted = false;
		}
		// The empty string is the failure signal that doInBackground checks for.
		return "";
	}

	/**
	 * check space on target device
	 * @throws Exception
	 */
	private void checkSpace(int length, String target) throws Exception {
		StatFs stat = new StatFs(target);
		// Multiplying as long keeps large volumes from overflowing int; for example, 1,000,000
		// blocks of 4096 bytes gives 4,096,000,000 bytes.
		long sdAvailSize = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
		if (sdAvailSize < (float) length) {
			throw new Exception("target directory has no sufficient space");
		}
	}

	/**
	 * Every method is called from the AsyncTask UI-thread hooks, so implementations can touch
	 * views directly.
	 */
	public static interface Callbacks {

		public void onCancelled();

        public void onPostExecute(String filepath, String fileName, String resourceID, String fileType, boolean successFlag, float fileSize);

        public void onError(String error);

		public void onProgressUpdate(float readSize, float fileSize);
	}

}
