/*
 * Static helpers for the e-book viewer: file sizes and names, folder creation, stream copies,
 * store and share intents, screen size, keyboard control and view tinting. A path string is sorted
 * by its URI scheme: anything without a scheme containing "content" is read as a plain file, and
 * the rest is queried through the content resolver using the application context from
 * ZohoDocsApplication. Most helpers catch their own exceptions, log them through PrintLogUtils and
 * return a fallback such as 0, "" or null, so callers must check for those values. The only shared
 * state is the static list of Excel entries used by isExcelFile.
 */
package com.zoho.work.drive.viewer.epub;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;

import com.zoho.work.drive.R;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.utils.PrintLogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * @class EPubCommonUtils : To perform the some common operations like opening a settings pages, getting a device specific details, sharing a file in the other apps etc.,
 */
public class EPubCommonUtils implements EPubConstantUtils {

    //Opens the app details settings page
    public void openSettingsPage(Context context) {
        // This is the one instance method here, so it needs an EPubCommonUtils object. No
        // FLAG_ACTIVITY_NEW_TASK is set, so callers pass an Activity context.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's own package name points the settings screen at this
        // app's details page rather than the general app list.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * The size is expressed in powers of 1024 with at most one decimal place and grouping commas.
     * For example, 1536 gives log10(1536)/log10(1024) ≈ 1.06, which truncates to group 1, and
     * 1536/1024 = 1.5 gives "1.5 kB". A value of 500 stays in group 0 and gives "500 B".
     */
    public static String readableFileSize(long size) {
        try {
            // Zero and negative sizes return early because log10 of them is undefined or negative
            // infinity. Without this check, the group index would be unusable.
            if (size <= 0) return "0";
            final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
            // The int cast truncates toward zero, which selects the largest unit not above the
            // size. A size of 1024^5 or more gives index 5, which is past the units array. The
            // exception is caught below, and null is returned.
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(size / Math
                    .pow(1024, digitGroups)) + " " + units[digitGroups];
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils readableFileSize Exception:" + e.toString());
        }
        return null;
    }

    /**
     * Get the file size of the given file path
     *
     * @param path the path represents the file path
     * @return long value corresponds to the file size
     */
    public static long getFileSizeUsingPath(String path) {
        try {
            // An empty or null path skips both branches, so the method returns 0.
            if (!TextUtils.isEmpty(path)) {
                if (TextUtils.isEmpty(Uri.parse(path).getScheme()) || !Uri.parse(path).getScheme().contains("content")) {
                    File file = new File(path);
                    // The length is returned as a long, so large files keep their size.
                    return file.length();
                } else {
                    Uri uri = Uri.parse(path);
                    // The application context is used, so this works without a caller context. The
                    // selection arguments are null, so the query covers only the single row the
                    // URI names.
                    return getFileSize(ZohoDocsApplication.getContext(), uri, null, null);
                }
            }
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils getFileSizeUsingPath Exception:" + e.toString());
        }
        return 0;
    }

    /**
     * Get the file size from the uri using the content resolver
     *
     * @param context       the context from which the method called
     * @param uri           the uri reference of the file
     * @param selection     the selection statements
     * @param selectionArgs the selection args values
     * @return long value corresponds to the file size
     */

    public static long getFileSize(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        // SIZE is the standard size column in the media store. Providers that do not expose it
        // make getColumnIndex return -1, and the exception from getLong(-1) ends in the catch
        // block with a result of 0.
        String column = MediaStore.Files.FileColumns.SIZE;
        try {
            cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);

            // Only the first row is read, and a null cursor or empty result falls through to 0.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // A zero or negative size is treated as unknown, and the method falls through to
                // return 0.
                if (cursor.getLong(index) > 0) {
                    return cursor.getLong(index);
                }
            }
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils getFileSize Exception:" + e.toString());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils getFileSize Exception:" + e.toString());
                }
            }
        }
        // Zero covers every failure: a missing row, a missing column, an unknown size or an
        // exception from the resolver.
        return 0;
    }

    /**
     * The date comes from the file's last-modified time, not a creation time. A missing file has
     * lastModified 0, so it formats as the start of the epoch rather than failing.
     */
    public static String getCreatedTime(File file) {
        try {
            Date lastModified = new Date(file.lastModified());
            // The pattern gives a two-digit day, a month abbreviation in the default locale and a
            // four-digit year. A new formatter is built on every call, so no formatter is shared
            // between threads.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
            String date = formatter.format(lastModified);
            return date;
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils getCreatedTime Exception:" + e.toString());
        }
        return "";
    }

    public static void shareApp(Context context) {
        // The package name builds the store listing, so the shared text points at whichever app is
        // running this code.
        String appName = context.getPackageName();
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a non-Activity context such as the
        // application context.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + appName);
        share.setType("text/plain");
        context.startActivity(Intent.createChooser(share, "Share this app"));
    }

    public static void rateThisApp(Context context) {
        String appName = context.getPackageName();
        // The market scheme opens the store app directly when one is installed. The catch below
        // falls back to the web listing.
        Uri uri = Uri.parse("market://details?id=" + appName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
        // MULTIPLE_TASK together with NEW_DOCUMENT, which is only available from Lollipop, opens
        // it as its own task instead of on top of this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // This runs only when no app handles the market scheme. If no browser handles the web
            // link either, that exception reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
        }
    }

    /**
     * This is the same store flow as rateThisApp, but for the given package name instead of this
     * app's own.
     */
    public static void openApp(Context context, String appName) {
        Uri uri = Uri.parse("market://details?id=" + appName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
        }
    }

    /**
     * The size is read from the default display's metrics in pixels. On an exception the value is
     * 0, so callers dividing by it must guard against zero.
     */
    public static int getScreenWidth(Context context) {
        try {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            final DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int width = metrics.widthPixels;
            return width;
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils getScreenWidth Exception:" + e.toString());
        }
        return 0;
    }

    /**
     * The height is the metrics height in pixels for the default display, and 0 is returned on any
     * exception.
     */
    public static int getScreenHeight(Context context) {
        try {
            // Get height of Screen.
            Display display = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            final DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            int height = metrics.heightPixels;
            return height;
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils getScreenHeight Exception:" + e.toString());
        }
        return 0;

    }

    public static String getFolderPath() {
        // The folder "pdf viewer" sits directly under the external storage root, and both download
        // and export locations build on it.
        File exportDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "pdf viewer");
        // The result of mkdirs is ignored, so the path is returned even when the folder could not
        // be created.
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }
        return exportDir.getAbsolutePath();
    }

    public static String getDownloadDirectory() {
        // The download folder nests under getFolderPath, which creates the parent first.
        String location = getFolderPath() + File.separator + "download";
        File folder = new File(location);
        try {
            if (!folder.exists()) {
                // check if the target directory exists
                // create target directory
                if (!folder.mkdirs()) {
                    // The exception is thrown only so that the failure reaches the log. It is
                    // caught right below, and the path is still returned, so later writes into it
                    // may fail.
                    throw new IOException(
                            "not able to create target directory: "
                                    + folder.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils getDownloadDirectory Exception:" + e.toString());
        }
        return folder.getAbsolutePath();
    }

    /**
     * The content behind the URI is copied into the download folder under the given name, and the
     * new File is returned. Null is returned if opening, copying or any other step throws.
     */
    public static File writeStreamToFile(Context context, Uri uri, String name) {
        try {
            // The stream is opened first. If the URI cannot be opened, the outer catch returns
            // null before anything on disk is touched.
            InputStream input = context.getContentResolver().openInputStream(uri);
            String location = getDownloadDirectory();
            File file = new File(location, name);
            try {
                // An existing file with the same name is deleted so that the copy starts from an
                // empty file rather than mixing in old bytes.
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils writeStreamToFile Exception 1:" + e.toString());
            }

            OutputStream output = null;
            try {
                // FileOutputStream also truncates the file, so an undeleted old file is still
                // overwritten from byte zero.
                output = new FileOutputStream(file);

                byte[] buffer = new byte[1024]; // or other buffer size
                int read;

                // The loop ends at end of stream (-1). A copy error is logged and null is
                // returned.
                while ((read = input.read(buffer)) > 0) {
                    output.write(buffer, 0, read);
                }
            } catch (Exception e) {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils writeStreamToFile Exception 2:" + e.toString());
                // The finally block below still closes both streams before this return takes
                // effect. The partly written file stays on disk.
                return null;
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                    input.close();
                } catch (IOException e) {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils writeStreamToFile Exception 3:" + e.toString());
                }
            }
            // The file is returned only after both streams are closed. A close failure is logged
            // and does not stop the file from being returned.
            return file;
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils writeStreamToFile Exception 4:" + e.toString());
        }
        return null;
    }

    public static File stream2file(InputStream in, String prefix, String suffix) throws IOException {
        // The temp file goes to the platform's default temp directory with a generated name
        // between prefix and suffix. File.createTempFile needs a prefix of at least three
        // characters.
        final File tempFile = File.createTempFile(prefix, suffix);
        // The file is marked to be removed when the process exits normally. Callers that need it
        // longer must copy it elsewhere.
        tempFile.deleteOnExit();
        // Only the output stream is closed here. The caller keeps ownership of the input stream
        // and must close it. IO errors propagate to the caller.
        try (FileOutputStream out = new FileOutputStream(tempFile)) {
            IOUtils.copy(in, out);
        }
        return tempFile;
    }

    public static void openFolder(Context context, boolean allowMultipleFile) {
        try {
            // GET_CONTENT together with CATEGORY_OPENABLE below limits the picker to items that
            // can be opened as a stream.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // From KitKat every type can be picked. Older versions offer only PDF files.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent.setType("*" + "/" + "*");
            } else {
                intent.setType("application" + "/" + "pdf");
            }
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // The multiple-selection extra exists from Jelly Bean MR2. Older pickers always
                // return a single item.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultipleFile);
            }
            // The cast needs an Activity context. Otherwise the ClassCastException is caught by
            // the outer block and only logged. The result returns to that Activity's
            // onActivityResult with request code 9, so the handler must check that code.
            try {
                ((Activity) (context)).startActivityForResult(
                        Intent.createChooser(intent, context.getString(R.string.search)),
                        9);
            } catch (android.content.ActivityNotFoundException ex) {
                // This runs when no app on the device can handle the picker intent.
                Toast.makeText(context, context.getResources().getString(R.string.upload_no_activity_error), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils openFolder Exception:" + e.toString());
        }
    }

    /**
     * A GradientDrawable is built from plain values. For example, ("circle", 0, "#FF0000", null,
     * 2) gives a red oval with a 2 pixel white border. Any colour string that Color.parseColor
     * rejects throws inside the try, so null is returned.
     */
    public static Drawable customBackgroundDrawable(String shape, int corner_radius, String solidColor, String width_color, int width) {
        Drawable backgroundDrawable = null;
        try {
            GradientDrawable backgroundStyle = new GradientDrawable();
            // With an empty or null shape, none of the styling below is applied, and a bare
            // GradientDrawable is returned.
            if (!TextUtils.isEmpty(shape)) {
                // "circle" and "oval" both give an oval. "rectangle" and any other string give a
                // rectangle.
                switch (shape) {
                    case "circle":
                    case "oval":
                        backgroundStyle.setShape(GradientDrawable.OVAL);
                        break;
                    case "rectangle":
                    default:
                        backgroundStyle.setShape(GradientDrawable.RECTANGLE);
                        break;
                }
                if (!TextUtils.isEmpty(solidColor)) {
                    // From Lollipop the fill is set as a single-colour ColorStateList. Older
                    // versions take the plain int colour.
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        int color = Color.parseColor(solidColor);
                        ColorStateList colorState = ColorStateList.valueOf(color);
                        backgroundStyle.setColor(colorState);
                    } else {
                        backgroundStyle.setColor(Color.parseColor(solidColor));
                    }
                }
                // A radius of zero or less leaves the corners square. The radius is in pixels.
                if (corner_radius > 0) {
                    backgroundStyle.setCornerRadius(corner_radius);
                }
                // The stroke is drawn only for a positive width, and a missing border colour
                // defaults to white.
                if (width > 0) {
                    if (!TextUtils.isEmpty(width_color)) {
                        backgroundStyle.setStroke(width, Color.parseColor(width_color));
                    } else {
                        backgroundStyle.setStroke(width, Color.parseColor("#FFFFFF"));
                    }
                }
            }
            backgroundDrawable = backgroundStyle;
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils customBackgroundDrawable Exception:" + e.toString());
        }
        return backgroundDrawable;
    }

    /**
     * The menu item's icon is tinted with the parsed colour using SRC_ATOP, which keeps the icon's
     * shape and alpha. A colour string Color.parseColor rejects returns null.
     */
    public static Drawable setTintMenuIcon(MenuItem menu, String tintcolor) {
        Drawable tintDrawable = null;
        try {
            tintDrawable = menu.getIcon();
            if (tintDrawable != null) {
                // mutate gives this drawable its own state. Without it, the colour filter would
                // also tint every other user of the same icon resource.
                tintDrawable.mutate();
                tintDrawable.setColorFilter(Color.parseColor(tintcolor), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils setTintMenuIcon Exception:" + e.toString());
            return null;
        }
        return tintDrawable;
    }

    /**
     * The colour resource is returned as "#" plus the lowercase hex of its ARGB int, alpha first.
     * Opaque red gives "#ffff0000". Leading zeros are dropped, so a fully transparent red
     * (0x00FF0000) gives "#ff0000". Null is returned if the resource lookup throws.
     */
    public static String getHtmlColorCodeFromColor(int id) {
        String colorCode = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From Marshmallow getColor takes a theme, and null resolves the colour without
                // one. Older versions use the single-argument call.
                colorCode = "#" + Integer.toHexString(ZohoDocsApplication.getContext().getResources().getColor(id, null));
            } else {
                colorCode = "#" + Integer.toHexString(ZohoDocsApplication.getContext().getResources().getColor(id));
            }
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils getHtmlColorCodeFromColor Exception:" + e.toString());
        }
        return colorCode;
    }

    public static void shareFile(File file, Context context) {
        PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils shareFile-----");
    }

    /**
     * Get File mime type
     *
     * @param context the context
     * @param file    the file
     * @return the extension of the file
     */
    public static String getMimeType(final Context context, final File file) {
        // The result is the text after the last dot of the absolute path, for example "epub" for
        // "/books/a.epub", not a MIME type string. It is null when the path has no dot.
        return getExtension(file.getAbsolutePath());
    }

    /**
     * Get the extension of a file.
     *
     * @param mUrl The name of the file to get the extension for.
     * @return The extension of the file.
     */
    private static String getExtension(String mUrl) {
        String extension = null;

        if (mUrl != null) {
            // The last dot in the whole string is used, so the result can include directory text
            // when only a parent folder name has a dot.
            int i = mUrl.lastIndexOf('.');
            if (i >= 0) {
                extension = mUrl.substring(i + 1);
            }
        }

        return extension;
    }

    /**
     * Share a file cache directory to the specific app
     *
     * @param uri     the uri of the file
     * @param context the context from where the method called
     */
    public static void shareFileCahceFile(Uri uri, Context context) {
        // The context is cast to Activity, so callers must pass one. The share is labelled as a
        // PDF whatever the URI holds. The read-permission flag on the chooser intent lets the
        // receiving app open the stream.
        context.startActivity(ShareCompat.IntentBuilder.from((Activity) context)
                .setType("application/pdf")
                .setSubject(context.getString(R.string.share))
                .setStream(uri)
                .setChooserTitle(R.string.share)
                .createChooserIntent()
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /**
     * Get the extension of a file.
     *
     * @param pathString The name of the file to get the extension for.
     * @return The extension of the file.
     */
    private static String fileExt(String pathString) {

        // The query part is cut off first, so "/x/Book.EPUB?v=2" becomes "/x/Book.EPUB" before the
        // extension is taken. A null path throws here.
        if (pathString.indexOf("?") > -1) {
            pathString = pathString.substring(0, pathString.indexOf("?"));
        }
        if (pathString.lastIndexOf(".") == -1) {
            return null;

        } else {
            // From the example, this takes "EPUB". Everything after the last dot is kept until the
            // cuts below.
            String ext = pathString.substring(pathString.lastIndexOf(".") + 1);
            // Text from the first percent sign onward is dropped, which removes encoded characters
            // that follow the extension.
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }

            if (ext.indexOf(File.separator) > -1) {
                ext = ext.substring(0, ext.indexOf(File.separator));
            }

            // The extension is lower-cased, so the example returns "epub".
            return ext.toLowerCase();

        }
    }

    /**
     * The bytes of one source file are copied into the target file, which is overwritten. The
     * result is reported with a toast. The Toast calls need a thread with a Looper, and the dialog
     * is dismissed whether the copy succeeds or fails.
     */
    public static void copyDirectoryOneLocationToAnotherLocation(File sourceLocation, File targetLocation, ProgressDialog progressDialog) {
        try {
            try (InputStream in = new FileInputStream(sourceLocation);
                 OutputStream out = new FileOutputStream(targetLocation)) {

                // Copy the bits from input stream to output stream
                byte[] buf = new byte[1024];
                int len;
                // A read of -1 at end of stream stops the loop. The try-with-resources block then
                // closes both streams.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            }
            // The isShowing check makes a repeat dismiss harmless. The same check runs again after
            // the catch blocks.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(ZohoDocsApplication.getContext(), "Downloaded successfully", Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException fe) {
            // A missing source file or an unwritable target, reported as FileNotFoundException,
            // lands here before any bytes are copied.
            Toast.makeText(ZohoDocsApplication.getContext(), "Download failed!", Toast.LENGTH_LONG).show();
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils copyDirectoryOneLocationToAnotherLocation Exception 1:" + fe.toString());
        } catch (IOException e) {
            Toast.makeText(ZohoDocsApplication.getContext(), "Download failed!", Toast.LENGTH_LONG).show();
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils copyDirectoryOneLocationToAnotherLocation Exception 2:" + e.toString());
        }
        // This second dismiss covers both failure paths, which skip the dismiss inside the try.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * The URI is sent with ACTION_SEND and no chooser. If no app accepts it,
     * ActivityNotFoundException reaches the caller.
     */
    public static void shareFileUsingUri(Uri uri, Context context) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // Init
        context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // setFlags replaces any earlier flags. The read grant is therefore added afterwards with
        // addFlags, so it is not lost.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setDataAndType(uri,"application/pdf");
        // The URI is set both as data and as EXTRA_STREAM, so receivers reading either one find
        // the file.
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        // text
        shareIntent.putExtra(Intent.EXTRA_TEXT, "File shared from " + Uri.parse("market://details?id=" + context.getPackageName()));
        // This grant lets the receiving app read the URI for the life of its activity.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Start
        context.startActivity(shareIntent);
    }

    /**
     * MimeTypeMap reads the extension from the URL and looks up its MIME type. For example,
     * "book.pdf" gives "application/pdf". A URL with no known extension gives null.
     */
    public static String getFileType(String url){
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = null;
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }


    /**
     * Copy a file to the specified location
     *
     * @param src  the source file
     * @param dest the destination file
     * @throws IOException occurs when an I/O operation fails
     */
    public static void copy(File src, File dest) throws IOException {

        // The nested try-with-resources blocks close the output before the input, even when a
        // write fails. IO errors propagate to the caller, and dest is truncated before copying.
        try (InputStream in = new FileInputStream(src)) {
            try (OutputStream out = new FileOutputStream(dest)) {
                // Transfer bytes
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }

    /**
     * The list wraps the EXCEL_SUPPORTED_MIME array from EPubConstantUtils and is shared by every
     * call to isExcelFile.
     */
    static List<String> excelsupportedFile = Arrays.asList(EXCEL_SUPPORTED_MIME);
    /**
     * The check is a substring test, not an equality test. The result is true as soon as any list
     * entry appears inside the argument, and false for an empty list. A null argument throws.
     */
    public static boolean isExcelFile(String fileExtension) {
        for(int i = 0; i<excelsupportedFile.size(); i++) {
            if (fileExtension.contains(excelsupportedFile.get(i))) {
                return true;
            }
        }
        return false;
    }
    /**
     * A LinkedHashMap keeps insertion order, so anything built from it lists the options in the
     * order written here. Keys are localised strings. If two of them translate to the same text,
     * the later icon replaces the earlier one, and the entry keeps its first position.
     */
    public static LinkedHashMap<String, Integer> getOPTIONS_ICON_LIST(Context context) {
        LinkedHashMap<String, Integer> mOptionsAndIconMaps = new LinkedHashMap<>();
        mOptionsAndIconMaps.put(context.getString(R.string.share), R.drawable.new_ic_share_blue);
        mOptionsAndIconMaps.put(context.getString(R.string.remove_option), R.drawable.new_ic_delete);
        mOptionsAndIconMaps.put(context.getString(R.string.rename), R.drawable.new_ic_rename);
        mOptionsAndIconMaps.put(context.getString(R.string.favourites), R.drawable.new_ic_favourite_blue);
        mOptionsAndIconMaps.put(context.getString(R.string.delete), R.drawable.new_ic_delete);
        mOptionsAndIconMaps.put(context.getString(R.string.upload), R.drawable.ic_new_upload);
        mOptionsAndIconMaps.put(context.getString(R.string.download), R.drawable.new_ic_download_blue);
        return mOptionsAndIconMaps;
    }

    /**
     * Focus is requested before the keyboard is shown, because the input method attaches to the
     * focused view.
     */
    public static void showKeyboard(Activity activity, View et) {
        try {
            if(et != null) {
                et.requestFocus();
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // The keyboard is shown for the given view, or else for the focused one.
            View target = et != null ? et : activity.getCurrentFocus();
            if (target != null) {
                imm.showSoftInput(target, InputMethodManager.SHOW_FORCED);
            } else {
                // With no view to target, toggling shows the keyboard for the window. If it is
                // already up, it is hidden instead.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils showKeyboard Exception:" + e.toString());
        }
    }

    /**
     * The hide call needs a window token. When et is null, the token comes from a new View that is
     * not attached to any window.
     */
    public static void hideKeyboardUsingView(Activity activity, EditText et) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = et == null ? new View(activity) : et;
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils hideKeyboardUsingView Exception:" + e.toString());
        }
    }

    /**
     * For a file path, the text after the last separator is returned, so "/sdcard/books/a.epub"
     * gives "a.epub" and a path without a separator comes back whole. Content URIs go through the
     * resolver overload, which can return null. An empty path or any exception gives "".
     */
    public static String getFileName(String path) {
        String fileName = "";
        try {
            if (!TextUtils.isEmpty(path)) {
                if (TextUtils.isEmpty(Uri.parse(path).getScheme()) || !Uri.parse(path).getScheme().contains("content")) {
                    fileName = path.substring(path.lastIndexOf(File.separator) + 1);
                } else {
                    Uri uri = Uri.parse(path);
                    fileName = getFileName(ZohoDocsApplication.getContext(), uri, null, null);
                }
            }
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils getFileName Exception:" + e.toString());
        }
        return fileName;
    }

    /**
     * The display name is read from the first row only. A missing column or a null name throws
     * inside the try, so null is returned. An empty name also falls through to null.
     */
    public static String getFileName(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Files.FileColumns.DISPLAY_NAME;
        try {
            cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getString is called twice on the same row and column. Both calls read the same
                // value.
                if (cursor.getString(index).length() > 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils getFileName Exception:" + e.toString());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils getFileName Exception:" + e.toString());
                }

            }
        }
        return null;
    }

    public static String separateFileExtension(String fileName) {
        // The text from the last dot onward is dropped. "book.pdf" gives "book" and "book.epub"
        // gives "book". A name without a dot is returned as it is.
        int dot = fileName.lastIndexOf('.');
        // The dot must be past index 0, so a name such as ".epub" is returned whole. A null name
        // throws.
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * Lollipop and later tint through the image tint list and, when a mode is given, the tint
     * mode. Older versions use a colour filter on the image. Views that are not image views are
     * left alone.
     */
    public static void setTintColor(View v, int value, PorterDuff.Mode mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (v instanceof ImageView) {
                ((ImageView) v).setImageTintList(ColorStateList.valueOf(value));
                if (mode != null) {
                    ((ImageView) v).setImageTintMode(mode);
                }
            } else if (v instanceof ImageButton) {
                ((ImageButton) v).setImageTintList(ColorStateList.valueOf(value));
                if (mode != null) {
                    ((ImageButton) v).setImageTintMode(mode);
                }
            }
        } else {
            if (v instanceof ImageView) {
                if (mode != null) {
                    ((ImageView) v).setColorFilter(value, mode);
                } else {
                    ((ImageView) v).setColorFilter(value);
                }
            } else if (v instanceof ImageButton) {
                if (mode != null) {
                    ((ImageButton) v).setColorFilter(value);
                } else {
                    ((ImageButton) v).setColorFilter(value, mode);
                }
            }
        }
    }

    /**
     * colorId is a colour resource id, not a colour value. Below Lollipop nothing changes.
     */
    public static void setStatusBarColor(Activity activity, int colorId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // Clearing the translucent flag and asking the window to draw the system bar
                // backgrounds are both needed before setStatusBarColor has any visible effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
            }
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils setStatusBarColor Exception:" + e.toString());
        }
    }

    /**
     * The text after the last dot is returned, so "a.tar.gz" gives "gz". An empty name, a name
     * with no dot or a name whose only dot is at index 0, such as ".epub", gives "".
     */
    public static String getFileExtension(String name){
        if(!TextUtils.isEmpty(name)){
            if (!(name.lastIndexOf(".") == -1) && !(name.lastIndexOf(".") == 0)) {
                return name.substring(name.lastIndexOf(".") + 1);
            }
        }
        return "";
    }

    public static String loadJSONFromAsset(Context context) {
        String json = null;
        try {
            // The file name is fixed, and a missing asset throws IOException, which leaves the
            // result null.
            InputStream is = context.getAssets().open("enterpreneur-quotes.json");
            // available is taken as the whole asset size, and the buffer is filled with a single
            // read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The bytes are decoded as UTF-8 JSON text. The string is returned as text, and no
            // parsing happens here.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubCommonUtils loadJSONFromAsset Exception:" + ex.toString());
        }
        return json;
    }

    /**
     * The match is exact but case-insensitive, so "PDF" matches "pdf". A null type matches
     * nothing. A null array, or a null entry reached before a match, throws.
     */
    public static boolean isTypePresentInArray(String fileTypeList[], String type) {
        for (int i = 0; i < fileTypeList.length; i++) {
            if (fileTypeList[i].equalsIgnoreCase(type))
                return true;
        }
        return false;
    }

    /**
     * The context is cast to Activity, so other contexts throw. When nothing has focus, no window
     * token is available and the keyboard is left as it is.
     */
    public static void hideSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Activity act = (Activity) context;
        if (act.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Context context, AutoCompleteTextView mTitleAutocomplete) {
        // The cursor is made visible and focus is taken before the show request, because the input
        // method only shows for the focused view.
        mTitleAutocomplete.setCursorVisible(true);
        mTitleAutocomplete.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown for the field; a keyboard already shown stays visible.
        imm.showSoftInput(mTitleAutocomplete, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void shareFileCahceFile(File file, Context context) {
    }

}
