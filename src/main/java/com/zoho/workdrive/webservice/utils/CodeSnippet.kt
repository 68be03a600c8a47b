/*
 * Builds query-parameter maps and request URLs for WorkDrive API calls, and picks a MIME type for
 * a file from its type or extension. formQueryMap reads the flags and values of a Query object,
 * while searchValue builds a comparable map from search filter enums and plain strings. Both
 * return a new HashMap on each call, whose keys are bracketed names such as "filter[type]" after
 * URL-encoding. getUrlWithFileIds joins file ids onto the files endpoint of the SDK's current
 * domain. getFileMIMEType checks a fixed table first, then a JSON table of source-code extensions
 * that is parsed on first need and kept in this object's field, and otherwise falls back to
 * "application/json".
 */
package com.zoho.workdrive.webservice.utils

import com.zoho.workdrive.webservice.SearchByFilter
import com.zoho.workdrive.webservice.SearchDateFilter
import com.zoho.workdrive.webservice.SearchFileTypeFilter
import com.zoho.workdrive.webservice.SearchLocationFilter
import com.zoho.workdrive.webservice.WorkDriveSdk
import com.zoho.workdrive.webservice.data.Query
import okhttp3.internal.toLongOrDefault
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

object CodeSnippet {

    /**
     * Adds each part only when its flag on the Query is set, so an empty Query gives an empty map.
     * Keys are always URL-encoded, for example "page[limit]" becomes "page%5Blimit%5D". Of the
     * values, only the search value is encoded; sort and filter values go in as they are.
     */
    fun formQueryMap(criteria: Query): MutableMap<String, String> {
        val queryMap = HashMap<String, String>()
        if (criteria.hasSort) {
            // A sortOrder of exactly "desc" with sortType "name" gives "-name"; any other
            // sortOrder gives "name" unchanged.
            val sort = if (criteria.sortOrder == "desc") "-" + criteria.sortType else criteria.sortType
            // If sortType is null and the order is not "desc", the sort value is sent as an empty
            // string.
            queryMap["sort"] = sort ?: ""
        }
        if (!criteria.searchValue.isNullOrEmpty()) {
            // With searchKey "name" the key becomes "search%5Bname%5D"; the value is encoded too,
            // so "my file" is sent as "my+file".
            val key = URLEncoder.encode("search[" + criteria.searchKey + "]", "UTF-8")
            val value = URLEncoder.encode(criteria.searchValue ?: "", "UTF-8")
            queryMap[key] = value
        }
        if (criteria.hasFilter) {
            // filterType and filterValue are paired by position. A type with no value at the same
            // index gets "", extra values are ignored, and a repeated type overwrites the earlier
            // entry.
            criteria.filterType?.forEachIndexed { index, filterType ->
                val key = URLEncoder.encode("filter[$filterType]", "UTF-8")
                val value = criteria.filterValue?.getOrNull(index) ?: ""
                queryMap[key] = value
            }
        }
        if (criteria.hasLimit) {
            val key = URLEncoder.encode("page[limit]", "UTF-8")
            queryMap[key] = criteria.limit.toString()
        }
        if (criteria.hasOffset) {
            val key = URLEncoder.encode("page[offset]", "UTF-8")
            queryMap[key] = criteria.offset.toString()
        }
        return queryMap
    }

