package com.adventnet.zoho.websheet.model.image;

import net.sf.json.JSONObject;

/** An image placed on a sheet, as the workbook's ImageBook keeps it under its id. */
public interface ImageObject {

    /** The image as the document JSON gives it to the client, under the given id. */
    JSONObject writeImageJsonObject(int id);

    ImageObject clone();
}
