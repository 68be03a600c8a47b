/*
 * Gathers the response parts meant for one user into a UserSpecificResponseHolder and renders them
 * through a UserSpecificJsonResponseCreator built for the same workbook and user. The constructor
 * shares the holder with the creator, and generateResponse returns what the creator makes of it.
 * Most methods store a given bean or list on the holder. Two methods instead fetch per-user
 * clipboard JSON keyed by the user's zuid. When that fetch throws, they print the stack trace and
 * store null instead of failing the whole response.
 */
package com.adventnet.zoho.websheet.model.response.generators.heritor.impl;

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

public class UserSpecificResponseGeneratorImpl implements UserSpecificResponseGenerator{

    Workbook workbook;
    UserInfo userInfo;
    UserSpecificResponseHolder responseHolder;
    ResponseCreator responseCreator;

    public UserSpecificResponseGeneratorImpl( Workbook workbook , UserInfo userInfo ){
        this.workbook = workbook;
        this.userInfo = userInfo;
        this.responseHolder = new UserSpecificResponseHolder();
        // The creator receives this same holder, so everything set through the generate methods
        // lands where the creator was pointed.
        this.responseCreator = new UserSpecificJsonResponseCreator( workbook , userInfo , responseHolder );
    }

    @Override
    public Object generateResponse() throws Exception{
        return responseCreator.getCreatedResponse();
    }

    @Override
    public void generateProtectedRange( List<RangeWrapper> protectedSheetRange  ){
        // Stored by reference, unlike the sheet and highlight lists, which are copied.
        responseHolder.setPrtoectedRangeWrapper( protectedSheetRange ); 
    }

    @Override
    public void generateProtectedSheet( List<SheetWrapper> sheetRangeList ){
        // Copies into a fresh list so later changes to the caller's list don't reach the holder; a
        // null argument throws NullPointerException here.
        List<SheetWrapper> sheetWrapperList = new ArrayList<SheetWrapper>();
        for(SheetWrapper sheetWrapper : sheetRangeList ) {
            sheetWrapperList.add(sheetWrapper);
      }
        responseHolder.setPrtoectedSheetWrapper( sheetWrapperList );
    }

    @Override
    public void generateDataValidationMessage( DataValidationMessageInfo messageInfo ){
        // A null message is skipped instead of stored, so a message recorded by an earlier call
        // stays in place rather than being cleared.
        if( messageInfo != null ){
            responseHolder.setDataValidationMessage( messageInfo );
        }
    }

    @Override
    public void generateServerClipObj( ){
        // userInfo must be non-null; its zuid is the key for the clipboard lookup.
        String userID = userInfo.getZuid();
        JSONObject serverClipJSON = null;
        try{
          serverClipJSON = ActionUtil.getServerClipObject( userID , null );
        }catch( Exception e ){
            e.printStackTrace();
        }
        responseHolder.setServerClipObj( serverClipJSON );
    }

    @Override
    public void generateReplaceAllCount( FindReplaceResponseBean resopnseBean ){
        responseHolder.setFindReplaceResponseBean( resopnseBean );
    } 

    @Override
    public void generateActionIdentifier( ActionIdentifierBean actionIdentifierBean  ){
        // Unlike DocumentResponseGeneratorImpl, which calls setActiveIdentifierBean, this holder's
        // setter is setActionIdentifierBean.
        responseHolder.setActionIdentifierBean( actionIdentifierBean );
    }

    @Override  
    public void generateHighlightRange(  List<RangeWrapper> rangeWrapperList ){
       // Copies the wrappers into a new list so the holder's list is independent of the caller's;
       // the RangeWrapper objects are shared.
       List<RangeWrapper> rangeWrappers = new ArrayList<RangeWrapper>();
       for( RangeWrapper wrapper : rangeWrapperList ){
           rangeWrappers.add( wrapper );
       }
        responseHolder.setRangeHighlight( rangeWrappers );
    }

    @Override
    public void generateServerStyleClipObj( ){
       // Clip data for charts is looked up by the same zuid used for the cell clipboard.
       String user_id = userInfo.getZuid();
       JSONObject chartStyleClipObj = null;
       try{
           chartStyleClipObj = ChartUtils.getChartStyleClip(user_id , "");
       }catch(Exception e){
           e.printStackTrace();
       }

       responseHolder.setChartStyleClipObj( chartStyleClipObj );
    }

    @Override
    public void generateUserNotification( List<NotificationBean> notificationBeanList ){
         responseHolder.setUserNotification( notificationBeanList );
    }

    @Override
    public void generateErrorResponse( ErrorBean errorBean ){
        responseHolder.setErrorBean( errorBean );
    }

    @Override
    public void generateFilteredRowCountResponse( int  rowCount ){
        // Stored with no range check; zero or negative counts pass through unchanged.
        responseHolder.setFilteredRowCount( rowCount );
    }
}
