/*
 * Loads preset shape definitions from the protobuf asset "presetshapes.protobin" into a static map
 * keyed by each shape's type as a string. populateData must run before getPresetShapesMap returns
 * any entries. Open, read and parse failures are passed to ShapesExceptions.logException instead
 * of propagating.
 */
package com.zoho.show.shape.renderer.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.zoho.show.build.PresetShapeDatasProtos;
import com.zoho.show.shape.renderer.ShapesExceptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class PresetShapeCreator {

    private static HashMap presetShapes = new HashMap();

    public static HashMap getPresetShapesMap() {
        return presetShapes;
    }

    private static PresetShapeDatasProtos.PresetShapeDatas loadBINFromAsset(Context context) {
        AssetManager mngr = context.getAssets();
        // If opening or parsing fails, this empty default instance is returned, so populateData
        // adds nothing.
        PresetShapeDatasProtos.PresetShapeDatas datas= PresetShapeDatasProtos.PresetShapeDatas.getDefaultInstance();
        try (InputStream inputStream = mngr.open("presetshapes.protobin")) {
            datas = PresetShapeDatasProtos.PresetShapeDatas.parseFrom(inputStream);
        }
        catch (IOException e) {
            ShapesExceptions.logException(e);
        }
        return datas;
    }

    public static void populateData(Context context) {
        try {
            PresetShapeDatasProtos.PresetShapeDatas shapeDatas = loadBINFromAsset(context);
            for (PresetShapeDatasProtos.PresetShapeDatas.PresetShapeData shapeData : shapeDatas.getDataList()) {
                // Appending "" turns the type into a string key; a repeated type overwrites the
                // earlier shape.
                presetShapes.put(shapeData.getType()+"", shapeData.getShape());
            }
        }catch (Exception e){
            ShapesExceptions.logException(e);
        }

    }


}
