/*
 * Reads an OpenDocument spreadsheet package by streaming its styles.xml and content.xml entries
 * through one XmlPull parser, turning elements into workbook model objects that go to an
 * ODSEventListener. NodeProcessorFactory resolves each start tag to a node processor, which calls
 * back into a matching processXxx method here, and traverseNode repeats that dispatch for the
 * children of any element that needs them. Nested elements talk through mutable fields: a parent
 * method creates the object under construction (a style, number style, filter range, pivot field,
 * frame, annotation or form), its children fill it, and the parent then publishes it. Cell text
 * and comment text build up in two buffers that setCellDetails drains for each cell, along with
 * the links, attachments and draw controls gathered while that cell is traversed. Because all of
 * this lives in instance fields, one instance parses one stream at a time, and the entry points
 * that read both parts parse styles.xml before content.xml.
 */
package com.adventnet.zoho.websheet.model.parser;

import com.adventnet.zoho.websheet.model.Annotation;
import com.adventnet.zoho.websheet.model.Attachment;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.ColumnHeader;
import com.adventnet.zoho.websheet.model.ConditionalFormatEntry;
import com.adventnet.zoho.websheet.model.DVErrorMessage;
import com.adventnet.zoho.websheet.model.DVHelpMessage;
import com.adventnet.zoho.websheet.model.DataBar;
import com.adventnet.zoho.websheet.model.DrawControl;
import com.adventnet.zoho.websheet.model.ErrorCode;
import com.adventnet.zoho.websheet.model.Filter;
import com.adventnet.zoho.websheet.model.FilterCondition;
import com.adventnet.zoho.websheet.model.FilterRange;
import com.adventnet.zoho.websheet.model.Form;
import com.adventnet.zoho.websheet.model.FormProperty;
import com.adventnet.zoho.websheet.model.Forms;
import com.adventnet.zoho.websheet.model.Frame;
import com.adventnet.zoho.websheet.model.IconSet;
import com.adventnet.zoho.websheet.model.Image;
import com.adventnet.zoho.websheet.model.Link;
import com.adventnet.zoho.websheet.model.Protection;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.ScriptEventListener;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.exception.SheetEngineException;
import com.adventnet.zoho.websheet.model.ext.SpecialFormat;
import com.adventnet.zoho.websheet.model.ext.ZSString;
import com.adventnet.zoho.websheet.model.pivot.PivotDisplayInfo;
import com.adventnet.zoho.websheet.model.pivot.PivotField;
import com.adventnet.zoho.websheet.model.pivot.PivotFieldReference;
import com.adventnet.zoho.websheet.model.pivot.PivotLayoutInfo;
import com.adventnet.zoho.websheet.model.pivot.PivotLevel;
import com.adventnet.zoho.websheet.model.pivot.PivotMember;
import com.adventnet.zoho.websheet.model.pivot.PivotSortInfo;
import com.adventnet.zoho.websheet.model.pivot.PivotSubtotal;
import com.adventnet.zoho.websheet.model.pivot.PivotTable;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.ColumnStyle;
import com.adventnet.zoho.websheet.model.style.EmbeddedText;
import com.adventnet.zoho.websheet.model.style.FontFace;
import com.adventnet.zoho.websheet.model.style.GraphicStyle;
import com.adventnet.zoho.websheet.model.style.NumberElement;
import com.adventnet.zoho.websheet.model.style.NumberStyle;
import com.adventnet.zoho.websheet.model.style.ParagraphStyle;
import com.adventnet.zoho.websheet.model.style.RowStyle;
import com.adventnet.zoho.websheet.model.style.TableStyle;
import com.adventnet.zoho.websheet.model.style.TextStyle;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import com.adventnet.zoho.websheet.model.util.Utility;
import com.adventnet.zoho.websheet.model.util.ZSStore;
import com.adventnet.zoho.websheet.store.fs.Store;
import com.zoho.sheet.util.AppResources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.util.XmlPullUtil;

public class ODSWorkbookParser implements Names {

    public static Logger     logger        = Logger.getLogger(ODSWorkbookParser.class.getName());
    /**
     * The form under construction; processFormFormNode replaces it, and property and script
     * listener nodes add to it while isForm is true.
     */
    private Form form;
    /**
     * The button under construction, attached to the current form when it is created; it receives
     * properties and script listeners while isForm is false.
     */
    private Form formElement;
    /**
     * The frame opened by the last processFrameNode call; image, chart, title and description
     * nodes inside it write into this object.
     */
    Frame frame;
    /**
     * Maps an element's prefix and name to the node processor that calls back into this parser.
     */
    private NodeProcessorFactory npFactory = null;
    /**
     * The single pull parser shared by every method; attributes are read from whatever start tag
     * it is on, so a method must read them before it advances the parser.
     */
    protected XmlPullParser  xpp           = null;
    /**
     * Never null after construction: a null listener is replaced by a DummyTransformer whose
     * callbacks do nothing.
     */
    private ODSEventListener listener      = null;
    /**
     * Set by stop() and never cleared; traverseNode checks it before reading each event, so
     * parsing unwinds without reading further.
     */
    protected boolean        stopped       = false;
    /**
     * True only while processAnnotateNode traverses its children; it sends paragraph text to
     * commentBuff and span styles to the annotation instead of to the cell.
     */
    private boolean          insideAnnotate              = false;
    /**
     * When set, font declarations and every style whose family is not table are skipped unread.
     */
    private boolean          dataOnly                    = false;
    /**
     * When false the parser reports qualified names such as prefix:local, so several methods cut
     * the name at the colon themselves.
     */
    private boolean          isNameSpaceAware            = true;
    /**
     * Paragraphs of the current cell's annotation, each followed by a newline; setCellDetails
     * copies it into the annotation and empties it.
     */
    private StringBuffer commentBuff                   = new StringBuffer();
    /**
     * Paragraph text of the current cell joined with newlines; validation messages also collect
     * their text here. Each reader resets its length to zero after use.
     */
    private StringBuffer     textBuff = new StringBuffer();
    /**
     * This and the following style fields hold the objects under construction; processStyleNode or
     * setNumberStyleAttributes creates one per style element, and processStylePropsNode fills the
     * one that matches styleFamily or prefix.
     */
    protected RowStyle       rowStyle                    = null;
    protected ColumnStyle    columnStyle                 = null;
    private CellStyle        cellStyle                   = null;
    protected TableStyle     tableStyle                  = null;
    private ParagraphStyle   paragraphStyle     = null;
    private TextStyle        textStyle          = null;
    private GraphicStyle     graphicStyle       = null;
    private NumberStyle      numberStyle                 = null;
    /**
     * The number element under construction; embedded text, space index and repeat index nodes
     * inside it write here.
     */
    private NumberElement    numberElement          = null;
    /**
     * Replaced by processFormsNode for each forms element and handed to the listener when that
     * element ends.
     */
    private Forms            forms                       = new Forms();
    /**
     * True after a form node starts and false after a button starts; selects whether property and
     * script listener nodes go to form or to formElement.
     */
    private boolean isForm                      = false;
    /**
     * Controls met outside a shapes element; the next setCellDetails to finish attaches them to
     * its cell and clears the list.
     */
    private List<DrawControl>            drawControlList = null;
    /**
     * Controls met inside a shapes element; processTableNode attaches them to its sheet and clears
     * the list.
     */
    private List<DrawControl>       drawControlShapeList          =null;
    /**
     * Show-value attribute for the icon set or data bar being read; the first non-null value wins,
     * and the parent turns it into its hide-values flag.
     */
    private String csShowValue =null;
    /**
     * Name of the icon set being read; entries without their own name use it.
     */
    private String iconSetName=null;
    /**
     * Next icon id for entries without an explicit id: 0 at the start of an icon set, null inside
     * a data bar, which turns entries into data bar entries.
     */
    private Integer iconId = null;
    /**
     * True while processShapesNode traverses, so draw controls go to the sheet-level list.
     */
    private boolean isSheetScopeShape=false;
    /**
     * Pivot table and field under construction; child nodes of a field attach to pivotField, and
     * the field joins pivotTable once its node ends.
     */
    private PivotTable               pivotTable       = null;           
	private  PivotField pivotField = null;
    /**
     * Database range under construction; the root filter below it is set on this object before it
     * is published.
     */
    private FilterRange filterRange = null;
    /**
     * Open filters from outermost to innermost; the top is the parent of a new AND or OR filter
     * and the receiver of each filter condition.
     */
    private Stack<Filter> filterStack = new Stack<Filter>();
    /**
     * Annotation opened by processAnnotateNode; it stays here until the enclosing cell's
     * setCellDetails attaches it.
     */
    private Annotation annotation = null;
    /**
     * Attachments collected during the current cell; setCellDetails moves them to the cell and
     * starts a new list.
     */
    private Collection<Attachment> attachments = new LinkedList<Attachment>();
    /**
     * Messages built by the children of a content validation node; processContentValidationNode
     * passes them on and resets both to null.
     */
    private DVHelpMessage helpMessage = null;
    private DVErrorMessage errorMessage = null;
    /**
     * True while styles.xml is parsed; it changes the defaults for the volatile and auto-order
     * settings of number styles.
     */
    private boolean isFromStylesXML = false;
    /**
     * Prefix of the number style element being read, or null; processStylePropsNode uses the value
     * number to send map and text-properties children to numberStyle.
     */
    private String prefix = null;
    /**
     * Family attribute of the style element being read; it picks which object
     * processStylePropsNode fills and is reset to null when the style ends.
     */
    protected String         styleFamily                 = "";                                                                                               
    /**
     * Link objects found in the current cell's paragraphs, in text order; replaced with a new list
     * after each cell.
     */
    private List links = new ArrayList();
    /**
     * Repeat count of the last row read, 1 when the attribute is absent.
     */
    private int nRowsRepeated =1;
    /**
     * Set when the current cell has at least one non-annotation paragraph; setCellDetails clears
     * it before and after the cell's traversal.
     */
    boolean isTextNodeExist                 = false;
	
	/**
	 * Stored and returned by its accessors; the parsing methods do not read it.
	 */
	String workbookName = null;

    /**
     * Creates the pull parser from the factory class named by the AppResources property, setting
     * namespace awareness on the factory first so that the parser it makes takes that setting, and
     * keeps the node processor factory used for every dispatch.
     */
    ODSWorkbookParser(ODSEventListener listener, boolean dataOnly, boolean isNameSpaceAware, NodeProcessorFactory npFactory) throws XmlPullParserException {
        this.npFactory       = npFactory;
        XmlPullParserFactory xppf = XmlPullParserFactory.newInstance(AppResources.getProperty("org.xmlpull.v1.XmlPullParserFactory"), null);
        xppf.setNamespaceAware(isNameSpaceAware);
        xpp = xppf.newPullParser();
        this.listener = listener == null ? new DummyTransformer() : listener;
        this.dataOnly = dataOnly;
        this.isNameSpaceAware = isNameSpaceAware;
    }

    /**
     * Parses with full styles, namespace awareness and the shared NodeProcessorFactory instance.
     */
    public ODSWorkbookParser(ODSEventListener listener) throws XmlPullParserException {
        this(listener, false, true, NodeProcessorFactory.npFactory);
    }
    
    /**
     * Same as the one-argument constructor, except that dataOnly can skip fonts and non-table
     * styles.
     */
    public ODSWorkbookParser(ODSEventListener listener, boolean dataOnly) throws XmlPullParserException {
        this(listener, dataOnly, true, NodeProcessorFactory.npFactory);
    }

    /**
     * Reads an attribute of the start tag the parser is on; the XmlPull API returns null when it
     * is absent, which many callers turn into a default.
     */
    String getAttribute(XmlName name) {
        return xpp.getAttributeValue(name.namespace, name.lName);
    }

    String getText() {
        return xpp.getText();
    }

    /**
     * Throws XmlPullParserException unless the parser is on a start tag with this namespace and
     * local name; many process methods use it as a guard before reading attributes.
     */
    void assertStartTag(XmlName name) throws IOException, XmlPullParserException {
        xpp.require(XmlPullParser.START_TAG, name.namespace, name.lName);
    }
    void assertEndTag(XmlName name) throws IOException, XmlPullParserException {
        xpp.require(XmlPullParser.END_TAG, name.namespace, name.lName);
    }
    /**
     * Accepts any end tag, since a null namespace and name match everything.
     */
    void assertEndTag() throws IOException, XmlPullParserException {
        xpp.require(XmlPullParser.END_TAG, null, null);
    }

    public boolean isNameSpaceAware() {
        return isNameSpaceAware;
    }

    /**
     * Scans the zip entries in order and returns the zip stream itself, positioned at the data of
     * the first entry with the given name, or null when none matches. Entries before it are read
     * past, so the caller's stream cannot serve a second entry; this is why the package is opened
     * once per part.
     */
    private InputStream getInputStream(InputStream ins, String entryName) throws IOException 
    {
        // A null entry name means the content part.
        if(entryName==null)
        {
           entryName="content.xml";
        }
        InputStream is = null;

        ZipInputStream zin = new ZipInputStream(ins);

        ZipEntry zipEntry = null;
        while ((zipEntry = zin.getNextEntry()) != null) 
        {

            if (entryName.equals(zipEntry.getName())) {
                is = zin;
                break;
            }
        }
        return is;
    }
    
    /**
     * Opens the stored document twice, because each pass consumes the zip stream up to its entry:
     * first for styles.xml, then for content.xml. Any failure is printed and rethrown wrapped as
     * Document.Parse.Error, and the finally block closes the last stream it opened.
     */
    public void parse(WorkbookContainer wbCon, Store store, long documentId) throws Exception 
    {
    	logger.log(Level.INFO, "parse called: filePath::documentId {0}", new Object[]{documentId});
       InputStream ins = null;
   	   try
   	   {
   		 isFromStylesXML = true;
   		 ins = wbCon.getReadStream(store, documentId, null, ZSStore.FileExtn.ODS, null);
   		 parse(ins,"styles.xml");
   		 ins.close();
   	   
   		 isFromStylesXML = false;
   		 ins = wbCon.getReadStream(store, documentId, null, ZSStore.FileExtn.ODS, null);
   		 parse(ins,"content.xml");
   		 ins.close();
   	   }
       catch (Exception e) {
          e.printStackTrace();
          throw new Exception("Document.Parse.Error", e);
        }
       finally
       {
    	   if(ins!=null)
    	   {
    		   try{
    			   ins.close();
    		   }catch(Exception e)
    		   {
    			   e.printStackTrace();
    		   }
    		   
    	   }
       }
    }
    
    /**
     * Both streams must be non-null copies of the package; if either is null nothing is parsed.
     * The first supplies styles.xml and the second content.xml.
     */
    public void parse(InputStream ins1, InputStream ins2) throws Exception
    {
    	if(ins1!=null && ins2!=null)
    	{
    		parse(ins1,"styles.xml");
            parse(ins2,"content.xml");
    	}
    }

    /**
     * Sets isFromStylesXML from the entry name, finds the entry, feeds it to the parser as UTF-8
     * and hands the root element to its node processor, which drives the rest of the parse. Every
     * exception is logged and wrapped as Document.Parse.Error, and both the entry stream and the
     * caller's stream are closed in all cases.
     */
    public void parse(InputStream ins, String entryName) throws Exception {
    	isFromStylesXML = entryName.equals("styles.xml");
        InputStream is = null;
        try 
     {
            is = getInputStream(ins,entryName);
    	    xpp.setInput(is, "UTF-8");
            xpp.next(); // Move to the start tag of the root element.
            npFactory.getInstance(xpp.getPrefix(), xpp.getName()).processNode(this);
        }
     catch (Exception e) {
        logger.log(Level.WARNING, "Engine: Exception while parsing File from parse() method.", e);
        throw new Exception("Document.Parse.Error", e);
     }
     finally
     {
			try {
				if (is != null)is.close();
				if(ins!=null)ins.close();
			} catch (IOException e) {
				logger.log(Level.WARNING, null, e);
			}
        }
    }
    /**
     * Parses a stream that already holds the XML of one part, with no zip lookup; isFromStylesXML
     * keeps whatever value the last parse left. The stream is closed afterwards, and failures are
     * wrapped as in parse.
     */
    public void parseStream(InputStream ins) throws Exception {
    	try 
     {
    	    xpp.setInput(ins, "UTF-8");
            xpp.next(); // Move to the start tag of the root element.
            npFactory.getInstance(xpp.getPrefix(), xpp.getName()).processNode(this);
        }
     catch (Exception e) {
        logger.log(Level.WARNING, "Engine: Exception while parsing File from parseStream() method.", e);
        throw new Exception("Document.Parse.Error", e);
     }
     finally
     {

			try {
				if(ins!=null)ins.close();
			} catch (IOException e) {
				logger.log(Level.WARNING, null, e);
			}
        }
    }
    
