/*
 * Configures the inherited CountIf evaluation with id 5 and any number of arguments.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.PartiallyExclusiveFunctionI;

public class SumIfs extends CountIf implements MathematicsFunctionI, PartiallyExclusiveFunctionI {

    public SumIfs() {
        this.id = 5;
        numberOfParameters = -1;

    }

    @Override
    public boolean isScalarArgument(int position) {
        // Positions 2, 4, 6 and so on are scalar; position 0 and the odd positions are not.
        if (position != 0 && position % 2 == 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isNonExclusiveArgument(int position, int numberOfArguments) {
        return position == 0;
    }

}
