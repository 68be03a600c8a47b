/*
 * Fetches contact and collaborator photos over HTTP and hands the decoded bitmaps to
 * ZSheetContainerPreview.addImageToCache. Contact photos are keyed by email. fetchPhotoWithEmail
 * finds the contact id and org flag in a snapshot of the contact list, then loadPhoto posts to the
 * contacts photo endpoint. Collaborator photos are keyed by zuid: getPhotoWithZuid downloads them,
 * scales them to a square, and skips any zuid already recorded in CollaboratorHolderPreview's
 * request map. On every request, listener 7 takes the raw response, 9 prints exceptions and 6
 * ignores error bodies.
 */
package com.zoho.sheet.android.integration.doclisting.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.collection.LruCache;

import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.utils.NetworkUtilPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;

import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;

public class PhotoRequestHandlerPreview {

    /**
     * A copy taken when the handler is built, so contacts added to the holder afterwards are not
     * found until a new handler is created.
     */
    CopyOnWriteArrayList<ContactInfoPreview> contactList = new CopyOnWriteArrayList<>();

    public PhotoRequestHandlerPreview(){
        contactList.addAll(SpreadsheetHolderPreview.getInstance().getContactHolder().getContacts());
    }

    /**
     * The email must not be null. The first contact with a matching email supplies the id and org
     * flag. With no match, or a match whose id is null, such as a device contact, no request is
     * made.
     */
    public void fetchPhotoWithEmail(final String email, final LruCache<String, Bitmap> cachedImages){
        boolean isOrg = false;
        String contactId = null;
        for (ContactInfoPreview contactInfo : contactList) {
            if (email.equals(contactInfo.getEmail())) {
                isOrg = contactInfo.getIsOrg();
                contactId = contactInfo.getContactId();
                break;
            }
        }
        if (contactId != null) {
            loadPhoto(contactId, email, cachedImages, isOrg);
        }
    }

    /**
     * For callers that already know the contact id and org flag. A null id does nothing.
     */
    public void fetchPhoto(final String email, String contactId, final LruCache<String, Bitmap> cachedImages, boolean isOrg){
        if (contactId != null) {
            loadPhoto(contactId, email, cachedImages, isOrg);
        }
    }

    /**
     * size is the edge length in pixels of the square bitmap that gets cached.
     */
    public void getPhotoWithZuid(final String zuid, final LruCache<String, Bitmap> cachedImages, boolean isOrg, final int size){
        HashMap<String,String> imageRequestStatus = CollaboratorHolderPreview.getInstance().getImageRequestStatus();
        // Produces the contacts base URL followed by "/file/download?ID=" and the zuid.
        StringBuilder photoUrl = NetworkUtilPreview.getContactsUrl().append("/file/download").append("?ID="+zuid);
        com.zoho.sheet.android.httpclient.Request request = new OkHttpRequest(com.zoho.sheet.android.httpclient.Request.MethodType.POST, photoUrl.toString(), true, null);

        request.setListener(7, new com.zoho.sheet.android.httpclient.Request.OnCompleteRawResponseListener() {
            @Override
            public void onResponse(Response rawResponse) {
                InputStream is =rawResponse.body().byteStream();
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                if(bitmap != null){
                    // createScaledBitmap can return the same object when the size already matches,
                    // for example a 100×100 image with size 100. The original is therefore
                    // recycled only when a new bitmap was made, so the cached bitmap is never
                    // recycled.
                    Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
                    if (newBitmap != bitmap) bitmap.recycle();
                    if(newBitmap!=null && zuid !=null && cachedImages.get(zuid)==null){
                        // Evicts least recently used entries until the cache's measured size is at
                        // most 2800, in whatever unit its sizeOf uses.
                        cachedImages.trimToSize(2800);
                        ZSheetContainerPreview.addImageToCache(zuid, newBitmap);
                    }
                }
            }
        });

        request.setListener(9, new com.zoho.sheet.android.httpclient.Request.ExceptionCallback() {
            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        });

        request.setListener(6, new com.zoho.sheet.android.httpclient.Request.OnErrorListener(){
            @Override
            public void onError(String errorResponse) {
            }
        });

        // The zuid is recorded right after sending, so later calls for that zuid send nothing,
        // even if this request fails, until the holder is reset.
        if(!imageRequestStatus.containsKey(zuid)){
            // it means the image is not requested yet for that particular zuid. So its necessary to trigger the request.
            request.send();
            imageRequestStatus.put(zuid, "1");
            CollaboratorHolderPreview.getInstance().setImageRequestStatus(imageRequestStatus);
        }
    }

    private void loadPhoto(String contactId, final String email, final LruCache<String, Bitmap> cachedImages, boolean isOrg) {
        // The query parameters are passed separately as params rather than written into this URL.
        StringBuilder photoUrl = NetworkUtilPreview.getContactsUrl().append("/syncapi/contact/photo?");
        HashMap<String, String> params = new HashMap<>();
        params.put("contactId", contactId);
        params.put("photosize", "thumbnail");
        params.put("isOrg", String.valueOf(isOrg));
        com.zoho.sheet.android.httpclient.Request request = new OkHttpRequest(com.zoho.sheet.android.httpclient.Request.MethodType.POST, photoUrl.toString(), true, params);
        request.setListener(7, new com.zoho.sheet.android.httpclient.Request.OnCompleteRawResponseListener() {
                    @Override
                    public void onResponse(Response rawResponse) {
                        InputStream is =rawResponse.body().byteStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        // Unlike the zuid path, the bitmap is cached at its decoded size. The
                        // cache is checked again here so that a photo which arrived while this
                        // request was in flight is not replaced.
                        if(bitmap!=null && cachedImages.get(email)==null){
                            cachedImages.trimToSize(2800);
                            ZSheetContainerPreview.addImageToCache(email, bitmap);
                        }
                    }
                });
        request.setListener(9, new com.zoho.sheet.android.httpclient.Request.ExceptionCallback() {
            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        });
        request.setListener(6, new com.zoho.sheet.android.httpclient.Request.OnErrorListener(){
            @Override
            public void onError(String errorResponse) {

            }
        });
        // A request is sent only when no bitmap for this email is cached yet.
        if(cachedImages.get(email)==null){
            request.send();
        }
    }
}
