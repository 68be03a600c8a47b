package com.zoho.sheet.android.data.workbook.range.type

/**
 * Property type of the ranges a sheet keeps for its array formulas (cells filled by one formula);
 * the range itself says which cells they are.
 */
class ArrayFormula
