/*
 * Runs an organization-wide file search. CodeSnippet.searchValue turns the query, filters, ids,
 * date range and paging values into one search value. The endpoint service then sends that value
 * to the organization's records URL, together with any extra headers. With the defaults, the
 * search is unfiltered: an empty query, all types, dates and locations, and 20 results starting at
 * the given offset.
 */
package com.zoho.workdrive.webservice.handler.apihandler

import com.zoho.workdrive.webservice.SearchByFilter
import com.zoho.workdrive.webservice.SearchDateFilter
import com.zoho.workdrive.webservice.SearchFileTypeFilter
import com.zoho.workdrive.webservice.SearchLocationFilter
import com.zoho.workdrive.webservice.WorkDriveSdk
import com.zoho.workdrive.webservice.domainUrl
import com.zoho.workdrive.webservice.api.ApiHandler
import com.zoho.workdrive.webservice.api.endpointservice.SearchEndPointService
import com.zoho.workdrive.webservice.data.response.FileDataListResponse
import com.zoho.workdrive.webservice.utils.CodeSnippet
import java.util.HashMap

internal object SearchApiHandler {
    suspend fun getSearchItemList( userEdition: String,
                                   oAuth: String,
                                   orgId: String,
                                   searchQuery: String = "",
                                   searchBy: SearchByFilter = SearchByFilter.ALL,
                                   fileTypeFilter: SearchFileTypeFilter = SearchFileTypeFilter.ALL,
                                   dateFilter: SearchDateFilter = SearchDateFilter.ALLDATE,
                                   locationFilter: SearchLocationFilter = SearchLocationFilter.ALL_LOCATION,
                                   parentId: String = "",
                                   locationId: String,
                                   teamId: String,
                                   fromDate: String = "",
                                   toDate: String = "",
                                   offset: Int,
                                   limit: Int = 20,
                                   headerMap: HashMap<String, String> = hashMapOf()): FileDataListResponse {

        // searchValue takes dateFilter before fileTypeFilter, the reverse of this function's
        // parameter order. Because the two are distinct enum types, swapping them would not
        // compile.
        val generateSearchValue = CodeSnippet.searchValue(userEdition, searchQuery, searchBy, dateFilter ,fileTypeFilter,locationFilter,parentId,locationId, teamId,fromDate,toDate,offset,limit)
        return ApiHandler.endpointService(
            SearchEndPointService::class.java
        )!!.getSearchItemList(oAuth, getUrlForSearch(orgId) , generateSearchValue , headerMap)
    }

    /**
     * For org "abc" this returns domainUrl + "/api/v1/organization/abc/records?". The trailing "?"
     * means query parameters follow directly.
     */
    private fun getUrlForSearch(orgId: String) : String {
        return WorkDriveSdk.zWOAuthHelper.domainUrl + "/api/v1/organization/" + orgId + "/records?"
    }
}
