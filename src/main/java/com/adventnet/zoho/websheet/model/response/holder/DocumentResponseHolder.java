/*
 * Holds boolean flags with getters for row and column header definitions, cell style definitions,
 * user meta, discussions, tile reload, version revert and OLE objects. Alongside these it keeps
 * beans and wrappers for document meta, sheets, new and synced style names, forms, pivots, version
 * info, named ranges, settings and imports. Every method is a plain setter or getter that stores
 * or returns the value as given, so objects passed in remain shared with the caller. Flags read
 * false and objects read null until set. Setter and getter names do not always match, for example
 * setActiveIdentifierBean with getActiveIdetifierBean, setImportBeans with getImportBean, and
 * setOleObj with isContainsOleObj.
 */
package com.adventnet.zoho.websheet.model.response.holder;

import com.adventnet.zoho.websheet.model.response.data.ActionIdentifierBean;
import com.adventnet.zoho.websheet.model.response.data.ActiveInfoBean;
import com.adventnet.zoho.websheet.model.response.data.DocumentMetaBean;
import com.adventnet.zoho.websheet.model.response.data.FormBean;
import com.adventnet.zoho.websheet.model.response.data.ImportBean;
import com.adventnet.zoho.websheet.model.response.data.PivotBean;
import com.adventnet.zoho.websheet.model.response.data.VersionInfoBean;
import com.adventnet.zoho.websheet.model.response.helper.DocumentSettingsWrapper;
import com.adventnet.zoho.websheet.model.response.helper.NamedRangeWrapper;
import com.adventnet.zoho.websheet.model.response.helper.SheetWrapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class  DocumentResponseHolder {

/**
 * Like the other boolean fields, this reads false until its setter runs.
 */
private boolean generateDocumentMeta;
private boolean generateCellStylesDefinitions;
private boolean generateColHeaderDefinitions;
private HashMap<String, String> documentSettingsInfo;
private boolean generateUserMeta;
private boolean generateRowHeaderDefinitions;
private boolean isContainsOleObj;
/**
 * Keys map to sets of strings; stored by setNewlyCreatedStyles and returned by
 * getNewlyCreatedstylesKeyInfo.
 */
private HashMap<String, Set<String>> newlyCreatedstylesKeyInfo;
private List<SheetWrapper> sheetWrapper;
private DocumentMetaBean documentMetaBean;
/**
 * A nested string map, kept by reference and replaced whole by setSyncStyleNames.
 */
private Map<String, Map<String, String>> syncStyleNames;
private ActiveInfoBean activeInfoBean;
private ActionIdentifierBean actionIdentifierBean;
private HashSet<String> faultySheets;
private FormBean formBean;
private PivotBean pivotBean;
/**
 * Starts false, the same as the Java default; it is read through isForcedReloadTile.
 */
private boolean isReloadTile = false;
private boolean isRevertVesion;
private VersionInfoBean versionInfoBean;
private NamedRangeWrapper namedRangeWrapper;
private DocumentSettingsWrapper docSettingsWrapper;
private List<ImportBean> importBean;
private boolean generateDiscussions;

public void setVersionInfoBean(VersionInfoBean versionInfoBean){
	this.versionInfoBean = versionInfoBean;
}
public VersionInfoBean getVersionInfoBean(){
	return this.versionInfoBean;
}

/**
 * Sets the flag that isRevertVesion returns.
 */
public void setRevertVesion(boolean isRevertVesion){
	this.isRevertVesion = isRevertVesion;
}
/**
 * Returns the value from setReloadTile, or false if it was never called.
 */
public boolean isForcedReloadTile() {
    return this.isReloadTile;
}

public void setReloadTile(boolean isReloadTile){
    this.isReloadTile = isReloadTile;
}
/**
 * Sets the flag that isContainsOleObj returns.
 */
public void setOleObj(boolean isContainsOleObj) {
	this.isContainsOleObj = isContainsOleObj;
}
public void setSheetWrapper(List<SheetWrapper> sheetWrapper) {
	this.sheetWrapper = sheetWrapper;
}

/**
 * Replaces the whole map; no keys from an earlier call are kept.
 */
public void setNewlyCreatedStyles(HashMap<String, Set<String>> newlyCreatedstylesKeyInfo){
	this.newlyCreatedstylesKeyInfo = newlyCreatedstylesKeyInfo;
}

public void setRowHeaderDefinitions(boolean rowHeaderDefinition){
	this.generateRowHeaderDefinitions = rowHeaderDefinition;
}

public void setColHeaderDefinitions(boolean colHeaderDefinition){
	this.generateColHeaderDefinitions = colHeaderDefinition;
}

public void setDocumentMeta(DocumentMetaBean documentMeta){
	this.documentMetaBean = documentMeta;
}

public void setUserMeta(boolean userMeta){
	this.generateUserMeta = userMeta;
}

public void setCellStylesDefinitions(boolean isDefinitions){
	this.generateCellStylesDefinitions = isDefinitions;
}

public void setSyncStyleNames(Map<String,Map<String,String>> syncStyleNames){
	this.syncStyleNames = syncStyleNames;
}

public void setActiveInfoBean(ActiveInfoBean activeInfoBean){
	this.activeInfoBean = activeInfoBean;
}

/**
 * Writes actionIdentifierBean, which getActiveIdetifierBean reads back.
 */
public void setActiveIdentifierBean(ActionIdentifierBean actionIdentifierBean) {
	this.actionIdentifierBean = actionIdentifierBean;
}
public void setFaultySheets(HashSet<String> faultySheets) {
	this.faultySheets = faultySheets;
}
public void setFormBean(FormBean formBean){
	this.formBean = formBean;
}		
public void setPivotBean(PivotBean pivotBean) {
	this.pivotBean = pivotBean;
}	
public List<SheetWrapper> getSheetWrapper(){
	return sheetWrapper;
}

public HashMap<String, Set<String>> getNewlyCreatedstylesKeyInfo(){
	return newlyCreatedstylesKeyInfo;
}

public HashMap<String, String> getDocumentSettingsInfo(){
	return documentSettingsInfo;
}

/**
 * Returns false unless setRowHeaderDefinitions(true) was called.
 */
public boolean getRowHeaderDefinitions(){
	return this.generateRowHeaderDefinitions;
}

public boolean getColHeaderDefinitions(){
	return this.generateColHeaderDefinitions;
}

public DocumentMetaBean getDocumentMeta(){
	return this.documentMetaBean;
}

public boolean getUserMeta(){
	return this.generateUserMeta;
}

public boolean getCellStylesDefinitions(){
	return this.generateCellStylesDefinitions;
}

public Map<String,Map<String,String>> getSyncStyleNames(){
	return this.syncStyleNames;
}

public ActiveInfoBean getActiveInfoBean(){
	return this.activeInfoBean;
}
/**
 * Returns the bean stored by setActiveIdentifierBean.
 */
public ActionIdentifierBean getActiveIdetifierBean(){
	return this.actionIdentifierBean;
}

public HashSet<String> getFaultySheets() {
	return faultySheets;
}
public FormBean getFormBean(){
	return this.formBean;
}
public PivotBean getPivotBean() {
	return this.pivotBean;
}

public boolean isRevertVesion(){
	return this.isRevertVesion;
}

public boolean isContainsOleObj(){
	return isContainsOleObj;
}

public void setNamedRangeWrapper(NamedRangeWrapper namedRangeWrapper){
	this.namedRangeWrapper = namedRangeWrapper;
}

public NamedRangeWrapper getNamedRangeWrapper(){
	return this.namedRangeWrapper;
}
public void setDocumentSettingsWrapper(DocumentSettingsWrapper docSettingsWrapper){
	this.docSettingsWrapper = docSettingsWrapper;
}
public DocumentSettingsWrapper getDocumentSettingsWrapper(){
	return this.docSettingsWrapper;
}

public List<ImportBean> getImportBean(){
	return this.importBean;
}
/**
 * Replaces the whole import list, which getImportBean returns.
 */
public void setImportBeans(List<ImportBean> importBean){
	this.importBean = importBean;
}

/**
 * Sets the flag that getDiscussions returns.
 */
public void setDiscussions(boolean discussions){
	this.generateDiscussions = discussions;
}

public boolean getDiscussions(){
	return generateDiscussions;
}
}
