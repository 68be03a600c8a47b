package com.zoho.workdrive.webservice.data

/**
 * What an external uploader entered for a collection's request fields, keyed by field.
 */
class RegisterDataEntry : HashMap<String, String>()
