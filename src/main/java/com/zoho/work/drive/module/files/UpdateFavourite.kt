package com.zoho.work.drive.module.files

import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

/**
 * Sets or clears a locally stored file's favourite flag by operation name, and any other name
 * changes nothing; a file missing locally is handed to FileWmsHandler.getUpdatedFile.
 */
suspend fun updateFavourite(resourceId:String,operationString:String){
    val file = FileDbHandler.getFile(resourceId)
    if(file!=null){
        if (operationString == "MARK_FAVORITE"){
            file.fileAttributes!!.isFavorite = true
            FileDbHandler.update(file)
        }
        else if (operationString == "REMOVE_FAVORITE"){
            file.fileAttributes!!.isFavorite = false
            FileDbHandler.update(file)
        }
    }
    else{
        FileWmsHandler.getUpdatedFile(resourceId, operationString)
    }
}