    /**
     * Copies the whole stream into memory so the same bytes can be read twice, once per part; with
     * a null stream the file path is used instead.
     */
    public void parse(String filePath, InputStream targetStream) throws Exception 
    {
        if (targetStream != null) 
        {
          ByteArrayOutputStream bOutStream = new ByteArrayOutputStream();
          int length = 32468;
          byte[] buf = new byte[length];
          while (true)
          {
            int size = targetStream.read(buf);
            if (size <= -1) 
            {
                break;
            }
            bOutStream.write(buf,0,size);
          }
          bOutStream.flush();
          parse(new ByteArrayInputStream(bOutStream.toByteArray()),"styles.xml");
          parse(new ByteArrayInputStream(bOutStream.toByteArray()),"content.xml");
        }
        else parse(filePath);
    }
    /**
     * Parses both parts from a regular file; a missing path or a directory is only logged at INFO
     * level, with no exception.
     */
    public void parse(String filePath) throws Exception {
        File file;
        file = new File(filePath);
        if (file.exists() && file.isFile()) 
        {
           parse(filePath,"styles.xml");
           parse(filePath,"content.xml");
        }
        else {
            logger.log(Level.INFO, "The specified file not found : {0}", new Object[] { filePath});
        }
    }
    
    /**
     * Opens a fresh file stream for the entry, since each pass consumes its own stream;
     * parse(InputStream, String) closes it.
     */
    private void parse(String filePath, String entryName) throws Exception
    {
    	isFromStylesXML = entryName.equals("styles.xml");
    	File file;
        file = new File(filePath);
        InputStream ins = new FileInputStream(file);
    	parse(ins,entryName);
    }
    /**
     * Requests a cooperative stop: the flag is read only in traverseNode's loop, so the method
     * running at that moment finishes its current step first, and the instance cannot resume
     * afterwards.
     */
    public void stop() {
        stopped = true;
    }

    /**
     * Walks the children of the element the parser is on, dispatching each child start tag to its
     * node processor until the end tag whose prefix and local name match; text and other events
     * are ignored. Matching is by name, not depth, so a child whose processor leaves part of its
     * subtree unread must not contain an element of this same name. In namespace-aware mode the
     * document's prefix string must equal the XmlName's prefix; without namespaces the qualified
     * name is compared as one string.
     */
    void traverseNode(XmlName name) throws IOException, XmlPullParserException,  Exception {
        assertStartTag(name);
    	
        while (!stopped) {
        	
            int next = xpp.next();
            if (next == XmlPullParser.END_TAG) {
                if (   (isNameSpaceAware == false && (((name.prefix+":"+name.lName)).equals(xpp.getName())))
                    || ((name.lName).equals(xpp.getName()) && name.prefix.equals(xpp.getPrefix())   )       ) {
                    break;
                }
            } else if (next == XmlPullParser.START_TAG) {
                npFactory.getInstance(xpp.getPrefix(), xpp.getName()).processNode(this);
            }
        }
        // After a stop the parser may sit anywhere, so the end-tag check is skipped.
        if (!stopped) {
            assertEndTag();
        }
    }

    void processDocumentNode(XmlName name) throws IOException, XmlPullParserException, Exception {
        traverseNode(name);
    }
    void processScriptsNode(XmlName name) throws IOException, XmlPullParserException, Exception {
        traverseNode(name);
    }
    /**
     * The flag routes draw controls met during the traversal to the sheet-level list.
     */
    void processShapesNode(XmlName name) throws IOException, XmlPullParserException, Exception {
    	isSheetScopeShape=true;
        traverseNode(name);
        isSheetScopeShape=false;
    }
    /**
     * Starts a fresh Forms for each forms element, reads its two attributes, fills it through the
     * traversal and hands it to the listener once complete.
     */
    void processFormsNode(XmlName name) throws IOException, XmlPullParserException, Exception {
    	forms                       = new Forms();
        forms.setAutomaticFocus(getAttribute(aAutomaticFocus));
        forms.setApplyDesignMode(getAttribute(aApplyDesignMode));
        traverseNode(nOfficeForms);
		listener.updateForms(forms);
	}

	/**
	 * The form joins forms before its attributes and children are read, and isForm makes the
	 * property and script listener nodes that follow land on it.
	 */
	void processFormFormNode(XmlName name) throws IOException,
			XmlPullParserException, Exception {
			form = new Form();
			form.setType("form");
			forms.addForm(form);
			setFormData(form, name);
			isForm = true;
		traverseNode(nFormForm);
	}

	/**
	 * A button joins the current form, so a form node must come first; clearing isForm sends later
	 * property and listener nodes to this button until the next form node.
	 */
	void processFormButtonNode(XmlName name) throws IOException,
			XmlPullParserException, Exception {
			formElement = new Form();
			formElement.setType("button");
			setFormData(formElement, name);
			form.addFormElement(formElement);
			isForm = false;
		traverseNode(nFormButton);
	}
	
	 /**
	  * Copies the form attributes onto a form or a button; an absent attribute is stored as null.
	  */
	 private void setFormData(Form FormOrElement, XmlName name) throws IOException, XmlPullParserException
	 {
		FormOrElement.setName(getAttribute(aFormName));
		FormOrElement.setApplyFilter(getAttribute(aApplyFilter));
		FormOrElement.setControlImplementation(getAttribute(aCtrlImpl));
		FormOrElement.setId(getAttribute(aFormId));
		FormOrElement.setLabel(getAttribute(aLabel));
		FormOrElement.setDelayForRepeat(getAttribute(aApplyFilter));
		FormOrElement.setImageData(getAttribute(aImageData));
		FormOrElement.setImagePosition(getAttribute(aImagePosition));
		FormOrElement.setDelayForRepeat(getAttribute(aDelayForRepeat));
		FormOrElement.setTargetFrame(getAttribute(aTargetFrame));
		FormOrElement.setHref(getAttribute(aHref));
		FormOrElement.setCommandType(getAttribute(aCommandType));
	 }
	 /**
	  * Stores one property on the form or the button, picking the value attribute by value type:
	  * date, time and boolean each have their own attribute, string uses the string value, and any
	  * other type uses the plain value. The value-type attribute has to be present, because
	  * valType.equals is called on it.
	  */
	 void processFormPropertyNode(XmlName name) throws IOException, XmlPullParserException
	 {
		 
		 String propName = getAttribute(aPropertyName);
		 String valType = getAttribute(aTableValueType);
		 String value = valType.equals("date")? getAttribute(aTableDateVal) : valType.equals("time") ? getAttribute(aTableTimeVal) : valType.equals("boolean") ? getAttribute(aTableBoolVal) : getAttribute(valType.equals("string") ? aTableStringVal : aTableValue) ;
		 FormProperty originAttrib = new FormProperty(propName, valType, value);
		 
		 if (isForm){
			 form.addFormProperty(originAttrib);
		 }else{
			 formElement.addFormProperty(originAttrib);
		 }
		 
	 }
	 /**
	  * Records a script event listener with its language, event name and link on the current form
	  * or button, chosen by isForm.
	  */
	 void processScriptEventListenerNode(XmlName name) throws IOException, XmlPullParserException
	 {
		 String language = getAttribute(aScriptEventLanguage);
		 String eventName = getAttribute(aScriptEventName);
		 String href = getAttribute(aHref);
		 ScriptEventListener sel = new ScriptEventListener(language, eventName, href);
		 if (isForm){
			 form.addScriptEventListener(sel);
		 }else{
			 formElement.addScriptEventListener(sel);
		 }
	 }

    /**
     * skipSubTree moves the parser to this element's end tag, so the enclosing traversal resumes
     * after it.
     */
    void processFontDeclsNode() throws IOException, XmlPullParserException, Exception {
        if (dataOnly) {
            XmlPullUtil.skipSubTree(xpp);
            return;
        }
        traverseNode(nFontDecls);
    }
    void processAutoStylesNode() throws IOException, XmlPullParserException, Exception {
        traverseNode(nAutomaticStyles);
    }

    /**
     * Builds one font face from its attributes, skips any children and publishes it.
     */
    void processFontNode() throws IOException, XmlPullParserException, Exception {
        assertStartTag(nFontDecl);

        FontFace fontFace = new FontFace();
        
        // Surrounding single quotes are removed from the style name and the font family.
        String styleName = getAttribute(aStyleName);
        // For example 'My Font' becomes My Font, while a value quoted on only one side is kept
        // unchanged.
        String name = (styleName!=null && styleName.startsWith("'")&& styleName.endsWith("'"))?styleName.substring(1,styleName.length()-1):styleName;
        String fontFamily = getAttribute(aFontFamily);
        String family =(fontFamily!=null && fontFamily.startsWith("'")&& fontFamily.endsWith("'"))?fontFamily.substring(1,fontFamily.length()-1):fontFamily;
        
        fontFace.setStyleName(name);
        fontFace.setFontFamily(family);
        fontFace.setFontFamilyGeneric(getAttribute(aFontFamilyGeneric));
        fontFace.setFontAdornments(getAttribute(aFontAdornments));
        fontFace.setFontPitch(getAttribute(aFontPitch));
        fontFace.setFontCharset(getAttribute(aFontCharset));
        // Children carry nothing read here, so they are skipped before the face is published.
        XmlPullUtil.skipSubTree(xpp);
        listener.updateFontFace(fontFace);
    }
    
    /**
     * Reads a style or default-style element. The family is kept in styleFamily while the children
     * are traversed, so processStylePropsNode knows which object to fill; the object is published
     * after its children, and styleFamily is reset to null at the end.
     */
    void processStyleNode() throws IOException, XmlPullParserException, Exception {
        XmlName styleName = nStyle;
        String nam = xpp.getName();
        // Without namespaces the name is cut after the colon, so style:default-style becomes
        // default-style.
        if("default-style".equals(isNameSpaceAware?nam : nam.substring(nam.indexOf(":")+1))){
            styleName = nDefaultStyle;
        }
        assertStartTag(styleName);
        styleFamily = getAttribute(aStyleFamily);
        
        // In data-only mode only table styles are read; the others are skipped whole.
        if(dataOnly && !"table".equals(styleFamily)){
            XmlPullUtil.skipSubTree(xpp);
            styleFamily = null;
            return ;
        }
        String name = getAttribute(aStyleName);
        if (styleFamily != null) 
        {
            switch (styleFamily) {
            case "table":
                tableStyle = new TableStyle();
                tableStyle.setStyleName(name);
                tableStyle.setMasterPageName(getAttribute(aMasterPageName));
                traverseNode(styleName);
                listener.updateTableStyle(tableStyle);
                break;

            case "table-row":
                rowStyle = new RowStyle();
                rowStyle.setStyleName(name);
                traverseNode(styleName);
                listener.updateRowStyle(rowStyle);
                break;

            case "table-column":
                columnStyle = new ColumnStyle();
                columnStyle.setStyleName(name);
                traverseNode(styleName);
                listener.updateColumnStyle(columnStyle);
                break;

            case "table-cell":
                if(styleName.equals(nStyle)||styleName.equals(nDefaultStyle))
                {
                    cellStyle = new CellStyle();
                    cellStyle.setParagraphStyle(new ParagraphStyle());
                    cellStyle.setTextStyle(new TextStyle());
                    // A default-style element is always stored under the name Default.
                    if(styleName.equals(nDefaultStyle))
                    {
                        name = "Default";
                    }
                    else
                    {
                        String dataStyle = getAttribute(aDataStyleName);                                                                                    // A trailing P0 suffix is stripped from the data style name.
                        dataStyle = dataStyle!=null && dataStyle.endsWith("P0") ? dataStyle.substring(0, dataStyle.length()-2) : dataStyle;
                    	cellStyle.setDataStyleName(dataStyle);
	                	if (name.equals("Default")) // only the style named Default is marked as the default style
	                	{
	                		cellStyle.setIsDefaultStyle(true);
	                	}
                    }
                    cellStyle.setStyleName(name);
                    cellStyle.setDisplayName(getAttribute(aDisplayName));
                    cellStyle.setParenStyleName(getAttribute(aParentStyleName));
                    // An empty default style, or an empty style named Default, is neither
                    // traversed nor published; any other cell style is traversed so its property
                    // children fill cellStyle, and is then published.
                    if(!xpp.isEmptyElementTag() || !name.equals("Default"))
                    {
                        traverseNode(styleName);
						listener.updateCellStyle(cellStyle);
					}
                    cellStyle = null;
                }
                else 
                {
                	XmlPullUtil.skipSubTree(xpp);
                }
                break;

            case "text":
                textStyle = new TextStyle();
                textStyle.setStyleName(getAttribute(aStyleName));
                textStyle.setStyleFamily(getAttribute(aStyleFamily));
                traverseNode(styleName);
                listener.updateTextStyle(textStyle);
                textStyle = null;
                break;

            case "paragraph":
                paragraphStyle = new ParagraphStyle();
                paragraphStyle.setStyleName(getAttribute(aStyleName));
                paragraphStyle.setStyleFamily(getAttribute(aStyleFamily));
                traverseNode(styleName);
                listener.updateParagraphStyle(paragraphStyle);
                break;

            case "graphic":
                XmlPullUtil.skipSubTree(xpp);
                break;
                
            default:
                XmlPullUtil.skipSubTree(xpp);
                break;

            }
        }
        styleFamily = null;
    }

    /**
     * Fills the style under construction from a properties, map or similar child element. The
     * branch is chosen first by styleFamily from the enclosing style element and, when that
     * matches nothing, by the prefix set for number styles. Whatever branch runs, the element's
     * own children are skipped at the end, so nothing below it is dispatched.
     */
    void processStylePropsNode() throws IOException, XmlPullParserException, Exception {
    	
        String nam = xpp.getName();
        nam = isNameSpaceAware ? nam : nam.substring(nam.indexOf(":") + 1);
        if ("table-column".equals(styleFamily)) {
            
            columnStyle.setColumnWidth(getAttribute(aColumnWidth));
            columnStyle.setBreakBefore(getAttribute(aBreakBefore));
            columnStyle.setBreakAfter(getAttribute(aBreakAfter));
            columnStyle.setRelColumnWidth(getAttribute(aRelColumnWidth));
            columnStyle.setUseOptimalColumnWidth(getAttribute(aUseOptimalColumnWidth));
        } else if ("table-row".equals(styleFamily)) {
            
            rowStyle.setRowHeight(getAttribute(aRowHeight));
            rowStyle.setMinRowHeight(getAttribute(aMinRowHeight));
            rowStyle.setBackgroundColor(getAttribute(aFontBGColor));
            rowStyle.setBreakBefore(getAttribute(aBreakBefore));
            rowStyle.setBreakAfter(getAttribute(aBreakAfter));
            rowStyle.setKeepTogether(getAttribute(aKeepTogether));
            String useOptimalRowHeight = getAttribute(aUseOptimalRowHeight);
            // Optimal row height defaults to true when the attribute is absent; any value other
            // than true, ignoring case, gives false.
            rowStyle.setUseOptimalRowHeight(useOptimalRowHeight != null ? Boolean.valueOf(useOptimalRowHeight).booleanValue() : true);
        } else if ("table-cell".equals(styleFamily)) {
            
            if (nam != null) {
            switch (nam) {
            case "table-cell-properties":
                initCellStyle();
                break;

            case "text-properties":

                // A new TextStyle replaces the empty one processStyleNode set, so a later
                // text-properties element replaces earlier values instead of adding to them.
                textStyle = new TextStyle();
                initTextProperties();
                cellStyle.setTextStyle(textStyle);
                // Cleared after use because initTextProperties writes into whatever textStyle
                // holds.
                textStyle = null;

                break;

            case "paragraph-properties":

                paragraphStyle = new ParagraphStyle();
                initParagraphProperties();
                cellStyle.setParagraphStyle(paragraphStyle);
                paragraphStyle = null;

                break;
            // A map child is a conditional style: its condition is rewritten to the internal
            // formula form and passed on with the cell style, unless unsupportedCondition rejects
            // it.
            case "map":
            	String condition = getAttribute(aCondition_Style);
            	condition = changeFormula(condition);
            	if(!unsupportedCondition(condition))
            	{
	            	listener.updateMapStyle(condition, getAttribute(aBaseCellAddress), getAttribute(aApplyStyleName), cellStyle);
            	}
                break;
            }
            }
        } else if ("table".equals(styleFamily)) {
            initTableStyle();

        } else if ("graphic".equals(styleFamily)) {
            // Graphic style properties are not read.
        } else if ("paragraph".equals(styleFamily)) {
            
            if ("paragraph-properties".equals(nam)) {
                initParagraphProperties();
            }
            if ("text-properties".equals(nam)) {
                textStyle = new TextStyle();
                initTextProperties();
                paragraphStyle.setTextStyle(textStyle);
                textStyle = null;
            }
        } else if ("text".equals(styleFamily)) {
            initTextProperties();
        }
        else if("number".equals(prefix)){
        	if(nam!=null)
        	{
	        	switch(nam){
	        	case "map":
	            	String condition = getAttribute(aCondition_Style);
	            	condition = changeFormula(condition);
	            	if(!unsupportedCondition(condition))
	            	{
		            	listener.updateMapStyle(condition, getAttribute(aBaseCellAddress), getAttribute(aApplyStyleName), numberStyle);
	            	}
	            	break;
	            	
	        	case "text-properties":
	        		textStyle = new TextStyle();
	                initTextProperties();
	                numberStyle.setTextStyle(textStyle);
	                textStyle = null;
	        	}
        	}
        }
        // Consumes the properties element through its end tag, so the traversal of the style
        // continues after it.
        XmlPullUtil.skipSubTree(xpp);
    }
    
