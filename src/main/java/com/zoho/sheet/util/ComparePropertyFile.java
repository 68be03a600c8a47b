/*
 * Command-line tool that fills gaps in translated message files. main loads the base
 * MessageResources.properties from the directory in args[0] into the shared dftProp. It then
 * passes each locale file to comparePropertyFile, which adds every key missing from that file with
 * the base value and writes the file back. dftProp must be loaded before comparePropertyFile runs,
 * since the keys to check come from it.
 */
package com.zoho.sheet.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Compare and set default messages to all Properties file from MessageResources.properties file
 */
public class ComparePropertyFile {

  public static Properties dftProp;
  public static Logger logger = Logger.getLogger(ComparePropertyFile.class.getName());

  /**
   * @param args  absolute path passed as arg[0]
   */
  public static void main(String[] args) {
    if (args.length!=0) {
    	// These are the 25 built-in locale codes; the default bound l = 25 matches this count.
    	String[] fileNames = {"ru", "sv", "da", "de", "es", "fr", "it", "ja", "nl", "pt_BR", "pt_EU", "zh_CN", "ca", "ro", "tr", "bg","cs", "zh_TW", "no" , "eo","pl", "sr", "hu", "uk", "ta"};
	  String filePath=args[0]+"/";

      ComparePropertyFile.dftProp = new Properties();
      logger.info("Start comparison");
      
      int k = 0, l = 25;
      // With extra arguments, args[1] onward name the locales in place of the built-in list, so j
      // starts at 1 to skip the path.
      if(args.length > 1){
        k = 1;
        l = args.length;
      }
      
      try {
        InputStream i = new FileInputStream(filePath.concat("MessageResources.properties"));
        ComparePropertyFile.dftProp.load(i);
        i.close();
      }
      catch (FileNotFoundException e) {
        // A missing base file is only logged; dftProp stays empty, so each locale file gains no
        // keys but is still rewritten.
        logger.info("File Not Found....");
      }
      catch (IOException e) {
    	  logger.log(Level.WARNING, null, e); 
      }
      for (int j = k; j < l; j++) {
    	  String fileName;
    	  if(args.length<2)
    		  fileName = "MessageResources_" + fileNames[j] + ".properties";
    	  else 
    		  fileName = "MessageResources_" + args[j] + ".properties";
        
        // main always passes false, so files are updated in place.
        comparePropertyFile(fileName, filePath, false);
      }     
    }
    else {
      logger.info("Give absolute path as argument...");
    }
  }

  private static void comparePropertyFile(String fileName, String filePath, boolean addToNew) {

    try {
      logger.info("Comparing property file:" + filePath.concat(fileName));
      Properties prop = new Properties();
      // A missing locale file throws here and is logged below, and no output file is written for
      // it.
      InputStream i = new FileInputStream(filePath.concat(fileName));
      try {
        prop.load(i);
      } finally {
        i.close();
      }

      Enumeration<?> keys = ComparePropertyFile.dftProp.propertyNames();

      Properties newPropFile = null;
      if (addToNew) {
        newPropFile = new Properties();
      }
      while (keys.hasMoreElements()) {
        String key = (String) keys.nextElement();

        String val = prop.getProperty(key);
        if (val == null) {
          String defaultVal = ComparePropertyFile.dftProp.getProperty(key);
          if (!addToNew) {
            // Only missing keys are added; keys the locale file already has keep their translated
            // values.
            prop.setProperty(key, defaultVal);
          }
          else {
            newPropFile.setProperty(key, defaultVal);
          }
        }

      }
      if (!addToNew) {
        OutputStream out = new FileOutputStream(filePath.concat(fileName));
        // Properties.store writes a header comment with a timestamp and does not keep the file's
        // earlier key order or comments.
        prop.store(out, fileName);
        out.close();
        
        //also write the combined Portuguese and Chinese files
        if(fileName.equals("MessageResources_pt_BR.properties")){
          out = new FileOutputStream(filePath.concat("MessageResources_pt.properties"));
          prop.store(out, "MessageResources_pt.properties");
          out.close();
        }
        if(fileName.equals("MessageResources_zh_CN.properties")){
          out = new FileOutputStream(filePath.concat("MessageResources_zh.properties"));
          prop.store(out, "MessageResources_zh.properties");
          out.close();
        }
      }
      else {
        // With addToNew, only the missing keys go to a file of the same name under newMessages/.
        // That directory must already exist, or FileOutputStream throws FileNotFoundException.
        filePath = filePath.concat("newMessages/");        
        OutputStream out = new FileOutputStream(filePath.concat(fileName));
        newPropFile.store(out, fileName);
        out.close();

      }


    }
    catch (FileNotFoundException e) {
      logger.log(Level.WARNING, "File Not Found Exception :", e);
    }
    catch (IOException e) {
    	logger.log(Level.WARNING, null, e) ;
    }

  }

}
