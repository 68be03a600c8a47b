/*
 * Holds the drawing properties of a graphic style as plain strings, each null until set: stroke,
 * line-end markers, fill, image fill, text animation, text-area fitting, image colour adjustment
 * and shadow. getAttributes and getValues return two 60-entry arrays, built fresh on each call,
 * where the ODF name at index i belongs to the value at index i. toString walks the two arrays
 * together, so a new property must be added at the same index in both. clone copies the object
 * through the inherited clone.
 */
package com.adventnet.zoho.websheet.model.style;

public class GraphicStyle extends Style implements Cloneable
{
    /**
     * Stroke group: stroke through strokeLinejoin fill indices 0 to 12 of getValues, paired with
     * draw:stroke through draw:stroke-linejoin.
     */
    private String stroke;
    private String strokeDash;
    private String strokeDashNames;
    private String strokeWidth;
    private String strokeColor;
    /**
     * Line-end markers, indices 5 to 10. Start and end each have a name, a width and a center
     * value, all stored independently.
     */
    private String markerStart;
    private String markerEnd;
    private String markerStartWidth;
    private String markerEndWidth;
    private String markerStartCenter;
    private String markerEndCenter;
    private String strokeOpacity;
    private String strokeLinejoin;
    /**
     * Fill group, indices 13 to 19: fill at 13 maps to draw:fill, followed by the colours,
     * gradient, step count and hatch.
     */
    private String fill;
    private String fillColor;
    private String secondaryFillColor;
    private String fillGradientName;
    private String gradientStepCount;
    private String fillHatchName;
    private String fillHatchSolid;
    /**
     * Image fill and its placement, indices 20 to 27. repeat is the only entry in this block
     * paired with a style: name.
     */
    private String fillImageName;
    private String repeat;
    private String fillImageWidth;
    private String fillImageHeight;
    private String fillImageRefPointX;
    private String fillImageRefPointY;
    private String fillImageRefPoint;
    private String tileRepeatOffset;
    /**
     * Opacity, opacity name, fill rule and symbol colour take indices 28 to 31.
     */
    private String opacity;
    private String opacityName;
    private String fillRule;
    private String symbolColor;
    /**
     * Text animation settings, indices 32 to 38, all paired with text: namespace names.
     */
    private String animation;
    private String animationDirection;
    private String animationStartInside;
    private String animationStopInside;
    private String animationRepeat;
    private String animationDelay;
    private String animationSteps;
    /**
     * Auto-grow, fit and text-area alignment flags plus wrap option, indices 39 to 45.
     */
    private String autoGrowWidth;
    private String autoGrowHeight;
    private String fitToSize;
    private String fitToCountour;
    private String textareaVerticalAlign;
    private String textAreaHorizontalAlign;
    private String wrapOption;
    /**
     * Image colour adjustments, from colour mode to image opacity, indices 46 to 54.
     */
    private String colorMode;
    private String colorInversion;
    private String luminance;
    private String contrast;
    private String gamma;
    private String red;
    private String green;
    private String blue;
    private String imageOpacity;
    /**
     * Shadow settings, indices 55 to 59, the last entries of both arrays.
     */
    private String shadow;
    private String shadowOffsetX;
    private String shadowOffsetY;
    private String shadowColor;
    private String shadowOpacity;