    /**
     * Each of these style handlers checks its own element and then shares
     * setNumberStyleAttributes, which picks the type from the element name.
     */
    void processNumberStyleNode()throws IOException, XmlPullParserException, Exception{
        assertStartTag(nNumberStyle);
    	setNumberStyleAttributes(nNumberStyle);
    }
    
    void processPercentageStyleNode()throws IOException, XmlPullParserException,  Exception{
    	assertStartTag(nPercentageStyle);
    	setNumberStyleAttributes(nPercentageStyle);
    }
    
    void processDateStyleNode()throws IOException, XmlPullParserException, Exception{
    	assertStartTag(nDateStyle);
    	setNumberStyleAttributes(nDateStyle);
    }
    
    void processCurrencyStyleNode()throws IOException, XmlPullParserException, Exception{
    	assertStartTag(nCurrencyStyle);
    	setNumberStyleAttributes(nCurrencyStyle);
    }
    
    void processBooleanStyleNode()throws IOException, XmlPullParserException, Exception{
    	assertStartTag(nBooleanStyle);
    	setNumberStyleAttributes(nBooleanStyle);
    }
    
    void processTimeStyleNode() throws IOException, XmlPullParserException, Exception {
    	assertStartTag(nTimeStyle);
    	setNumberStyleAttributes(nTimeStyle);
    }
    
    void processTextStyleNode()throws IOException, XmlPullParserException, Exception{
    	assertStartTag(nTextStyle);
    	setNumberStyleAttributes(nTextStyle);
    }
    
    /**
     * Publishes 80 as the default column width before any child is read, so a default-column-width
     * child, handled later in the same traversal, can replace it.
     */
    void processStylesNode() throws IOException, XmlPullParserException, Exception {
        assertStartTag(nStyles);
        listener.publishDefaultColumnWidth(Integer.toString(80));
        traverseNode(nStyles);
    }
    
    /**
     * Passes the plain value attribute as the default column width, then walks any children.
     */
    void processDefaultColumnWidthNode() throws IOException, XmlPullParserException, Exception {
        assertStartTag(defaultColumnWidth);
        listener.publishDefaultColumnWidth(getAttribute(aTableValue));
        traverseNode(defaultColumnWidth);
    }
   
    /**
     * Builds one number element named after its tag, such as number, fraction or text, with
     * fallbacks for absent attributes: -1 for minimum decimals and minimum integer digits, 1 for
     * the display factor, 0 for exponent, denominator and fraction digit counts, short for the
     * style, and the element's own default for decimal places. It is added to the current
     * numberStyle, so it is valid only inside a number style traversal.
     */
    void processNumberNode() throws IOException, XmlPullParserException, Exception {
        String localName = xpp.getName();
        if (!isNameSpaceAware) {
            localName = localName.substring(localName.indexOf(":")+1); 
        }
        numberElement = new NumberElement(localName);
        numberElement.setDecimalPlaces(Utility.masknull(getAttribute(aDecimalPlaces), numberElement.getDecimalPlaces()));
        numberElement.setDecimalReplacement(getAttribute(aDecimalReplacement));
        numberElement.setMinDecimalPlaces(Utility.masknull(getAttribute(aMinDecimalPlaces), -1));
        numberElement.setDisplayFactor(new Double(Utility.masknull(getAttribute(aDisplayFactor), "1")));
        numberElement.setMinIntDigits(Utility.masknull(getAttribute(aMinIntDigits), -1));
        numberElement.setMinExpDigits(Utility.masknull(getAttribute(aMinExpDigits), 0));
        // Grouping is false unless the attribute reads true, since parseBoolean treats null as
        // false.
        numberElement.setGroupingUsed(Boolean.parseBoolean(getAttribute(aGrouping)));
        numberElement.setDenomValue(Utility.masknull(getAttribute(aDenomValue), 0));
        numberElement.setMinNumDigits(Utility.masknull(getAttribute(aMinNumDigits), 0));
        numberElement.setMinDenomDigits(Utility.masknull(getAttribute(aMinDenomDigits), 0));
        numberElement.setCalender(getAttribute(aCalender));
        numberElement.setPossesiveForm(getAttribute(aPossesiveForm));
        numberElement.setStyle(Utility.masknull(getAttribute(aStyle), "short"));
        numberElement.setTextual(getAttribute(aTextual));
        numberElement.setLanguage(getAttribute(aLanguage_Number));
        numberElement.setCountry(getAttribute(aCountry_Number));
        // Only number elements have children to dispatch, such as embedded text; the others hold
        // at most their text.
        if ("number".equals(localName)) {
            traverseNode(nNumber);
        } else {
            // Reads one event, and text becomes the content. The element's end tag, whether read
            // here or left for the enclosing traversal, does not end that traversal because its
            // name differs.
            int event = xpp.next();
            if (event == XmlPullParser.TEXT) {
                String text = xpp.getText();
                numberElement.setContent(text);
                if (localName.equals("fill-character")) {
                    numberElement.setRepeatChar(text);
                }
            }
        }
        numberStyle.addNumberElement(numberElement);
	}
    
    /**
     * Adds an embedded text to the current number element at the given position (0 when absent),
     * with the text of the next event as its content.
     */
    void processEmbeddedTextNode() throws IOException, XmlPullParserException, Exception {
    	EmbeddedText embeddedText = new EmbeddedText();
    	embeddedText.setPosition(Utility.masknull(getAttribute(aPosition), 0));
    	int event = xpp.next();
    	if (event == XmlPullParser.TEXT) {
    		embeddedText.setContent(xpp.getText());
        }
    	numberElement.addEmbeddedText(embeddedText);
	}
    
    /**
     * Parses a semicolon-separated list of integers into the current number element, skipping
     * empty pieces, so "2;;5" gives [2, 5]. A null or empty attribute leaves the element
     * unchanged, and a non-numeric piece makes parseInt throw.
     */
    void processSpaceIndexsNode() throws IOException, XmlPullParserException, Exception {
    	String spaceIndexsStr = getAttribute(aSpaceIndexsString);
    	if(spaceIndexsStr !=null && !spaceIndexsStr.isEmpty())
    	{
	    	String[] spaceIndexss = spaceIndexsStr.split(";");
	    	List<Integer> spaceIndexs = new ArrayList<Integer>();
	    	for(String str:spaceIndexss){
	    		if(!str.isEmpty())
	    			spaceIndexs.add(Integer.parseInt(str));
	    	}
	    	numberElement.setSpaceIndexs(spaceIndexs);
    	}
	}
    
    /**
     * An index of -1, or none at all, means no repeat; otherwise the index and character are
     * stored with the repeat placed in the decimal format.
     */
    void processRepeatIndexNode() throws IOException, XmlPullParserException, Exception {
    	String repeatIndexStr = getAttribute(aRepeatIndexString);
    	String repeatCharStr = getAttribute(aRepeatCharString);
    	if(repeatIndexStr != null && !repeatIndexStr.equals("-1")){
    		numberElement.setRepeatIndex(Integer.parseInt(repeatIndexStr));
    		numberElement.setRepeatChar(repeatCharStr);
    		numberElement.setRepeatLocation(SpecialFormat.RepeatLocation.DECIMALFORMAT);
    	}
	}
    
    /**
     * Builds a NumberStyle from a number, currency, percentage, date, time, boolean or text style
     * element and publishes it; unnamed styles are skipped whole. The element's attributes are
     * read first, then numberStyle and prefix are set so that its children can add elements, map
     * conditions and text properties, and the type is refined from those children before the style
     * is published and both fields are cleared.
     */
    public void setNumberStyleAttributes(XmlName nActualStyle)throws IOException, XmlPullParserException, Exception {
        if(getAttribute(aStyleName) == null) {
            XmlPullUtil.skipSubTree(xpp);
            return;
        }

    	String language = getAttribute(aLanguage_Number);
        String country = getAttribute(aCountry_Number);
        boolean accountingBoolean = false;
        
        prefix = xpp.getPrefix();
		String nam = xpp.getName();
        // Without namespaces a name like number:date-style splits into the prefix number and the
        // name date-style.
        if(!isNameSpaceAware)
        {
        	int index = nam.indexOf(":");
        	prefix = nam.substring(0,index);
        	nam = nam.substring(index+1);
        }
        
        Cell.Type type = Cell.Type.UNDEFINED;
        switch (nam) {
        case "currency-style":
        	type = Cell.Type.CURRENCY;
        	// Any accounting attribute, whatever its value, marks the style as accounting.
        	accountingBoolean = getAttribute(aAccounting)==null?false:true;;
			break;
        case "percentage-style":
        	type = Cell.Type.PERCENTAGE;
			break;
        case "date-style":
        	type = Cell.Type.DATE;
			break;
        case "time-style":
        	type = Cell.Type.TIME;
			break;
        case "number-style":
        	type = Cell.Type.FLOAT;
			break;
        case "boolean-style":
        	type = Cell.Type.BOOLEAN;
			break;
        case "text-style":
        	type = Cell.Type.STRING;
			break;
		default:
			break;
		}
        
        String displayName = getAttribute(aDisplayName);
        String styleName = getAttribute(aStyleName);
        String styleVolatile = getAttribute(aStyleVolatile);
        // Without the volatile attribute a style is volatile when it comes from styles.xml and not
        // volatile when it comes from content.xml.
        boolean isStyleVolatile = Boolean.parseBoolean(Utility.masknull(styleVolatile, isFromStylesXML?"true":"false"));
        // From styles.xml with no volatile attribute, auto-order is forced to true; otherwise the
        // attribute is used as is and may be null.
        String autoOrder = isFromStylesXML && (styleVolatile == null) ?"true":getAttribute(aAutoOrder);
        // Truncation on overflow defaults to true.
        Boolean truncateOnOverflow = Boolean.parseBoolean(Utility.masknull(getAttribute(aTruncateOnOverflow), "true"));
        String title = getAttribute(aTitle);
        String formatSource = getAttribute(aFormatSource);

        numberStyle = new NumberStyle();
        traverseNode(nActualStyle);
        
        // The children decide finer types: a first element of fraction gives FRACTION, a first
        // element of scientific-number gives SCIENTIFIC, and a date style containing hours,
        // minutes, seconds or am-pm becomes DATETIME. For example, a date style with day, month,
        // year and hours elements is published as DATETIME.
        List<NumberElement> numberElementList = numberStyle.getNumberElementList();
        if(!numberElementList.isEmpty() && numberElementList.get(0).getTagName().equals("fraction"))
        	type = Cell.Type.FRACTION;
        if(!numberElementList.isEmpty() && numberElementList.get(0).getTagName().equals("scientific-number"))
        	type = Cell.Type.SCIENTIFIC;
        if(type.equals(Cell.Type.DATE) && !numberElementList.isEmpty()){
        	for(NumberElement numEl:numberElementList){
        		if(numEl.getTagName().equals("hours") || numEl.getTagName().equals("minutes") || numEl.getTagName().equals("seconds") || numEl.getTagName().equals("am-pm")){
        			type = Cell.Type.DATETIME;
            		break;
            	}
        	}
        }
        
        numberStyle.setType(type);
        numberStyle.setAccountingBoolean(accountingBoolean);
        numberStyle.setLanguage(language);
        numberStyle.setCountry(country);
        numberStyle.setDisplayName(displayName);
        numberStyle.setStyleName(styleName);
        numberStyle.setStyleVolatile(isStyleVolatile);
        numberStyle.setTruncateOnOverflow(truncateOnOverflow);
        numberStyle.setTitle(title);
        numberStyle.setFormatSource(formatSource);
        numberStyle.setAutoOrder(autoOrder);

        listener.updateNumberStyle(numberStyle);
        numberStyle = null;
        prefix = null;
    }
    
