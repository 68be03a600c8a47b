/*
 * Exception whose message reports both counts, e.g. "actualCount: 3, expectedCount: 4".
 */
package com.zoho.shapes.iapps

class ShapeCountMisMatchException(private val actualCount : Int,private val expectedCount : Int) : Exception() {
    override val message: String
        get() = "shapeCount mismatch actualCount: $actualCount, expectedCount: $expectedCount"
}
