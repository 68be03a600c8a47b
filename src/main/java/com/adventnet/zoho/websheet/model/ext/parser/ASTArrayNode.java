package com.adventnet.zoho.websheet.model.ext.parser;

import com.brarovel.jep.JepException;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.SimpleNode;
import java.util.ArrayList;
import java.util.List;

/**
 * An inline array such as {1;2|3;4}: its children are the element constants row by row, and it
 * knows its row and column counts.
 */
public class ASTArrayNode extends SimpleNode {

    private int rowDimension;
    private int colDimension;

    public ASTArrayNode() {
    }

    public ASTArrayNode(int id) {
        super(id);
    }

    public void setDimensions(int rows, int cols) {
        this.rowDimension = rows;
        this.colDimension = cols;
    }

    public int getRowDimension() {
        return rowDimension;
    }

    public int getColDimension() {
        return colDimension;
    }

    /** The element values, row by row. */
    public List<Object> getArray() {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < jjtGetNumChildren(); i++) {
            values.add(((ASTConstant) jjtGetChild(i)).getValue());
        }
        return values;
    }

    @Override
    public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException {
        return visitor.visit(this, data);
    }

    @Override
    public String toString() {
        return "Array " + rowDimension + "x" + colDimension;
    }
}