    /**
     * Copies every text-properties attribute onto textStyle, absent ones as null; the caller must
     * set textStyle first.
     */
    private void initTextProperties() {
        
        textStyle.setBackgroundColor(getAttribute(aBackgroundColor));
        textStyle.setColor(getAttribute(aColor));
        textStyle.setCondition(getAttribute(aCondition));
        textStyle.setCountry(getAttribute(aCountry));
        textStyle.setCountryAsian(getAttribute(aCountryAsian));
        textStyle.setCountryComplex(getAttribute(aCountryComplex));
        textStyle.setDisplay(getAttribute(aDisplay));
        textStyle.setFontCharSet(getAttribute(aFontCharSet));
        textStyle.setFontCharSetAsian(getAttribute(aFontCharSetAsian));
        textStyle.setFontCharSetComplex(getAttribute(aFontCharSetComplex));
        textStyle.setFontFamily(getAttribute(aFontFamily_FO));
        textStyle.setFontFamilyAsian(getAttribute(aFontFamilyAsian));
        textStyle.setFontFamilyComplex(getAttribute(aFontFamilyComplex));
        textStyle.setFontFamilyGeneric(getAttribute(aFontFamilyGeneric));
        textStyle.setFontFamilyGenericAsian(getAttribute(aFontFamilyGenericAsian));
        textStyle.setFontFamilyGenericComplex(getAttribute(aFontFamilyGenericComplex));
        textStyle.setFontName(getAttribute(aFontName));
        textStyle.setFontNameAsian(getAttribute(aFontNameAsian));
        textStyle.setFontNameComplex(getAttribute(aFontNameComplex));
        textStyle.setFontPitchName(getAttribute(aFontPitchName));
        textStyle.setFontPitchNameAsian(getAttribute(aFontPitchNameAsian));
        textStyle.setFontPitchNameComplex(getAttribute(aFontPitchNameComplex));
        textStyle.setFontRelief(getAttribute(aFontRelief));
        textStyle.setFontSize(getAttribute(aFontSize));
        textStyle.setFontSizeAsian(getAttribute(aFontSizeAsian));
        textStyle.setFontSizeComplex(getAttribute(aFontSizeComplex));
        textStyle.setFontSizeRel(getAttribute(aFontSizeRel));
        textStyle.setFontSizeRelAsian(getAttribute(aFontSizeRelAsian));
        textStyle.setFontSizeRelComplex(getAttribute(aFontSizeRelComplex));
        textStyle.setFontStyle(getAttribute(aFontStyle));
        textStyle.setFontStyleAsian(getAttribute(aFontStyleAsian));
        textStyle.setFontStyleComplex(getAttribute(aFontStyleComplex));
        textStyle.setFontVariant(getAttribute(aFontVariant));
        textStyle.setFontWeight(getAttribute(aFontWeight));
        textStyle.setFontWeightAsian(getAttribute(aFontWeightAsian));
        textStyle.setFontWeightComplex(getAttribute(aFontWeightComplex));
        textStyle.setHyphenate(getAttribute(aHyphenate));
        textStyle.setHyphenationPushCharCount(getAttribute(aHyphenationPushCharCount));
        textStyle.setHyphenationRemainCharCount(getAttribute(aHyphenationRemainCharCount));
        textStyle.setLanguage(getAttribute(aLanguage));
        textStyle.setLanguageAsian(getAttribute(aLanguageAsian));
        textStyle.setLanguageComplex(getAttribute(aLanguageComplex));
        textStyle.setLetterKerning(getAttribute(aLetterKerning));
        textStyle.setLetterSpacing(getAttribute(aLetterSpacing));
        textStyle.setScriptType(getAttribute(aScriptType));
        textStyle.setTextBlinking(getAttribute(aTextBlinking));
        textStyle.setTextCombine(getAttribute(aTextCombine));
        textStyle.setTextCombineEndChar(getAttribute(aTextCombineEndChar));
        textStyle.setTextCombineStartChar(getAttribute(aTextCombineStartChar));
        textStyle.setTextEmphasize(getAttribute(aTextEmphasize));
        textStyle.setTextLineThroughColor(getAttribute(aTextLineThroughColor));
        textStyle.setTextLineThroughMode(getAttribute(aTextLineThroughMode));
        textStyle.setTextLineThroughStyle(getAttribute(aTextLineThroughStyle));
        textStyle.setTextLineThroughText(getAttribute(aTextLineThroughText));
        textStyle.setTextLineThroughTextStyle(getAttribute(aTextLineThroughTextStyle));
        textStyle.setTextLineThroughType(getAttribute(aTextLineThroughType));
        textStyle.setTextLineThroughWidth(getAttribute(aTextLineThroughWidth));
        textStyle.setTextOutline(getAttribute(aTextOutline));
        textStyle.setTextPosition(getAttribute(aTextPosition));
        textStyle.setTextRotationAngle(getAttribute(aTextRotationAngle));
        textStyle.setTextRotationScale(getAttribute(aTextRotationScale));
        textStyle.setTextScale(getAttribute(aTextScale));
        textStyle.setTextShadow(getAttribute(aTextShadow));
        textStyle.setTextTransform(getAttribute(aTextTransform));
        textStyle.setTextUnderlineColor(getAttribute(aTextUnderlineColor));
        textStyle.setTextUnderlineMode(getAttribute(aTextUnderlineMode));
        textStyle.setTextUnderlineStyle(getAttribute(aTextUnderlineStyle));
        textStyle.setTextUnderlineType(getAttribute(aTextUnderlineType));
        textStyle.setTextUnderlineWidth(getAttribute(aTextUnderlineWidth));


    }
    /**
     * Copies every paragraph-properties attribute onto paragraphStyle, which the caller sets
     * first; absent attributes become null.
     */
    private void initParagraphProperties() {
        paragraphStyle.setAutoTextIndent(getAttribute(aAutoTextIndent));
        paragraphStyle.setBackgroundColor(getAttribute(aBackgroundColor));
        paragraphStyle.setBackgroundTransparency(getAttribute(aBackgroundTransparency));
        paragraphStyle.setBorder(getAttribute(aBorder));
        paragraphStyle.setBorderBottom(getAttribute(aBorderBottom));
        paragraphStyle.setBorderLeft(getAttribute(aBorderLeft));
        paragraphStyle.setBorderRight(getAttribute(aBorderRight));
        paragraphStyle.setBorderTop(getAttribute(aBorderTop));
        paragraphStyle.setBorderLineWidth(getAttribute(aBorderLineWidth));
        paragraphStyle.setBorderLineWidthBottom(getAttribute(aBorderLineWidthBottom));
        paragraphStyle.setBorderLineWidthLeft(getAttribute(aBorderLineWidthLeft));
        paragraphStyle.setBorderLineWidthRight(getAttribute(aBorderLineWidthRight));
        paragraphStyle.setBorderLineWidthTop(getAttribute(aBorderLineWidthTop));
        paragraphStyle.setBreakAfter(getAttribute(aBreakAfter));
        paragraphStyle.setBreakBefore(getAttribute(aBreakBefore));
        paragraphStyle.setFontIndependentLineSpacing(getAttribute(aIndependentLineSpacing));
        paragraphStyle.setHyphenationKeep(getAttribute(aHyphenationKeep));
        paragraphStyle.setHyphenationLadderCount(getAttribute(aHyphenationLadderCount));
        paragraphStyle.setJustifySingleWord(getAttribute(aJustifySingleWord));
        paragraphStyle.setKeepTogether(getAttribute(aKeepTogether));
        paragraphStyle.setKeepWithNext(getAttribute(aKeepWithNext));
        paragraphStyle.setLineBreak(getAttribute(aLineBreak));
        paragraphStyle.setLineHeight(getAttribute(aLineHeight));
        paragraphStyle.setLineHeightAtLeast(getAttribute(aLineHeightAtleast));
        paragraphStyle.setLineNumber(getAttribute(aLineNumber));
        paragraphStyle.setLineSpacing(getAttribute(aLineSpacing));
        paragraphStyle.setMargin(getAttribute(aMargin));
        paragraphStyle.setMarginBottom(getAttribute(aMarginBottom));
        paragraphStyle.setMarginLeft(getAttribute(aMarginLeft));
        paragraphStyle.setMarginRight(getAttribute(aMarginRight));
        paragraphStyle.setMarginTop(getAttribute(aMarginTop));
        paragraphStyle.setNumberLines(getAttribute(aNumberLines));
        paragraphStyle.setOrphans(getAttribute(aOrphans));
        paragraphStyle.setPadding(getAttribute(aPadding));
        paragraphStyle.setPaddingBottom(getAttribute(aPaddingBottom));
        paragraphStyle.setPaddingLeft(getAttribute(aPaddingLeft));
        paragraphStyle.setPaddingRight(getAttribute(aPaddingRight));
        paragraphStyle.setPaddingTop(getAttribute(aPaddingTop));
        paragraphStyle.setPageNumber(getAttribute(aPageNumber));
        paragraphStyle.setPunctuationWrap(getAttribute(aPunctuationWrap));
        paragraphStyle.setRegisterTrue(getAttribute(aRegisterTrue));
        paragraphStyle.setShadow(getAttribute(aShadow));
        paragraphStyle.setSnapToLayoutgrid(getAttribute(aSnapToLayoutGrid));
        paragraphStyle.setTextAlign(getAttribute(aTextAlign));
        paragraphStyle.setTextAlignLast(getAttribute(aTextAlignLast));
        paragraphStyle.setTextAutospace(getAttribute(aTextAutospace));
        paragraphStyle.setTextIndent(getAttribute(aTextIndent));
        paragraphStyle.setVerticalAlign(getAttribute(aVerticalAlign));
        paragraphStyle.setWindows(getAttribute(aWindows));
        paragraphStyle.setWritingMode(getAttribute(aWritingMode));
        paragraphStyle.setWritingModeAutomatic(getAttribute(aWritingModeAutomatic));

    }
    /**
     * Copies the table-cell-properties attributes onto cellStyle, borders through their FromParser
     * setters; absent attributes become null.
     */
    private void initCellStyle() {

        cellStyle.setBackgroundColor(getAttribute(aFontBGColor));
        cellStyle.setBackgroundImage(getAttribute(aFontBGImage));
        cellStyle.setTextAlignSource(getAttribute(aTextAlignSource));
        cellStyle.setVerticalAlign(getAttribute(aVAlign));
        cellStyle.setGlyphOrientationVertical(getAttribute(aGOVertical));
        cellStyle.setDirection(getAttribute(aDirection));
        cellStyle.setBorderFromParser(getAttribute(aBorder));
        cellStyle.setBorderBottomFromParser(getAttribute(aBorderBottom));
        cellStyle.setBorderLeftFromParser(getAttribute(aBorderLeft));
        cellStyle.setBorderRightFromParser(getAttribute(aBorderRight));
        cellStyle.setBorderTopFromParser(getAttribute(aBorderTop));
        cellStyle.setBorderLineWidth(getAttribute(aBorderLineWidth));
        cellStyle.setBorderLineWidthBottom(getAttribute(aBorderLineWidthBottom));
        cellStyle.setBorderLineWidthLeft(getAttribute(aBorderLineWidthLeft));
        cellStyle.setBorderLineWidthRight(getAttribute(aBorderLineWidthRight));
        cellStyle.setBorderLineWidthTop(getAttribute(aBorderLineWidthTop));
        cellStyle.setDiagonalBLTR(getAttribute(aDiagonalBLTR));
        cellStyle.setDiagonalBLTR_Widths(getAttribute(aDiagonalBLTRWidths));
        cellStyle.setDiagonalTLBR(getAttribute(aDiagonalTLBR));
        cellStyle.setDiagonalTLBR_Widths(getAttribute(aDiagonalTLBRWidths));
        cellStyle.setPadding(getAttribute(aPadding));
        cellStyle.setPaddingBottom(getAttribute(aPaddingBottom));
        cellStyle.setPaddingLeft(getAttribute(aPaddingLeft));
        cellStyle.setPaddingRight(getAttribute(aPaddingRight));
        cellStyle.setPaddingTop(getAttribute(aPaddingTop));
        cellStyle.setCellProtect(getAttribute(aCellProtect));
        cellStyle.setDecimalPlaces(getAttribute(aDecimalPlaces));
        cellStyle.setPrintContent(getAttribute(aPrintContent));
        cellStyle.setRepeatContent(getAttribute(aRepeatContent));
        cellStyle.setRotationAlign(getAttribute(aRotationAlign));
        cellStyle.setRotationAngle(getAttribute(aRotationAngle));
        cellStyle.setShadow(getAttribute(aShadow));
        cellStyle.setShrinkToFit(getAttribute(aShrinkToFit));
        cellStyle.setWrapOption(getAttribute(aWrap)); 
    }

    /**
     * Copies the table properties attributes, the tab colour among them, onto tableStyle.
     */
    private void initTableStyle() {
        tableStyle.setAlign(getAttribute(aAlign));
        tableStyle.setWidth(getAttribute(aWidth));
        tableStyle.setRelWidth(getAttribute(aRelWidth));
        tableStyle.setBorderModel(getAttribute(aBorderModel));
        tableStyle.setBackgroundColor(getAttribute(aFontBGColor));
        tableStyle.setBackgroundImage(getAttribute(aFontBGImage));
        tableStyle.setBreakAfter(getAttribute(aBreakAfter));
        tableStyle.setBreakBefore(getAttribute(aBreakBefore));
        tableStyle.setDisplay(getAttribute(aDisplay));
        tableStyle.setKeepWithNext(getAttribute(aKeepWithNext));
        tableStyle.setMargin(getAttribute(aMargin));
        tableStyle.setMarginBottom(getAttribute(aMarginBottom));
        tableStyle.setMarginLeft(getAttribute(aMarginLeft));
        tableStyle.setMarginRight(getAttribute(aMarginRight));
        tableStyle.setMarginTop(getAttribute(aMarginTop));
        tableStyle.setMayBreakBetweenRows(getAttribute(aMayBreakBetweenRows));
        tableStyle.setPageNumber(getAttribute(aPageNumber));
        tableStyle.setShadow(getAttribute(aShadow));
        tableStyle.setWritingMode(getAttribute(aWritingMode));
        tableStyle.setTabColor(getAttribute(ATABCOLOR));
    }
 
    /**
     * Walks the list of validation rules; each rule element goes to processContentValidationNode.
     */
    void processContentValidationsNode() throws IOException,
    XmlPullParserException, Exception {
        assertStartTag(NCONTENT_VALIDATIONS);
        traverseNode(NCONTENT_VALIDATIONS);
    }
    
    /**
     * Reads one validation rule. Only a rule with a condition is traversed and published: its
     * condition is rewritten into the internal formula form, and its help and error message
     * children fill helpMessage and errorMessage during the traversal. Both messages are reset
     * afterwards so they do not carry over to the next rule.
     */
    void processContentValidationNode() throws IOException, 
    XmlPullParserException, Exception {
        assertStartTag(NCONTENT_VALIDATION);
        
        String contentValidationName = getAttribute(aTableName);
        String condition = getAttribute(ATABLE_CONDITION);
        if(condition != null)
        {
        	condition = changeFormula(condition);
	        // Empty cells are disallowed unless the attribute reads true.
	        boolean allowEmptyCell = Boolean.parseBoolean(getAttribute(ATABLE_ALLOWEMPTYCELL));
	        String displayList = getAttribute(ATABLE_DISPLAYLIST);
	        String baseCellAddress = getAttribute(aBaseCellAddress_Range);
	        
	        traverseNode(NCONTENT_VALIDATION);
	        listener.updateContentValidation(condition, baseCellAddress, contentValidationName, allowEmptyCell, displayList, helpMessage, errorMessage);
        }
        helpMessage = null;
        errorMessage = null;
    }  
    
    /**
     * The traversal collects the message paragraphs into textBuff through processTextNode, joined
     * with newlines, and the buffer is emptied once the message is built. Display is false unless
     * the attribute reads true.
     */
    void processTableHelpMessageNode() throws IOException, 
    XmlPullParserException, Exception {
        assertStartTag(NTABLE_HELPMESSAGE);
        String title = getAttribute(ATABLE_TITLE);
        boolean display = Boolean.parseBoolean(getAttribute(aDisplay));
        traverseNode(NTABLE_HELPMESSAGE);
        
        helpMessage = new DVHelpMessage(display, title, textBuff.toString());
        textBuff.setLength(0);
    }
    
    void processTableErrorMessageNode() throws IOException, 
    XmlPullParserException, Exception {
        assertStartTag(NTABLE_ERRORMESSAGE);
        // The message type defaults to information and is upper-cased to its MsgType constant, so
        // information becomes INFORMATION; a value with no matching constant makes valueOf throw.
        String msgType = Utility.masknull(getAttribute(ATABLE_MESSAGETYPE), "information");
        String title = getAttribute(ATABLE_TITLE);
        boolean display = Boolean.parseBoolean(getAttribute(aDisplay));
        traverseNode(NTABLE_ERRORMESSAGE);
        
        errorMessage = new DVErrorMessage(ErrorCode.MsgType.valueOf(msgType.toUpperCase()), display, title, textBuff.toString());
        textBuff.setLength(0);
    }
    
    void processNamedExprssionsNode() throws IOException,
    XmlPullParserException, Exception {
        assertStartTag(nNamedExpressions);
        traverseNode(nNamedExpressions);
    }
    
    /**
     * Sorts a named range by name prefix: zs_inbuilt_cp ranges become protected ranges with their
     * permission attributes, zs_inbuilt_formrange form ranges, zs_inbuilt_comment comment ranges,
     * zs_inbuilt_cbx checkbox ranges, and anything else an ordinary named range. Each address is
     * rewritten into the internal formula form first. The name attribute must be present, since
     * startsWith is called on it.
     */
    void processNamedRangeNode() throws IOException,
    XmlPullParserException, Exception {
        assertStartTag(nNamedRange);
        String namedRangeName = getAttribute(aTableName);
        String cellRangeAddress = getAttribute(aCellRangeAddress);
        String baseCellAddress = getAttribute(aBaseCellAddress_Range);
        if(namedRangeName.startsWith("zs_inbuilt_cp"))
        {
        	String authUsers = getAttribute(ATABLE_AUTHUSERS);
            String unauthUsers = getAttribute(ATABLE_UNAUTHUSERS);
            String authGroups = getAttribute(ATABLE_AUTHGROUPS);
            String authOrgs = getAttribute(ATABLE_AUTHORGS);
            String isPublicAuthorized = getAttribute(ATABLE_IS_PUBLIC_AUTHORIZED);
            cellRangeAddress = changeFormula(cellRangeAddress);
			listener.updateProtectedRange(cellRangeAddress, baseCellAddress, authUsers, unauthUsers, authGroups, authOrgs, isPublicAuthorized);
        }
        else if(namedRangeName.startsWith("zs_inbuilt_formrange"))
        {
        	cellRangeAddress = changeFormula(cellRangeAddress);
			listener.updateFormRange(cellRangeAddress, baseCellAddress);
        }
        else if(namedRangeName.startsWith("zs_inbuilt_comment"))
        {
        	cellRangeAddress = changeFormula(cellRangeAddress);
			listener.updateCommentRange(namedRangeName, cellRangeAddress, baseCellAddress);
        }
        else if(namedRangeName.startsWith("zs_inbuilt_cbx"))
        {
        	cellRangeAddress = changeFormula(cellRangeAddress);
			listener.updateCheckboxRange(cellRangeAddress, baseCellAddress);
        }
        else
        {
        	cellRangeAddress = changeFormula(cellRangeAddress);
			// The true flag marks this as a named range, against false for a named expression.
			listener.updateNamedExpression(namedRangeName, cellRangeAddress, baseCellAddress,true);
        }
    }
    
