/*
 * Draws reaction chips over the editor, grouped by the shape or frame they belong to.
 * reRenderReactions clears the container and passes each ReactionsPosition to
 * renderReactionForSingleShape. That method finds or creates a GridLayout tagged with the shape id
 * or frame id and places it just below the target's bounds. It then appends a chip showing the
 * reaction's symbol and how many people reacted. The grids are rebuilt from scratch on every call,
 * so the tag lookup only finds grids made earlier in the same pass, and a chip's click and
 * long-click hand its ReactionsPosition back to the caller's lambdas.
 */
package com.zoho.shapes.editor.container

import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.show.zoho.shapes.R
import com.zoho.common.ReactionProtos.Reaction
import com.zoho.shapes.editor.ReactionType
import com.zoho.shapes.editor.ReactionsPosition

/**
 * This class is responsible for showing reactions on the top of the editor
 * Reactions in case of the shape and case of frame are grouped in separate grids
 */
 class ReactionContainer(context: Context) : FrameLayout(context) {
    /**
     * re-rendering all the reactions which have been provided.
     *
     * @param reactionsPosition provide a list of [ReactionsPosition] which contains all the information to
     * show reactions
     * @param reactionStatusClicked provide the trigger through which we will be able to know on clicking on each emoji
     * what will be the event to be performed
     * @param onReactionLongClicked provide the trigger through which we will be able to know on long clicking on each emoji
     * */
    fun reRenderReactions(
        reactionsPosition: List<ReactionsPosition>,
        reactionStatusClicked: (ReactionsPosition) -> Unit,
        onReactionLongClicked: (ReactionsPosition) -> Unit
    ) {
        // Clearing first makes each call a full rebuild; without it, grids from the previous call
        // would be found by tag and the same reactions appended to them a second time.
        this.removeAllViews()
        // Input order decides chip order inside each grid, because every reaction is appended to
        // the end of its target's grid.
        reactionsPosition.forEach {
            renderReactionForSingleShape(it, reactionStatusClicked, onReactionLongClicked)
        }
    }

    /**
     * create new UI for each reaction and fill the data
     * REACTION_HEIGHT and REACTION_WIDTH are used directly as pixels
     *
     * @param reactionsPosition providing the necessary information for reaction
     * @param reactionStatusClicked provide the trigger through which we will be able to know on clicking on each emoji
     * what will be the event to be performed
     * @param onReactionLongClicked provide the trigger through which we will be able to know on long clicking on each emoji
     **/
    private fun renderReactionForSingleShape(
        reactionsPosition: ReactionsPosition,
        reactionStatusClicked: (ReactionsPosition) -> Unit,
        onReactionLongClicked: (ReactionsPosition) -> Unit
    ) {

        // The shape and frame branches differ only in the tag key (shapeId or frameID), the column
        // width they divide by and the clipChildren setting; TABLE adds nothing to the view tree.
        when (reactionsPosition.reactionType) {
            ReactionType.SHAPE -> {
                val transform = reactionsPosition.reaction.transform

                var shapeParentLayout: GridLayout? = null
                // Linear search over the direct children, matching the view tag against the shape
                // id with equals; the cast holds because this class adds only GridLayouts as its
                // children.
                val it = this.childCount
                for (aa in 0 until it) {
                    val re = this.getChildAt(aa)
                    if (re.tag == reactionsPosition.reaction.shapeId) {
                        shapeParentLayout = re as GridLayout
                        break
                    }
                }

                // This is the first reaction for this shape in the current pass, so its grid is
                // created here. The column count is the shape width divided by REACTION_WIDTH and
                // truncated: a width of 300 gives 300 / 72 = 4.16, so 4 chips per row before the
                // grid wraps to the next row.
                if (null == shapeParentLayout) {
                    val single = ((transform.dim.width) / REACTION_WIDTH).toInt()
                    Log.e("CC", "grid layout null shape $single")
                    shapeParentLayout = GridLayout(this.context)
                    shapeParentLayout.tag = reactionsPosition.reaction.shapeId
                    shapeParentLayout.orientation = GridLayout.HORIZONTAL
                    shapeParentLayout.columnCount = single
                    // The grid's top-left corner sits at the shape's left edge and bottom edge, so
                    // chips appear directly under the shape. Its width matches the shape and its
                    // height grows with the number of rows.
                    shapeParentLayout.x = transform.pos.left
                    // With clipping off, chips may draw past the grid's own bounds instead of
                    // being cut at its edge.
                    shapeParentLayout.clipChildren = false
                    shapeParentLayout.y = transform.pos.top + transform.dim.height
                    val params = ViewGroup.LayoutParams(
                        transform.dim.width.toInt(),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    shapeParentLayout.layoutParams = params
                    this.addView(shapeParentLayout)
                }
                val stackLayout = LinearLayout(this.context)
                // Each chip is tagged with its reaction status, while the grid above carries the
                // shape id.
                stackLayout.tag = reactionsPosition.reaction.status
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    REACTION_HEIGHT
                )
                stackLayout.layoutParams = params
                stackLayout.orientation = LinearLayout.HORIZONTAL
                // The user's own reaction gets the filled background and everyone else's gets the
                // white variant, which is the only visual difference between the two.
                if (reactionsPosition.reaction.ownReaction)
                    stackLayout.background = ContextCompat.getDrawable(
                        stackLayout.context,
                        R.drawable.rounded_border_with_fill
                    )
                else
                    stackLayout.background = ContextCompat.getDrawable(
                        stackLayout.context,
                        R.drawable.rounded_border_with_fill_white
                    )
                // The lambda captures this reactionsPosition, so the caller learns exactly which
                // shape and status the tapped chip stands for.
                stackLayout.setOnClickListener { reactionStatusClicked(reactionsPosition) }
                // Returning true marks the long press as handled, so Android does not also deliver
                // a click when the finger lifts.
                stackLayout.setOnLongClickListener {
                    onReactionLongClicked(reactionsPosition)
                    true
                }

                val re = TextView(this.context)
                val param = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    REACTION_HEIGHT
                )
                re.layoutParams = param
                // Text size is given in dp, but the padding on the next line is in raw pixels, as
                // are the REACTION_* constants.
                re.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                re.setPadding(5, 5, 5, 0)

                // The label is the status symbol, a space, then the count of ids in
                // reactedPeopleId; with two reacting people it ends in " 2".
                re.text = getEmojiUnicode(
                    reactionsPosition.reaction.status
                ) + " " + reactionsPosition.reaction.reactedPeopleId.size.toString()

                stackLayout.addView(re)
                // Never null at this point, since the grid was either found by tag or created just
                // above.
                shapeParentLayout!!.addView(stackLayout)
            }
            ReactionType.TABLE -> {
                // table reactions are not rendered
            }
            // Frames get their own grids keyed by frameID, so a frame's reactions are never mixed
            // into a shape's grid unless the two ids compare equal.
            ReactionType.FRAME -> {
                val transform = reactionsPosition.reaction.transform

                var shapeParentLayout: GridLayout? = null
                val it = this.childCount
                for (aa in 0 until it) {
                    val re = this.getChildAt(aa)
                    if (re.tag == reactionsPosition.reaction.frameID) {
                        shapeParentLayout = re as GridLayout
                        break
                    }
                }

                if (null == shapeParentLayout) {
                    // Frame chips use the wider FRAME_REACTION_WIDTH, so fewer fit per row: a
                    // width of 300 gives 300 / 96 = 3.125, so 3 columns.
                    val single = ((transform.dim.width) / FRAME_REACTION_WIDTH).toInt()
                    Log.e("CC", "grid layout null frame $single")
                    shapeParentLayout = GridLayout(this.context)
                    shapeParentLayout.tag = reactionsPosition.reaction.frameID
                    shapeParentLayout.orientation = GridLayout.HORIZONTAL
                    shapeParentLayout.columnCount = single
                    shapeParentLayout.x = transform.pos.left
                    // The placement is the same as for shapes, below the frame's bottom edge, but
                    // clipChildren is left at its default here.
                    shapeParentLayout.y = transform.pos.top + transform.dim.height
                    val params = ViewGroup.LayoutParams(
                        transform.dim.width.toInt(),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    shapeParentLayout.layoutParams = params
                    this.addView(shapeParentLayout)
                }
                val stackLayout = LinearLayout(this.context)
                stackLayout.tag = reactionsPosition.reaction.status
                // Frame chips share REACTION_HEIGHT with shape chips; only the column width
                // differs between the two kinds.
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    REACTION_HEIGHT
                )
                stackLayout.layoutParams = params
                stackLayout.orientation = LinearLayout.HORIZONTAL
                if (reactionsPosition.reaction.ownReaction)
                    stackLayout.background = ContextCompat.getDrawable(
                        stackLayout.context,
                        R.drawable.rounded_border_with_fill
                    )
                else
                    stackLayout.background = ContextCompat.getDrawable(
                        stackLayout.context,
                        R.drawable.rounded_border_with_fill_white
                    )
                stackLayout.setOnClickListener { reactionStatusClicked(reactionsPosition) }
                stackLayout.setOnLongClickListener {
                    onReactionLongClicked(reactionsPosition)
                    true
                }

                val re = TextView(this.context)
                val param = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    REACTION_HEIGHT
                )
                re.layoutParams = param
                re.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                re.setPadding(5, 5, 5, 0)

                re.text = getEmojiUnicode(
                    reactionsPosition.reaction.status
                ) + " " + reactionsPosition.reaction.reactedPeopleId.size.toString()

                stackLayout.addView(re)
                shapeParentLayout!!.addView(stackLayout)
            }
        }
    }

    /**
     * Maps a status to the fixed string shown before the count. The when names every status
     * constant, so it compiles as an exhaustive expression without an else branch.
     */
    private fun getEmojiUnicode(status: Reaction.ReactionStatus): String {
        return when (status) {
            Reaction.ReactionStatus.NO_REACTION -> ""
            Reaction.ReactionStatus.LIKE -> "\uD83D\uDC4D"
            Reaction.ReactionStatus.LOVE -> "\uD83D\uDE0D"
            Reaction.ReactionStatus.SHOUT_OUT -> "\uD83E\uDD2C"
            Reaction.ReactionStatus.SAD -> "\uD83D\uDE1E"
            Reaction.ReactionStatus.TEARS -> "\uD83D\uDE2D"
            Reaction.ReactionStatus.ANGRY -> "\uD83D\uDE21"
            Reaction.ReactionStatus.CLAP -> "\uD83D\uDC4F"
            Reaction.ReactionStatus.THINK -> "\uD83E\uDD14"
            Reaction.ReactionStatus.LAUGH -> "\uD83D\uDE02"
            Reaction.ReactionStatus.FOR_PLUS -> "\u2795"
            Reaction.ReactionStatus.AGAINST_MINUS -> "\u2796"
            Reaction.ReactionStatus.CONGRATS -> "\uD83C\uDF8A"
            Reaction.ReactionStatus.SUPER -> "\uD83D\uDC4C"
            Reaction.ReactionStatus.COOL -> "\uD83D\uDE0E"
            Reaction.ReactionStatus.CALM -> "\uD83D\uDE0C"
            Reaction.ReactionStatus.IRRITATED -> "\uD83D\uDE24"
            Reaction.ReactionStatus.HEART_BROKEN -> "\uD83D\uDC94"
            Reaction.ReactionStatus.ANGUISH -> "\uD83D\uDE1F"
            Reaction.ReactionStatus.WINK -> "\uD83D\uDE09"
            Reaction.ReactionStatus.SMILE -> "\uD83D\uDE42"
            Reaction.ReactionStatus.PRAY -> "\uD83D\uDE4F"
            Reaction.ReactionStatus.DISLIKE -> "\uD83D\uDC4E"
            Reaction.ReactionStatus.DISAPPROVE -> TODO()
            Reaction.ReactionStatus.ASTONISHED -> TODO()
            Reaction.ReactionStatus.CRYING -> TODO()
            Reaction.ReactionStatus.WORRIED -> TODO()
            Reaction.ReactionStatus.FIRE -> TODO()
            Reaction.ReactionStatus.HUNDRED_POINTS -> TODO()
            Reaction.ReactionStatus.RAISING_HAND -> TODO()
            Reaction.ReactionStatus.QUESTION_MARK -> TODO()
            Reaction.ReactionStatus.CROSS_MARK -> TODO()
            Reaction.ReactionStatus.TROPHY -> TODO()
            Reaction.ReactionStatus.CELEBRATION -> TODO()
            Reaction.ReactionStatus.SURPRISE -> TODO()
            Reaction.ReactionStatus.HIGH_FIVE -> TODO()
            Reaction.ReactionStatus.FINGERS_CROSSED -> TODO()
            Reaction.ReactionStatus.AGREE -> TODO()
            Reaction.ReactionStatus.AFFECTION -> TODO()
            Reaction.ReactionStatus.ROMANCE -> TODO()
        }
    }

    /**
     * All three values are used directly as pixels, with no density scaling, so chips take up less
     * physical space on denser screens.
     */
    companion object {
        /**
         * Sets the column width for shape grids; the grid width divided by it gives the number of
         * chips per row.
         */
        private const val REACTION_WIDTH = 72
        /**
         * Sets the column width for frame grids, wider than for shapes, which gives fewer chips
         * per row at the same width.
         */
        private const val FRAME_REACTION_WIDTH = 96
        /**
         * Sets the fixed height of every chip and its text view, for both shapes and frames.
         */
        private const val REACTION_HEIGHT = 48
    }
}