    public String[] getAttributes()
    {
        // The order is the contract with getValues. toString pairs the two arrays by index alone,
        // so an entry out of place would print a value under the wrong name.
        return new String[] { "draw:stroke", "draw:stroke-dash", "draw:stroke-dash-names", "svg:stroke-width", "svg:stroke-color", "draw:marker-start",
                "draw:marker-end", "draw:marker-start-width", "draw:marker-end-width", "draw:marker-start-center", "draw:marker-end-center",
                "svg:stroke-opacity", "draw:stroke-linejoin", "draw:fill", "draw:fill-color", "draw:secondary-fill-color", "draw:fill-gradient-name",
                "draw:gradient-step-count", "draw:fill-hatch-name", "draw:fill-hatch-solid", "draw:fill-image-name", "style:repeat",
                "draw:fill-image-width", "draw:fill-image-height", "draw:fill-image-ref-point-x", "draw:fill-image-ref-point-y",
                "draw:fill-image-ref-point", "draw:tile-repeat-offset", "draw:opacity", "draw:opacity-name", "svg:fill-rule", "draw:symbol-color",
                "text:animation", "text:animation-direction", "text:animation-start-inside", "text:animation-stop-inside", "text:animation-repeat",
                "text:animation-delay", "text:animation-steps", "draw:auto-grow-width", "draw:auto-grow-height", "draw:fit-to-size",
                "draw:fit-to-contour", "draw:textarea-vertical-align", "draw:textarea-horizontal-align", "fo:wrap-option", "draw:color-mode",
                "draw:color-inversion", "draw:luminance", "draw:contrast", "draw:gamma", "draw:red", "draw:green", "draw:blue", "draw:image-opacity",
                "draw:shadow", "draw:shadow-offset-x", "draw:shadow-offset-y", "draw:shadow-color", "draw:shadow-opacity" };
    }

    public String[] getValues()
    {
        // Index 0 is read through getStroke(), while every other entry reads its field directly. A
        // subclass overriding getStroke therefore changes only that entry and what toString prints
        // for draw:stroke.
        return new String[] { getStroke(), strokeDash, strokeDashNames, strokeWidth, strokeColor, markerStart, markerEnd, markerStartWidth,
                markerEndWidth, markerStartCenter, markerEndCenter, strokeOpacity, strokeLinejoin, fill, fillColor, secondaryFillColor, fillGradientName,
                gradientStepCount, fillHatchName, fillHatchSolid, fillImageName, repeat, fillImageWidth, fillImageHeight, fillImageRefPointX,
                fillImageRefPointY, fillImageRefPoint, tileRepeatOffset, opacity, opacityName, fillRule, symbolColor, animation, animationDirection,
                animationStartInside, animationStopInside, animationRepeat, animationDelay, animationSteps, autoGrowWidth, autoGrowHeight, fitToSize,
                fitToCountour, textareaVerticalAlign, textAreaHorizontalAlign, wrapOption, colorMode, colorInversion, luminance, contrast, gamma,
                red, green, blue, imageOpacity, shadow, shadowOffsetX, shadowOffsetY, shadowColor, shadowOpacity };
    }

    /**
     * Unlike the other getters, this one is called by getValues, so its result is what index 0
     * reports.
     */
    public String getStroke()
    {
        return stroke;
    }

    public void setStroke(String stroke)
    {
        // Setters store the string unparsed and accept null, which drops that attribute from
        // toString output; no check is made that the value suits its ODF attribute.
        this.stroke = stroke;
    }

    public String getStrokeDash()
    {
        return strokeDash;
    }

    public void setStrokeDash(String strokeDash)
    {
        // Index 1, draw:stroke-dash. strokeDashNames at index 2 is a separate field and is not
        // touched here.
        this.strokeDash = strokeDash;
    }

    public String getStrokeDashNames()
    {
        return strokeDashNames;
    }

    public void setStrokeDashNames(String strokeDashNames)
    {
        this.strokeDashNames = strokeDashNames;
    }

    public String getStrokeWidth()
    {
        return strokeWidth;
    }

    public void setStrokeWidth(String strokeWidth)
    {
        // Index 3, svg:stroke-width. The value is kept as text, so a unit such as "0.1cm" stays
        // part of it.
        this.strokeWidth = strokeWidth;
    }

    public String getStrokeColor()
    {
        return strokeColor;
    }

    public void setStrokeColor(String strokeColor)
    {
        this.strokeColor = strokeColor;
    }

    public String getMarkerStart()
    {
        return markerStart;
    }

    public void setMarkerStart(String markerStart)
    {
        // Index 5, draw:marker-start. The matching width and center at indices 7 and 9 must be set
        // separately.
        this.markerStart = markerStart;
    }

    public String getMarkerEnd()
    {
        return markerEnd;
    }

