/*
 * Walks the cells of a sheet across two lists of areas, giving each cell as a CellInfo tagged
 * ACTIVE or CACHE. Each list has its own area, row and column cursors, so next returns every
 * reachable active cell before any cached one. Within an area, the row list is crossed with the
 * column list in row-major order, with columns advancing fastest. The cursors only move forward,
 * and adding active areas during iteration shifts the indexes the active cursor uses.
 */
package com.adventnet.zoho.websheet.model.response.data;

import java.util.ArrayList;

public class IterateArea {
  
  ArrayList<Area> activeAreas = new ArrayList<Area>();
  ArrayList<Area> cachedAreas = new ArrayList<Area>();
  
  int actAreaCnt; // activeAreaCount 
  int chdAreaCnt; // cachedAreaCount
  int actRowCnt; 
  int actColCnt;
  int chdRowCnt;
  int chdColCnt;
  String sheetName;

  IterateArea (String sheetName){
    this.sheetName = sheetName;
    chdAreaCnt = 0;
    actRowCnt = 0;
    actColCnt = 0;
    chdRowCnt = 0;
    chdColCnt = 0;
    actAreaCnt = 0;
  }
   
  void addActiveAreas (Area  p) {
    // Inserts at the front, so active areas are visited in reverse order of adding, while cached
    // areas keep their adding order.
    activeAreas.add (0,p);
  }
  
  void addChachedAreas (Area p) {
    cachedAreas.add (p);
  }

  ArrayList<Area> getActiveAreas () {
    return activeAreas;
  }
  
  ArrayList<Area> getCachedAreas () {
    return cachedAreas;
  }
  
  public boolean hasNext () {
    return hasNextActive () || hasNextCached ();  
  }
  
  private boolean hasNextActive () {
    // True only when the current area exists and both cursors are inside its lists; an area with
    // an empty row or column list makes this false.
    if (actAreaCnt < activeAreas.size () && activeAreas.get (actAreaCnt).getRow ().size () > actRowCnt && activeAreas.get (actAreaCnt).getCol ().size () > actColCnt){
      return true;
    }
    return false;
  }
  
  private boolean hasNextCached () {
    if (chdAreaCnt < cachedAreas.size () && cachedAreas.get (chdAreaCnt).getRow ().size () > chdRowCnt && cachedAreas.get (chdAreaCnt).getCol ().size () > chdColCnt){
      return true;
    }
    return false;
  }

  public CellInfo  next () throws IterateException {
    // Moves to cached cells only once no active cell remains; nextCached throws when those run out
    // as well.
    if (hasNextActive ()){
      return nextActive ();
    }
    return nextCached ();
  }
  
  public CellInfo  nextActive () throws IterateException {
    if (this.actAreaCnt < activeAreas.size ()) {
      // The column cursor is post-incremented. For rows [r0,r1] and columns [c0,c1,c2], calls give
      // (r0,c0), (r0,c1), (r0,c2), (r1,c0), and so on; after (r1,c2) both cursors reset and
      // actAreaCnt moves to the next area.
      CellInfo rs = new CellInfo (activeAreas.get (actAreaCnt).getRow ().get (actRowCnt),activeAreas.get (actAreaCnt).getCol ().get (actColCnt++) , ViewPortStatus.ACTIVE);
      if (actColCnt >= activeAreas.get (actAreaCnt).getCol ().size ()) {
        actColCnt = 0;
        actRowCnt++;
      }
      if (actRowCnt >= activeAreas.get (actAreaCnt).getRow ().size ()) {
        actRowCnt = 0;
        actAreaCnt++;
      }
      return rs;
    }
    // Reached once every active area has been used up.
    throw  new IterateException ("NoSuchElementFound");
  }
  
  public CellInfo  nextCached () throws IterateException {
    if (!(this.chdAreaCnt >= cachedAreas.size ())) {
      CellInfo rs = new CellInfo (cachedAreas.get (chdAreaCnt).getRow ().get (chdRowCnt), cachedAreas.get (chdAreaCnt).getCol ().get (chdColCnt++), ViewPortStatus.CACHE);
      if (chdColCnt >= cachedAreas.get (chdAreaCnt).getCol ().size ()) {
        chdColCnt = 0;
        chdRowCnt++;
      }
      if (chdRowCnt >= cachedAreas.get (chdAreaCnt).getRow ().size ()) {
        chdRowCnt = 0;
        chdAreaCnt++;
      }
      return rs;
    }
    throw new IterateException ("NoSuchElementFound");
  }
}
