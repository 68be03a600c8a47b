/*
 * Caches presentation documents on device storage and loads them back. setOfflineData writes
 * masters, slides, layouts, the document and its info as files through StoreUtil, and records the
 * written paths in SlideShowRealmHandler. loadDocData reads the document, then each slide, layout
 * and master whose path is recorded and whose file is present. Keys of relationships that could
 * not be loaded collect in emptyData, and if any are found the DocumentInterface callback is asked
 * to fetch the missing data.
 */
package com.zoho.show.renderer.storage;

import android.graphics.Bitmap;
import android.util.ArrayMap;

import com.google.gson.JsonObject;
import com.google.protobuf.Message;
import com.zoho.common.RelationshipProtos.Relationship;
import com.zoho.show.DocumentProtos;
import com.zoho.show.DocumentProtos.Document;
import com.zoho.show.MasterProtos.Master;
import com.zoho.show.SlideProtos.Slide;
import com.zoho.show.SlideTypeProtos.SlideType;
import com.zoho.show.extendedvolley.ShowImageLoaderInstance;
import com.zoho.show.renderer.renderer.SlideUtil;
import com.zoho.show.renderer.slideshow.SlideShowExceptions;
import com.zoho.show.renderer.storage.db.SlideShowRealmHandler;
import com.zoho.show.renderer.storage.room.DocumentInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class used to save slides in Offline. All the slides are saved in the file system of the device.
 */

public class OfflineHandler {

    private StoreUtil storeUtil;
    public boolean offline = false;
    /**
     * When set, getLastSavedVersion reports no saved version, so loadDocData returns null without
     * reading storage.
     */
    public boolean skipOffline = false;
    public SlideShowRealmHandler slideShowRealmHandler;
    /**
     * Relationship keys that could not be loaded, under "SLIDE" or "MASTER". The slide and layout
     * keys of one load are collected in the "SLIDE" list; a later "MASTER" list replaces the
     * earlier one. loadDocData requests missing data whenever any entry exists.
     */
    ArrayMap<String, List<String>> emptyData = new ArrayMap<>();

    /**
     * Constructor to initialize the File System for Store Util class
     *
     * @param filesDirectory - Path to the file system
     */
    public OfflineHandler(File filesDirectory) {
        storeUtil = new StoreUtil(filesDirectory);
        slideShowRealmHandler = new SlideShowRealmHandler();
    }

    /**
     * Returns null when no saved version is recorded; otherwise returns a SlideUtil holding
     * whatever parts could be read. The document comes from the full path that setDocument
     * recorded, which readDoc uses as is.
     */
    public SlideUtil loadDocData(String documentID, DocumentInterface callback) throws IOException {
        SlideUtil docData = null;
        if (getLastSavedVersion(documentID) != null) {
            docData = new SlideUtil();
            String documentPath = getDocumentPath(documentID);
            docData.doc = (DocumentProtos.Document) storeUtil.readDoc(documentPath);
            docData.docInfo = storeUtil.readDocInfo(documentID);

            // getSlides appends to any SLIDE list already present, so clearing it first keeps keys
            // from an earlier load out of this one; the MASTER entry is replaced only when
            // getMasters finds a missing master.
            emptyData.remove("SLIDE");
            getSlides(documentID, docData, "slide");

            getSlides(documentID, docData, "layout");

            getMasters(documentID, docData);

            // A missing key under either SLIDE or MASTER triggers one request for missing data.
            if (emptyData.size() > 0) {
                callback.requestMissingData();
            }
        }
        return docData;
    }

    /**
     * Only the type strings slide and layout do anything; any other value changes nothing. Each
     * layout group is handled in a separate call, so missing keys add up across groups.
     */
    public void getSlides(String documentId, SlideUtil docInfo, String type) throws IOException {
        if (type.equals("slide")) {
            getSlides(docInfo.doc.getSlidesList(), documentId, docInfo, type);

        } else if (type.equals("layout")) {
            List<Document.Layouts> layouts = docInfo.doc.getLayoutsList();
            for (int i = 0; i < layouts.size(); i++) {
                getSlides(layouts.get(i).getKeysList(), documentId, docInfo, type);
            }
        }
    }

