/*
 * Holds a shape ID with its comment thread IDs and transform.
 */
package com.zoho.shapes.editor

import com.zoho.shapes.TransformProtos

class CommentThreadPosition(
    val shapeId: String, val commentThreadIds: List<String>, val transform: TransformProtos.Transform
)
