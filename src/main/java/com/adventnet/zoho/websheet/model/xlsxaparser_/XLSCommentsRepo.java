package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.Annotation;

import java.util.LinkedHashMap;
import java.util.Map;

/** The comments of a sheet, by the cell reference they stand on ("B3"). */
class XLSCommentsRepo implements XLSXRepository {

    private final Map<String, Annotation> annotationOfRef = new LinkedHashMap<>();

    void addAnnotation(String ref, Annotation annotation) {
        annotationOfRef.put(ref, annotation);
    }

    Map<String, Annotation> getAnnotations() {
        return annotationOfRef;
    }
}