    /**
     * A slide counts as loaded only if the realm has a path for its id and the file
     * zuId/documentId/type/id.dat still exists.
     */
    private void getSlides(List<Relationship> slides, String documentId, SlideUtil docInfo, String type) throws IOException {
        List<String> emptySlides = new ArrayList<>();
        for (int i = 0; i < slides.size(); i++) {
            Relationship relation = slides.get(i);
            String slideId = relation.getId();
            if (slideShowRealmHandler.getOfflineSlidePath(slideId) != null) {
                Slide slide = storeUtil.readSlide(documentId, slideId, type);
                if (slide != null) {
                    if (type.equals("slide")) {
                        docInfo.slides.put(slideId, slide);
                    } else if (type.equals("layout")) {
                        docInfo.layouts.put(slideId, slide);
                    }
                } else {
                    // A recorded slide whose file is gone is added without the duplicate check
                    // used below.
                    emptySlides.add(relation.getKey());
                }
            } else if(!emptySlides.contains(relation.getKey())){
                emptySlides.add(relation.getKey());
            }
        }
        // New keys go after those already recorded. For example, if the slide pass recorded [k1]
        // and a layout pass finds k2 missing, the entry becomes [k1, k2].
        if(emptySlides.size() > 0) {
            List<String> recorded = emptyData.get("SLIDE");
            if (recorded != null) {
                emptySlides.addAll(0, recorded);
            }
            emptyData.put("SLIDE", emptySlides);
        }
    }

    /**
     * Works like the slide lookup but fills docInfo.masters. The MASTER list is overwritten rather
     * than extended, and is left unchanged when no master is missing.
     */
    public void getMasters(String documentId, SlideUtil docInfo) throws IOException {
        List<Relationship> masters = docInfo.doc.getMastersList();
        List<String> emptyMasters = new ArrayList<>();
        for (int i = 0; i < masters.size(); i++) {
            Relationship relation = masters.get(i);
            String slideId = relation.getId();
            if (slideShowRealmHandler.getOfflineSlidePath(slideId) != null) {
                Master master = storeUtil.readMaster(documentId, slideId);
                if (master != null) {
                    docInfo.masters.put(slideId, master);
                } else {
                    emptyMasters.add(relation.getKey());
                }
            } else if(!emptyMasters.contains(relation.getKey())){
                emptyMasters.add(relation.getKey());
            }
        }
        if(emptyMasters.size() > 0) {
            emptyData.put("MASTER", emptyMasters);
        }
    }



    public String getDocumentPath(String documentID) {
        return slideShowRealmHandler.getDocumentPath(documentID);
    }

    public String getLastSavedVersion(String documentID) {
        if(skipOffline){
            return null;
        }
        return slideShowRealmHandler.getLastSavedVersion(documentID);
    }

