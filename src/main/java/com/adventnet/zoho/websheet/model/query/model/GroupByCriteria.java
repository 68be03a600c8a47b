package com.adventnet.zoho.websheet.model.query.model;

import com.adventnet.zoho.websheet.model.Expression;

/**
 * One level of grouping: rows whose expression gives the same value form a group. In the
 * expression zs_builtin_C&lt;n&gt; stands for the row's value in column n of the data.
 */
public class GroupByCriteria {

    private final Expression expression;

    public GroupByCriteria(Expression expression) {
        this.expression = expression;
    }

    public Expression getExpression() {
        return expression;
    }
}
