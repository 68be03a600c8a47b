/*
 * Loads a presentation's document model (a SlideUtil) and keeps it in step with the local store
 * held by OfflineHandler. When offline it reads the model from local storage. Otherwise it asks
 * documentDetails.urlRequest for the document, or for a refresh against the locally saved version.
 * Server results come back through setDocument and updateDocument, which match slides, layouts and
 * masters to the keys in slideUtil.doc and write each change both in memory and to local storage.
 * After loading, image request lists are built for masters, layouts and a first batch of slides,
 * and parseImagesDoPreFetch covers the rest. slideUtil is shared state: most methods dereference
 * it and assume a document is already set.
 */
package com.zoho.show.renderer.storage;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.ArrayMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.googlecode.protobuf.format.JsonFormat;
import com.zoho.common.RelationshipProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.renderer.constants.ShowConfig;
import com.zoho.show.renderer.renderer.SlideUtil;
import com.zoho.show.renderer.slideshow.Presenter;
import com.zoho.show.renderer.slideshow.SlideShowExceptions;
import com.zoho.show.renderer.storage.room.DocumentInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.zoho.show.extendedvolley.BatchedImageRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentHandler {

    private DocumentDetails documentDetails;

    /**
     * Null until a document is loaded; getDocument treats null as "needs loading", while most
     * other methods use it without a null check.
     */
    public SlideUtil slideUtil = null;

    private DocumentInterface documentInterface;

    private OfflineHandler offlineHandler;

    /**
     * Read only by setOfflineStatus, so it must be set before that call for the offline flag to
     * reflect it.
     */
    public boolean netWorkConnected = false;

    public DocumentHandler(DocumentDetails documentDetails) {
        this.documentDetails = documentDetails;
        this.offlineHandler = new OfflineHandler(this.documentDetails.fileDirectory);
        // The storage-skip setting is copied once here, so later changes to
        // documentDetails.skipStorage do not reach the handler.
        offlineHandler.skipOffline = this.documentDetails.skipStorage;
    }

    public void setDocumentInterface(DocumentInterface documentInterface) {
        this.documentInterface = documentInterface;
    }

    public void setOfflineStatus(){
        // Must run before getDocument, which picks between the server and local storage from this
        // flag.
        offlineHandler.offline = !netWorkConnected;
    }

    public String getResourceId() {
        return documentDetails.resourceId;
    }

    public int getCurrentIndex() {
        return documentDetails.currentSlideIndex;
    }

    public int getStartAnimationIndex() {
        return documentDetails.startAnimationIndex;
    }

    public DocumentDetails getDocumentDetails(){
        return documentDetails;
    }


    /**
     * Returns null while a server fetch is pending, because the document arrives later through the
     * callbacks. When offline it loads local data, builds image lists for every slide (the true
     * argument lifts the five-slide cap) and calls gotDocument; if nothing is stored it reports
     * "no_network".
     */
    public SlideUtil getDocument() throws Exception {
        if(slideUtil == null) {
            if(!offlineHandler.offline) {
                getDocumentFromServer();
                return null;
            }
            else {
                slideUtil = offlineHandler.loadDocData(documentDetails.resourceId, documentInterface);
                if (slideUtil == null) {
                    documentInterface.onGetDocumentFailed("no_network");
                    return null;
                } else {
                    parseInitialSlideImages(true);
                    documentInterface.gotDocument();
                }
            }
        }
        return slideUtil;
    }

    public void getDocumentFromServer(){
        try {
            // A null saved version means nothing usable is stored locally, so the full document is
            // requested from the current slide index.
            String lastSavedVersion = offlineHandler.getLastSavedVersion(documentDetails.resourceId);
            if (lastSavedVersion == null) {
                documentDetails.urlRequest.getDocument(documentDetails.resourceId,documentDetails.currentSlideIndex, false);
            } else {      // offline_mode - loading offline data
                try {
                    // The callback is told about local data before loading it, so it is signalled
                    // even when the load then yields no slides.
                    documentDetails.urlRequest.getCallBack().hasLocalData();
                    slideUtil = offlineHandler.loadDocData(documentDetails.resourceId, documentInterface);
                    // Only a local copy with at least one slide is kept and refreshed against its
                    // saved version; an empty or missing copy is wiped and fetched in full.
                    if(slideUtil != null && slideUtil.slides.size() > 0) {
                        (documentDetails.urlRequest).refreshDocument(documentDetails.resourceId, lastSavedVersion);            // refreshing the current revision
                    } else {
                        offlineHandler.clearOfflineData(documentDetails.resourceId);
                        (documentDetails.urlRequest).getDocument(documentDetails.resourceId,documentDetails.currentSlideIndex, false);
                    }
                } catch (IOException e) {
                    // A storage error while loading drops the local copy and falls back to a full
                    // fetch, so the user still gets the document.
                    offlineHandler.clearOfflineData(documentDetails.resourceId);
                    (documentDetails.urlRequest).getDocument(documentDetails.resourceId,documentDetails.currentSlideIndex, false);
                    SlideShowExceptions.logExceptions(e);
                }
            }
        }
        catch (Exception e){
            // Reports the cause's text if there is one, else the exception class name, for example
            // "java.io.IOException" for an IOException with no cause.
            documentDetails.urlRequest.getCallBack().onGetDocumentFailed(e.getCause()!=null?e.getCause().toString():e.getClass().getName());
            SlideShowExceptions.logExceptions(e);
        }

    }

    /**
     * With fullDocument true, slides and masters are merged into the existing slideUtil, which
     * must therefore already be set. Otherwise the LAST_SAVED_VERSION in the docInfo JSON is
     * compared with the stored version. If they differ, a new model is built from data and stored;
     * if they match, the stored copy is reloaded instead.
     */
    public void setDocument(DocumentDataProtos.DocumentData data, boolean fullDocument) throws Exception {
        if(fullDocument) {
            slideUtil.setSlides(data, documentDetails.resourceId);
            slideUtil.setMasters(data,documentDetails.resourceId);
            // Updating the slides and masters separately for offline data
            offlineHandler.setSlides(data.getSlidesList(), documentDetails.resourceId,"slide");
            offlineHandler.setMasters(data.getMastersList(), documentDetails.resourceId);
        }
        else {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(data.getDocInfo()).getAsJsonObject();
            // The docInfo JSON must contain LAST_SAVED_VERSION, since a missing member makes get
            // return null. A null stored version never equals it, so the document is rebuilt.
            if (!jsonObject.get("LAST_SAVED_VERSION").getAsString().equals(offlineHandler.getLastSavedVersion(documentDetails.resourceId))) {
                slideUtil = new SlideUtil();
                slideUtil.set(data);
                offlineHandler.setOfflineData(slideUtil, documentDetails.resourceId);
            }
            else {
                slideUtil = offlineHandler.loadDocData(documentDetails.resourceId, documentInterface);
            }

        }

    }




    /**
     * Method to update the document during document refresh process
     *
     * @throws JsonFormat.ParseException
     */
    public void updateDocument(DocumentDataProtos.DocumentData documentData, String currentVersion) throws JsonFormat.ParseException {
        // With no docInfo, the refresh carries no changes; only the first-slides image lists are
        // rebuilt and the callback is told to start fetching images.
        if(!documentData.hasDocInfo()) {
            parseInitialSlideImages(false);
            documentDetails.urlRequest.getCallBack().initialImageFetch();
            return;
        }
        String docInfoRefresh = documentData.getDocInfo();
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(docInfoRefresh).getAsJsonObject();
        // Same saved version as the local copy: the data is unchanged, so only images are prepared
        // and the document's last-opened time is updated, using RESOURCE_ID from docInfo.
        if (jsonObject.get("LAST_SAVED_VERSION").getAsString().equals(currentVersion)) {
            parseInitialSlideImages(false);
            documentDetails.urlRequest.getCallBack().initialImageFetch();
            offlineHandler.updateLastOpenedTime(jsonObject.get("RESOURCE_ID").getAsString());
            return;
        }

        // docInfo is replaced and saved before any slide data. A storage failure is only logged,
        // so memory can run ahead of the local store.
        slideUtil.docInfo = jsonObject;
        try {
            offlineHandler.setDocInfo(slideUtil.docInfo, documentDetails.resourceId);
        } catch (IOException e) {
            SlideShowExceptions.logExceptions(e);
        }
        DocumentProtos.Document documentRefresh = documentData.getDoc();

        // Each changed slide is classified before setDoc replaces the old doc. getDbId still
        // searches the old slide list, so an id found there counts as MODIFIED and an unknown one
        // as ADDED. The map key is the slide's position in the refreshed list, or -1 if it is
        // absent. Example: old list [a,b], refreshed list [a,b,c], changed slides b and c gives
        // {1: MODIFIED, 2: ADDED}.
        if(documentData.hasDoc()) {
            List<SlideProtos.Slide> slides = documentData.getSlidesList();
            ArrayMap<Integer,Presenter.SlideModification> modifiedSlides = new ArrayMap<>();

            for (SlideProtos.Slide slide : slides) {
                String id = slide.getData().getId();
                int index = getSlideIndex(id,documentRefresh.getSlidesList());
                Long tempDbId = getDbId(id, SlideTypeProtos.SlideType.SLIDE);
                if(tempDbId == null) {
                    modifiedSlides.put(index, Presenter.SlideModification.ADDED);
                }
                else {
                    modifiedSlides.put(index, Presenter.SlideModification.MODIFIED);
                }
            }
            documentInterface.setModifiedSlidesList(modifiedSlides);


            // Replacing the doc here, after classification, lets the loops below find keys for
            // newly added slides too.
            slideUtil.setDoc(documentRefresh);
            try {
                offlineHandler.setDocument(slideUtil.doc, documentDetails.resourceId, slideUtil.docInfo);
            } catch (IOException e) {
                SlideShowExceptions.logExceptions(e);
            }
        }

        List<Long> tempDbIdList = new ArrayList<>();
        if(documentData.getSlidesCount()>0) {
            for (SlideProtos.Slide slide : documentData.getSlidesList()) {
                Long tempDbId = getDbId(slide.getData().getId(), SlideTypeProtos.SlideType.SLIDE);
                // Slides, layouts or masters whose id has no entry in the doc are skipped and not
                // stored.
                if(tempDbId!=null) {
                    tempDbIdList.add(tempDbId);
                    refreshSlides(slide, tempDbId + "");
                }
            }
        }

        if(documentData.getLayoutsCount()>0) {
            for (SlideProtos.Slide slide : documentData.getLayoutsList()) {
                Long tempDbId = getDbId(slide.getData().getId(), SlideTypeProtos.SlideType.LAYOUT);
                if(tempDbId!=null) {
                    tempDbIdList.add(tempDbId);
                    refreshLayouts(slide, tempDbId + "");
                }
            }
        }

        if(documentData.getMastersCount()>0) {
            for (MasterProtos.Master master : documentData.getMastersList()) {
                Long tempDbId = getDbId(master.getSlide().getData().getId(), SlideTypeProtos.SlideType.MASTER);
                if(tempDbId!=null) {
                    tempDbIdList.add(tempDbId);
                    // Masters are keyed by their slide data id, so the looked-up key only decides
                    // whether the master is stored.
                    refreshMasters(master);
                }
            }
        }

        // Images are rebuilt only after all refreshed parts are in place, since the lists are read
        // from slideUtil.
        parseInitialSlideImages(false);
        documentDetails.urlRequest.getCallBack().initialImageFetch();
    }

    /**
     * Returns the position of the first relationship with this id, or -1 for a null list or no
     * match.
     */
    private int getSlideIndex(String slideId, List<RelationshipProtos.Relationship> slideList) {
        if(slideList!=null) {
            for (int i=0; i < slideList.size(); i++) {
                if (slideList.get(i).getId().equals(slideId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Generate the images for master, layouts and slides; unless offline, only the first five slides are used
     */
    private void parseInitialSlideImages(boolean offline) {
        long time = SystemClock.elapsedRealtime();
        slideUtil.masterImages = (slideUtil.fetchImagesMaster(new ArrayList<>(slideUtil.masters.values()), documentDetails.resourceId));
        slideUtil.layoutImages = (slideUtil.fetchImagesLayouts(new ArrayList<>(slideUtil.layouts.values()), documentDetails.resourceId));
        // Online, at most the first five slides are covered, leaving the rest to
        // parseImagesDoPreFetch. Offline covers all of them: with 12 slides online, slides 0 to 4
        // are fetched; offline, all 12.
        int initialNumber = slideUtil.doc.getSlidesCount();
        if (!offline) {
            if (initialNumber > 5) {
                initialNumber = 5;
            }
        }
        List<SlideProtos.Slide> fetchedSlide = new ArrayList<>();
        for (int i = 0; i < initialNumber; i++) {
            fetchedSlide.add(slideUtil.slides.get(slideUtil.doc.getSlides(i).getId()));
        }
        slideUtil.slideImages = slideUtil.fetchImagesSlides(fetchedSlide,documentDetails.resourceId);
    }

    /**
     * Fetches the images of the remaining slides and prefetches the newly found images
     */
    public void parseImagesDoPreFetch(){
        // Master and layout lists are rebuilt in full, not only for new parts.
        slideUtil.masterImages = (slideUtil.fetchImagesMaster(new ArrayList<>(slideUtil.masters.values()), documentDetails.resourceId));
        slideUtil.layoutImages = (slideUtil.fetchImagesLayouts(new ArrayList<>(slideUtil.layouts.values()), documentDetails.resourceId));
        // The working copy drops the first five slides already covered by parseInitialSlideImages.
        // With 8 slides, only the last 3 are fetched here.
        Map<String, SlideProtos.Slide> tempFetchingSlide = new HashMap<>(slideUtil.slides);
        int initialNumber = slideUtil.doc.getSlidesCount();
        if (initialNumber > 5) {
            initialNumber = 5;
        }
        for (int i = 0; i < initialNumber; i++) {
            if(tempFetchingSlide.containsKey(slideUtil.doc.getSlides(i).getId())) {
                tempFetchingSlide.remove(slideUtil.doc.getSlides(i).getId());
            }
        }
        // The keys are copied before putAll so that only keys new to slideImages are prefetched.
        // Keys that already existed are left out even if putAll replaced their lists.
        Map<String, List<BatchedImageRequest.BatchedRequestParams>> existingSlideImages = new HashMap<>(slideUtil.slideImages);
        slideUtil.slideImages.putAll(slideUtil.fetchImagesSlides(new ArrayList<>(tempFetchingSlide.values()),documentDetails.resourceId));
        slideUtil.doImagePrefetch(slideUtil.masterImages);
        slideUtil.doImagePrefetch(slideUtil.layoutImages);

        HashMap<String, List<BatchedImageRequest.BatchedRequestParams>> imagesToGenerate = new HashMap<>(slideUtil.slideImages);
        for(String keyToRemove : existingSlideImages.keySet()) {
            imagesToGenerate.remove(keyToRemove);
        }
        slideUtil.doImagePrefetch(imagesToGenerate);
    }

    /**
     * Method to update the slides after doc refresh
     */
    public void refreshSlides(SlideProtos.Slide slide, String tempDbId) {
        // Finds the first slide relationship whose key, as text, equals tempDbId and stores the
        // slide under that relationship's id. With no match, nothing is stored.
        for(int i=0; i< slideUtil.doc.getSlidesCount(); i++) {
            RelationshipProtos.Relationship relationship = slideUtil.doc.getSlides(i);
            if(relationship.getKey().equals(tempDbId)) {
                String id = relationship.getId();
                slideUtil.slides.put(id, slide);
                try {
                    offlineHandler.setSlide(slide, documentDetails.resourceId, "slide");
                } catch (IOException e) {
                    SlideShowExceptions.logExceptions(e);
                }
                break;
            }
        }
    }

    /**
     * Method to update the layouts after doc refresh
     */
    public void refreshLayouts(SlideProtos.Slide slide, String tempDbId) {
        for(int i=0; i< slideUtil.doc.getLayoutsCount(); i++) {
            DocumentProtos.Document.Layouts relationship = slideUtil.doc.getLayouts(i);
            // The break below leaves only this inner loop, so other layout groups are still
            // scanned and a key repeated across groups is stored again.
            for(int j=0; j<relationship.getKeysCount(); j++) {
                RelationshipProtos.Relationship newRelationship = relationship.getKeys(j);

                if (newRelationship.getKey().equals(tempDbId)) {
                    String id = newRelationship.getId();
                    slideUtil.layouts.put(id, slide);
                    try {
                        offlineHandler.setSlide(slide, documentDetails.resourceId, "layout");
                    } catch (IOException e) {
                        SlideShowExceptions.logExceptions(e);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Method to update the master after doc refresh
     */
    public void refreshMasters(MasterProtos.Master master) {
        // Replaces any master with the same slide data id both in memory and in storage; a storage
        // error is logged and the in-memory change stays.
        slideUtil.masters.put(master.getSlide().getData().getId(), master);
        try {
            offlineHandler.setMaster(master, documentDetails.resourceId);
        } catch (IOException e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    /**
     * Method to clean deleted slides from the offline data
     */

    public void clearDeletedSlides() {
        // The ids in the current model decide which stored slides are kept.
        offlineHandler.cleanDeletedSlides(slideUtil.getAllSlideIds(), documentDetails.resourceId);
    }

    /**
     * Method to make the partial requests, in steps of five slides from the current slide
     */
    public void handlePartialRequest() {
        // Requests the document in steps of five from the current slide, while the next start
        // index is within the slide count. For index 0 and 12 slides, requests go out at 5 and 10,
        // and 15 stops the loop.
        if(ShowConfig.getConfig().pullPartial) {
            int i = documentDetails.currentSlideIndex;
            while (slideUtil.doc.getSlidesCount() >= (i + 5)  ) {
                try {
                    documentDetails.urlRequest.getDocument(documentDetails.resourceId, i + 5, true);
                } catch (JSONException e) {
                    SlideShowExceptions.logExceptions(e);
                }
                i += 5;
            }
        }
    }

    public void setImage(Bitmap bitmap,String imageId,String masterDatabaseId) throws IOException {
        offlineHandler.storeImage(bitmap,documentDetails.resourceId,imageId,masterDatabaseId);
    }

    /**
     * Detaches the callback first, then cancels pending requests and closes the local database
     * handler.
     */
    public void onDestroy() {
        getDocumentDetails().urlRequest.setCallBack(null);
        documentDetails.urlRequest.cancelAllUrlRequests();
        offlineHandler.slideShowRealmHandler.onDestroy();
    }

    public String getCollaborationId() {
       String docExtraProp = "";
        try {
            // EXTRA_PROP in docInfo holds a JSON string. The result is its COLLAB_ID if present,
            // or null when the key is missing or the string does not parse.
            docExtraProp = slideUtil.docInfo.getAsJsonPrimitive("EXTRA_PROP").getAsString();
            JSONObject extrapropJson = new JSONObject(docExtraProp);
            String collaId = null;
            if (extrapropJson.has("COLLAB_ID")) {
                collaId = extrapropJson.getString("COLLAB_ID");
                return collaId;
            }
        } catch (JSONException e) {
            SlideShowExceptions.logExceptions(e);
            return null;
        }
        return null;
    }

    public void removeIncompleteDocumentStored() {
        if(slideUtil!=null) {
            // A stored slide count that differs from the model's means the store is incomplete, so
            // it is wiped rather than reused on the next load.
            if(slideUtil.doc.getSlidesCount() != offlineHandler.getStoredSlideCount(getResourceId())) {
                try {
                    offlineHandler.clearOfflineData(getResourceId());
                } catch (IOException e) {
                    SlideShowExceptions.logExceptions(e);
                }
            }
        }
    }

    /**
     * Checking whether the slide/layout/master is present in db(offline), by looking into the document protos
     */
    private Long getDbId(String id, SlideTypeProtos.SlideType slideType) {
        // Looks up the id among the doc's relationships of the given type, including every layout
        // group's keys, and returns the matching key as a Long. Returns null if nothing matches.
        if(slideType.equals(SlideTypeProtos.SlideType.SLIDE)) {
            for(int i=0; i<slideUtil.doc.getSlidesCount();i++) {
                Long tempDbId = getDbIDValue(slideUtil.doc.getSlides(i),id);
                if(tempDbId!=null) {
                    return tempDbId;
                }
            }
        }
        else if(slideType.equals(SlideTypeProtos.SlideType.LAYOUT)) {
            for(int i=0; i<slideUtil.doc.getLayoutsCount(); i++ ) {
                DocumentProtos.Document.Layouts layouts = slideUtil.doc.getLayouts(i);
                for(int j=0; j<layouts.getKeysCount();j++) {
                    Long tempDbId =  getDbIDValue(layouts.getKeys(j),id);
                    if(tempDbId!=null) {
                        return tempDbId;
                    }
                }
            }
        }
        else if(slideType.equals(SlideTypeProtos.SlideType.MASTER)) {
            for(int i=0; i<slideUtil.doc.getMastersCount();i++) {
                Long tempDbId = getDbIDValue(slideUtil.doc.getMasters(i),id);
                if(tempDbId!=null) {
                    return tempDbId;
                }
            }
        }
        return null;
    }

    private Long getDbIDValue(RelationshipProtos.Relationship slides, String id) {
        if(slides.getId().equals(id)) {
            // The relationship key must be numeric, or Long.valueOf throws NumberFormatException.
            return Long.valueOf(slides.getKey());
        }
        return null;
    }

    public void requestMissingData() {
        try {
            // emptyData lists parts found empty in storage, grouped under "SLIDE" and "MASTER".
            // Each non-empty group is requested, with the flag set only for masters; any exception
            // is logged.
            if(offlineHandler.emptyData.size()>0) {
                if(offlineHandler.emptyData.containsKey("SLIDE") && offlineHandler.emptyData.get("SLIDE").size()>0) {
                    documentDetails.urlRequest.getMissingSlides(documentDetails.resourceId, offlineHandler.emptyData.get("SLIDE"), false);
                }
                if(offlineHandler.emptyData.containsKey("MASTER") && offlineHandler.emptyData.get("MASTER").size()>0) {
                    documentDetails.urlRequest.getMissingSlides(documentDetails.resourceId, offlineHandler.emptyData.get("MASTER"), true);
                }
            }
        }catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    public void addDocumentInfoEntry(DocumentInfo documentInfo) {
        // Hands the document entry straight to OfflineHandler.
        offlineHandler.addDocumentInfoEntry(documentInfo);
    }

}
