/*
 * Holds a required width and height together with x and y scale factors, all defaulting to zero.
 */
package com.zoho.work.drive.scribble.handdraw

data class SketchScalingSize (var requiredWidth: Float = 0f,
                              var requiredHeight: Float = 0f,
                              var scaleX: Float = 0f,
                              var scaleY: Float = 0f)
