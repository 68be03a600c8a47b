/*
 * The public methods rewrite a child builder's placeholder shapes in place from parents that are
 * already built. mergeLayout walks a layout against the master slide, and mergeSlide walks a slide
 * against its layout and then the master slide. mergePlaceHolders copies each placeholder shape
 * into a builder, lets inherit fill its gaps from each ancestor in turn, and writes it back at the
 * same index. A gap filled from the layout is no longer empty, so the master supplies only what
 * both the child and the layout leave unset.
 */
package com.zoho.graphikos.slideshow.util;

import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.TableStyleProtos;
import com.zoho.shapes.PlaceHolderProtos.PlaceHolder;
import com.zoho.shapes.TextBodyProtos.TextBody;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.theme.ThemeSupercedeProtos;

import java.util.List;

/**
 * Merges the levels of a slide: a placeholder shape of a layout takes what it leaves unset from
 * the master's placeholder of the same id or kind (RenderUtils.getShapeObject), and a slide's
 * placeholder takes it from its layout's, then from the master's. Taken over are the transform,
 * fill, stroke and geometry, and the text body's box properties and list styles. The master is the
 * top of the chain: its shapes keep their own properties.
 */
public class MergeUtil {

    public static void mergeMaster(MasterProtos.Master.Builder master, List<TableStyleProtos.TableStyle> tableStyles,
                                   List<ParaStyleProtos.ParaStyle> defTextStyles, ThemeSupercedeProtos.ThemeSupercede theme,
                                   int slideIndex) {
        // Nothing above the master to inherit from.
    }

    public static void mergeLayout(SlideProtos.Slide.Builder layout, MasterProtos.Master master,
                                   List<TableStyleProtos.TableStyle> tableStyles, List<ParaStyleProtos.ParaStyle> defTextStyles,
                                   ThemeSupercedeProtos.ThemeSupercede theme, int slideIndex) {
        // A null grandparent skips the second lookup in mergePlaceHolders, because only the master
        // lies above a layout.
        mergePlaceHolders(layout, master.getSlide(), null);
    }

    public static void mergeSlide(SlideProtos.Slide.Builder slide, SlideProtos.Slide layout, MasterProtos.Master master,
                                  List<TableStyleProtos.TableStyle> tableStyles, List<ParaStyleProtos.ParaStyle> defTextStyles,
                                  ThemeSupercedeProtos.ThemeSupercede theme, int slideIndex) {
        // The layout is asked before the master, so for any gap the slide leaves, the layout's
        // value wins over the master's.
        mergePlaceHolders(slide, layout, master.getSlide());
    }

    private static void mergePlaceHolders(SlideProtos.Slide.Builder child, SlideProtos.Slide parent, SlideProtos.Slide grandParent) {
        // An index loop is used because each merged shape replaces the one at the same position
        // and the count never changes.
        for (int i = 0; i < child.getShapesCount(); i++) {
            ShapeObject shapeObject = child.getShapes(i);
            if (shapeObject.getType() != ShapeNodeType.SHAPE || !shapeObject.getShape().getNvOProps().getNvProps().hasPlaceHolder()) {
                continue;
            }
            PlaceHolder placeHolder = shapeObject.getShape().getNvOProps().getNvProps().getPlaceHolder();
            // The message is immutable, so changes go into this copy, which setShapes puts back
            // once both ancestors have been applied.
            ShapeObject.Builder merged = shapeObject.toBuilder();
            if (parent != null) {
                // If the lookup yields null, inherit returns without a change.
                inherit(merged, RenderUtils.getShapeObject(parent, placeHolder.getRelId(), placeHolder.getType()));
            }
            if (grandParent != null) {
                inherit(merged, RenderUtils.getShapeObject(grandParent, placeHolder.getRelId(), placeHolder.getType()));
            }
            child.setShapes(i, merged);
        }
    }

    /**
     * Each property is taken whole, and only when the child lacks it; nothing is merged field by
     * field. For example, if the slide and its layout have no transform and the master has one,
     * the first call copies nothing and the second copies the master's transform.
     */
    private static void inherit(ShapeObject.Builder shapeObject, ShapeObject from) {
        if (from == null || from.getType() != ShapeNodeType.SHAPE) {
            return;
        }
        Properties parentProps = from.getShape().getProps();
        Properties.Builder props = shapeObject.getShapeBuilder().getPropsBuilder();
        if (!props.hasTransform() && parentProps.hasTransform()) {
            props.setTransform(parentProps.getTransform());
        }
        if (!props.hasFill() && parentProps.hasFill()) {
            props.setFill(parentProps.getFill());
        }
        if (!props.hasStroke() && parentProps.hasStroke()) {
            props.setStroke(parentProps.getStroke());
        }
        if (!props.hasGeom() && parentProps.hasGeom()) {
            props.setGeom(parentProps.getGeom());
        }
        // Text is merged only when both shapes have a body; a child placeholder without one does
        // not gain one.
        if (from.getShape().hasTextBody() && shapeObject.getShape().hasTextBody()) {
            TextBody parentText = from.getShape().getTextBody();
            TextBody.Builder text = shapeObject.getShapeBuilder().getTextBodyBuilder();
            if (!text.hasProps() && parentText.hasProps()) {
                text.setProps(parentText.getProps());
            }
            // List styles are taken as a whole list, and only when the child has none, so a child
            // with even one list style keeps only its own.
            if (text.getListStylesCount() == 0) {
                text.addAllListStyles(parentText.getListStylesList());
            }
        }
    }
}
