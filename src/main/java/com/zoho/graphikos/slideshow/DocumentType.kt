/*
 * Marks whether a slideshow document is private or public.
 */
package com.zoho.graphikos.slideshow

/**
 * type of document
 */
sealed class DocumentType {
    object Private : DocumentType()
    object Public : DocumentType()
}
