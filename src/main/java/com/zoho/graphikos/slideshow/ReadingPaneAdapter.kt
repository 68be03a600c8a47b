/*
 * Shows each slide of the document as a fixed-size thumbnail in a RecyclerView. The plain bind
 * never draws: it posts a FullBindRefreshType payload, and the payload bind answers that by asking
 * DocumentRendererApi for the slide's bitmap and blanking the image meanwhile. When a render is
 * ready, notifyDataChange finds the slide's position by id and sends a SlideImageRefreshType
 * payload. The payload bind then puts that bitmap into the ImageView.
 */
package com.zoho.graphikos.slideshow

import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.setPadding
import androidx.recyclerview.widget.RecyclerView

import com.zoho.graphikos.slideshow.model.SlideBitmapRenderData
import com.zoho.graphikos.slideshow.showdocumentrenderer.DocumentRendererApi
import com.zoho.show.datahandler.DocumentDataProtos

import kotlinx.coroutines.CoroutineScope

/**
 * RV adapter to create reading pane items and update it if needed
 */
class ReadingPaneAdapter (private val thumbnailSize: Pair<Float, Float>,
                          private val documentRendererApi: DocumentRendererApi,
                          private val documentData : DocumentDataProtos.DocumentData,
                          private val coroutineScope: CoroutineScope) :
        RecyclerView.Adapter<ReadingPaneAdapter.ThumbnailHolder>() {

    inner class ThumbnailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById<ImageView>(R.id.slide_image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.slide_page_layout, parent, false)
        return ThumbnailHolder(view)
    }

    override fun getItemCount(): Int {
        return documentData.slidesList.size
    }

    override fun onBindViewHolder(holder: ThumbnailHolder, position: Int) {
        // Instead of binding here, this schedules a partial rebind, so all loading goes through
        // the payload overload.
        notifyItemChanged(position, FullBindRefreshType())
    }

    override fun onBindViewHolder(holder: ThumbnailHolder, position: Int, payloads: MutableList<Any>) {
        var imageView = holder.imageView
        var layoutParams = imageView.layoutParams
        // Float sizes are truncated, e.g. 160.7 x 90.4 becomes 160 x 90 pixels.
        layoutParams.width = thumbnailSize.first.toInt()
        layoutParams.height = thumbnailSize.second.toInt()

        holder.itemView.setPadding(20)
        // An empty payload list means a full bind, which requests a render just like
        // FullBindRefreshType.
        if (payloads.isEmpty()) {
            val renderData = SlideBitmapRenderData(documentData, position)
            documentRendererApi.getThumbnailBitmap(renderData, thumbnailSize, coroutineScope)
            imageView.setImageBitmap(null)
        }
        // distinct drops repeated payloads. FullBindRefreshType instances compare by identity, so
        // two separate ones both trigger a render request.
        payloads.distinct().forEach {
            when (it) {
                is FullBindRefreshType -> {
                    val renderData = SlideBitmapRenderData(documentData, position)
                    documentRendererApi.getThumbnailBitmap(renderData, thumbnailSize, coroutineScope)
                    imageView.setImageBitmap(null)
                }
                is SlideImageRefreshType -> {
                    imageView.setImageBitmap(it.bitmap)
                }
            }
        }
    }

    fun notifyDataChange(slideId: String, payloadType: SlideImageRefreshType) {
        // last throws NoSuchElementException when no slide has this id. With duplicate ids, last
        // picks the final match, but indexOf returns the first slide equal to it.
        val slide = documentData.slidesList.last { it.data.id == slideId }
        val index = documentData.slidesList.indexOf(slide)
        notifyItemChanged(index, payloadType)
    }
}
