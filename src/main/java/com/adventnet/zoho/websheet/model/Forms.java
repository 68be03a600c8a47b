/*
 * Keeps an ordered list of forms together with two flag strings, and exposes the flags as parallel
 * attribute-name and value arrays. getStandardForm makes sure at least one form exists, building a
 * default one on first use, and clone gives a copy whose list holds clones of each form.
 */
package com.adventnet.zoho.websheet.model;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class Forms implements Cloneable{

    public static Logger logger = Logger.getLogger(Forms.class.getName());
    /**
     * Flags are kept as the strings true or false, not booleans, and default to false; getValues
     * returns them in the same order as getAttributes.
     */
    String automaticFocus = "false";
    String applyDesignMode = "false";
    private List<Form> formList = new ArrayList<Form>();
    
    public void addForm(Form form){
        formList.add(form);
    }
    public List<Form> getFormList(){
     return formList;
    }

    public String getAutomaticFocus() {
        return automaticFocus;
    }

    public void setAutomaticFocus(String automaticFocus) {
        this.automaticFocus = automaticFocus;
    }

    public String getApplyDesignMode() {
        return applyDesignMode;
    }

    public void setApplyDesignMode(String applyDesignMode) {
        this.applyDesignMode = applyDesignMode;
    }
    
     public String[] getAttributes() {
         return new String[]{"form:automatic-focus","form:apply-design-mode"};
     }
     
     public String[] getValues() {
         return new String[]{automaticFocus,applyDesignMode};
     }

    @Override
    public Forms clone() {
        Forms clonedOne = null;
        try {
            clonedOne = (Forms) super.clone(); 
            
        } 
        catch (CloneNotSupportedException ex) {
            logger.severe("Forms can't clone");
        }
        // The list is rebuilt rather than shared, so adding or removing forms on the clone leaves
        // the original's list untouched; each entry is the result of that form's clone.
        if(formList != null){
            clonedOne.formList = new ArrayList<Form>();
            for(Form eachForm : this.formList){
                clonedOne.formList.add(eachForm.clone());
            }
        }
        return clonedOne;
    }
    
    //Standard form name is "ZohoForm". This string is used as the form name.
    private static Form createStandardForm(){
        Form form = new Form();
        form.setName("ZohoForm");
        form.setType("form");
        form.setApplyFilter("true");
        form.setCommandType("table");
        form.setControlImplementation("ooo:com.sun.star.form.component.Form");
        form.addFormProperty(new FormProperty("GroupBy","string",""));
        form.addFormProperty(new FormProperty("HavingClause","string",""));
        form.addFormProperty(new FormProperty("MaxRows","float","0"));
        form.addFormProperty(new FormProperty("UpdateCatalogName","string",""));
        form.addFormProperty(new FormProperty("UpdateSchemaName","string",""));
        form.addFormProperty(new FormProperty("UpdateTableName","string",""));
        return form;
    }
    
    /**
     * Returns whatever form is first in the list, whether or not it was built here; only an empty
     * list gets a fresh standard form appended, so repeated calls return the same object.
     */
    protected Form getStandardForm(){
        if(!formList.isEmpty()){
            return formList.get(0);
        }
        formList.add(createStandardForm());
        return formList.get(0);
    }
}
