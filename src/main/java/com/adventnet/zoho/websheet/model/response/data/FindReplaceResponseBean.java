/*
 * Holds the match count and match position of a find, with a replace count that stays -1 until
 * setNoOfReplaces is called.
 */
package com.adventnet.zoho.websheet.model.response.data;

public class FindReplaceResponseBean {
  
  private int noOfReplaces = -1;
  
  private int noOfMatches;

  private int matchAt;

  public FindReplaceResponseBean (int noOfMatches, int matchAt) {
    this.noOfMatches = noOfMatches;
    this.matchAt = matchAt;
  }
  
  public int getNoOfMatches () {
    return noOfMatches;
  }
  
  public int getMatchAt () {
    return matchAt;
  }
  
  public int getNoOfReplaces (){
    return noOfReplaces;
  }
  
  public void setNoOfReplaces (int no) {
    this.noOfReplaces = no;
  }

}
