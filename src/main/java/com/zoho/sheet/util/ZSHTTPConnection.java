/*
 * Fetches a URL's body into a byte array and derives a file name and extension from the response
 * headers. openConnection opens the connection lazily on the first getResponse or getFileSize call
 * and reuses it afterwards, so the request method and timeouts must come from the constructor.
 * getResponse stores the body in response. getFileDetailsFromResponse works only after a
 * successful getResponse: it copies the HTTP headers into a map that the static getFileDetails
 * parses.
 */
package com.zoho.sheet.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads the response of a URL connection into a byte array and extracts file
 * details from the response headers.
 */
public class ZSHTTPConnection {
	public static Logger logger = Logger.getLogger(ZSHTTPConnection.class.getName());

	private URL url = null;
	private URLConnection urlConn = null;
	private HttpURLConnection httpUrlConnection = null;
	/**
	 * Values are in milliseconds, as URLConnection takes them: 60 seconds to connect and 120
	 * seconds between reads. The four-argument constructors replace both.
	 */
	private int connectionTimeOut = 60000;
	private int connectionReadTimeOut = 120000;
	private String requestMethod = null;
	private byte[] response = null;
	private int bufLength = 1024;
	public int respCode = 0;

	public ZSHTTPConnection(String urlString) {
		if (urlString != null && urlString.indexOf("https:") == 0) {
			// This sets a JVM-wide system property that affects the protocol handler lookup for
			// every URL created afterwards in the process. It is set before getURL so that this
			// URL is included.
			System.getProperties().put("java.protocol.handler.pkgs", "HTTPClient");
		}
		url = getURL(urlString);
	}

	public ZSHTTPConnection(String urlString, String reqMethod, int connTimeOut, int readTimeOut) {
		url = getURL(urlString);
		requestMethod = reqMethod;
		connectionTimeOut = connTimeOut;
		connectionReadTimeOut = readTimeOut;
	}

	public ZSHTTPConnection(URL url) {
		this.url = url;
	}

	public ZSHTTPConnection(URL url, String reqMethod, int connTimeOut, int readTimeOut) {
		this.url = url;
		requestMethod = reqMethod;
		connectionTimeOut = connTimeOut;
		connectionReadTimeOut = readTimeOut;
	}

	/**
	 * A null or malformed string is logged and yields null. The connection then never opens, so
	 * getResponse returns null and getFileSize returns -1.
	 */
	public URL getURL(String urlString) {
		URL url = null;
		try {
			url = new URL(urlString);
		} catch (Exception e) {
			logger.info("Exception while creating URL Object for url string :" + urlString + " Exception " + e);
		}
		return url;
	}

	/**
	 * Opens the connection to url on first use, with the timeouts and request method given.
	 */
	private void openConnection() {
		// The null check makes this run once per instance. If setting the request method fails,
		// urlConn stays set and is not retried. The method must be set here because
		// HttpURLConnection rejects a method change once connected.
		if (urlConn == null && url != null) {
			try {
				urlConn = url.openConnection();
				urlConn.setConnectTimeout(connectionTimeOut);
				urlConn.setReadTimeout(connectionReadTimeOut);
				if (urlConn instanceof HttpURLConnection) {
					httpUrlConnection = (HttpURLConnection) urlConn;
					if (requestMethod != null) {
						httpUrlConnection.setRequestMethod(requestMethod);
					}
				}
			} catch (Exception e) {
				logger.info("Exception while opening connection for url :" + url + " Exception " + e);
			}
		}
	}

	public byte[] getResponse() {
		InputStream input = null;
		try {
			openConnection();
			if (urlConn != null) {
				// HttpURLConnection.getInputStream throws for error statuses such as 404, so those
				// responses end in the catch, and response keeps its earlier value (null on the
				// first call).
				input = urlConn.getInputStream();
			}
			if (httpUrlConnection != null) {
				input = httpUrlConnection.getInputStream();
			}
			if (input != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[bufLength];
				while (true) {
					int len = input.read(buf);
					if (-1 == len) {
						break;
					}
					out.write(buf, 0, len);
				}
				out.close();
				input.close();
				response = out.toByteArray();
			}
		} catch (Exception e) {
			logger.info("Exception in getInputStream : " + e + urlConn.getConnectTimeout() + " >>>" + urlConn.getURL().toString());
		}
		return response;
	}

