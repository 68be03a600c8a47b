/*
 * Supplies click listeners for an embedded object's context menu: one saves an image object to the
 * device gallery, and the other opens a chart object in a full-screen explore activity. Each
 * getter first stores the object in the shared oleView field, so a listener always acts on the
 * object from the latest getter call. The save path checks storage permissions and requests them
 * if needed. It then loads the image through Graphite without its cache, inserts it into
 * MediaStore on a background task, and either opens the result or shows a failure toast.
 */
package com.zoho.sheet.android.integration.editor.view.ole;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.zoho.sheet.android.graphite.Graphite;
import com.zoho.sheet.android.graphite.Target;
import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.PermissionGrantedListenerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ChartDataPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ImagePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.OleObjectPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.editor.view.ole.Chart.ExploreChartActivityPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.contextmenu.ContextMenu;

import java.lang.ref.WeakReference;

public class OleActionListenerPreview {

    ViewControllerPreview viewController;
    ContextMenu oleMenu;
    String rid;
    /**
     * Set only by the getters. The save listener casts it to ImagePreview and the explore listener
     * to ChartDataPreview, so any other type throws ClassCastException.
     */
    OleObjectPreview oleView;

    public OleActionListenerPreview(ViewControllerPreview viewController, String rid, ContextMenu oleMenu){
        this.viewController = viewController;
        this.oleMenu = oleMenu;
        this.rid = rid;
    }

    private View.OnClickListener onclickSave = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The menu is dismissed before any permission or load work starts.
            oleMenu.dismiss();

            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
            final Context context = v.getContext();
            // Both read and write storage must already be granted to go straight to the download.
            if(context.getPackageManager().checkPermission(permissions[0],context.getPackageName()) == PackageManager.PERMISSION_GRANTED
                    && context.getPackageManager().checkPermission(permissions[1],context.getPackageName())== PackageManager.PERMISSION_GRANTED) {
                downloadImage(context.getApplicationContext());

            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                 viewController.requestStorageAccessPermission(new PermissionGrantedListenerPreview() {
                     @Override
                     public void onPermissionResult(int reqCode, boolean result) {
                         // 2 is the storage permission request code
                         if(reqCode == 2){
                             // A denial does nothing further, and results for other request codes
                             // are ignored.
                             if(result){
                                 downloadImage(context.getApplicationContext());
                             }
                         }
                     }
                 });

            }

        }
    };

    private void downloadImage(final Context context) {
        // skipCache makes Graphite fetch from the URL even if a cached copy exists.
        Graphite.getInstance(context).loadFromUrl(((ImagePreview)oleView).getUrl()).skipCache().into(-1, -1, new Target<Bitmap>() {
            @Override
            public void onLoadFinished(Bitmap result) {
                // oleView is read again when the load finishes, so a getter call made in the
                // meantime changes the title and description used here.
                new ImageInsertTask(context,result, ((ImagePreview)oleView).getTitle(), ((ImagePreview)oleView).getDescription()).execute();
            }
        });
    }

    private View.OnClickListener onclickExplore = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            oleMenu.dismiss();
            // The intent carries the chart data object as a Parcelable extra under the key
            // "chartData".
            Intent intent = new Intent(viewController.getGridController().getSheetDetails().getDocumentActivity().getApplicationContext(), ExploreChartActivityPreview.class);
            intent.putExtra("chartData", (Parcelable) (ChartDataPreview)oleView);
            viewController.getGridController().getSheetDetails().getDocumentActivity().startActivity(intent);
        }
    };

    public View.OnClickListener getOnclickSave(OleObjectPreview oleView) {
        this.oleView = oleView;
        return onclickSave;
    }
    public View.OnClickListener getOnClickExplore(OleObjectPreview oleView) {
        this.oleView = oleView;
        return onclickExplore;
    }

    /**
     * Being static, with only a weak context reference, the task keeps no reference to the
     * listener or to the context once that context is collected.
     */
    private static class ImageInsertTask extends AsyncTask<Void, Void, String>{
        WeakReference<Context> contextWeakReference;
        Bitmap bitmap;
        String title;
        String description;

        public ImageInsertTask(Context context, Bitmap bitmap, String title, String description){
            this.contextWeakReference = new WeakReference<Context>(context);
            this.bitmap = bitmap;
            this.title = title;
            this.description = description;
        }


        @Override
        protected String doInBackground(Void... params) {
            ZSLoggerPreview.LOGD(OleActionListenerPreview.class.getSimpleName(), "doInBackground " + bitmap);
            if(contextWeakReference.get() != null)
                return MediaStore.Images.Media.insertImage(contextWeakReference.get().getContentResolver(),bitmap,title,contextWeakReference.get().getString(R.string.downloaded_image_description)+description);
            return null;
        }

        @Override
        protected void onPostExecute(String uri) {
            // Nothing is shown if the context has been collected or the task was cancelled.
            if(contextWeakReference.get() == null || isCancelled())
                return;
            if(uri != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                // NEW_TASK is required because the context is an application context, not an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contextWeakReference.get().startActivity(intent);
            } else {
                Toast.makeText(contextWeakReference.get(), R.string.image_download_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
