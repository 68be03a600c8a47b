/*
 * Collects helpers for the upload feature: an upload chooser dialog that launches a content
 * picker, reading and parsing server JSON, file-name resolution for picked URIs, EXIF-aware
 * re-saving of picked images, deletion of staged upload copies, Handler Messages that carry upload
 * state, retry records stored through the upload loader, and region-based endpoint selection.
 * Methods that need an instance are reached through INSTANCE; the rest are static. The static
 * dialog is set by onUpdateMenuHandle and closed by dismissDialog. The path constants read the
 * application context's package name when the enum first loads, so that context must exist by
 * then.
 */
package com.zoho.work.drive.upload;

import com.zoho.workdrive.webservice.api.WorkDriveUrlHandler;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.FilesUploadLoader;
import com.zoho.work.drive.iam.IAMOAuthToken;
import com.zoho.work.drive.model.FileUploadModel;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.FilePathUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import com.zoho.work.drive.utils.StorageUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single-constant enum, so INSTANCE is the only object the instance helpers run on.
 */
public enum UploadUtil {
	INSTANCE;

	/**
	 * Holds only the most recently created chooser dialog, so dismissDialog closes that one and no
	 * earlier one.
	 */
	private static AlertDialog alertDialog = null;

	/**
	 * Each constant below appends one directory name to this package name, e.g. a package "a.b"
	 * gives WD_CACHE_PATH "a.b/cache".
	 */
	public static final String WD_PACKAGE_NAME = ZohoDocsApplication.getContext().getPackageName();
	public static final String WD_TEXTURE_PATH = WD_PACKAGE_NAME+ "/app_font";
	public static final String WD_TEXTURES_PATH = WD_PACKAGE_NAME+ "/app_textures";
	public static final String WD_WEB_VIEW_PATH = WD_PACKAGE_NAME+ "/app_webview";
    public static final String WD_CACHE_PATH = WD_PACKAGE_NAME+ "/cache";
    public static final String WD_CODE_CACHE_PATH = WD_PACKAGE_NAME+ "/code_cache";
    public static final String WD_DATABASE_PATH = WD_PACKAGE_NAME+ "/databases";
    public static final String WD_APP_FILES_PATH = WD_PACKAGE_NAME+ "/files";
	public static final String WD_BACKUP_PATH = WD_PACKAGE_NAME+ "/no_backup";
	public static final String WD_SHARED_PREFS_PATH = WD_PACKAGE_NAME+ "/shared_prefs";

	public static final String UPLOAD_PROGRESS_API = "https://drive.main.example/uploadprogress";
	public static final String UPLOAD_PROGRESS_LOCAL_API = "https://drive.local.example/uploadprogress";
	public static final String EXTERNAL_UPLOAD_PROGRESS_API = "https://drive.external.example/uploadprogress";