    public void setMarkerEnd(String markerEnd)
    {
        this.markerEnd = markerEnd;
    }

    public String getMarkerStartWidth()
    {
        return markerStartWidth;
    }

    public void setMarkerStartWidth(String markerStartWidth)
    {
        this.markerStartWidth = markerStartWidth;
    }

    public String getMarkerEndWidth()
    {
        return markerEndWidth;
    }

    public void setMarkerEndWidth(String markerEndWidth)
    {
        this.markerEndWidth = markerEndWidth;
    }

    public String getMarkerStartCenter()
    {
        return markerStartCenter;
    }

    public void setMarkerStartCenter(String markerStartCenter)
    {
        this.markerStartCenter = markerStartCenter;
    }

    public String getMarkerEndCenter()
    {
        return markerEndCenter;
    }

    public void setMarkerEndCenter(String markerEndCenter)
    {
        this.markerEndCenter = markerEndCenter;
    }

    public String getStrokeOpacity()
    {
        return strokeOpacity;
    }

    public void setStrokeOpacity(String strokeOpacity)
    {
        // Index 11, svg:stroke-opacity, distinct from the general opacity at index 28.
        this.strokeOpacity = strokeOpacity;
    }

    public String getStrokeLinejoin()
    {
        return strokeLinejoin;
    }

    public void setStrokeLinejoin(String strokeLinejoin)
    {
        this.strokeLinejoin = strokeLinejoin;
    }

    public String getFill()
    {
        return fill;
    }

    public void setFill(String fill)
    {
        // Index 13. For example, setFill("solid") makes toString include "draw:fill : solid , ".
        this.fill = fill;
    }

    public String getFillColor()
    {
        return fillColor;
    }

    public void setFillColor(String fillColor)
    {
        // Index 14, draw:fill-color. secondaryFillColor at index 15 is independent of it.
        this.fillColor = fillColor;
    }

    public String getSecondaryFillColor()
    {
        return secondaryFillColor;
    }

    public void setSecondaryFillColor(String secondaryFillColor)
    {
        this.secondaryFillColor = secondaryFillColor;
    }

    public String getFillGradientName()
    {
        return fillGradientName;
    }

    public void setFillGradientName(String fillGradientName)
    {
        this.fillGradientName = fillGradientName;
    }

    public String getGradientStepCount()
    {
        return gradientStepCount;
    }

    public void setGradientStepCount(String gradientStepCount)
    {
        // Index 17, draw:gradient-step-count. It is held as a string, so no numeric range is
        // enforced here.
        this.gradientStepCount = gradientStepCount;
    }

    public String getFillHatchName()
    {
        return fillHatchName;
    }

    public void setFillHatchName(String fillHatchName)
    {
        this.fillHatchName = fillHatchName;
    }

    public String getFillHatchSolid()
    {
        return fillHatchSolid;
    }

    public void setFillHatchSolid(String fillHatchSolid)
    {
        this.fillHatchSolid = fillHatchSolid;
    }

    public String getFillImageName()
    {
        return fillImageName;
    }

    public void setFillImageName(String fillImageName)
    {
        // Index 20, draw:fill-image-name. The width, height and reference-point fields at indices
        // 22 to 26 are set separately.
        this.fillImageName = fillImageName;
    }

    public String getRepeat()
    {
        return repeat;
    }

    public void setRepeat(String repeat)
    {
        // Index 21, paired with style:repeat rather than a draw: name.
        this.repeat = repeat;
    }

    public String getFillImageWidth()
    {
        return fillImageWidth;
    }

    public void setFillImageWidth(String fillImageWidth)
    {
        this.fillImageWidth = fillImageWidth;
    }

    public String getFillImageHeight()
    {
        return fillImageHeight;
    }

    public void setFillImageHeight(String fillImageHeight)
    {
        this.fillImageHeight = fillImageHeight;
    }

    public String getFillImageRefPointX()
    {
        return fillImageRefPointX;
    }

    public void setFillImageRefPointX(String fillImageRefPointX)
    {
        // Index 24, draw:fill-image-ref-point-x; the Y value at index 25 has its own setter.
        this.fillImageRefPointX = fillImageRefPointX;
    }

