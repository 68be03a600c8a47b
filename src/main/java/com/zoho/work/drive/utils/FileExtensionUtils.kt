package com.zoho.work.drive.utils

import android.webkit.MimeTypeMap
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.module.viewer.preview.ExecutableFilesFragment
import com.zoho.work.drive.module.viewer.preview.ExoPlayerFragment
import com.zoho.work.drive.module.viewer.preview.ImageFragment
import com.zoho.work.drive.module.viewer.preview.PdfFragment
import com.zoho.work.drive.module.viewer.preview.PresentationFragment
import com.zoho.work.drive.module.viewer.preview.PreviewNotAvailableFragment
import com.zoho.work.drive.module.viewer.preview.WebPreviewFragment
import com.zoho.work.drive.module.viewer.preview.ZipPreviewFragment
import com.zoho.work.drive.module.viewer.preview.epub.EPubReaderFragment
import com.zoho.workdrive.webservice.data.model.FileInfo
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * This class provides methods to return the fragment and view type for the file
 *
 * */
object FileExtensionUtils {

    /**
     * The type string for generic files, shared by the preview and type lookups.
     */
    const val DOCS_FILE_TYPE_FILE = "file"

    /**
     * Shared because pptx, zslides and zohoshow all resolve to this MIME type.
     */
    private const val PPTX_MIME_TYPE: String = "application/vnd.openxmlformats-officedocument.presentationml.presentation"
    private const val XLSX_MIME_TYPE: String = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"

    /**
     * Maps lowercase extensions to highlighter language names. It is parsed once, on first use;
     * Kotlin's default lazy makes that first parse synchronized across threads. The key set alone
     * decides whether a file counts as a developer file.
     */
    private val supportedDevFiles: JSONObject by lazy {
        JSONObject("""{"gms":"gms",
            "py":"python",
            "profile":"profile",
            "ruby":"ruby","rb":"ruby","irb":"ruby","rbw":"ruby",
            "haml":"haml",
            "pl":"perl","perl":"perl",
            "php":"php","php3":"php","php4":"php","php5":"php","php6":"php",
            "scala":"scala",
            "groovy":"groovy","gvy":"groovy","gy":"groovy","gsh":"groovy",
            "go":"go",
            "golo":"golo",
            "gradle":"gradle",
            "xml":"xml","xhtml":"xhtml","rss":"xml","atom":"xml","xsl":"xml","plist":"xml",
            "lasso":"lasso",
            "css":"css",
            "scss":"scss",
            "less":"less",
            "styl":"stylus",
            "md":"markdown","mkdown":"markdown","mkd":"markdown",
            "adoc":"asciidoc","asciidoc":"asciidoc",
            "twig":"twig",
            "hbs":"handlebars","handlebars":"handlebars",
            "dust": "dust","dst":"dust",
            "json":"json",
            "nb":"mathematica","mma":"mathematica",
            "typescript":"typescript","ts":"typescript",
            "coffeescript":"coffeescript","coffee":"coffeescript","cson":"coffeescript",
            "iced":"iced",
            "js":"javascript",
            "dart":"dart",
            "ls":"livescript","livescript":"livescript",
            "as":"actionscript",
            "hx":"haxe","haxe":"haxe",
            "vbs":"vbscript",
            "vb":"vbnet",
            "proto":"protobuf",
            "capnp":"capnproto",
            "thrift":"thrift",
            "lua":"lua",
            "delphi":"delphi",
            "oxygene":"oxygene",
            "java":"java",
            "jsp":"jsp","jspf":"jsp",
            "pde":"processing",
            "aj":"aspectj",
            "f90":"fortran","f95":"fortran",
            "irpf90":"irpf90",
            "cpp":"cpp","c":"cpp","cc":"cpp","h":"cpp","c++":"cpp","h++":"cpp","hpp":"cpp",
            "mm":"objectivec","objc":"objectivec",
            "vala":"vala",
            "cs":"csharp",
            "fs":"fsharp",
            "ml":"ocaml",
            "mli": "ocaml",
            "d":"d",
            "rsl":"rsl",
            "rib":"rib",
            "mel":"mel",
            "sql":"sql",
            "st":"smalltalk",
            "lisp":"lisp",
            "clj":"clojure",
            "scm":"scheme","ss":"scheme",
            "ini":"ini",
            "diff":"diff",
            "dos":"dos",
            "bat":"bat",
            "cmd":"cmd",
            "sh":"bash","bash":"bash","zsh":"bash",
            "mk":"makefile","mak":"makefile",
            "nsis":"nsis","nsi":"nsis",
            "1c":"1c",
            "tex":"tex",
            "hs":"haskell",
            "elm":"elm",
            "erl":"erlang",
            "rs":"rust",
            "glsl": "glsl",
            "applescript":"applescript",
            "scpt":"applescript",
            "vim":"vim",
            "bf":"brainfuck",
            "ahk":"autohotkey",
            "swift":"swift",
            "nc":"gcode",
            "v":"verilog",
            "xq":"xpath","xpath":"xpath",
            "log": "accesslog",
            "prop": "prolog",
            "ceylon": "ceylon",
            "scad": "openscad",
            "armasm": "armasm",
            "au3" : "autoit",
            "cr" : "crystal",
            "properties": "apache",
            "conf": "apache",
            "al":"deluge-ng", "alf":"deluge-ng", "ald":"deluge-ng",
            "html": "html",
            "htm": "html",
            "mht": "html",
            "xsd": "xsd"
            }""")
    }

