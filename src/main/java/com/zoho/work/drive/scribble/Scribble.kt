/*
 * Builds the Intent that opens ScribbleActivity, passing the output file's absolute path under
 * OUTPUT_PATH, and clears the sketch preference file.
 */
package com.zoho.work.drive.scribble

import android.content.Context
import android.content.Intent
import com.zoho.work.drive.scribble.common.SketchPreferences
import java.io.File

object Scribble {
    const val OUTPUT_PATH = "outputUri"
    fun getIntent(context : Context, outputFile : File): Intent {
        val intent = Intent(context, ScribbleActivity::class.java)
        intent.putExtra(OUTPUT_PATH, outputFile.absolutePath)
        return intent
    }
    /**
     * Wipes the file SketchPreferences reads, so every tool setting falls back to its default. It
     * opens the file with the given context, so it does not depend on ScribbleActivity having run.
     */
    fun clearPreferences(context: Context) {
        val editor = context.getSharedPreferences(SketchPreferences.SKETCH_PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
        editor.clear()
        editor.apply()
    }
}