    public String getFillImageRefPointY()
    {
        return fillImageRefPointY;
    }

    public void setFillImageRefPointY(String fillImageRefPointY)
    {
        this.fillImageRefPointY = fillImageRefPointY;
    }

    public String getFillImageRefPoint()
    {
        return fillImageRefPoint;
    }

    public void setFillImageRefPoint(String fillImageRefPoint)
    {
        this.fillImageRefPoint = fillImageRefPoint;
    }

    public String getTileRepeatOffset()
    {
        return tileRepeatOffset;
    }

    public void setTileRepeatOffset(String tileRepeatOffset)
    {
        this.tileRepeatOffset = tileRepeatOffset;
    }

    public String getOpacity()
    {
        return opacity;
    }

    public void setOpacity(String opacity)
    {
        // Index 28, draw:opacity. opacityName at index 29 is a separate field.
        this.opacity = opacity;
    }

    public String getOpacityName()
    {
        return opacityName;
    }

    public void setOpacityName(String opacityName)
    {
        this.opacityName = opacityName;
    }

    public String getFillRule()
    {
        return fillRule;
    }

    public void setFillRule(String fillRule)
    {
        this.fillRule = fillRule;
    }

    public String getSymbolColor()
    {
        return symbolColor;
    }

    public void setSymbolColor(String symbolColor)
    {
        this.symbolColor = symbolColor;
    }

    public String getAnimation()
    {
        return animation;
    }

    public void setAnimation(String animation)
    {
        // Index 32, text:animation. The direction, start, stop, repeat, delay and steps fields at
        // indices 33 to 38 are stored independently of it.
        this.animation = animation;
    }

    public String getAnimationDirection()
    {
        return animationDirection;
    }

    public void setAnimationDirection(String animationDirection)
    {
        this.animationDirection = animationDirection;
    }

    public String getAnimationStartInside()
    {
        return animationStartInside;
    }

    public void setAnimationStartInside(String animationStartInside)
    {
        this.animationStartInside = animationStartInside;
    }

    public String getAnimationStopInside()
    {
        return animationStopInside;
    }

    public void setAnimationStopInside(String animationStopInside)
    {
        this.animationStopInside = animationStopInside;
    }

    public String getAnimationRepeat()
    {
        return animationRepeat;
    }

    public void setAnimationRepeat(String animationRepeat)
    {
        this.animationRepeat = animationRepeat;
    }

    public String getAnimationDelay()
    {
        return animationDelay;
    }

    public void setAnimationDelay(String animationDelay)
    {
        this.animationDelay = animationDelay;
    }

    public String getAnimationSteps()
    {
        return animationSteps;
    }

    public void setAnimationSteps(String animationSteps)
    {
        this.animationSteps = animationSteps;
    }

    public String getAutoGrowWidth()
    {
        return autoGrowWidth;
    }

    public void setAutoGrowWidth(String autoGrowWidth)
    {
        this.autoGrowWidth = autoGrowWidth;
    }

    public String getAutoGrowHeight()
    {
        return autoGrowHeight;
    }

    public void setAutoGrowHeight(String autoGrowHeight)
    {
        this.autoGrowHeight = autoGrowHeight;
    }

    public String getFitToSize()
    {
        return fitToSize;
    }

    public void setFitToSize(String fitToSize)
    {
        this.fitToSize = fitToSize;
    }

    public String getFitToCountour()
    {
        return fitToCountour;
    }

    public void setFitToCountour(String fitToCountour)
    {
        // Index 42, written to the draw:fit-to-contour entry.
        this.fitToCountour = fitToCountour;
    }

    public String getTextareaVerticalAlign()
    {
        return textareaVerticalAlign;
    }

    public void setTextareaVerticalAlign(String textareaVerticalAlign)
    {
        // Index 43, draw:textarea-vertical-align; the horizontal value at index 44 is set
        // separately.
        this.textareaVerticalAlign = textareaVerticalAlign;
    }

