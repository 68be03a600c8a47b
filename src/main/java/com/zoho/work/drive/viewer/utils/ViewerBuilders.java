package com.zoho.work.drive.viewer.utils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * Holds the options for opening a document viewer, copied from a Builder when build() is called.
 */
public class ViewerBuilders {

    private ViewerBuilders.Builder builder;
    public FragmentActivity activity;
    public String targetDir;
    public String documentId;
    public String docName;
    public String docExtension;
    public String docType;
    private boolean saveDocument;
    private boolean saveOffline;

    /**
     * Copies each Builder field. mContext is reachable only through the stored builder reference.
     */
    private ViewerBuilders(Builder builder) {
        this.builder = builder;
        this.targetDir = builder.targetDir;
        this.documentId = builder.documentId;
        this.docName = builder.docName;
        this.docExtension = builder.docExtension;
        this.docType = builder.docType;
        this.activity = builder.activity;
        this.saveDocument = builder.saveDocument;
        this.saveOffline = builder.saveOffline;
    }


    /**
     * Unset strings stay null and unset flags stay false. build() performs no checks, so callers
     * must set every value the viewer needs.
     */
    public static class Builder {
        public Context mContext;
        public FragmentActivity activity;
        public String targetDir;
        public String documentId;
        public String docName;
        public String docExtension;
        public String docType;
        public boolean saveDocument;
        public boolean saveOffline;

        /**
         * The context is stored as given and is not copied into the built object's own fields.
         */
        public Builder(Context context) {
            mContext = context;
        }
        /**
         * Pass the Activity Object
         *
         * @param activity Object of the activity
         * @return Builder Object
         */
        public Builder setActivity(FragmentActivity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Pass the Target Directory here
         *
         * @param targetDirs Target Directory
         * @return Builder Object
         */

        public Builder setTargetDirs(String targetDirs) {
            this.targetDir = targetDirs;
            return this;
        }

        /**
         * Pass the Document Name here
         *
         * @param docName Name of the Document
         * @return Builder Object
         */

        public Builder setDocNames(String docName) {
            this.docName = docName;
            return this;
        }

        /**
         * Pass the document id here
         *
         * @param documentIds ID of the document
         * @return Builder Object
         */

        public Builder setDocIds(String documentIds) {
            this.documentId = documentIds;
            return this;
        }

        /**
         * Pass the document Type here
         *
         * @param docTypes document type
         * @return Builder Object
         */
        public Builder setDocTypes(String docTypes) {
            this.docType = docTypes;
            return this;
        }

        /**
         * Pass the document extension here
         *
         * @param docExtensions extension of the documents to be opened
         * @return Builder Object
         */
        public Builder setDocExtensions(String docExtensions) {
            this.docExtension = docExtensions;
            return this;
        }

        /**
         * pass the boolean value here
         *
         * @param saveDocs boolean value
         * @return Builder Object
         */
        public Builder saveDocs(boolean saveDocs) {
            this.saveDocument = saveDocs;
            return this;
        }

        /**
         * Sets the flag copied into the built object's saveOffline field.
         */
        public Builder saveOffline(boolean saveOffline) {
            this.saveOffline = saveOffline;
            return this;
        }

        /**
         * Each call creates a new instance. Its fields are copied at call time, so later setter
         * calls leave them unchanged.
         */
        public ViewerBuilders build() {
            return new ViewerBuilders(this);
        }
    }

}