    /**
     * The when blocks run in order: file type, search scope, date, location, then parent and
     * paging. Each adds at most its own keys, so they never overwrite one another. With all
     * defaults the map holds only "search%5Ball%5D" mapped to searchString, because the default
     * type, date and location filters fall through to their else branches. Unlike formQueryMap,
     * values here are not URL-encoded.
     */
    fun searchValue(
        userEdition: String = "",
        searchString: String,
        searchByFilter: SearchByFilter = SearchByFilter.ALL,
        searchDateFilter: SearchDateFilter = SearchDateFilter.ALLDATE,
        searchFileTypeFilter: SearchFileTypeFilter = SearchFileTypeFilter.ALL,
        searchLocationFilter: SearchLocationFilter = SearchLocationFilter.ALL_LOCATION,
        parentId: String = "",
        locationId: String = "",
        teamId: String = "",
        fromDate: String = "",
        toDate: String = "",
        offset: Int = 0,
        limit: Int =20
    ): MutableMap<String, String> {
        // A new map per call, so callers may change the result freely.
        val queryMap = HashMap<String, String>()

        //filter by type
        when (searchFileTypeFilter) {
            SearchFileTypeFilter.FOLDERS -> {
                queryMap.put(URLEncoder.encode("filter[type]", "UTF-8"), "folder")
            }
            SearchFileTypeFilter.DOCUMENTS -> {
                queryMap.put(URLEncoder.encode("filter[type]", "UTF-8"), "documents")
            }
            SearchFileTypeFilter.SPREADSHEETS -> {
                queryMap.put(URLEncoder.encode("filter[type]", "UTF-8"), "spreadsheets")
            }
            SearchFileTypeFilter.PRESENTATIONS -> {
                queryMap.put(URLEncoder.encode("filter[type]", "UTF-8"), "presentations")
            }
            SearchFileTypeFilter.PDF -> {
                queryMap.put(URLEncoder.encode("filter[type]", "UTF-8"), "pdf")
            }
            SearchFileTypeFilter.IMAGES -> {
                queryMap.put(URLEncoder.encode("filter[type]", "UTF-8"), "images")
            }
            SearchFileTypeFilter.AUDIOS -> {
                queryMap.put(URLEncoder.encode("filter[type]", "UTF-8"), "audio")
            }
            SearchFileTypeFilter.VIDEOS -> {
                queryMap.put(URLEncoder.encode("filter[type]", "UTF-8"), "video")
            }
            else -> {
                /*
                * Not required for all
                * */
            }
        }

        //search by files , folders or filecontents
        when (searchByFilter) {
            // The search scope picks which bracketed search key carries the raw search string.
            SearchByFilter.ALL -> {
                queryMap.put(URLEncoder.encode("search[all]", "UTF-8"), searchString)
            }
            SearchByFilter.FILESORFOLDERNAMES -> {
                queryMap.put(URLEncoder.encode("search[name]", "UTF-8"), searchString)
            }
            SearchByFilter.FILECONTENTS -> {
                queryMap.put(URLEncoder.encode("search[content]", "UTF-8"), searchString)
            }
            else -> {
                /*
                * Not required for all
                * */
            }
        }

        // search based on date
        when (searchDateFilter) {
            SearchDateFilter.TODAY -> {
                queryMap.put(URLEncoder.encode("filter[date]", "UTF-8"), "today")
            }
            SearchDateFilter.YESTERDAY -> {
                queryMap.put(URLEncoder.encode("filter[date]", "UTF-8"), "yesterday")
            }
            SearchDateFilter.LASTWEEK -> {
                queryMap.put(URLEncoder.encode("filter[date]", "UTF-8"), "last_week")
            }
            SearchDateFilter.LASTMONTH -> {
                queryMap.put(URLEncoder.encode("filter[date]", "UTF-8"), "last_30_days")
            }
            // The dates are handled as numeric strings and passed to convertToNextDayDate only in
            // the single-date case. For example, fromDate = toDate = "1700000000000" sends toDate
            // "1700086400000". If either date is empty, both are sent as given, empty strings
            // included.
            SearchDateFilter.CUSTOM -> {
                /*
                * For a single-date search (fromDate equals toDate),
                * toDate is moved one day ahead.
                * */
                if(fromDate.isNotEmpty() && toDate.isNotEmpty() && fromDate == toDate){
                    queryMap.put(URLEncoder.encode("filter[fromDate]", "UTF-8"), fromDate)
                    queryMap.put(URLEncoder.encode("filter[toDate]", "UTF-8"), convertToNextDayDate(toDate).toString())
                }else {
                    queryMap.put(URLEncoder.encode("filter[fromDate]", "UTF-8"), fromDate)
                    queryMap.put(URLEncoder.encode("filter[toDate]", "UTF-8"), toDate)
                }
            }
            else -> {
                /*
                * Not required for all
                * */
            }
        }

        // search based on location
        when (searchLocationFilter) {
            // The personal-folder, shared and org-folder cases all send locationId, each under a
            // different filter key.
            SearchLocationFilter.MYFOLDER -> {
                queryMap.put(URLEncoder.encode("filter[user]", "UTF-8"), locationId)
            }
            SearchLocationFilter.SHAREWITHME -> {
                queryMap.put(URLEncoder.encode("filter[sharedResources]", "UTF-8"), locationId)
            }
            SearchLocationFilter.ORGFOLDER -> {
                queryMap.put(URLEncoder.encode("filter[teamFolder]", "UTF-8"), locationId)
            }
            /*
            * Fetching all team folders
            * */
            SearchLocationFilter.ALLTEAMFOLDER -> {
                // All team folders are selected by teamId alone, and locationId is not sent.
                queryMap.put(URLEncoder.encode("filter[teamId]", "UTF-8"), teamId)
            }

            /*
            * Fetching a specific team folder
            * */
            SearchLocationFilter.SPECIFICTEAMFOLDER -> {
                // Only an exact, case-sensitive match on "Enterprise" also sends teamId; every
                // other edition sends just the team folder id.
                if(userEdition == "Enterprise"){
                    queryMap.put(URLEncoder.encode("filter[teamId]", "UTF-8"), teamId)
                    queryMap.put(URLEncoder.encode("filter[teamFolder]", "UTF-8"), locationId)
                }else {
                    queryMap.put(URLEncoder.encode("filter[teamFolder]", "UTF-8"), locationId)
                }
            }
            else -> {
                /*
                * Not required for all
                * */
            }
        }


        // The parent filter is added regardless of the location filter, so both can appear
        // together.
        if (parentId.isNotEmpty()) {
            queryMap.put(URLEncoder.encode("filter[parentId]", "UTF-8"), parentId)
        }

        // Paging keys are sent only for a non-zero offset. A first-page call with limit 50 and
        // offset 0 sends neither key, so the limit argument has no effect in that case.
        if (offset != 0) {
            queryMap.put(URLEncoder.encode("page[offset]", "UTF-8"), offset.toString())
            queryMap.put(URLEncoder.encode("page[limit]", "UTF-8"), limit.toString())
        }

        return queryMap
    }

