/*
 * Writes a sheet's content validations as an XLSX dataValidations element, appended to a
 * StringBuilder that the caller shares. Each map entry becomes one dataValidation tag. Its ranges
 * give a space-separated sqref, and its blank flag, operator, error and help messages and type
 * become attributes. Up to two formula children follow, and their text passes through
 * SheetToXml.convertToExcelFormula.
 */
package com.adventnet.zoho.websheet.model.writer.xlsx;

import com.adventnet.zoho.websheet.model.ContentValidation;
import com.adventnet.zoho.websheet.model.DVErrorMessage;
import com.adventnet.zoho.websheet.model.DVHelpMessage;
import com.adventnet.zoho.websheet.model.ErrorCode;
import com.adventnet.zoho.websheet.model.Expression;
import com.adventnet.zoho.websheet.model.ExpressionImpl;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.util.FormulaUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

class DataValidationsToXML {



	/**
	 * The map key is the validation and the value is the ranges it covers. An empty map returns
	 * before any tag, so no empty dataValidations element is written.
	 */
	static void write_dataValidations(StringBuilder sb, Map<ContentValidation, List<Range>> rangeCvMap) {

		if (rangeCvMap.isEmpty()) {
			return;
		}
		sb.append(Utility.getTag("dataValidations", new String[] { "count" },
				new String[] { String.valueOf(rangeCvMap.size()) }, false));
		rangeCvMap.forEach((cv, rangeList) -> {



			// A validation with no ranges joins to an empty sqref, and the return skips to the
			// next entry. The list is therefore non-empty at the get(0) below, which reads the
			// workbook.
			String sqref = rangeList.stream().map(Range::getRangeString).collect(Collectors.joining(" "));
			if (sqref.isEmpty()) {
				return;
			}

			List<String> attrName = new ArrayList<>();
			List<String> attrValues = new ArrayList<>();

			boolean allowBlank = cv.isAllowEmptyCell();
			attrName.add("allowBlank");
			attrValues.add(Utility.stringValueOf.apply(allowBlank));

			Workbook workbook = rangeList.get(0).getSheet().getWorkbook();
			List<Object> valueList = cv.getValueList();
			// Expression values are rendered as formula text in the workbook's context, and every
			// other value through toString.
			List<String> formulaList = valueList.stream().map(o -> {
					return o instanceof Expression ? FormulaUtil.getFormula(((ExpressionImpl) o).getNode(), workbook) : o.toString();
			}).collect(Collectors.toList() );
			int condnNum = cv.getCondnNum();
			String operator = null;

			// condition number to the xlsx operator name; between (7) is the default and is not written
			switch (condnNum) {

				case 1:
					operator = "greaterThan";
					break;

				case 2:
					operator = "lessThan";
					break;

				case 3:
					operator = "greaterThanOrEqual";
					break;

				case 4:
					operator =  "lessThanOrEqual";
					break;

				case 8:
					operator = "notBetween";
					break;

				case 5:
					operator =  "equal";
					break;

				case 6:
					operator = "notEqual";
					break;
			}

			if (operator != null) {
				attrName.add("operator");
				attrValues.add(operator);
			}

			DVErrorMessage errorMessage = cv.getErrorMessage();

			if (errorMessage != null) {

				boolean display = errorMessage.isDisplay();
				String title = errorMessage.getTitle();
				String content = errorMessage.getContent();

				if (display) {
					attrName.add("showErrorMessage");
					attrValues.add(Utility.stringValueOf.apply(display));
				}
				if (title != null) {
					attrName.add("errorTitle");
					attrValues.add(title);
				}
				if (content != null) {
					attrName.add("error");
					attrValues.add(content);
				}

				ErrorCode.MsgType msgType = errorMessage.getMessageType();

				// ERROR is left out. Any other type is written as its enum name in lower case.
				if (msgType != ErrorCode.MsgType.ERROR) {
					attrName.add("errorStyle");
					attrValues.add(msgType.toString().toLowerCase());
				}
			}

			DVHelpMessage helpMsg = cv.getHelpMessage();

			if (helpMsg != null) {

				String promptTitle = helpMsg.getTitle();
				String prompt = helpMsg.getContent();
				boolean display = helpMsg.isDisplay();

				if (display) {
					attrName.add("showInputMessage");
					attrValues.add(Utility.stringValueOf.apply(display));
				}

				if (promptTitle != null) {
					attrName.add("promptTitle");
					attrValues.add(promptTitle);
				}

				if (prompt != null) {
					attrName.add("prompt");
					attrValues.add(prompt);
				}
			}

			String f1 = null;
			String f2 = null;
			// Stays "none" when the condition type is null or matches no case below.
			String type = "none";
			if (cv.getConditionType() != null) {

				switch (cv.getConditionType()) {

					case LIST:
						boolean range;
						// A first value that is not an Expression marks a literal list. An empty
						// list or an expression first marks a reference list, whose texts are
						// joined unquoted.
						if (!valueList.isEmpty() && !(valueList.get(0) instanceof Expression)) {
							range=false;
						}
						else {
							range=true;
						}
						StringJoiner joiner = new StringJoiner(" , ");
						// Copies range into a variable assigned once, since range is assigned in
						// two branches and the lambda below cannot read it.
						boolean isExpression = range;
						formulaList.forEach(formula -> {
							if(isExpression) {
								joiner.add(formula);
							}
							else {
								joiner.add("\"" + formula + "\"");
							}
						});
						// For literal values a and b, each is quoted and joined with " , ", then
						// the whole is wrapped again, giving ""a" , "b"".
						f1 = joiner.toString();
						type = "list";
						if(!isExpression) {
							f1 = "\"" + f1 + "\"";
						}
						break;

					case DECIMAL:
						// The first value is the bound, and a second is used only when exactly two
						// exist (between and notBetween). An empty value list throws
						// IndexOutOfBoundsException here.
						f1 = formulaList.get(0);
						if (formulaList.size() == 2) {
							f2 = formulaList.get(1);
						}
						type = "decimal";
						break;

					case TEXT:
						// TEXT, DATE, FORMULA and CELL write the validation's own whole expression
						// as a custom formula, not the value list.
						f1 =  FormulaUtil.getFormula(cv.getExpression().getNode(), workbook);
						type = "custom";
						break;

					case DATE:
						f1 =  FormulaUtil.getFormula(cv.getExpression().getNode(), workbook);
						type = "custom";
						break;

					case FORMULA:
						f1 =  FormulaUtil.getFormula(cv.getExpression().getNode(), workbook);
						type = "custom";
						break;

					case WHOLENUMBER:
						f1 = formulaList.get(0);
						if (formulaList.size() == 2) {
							f2 = formulaList.get(1);
						}
						type = "whole";
						break;

					case TEXT_LENGTH:
						f1 = formulaList.get(0);
						if (formulaList.size() == 2) {
							f2 = formulaList.get(1);
						}
						type = "textLength";
						break;
						
					case CELL:
						f1 =  FormulaUtil.getFormula(cv.getExpression().getNode(), workbook);
						type = "custom";
						break;

				}
			}

			{
				attrName.add("type");
				attrValues.add(type);

				attrName.add("sqref");
				attrValues.add(sqref);

				// Attributes come out in the order added: allowBlank, operator, error fields,
				// prompt fields, type, sqref.
				sb.append(Utility.getTag("dataValidation", attrName.toArray(new String[0]),
						attrValues.toArray(new String[0]), false));
				if (f1 != null) {
					f1 = SheetToXml.convertToExcelFormula(f1);
					sb.append(Utility.getEmptyTag("formula1"));
						sb.append(f1);
					sb.append(Utility.getCloseTag("formula1"));

					// formula2 is written only inside the formula1 branch, so it never appears
					// without formula1.
					if (f2 != null) {
						f2 = SheetToXml.convertToExcelFormula(f2);
						sb.append(Utility.getEmptyTag("formula2"));
							sb.append(f2);
						sb.append(Utility.getCloseTag("formula2"));
					}
				}
				sb.append(Utility.getCloseTag("dataValidation"));
			}
		});
		sb.append(Utility.getCloseTag("dataValidations"));
	}

}
