/*
 * Holds a resource's id, owner id, space id and numeric type. The public constructor sets them
 * once, and only getters expose them afterwards; DocIdentityBroadCaster can keep one per thread.
 */
package com.zoho.sheet.authorization;

public class ResourceIdentity {

	private ResourceIdentity(){
		
	}
	
	private String resourceId, resourceOwnerZuid, docsSpaceId ; 
	private int resourceType;
	public ResourceIdentity(String resourceId, String resourceOwnerZuid, String docsSpaceId, int resourceType){
		this.resourceId = resourceId;
		this.resourceOwnerZuid = resourceOwnerZuid;
		this.resourceType = resourceType;
		this.docsSpaceId = docsSpaceId;
	}
	public String getResourceId(){
		return this.resourceId;
	}
	public String getResourceOwnerZuid(){
		return this.resourceOwnerZuid;
	}
	public String getDocsSpaceId(){
		return this.docsSpaceId;
	}
	public int getResourceType(){
		return this.resourceType;
	}
}
