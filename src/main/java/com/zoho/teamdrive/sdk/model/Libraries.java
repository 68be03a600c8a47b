/*
 * Models one library resource of JSON:API type "libraries", keyed by library_id, with a name, type
 * and kind codes, a parent id, capabilities and view preferences. Its related files, trashed
 * files, permissions and categories are declared as relationships that the converter neither
 * fetches (resolve=false) nor writes out (serialise=false). The matching relationship link fields
 * carry where each related collection can be reached. The core attributes are public fields as
 * well as getter and setter pairs, so code can also assign them directly.
 */
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.Links;
import com.github.jasminb.jsonapi.RelType;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Relationship;
import com.github.jasminb.jsonapi.annotations.RelationshipLinks;
import com.github.jasminb.jsonapi.annotations.Type;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.teamdrive.sdk.util.ViewPreferenceInfo;

import java.io.Serializable;
import java.util.List;

@Type("libraries")
public class Libraries extends BaseModel implements Serializable
{
	private static final long serialVersionUID = -3226944475519726608L;

	@Id
	public String library_id;

	public String library_name;

	public Integer library_type;

	public Integer library_kind;

	public String parent_id;

	/**
	 * Starts as null and changes only through setCapabilities, direct assignment or the converter.
	 */
	public Capabilities capabilities = null;

	public ViewPreferenceInfo view_pref;

	/**
	 * RelType.RELATED picks the related link rather than the self link for this relationship. With
	 * resolve=false, the converter does not follow that link.
	 */
	@Relationship(value ="files", resolve=false, serialise=false, relType=RelType.RELATED)
	private List<Files> files;
	@Relationship(value ="trashedfiles", resolve=false, serialise=false, relType=RelType.RELATED)
	private List<Files> trashedFiles;
	@Relationship(value ="permissions", resolve=false, serialise=false, relType=RelType.RELATED)
	private List<Permission> permissions;
	@Relationship(value ="categories", resolve=false, serialise=false, relType=RelType.RELATED)
	private List<Category> categories;	


	@RelationshipLinks("files")               
	private Links filesLink;
	@RelationshipLinks("permissions")               
	private Links permissionsLink;
	@RelationshipLinks("categories")          
	private Links categoriesLink;
	@RelationshipLinks("trashedfiles")
	private Links trashedFilesLinks;

	/**
	 * Receives the top-level links of this library resource.
	 */
	@com.github.jasminb.jsonapi.annotations.Links
	private Links librariesLink;
	
	public String getLibraryId()
	{
		return this.library_id;
	}

	public void setLibraryId(String library_id) {
		this.library_id = library_id;
	}

	public String getLibraryName()
	{
		return this.library_name;
	}

	public void setLibraryName(String library_name)
	{
		this.library_name = library_name;
	}

	public Integer getLibraryType()
	{
		return this.library_type;
	}

	public void setLibraryType(Integer library_type)
	{
		this.library_type = library_type;
	}

	public Integer getLibraryKind()
	{
		return this.library_kind;
	}

	public void setLibraryKind(Integer library_kind)
	{
		this.library_kind = library_kind;
	}

	public String getParentId()
	{
		return parent_id;
	}

	public void setParentId(String parent_id)
	{
		this.parent_id = parent_id;
	}

	public Capabilities getCapabilities()
	{
		return capabilities;
	}

	public void setCapabilities(Capabilities capabilities)
	{
		this.capabilities = capabilities;
	}

	public ViewPreferenceInfo getViewPref()
	{
		return view_pref;
	}

	public void setViewPref(ViewPreferenceInfo view_pref)
	{
		this.view_pref = view_pref;
	}

	public List<Files> getFiles() {
		return files;
	}

	public List<Files> getTrashedFiles() {
		return trashedFiles;
	}

	public void setFiles(List<Files> files) {
		this.files = files;
	}

	public void setTrashedFiles(List<Files> trashFiles) {
		this.trashedFiles = trashFiles;
	}

	/**
	 * The name is singular, but this returns the whole permissions list.
	 */
	public List<Permission> getPermission() {
		return permissions;
	}

	public void setPermission(List<Permission> permissions) {
		this.permissions = permissions;
	}

	public List<Category> getCategory() {
		return categories;
	}

	public void setCategory(List<Category> categories) {
		this.categories = categories;
	}

	public Links getFilesLink() {
		return filesLink;
	}
	public void setFilesLink(Links filesLink) {
		this.filesLink = filesLink;
	}

	public Links getPermissionsLink() {
		return permissionsLink;
	}

	public Links getTrashedFilesLinks() {
		return trashedFilesLinks;
	}

	public void setPermissionsLink(Links permissionsLink) {
		this.permissionsLink = permissionsLink;
	}

	public void setTrashedFilesLinks(Links trashedFilesLinks) {
		this.trashedFilesLinks = trashedFilesLinks;
	}

	public Links getCategoriesLink() {
		return categoriesLink;
	}

	public void setCategoriesLink(Links categoriesLink) {
		this.categoriesLink = categoriesLink;
	}

	public Links getLibrariesLink() {
		return librariesLink;
	}
	
	/**
	 * Despite its get prefix, this overload takes a Links value and assigns librariesLink, so it
	 * serves as that field's setter.
	 */
	public void getLibrariesLink(Links librariesLink) {
		this.librariesLink = librariesLink;
	}
}
