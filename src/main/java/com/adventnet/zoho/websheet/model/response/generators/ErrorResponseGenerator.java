/*
 * Declares the generator callback that attaches an error bean to the response being built.
 */
package com.adventnet.zoho.websheet.model.response.generators;

import com.adventnet.zoho.websheet.model.response.data.ErrorBean;

public interface ErrorResponseGenerator extends ResponseGenerator {
     void generateErrorResponse( ErrorBean errorBean );
}
