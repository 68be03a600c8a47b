/*
 * Hosts the shape views of one slide, wires each one to touch and zoom callbacks, and answers
 * lookups over the nested view tree. Views that arrive through addView or addInnerView pass
 * through addShapeTouchListener. It recurses through group capsules and frame children so that
 * leaf shapes and frames get a ShapeTouchListener built with the slide ID and, for shapes inside a
 * group, the outermost group's ID. getShapeInformation walks frames, groups and table cells depth
 * first to find a shape and its enclosing frame. The other methods clear focus, reset embed state
 * and collect IDs over the same tree.
 */
package com.zoho.shapes.editor.container

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.ShapeTouchListener
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.FrameView
import com.zoho.shapes.view.GroupShapeView
import com.zoho.shapes.view.ShapeView
import com.zoho.shapes.view.TableView

class EditorContainer(
        context: Context,
        private val shapeEventListener: ShapeEventListener,
        private val iTalkToZoomView: ITalkToZoomView,
        val currentSlideID: String
) : FrameLayout(context) {

    /**
     * Result of a lookup. Both fields are null when nothing matched, and parentShapeView is the
     * outermost frame around the match, or null when the shape is top level or nested only in
     * groups.
     */
    class ShapeInformation(internal val shapeView: BaseShapeView?, internal val parentShapeView: BaseShapeView?)

    init {
        /**
         * Turning clipping off lets child shapes draw outside this container's bounds.
         */
        clipChildren = false
        clipToPadding = false
    }

    override fun addView(child: View, index: Int) {
        // Listeners are attached before the child joins the layout, and the cast means any child
        // that is not a BaseShapeView throws ClassCastException here.
        addShapeTouchListener(child as BaseShapeView, null)
        super.addView(child, index)
    }

    internal fun addInnerView(innerShapeView: BaseShapeView, innerShapeIndex: Int, parentShapeView: BaseShapeView) {
        // Only a FrameView parent takes inner shapes, so for a group or any other parent the call
        // does nothing.
        if (parentShapeView !is GroupShapeView) {
            if (parentShapeView is FrameView) {
                addShapeTouchListener(innerShapeView, null)
                innerShapeView.iTalkToZoomViewListener = iTalkToZoomView
                parentShapeView.insertInnerShape(innerShapeView, innerShapeIndex)
            }
        }
    }

    /**
     * A group never gets a ShapeTouchListener of its own; its descendants carry the group ID
     * instead.
     */
    private fun addShapeTouchListener(baseShapeView: BaseShapeView, baseParentShapeId: String?) {
        if (baseShapeView is GroupShapeView) {
            val groupShapeView = baseShapeView
            val childGroup = groupShapeView.capsuleView
            // The elvis keeps the first group ID it was given, so leaves inside a group nested in
            // another group report the outer group's ID.
            val parentShapeId = baseParentShapeId ?: groupShapeView.getShapeId()
            for (index in 0 until childGroup.childCount) {
                val childView = childGroup.getChildAt(index)
                addShapeTouchListener(childView as BaseShapeView, parentShapeId)
            }
        } else if (baseShapeView is FrameView) {
            val frameView = baseShapeView
            // The frame gets its own listener, then its children are registered with a null parent
            // ID, so frame contents are not tied to any enclosing group.
            frameView.shapeTouchListener = ShapeTouchListener(baseShapeView, baseParentShapeId, shapeEventListener, currentSlideID)
            baseShapeView.iTalkToZoomViewListener = iTalkToZoomView
            for (index in 0 until frameView.childCount) {
                val childView = baseShapeView.getChildAt(index)
                addShapeTouchListener(childView as BaseShapeView, null)
            }
        } else {
            baseShapeView.shapeTouchListener = ShapeTouchListener(baseShapeView, baseParentShapeId, shapeEventListener, currentSlideID)
            baseShapeView.iTalkToZoomViewListener = iTalkToZoomView
        }
    }

    internal fun addNewShapeTouchListener(groupShapeView: GroupShapeView) {
        // Runs the same recursion as addView without adding the group to the layout.
        addShapeTouchListener(groupShapeView, null)
    }

    internal fun getShapeInformation(shapeID: String, findInHierarchy: Boolean): ShapeInformation {
        val childViewsList = ArrayList<View>()
        for (index in 0..childCount) {
            childViewsList.add(getChildAt(index))
        }

        return getShapesByID(childViewsList, shapeID, findInHierarchy, null)
    }

    /**
     * Depth-first search that returns at the first match in list order, and a shape's own ID is
     * checked before its descendants.
     */
    private fun getShapesByID(shapes: ArrayList<View>, shapeID: String, findInHierarchy: Boolean, parentShapeView: BaseShapeView?): ShapeInformation {

        for (shape in shapes) {

            if (shape is BaseShapeView) {
                if (shape.getShapeId() == shapeID) {
                    return ShapeInformation(shape, parentShapeView)
                } else if (findInHierarchy) {

                    if (shape is FrameView) {

                        val innerShapeViews = ArrayList<View>()
                        for (index in 0 until shape.childCount) {
                            innerShapeViews.add(shape.getChildAt(index))
                        }

                        val foundShape = getShapesByID(innerShapeViews, shapeID, findInHierarchy, parentShapeView
                                ?: shape)
                        if (foundShape.shapeView != null) {
                            return foundShape
                        }

                    } else if (shape is GroupShapeView) {

                        val groupedViews = ArrayList<View>()

                        val capsuleView = shape.capsuleView
                        for (index in 0..capsuleView.childCount) {
                            groupedViews.add(capsuleView.getChildAt(index))
                        }

                        // Groups pass the current parent through unchanged, so a shape inside a
                        // group reports the frame around the group, not the group itself.
                        val foundShape = getShapesByID(groupedViews, shapeID, findInHierarchy, parentShapeView)
                        if (foundShape.shapeView != null) {
                            return foundShape
                        }

                    } else if (shape is TableView) {
                        val tableViews = ArrayList<View>()

                        // Starts at 1, so the table's first child is skipped and only the later
                        // children are searched as cells.
                        for (index in 1 until shape.childCount) {
                            tableViews.add(shape.getChildAt(index))
                        }

                        val foundShape = getShapesByID(tableViews, shapeID, findInHierarchy, parentShapeView)
                        if (foundShape.shapeView != null) {
                            return foundShape
                        }
                    }
                }
            }
        }

        return ShapeInformation(null, null)
    }

    internal fun getSetOfShapeIdInGroupShape(groupShapeView: GroupShapeView): Set<String> {

        val setOfShapeIds: MutableSet<String> = mutableSetOf()

        // Takes the capsule as child 0 instead of through capsuleView. Nested groups are
        // flattened, so the set holds only non-group IDs and duplicates collapse.
        val capsuleView = groupShapeView.getChildAt(0) as ViewGroup

        for (index in 0 until capsuleView.childCount) {
            val shape = capsuleView.getChildAt(index) as BaseShapeView
            if (shape is GroupShapeView) {

                setOfShapeIds.addAll(getSetOfShapeIdInGroupShape(shape))
            } else {
                val shapeId = shape.getShapeId()
                setOfShapeIds.add(shapeId)
            }
        }

        return setOfShapeIds
    }

    fun removeFocus() {

        // The zoom callback fires only when focus lies somewhere inside this container, and it
        // runs before the shapes drop their focus.
        if (hasFocus()) {
            iTalkToZoomView.onShapeRemoveTextFocus()
        }
        // Remove the focus from all the shapes
        (0 until this.childCount)
                .map { this.getChildAt(it) }
                .filterIsInstance<BaseShapeView>()
                .forEach { it.removeFocus() }
    }

    fun resetEmbedVariables(shapeIds: Set<String>) {
        (0 until this.childCount).flatMap {
                    val tempView = this.getChildAt(it)

                    when (tempView) {
                        is FrameView -> return@flatMap tempView.getAllInnerShapes()
                        is BaseShapeView -> return@flatMap listOf(tempView)
                    }

                    return@flatMap emptyList<BaseShapeView>()
                }.filterIsInstance<ShapeView>().filter { shapeIds.contains(it.getShapeId()) }.forEach { it.resetEmbedVariables() }
    }

    /**
     * Returns the ID of the top-level table whose cell (child index 1 onward) has the given ID. No
     * other nesting is searched, and null means no such table holds it.
     */
    fun getParentShapeId(selectedShapeID: String): String? {

        val childViewsList = ArrayList<View>()
        for (index in 0..childCount) {
            childViewsList.add(getChildAt(index))
        }

        childViewsList.forEach {

            if (it is TableView) {

                for (index in 1 until it.childCount) {
                    val tempCell = it.getChildAt(index) as BaseShapeView
                    if (tempCell.getShapeId() == selectedShapeID) {
                        return it.getShapeId()
                    }
                }
            }
        }
        return null
    }

}
