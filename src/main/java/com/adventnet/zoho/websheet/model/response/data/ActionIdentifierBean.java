package com.adventnet.zoho.websheet.model.response.data;

/**
 * The {@code ActionIdentifierBean} class encapsulates metadata related to a
 * user action. It tracks identifiers and state information such as the action
 * ID (aid), last executed/saved action IDs, utid, rsid, server action flag,
 * and current document state.
 *
 */
public class ActionIdentifierBean {

	private int aid;
    private int lastExecutedActionId;
    /**
     * This field is exposed as getLastSavedActionId and setLastSavedActionId.
     */
    private int lastSavedId;
    private String rsid;
    /**
     * isServerAction and utid have no setters, so they keep the values passed to the constructor.
     * The response creator compares utid with the user's utid to decide who gets the user-only
     * entries.
     */
    private boolean isServerAction;
    private int documentServedState;
    private String utid;
	
    /**
     * Constructs an {@code ActionIdentifierBean} with the specified parameters.
     *
     * @param aid the action ID
     * @param lastExecutedActionId the ID of the last executed action
     * @param lastSavedId the ID of the last saved action
     * @param documentServedState the current state of the served document
     * @param utid the utid
     * @param rsid the rsid
     * @param isServerAction flag indicating whether this is a server-initiated action
     */
	public ActionIdentifierBean(int aid, int lastExecutedActionId, int lastSavedId, int documentServedState,
			String utid, String rsid, boolean isServerAction) {

		// The parameters come in a different order from the fields: documentServedState comes
		// before utid and rsid. utid and rsid are both strings, so passing them swapped still
		// compiles.
		this.aid = aid;
		this.lastExecutedActionId = lastExecutedActionId;
		this.lastSavedId = lastSavedId;
		this.rsid = rsid;
		this.isServerAction = isServerAction;
		this.documentServedState = documentServedState;
		this.utid = utid;
	}
	/**
     * Sets the action ID.
     *
     * @param aid the new action ID
     */
	public void setAid(int aid) {
		this.aid = aid;
	}
	/**
     * Sets the rsid.
     *
     * @param rsid the new rsid
     */
	public void setRsid(String rsid) {
		this.rsid = rsid;
	}
	/**
     * Gets the action ID.
     *
     * @return the action ID
     */
	public int getAid() {
		return aid;
	}
	/**
     * Gets the rsid.
     *
     * @return the rsid
     */
	public String getRsid() {
		return rsid;
	}
	/**
     * Gets the utid.
     *
     * @return the utid
     */
	public String getUtid() {
		return utid;
	}
	/**
     * Indicates whether the action was initiated by the server.
     *
     * @return {@code true} if this is a server action; {@code false} otherwise
     */
	public boolean isServerAction() {
		return isServerAction;
	}
	/**
     * Gets the ID of the last executed action.
     *
     * @return the last executed action ID
     */
	public int getLastExecutedActionId() {
		return lastExecutedActionId;
	}
	/**
     * Sets the ID of the last executed action.
     *
     * @param lastExecutedActionId the new last executed action ID
     */
	public void setLastExecutedActionId(int lastExecutedActionId) {
		this.lastExecutedActionId = lastExecutedActionId;
	}
	/**
     * Gets the ID of the last saved action.
     *
     * @return the last saved action ID
     */
	public int getLastSavedActionId() {
		return lastSavedId;
	}
	/**
     * Sets the ID of the last saved action.
     *
     * @param lastSavedId the new last saved action ID
     */
	public void setLastSavedActionId(int lastSavedId) {
		this.lastSavedId = lastSavedId;
	}
	/**
     * Gets the current state of the served document.
     *
     * @return the document served state
     */
	public int getdocumentServedState() {
		return this.documentServedState;
	}
	/**
     * Sets the current state of the served document.
     *
     * @param documentServedState the new document served state
     */
	public void setdocumentServedState(int documentServedState) {
		this.documentServedState = documentServedState;
	}
}
