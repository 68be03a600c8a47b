/*
 * Models one comment resource of JSON:API type "comments", keyed by commentId, with author and
 * editor details, timestamps both as strings and as millisecond Longs, resolve state, annotation
 * data and a list of child comments. Plain setters only change fields. changeComment,
 * resolveComment and reopenComment also write the new value into the inherited fieldMap under the
 * field's name, so code that reads that map sees only changes made through those three methods.
 * Equality and hashing depend on commentId alone.
 */
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Links;
import com.github.jasminb.jsonapi.annotations.Type;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.teamdrive.sdk.util.CommentAnnotationData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Type("comments")
public class Comment extends BaseModel implements Serializable {
	private static final long serialVersionUID = -7277733323180075614L;

	@Id
	private String commentId;
	private String resourceId;
	private String createdTime;
	private String modifiedTime;
	private String commentHtml;
	private String contactsUrl;
	private String commentedBy;
	private String commentedEmailId;
	private Boolean resolved;
	private Capabilities capabilities;
	/**
	 * Filled by the converter with the links object of this comment resource.
	 */
	@Links
	private com.github.jasminb.jsonapi.Links commentLinks;
	private Long commentedByZuid;
	/**
	 * Creation time in milliseconds, kept apart from the createdTime string; neither setter
	 * updates the other.
	 */
	private Long createdTimeInMillis;
	private Long modifiedTimeInMillis;
	private String modifiedBy;
	private String modifiedEmailId;
	private String version;
	private String parentCommentId;
	private Long modifiedByZuid;
	private Boolean topVersion;
	private Boolean edited;
	private CommentAnnotationData annotationData;
	/**
	 * Holds nested Comment objects of the same type, so one comment can carry a tree of further
	 * comments.
	 */
	private List<Comment> children;

	public String getCommentId() {
		return commentId;
	}

	public String getResourceId() {
		return resourceId;
	}

	public String getModifiedTime() {
		return modifiedTime;
	}

	public String getCommentHtml() {
		return commentHtml;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public String getContactsUrl() {
		return contactsUrl;
	}

	public String getCommentedBy() {
		return commentedBy;
	}

	public Capabilities getCapabilities() {
		return capabilities;
	}


	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setModifiedTime(String modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	/**
	 * Only assigns the field and, unlike changeComment, does not record the change in fieldMap.
	 * The declared checked exception is never thrown by this body, but callers must still catch or
	 * declare it.
	 */
	public void setCommentHtml(String commentHtml) throws NoSuchFieldException {
		this.commentHtml = commentHtml;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public void setContactsUrl(String contactsUrl) {
		this.contactsUrl = contactsUrl;
	}

	public void setCommentedBy(String commentedBy) {
		this.commentedBy = commentedBy;
	}

	public void setCapabilities(Capabilities capabilities) {
		this.capabilities = capabilities;
	}

	/**
	 * Matches on commentId only; a null commentId on the receiver makes this throw
	 * NullPointerException.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Comment && commentId.equals(((Comment) o).getCommentId());
	}
	/**
	 * A constant 0 keeps hashCode consistent with the commentId-based equals.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * Puts the new HTML into fieldMap first and then into the field, so both hold the same value
	 * afterwards. A later call with another value overwrites the map entry.
	 */
	public void changeComment(String commentHtml) throws NoSuchFieldException, SecurityException{
		this.fieldMap.put("commentHtml", commentHtml);
		this.commentHtml = commentHtml;
	}

	/**
	 * Records resolved=true in both fieldMap and the field. Calling it twice still leaves one
	 * "resolved" entry.
	 */
	public void resolveComment() throws NoSuchFieldException, SecurityException{
		Map<String, Object> fieldMap = this.fieldMap;
		Boolean resolvedValue = true;
		fieldMap.put("resolved", resolvedValue);
		this.resolved = resolvedValue;
	}

	/**
	 * Same steps as resolveComment but with false, overwriting any earlier "resolved" entry in
	 * fieldMap.
	 */
	public void reopenComment() throws NoSuchFieldException, SecurityException{
		Map<String, Object> fieldMap = this.fieldMap;
		Boolean resolvedValue = false;
		fieldMap.put("resolved", resolvedValue);
		this.resolved = resolvedValue;
	}


	public com.github.jasminb.jsonapi.Links getCommentLinks() {
		return commentLinks;
	}

	public void setCommentLinks(com.github.jasminb.jsonapi.Links commentLinks) {
		this.commentLinks = commentLinks;
	}

	public Long getCommentedByZuid() {
		return commentedByZuid;
	}

	public void setCommentedByZuid(Long commentedByZuid) {
		this.commentedByZuid = commentedByZuid;
	}

	public Long getCreatedTimeInMillis() {
		return createdTimeInMillis;
	}

	public void setCreatedTimeInMillis(Long createdTimeInMillis) {
		this.createdTimeInMillis = createdTimeInMillis;
	}

	public Long getModifiedTimeInMillis() {
		return modifiedTimeInMillis;
	}

	public void setModifiedTimeInMillis(Long modifiedTimeInMillis) {
		this.modifiedTimeInMillis = modifiedTimeInMillis;
	}

	public String getCommentedEmailId() {
		return commentedEmailId;
	}

	public void setCommentedEmailId(String commentedEmailId) {
		this.commentedEmailId = commentedEmailId;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedEmailId() {
		return modifiedEmailId;
	}

	public void setModifiedEmailId(String modifiedEmailId) {
		this.modifiedEmailId = modifiedEmailId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getParentCommentId() {
		return parentCommentId;
	}

	public void setParentCommentId(String parentCommentId) {
		this.parentCommentId = parentCommentId;
	}

	public Long getModifiedByZuid() {
		return modifiedByZuid;
	}

	public void setModifiedByZuid(Long modifiedByZuid) {
		this.modifiedByZuid = modifiedByZuid;
	}

	public Boolean getResolved() {
		return resolved;
	}

	/**
	 * Sets only the field; use resolveComment or reopenComment when the change must also appear in
	 * fieldMap.
	 */
	public void setResolved(Boolean resolved) {
		this.resolved = resolved;
	}

	public Boolean getTopVersion() {
		return topVersion;
	}

	public void setTopVersion(Boolean topVersion) {
		this.topVersion = topVersion;
	}

	public Boolean getEdited() {
		return edited;
	}

	public void setEdited(Boolean edited) {
		this.edited = edited;
	}

	public CommentAnnotationData getAnnotationData() {
		return annotationData;
	}

	public void setAnnotationData(CommentAnnotationData annotationData) {
		this.annotationData = annotationData;
	}

	public List<Comment> getChildren() {
		return children;
	}

	public void setChildren(List<Comment> children) {
		this.children = children;
	}

	
}