    /**
     * Only one document is evicted per call, once more than ten are counted. The writes then run
     * in order: masters, slides, layouts, the document record, then docInfo. Any exception is
     * logged and skips the remaining writes, but files already written stay in place. An exception
     * while clearing the oldest document is not caught here.
     */
    public void setOfflineData(SlideUtil docInfo, String resourceId) throws IOException {
        // Keep at most a fixed number of offline documents by dropping the oldest one
        if(slideShowRealmHandler.getOfflineDocumentCount() > 10){
            String oldestDocument = slideShowRealmHandler.getOldestDocument();
            if(oldestDocument != null) {
                clearOfflineData(oldestDocument);
            }
        }
        try {
            setMasters(docInfo.masters, resourceId);
            setSlides(docInfo.slides, resourceId, "slide");
            setSlides(docInfo.layouts, resourceId, "layout");
            setDocument(docInfo.doc, resourceId, docInfo.docInfo);
            setDocInfo(docInfo.docInfo, resourceId);
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    public void setDocInfo(JsonObject docInfo, String resourceId) throws IOException {
        storeUtil.writeDocInfo(docInfo, resourceId);
    }

    /**
     * The realm record that loadDocData checks is created only after the document file is written.
     */
    public void setDocument(Document document, String documentId, JsonObject docInfo) throws IOException {
        String documentPath = storeUtil.writeDoc(document, documentId);
        if (documentPath != null) {
            slideShowRealmHandler.setOfflineDocument(documentId, documentPath, docInfo);
        }
    }

    /**
     * Map keys are not used, because each slide is filed under its own data id. HashMap iteration
     * also gives no fixed write order.
     */
    public void setSlides(HashMap<String, Slide> slides, String resourceId, String slideType) throws IOException {
        for (String key : slides.keySet()) {
            setSlide(slides.get(key), resourceId, slideType);
        }
    }

    public void setSlides(List<Slide> slides, String resourceId, String slideType) throws IOException {
        for (int i = 0; i < slides.size(); i++) {
            setSlide(slides.get(i), resourceId, slideType);
        }
    }

    /**
     * The path is recorded under the resource and the slide's data id, which is the id getSlides
     * later looks up.
     */
    public void setSlide(Slide slide, String resourceId, String slideType) throws IOException {
        String slidePath = storeUtil.writeSlide(slide, resourceId, slide.getData().getId(), slideType);
        if (slidePath != null) {
            slideShowRealmHandler.setOfflineSlide(resourceId, slide.getData().getId(), slidePath);
        }
    }

    /**
     * Each message is merged into a Master builder. Protobuf's mergeFrom throws
     * IllegalArgumentException for a message of another type.
     */
    private void setMasters(ArrayList<Message> masters, String resourceId) throws IOException {
        for(int i = 0; i < masters.size(); i++) {
            Message message = masters.get(i);
            Master.Builder masterBuilder = Master.newBuilder();
            masterBuilder.mergeFrom(message);
            setMaster(masterBuilder.build(), resourceId);

        }
    }

    public void setMasters(HashMap<String, Master> masters, String resourceId) throws IOException {
        for (String key : masters.keySet()) {
            setMaster(masters.get(key), resourceId);
        }
    }

    public void setMasters(List<Master> masters, String resourceId) throws IOException {
        for (int i = 0; i < masters.size(); i++) {
            setMaster(masters.get(i),resourceId);
        }
    }

    /**
     * A master is stored under the master folder, named by the id of its embedded slide, so
     * readMaster must be given that same id.
     */
    public void setMaster(Master master, String resourceId) throws IOException {
        Slide slide = master.getSlide();
        String masterPath = storeUtil.writeSlide(master, resourceId, slide.getData().getId(), "master");
        if (masterPath != null) {
            slideShowRealmHandler.setOfflineSlide(resourceId, slide.getData().getId(), masterPath);
        }
    }

    public void storeImage(Bitmap image, String fileId, String imageName, String imageID) throws IOException {
        storeUtil.writeImage(image, fileId, imageName, imageID);
    }

    private boolean checkAvailability(String docId, String slideId) {
        return false;
    }

    public void clearAllOfflineData() throws IOException {
        storeUtil.removeAllData();
    }

    /**
     * Removes the realm record first, then the document folder under the current zuId, then the
     * images cached for the resource.
     */
    public void clearOfflineData(String documentID) throws IOException {
        slideShowRealmHandler.removeDocument(documentID);
        storeUtil.removeData(documentID);
        ShowImageLoaderInstance.getInstance().clearImagesForResource(documentID);
    }

    /**
     * Returns -1 when the slide folder is missing or cannot be listed.
     */
    public int getStoredSlideCount(String resourceId) {
        return storeUtil.getStoredSlideCount(resourceId);
    }

    /**
     * Checks only whether the file exists, with no realm lookup, and keeps duplicate keys. For
     * non-master types, the folder name is the type's toString in lower case, so it must match the
     * folder used when writing.
     */
    public List<String> getEmptySlides(String resourceId, List<Relationship> relationship, SlideType type) throws IOException {
        List<String> emptySlides = new ArrayList<>();
        for(Relationship relation : relationship) {
            String slideId = relation.getId();
            if (type.equals(SlideType.MASTER)) {
                Master master = storeUtil.readMaster(resourceId, slideId);
                if(master == null) {
                    emptySlides.add(relation.getKey());
                }
            } else {
                Slide slide = storeUtil.readSlide(resourceId, slideId, type.toString().toLowerCase());
                if (slide == null) {
                    emptySlides.add(relation.getKey());
                }
            }
        }
        return emptySlides;
    }

    /**
     * Deletes only the slide files whose id is not in slidesList. Layout and master files are
     * kept, and SlideShowRealmHandler is not updated.
     */
    public void cleanDeletedSlides(List<String> slidesList, String resourceId) {
        storeUtil.cleanDeletedSlides(slidesList,resourceId);
    }

    public void updateLastOpenedTime(String resourceId) {
        slideShowRealmHandler.updateLastOpenedTime(resourceId);
    }

    public void addDocumentInfoEntry(DocumentInfo documentInfo) {
        slideShowRealmHandler.addDocuementInfo(documentInfo);
    }
}
