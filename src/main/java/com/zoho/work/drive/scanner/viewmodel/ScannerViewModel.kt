/*
 * Keeps an in-memory list of scanned image models and, after every add, delete or edit,
 * republishes that same list object through LiveData, so observers always get the whole current
 * list. The list is changed first, then postValue hands it to observers on the main thread.
 */
package com.zoho.work.drive.scanner.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zoho.scanner.model.ImageBitmapModel

class ScannerViewModel(): ViewModel() {

    /**
     * Only the methods below change this list, and each one posts it again afterwards.
     */
    private var imageBitmapModelList: ArrayList<ImageBitmapModel> = arrayListOf()

    private val allImageBitmapModel = MutableLiveData<ArrayList<ImageBitmapModel>>()

    fun addImageBitmapModel(imageBitmapModel: ImageBitmapModel){
        imageBitmapModelList.add(imageBitmapModel)
        allImageBitmapModel.postValue(imageBitmapModelList)
    }

    /**
     * position must be within 0 until size, since removeAt throws outside that range. The
     * emptiness check only skips the empty-list case.
     */
    fun deleteImageBitmapMode(position: Int){
        if(imageBitmapModelList.isNotEmpty()){
            imageBitmapModelList.removeAt(position)
            allImageBitmapModel.postValue(imageBitmapModelList)
        }
    }

    fun editImageBitmapModel(position: Int, imageBitmapModel: ImageBitmapModel){
        imageBitmapModelList[position] = imageBitmapModel
        allImageBitmapModel.postValue(imageBitmapModelList)
    }

    fun getAllImageBitmapModelList(): LiveData<ArrayList<ImageBitmapModel>>{
        return allImageBitmapModel
    }
}
