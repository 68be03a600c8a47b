package com.adventnet.zoho.websheet.model.response.generators.heritor;

import com.adventnet.zoho.websheet.model.response.data.ImageBean;
import com.adventnet.zoho.websheet.model.response.data.SparklineBean;
import com.adventnet.zoho.websheet.model.response.generators.ResponseGenerator;
import com.adventnet.zoho.websheet.model.response.helper.RangeWrapper;

import java.util.List;

/**
 * Collects the parts of a response bounded by a user's view (the cells of the ranges it shows,
 * the images and sparklines of its sheet) and hands the built response out.
 */
public interface ConstraintResponseGenerator extends ResponseGenerator
{
    Object generateResponse();
    void generateCellResponse( List<RangeWrapper> ranges );
    void generateImageResponse( List<ImageBean> imageBeans );
    void generateSparklineResponse( SparklineBean sparklineBean );
}
