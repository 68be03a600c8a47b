/*
 * Holds the metadata for one stored file: its type, extension, resource id and unique key, its
 * deletion and last-modified times, a drWrite flag and an encryption flag. Each value is read and
 * written through plain accessors with no checks.
 */
package com.adventnet.zoho.websheet.store.dfs;

public class SheetFileInfo
{

    private String fileType;
    private String fileExtn;
    private Long resourceId;
	private String uniqueKey;
	/**
	 * -1 means no time has been set yet. The setters accept any Long, including null, and that
	 * replaces this default.
	 */
	private Long delTime = -1l;
	private Long lastModifiedTime = -1l;
	/**
	 * drWrite starts as true, so a caller must clear it on purpose. isEncrypted starts as false.
	 */
	private boolean drWrite = true;
	private boolean isEncrypted = false;

	public boolean isEncrypted() {
		return isEncrypted;
	}

	public void setEncrypted(boolean encrypted) {
		isEncrypted = encrypted;
	}

	public void setUniqueKey(String key) {
		uniqueKey = key;
	}

	public String getUniqueKey() {
		return uniqueKey;
	}
	
	public void setFileExtn(String fileExtn)
	{
		this.fileExtn = fileExtn;
	}
	public String getFileExtn()
	{
		return this.fileExtn;
	}

    public void setFileType(String fileType)
    {
        this.fileType = fileType;
    }

    public void setResourceId(Long resourceId)
    {
        this.resourceId = resourceId;
    }

    public String getFileType()
    {
        return this.fileType;
    }
    public Long getResourceId()
    {
        return this.resourceId;
    }
    
	/**
	 * The value passed as totalTime is stored unchanged as the deletion time.
	 */
	public void setDelTime(Long totalTime)
	{
		this.delTime = totalTime;
	}
	
	public Long getDelTime()
	{
		return this.delTime;
	}
	
	public void setLastModifiedTime(Long lastModifiedTime)
	{
		this.lastModifiedTime = lastModifiedTime;
	}

	public Long getLastModifiedTime()
	{
		return this.lastModifiedTime;
	}
	
	public boolean getdrWrite()
	{
		return drWrite;
	}
	
	public void setdrWrite(boolean drWrite)
	{
		this.drWrite = drWrite;
	}
}
