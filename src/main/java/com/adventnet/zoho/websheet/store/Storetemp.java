package com.adventnet.zoho.websheet.store;

import java.io.InputStream;
import java.util.HashMap;

/**
 * A store of a document's files, each named by the resource it belongs to, a file type and an
 * extension.
 */
public interface Storetemp {

    void init(Object source, Long resourceId, Long[] keys, int rowLimit) throws Exception;

    InputStream read(Long resourceId, String extn) throws Exception;

    InputStream read(Long resourceId, String fileType, String extn) throws Exception;

    void delete(Long resourceId, String extn) throws Exception;

    void delete(Long resourceId, String fileType, String extn) throws Exception;

    void delete(Long[] resourceId, String fileType, String extn) throws Exception;

    boolean exists(Long resourceId, String extn) throws Exception;

    boolean exists(Long resourceId, String fileType, String extn) throws Exception;

    /** Ends a write that writeInfo describes. */
    void finishWrite(HashMap writeInfo) throws Exception;

    String getUniqueKey(Long resourceId) throws Exception;
}
