/*
 * Holds four separate boolean flags for document, share, locale and locked information. The
 * constructor sets all four to one value, and each setter changes a single flag.
 */
package com.adventnet.zoho.websheet.model.response.data;

public class DocumentMetaBean {
	private boolean docInfo;
	private boolean shareInfo;
	private boolean localeInfo;
	private boolean lockedInfo;
	
	/**
	 * Passing true turns on every flag at once, and passing false turns them all off.
	 */
	public DocumentMetaBean(boolean setAllFlagsTo){
		this.docInfo = setAllFlagsTo;
		this.shareInfo=setAllFlagsTo;
		this.localeInfo=setAllFlagsTo;
		this.lockedInfo=setAllFlagsTo;
	}
	public void setDocInfo(boolean docInfo){
		this.docInfo = docInfo;
	}
	public void setShareInfo(boolean shareInfo){
		this.shareInfo = shareInfo;
	}
	public void setLocaleInfo(boolean localeInfo){
		this.localeInfo = localeInfo;
	}
	public void setLockedInfo(boolean lockedInfo){
		this.lockedInfo = lockedInfo;
	}
	public boolean getDocInfo(){
		return this.docInfo ;
	}
	public boolean getShareInfo(){
		return this.shareInfo ;
	}
	public boolean getLocaleInfo(){
		return this.localeInfo ;
	}
	public boolean getLockedInfo(){
		return this.lockedInfo;
	}
}
