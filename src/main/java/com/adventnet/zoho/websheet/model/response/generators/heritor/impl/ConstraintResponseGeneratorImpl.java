/*
 * Builds a view-bounded response by recording parts in a ConstraintResponseHolder and asking a
 * ConstraintJsonResponseCreator for the result. The constructor gives the creator the same holder
 * that the generate methods write to, and that holder is the only link between the two sides.
 */
package com.adventnet.zoho.websheet.model.response.generators.heritor.impl;

import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.response.creator.ResponseCreator;
import com.adventnet.zoho.websheet.model.response.creator.impl.ConstraintJsonResponseCreator;
import com.adventnet.zoho.websheet.model.response.data.CellResponse;
import com.adventnet.zoho.websheet.model.response.data.Constraints;
import com.adventnet.zoho.websheet.model.response.data.ImageBean;
import com.adventnet.zoho.websheet.model.response.data.SparklineBean;
import com.adventnet.zoho.websheet.model.response.generators.heritor.ConstraintResponseGenerator;
import com.adventnet.zoho.websheet.model.response.helper.RangeWrapper;
import com.adventnet.zoho.websheet.model.response.holder.ConstraintResponseHolder;

import java.util.List;

/**
 * Same holder-and-creator pattern as the document generator, bounded by the constraints of a
 * user's view.
 */
public class ConstraintResponseGeneratorImpl implements ConstraintResponseGenerator {

    /**
     * Package-private and not final, so code in this package can reach or replace them after
     * construction.
     */
    WorkbookContainer workbookContainer;
    Workbook workbook;
    Constraints constraints;
    ConstraintResponseHolder responseHolder;
    ResponseCreator responseCreator;

    public ConstraintResponseGeneratorImpl( WorkbookContainer workbookContainer , Workbook workbook , Constraints constraints ){
        this.workbookContainer = workbookContainer;
        this.workbook = workbook;
        this.constraints = constraints;
        // A fresh holder for each generator keeps one generator's parts apart from another's.
        this.responseHolder = new ConstraintResponseHolder();
        this.responseCreator = new ConstraintJsonResponseCreator( workbook , constraints , responseHolder );
    }

    @Override
    public Object generateResponse(){
        // Only asks the creator; it does not read the holder itself and, unlike ResponseGenerator,
        // declares no checked exception.
        return responseCreator.getCreatedResponse();
    }

    @Override
    public void generateCellResponse( List<RangeWrapper> ranges ){
        // CellResponse copies the list into its own ArrayList, so later changes to the caller's
        // list do not reach the response.
        responseHolder.addCellResponse( new CellResponse( ranges ) );
    }

    @Override
    public void generateImageResponse( List<ImageBean> imageBeans ){
        responseHolder.setImageBean( imageBeans );
    }

    @Override
    public void generateSparklineResponse( SparklineBean sparklineBean ){
        responseHolder.setSparklineBean( sparklineBean );
    }
}
