/*
 * Public entry point of the preview library. init stores the base URL and theme and builds the
 * shared dependency component. loadPreview then starts ShowPreviewActivity for one resource,
 * passing a document URI and intent extras. init has to run before EditorComponentViewModel.init,
 * because that reads the shared component.
 */
package com.zoho.graphikos.slideshow.api

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.zoho.graphikos.slideshow.commondi.CommonComponentProvider
import com.zoho.graphikos.slideshow.view.ShowPreviewActivity

class ShowPreview {

    companion object {

        const val scope: String = "zohoshow.showdocslist.READ"

        /**
         * Holds the default base URL until init replaces it, and only init can change it.
         */
        var baseUrl: String = "https://show.zoho.com"
            private set

        /**
         * Optional theme to apply to the sdk, as passed to init.
         */
        var theme: Int? = null
            private set

        /**
         * A second call replaces baseUrl and theme but keeps the first shared component, because
         * CommonComponentProvider builds it only once.
         */
        fun init(context : Context, baseUrl : String, theme: Int? = null) {
            this.baseUrl = baseUrl
            CommonComponentProvider.init(context)
            this.theme = theme
        }

        fun loadPreview(context : Context, resourceID: String, isPresentationPublished: Boolean, authId: String = "") {
            val intent = Intent(context, ShowPreviewActivity::class.java)
            // NEW_TASK lets a non-activity context, such as the application context, start the
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = getDocumentUri(resourceID)
            intent.putExtra("ResourceId", resourceID)
            intent.putExtra("isPublished", isPresentationPublished)
            // authId is empty unless the caller passes one.
            intent.putExtra("authId", authId)
            context.startActivity(intent)
        }

        /**
         * appendPath percent-encodes the resource id as a single segment, so a slash in the id
         * cannot add extra path segments.
         */
        private fun getDocumentUri(resourceID: String): Uri {
            val builder = Uri.Builder()
            builder.scheme("https")
            builder.authority("showpreview.zoho.com")
            builder.encodedPath("show/open")
            builder.appendPath(resourceID)
            return builder.build()
        }
    }
}
