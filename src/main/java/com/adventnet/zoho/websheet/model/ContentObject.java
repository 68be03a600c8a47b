/*
 * Immutable holder for the parts of a cell's displayed content: text, color, cell type, and a
 * repeat character with its index.
 */
package com.adventnet.zoho.websheet.model;

public class ContentObject {

  /**
   * Shared empty instance with null content, color and repeat character, type UNDEFINED and repeat
   * index -1.
   */
  public static final ContentObject EMPTY_CONTENTOBJECT = new ContentObject();

  private final String content;
  private final String color;
  private final Cell.Type type;
  private final int repeatIndex;
  private final String repeatChar;

  private ContentObject() {
    content = null;
    color = null;
    type = Cell.Type.UNDEFINED;
    repeatIndex = -1;
    repeatChar = null;
  }

  public ContentObject(String content, String color, Cell.Type type, int repeatIndex, String repeatChar) {
    this.content = content;
    this.color = color;
    this.type = type;
    this.repeatIndex = repeatIndex;
    this.repeatChar = repeatChar;
  }

  public String getContent() {
    return this.content;
  }

  public String getColor() {
    return this.color;
  }

  public Cell.Type getType() {
    return this.type;
  }

  public int getRepeatIndex() {
    return this.repeatIndex;
  }

  public String getRepeatChar() {
    return this.repeatChar;
  }

  @Override
  public String toString() {
    // Joins type, content and color with " : "; any null part prints as the word null.
    return "" + getType() + " : " + getContent() + " : " + getColor();
  }
}
