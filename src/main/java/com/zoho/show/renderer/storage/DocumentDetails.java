/*
 * Mutable holder for one open document's ids, local directories, slide and animation positions,
 * request object and flags; both ids start empty.
 */
package com.zoho.show.renderer.storage;

import java.io.File;

public class DocumentDetails {
        public String documentName;
        public String resourceId = "";
        public String collaborationId = "";
        public File fileDirectory;
        public File cachedDirectory;
        public int currentSlideIndex = 0;
        public UrlRequest urlRequest;
        public int startAnimationIndex = 0;
        public boolean published = false;
        public boolean skipStorage = false;
}
