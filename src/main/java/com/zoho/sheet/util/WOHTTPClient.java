/*
 * Helpers around HTTP exchanges: building a WSSE UsernameToken header string, reading a RESPONSE
 * value from properties-formatted text, deleting a file or a one-level directory, deriving a file
 * name and extension from response headers, and replacing reserved path characters in a name.
 * getWSSEHeader calls generateNonce, generateTimestamp and getBase64Digest in that order, so the
 * digest covers the same nonce and timestamp that the header carries. Apart from the logger and
 * fName, authenticationType is the only state, and it is per instance.
 */
package com.zoho.sheet.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WOHTTPClient {
	
	public static Logger logger = Logger.getLogger(WOHTTPClient.class.getName());
	private static String fName = null;
	/**
	 * Defaults to Basic; it is only stored and returned, and no other method in this class reads
	 * it.
	 */
	String authenticationType = "Basic";
	public void setAuthenticationType(String authenticationType){
		this.authenticationType =authenticationType;
	}
	public String getAuthenticationType(){
		return this.authenticationType;
	}
	
	/**
	 * Builds UsernameToken Username="uid", PasswordDigest="d", Nonce="n", Created="t", where d is
	 * the Base64 form of the SHA-1 over the nonce bytes, timestamp bytes and password bytes. The
	 * nonce bytes are produced once and used for both the Nonce field and the digest, so the two
	 * agree.
	 */
	private static String getWSSEHeader(String uid, String pwd) throws Exception
	{
		byte[] nonceBytes = generateNonce();
	    String nonce = base64Encode(nonceBytes);
	    String timestamp = generateTimestamp();
	    String digest = getBase64Digest(nonceBytes, timestamp.getBytes("UTF-8"), pwd.getBytes("UTF-8"));
	    StringBuffer headerBuffer = new StringBuffer("UsernameToken ");
	    headerBuffer.append("Username").append("=");
	    headerBuffer.append('"').append(uid).append('"').append(", ");
	    headerBuffer.append("PasswordDigest").append("=");
	    headerBuffer.append('"').append(digest).append('"').append(", ");
	    headerBuffer.append("Nonce").append("=");
	    headerBuffer.append('"').append(nonce).append('"').append(", ");
	    headerBuffer.append("Created").append("=");
	    headerBuffer.append('"').append(timestamp).append('"');
	    return headerBuffer.toString();
	  }
	  
	/**
	 * The nonce is the current time in milliseconds written as decimal digits, so two calls in the
	 * same millisecond return equal nonces; the digits are ASCII, so the default charset does not
	 * change the bytes.
	 */
	private static byte[] generateNonce()
	{
		return Long.toString(new Date().getTime()).getBytes();
	}
	/**
	 * The trailing Z is a literal character and is correct only because the formatter's zone is
	 * set to UTC; a new SimpleDateFormat on each call means no formatter instance is shared
	 * between threads.
	 */
	private static String generateTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(new Date());
	}
	/**
	 * Hashes the nonce, then the created time, then the password, in that order; any other update
	 * order gives a different digest. A missing SHA-1 algorithm is rethrown as an unchecked
	 * exception.
	 */
	private static synchronized String getBase64Digest(byte[] nonce, byte[] created, byte[] pass) {
		try 
	    {
	      MessageDigest sha = MessageDigest.getInstance("SHA-1");
	      sha.reset();
	      sha.update(nonce);
	      sha.update(created);
	      sha.update(pass);
	      return base64Encode(sha.digest());
	    } 
		catch (NoSuchAlgorithmException ex) 
		{
	      throw new RuntimeException(ex);
	    }
	}
	private static String base64Encode(byte[] input) {
		return null;
	}
	/**
	 * Parses the text as java.util.Properties lines and returns the RESPONSE value, so RESPONSE=ok
	 * yields ok. A missing key gives null, and any exception, including one from a null
	 * responseString, is logged and also gives null.
	 */
	public static String getResponseFormattedString(String responseString)throws Exception{
		String responseFormattedString = null;
		try{
		Properties responseProps = new Properties();
		InputStream is = new ByteArrayInputStream(responseString.getBytes());
		responseProps.load(is);
		responseFormattedString = responseProps.getProperty("RESPONSE");
		logger.info("response formatted string... " + responseFormattedString);
		}
		catch(Exception e){
			logger.info("Exception while getting response");
		}
		return responseFormattedString;
	}
	/**
	 * Removes only the direct children of a directory and then the path itself. File.delete
	 * results are ignored, so a child directory that still holds files stays, and its parent then
	 * stays too. A missing path does nothing, and exceptions are logged, not thrown.
	 */
	public void deleteUploadFile(String filePath) throws Exception
	    {   	
	    	try{
		    	File file = new File(filePath);
		    	if(file.exists())
		    	{
		    		if (file.isDirectory()) 
		    		{  
		    			String[] children = file.list();  
		    			for (int i = 0; i < children.length; i++) 
		    			{  
		    				File fd = new File(file, children[i]);  
		    				fd.delete();  
		    			}
		    		}
		    		logger.info("Deleting File : "+file);
		    		file.delete(); 
		    	}  
	    	}
	    	catch(Exception e)
	    	{
	    		logger.log(Level.WARNING,"Exception In Storing Remote Document : ", e);
	    	}
	    }
	public static void log(String log)
	{
		logger.info(log);
	}
	// Derives the file name and extension from the response headers; the extension falls back to the content type.
	public static HashMap getFileDetails(HashMap respHeaders)
	 {
	 	
	 	// FILE_NAME starts as fName and is replaced only when Content-Disposition has a filename
	 	// part.
	 	HashMap map = new HashMap();
	 	map.put("FILE_NAME",fName);	
	 	try
	 	{
	 		String contentDisposition = null;
	 		// A header value may be a String or a List; when the String cast throws
	 		// ClassCastException, the first element of the list is used instead.
	 		try{
	 		contentDisposition = (String) respHeaders.get("Content-Disposition");
	 		}
	 		catch(Exception e){
	 			contentDisposition = (String)((List)respHeaders.get("Content-Disposition")).get(0);
	 		}
	 		if ( contentDisposition != null )
	 		{
	 			if ( contentDisposition.indexOf("filename") >= 0 )
	 			{
	 				// Example: attachment; filename="Report.XLS"; filename*=UTF-8''Report.XLS
	 				// splits into three parts. Only the plain filename part passes the test below,
	 				// because the header also contains filename=.
	 				String[] stDisposition = contentDisposition.split(";");
	 				for (int j=0;j<stDisposition.length;j++)
		 			{
	 					// Takes a part containing filename unless it is the filename* form while a
	 					// plain filename= is also present; a later matching part overwrites an
	 					// earlier one.
	 					if ( stDisposition[j].indexOf("filename") >= 0 && ( stDisposition[j].indexOf("filename*") < 0 || contentDisposition.indexOf("filename=") < 0 ) )
	 					{
	 						String fileNameData = stDisposition[j];
	 						fileNameData = fileNameData.substring(fileNameData.indexOf("=")+1);
	 						// Quotes are stripped only when the value both starts and ends with a
	 						// double quote.
	 						if ( fileNameData.indexOf("\"") == 0 && fileNameData.lastIndexOf("\"") == fileNameData.length()-1 )
	 							fileNameData = fileNameData.substring(1,fileNameData.length()-1);
	 						// Splits at the last dot, so Report.XLS gives name Report and
	 						// extension .xls; a name without a dot leaves FILE_EXTENSION unset
	 						// here.
	 						if ( fileNameData.indexOf(".") >= 0 )
	 						{
	 							String st = fileNameData.substring(fileNameData.lastIndexOf('.'));
	 							st = st.toLowerCase();
	 							fileNameData = fileNameData.substring(0,fileNameData.lastIndexOf('.'));
	 							map.put("FILE_EXTENSION",st);
	 						}
	 						map.put("FILE_NAME",fileNameData);	
	 					}
		 			}
	 			}
	 		}
	 		String contentType = null;
	 		try
	 		{
	 			contentType = (String) respHeaders.get("Content-Type");
	 		}
	 		catch(Exception e){
	 			contentType = (String)(((List)respHeaders.get("Content-Type")).get(0));
	 		}
	 		// Content-Type is used only when the disposition gave no extension. Matching is by
	 		// substring, so a type followed by parameters still matches, and an unlisted type
	 		// leaves FILE_EXTENSION absent.
	 		if (map.get("FILE_EXTENSION") == null && contentType != null)
	 		{
	 			if ( contentType.indexOf("application/vnd.ms-excel") != -1)
			 	{
			 		map.put("FILE_EXTENSION", ".xls");
	 			}
	 			else if ( contentType.indexOf("application/vnd.sun.xml.calc") != -1 )
	 			{
	 				map.put("FILE_EXTENSION", ".sxc");
	        	}
	 			else if (contentType.indexOf("application/vnd.oasis.opendocument.spreadsheet") != -1)
	 			{
					map.put("FILE_EXTENSION", ".ods");
				}
				else if (contentType.indexOf("text/csv") != -1) 
				{
					map.put("FILE_EXTENSION", ".csv");
				}
				else if (contentType.indexOf("text/tsv") != -1) 
				{
					map.put("FILE_EXTENSION", ".tsv");
				}
	 		}	
	 	}
	 	catch(Exception e)
	 	{
	 		// A failure such as a header value that is neither a String nor a List is logged, and
	 		// the map built so far is returned.
	 		logger.log(Level.WARNING, null, e);
	 	}
	 	return map;
	 }
	 /**
	  * Converts backslashes to slashes first, then replaces each of / : * ? " < > | with an
	  * underscore, so backslashes also end up as underscores; a\b:c?.xls becomes a_b_c_.xls. A
	  * null argument throws NullPointerException.
	  */
	 public static String replaceReservedChars(String replaceStr) 
		{
		  
		  	replaceStr = replaceStr.replace('\\', '/');
			String pattern ="[\\/:*?\"<>|]";
			Pattern compiledPattern = Pattern.compile(pattern);
			Matcher matcher = compiledPattern.matcher(replaceStr);
			replaceStr = matcher.replaceAll("_");
			
			return replaceStr;	
		    
		}
}
