/*
 * Holds a presentation's document record and its masters, layouts and slides as protobuf messages
 * keyed by data id, loaded from a map, a DocumentData message, a JSON object or an Android Bundle.
 * The document's relationship lists (the ordered slide list, the master list, and one group of
 * layout keys per master) give positions and keys, and these lookups resolve them to the stored
 * messages. A slide points to its layout, and a layout to its master, through each record's data
 * relId. Image collection walks masters, layouts and slides through ShowUtil to build batched
 * request lists per id, and prefetch passes each request URL to the shared slideshow image loader.
 * The doc must be set before any position or key lookup, since those methods read it directly.
 */
package com.zoho.show.renderer.renderer;

import Show.Fields;

import android.os.Bundle;
import android.util.ArrayMap;
import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.zoho.common.RelationshipProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PlaceHolderProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.show.BackgroundProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.extendedvolley.BatchedImageRequest;
import com.zoho.show.extendedvolley.ShowImageLoaderInstance;
import com.zoho.show.renderer.constants.ShowConfig;
import com.zoho.show.renderer.constants.ShowConstants;
import com.zoho.show.renderer.merge.ShowUtil;
import com.zoho.show.renderer.storage.UrlRequest;
import com.zoho.show.shape.shaperenderer.utils.ShapeObjectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SlideUtil {

    /**
     * Slides keyed by their data id, filled by setSlides when layoutFlag is false; a later record
     * with the same id replaces the earlier one.
     */
    public HashMap<String, SlideProtos.Slide> slides = new HashMap<String, SlideProtos.Slide>();
    /**
     * Layout records, also SlideProtos.Slide, keyed by data id; a slide's data relId is looked up
     * here to reach its layout.
     */
    public HashMap<String, SlideProtos.Slide> layouts = new HashMap<String, SlideProtos.Slide>();
    /**
     * Masters keyed by the data id of the slide each one embeds, which is the id a layout's relId
     * names.
     */
    public HashMap<String, MasterProtos.Master> masters = new HashMap<String, MasterProtos.Master>();
    /**
     * Batched image requests per master id, replaced as a whole when a full image parse runs.
     */
    public HashMap<String, List<BatchedImageRequest.BatchedRequestParams>> masterImages = new HashMap<String, List<BatchedImageRequest.BatchedRequestParams>>();
    public HashMap<String, List<BatchedImageRequest.BatchedRequestParams>> layoutImages = new HashMap<String, List<BatchedImageRequest.BatchedRequestParams>>();
    public HashMap<String, List<BatchedImageRequest.BatchedRequestParams>> slideImages = new HashMap<String, List<BatchedImageRequest.BatchedRequestParams>>();
    public ArrayMap<String, SlideWrapper> mergedSlides = new ArrayMap<String, SlideWrapper>();
    /**
     * Stays null until a set or setDoc call, and every index or key lookup below dereferences it.
     */
    public DocumentProtos.Document doc = null;
    public JsonObject docInfo = new JsonObject();

    /**
     * Taken from docInfo's LAST_SAVED_VERSION, from a currentVersion entry, or from a Bundle
     * string, depending on which set overload ran.
     */
    private String currentVersion;
    private UrlRequest urlRequest;
    public static int totalImageCount;

    /**
     * Reads "doc" as a protobuf Message, "docInfo" as JSON text and "currentVersion" as a String;
     * a value of another type fails the cast with ClassCastException.
     */
    public void set(HashMap hm) throws JsonFormat.ParseException, JSONException {
        setDoc((Message) hm.get("doc"));
        String docInfo = (String) hm.get("docInfo");
        // getAsJsonObject throws IllegalStateException when the text parses to something other
        // than a JSON object.
        this.docInfo = new JsonParser().parse(docInfo).getAsJsonObject();
        this.currentVersion = (String) hm.get("currentVersion");
        ArrayList masters = (ArrayList) hm.get("masters");
        ArrayList layouts = (ArrayList) hm.get("layouts");
        ArrayList slides = (ArrayList) hm.get("slides");
    }

    /**
     * Order matters only in that doc is set first; masters, then layouts (flag true), then slides
     * (flag false) fill their maps afterwards.
     */
    public void set(DocumentDataProtos.DocumentData documentData) throws JsonFormat.ParseException, JSONException {
        setDoc(documentData.getDoc());
        String docInfo = documentData.getDocInfo();
        if (docInfo != null) {
            this.docInfo = new JsonParser().parse(docInfo).getAsJsonObject();
            // docInfo must hold LAST_SAVED_VERSION; without it get returns null and getAsString
            // throws NullPointerException.
            this.currentVersion = this.docInfo.get("LAST_SAVED_VERSION").getAsString();
        }
        setMasters(documentData.getMastersList());
        setSlides(documentData.getLayoutsList(), true);
        setSlides(documentData.getSlidesList(), false);
    }

    /**
     * Expects the keys doc, masters, layouts, slides, docInfo and currentVersion; a missing array
     * comes back null from getAsJsonArray and the loader's size call then throws.
     */
    public void set(JsonObject jsonObject) throws JsonFormat.ParseException, JSONException {
        setDoc(jsonObject.getAsJsonObject("doc"));
        setMasters(jsonObject.getAsJsonArray("masters"));
        setSlides(jsonObject.getAsJsonArray("layouts"), true);
        setSlides(jsonObject.getAsJsonArray("slides"), false);
        this.docInfo = jsonObject.getAsJsonObject("docInfo");
        this.currentVersion = jsonObject.get("currentVersion").getAsString();
    }

    public void setSlides(HashMap hm, String parent) throws JSONException, JsonFormat.ParseException {
        ArrayList slides = (ArrayList) hm.get("slides");
    }

    /**
     * Both this and the JsonObject overload load only the slides list into the slides map, and
     * neither reads parent.
     */
    public void setSlides(DocumentDataProtos.DocumentData documentData, String parent) throws JSONException, JsonFormat.ParseException {
        setSlides(documentData.getSlidesList(), false);
    }

    public void setSlides(JsonObject jsonObject, String parent) throws JSONException, JsonFormat.ParseException {
        setSlides(jsonObject.getAsJsonArray("slides"), false);
    }

    /**
     * Restores the three record maps, doc and currentVersion from serialized extras with unchecked
     * casts; docInfo and the image maps keep whatever they held before.
     */
    public void set(Bundle bundle) {
        slides = (HashMap<String, SlideProtos.Slide>) bundle.getSerializable("slides");
        layouts = (HashMap<String, SlideProtos.Slide>) bundle.getSerializable("layouts");
        masters = (HashMap<String, MasterProtos.Master>) bundle.getSerializable("masters");
        doc = (DocumentProtos.Document) bundle.getSerializable("doc");
        currentVersion = bundle.getString("currentVersion");
    }

    /**
     * Copies the message's fields into a fresh Document builder; protobuf's mergeFrom throws
     * IllegalArgumentException when the message is of a different type.
     */
    public void setDoc(Message document) throws JsonFormat.ParseException {
        DocumentProtos.Document.Builder d = DocumentProtos.Document.newBuilder();
        d.mergeFrom(document);
        doc = d.build();
    }

    /**
     * Java picks this overload over the Message one when the argument's static type is Document;
     * the result is the same copy.
     */
    public void setDoc(DocumentProtos.Document document) throws JsonFormat.ParseException {
        DocumentProtos.Document.Builder d = DocumentProtos.Document.newBuilder();
        d.mergeFrom(document);
        doc = d.build();
    }

    /**
     * Serializes the Gson object back to text and parses it with protobuf-java-format into the
     * builder, throwing ParseException on text that does not match the Document schema.
     */
    public void setDoc(JsonObject document) throws JsonFormat.ParseException {
        DocumentProtos.Document.Builder d = DocumentProtos.Document.newBuilder();
        JsonFormat.merge(document.toString(), d);
        doc = d.build();
    }

    /**
     * For each master, the list starts with the theme image requests ShowUtil returns and then
     * gets the master slide's shape and background requests appended, so ShowUtil must return a
     * mutable list; the result is keyed by master id.
     */
    public HashMap<String, List<BatchedImageRequest.BatchedRequestParams>> fetchImagesMaster(List<MasterProtos.Master> masters, String layout) {
        HashMap<String, List<BatchedImageRequest.BatchedRequestParams>> masterImages = new HashMap<String, List<BatchedImageRequest.BatchedRequestParams>>();
        int s = masters.size();
        for (int i = 0; i < s; i++) {
            MasterProtos.Master master = masters.get(i);
            String masterId = master.getSlide().getData().getId();
            List<BatchedImageRequest.BatchedRequestParams> imageRequests = ShowUtil.getInstance().getImagefromMasterTheme(master, doc, layout, masterId);
            // Key pair is slot 0 the record kind and slot 1 its id, the same shape used for
            // layouts and slides.
            SparseArray<String> key = new SparseArray<String>();
            key.put(0, "master");
            key.put(1, masterId);
            imageRequests.addAll(setImages(master.getSlide(), layout, key));
            masterImages.put(masterId, imageRequests);
        }
        return masterImages;
    }

    /**
     * Builds one request list per layout id from its shapes and background; no theme images are
     * added here, unlike masters.
     */
    public HashMap<String, List<BatchedImageRequest.BatchedRequestParams>> fetchImagesLayouts(List<SlideProtos.Slide> layouts, String layout) {
        HashMap<String, List<BatchedImageRequest.BatchedRequestParams>> layoutImages = new HashMap<String, List<BatchedImageRequest.BatchedRequestParams>>();
        int s = layouts.size();
        for (int i = 0; i < s; i++) {
            SlideProtos.Slide slide = layouts.get(i);
            String layoutId = slide.getData().getId();
            SparseArray<String> key = new SparseArray<String>();
            key.put(0, "layout");
            key.put(1, layoutId);
            layoutImages.put(layoutId, setImages(slide, layout, key));
        }
        return layoutImages;
    }

    /**
     * Same walk as for layouts but keyed by slide id; parseImagesFromSlideData merges this result
     * into slideImages when only visible slides are handled.
     */
    public HashMap<String, List<BatchedImageRequest.BatchedRequestParams>> fetchImagesSlides(List<SlideProtos.Slide> slides, String layout) {
        HashMap<String, List<BatchedImageRequest.BatchedRequestParams>> slideImages = new HashMap<String, List<BatchedImageRequest.BatchedRequestParams>>();
        int s = slides.size();
        for (int i = 0; i < s; i++) {
            SlideProtos.Slide slide = slides.get(i);
            String slideId = slide.getData().getId();
            SparseArray<String> key = new SparseArray<String>();
            key.put(0, "slide");
            key.put(1, slideId);
            slideImages.put(slideId, setImages(slide, layout, key));
        }
        return slideImages;
    }

    /**
     * A null slide yields an empty list; otherwise shape image requests come first, followed by at
     * most one background request.
     */
    public List<BatchedImageRequest.BatchedRequestParams> setImages(SlideProtos.Slide slide, String layout, SparseArray<String> key) {
        List<BatchedImageRequest.BatchedRequestParams> images = new ArrayList<BatchedImageRequest.BatchedRequestParams>();
        if (slide != null) {
            List<ShapeObjectProtos.ShapeObject> shapes = slide.getShapesList();
            List<BatchedImageRequest.BatchedRequestParams> imageShapes = ShowUtil.getInstance().getPicsFromShapes(shapes, slide.getData().getId(), doc, layout);
            if (imageShapes != null) {
                images.addAll(imageShapes);
            }
            BatchedImageRequest.BatchedRequestParams imagesbg = ShowUtil.getInstance().getPicsFromBg(slide, slide.getData().getId(), doc, layout);
            if (imagesbg != null) {
                images.add(imagesbg);
            }
        }
        return images;
    }

    /**
     * Each element must be a Message of the Slide type, rebuilt by mergeFrom; layoutFlag chooses
     * between the layouts and slides maps.
     */
    private void setSlides(ArrayList slides, boolean layoutFlag) {

        for (int i = 0; i < slides.size(); i++) {
            Message slides1 = (Message) slides.get(i);
            SlideProtos.Slide.Builder s = SlideProtos.Slide.newBuilder();
            s.mergeFrom(slides1);
            SlideProtos.Slide slide = s.build();
            if (layoutFlag) {
                layouts.put(slide.getData().getId(), slide);
            } else {
                this.slides.put(slide.getData().getId(), slide);
            }
        }
    }

    /**
     * Each element is converted to JSON text and parsed into a Slide builder, so a malformed
     * element throws ParseException and stops the loop with earlier entries already stored.
     */
    private void setSlides(JsonArray slides, boolean layoutFlag) throws JSONException, JsonFormat.ParseException {

        for (int i = 0; i < slides.size(); i++) {
            JsonElement slideJson = slides.get(i);
            SlideProtos.Slide.Builder s = SlideProtos.Slide.newBuilder();
            JsonFormat.merge(slideJson.toString(), s);
            SlideProtos.Slide slide = s.build();
            if (layoutFlag) {
                layouts.put(slide.getData().getId(), slide);
            } else {
                this.slides.put(slide.getData().getId(), slide);
            }
        }
    }

    /**
     * Stores the given Slide messages as they are, without copying through a builder.
     */
    private void setSlides(List<SlideProtos.Slide> slides, boolean layoutFlag) throws JSONException, JsonFormat.ParseException {
        for (int i = 0; i < slides.size(); i++) {
            SlideProtos.Slide slide = slides.get(i);
            if (layoutFlag) {
                layouts.put(slide.getData().getId(), slide);
            } else {
                this.slides.put(slide.getData().getId(), slide);
            }
        }
    }

    /**
     * Each element must be a Message of the Master type; the map key comes from the master's
     * embedded slide data id.
     */
    private void setMasters(ArrayList masters) {
        for (int i = 0; i < masters.size(); i++) {
            Message master = (Message) masters.get(i);
            MasterProtos.Master.Builder masterBuilder = MasterProtos.Master.newBuilder();
            masterBuilder.mergeFrom(master);
            MasterProtos.Master masterObj = masterBuilder.build();
            this.masters.put(masterObj.getSlide().getData().getId(), masterObj);
        }
    }

    /**
     * Loads every master in the DocumentData; key is not read.
     */
    public void setMasters(DocumentDataProtos.DocumentData document, String key) {
        setMasters(document.getMastersList());
    }

    private void setMasters(List<MasterProtos.Master> masters) {
        for (int i = 0; i < masters.size(); i++) {
            Message master = masters.get(i);
            MasterProtos.Master.Builder masterBuilder = MasterProtos.Master.newBuilder();
            masterBuilder.mergeFrom(master);
            MasterProtos.Master masterObj = masterBuilder.build();
            this.masters.put(masterObj.getSlide().getData().getId(), masterObj);
        }
    }

    /**
     * Parses each JSON element into a Master builder; a parse failure leaves earlier masters
     * already stored.
     */
    private void setMasters(JsonArray masters) throws JSONException, JsonFormat.ParseException {
        for (int i = 0; i < masters.size(); i++) {
            JsonElement master = masters.get(i);
            MasterProtos.Master.Builder masterBuilder = MasterProtos.Master.newBuilder();
            JsonFormat.merge(master.toString(), masterBuilder);
            MasterProtos.Master masterObj = masterBuilder.build();
            this.masters.put(masterObj.getSlide().getData().getId(), masterObj);
        }
    }

    /**
     * When visibleSlidePositon is false, all three image maps are rebuilt from data and nothing is
     * fetched. When it is true, only data's slides are parsed, merged into slideImages over any
     * same-id entries, and prefetched. Example: with slideImages holding s1 and s2 and data
     * carrying s2 and s3, the map ends with s1, s2 (new list) and s3, and only s2 and s3 are
     * requested.
     */
    public void parseImagesFromSlideData(boolean visibleSlidePositon, DocumentDataProtos.DocumentData data, String layout) {
        if (!visibleSlidePositon) {
            //below method call used to parse images and insert into image array.
            masterImages = fetchImagesMaster(data.getMastersList(), layout);
            layoutImages = fetchImagesLayouts(data.getLayoutsList(), layout);
            slideImages = fetchImagesSlides(data.getSlidesList(), layout);
        } else {
            HashMap<String, List<BatchedImageRequest.BatchedRequestParams>> curSlideImageMap = fetchImagesSlides(data.getSlidesList(), layout);
            slideImages.putAll(curSlideImageMap);
            //below method call used to parse and fetch required images from image array.
            doImagePrefetch(curSlideImageMap);
        }
    }

    /**
     * Same split as parseImagesFromSlideData, except the full branch also prefetches every master,
     * layout and slide request it just collected.
     */
    public void setImageSlides(boolean visibleSlidePositon, DocumentDataProtos.DocumentData data, String layout) throws JsonFormat.ParseException {

        if (!visibleSlidePositon) {
            //below method call used to parse images and insert into image array.
            masterImages = fetchImagesMaster(data.getMastersList(), layout);
            layoutImages = fetchImagesLayouts(data.getLayoutsList(), layout);
            slideImages = fetchImagesSlides(data.getSlidesList(), layout);
            //below method call used to parse and fetch required images from image array.
            doImagePrefetch(masterImages);
            doImagePrefetch(layoutImages);
            doImagePrefetch(slideImages);
        } else {
            HashMap<String, List<BatchedImageRequest.BatchedRequestParams>> curSlideImageMap = fetchImagesSlides(data.getSlidesList(), layout);
            slideImages.putAll(curSlideImageMap);
            //below method call used to parse and fetch required images from image array.
            doImagePrefetch(curSlideImageMap);
        }
    }

    /**
     * Issues one loader get per request with a null listener, the slideshow fetch tag and the
     * request's cache flag; ids with empty lists issue nothing.
     */
    public void doImagePrefetch(HashMap<String, List<BatchedImageRequest.BatchedRequestParams>> slideImageMap) {
        for (Map.Entry<String, List<BatchedImageRequest.BatchedRequestParams>> image : slideImageMap.entrySet()) {
            List<BatchedImageRequest.BatchedRequestParams> list = image.getValue();
            for (int i = 0; i < list.size(); i++) {
                BatchedImageRequest.BatchedRequestParams params = list.get(i);
                ShowImageLoaderInstance.getInstance().getSlideShowImageLoader().get(params.getUrl(), null, ShowConfig.SHOW_VOLLEY_TAGS.SLIDESHOW_IMAGE_FETCH, params.getShouldCache());
            }
        }
    }

    /**
     * Walks the document's slide order. For LAYOUT it keeps slides whose relId equals layoutId;
     * for MASTER it follows slide relId to the layout and compares that layout's relId. Keys are
     * presentation positions, so slides A(L1), B(L2), C(L1) with LAYOUT and L1 give {0: A, 2: C}.
     * Any other type returns an empty array.
     */
    public SparseArray<String> getSlideIdwithLayoutId(String layoutId, SlideTypeProtos.SlideType type) {
        SparseArray<String> slideIds = new SparseArray<String>();
        int totalSlideCount = doc.getSlidesCount();
        for (int i = 0; i < totalSlideCount; i++) {
            String slideId = doc.getSlides(i).getId();
            if (slideId == null) {
                continue;
            }
            // Slides listed in doc but not loaded into the map are skipped.
            SlideProtos.Slide slide = slides.get(slideId);
            if (slide != null) {
                if (type.equals(SlideTypeProtos.SlideType.LAYOUT)) {
                    if (slide.getData().getRelId().equals(layoutId)) {
                        slideIds.put(getSlideIndexById(slideId, SlideTypeProtos.SlideType.SLIDE, i), slideId);
                    }
                } else if (type.equals(SlideTypeProtos.SlideType.MASTER)) {
                    String slideLayout = slide.getData().getRelId();
                    SlideProtos.Slide layout = layouts.get(slideLayout);
                    // The slide's layout must be in the layouts map, or this dereference throws
                    // NullPointerException.
                    String slideLayoutId = layout.getData().getRelId();
                    if (slideLayoutId.equals(layoutId)) {
                        slideIds.put(getSlideIndexById(slideId, SlideTypeProtos.SlideType.SLIDE, i), slideId);
                    }
                }
            }
        }
        return slideIds;
    }

    /**
     * Reads the wrapper's master, layout and slide, so all three must be non-null.
     */
    public void setSlideImage(SlideWrapper slider, String layout, boolean visibleSlidePositon) {
        SlideProtos.Slide masterslide = slider.master.getSlide();
        SparseArray<String> masterkey = new SparseArray<String>();
        masterkey.put(0, "master");
        masterkey.put(1, masterslide.getData().getId());
        SlideProtos.Slide layoutslide = slider.layout;
        SparseArray<String> layoutkey = new SparseArray<String>();
        layoutkey.put(0, "layout");
        layoutkey.put(1, layoutslide.getData().getId());
        SlideProtos.Slide currentlide = slider.slide;
        SparseArray<String> slidekey = new SparseArray<String>();
        slidekey.put(0, "slide");
        slidekey.put(1, currentlide.getData().getId());
    }

    /**
     * Maps a presentation position to a stored slide; a position outside the doc's slide list, or
     * an id not loaded, gives null.
     */
    public SlideProtos.Slide getSlide(int index) {
        List<RelationshipProtos.Relationship> slidesList = doc.getSlidesList();
        if (index > -1 && index < slidesList.size()) {
            String id = slidesList.get(index).getId();
            if (slides.containsKey(id)) {
                return slides.get(id);
            }
        }
        return null;
    }

    /**
     * The key is matched only against the doc's slide relationships; the resulting id is then
     * tried in slides and then layouts. When no key matches, the id is null and the result is null
     * unless a null key was stored.
     */
    public SlideProtos.Slide getSlideForSlideKey(String key) {
        String id = getSlideId(key, doc.getSlidesList());
        if (slides.containsKey(id)) {
            return slides.get(id);
        }
        if (layouts.containsKey(id)) {
            return layouts.get(id);
        }
        return null;
    }

    /**
     * Resolves the key through the doc's master relationships and returns null when no master with
     * that id is loaded.
     */
    public MasterProtos.Master getMasterForSlideKey(String key) {
        String id = getSlideId(key, doc.getMastersList());
        if (masters.containsKey(id)) {
            return masters.get(id);
        }
        return null;
    }

    /**
     * Linear scan returning the key of the first relationship with the id, or null when none has
     * it.
     */
    public String getSlideKey(String id, List<RelationshipProtos.Relationship> slides) {
        for (RelationshipProtos.Relationship slide : slides) {
            if (slide.getId().equals(id)) {
                return slide.getKey();
            }
        }
        return null;
    }

    /**
     * Inverse of getSlideKey: first relationship whose key matches gives its id, otherwise null.
     */
    public String getSlideId(String key, List<RelationshipProtos.Relationship> slides) {
        for (RelationshipProtos.Relationship slide : slides) {
            if (slide.getKey().equals(key)) {
                return slide.getId();
            }
        }
        return null;
    }

    /**
     * Returns the first shape whose ShapeObjectUtil id equals shapeId, or null; shapeId must be
     * non-null since equals is called on it.
     */
    public ShapeObjectProtos.ShapeObject getUnMergedShapeObject(SlideProtos.Slide slide, String shapeId) {
        List<ShapeObjectProtos.ShapeObject> shapeList = slide.getShapesList();
        for (ShapeObjectProtos.ShapeObject shapeObject : shapeList) {
            String id = ShapeObjectUtil.getShapeID(shapeObject);
            if (shapeId.equals(id)) {
                return shapeObject;
            }
        }
        return null;
    }

    /**
     * Same search as getUnMergedShapeObject but static, so callers need no instance.
     */
    public static ShapeObjectProtos.ShapeObject getShapeObject(SlideProtos.Slide slide, String shapeId) {
        List<ShapeObjectProtos.ShapeObject> shapeList = slide.getShapesList();
        for (ShapeObjectProtos.ShapeObject shapeObject : shapeList) {
            String id = ShapeObjectUtil.getShapeID(shapeObject);
            if (shapeId.equals(id)) {
                return shapeObject;
            }
        }
        return null;
    }

    /**
     * On a match returns a map with "index" as the Integer position and "shObj" as the shape;
     * returns null when no shape matches.
     */
    public HashMap getShapeObjectWithIndex(SlideProtos.Slide slide, String shapeId) {
        int shapeCount = slide.getShapesCount();
        for (int i = 0; i < shapeCount; i++) {
            ShapeObjectProtos.ShapeObject shapeObject = slide.getShapes(i);
            String id = ShapeObjectUtil.getShapeID(shapeObject);
            if (shapeId.equals(id)) {
                HashMap<String, Object> shapeData = new HashMap<String, Object>();
                shapeData.put("index", i);
                shapeData.put("shObj", shapeObject);
                return shapeData;
            }
        }
        return null;
    }

    /**
     * Position of the first shape with the id, or -1 when none matches.
     */
    public int getShapeObjectIndex(SlideProtos.Slide slide, String shapeId) {
        int shapeCount = slide.getShapesCount();
        for (int i = 0; i < shapeCount; i++) {
            String id = ShapeObjectUtil.getShapeID(slide.getShapes(i));
            if (shapeId.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The index must be within the slide's shape count, or protobuf's list access throws
     * IndexOutOfBoundsException.
     */
    public String getShapeObjectId(SlideProtos.Slide slide, int index) {
        return ShapeObjectUtil.getShapeID(slide.getShapes(index));
    }

    /**
     * The doc's layouts list holds one group of layout keys per master position, so masterIndex
     * picks the group and layoutIndex the key inside it. Example: masterIndex 1 and layoutIndex 3
     * read the fourth key of the second group. Out-of-range indexes or an unloaded id give null.
     */
    public SlideProtos.Slide getLayout(int layoutIndex, int masterIndex) {
        List<DocumentProtos.Document.Layouts> layouts = doc.getLayoutsList();
        int layoutscount = layouts.size();
        if (masterIndex > -1 && masterIndex < layoutscount) {
            DocumentProtos.Document.Layouts layout = layouts.get(masterIndex);
            int layoutCount = layout.getKeysCount();
            if (layoutIndex > -1 && layoutIndex < layoutCount) {
                String id = layout.getKeys(layoutIndex).getId();
                if (this.layouts.containsKey(id)) {
                    return this.layouts.get(id);
                }
            }
        }
        return null;
    }

    /**
     * An unknown masterId gives -1, which getSlideIndexById rejects with -1, so the result is null
     * instead of an exception.
     */
    public SlideProtos.Slide getLayout(String layoutId, String masterId) {
        int masterIndex = getMasterIndexById(masterId);
        int layoutIndex = getSlideIndexById(layoutId, SlideTypeProtos.SlideType.LAYOUT, masterIndex);
        if (layoutIndex > -1) {
            return getLayout(layoutIndex, masterIndex);
        }
        return null;
    }

    /**
     * Index is a position in the doc's master list; out of range returns null.
     */
    public MasterProtos.Master getMaster(int index) {
        if (index > -1 && index < doc.getMastersCount()) {
            String id = doc.getMasters(index).getId();
            return getMaster(id);
        }
        return null;
    }

    /**
     * indexOf rescans the list and returns the first entry equal to the matched relationship,
     * which is at or before the match.
     */
    public int getSlideIndex(String slideId) {
        List<RelationshipProtos.Relationship> slidesList = doc.getSlidesList();
        for (RelationshipProtos.Relationship relationship : slidesList) {
            if (relationship.getId().equals(slideId)) {
                return slidesList.indexOf(relationship);
            }
        }
        return -1;
    }

    /**
     * Searches slides, then layouts, then masters, returning a master's embedded slide, so an id
     * present in more than one map resolves to the earliest.
     */
    public SlideProtos.Slide getSlide(String slideId) {
        if (slides.containsKey(slideId)) {
            return slides.get(slideId);
        }
        if (layouts.containsKey(slideId)) {
            return layouts.get(slideId);
        }
        if (masters.containsKey(slideId)) {
            return masters.get(slideId).getSlide();
        }
        return null;
    }

    /**
     * Climbs slide to layout to master by relId; a layout id climbs one step, and any other id is
     * treated as a master id. A slide whose layout is not loaded throws NullPointerException on
     * the second hop.
     */
    public MasterProtos.Master getMainMaster(String slideId) {
        if (slides.containsKey(slideId)) {
            SlideProtos.Slide slide = getSlide(slideId);
            String slideLayoutID = slide.getData().getRelId();
            SlideProtos.Slide slideLayout = getSlide(slideLayoutID);
            String layoutMasterID = slideLayout.getData().getRelId();
            slideId = layoutMasterID;
        } else if (layouts.containsKey(slideId)) {
            SlideProtos.Slide layout = getSlide(slideId);
            String layoutMasterId = layout.getData().getRelId();
            slideId = layoutMasterId;
        }
        return getMaster(slideId);
    }

    /**
     * Throws NullPointerException when getMainMaster finds no master.
     */
    public String getMainMasterId(String slideId) {
        return getMainMaster(slideId).getSlide().getData().getId();
    }

    public MasterProtos.Master getMaster(String masterId) {
        if (masters.containsKey(masterId)) {
            return masters.get(masterId);
        }
        return null;
    }

    /**
     * A record's own background wins. A slide falls back to its layout's, then the layout's
     * master's; a layout falls back to its master's. The master's getBg is returned whether or not
     * it has one, giving protobuf's default Background when unset. A master or other type without
     * its own background gives null.
     */
    public BackgroundProtos.Background getSlideBg(SlideProtos.Slide slide) {
        if (slide.hasBg()) {
            return slide.getBg();
        } else if (slide.getData().getType().equals(SlideTypeProtos.SlideType.SLIDE)) {
            SlideProtos.Slide layout = getSlide(slide.getData().getRelId());
            if (layout.hasBg()) {
                return layout.getBg();
            } else {
                return getMaster(layout.getData().getRelId()).getSlide().getBg();
            }
        } else if (slide.getData().getType().equals(SlideTypeProtos.SlideType.LAYOUT)) {
            return getMaster(slide.getData().getRelId()).getSlide().getBg();
        }
        return null;

    }

    /**
     * For SLIDE and MASTER it returns the position in the doc's flat slide or master list and
     * ignores layoutIndex. For LAYOUT, layoutIndex selects a master's layout group and the
     * position inside that group is returned, but only when that layout is also loaded; otherwise
     * -1.
     */
    public int getSlideIndexById(String slideId, SlideTypeProtos.SlideType slideType, int layoutIndex) {
        if (slideType.equals(SlideTypeProtos.SlideType.SLIDE) || slideType.equals(SlideTypeProtos.SlideType.MASTER)) {
            List<RelationshipProtos.Relationship> slideList;
            if (slideType.equals(SlideTypeProtos.SlideType.SLIDE)) {
                slideList = doc.getSlidesList();
            } else {
                slideList = doc.getMastersList();
            }
            for (int i = 0; i < slideList.size(); i++) {
                if (slideList.get(i).getId().equals(slideId)) {
                    return i;
                }
            }
        } else if (slideType.equals(SlideTypeProtos.SlideType.LAYOUT)) {

            List<DocumentProtos.Document.Layouts> layouts = doc.getLayoutsList();
            int m = layouts.size();
            if (layoutIndex > -1 && layoutIndex < m) {
                DocumentProtos.Document.Layouts layout = layouts.get(layoutIndex);
                int lSize = layout.getKeysCount();
                for (int i = 0; i < lSize; i++) {
                    String id = layout.getKeys(i).getId();
                    if (id.equals(slideId) && this.layouts.containsKey(id)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Same search as getSlideIndexById, but the answer is a one-entry array from position to
     * slideId, or an empty array when nothing matches.
     */
    public SparseArray<String> getSlideIndex(String slideId, SlideTypeProtos.SlideType slideType, int layoutIndex) {
        SparseArray<String> data = new SparseArray<String>();
        if (slideType.equals(SlideTypeProtos.SlideType.SLIDE) || slideType.equals(SlideTypeProtos.SlideType.MASTER)) {
            List<RelationshipProtos.Relationship> slideList;
            if (slideType.equals(SlideTypeProtos.SlideType.SLIDE)) {
                slideList = doc.getSlidesList();
            } else {
                slideList = doc.getMastersList();
            }
            for (int i = 0; i < slideList.size(); i++) {
                if (slideList.get(i).getId().equals(slideId)) {
                    data.put(i, slideId);
                    return data;
                }
            }
        } else if (slideType.equals(SlideTypeProtos.SlideType.LAYOUT)) {
            List<DocumentProtos.Document.Layouts> layouts = doc.getLayoutsList();
            int m = layouts.size();
            if (layoutIndex > -1 && layoutIndex < m) {
                DocumentProtos.Document.Layouts layout = layouts.get(layoutIndex);
                int lSize = layout.getKeysCount();
                for (int i = 0; i < lSize; i++) {
                    String id = layout.getKeys(i).getId();
                    if (id.equals(slideId) && this.layouts.containsKey(id)) {
                        data.put(i, slideId);
                        return data;
                    }
                }
            }
        }
        return data;
    }

    /**
     * Position of the first master relationship with the id, or -1.
     */
    public int getMasterIndexById(String masterId) {
        List<RelationshipProtos.Relationship> masterList = doc.getMastersList();
        for (int i = 0; i < masterList.size(); i++) {
            if (masterList.get(i).getId().equals(masterId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only negative indexes return null; an index at or past the slide count throws
     * IndexOutOfBoundsException from protobuf.
     */
    public String getSlideIdByIndex(int index) {
        if (index > -1) {
            return doc.getSlides(index).getId();
        }
        return null;
    }

    /**
     * Iterates the slides map, so order follows HashMap iteration and not presentation order; null
     * titles are left out.
     */
    public ArrayMap<String, String> getAllSlideTitle() {
        String id = null;
        ArrayMap<String, String> titles = new ArrayMap<String, String>();
        for (SlideProtos.Slide slide : slides.values()) {
            id = slide.getData().getId();
            String title = getSlideTitle(id);
            if (title != null) {
                titles.put(id, title);
            }
        }
        return titles;
    }

    /**
     * getSlide must find the id, or the first dereference throws. A name in the slide data is used
     * as the title.
     */
    public String getSlideTitle(String slideId) {
        SlideProtos.Slide slide = getSlide(slideId);
        String name = "";
        if (slide.getData().hasName()) {
            name = slide.getData().getName();
        }
        if (name == "") {
            // One-slot array shared by every getPlaceHolder call, so a match for a later
            // placeholder type in ShowConstants.placeHolderMap overwrites an earlier one and the
            // last written shape supplies the title.
            ShapeProtos.Shape[] context = new ShapeProtos.Shape[1];
            for (Fields.ShapeField.PlaceHolderType placeHolder : ShowConstants.placeHolderMap.keySet()) {
                context = getPlaceHolder(slide, placeHolder.toString(), context);
            }
            if (context != null) {
                name = getShapeText(context[0]);
            }
        }
        return name;
    }

    /**
     * Writes each matching shape into the array's last slot and returns the same array; a null
     * slide returns it unchanged, and several matches leave the last one.
     */
    public ShapeProtos.Shape[] getPlaceHolder(SlideProtos.Slide slide, String name, ShapeProtos.Shape[] context) {
        if (slide != null) {
            int shapeCount = slide.getShapesCount();
            for (int i = 0; i < shapeCount; i++) {
                ShapeObjectProtos.ShapeObject shapeObject = slide.getShapes(i);

                String type = shapeObject.getType().toString().toLowerCase();

                PlaceHolderProtos.PlaceHolder phObj = null;
                // Only shapes whose non-visual properties carry nvProps can provide a placeholder
                // type.
                if (shapeObject.getShape().getNvOProps().hasNvProps()) {
                    phObj = shapeObject.getShape().getNvOProps().getNvProps().getPlaceHolder();
                }
                if (phObj != null && phObj.getType().toString() == name) {
                    context[context.length - 1] = shapeObject.getShape();
                }
            }
        }
        return context;
    }

    /**
     * A null shape or a shape with no paragraphs gives "|". Otherwise every portion's t text is
     * joined with no separator between portions or paragraphs. Example: paragraphs ("Q3 ", "Plan")
     * and ("Review") give "Q3 PlanReview".
     */
    public String getShapeText(ShapeProtos.Shape shape) {
        String text = "|";
        if (shape != null) {
            List<ParagraphProtos.Paragraph> paras = shape.getTextBody().getParasList();
            int paraCount = paras.size();
            if (paraCount == 0) return text;
            text = "";
            for (int i = 0; i < paraCount; i++) {
                List<PortionProtos.Portion> portions = paras.get(i).getPortionsList();
                for (int j = 0; j < portions.size(); j++) {
                    PortionProtos.Portion portion = portions.get(j);
                    if (portion.hasT()) {
                        text += portion.getT();
                    }
                }
            }
        }
        return text;
    }

    /**
     * Ids in presentation order as listed in the doc, including entries whose slide is not loaded
     * into the slides map.
     */
    public List<String> getAllSlideIds() {

        List<String> allSlideIds = new ArrayList<String>();
        for (int i = 0; i < doc.getSlidesList().size(); i++) {
            allSlideIds.add(doc.getSlides(i).getId());
        }
        return allSlideIds;
    }
}
