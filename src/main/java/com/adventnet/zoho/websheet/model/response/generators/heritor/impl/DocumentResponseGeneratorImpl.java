/*
 * Gathers the document-level parts of a response into one DocumentResponseHolder and turns them
 * into output through a DocumentJsonResponseCreator. The constructor builds that creator around
 * the same holder, so the two share state by reference. Each generate method either stores the
 * bean or list it is given, or only raises a boolean flag on the holder. Callers record the parts
 * they need first and then call generateResponse. One method, generateFaultySheets, reads the
 * workbook itself when asked to reload, and isDocumentContainsOleObjects computes its value from
 * the workbook at call time.
 */
package com.adventnet.zoho.websheet.model.response.generators.heritor.impl;

import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.response.creator.ResponseCreator;
import com.adventnet.zoho.websheet.model.response.creator.impl.DocumentJsonResponseCreator;
import com.adventnet.zoho.websheet.model.response.data.ActionIdentifierBean;
import com.adventnet.zoho.websheet.model.response.data.ActiveInfoBean;
import com.adventnet.zoho.websheet.model.response.data.DocumentMetaBean;
import com.adventnet.zoho.websheet.model.response.data.FormBean;
import com.adventnet.zoho.websheet.model.response.data.ImportBean;
import com.adventnet.zoho.websheet.model.response.data.PivotBean;
import com.adventnet.zoho.websheet.model.response.data.VersionInfoBean;
import com.adventnet.zoho.websheet.model.response.generators.heritor.DocumentResponseGenerator;
import com.adventnet.zoho.websheet.model.response.helper.DocumentSettingsWrapper;
import com.adventnet.zoho.websheet.model.response.helper.NamedRangeWrapper;
import com.adventnet.zoho.websheet.model.response.helper.ResponseUtils;
import com.adventnet.zoho.websheet.model.response.helper.SheetWrapper;
import com.adventnet.zoho.websheet.model.response.holder.DocumentResponseHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONObject;

public class DocumentResponseGeneratorImpl implements DocumentResponseGenerator {

    JSONObject responseJson = new JSONObject();
    Workbook workbook;
    /**
     * Written to by every generate method and read by responseCreator; it is created once per
     * generator and never replaced.
     */
    DocumentResponseHolder responseHolder;
    ResponseCreator responseCreator;

    public DocumentResponseGeneratorImpl( Workbook workbook ){
        this.workbook = workbook;
        this.responseHolder = new DocumentResponseHolder();
        // The creator gets this exact holder instance, so values recorded later through the
        // setters are on the object it was built with.
        this.responseCreator = new DocumentJsonResponseCreator(workbook , responseHolder);

    }

   @Override
   public Object generateResponse(){
        return responseCreator.getCreatedResponse();
   }
   @Override
   public void generateRowStyles(  ){
       responseHolder.setRowHeaderDefinitions(true);
   }
   @Override
   public void generateColumnStyles(  ){
       responseHolder.setColHeaderDefinitions(true);
   }
   @Override
   public void generateDocumentMeta( DocumentMetaBean documentMetaBean ){
       responseHolder.setDocumentMeta(documentMetaBean);
   }
   @Override 
   public void generateUserMetaInfo( ){
        responseHolder.setUserMeta(true);
   }
   @Override
   public void generateCellStyles(  ){
    
       responseHolder.setCellStylesDefinitions(true);

   }
   @Override
   public void generateActionIdentifier( ActionIdentifierBean actionIdentifierBean  ){
 
       responseHolder.setActiveIdentifierBean( actionIdentifierBean );

   }
   @Override
   public void generateSheetResponse( List<SheetWrapper> sheetWrapperList ){
       List<SheetWrapper> sheetWrapper = new ArrayList<>();
       for( SheetWrapper wrapper : sheetWrapperList ) {
           sheetWrapper.add( wrapper );
       }
       responseHolder.setSheetWrapper(sheetWrapper);
   }

   @Override
   public void generateNewlyCreatedStyles(  HashMap<String,Set<String>> newlyCreatedStyles ){
         responseHolder.setNewlyCreatedStyles(newlyCreatedStyles);
   }

   @Override
   public void generateActiveInfo( ActiveInfoBean activeInfoBean  ){
         responseHolder.setActiveInfoBean(activeInfoBean);
   }

   @Override
   public void generateSyncStyles( Map<String, Map<String, String>> syncStylesMap ) {
        // The caller's nested map is stored directly under the holder's sync-style names.
        responseHolder.setSyncStyleNames( syncStylesMap );
   }

   @Override
   public void generateFaultySheets( HashSet<String> faultySheetNames  , boolean isReloadTile ){
       if( isReloadTile ) {
           String sheetNameList[] = workbook.getAssociatedSheetNames();
           // Building a HashSet from the array drops any repeated sheet names.
           faultySheetNames = new HashSet<String>( Arrays.asList( sheetNameList ) );
       }
       responseHolder.setFaultySheets( faultySheetNames );
   }

   @Override
   public void generateFormSheets( FormBean formBean ){
       responseHolder.setFormBean( formBean );
   }

   @Override
   public void generateImportInfo( List<ImportBean> importBeanList ){
       responseHolder.setImportBeans( importBeanList );
   }

   @Override
   public void generatePivotResponse( PivotBean pivotBean ){
       responseHolder.setPivotBean( pivotBean );
   }

   @Override
   public void generateRevertVersionInfo(){
         // Only a flag; no version data is passed with it.
         responseHolder.setRevertVesion(true);
   }

   @Override
   public void generateForcedReloadInfo(){
          // Raises the holder's reload flag. This is separate from the isReloadTile argument of
          // generateFaultySheets, which does not set it.
          responseHolder.setReloadTile(true);
   }

   @Override
   public void isDocumentContainsOleObjects(){
       boolean containsOleObjects = ResponseUtils.isCointainsOle( workbook );
       responseHolder.setOleObj( containsOleObjects );
   }

   @Override
   public void generateNamedRangeResponse( NamedRangeWrapper namedRangeWrapper ) {
       responseHolder.setNamedRangeWrapper( namedRangeWrapper );
   }

   @Override
   public void generateDocSettingsInfo( DocumentSettingsWrapper docSettingsWrapper ) {
     responseHolder.setDocumentSettingsWrapper( docSettingsWrapper );
   }
   
    @Override
    public void generateVersionInfo( VersionInfoBean versionInfoBean ){
        responseHolder.setVersionInfoBean( versionInfoBean );
    }

    @Override
    public void generateDiscussions(){
        // Only a flag; no discussion data is gathered here.
        responseHolder.setDiscussions(true);
    }
}
