/*
 * Annotation kinds, each paired with the key string used for it.
 */
package com.zoho.workdrive.webservice

enum class AnnotationType(val key: String) {
    Region("region"),
    Text("text")
}
