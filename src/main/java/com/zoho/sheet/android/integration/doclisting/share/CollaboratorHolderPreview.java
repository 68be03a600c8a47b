/*
 * Keeps one shared, lazily created holder for the sharing screen: the collaborator list, a share
 * link, co-owner and user-presence flags, and a map recording which collaborator images have been
 * requested. getInstance builds the holder on its first call and returns the same object until
 * reset drops it. PhotoRequestHandlerPreview reads and writes the image map, keyed by zuid.
 */
package com.zoho.sheet.android.integration.doclisting.share;

import java.util.ArrayList;
import java.util.HashMap;

public class CollaboratorHolderPreview {
    ArrayList<CollaboratorInfoPreview> collaboratorList = new ArrayList<>();
    /**
     * Keyed by zuid; PhotoRequestHandlerPreview stores "1" for a zuid once it has sent a photo
     * request for it, and skips later requests for that zuid.
     */
    HashMap<String, String> imageRequestStatus = new HashMap<>();
    private static CollaboratorHolderPreview ourInstance = null;
    String link = null;
    boolean isCoOwner = false;
    boolean showUserPresence = false;

    private CollaboratorHolderPreview(){

    }

    public static CollaboratorHolderPreview getInstance(){
        if(ourInstance == null)
            ourInstance = new CollaboratorHolderPreview();
        return ourInstance;
    }

    public ArrayList<CollaboratorInfoPreview> getCollaboratorList() {
        return collaboratorList;
    }

    public void setCollaboratorList(ArrayList<CollaboratorInfoPreview> collaboratorList) {
        this.collaboratorList = collaboratorList;
    }

    public void setShareAsLink(String link) {
        this.link = link;
    }

    public String getLink(){
        return link;
    }

    public void reset(){
        link = null;
        isCoOwner = false;
        // clear() empties the list object itself, so any list handed in through
        // setCollaboratorList or obtained earlier from getCollaboratorList is emptied too.
        collaboratorList.clear();
        // Dropping the instance makes the next getInstance build a new holder with an empty image
        // map. Code still holding the old reference keeps its showUserPresence value and image
        // map, because reset does not clear them.
        ourInstance = null;
    }

    public void setCoOwner(boolean coOwner){
        this.isCoOwner = coOwner;
    }

    public boolean isCoOwner(){
        return this.isCoOwner;
    }

    public void setShowUserPresence(boolean showUserPresence) {
        this.showUserPresence = showUserPresence;
    }

    public boolean isShowUserPresence() {
        return showUserPresence;
    }

    public HashMap<String,String> getImageRequestStatus(){ // Holds the requested status of the images..
        return this.imageRequestStatus;
    }

    public void setImageRequestStatus(HashMap<String,String> imageRequestStatus){
        this.imageRequestStatus = imageRequestStatus;
    }
}
