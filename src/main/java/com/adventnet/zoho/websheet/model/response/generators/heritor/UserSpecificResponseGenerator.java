/*
 * Declares the steps that add each part of a response for one user, then generateResponse to hand
 * the result out. Unlike the document and constraint generators, its generateResponse keeps
 * ResponseGenerator's throws Exception, so callers must handle a checked failure.
 */
package com.adventnet.zoho.websheet.model.response.generators.heritor;

import com.adventnet.zoho.websheet.model.response.generators.ResponseGenerator;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.response.creator.ResponseCreator;
import com.adventnet.zoho.websheet.model.response.creator.impl.UserSpecificJsonResponseCreator;
import com.adventnet.zoho.websheet.model.response.data.ActionIdentifierBean;
import com.adventnet.zoho.websheet.model.response.data.DataValidationMessageInfo;
import com.adventnet.zoho.websheet.model.response.data.ErrorBean;
import com.adventnet.zoho.websheet.model.response.data.FindReplaceResponseBean;
import com.adventnet.zoho.websheet.model.response.data.NotificationBean;
import com.adventnet.zoho.websheet.model.response.data.UserInfo;
import com.adventnet.zoho.websheet.model.response.generators.heritor.UserSpecificResponseGenerator;
import com.adventnet.zoho.websheet.model.response.helper.RangeWrapper;
import com.adventnet.zoho.websheet.model.response.helper.SheetWrapper;
import com.adventnet.zoho.websheet.model.response.holder.UserSpecificResponseHolder;
import com.adventnet.zoho.websheet.model.util.ActionUtil;
import com.zoho.sheet.chart.ChartUtils;
import java.util.ArrayList;
import java.util.List;
import net.sf.json.JSONObject;

/**
 * Collects the parts of a response meant for one user (errors, notifications, find and replace counts, validation messages, protected ranges) and hands the built response out.
 */
public interface UserSpecificResponseGenerator extends ResponseGenerator
{
    Object generateResponse() throws Exception;

    /**
     * Protected ranges come as range wrappers, while protected sheets, in the next step, come as
     * sheet wrappers.
     */
    void generateProtectedRange( List<RangeWrapper> protectedSheetRange );

    void generateProtectedSheet( List<SheetWrapper> sheetRangeList );

    void generateDataValidationMessage( DataValidationMessageInfo messageInfo );

    /**
     * No parameters: the implementation must supply this part, and the one from
     * generateServerStyleClipObj, from state it already holds.
     */
    void generateServerClipObj( );

    void generateReplaceAllCount( FindReplaceResponseBean resopnseBean );

    /**
     * Same signature as DocumentResponseGenerator.generateActionIdentifier, so a class
     * implementing both interfaces satisfies both with one method.
     */
    void generateActionIdentifier( ActionIdentifierBean actionIdentifierBean );

    void generateHighlightRange( List<RangeWrapper> rangeWrapperList );

    void generateServerStyleClipObj( );

    void generateUserNotification( List<NotificationBean> notificationBeanList );

    void generateErrorResponse( ErrorBean errorBean );

    void generateFilteredRowCountResponse( int rowCount );
}
