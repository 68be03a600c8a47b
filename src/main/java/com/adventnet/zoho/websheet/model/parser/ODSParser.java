/*
 * Drives the parsing of one spreadsheet file. The constructor takes the source path from the
 * container, and setWorkBook builds the transformer that receives parse events. Each parse method
 * builds its own parser over that transformer and runs it on the same path. All fields are static,
 * so every instance shares them, and a later constructor or setWorkBook call replaces the path and
 * transformer for all callers. setWorkBook must run before any parse method, and parse errors are
 * printed rather than rethrown.
 */
package com.adventnet.zoho.websheet.model.parser;

import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;

import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ODSParser
{
	private static WorkbookContainer container;
	private static String filePath;
	private static ODSWorkbookParser odsWorkbookParser;
	private static ODSWorkbookTransformer odsWorkbookTransformer;
	private static Workbook workbook;
	private static ODSSheetListParser odsSheetListParser;
	private static ODSNamedRangesParser odsNamedRangesParser;
	private static ODSSheetParser odsSheetParser;
	private static List<String> sheetNames;
	
     public ODSParser(WorkbookContainer container)
     {
       ODSParser.container = container;
   	   filePath = container.getSrcfilePath();
     }
     public void setWorkBook(Workbook workbook)
     {
    	 ODSParser.workbook = workbook; 
    	 odsWorkbookTransformer = new ODSWorkbookTransformer();
     	 odsWorkbookTransformer.constructWorkbook(workbook,workbook.getName()!=null?workbook.getName():null);
     }

	
    public void parseSheetList()
    {    	
    	try
    	{
    		odsSheetListParser = new ODSSheetListParser(odsWorkbookTransformer);
    		odsSheetListParser.parse(filePath);
    		// This line runs only when the parse succeeds, so getSheetNameList keeps its previous
    		// value (null at first) after a failed parse.
    		sheetNames = odsSheetListParser.getSheetNames();
    	}
    	catch(XmlPullParserException ex){
    		ex.printStackTrace();
    	}
    	catch (Exception e) {
    		e.printStackTrace();			
		}    	
    }
    public List getSheetNameList(){
    	return sheetNames;
    }

	public static void parseSheet(String sheetName)
	{
		try
		{
			if(sheetName == null)
			{
				// Index 1 selects the first table, because ODSSheetParser increments its counter
				// before comparing it with the index.
				odsSheetParser = new ODSSheetParser(odsWorkbookTransformer,1,false);
			}
			else
			{
				odsSheetParser = new ODSSheetParser(odsWorkbookTransformer,sheetName);
			}
			
			odsSheetParser.parse(filePath);
			// endWorkbook runs only after a parse that did not throw; an exception is printed, not
			// passed to the caller.
			odsWorkbookTransformer.endWorkbook();
		}
		catch (Exception e) {			
			e.printStackTrace();
		}
	}
	
	public static void parseNamedRange () {
		
		try
		{
			odsNamedRangesParser = new ODSNamedRangesParser(odsWorkbookTransformer);
			odsNamedRangesParser.parse(filePath);
		}
		catch (Exception e) {	
			e.printStackTrace();
		}
	}
}
