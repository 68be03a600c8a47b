package com.zoho.sheet.util;

/**
 * Groups two value holders used when a document is rendered, one for freeze-pane settings and one
 * for form content. Classes nested in an interface are implicitly public and static, so both are
 * built directly with new and need no enclosing instance. Each keeps its constructor values and
 * offers only getters.
 */
public interface DocumentRenderHelper {
    class FreezePanesInfo {
        boolean isFreezed;
        String freezeRow;
        String freezeCol;
        String freezeType;
        public  FreezePanesInfo(boolean isFreezed, String freezeRow, String freezeCol, String freezeType){
             this.isFreezed =isFreezed;
             this.freezeRow =freezeRow;
             this.freezeCol =freezeCol;
             this.freezeType = freezeType;
        }
        public  boolean isFreezed() {
            return this.isFreezed;
        }
        /**
         * Getter names differ from the fields: getFreezedRow returns freezeRow and getFreezedCol
         * returns freezeCol.
         */
        public  String getFreezedRow() {
            return  this.freezeRow;
        }
        public String getFreezedCol() {
            return this.freezeCol;
        }
        
        public String getFreezeType() {
        	return this.freezeType;
        }
    }

    class FormInfo {
    	Object content;
    	boolean isFormAvailable;
    	public FormInfo(Object content, boolean isFormAvailable) {
    		this.content = content;
    		this.isFormAvailable = isFormAvailable;
    	}
    	public boolean isAvailable() {
    		return isFormAvailable;
    	}
    	public Object getContent() {
    		return content;
    	}
    }
}
