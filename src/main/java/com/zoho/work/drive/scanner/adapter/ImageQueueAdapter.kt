/*
 * Shows a list of ImageBitmapModel items as thumbnails in a RecyclerView and reports taps through
 * ImageQueueInterface. addBitmapImageModel replaces the adapter's own list and redraws every row.
 * Each bind shows the cropped bitmap when it is present, and otherwise the uncropped one.
 */
package com.zoho.work.drive.scanner.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zoho.scanner.model.ImageBitmapModel
import com.zoho.work.drive.R

class ImageQueueAdapter : RecyclerView.Adapter<ImageQueueAdapter.ImageQueueHolder>() {

    /**
     * This is the adapter's own copy, so changes to the caller's list appear only after another
     * call to addBitmapImageModel.
     */
    private val image_list=ArrayList<ImageBitmapModel>()

    var imageQueueInterface:ImageQueueInterface?=null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageQueueHolder {
        return ImageQueueHolder(LayoutInflater.from(parent.context).inflate(R.layout.image_queue_child_layout,parent,false))
    }

    fun addBitmapImageModel(bitmap_list:ArrayList<ImageBitmapModel>){
        image_list.clear()
        image_list.addAll(bitmap_list)
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
       return image_list.size
    }

    override fun onBindViewHolder(holder: ImageQueueHolder, position: Int) {
        val imageBitmapModel = image_list[position]
        val croppedImg = imageBitmapModel.croppedBitmap
        val unCroppedImg = imageBitmapModel.unCroppedBitmap
        if(croppedImg!=null)
            holder.capturedImage.setImageBitmap(croppedImg)
        else
            holder.capturedImage.setImageBitmap(unCroppedImg)

        // The listener is set again on every bind because holders are recycled. The model and
        // position it passes out are the ones captured when this holder was last bound.
        holder.capturedImage.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View) {
                // With no listener set, taps do nothing.
                if(imageQueueInterface!=null)
                    imageQueueInterface?.onClickImage(imageBitmapModel, position)
            }
        })
    }
    fun setInterfaceListener(imageQueueInterface: ImageQueueInterface){
        this.imageQueueInterface=imageQueueInterface
    }


    interface ImageQueueInterface{
        fun onClickImage(imageBitmapModel: ImageBitmapModel, position:Int)
    }


    class ImageQueueHolder(view:View):RecyclerView.ViewHolder(view){
        val capturedImage: ImageView = view.findViewById(R.id.show_image)
    }
}
