/*
 * Collects the options for opening a document viewer through a fluent Builder: each setter stores
 * one value and returns the same Builder so calls can be chained. build then passes the Builder to
 * the private constructor, which copies each option except the context into the new instance.
 */
package com.zoho.work.drive.viewer;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 *
 * Builder option to Open Document  Viewer
 *
 */
public class ViewerBuilders {
    public String documentId;
    public String docName;
    /**
     * The Builder is kept, and it is the only route from a built instance back to the context.
     */
    private Builder builder;
    public String targetDir;
    public String docType;
    public String docExtension;
    public FragmentActivity activity;
    private boolean saveDocument;
    private boolean saveOffline;

    /**
     * Private, so instances come only from Builder.build; options never set stay null or false.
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
     * The fields are public, so callers may also assign them directly instead of using the
     * setters.
     */
    public static class Builder {



        public Context mContext;
        public String targetDir;
        public String documentId;
        public String docName;
        public String docType;
        public String docExtension;
        public FragmentActivity activity;
        public boolean saveDocument;
        public boolean saveOffline;


        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        public Builder setActivity(FragmentActivity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setTargetDirs(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setDocNames(String docName) {
            this.docName = docName;
            return this;
        }

        public Builder setDocIds(String docId) {
            this.documentId = docId;
            return this;
        }

        public Builder setDocTypes (String docType) {
            this.docType = docType;
            return this;
        }

        public Builder setDocExtensions(String docExtension) {
            this.docExtension = docExtension;
            return this;
        }

        public Builder saveDocs(boolean saveDocument) {
            this.saveDocument = saveDocument;
            return this;
        }

        public Builder saveOffline(boolean saveOffline) {
            this.saveOffline = saveOffline;
            return this;
        }


        /**
         * Each call returns a new instance from the current values, so later setter calls change
         * only the retained builder, not the fields already copied.
         */
        public ViewerBuilders build() {
            return new ViewerBuilders(this);
        }
    }
}
