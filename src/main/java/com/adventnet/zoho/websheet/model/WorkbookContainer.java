/*
 * Holds one open spreadsheet document in memory: its identity and ownership metadata, one live
 * Book per book type, caches of version and paste-source books, connected user profiles, listeners
 * and action counters. A container is filled from a ContainerEntity, from another container
 * (metadata copied, each book cloned), or from a resource id and parser, which also register the
 * source file path with ZSStore. getBook creates a missing book lazily while holding the books
 * map's monitor, whereas setBook and save serialize on writeLock, and setBook pauses any action
 * executor while it swaps in a book. Stored files are read and written through ZSStore, keyed by a
 * space taken from the owner ZUID or the owner name. save snapshots and clears the version
 * authors, then hands the container, or a fresh one, to EngineUtils1.saveDocument.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.ext.ZSConcurrentHashMap;
import com.adventnet.zoho.websheet.model.util.Constants;
import com.adventnet.zoho.websheet.model.util.EngineConstants;
import com.adventnet.zoho.websheet.model.util.EngineUtils1;
import com.adventnet.zoho.websheet.model.util.ZSStore;
import com.adventnet.zoho.websheet.model.writer.xlsx.WorkbookToXML;
import com.adventnet.zoho.websheet.store.fs.Store;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipOutputStream;

import net.sf.json.JSONObject;

public class WorkbookContainer{
    public static Logger logger = Logger.getLogger(WorkbookContainer.class.getName());
    /**
     * Taken from the entity in copyContainerEntity; no accessor in this class reads it.
     */
    private String rmUserDocId;
    private String handBackId; 
    
    /**
     * Plain bag of document metadata handed to the constructor. copyContainerEntity reads every
     * field, but it only inspects docType to set the new-document or GDrive flags and does not
     * store it.
     */
    public static class ContainerEntity {
        public String documentId;
        public String resourceId;
        public String creatorZuid;
        public String collabId;
        public String docOwner;

        public String docsSpaceId;
        public String documentName;
        /**
         * Numeric text: isTrashed and isPurged parse it, so a value above zero means trashed,
         * below zero means purged, and zero means neither.
         */
        public String delTime;
        public String docType;
        public String apiKeyId;
        public String remoteBookId;
        public boolean remoteAutoSaveMode;
        public String docUrl;
        /**
         * A primitive, so an entity that never sets it copies 0 into lastSavedTimeStamp and
         * replaces the construction time.
         */
        public long lastSavedTime;
        public String pushFormat;
        public boolean isReadOnly;
        public boolean showFormulas = true;
        public String rmUserDocId;
        public String handBackId;
        public String integrationMetaData;
    }

    /**
     * The current book for each type. getBook adds missing entries and setBook replaces them, both
     * while holding this map's monitor; getWorkbookForSave, getImageBookForSave and setBooks read
     * or write it directly.
     */
    private Map<Book.BookType, Book> books = new HashMap();
  
    /**
     * A soft reference, so the garbage collector may drop the cached version's books under memory
     * pressure; every reader checks both the reference and get() for null.
     */
    private SoftReference<Map<Book.BookType,Book>> cachedBooks = null;
    /**
     * Set together with cachedBooks in setBooksCache. It survives clearCachedBooks, and
     * initializeLastVersionNo also checks it.
     */
    private String cachedVersionNumber = null;
    /**
     * Starts as a soft reference to null, so getSourceBooksForPaste can call get() without a null
     * check before any paste source has been stored.
     */
    private SoftReference<SrcBooksCached> srcBooksCachedRef = new SoftReference<SrcBooksCached>(null);
    /**
     * Bounded to EngineConstants.ACTIONS_QUEUE_SIZE entries; getActionQueue hands out this same
     * queue.
     */
    private BlockingQueue< JSONObject > actionQueue = new ArrayBlockingQueue(EngineConstants.ACTIONS_QUEUE_SIZE);

    /**
     * setXAndActionId sets both counters to the same value, and the copy constructor copies both.
     */
    private int actionId = 0;       //Holds ActionID
    private int xActionId = 0;      //Holds executed ActionID
    /**
     * -1 means no action has been versioned yet.
     */
    private int lastVersionedActionId = -1;
    
    private String docId = null;
    
    private String resourceId = null;
    private String docName = null;
    private String docUrl = null;
    private String docOwner = null;
    private String creatorZUID = null;
    private String creatorEmailId = null;
    private String creatorFullName = null;
    private String docOwnerId = null;
    private String docOwnerFullName = null;
    private String collabId = null;
    private String docOwnerZUID = null;
    private String docsSpaceId = null;
    private String delTime = null;
    private String lastActionPerformer = null;
    private String lastActionPerformerZUID = null;
    private String uri = null;
    /**
     * When true, save refuses to run and addToVersionBooksMap evicts entries but adds none.
     */
    private transient boolean isReadOnly = false;
    private boolean showFormulas = true;
    private boolean isGdriveDoc = false;        // variable to find GDrive document.

    /**
     * Empty by default; rename and the file-path constructor build paths from this and extn.
     */
    private String folderPath = "";
    private String extn = "";
    private String currCursorPosSheetCodeName = null;
        
    private int value;
    /**
     * Current parser, used for this container.
     * */
    private Parser parser;
    
    private List<UserProfile> userProfileList = new ArrayList<>();
    
    /**
     * Stays null until the first registerListener; getListener and removeListener allow for null.
     */
    private List<ContainerListener> listenerList = null;
    /**
     * When non-null, setBook pauses it during a book swap and resumes it in its finally block.
     */
    private ActionExecutor executor = null;
    
    private Long lastAccessTimeStamp = System.currentTimeMillis();
    private Long lastSavedTimeStamp = System.currentTimeMillis();
    /**
     * Last feed update time per user id, in epoch milliseconds.
     */
    private Map<String,Long> feedUpdateTimeStamp = new ZSConcurrentHashMap<String, Long>();
    /**
     * Sheet id to sheet name. The copy constructor assigns this same map to the new container
     * instead of copying it, so renames and deletions show up in both.
     */
    private Map<Long,String> documentSheetsTable = new ZSConcurrentHashMap<Long,String>();
    
    private MacroInterface macroInterface = null;
    
    /**
     * Held by save (tryLock, so it gives up) and by setBook (lock, so it blocks); neither call can
     * run while the other holds it.
     */
    private final ReentrantLock writeLock = new ReentrantLock();
    private final ReentrantLock readLock = new ReentrantLock();
    private String apiKeyId = null;
    private String remoteBookId = null;
    private boolean remoteAutoSaveMode = true;
        
    /**
     * Version number to that version's books, capped at three entries by addToVersionBooksMap.
     */
    private Hashtable<String,Map<Book.BookType,Book>> versionBooksMap = new Hashtable<>();
    /**
     * The copy constructor shares this instance, so the executing flag is common to the original
     * and the copy.
     */
    private transient AtomicBoolean isExecuting = new AtomicBoolean();   //status of qAction operation
    private transient Long tempActionsResId = null;
    private transient boolean isNewDoc = false;
    private transient boolean isJustCreated = true;
    /**
     * A LinkedHashSet keeps authors in insertion order and drops duplicate ids. save snapshots and
     * then clears it on each attempt that gets the lock.
     */
    private Set<String> versionAuthorsList = new LinkedHashSet();
    private transient boolean isMinorVersion = false;
    
        
    private transient List auditTrailActionList = null;
        
    private boolean isTransient = false;
    private long thumbnailCreatedTime = 0;
    private String lastVersionNo = null;
    
	private String tmpContainerIdentity = null;
    /**
     * Starting action id from public sharing.
     *  */
    private transient int publicStartAid = 0;
    
    /**
     * A counter rather than a flag, so nested enable and disable calls balance out;
     * getHighlightInvalidCell reports true while it is above zero.
     */
    private transient int highlightInvalidCell = 0;
    
    private transient FocusObject focusObject = null;
    /**
     * Maps sheet name to sheet id.
     */
    protected Map<String, String> SheetList = new HashMap<String, String>();
    
    private String newDocumentName = null;
    protected String filePath;
    
    /**
     * integration specific metadata information.
     */
    private String integrationMetaData;
        /**
     * push format of content.
     */
    private String pushFormat;
    /**
     * Snapshot of the version authors taken by save, cut to at most 20 entries.
     */
    private transient List<String> transientVersionAuthorsList;
    
    public void setFocusObject(FocusObject focusObject){
        this.focusObject = focusObject;
    }
    
    public FocusObject getFocusObject() {
        return focusObject;
    }

    public String getSrcfilePath() {
        return filePath;
    }
    public String getFileUri() {
        return uri;
    }
    public void setValue(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    public static ContainerEntity getEntity(){
        return new ContainerEntity();
    }
    
    public WorkbookContainer(ContainerEntity entity) {
    	this.copyContainerEntity(entity);
    }
    
	/**
	 * Copies metadata field by field. The user profile, listener and author collections go into
	 * new collections, and each Book is cloned, but documentSheetsTable and isExecuting are shared
	 * by reference. Fields not assigned here, such as docName, parser, SheetList, the caches,
	 * versionBooksMap and the action queue, keep their initial values.
	 */
	public WorkbookContainer(WorkbookContainer another) {
		this.docOwner = another.docOwner;
		this.docId = another.docId;
		this.resourceId = another.resourceId;
		this.newDocumentName = another.newDocumentName;
		this.docOwnerFullName = another.docOwnerFullName;
		this.docUrl = another.docUrl;
		this.delTime = another.delTime;
		this.docOwnerId = another.docOwnerId;
		this.docOwnerZUID = another.docOwnerZUID;
		this.docsSpaceId = another.docsSpaceId;
		this.documentSheetsTable = another.documentSheetsTable;

		this.cachedVersionNumber = another.cachedVersionNumber;

		this.creatorZUID = another.creatorZUID;
		this.creatorEmailId = another.creatorEmailId;
		this.creatorFullName = another.creatorFullName;
        this.collabId = another.collabId;
        this.lastActionPerformerZUID = another.lastActionPerformerZUID;
        this.lastActionPerformer = another.lastActionPerformer;
        this.showFormulas = another.showFormulas;
        this.isReadOnly = another.isReadOnly;
        this.isGdriveDoc = another.isGdriveDoc; 
        this.filePath = another.filePath;
        this.folderPath = another.folderPath;
        this.extn = another.extn;
        this.currCursorPosSheetCodeName = another.currCursorPosSheetCodeName;
        this.highlightInvalidCell = another.highlightInvalidCell;
        this.publicStartAid = another.publicStartAid;
		this.tmpContainerIdentity = another.tmpContainerIdentity;
		this.lastVersionNo = another.lastVersionNo;
		this.thumbnailCreatedTime = another.thumbnailCreatedTime;
		this.isTransient = another.isTransient;
		this.isExecuting = another.isExecuting;
		this.isJustCreated = another.isJustCreated;
		this.integrationMetaData = another.integrationMetaData;
    	this.pushFormat = another.pushFormat;
    	this.apiKeyId = another.apiKeyId;
    	this.remoteBookId = another.remoteBookId;
    	this.remoteAutoSaveMode = another.remoteAutoSaveMode;
    	this.actionId = another.actionId;
    	this.xActionId = another.xActionId;
    	this.lastVersionedActionId = another.lastVersionedActionId;
    	this.lastAccessTimeStamp = another.lastAccessTimeStamp;
    	this.lastSavedTimeStamp = another.lastSavedTimeStamp;
    	this.uri = another.uri;
    	// Each collection falls back to an empty one when the source's is null, so the copy never
    	// holds null lists.
    	this.userProfileList = (another.userProfileList != null) ? new ArrayList<UserProfile>(another.userProfileList) : new ArrayList<UserProfile>();
        this.listenerList = (another.listenerList != null) ? new ArrayList<ContainerListener>(another.listenerList) : new ArrayList<ContainerListener>();
        this.transientVersionAuthorsList = (another.transientVersionAuthorsList != null) ? new ArrayList<String>(another.transientVersionAuthorsList) : new ArrayList<String>();
        this.isMinorVersion = another.isMinorVersion;
        this.versionAuthorsList = (another.versionAuthorsList != null) ? new LinkedHashSet<String>(another.versionAuthorsList) : new LinkedHashSet<String>();
		this.books = new HashMap<Book.BookType, Book>();
		// Each book is cloned rather than shared, so edits made through the copy do not reach the
		// original's books.
		Iterator<Book.BookType> it = another.books.keySet().iterator();
 		while(it.hasNext()){
			Book.BookType key = it.next();
			this.books.put(key, another.books.get(key).clone());
		}
	}

    /**
     * Creates a container holding only the given document id.
     * @param docId
     * @throws Exception
     */
    public WorkbookContainer(String docId) throws Exception {
        this.docId = docId;
    }
    
    /**
     * Builds a minimal entity with document id "0", so the id-based fields come only from
     * resourceId. filePath becomes resourceId, a slash, then the DOCUMENT file name and the ODS
     * extension, both lower-cased, and that path is registered with ZSStore.
     */
    public WorkbookContainer(String resourceId, String id, Parser parser, UserProfile userProfile) throws Exception {
    	ContainerEntity entity = new ContainerEntity();
    	entity.resourceId = resourceId;
    	entity.documentId = String.valueOf(0);
    	this.copyContainerEntity(entity);
		this.parser = parser;
    	// addUserProfile calls getZUserId on the profile first, so a null profile throws here; a
    	// profile whose ZUID is null is not added.
    	this.addUserProfile(userProfile);
        filePath = resourceId + "/" + ZSStore.FileName.DOCUMENT.toString().toLowerCase() + "." + ZSStore.FileExtn.ODS.toString().toLowerCase();
        ZSStore.setSrcFilePath(filePath, null);
       
    }

    /**
     * Runs the constructor above, which sets the ODS path, then replaces it. For example,
     * folderPath "/tmp/a", fileName "book" and extension "xlsx" give "/tmp/a/book.xlsx" where the
     * separator is "/". ZSStore is then given the folder and URI instead.
     */
    public WorkbookContainer(String resourceId, String fileName, String id,String folderPath, String extension,UserProfile userProfile, String fileuri) throws Exception {
    	this(resourceId,id,new Parser(extension),userProfile);
        this.folderPath = folderPath;
        this.uri = fileuri;
        this.extn = extension;
		this.filePath = folderPath + File.separator + fileName + "." + extension;
		ZSStore.setSrcFilePath(folderPath, fileuri);
    }
   
    /**
     * Copies the entity into the container fields; creatorEmailId, docOwnerId and the full names
     * are not filled from it.
     */
    private void copyContainerEntity(ContainerEntity entity) {
    	this.docId = entity.documentId;
        this.resourceId = entity.resourceId;
        this.docName = entity.documentName;
        this.docOwner = entity.docOwner;
        this.creatorZUID = entity.creatorZuid;
        this.docsSpaceId = entity.docsSpaceId;
                
        this.delTime = entity.delTime;
        this.collabId = entity.collabId;
        this.apiKeyId = entity.apiKeyId;
        this.remoteBookId = entity.remoteBookId;
        this.remoteAutoSaveMode = entity.remoteAutoSaveMode;
	    this.docUrl = entity.docUrl;
        this.pushFormat = entity.pushFormat;
        this.rmUserDocId = entity.rmUserDocId;
        this.handBackId = entity.handBackId;
        this.integrationMetaData = entity.integrationMetaData;
        this.lastSavedTimeStamp = entity.lastSavedTime;
        this.isReadOnly = entity.isReadOnly;
        this.showFormulas = entity.showFormulas;
        
        // doc type 201 marks a new document, 103 a GDrive document
	    if(entity.docType != null) {
            if (String.valueOf(201).equals(entity.docType)) {
                this.setIsNewDoc(true);
            } else {
            	this.isGdriveDoc = String.valueOf(103).equals(entity.docType);
            }
        }

	    // Fixed at "-1" whatever the entity holds, which makes getSpace fall back to docOwner for
	    // containers built from an entity.
	    this.docOwnerZUID = String.valueOf(-1L);
    }

    public String getDocId() {
		return docId;
	}    
    
    public String getResourceId() {
		return resourceId;
	}
    
    public Parser getParser() {
		return parser;
	}
    
    /**
     * Remote containers are keyed by remoteBookId, all others by resourceId; log lines across the
     * class use this key.
     */
    public String getResourceKey(){
        return isRemoteMode() ? remoteBookId : this.resourceId;
    }
    
    public String getDocOwner(){
        return docOwner;
    }
    
    public String getDocOwnerId(){
        return docOwnerId;
    }
    
    public String getDocOwnerFullName(){
        return docOwnerFullName;
    }
    
    public String getDocOwnerZUID(){
        return docOwnerZUID;
    }
    
    public String getDocsSpaceId(){
        return docsSpaceId;
    }
    
    public String getCreatorZUID(){
        return creatorZUID;
    }
    
    public String getCreatorFullName(){
        return creatorFullName;
    }
    
    public String getCreatorEmailId(){
        return creatorEmailId;
    }
    
    public String getPushFormat() {
        return pushFormat;
    }

    public boolean getRemoteAutoSaveMode() {
        return remoteAutoSaveMode;
    }

    public void setRemoteAutoSaveMode(boolean mode) {
        this.remoteAutoSaveMode = mode;
    }

    public String getDocName() {
        return docName;
    }
    
    public String getDocUrl() {
        return docUrl;
    }
    
    public boolean isRemoteMode(){
        return remoteBookId != null;
    }
    
    public boolean isGdriveDoc(){
        return isGdriveDoc;
    }
    
    public List getAuditTrailActionList() {
        return auditTrailActionList;
    }

    /**
     * After this call getAuditTrailActionList returns null, not an empty list.
     */
    public void clearAuditTrailActionList() {
        if(auditTrailActionList!=null){
            auditTrailActionList.clear();
            auditTrailActionList=null;
        }
    }

    public void setTempActionsResId(Long resId){
        tempActionsResId = resId;
    }

    public boolean isNewDoc() {
        return isNewDoc;
    }

    private void setIsNewDoc(boolean isNewDoc) {
        this.isNewDoc = isNewDoc;
    }
	
    public boolean isIsMinorVersion() {
		return isMinorVersion;
	}
    
	public void setIsMinorVersion(boolean isMinorVersion) {
		this.isMinorVersion = isMinorVersion;
	}

    public Set<String> getVersionAuthorsList(){
        return versionAuthorsList;
    }
    
    public void addVersionAuthor(String userId) {
        this.versionAuthorsList.add(userId);
    }
    
    public List<String> getTransientVersionAuthorsList(){
        return this.transientVersionAuthorsList;
    }

    /**
     * Skipped in remote mode. A failure while fetching the authors is logged as a warning and not
     * rethrown.
     */
    private void initOrderedAuthorsList() {
        if (this.remoteBookId != null) {
            return;
        }
		try {
            List<String> orderedAuthorsList = getAuthorsList();
			orderedAuthorsList.isEmpty();
		} catch (Exception e) {
			logger.log(Level.WARNING,"RESOURCE_ID: "+this.getResourceKey()+" Exception while fetching the Authors List from ZFSNG : ",e);
		}
	}
    
    /**
     * The author's position picks a palette entry modulo its length. For example, with 8 colours
     * an author at index 10 gets colour 2. With more than one colour, an absent user gives indexOf
     * -1, and -1 % n is -1 in Java, so the result is null.
     */
    public String getUserPresenceColor(List<String> orderedAuthorsList,String userId) {
		int colorindex = orderedAuthorsList.indexOf(userId) % Constants.USERPRESENCE_COLORS.length;
		return (colorindex != -1 ? Constants.USERPRESENCE_COLORS[colorindex] : null);
	}

    /**
     * Returns a new, empty, modifiable list on every call.
     */
    public List<String> getAuthorsList() {
        return new ArrayList();
    }
    
    public boolean isJustCreated() {
        return isJustCreated;
    }
    
    public void setIsJustCreated(boolean isJustCreated) {
        this.isJustCreated = isJustCreated;
    }	

    public String getCurrCursorPosSheetCodeName() {
		return currCursorPosSheetCodeName;
	}

	public void setCurrCursorPosSheetCodeName(String currCursorPosSheetCodeName) {
		this.currCursorPosSheetCodeName = currCursorPosSheetCodeName;
	}

    /**
     * Long.parseLong throws NumberFormatException when delTime is not numeric; a null delTime
     * gives false.
     */
    public boolean isTrashed() {
        return (delTime != null && Long.parseLong(delTime) > 0L);
    }

    public boolean isPurged() {
        return (delTime != null && Long.parseLong(delTime) < 0L);
    }
    
    public boolean isTransient() {
        return isTransient;
    }

    public void setTransient(boolean isTransient) {
        this.isTransient = isTransient;
    }

    public Long getLastAccessTimeStamp() {
        return lastAccessTimeStamp;
    }

    public void setLastAccessTimeStamp (Long lastAccessTimeStamp) {
        this.lastAccessTimeStamp = lastAccessTimeStamp;
    }

    public Long getLastSavedTimeStamp() {
        return lastSavedTimeStamp;
    }

    public void setLastSavedTimeStamp (Long lastSavedTimeStamp) {
        this.lastSavedTimeStamp = lastSavedTimeStamp;
    }
    
    /**
     * initializeLastVersionNo runs first, so this getter can trigger the initialization path.
     */
    public String getLastVersionNo() {
        initializeLastVersionNo();
        return lastVersionNo;
    }

    public void setLastVersionNo(String lastVersionNo) {
        this.lastVersionNo = lastVersionNo;
    }

    /**
     * Acts only when no version number is known, no cached version is set and the container is
     * writable. Any Exception is logged at INFO rather than thrown.
     */
    public void initializeLastVersionNo() {
        try {
            String lastVersionNo = this.lastVersionNo;
            if (lastVersionNo == null && getCachedVersion() == null && !isReadOnly()) {
                isRemoteMode();
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while initializing lastversionNO; RESOURCE_ID: " + this.getResourceKey(), e);
        }
    }

    /**
     * Returns null for a user that has never been stamped.
     */
    public Long getFeedUpdateTimeStamp(String userId){
        if(feedUpdateTimeStamp.containsKey(userId)){
            return feedUpdateTimeStamp.get(userId);
        }
        return null;
    }
    
    public void setFeedUpdateTimeStamp(String userId){
        // Stamps the caller with the current time in milliseconds; a later call for the same user
        // overwrites it.
        long currentTime = System.currentTimeMillis();
        feedUpdateTimeStamp.put(userId, currentTime);
        for(Map.Entry<String, Long> curr : feedUpdateTimeStamp.entrySet()){
            String usr = curr.getKey();
            long val = (currentTime - curr.getValue())/(60*1000); 
        }
    }
    
    /**
     * Returns null for an unknown sheet id.
     */
    public String getSheetNameFromId(long sheetId){
        if(documentSheetsTable.containsKey(sheetId)){
            return documentSheetsTable.get(sheetId);
        }
        return null;
    }
    
    /**
     * Renames every id mapped to oldSheetName, not just the first. The cast to the raw Map type is
     * what allows calling replace(key, value) through the untyped entry.
     */
    public void updateDocumentSheetsTable(String oldSheetName,String newSheetName){
        for(Map.Entry entry : documentSheetsTable.entrySet()){
            if(((String)entry.getValue()).equals(oldSheetName)){
                ((Map) documentSheetsTable).replace(entry.getKey(),newSheetName);
            }
        }
    }
    
    /**
     * Removes every id whose name equals sheetName; a name that is not present leaves the table
     * unchanged.
     */
    public void deleteFromDocumentSheetsTable(String sheetName) {
        for(Map.Entry<Long,String> entry : documentSheetsTable.entrySet()){
            String name = entry.getValue();
            if(name.equals(sheetName)){
                documentSheetsTable.remove(entry.getKey());
            }
        }
    }
    
    public String getLastActionPerformer(){
        return lastActionPerformer;
    }
    
    public String getLastActionPerformerZUID(){
        return lastActionPerformerZUID;
    }
    
    /**
     * newDocumentName is recorded before the move is tried, so getDocumentNewName reports it even
     * when renameTo fails. The target is folderPath, the separator, newName, then "." and extn,
     * and the result of File.renameTo is returned.
     */
    public boolean rename(String newName) {
        this.newDocumentName = newName;
        File oldFile = new File(filePath);
        File newFile = new File(folderPath+File.separator+newName+"."+extn);
        if(oldFile.renameTo(newFile)) {
            return true;
        }
        return false;
    }
        
    public String getDocumentNewName(){
        return newDocumentName;
    }
    
    /**
     * Sets the highlight invalid cell style according to the given value.
     * If incremented param True the increment value is assigned to highlightInvalidCell. 
     * If false and if value is >0 then the value is decremented.
     * @param incremented Boolean to increment or decrement the param 
     */
    public void setHighlightInvalidCell(boolean incremented){
        if(incremented){
            highlightInvalidCell += 1;
        }
        else if(highlightInvalidCell > 0){
            highlightInvalidCell -= 1;
        }
    }
    
    /**
     * For example, two calls with true and one with false leave the counter at 1, so this still
     * returns true.
     */
    public boolean getHighlightInvalidCell(){
        return (highlightInvalidCell > 0);
    }
		
    /**
     * Reads the map directly without creating anything, so it returns null when no workbook has
     * been loaded or created.
     */
    public Workbook getWorkbookForSave() {
		return (Workbook) books.get(Book.BookType.WORKBOOK);
	}
    
    public ImageBook getImageBookForSave() {
        return (ImageBook) books.get(Book.BookType.IMAGEBOOK);
    }
    
    public Workbook getWorkbook(String versionNo) throws Exception {
        return getWorkbook(versionNo, false);
    }

    /**
     * The flag is passed on as getBook's third argument.
     */
    public Workbook getWorkbook(String versionNo, boolean addToCache) throws Exception {
        return (Workbook) getBook(Book.BookType.WORKBOOK, versionNo, addToCache);
    }
    
    /**
     * Writes the map directly, without taking writeLock, waiting for the old book or pausing the
     * executor as setWorkbook does.
     */
    public void setBooks(Book.BookType bookType, Workbook workbook) {
    	this.books.put(bookType, workbook);
    }
    
    public ImageBook getImageBook(String versionNo) throws Exception {
        return (ImageBook) getBook(Book.BookType.IMAGEBOOK, versionNo, true);
    }
    
    /**
     * Keeps at most three versions. When full, it evicts the key returned first by the Hashtable's
     * key enumeration, which follows hash order rather than insertion order. For read-only
     * containers the map is trimmed but nothing is added. The stored books are the ones
     * getWorkbook and getImageBook return.
     */
    public void addToVersionBooksMap(String versionNo) throws Exception
    {
        if (!this.versionBooksMap.containsKey(versionNo)) {
            if (this.versionBooksMap.size() >= 3) {
                logger.log(Level.INFO, "version workbook hashtable size before remove ::", this.versionBooksMap.size());
                this.versionBooksMap.remove(this.versionBooksMap.keys().nextElement());
                logger.log(Level.INFO, "version workbook hashtable size after remove ::", this.versionBooksMap.size());
            }
            if (!this.isReadOnly()) {
                final Map<Book.BookType, Book> map = new HashMap<>();
                map.put(Book.BookType.WORKBOOK, this.getWorkbook(versionNo));
                map.put(Book.BookType.IMAGEBOOK, this.getImageBook(versionNo));
                this.versionBooksMap.put(versionNo, map);
            }
        }
    }
    
    /**
     * A null version asks about the current workbook; any other value is looked up only in the
     * version map.
     */
    public boolean hasWorkbook(String versionNo) {
        if (versionNo == null) {
            return books.get(Book.BookType.WORKBOOK) != null;
        }
        return versionBooksMap.containsKey(versionNo);
    }
    
    public void setWorkbook(Workbook workbook, boolean andDirty, boolean forWrite) throws Exception {
        setBook(Book.BookType.WORKBOOK, workbook, andDirty, forWrite);
    }
    
    /**
     * forWrite is true, so setBook installs the empty workbook without waiting for the old one to
     * become ready to render.
     */
    public Workbook resetWorkbook() throws Exception {
        Workbook workbook = new Workbook();
        setWorkbook(workbook, false, true);
        return workbook;
    }

    /**
     * The image book is marked as changed only after setBook has installed it.
     */
    public void setImageBook(ImageBook imageBook) throws Exception {
        setBook(Book.BookType.IMAGEBOOK, imageBook, false, true);
        imageBook.setIsImagesChanged(true);
    }
    
    /**
     * The argument is used as a key of versionBooksMap; null returns false without touching the
     * map.
     */
    public boolean removeVersionBooks(String docid){
        boolean result = false;
        if(docid==null){
            return result;
        }
        Map rem = versionBooksMap.remove(docid);
        result =  rem != null ? true : false;
        return result;
    }
    
    public void removeAllVersionBooks(){
        versionBooksMap.clear();
    }
    
    public boolean save(String docName,String req,boolean isOdp) {
        return save(docName,req,isOdp,false);
    }
    
    /**
     * Returns false without saving for read-only containers, when another thread holds writeLock
     * (the call does not wait), or when saving throws. Otherwise it returns the result of
     * EngineUtils1.saveDocument.
     */
    public boolean save(String docName,String req,boolean isOdp,boolean isSuperSave) {
        if (isReadOnly()) {
            logger.log(Level.INFO,"RESOURCE_ID: {0} Document not saved since it is a readonly container. This save call is rejected.",this.getResourceKey());
            return false;
        }
        long start = System.currentTimeMillis();
        if (writeLock.tryLock()) {
            try {
                logger.log(Level.INFO, "writeLock : locking : save : {0}", this.getResourceKey());
                // Make a copy of authors list
                this.transientVersionAuthorsList = new ArrayList<>(this.getVersionAuthorsList());
                if(this.transientVersionAuthorsList != null && this.transientVersionAuthorsList.size() > 20){
                    // subList returns a view of the first 20 entries of the new list; the backing
                    // copy is not reachable elsewhere.
                    this.transientVersionAuthorsList = this.transientVersionAuthorsList.subList(0, 20);
                }
                this.versionAuthorsList.clear();
                WorkbookContainer container = this;
                // A super save of a local, existing document can run on a fresh container that
                // holds only the document id. Its getWorkbook(null) call goes through getBook and
                // creates an empty workbook there.
                if(EngineConstants.SAVE_ON_NEWCONTAINER && isSuperSave && !this.isRemoteMode() && !this.isNewDoc()) {
                    long st = System.currentTimeMillis();
                    container = new WorkbookContainer(this.docId);
                    Workbook wb = container.getWorkbook(null);
                    long en = System.currentTimeMillis();
                    logger.log(Level.INFO, "{0} : Time taken to create new container for save >>> {1}", new Object[]{this.getResourceKey(), en-st});
                } 
                return EngineUtils1.saveDocument(container);
            } catch (Exception e){
                String msg = e.getMessage();
                String[] details = null;
                if ("Error.SizeExceed.Document.Save".equals(msg)) {
                    details = new String[] {"65536", "256", "2"};
                }
                logger.log(Level.INFO, "[ZS_ERROR_BANNER][WORKBOOK_CONTAINER][{0}][RID:{1}]", new Object[]{msg, this.getResourceKey()});
                String username = "";
                if (this.getUserProfileList().size() > 0) {
                    UserProfile userProfile = this.getUserProfileList().get(0);
                    username = userProfile.getUserName();
                }
                logger.log(Level.WARNING, "ERROR RESOURCE_ID: {0} :: USERID : {1} >>> Error on save document.", new Object[]{this.getResourceKey(),req});
                logger.log(Level.WARNING, "ERROR RESOURCE_ID: "+this.getResourceKey()+" Error on save document : ", e);
            
                return false;
            } finally {
                if (EngineConstants.IS_LOGGER_ENABLED) {
                    long end = System.currentTimeMillis();
                    logger.log(Level.INFO, "[SAVE] TIME TAKEN : {0} :: RESOURCE_ID : {1} :: RID : {2}", new Object[]{end-start, this.getResourceKey(), this.getResourceId()});
                }
                // Released in finally, so an exception during save never leaves writeLock held.
                writeLock.unlock();
                logger.log(Level.INFO, "writeLock : Unlocking : save : {0}", this.getResourceKey());
            }
        } else {
            logger.log(Level.INFO, "writeLock: held by other thread : so not saving : {0}", this.getResourceKey());
        }
        return false;
    }
    
    boolean isSaving() {
        return true;
    }
   
    public void migrateToDFS()  throws Exception {
    }
    
    public List<UserProfile> getUserProfileList() {
        return userProfileList;
    }
    
    /**
     * Profiles are unique by ZUID: a second profile with a ZUID already present is dropped and the
     * first one is kept.
     */
    public void addUserProfile(UserProfile userProfile) {
        String userZUID = userProfile.getZUserId();
        if (userZUID == null) {
            return;
        }
        UserProfile up = getUserProfile(userZUID);
        
        if (up == null) {
            userProfileList.add(userProfile);
        }
    }
    
    /**
     * Creates the list on first use; registering the same listener twice adds it twice.
     */
    public void registerListener(ContainerListener listener) {
		if(listenerList == null) {
			listenerList = new ArrayList<>();
		}
        listenerList.add(listener);
    }
    
    /**
     * Returns the first listener with a matching id, or null when none matches or none are
     * registered.
     */
    public ContainerListener getListener(int id) {
        if(listenerList != null) {
        	for (ContainerListener listener : listenerList) {
				if (listener.getId() == id) {
					return listener;
				}
			}
        }
        return null;
    }
    
    public void removeListener(ContainerListener listener) {
        if (listener != null && listenerList != null) {
            listenerList.remove(listener);
        }
    }
   
    /**
     * The tab is added to the profile before the user is added to collaboration, so the profile
     * already carries the tab at that point.
     */
    public void registerToCollaboration(UserProfile upObj,String tabId,String collabToken, String otId, TabInfo.TabType type) throws Exception{
        upObj.addNewTabInfo(tabId, collabToken,type);	
        this.addUserToCollaboration(upObj,otId, collabToken);
    }
    
    
    public boolean isReadOnly(){
        return isReadOnly;
    }
    
    public boolean isShowFormulas() {
        return showFormulas;
    }
    
    /**
     * Closes the given tab of the given user.
     * @param userId ZUID
     * @param tabId TabId
     * @return whether the tab was closed; false if no such user exists
     */
    public boolean removeUserProfile(String userId,String tabId){
        UserProfile up = getUserProfile(userId);
        return removeUserProfile1(up,tabId);
    }
    
    /**
     * Only the tab is closed; the profile stays in userProfileList even when it has no tabs left.
     */
    private boolean removeUserProfile1(UserProfile up,String tabId){
        if(up == null) {
            return false;
        }
        
        boolean isTabPresent = up.closeTab(tabId,this.getResourceKey());
        
        return isTabPresent;
    }

    /**
     * The profile is removed from the list only once closing this session's tab leaves its tab map
     * empty.
     */
    private void removeUserProfileUsingRSID(UserProfile up,String rsid) {
        if(up == null) {
            return ;
        }
        up.closeTabUsingRSID(rsid,this.getResourceKey());
        
        if ( !up.isTabInfoMapEmpty()) {
            return ;
        }
    
        userProfileList.remove(up);
    }
    
    /**
     * Closes all of the profile's tabs before removing it, so the profile is never dropped with
     * tabs still open.
     */
    public void removeUserProfile(UserProfile up){
        up.closeAllTabs(this.getResourceKey());
        userProfileList.remove(up);
    }
    
    /**
     * Returns UserProfile object of the given userid.If not available null is returned
     * @param userId ZUID
     * @return UserProfile
     */
    public UserProfile getUserProfile(String userId){
        // Iterates over an array snapshot, so concurrent changes to the list cannot break this
        // loop. Null entries and null ZUIDs are skipped, and a null userId never matches.
        for(UserProfile up : userProfileList.toArray(new UserProfile[0])){
            if((up != null) && (up.getZUserId() != null) && up.getZUserId().equals(userId)) {
                return up;
            }
        }
        return null;
    }
    
    private void addUserToCollaboration(UserProfile userProfile,String otId, String collabToken) throws Exception{
       //Nothing to perform.
    }
    
    public String getCollabId() {
		return collabId;
	}
    
    public int getActionId(){
        return actionId;
    }
    
    public void setXAndActionId(int id){
        actionId=id;
        xActionId=id;
    }
    
    public void setDelTime(String delTime){
        this.delTime=delTime;
    }
    
    public BlockingQueue< JSONObject > getActionQueue(){
        return actionQueue;
    }
    
    public int getExecutedActionId() {
        return xActionId;
    }
    
    public void addExecutedAction(JSONObject currmsginfo) {
    }
    
    public void addMutedActionToQueue(JSONObject action) throws Exception {
    }
    
    public void rollbackAction(JSONObject resume, String lastExecutedActionId, boolean isRealRun) {
    }
    
    /**
     * compareAndSet from the opposite value leaves the flag unchanged when it already holds the
     * requested state; the end state is the requested value either way.
     */
    void setIsExecuting(boolean isExecuting) {
        this.isExecuting.compareAndSet(!isExecuting, isExecuting);
    }
    
    public boolean isExecuting() {
        return this.isExecuting.get();
    }
    
    public int getLastVersionedActionId() {
        return lastVersionedActionId;
    }

    public void setLastVersionedActionId(int lastVersionedActionId) {
        this.lastVersionedActionId = lastVersionedActionId;
    }
    
    /**
     * Uses remoteBookId in remote mode and docId otherwise. For example, apiKeyId "k" and docId
     * "42" give "/k/42", and without an api key the result is "/42".
     */
    public String getDirPath() {
        String resourceId = remoteBookId == null ? this.docId : this.remoteBookId;
        return getBasePath()+"/"+resourceId ;
    }
    
    public String getBasePath() {
        StringBuilder dirPath = new StringBuilder();
        
        if(apiKeyId != null) {
            dirPath.append("/").append(apiKeyId);
        }
        return dirPath.toString();
    }
    
    /**
     * setBook calls this when andDirty is true; it walks a snapshot array of the profiles and
     * their raw session ids.
     */
    public void cleanUp() throws Exception {
        UserProfile []upList = userProfileList.toArray(new UserProfile[0]);
        for (UserProfile up : upList) {
            for(String id : up.getWmsRawSessionIds()) {
            }
        }
    }
    
    public void setMacroInterface(MacroInterface macroInterface) {
        this.macroInterface = macroInterface;
    }
    
    public MacroInterface getMacroInterface() {
        return macroInterface;
    }
    
    public String getIntegrationMetaData() {
        return integrationMetaData;
    }
    
    public void setIntegrationMetaData(String metaData) {
        this.integrationMetaData = metaData;
    }
    
    /**
     * Looks up with the container's own docId parsed as a long, so a non-numeric docId throws
     * NumberFormatException.
     */
    public Map getWriteInfo(Long docId, ZSStore.FileName docName, ZSStore.FileExtn docExtn, String vNo) throws Exception {
        return ZSStore.getWriteInfo(this.getSpace(), Long.valueOf(this.docId), this.resourceId, docName, docExtn, vNo);
    }
    
    public void finishWrite(Map map) throws Exception {
        ZSStore.finishWrite(map);
    }
    
    public void deleteFile(Long docId, ZSStore.FileName docName, ZSStore.FileExtn docExtn,String vNo) throws Exception {
    }
    
    public void deleteFile(Long[] docIds, ZSStore.FileName docName, ZSStore.FileExtn docExtn) throws Exception {
    }
    
    public InputStream getReadStream(Long docId, ZSStore.FileName docName, ZSStore.FileExtn docExtn, String vNo) throws Exception {
        return ZSStore.getReadStream(this.getSpace(), Long.valueOf(this.docId), this.resourceId, docName, docExtn, vNo);
        
        
    }
    
    /**
     * The read goes to the given Store, keyed by resourceId.
     */
    public InputStream getReadStream(Store dfs, Long docId, ZSStore.FileName docName, ZSStore.FileExtn docExtn, String vNo) throws Exception {
        return ZSStore.getReadStream(dfs, this.resourceId, docName, docExtn, vNo);
    }
    
    /**
     * Passes the container's own id and the requested docId to ZSStore separately.
     */
    public boolean isFileExist(Long docId, ZSStore.FileName docName, ZSStore.FileExtn docExtn) throws Exception {
        return ZSStore.isFileExist(this,this.getSpace(), Long.valueOf(this.docId), docId, docName, docExtn);
    }
    
    /**
     * Returns the owner ZUID as a Long unless it is -1, in which case the owner name string is
     * returned. A null docOwnerZUID, as in a container made from a document id alone, throws
     * NumberFormatException.
     */
    private Object getSpace() {
        long pHValue = Long.valueOf(this.docOwnerZUID);
        return pHValue != -1L ? pHValue : this.docOwner;
    }
    
    /**
     * Stores a reference to the live books map, not a copy, inside a soft reference, so the entry
     * can vanish under memory pressure.
     */
    public void setSourceBooksForPaste(String src, int actionId){
        srcBooksCachedRef = new SoftReference(new SrcBooksCached(src,actionId,books));
    }
    
    /**
     * Returns the stored books only while the soft reference is alive and both docId and actionId
     * match the stored values; otherwise it returns null. A null docId throws.
     */
    public Map getSourceBooksForPaste(String key,String docId,int actionId) throws Exception{
        Map srcBooks = null;
        SrcBooksCached ref = srcBooksCachedRef.get();
        if(ref != null && docId.equals(ref.getDocId()) && actionId == ref.getLastExecutedActionID()){
            srcBooks = ref.getBooks();
        }
        return srcBooks;
    }
    
    /**
     * Immutable record of one paste source: its document id, the action id at the time, and the
     * books map it refers to.
     */
    private class SrcBooksCached{
        private final String docId;
        private final int lastExecutedActionID;
        private final Map<Book.BookType,Book> books;
        
        SrcBooksCached(String docId,int actionId,Map books){
            this.docId = docId;
            this.lastExecutedActionID = actionId;
            this.books = books;
        }
        
        public String getDocId(){
            return docId;
        }
        
        public int getLastExecutedActionID(){
            return lastExecutedActionID;
        }
        
        public Map getBooks(){
            return books;
        }
    }
    public void setThumbnailCreatedTime(long createdTime) {
        this.thumbnailCreatedTime = createdTime;
    }
    
    public long getThumbnailCreatedTime() {
        return thumbnailCreatedTime;
    }
    
    public String getCachedVersion(){
        return cachedVersionNumber;
    }
    
    public boolean isBooksCached(){
        return ((cachedBooks != null) && (cachedBooks.get() != null));
    }
    
    public Workbook getCachedWorkbook(){
        return ((cachedBooks != null) && (cachedBooks.get() != null) ? (Workbook)cachedBooks.get().get(Book.BookType.WORKBOOK) : null);
    }
    
    public ImageBook getCachedImageBook(){
        return ((cachedBooks != null) && (cachedBooks.get() != null) ? (ImageBook)cachedBooks.get().get(Book.BookType.IMAGEBOOK) : null);
    }
    
    /**
     * The map and its version number are replaced together; the map is held only softly.
     */
    public void setBooksCache(Map bookMap,String cachedVersionNumber) {
        cachedBooks = new SoftReference<Map<Book.BookType,Book>> (bookMap);
        this.cachedVersionNumber = cachedVersionNumber;
    }

    /**
     * Returns false when nothing is cached or the collector has already cleared it.
     * cachedVersionNumber is kept either way.
     */
    public boolean clearCachedBooks(){
        if((cachedBooks != null) && (cachedBooks.get() != null)){
            cachedBooks.clear();
            return true;
        }
        return false;
    }
    
    public void setTmpContainerIdentity(String uniqueId) {
        tmpContainerIdentity = uniqueId;
    }
    
    public String getTmpContainerIdentity() {
        return tmpContainerIdentity;
    }

    public void setPublicStartAid(int aid) {
        publicStartAid = aid;
    }

    public int getPublicStartAid() {
        return publicStartAid;
    }
    
    /**
     * Logs how long Workbook.clone took, in milliseconds, against the resource key.
     */
    public Workbook cloneWorkbook(Workbook workbook) throws Exception {
        logger.log(Level.INFO,"Calling workbook clone from WorkbookCloneExecutor thread for document >>> RESOURCE_ID: {0}",this.getResourceKey());
        long st = System.currentTimeMillis();
        Workbook clonewb = workbook.clone();
        long en = System.currentTimeMillis();
        logger.log(Level.INFO,"Total Time Taken to Clone ===>{0}ms.....{1}",new Object[]{en - st,this.getResourceKey()});
        return clonewb;
    }
    
    public ImageBook cloneImages(ImageBook images) {
        logger.log(Level.INFO,"Calling imageBook clone from WorkbookCloneExecutor thread for document >>> RESOURCE_ID: {0}",this.getResourceKey());
        long st = System.currentTimeMillis();
        ImageBook clonewb = images.clone();
        long en = System.currentTimeMillis();
        logger.log(Level.INFO,"Total Time Taken to Clone ===>{0}ms.....{1}",new Object[]{en - st,this.getResourceKey()});
        return clonewb;
    }
    
    /**
     * Steps run in this order: take writeLock, pause the executor, wait for the old book to be
     * ready unless forWrite is set, call cleanUp when andDirty is set, then replace the book under
     * the books monitor. The finally block resumes any paused executor and releases writeLock,
     * even when cleanUp throws.
     */
    private void setBook(Book.BookType booktype, Book book, boolean andDirty, boolean forWrite) throws Exception {
            logger.log(Level.INFO, "writeLock : locking : book : {0} of booktype {1}", new Object[]{this.getResourceKey(), booktype});
            writeLock.lock();
            try {
				if(executor != null && !executor.isPaused()){
					executor.pause();
				}
				Book oldObj = books.get(booktype);
				// The wait applies only when a book of this type already exists and is not ready
				// to render; wait releases oldObj's monitor until it is notified or the time runs
				// out.
				if(!forWrite && oldObj != null && !oldObj.isReadyToRender()){
					synchronized (oldObj) { // wait up to 12 sec for the book to become ready
						try {
							oldObj.wait(12000);
						} catch (InterruptedException ex) {
							// An interrupt is logged and the swap still goes ahead.
							logger.log(Level.WARNING,"ERROR RESOURCE_ID: "+this.getResourceKey()+" Error in setBook() "+booktype+" method",ex);
						}
					}
				}
            if (andDirty) {
                cleanUp();
            }
            // Writing under the books monitor means getBook, which holds the same monitor, never
            // sees a half-finished replacement.
            synchronized (books) {
                books.put(booktype, book);
            }
        } catch (InterruptedException e) {
            logger.log(Level.WARNING, "ERROR RESOURCE_ID: {0} >>> InterruptedException in setBook method of booktype {1}.", new Object[]{this.getResourceKey(), booktype});
            logger.log(Level.WARNING, "ERROR RESOURCE_ID: "+this.getResourceKey()+" InterruptedException in setBook() method.", e);
        } finally {
            // Resumes whenever the executor is paused at this point, including a pause that was
            // already in place before this call.
            if (executor != null && this.executor.isPaused()) {
                        this.executor.resume();
            }
            writeLock.unlock();
            logger.log(Level.INFO, "writeLock : Unlocking : book :{0} of booktype {1}", new Object[]{this.getResourceKey(), booktype});
        }
    }
    
    /**
     * The whole lookup holds the books monitor, so concurrent callers get the same lazily created
     * book. The book returned depends only on booktype; versionNo and readOnly are not consulted.
     * An unsupported type is logged and null is returned without storing anything.
     */
    public Book getBook(Book.BookType booktype, String versionNo, boolean readOnly) throws Exception {

        Book book = null;
        synchronized (books) {
        Book oldObj = books.get(booktype);

        try {
            logger.log(Level.INFO, "readLock : locking : getBook :{0} of booktype {1}", new Object[]{this.getResourceKey(), booktype});
            if (oldObj != null) {
                return oldObj;
            }

            switch (booktype) {
                case WORKBOOK:
                    book = new Workbook();
                    ((Workbook) book).setSheetKeyMap(this.getSheetList());
                    books.put(booktype, book);
                    break;
                case IMAGEBOOK:
                    book = new ImageBook();
                    books.put(booktype, book);
                    break;
                default:
                    logger.log(Level.INFO, "Booktype {0} is not yet supported in getBook.", new Object[]{booktype});
                    break;
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "ERROR RESOURCE_ID: {0} >>> Error in creating book object of type {1}.", new Object[]{this.getResourceKey(), booktype});
            logger.log(Level.WARNING, "ERROR RESOURCE_ID: "+this.getResourceKey()+" Error in creating book object : ", e);
            throw e;
        } finally {
            logger.log(Level.INFO, "readLock : Unlocking : getBook :{0} of booktype {1}", new Object[]{this.getResourceKey(), booktype});
        }

        return book;
        }
    }
    
    public String getFolderPath() {
        return folderPath;
    }
    
    /**
     * Keyed by sheet name, so a later call with the same name replaces its id.
     */
    public void setSheetList(String SheetID, String SheetName) throws Exception{
        SheetList.put(SheetName, SheetID);
    }
    
    public Map<String, String> getSheetList() {
        return SheetList;
    }

    public static JSONObject getUserProfile() {
        return new JSONObject();
    }


    public Map getBooks() {
        return books;
    }
    
    /**
     * Writes only when the map has an "OS" entry; otherwise nothing happens. The
     * try-with-resources closes the ZipOutputStream, which also closes the wrapped stream. An
     * IOException is logged and rethrown as UncheckedIOException.
     */
    public void saveXLSX(HashMap<String, OutputStream> outFile)
    {
    	if(outFile.containsKey("OS"))
    	{
    		OutputStream OS=outFile.get("OS");
    		try (ZipOutputStream zipOus =new ZipOutputStream(OS)){
    		Workbook workbook=this.getWorkbookForSave();
    		WorkbookToXML xmlWriter = new WorkbookToXML (zipOus,workbook);
    		xmlWriter.write();
    		} catch (IOException ex) {
    			logger.log(Level.WARNING, "ERROR RESOURCE_ID: "+this.getResourceKey()+" Error in writing XLSX : ", ex);
    			throw new UncheckedIOException(ex);
    		}
    		
    	}
    }
    
    /**
     * Each constant's name serves as the country code next to its language; for example CH gives
     * language "fr" and country "CH".
     */
    public static enum LocaleAdapter{
         NL("nl"),
         CZ("cs"),
         CH("fr");
        
         private final String language;
        
         LocaleAdapter(String language){
            this.language = language;
        }
        
        public String getLanguage(){
            return this.language;
        }
        public String getCountry(){
            return name();
        }
    }

    public void syncAllUserProfileSessions() {
    }

    public void changeIsNewDocStatus() {
    }

    private boolean checkAndCreateSavingState() {
        return true;
    }

    public void updateOrderedAuthorsList(String userId) {
    }

    boolean isChatSaveRequired() {
        return false;
    }
	
}