	/**
	 * Returns -1 when no connection could be opened or the length is unknown. httpUrlConnection
	 * takes precedence.
	 */
	public long getFileSize() {
		long size = -1;
		// Calling this first opens the connection that a later getResponse reuses.
		openConnection();
		if (urlConn != null) {
			size = urlConn.getContentLengthLong();
		}
		if (httpUrlConnection != null) {
			size = httpUrlConnection.getContentLengthLong();
		}
		return size;
	}

	public HashMap getFileDetailsFromResponse() {
		HashMap hashmap = new HashMap();
		HashMap header = new HashMap();
		// Without a prior successful getResponse, the result is an empty map.
		if (response != null) {
			try {
				if (httpUrlConnection != null) {
					Map<String, List<String>> headerFields = httpUrlConnection.getHeaderFields();
					for (String key : headerFields.keySet()) {
						List<String> val = headerFields.get(key);
						String value = null;
						// Multiple values of one header are joined with no separator, so ["a",
						// "b"] becomes "ab". The plain HashMap copy means the later lookups match
						// only the exact casing "Content-Disposition" and "Content-Type".
						for (int i = 0; i < val.size(); i++) {
							Object value1 = val.get(i);
							if (value == null) {
								value = (String) value1;
							} else {
								value = value + ((String) value1);
							}
						}
						header.put(key, value);
					}
				}
				hashmap.putAll(getFileDetails(header));
				logger.info("HASHMAP: " + hashmap);
			} catch (Exception e) {
				logger.log(Level.WARNING, null, e);
			}
		}
		return hashmap;
	}

	public static HashMap getFileDetails(HashMap headerFields) {
		HashMap hash = new HashMap();
		String content_disposition = null;
		try {
			try {
				// A String value is read directly; a List value makes the cast throw, and the
				// catch retries with the list's first element.
				content_disposition = (String) headerFields.get("Content-Disposition");
			} catch (Exception e) {
				content_disposition = (String) ((List) headerFields.get("Content-Disposition")).get(0);
			}
			if (content_disposition != null) {
				if (content_disposition.indexOf("filename") >= 0) {
					String[] disparr = content_disposition.split(";");
					for (int i = 0; i < disparr.length; i++) {
						// Every part containing "filename" matches; "filename*" is used only when
						// no plain "filename=" part is present.
						if (disparr[i].indexOf("filename") >= 0 && (disparr[i].indexOf("filename*") < 0 || content_disposition.indexOf("filename=") < 0)) {
							// For attachment; filename="Report.Q1.XLSX", the quotes are stripped,
							// the extension after the last dot is lowercased to ".xlsx", and
							// FILE_NAME becomes "Report.Q1". A later matching part overwrites both
							// keys, and a "filename*" value is kept as sent, including any charset
							// prefix.
							String tmp = disparr[i];
							tmp = tmp.substring(tmp.indexOf("=") + 1);
							if (tmp.indexOf("\"") == 0 && tmp.lastIndexOf("\"") == tmp.length() - 1) {
								tmp = tmp.substring(1, tmp.length() - 1);
							}
							if (tmp.indexOf(".") >= 0) {
								String extn = tmp.substring(tmp.lastIndexOf('.')).toLowerCase();
								tmp = tmp.substring(0, tmp.lastIndexOf('.'));
								hash.put("FILE_EXTENSION", extn);
							}
							hash.put("FILE_NAME", tmp);
						}
					}
				}
			}
			String content_type = null;
			try {
				content_type = (String) headerFields.get("Content-Type");
			} catch (Exception e) {
				content_type = (String) ((List) headerFields.get("Content-Type")).get(0);
			}
			// Content-Type is checked only when no extension came from the name, and the first
			// matching substring wins. "text/csv; charset=UTF-8" gives ".csv", and an unlisted
			// type leaves FILE_EXTENSION unset.
			if (hash.get("FILE_EXTENSION") == null && content_type != null) {
				if (content_type.indexOf("application/vnd.ms-excel") != -1) {
					hash.put("FILE_EXTENSION", ".xls");
				} else if (content_type.indexOf("application/vnd.sun.xml.calc") != -1) {
					hash.put("FILE_EXTENSION", ".sxc");
				} else if (content_type.indexOf("application/vnd.oasis.opendocument.spreadsheet") != -1) {
					hash.put("FILE_EXTENSION", ".ods");
				} else if (content_type.indexOf("text/csv") != -1) {
					hash.put("FILE_EXTENSION", ".csv");
				} else if (content_type.indexOf("text/tsv") != -1) {
					hash.put("FILE_EXTENSION", ".tsv");
				}
			}

		} catch (Exception e) {
			logger.log(Level.WARNING, null, e);
		}
		return hash;
	}
}
