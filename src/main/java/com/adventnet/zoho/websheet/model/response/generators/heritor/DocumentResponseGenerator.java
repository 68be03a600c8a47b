/*
 * Declares the steps that add each part of a document response, then generateResponse to hand the
 * result out. Each step takes the part's data or, where it has no parameter, leaves the
 * implementation to draw the part from what it already holds. generateResponse is redeclared
 * without a throws clause, which narrows ResponseGenerator's, so code holding this type need not
 * catch Exception while code holding a plain ResponseGenerator still must.
 */
package com.adventnet.zoho.websheet.model.response.generators.heritor;

import com.adventnet.zoho.websheet.model.response.generators.ResponseGenerator;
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

/**
 * Collects the parts of a document response (meta data, sheets, named ranges, settings, forms, pivots, versions) and hands the built response out.
 */
public interface DocumentResponseGenerator extends ResponseGenerator
{
    Object generateResponse();

    void generateRowStyles( );

    void generateColumnStyles( );

    void generateDocumentMeta( DocumentMetaBean documentMetaBean );

    void generateUserMetaInfo( );

    void generateCellStyles( );

    void generateActionIdentifier( ActionIdentifierBean actionIdentifierBean );

    void generateSheetResponse( List<SheetWrapper> sheetWrapperList );

    /**
     * Takes the concrete HashMap, so a caller holding only a Map must copy it into one first.
     */
    void generateNewlyCreatedStyles( HashMap<String,Set<String>> newlyCreatedStyles );

    void generateActiveInfo( ActiveInfoBean activeInfoBean );

    void generateSyncStyles( Map<String, Map<String, String>> syncStylesMap );

    /**
     * Needs a concrete HashSet for the names, as generateNewlyCreatedStyles needs a HashMap.
     */
    void generateFaultySheets( HashSet<String> faultySheetNames , boolean isReloadTile );

    void generateFormSheets( FormBean formBean );

    void generateImportInfo( List<ImportBean> importBeanList );

    void generatePivotResponse( PivotBean pivotBean );

    void generateRevertVersionInfo();

    void generateForcedReloadInfo();

    /**
     * Returns void like the other steps, so what it finds reaches only the response being built,
     * not the caller.
     */
    void isDocumentContainsOleObjects();

    void generateNamedRangeResponse( NamedRangeWrapper namedRangeWrapper );

    void generateDocSettingsInfo( DocumentSettingsWrapper docSettingsWrapper );

    void generateVersionInfo( VersionInfoBean versionInfoBean );

    void generateDiscussions( );
}
