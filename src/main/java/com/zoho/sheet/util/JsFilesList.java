/*
 * Command-line build step that reads `jslist.json` from the workspace directory given as the first
 * argument and sorts the script file names it lists into four plain-text lists, one name per line.
 * The input is a JSON array of objects, each mapping a file name to a flags object. `ALLVIEWS`
 * picks between the sheet and defer lists, and `GADGET` picks between the scratch and
 * scratch-defer lists. A name carrying both flags lands in two lists; a name with neither is
 * skipped. The four lists are emptied before any line is appended.
 */
package com.zoho.sheet.util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * This class holds the main method which reads the jslist.json and divide JS
 * files based on the ALLVIEWS and GADGET values.
 *
 */
public class JsFilesList {

    public static Logger logger = Logger.getLogger(JsFilesList.class.getName());

    /**
     * This main method reads the jslist.json and based on the ALLVIEWS and
     * GADGET values divide the files into four files.
     */
    public static void main(String[] args) {
        FileInputStream is = null;
        // A missing argument throws ArrayIndexOutOfBoundsException here, before the try block, so
        // nothing is logged or created.
        String workSpaceName = args[0];

        String filePath = workSpaceName + "/jslist.json";
        logger.info(workSpaceName + " JSFILESLIST JSON FILE PATH " + filePath);
        try {

            /**
             * get the JSFiles list file names to remove the files if exists and
             * then create new one.
             */
            JSONArray jsFilesListFileNames = new JSONArray();
            // The order matters: indices 0 to 3 are used below to pick the target list.
            jsFilesListFileNames.put(workSpaceName + "/jslist_sheet.txt");
            jsFilesListFileNames.put(workSpaceName + "/jslist_defer.txt");
            jsFilesListFileNames.put(workSpaceName + "/jslist_scratch.txt");
            jsFilesListFileNames.put(workSpaceName + "/jslist_scratch_defer.txt");

            // The writes below append, so recreating the files first keeps a rerun from
            // duplicating earlier lines.
            for (int j = 0; j < jsFilesListFileNames.length(); j++) {
                createNewFile(jsFilesListFileNames.getString(j));
            }

            is = new FileInputStream(filePath);
            // The "\A" delimiter makes the whole stream one token. An empty file makes `next()`
            // throw NoSuchElementException, which the outer catch logs.
            String jsonTxt = new Scanner(is, "UTF-8").useDelimiter("\\A").next();
            JSONArray televisionBrocast = new JSONArray(jsonTxt);
            for (int i = 0; i < televisionBrocast.length(); i++) {
                JSONObject tvObj = JSONObject.fromObject(televisionBrocast.get(i));
                for (Iterator iterator = tvObj.keys(); iterator.hasNext();) {
                    String fileName = iterator.next().toString();
                    // The cast requires each value to be a JSON object. Any other value throws and
                    // ends the whole run through the outer catch.
                    JSONObject valuesObj = (JSONObject) tvObj.get(fileName);
                    if (valuesObj.has("ALLVIEWS")) {
                        // `equals(0)` compares against Integer 0, so only an integer zero selects
                        // the sheet list. Any other value, including the string "0", goes to the
                        // defer list.
                        if (valuesObj.get("ALLVIEWS").equals(0)) {
                            writeIntoFile(jsFilesListFileNames.getString(0), fileName);
                        } else {
                            writeIntoFile(jsFilesListFileNames.getString(1), fileName);
                        }
                    }

                    if (valuesObj.has("GADGET")) {
                        // Same rule as ALLVIEWS: an integer zero goes to the scratch list,
                        // anything else to scratch-defer.
                        if (valuesObj.get("GADGET").equals(0)) {
                            writeIntoFile(jsFilesListFileNames.getString(2), fileName);
                        } else {
                            writeIntoFile(jsFilesListFileNames.getString(3), fileName);
                        }
                    }

                }

            }

        } catch (Exception ex) {
            // Any failure stops processing at that point; lines already appended stay in the
            // lists.
            Logger.getLogger(JsFilesList.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Method to append file names into file one by one.
     */
    private static void writeIntoFile(String fileName, String stringToAdd) throws IOException {
        DataOutputStream out = null;
        FileOutputStream fstream = null;
        try {
            // Opens in append mode, once per line written.
            fstream = new FileOutputStream(fileName, true);
            out = new DataOutputStream(fstream);
            // `writeBytes` writes only the low eight bits of each char, followed by a newline.
            out.writeBytes(stringToAdd + "\n");

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (out != null) {
                // Flushes the data stream before its underlying file stream is closed.
                out.flush();
            }
            if (fstream != null) {
                fstream.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Method to create new file with at the path given.
     */
    private static void createNewFile(String filePath) throws IOException {
        File file = new File(filePath);
        if (file.exists()) {
            // Deleting and then recreating leaves an empty file. `createNewFile` throws
            // IOException if the workspace directory does not exist.
            file.delete();
        }
        file.createNewFile();
    }

}
