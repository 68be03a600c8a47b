/*
 * Builds Android views from ShapeObject protobuf messages. It can return a single shape view,
 * read-only layouts (immutable or etched), or editable layouts for several editing surfaces. Most
 * methods take an optional NetworkRequestCallback and a SlideType that defaults to SLIDESHOW.
 * Read-only methods add an optional ShapeClickEvent. Editable methods add an editor or iApps
 * listener, a fixed width and height and, where present, a SlideState and a current-slide flag.
 * getScale and setScale expose one scale value for the implementation to use.
 */
package com.zoho.shapes

import android.view.ViewGroup

import com.zoho.shapes.editor.EditorEventListener
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.iapps.IAppsEventListenerImpl
import com.zoho.shapes.view.BaseShapeView

interface ShapeApi {

    /**
     * A call that leaves out isLayoutShape resolves to this overload, not the next one.
     */
    fun getShapeView(
        shapeObject: ShapeObjectProtos.ShapeObject,
        networkRequestCallback: NetworkRequestCallback? = null,
        isSlideshow: ShapeApiImpl.SlideType = ShapeApiImpl.SlideType.SLIDESHOW,
        shapeClickEvent: ShapeClickEvent? = null
    ): BaseShapeView

    /**
     * isLayoutShape has no default and follows parameters that do, so callers pass it by name or
     * supply every earlier argument.
     */
    fun getShapeView(
        shapeObject: ShapeObjectProtos.ShapeObject,
        networkRequestCallback: NetworkRequestCallback? = null,
        isSlideshow: ShapeApiImpl.SlideType = ShapeApiImpl.SlideType.SLIDESHOW,
        isLayoutShape: Boolean,
        shapeClickEvent: ShapeClickEvent? = null
    ): BaseShapeView


    /**
     * Takes only a click callback and no editor listener, so the returned group does not support
     * editing.
     */
    fun getImmutableLayout(
        shapeObjectList: List<ShapeObjectProtos.ShapeObject>,
        networkRequestCallback: NetworkRequestCallback? = null,
        isSlideshow: ShapeApiImpl.SlideType = ShapeApiImpl.SlideType.SLIDESHOW,
        shapeClickEvent: ShapeClickEvent? = null
    ): ViewGroup

    /**
     * Returns an EtchedArea instead of a plain ViewGroup, so callers get that type's own members.
     */
    fun getEtchedLayout(
        shapeObjectList: List<ShapeObjectProtos.ShapeObject>,
        networkRequestCallback: NetworkRequestCallback? = null,
        isSlideshow: ShapeApiImpl.SlideType = ShapeApiImpl.SlideType.SLIDESHOW,
        shapeClickEvent: ShapeClickEvent? = null

    ): EtchedArea

    /**
     * Has the same parameters as the first getEditableLayout overload, with a trailing comma after
     * the last one.
     */
    fun getWBEditableLayout(
        shapeObjectList: List<ShapeObjectProtos.ShapeObject>,
        editorEventListener: EditorEventListener,
        iTalkToZoomView: ITalkToZoomView,
        networkRequestCallback: NetworkRequestCallback? = null,
        isSlideshow: ShapeApiImpl.SlideType = ShapeApiImpl.SlideType.SLIDESHOW,
        width: Int,
        height: Int,
        slideState: SlideState,
        isCurrentSlide: Boolean,
    ): ViewGroup

    /**
     * Takes no SlideType or SlideState, and its listener must be the concrete
     * IAppsEventListenerImpl rather than an interface.
     */
    fun getIAppsEditableLayout(
        shapeObjectList: List<ShapeObjectProtos.ShapeObject>,
        networkRequestCallback: NetworkRequestCallback? = null,
        iAppsEventListener: IAppsEventListenerImpl,
        width: Int,
        height: Int,
    ): ViewGroup

    /**
     * Takes no shape list or network callback; the layout is created from its size and slide state
     * alone.
     */
    fun getInfiniteEditableLayout(
        editorEventListener: EditorEventListener,
        iTalkToZoomView: ITalkToZoomView,
        slideState: SlideState,
        isCurrentSlide: Boolean,
        width: Int,
        height: Int
    ): ViewGroup

    fun getEditableLayout(
        shapeObjectList: List<ShapeObjectProtos.ShapeObject>,
        editorEventListener: EditorEventListener,
        iTalkToZoomView: ITalkToZoomView,
        networkRequestCallback: NetworkRequestCallback? = null,
        isSlideshow: ShapeApiImpl.SlideType = ShapeApiImpl.SlideType.SLIDESHOW,
        width: Int,
        height: Int,
        slideState: SlideState,
        isCurrentSlide: Boolean
    ): ViewGroup

    /**
     * Same as the overload above, with the added required isLayoutShape argument.
     */
    fun getEditableLayout(
        shapeObjectList: List<ShapeObjectProtos.ShapeObject>,
        editorEventListener: EditorEventListener,
        iTalkToZoomView: ITalkToZoomView,
        networkRequestCallback: NetworkRequestCallback? = null,
        isSlideshow: ShapeApiImpl.SlideType = ShapeApiImpl.SlideType.SLIDESHOW,
        width: Int,
        height: Int,
        slideState: SlideState,
        isCurrentSlide: Boolean,
        isLayoutShape: Boolean
    ): ViewGroup

    fun getScale(): Float

    fun setScale(scale: Float)
}