    fun getPreviewFragment(fileInfo: FileInfo?): BaseFragment {

        if (fileInfo != null && fileInfo.fileAttributes != null) {
            // A missing type ends in no preview even when an extension is present. A missing
            // extension is treated as empty instead.
            val fileType: String = fileInfo.fileAttributes?.type?.lowercase(Locale.ROOT)
                ?: return PreviewNotAvailableFragment()
            val fileExtn: String = (fileInfo.fileAttributes?.extn ?: "").lowercase(Locale.ROOT)

            log("getDocumentFragment() called with: fileType = $fileType, fileExtn = $fileExtn")

            // The method gives up only when both values are empty. With just one present it still
            // tries to match.
            if (fileType.isEmpty() && fileExtn.isEmpty()) {
                return PreviewNotAvailableFragment()
            }

            // The developer-file check runs before the extension switch, so any extension that is
            // a key of supportedDevFiles (html, xml, json and so on) is settled here. An html file
            // with type "writer" becomes a PdfFragment, and every other developer file goes to
            // WebPreviewFragment.
            if (fileExtn.isNotEmpty() && isDeveloperFiles(fileExtn)) {
                return if (fileExtn == "html" && fileType == "writer") {
                    PdfFragment()
                } else {
                    WebPreviewFragment()
                }
            }

            // This when has no else, and a branch whose condition fails does not return, so the
            // type-based lookup below still decides those files.
            when (fileExtn) {
                "numbers", "sketch", "key", "heic", "pages" -> return ImageFragment()

                "eml", "msg", "tif", "tiff", "dotx" -> return PdfFragment()

                "m4b", "wma" -> return ExoPlayerFragment()

                "odp", "pot", "pps", "potm", "potx",
                "ppsm", "pptm" -> return PresentationFragment()

                "txt" -> return if (fileType == "writer") {
                    PdfFragment()
                } else {
                    WebPreviewFragment()
                }

                "flac" -> return ExoPlayerFragment()

                "html" -> {
                    if (fileType == "writer") {
                        return PdfFragment()
                    }
                }
            }

            // Type-based choice, reached only when the extension rules above did not return.
            return when (fileType) {
                "writer", "zw", "doc", "odt",
                "pdf", "docs", "docx" -> PdfFragment()

                "audio",
                "video",
                "ra",
                "3gp",
                "avi",
                "flv",
                "m4p",
                "mid",
                "mkv",
                "mp3",
                "mp4",
                "wav",
                "wma" -> ExoPlayerFragment()
                "image",
                "gif",
                "jpg",
                "png",
                "jpeg" -> ImageFragment()
                "presentation",
                "zohoshow",
                "ppt",
                "pptx",
                "show" -> PresentationFragment()
                // The generic "file" type carries no format of its own, so the viewer is picked
                // from the extension.
                DOCS_FILE_TYPE_FILE -> when (fileExtn) {
                    "tif", "tiff" -> PdfFragment()
                    "zip" -> ZipPreviewFragment()
                    "epub" -> EPubReaderFragment()
                    "apk" -> ExecutableFilesFragment()
                    else -> PreviewNotAvailableFragment()
                }

                else -> {
                    if (supportedDevFiles.has(fileExtn)) {
                        WebPreviewFragment()
                    } else {
                        PreviewNotAvailableFragment()
                    }
                }
            }
        }
        return PreviewNotAvailableFragment()
    }

    fun getFileExtensionType(fileInfo: FileInfo?): Int {
        // A missing FileInfo or missing attributes gives the same 3999 as an input that matches no
        // rule.
        return if (fileInfo == null || fileInfo.fileAttributes == null) {
            3999
        } else {
            getFileExtensionType(fileInfo.fileAttributes?.type, fileInfo.fileAttributes?.extn)
        }
    }

