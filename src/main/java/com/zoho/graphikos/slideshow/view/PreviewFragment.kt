/*
 * Shows a document as a scrollable list of slide images, with an edit button that opens the
 * document in the separate Show app or in that app's store listing. onAttach must run first: it
 * fetches the activity-scoped PreviewViewModel and injects documentRendererApi, and both are read
 * later. onViewCreated starts collecting the view model's document states. An Initial state starts
 * a fetch, Loading and Error switch overlay views, and Success builds a ReadingPaneAdapter sized
 * by getSlideRatio. Between onStart and onStop, rendered thumbnails from the renderer's stream are
 * passed to that adapter by slide id.
 */
package com.zoho.graphikos.slideshow.view

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Pair
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.JsonParser
import com.zoho.common.PageSetupProtos
import com.zoho.graphikos.slideshow.DocumentResponse
import com.zoho.graphikos.slideshow.DocumentType
import com.zoho.graphikos.slideshow.ErrorType
import com.zoho.graphikos.slideshow.R
import com.zoho.graphikos.slideshow.ReadingPaneAdapter
import com.zoho.graphikos.slideshow.SlideImageRefreshType
import com.zoho.graphikos.slideshow.di.EditorComponentViewModel
import com.zoho.graphikos.slideshow.model.SlideRenderData
import com.zoho.graphikos.slideshow.showdocumentrenderer.DocumentRendererApi
import com.zoho.graphikos.slideshow.util.Constants
import com.zoho.graphikos.slideshow.viewmodel.PreviewViewModel
import com.zoho.show.datahandler.DocumentDataProtos
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class PreviewFragment : Fragment(R.layout.fragment_preview_layout){
    private var documentState:DocumentResponse = DocumentResponse.Initial
    /**
     * This is replaced in onStop because a disposed CompositeDisposable disposes anything added to
     * it later. A fresh one lets the next onStart subscribe again.
     */
    private var compositeDisposable = CompositeDisposable()
    lateinit var viewModel: PreviewViewModel
    override fun onStart() {
        super.onStart()
        compositeDisposable.add(
            documentRendererApi.thumbnailBitMapStream.observeOn(AndroidSchedulers.mainThread()).subscribe {
                val bitmap = it.first as Bitmap
                val type = SlideImageRefreshType(bitmap)
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter.let { adapter ->
                    val f = it.second as SlideRenderData
                    adapter as ReadingPaneAdapter
                    // Only the item whose slide id matches is asked to refresh with the new
                    // bitmap. The !! requires the render data to carry a slide.
                    adapter.notifyDataChange(f.slide!!.data.id, type)
                }
            }
        )
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is scoped to the activity, so this returns the instance
        // ShowPreviewActivity already created with its factory before inflating the layout.
        viewModel=ViewModelProviders.of(requireActivity()).get((PreviewViewModel::class.java))
        // This fills the documentRendererApi field. It must happen before onStart and
        // renderPreview read that lateinit field.
        EditorComponentViewModel.getEditorComponent().inject(this)
    }
    @Inject
    lateinit var documentRendererApi: DocumentRendererApi
    private fun createDeeplink(){
        val isPublicDocument=requireActivity().intent.getBooleanExtra("isPublished",false)
        val authId = requireActivity().intent.getStringExtra("authId") ?: ""
        val resourceId=requireActivity().intent.getStringExtra("ResourceId")
        // Published documents open under /show/publish/<id>. Others open under /show/open/<id>,
        // with ?authId=<value> added only when authId is non-empty. For example, ResourceId "abc"
        // with authId "k1" gives showURL + "/show/open/abc?authId=k1".
        val url= if(isPublicDocument)  Constants.showURL +"/show/publish/"+ resourceId
        else{
            if(authId.length>0)
                Constants.showURL + "/show/open/" + resourceId + "?" + "authId" + "=" + authId
            else Constants.showURL + "/show/open/" + resourceId
        }

        val showAppInstalled = isAppInstalled()
        // When the app is installed, the URL is sent as a plain ACTION_VIEW so the system picks
        // the handler. Otherwise the Play Store listing for that package is opened.
        if (showAppInstalled) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        } else {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.zoho.show.app")
                )
            )
        }

    }
    private fun isAppInstalled():Boolean {

        return try {
            // getPackageInfo throws NameNotFoundException when the package is not found. That
            // exception is the only signal used for "not installed".
            requireContext().packageManager.getPackageInfo("com.zoho.show.app", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
    override fun onStop() {
        super.onStop()
        // Disposing here stops thumbnail delivery while the fragment is not started.
        compositeDisposable.dispose()
        compositeDisposable= CompositeDisposable()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collection runs in the fragment's lifecycleScope, so it is cancelled when the
        // fragment is destroyed, not when only its view is.
        lifecycleScope.launchWhenCreated {
            renderState()
        }
        view.findViewById<FloatingActionButton>(R.id.edit_icon).setOnClickListener { createDeeplink() }
        // This is needed so that onOptionsItemSelected receives the action bar's home (up) item.
        setHasOptionsMenu(true)
        (activity as ShowPreviewActivity).supportActionBar?.setTitle("")
        (activity as ShowPreviewActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as ShowPreviewActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24_sp)
    }
    private suspend fun renderState(){
        // Each emitted state redraws the views and is then stored in documentState.
        viewModel.documentResponseState.collect {
            when(it){
                is DocumentResponse.Loading ->   displayLoadingState()
                is DocumentResponse.Success ->{
                    renderPreview(it.documentData)

                } is DocumentResponse.Error ->
                        displayErrorState(it)

                // Initial is the only state that starts a fetch. The isPublished extra picks
                // Public or Private, and the !! requires the launching intent to carry ResourceId.
                DocumentResponse.Initial -> {
                    val isPublicDocument=requireActivity().intent.getBooleanExtra("isPublished",false)
                    val documentType = if(isPublicDocument) DocumentType.Public else DocumentType.Private
                    viewModel.fetchDocument(requireActivity().intent.getStringExtra("ResourceId")!!,documentType)

                }
            }
            documentState=it
        }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up closes the whole activity rather than popping a back stack entry.
                requireActivity().finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * The edit button and slide list appear only on success. The loader and all three error views
     * are hidden first.
     */
    private fun renderPreview(documentData: DocumentDataProtos.DocumentData){
        requireView().findViewById<FloatingActionButton>(R.id.edit_icon).show()
        requireView().findViewById<LinearLayout>(R.id.loader).visibility = View.GONE
        requireView().findViewById<View>(R.id.Permission_denied).visibility=View.GONE
        requireView().findViewById<View>(R.id.Deleted_Document).visibility=View.GONE
        requireView().findViewById<View>(R.id.Default_Error).visibility=View.GONE
        // docInfo must parse as a JSON object with a string DOCUMENT_NAME field, or this throws.
        val json = JsonParser.parseString(documentData.docInfo).asJsonObject
        val docName=json["DOCUMENT_NAME"].asString
        (activity as ShowPreviewActivity).supportActionBar?.setTitle(docName)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager =
            LinearLayoutManager(requireContext()).apply {
                // Slides scroll top to bottom in portrait and side to side in any other
                // orientation.
                orientation = if (resources.configuration.orientation == ORIENTATION_PORTRAIT) {
                    RecyclerView.VERTICAL
                } else {
                    RecyclerView.HORIZONTAL
                }
            }
        val slideSetup = documentData.doc.slideSetup
        // Width and height are multiplied by the same factor, so the slide keeps its aspect ratio.
        val slideWidth = slideSetup.size.width * getSlideRatio(slideSetup)
        val slideHeight = slideSetup.size.height * getSlideRatio(slideSetup)
        val flipBookSetup = Pair(slideWidth, slideHeight)

        // The adapter is given the view model's scope, so its coroutines are tied to the
        // activity-scoped view model rather than to this fragment.
        recyclerView.adapter = ReadingPaneAdapter(flipBookSetup, documentRendererApi, documentData,viewModel.viewModelScope)
    }
    /**
     * The edit button is left as it is while loading.
     */
    private fun displayLoadingState(){
        requireView().findViewById<LinearLayout>(R.id.loader).visibility=View.VISIBLE
        requireView().findViewById<View>(R.id.Permission_denied).visibility=View.GONE
        requireView().findViewById<View>(R.id.Deleted_Document).visibility=View.GONE
        requireView().findViewById<View>(R.id.Default_Error).visibility=View.GONE
    }
    /**
     * The loader is always hidden, and exactly one of the three error views is made visible.
     */
    private fun displayErrorState(errorState : DocumentResponse.Error){
        requireView().findViewById<LinearLayout>(R.id.loader).visibility=View.GONE
        when (errorState.errorType) {
            // These four error types share the generic error view. Permission and trash errors
            // each have their own view.
            ErrorType.NetworkError, ErrorType.ParseError, ErrorType.ServerError,ErrorType.DefaultError -> {
                requireView().findViewById<View>(R.id.Permission_denied).visibility=View.GONE
                requireView().findViewById<View>(R.id.Deleted_Document).visibility=View.GONE
                requireView().findViewById<View>(R.id.Default_Error).visibility=View.VISIBLE
            }
            ErrorType.PermissionError -> {
                requireView().findViewById<View>(R.id.Permission_denied).visibility=View.VISIBLE
                requireView().findViewById<View>(R.id.Deleted_Document).visibility=View.GONE
                requireView().findViewById<View>(R.id.Default_Error).visibility=View.GONE
            }
            ErrorType.TrashedError -> {
                requireView().findViewById<View>(R.id.Permission_denied).visibility=View.GONE
                requireView().findViewById<View>(R.id.Deleted_Document).visibility=View.VISIBLE
                requireView().findViewById<View>(R.id.Default_Error).visibility=View.GONE

            }
        }
    }
    // Scale factor that fits a slide on screen; in landscape the action bar and status bar are left out
    private fun getSlideRatio(pageSetup: PageSetupProtos.PageSetup): Float {
        val width=pageSetup.size.width
        val height=pageSetup.size.height
        // Width and height are floats, so this division keeps fractions.
        val slideRatio=width/height
        val displayMetrics = DisplayMetrics()
        (requireActivity()).windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        val typedValue = TypedValue()
        // This resolves to 0 when the theme has no actionBarSize.
        val actionBarHeight = if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
            TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
        else 0
        // The platform status_bar_height dimen is used when it exists, otherwise 0. Both bar
        // heights are subtracted only in landscape.
        val statusBarHeightResourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (statusBarHeightResourceId > 0)
            resources.getDimensionPixelSize(statusBarHeightResourceId)
        else 0
        // A margin of 40 pixels is removed from each screen dimension before fitting.
        val height1=displayMetrics.heightPixels -40
        val width1=displayMetrics.widthPixels-40
        return if (resources.configuration.orientation == ORIENTATION_PORTRAIT) {
            // In portrait, height1*slideRatio is the width the slide would take at full height.
            // For a 960x540 slide on a 1080x2340 display, width1=1040 and height1=2300, giving
            // 2300*1.778 ≈ 4089 > 1040. The factor is then 1040/960 ≈ 1.083, and the slide is
            // drawn at about 1040x585.
            if(height1*slideRatio > width1) width1/width
            else height1 * slideRatio / width
        } else {
            // In landscape, available height is height1 minus both bars. When width1*slideRatio
            // exceeds it, the factor makes the slide exactly that tall.
            if(width1*slideRatio > (height1-actionBarHeight-statusBarHeight)) (height1-actionBarHeight-statusBarHeight)/height
            else width1 * slideRatio / height
        }
    }
}
