/*
 * Collects the form push buttons of one sheet as JSON objects with their size, position and linked
 * macro. A button node creates a pending form object, registered under its form name and id in
 * formList. The property nodes that follow write into that object, and a "HelpURL" property
 * supplies the module and macro names. A draw-control node whose name or control attribute matches
 * a pending form adds pixel geometry, moves the form into buttonList and removes it from formList.
 * Parsing halts after the shapes node or at the first table column node.
 */
package com.adventnet.zoho.websheet.model.parser;

import com.adventnet.zoho.websheet.model.util.Utility;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class ODSButtonParser extends ODSSheetParser{

	public static Logger logger = Logger.getLogger(ODSButtonParser.class.getName());
	/**
	 * Maps form name, and form id when present, to the same pending object until a draw control
	 * claims it.
	 */
	JSONObject formList = new JSONObject();
	JSONArray buttonList = new JSONArray();
	/**
	 * Holds the object created by the latest button node; property nodes write into it, so they
	 * must follow their button node.
	 */
	JSONObject form = null;
	String sheetName;
	String documentId;

	public ODSButtonParser(ODSEventListener odsEventListener, String sheetName, String documentId) throws XmlPullParserException {
		super(null, sheetName, true);
		this.sheetName = sheetName;
		this.documentId = documentId;
	}

	@Override
	void processFormButtonNode(XmlName formButtonNode) throws IOException, XmlPullParserException, Exception {
		updateFormButtonNode();
		traverseNode(nFormButton);
	}

	@Override
	void processFormPropertyNode(XmlName formPropertyNode) throws IOException, XmlPullParserException {
		String name = getAttribute(aPropertyName);
		String type = getAttribute(aTableValueType);
		String value="";

		if(type.equals("date")){
			value = getAttribute(aTableDateVal);

		}
		else if(type.equals("time")){
			value = getAttribute(aTableTimeVal);

		}
		else if(type.equals("boolean")){
			value = getAttribute(aTableBoolVal);

		}else{
			// A "string" type reads the string-value attribute; any other type not handled above
			// falls back to the generic value attribute.
			value = getAttribute(type.equals("string")?aTableStringVal:aTableValue);

		}
		updateFormPropertyNode(name, value);
	}

	@Override
	void processShapesNode(XmlName shapesNode) throws IOException, XmlPullParserException, Exception {
		traverseNode(shapesNode);
		// Buttons come only from the shapes subtree, so nothing after it is read.
		stop();
	}

	@Override
	void processDrawControlNode() throws IOException, XmlPullParserException {
		updateDrawControlNode();
	}

	@Override
	void processTableColumnNode() throws IOException,
	XmlPullParserException {
		// Halts at the first table column, so only content placed before the column definitions is
		// read.
		stop();
	}

	/**
	 * Each key gets its own multiplier in convertToPxls; CM_CONSTANT first rescales a centimetre
	 * value so that both units go through the same per-key factors.
	 */
	private static final double TOP_CONSTANT = 101.2760093065939,
			LEFT_CONSTANT = 89.9766909090909, Y_CONSTANT = 101.5228426395939,
			X_CONSTANT = 89.9090909090909, CM_CONSTANT = 0.3937005;

	/**
	 * Returns the JSON array text, or "[]" when no draw control matched a form.
	 */
	public String getButtonsInfo() {
		return buttonList.toString();
	}


	private enum KEYS {
		DOCUMENT,
		SHEETNAME,
		ID,
		LABEL,
		MODULENAME,
		MACRONAME,
		HEIGHT,
		WIDTH,
		LEFT,
		TOP
	}

	/**
	 * A repeated form name leaves formList unchanged, but the fresh object still becomes `form`,
	 * so its properties are collected where no draw control can reach them.
	 */
	private void updateFormButtonNode() {
		form = new JSONObject();
		try {
			String formName = getAttribute(aFormName);
			String formId = getAttribute(aFormId);
			if (!formList.has(formName)) {
				formList.put(formName, form);

				// Both keys point to the same object, so a draw control may refer to the form by
				// either one.
				if (formId != null && !formList.has(formId)) {
					formList.put(formId, form);
				}
				form.put(KEYS.DOCUMENT.toString(), documentId);
				form.put(KEYS.SHEETNAME.toString(), sheetName);
				form.put(KEYS.ID.toString(), getAttribute(aFormName));
				// A missing label becomes an empty string before URL encoding.
				form.put(KEYS.LABEL.toString(), URLEncoder.encode(Utility.masknull(getAttribute(aLabel), "")));
			}
		} catch (JSONException e) {
			logger.log(Level.WARNING,null, e);
		}
	}

	private void updateFormPropertyNode(String name,String value) {
		try {

			// "Module1.Main" gives MODULENAME "Module1" and MACRONAME "Main"; a value without a
			// dot makes substring throw, and the exception is caught and logged below.
			if (name.equals("HelpURL")) {
				int dotindex = value.indexOf(".");

				String modName = value.substring(0, dotindex);
				String macroName = value.substring(dotindex + 1);

				form.put(KEYS.MODULENAME.toString(), modName);
				form.put(KEYS.MACRONAME.toString(), macroName);
			}
		} catch (Exception e) {
			logger.log(Level.WARNING,null, e);
		}
	}

	private void updateDrawControlNode() {

		try{
			String drawName = getAttribute(aDrawName);
			String drawControl = getAttribute(aDrawControl);
			// Returns early when neither attribute names a pending form.
			if((drawName == null || "".equals(drawName) || !formList.has(drawName)) 
					&& (drawControl == null || "".equals(drawControl) || !formList.has(drawControl))){

				return;
			}
			JSONObject formNew = null;
			// The draw name takes precedence over the control attribute when both match.
			if(formList.has(drawName))
				formNew = (JSONObject) formList.get(drawName);
			else
				formNew = (JSONObject) formList.get(drawControl);
			
			formNew.put(KEYS.HEIGHT.toString(), convertToPxls(getAttribute(aHeight_SVG),KEYS.HEIGHT));
			formNew.put(KEYS.WIDTH.toString(),convertToPxls(getAttribute(aWidth_SVG),KEYS.WIDTH));
			formNew.put(KEYS.LEFT.toString() ,convertToPxls(getAttribute(aX),KEYS.LEFT));
			formNew.put(KEYS.TOP.toString(), convertToPxls(getAttribute(aY),KEYS.TOP));			
			// Removing the matched keys stops a later draw control from claiming and emitting the
			// same form again.
			if(drawName != null && !"".equals(drawName) && formList.has(drawName)){
				formList.remove(drawName);
			}
			if(drawControl != null && !"".equals(drawControl) && formList.has(drawControl)){
				formList.remove(drawControl);
			}
			buttonList.put(formNew);
		} catch(JSONException e){
			logger.log(Level.WARNING, null, e);
		}
	}
	
	/**
	 * "2.5in" for HEIGHT gives 2.5 * 101.52... = 253.8, truncated to 253; "1cm" for WIDTH gives
	 * 0.3937005 * 89.909... = 35.39..., truncated to 35; a value with neither unit stays -1 before
	 * scaling.
	 */
	private int convertToPxls(String value,KEYS key){
		double val = -1;
		if(value.contains("in")){
			val=Double.valueOf(value.substring(0,value.indexOf("in"))); 
		}
		if(value.contains("cm")){
			val=Double.valueOf(value.substring(0,value.indexOf("cm"))) * CM_CONSTANT;
		}

		switch (key) {
		case HEIGHT:
			return (int) (val * Y_CONSTANT);

		case TOP:
			return (int) (val * TOP_CONSTANT);

		case WIDTH:
			return (int) (val * X_CONSTANT);

		case LEFT:
			return (int) (val * LEFT_CONSTANT);

		default:
			break;
		}
		return (int) val;
	}

	/**
	 * Manual entry point that parses a fixed local file for the sheet "Register" and logs the
	 * resulting button JSON.
	 */
	public static void main(String args[]) throws Exception {
		ODSButtonParser parser = new ODSButtonParser(null, "Register", "null");
		parser.parse("C:\\Documents and Settings\\user\\My Documents\\Downloads\\Copy of Birds Q - Z (1).ods");
		logger.info(parser.getButtonsInfo());
	}

}
