/*
 * Prepares everything the preview fragment reads before its layout is inflated: theme, server URL,
 * image endpoint, dependency component and the activity-scoped PreviewViewModel.
 */
package com.zoho.graphikos.slideshow.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.zoho.graphikos.slideshow.PreviewViewModelProvider
import com.zoho.graphikos.slideshow.R
import com.zoho.graphikos.slideshow.api.ShowPreview
import com.zoho.graphikos.slideshow.di.EditorComponentViewModel
import com.zoho.graphikos.slideshow.util.Constants
import com.zoho.graphikos.slideshow.viewmodel.PreviewViewModel

class ShowPreviewActivity : AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies to everything created with the
        // activity.
        if (ShowPreview.theme != null) {
            setTheme(ShowPreview.theme!!)
        }
        else{
            setTheme(R.style.Theme_ShowPreview)
        }
        super.onCreate(savedInstanceState)
        Constants.showURL=ShowPreview.baseUrl
        // the slide images come from the same server the host names
        Constants.acclURl=ShowPreview.baseUrl
        // The authId extra is required here. The component must exist before setContentView,
        // because the fragment injects from it in onAttach.
        EditorComponentViewModel.init(intent.getStringExtra("authId")!!,ShowPreview.baseUrl)
        ViewModelProviders.of(this, PreviewViewModelProvider()).get(
            PreviewViewModel::class.java)
        // Published documents fetch images from a different endpoint than private ones.
        if(intent.getBooleanExtra("isPublished",false)){
            Constants.imageApi="/publicimage.do"
        }
        else {
            Constants.imageApi="/m_image.do"
        }
        setContentView(R.layout.activity_main_sp)
    }
}