    /**
     * Parses the string as a Long and adds 86400000 ms (24 × 60 × 60 × 1000, one day). Text that
     * is not a number, or is empty, is read as 0, giving 86400000.
     */
    private fun convertToNextDayDate(convertDate:String): Long {
        return convertDate.toLongOrDefault(0).plus(86400000)
    }

    const val DOCS_FILE_TYPE_FILE = "file"

    /**
     * For ids ["a", "b", "c"] the result is the domain + "/api/v1/files/a,b,c". The first id
     * follows a slash and the rest are comma-separated. An empty list gives the bare
     * "/api/v1/files" URL. Ids are appended without encoding.
     */
    fun getUrlWithFileIds(fileIds: List<String>):String{
        var idStringUrl = WorkDriveSdk.zWOAuthHelper.getDomainUrl() + "/api/v1/files"
        fileIds.forEachIndexed { index, id ->
            val separator = if (index == 0) "/" else ","
            idStringUrl += separator + id
        }
        return idStringUrl
    }

    /**
     * Lookup order is fileType in the fixed table, then fileExtension in the fixed table, then
     * fileExtension in the developer-file table, then "application/json". The fixed table is
     * rebuilt on every call, and its keys are case-sensitive: "HEIC" matches only in upper case,
     * while "PDF" matches nothing.
     */
    fun getFileMIMEType(
        fileType: String?,
        fileExtension: String?
    ): String? {

        // When both inputs are null, the method returns before building any table.
        if(fileType == null && fileExtension == null){
            Logger.print( "-----Check FileExtensionUtils getFileMIMEType NULL 1-------application/json")
            return "application/json"
        }
        // Keys are nullable only so the map type accepts the nullable arguments in the containsKey
        // and get calls below.
        val mimeTypeMap = HashMap<String?, String>()

        mimeTypeMap["html"] = "text/html"
        mimeTypeMap["htm"] = "text/html"
        mimeTypeMap["xml"] = "text/xml"
        mimeTypeMap["mht"] = "multipart/related"
        mimeTypeMap["doc"] = "application/msword"
        mimeTypeMap["odt"] = "application/x-vnd.oasis.opendocument.text"
        mimeTypeMap["rtf"] = "application/rtf"
        mimeTypeMap["txt"] = "text/plain"
        mimeTypeMap["java"] = "text/plain"
        mimeTypeMap["vcf"] = "text/plain"
        mimeTypeMap["pdf"] = "application/pdf"
        mimeTypeMap["gif"] = "image/gif"
        mimeTypeMap["png"] = "image/png"
        mimeTypeMap["HEIC"] = "image/png"
        mimeTypeMap["jpeg"] = "image/jpeg"
        mimeTypeMap["jpg"] = "image/jpeg"
        mimeTypeMap["bmp"] = "image/bmp"
        mimeTypeMap["tif"] = "image/tiff"
        mimeTypeMap["tiff"] = "image/tiff"

        //Audio and video formats
        mimeTypeMap["mov"] = "video/quicktime"
        mimeTypeMap["flv"] = "video/x-flv"
        mimeTypeMap["mp3"] = "audio/mpeg"
        mimeTypeMap["mpeg"] = "video/mpeg"
        mimeTypeMap["wav"] = "audio/wav"
        mimeTypeMap["wmv"] = "audio/x-wav"
        mimeTypeMap["m4a"] = "audio/mp4"
        mimeTypeMap["ogv"] = "video/ogg"
        mimeTypeMap["weba"] = "audio/webm"
        mimeTypeMap["webm"] = "video/webm"
        mimeTypeMap["webmv"] = "video/webm"

        //Sheet Format
        mimeTypeMap["sxc"] = "application/nd.sun.xml.calc"
        mimeTypeMap["tsv"] = "text/tab-separated-values"
        mimeTypeMap["csv"] = "text/comma-separated-values"
        mimeTypeMap["ods"] = "application/vnd.oasis.opendocument.spreadsheet"

        //Show Format
        mimeTypeMap["ppt"] = "application/vnd.ms-powerpoint"
        mimeTypeMap["pps"] = "application/vnd.ms-powerpoint"
        mimeTypeMap["presentation"] = "application/vnd.ms-powerpoint"
        mimeTypeMap["odp"] = "application/x-vnd.oasis.opendocument.presentation"
        mimeTypeMap["sxi"] = "application/vnd.sun.xml.impress"
        mimeTypeMap["document"] = "application/msword"
        mimeTypeMap["docs"] = "application/msword"
        mimeTypeMap["ppsx"] = "application/vnd.openxmlformats-officedocument.presentationml.slideshow"
        mimeTypeMap["docx"] = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        mimeTypeMap["zip"] = "application/zip"
        mimeTypeMap["mpd"] = "application/dash+xml"

        //Zoho Format
        mimeTypeMap["xls"] = "application/vnd.ms-excel"
        mimeTypeMap["xlsx"] = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        mimeTypeMap["xlsm"] = "application/vnd.ms-excel.sheet.macroEnabled.12"
        mimeTypeMap["pptx"] = "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        mimeTypeMap["zslides"] = "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        mimeTypeMap["zohoshow"] = "application/vnd.openxmlformats-officedocument.presentationml.presentation"

        // fileType wins over fileExtension, so type "pdf" with extension "png" gives
        // "application/pdf".
        if (!fileType.isNullOrEmpty() && mimeTypeMap.containsKey(fileType)) {
            Logger.print( "-----Check FileExtensionUtils getFileMIMEType 1:" + mimeTypeMap[fileType])
            return mimeTypeMap[fileType]
        } else if (!fileExtension.isNullOrEmpty() && mimeTypeMap.containsKey(fileExtension)) {
            Logger.print( "-----Check FileExtensionUtils getFileMIMEType 2:" + mimeTypeMap[fileExtension])
            return mimeTypeMap[fileExtension]
        } else {
            // Only the extension is looked up in the developer table. Extensions already in the
            // fixed table, such as "java", "xml" or "html", return their fixed MIME type before
            // this point and never reach this table. For example, "py" returns "python".
            try {
                // Parse the developer file table lazily on first use
                if (supportedDevFiles == null) {
                    // The string is parsed once and kept in supportedDevFiles for later calls. If
                    // parsing throws, the field stays null, the exception is logged below, and the
                    // parse is tried again on the next call.
                    supportedDevFiles = JSONObject(supportedDevFilesStr)
                }
                if (supportedDevFiles?.has(fileExtension) == true) {
                    Logger.print("-----Check FileExtensionUtils getFileMIMEType DeveloperFiles:" + fileType + "::" + fileExtension + ":" + supportedDevFiles?.getString(fileExtension ?: ""))
                    return supportedDevFiles?.getString(fileExtension ?: "")
                }
            } catch (exception: JSONException) {
                Logger.print("-----Check FileExtensionUtils getFileMIMEType isDeveloperFiles JSONException:$exception")
            }

            // Reached when no table matches or the JSON lookup failed.
            Logger.print( "-----Check FileExtensionUtils getFileMIMEType NULL 2-------application/json")
            return "application/json"
        }
    }

