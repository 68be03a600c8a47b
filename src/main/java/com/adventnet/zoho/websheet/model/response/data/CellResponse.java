package com.adventnet.zoho.websheet.model.response.data;

/**
 * The cells part of a constraint response (ConstraintResponseHolder.addCellResponse); its callers read no member of it.
 */
public class CellResponse {
}
