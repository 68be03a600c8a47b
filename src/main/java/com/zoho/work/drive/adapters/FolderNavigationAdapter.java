/*
 * Shows a row of folder crumbs, one per entry of a caller-supplied list, and turns a tap on a
 * crumb into navigation back to that folder. Each bind takes the crumb's label from the local file
 * store, or shows the entry itself inside ViewerActivity. When no name is stored and the device is
 * online, the bind fetches the file through the team drive connector off the main thread, saves it
 * with FilesLoader, and fills the row if it still shows that ID. A tap outside ViewerActivity goes
 * to goToFolder, which loads the folder's record. Once that record arrives, goToFolder drops the
 * entries after the tapped one from the shared list and hands the folder to
 * IFolderNavigationListener.
 */
package com.zoho.work.drive.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.module.viewer.ViewerActivity;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

public class FolderNavigationAdapter extends RecyclerView.Adapter<FolderNavigationAdapter.FolderNavigationHolder> {

    /**
     * Crumb entries in display order; the constructor stores the caller's list object itself, so
     * trims and in-place refills are shared with the caller.
     */
    private ArrayList<String> mFolderIDList;
    private final Activity activity;
    /**
     * Written by each bind and each successful fetch, so it holds the most recent label, not one
     * per row.
     */
    private String mFolderName;
    /**
     * Folder record from the latest lookup; goToFolderCallBack sets it to null when its query
     * finds nothing.
     */
    private Files fileObject = null;
    private IFolderNavigationListener iFolderNavigationListener;

    public FolderNavigationAdapter(ArrayList<String> mFolderIDList, Activity activity, IFolderNavigationListener iFolderNavigationListener, boolean fromDetailsActivity){
        this.mFolderIDList = mFolderIDList;
        this.activity = activity;
        this.iFolderNavigationListener = iFolderNavigationListener;

    }

    /**
     * Picked when the argument's static type is List: refills the existing list object in place.
     */
    public void setFolderNavigationList(List<String> folderNavigationList) {
        this.mFolderIDList.clear();
        this.mFolderIDList.addAll(folderNavigationList);
        notifyDataSetChanged();
    }