    public String getTextAreaHorizontalAlign()
    {
        return textAreaHorizontalAlign;
    }

    public void setTextAreaHorizontalAlign(String textAreaHorizontalAlign)
    {
        this.textAreaHorizontalAlign = textAreaHorizontalAlign;
    }

    public String getWrapOption()
    {
        return wrapOption;
    }

    public void setWrapOption(String wrapOption)
    {
        // Index 45, the only entry in the fo: namespace.
        this.wrapOption = wrapOption;
    }

    public String getColorMode()
    {
        return colorMode;
    }

    public void setColorMode(String colorMode)
    {
        this.colorMode = colorMode;
    }

    public String getColorInversion()
    {
        return colorInversion;
    }

    public void setColorInversion(String colorInversion)
    {
        this.colorInversion = colorInversion;
    }

    public String getLuminance()
    {
        return luminance;
    }

    public void setLuminance(String luminance)
    {
        this.luminance = luminance;
    }

    public String getContrast()
    {
        return contrast;
    }

    public void setContrast(String contrast)
    {
        this.contrast = contrast;
    }

    public String getGamma()
    {
        return gamma;
    }

    public void setGamma(String gamma)
    {
        this.gamma = gamma;
    }

    public String getRed()
    {
        return red;
    }

    public void setRed(String red)
    {
        // Indices 51 to 53 are draw:red, draw:green and draw:blue, each set on its own.
        this.red = red;
    }

    public String getGreen()
    {
        return green;
    }

    public void setGreen(String green)
    {
        this.green = green;
    }

    public String getBlue()
    {
        return blue;
    }

    public void setBlue(String blue)
    {
        this.blue = blue;
    }

    public String getImageOpacity()
    {
        return imageOpacity;
    }

    public void setImageOpacity(String imageOpacity)
    {
        // Index 54, draw:image-opacity, separate from stroke opacity at index 11 and draw:opacity
        // at index 28.
        this.imageOpacity = imageOpacity;
    }

    public String getShadow()
    {
        return shadow;
    }

    public void setShadow(String shadow)
    {
        // Index 55, draw:shadow. The offsets, colour and opacity at indices 56 to 59 are kept and
        // printed even while this is null.
        this.shadow = shadow;
    }

    public String getShadowOffsetX()
    {
        return shadowOffsetX;
    }

    public void setShadowOffsetX(String shadowOffsetX)
    {
        this.shadowOffsetX = shadowOffsetX;
    }

    public String getShadowOffsetY()
    {
        return shadowOffsetY;
    }

    public void setShadowOffsetY(String shadowOffsetY)
    {
        this.shadowOffsetY = shadowOffsetY;
    }

    public String getShadowColor()
    {
        return shadowColor;
    }

    public void setShadowColor(String shadowColor)
    {
        this.shadowColor = shadowColor;
    }

    public String getShadowOpacity()
    {
        return shadowOpacity;
    }

    public void setShadowOpacity(String shadowOpacity)
    {
        // Index 59, the last entry of both arrays.
        this.shadowOpacity = shadowOpacity;
    }

    @Override
    public String toString()
    {

        // Only this class's attributes are listed; unlike ColumnStyle.toString, it leaves out the
        // inherited getStyleValues part.
        StringBuffer styles = new StringBuffer();
        String[] values = getValues();
        String[] attributes = getAttributes();
        // Null entries are skipped. With only stroke "solid" and strokeWidth "0.1cm" set, the
        // output is "draw:stroke : solid , svg:stroke-width : 0.1cm , ", trailing separator
        // included.
        for (int i = 0; i < values.length; i++)
        {
            String value = values[i];
            if (value != null)
            {
                styles.append(attributes[i] + " : " + value + " , ");
            }
        }

        return styles.toString();
    }

    @Override
    public GraphicStyle clone()
    {
        GraphicStyle clone = null;
        try
        {
            clone = (GraphicStyle) super.clone();
        }
        catch (Exception e)
        {
            // Any exception is printed to standard error and null is returned, so callers must
            // check the result.
            e.printStackTrace();
        }
        return clone;
    }
}
