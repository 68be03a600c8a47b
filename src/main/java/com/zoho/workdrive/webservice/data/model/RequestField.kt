package com.zoho.workdrive.webservice.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * One entry of a collection link's REQUEST_FIELDS list (the details an uploader is asked for).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class RequestField
