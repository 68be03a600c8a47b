package com.adventnet.zoho.websheet.model.response.generators.heritor;

import com.adventnet.zoho.websheet.model.response.generators.ResponseGenerator;
import com.adventnet.zoho.websheet.model.response.helper.RangeWrapper;

import java.util.List;

/**
 * Collects the parts of a response bounded by a user's view (the cells of the ranges it shows)
 * and hands the built response out.
 */
public interface ConstraintResponseGenerator extends ResponseGenerator
{
    Object generateResponse();
    void generateCellResponse( List<RangeWrapper> ranges );
}
