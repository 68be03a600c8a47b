/*
 * Wraps EndPointService so callers pass only a token, a URL and optionally a Query. Each call gets
 * the service from ApiHandler again and forwards the arguments unchanged. The Query-taking methods
 * first turn the options into the string map that the endpoint sends as query parameters.
 */
package com.zoho.workdrive.webservice.api

import com.zoho.workdrive.webservice.data.Query
import com.zoho.workdrive.webservice.data.response.AppdataResponse
import com.zoho.workdrive.webservice.data.response.CollaboratorListResponse
import com.zoho.workdrive.webservice.data.response.FileListResponse
import com.zoho.workdrive.webservice.data.response.FileResponse
import com.zoho.workdrive.webservice.utils.CodeSnippet
import java.io.UnsupportedEncodingException
import retrofit2.Call

object RequestPopulateHandler {

    /**
     * Uses a safe call, so when ApiHandler yields no service the result is null rather than an
     * exception. The returned Call has not been executed.
     */
    fun getFilesList(oAuth: String, url: String): Call<FileListResponse>? {
        val requestPopulateHandler = ApiHandler.endpointService(EndPointService::class.java)
        return requestPopulateHandler?.getFileList(oAuth, url)
    }

    suspend fun getFilesList(oAuth: String, url: String, options: Query): FileListResponse {
        val queryOptions = CodeSnippet.formQueryMap(options)
        val requestPopulateHandler = ApiHandler.endpointService(EndPointService::class.java)
        // The !! throws NullPointerException when ApiHandler yields no service, unlike the
        // Call-returning overload above.
        return requestPopulateHandler!!.getFilesList(oAuth, url, queryOptions);
    }

    suspend fun getFile(oAuth: String, url: String): FileResponse {
        val requestPopulateHandler = ApiHandler.endpointService(EndPointService::class.java)
        return requestPopulateHandler!!.getFile(oAuth, url);
    }

    @Throws(UnsupportedEncodingException::class)
    suspend fun getCollaborators(oAuth: String, url: String, options: Query): CollaboratorListResponse {
        val queryOptions = CodeSnippet.formQueryMap(options)
        val requestPopulateHandler = ApiHandler.endpointService(EndPointService::class.java)
        return requestPopulateHandler!!.getCollaborators(oAuth, url, queryOptions);
    }

    suspend fun getAppData(oAuth: String, url: String): AppdataResponse {
        val requestPopulateHandler = ApiHandler.endpointService(EndPointService::class.java)
        return requestPopulateHandler!!.getAppdata(oAuth, url);
    }

}
