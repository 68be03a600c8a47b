package com.zoho.shapes.view

import android.content.Context
import com.zoho.shapes.ShapeObjectProtos.ShapeObject

/**
 * A group: its members are laid out inside it, their child coordinates (chPos, chDim) mapped onto
 * the group's own box.
 */
class GroupShapeView(context: Context, shapeObject: ShapeObject, scale: Float, private val makeView: (ShapeObject, Float) -> BaseShapeView) :
    BaseShapeView(context, shapeObject, scale) {

    init {
        addMembers()
    }

    override fun reRender() {
        super.reRender()
        addMembers()
    }

    private fun addMembers() {
        removeAllViews()
        val group = shapeObject.groupshape
        val transform = group.props.transform
        val sx = if (transform.chDim.width > 0f) transform.dim.width / transform.chDim.width else 1f
        val sy = if (transform.chDim.height > 0f) transform.dim.height / transform.chDim.height else 1f
        for (member in group.shapesList) {
            val builder = member.toBuilder()
            val t = com.zoho.shapes.util.ShapeObjectUtil.getTransform(member).toBuilder()
            t.posBuilder.left = (t.pos.left - transform.chPos.left) * sx
            t.posBuilder.top = (t.pos.top - transform.chPos.top) * sy
            t.dimBuilder.width = t.dim.width * sx
            t.dimBuilder.height = t.dim.height * sy
            if (member.type == com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME) {
                builder.graphicframeBuilder.propsBuilder.transform = t.build()
            } else {
                com.zoho.shapes.util.ShapeObjectUtil.getShapeProps(builder).transform = t.build()
            }
            addView(makeView(builder.build(), scale))
        }
    }
}