    /**
     * Publishes a named expression with its rewritten formula and the false flag that sets it
     * apart from named ranges.
     */
    void processNamedExpressionNode() throws IOException,
    XmlPullParserException, Exception {
        assertStartTag(nNamedExpression);
        String namedExpName = getAttribute(aTableName);
        String expression = getAttribute(aExpression);
        expression = changeFormula(expression);
        
        String baseCellAddress = getAttribute(aBaseCellAddress_Range);
		listener.updateNamedExpression(namedExpName, expression, baseCellAddress,false);
    }
    
    /**
     * Creates the range with filter buttons off and a header row assumed unless the attributes say
     * otherwise, lets the filter children build its filter tree, then publishes it and clears the
     * field.
     */
    void processFilterRangeNode() throws IOException, XmlPullParserException, Exception {
        assertStartTag(nDatabaseRange);
        
        String targetRange = getAttribute(aTargetRangeAddress);
        String displayFilterButtons = Utility.masknull(getAttribute(aDisplayFilterButtons),"false");
        String containsHeader = Utility.masknull(getAttribute(aContainsHeader), "true");
        
        filterRange = new FilterRange(targetRange, Boolean.parseBoolean(displayFilterButtons), Boolean.parseBoolean(containsHeader));
        traverseNode(nDatabaseRange);
        listener.updateFilterRange(filterRange);
        filterRange = null;
    }
    
    /**
     * Each filter kind pushes its Filter before its children are traversed and pops it after, so
     * nested conditions and filters see their own parent on top of the stack.
     */
    void processFilterNode() throws IOException, XmlPullParserException, Exception {
        setFilterNode(Filter.Type.NONE);
        traverseNode(nFilter);
        filterStack.pop();
    }
    
    void processFilterORNode() throws IOException, XmlPullParserException, Exception {
        setFilterNode(Filter.Type.OR);
        traverseNode(nFilterOR);
        filterStack.pop();
    }
    
    void processFilterANDNode() throws IOException, XmlPullParserException, Exception {
        setFilterNode(Filter.Type.AND);
        traverseNode(nFilterAND);
        filterStack.pop();
    }

    /**
     * Creates a filter of the given type: a NONE filter becomes the root of the current
     * filterRange, while an AND or OR filter becomes the child of the filter on top of the stack,
     * so it needs an open parent. The new filter is then pushed.
     */
    void setFilterNode(Filter.Type parentType) {
        
        Filter filter = new Filter(parentType);
        if (Filter.Type.NONE == parentType) {
            filterRange.setFilter(filter);
        } else {
            filterStack.peek().setChildFilter(filter);
        }
        filterStack.push(filter);
    }
    
    /**
     * Adds one condition to the innermost open filter; the field number defaults to 0.
     */
    void processFilterConditionNode() throws IOException, XmlPullParserException, Exception {
        
        int fieldNumber = Utility.masknull(getAttribute(aFieldNumber), 0);
        String operator = getAttribute(aOperator);
        String dataType = getAttribute(aDataType);
        String value = getAttribute(aDataValue);
        
        FilterCondition condition = new FilterCondition(fieldNumber, dataType, value, operator);
        filterStack.peek().addCondition(condition);
    }
    
    /**
     * Turns a bracketed list such as "[a, b]" into the set {a, b}: the first and last characters
     * are dropped, the rest is split on commas and each member trimmed. Null or blank input gives
     * null, and "[]" gives a set holding one empty string.
     */
    protected static Set<String> createSetFromString(String str){

        if(str == null || str.trim().isEmpty()){
            return null;
        }
        
        Set<String> set = new HashSet<String>();
        String[] members = str.trim().substring(1, str.length()-1).split(",");
        for(String member:members)
            set.add(member.trim());
        return set;
    }
	
    /**
     * Turns text such as "{s1=2, s2=0}" into a map from names to integers by dropping the first
     * and last characters and splitting on commas and on =. Null or blank input gives null and
     * "{}" an empty map; an entry without = or with a non-numeric count makes the code throw.
     */
    protected static Map<String, Integer> createMapFromString(String str) {
		if (str == null || str.trim().isEmpty()) {
			return null;
		}
		Map<String, Integer> map = new HashMap<String, Integer>();
		String[] nameEntry;
		str = str.trim().substring(1, str.length() - 1);
		if(!str.isEmpty()){
			String[] entries = str.split(",");
			for (String entry : entries) {
				entry = entry.trim();
				nameEntry = entry.split("=");
				map.put(nameEntry[0], Integer.parseInt(nameEntry[1]));
			}
		}
		return map;
	}
    
    /**
     * Announces the workbook, with its protection key, before any of its children are read.
     */
    void processSpreadSheetNode() throws IOException, XmlPullParserException,
            Exception {
        assertStartTag(nSpreadSheet);
        String tableProtectionKey = getAttribute(aTableProtectionKey);
        listener.startWorkbook(tableProtectionKey);
        traverseNode(nSpreadSheet);
    }

    /**
     * Reads one table as a sheet in a fixed order: attributes, then permissions, then startSheet,
     * then the rows and other children, then sheet-scope controls, and endSheet last. When read is
     * false the content is skipped, but the sheet is still started and ended.
     */
    void processTableNode(boolean read) throws IOException, XmlPullParserException,
            Exception {
        assertStartTag(nTable);

        Sheet sheet = new Sheet();
        sheet.setName(getAttribute(aTableName));
        sheet.setStyleName(getAttribute(aTableStyleName));
        sheet.setAssociatedName(getAttribute(aTableId));
        
	    String tableAuthUsers = getAttribute(ATABLE_AUTHUSERS);
        String tableUnauthUsers = getAttribute(ATABLE_UNAUTHUSERS);
        String tableAuthGroups = getAttribute(ATABLE_AUTHGROUPS);
        String tableAuthOrgs = getAttribute(ATABLE_AUTHORGS);
        String isPublicAuthorizedStr = getAttribute(ATABLE_IS_PUBLIC_AUTHORIZED);
        // The public flag has three states: null when absent, otherwise the parsed boolean.
        Boolean isPublicAuthorized = isPublicAuthorizedStr==null?null:Boolean.parseBoolean(getAttribute(ATABLE_IS_PUBLIC_AUTHORIZED));
        // Each user, group and organisation list is bracketed text turned into a set by
        // createSetFromString, or null when absent.
        EnumMap tablePermissions = Protection.createPermissionMap(createSetFromString(tableAuthUsers), createSetFromString(tableUnauthUsers), createSetFromString(tableAuthGroups), createSetFromString(tableAuthOrgs), isPublicAuthorized);
        Protection protection = new Protection(tablePermissions);
        // A protection is set only when some permission was given.
        if(!protection.isMapEmpty())
            sheet.setProtection(protection);
        
        sheet.setPrintStatus(getAttribute(aTablePrint));
        sheet.setPrintRanges(getAttribute(aTablePrintRanges));
        sheet.setIsProtected(Boolean.parseBoolean(getAttribute(aTableProtected)));
        sheet.setProtectionKey(getAttribute(aTableProtectionKey));

        try {
			listener.startSheet(sheet);
		} catch (IllegalStateException e) {
			XmlPullUtil.skipSubTree(xpp);
			return;
		}
        Map<String, Integer> sheetDependencyMap =null;

        // The dependency map is read only when the sheet has a workbook after startSheet; the
        // workbook's updated flag records whether the attribute was present.
        if(sheet.getWorkbook()!=null){
	        sheetDependencyMap = createMapFromString(getAttribute(aTableSheetDependencyMap));
	        
	        if(sheetDependencyMap !=null)
	        {
	        	for(String sheetName:sheetDependencyMap.keySet()){
	            	sheet.putSheetDependencyMap(sheetName, sheetDependencyMap.get(sheetName));
	        	}
	        	sheet.getWorkbook().setIsSheetDependencyUpdated(true);
	        }else{
	        	sheet.getWorkbook().setIsSheetDependencyUpdated(false);
	        }
        }
        if(read) {
        	traverseNode(nTable);
        }
        else {
        	XmlPullUtil.skipSubTree(xpp);
        }
        // Controls from shapes elements inside this table go to the sheet; clearing the list keeps
        // them from reaching the next sheet.
        if(drawControlShapeList !=null){
        	for(DrawControl drawControl :drawControlShapeList){
            	sheet.addDrawControlShape(drawControl);
            }
        	drawControlShapeList=null;
        }
        listener.endSheet(sheet);
    }

    /**
     * Reads a column header with its repeat count (1 when absent), style names and visibility
     * (visible when absent). nextTag followed by the end-tag check requires the column element to
     * have no child elements.
     */
    void processTableColumnNode() throws IOException, XmlPullParserException, Exception {
    	assertStartTag(nTableColumn);

    	String styleName = getAttribute(aTableStyleName);
    	int colsRepeated = Utility.masknull(getAttribute(aNoColsRepeated), 1);
    	String defCellStyleName = getAttribute(aDefCellStyleName);
    	String visibility = Utility.masknull(getAttribute(aVisibility), "visible");

    	ColumnHeader columnHeader = new ColumnHeader();
    	columnHeader.setColsRepeated(colsRepeated);
    	columnHeader.setStyleName(styleName);
    	columnHeader.setDefaultCellStyleName(defCellStyleName);
    	columnHeader.setVisibility(visibility, false);

    	xpp.nextTag();
    	assertEndTag(nTableColumn);
    	publishTableColumnNode(columnHeader);

    }

    void publishTableColumnNode(ColumnHeader columnHeader) throws IOException, XmlPullParserException, Exception {
        listener.updateColumnHeader(columnHeader);
    }

    /**
     * startRow runs before the cells are traversed and endRow after, so the listener gets each
     * cell between the two calls for its row; the repeat count is also kept in nRowsRepeated.
     */
    void processTableRowNode() throws IOException, XmlPullParserException,
            Exception {
        assertStartTag(nTableRow);
        
        Row row = new Row();
        row.setStyleName(getAttribute(aTableStyleName));
        row.setDefaultCellStyleName(getAttribute(aDefCellStyleName));
        nRowsRepeated = Utility.masknull(getAttribute(aNoRowsRepeated), 1);
        row.setRowsRepeated(nRowsRepeated);
        row.setVisibility(Utility.masknull(getAttribute(aVisibility), "visible"));
    	listener.startRow(row);
        traverseNode(nTableRow);
        publishTableRowNode(row);
    }

    void publishTableRowNode(Row row) throws IOException, XmlPullParserException, Exception {
    	listener.endRow(row);
    }

    /**
     * Covered cells take the same path as normal cells, differing only in the element checked.
     */
    void processCoveredCellNode() throws IOException, XmlPullParserException,
            Exception {
        assertStartTag(nCoveredTableCell);
        setCellDetails(nCoveredTableCell);
    }
    
    void processCellNode() throws IOException, XmlPullParserException,Exception {
        assertStartTag(nTableCell);
        setCellDetails(nTableCell);
    }
    
    /**
     * Records a draw control's placement attributes. Inside a shapes element it goes to the
     * sheet-level list; elsewhere it goes to the cell-level list, which the next setCellDetails to
     * finish attaches to its cell.
     */
    void processDrawControlNode() throws IOException,XmlPullParserException,Exception {
    	DrawControl drawControl = new DrawControl();
    	drawControl.setDrawControl(getAttribute(aDrawControl));
    	drawControl.setEndCellAddress(getAttribute(aEndCellAddress));
    	drawControl.setEndX(getAttribute(aEndX));
    	drawControl.setEndY(getAttribute(aEndY));
    	drawControl.setZIndex(getAttribute(aZIndex));
    	drawControl.setSvgHeight(getAttribute(aHeight_SVG));
    	drawControl.setSvgWidth(getAttribute(aWidth_SVG));
    	drawControl.setSvgX(getAttribute(aX));
    	drawControl.setSvgY(getAttribute(aY));
    	drawControl.setTextStyleName(getAttribute(aTextStyleName));
    	
    	
    	if(isSheetScopeShape){
    		if(drawControlShapeList==null){
    			drawControlShapeList = new ArrayList<DrawControl>();
    		}
    		drawControlShapeList.add(drawControl);
    	}
    	else{
    		if(drawControlList==null){
    			drawControlList = new ArrayList<DrawControl>();
    		}
    		drawControlList.add(drawControl);
    	}
	}

    /**
     * Only checks the tag; the group and sparkline elements inside are then dispatched by the
     * enclosing traversal, which keeps reading this element's children as its own.
     */
    void processSparklinesNode() throws IOException, XmlPullParserException, Exception {
        assertStartTag(ZSsparklines); 
	}
	
    /**
     * Tells the listener a new group starts; the properties and sparkline elements after it,
     * dispatched by the enclosing traversal, reach the listener after this call in document order.
     */
    void processSparklinesGroupNode() throws IOException, XmlPullParserException, Exception {
                assertStartTag(ZSsparklines_group);
                listener.updateSparklinesGroup(); 
	}
	
    /**
     * Boolean options are false unless their attribute reads true; the rest are passed on as raw
     * strings, null when absent.
     */
    void processSparklinePropertiesNode() throws IOException, XmlPullParserException, Exception {
        assertStartTag(properties);
        String type = getAttribute(Names.type);
        boolean isMarkerRequired =Boolean.parseBoolean(getAttribute(Names.isMarkerRequired));
        String sparklineColor = getAttribute(Names.sparklineColor);
        String negativeColor = getAttribute(Names.negativeColor);
        String markerColor = getAttribute(Names.markerColor);
        String highPointColor = getAttribute(Names.highPointColor);
        String lowPointColor = getAttribute(Names.lowPointColor);
        String firstPointColor = getAttribute(Names.firstPointColor);
        String lastPointColor = getAttribute(Names.lastPointColor);
        String minimumType = getAttribute(Names.minimumType);
        String maximumType = getAttribute(Names.maximumType);
        boolean isXAxisRequired = Boolean.parseBoolean(getAttribute(Names.isXAxisRequired));
        String showHiddenCells = getAttribute(Names.showHiddenCells);
        String showEmptyCells= getAttribute(Names.showEmptyCells);
        boolean isXAxisReversed= Boolean.parseBoolean(getAttribute(Names.isXAxisReversed));
		
    	listener.updateSparklineProperties(type, sparklineColor, isMarkerRequired, markerColor, negativeColor, highPointColor, lowPointColor, firstPointColor, lastPointColor, minimumType, maximumType, isXAxisRequired, showHiddenCells, showEmptyCells, isXAxisReversed);	 
	}
	
    /**
     * Passes one sparkline's source, destination, orientation and axis bounds on as raw strings.
     */
    void processSparklineNode() throws IOException, XmlPullParserException, Exception {
        assertStartTag(ZSsparkline);
        
        String source =getAttribute(Names.source);
        String destination =getAttribute(Names.destination);
        String orientation = getAttribute(Names.orientation);
    	String yAxisMinimum = getAttribute(Names.yAxisMinimum);
    	String yAxisMaximum = getAttribute(Names.yAxisMaximum);
        listener.updateSparkline(source, destination, orientation, yAxisMinimum, yAxisMaximum); 
	}

