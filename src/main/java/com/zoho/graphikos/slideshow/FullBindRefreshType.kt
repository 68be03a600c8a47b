/*
 * Payload marker asking a thumbnail holder to request its slide render again.
 */
package com.zoho.graphikos.slideshow

class FullBindRefreshType: ThumbnailRefreshType
