// Stand-in for the drive API client SDK (outside code): the JSON:API resource "previewinfo", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("previewinfo")
public class PreviewInfo extends BaseModel implements Serializable {
	private String conversionSizeLimit;
	public String getConversionSizeLimit() { return conversionSizeLimit; }
	public void setConversionSizeLimit(String conversionSizeLimit) { this.conversionSizeLimit = conversionSizeLimit; }
	private String downloadUrl;
	public String getDownloadUrl() { return downloadUrl; }
	public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
	private String fileSize;
	public String getFileSize() { return fileSize; }
	public void setFileSize(String fileSize) { this.fileSize = fileSize; }
	private String fileSizeBytes;
	public String getFileSizeBytes() { return fileSizeBytes; }
	public void setFileSizeBytes(String fileSizeBytes) { this.fileSizeBytes = fileSizeBytes; }
	@Id
	private String id;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	private String password;
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	private String posterImage;
	public String getPosterImage() { return posterImage; }
	public void setPosterImage(String posterImage) { this.posterImage = posterImage; }
	private String previewDataUrl;
	public String getPreviewDataUrl() { return previewDataUrl; }
	public void setPreviewDataUrl(String previewDataUrl) { this.previewDataUrl = previewDataUrl; }
	private Integer previewStatus;
	public Integer getPreviewStatus() { return previewStatus; }
	public void setPreviewStatus(Integer previewStatus) { this.previewStatus = previewStatus; }
	private String previewUrl;
	public String getPreviewUrl() { return previewUrl; }
	public void setPreviewUrl(String previewUrl) { this.previewUrl = previewUrl; }
	private String printUrl;
	public String getPrintUrl() { return printUrl; }
	public void setPrintUrl(String printUrl) { this.printUrl = printUrl; }
	private String pubsubConfig;
	public String getPubsubConfig() { return pubsubConfig; }
	public void setPubsubConfig(String pubsubConfig) { this.pubsubConfig = pubsubConfig; }
	private String pubsubKey;
	public String getPubsubKey() { return pubsubKey; }
	public void setPubsubKey(String pubsubKey) { this.pubsubKey = pubsubKey; }
	private String pubsubUri;
	public String getPubsubUri() { return pubsubUri; }
	public void setPubsubUri(String pubsubUri) { this.pubsubUri = pubsubUri; }
	private String statusCode;
	public String getStatusCode() { return statusCode; }
	public void setStatusCode(String statusCode) { this.statusCode = statusCode; }
	private String thumbUrl;
	public String getThumbUrl() { return thumbUrl; }
	public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
	private Boolean iscopyprotectedFile;
	public Boolean isIscopyprotectedFile() { return iscopyprotectedFile; }
	public void setIscopyprotectedFile(Boolean iscopyprotectedFile) { this.iscopyprotectedFile = iscopyprotectedFile; }
	private Boolean isdeveloperFile;
	public Boolean isIsdeveloperFile() { return isdeveloperFile; }
	public void setIsdeveloperFile(Boolean isdeveloperFile) { this.isdeveloperFile = isdeveloperFile; }
}