    /**
     * Opens the conditional format list with the listener before its entries are read.
     */
    void processConditionalFormatsNode() throws IOException, XmlPullParserException, Exception {
        assertStartTag(nCondition_formats);
        listener.startConditionalFormats(); 
        traverseNode(nCondition_formats);
	}
	
    /**
     * Starts a conditional format for its target range and priority, then reads its conditions and
     * scales. If the listener throws SheetEngineException, the target is logged and the element
     * skipped.
     */
    void processConditionFormatNode() throws IOException, XmlPullParserException, Exception {
    	assertStartTag(nCondition_format);
    	String targetAddress = getAttribute(aTarget_address);
        String priority = getAttribute(aCSPriority);
        try {
			listener.startConditionalFormat(targetAddress, priority);
			traverseNode(nCondition_format); 
		} catch (SheetEngineException e) {
			logger.log(Level.INFO, "Unable to create range {0}", targetAddress);
			XmlPullUtil.skipSubTree(xpp);
		}
	}
	
    /**
     * The condition's formula is rewritten to the internal form and dropped if
     * unsupportedCondition rejects it.
     */
    void processConditionNode() throws IOException, XmlPullParserException, Exception {
        assertStartTag(nCondition);
        String formula = getAttribute(aValueCALC);
        formula=changeFormula(formula);
        if(!unsupportedCondition(formula))
        {
        	listener.updateCondition(getAttribute(aApplyStyleNameCALC), formula, getAttribute(aBaseCellAddressCALC)); 
        }
	}
	
    /**
     * The date condition text is checked but not rewritten, and it carries no base cell address.
     */
    void processConditionDateNode() throws IOException, XmlPullParserException, Exception {
    	assertStartTag(nDateCALC);
    	String formula = getAttribute(aDateCALC);
    	if(!unsupportedCondition(formula))
    	{
    		listener.updateCondition(getAttribute(aStyleCALC), formula, null);
    	}
	}
	
    /**
     * Works out hideValue: when show-value is present it is its negation, otherwise the hide-text
     * attribute is used. For example, show-value false gives true, and with neither attribute it
     * is false. The scale is published after its entries have been read.
     */
    void processColorScaleNode() throws IOException, XmlPullParserException, Exception {
   		assertStartTag(nColor_scale);
   		boolean isAutoColor = Boolean.valueOf(getAttribute(aCSAutoColor));
        String hideValue = getAttribute(aCSShowValue);
        hideValue=hideValue==null?Boolean.valueOf(getAttribute(aCSHideText))+"":!Boolean.valueOf(hideValue)+"";
        traverseNode(nColor_scale);
        listener.updateColorScale(isAutoColor, Boolean.valueOf(hideValue)); 
	}
	
    void processColorScaleEntryNode() throws IOException, XmlPullParserException, Exception {
    	assertStartTag(nColor_Scale_entry);
    	String color = getAttribute(aColorScale_Color);
        String value = getAttribute(aCS_Value);
        // The type is upper-cased to its Entry_Type constant and formula values are rewritten; a
        // missing type attribute makes toUpperCase throw.
        ConditionalFormatEntry.Entry_Type eType = ConditionalFormatEntry.Entry_Type.valueOf(getAttribute(aCS_Type).toUpperCase());
        value = eType == ConditionalFormatEntry.Entry_Type.FORMULA ? changeFormula(value) : value;
        listener.updateColorScaleEntry(eType, value ,color);
	}
	
    /**
     * Prepares the shared state for icon set entries: the show-value slot is cleared for the first
     * entry to fill, the name comes from the name attribute or else the type attribute, passed
     * through replaceUnSupportedIconSetName, and iconId starts at 0 so entries without an id are
     * numbered in order. The set is published after its entries.
     */
    void processIconSetNode() throws IOException, XmlPullParserException, Exception {
    	csShowValue =null;
    	assertStartTag(nIcon_Set);
		String iconSetTypeName = getAttribute(aIcon_Set_Name);
    	iconSetName = iconSetTypeName;
    	iconSetName = iconSetName==null?getAttribute(aIcon_Set_Type):iconSetName;
    	iconSetName = IconSet.replaceUnSupportedIconSetName(iconSetName,0);
        iconId  =0;
    	boolean isDefaultSize = Boolean.valueOf(getAttribute(aIcon_Default_Size));
    	boolean isReverseOrder = Boolean.valueOf(getAttribute(aIcon_Reverse_Order));
   		traverseNode(nIcon_Set);
   		boolean hideValues = csShowValue==null?false:!Boolean.valueOf(csShowValue).booleanValue(); // values are hidden only when show-value is given and not true
        listener.updateIconSet(iconSetName, isDefaultSize, isReverseOrder,false,hideValues);
    	}
	
    /**
     * Handles an entry of either an icon set or a data bar, chosen by the state the parent left in
     * iconSetName and iconId.
     */
    void processIconSetAndDataBarEntryNode() throws IOException, XmlPullParserException, Exception {
    	assertStartTag(nFormatting_entry);
    	csShowValue =csShowValue==null?getAttribute(aCSShowValue):csShowValue;
       	String value = getAttribute(aCS_Value);
       	// Hyphens become underscores and letters upper case before the Entry_Type lookup.
       	ConditionalFormatEntry.Entry_Type eType = ConditionalFormatEntry.Entry_Type.valueOf(getAttribute(aCS_Type).replace('-', '_').toUpperCase());
        value = eType == ConditionalFormatEntry.Entry_Type.FORMULA ? changeFormula(value) : value;
        
        String iconSetname = getAttribute(aIconSet_Name);
        iconSetname = iconSetname==null ? iconSetName :iconSetname;
        String iconSetId = getAttribute(aIconSet_ID);
        // An explicit id wins; otherwise the counter is used and advanced, and when both are null
        // the result is null. With no id attributes, three entries of an icon set get 0, 1 and 2,
        // while data bar entries get null.
        Integer iconId = iconSetId==null && this.iconId ==null ?null:iconSetId!=null?Integer.parseInt(iconSetId):this.iconId++;
        // A null name or id means a data bar entry, which happens when processDataBarNode has set
        // iconId to null.
        if(iconSetname == null || iconId == null){
	        listener.updateDataBarEntry(eType,value);
        } 
        else{
	        String iconSetCriteria = getAttribute(aIconSet_Criteria);
	        listener.updateIconSetEntry(eType,value,iconSetname,iconId,iconSetCriteria);
        }
	}
	
    /**
     * Upper-cases each enumerated attribute to its constant and defaults absent ones to CONTEXT
     * direction, GRADIENT fill, NONE border and AUTOMATIC axis. The bar's own show-value fills
     * csShowValue, and iconId is set to null so its entries become data bar entries. Unlike the
     * icon set, an absent show-value gives hideValue true here, since Boolean.valueOf(null) is
     * false.
     */
    void processDataBarNode() throws IOException, XmlPullParserException, Exception {
    	assertStartTag(nData_Bar);
    	boolean isAutoColor = Boolean.valueOf(getAttribute(aCSAutoColor));
    	this.csShowValue = getAttribute(aCSShowValue);
    	String direction = getAttribute(aData_Bar_Direction);
    	direction = direction != null ?direction.toUpperCase():null;
    	DataBar.Direction d =direction != null ? DataBar.Direction.valueOf(direction) : DataBar.Direction.CONTEXT;
    	String type = getAttribute(aData_Bar_Fill_Type);
    	type = type != null ? type.toUpperCase(): null;
    	DataBar.Type fd =type != null ? DataBar.Type.valueOf(type) : DataBar.Type.GRADIENT;
    	String fillPositiveColor = getAttribute(aFill_Positive_Color);
    	String fillNegativeColor = getAttribute(aFill_Negative_Color);
    	String borderType = getAttribute(aData_Bar_Border_Type);
    	borderType = borderType != null ? borderType.toUpperCase():null;
    	DataBar.Type bd =borderType != null ? DataBar.Type.valueOf(borderType) : DataBar.Type.NONE;
    	String borderPositiveColor = getAttribute(aBorder_Positive_Color);
    	String borderNegativeColor = getAttribute(aBorder_Negative_Color);
    	String axisPosition = getAttribute(aAxis_Position);
    	axisPosition = axisPosition != null ? axisPosition.toUpperCase():null;
    	DataBar.Axis ad =axisPosition != null ? DataBar.Axis.valueOf(axisPosition) : DataBar.Axis.AUTOMATIC;
    	String axisColor = getAttribute(aAxis_Color);
    	
    	this.iconId=null;
    	traverseNode(nData_Bar);
    	listener.updateDataBar(d, fd, fillPositiveColor, fillNegativeColor, bd, borderPositiveColor, borderNegativeColor, ad, axisColor, isAutoColor, !Boolean.valueOf(this.csShowValue));
	}
	
    /**
     * Once all expression entries below are recorded, asks the listener to build and set
     * expressions for the cells that named them.
     */
    void processExpressionsNode() throws IOException, XmlPullParserException, Exception {
        assertStartTag(expressions);
        traverseNode(expressions);
        listener.createAndSetExpressionForReferredCells();
	}
	
    /**
     * nextText reads the element's text and leaves the parser on its end tag.
     */
    void processExpressionNode() throws IOException, XmlPullParserException,Exception {
        assertStartTag(expression);

        String expName = getAttribute(expressionName);
        String expVal = xpp.nextText();
        listener.putExpressionNameExpressionEntry(expName, expVal);
	}

    // Elapsed time is stored as e.g. "PT20H23M30S"; the parsed date is shifted back by 25569 days.
    private Date parseTime(String time) throws ParseException, Exception {
        // Four patterns are tried in turn: plain, with a leading minus, with fractional seconds,
        // and both; the last failure is rethrown. The minus is matched as literal text, so
        // PT01H30M00S and -PT01H30M00S are read alike.
        SimpleDateFormat format = new 
            SimpleDateFormat("'PT'HH'H'mm'M'ss'S'");
        Date d = null;
        try{
            d = format.parse(time);
        }
        catch(ParseException pe){
            format = new SimpleDateFormat("-'PT'HH'H'mm'M'ss'S'");
            try{
                d = format.parse(time);
            }
            catch(ParseException pes){
                format = new SimpleDateFormat("'PT'HH'H'mm'M'ss.S'S'");
                try{
                    d = format.parse(time);
                }
                catch(ParseException psp){
                    format = new SimpleDateFormat("-'PT'HH'H'mm'M'ss.S'S'");
                    try{
                        d = format.parse(time);   
                    }
                    catch(ParseException ppop){
                        throw ppop;
                    }
                }
            }
        }
        double daysPassed = DateUtil.convertDateToNumber(d).doubleValue();
        daysPassed = daysPassed - 25569;
        d = DateUtil.convertNumberToDate(daysPassed);
            return d; 
    }
    
    /**
     * Brings a formula or address from the file into the form the engine uses. ":." becomes ":",
     * so "[.A1:.B2]" becomes "[.A1:B2]"; AMJ right after a colon or dollar sign becomes IV, so
     * "A1:AMJ3" becomes "A1:IV3"; then the Utility rewrites run in the order shown. The input must
     * not be null.
     */
    private static String changeFormula(String frmla){
    	frmla = frmla.replace(":.", ":");
    	frmla = frmla.replaceAll("(?<=[:[$]?]{1})AMJ","IV");
    	frmla = Utility.parseFormula(frmla);
    	frmla = Utility.trimAddInFunctions(frmla);
    	frmla = Utility.changeDepricatedFunctionNames(frmla);
        frmla = Utility.changeXMLToObjectFunctionNames(frmla);

    	return frmla;
    	
    }
    /**
     * Reads a cell or covered cell and publishes it as a CellImpl. Attributes come first: spans
     * and array extents go to the listener, the typed value is parsed from the value attributes,
     * and the formula is rewritten. The traversal then gathers paragraphs, annotation,
     * attachments, links and draw controls through the shared fields, after which this method
     * settles the final value and type and publishes the cell.
     */
    public void setCellDetails(XmlName cellNode) throws IOException, XmlPullParserException, Exception {
        String cellStyleName = getAttribute(aTableStyleName);
        String valueType = getAttribute(aTableValueType);
        // A missing value type becomes empty, which matches no case below and leaves the type
        // UNDEFINED.
        valueType = Utility.masknull(valueType, "empty");
        String calcextValueType = getAttribute(aCalcextValueType);
        String contentValidationName = getAttribute(ATABLE_CONTENTVALIDATIONNAME);
		// Spans and repeats default to 1, array extents to 0.
		int rowsSpanned = Utility.masknull(getAttribute(aNoRowsSpanned), 1);
		int colsSpanned = Utility.masknull(getAttribute(aNoColsSpanned), 1);
		int colsRepeated = Utility.masknull(getAttribute(aNoColsRepeated), 1);
    
		int matrixRowsSpanned = Utility.masknull(getAttribute(aMatrixRowsSpanned), 0);
		int matrixColsSpanned = Utility.masknull(getAttribute(aMatrixColsSpanned), 0);

		int matrixAutoRowsSpanned = Utility.masknull(getAttribute(aMatrixAutoRowsSpanned), 0);
		int matrixAutoColsSpanned = Utility.masknull(getAttribute(aMatrixAutoColsSpanned), 0);
		
		// Only the value 1 sets the quote prefix.
		boolean isQuotePrefix = Utility.masknull(getAttribute(aQuotePrefix), 0) == 1 ? true:false;
		int isDerivedPattern = Utility.masknull(getAttribute(aIsDerivedPattern), 0);

        CellImpl cell = new CellImpl();

        // Array extents and the derived-pattern flag reach the listener before the cell has its
        // value.
        listener.updateArrayParentCells(cell ,matrixRowsSpanned, matrixColsSpanned);
        listener.updateAutoArrayParentCells(cell, matrixAutoRowsSpanned, matrixAutoColsSpanned);
        if(isDerivedPattern ==1){
        	listener.updateDerivedPatternCells(cell);        	
        }
		
        cell.setStyleNameFromParser(cellStyleName);
        cell.setContentValidationNameFromParser(contentValidationName);
        
        // The listener gets the merge spans before the repeat count is set.
        listener.updateMergeCells(cell, rowsSpanned, colsSpanned);
        cell.setColsRepeated(colsRepeated);

        Object value = null;
        Cell.Type type = Cell.Type.UNDEFINED; 

        if (valueType != null) {
            switch (valueType) {

            // The numeric types all parse the value attribute as a double; a missing attribute
            // makes parseDouble throw.
            case "float":
                type = Cell.Type.FLOAT;
                value = Double.parseDouble(getAttribute(aTableValue));
                break;
                
            case "percentage":
                type = Cell.Type.PERCENTAGE;
                value = Double.parseDouble(getAttribute(aTableValue));
                break;
                
            case "currency" :
                type = Cell.Type.CURRENCY;
                value = Double.parseDouble(getAttribute(aTableValue));
                cell.setCurrencyCode(getAttribute(aCurrency));
                break;
                
            case "date":
                // Tried with fractional seconds, then whole seconds, both giving DATETIME, then
                // date only, giving DATE; if all fail the error is logged and the value stays
                // null.
                String dateValueStr = getAttribute(aTableDateVal);
                Date dateValue = null;
            	try {
            		dateValue = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S").parse(dateValueStr);
                	type = Cell.Type.DATETIME;
				} 
            	catch (ParseException pe) {
					try {
						dateValue = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(dateValueStr);
						type = Cell.Type.DATETIME;
					} catch (ParseException pex) {
						try {
							dateValue = new SimpleDateFormat("yyyy-MM-dd").parse(dateValueStr);
							type = Cell.Type.DATE;
						} catch (ParseException pee) {
							logger.log(Level.WARNING, null, pee);
						}
					}
				}
            	value = dateValue;
                break;

            case "time":
                type = Cell.Type.TIME;
                String timeValue = getAttribute(aTableTimeVal);
                try {
                	// A time that no pattern accepts is logged and leaves the value null.
                	value = parseTime(timeValue);
                } catch (ParseException pe) {
                	logger.log(Level.WARNING, null, pe);
                }
                break;
                
            case "boolean":
                type = Cell.Type.BOOLEAN;
                value = Boolean.parseBoolean(getAttribute(aTableBoolVal));
                break;
                
            case "string":
                type = Cell.Type.STRING;
                // The string value attribute is used when present; otherwise the value is taken
                // from the cell text after the traversal.
                String stringValue = getAttribute(aTableStringVal);
                if (stringValue != null) {
                	value = new ZSString(stringValue, isQuotePrefix);
                }
                break;
            }
        }
        
        String formulaAttibute = getAttribute(aTableFormula);
        if (formulaAttibute != null) {
        	String formula = changeFormula(formulaAttibute);
        	// Keeps the text from the first = on, so a rewritten p:=A1*2 is stored as =A1*2.
        	formula =formula.substring(formula.indexOf("="));
            cell.setFormulaFromParser(formula);
        }

        String cellExpressionName = getAttribute(Names.cellExpressionName);
        if(cellExpressionName != null) {
        	// A cell with an expression name is registered with the listener under that name.
        	listener.putCellExpressionNameEntry(cellExpressionName ,cell);
        }

		String cellValue = null;
		// Reset before the traversal so only this cell's paragraphs count.
		isTextNodeExist = false;
        traverseNode(cellNode);
        if (isTextNodeExist) {
        	// A formula cell with no type yet but visible text is treated as a string result.
        	if(type==Cell.Type.UNDEFINED && cell.isFormula()) {
        		type = Cell.Type.STRING;
        	}
        	cellValue = textBuff.toString();
            if( type.equals(Cell.Type.STRING) && (value== null)) {
            	String s = textBuff.toString();
            	if (s!=null) {
            		value = new ZSString(s, isQuotePrefix);
            	}
            }
            textBuff.setLength(0);
        }
        isTextNodeExist = false;
        // Comment text means an annotation was read for this cell; its content is the joined
        // paragraphs, each ending in a newline.
        if(commentBuff.length()>0) {
        	cell.setAnnotationFromParser(annotation);
        	annotation.setContent(commentBuff.toString());
        	commentBuff.setLength(0);
        }
        if (attachments.size() > 0) {
        	cell.addAllAttachment(attachments);
        	attachments = new LinkedList<Attachment>();  
        }
        
        int length = links.size();
        if (length > 0) {
        	if(links.size() == 1){
	        	Link link = (Link) links.get(0);
	        	// A single link whose label is the whole cell text becomes a cell-bound link: a
	        	// cell showing Docs with one link labelled Docs is bound, while See Docs keeps a
	        	// link over part of the text.
	        	if(cellValue!=null && cellValue.equals(link.getLabel())) {
	        		links.set(0, Link.toCellBoundLink(link));
	        	}
        	}
			for (int i = 0; i < length; i++) {
				cell.addLink((Link) links.get(i));
			}
        }
                
        // A value that failed to parse, or was never given, leaves the cell UNDEFINED.
        if(value==null) {
            type = Cell.Type.UNDEFINED;
        }
		
        Value cellValueObj;
		// For formula cells with displayed text, an error text decides the value: Err: codes go
		// through convertOOErrorCode, so Err:532 gives DIV, and text starting with # is kept as a
		// Throwable message. This applies when the type is not STRING, or when the calcext value
		// type says error; other cells take the typed value.
		if (cell.isFormula() && (!type.equals(Cell.Type.STRING) || ("ERROR".equalsIgnoreCase(calcextValueType))) && cellValue !=null) {
			if (cellValue.startsWith("Err:")){
				Cell.Error error = convertOOErrorCode(cellValue);
			    cellValueObj = Value.getInstance(Cell.Type.ERROR, error);
			}
			else if (cellValue.startsWith("#")){
				Throwable t = new Throwable(cellValue);
				cellValueObj = Value.getInstance(Cell.Type.ERROR, t);
			}
			else {
				cellValueObj = Value.getInstance(type, value);
			}
		} else {
			cellValueObj = Value.getInstance(type, value);
		}
        cell.setValueFromParser(cellValueObj);
        
        // Draw controls met during this cell are attached to it and the list cleared.
        if(drawControlList !=null){
        	for(DrawControl drawControl : drawControlList){
        		cell.addDrawControl(drawControl);
            }
        	drawControlList =null;
        }
        publishCellNode(cell);
        // A new list, since the cell's links were copied from the old one.
        links = new ArrayList();
    }
	
