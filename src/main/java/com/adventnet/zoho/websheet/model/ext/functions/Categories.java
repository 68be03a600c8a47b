package com.adventnet.zoho.websheet.model.ext.functions;

/**
 * The function categories of the function library. A function class implements the marker of each
 * category it belongs to; the exclusivity markers tell whether it also stands in other categories.
 */
public final class Categories {

    private Categories() {
    }

    public interface DatabaseFunctionI {
    }

    public interface DateTimeFunctionI {
    }

    public interface EngineeringFunctionI {
    }

    public interface FinancialFunctionI {
    }

    public interface InformationFunctionI {
    }

    public interface LogicalFunctionI {
    }

    public interface MathematicsFunctionI {
    }

    public interface ReferenceFunctionI {
    }

    public interface StatisticalFunctionI {
    }

    public interface TextFunctionI {
    }

    /** Belongs to more than one category, none of them exclusively. */
    public interface NonExclusiveFunctionI {
    }

    /** Belongs to a main category and is listed under others as well. */
    public interface PartiallyExclusiveFunctionI {

        /** Whether the argument at this position (from 0) is non-exclusive, as a range argument read whole is. */
        boolean isNonExclusiveArgument(int argumentNumber, int numberOfArguments);
    }
}