	/**
	 * Returns after a toast when offline, so no dialog is built. Choosing Gallery starts an
	 * ACTION_GET_CONTENT picker with request code 2004, and the caller's onActivityResult receives
	 * the result under that code.
	 */
	public void onUpdateMenuHandle(final Activity currentActivity) {
		if(!NetworkUtil.isOnline()){
			Toast.makeText(currentActivity, currentActivity.getString(R.string.network_error_title),  Toast.LENGTH_SHORT).show();
			return;
		}

		final String[] items = {"Gallery", "Camera", "Upload"};
		AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
		builder.setTitle("Upload");

		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Gallery")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("*/*");
					startIntent(intent, currentActivity, 2004);
				}
			}
		});

		// Kept in the static field so dismissDialog can close it later without a reference to this
		// method's builder.
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Turns the case where no installed activity handles the intent into a toast, so the caller
	 * never sees ActivityNotFoundException.
	 */
	public void startIntent(Intent intent, Activity currentActivity, int requestCode){
		try {
			currentActivity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(currentActivity, currentActivity.getResources().getString(R.string.upload_no_activity_error), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	public static void dismissDialog(){
		if(alertDialog != null){
			alertDialog.dismiss();
		}
	}

	/**
	 * Only builds an ACTION_PICK intent for any openable type; the caller decides how and when to
	 * launch it.
	 */
	public Intent getGeneralIntentChooser(){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");

		return intent;
	}

	/**
	 * The "upload" prefix makes the result differ from entryName.hashCode(); equal names always
	 * give equal codes, but different names can still collide.
	 */
	public static int getHashCode(String entryName) {
		return ("upload"+entryName).hashCode();
	}

	/**
	 * Null or empty input returns null instead of throwing; otherwise the body must be a JSON
	 * object with a "data" array, e.g. {"data":[{}]} gives a one-element array, or a JSONException
	 * is thrown.
	 */
	public static JSONArray getResultArray(String contentStr) throws JSONException {
		JSONArray result = null;
		if (contentStr == null || contentStr.equals("")) {
			return result;
		}
		JSONObject resultObj = new JSONObject(contentStr);
		result = resultObj.getJSONArray("data");
		return result;
	}

	private static JSONArray getJSONResult(JSONArray wrapArray, String key) throws JSONException {
		int wrapLen = wrapArray.length();
		JSONArray jarray = null;
		for (int iw=0;iw<wrapLen;iw++) {
			JSONObject wrapObj = wrapArray.getJSONObject(iw);
			try {
				jarray = wrapObj.getJSONArray(key);
				break;
			} catch (Exception e) {
			}
		}
		return jarray;
	}

	/**
	 * Lines are joined with no separator, so a body "a\nb" comes back as "ab"; the stream and
	 * reader are both closed in finally, even when reading fails.
	 */
	public String getResponseString(InputStream inputStream) {
		if (inputStream == null) {
			return null;
		}
		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();
		try {
			reader = new BufferedReader(new InputStreamReader(inputStream), 2048);
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResources(inputStream);
			closeResources(reader);
		}
		// Whatever was read before a failure is still returned
		return builder.toString();
	}

	/**
	 * Returns null when the key is missing or its value can't be read as a string, rather than
	 * throwing.
	 */
	public static String getString(JSONObject jsonObject, String key) {
		String value = null;
		try {
			value = jsonObject.getString(key);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Picks the close call by runtime type; any other object is logged and left open, and close
	 * failures are logged instead of rethrown.
	 */
	public void closeResources(Object object) {
		if(object == null) return;
		try {
			if (object instanceof InputStream) {
				((InputStream) object).close();
			} else if (object instanceof Reader) {
				((Reader) object).close();
			}
			else if (object instanceof OutputStream) {
				((OutputStream) object).close();
			} else if (object instanceof Writer) {
				((Writer) object).close();
			}
			else{
				PrintLogUtils.getInstance().printLog(Log.DEBUG,"","-----Check UploadUtil closeResources:"+object+": not matching. Hence not closing.");
				return;
			}
		}
		catch (Exception e) {
			PrintLogUtils.getInstance().printLog(Log.DEBUG,"","-----Check UploadUtil closeResources Exception:"+e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Starts from the placeholder "title": file URIs use the last path segment, content URIs use
	 * the provider's display name, and other schemes keep the placeholder, which the String
	 * overload then replaces with a time-based name.
	 */
	public static String getFileName(ContentResolver mContentResolver, Uri sourceUri) {
		String name = "title";
		if(sourceUri!=null) {
			String scheme = sourceUri.getScheme();
			if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
				name = sourceUri.getLastPathSegment();
			} else if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) {
				// DISPLAY_NAME is first in the projection, so getString(0) below reads the display
				// name; the cursor is closed whether or not a row was found.
				Cursor returnCursor = mContentResolver.query(sourceUri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
				if (returnCursor != null && returnCursor.moveToFirst()) {
					name = returnCursor.getString(0);
				}
				if (returnCursor != null) {
					returnCursor.close();
				}
			}
		}
		return getFileName(name);
	}

	/**
	 * Any name other than null or "title" (ignoring case) is returned unchanged.
	 */
	public static String getFileName(String sourceUri) {
		String name = sourceUri;

		// Without a usable name, build one from the current date and time
		if (name == null || name.equalsIgnoreCase("title")) {
			long millis = System.currentTimeMillis();
			java.util.Date date = new java.util.Date(millis);
			// Uses local day of month, hour and minute with no padding, e.g. the 5th at 14:07
			// gives "IMG-5-14-7"; two calls in the same minute give the same name, and no month or
			// seconds are included.
			name = "IMG" + "-" + date.getDate() + "-"
					+ date.getHours() + "-" + date.getMinutes();
		}
		return name;
	}

	/**
	 * Needs at least one character before the last dot and an extension written entirely in the
	 * listed case, so "a/b.jpg" and "B.PNG" match while ".png", "a.Jpg" and "A.JPEG" do not; the
	 * leading group allows any directory prefix.
	 */
	public static boolean imageValidate(String name) {
		String IMAGE_PATTERN = "(.*/)*.+\\.(png|jpg|gif|bmp|jpeg|PNG|JPG|GIF|BMP)$";

		Pattern pattern = Pattern.compile(IMAGE_PATTERN);
		Matcher matcher = pattern.matcher(name);
		return matcher.matches();

	}

	/**
	 * Returns a JSON request body, not a URL; action_status 1 marks the start of a multi-file
	 * upload under the given parent id.
	 */
	public static String getMultipleUploadStartURL(String parentid) {
		String url = String.format("{\"data\":{\"type\":\"events\",\"attributes\":{\"parent_id\":\"%s\",\"action_status\":1}}}\n",parentid);
		PrintLogUtils.getInstance().printLog(1,"","-----Check UploadUtil getMultipleUploadStartURL:"+url);

		return url;
	}

	/**
	 * Closing counterpart of the start body: action_status 2, plus the action_id that getActionId
	 * extracts from the start response.
	 */
	public static String getMultipleUploadEndURL(String parentid,String actionid) {
		String url = String.format("{\"data\":{\"type\":\"events\",\"attributes\":{\"parent_id\":\"%s\",\"action_status\":2,\n\"action_id\":\"%s\"}}}",parentid,actionid);
		PrintLogUtils.getInstance().printLog(1,"","-----Check UploadUtil getMultipleUploadEndURL:"+url);

		return url;
	}

	/**
	 * Walks data, then attributes, then action_id with optString, so a missing action_id gives "".
	 * A missing "data" or "attributes" leaves "" to parse, which throws and is caught, so the
	 * result is "" rather than null in these cases.
	 */
	public static String getActionId(String strMultiUploadResult) {
		String action_id = "";
		try {
			JSONObject jsonObject = new JSONObject(strMultiUploadResult);
			String data = jsonObject.optString("data");
			String attributes = new JSONObject(data).optString("attributes");
			action_id = new JSONObject(attributes).optString("action_id");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return action_id;
	}

	/**
	 * With an authority present, decodes the stream, rotates it per EXIF, stores the copy in the
	 * media store and returns that new URI string. Without an authority, with a null stream, or on
	 * any exception (including a stream that doesn't decode into a bitmap), the original uri
	 * string is returned.
	 */
	public static String getImageUrlWithAuthority(Uri uri, Context mContext) {
		InputStream in = null;
		PrintLogUtils.getInstance().printLog(Log.DEBUG,"","-----Check UploadUtil getImageUrlWithAuthority Uri 1:"+uri);
		if (uri.getAuthority() != null) {
			try {

				in = mContext.getContentResolver().openInputStream(uri);
				if(in!=null) {
					Bitmap bmp = BitmapFactory.decodeStream(in);
					// EXIF is read from uri.getPath(); when that path can't be opened as a file,
					// cameraOrientation returns the bitmap unrotated.
					bmp = cameraOrientation(bmp, uri.getPath());
					return writeTempImageAndGetPathUri(bmp, mContext).toString();
				}
			} catch (FileNotFoundException e) {
				PrintLogUtils.getInstance().printLog(Log.DEBUG,"","-----Check UploadUtil FileNotFoundException:"+e.toString());
				e.printStackTrace();
			} catch (Exception e) {
				PrintLogUtils.getInstance().printLog(Log.DEBUG,"","-----Check UploadUtil Exception:"+e.toString());
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						PrintLogUtils.getInstance().printLog(Log.DEBUG,"","-----Check UploadUtil IOException:"+e.toString());
						e.printStackTrace();
					}
				}
			}
		}
		PrintLogUtils.getInstance().printLog(Log.DEBUG,"","-----Check UploadUtil getImageUrlWithAuthority Uri 2:"+uri);
		return uri.toString();
	}

	/**
	 * Inserts the bitmap into the device media store with the title "Title" and parses the
	 * returned location as a Uri; the inserted image stays in the store after this returns.
	 */
	public static Uri writeTempImageAndGetPathUri(Bitmap inImage, Context mContext) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), inImage, "Title", null);
		PrintLogUtils.getInstance().printLog(Log.DEBUG,"","-----Check UploadUtil writeTempImageAndGetPathUri:"+Uri.parse(path));
		return Uri.parse(path);
	}

	/**
	 * Only the 90, 180 and 270 tags cause a filtered, rotated copy, e.g. a 4000x3000 bitmap tagged
	 * ROTATE_90 becomes 3000x4000. Mirrored tags fall to default and are left as they are, and an
	 * IOException returns the input unchanged.
	 */
	public static Bitmap cameraOrientation(Bitmap bitmap, String filePath) {
		try {

			ExifInterface ei = new ExifInterface(filePath);
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			Matrix matrix = new Matrix();
			switch (orientation) {
				case ExifInterface.ORIENTATION_NORMAL:
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					matrix.postRotate(90);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					matrix.postRotate(180);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					matrix.postRotate(270);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

					break;
				default:
					break;
			}
		} catch (IOException e) {
			PrintLogUtils.getInstance().printLog(1,"","-----Check UploadUtil cameraOrientation:"+e.toString());
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * A null list is only logged; each entry is handed to deleteLocallyStoredUploadFiles in turn.
	 */
	public static void deleteLocallyStoredUploadFilesList(List<UploadDetail> storage_upload_files) {
		if(storage_upload_files!=null) {
			PrintLogUtils.getInstance().printLog(Log.DEBUG,"","----Check UploadUtil deleteLocallyStoredUploadFilesList:"+storage_upload_files.size());
			for(UploadDetail eachUploadDetail:storage_upload_files){
				deleteLocallyStoredUploadFiles(eachUploadDetail);
			}
		} else {
			PrintLogUtils.getInstance().printLog(Log.DEBUG,"","----Check UploadUtil deleteLocallyStoredUploadFilesList NULL-------");
		}
	}

	/**
	 * Deletes the whole parent directory of filePath, not just the file, so anything else stored
	 * beside it is removed too. IOExceptions from the delete are swallowed.
	 */
	public static void deleteLocallyStoredUploadFiles(UploadDetail uploadDetail) {
		if(uploadDetail != null && uploadDetail.filePath!=null){

			File mFile = new File(uploadDetail.filePath);
			File mParentFile = mFile.getParentFile();
			if(mParentFile!=null && mParentFile.exists()){
				PrintLogUtils.getInstance().printLog(Log.DEBUG,"","----Check UploadUtil deleteLocallyStoredUploadFiles:"+uploadDetail.filePath);
				try {
					FileUtils.deleteDirectory(mParentFile);
				} catch (IOException e) {
				}
			} else {
				PrintLogUtils.getInstance().printLog(Log.DEBUG,"","----Check UploadUtil deleteLocallyStoredUploadFiles Not Exists------");
			}
		}  else {
			PrintLogUtils.getInstance().printLog(Log.DEBUG,"","----Check UploadUtil deleteLocallyStoredUploadFiles NULL------");
		}
	}

	/**
	 * Recursively removes the entire upload directory given by StorageUtil, but only when it
	 * exists and is a directory.
	 */
	public static void deleteAllLocallyStoredUploadFiles() {
		String uploadDirectory = StorageUtil.INSTANCE.getUploadDirectory().getAbsolutePath();
		PrintLogUtils.getInstance().printLog(Log.DEBUG,"","----Check UploadUtil deleteAllLocallyStoredUploadFiles:"+uploadDirectory);

		File currentDirFile = new File(uploadDirectory);
		if (currentDirFile.isDirectory() && currentDirFile.exists()) {
			try {
				FileUtils.deleteDirectory(currentDirFile);
			} catch (IOException e) {
				e.printStackTrace();
				PrintLogUtils.getInstance().printLog(Log.DEBUG,"","----Check UploadUtil deleteAllLocallyStoredUploadFiles IOException:"+e.toString());

			}
		}
	}

	/**
	 * Compares fully qualified class names against every running service; a null entry ends the
	 * scan with false before later entries are checked.
	 */
	public static boolean isWorkDriveServiceRunning(Context context, Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if(service==null){
				return false;
			}
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Receivers must read the same bundle keys, "uploadDetail" and "uploadProgress", that are
	 * written here.
	 */
	public static Message createMessage(int messageWhat, UploadDetail uploadDetail, int progress) {
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("uploadDetail", uploadDetail);
		mBundle.putInt("uploadProgress", progress);

		Message message = new Message();
		message.what = messageWhat;
		message.setData(mBundle);
		return message;
	}

	/**
	 * Carries only the what code; the empty bundle still means getData() on the receiver returns a
	 * bundle instead of null.
	 */
	public static Message createCompletedMessage(int messageWhat) {
		Bundle mBundle = new Bundle();
		Message message = new Message();
		message.what = messageWhat;
		message.setData(mBundle);
		return message;
	}

	/**
	 * Uses the same "uploadDetail" key as createMessage, with the server response code under
	 * "uploadResponseCode" in place of progress.
	 */
	public static Message createCompleteMessage(int messageWhat, UploadDetail uploadDetail, int uploadResponseCode) {
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("uploadDetail", uploadDetail);
		mBundle.putInt("uploadResponseCode", uploadResponseCode);

		Message message = new Message();
		message.what = messageWhat;
		message.setData(mBundle);
		return message;
	}

	/**
	 * Files goes in as Serializable and the upload id under "fileUploadId", next to the detail
	 * under the usual "uploadDetail" key.
	 */
	public static Message createMessageWithFile(int messageWhat, Files file, String fileUploadID, UploadDetail uploadDetail) {
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("file", file);
		mBundle.putString("fileUploadId", fileUploadID);
		mBundle.putParcelable("uploadDetail", uploadDetail);

		Message message = new Message();
		message.what = messageWhat;
		message.setData(mBundle);
		return message;
	}

	/**
	 * UUID.toString() is 36 characters with four dashes, so removing them leaves a 32-character
	 * lowercase hex id.
	 */
	public static String getUploadRandomID() {
		UUID randomUUID = UUID.randomUUID();
		String uploadid = randomUUID.toString();
		uploadid = uploadid.replaceAll("-", "");
		return uploadid;
	}


	/**
	 * Copies the detail into a FileUploadModel and upserts it through FilesUploadLoader. A missing
	 * upload id is replaced by a fresh random one that is not written back to uploadDetail. The
	 * team id comes from preferences, not from the detail, and retryForTeam is stored as the
	 * upload flag.
	 */
	public static void insertFileUploadRetry(UploadDetail uploadDetail, int retryForTeam, int retryCount) {
		if(uploadDetail!=null){
			FileUploadModel fileuploadModel = new FileUploadModel();
			if(uploadDetail.fileUploadID != null){
				fileuploadModel.setFileUploadID(uploadDetail.fileUploadID);
			} else {
				PrintLogUtils.getInstance().printLog(Log.DEBUG,"","----Check UploadUtil insertFileUploadRetry Upload ID NULL:"+uploadDetail.fileName+":"+uploadDetail.filePath+":"+uploadDetail.fileUri);
				fileuploadModel.setFileUploadID(UploadUtil.getUploadRandomID());
			}
			fileuploadModel.setTeamID(ZDocsPreference.instance.getPreferredTeamID());
			fileuploadModel.setTeamFolderID(uploadDetail.mTeamFolderID);
			fileuploadModel.setFileParentID(uploadDetail.mParentID);
			fileuploadModel.setEventID(uploadDetail.mEventID);
			fileuploadModel.setFileName(uploadDetail.fileName);
			// Prefers the local file path, then the URI string; when both are empty the location
			// is left unset and only a log line records it.
			if(uploadDetail.filePath!=null && !TextUtils.isEmpty(uploadDetail.filePath)){
				PrintLogUtils.getInstance().printLog(Log.DEBUG,"","----Check UploadUtil insertFileUploadRetry 1:"+uploadDetail.fileName+":"+uploadDetail.filePath+":"+uploadDetail.fileUri);
				fileuploadModel.setLocalFileLocation(uploadDetail.filePath);
			} else if(uploadDetail.fileUri!=null && !TextUtils.isEmpty(uploadDetail.fileUri.toString())){
				PrintLogUtils.getInstance().printLog(Log.DEBUG,"","----Check UploadUtil insertFileUploadRetry 2:"+uploadDetail.fileName+":"+uploadDetail.filePath+":"+uploadDetail.fileUri.toString());
				fileuploadModel.setLocalFileLocation(uploadDetail.fileUri.toString());
			} else {
				PrintLogUtils.getInstance().printLog(Log.DEBUG,"","----Check UploadUtil insertFileUploadRetry 3:"+uploadDetail.fileName+":"+uploadDetail.filePath+":"+uploadDetail.fileUri);
			}
			fileuploadModel.setUploadTime(String.valueOf(System.currentTimeMillis()));
			fileuploadModel.setRetryCount(retryCount);
			fileuploadModel.setFileUploadFlag(retryForTeam);
			fileuploadModel.setUploadStatus(uploadDetail.getUploadStatus());
			fileuploadModel.setCompletedRatio(uploadDetail.getCompletedRatio());

			FilesUploadLoader.insertOrUpdateFileUploadObject(fileuploadModel);
		} else {
			PrintLogUtils.getInstance().printLog(Log.DEBUG,"","----Check UploadUtil insertFileUploadRetry NULL------");
		}
	}
	/**
	 * Compares region codes ignoring case: CN, AU, IN and EU pick regional endpoints, and any
	 * other value, including null and US, keeps the default. The chosen address is then passed
	 * through pointAtBase.
	 */
	public static String getUploadURL(String mCountryCode){
		String url = "https://files.external.example/publicupload";
		if(mCountryCode!=null && mCountryCode.equalsIgnoreCase("CN")) {
			url = "https://files.public-cn.example/publicupload";
		} else if(mCountryCode!=null && mCountryCode.equalsIgnoreCase("AU")){
			url = "https://files.public-au.example/publicupload";
		} else if(mCountryCode!=null && mCountryCode.equalsIgnoreCase("IN")){
			url = "https://files.public-in.example/publicupload";
		} else if(mCountryCode!=null && mCountryCode.equalsIgnoreCase("EU")) {
			url = "https://files.public-eu.example/publicupload";
		} else if(mCountryCode!=null && mCountryCode.equalsIgnoreCase("US")){
		}
		return WorkDriveUrlHandler.pointAtBase(url);
	}

	/**
	 * Only EU changes the key to "WD"; CN, AU and IN assign the same value as the default, so
	 * every other code, including null, gets "workdrive-public".
	 */
	public static String getUploadServerKey(String mCountryCode){
		String serverKey = "workdrive-public";
		if(mCountryCode!=null && mCountryCode.equalsIgnoreCase("CN")) {
			serverKey = "workdrive-public";
		} else if(mCountryCode!=null && mCountryCode.equalsIgnoreCase("AU")){
			serverKey = "workdrive-public";
		} else if(mCountryCode!=null && mCountryCode.equalsIgnoreCase("IN")){
			serverKey = "workdrive-public";
		} else if(mCountryCode!=null && mCountryCode.equalsIgnoreCase("EU")) {
			serverKey = "WD";
		} else if(mCountryCode!=null && mCountryCode.equalsIgnoreCase("US")){
		}
		return serverKey;
	}

	/**
	 * Codes match ignoring case; au, cn, eu and in pick regional endpoints, while null, "com",
	 * "li" and any unknown code all fall back to the external progress endpoint.
	 */
	public static String getUploadProgressURL(String zohoCountryCode) {
		if(zohoCountryCode == null){
			return WorkDriveUrlHandler.pointAtBase(EXTERNAL_UPLOAD_PROGRESS_API);
		}
		else if(zohoCountryCode.equalsIgnoreCase("com")){
			return WorkDriveUrlHandler.pointAtBase(EXTERNAL_UPLOAD_PROGRESS_API);
		}
		else if(zohoCountryCode.equalsIgnoreCase("au")){
			return WorkDriveUrlHandler.pointAtBase("https://drive.public-au.example/uploadprogress");
		}
		else if(zohoCountryCode.equalsIgnoreCase("cn")){
			return WorkDriveUrlHandler.pointAtBase("https://drive.public-cn.example/uploadprogress");
		}
		else if(zohoCountryCode.equalsIgnoreCase("eu")){
			return WorkDriveUrlHandler.pointAtBase("https://drive.public-eu.example/uploadprogress");
		}
		else if(zohoCountryCode.equalsIgnoreCase("in")){
			return WorkDriveUrlHandler.pointAtBase("https://drive.public-in.example/uploadprogress");
		}
		else if(zohoCountryCode.equalsIgnoreCase("li")){
		}
		return WorkDriveUrlHandler.pointAtBase(EXTERNAL_UPLOAD_PROGRESS_API);
	}

	/**
	 * The application's local-API flag selects the local or main endpoint, which is passed through
	 * IAMOAuthToken's transform before pointAtBase.
	 */
	public static String getUploadProgressTransformURL() {
		if (ZohoDocsApplication.is_local_api) {
			return WorkDriveUrlHandler.pointAtBase(IAMOAuthToken.getIAMTransformURL(UPLOAD_PROGRESS_LOCAL_API));
		} else {
			return WorkDriveUrlHandler.pointAtBase(IAMOAuthToken.getIAMTransformURL(UPLOAD_PROGRESS_API));
		}
	}

    private static boolean isContainsZohoWorkDriveFilePath(String filePath){
		return filePath.contains(WD_TEXTURE_PATH) || filePath.contains(WD_TEXTURES_PATH) || filePath.contains(WD_WEB_VIEW_PATH)
				|| filePath.contains(WD_CACHE_PATH) || filePath.contains(WD_CODE_CACHE_PATH) || filePath.contains(WD_DATABASE_PATH)
				|| filePath.contains(WD_APP_FILES_PATH) || filePath.contains(WD_BACKUP_PATH) || filePath.contains(WD_SHARED_PREFS_PATH);
	}
	/**
	 * Canonical paths resolve ".." and symbolic links before the prefix test, so
	 * "/storage/../data/x" counts as under the device data directory. Null or empty paths and
	 * IOExceptions return false, and the test covers any path under that directory, not only this
	 * package's.
	 */
	public static boolean isZohoWorkDriveAppFile(String path) {
		if(!TextUtils.isEmpty(path)) {
			File file = new File(path);
			try {
				if(file.getCanonicalPath().startsWith(Environment.getDataDirectory().getCanonicalPath())) {
					return true;
				}
			} catch (IOException e) {
				PrintLogUtils.getInstance().printLog(Log.DEBUG,"","-----Check UploadUtil isZohoWorkDriveFile Exception:"+e.toString());
			}
		}
		return false;
	}

	/**
	 * Both icon getters return fixed drawable resource ids that callers can use directly.
	 */
	public static int getDownloadIcon(){
		return R.drawable.new_ic_download_blue;
	}

	public static int getUploadIcon(){
		return R.drawable.ic_upload;
	}
}