    /**
     * Maps a textual error code to a Cell.Error; codes not listed map to UNKNOWN_ERROR, so Err:522
     * gives CIRCULARREF and Err:999 gives UNKNOWN_ERROR.
     */
    private static Cell.Error convertOOErrorCode(String ooErrorCode) {
        Cell.Error error;
        switch(ooErrorCode) { 
            case "Err:501" : 
            case "Err:511" : 
            case "Err:525" : error = Cell.Error.NAME;
                    break;
            case "Err:502" : 
            case "Err:503" :
            case "Err:523" : error = Cell.Error.NUM;
                    break;
            case "Err:508" : 
            case "Err:509" :
            case "Err:510" :
            case "Err:524" : error = Cell.Error.REF;
                    break;
            case "Err:532" : error = Cell.Error.DIV;
                        break;
            case "Err:504" : 
            case "Err:519" : error = Cell.Error.VALUE;
                        break;
            case "Err:522" : error = Cell.Error.CIRCULARREF;
                            break; 
            default       : error = Cell.Error.UNKNOWN_ERROR;
                            break;
        }
        return error;
    }
    
    void publishCellNode(Cell cell) throws IOException,XmlPullParserException, Exception {
        listener.updateCell(cell);
    }
    
    /**
     * Opens an annotation: insideAnnotate sends the paragraphs below to commentBuff and span
     * styles to the annotation. The annotation stays in its field after the traversal until the
     * enclosing cell's setCellDetails sets its content.
     */
    void processAnnotateNode()throws IOException,XmlPullParserException, Exception{    	
        assertStartTag(nAnnotation);
        insideAnnotate = true;
        annotation = new Annotation();
        annotation.setDisplay(getAttribute(aDisplay_OFFICE));
        annotation.setX(getAttribute(aX));
        annotation.setCaptionPointX(getAttribute(aCaptionPointX));
        annotation.setCaptionPointY(getAttribute(aCaptionPointY));
        annotation.setCornerRadius(getAttribute(aCornerRadius));
        annotation.setEndCellAddress(getAttribute(aEndCellAddress));
        annotation.setEndX(getAttribute(aEndX));
        annotation.setEndY(getAttribute(aEndY));
        annotation.setHeight(getAttribute(aHeight_SVG));
        annotation.setId(getAttribute(aId));
        annotation.setLayer(getAttribute(aLayer));
        annotation.setName(getAttribute(aName));
        annotation.setTransform(getAttribute(aTransform));
        annotation.setWidth(getAttribute(aWidth_SVG));
        annotation.setY(getAttribute(aY));
        annotation.setZIndex(getAttribute(aZIndex));
        traverseNode(nAnnotation);
       
        insideAnnotate = false;
    }
    
    /**
     * Collects an attachment for the current cell; setCellDetails moves the list to the cell.
     */
    void processAttachmentNode() {
    	String attachmentId = getAttribute(aAttachmentID);
    	String attachmentName = getAttribute(aAttachmentName);
    	Attachment attachment = new Attachment(attachmentId, attachmentName);
    	attachments.add(attachment);
    }
    
    /**
     * Sets the current annotation's date from the text that follows, if any; an annotation must be
     * open.
     */
    void processDateNode()throws IOException,XmlPullParserException, Exception{
        assertStartTag(nDate);
        int event = xpp.next();
        if(event == XmlPullParser.TEXT)
        {
            annotation.setDate(xpp.getText());
        }
    }
     
    /**
     * Reads one paragraph, which extractFromTextNode consumes through its end tag. Inside an
     * annotation each paragraph is followed by a newline, so paragraphs a and b give a\nb\n; in a
     * cell the newline goes only between paragraphs, giving a\nb.
     */
    void processTextNode() throws IOException, XmlPullParserException, Exception {
    	assertStartTag(nTextP);

    	if(insideAnnotate){
        	annotation.setParagraphStyle(getAttribute(aParagraphStyle));
        	commentBuff.append(extractFromTextNode());
        	commentBuff.append("\n");
    	}
    	else {
    		isTextNodeExist = true;
        	int length = textBuff.length();
        	if (length > 0) {
        		textBuff.append("\n");
        	}
    		textBuff.append(extractFromTextNode()); 
    	}
    }
    
    /**
     * Opens a frame from its position and anchoring attributes; its image, chart, title and
     * description children fill it, and the image or chart handler publishes it.
     */
    void processFrameNode() throws IOException, XmlPullParserException, Exception {
        XmlName drawFrame = nDrawFrame;
		assertStartTag(drawFrame);
		String drawName = getAttribute(aDrawName);
		String drawStyleName = getAttribute(aDrawStyleName);
		String textStyleName = getAttribute(aTextStyleName);
		String zIndex = getAttribute(aZIndex);
		String svgHeight = getAttribute(aHeight_SVG);
		String svgWidth = getAttribute(aWidth_SVG);
		String svgX = getAttribute(aX);
		String svgY = getAttribute(aY);
		String endCellAddress = getAttribute(aEndCellAddress);
		String endX = getAttribute(aEndX);
		String endY = getAttribute(aEndY);
		String tableBackground = getAttribute(aTableBackground);
		String anchorPageNumber = getAttribute(aAnchorPageNumber);
		String anchorType = getAttribute(aAnchorType);
		getAttribute(aTransform);
		frame = new Frame();
		frame.setName(drawName);
		frame.setStyleName(drawStyleName);
		frame.setTextStyleName(textStyleName);
		frame.setzIndex(zIndex);
		frame.setSvgHeight(svgHeight);
		frame.setSvgWidth(svgWidth);
		frame.setSvgX(svgX);
		frame.setSvgY(svgY);
		frame.setEndCellAddress(endCellAddress);
		frame.setEndX(endX);
		frame.setEndY(endY);
		frame.setTableBackground(tableBackground);
		frame.setAnchorPageNumber(anchorPageNumber);
		frame.setAnchorType(anchorType);
		traverseNode(drawFrame);
	}

    /**
     * Attaches an image built from the xlink attributes to the current frame and publishes the
     * frame, unless the frame already has one.
     */
    void processImageNode() throws IOException, XmlPullParserException, Exception {
		assertStartTag(nDrawImage);
		if (frame.getImage() != null) {
			// the picture that stands in for the frame's object (its chart) where the object can't be shown
			return;
		}
        String actuate = getAttribute(aActuate);
        String href = getAttribute(aHref);
        String show = getAttribute(aShow);
        String xlinkType = getAttribute(aImageType);
        Image image = new Image();
        image.setXlinkActuate(actuate);
        image.setXlinkHref(href);
        image.setXlinkShow(show);
        image.setXlinkType(xlinkType);
		frame.setImage(image);
        listener.updateFrameList(frame);
	}	

    /**
     * Builds the same xlink image as processImageNode but always sets it and publishes the frame;
     * an image node after it in the same frame is then ignored.
     */
    void processChartNode() throws IOException, XmlPullParserException, Exception {
		assertStartTag(nDrawChart);
        String actuate = getAttribute(aActuate);
        String href = getAttribute(aHref);
        String show = getAttribute(aShow);
        String xlinkType = getAttribute(aImageType);
        Image image = new Image();
        image.setXlinkActuate(actuate);
        image.setXlinkHref(href);
        image.setXlinkShow(show);
        image.setXlinkType(xlinkType);
		// the object's link: the chart object that ODSParserHelper reads
		frame.setImage(image);
        listener.updateFrameList(frame);
	}	
    
    /**
     * Sets the current frame's title from the text event that follows, if there is one.
     */
    void processSvgTitleNode() throws IOException, XmlPullParserException,
    Exception {
        assertStartTag(nSvgTitle);
        int event = xpp.next();
        if (event == XmlPullParser.TEXT) {
            String title = xpp.getText();
            frame.setTitle(title);
        }
    } 

    /**
     * Sets the current frame's description the same way from the following text event.
     */
    void processSvgDescNode() throws IOException, XmlPullParserException,
    Exception {
        assertStartTag(nSvgDesc);
        int event = xpp.next();
        if (event == XmlPullParser.TEXT) {
            String describe = xpp.getText();
            frame.setDesc(describe);
        }
    }
    
    /**
     * Reads a paragraph from its start tag to its end tag, counting depth so nested spans and
     * links are read through, and returns the text: tab elements become a tab, s elements spaces,
     * and text events are appended as they are. The parser is left on the paragraph's end tag.
     * Outside annotations, a link's href is tied to the first text event after its start tag.
     */
    private StringBuffer extractFromTextNode() throws IOException, XmlPullParserException, Exception {
    	assertStartTag(nTextP);
    	
    	StringBuffer textNodeContent = new StringBuffer();
    	int event;
    	String link=null;
    	
    	int level = 1;    // depth of nested tags
    	while ( level>0 ) 
    	{
            event = xpp.next();
            
            int startIndex = textBuff.length()+textNodeContent.length();    // offset of the next text in the cell content
            switch( event ) 
			{
            case XmlPullParser.START_TAG:
            	String nam = xpp.getName();
            	String prefix = xpp.getPrefix();
                if(!isNameSpaceAware)
                {
                	nam = xpp.getName();
                	prefix = nam.substring(0, nam.indexOf(":"));
                	nam = nam.substring(nam.indexOf(":")+1);
                }
            	if(nam.equals("tab"))
				{
                    textNodeContent.append("\t");
                }
            	if(nam.equals("s"))
				{
            		// The count falls back to one space: an absent c gives 0, and the do-while
            		// still appends once; c of 3 gives three spaces, and any count above 32 gives
            		// one.
            		String start = getAttribute(aTextC);
            		start = Utility.masknull(start, "0");
            		int size = Integer.parseInt(start);
            		if(size>32)
            			size = 1;
            		do
            		{
            			textNodeContent.append(" ");
            		}
            		while(--size>0);
                }
            	// A link start only records the href; the Link object is made at the next text
            	// event, even one inside a nested span.
            	if(!insideAnnotate && nTextA.prefix.equals(prefix)  && nTextA.lName.equals(nam))
            	{
            		link = getAttribute(aHref);
            	}
            	// In an annotation each span sets the annotation's text style, so the last span
            	// read wins.
            	if(nam.equals("span") && insideAnnotate)
    			{
    				annotation.setTextStyle(getAttribute(aTextStyle));
    			}
            	
            	level +=1 ;   	
            	break;
			case XmlPullParser.END_TAG:
			    level -=1;
			    break;
            case XmlPullParser.TEXT:
            	if(link!=null)
    			{
    				// The start index is the link's offset in the cell's whole text: with textBuff
    				// holding ab plus a newline (3 characters) and 2 characters read so far in
    				// this paragraph, the link starts at 5.
    				Link linkObj = new Link(link, xpp.getText(), startIndex);
                    links.add(linkObj);
                    link=null;
    			}
            	textNodeContent.append(xpp.getText());
                break;
			}
    	}
		return textNodeContent;
    }
       
    /**
     * Builds a pivot table from its attributes, lets the source range and field children fill it,
     * and publishes it. Boolean options are false unless they read true. A theme with no subtotal
     * attribute marks the table as old version, and a missing theme becomes 3tc1.
     */
    void processDataPilotTableNode() throws IOException,XmlPullParserException, Exception{
        

        pivotTable = new PivotTable(true);

        String name = getAttribute(aTableName);
        pivotTable.setName(name);
        
        String appData = getAttribute(aApplicationData);
        pivotTable.setApplicationData(appData);
        
        String tarRangaAdd = getAttribute(aTargetRangeAddress);
        pivotTable.setTargetRangeAddress(tarRangaAdd);
        
        String grandTotal = getAttribute(aGrandTotal);
        pivotTable.setGrandTotalFromParser(grandTotal);
        
        String ignoreEmptyRows = getAttribute(aIgnoreEmptyRows);
        pivotTable.setIgnoreEmptyRows(Boolean.valueOf(ignoreEmptyRows));

        String identifyCatagories = getAttribute(aIdentifyCatagories);
        pivotTable.setIdentifyCatagories(Boolean.valueOf(identifyCatagories));

        if(getAttribute(aTheme) != null && getAttribute(aSubTotal) == null)
        {
        	pivotTable.setOldVersion(true);
        }
        String themeConstant = getAttribute(aTheme) != null ?getAttribute(aTheme) : "3tc1";
        pivotTable.setThemeConstant(themeConstant);
        
        if(getAttribute(aSubTotal) != null){
        	pivotTable.setSubTotalON(Boolean.valueOf(getAttribute(aSubTotal)));
        }
        String buttons = getAttribute(aButtons);
        if(buttons != null)
        {
        	// Buttons come as a space-separated list, so "a b c" adds three buttons in that order.
        	String[] buts = buttons.split(" ");
        	for(String but: buts){
        		pivotTable.addButton(but);
        	}
        }
        traverseNode(nDataPilotTable);
        listener.updatePivotTable(pivotTable);
        
    }    
                                                
