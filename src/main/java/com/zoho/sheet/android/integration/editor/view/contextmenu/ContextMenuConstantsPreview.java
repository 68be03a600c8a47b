/*
 * Twelve integer ids, 0 to 11, that name context menu actions, plus a member-less annotation type
 * with source retention, so it is dropped at compile time.
 */
package com.zoho.sheet.android.integration.editor.view.contextmenu;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ContextMenuConstantsPreview {
  int CUT = 0;
  int COPY = 1;
  int PASTE = 2;
  int FILL = 3;
  int PASTE_CLIPBOARD = 4;
  int CLEAR = 5;
  int SHOW_NOTE = 6;
  int EDIT_LINK = 7;
  int INSERT_DELETE = 8;
  int PASTE_SPECIAL = 9;
  int OPEN_LINK = 10;
  int REFRESH_PIVOT = 11;

  @Retention(RetentionPolicy.SOURCE)
  @interface ContextMenuItem {}
}
