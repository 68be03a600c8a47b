/*
 * Loads the bundled icon-set JSON asset once and passes it to the shared style holder. parseJson
 * launches on a main-thread scope, then reads and parses the asset on the IO dispatcher. It stores
 * the result in iconsetObj, raises isJsonParsed, and finally calls the holder's
 * updateListFromJson.
 */
package com.zoho.sheet.android.reader.model

import android.content.Context
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import java.io.InputStream
import java.nio.charset.Charset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class IconSetParser(val context: Context) {
     var iconsetObj:JSONObject? = null
     var isJsonParsed = false
     private val coroutineScope by lazy {
         CoroutineScope(Dispatchers.Main)
     }

    fun isIconSetJsonParsed():Boolean{
        return isJsonParsed;
    }

     fun parseJson(){
        // The flag is raised only after a successful parse, so a failed parse leaves it false and
        // a later call tries again.
        if(!isJsonParsed) {
            coroutineScope.launch {
                withContext(Dispatchers.IO) {
                    var inputStream: InputStream? = null
                    try {
                        inputStream = context.assets.open("iconset.json")
                        val size = inputStream!!.available()
                        val buffer = ByteArray(size)
                        inputStream!!.read(buffer)
                        val fileData = String(buffer, Charset.forName("UTF-8"))
                        iconsetObj = JSONObject(fileData)
                        isJsonParsed = true
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    } finally {
                        try {
                            inputStream?.close()
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                    // This runs even after a failure; iconsetObj then keeps its previous value,
                    // null on the first attempt, which the holder's let block skips.
                    SpreadsheetHolder.getInstance().iconSetStyleHolder.updateListFromJson(iconsetObj)
                }
            }
        }

    }

}
