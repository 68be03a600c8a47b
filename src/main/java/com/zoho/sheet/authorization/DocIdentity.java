/*
 * Carries the identifiers that describe one document access: container, user, tab, workbook and
 * access identities, plus a tab type and optionally a workbook container. Values are fixed at
 * construction and only read afterwards. DocIdentityBroadCaster keeps one instance per thread so
 * that code further down the same thread can look it up.
 */
package com.zoho.sheet.authorization;

import com.adventnet.zoho.websheet.model.TabInfo;
import com.adventnet.zoho.websheet.model.WorkbookContainer;

public class DocIdentity {
	
	private String containerIdentity,userIdentity,tabIdentity,bookIdentity,accessIdentity;
	private TabInfo.TabType tabType;
	private WorkbookContainer container ;
	
	private DocIdentity() {

	}

	/**
	 * Leaves container null, so isStateLessAccess reports false for identities built here.
	 */
	public DocIdentity(String containerIdentity, String userIdentity, String tabIdentity, String bookIdentity,
			String accessIdentity, TabInfo.TabType type) {
		this.containerIdentity = containerIdentity;
		this.userIdentity = userIdentity;
		this.tabIdentity = tabIdentity;
		this.bookIdentity = bookIdentity;
		this.accessIdentity = accessIdentity;
		this.tabType = type;
	}
	
	/**
	 * A non-null container makes the identity stateless: isStateLessAccess turns true, and
	 * getStateLessContainer hands that same container back.
	 */
	public DocIdentity(String containerIdentity, String userIdentity, String tabIdentity, String bookIdentity,
			String accessIdentity, WorkbookContainer container, TabInfo.TabType type) {
		this.containerIdentity = containerIdentity;
		this.userIdentity = userIdentity;
		this.tabIdentity = tabIdentity;
		this.bookIdentity = bookIdentity;
		this.accessIdentity = accessIdentity;
		this.container = container;
		this.tabType = type;
	}
	
	public String getContainerIdentity() {
		return this.containerIdentity;
	}
	
	public String getUserIdentity() {
		return this.userIdentity;
	}
	
	public String getTabIdentity() {
		return this.tabIdentity;
	}
	public String getWorkBookIdentity() {
		return this.bookIdentity;
	}
	public String getAccessIdentity() {
		return this.accessIdentity;
	}

	public WorkbookContainer getStateLessContainer() {
		return container;
	}

	/**
	 * True exactly when a non-null container was passed to the seven-argument constructor. Check
	 * it before using getStateLessContainer, which returns null otherwise.
	 */
	public boolean isStateLessAccess() {
		return container != null;
	}
	
	public TabInfo.TabType getTabType(){
		return tabType; 
	}
	
	@Override
	public String toString() {
		// The stateless flag is computed the same way as isStateLessAccess, so log output shows
		// whether a container is attached.
		return new StringBuilder()
				.append("  containerIdentity  ::  ").append(containerIdentity)
				.append("  userIdentity :: ").append(userIdentity)
				.append(" tabIdentity  ::  ").append(tabIdentity)
				.append(" bookIdentity::  ").append(bookIdentity) 
				.append("  accessIdentity ::   ").append(accessIdentity)
				.append("  isStateLessAccess :: ").append(container != null)
				.append(" tabType :: ").append(tabType)
				.toString();
	}

	
}