    fun getFileExtensionType(fileType: String?, fileExtn: String?): Int {

        log("getFileExtensionType() called with: fileType = $fileType, fileExtn = $fileExtn")

        // The default 3999 is returned only when both values are null or empty. If either one is
        // present, the lookups below are tried.
        if (fileExtn.isNullOrEmpty() && fileType.isNullOrEmpty()) {
            return 3999
        }

        // Lowercasing with Locale.ROOT keeps matching stable on devices whose default locale has
        // special case rules, such as Turkish dotted and dotless i.
        val type = (fileType ?: "").lowercase(Locale.ROOT)
        val extension = (fileExtn ?: "").lowercase(Locale.ROOT)

        // Extension-based lookup; guarded branches fall through to the type-based lookup
        when (extension) {
            "numbers" -> return 3029
            "sketch" -> return 3030
            "zsheet", "ods", "sxc", "tsv", "xls", "xlsm", "xlsx" -> return 3001
            "zw", "doc", "docx", "dotx", "zfdoc" -> return 3002
            "aar" -> if (type == DOCS_FILE_TYPE_FILE) return 3009
            "apk" -> if (type == DOCS_FILE_TYPE_FILE) return 3016
            "csv" -> return if (type == "zohosheet") 3019 else 3001
            "eml" -> return 3025
            "eps" -> return 3999
            "jar" -> if (type == DOCS_FILE_TYPE_FILE) return 3017
            "key" -> return 3028
            "m4a" -> if (type == "audio") return 3023
            "m4b", "wma" -> return 3023
            "msg" -> return 3026
            "odp", "pot", "pps", "ppt", "potm", "potx", "ppsm", "pptm", "show" -> return 3003
            "odt" -> return 3022
            "rtf" -> if (type == "docs" || type == "writer") return 3018
            "tif", "tiff" -> if (type == DOCS_FILE_TYPE_FILE) return 3020
            "txt" -> return if (type == "writer") 3002 else 3011
            "zip" -> if (type == DOCS_FILE_TYPE_FILE) return 3015
            "zslides" -> if (type == "zohoshow") return 3003
            "epub" -> if (type == DOCS_FILE_TYPE_FILE) return 3024
            "flac" -> if (type == DOCS_FILE_TYPE_FILE) return 3023
            "heic" -> return 3006
            "html" -> if (type == "writer") return 3021
            "opus" -> return 3031
            "pptx" -> if (type == "presentation") return 3003
            "pages" -> return 3027
            "zwriter" -> if (type == "writer") return 3002
        }

        // Reached only when no extension rule returned. The comparison uses the lowercased type.
        when (type) {
            "spreadsheet", "zohosheet" -> return 3001
            "folder" -> return 3014
            "writer" -> return 3002
            "ps", "eps", "pdf" -> return 3005
            "ra", "mid", "mp3", "wav", "wma", "audio" -> return 3008
            "3gp", "avi", "flv", "m4p", "mkv", "mp4", "video" -> return 3007
            "gif", "jpg", "png", "jpeg", "image" -> return 3006
            "txt" -> return 3011
            "zohoshow", "presentation" -> return if (fileExtn == "txt") 3010 else 3003
        }

        // Last resort after both lookups: a developer-file extension gives 3004, and anything else
        // falls through to 3999.
        try {
            if (supportedDevFiles.has(fileExtn)) {
                return 3004
            }
        } catch (ex: JSONException) {
            log("getFileExtensionType isDeveloperFiles throws: $ex", 3)
        }

        return 3999// if everything fails
    }


    /**
     * A lookup failure is logged and reported as not a developer file, so callers get a plain
     * boolean.
     */
    @JvmStatic
    fun isDeveloperFiles(key: String): Boolean {
        try {
            return supportedDevFiles.has(key)
        } catch (ex: JSONException) {
            log("isDeveloperFiles throws: $ex", 3)
        }
        return false
    }


