/*
 * Places comment icons next to shapes. Each CommentThreadPosition becomes one vertical
 * LinearLayout, tagged with its shape id and set at the shape's right edge and top. Each layout
 * holds one CommentDrawableView per thread id, and a click reports that thread and shape id.
 * reRender rebuilds every column, insertNewCommentListPosition only appends, and the move and
 * delete methods find a column by tag through indexOfCommentListLayout. Icon width is 48dp over
 * the zoom scale, and reScaleCommentsLayout recomputes it.
 */
package com.zoho.shapes.editor.container

import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.editor.CommentThreadPosition
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.view.CommentDrawableView

class CommentsContainer(context: Context, private val iTalkToZoomView: ITalkToZoomView) :
    FrameLayout(context) {

    fun reRender(
        commentThreadsPosition: MutableList<CommentThreadPosition>,
        onCommentIconClicked: (threadId: String, shapeId: String) -> Unit
    ) {
        removeAllViews()
        commentThreadsPosition.forEach {
            renderCommentsForSingleShape(it, onCommentIconClicked)
        }
    }

    /**
     * Expects every child to be a column built by renderCommentsForSingleShape, since any other
     * child makes the casts throw. 48dp at density 3 is 144px; at zoom 2 that is 72, truncated by
     * toInt.
     */
    fun reScaleCommentsLayout(){
        Log.d("CommentsContainer","reScale Comments Layout")
        for(i in 0 until this.childCount){
            val singleShapeSpaceLayout = this.getChildAt(i) as LinearLayout
            val iconSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                48f,
                this.context.resources.displayMetrics
            ).div(iTalkToZoomView.getZoomScale())
            val iconSizeInV = iconSize.toInt()
            // Column params are replaced, while icon params are edited in place on the existing
            // objects.
            singleShapeSpaceLayout.layoutParams = LayoutParams(iconSizeInV,LayoutParams.WRAP_CONTENT)
            for(j in 0 until singleShapeSpaceLayout.childCount){
                val singleComment = singleShapeSpaceLayout.getChildAt(j) as CommentDrawableView
                singleComment.layoutParams.width = iconSizeInV
                singleComment.layoutParams.height = iconSizeInV
            }
        }
    }

    private fun renderCommentsForSingleShape(commentThreadPosition: CommentThreadPosition, onCommentIconClicked: (threadId: String, shapeId: String) -> Unit) {
        val singleShapeSpaceLayout = LinearLayout(context)
        singleShapeSpaceLayout.tag = commentThreadPosition.shapeId
        val iconSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            48f,
            singleShapeSpaceLayout.context.resources.displayMetrics
        ).div(iTalkToZoomView.getZoomScale())
        val iconSizeInV = iconSize.toInt()
        singleShapeSpaceLayout.layoutParams =
            ViewGroup.LayoutParams(iconSizeInV, ViewGroup.LayoutParams.WRAP_CONTENT)
        singleShapeSpaceLayout.orientation = LinearLayout.VERTICAL
        // x is left plus width, so the column starts at the shape's right edge.
        singleShapeSpaceLayout.x =
            (commentThreadPosition.transform.pos.left + commentThreadPosition.transform.dim.width)
        singleShapeSpaceLayout.y = commentThreadPosition.transform.pos.top

        commentThreadPosition.commentThreadIds.forEach { threadId ->
            val commentIcon = CommentDrawableView(singleShapeSpaceLayout.context, iTalkToZoomView)
            // Each listener captures its own threadId and the shape id, so a click reports exactly
            // that thread.
            commentIcon.setOnClickListener {
                onCommentIconClicked.invoke(threadId, commentThreadPosition.shapeId)
            }
            singleShapeSpaceLayout.addView(commentIcon)
        }
        addView(singleShapeSpaceLayout)
    }

    fun reRenderCommentListPosition(shapeId: String, transform: TransformProtos.Transform) {
        try {
            // If the shape has no column, the thrown exception is logged and nothing moves; with
            // duplicate tags only the first column is moved.
            val singleShapeSpaceLayout = getChildAt(indexOfCommentListLayout(shapeId))
            singleShapeSpaceLayout.x =
                (transform.pos.left + transform.dim.width)
            singleShapeSpaceLayout.y = transform.pos.top
        } catch (exception: Exception) {
            Log.w("CommentsContainer", exception.toString())
        }
    }

    fun deleteCommentListPosition(shapeId: String) {
        try {
            removeViewAt(indexOfCommentListLayout(shapeId))
        } catch (exception: Exception) {
            Log.w("CommentsContainer", exception.toString())
        }
    }

    /**
     * Appends without clearing, so a shape id already present gets a second column, and lookups
     * then see only the first.
     */
    fun insertNewCommentListPosition(createdShapeCommentThreadsPosition: MutableList<CommentThreadPosition>,
                                     onCommentIconClicked: (threadId: String, shapeId: String) -> Unit) {
        createdShapeCommentThreadsPosition.forEach {
            renderCommentsForSingleShape(it, onCommentIconClicked)
        }
    }

    @Throws(Exception::class)
    private fun indexOfCommentListLayout(shapeId: String): Int {
        for (i in 0 until childCount) {
            if (getChildAt(i).tag == shapeId) return i
        }
        // Both callers catch this and log it as a warning.
        throw Exception("no commentList Layout found for shapeId: $shapeId")
    }
}
