/*
 * Keeps a workbook's images grouped by sheet name, each image stored under an integer id, and
 * hands out ids and z-order values from two counters. Images come in through addImageObject, which
 * draws the next id, or through addImageObjectsWithID, which takes a given id and moves the id
 * counter past it; both assign a new z-index. Adds, removes and updates set the images-changed
 * flag. getImagesJson serializes the map sheet by sheet, and clone builds a new book by re-adding
 * cloned images under their ids.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.image.ImageBasic;
import com.adventnet.zoho.websheet.model.image.ImageObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Part of Book object that handles Images feature.
 */
public class ImageBook extends Book {

    /**
     * Maps each sheet name to that sheet's images by id; the inner maps are LinkedHashMaps, so
     * each sheet keeps insertion order in the JSON and in clones.
     */
    private Map<String, Map<Integer, ImageObject>> imageObjectsMap = new HashMap<>();
    //This flag will be set as true, when any change is made to the images.
    private boolean isImagesChanged = true;

    /**
     * The next z-index to hand out; each image added through addImageObjectsWithID takes one.
     */
    private int currentZIndex;
    /**
     * The next image id; addImageObjectsWithID keeps it above every id it stores.
     */
    private int currentImageId;

    public int getImageID() {
        // Returns the current value and then advances it; for example, 5 is returned and the
        // counter becomes 6.
        return currentImageId++;
    }

    public void resetImageIDFromParser() {
        // Sets the next id back to 0; ids already stored are not changed.
        currentImageId = 0;
    }

    public int getZIndex() {
        return currentZIndex++;
    }

    @Override
    public ImageBook clone() {
        // The copy starts with fresh counters. Re-adding through addImageObjectsWithID gives each
        // image a new z-index from the copy's counter, in the map's iteration order, and leaves
        // the copy's id counter one past the largest id.
        ImageBook duplicate = new ImageBook();
        if (this.imageObjectsMap != null) {
            for (Map.Entry<String, Map<Integer, ImageObject>> entry : this.imageObjectsMap.entrySet()) {
                String sheetName = entry.getKey();
                for (Map.Entry<Integer, ImageObject> entry1 : entry.getValue().entrySet()) {
                    duplicate.addImageObjectsWithID(sheetName, entry1.getValue().clone(), entry1.getKey());
                }
            }
        }
        return duplicate;
    }

    public JSONObject getImagesJson(){
        JSONObject images = new JSONObject();
        if(this.imageObjectsMap != null){
            for (Map.Entry<String, Map<Integer, ImageObject>> entry : imageObjectsMap.entrySet()) {
                JSONArray sheetImages = new JSONArray();
                String sheetName = entry.getKey();
                for (Map.Entry<Integer, ImageObject> entry1 : entry.getValue().entrySet()) {
                    ImageObject imageObj = entry1.getValue();
                    // Each image writes its own JSON given its id; sheets with no images are left
                    // out of the result.
                    JSONObject imageJson = imageObj.writeImageJsonObject(entry1.getKey());
                    sheetImages.put(imageJson);
                }
                if (!sheetImages.isEmpty()) {
                    images.put(sheetName, sheetImages);
                }
            }
        }
        return images;
    }

    public void setIsImagesChanged(boolean isImagesChanged) {
        this.isImagesChanged = isImagesChanged;
    }

    public boolean isImagesChanged() {
        return this.isImagesChanged;
    }


    public void clear() {
        if (this.imageObjectsMap != null) {
            // Only empties the map; the id and z-index counters keep their values.
            this.imageObjectsMap.clear();
        }
    }

    public void setImageObjectsList(String sheetName, Collection<ImageObject> values) {
        if (this.imageObjectsMap == null) {
            this.imageObjectsMap = new HashMap<>();
        }
        // Replaces any images already stored for the sheet; each value gets a fresh id from the
        // counter in the collection's order, and no z-index is set here.
        Map<Integer, ImageObject> imageMap = new LinkedHashMap<Integer, ImageObject>();
        for (ImageObject obj : values) {
            imageMap.put(getImageID(), obj);
        }
        this.imageObjectsMap.put(sheetName, imageMap);
        setIsImagesChanged(true);
    }

    public void addImageObjectsWithID(String sheetName, ImageObject value, int id) {
        if (this.imageObjectsMap == null) {
            this.imageObjectsMap = new HashMap<>();
        }
        Map<Integer, ImageObject> imageMap = this.imageObjectsMap.get(sheetName);
        if (imageMap == null) {
            imageMap = new LinkedHashMap<Integer, ImageObject>();
            this.imageObjectsMap.put(sheetName, imageMap);
        }
        // An existing image with the same id on this sheet is replaced; the value must be an
        // ImageBasic, or the cast on the next line throws ClassCastException.
        imageMap.put(id, value);
        ((ImageBasic) value).setZIndex(getZIndex());
        setIsImagesChanged(true);
        // Keeps generated ids above stored ones: storing id 7 while the counter is 3 moves the
        // counter to 8, and storing 2 while it is 8 leaves it at 8.
        this.currentImageId = Math.max(id+1, currentImageId);
    }

    public int addImageObject(String sheetName, ImageObject value) {
        // getImageID has already advanced the counter past id, so the max inside
        // addImageObjectsWithID leaves it unchanged.
        int id = getImageID();
        addImageObjectsWithID(sheetName, value, id);
        return id;
    }

    public List<ImageObject> removeImageObjectsList(String sheetName) {
        // Returns the sheet's images in their stored order, or null when the sheet had none; the
        // flag is set even if nothing was removed.
        List<ImageObject> removedList = null;
        if (this.imageObjectsMap != null) {
            setIsImagesChanged(true);
            Map<Integer, ImageObject> removedMap = this.imageObjectsMap.remove(sheetName);
            if (removedMap != null) {
                removedList = new ArrayList<>(removedMap.values());
            }
        }
        return removedList;
    }

    public void removeImageObject(String sheetName, int id) throws Exception{
        Map<Integer, ImageObject> imageMap = getSheetImageObjectsMap(sheetName);
        if (imageMap != null) {
            // A missing sheet or id is ignored, and the changed flag is set either way.
            imageMap.remove(id);
        }
        setIsImagesChanged(true);
    }
    
    public void updateImageObjects(String sheetName, int id, ImageObject image) throws Exception{
        Map<Integer, ImageObject> imageMap = getSheetImageObjectsMap(sheetName);
        if (imageMap != null) {
            // Puts only into an existing sheet map; unlike addImageObjectsWithID, it assigns no
            // z-index and does not move the id counter.
            imageMap.put(id, image);
        }
        setIsImagesChanged(true);
    }

    public Map<Integer, ImageObject> getSheetImageObjectsMap(String sheetName) throws Exception {
        Map<Integer, ImageObject> imageMap = null;
        if (this.imageObjectsMap != null) {
            // Returns the live inner map, so changes made through it do not set the changed flag.
            imageMap = this.imageObjectsMap.get(sheetName);
        }
        return imageMap;
    }
    
    public ImageObject getImageObject(String sheetName, int id) throws Exception{
        ImageObject image = null;
        Map<Integer, ImageObject> imageMap = getSheetImageObjectsMap(sheetName);
        if (imageMap != null) {
            image = imageMap.get(id);
        }
        return image;
    }
}