    fun getFileMIMEType(fileType: String?, fileExtension: String?): String {

        log("getFileMIMEType() called with: fileType = $fileType, fileExtension = $fileExtension")

            /*
            * If both fileType and fileExtension are empty, just return json
            * */
        if (fileType.isNullOrEmpty() && fileExtension.isNullOrEmpty()) {
            // With no type and no extension there is nothing to look up, so the JSON MIME type is
            // the default.
            return "application/json"
        }


        // Keys are lowercase, and the map is built anew on every call.
        val array =  mapOf("html" to "text/html",
            "htm" to "text/html",
            "xml" to "text/xml",
            "mht" to "multipart/related",
            "doc" to "application/msword",
            "odt" to "application/x-vnd.oasis.opendocument.text",
            "rtf" to "application/rtf",
            "txt" to "text/plain",
            "java" to "text/plain",
            "vcf" to "text/plain",
            "pdf" to "application/pdf",
            "gif" to "image/gif",
            "png" to "image/png",
            "heic" to "image/png",
            "jpeg" to "image/jpeg",
            "jpg" to "image/jpeg",
            "bmp" to "image/bmp",
            "tif" to "image/tiff",
            "tiff" to "image/tiff",
            "mov" to "video/quicktime",
            "flv" to "video/x-flv",
            "mp3" to "audio/mpeg",
            "mpeg" to "video/mpeg",
            "wav" to "audio/wav",
            "wmv" to "audio/x-wav",
            "m4a" to "audio/mp4",
            "ogv" to "video/ogg",
            "weba" to "audio/webm",
            "webm" to "video/webm",
            "webmv" to "video/webm",
            "sxc" to "application/nd.sun.xml.calc",
            "tsv" to "text/tab-separated-values",
            "csv" to "text/comma-separated-values",
            "ods" to "application/vnd.oasis.opendocument.spreadsheet",
            "ppt" to "application/vnd.ms-powerpoint",
            "pps" to "application/vnd.ms-powerpoint",
            "presentation" to "application/vnd.ms-powerpoint",
            "odp" to "application/x-vnd.oasis.opendocument.presentation",
            "sxi" to "application/vnd.sun.xml.impress",
            "document" to "application/msword",
            "docs" to "application/msword",
            "ppsx" to "application/vnd.openxmlformats-officedocument.presentationml.slideshow",
            "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "zip" to "application/zip",
            "mpd" to "application/dash+xml",
            "xls" to "application/vnd.ms-excel",
            "xlsx" to XLSX_MIME_TYPE,
            "xlsm" to "application/vnd.ms-excel.sheet.macroEnabled.12",
            "pptx" to PPTX_MIME_TYPE,
            "zslides" to PPTX_MIME_TYPE,
            "zohoshow" to PPTX_MIME_TYPE)
        // fileType is looked up before fileExtension, and neither is lowercased, so the match is
        // case-sensitive. For example, type "docs" with extension "pdf" yields
        // "application/msword".
        return if (!fileType.isNullOrEmpty() && fileType in array) {
            array.getValue(fileType)
        } else if (!fileExtension.isNullOrEmpty() && fileExtension in array) {
            array.getValue(fileExtension)
        }else {
            // Used only when neither key is in the map. It returns the supportedDevFiles entry for
            // the extension, or "application/json" when the extension is not a key there.
            supportedDevFiles.optString(fileExtension ?: "", "application/json")
        }
    }


    /*
    * Replaces Zoho-native extensions (zwriter, zslides, zsheet) in the file name with their Office equivalents.*/
    fun getFileNameWithExtension(mFileObject: Files?): String? {

        if (mFileObject == null) {
            return null
        }


        // The match on extn is exact and case-sensitive. Only the three native extensions change
        // the name, and a null extn returns the name unchanged.
        return when (mFileObject.extn) {
            null -> {
                mFileObject.name
            }
            "zwriter" -> {
                "${FilePathUtils.getNameWithoutExtension(mFileObject.name)}.docx"
            }

            "zslides" -> {
                "${FilePathUtils.getNameWithoutExtension(mFileObject.name)}.pptx"
            }

            "zsheet" -> {
                "${FilePathUtils.getNameWithoutExtension(mFileObject.name)}.xlsx"
            }

            else -> {
                mFileObject.name
            }
        }
    }

    /*
    * Replaces Zoho-native extensions (zwriter, zslides, zsheet) in the file name with their Office equivalents.*/
    fun getFileNameWithExtension(mFileName: String?, fileExtension: String?): String? {

        log("getFileNameWithExtension() called with: mFileName = $mFileName, fileExtension = $fileExtension")


        if (mFileName == null) {
            return null
        }else if(fileExtension == null)
            return mFileName

        return when (fileExtension) {

            "zwriter" -> {
                "${FilePathUtils.getNameWithoutExtension(mFileName)}.docx"
            }

            "zslides" -> {
                "${FilePathUtils.getNameWithoutExtension(mFileName)}.pptx"
            }

            "zsheet" -> {
                "${FilePathUtils.getNameWithoutExtension(mFileName)}.xlsx"
            }

            else -> {
                mFileName
            }
        }
    }





    fun getFileExtension(fileExtension: String?): String? {
        log("getFileExtension() called with: fileExtension = $fileExtension")
        // Null input returns null, so callers must handle a null result.
        if (fileExtension == null) {
            return null
        }

        // The native extensions map to Office extensions. Any other value is passed to
        // MimeTypeMap, which returns null when it has no mapping for that extension.
        return when (fileExtension) {
            "zwriter" -> {
                "docx"
            }

            "zslides" -> {
                "pptx"
            }

            "zsheet" -> {
                "xlsx"
            }

            else -> {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
            }
        }
    }


    /**
     * Level defaults to 1. Caught JSON exceptions are logged at level 3, and the tag is this
     * object's simple class name.
     */
    private fun log(message: String, level: Int = 1) {
        Logger.print(message, this::class.java.simpleName, level)
    }


}
