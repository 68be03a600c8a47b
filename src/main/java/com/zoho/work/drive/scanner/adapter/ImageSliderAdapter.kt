/*
 * Feeds a ViewPager with one page per ImageBitmapModel, loading the cropped bitmap through Glide
 * when it is present and otherwise the uncropped one. Each page's view is itself the key object
 * returned by instantiateItem. That is why isViewFromObject compares the view with that object,
 * and why destroyItem casts it back to a View to remove it. A tap anywhere on a page's
 * slider_layout goes to SliderInterface without a position.
 */
package com.zoho.work.drive.scanner.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter

import com.zoho.scanner.model.ImageBitmapModel
import com.zoho.work.drive.R
import com.zoho.work.drive.utils.GlideApp

class ImageSliderAdapter(val context: Context) : PagerAdapter() {

    private var sliderInterface:SliderInterface? = null
    /**
     * Filled by addImageModelList; getCount and instantiateItem both read it, so it has to hold at
     * least position + 1 items whenever the pager asks for a page.
     */
    private var imageList:ArrayList<ImageBitmapModel> = ArrayList()

    interface SliderInterface{
        fun onClickItem()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = LayoutInflater.from(context).inflate(R.layout.image_slider_child_layout,container,false)
        val imageBitmapModel = imageList[position]
        val imageIcon = itemView.findViewById<ImageView>(R.id.image_preview)
        val linearLayout = itemView.findViewById<LinearLayout>(R.id.slider_layout)
        val croppedImg = imageBitmapModel.croppedBitmap
        val unCroppedImg = imageBitmapModel.unCroppedBitmap

        if(croppedImg!=null)
            GlideApp.with(context).load(croppedImg).into(imageIcon)
        else
            GlideApp.with(context).load(unCroppedImg).into(imageIcon)

        linearLayout.setOnClickListener{
            // With no listener set, taps are ignored.
            if(sliderInterface!=null){
                sliderInterface?.onClickItem()
            }
        }

        container.addView(itemView, 0)

        return itemView
    }
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
       return imageList.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, objectView: Any) {
        container.removeView(objectView as View)
    }

    fun addImageModelList(imageList:ArrayList<ImageBitmapModel>){
        this.imageList.clear()
        this.imageList.addAll(imageList)
        notifyDataSetChanged()
    }
    fun setSliderInterfaceListener(sliderInterface: SliderInterface){
        this.sliderInterface=sliderInterface
    }
}
