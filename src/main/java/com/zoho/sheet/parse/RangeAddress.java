package com.zoho.sheet.parse;

import java.util.logging.Level;
import java.util.logging.Logger;

/** 
 * This class represents a range in String format like A1:C3.
 * Column letters are read as in Excel: A .. Z, then AA, AB .. AZ, BA ..
 * Rows and columns are stored as zero based indexes.
 */
public class RangeAddress{
  public static Logger logger = Logger.getLogger(RangeAddress.class.getName());  
  /**Zero based index*/
  public final int startRow;
  /**Zero based index*/
  public final int startCol;
  /**Zero based index*/
  public final int endRow;
  /**Zero based index*/
  public final int  endCol;
  public final int noOfRows;
  public final int noOfCols; 

  /**
   * A value of -1 for both start and end of an axis means that axis is unbounded, and its count
   * becomes -1. For example, rows 2 to 4 give noOfRows 3.
   */
  public RangeAddress(int startRow,int startCol,int endRow,int endCol){
      this.startRow =startRow;
      this.startCol = startCol;
      this.endRow = endRow;
      this.endCol = endCol;

      if(endRow == -1 && startRow == -1){
          noOfRows = -1;
      }else if( endRow == -1 || startRow == -1){
         throw  new IllegalArgumentException("Not possible to have only one of startRow or endRow as -1");
      } else{
          // When start is greater than end, the count drops below 1 and the constructor rejects
          // the range.
          this.noOfRows = (endRow-startRow) + 1;
          if(noOfRows < 1){
                throw new IllegalArgumentException("startRow "+(startRow+1)+ " is less than endRow "+(endRow+1));
          }
      }
      
      if(endCol == -1 && startCol == -1){
          noOfCols = -1;
      }else if( endCol == -1 || startCol == -1){
         throw  new IllegalArgumentException("Not possible to have only one of startCol or endCol as -1");
      }else{
          this.noOfCols = (endCol - startCol) + 1;
          if(noOfCols < 1){
               throw new IllegalArgumentException("startCol "+(startCol+1)+ " is less than endCol "+(endCol+1));
          }
      }
  }
  /**
   * 
   * @param label in the "02134:1089:1219:1023" format (startRow:startCol:endRow:endCol)
   * @return 
   */
  public static RangeAddress forLabel1(String label){
     // The label needs at least four numeric parts; fewer throws ArrayIndexOutOfBoundsException,
     // and a non-number throws NumberFormatException.
     String[] string = label.split(":");
     return new RangeAddress(Integer.parseInt(string[0]),Integer.parseInt(string[1]),Integer.parseInt(string[2]),Integer.parseInt(string[3]));
  }

    /**
     * 
     *@param label like A2:Bd78 or "F40:Z55". For row and column see method of #RangePart .
     *A label with columns only (like A:Z) covers rows 0 to 65535, one with rows only covers columns 0 to 255.
     */
  public static RangeAddress forLabel(String label){
       String[] str=label.split(":");
       if(str.length == 1){
           // A label with no colon keeps -1 for a missing row or column, so "A" gives an unbounded
           // row axis instead of rows 0 to 65535.
           RangePart rp = RangePart.formRangePart(label);
           return new RangeAddress(rp.row,rp.col, rp.row, rp.col);
       }else if(str.length != 2){
          throw  new IllegalArgumentException("Invalid Range address "+label);
       }
       
       // The comparison ignores case, so "a:A" is treated as one column and fills rows 0 to 65535.
       if(str[0].equalsIgnoreCase(str[1])){
              RangePart rp = RangePart.formRangePart(str[0]);
              int r0 = rp.row == -1 ? 0 : rp.row;
              int c0 = rp.col == -1 ? 0 : rp.col;
              int r1 = rp.row == -1 ? 65535 : rp.row;
              int c1 = rp.col == -1 ? 255 : rp.col;
              return new RangeAddress(r0, c0, r1, c1);//single cell, row or column
       }
       RangePart rp0, rp1;
       rp0 = RangePart.formRangePart(str[0]);
       rp1 = RangePart.formRangePart(str[1]);
       
       int startRow = rp0.row;
       int startCol = rp0.col;
       int endRow   = rp1.row;
       int endCol   = rp1.col;
       // The full span is filled only when both parts lack rows (or both lack columns). A mixed
       // label like "A:B5" reaches the constructor with one -1 and is rejected.
       if(rp0.row == -1 && rp1.row == -1){//row not set case(columnar)
            startRow = 0;
            endRow   = 65535;
       }else if( rp0.col == -1 && rp1.col == -1){//column not set
            startCol = 0;
            endCol   = 255;
       }
       return new RangeAddress(startRow, startCol, endRow ,endCol);

  }
  private static class RangePart{
      public final int row;
      public final int  col;
      
      public RangePart(int r,int c){
          row = r;
          col = c;
      }
      /**
       * 
       * @param range of the form "A4" or "B12" or "Z12" never "A4:Z4"
       * @return 
       */
      private static RangePart formRangePart(String range){
           int val;
           char ch;
           int row = -1;
           int col = -1;
           int i = 0;

         for( i = 0;i < range.length();i++){
                ch = range.charAt(i);
                if(ch >= 'A' && ch <= 'Z'){

                    if(i == 0){col = 0;}
                    else{
                        col = ((++col)*26) ;
                    }
                     val = ch - 'A';  //base number
                     col += val;

               }
               else  if(ch >= 'a' && ch <= 'z'){

                    if(i == 0){col = 0;}
                    else{
                        col = ((++col)*26) ;
                    }
                     val = ch - 'a';  //base number
                     col += val;

               }
                else if(ch >= '0' && ch <= '9'){
                    // The first digit ends the column part; anything after it must parse as an
                    // integer.
                    break;
                }// exception
                else{
                    throw new IllegalArgumentException("Wrong address String "+range);
                }

            }// finally the address
            try{
            // With no digits the row stays -1, which marks a whole-column reference.
            if(i<range.length()){
                String restStr = range.substring(i);
                row = Integer.parseInt(restStr) -1 ;
            }
            }catch(NumberFormatException nf){
                logger.log(Level.WARNING, null, nf);
                throw new IllegalArgumentException("Wrong address String "+range);
            }
          return new RangePart(row,col);
      }
  }

   public static class Testing{
      public static void main (String[] args){
          logger.info(verbose(forLabel(args[0])));
      }
      /**
       * Values are printed zero based; counts of -1 mark an unbounded axis.
       */
      public static String verbose(RangeAddress range){
          StringBuilder strBuilder = new StringBuilder();
          //Range A1:B20 is made of 2D matrix representation follows..
          strBuilder.append("[");
          strBuilder.append(range.startRow);
          strBuilder.append(",");
          strBuilder.append(range.startCol);
          strBuilder.append("] to [");
          strBuilder.append(range.endRow);
          strBuilder.append( "," );
          strBuilder.append( range.endCol );
          strBuilder.append( "] -> ");
          strBuilder.append( range.noOfRows);
          strBuilder.append(" X ");
          strBuilder.append( range.noOfCols );
          strBuilder.append( " matrix\n" );
          strBuilder.append( "( NOTE : row first followed by col ! )" );
          return strBuilder.toString();
      }
  }
    
}
