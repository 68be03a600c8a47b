/*
 * Turns shape fill, stroke, picture and effect protos into Android Paint objects for drawing. The
 * fill dispatcher sends each fill type to a solid, gradient, picture or pattern builder, and
 * getStrokePaints reuses that dispatcher and switches the resulting paints to stroke style.
 * Without a colour-tweak list a builder yields one paint; with a list, most branches yield one
 * paint per tweak entry, each with the tweak baked into its colour, shader or ColorMatrix filter.
 * A non-null shadow swaps colours for the shadow's RGB, rounded to a coarse step through a lookup
 * table. Picture and pattern paints rely on BitmapShaders whose local matrix chains a
 * fill-specific transform before the caller's matrix. Every call shares only the ShapeUtil,
 * ColorUtil and fallback bitmap passed to the constructor.
 */
package com.zoho.show.shape.shaperenderer.utils;

import Show.Fields;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.ArrayMap;
import android.util.Pair;
import android.util.SparseArray;

import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.ColorTweaksProtos;
import com.zoho.shapes.DimensionProtos;
import com.zoho.shapes.EffectsProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.GradientFillProtos;
import com.zoho.shapes.OffsetProtos;
import com.zoho.shapes.PatternFillProtos;
import com.zoho.shapes.PictureFillProtos;
import com.zoho.shapes.PicturePropertiesProtos;
import com.zoho.shapes.PictureProtos;
import com.zoho.shapes.PresetProtos;
import com.zoho.shapes.ScaleProtos;
import com.zoho.shapes.ShapeGeometryProtos;
import com.zoho.shapes.SolidFillProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.build.PresetShapeProtos;
import com.zoho.show.extendedvolley.ShowImageLoaderInstance;
import com.zoho.show.shape.renderer.utils.PresetShapeCreator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class PaintUtil {

    /**
     * Supplies path geometry for pattern shapes, native stroke joins and caps, dash path effects
     * and the end points of linear gradients.
     */
    public ShapeUtil shapeUtil;
    /**
     * Applies a ColorTweaks entry to an RGB channel list. Solid fills, gradient stops, shadow
     * colours and duotone colours all go through it.
     */
    private ColorUtil colorUtil;
    /**
     * Lookup table with 11 entries, indexed 0 to 10 by getFilteredColorValue. Each shadow channel
     * is replaced with one of these values.
     */
    private ArrayList<Integer> filteredColor = new ArrayList<>(Arrays.asList(0, 90, 124, 149, 170, 188, 203, 218, 231, 244, 255));
    /**
     * Fallback image used when no image can be loaded for a picture fill or picture shape. It is
     * drawn stretched over the bounds with no other effects.
     */
    private Bitmap bitmap;

    /**
     * Package-private constructor. It stores the shared helpers and the fallback bitmap, which
     * every later call reads but never replaces.
     */
    PaintUtil(ShapeUtil shapeUtil, ColorUtil colorUtil, Bitmap bitmap) {
        this.shapeUtil = shapeUtil;
        this.colorUtil = colorUtil;
        this.bitmap = bitmap;
    }

    /**
     * Rounds a 0–255 channel to the nearest tenth of full scale and returns the matching table
     * entry. For example, 128 gives 128/255 ≈ 0.502, which rounds to 0.5 and gives index 5, so the
     * result is 188. Likewise 255 gives 1.0, index 10, result 255, and 0 gives index 0, result 0.
     */
    private int getFilteredColorValue(int colorValue) {
        // BigDecimal with HALF_UP rounds to one decimal place, so the following division by 0.1
        // lands on a whole index from 0 to 10. The clamps that follow keep channels outside 0–255
        // from indexing past either end of the table.
        float alpha = BigDecimal.valueOf(colorValue / 255f).setScale(1, RoundingMode.HALF_UP).floatValue();
        if (alpha > 1)
            alpha = 1;
        if (alpha < 0)
            alpha = 0;
        int alphaIndex = (int) (alpha / 0.1f);
        return filteredColor.get(alphaIndex);
    }

    /**
     * Chooses the builder by fill type. SOLID, GRADIENT and PICT return null when the matching
     * sub-message is missing, because their break leads to the final return. PATTERN without
     * pattern data falls into the default branch instead, so it gets a white solid fill like any
     * other unhandled type.
     */
    public ArrayList<Paint> getFillPaintList(RectF bounds, ArrayList<ColorTweaksProtos.ColorTweaks> colorTweaksArrayList, Matrix matrix, FillProtos.Fill fill, EffectsProtos.Effects.Shadow shadow, SparseArray<String> shapeInfoMap) {
        Fields.FillField.FillType fillType = fill.getType();
        switch (fillType) {
            case SOLID:
                if (fill.hasSolid()) {
                    return getFillPaintList(fill.getSolid(), colorTweaksArrayList, shadow);
                }
                break;
            case GRADIENT:
                if (fill.hasGradient()) {
                    return getFillPaintList(bounds, matrix, fill.getGradient(), colorTweaksArrayList, shadow);
                }
                break;
            case PICT:
                if (fill.hasPict()) {
                    return getFillPaintList(bounds, matrix, fill.getPict(), shadow, shapeInfoMap, colorTweaksArrayList);
                }
                break;
            case PATTERN:
                if (fill.hasPattern()) {
                    return getPatternPaints(fill.getPattern(), matrix, shadow, colorTweaksArrayList);
                }
                // a pattern fill without pattern data falls back to the default white fill
            default:
                // Builds a white CUSTOM colour with tweak alpha 1 and passes it through the
                // ordinary solid-fill path. The caller's tweak list and shadow still apply to this
                // default colour.
                SolidFillProtos.SolidFill.Builder solidFill = SolidFillProtos.SolidFill.newBuilder();
                ColorProtos.Color.Builder color = ColorProtos.Color.newBuilder();
                color.addRgb(255);
                color.addRgb(255);
                color.addRgb(255);
                ColorTweaksProtos.ColorTweaks.Builder colorTweaks=ColorTweaksProtos.ColorTweaks.newBuilder();
                colorTweaks.setAlpha(1f);
                color.setType(ColorProtos.Color.ColorReference.CUSTOM);
                color.setTweaks(colorTweaks);
                solidFill.setColor(color);

                return getFillPaintList(solidFill.build(), colorTweaksArrayList, shadow);
        }
        // Reached only when a SOLID, GRADIENT or PICT fill lacks its payload. Callers such as
        // getStrokePaints check for null before using the result.
        return null;
    }

    /**
     * Rasterises one pattern cell into a bitmap, then tiles it with a repeating BitmapShader. The
     * shader is rotated by the pattern's angle and then transformed by the caller's matrix. With a
     * shadow, the pattern is skipped and a single flat paint in the filtered shadow colour is
     * returned.
     */
    private ArrayList<Paint> getPatternPaints(PatternFillProtos.PatternFill patternFill, Matrix matrix, EffectsProtos.Effects.Shadow shadow, ArrayList<ColorTweaksProtos.ColorTweaks> colorTweaksArrayList) {
        if (shadow != null) {
            ArrayList<Paint> paints = new ArrayList<>();
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setDither(true);
            List<Integer> rgbList = shadow.getColor().getRgbList();
            int r = rgbList.get(0);
            int g = rgbList.get(1);
            int b = rgbList.get(2);
            // The shadow paint has no alpha channel set from the fill, so Color.rgb gives it full
            // opacity. Each channel is quantised through getFilteredColorValue.
            paint.setColor(Color.rgb(getFilteredColorValue(r), getFilteredColorValue(g), getFilteredColorValue(b)));
            paints.add(paint);
            return paints;
        }
        // Each foreground shape yields matching lists of paths and paints. Entry i of the path
        // list is drawn with entry i of the paint list.
        ArrayList<Pair<List<Path>, List<Paint>>> patternPathPaints = new ArrayList<>();
        for (PatternFillProtos.PatternFill.ForegroundShape foregroundShape : patternFill.getForegroundList()) {
            patternPathPaints.add(getPatternPathPaint(foregroundShape));
        }
        PatternFillProtos.PatternFill.DistanceBetweenShapes distance = patternFill.getDistance();
        // The cell is distance.left pixels wide and distance.top pixels high, with both values
        // truncated to int. That spacing is the repeat period of the tiled shader.
        Bitmap patternBitmap = Bitmap.createBitmap((int) distance.getLeft(), (int) distance.getTop(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(patternBitmap);
        // Only a solid background is painted. drawPaint floods the whole cell before the
        // foreground shapes are drawn over it.
        if (patternFill.hasBackground()) {
            PatternFillProtos.PatternFill.FillValue background = patternFill.getBackground();
            if (background.hasSolid()) {
                canvas.drawPaint(getFillPaintList(background.getSolid(), null, null).get(0));
            }
        }

        // Foreground shapes are drawn in list order, so later shapes cover earlier ones inside the
        // cell.
        for (Pair<List<Path>, List<Paint>> pathPaint : patternPathPaints) {
            List<Path> pathList = pathPaint.first;
            if (pathList != null) {
                for (int i = 0; i < pathList.size(); i++) {
                    canvas.drawPath(pathList.get(i), pathPaint.second.get(i));
                }
            }
        }

        Matrix tempMatrix = new Matrix();

        // postRotate takes degrees and rotates about the origin, so the cell rotates around its
        // top-left corner.
        tempMatrix.postRotate(patternFill.getRotate());

        // The caller's matrix is concatenated after the rotation, so the rotated tiling then
        // follows the shape's own transform.
        tempMatrix.postConcat(matrix);

        BitmapShader shader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        shader.setLocalMatrix(tempMatrix);

        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(shader);
        ArrayList<Paint> fillPaints = new ArrayList<>();
        // Starts from the identity matrix. Without a tweak list, the single paint therefore gets a
        // filter that leaves colours unchanged.
        ColorMatrix colorMatrix = new ColorMatrix();
        if (colorTweaksArrayList == null) {
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            fillPaints.add(paint);
        } else {
            // Each tweak entry gets its own copy of the base paint and matrix. The returned list
            // therefore has one paint per entry, and an empty list of tweaks yields an empty list
            // of paints.
            for (ColorTweaksProtos.ColorTweaks colorTweaks : colorTweaksArrayList) {
                Paint tempPaint = new Paint(paint);
                ColorMatrix tempColorMatrix = new ColorMatrix(colorMatrix);
                // Only the luminance list inside the HSL tweak is turned into matrix steps here.
                // Other parts of the tweak do not affect pattern paints.
                if (colorTweaks.hasHsl()) {
                    List<ColorTweaksProtos.ColorTweaks.Tweak> tweaks = colorTweaks.getHsl().getLuminanceList();
                    if (tweaks != null) {
                        tempColorMatrix = new ColorMatrix(colorMatrix);
                        for (ColorTweaksProtos.ColorTweaks.Tweak tweak : tweaks) {
                            switch (tweak.getMode()) {
                                // MODIFY scales R, G and B by the tweak value and leaves alpha
                                // alone. For example, 0.6 turns a channel of 200 into 120.
                                // postConcat applies each step after those before it, so the steps
                                // run in list order.
                                case MODIFY: {
                                    float temp[] = {tweak.getValue(), 0, 0, 0, 0,
                                            0, tweak.getValue(), 0, 0, 0,
                                            0, 0, tweak.getValue(), 0, 0,
                                            0, 0, 0, 1, 0};
                                    tempColorMatrix.postConcat(new ColorMatrix(temp));
                                    break;
                                }
                                // OFFSET adds value × 255 to each colour channel. For example, 0.2
                                // adds 51, so a channel of 100 becomes 151.
                                case OFFSET: {
                                    float temp[] = {1, 0, 0, 0, tweak.getValue() * 255,
                                            0, 1, 0, 0, tweak.getValue() * 255,
                                            0, 0, 1, 0, tweak.getValue() * 255,
                                            0, 0, 0, 1, 0};
                                    tempColorMatrix.postConcat(new ColorMatrix(temp));
                                    break;
                                }
                            }
                        }
                    }
                }
                // A filter is always attached, even when the tweak had no HSL part, in which case
                // it is the identity.
                tempPaint.setColorFilter(new ColorMatrixColorFilter(tempColorMatrix));
                fillPaints.add(tempPaint);
            }
        }
        return fillPaints;
    }

    /**
     * Builds the paths and paints for one foreground shape sized to its dimension. Fill paths come
     * first, paired with the fill paint, and stroke paths follow, paired with the stroke paint. A
     * shape with no geometry, or no solid fill, adds no fill entries, so the returned lists may be
     * empty but are never null.
     */
    private Pair<List<Path>, List<Paint>> getPatternPathPaint(PatternFillProtos.PatternFill.ForegroundShape foregroundShape) {
        DimensionProtos.Dimension dim = foregroundShape.getDim();
        Paint fillPaint = null;

        if (foregroundShape.hasFill()) {
            PatternFillProtos.PatternFill.FillValue fillValue = foregroundShape.getFill();
            if (fillValue.hasSolid()) {
                fillPaint = getFillPaintList(fillValue.getSolid(), null, null).get(0);
            }
        }

        Paint strokePaint = null;

        // A stroke is only produced when a solid fill paint exists. It copies that paint, so the
        // outline has the fill's colour and alpha with only style and width changed.
        if (foregroundShape.hasStroke() && fillPaint != null) {
            PatternFillProtos.PatternFill.StrokeValue strokeValue = foregroundShape.getStroke();
            strokePaint = new Paint(fillPaint);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeValue.getWidth());
        }

        ArrayList<Path> preparedPaths = new ArrayList<>();
        ArrayList<Paint> paints = new ArrayList<>();

        if (foregroundShape.hasGeom()) {
            ShapeGeometryProtos.ShapeGeometry shapeGeometry = foregroundShape.getGeom();
            PathInfo pathInfo = null;
            if (shapeGeometry.getType() == Fields.GeometryField.ShapeGeometryType.PRESET) {
                PresetProtos.Preset preset = shapeGeometry.getPreset();
                Fields.GeometryField.PresetShapeGeometry type = preset.getType();
                // When the preset carries no modifiers, the defaults of the same preset are looked
                // up by the geometry type's string form. If that lookup finds nothing, the list
                // stays empty.
                ArrayList<Float> modifiers = new ArrayList<>(preset.getModifiersList());
                if (modifiers.size() == 0) {
                    PresetShapeProtos.PresetShape presetShape = (PresetShapeProtos.PresetShape) PresetShapeCreator.getPresetShapesMap().get(type + "");
                    if (presetShape != null) {
                        modifiers = new ArrayList<>(presetShape.getModifiersList());
                    }
                }
                // Preset geometry is generated at origin (0,0) with the shape's width and height,
                // so the paths sit in cell coordinates.
                pathInfo = PathGenerator.getPathInfo(type, 0, 0, dim.getWidth(), dim.getHeight(), modifiers, 0);
            } else {
                // Non-preset geometry is resolved by ShapeUtil for the same width and height.
                pathInfo = shapeUtil.getPathInfo(shapeGeometry, dim.getWidth(), dim.getHeight());
            }
            // A null path list from PathInfo simply adds nothing, which keeps the path list and
            // the paint list the same length.
            if (fillPaint != null) {
                ArrayList<Path> fillPaths = pathInfo.getFillPaths();
                if (fillPaths != null) {
                    for (Path path : fillPaths) {
                        preparedPaths.add(path);
                        paints.add(fillPaint);
                    }
                }
            }
            if (strokePaint != null) {
                ArrayList<Path> strokePaths = pathInfo.getStrokePaths();
                if (strokePaths != null) {
                    for (Path path : strokePaths) {
                        preparedPaths.add(path);
                        paints.add(strokePaint);
                    }
                }
            }
        }
        // The two lists are built in lock-step. getPatternPaints relies on that when it indexes
        // both lists with one counter.
        return new Pair<>(preparedPaths, paints);
    }

    /**
     * Produces stroke paints by building fill paints and switching them to STROKE style. A stroke
     * with no fill gets a white 3-pixel line that ignores the tweak list, shape info and bounds.
     * Otherwise the result of the fill dispatcher, which may be null, is returned after the stroke
     * attributes are applied.
     */
    ArrayList<Paint> getStrokePaints(StrokeProtos.Stroke stroke, RectF bounds, Matrix matrix, EffectsProtos.Effects.Shadow shadow,  SparseArray<String> shapeInfoMap, ArrayList<ColorTweaksProtos.ColorTweaks> colorTweaksArrayList) {
        if (!stroke.hasFill()) {
            SolidFillProtos.SolidFill.Builder solidFill = SolidFillProtos.SolidFill.newBuilder();
            ColorProtos.Color.Builder color = ColorProtos.Color.newBuilder();
            color.addRgb(255);
            color.addRgb(255);
            color.addRgb(255);
            ColorTweaksProtos.ColorTweaks.Builder colorTweaks=ColorTweaksProtos.ColorTweaks.newBuilder();
            colorTweaks.setAlpha(1f);
            color.setType(ColorProtos.Color.ColorReference.CUSTOM);
            color.setTweaks(colorTweaks);
            solidFill.setColor(color);
            // The tweak list is passed as null here, so this default stroke always yields exactly
            // one paint, shadowed or not.
            ArrayList<Paint> solidFillPaintList = getFillPaintList(solidFill.build(), null, shadow);
            for (Paint paint : solidFillPaintList) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3);
            }
            return solidFillPaintList;
        }

        // Gradient, picture and pattern strokes keep their shaders. Only the style and stroke
        // attributes change, so a gradient stroke is shaded along the outline.
        ArrayList<Paint> paints = getFillPaintList(bounds, colorTweaksArrayList, matrix, stroke.getFill(), shadow, shapeInfoMap);
        if (paints != null) {
            for (Paint paint : paints) {
                paint.setStyle(Paint.Style.STROKE);
                // Join and cap are set only when present in the proto, otherwise the Paint
                // defaults remain. ShapeUtil maps the proto values to Android's enums.
                if (stroke.hasJointype()) {
                    paint.setStrokeJoin(shapeUtil.getNativeJoin(stroke.getJointype()));
                }
                if (stroke.hasCaptype()) {
                    paint.setStrokeCap(shapeUtil.getNativeCap(stroke.getCaptype()));
                }
                // A stroke without a width keeps Paint's default width. Its type is then also
                // ignored, because the dash effect is built only inside this block, where the
                // width is known.
                if (stroke.hasWidth()) {
                    float width = stroke.getWidth();
                    paint.setStrokeWidth(width);
                    // The width is passed along because ShapeUtil builds the dash pattern for this
                    // width.
                    if (stroke.hasType())
                        paint.setPathEffect(shapeUtil.getPathEffect(stroke.getType(), width));
                }
            }
        }
        return paints;
    }

    /**
     * Builds paints for one solid colour. A shadow gives a single paint in the filtered shadow
     * RGB, with its alpha taken from the fill colour. Without a shadow, the fill's own RGB is
     * used, once per tweak entry when a tweak list is given.
     */
    private ArrayList<Paint> getFillPaintList(SolidFillProtos.SolidFill solidFill, ArrayList<ColorTweaksProtos.ColorTweaks> colorTweaksArrayList, EffectsProtos.Effects.Shadow shadow) {
        ArrayList<Paint> paints = new ArrayList<>();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // In the shadow branch the tweak list is not consulted, so exactly one paint comes back.
        if (shadow != null) {
            ColorProtos.Color color = solidFill.getColor();
            int alpha = 255;
            if (color.hasTweaks()) {
                ColorTweaksProtos.ColorTweaks colorTweaks = color.getTweaks();
                if (colorTweaks.hasAlpha()) {
                    // Tweak alpha is read as transparency. For example, 0.25 gives (1 − 0.25) ×
                    // 255 = 191 (truncated), and a colour without an alpha tweak stays at 255.
                    alpha = (int) ((1 - colorTweaks.getAlpha()) * 255);
                }
            }
            List<Integer> rgbList = shadow.getColor().getRgbList();
            int r = rgbList.get(0);
            int g = rgbList.get(1);
            int b = rgbList.get(2);
            paint.setColor(Color.argb(alpha, getFilteredColorValue(r), getFilteredColorValue(g), getFilteredColorValue(b)));
            paints.add(paint);
        } else {
            // Non-shadow branch: the colour channels come straight from the proto, and
            // transparency comes from its tweak alpha, which stays 0 when there are no tweaks.
            ColorProtos.Color color = solidFill.getColor();
            List<Integer> rgbList = color.getRgbList();
            float alpha = 0;
            if (color.hasTweaks()) {
                alpha = color.getTweaks().getAlpha();
            }

            // With transparency 0 this gives 255 − 0 = 255, fully opaque. With 0.4 it gives 255 −
            // 102 = 153.
            if (colorTweaksArrayList == null) {
                paint.setColor(Color.argb(255 - (int) (alpha * 255), rgbList.get(0), rgbList.get(1), rgbList.get(2)));
                paints.add(paint);
            } else {
                for (ColorTweaksProtos.ColorTweaks colorTweaks : colorTweaksArrayList) {
                    Paint temp = new Paint(paint);
                    // A fresh copy of the stored channels is passed to applyTweaks for each entry.
                    // Each tweak therefore starts from the untweaked colour rather than from the
                    // previous tweak's result.
                    List<Integer> tempRgbList = new ArrayList<>(rgbList);
                    List<Integer> newRgbList = colorUtil.applyTweaks(tempRgbList, colorTweaks);
                    // An entry's alpha multiplies the colour's transparency. For example, colour
                    // transparency 0.5 with tweak alpha 0.4 gives 0.2, so the paint alpha is 255 −
                    // 51 = 204. An entry without alpha keeps 0.5, giving 128.
                    float tweakedAlpha = colorTweaks != null && colorTweaks.hasAlpha() ? colorTweaks.getAlpha() * alpha : alpha;
                    temp.setColor(Color.argb((int) (255 - tweakedAlpha * 255), newRgbList.get(0), newRgbList.get(1), newRgbList.get(2)));
                    paints.add(temp);
                }
            }
        }

        return paints;
    }

    /**
     * Builds paints for a picture fill. The image is fetched with the slide and shape ids from
     * shapeInfoMap. If no image is available, the fallback bitmap is stretched over the bounds. A
     * loaded image gets its alpha, a ColorMatrix from contrast, brightness and colour mode, and a
     * frame or tile shader, with per-tweak copies when a tweak list is given.
     */
    private ArrayList<Paint> getFillPaintList(RectF bounds, Matrix matrix, PictureFillProtos.PictureFill pictureFill, EffectsProtos.Effects.Shadow shadow, SparseArray<String> shapeInfoMap,  ArrayList<ColorTweaksProtos.ColorTweaks> colorTweaksArrayList) {

        String url = pictureFill.getValue().getUrl();
        String type = pictureFill.getValue().getType().toString();

        Bitmap image = null;
        // The three ids are read from shapeInfoMap under fixed integer keys. The image type and
        // URL come from the fill, and the shape type is always "shape". Without a map, no request
        // is made and the fallback path is taken.
        if(shapeInfoMap != null) {
            ArrayMap imageMap = new ArrayMap();
            imageMap.put("slideID",shapeInfoMap.get(-2119262580));
            imageMap.put("slideType",shapeInfoMap.get(-796458869));
            imageMap.put("shapeID",shapeInfoMap.get(2054157436));
            imageMap.put("shapeType","shape");
            imageMap.put("imageType",type);
            imageMap.put("imageUrl",url);

            image = ShowImageLoaderInstance.getInstance().getImageRealTime(imageMap);
        }

        Boolean isErrorOccurs = false;
        if (image == null) {
            isErrorOccurs = true;
            image = bitmap;
        }

        ArrayList<Paint> paints = new ArrayList<>();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(android.graphics.Color.WHITE);

        // The fallback image ignores alpha, luminance, colour mode, shadow and tweaks, so exactly
        // one plain frame-shaded paint is returned.
        if (isErrorOccurs) {
            paint.setShader(getPictureFrameShader(image, bounds, matrix));
            paints.add(paint);
            return paints;
        }

        // Picture alpha is also read as transparency. For example, 0.3 gives 255 − 76.5, truncated
        // to 178. The shadow branch below reuses this value, so a shadowed picture keeps its
        // fill's opacity.
        int alpha = 255;
        ColorMatrix colorMatrix = null;

        if (pictureFill.hasProps()) {
            PicturePropertiesProtos.PictureProperties pictureProperties = pictureFill.getProps();

            if (pictureProperties.hasAlpha())
                alpha = (int) (255 - pictureProperties.getAlpha() * 255);

            // The ColorMatrix is created only when some adjustment exists, and null means no
            // filter at all. Steps are chained with postConcat in a fixed order: contrast, then
            // brightness, then colour mode. A different order would change the result, because
            // each later step acts on the output of the earlier ones.
            if (pictureProperties.hasLuminance()) {
                PicturePropertiesProtos.PictureProperties.Luminance luminance = pictureProperties.getLuminance();

                if (luminance.hasContrast()) {
                    colorMatrix = new ColorMatrix();
                    colorMatrix.postConcat(getContrastColorMatrix(luminance.getContrast()));
                }

                if (luminance.hasBrightness()) {
                    if (colorMatrix == null) {
                        colorMatrix = new ColorMatrix();
                    }
                    // A brightness of exactly 0 still creates the identity matrix but adds no
                    // step.
                    if (luminance.getBrightness() != 0) {
                        colorMatrix.postConcat(getBrightnessColorMatrix(luminance.getBrightness()));
                    }
                }
            }

            // Colour modes not listed in the switch leave the matrix as built so far.
            if (pictureProperties.hasColorMode()) {
                PicturePropertiesProtos.PictureProperties.ColorMode colorMode = pictureProperties.getColorMode();
                if (colorMode.hasMode()) {
                    if (colorMatrix == null) {
                        colorMatrix = new ColorMatrix();
                    }
                    switch (colorMode.getMode()) {
                        case GRAYSCALE:
                            colorMatrix.postConcat(getGrayScaleColorMatrix());
                            break;
                        case SEPIA:
                            colorMatrix.postConcat(getSepiaColorMatrix());
                            break;
                        case BILEVEL:
                            colorMatrix.postConcat(getBilevelColorMatrix());
                            break;
                        case DUOTONE:
                            colorMatrix.postConcat(getDuoToneColorMatrix(colorMode.getDuotoneList()));
                            break;
                    }
                }
            }
        }

        // A shadow replaces the picture with one flat paint in the filtered shadow colour. No
        // shader and no colour matrix are attached, even though the matrix was built above.
        if (shadow != null) {
            List<Integer> rgbList = shadow.getColor().getRgbList();
            int r = rgbList.get(0);
            int g = rgbList.get(1);
            int b = rgbList.get(2);
            paint.setColor(Color.argb(alpha, getFilteredColorValue(r), getFilteredColorValue(g), getFilteredColorValue(b)));
            paints.add(paint);
            return paints;
        }

        // Picture opacity is applied through the paint's alpha, which Android applies to the
        // bitmap shader when drawing.
        paint.setAlpha(alpha);

        // A shader is attached only for FRAME or TILE. With no fill type, or another value, the
        // paint keeps its white colour and fills with it.
        if (pictureFill.hasType()) {
            PictureFillProtos.PictureFill.PictureFillType pictureFillType = pictureFill.getType();
            if (pictureFillType.hasType()) {
                PictureFillProtos.PictureFill.PictureFillType.FillPictureAs fillPictureAs = pictureFillType.getType();
                if (fillPictureAs.equals(PictureFillProtos.PictureFill.PictureFillType.FillPictureAs.FRAME)) {
                    paint.setShader(getPictureFrameShader(image, bounds, matrix));
                } else if (fillPictureAs.equals(PictureFillProtos.PictureFill.PictureFillType.FillPictureAs.TILE)) {
                    // Tile mode passes a scale of 1 and the tile settings when present. With no
                    // tile settings, the bitmap repeats at its own size from the origin before the
                    // caller's matrix is applied.
                    paint.setShader(getPictureTileShader(image, pictureFillType.hasTile() ? pictureFillType.getTile() : null, matrix, 1));
                }
            }
        }

        // Without a tweak list, one paint is returned. A filter is attached only if the picture
        // had luminance or colour-mode settings.
        if (colorTweaksArrayList == null) {
            if (colorMatrix != null) {
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            }
            paints.add(paint);
        } else {
            // Each tweak entry copies the paint and starts from a copy of the picture's matrix, or
            // the identity, so tweaks never leak between entries.
            for (ColorTweaksProtos.ColorTweaks colorTweaks : colorTweaksArrayList) {
                Paint tempPaint = new Paint(paint);
                ColorMatrix tempColorMatrix;
                if (colorMatrix != null) {
                    tempColorMatrix = new ColorMatrix(colorMatrix);
                } else {
                    tempColorMatrix = new ColorMatrix();
                }
                // Only the HSL luminance steps are added, after the picture's own adjustments.
                // They are chained the same way as in getPatternPaints, with MODIFY scaling the
                // channels and OFFSET adding value × 255.
                if (colorTweaks.hasHsl()) {
                    List<ColorTweaksProtos.ColorTweaks.Tweak> tweaks = colorTweaks.getHsl().getLuminanceList();
                    if (tweaks != null) {
                        if (colorMatrix != null) {
                            tempColorMatrix = new ColorMatrix(colorMatrix);
                        }
                        for (ColorTweaksProtos.ColorTweaks.Tweak tweak : tweaks) {
                            switch (tweak.getMode()) {
                                case MODIFY: {
                                    float temp[] = {tweak.getValue(), 0, 0, 0, 0,
                                            0, tweak.getValue(), 0, 0, 0,
                                            0, 0, tweak.getValue(), 0, 0,
                                            0, 0, 0, 1, 0};
                                    tempColorMatrix.postConcat(new ColorMatrix(temp));
                                    break;
                                }
                                case OFFSET: {
                                    float temp[] = {1, 0, 0, 0, tweak.getValue() * 255,
                                            0, 1, 0, 0, tweak.getValue() * 255,
                                            0, 0, 1, 0, tweak.getValue() * 255,
                                            0, 0, 0, 1, 0};
                                    tempColorMatrix.postConcat(new ColorMatrix(temp));
                                    break;
                                }
                            }
                        }
                    }
                }
                // Every tweak paint gets a filter, which is the identity when neither the picture
                // nor the tweak adjusts colour.
                tempPaint.setColorFilter(new ColorMatrixColorFilter(tempColorMatrix));
                paints.add(tempPaint);
            }
        }
        return paints;
    }

    /**
     * Builds a repeating bitmap shader. The local matrix first scales about the origin by scale,
     * then by the tile's x and y scale, then shifts by the tile offsets, and finally applies the
     * caller's matrix. For example, with scale 1, tile scale 0.5 and offset x 10, an image x of 40
     * maps to 30.
     */
    private BitmapShader getPictureTileShader(Bitmap bitmap, PictureFillProtos.PictureFill.PictureFillType.Tile tile, Matrix matrix, int scale) {

        Matrix fillMatrix = new Matrix();

        // Missing offsets default to 0 and a missing scale defaults to 1, so without tile data
        // only scale and the caller's matrix remain.
        fillMatrix.postScale(scale, scale, 0, 0);

        float tx = 0, ty = 0, sx = 1, sy = 1;

        if (tile != null) {
            tx = tile.hasOffsetX() ? tile.getOffsetX() : 0;
            ty = tile.hasOffsetY() ? tile.getOffsetY() : 0;
            if (tile.hasScale()) {
                ScaleProtos.Scale scale1 = tile.getScale();
                sx = scale1.hasX() ? scale1.getX() : 1;
                sy = scale1.hasY() ? scale1.getY() : 1;
            }
        }
        fillMatrix.postScale(sx, sy);
        // The translation comes after the scaling, so tile offsets are in destination units and
        // are not scaled.
        fillMatrix.postTranslate(tx, ty);

        // A null matrix is skipped here, so tile shaders also work without a shape transform.
        if (matrix != null) {
            fillMatrix.postConcat(matrix);
        }

        // REPEAT on both axes tiles the image over the whole area the paint covers.
        BitmapShader tileBitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        tileBitmapShader.setLocalMatrix(fillMatrix);

        return tileBitmapShader;
    }

    /**
     * Stretches the bitmap to exactly fill bounds, then applies the caller's matrix. For example,
     * a 200×100 image with bounds 400 wide and 300 high at (50, 20) is scaled by 2 horizontally
     * and 3 vertically, then moved to (50, 20).
     */
    private BitmapShader getPictureFrameShader(Bitmap bitmap, RectF bounds, Matrix matrix) {
        Matrix fillMatrix = new Matrix();

        // The scale is about the origin and comes before the translation, so the image's top-left
        // lands on the bounds' top-left.
        fillMatrix.postScale(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight(), 0, 0);
        fillMatrix.postTranslate(bounds.left, bounds.top);

        if (matrix != null) {
            fillMatrix.postConcat(matrix);
        }

        // CLAMP repeats the edge pixels outside the image. A path that extends beyond bounds is
        // therefore filled with stretched edge colours, not tiled copies.
        BitmapShader frameBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        frameBitmapShader.setLocalMatrix(fillMatrix);

        return frameBitmapShader;
    }

    /**
     * Builds gradient paints. The paint colour comes from the first stop. With a shader attached,
     * Android uses the colour's alpha to modulate the shader, and the shader provides the colours.
     * With a tweak list, each entry gets its own paint and its own shader, built with that tweak
     * applied to every stop.
     */
    private ArrayList<Paint> getFillPaintList(RectF bounds, Matrix matrix, GradientFillProtos.GradientFill gradientFill, ArrayList<ColorTweaksProtos.ColorTweaks> colorTweaksArrayList, EffectsProtos.Effects.Shadow shadow) {
        ArrayList<Paint> paints = new ArrayList<>();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        List<GradientFillProtos.GradientFill.Stop> gradientStops = gradientFill.getStopsList();
        // Only the first stop is read for the paint colour. Its transparency, 0 by default, sets
        // the paint alpha that scales the whole gradient.
        ColorProtos.Color color = gradientStops.get(0).getColor();
        List<Integer> rgbList = color.getRgbList();
        float alpha = 0;
        if (color.hasTweaks()) {
            alpha = color.getTweaks().getAlpha();
        }
        // No tweaks: one paint, whose shader is built with a null tweak, so the stops keep their
        // stored colours.
        if (colorTweaksArrayList == null) {
            paint.setColor(android.graphics.Color.argb(255 - (int) (alpha * 255), rgbList.get(0), rgbList.get(1), rgbList.get(2)));
            paint.setShader(getGradientShader(gradientFill, null, bounds, matrix, shadow));
            paints.add(paint);
        } else {
            for (ColorTweaksProtos.ColorTweaks colorTweaks : colorTweaksArrayList) {
                // Each entry copies the base paint and tweaks a fresh copy of the first stop's
                // channels. The alpha arithmetic matches the solid fill: tweak alpha multiplies
                // transparency.
                Paint temp = new Paint(paint);
                List<Integer> tempRgbList = new ArrayList<>(rgbList);
                List<Integer> newRgbList = colorUtil.applyTweaks(tempRgbList, colorTweaks);
                float tweakedAlpha;
                if (colorTweaks != null && colorTweaks.hasAlpha()){
                    tweakedAlpha = colorTweaks.getAlpha() * alpha;
                } else {
                    tweakedAlpha = alpha;
                }
                temp.setColor(android.graphics.Color.argb((int) (255 - tweakedAlpha * 255), newRgbList.get(0), newRgbList.get(1), newRgbList.get(2)));
                // The shadow is handed on to the shader builder. A shadowed gradient keeps its
                // stop alphas and positions but takes the shadow's colour.
                temp.setShader(getGradientShader(gradientFill, colorTweaks, bounds, matrix, shadow));
                paints.add(temp);
            }
        }
        return paints;
    }

    /**
     * Gets stop colours and positions, optionally recolours them for a shadow, and picks the
     * shader shape. RADIAL gives a radial shader. Every other gradient type falls to the linear
     * shader with the fill's rotation.
     */
    private Shader getGradientShader(GradientFillProtos.GradientFill gradientFill, ColorTweaksProtos.ColorTweaks colorTweaks, RectF bounds, Matrix matrix, EffectsProtos.Effects.Shadow shadow) {
        Pair<int[], float[]> gradientColorsAndPositions = getGradientValue(gradientFill, colorTweaks);

        // The shadow RGB is quantised first and then tweaked. Every stop is then given that single
        // colour while keeping its own alpha, so only the transparency ramp of the gradient
        // remains.
        if (shadow != null) {
            List<Integer> values = new ArrayList<>(shadow.getColor().getRgbList());
            values.set(0, getFilteredColorValue(values.get(0)));
            values.set(1, getFilteredColorValue(values.get(1)));
            values.set(2, getFilteredColorValue(values.get(2)));
            if (colorTweaks != null) {
                values = colorUtil.applyTweaks(values, colorTweaks);
            }

            int shadowColor = Color.rgb(values.get(0), values.get(1), values.get(2));

            // The colour array from getGradientValue is changed in place. It is newly built on
            // each call, so nothing stored in the proto is affected.
            for (int index = 0; index < gradientColorsAndPositions.first.length; index++) {
                gradientColorsAndPositions.first[index] = Color.argb(Color.alpha(gradientColorsAndPositions.first[index]), Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor));
            }
        }

        Fields.FillField.GradientFillType gradientFillType = gradientFill.getType();
        switch (gradientFillType) {
            case RADIAL:
                return getRadialGradientShader(gradientFill, bounds, gradientColorsAndPositions, matrix);
            default:
                return getLinearGradientShader(gradientFill.getRotate(), bounds, gradientColorsAndPositions, matrix);
        }
    }

    /**
     * End points come from ShapeUtil for the bounds and rotation angle. CLAMP extends the first
     * and last stop colours past the ends. The caller's matrix is set as the shader's local
     * matrix.
     */
    private Shader getLinearGradientShader(int rotate, RectF bounds, Pair<int[], float[]> gradientValue, Matrix matrix) {
        Pair<PointF, PointF> linearGradientPoints = shapeUtil.getLinearGradientPoints(bounds, rotate);
        LinearGradient linearGradient = new LinearGradient(linearGradientPoints.first.x, linearGradientPoints.first.y, linearGradientPoints.second.x, linearGradientPoints.second.y, gradientValue.first, gradientValue.second, Shader.TileMode.CLAMP);
        linearGradient.setLocalMatrix(matrix);
        return linearGradient;
    }

    /**
     * Builds a radial shader whose centre and radius come from the radial properties, or from the
     * bounds when those are absent. The caller's matrix is set as the local matrix, and CLAMP
     * keeps the last colour beyond the radius.
     */
    private Shader getRadialGradientShader(GradientFillProtos.GradientFill gradientFill, RectF bounds, Pair<int[], float[]> gradientValue, Matrix matrix) {
        GradientFillProtos.GradientFill.GradientProperties radial = gradientFill.getRadial();

        PointF center;
        // fillToRect left and top are fractions of the bounds. For example, left 0.5 with bounds
        // starting at x 10 and 200 wide gives a centre x of 10 + 100 = 110.
        if (radial.hasFillToRect()) {
            OffsetProtos.Offset fillToRect = radial.getFillToRect();
            float x = (fillToRect.getLeft() * bounds.width()) + bounds.left;
            float y = (fillToRect.getTop() * bounds.height()) + bounds.top;
            center = new PointF(x, y);
        } else {
            center = new PointF(bounds.left + (bounds.width() / 2), bounds.top + (bounds.height() / 2));
        }

        float radius;

        // Each tileRect side widens the area by its fraction of the size, with the sign ignored.
        // The radius reaches the corner of that enlarged box. For example, for a 200×100 shape
        // with all sides 0, the radius is √(100² + 50²) ≈ 111.8.
        if (radial.hasTileRect()) {
            OffsetProtos.Offset tileRect = radial.getTileRect();
            float width = bounds.width();
            float height = bounds.height();
            float tileWidth = Math.abs(tileRect.getLeft() * width) + width + Math.abs(tileRect.getRight() * width);
            float tileHeight = Math.abs(tileRect.getTop() * height) + height + Math.abs(tileRect.getBottom() * height);
            radius = (float) Math.sqrt(Math.pow(tileWidth * 0.5, 2) + Math.pow(tileHeight * 0.5, 2));
        } else {
            // Without tileRect, the radius is half the longer side, so a 200×100 shape gets 100.
            // The corners then lie beyond the radius and take the last stop colour.
            radius = bounds.width() > bounds.height() ? bounds.width() : bounds.height();
            radius /= 2;
        }

        RadialGradient radialGradient = new RadialGradient(center.x, center.y, radius, gradientValue.first, gradientValue.second, Shader.TileMode.CLAMP);
        radialGradient.setLocalMatrix(matrix);
        return radialGradient;
    }

    /**
     * Converts stops into the parallel colour and position arrays Android gradients need. Colours
     * get the optional tweak and alpha from their own transparency. Both lists are sorted together
     * by position, and only the last stop at each repeated position is kept.
     */
    private Pair<int[], float[]> getGradientValue(GradientFillProtos.GradientFill linearGradient, ColorTweaksProtos.ColorTweaks colorTweaks) {
        List<GradientFillProtos.GradientFill.Stop> stopList = linearGradient.getStopsList();
        ArrayList<Integer> gradientColors = new ArrayList<>();
        ArrayList<Float> gradientPositions = new ArrayList<>();

        int alpha;
        for (int index = 0; index < stopList.size(); index++) {
            GradientFillProtos.GradientFill.Stop stop = stopList.get(index);
            if (stop.hasColor()) {
                alpha = 255;
                ColorProtos.Color color = stop.getColor();
                List<Integer> rgbList = color.getRgbList();
                // The tweak is applied to the channels before alpha is worked out. Alpha comes
                // only from the stop's own colour tweak, so an alpha in the passed tweak does not
                // change the stop alphas.
                if (colorTweaks != null) {
                    rgbList = colorUtil.applyTweaks(rgbList, colorTweaks);
                }
                if (color.hasTweaks()) {
                    ColorTweaksProtos.ColorTweaks colorTweaks1 = color.getTweaks();
                    if (colorTweaks1.hasAlpha()) {
                        // Stop transparency works as elsewhere. For example, 0.5 gives 127 and a
                        // stop without an alpha tweak gives 255.
                        alpha = (int) ((1 - colorTweaks1.getAlpha()) * 255);
                    }
                }
                gradientColors.add(Color.argb(alpha, rgbList.get(0), rgbList.get(1), rgbList.get(2)));
            }
            if (stop.hasPosition()) {
                gradientPositions.add(stop.getPosition());
            }
        }
        // sort stops by position, keeping colors aligned
        for (int out = 0; out < gradientPositions.size() - 1; out++) {
            // Bubble sort that swaps the colour together with its position, so each colour stays
            // with its stop. It only swaps on strictly greater, so stops with equal positions keep
            // their original order.
            for (int inner = 0; inner < gradientPositions.size() - out - 1; inner++) {
                if (gradientPositions.get(inner) > gradientPositions.get(inner + 1)) {
                    float tempFloat = gradientPositions.get(inner);
                    gradientPositions.set(inner, gradientPositions.get(inner + 1));
                    gradientPositions.set(inner + 1, tempFloat);

                    int tempInt = gradientColors.get(inner);
                    gradientColors.set(inner, gradientColors.get(inner + 1));
                    gradientColors.set(inner + 1, tempInt);
                }
            }
        }

        // drop stops sharing a position
        for (int index = 0; index < gradientPositions.size() - 1; index++) {
            // Removing the earlier of two equal neighbours keeps the later one. Stepping the index
            // back rechecks the same slot against the next value, which handles runs of three or
            // more. For example, positions [0, 0.5, 0.5, 1] become [0, 0.5, 1], keeping the colour
            // of the second 0.5 stop.
            if (Objects.equals(gradientPositions.get(index), gradientPositions.get(index + 1))) {
                gradientPositions.remove(index);
                gradientColors.remove(index);
                index -= 1;
            }
        }

        // Copies both lists into primitive arrays for the shader constructors, in the same order,
        // so their indexes still match.
        int[] tempGradientColorArray = new int[gradientColors.size()];
        for (int index = 0; index < gradientColors.size(); index++) {
            tempGradientColorArray[index] = gradientColors.get(index);
        }
        gradientColors.clear();

        float[] tempGradientPositionArray = new float[gradientPositions.size()];
        for (int index = 0; index < gradientPositions.size(); index++) {
            tempGradientPositionArray[index] = gradientPositions.get(index);
        }
        gradientPositions.clear();
        return new Pair<>(tempGradientColorArray, tempGradientPositionArray);
    }

    /**
     * Returns a DST_IN paint that scales the alpha of whatever is already drawn. White carries the
     * shadow's opacity: tweak alpha 0.4 gives 153. Without tweaks it stays 255. A null shadow
     * leaves the default colour, opaque black, whose alpha keeps the destination unchanged.
     */
    Paint getShadowAlphaPaint(EffectsProtos.Effects.Shadow shadow) {
        Paint paint = new Paint();
        // DST_IN keeps the destination pixels and multiplies their alpha by this paint's alpha.
        // The RGB channels of the paint do not show.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        if (shadow != null) {
            ColorProtos.Color shadowColor = shadow.getColor();
            int alpha = 255;
            if (shadowColor.hasTweaks()) {
                ColorTweaksProtos.ColorTweaks colorTweaks = shadowColor.getTweaks();
                alpha = (int) ((1 - colorTweaks.getAlpha()) * 255);
            }
            paint.setColor(android.graphics.Color.argb(alpha, 255, 255, 255));
        }
        return paint;
    }

    /**
     * Returns a DST_IN paint with a vertical linear gradient. It starts at the reflection's start
     * alpha at the top of the bounds and ends fully transparent. Drawing it over a reflection
     * fades it downward.
     */
    public Paint getReflectionShaderPaint(RectF bounds, EffectsProtos.Effects.Reflection reflection) {

        // Unlike the fill paths, this alpha is used as opacity directly. A start value of 0.6
        // gives 153, and a reflection with no alpha starts fully opaque.
        int alpha = reflection.hasAlpha() ? (int) (reflection.getAlpha().getSt() * 255) : 255;

        int gradientStartColor = android.graphics.Color.argb(alpha, 0, 0, 0);
        float pos = reflection.hasPos() ? reflection.getPos().getEnd() : 1;
        // The fade length is the bounds height times the end position. For example, height 200
        // with end 0.5 fades over 100 pixels, and everything below stays transparent because of
        // CLAMP.
        float linearGradientBottomY = bounds.height() * pos ;
        // A zero length would give the gradient identical start and end points, so it is raised to
        // 1 pixel.
        if (linearGradientBottomY == 0){
            linearGradientBottomY = 1;
        }
        // The end colour 0 is transparent black, so the destination alpha goes from the start
        // alpha down to 0.
        LinearGradient reflectionShader = new LinearGradient(0, 0, 0, linearGradientBottomY, gradientStartColor, 0, Shader.TileMode.CLAMP);
        Matrix frameMatrix = new Matrix();

        // The gradient is built at (0,0) and then moved to the bounds' top-left, so the fade
        // starts at the top edge of the bounds.
        frameMatrix.postTranslate(bounds.left, bounds.top);

        reflectionShader.setLocalMatrix(frameMatrix);

        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setShader(reflectionShader);

        return paint;
    }

    /**
     * Builds paints for a picture shape, always stretched to bounds with a frame shader. It loads
     * the image the same way as picture fills and falls back to the stored bitmap when needed. It
     * applies the same opacity, luminance and colour-mode matrix and per-tweak HSL steps, and a
     * shadow gives one flat paint.
     */
    ArrayList<Paint> getPicturePaint(RectF bounds, PictureProtos.Picture picture, Matrix matrix, EffectsProtos.Effects.Shadow shadow,  SparseArray<String> shapeInfoMap, ArrayList<ColorTweaksProtos.ColorTweaks> colorTweaksArrayList) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        paint.setAntiAlias(true);
        Bitmap image = null;
        if(shapeInfoMap != null) {
            ArrayMap imageMap = new ArrayMap();
            imageMap.put("slideID",shapeInfoMap.get(-2119262580));
            imageMap.put("slideType",shapeInfoMap.get(-796458869));
            imageMap.put("shapeID",shapeInfoMap.get(2054157436));
            imageMap.put("shapeType","shape");
            imageMap.put("imageType",picture.getValue().getType().toString());
            imageMap.put("imageUrl",picture.getValue().getUrl());
            image = ShowImageLoaderInstance.getInstance().getImageRealTime(imageMap);
        }

        // With no image, exactly one paint is returned, showing the fallback bitmap with no alpha,
        // filter or tweaks.
        Boolean isErrorOccurs = false;
        if (image == null){
            isErrorOccurs = true;
            image = bitmap;
        }

        if (isErrorOccurs) {
            paint.setShader(getPictureFrameShader(image, bounds, matrix));
            return new ArrayList<>(Collections.singletonList(paint));
        }

        // Opacity is read before the shadow check so that a shadowed picture keeps the picture's
        // transparency. For example, 0.25 gives 191.
        int alpha = 255;

        if (picture.hasPictureProps()) {
            PicturePropertiesProtos.PictureProperties pictureProperties = picture.getPictureProps();
            if (pictureProperties.hasAlpha())
                alpha = (int) (255 - pictureProperties.getAlpha() * 255);
        }

        // A shadow short-circuits everything that follows. The single paint has no shader, so it
        // fills the drawn path with the filtered shadow colour.
        if (shadow != null) {
            List<Integer> rgbList = shadow.getColor().getRgbList();
            int r = rgbList.get(0);
            int g = rgbList.get(1);
            int b = rgbList.get(2);
            paint.setColor(Color.argb(alpha, getFilteredColorValue(r), getFilteredColorValue(g), getFilteredColorValue(b)));
            return new ArrayList<>(Collections.singletonList(paint));
        }

        // Adjustments are chained in the order contrast, then brightness (skipped at 0), then
        // colour mode, as for picture fills, and null means no filter.
        ColorMatrix colorMatrix = null;

        if (picture.hasPictureProps()) {
            PicturePropertiesProtos.PictureProperties pictureProperties = picture.getPictureProps();

            if (pictureProperties.hasLuminance()) {
                PicturePropertiesProtos.PictureProperties.Luminance luminance = pictureProperties.getLuminance();

                if (luminance.hasContrast()) {
                    colorMatrix = new ColorMatrix();
                    colorMatrix.postConcat(getContrastColorMatrix(luminance.getContrast()));
                }

                if (luminance.hasBrightness()) {
                    if (colorMatrix == null) {
                        colorMatrix = new ColorMatrix();
                    }
                    if (luminance.getBrightness() != 0) {
                        colorMatrix.postConcat(getBrightnessColorMatrix(luminance.getBrightness()));
                    }
                }
            }

            if (pictureProperties.hasColorMode()) {
                PicturePropertiesProtos.PictureProperties.ColorMode colorMode = pictureProperties.getColorMode();
                if (colorMode.hasMode()) {
                    if (colorMatrix == null) {
                        colorMatrix = new ColorMatrix();
                    }
                    switch (colorMode.getMode()) {
                        case GRAYSCALE:
                            colorMatrix.postConcat(getGrayScaleColorMatrix());
                            break;
                        case SEPIA:
                            colorMatrix.postConcat(getSepiaColorMatrix());
                            break;
                        case BILEVEL:
                            colorMatrix.postConcat(getBilevelColorMatrix());
                            break;
                        case DUOTONE:
                            colorMatrix.postConcat(getDuoToneColorMatrix(colorMode.getDuotoneList()));
                            break;
                    }
                }
            }
        }

        // The shader is set before alpha, and both are copied into every per-tweak paint below.
        paint.setShader(getPictureFrameShader(image, bounds, matrix));
        paint.setAlpha(alpha);

        ArrayList<Paint> paints = new ArrayList<>();

        // With a tweak list, each entry adds its HSL luminance MODIFY and OFFSET steps on top of a
        // copy of the picture matrix, as in the picture-fill builder.
        if (colorTweaksArrayList == null) {
            if (colorMatrix != null) {
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            }
            paints.add(paint);
        } else {
            for (ColorTweaksProtos.ColorTweaks colorTweaks : colorTweaksArrayList) {
                Paint tempPaint = new Paint(paint);
                ColorMatrix tempColorMatrix;
                if (colorMatrix != null) {
                    tempColorMatrix = new ColorMatrix(colorMatrix);
                } else {
                    tempColorMatrix = new ColorMatrix();
                }
                if (colorTweaks.hasHsl()) {
                    List<ColorTweaksProtos.ColorTweaks.Tweak> tweaks = colorTweaks.getHsl().getLuminanceList();
                    if (tweaks != null) {
                        if (colorMatrix != null) {
                            tempColorMatrix = new ColorMatrix(colorMatrix);
                        }
                        for (ColorTweaksProtos.ColorTweaks.Tweak tweak : tweaks) {
                            switch (tweak.getMode()) {
                                case MODIFY: {
                                    float temp[] = {tweak.getValue(), 0, 0, 0, 0,
                                            0, tweak.getValue(), 0, 0, 0,
                                            0, 0, tweak.getValue(), 0, 0,
                                            0, 0, 0, 1, 0};
                                    tempColorMatrix.postConcat(new ColorMatrix(temp));
                                    break;
                                }
                                case OFFSET: {
                                    float temp[] = {1, 0, 0, 0, tweak.getValue() * 255,
                                            0, 1, 0, 0, tweak.getValue() * 255,
                                            0, 0, 1, 0, tweak.getValue() * 255,
                                            0, 0, 0, 1, 0};
                                    tempColorMatrix.postConcat(new ColorMatrix(temp));
                                    break;
                                }
                            }
                        }
                    }
                }
                tempPaint.setColorFilter(new ColorMatrixColorFilter(tempColorMatrix));
                paints.add(tempPaint);
            }
        }
        return paints;
    }

    /**
     * Scales channels around mid-grey. With c = value + 1 and offset t = 127.5 × (1 − c), the
     * value 127.5 is unchanged for any contrast. For example, value 0.5 gives c 1.5 and t −63.75,
     * so 200 becomes 236.25 and 127.5 stays 127.5. Alpha is untouched.
     */
    public ColorMatrix getContrastColorMatrix(float contrastValue) {
        float c = contrastValue + 1;
        float t = (-0.5f * c + 0.5f) * 255;
        float[] contrastMatrix = {
                c, 0, 0, 0, t,
                0, c, 0, 0, t,
                0, 0, c, 0, t,
                0, 0, 0, 1, 0};
        return new ColorMatrix(contrastMatrix);
    }

    /**
     * Three cases. Exactly 1 sets every colour channel to 255. A negative value scales channels by
     * value + 1, so −0.3 multiplies by 0.7. Anything else goes through a polynomial of value ×
     * 100. Alpha passes through in every case.
     */
    public ColorMatrix getBrightnessColorMatrix(float brightnessValue) {
        float brightnessMatrix[];
        // This matrix ignores the input colour completely. Each RGB channel becomes 255, and only
        // alpha is kept.
        if (brightnessValue == 1) {
            float matrix[] = {
                    0, 0, 0, 0, 255,
                    0, 0, 0, 0, 255,
                    0, 0, 0, 0, 255,
                    0, 0, 0, 1, 0
            };
            brightnessMatrix = matrix;
        } else if (brightnessValue < 0) {
            float c = brightnessValue + 1;
            float matrix[] = {
                    c, 0, 0, 0, 0,
                    0, c, 0, 0, 0,
                    0, 0, c, 0, 0,
                    0, 0, 0, 1, 0
            };
            brightnessMatrix = matrix;
        } else {
            // The value is scaled by 100 before the polynomial. At 0 every term but the constant
            // vanishes, so c is 1 and the matrix is the identity.
            brightnessValue *= 100;
            // polynomial fit mapping brightness (0-100) to a channel scale factor
            float c = (float) ((((Math.pow(10, -21) * 1.81739) * Math.pow(brightnessValue, 13)) - ((Math.pow(10, -18) * 1.08005) * Math.pow(brightnessValue, 12)) + ((Math.pow(10, -16) * 2.89312) * Math.pow(brightnessValue, 11)) - ((Math.pow(10, -14) * 4.61016) * Math.pow(brightnessValue, 10)) + ((Math.pow(10, -12) * 4.85753) * Math.pow(brightnessValue, 9)) - ((Math.pow(10, -10) * 3.55736) * Math.pow(brightnessValue, 8)) + ((Math.pow(10, -8) * 1.85191) * Math.pow(brightnessValue, 7)) - ((Math.pow(10, -7) * 6.88383) * Math.pow(brightnessValue, 6)) + (Math.pow(brightnessValue, 5) * 1.80646e-05) - (0.000324773 * Math.pow(brightnessValue, 4)) + (0.0037737 * Math.pow(brightnessValue, 3)) - (0.0250879 * Math.pow(brightnessValue, 2)) + (0.0820697 * brightnessValue) + 1));

            float matrix[] = {
                    c, 0, 0, 0, 0,
                    0, c, 0, 0, 0,
                    0, 0, c, 0, 0,
                    0, 0, 0, 1, 0
            };
            brightnessMatrix = matrix;
        }
        return new ColorMatrix(brightnessMatrix);
    }

    /**
     * Sets each colour channel to 0.33 × (R + G + B). For example, (90, 150, 210) becomes 148.5 in
     * all three channels, with alpha unchanged.
     */
    public ColorMatrix getGrayScaleColorMatrix() {
        float[] grayScaleMatrix = {
                0.33f, 0.33f, 0.33f, 0, 0,
                0.33f, 0.33f, 0.33f, 0, 0,
                0.33f, 0.33f, 0.33f, 0, 0,
                0, 0, 0, 1, 0,
        };
        return new ColorMatrix(grayScaleMatrix);
    }

    /**
     * Greyscale followed by per-channel scales of 0.97, 0.9 and 0.82. A grey of 148.5 therefore
     * becomes about 144.0, 133.7 and 121.8, which tints the image warm.
     */
    public ColorMatrix getSepiaColorMatrix() {
        ColorMatrix grayScaleMatrix = getGrayScaleColorMatrix();
        float[] sepiaMatrix = {
                0.97f, 0, 0, 0, 0,
                0, 0.9f, 0, 0, 0,
                0, 0, .82f, 0, 0,
                0, 0, 0, 1, 0
        };
        // postConcat applies the tint after the greyscale step, so the tint works on the
        // already-grey channels.
        grayScaleMatrix.postConcat(new ColorMatrix(sepiaMatrix));
        return grayScaleMatrix;
    }

    /**
     * Greyscale followed by a hue rotation. The rotation is built from cosine and sine of the
     * angle using luminance weights 0.299, 0.587 and 0.114.
     */
    public ColorMatrix getBilevelColorMatrix() {
        // cleanValue clamps 360 to 180, and 180/180 × π gives an angle of π, so the cosine is −1
        // and the sine is close to 0.
        float hue = cleanValue(360, 180) / 180 * (float) Math.PI;
        if (hue == 0)
            return null;

        float cosVal = (float) Math.cos(hue);
        float sinVal = (float) Math.sin(hue);

        float lumR = 0.299f;
        float lumG = 0.587f;
        float lumB = 0.114f;

        // The array holds five rows of five. The ColorMatrix constructor reads only the first 20
        // values, the four 4×5 rows, so the last row has no effect.
        float hueRotate[] = {
                lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
                lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (0.413f) + sinVal * (0.14f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
                lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1
        };

        // Starts from greyscale, so the rotation acts on channels that are already equal.
        ColorMatrix hueRotateMatrix = getGrayScaleColorMatrix();
        hueRotateMatrix.postConcat(new ColorMatrix(hueRotate));
        return hueRotateMatrix;
    }

    /**
     * Clamps val into [−limit, limit]. For example, 360 with limit 180 gives 180, and −200 gives
     * −180.
     */
    private float cleanValue(float val, float limit) {
        return Math.min(limit, Math.max(-limit, val));
    }

    /**
     * Reads the second duotone colour, applying its tweaks when present, and tints greyscale
     * toward it. If that colour is near white, with every channel at 254 or above, the first
     * colour's raw RGB is used instead and the mapping switches to the lifted form in
     * getColorMatrix.
     */
    public ColorMatrix getDuoToneColorMatrix(List<ColorProtos.Color> duoToneColors) {
        boolean flag = true;
        // Index 1 is read unconditionally, so the duotone list needs at least two colours. Index 0
        // is read only in the near-white case.
        ColorProtos.Color color = duoToneColors.get(1);
        List<Integer> rgbList = color.getRgbList();

        if (color.hasTweaks()) {
            rgbList = colorUtil.applyTweaks(rgbList, color.getTweaks());
        }

        int r = rgbList.get(0);
        int g = rgbList.get(1);
        int b = rgbList.get(2);
        // The substitute first colour is read without applying its tweaks.
        if (r >= 254 && g >= 254 && b >= 254) {
            flag = false;
            rgbList = duoToneColors.get(0).getRgbList();
            r = rgbList.get(0);
            g = rgbList.get(1);
            b = rgbList.get(2);
        }
        return getColorMatrix(r, g, b, flag);
    }

    /**
     * Converts to grey, then maps the grey value to a colour. With flag true, each channel is
     * multiplied by its colour / 255: colour (255, 128, 0) turns grey 100 into (100, 50.2, 0), so
     * black stays black. With flag false, each channel maps to grey × (1 − c/255) + c.
     */
    private ColorMatrix getColorMatrix(int r, int g, int b, boolean flag) {
        ColorMatrix colorMatrix = getGrayScaleColorMatrix();
        if (flag) {
            float matrix[] = {
                    r / 255f, 0, 0, 0, 0,
                    0, g / 255f, 0, 0, 0,
                    0, 0, b / 255f, 0, 0,
                    0, 0, 0, 1, 0
            };
            colorMatrix.postConcat(new ColorMatrix(matrix));
        } else {
            // For example, with r 51, red becomes 0.8 × grey + 51. Grey 0 maps to 51 and grey 255
            // maps to 255, so black takes on the colour and white stays white.
            float matrix[] = new float[20];
            matrix[0] = 1 - r / 255f;
            matrix[1] = 0;
            matrix[2] = 0;
            matrix[3] = 0;
            // Entries 4, 9 and 14 are the additive terms for red, green and blue, in the 0–255
            // range. Entry 18 keeps alpha as it is.
            matrix[4] = r;
            matrix[5] = 0;
            matrix[6] = 1 - g / 255f;
            matrix[7] = 0;
            matrix[8] = 0;
            matrix[9] = g;
            matrix[10] = 0;
            matrix[11] = 0;
            matrix[12] = 1 - b / 255f;
            matrix[13] = 0;
            matrix[14] = b;
            matrix[15] = 0;
            matrix[16] = 0;
            matrix[17] = 0;
            matrix[18] = 1;
            matrix[19] = 0;
            colorMatrix.postConcat(new ColorMatrix(matrix));
        }
        return colorMatrix;
    }
}
