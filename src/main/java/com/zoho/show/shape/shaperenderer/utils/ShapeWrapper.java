/*
 * Wraps a ShapeObject with a render scale, which starts at (1,1), and a string tag map keyed by
 * each key's hashCode. copy builds a wrapper for another ShapeObject that shares this wrapper's
 * tag map.
 */
package com.zoho.show.shape.shaperenderer.utils;

import android.graphics.PointF;
import android.util.SparseArray;

import com.zoho.shapes.ShapeObjectProtos.ShapeObject;

public class ShapeWrapper {
  public ShapeObject shapeObject;
  private PointF scale = new PointF(1,1);
  private SparseArray<String> tag = new SparseArray<>();

  public ShapeWrapper (ShapeObject object){
    this.shapeObject = object;
  }

  /**
   * Keys with equal hashCode values, such as "Aa" and "BB", share one slot, so a later put
   * replaces the earlier value.
   */
  public void put(String key, String value){
    tag.put(key.hashCode(), value);
  }

  public String get (String key){
   return tag.get(key.hashCode());
  }


  public ShapeObject getShapeObject() {
    return shapeObject;
  }

  public void setShapeObject(ShapeObject shapeObject) {
    this.shapeObject = shapeObject;
  }

  public SparseArray<String> getTag() {
    return tag;
  }

  public void setTag(SparseArray<String> tag) {
    this.tag = tag;
  }

  /**
   * The copy gets the same SparseArray instance, so tags put on either wrapper show on both, while
   * its scale starts again at (1,1).
   */
  public ShapeWrapper copy (ShapeObject shapeObject){
    ShapeWrapper shapeWrapper = new ShapeWrapper(shapeObject);
    shapeWrapper.setTag(this.tag);
    return shapeWrapper;
  }

  public PointF getScale() {
    return scale;
  }

  public void setScale(PointF scale) {
    this.scale = scale;
  }
}