    /**
     * Null until the first lookup that gets past the fixed table; it then holds the parsed form of
     * supportedDevFilesStr.
     */
    private var supportedDevFiles: JSONObject? = null
    /**
     * A JSON object mapping a file extension to a language or format name, for example "rb" to
     * "ruby" or "c" to "cpp". Its values are returned as they are, in the place of a MIME type.
     */
    private var supportedDevFilesStr = """{"gms":"gms","py":"python","profile":"profile","ruby":"ruby","rb":"ruby","irb":"ruby","rbw":"ruby","haml":"haml","pl":"perl","perl":"perl","php":"php","php3":"php","php4":"php","php5":"php","php6":"php","scala":"scala","groovy":"groovy","gvy":"groovy","gy":"groovy","gsh":"groovy","go":"go","golo":"golo","gradle":"gradle","xml":"xml","xhtml":"xhtml","rss":"xml","atom":"xml","xsl":"xml","plist":"xml","lasso":"lasso","css":"css","scss":"scss","less":"less","styl":"stylus","md":"markdown","mkdown":"markdown","mkd":"markdown","adoc":"asciidoc","asciidoc":"asciidoc","twig":"twig","hbs":"handlebars","handlebars":"handlebars","dust":"dust","dst":"dust","json":"json","nb":"mathematica","mma":"mathematica","typescript":"typescript","ts":"typescript","coffeescript":"coffeescript","coffee":"coffeescript","cson":"coffeescript","iced":"iced","js":"javascript","dart":"dart","ls":"livescript","livescript":"livescript","as":"actionscript","hx":"haxe","haxe":"haxe","vbs":"vbscript","vb":"vbnet","proto":"protobuf","capnp":"capnproto","thrift":"thrift","lua":"lua","delphi":"delphi","oxygene":"oxygene","java":"java","jsp":"jsp","jspf":"jsp","pde":"processing","aj":"aspectj","f90":"fortran","f95":"fortran","irpf90":"irpf90","cpp":"cpp","c":"cpp","cc":"cpp","h":"cpp","c++":"cpp","h++":"cpp","hpp":"cpp","mm":"objectivec","objc":"objectivec","vala":"vala","cs":"csharp","fs":"fsharp","ml":"ocaml","mli":"ocaml","d":"d","rsl":"rsl","rib":"rib","mel":"mel","sql":"sql","st":"smalltalk","lisp":"lisp","clj":"clojure","scm":"scheme","ss":"scheme","ini":"ini","diff":"diff","dos":"dos","bat":"bat","cmd":"cmd","sh":"bash","bash":"bash","zsh":"bash","mk":"makefile","mak":"makefile","nsis":"nsis","nsi":"nsis","1c":"1c","tex":"tex","hs":"haskell","elm":"elm","erl":"erlang","rs":"rust","glsl":"glsl","applescript":"applescript","scpt":"applescript","vim":"vim","bf":"brainfuck","ahk":"autohotkey","swift":"swift","nc":"gcode","v":"verilog","xq":"xpath","xpath":"xpath","log":"accesslog","prop":"prolog","ceylon":"ceylon","scad":"openscad","armasm":"armasm","au3":"autoit","cr":"crystal","properties":"apache","conf":"apache","al":"deluge-ng","alf":"deluge-ng","ald":"deluge-ng","html":"html","htm":"html","mht":"html","xsd":"xsd"}"""

    private const val XLSX_MIME_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    private const val PPTX_MIME_TYPE = "application/vnd.openxmlformats-officedocument.presentationml.presentation"
    private const val FILE_EXTENSION_XLSM = "xlsm"

}
