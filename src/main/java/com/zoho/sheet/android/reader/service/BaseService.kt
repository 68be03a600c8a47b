/*
 * Declares create, which takes a ServiceResource and returns a service.
 */
package com.zoho.sheet.android.reader.service

interface BaseService<T : AbstractBaseService.ServiceResource> {
    fun create(data: T): BaseService<*>

}
