/*
 * Maps request URL names to the format each one responds with and whether it reads or writes data,
 * and flags which names skip tracing or are checked for admin rights. A static block fills
 * URL_INFO_MAP once, when the class loads, with one URLInfo per name. Each entry is keyed by the
 * exact, case-sensitive string constant. getOutputType and getOperationType only read that map
 * afterwards. TRACE_LESS_URLS and ADMIN_PRIVILEGE_URLS are separate lists checked with
 * List.contains, so a name can be in one of them without having a map entry.
 */
package com.zoho.sheet.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class URLObject
{
	/**
	 * Each constant is the literal name a request is matched against; matching is exact, so a
	 * mixed-case name such as notifyUser or proxyfetchDocContent misses when given in lower case.
	 * Every constant except adminaction gets a URL_INFO_MAP entry in the static block below.
	 */
	private static final String SAVETOMYACCOUNT = "savetomyacc";
	private static final String PUBLIC_HTML = "publichtml";
	private static final String PUBLIC_HTML_VIEW = "publichtmlview";
	private static final String VERSIONVIEWDIALOG = "versionviewdialog";
	private static final String IMPORTDIV = "importdiv";
	private static final String ENGINESCROLL = "enginescroll";
	private static final String EXPORT_DOCUMENT = "export";
	private static final String FORMATCELLSDIALOG = "formatcellsdialog";
	private static final String NEW_IMAGE_DISPLAY = "newimagedisplay";
	private static final String IMAGE_DISPLAY = "imagedisplay";
	private static final String INSERTIMAGE = "insertimage";
	private static final String UPDATEIMAGE = "updateimage";
	private static final String DOCUMENT_ACTION = "documentaction";
	private static final String GRIDACTION = "gridaction";
	private static final String SHEETACTION = "sheetaction";
	private static final String CHARTACTION = "chartaction";
	private static final String POSTDOCLOADACTION = "postdocloadaction";
	private static final String IMAGEUPLOAD = "imageupload";
	private static final String USERACTION = "useraction";
	private static final String SAVE_IMAGE = "saveimage";
	private static final String RECORDMACRO = "recordmacro";
	private static final String REMOTEDATALIST = "remotedatalist";
	private static final String MACRO = "macro";
	private static final String JOINCOLLAB = "joincollab";
	private static final String CLOSEDOC = "closedoc";
	private static final String GETSTATUS = "getstatus";
	private static final String PDF_PRINT = "print";
	private static final String NOTIFY_USER = "notifyUser";
	private static final String PROXYFETCHDOCCONTENT = "proxyfetchDocContent";
	private static final String PROXYFETCHAUTHDOCCONTENT = "proxyfetchAuthDocContent";
	private static final String HASHEDREMOTESAVE = "hashedRemoteSave";
	private static final String REMOTE_SAVE = "remotesave";
	private static final String LOADBOOK = "loadbook";
	private static final String FETCH_DATA = "fetchdata";
	private static final String PDF_DATA = "fetchpdfdata";
	private static final String PDF_OBJECT = "fetchpdfobject";
	private static final String VIEWPORT = "viewport";
	private static final String VERSION = "version";
	private static final String LOADSHEET = "loadsheet";
	private static final String SAVE = "save";
	private static final String PROXY_PUBLISH_RANGE = "proxyPublishRange";
	private static final String BROWSER_PRINT = "browserPrint";
	private static final String FILTERACTION = "filterAction";
	private static final String DOC_COMMENT = "doc_comment";
	private static final String SAVE_DOC_COMMENT = "save_doc_comment";
	private static final String SHAREDUSERS = "sharedusers";
	private static final String GETSHAREDTYPE = "getsharedtype";
	private static final String LOADIMAGE = "loadimage";
	private static final String RUNMACROS = "runmacros";
	private static final String ASSIGNMACRO = "assignmacro";
	private static final String MACROEDITOR = "macroeditor";
	private static final String MANAGEMACROS = "managemacros";
	private static final String SHARE = "share";
	private static final String NOTIFYSHAREDUSERS = "notifysharedusers";
	private static final String MANAGEPIVOT = "managepivot";
	private static final String PROXY_CHART_DISPLAY = "proxyChartDisplay";
	private static final String GETCHARTS = "getcharts";
	private static final String COOKBOOKURL = "cookbook";
	private static final String DYNAMICREQUESTURL = "dynamicrequest";
	private static final String SENDMAILACTION = "sendmail";
	private static final String SENDMESSAGE = "sendMessage";
	private static final String IMAGEFILEUPLOAD = "imagefileupload";
	private static final String GET_ACTION_FILE = "getActionFile";
	private static final String NAMEDRANGE = "namedrange";
	private static final String COPYDOC = "copydoc";
	private static final String COPY_FROM_SIGNUP = "copyfromsignup"; 
	private static final String AUTHENTICATESAVETOMYACCOUNT = "authenticatesavetomyaccount";
	private static final String VERSION_DOCUMENT = "versiondocument";
	private static final String VIEW_VERSION = "viewversion";
	private static final String CHART = "chart";
	private static final String PUBLISH_RANGE = "publishrangeproxy";
	private static final String SHOW_ACTION_DETAILS = "viewactiondetail";
	/**
	 * adminaction is listed as trace-less but is never put into URL_INFO_MAP, so getOperationType
	 * returns null for it and getOutputType throws.
	 */
	private static final String ADMIN_ACTION = "adminaction";
	private static final String AUDIT_TRAIL_FILTER = "audittrailfilter";
	private static final String WEBFORMACTION = "webformaction";
	private static final String CONTAINER_UPDATE = "containerupdateaction";
	private static final String TEMPLATEACTION = "template";
	private static final String PREVIEWACTION = "previewaction";
	private static final String GET_DOC_PROPERTY = "getDocProperty";
	private static final String GET_SHEET_TABCOLORS = "getsheettabcolors";
	private static final String WMS_NOTIFICATION = "WmsNotification";
	private static final String FEEDBACK = "feedback";
	private static final String VERIFY_ACCOUNT = "verifyaccount";
	private static final String GET_WMS_USERS = "getwmsusers";
	private static final String VIEW_ACTION = "viewer";
	private static final String H_JOINCOLLAB = "hjoincollab";
	private static final String H_CLOSEDOC = "hclosedoc";
	private static final String H_POSTDOCLOADACTION = "hpostdocloadaction";
	
	/**
	 * Declared final with no initializer, so the static block is its single assignment; it is a
	 * plain HashMap, written during class initialisation and only read afterwards.
	 */
	private static final HashMap<String,URLInfo> URL_INFO_MAP;
	
	/**
	 * Anonymous ArrayList subclass whose instance initializer adds the three names; isTraceLessURL
	 * reports exactly these.
	 */
	private static final List<String> TRACE_LESS_URLS = new ArrayList<String>(){
		{
			add(GETSTATUS);
			add(CONTAINER_UPDATE);
			add(ADMIN_ACTION);
		}
	};
	
	private static final List<String> ADMIN_PRIVILEGE_URLS = new ArrayList<String>(){
	};
	
	/**
	 * Response format per registered name: EMPTY is used only by viewer, XML only by getcharts and
	 * chart, and STRING only by hashedRemoteSave and getDocProperty; the rest are JSON or HTML.
	 */
	public static enum OutputType{JSON, HTML, XML, STRING, EMPTY}
	/**
	 * Whether a name is classed as reading or changing data; for example save, gridaction and
	 * share are WRITE, while loadbook and viewport are READ.
	 */
	public static enum OperationType{READ, WRITE}
	
	/**
	 * The name must be registered: HashMap.get returns null for an unknown or null key, and
	 * reading outputType from that null throws NullPointerException. Example: getcharts yields XML
	 * and loadsheet yields HTML.
	 */
	public static OutputType getOutputType(String UrlName)
	{
		return URL_INFO_MAP.get(UrlName).outputType;
	}
	
	// Unregistered URL names yield null.
	public static OperationType getOperationType(String UrlName) throws Exception
	{
		try
		{
			// Looks up the same key twice, first to catch an unregistered name and then to read
			// opType. Example: chart gives WRITE and insertimage gives READ.
			return URL_INFO_MAP.get(UrlName) == null? null : URL_INFO_MAP.get(UrlName).opType;
		}
		catch (Exception e)
		{
			// Any exception during the lookup is reported as null, the same result as an unknown
			// name, so callers cannot tell the two cases apart.
			return null;
		}
	}
	
	
	/**
	 * Linear, case-sensitive search over the three trace-less names; getstatus is true but
	 * getStatus is false.
	 */
	public static boolean isTraceLessURL(String UrlName)
	{
		return TRACE_LESS_URLS.contains(UrlName);
	}

	/**
	 * Exact string match through List.contains; a null name returns false rather than throwing.
	 */
	public static boolean isAdminPrivilegedUrls(String urlName)
	{
		return ADMIN_PRIVILEGE_URLS.contains(urlName);
	}
	
	/**
	 * Pairs one name's output format with its operation type; the fields are set only by the
	 * constructor and read directly by the two lookup methods.
	 */
	private static class URLInfo{
		OutputType outputType;
		OperationType opType;		
		
		URLInfo(OutputType ot, OperationType opType)
		{
			this.outputType = ot;
			this.opType = opType;
		}
	}
	
	/**
	 * Returns the getstatus name, which is both registered as JSON and READ and listed as
	 * trace-less, so other classes can refer to it without the private constant.
	 */
	public static String getGetStatusURL()
	{
		return GETSTATUS;
	}
	
	static{
		// Registers each URL name with its format and operation type. A second put for the same
		// key would replace the first, but no key is put twice here, so the order of the puts has
		// no effect on lookups.
		URL_INFO_MAP =  new HashMap<String, URLInfo>();		
		URL_INFO_MAP.put(HASHEDREMOTESAVE, new URLInfo (OutputType.STRING, OperationType.READ));
		URL_INFO_MAP.put(PROXYFETCHDOCCONTENT, new URLInfo (OutputType.HTML, OperationType.READ));
		URL_INFO_MAP.put(PROXYFETCHAUTHDOCCONTENT, new URLInfo (OutputType.HTML, OperationType.READ));
		URL_INFO_MAP.put(GRIDACTION, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(SHEETACTION, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(CHARTACTION, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(USERACTION, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(PREVIEWACTION, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(VIEWPORT, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(MACRO, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(PDF_PRINT, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(PDF_DATA, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(PDF_OBJECT, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(RECORDMACRO, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(POSTDOCLOADACTION, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(UPDATEIMAGE, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(JOINCOLLAB, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(GETSTATUS, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(CLOSEDOC, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(VERSION, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(SAVE, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(LOADIMAGE, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(LOADSHEET, new URLInfo (OutputType.HTML, OperationType.READ));
		URL_INFO_MAP.put(ENGINESCROLL, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(LOADBOOK, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(COPYDOC, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(SAVETOMYACCOUNT, new URLInfo (OutputType.HTML, OperationType.READ));
		URL_INFO_MAP.put(AUTHENTICATESAVETOMYACCOUNT, new URLInfo (OutputType.HTML, OperationType.READ));
		URL_INFO_MAP.put(SAVE_DOC_COMMENT, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(GETCHARTS, new URLInfo (OutputType.XML, OperationType.READ));
		URL_INFO_MAP.put(MANAGEMACROS, new URLInfo (OutputType.HTML, OperationType.READ));
		URL_INFO_MAP.put(ASSIGNMACRO, new URLInfo (OutputType.HTML, OperationType.WRITE));
		URL_INFO_MAP.put(RUNMACROS, new URLInfo (OutputType.HTML, OperationType.READ));
		URL_INFO_MAP.put(VERSIONVIEWDIALOG, new URLInfo (OutputType.HTML, OperationType.READ));
		URL_INFO_MAP.put(MACROEDITOR, new URLInfo (OutputType.HTML, OperationType.READ));
		URL_INFO_MAP.put(CHART, new URLInfo (OutputType.XML, OperationType.WRITE));
		URL_INFO_MAP.put(FILTERACTION, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(IMAGEUPLOAD, new URLInfo (OutputType.HTML, OperationType.WRITE));
		URL_INFO_MAP.put(GET_DOC_PROPERTY, new URLInfo (OutputType.STRING, OperationType.READ));
		URL_INFO_MAP.put(NOTIFY_USER, new URLInfo (OutputType.HTML, OperationType.READ));
		URL_INFO_MAP.put(PROXY_PUBLISH_RANGE, new URLInfo (OutputType.HTML, OperationType.READ));
		URL_INFO_MAP.put(BROWSER_PRINT, new URLInfo (OutputType.HTML, OperationType.READ));
		URL_INFO_MAP.put(PUBLISH_RANGE, new URLInfo (OutputType.HTML, OperationType.READ));
		URL_INFO_MAP.put(DOC_COMMENT, new URLInfo (OutputType.HTML, OperationType.READ));
		URL_INFO_MAP.put(SHAREDUSERS, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(GETSHAREDTYPE, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(SENDMAILACTION, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(IMPORTDIV, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(REMOTEDATALIST, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(INSERTIMAGE, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(MANAGEPIVOT, new URLInfo (OutputType.HTML, OperationType.READ));
		URL_INFO_MAP.put(SHARE, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(NOTIFYSHAREDUSERS, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(NAMEDRANGE, new URLInfo (OutputType.HTML, OperationType.WRITE));
		URL_INFO_MAP.put(SENDMESSAGE, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(VIEW_VERSION, new URLInfo (OutputType.HTML, OperationType.READ));
		URL_INFO_MAP.put(EXPORT_DOCUMENT, new URLInfo (OutputType.HTML, OperationType.READ));
		URL_INFO_MAP.put(DOCUMENT_ACTION, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(IMAGE_DISPLAY, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(NEW_IMAGE_DISPLAY, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(PROXY_CHART_DISPLAY, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(SAVE_IMAGE, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(FORMATCELLSDIALOG, new URLInfo (OutputType.HTML, OperationType.READ));
		URL_INFO_MAP.put(GET_ACTION_FILE, new URLInfo (OutputType.HTML, OperationType.WRITE));
		// containerupdateaction is a WRITE name that is also in TRACE_LESS_URLS.
		URL_INFO_MAP.put(CONTAINER_UPDATE, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(SHOW_ACTION_DETAILS, new URLInfo (OutputType.HTML, OperationType.READ));
		URL_INFO_MAP.put(AUDIT_TRAIL_FILTER, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(PUBLIC_HTML, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(PUBLIC_HTML_VIEW, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(VERSION_DOCUMENT, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(WEBFORMACTION, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(TEMPLATEACTION, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(WMS_NOTIFICATION, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(GET_SHEET_TABCOLORS, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(FEEDBACK, new URLInfo (OutputType.HTML, OperationType.READ));
		URL_INFO_MAP.put(GET_WMS_USERS, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(VERIFY_ACCOUNT, new URLInfo (OutputType.JSON, OperationType.READ));
		// viewer is the only entry with an EMPTY output type.
		URL_INFO_MAP.put(VIEW_ACTION, new URLInfo (OutputType.EMPTY, OperationType.READ));
		URL_INFO_MAP.put(FETCH_DATA, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(H_JOINCOLLAB, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(H_CLOSEDOC, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(H_POSTDOCLOADACTION, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(IMAGEFILEUPLOAD, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(REMOTE_SAVE, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(COPY_FROM_SIGNUP, new URLInfo (OutputType.JSON, OperationType.WRITE));
		URL_INFO_MAP.put(DYNAMICREQUESTURL, new URLInfo (OutputType.JSON, OperationType.READ));
		URL_INFO_MAP.put(COOKBOOKURL, new URLInfo (OutputType.JSON, OperationType.READ));
	}
}