    void processSourceCellRangeNode() throws IOException,XmlPullParserException, Exception{
       assertStartTag(nSourceCellRange);
        
        String cellRangeAddr = getAttribute(aCellRangeAddress);
        pivotTable.setSourceRangeAddress(cellRangeAddr);
    }   
    
    /**
     * Starts a field whose reference and level children attach to it during the traversal; the
     * field is added to the table once they are read. The used hierarchy is parsed only when
     * present.
     */
    void processDataPilotFieldNode() throws IOException,XmlPullParserException, Exception{
        pivotField = new PivotField();

        String filedName = getAttribute(aSourceFieldName);
        pivotField.setSourceFieldName(filedName);
        
        String orientation = getAttribute(aOrientation);
        pivotField.setOrientationFromParser(orientation);
        
        String usedHieraracy = getAttribute(aUsedHierarchy);
        if(usedHieraracy!=null){
            pivotField.setUsedHierarchy(Integer.parseInt(usedHieraracy));
        }
        String function = getAttribute(aFunction);
        pivotField.setFunctionFromParser(function);
        
        String isDataLayoutField = getAttribute(aIsDataLayoutField);
        pivotField.setIsDataLayoutField(isDataLayoutField);
        
        traverseNode(nDataPilotField);
        
    	pivotTable.addPivotField(pivotField);      
    }   
    
    
    void processDataPilotFieldReferenceNode() throws IOException,XmlPullParserException, Exception{
        assertStartTag(nDataPilotFieldReference);
        
        PivotFieldReference dataPilotFieldReferece = new PivotFieldReference();
        
        String filedName = getAttribute(aFieldName);
        dataPilotFieldReferece.setFieldName(filedName);
        
        String memberType = getAttribute(aMemberType);
        dataPilotFieldReferece.setMemberTypeFromParser(memberType);
        
        String type = getAttribute(aType);
        dataPilotFieldReferece.setTypeFromParser(type);
        
        pivotField.setPivotFieldReference(dataPilotFieldReferece);
    }   
    
    void processDataPilotFilterInfoNode() throws IOException,XmlPullParserException, Exception{
    }   
    
    /**
     * Gives the current field a new level; the display, sort, layout, member and subtotal nodes
     * that follow attach to this level, so they need it to exist.
     */
    void processDataPilotLevelNode() throws IOException,XmlPullParserException, Exception{
        assertStartTag(nDataPilotLevel);
        
        PivotLevel level = new PivotLevel();
        
        String showEmpty = getAttribute(aShowEmpty);
        level.setShowEmpty(Boolean.valueOf(showEmpty));
        pivotField.setPivotLevel(level);
    }   
    
    /**
     * The member count attribute is required, since parseInt rejects null; the data field index is
     * optional.
     */
    void processDataPilotDisplayInfoNode() throws IOException,XmlPullParserException, Exception{
        assertStartTag(nDataPilotDisplayInfo);
        
        PivotDisplayInfo displayInfo = new PivotDisplayInfo();
        
        String enabled = getAttribute(aEnabled);
        displayInfo.setEnabled(Boolean.valueOf(enabled));
        
        String dataFiedl = getAttribute(aDataField);
        displayInfo.setDataField(dataFiedl);        
        
        String memberCount = getAttribute(aMemberCount);
        displayInfo.setMemberCount(Integer.parseInt(memberCount));
         
        String displayMemberMode = getAttribute(aDisplayMemberMode);
        displayInfo.setDisplayMemberModeFromParser(displayMemberMode);
        
        String dataFiedlIndex = getAttribute(aDataFieldIndex);
        if(dataFiedlIndex != null){
         
            displayInfo.setDataFieldIndex(Integer.parseInt(dataFiedlIndex));
        }         
        
        pivotField.getPivotLevel().setPivotDisplayInfo(displayInfo);
    }   
    
    /**
     * The data field index and function are read only when a data field is named.
     */
    void processDataPilotSortInfoNode() throws IOException,XmlPullParserException, Exception{
        assertStartTag(nDataPilotSortInfo);
        
        PivotSortInfo sortInfo = new PivotSortInfo();
        
        String order = getAttribute(aOrder);
        sortInfo.setOrderFromParser(order);
        
        String sortMode = getAttribute(aSortMode);
        sortInfo.setSortModeFromParser(sortMode);
        
        String dataField = getAttribute(aDataField);
        if(dataField != null)
        {
        	sortInfo.setDatafield(dataField);
            String filedIndex = getAttribute(aDataFieldIndex);
            if(filedIndex != null)
            {
                sortInfo.setDataFieldIndex(Integer.parseInt(filedIndex));
            }
            String function = getAttribute(aFunction);
            if(function !=null)
            {
        		sortInfo.setFunction(function);
            }
        }
        pivotField.getPivotLevel().setPivotSortInfo(sortInfo);
    }   
    
    void processDataPilotLayoutInfoNode() throws IOException,XmlPullParserException, Exception{
        assertStartTag(nDataPilotLayoutInfo);
        
        PivotLayoutInfo layoutInfo = new PivotLayoutInfo();        
        
        String addEmptyLines = getAttribute(aAddEmptyLines);
        layoutInfo.setAddEmptyLines(Boolean.valueOf(addEmptyLines));
        
        String layoutMode = getAttribute(aLayoutMode);
        layoutInfo.setLayoutModeFromParser(layoutMode);
        
        pivotField.getPivotLevel().setPivotLayoutInfo(layoutInfo);
    }   
    
    /**
     * Adds one member to the current level; display and show-details are false unless they read
     * true.
     */
    void processDataPilotMemberNode() throws IOException,XmlPullParserException, Exception{
        assertStartTag(nDataPilotMember);
        PivotMember member = new PivotMember();
        
        String name = getAttribute(aTableName);
        member.setName(name);
        
        String display = getAttribute(aDisplay);
        member.setDisplay(Boolean.valueOf(display));
        
        String showDetail = getAttribute(aShowDetails);
        member.setShowDetails(Boolean.valueOf(showDetail));
        pivotField.getPivotLevel().addPivotMember(member);
    }   

    /**
     * Adds one subtotal function to the current level.
     */
    void processDataPilotSubtotalNode() throws IOException,XmlPullParserException, Exception{
        assertStartTag(nDataPilotSubtotal);
        
        PivotSubtotal subtotal = new PivotSubtotal();
        
        String function = getAttribute(aFunction);
        subtotal.setFunctionFromParser(function);
        pivotField.getPivotLevel().addPivotSubtotals(subtotal);
        
    }   
     
    //Getters and setters methods
    /**
   	 * @return the workbookName
   	 */
   	public String getWorkbookName() {
   		return workbookName;
   	}

   	/**
   	 * @param workbookName the workbookName to set
   	 */
   	public void setWorkbookName(String workbookName) {
   		this.workbookName = workbookName;
   	}
   	
   	/**
   	 * The sheet-scope control list; processTableNode attaches it to each sheet it ends and then
   	 * clears it, so a list set here goes to the next sheet ended.
   	 */
   	public List<DrawControl> getDrawControlShapeList() {
   		return drawControlShapeList;
   	}

   	public void setDrawControlShapeList(List<DrawControl> drawControlShapeList) {
   		this.drawControlShapeList = drawControlShapeList;
   	}
   	
   	/**
   	 * Runs the parser by hand: sets server.home, starts a workbook on an ODSWorkbookTransformer,
   	 * parses one file into it, then transforms it and loops over its pivot tables.
   	 */
   	public static void main (String[] args) throws Exception {
   		
   		
   		AppResources.setProperty("server.home", "/home/example/sheet/WEB-INF");

   		ODSWorkbookTransformer transformer = new ODSWorkbookTransformer();
   		transformer.constructWorkbook("workbook");
    	ODSWorkbookParser parser = new ODSWorkbookParser(transformer);
    	parser.workbookName = "/home/example/SpreadSheets/PivotTables/Only page.ods";
   		parser.parse("/home/example/SpreadSheets/PivotTables/Only page.ods");
   		
   		for(PivotTable pivot: transformer.transform().getPivotTables())
   		{
   		}
   	}
   	
    /**
     * No-op listener that stands in when the constructor gets null, so the parser can call its
     * listener without checks; its startConditionalFormat never throws.
     */
    private class DummyTransformer implements ODSEventListener {

        public DummyTransformer() {

        }

        @Override
        public void updateSparklineProperties(String type,
				String sparklineColor, boolean isMarkerRequired,
				String markerColor, String negativeColor,
				String highPointColor, String lowPointColor,
				String firstPointColor, String lastPointColor,
				String minimumType, String maximumType, boolean isXAxisRequired,
				String showHiddenCells, String showEmptyCells,
				boolean isXAxisReversed) {}

		@Override
        public void updateSparkline(String source, String destination,
				String orientation, String yAxisMinimum, String yAxisMaximum) {}

		@Override
		public void updateSparklinesGroup() {}
		
        @Override
        public void constructWorkbook(String oogName) {}
        @Override
        public void publishDefaultColumnWidth(String defaultColumnWidth){}
        @Override
        public void updateCell(Cell cell) {}
        @Override
        public void startSheet(Sheet sheet){}
        @Override
        public void endSheet(Sheet sheet){}
        @Override
        public void updateFrameList(Frame frame){}
		@Override
		public void updateTableStyle(TableStyle tableStyle) {}
		@Override
		public void updateRowStyle(RowStyle rowStyle) {}
		@Override
		public void updateColumnStyle(ColumnStyle columnStyle) {}
		@Override
		public void updateCellStyle(CellStyle cellStyle) {}
		@Override
		public void updateGraphicStyle(GraphicStyle graphicStyle) {}
		@Override
		public void updateNumberStyle(NumberStyle numberStyle) {}
		@Override
		public void updateDummyCellRepeated(int cellsRepeated) {}
		@Override
		public void startRow(Row row) {}
		@Override
		public void updateColumnHeader(ColumnHeader columnHeader) {}
		@Override
		public void endRow(Row row) {}
		@Override
		public void updateParagraphStyle(ParagraphStyle paragraphStyle) {}

		@Override
		public void createAndSetExpressionForReferredCells() {}

		@Override
		public void putCellExpressionNameEntry(String cellExpressionName,
				Cell cell) {}

		@Override
		public void putExpressionNameExpressionEntry(String expressionName,
				String expression) {}
		@Override
		public void updateTextStyle(TextStyle textStyle) {}
		@Override
		public void updateNamedExpression(String namedRangeName,
				String cellRangeAddress, String baseCellAddress, boolean isNamedRange) {}
		@Override
		public void updateFormRange(String formRange, String baseCellAddress) {}
		@Override
		public void updateCheckboxRange(String checkboxRange,
				String baseCellAddress) {}
		@Override
		public void updateCommentRange(String commentRangeName,
				String commentRange, String baseCellAddress) {}
		@Override
		public void updateProtectedRange(String rangeFormula,
				String baseCellAdress, String authUsers, String unauthUsers,
				String authGroups, String authOrgs, String isPublicAuthorized) {}
		 @Override
		    public void endWorkbook() {
		    }
		@Override
		public void updateFontFace(FontFace fontFace) {}
		@Override
		public void updateArrayParentCells(Cell arrayParent,
				int buttomRowsSpanned, int rightNoColsSpanned) {}
		@Override
		public void updateAutoArrayParentCells(Cell arrayParent,
				int buttomRowsSpanned, int rightNoColsSpanned) {}
		@Override
		public void updatePivotTable(PivotTable pivotTable) {}
		@Override
		public void updateFilterRange(FilterRange filterRange) {}
		@Override
		public void updateContentValidation(String condition,
				String baseCellAddress, String contentValidationName,
				boolean allowEmptyCell, String displayList, DVHelpMessage helpMessage, DVErrorMessage errorMessage) {}
		@Override
		public void updateDerivedPatternCells(Cell cell) {}

		@Override
		public void updateForms(Forms forms) {
		}

		@Override
		public void updateColorScale(boolean isAutoColor, boolean hideValue) {
		}

		@Override
		public void updateColorScaleEntry(ConditionalFormatEntry.Entry_Type eType, String value,
				String color) {
		}

		@Override
		public void updateDataBar(DataBar.Direction direction, DataBar.Type fillType,
				String fillPositiveColor, String fillNegativeColor,
				DataBar.Type borderType, String borderPositiveColor,
				String borderNegativeColor, DataBar.Axis axisPosition, String axisColor,
				boolean isAutoColor, boolean hideValue) {
		}

		@Override
		public void updateIconSet(String iconSetTypeName,
				boolean isDefaultSize, boolean isReverseOrder,boolean showValues,boolean hideValues) {
		}

		@Override
		public void updateDataBarEntry(ConditionalFormatEntry.Entry_Type eType, String value) {
		}

		@Override
		public void updateIconSetEntry(ConditionalFormatEntry.Entry_Type eType, String value,
				String iconSetname, Integer iconId, String iconSetCriteria) {
		}

		@Override
		public void updateMergeCells(Cell cell, int rowsSpanned,
				int colsSpanned) {
		}

		@Override
		public void startConditionalFormat(String targetAddress,
				String priority) throws SheetEngineException {
		}

		@Override
		public void updateCondition(String applyStyleNameStr,
				String formulaStr, String baseCellAddStr) {
		}

		@Override
		public void startConditionalFormats() {
		}

		@Override
		public void updateMapStyle(String condition, String baseCellAddress,
				String applyStyleName, Object style) {
		}
        
    }
    
	/**
	 * True when the rewritten condition starts with one of the keywords in UnsupportedMapStyles,
	 * such as duplicate or top-percent; such conditions are left out of map styles and conditional
	 * formats.
	 */
	private static boolean unsupportedCondition(String condition) {
		if(condition.startsWith(UnsupportedMapStyles.XML_TOP_10_ELEMENTS) || condition.startsWith(UnsupportedMapStyles.XML_BOTTOM_10_ELEMENTS) || 
				condition.startsWith(UnsupportedMapStyles.XML_TOP_10_PERCENT) || condition.startsWith(UnsupportedMapStyles.XML_BOTTOM_10_PERCENT) ||
				condition.startsWith(UnsupportedMapStyles.XML_ABOVE_AVERAGE) || condition.startsWith(UnsupportedMapStyles.XML_BELOW_AVERAGE) ||
				condition.startsWith(UnsupportedMapStyles.XML_ABOVE_OR_EQUAL_AVERAGE) || condition.startsWith(UnsupportedMapStyles.XML_BELOW_OR_EQUAL_AVERAGE) ||
				condition.startsWith(UnsupportedMapStyles.XML_DUPLICATE) || condition.startsWith(UnsupportedMapStyles.XML_NOT_DUPLICATE))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Condition prefixes that unsupportedCondition rejects; matching is by prefix, so any text
	 * that starts with one of them is rejected too.
	 */
	private class UnsupportedMapStyles {
		
		private static final String XML_TOP_10_ELEMENTS = "top-elements";
		private static final String XML_BOTTOM_10_ELEMENTS = "bottom-elements";
		private static final String XML_ABOVE_AVERAGE = "above-average";
		private static final String XML_BELOW_AVERAGE = "below-average";
		private static final String XML_ABOVE_OR_EQUAL_AVERAGE = "above-equal-average";
		private static final String XML_BELOW_OR_EQUAL_AVERAGE = "below-equal-average";
		private static final String XML_DUPLICATE = "duplicate";
		private static final String XML_NOT_DUPLICATE = "unique";
		private static final String XML_TOP_10_PERCENT = "top-percent";
    	private static final String XML_BOTTOM_10_PERCENT = "bottom-percent";
	}
}