    /**
     * Picked for an ArrayList argument: adopts that object as the backing list without copying it.
     */
    public void setFolderNavigationList(ArrayList<String> folderNavigationList){
        this.mFolderIDList = folderNavigationList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FolderNavigationHolder folderNavigationHolder, int position) {
        // Only the first crumb hides the separator arrow; both branches set it because recycled
        // holders keep the previous row's visibility.
        if (position == 0) {
            folderNavigationHolder.folderArrowImg.setVisibility(View.GONE);
        } else {
            folderNavigationHolder.folderArrowImg.setVisibility(View.VISIBLE);
        }

        final String folderName = mFolderIDList.get(position);
        // Inside ViewerActivity the entry itself is the label, drawn in semi-transparent white;
        // elsewhere it is a file ID whose name is read from the local store.
        if(activity instanceof ViewerActivity){
            mFolderName = folderName;
            folderNavigationHolder.folderNameTXT.setTextColor(activity.getResources().getColor(R.color.docs_txt_white_semi));
            Logger.INSTANCE.print("-----Check FolderNavigationAdapter ViewerActivity:"+mFolderName, this.getClass().getName() , 1);
        } else{
            mFolderName = FileDbHandler.INSTANCE.getFileName(folderName);
        }

        // The tag holds the ID so the click handler can read it back. It is set on every bind.
        folderNavigationHolder.folderNameTXT.setTag(folderName);
        // Without a stored name the row keeps its old text until the fetch below lands, and
        // offline nothing is fetched.
        if(mFolderName!=null && !TextUtils.isEmpty(mFolderName)) {
            folderNavigationHolder.folderNameTXT.setVisibility(View.VISIBLE);
            folderNavigationHolder.folderNameTXT.setText(mFolderName);
            folderNavigationHolder.folderNameTXT.setTag(folderName);
        } else if (NetworkUtil.isOnline()){
            // Name not cached locally: fetch it from the server and store it
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    // The find runs on the io scheduler and onSuccess runs on the main thread,
                    // where the views may be touched.
                    io.reactivex.Single
                            .just(folderName)
                            .flatMap(mResourceId -> Single.just(connector.getFileStore().find(mResourceId).response))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<Files>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {
                                    // Held in BaseActivity's static composite, so disposing that
                                    // composite drops a fetch still pending.
                                    BaseActivity.compositeDisposable.add(d);
                                }

                                @Override
                                public void onSuccess(@NonNull Files files) {
                                    try {
                                        Logger.INSTANCE.print("-----Check FolderNavigationAdapter FolderName API:"+files.name +":"+files.getResourceId(), this.getClass().getName() , 1);
                                        mFolderName = files.name;
                                        FilesLoader.insertOrUpdateFilesObject(files);
                                        // The holder may have been rebound while the request ran:
                                        // if a fetch for A returns after the row was rebound to B,
                                        // the tag reads B and the name is not written.
                                        if (folderName.equals(folderNavigationHolder.folderNameTXT.getTag())) {
                                            folderNavigationHolder.folderNameTXT.setVisibility(View.VISIBLE);
                                            folderNavigationHolder.folderNameTXT.setText(mFolderName);
                                            folderNavigationHolder.folderNameTXT.setTag(folderName);
                                        }
                                    } catch (Exception e){
                                        Logger.INSTANCE.print("-----Check FolderNavigationAdapter FolderName API Exception:"+e , this.getClass().getName() , 3);
                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    Logger.INSTANCE.print("-----Check FolderNavigationAdapter FolderName API onError:"+e , this.getClass().getName() , 3);
                                }
                            });
                }
            });
        }

        folderNavigationHolder.folderNameTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside ViewerActivity the ID comes back from the tag, and position is the one
                // captured at bind time.
                if(activity instanceof ViewerActivity){
                    Logger.INSTANCE.print("-----Check FolderNavigationAdapter onClick ViewerActivity------", this.getClass().getName() , 1);
                } else {
                    String index = (String) view.getTag();
                    goToFolder(index,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFolderIDList.size();
    }

    /**
     * Looks the folder up by a file_id query instead. The size is read before the query, and the
     * trim and listener call happen only if the tapped crumb is not the last: with 4 entries and
     * position 1, entries 2 and 3 go; with position 3 nothing changes.
     */
    public void goToFolderCallBack(String index, int position) {
        final int listSize = mFolderIDList.size();

        FilesLoader.getFilesListFromQueryCallBack("file_id = ?", new String[]{index})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<ArrayList<Files>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@NonNull ArrayList<Files> files) {
                        if(files.size() > 0){
                            // An empty result clears fileObject.
                            fileObject = files.get(0);
                        } else {
                            fileObject = null;
                        }
                        Logger.INSTANCE.print("-----Check FolderNavigationAdapter goToFolderCallBack OnClick:"+(listSize)+":"+position+":"+index, this.getClass().getName() , 1);
                        if (listSize > (position + 1)) {
                            mFolderIDList.subList((position + 1), listSize).clear();
                            if (iFolderNavigationListener != null && fileObject != null) {
                                iFolderNavigationListener.onSubFolderClicked(index, fileObject);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.INSTANCE.print("-----Check FolderNavigationAdapter goToFolderCallBack onError:"+e, this.getClass().getName() , 3);
                    }
                });
    }

    private void onEspressoIdlingDecrement(){

        Logger.INSTANCE.print("-----Check FolderNavigationAdapter onEspressoIdlingDecrement------", this.getClass().getName() , 1);
    }

    public static class FolderNavigationHolder extends RecyclerView.ViewHolder {
        private final TextView folderNameTXT;
        private final ImageView folderArrowImg;

        public FolderNavigationHolder(View itemView) {
            super(itemView);

            folderNameTXT = itemView.findViewById(R.id.text_navigation_name);
            folderArrowImg = itemView.findViewById(R.id.img_navigation_icon);
        }
    }

    @Override
    public FolderNavigationAdapter.FolderNavigationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts must contain text_navigation_name and img_navigation_icon, which the holder
        // looks up.
        int layout = (activity instanceof ViewerActivity) ? R.layout.viewer_folder_navigation_child_view : R.layout.layout_item_zip_preview_folder_navigation;
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        return new FolderNavigationAdapter.FolderNavigationHolder(view);
    }

    /**
     * Loads the folder through FileDbHandler.getFile, a Kotlin suspend call driven by this
     * Continuation, then trims the crumbs after position and calls the listener. Unlike
     * goToFolderCallBack, it calls the listener even when the tapped crumb is already the last.
     */
    public void goToFolder(String index, int position) {
        final int listSize = mFolderIDList.size();
        FileDbHandler.INSTANCE.getFile(index, new Continuation<FileInfo>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getMain();
            }

            @Override
            public void resumeWith(Object fileInfo) {
                // resumeWith may run on any thread, so the list change and listener call are
                // posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed call arrives as a Kotlin Result failure object and a null
                        // result as null; both fail this check, and the tap then has no effect.
                        if (fileInfo instanceof FileInfo) {
                            FileInfo f = (FileInfo) fileInfo;
                            fileObject = FilesLoader.convertFilesObject(f);
                            Logger.INSTANCE.print("-----Check FolderNavigationAdapter goToFolder OnClick:"+(listSize)+":"+position+":"+index, this.getClass().getName() , 1);
                            // Re-read because the list may change between tap and callback;
                            // listSize is only logged. With size 5 and position 1, entries 2 to 4
                            // go; with position 4, subList(5, 5) is empty.
                            final int currentSize = mFolderIDList.size();
                            if ((position + 1) <= currentSize) {
                                mFolderIDList.subList((position + 1), currentSize).clear();
                            }
                            if (iFolderNavigationListener != null && fileObject != null) {
                                iFolderNavigationListener.onSubFolderClicked(index, fileObject);
                            }
                        }
                    }
                });
            }
        });
    }
}
