/*
 * Parses a named expression's JSON tree into display text and tracks whether the expression is a
 * plain range, a constant or a general expression. The constructor runs the recursive parse once.
 * During the parse, getExpression writes shared fields (valueObj, NRSheetId, operationSym,
 * isRangeCompleted, tempRangeString) that later recursive calls read, so the order in which nodes
 * are walked matters. Each range node adds a NameRange to rangeList, and its reference children
 * widen that range's bounds. Afterwards, genNamedExpWithRange rewrites the text when a range
 * changes, and setters let the caller rename, reposition or demote the expression.
 */
package com.zoho.sheet.android.data.workbook.range.type.namedRange

import com.zoho.sheet.android.data.workbook.WorkbookUtil
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.validator.RangeValidatorImpl
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties

import org.json.JSONObject

class NamedExpressionImpl(
    sheetList: Map<String, SheetProperties>?,
    actCellRange:Range<SelectionProps>,
    actSheetId:String?,
    actSheetName:String?,
    resourceId:StringBuffer,
    expressionName:String,
    expressionPosition:Int?,
    expressionPropObj:JSONObject,
    val sheetPropertiesList: List<SheetProperties>?,
    val maxRows: Int,
    val maxCols: Int
):NamedExpression {
    /**
     * Text of the expression. It starts empty so the parse appends onto "" rather than null, and
     * genNamedExpWithRange later replaces or edits it.
     */
    var expression:String?=""
    private val workSheetList:Map<String, SheetProperties>?=sheetList
    private var rid:StringBuffer=resourceId
    private val expPropObj:JSONObject=expressionPropObj
    private var expName:String= expressionName
    private var expPosition:Int?= expressionPosition
    /**
     * Holds one NameRange for each RNG node whose sheet id resolves to a sheet in workSheetList,
     * in parse order.
     */
    var rangeList:ArrayList<NameRange>?= ArrayList()
    private var operationSym:String?=""
    private var isNameRange:Boolean=false
    private var tempRangeString:String?=""
    private val activeSheetName:String?=actSheetName
    private val activeSheetId:String?=actSheetId
    /**
     * Set by the last "asn" value parsed, or set to the active sheet id when that value is "null"
     * or unknown. A RNG node reads it to build its NameRange, so "asn" must sit on the RNG node's
     * own value, which is handled before its children.
     */
    var NRSheetId:String?=null
    /**
     * Holds the "v" object of the node being parsed. Each recursive call overwrites it, so a node
     * reads it before parsing its children.
     */
    private var valueObj:JSONObject?=null
    private val activeCellRange:Range<SelectionProps>?=actCellRange
    private var nameRangePair: Pair<String?, NamedExpression.Type?>?=null
    private var expType:NamedExpression.Type?=null
    /**
     * True only while the last child of a RNG node is being parsed, so earlier references only
     * widen the range and the final one appends the whole range text.
     */
    private var isRangeCompleted:Boolean=false
    private var isNumberConstant:Boolean=false

    init {
        // The parse starts from the empty expression with isMainExp true, so only the root node's
        // own RNG or CON type sets isNameRange or isNumberConstant.
        nameRangePair=getExpression(null, expressionPropObj, expression = expression,true)
        expType= nameRangePair?.second
        expression=nameRangePair?.first
        if (expType == NamedExpression.Type.CONSTANT) isNumberConstant=true
    }

    // Builds the expression string by walking the expression tree ("t" type, "v" value, "ch" children) recursively
    private fun getExpression(nameRange: NameRange?, expPropObj: JSONObject, expression:String?, isMainExp:Boolean): Pair<String?, NamedExpression.Type?> {
        var type:NamedExpression.Type?=null
        var expressionString: String? = expression
        var tempRange = nameRange
        // A node lacking "t" or "v" adds nothing and returns the text unchanged with a null type.
        if (expPropObj.has("t") && expPropObj.has("v")) {
            if (expPropObj.getString("t")=="FUN"){
                type= NamedExpression.Type.FUNCTION
            }else if(expPropObj.getString("t")== "RNG"){
                type= NamedExpression.Type.RANGE
                if (isMainExp) isNameRange=true
            }else if(expPropObj.getString("t")== "REF"){
                type= NamedExpression.Type.REFERENCE
            }else if(expPropObj.getString("t")=="ERR"){
                type= NamedExpression.Type.ERROR
            }else if(expPropObj.getString("t")== "OPR"){
                type= NamedExpression.Type.OPERATION
            }else if(expPropObj.getString("t")=="CON"){
                type= NamedExpression.Type.CONSTANT
            }
            // An error node returns the text from getErrorExp in place of the accumulated string,
            // not appended to it.
            if (type == NamedExpression.Type.ERROR){
                return Pair(getErrorExp(expPropObj), type)
            }

            valueObj=expPropObj.getJSONObject("v")
            // A constant appends its literal and returns a null type. For the root node, it sets
            // isNumberConstant here directly.
            if (type== NamedExpression.Type.CONSTANT && valueObj!=null && valueObj?.has("v")!!){
                isNumberConstant =isMainExp
                expressionString=expressionString + valueObj?.getString("v")
                return Pair(expressionString, null)
            }
            if (type != NamedExpression.Type.REFERENCE) {
                // An "n" value appends that name plus "(", which is closed after the children.
                if (valueObj!=null && valueObj?.has("n")!!){
                    expressionString = if (expressionString!=null) expressionString + valueObj?.getString("n") else null
                    expressionString= "$expressionString("
                }else if (valueObj?.has("asn") == true){
                    // Resolves "asn". A known id gives its sheet name. "#REF!" is kept as text and
                    // clears both flags. "null" or an unknown id falls back to the active sheet.
                    // The name is then followed by a dot.
                    var sheetName:String?= if (!(valueObj?.getString("asn")== "null") && !(valueObj?.getString("asn")=="#REF!")) getSheetNameFromId(valueObj?.getString("asn")?.also { NRSheetId= it })
                    else if(valueObj?.getString("asn")=="#REF!") "#REF!".also { NRSheetId= it; isNameRange=false; isNumberConstant =false } else null
                    sheetName= if (sheetName==null) activeSheetName.also { NRSheetId=activeSheetId } else sheetName
                    expressionString= "${expressionString?.plus(sheetName)}."
                }else if (valueObj?.has("sym") == true){
                    // The operator symbol is kept so the same node can place it between its
                    // children.
                    operationSym= valueObj?.getString("sym")
                }
            } else if (type == NamedExpression.Type.REFERENCE){
                // Only the last reference of a range appends text. Earlier ones go through
                // getRangeStr just to widen the NameRange bounds.
                if (isRangeCompleted){
                    expressionString = "$expressionString${getRangeStr(tempRange,valueObj, tempRangeString) ?: ""}"
                }else {
                    tempRangeString = getRangeStr(tempRange,valueObj, tempRangeString)
                }
            }
            if (expPropObj.has("ch")){
                val childArray= expPropObj.getJSONArray("ch")
                if (childArray.length() > 0) {
                    // A NameRange is created only when NRSheetId names a known sheet. Otherwise
                    // tempRange stays as passed in and rangeList is unchanged.
                    if (type == NamedExpression.Type.RANGE){
                        val sheetName= getSheetNameFromId(NRSheetId)
                        if (sheetName!=null) {
                            tempRange=NameRange(NRSheetId, sheetName, maxRows = maxRows, maxCols = maxCols)
                            rangeList?.add(tempRange)
                        }
                    }
                    // Captured before the loop because parsing a nested OPR child overwrites
                    // operationSym.
                    val currentSym = operationSym
                    for (index in 0 until childArray.length()){
                        if (type==NamedExpression.Type.RANGE) isRangeCompleted = (index==childArray.length()-1)
                        // Example: a FUN node with "n" SUM and CON children 1 and 2 gives "SUM(",
                        // "SUM(1", "SUM(1;", "SUM(1;2", then "SUM(1;2)". An OPR node with sym +
                        // and the same children gives "1+2".
                        expressionString=getExpression(tempRange,childArray.getJSONObject(index), expressionString,false).first
                        if (index != childArray.length()-1){
                            if (type== NamedExpression.Type.RANGE){
                                if (isRangeCompleted) expressionString="${expressionString}:"
                            } else if(type == NamedExpression.Type.FUNCTION){
                                expressionString="${expressionString};"
                            } else if (type == NamedExpression.Type.OPERATION){
                                expressionString="${expressionString}${currentSym}"
                            }
                        }else if (type == NamedExpression.Type.FUNCTION && index == childArray.length()-1){
                            expressionString="$expressionString)"
                        }
                    }
                }
            }
            // A function without children still gets its closing parenthesis, e.g. "NOW(" becomes
            // "NOW()".
            if (type == NamedExpression.Type.FUNCTION && (!expPropObj.has("ch") || expPropObj.getJSONArray("ch").length() == 0)) expressionString="$expressionString)"
        }
        return Pair(expressionString, type)
    }

    /**
     * Returns the error node's "v" text, or its "n" text when "v" is absent. A non-empty "v" that
     * RangeValidatorImpl accepts as a range on the active sheet also marks the expression as a
     * named range.
     */
    private fun getErrorExp(expPropObj: JSONObject): String? {

        var errorExpression:String?=null

        val errorObj= expPropObj.getJSONObject("v")
        if (errorObj!=null && errorObj.has("v")){
            errorExpression= errorObj.getString("v")
            if (errorExpression.length>0){
                if (activeSheetId!=null && sheetPropertiesList!=null && RangeValidatorImpl(activeSheetId!!, sheetPropertiesList, errorExpression, maxRows, maxCols).isValidRange()) {
                    isNameRange = true
                }
            }
        } else if (errorObj!=null && errorObj.has("n")){
            errorExpression= errorObj.getString("n")
        }
        return errorExpression
    }

    /**
     * Widens nameRange with the reference's column and row, marking each as relative when "rMod"
     * is "R". It then returns the NameRange's own range text without a sheet name, with a literal
     * "null" stripped when WorkbookUtil reads no sheet name from it. Returns null when nameRange
     * is null.
     */
    private fun getRangeStr(nameRange:NameRange?, valueObj: JSONObject?, expStr: String?): String? {

        var expressionString: String? = expStr

        if (valueObj != null && valueObj.has("r") && valueObj.has("c") && nameRange != null) {

            val rowObj = valueObj.getJSONObject("r")
            val colObj = valueObj.getJSONObject("c")
            var row: Int
            var col: Int

            if (colObj!=null && colObj.has("rMod") && colObj.has("v")) {
                col = colObj.getInt("v")
                expressionString = if (colObj.getString("rMod") == "A") expressionString + "$" else expressionString
                setNameRangeColValue(nameRange,col,colObj.getString("rMod") == "R")
                expressionString = if (expressionString!=null) expressionString+WorkbookUtil.getColumnReference(col) else null
            }

            if (rowObj!=null && rowObj.has("rMod") && rowObj.has("v")){
                row=rowObj.getInt("v")
                expressionString = if (rowObj.getString("rMod") == "A") expressionString+"$" else expressionString
                setNameRangeRowValue(nameRange, row,rowObj.getString("rMod") == "R")
                expressionString = if (expressionString!=null) "$expressionString${getRowNumber(row)}" else null
            }
        }
        nameRange?.genRangeStringWithSheetName(activeCellRange as Range<SelectionProps>)
        val rangeWoSheetName=nameRange?.getRangeStringWithoutSheetName(activeCellRange as Range<SelectionProps>)
        return if (WorkbookUtil.getSheetName(rangeWoSheetName)==null){
            rangeWoSheetName?.replace("null", "")
        }else rangeWoSheetName
    }

    /**
     * Converts the stored row index to the one-shown-higher row number, e.g. 4 becomes 5.
     */
    private fun getRowNumber(rowValue: Int?): Int? {
        return if (rowValue != null) rowValue + 1 else null
    }

    /**
     * The first column sets both ends. Later values move only the end they lie beyond, e.g.
     * start=end=5, then 2 gives start 2, then 7 gives end 7, and 4 changes nothing. The moved end
     * takes the new value's relative flag.
     */
    private fun setNameRangeColValue(nrObj: NameRange, colValue: Int, isRelative:Boolean) {
        if (nrObj.startCol == null && nrObj.endCol == null){
            nrObj.startCol=colValue
            nrObj.isStartColRelative=isRelative
            nrObj.endCol=colValue
            nrObj.isEndColRelative=isRelative
        }else if (nrObj.startCol!=null && nrObj.startCol!!>colValue)  {nrObj.startCol=colValue;nrObj.isStartColRelative=isRelative}
        else if (nrObj.endCol!=null && nrObj.endCol!!<colValue) {nrObj.endCol=colValue;nrObj.isEndColRelative=isRelative}
    }

    /**
     * Applies the same widening rule as setNameRangeColValue, to rows and their relative flags.
     */
    private fun setNameRangeRowValue(nrObj: NameRange, rowValue: Int, isRelative:Boolean) {
        if (nrObj.startRow == null && nrObj.endRow == null){
            nrObj.startRow=rowValue
            nrObj.isStartRowRelative=isRelative
            nrObj.endRow=rowValue
            nrObj.isEndRowRelative=isRelative
        }else if (nrObj.startRow!=null && nrObj.startRow!!>rowValue) {nrObj.startRow=rowValue;nrObj.isStartRowRelative=isRelative}
        else if (nrObj.endRow!=null && nrObj.endRow!!<rowValue) {nrObj.endRow=rowValue;nrObj.isEndRowRelative=isRelative}
    }

    /**
     * A named range, or an empty old string, takes the new sheet-qualified range text as the whole
     * expression. Otherwise each occurrence of oldRangeStr, ignoring case, is swapped for the new
     * text. Nothing changes when the new text, the old string or the expression is null.
     */
    override fun genNamedExpWithRange(nr:NameRange, oldRangeStr: String?):String?{
        if (isNameRange==true  || (oldRangeStr!=null && oldRangeStr.isEmpty())) {
            expression= nr.genRangeStringWithSheetName(activeCellRange as Range<SelectionProps>)
        }else {
            val newRangeStr = nr.genRangeStringWithSheetName(activeCellRange as Range<SelectionProps>)
            if (newRangeStr!=null && oldRangeStr!=null && expression!=null) {
                expression= expression?.replace(oldRangeStr, newRangeStr, true)
            }
        }
        return expression
    }

    override fun updateNameExpression() {
    }

    /**
     * Returns null when the id is null, the sheet map is null, or the id is not in the map.
     */
    private fun getSheetNameFromId(sheetId:String?): String? {
        var sheetName:String?=null
        if (sheetId!=null && workSheetList!=null && workSheetList.containsKey(sheetId)) {
            sheetName= workSheetList[sheetId]?.name
        }
        return sheetName
    }

    override fun getExpressionName():String{
        return expName
    }

    override fun getExpressionPostion(): Int? {
        return expPosition
    }

    override fun setExpressionName(name: String){
        this.expName=name
    }

    override fun setExpressionPos(position: Int?){
        this.expPosition=position
    }

    override fun setNamedRange(isNamedRange: Boolean){
        this.isNameRange=isNamedRange
    }

    override fun isNamedRange(): Boolean {
        return isNameRange
    }

    override fun getExpRangesList(): ArrayList<NameRange>? {
        return rangeList
    }

    override fun isConstantExp(): Boolean {
        return isNumberConstant
    }

    override fun getExpressionStr(): String? {
        return expression
    }

    /**
     * Clears both flags. With isNameRange false, genNamedExpWithRange substitutes inside the text
     * instead of overwriting it, unless the old string is empty.
     */
    override fun setAsExpression() {
        isNameRange=false
        isNumberConstant =false
    }

    override fun removeRangeFromList(nameRange: NameRange) {
        rangeList?.remove(nameRange)
    }

}
