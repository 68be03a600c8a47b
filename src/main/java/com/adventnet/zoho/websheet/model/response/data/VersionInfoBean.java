package com.adventnet.zoho.websheet.model.response.data;

/**
 * The version details of a document that a document response carries (DocumentResponseGenerator.generateVersionInfo); its callers read no member of it.
 */
public class VersionInfoBean {
}
