/*
 * Keeps collaborator details in one lazily created shared object: the collaborator list, a link, a
 * co-owner flag, user presence entries and an image request status per zuid.
 */
package com.zoho.sheet.android.reader.model.user

import com.zoho.sheet.android.data.workbook.range.type.collaboratorDetails.CollaboratorInfo

/**
 * Process-wide holder of collaborator state. Obtain it through getInstance(); reset() also discards the
 * shared object.
 */
class CollaboratorHolder {


    /**
     * Clears this object's fields and drops the shared reference, so the next getInstance() builds
     * a fresh object; user presence data and showUserPresence are left untouched.
     */
    fun reset(){
        this.link = null
        this.isCoOwner = false
        this.collaboratorList.clear()
        ourInstance = null
        this.imageRequestStatus.clear()
    }

    fun resetUserPresence(){
        userPresenceArrayList.clear()
    }

    fun removeImageRequestStatus(zuid: String){
        imageRequestStatus.remove(zuid)
    }

    var collaboratorList : ArrayList<CollaboratorInfo> = ArrayList()
    var link : String? = null
    var isCoOwner = false
    var showUserPresence = false
    var userPresenceArrayList : MutableList<UserPresence> = ArrayList()
    var imageRequestStatus:HashMap<String,String> = HashMap()
    companion object {
        private var ourInstance: CollaboratorHolder? = null
        fun getInstance(): CollaboratorHolder {
            if (ourInstance == null) {
                ourInstance = CollaboratorHolder()
            }
            return ourInstance!!
        }
    }


}
