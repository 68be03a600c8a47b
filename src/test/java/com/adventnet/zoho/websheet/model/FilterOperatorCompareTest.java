/*
 * Checks Operator.compare, which takes a cell value, a criterion and a filter operator and returns
 * whether the value passes. Operators come either from Operator.getFilterOperator by their symbol
 * or straight from FilterOperator constants.
 */
package com.adventnet.zoho.websheet.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.zoho.websheet.model.Operator.FilterOperator;
import org.junit.Test;

/** Filter conditions compare cell values with their criteria. */
public class FilterOperatorCompareTest {

    @Test
    public void orderingOperatorsCompareNumbersAndTextAndRejectMixedKinds() {
        assertTrue(Operator.compare(5.0, 3.0, Operator.getFilterOperator(">")));
        assertFalse(Operator.compare(2.0, 3.0, Operator.getFilterOperator(">=")));
        // A case-sensitive String.compareTo would put "Banana" first, because 'B' sorts before
        // 'a', so the expected pass shows that text ordering ignores case.
        assertTrue(Operator.compare("apple", "Banana", Operator.getFilterOperator("<")));
        // text against a number never passes an ordering condition
        assertFalse(Operator.compare("10", 3.0, FilterOperator.GREATER_THAN));
        // A null cell value fails an ordering condition as well.
        assertFalse(Operator.compare(null, 3.0, FilterOperator.LESS_THAN));
    }

    @Test
    public void notEqualsAndTextConditions() {
        assertTrue(Operator.compare(4.0, 3.0, FilterOperator.DOES_NOT_EQUALS));
        assertTrue(Operator.compare("Quarterly report", "report", FilterOperator.ENDS_WITH));
    }
}
