/*
 * Uploads one local file to a URL as a single-part multipart/form-data POST with an Authorization
 * header and reports the outcome as a boolean. doNetworkCall builds the request, gets the body
 * bytes from readFile, writes them between boundary lines, and reads the server's reply through
 * readResponse only to log it. The header and the body share the three delimiter fields, so the
 * two stay consistent.
 */
package com.zoho.work.drive.model;

import com.zoho.work.drive.utils.PrintLogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DocsFileUpload {
    /**
     * With these values the body is "--*****" CRLF, the part header, a blank line, the file bytes,
     * CRLF, then "--*****--" CRLF.
     */
    private String boundary = "*****", lineEnd = "\r\n", twoHyphens = "--";
    /**
     * Never throws: any failure, including an error status, is logged and answers false; true once
     * the server's reply has been read.
     */
    public boolean doNetworkCall(String url, File fileToUpload, String oauthToken){
        DataOutputStream stream = null;
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            fileInputStream = new FileInputStream(fileToUpload);
            byteArrayOutputStream = new ByteArrayOutputStream();

            URL uri = new URL(url);
            // If the URL's connection isn't HTTP, this cast throws ClassCastException, and the
            // catch below turns that into false.
            HttpURLConnection connection = (HttpURLConnection) uri.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("ENCTYPE", "multipart/form-data");
            // The token is sent verbatim as the header value, so any scheme prefix must already be
            // part of the argument.
            connection.setRequestProperty("Authorization", oauthToken);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            stream = new DataOutputStream(connection.getOutputStream());
            stream.writeBytes(twoHyphens + boundary + lineEnd);
            // The only form field is named content, and its filename is empty.
            stream.writeBytes("Content-Disposition: form-data; name=\"" + "content" + "\";" + "filename=" + "\"" + "" + "\"" + lineEnd);
            stream.writeBytes(lineEnd);
            // The whole file is loaded into memory first, so memory use grows with file size; a
            // missing or unreadable file throws here and ends in false.
            stream.write(readFile(fileToUpload));
            stream.writeBytes(lineEnd);
            stream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            // Asking for the status sends the request; for a status of 400 or more, getInputStream
            // on the next line throws IOException, and that is how an error reply becomes false.
            PrintLogUtils.getInstance().printLog(1, getClass().toString(),"----Check DocsFileUpload doNetworkCall Code:" + connection.getResponseCode());
            // The reply text is only logged; callers see nothing but true or false.
            String response = readResponse(connection.getInputStream());
            PrintLogUtils.getInstance().printLog(1, getClass().toString(),"----Check DocsFileUpload doNetworkCall response:" + response);
            return true;
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, getClass().toString(),"----Check DocsFileUpload doNetworkCall Exception:"+e.toString());
            return false;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ex) {
                    PrintLogUtils.getInstance().printLog(1, getClass().toString(),"----Check DocsFileUpload doNetworkCall finally IOException1:" + ex.toString());
                    ex.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException ex) {
                    PrintLogUtils.getInstance().printLog(1, getClass().toString(),"----Check DocsFileUpload doNetworkCall finally IOException2:" + ex.toString());
                    ex.printStackTrace();
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex) {
                    PrintLogUtils.getInstance().printLog(1, getClass().toString(),"----Check DocsFileUpload doNetworkCall finally IOException3:" + ex.toString());
                    ex.printStackTrace();
                }
            }
        }
    }
    /**
     * Reads the whole file into a byte array in 4096-byte chunks; a 10000-byte file reads 4096,
     * 4096 and 1808 bytes, then -1. Failures to open or read reach the caller, but failures to
     * close are only logged.
     */
    public byte[] readFile(File file) throws Exception {
        ByteArrayOutputStream bos = null;
        InputStream is = null;
        try {
            byte[] buffer = new byte[4096];
            bos = new ByteArrayOutputStream();
            is = new FileInputStream(file);
            int n = 0;

            while ((n = is.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }

                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogUtils.getInstance().printLog(1, getClass().toString(),"----Check DocsFileUpload readFile Exception:"+e.toString());
            }
        }

        // toByteArray still works after close, because closing a ByteArrayOutputStream leaves its
        // contents unchanged.
        return bos.toByteArray();
    }
    /**
     * readLine strips line breaks, so the reply's lines are joined with nothing between them,
     * decoded with the platform default charset. available() only sizes the builder and may be
     * zero. A read failure partway through is logged, and the text read so far is returned.
     */
    private String readResponse(InputStream is) throws Exception {
        int length = is.available();
        PrintLogUtils.getInstance().printLog(1, getClass().toString(),"----Check DocsFileUpload readResponse available:"+length);
        StringBuilder stringBuilder = new StringBuilder(length);
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, getClass().toString(),"----Check DocsFileUpload readResponse Exception1:"+e.toString());
        } finally { // close the buffered reader
            if (br != null) {
                try {
                    br.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                    PrintLogUtils.getInstance().printLog(1, getClass().toString(),"----Check DocsFileUpload readResponse Exception2:"+e.toString());
                }
            }
        }
        return stringBuilder.toString();
    }
}
