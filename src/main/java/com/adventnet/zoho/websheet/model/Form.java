/*
 * Models a form or form control as a tree, where each Form has a type that sets its element name.
 * Each Form also has string attributes, property and script-listener lists, and nested child
 * forms. A property named HelpURL becomes a mousedown script listener instead of being stored.
 * getAttributes and getValues give matching name and value arrays for XML output, and clone copies
 * the whole tree.
 */
package com.adventnet.zoho.websheet.model;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class Form implements Cloneable{
    public static Logger logger = Logger.getLogger(Form.class.getName());
    /**
     * The default type gives the tag form:form.
     */
    private String type = "form";
    private String name;
    private String applyFilter;
    private String commandType;
    private String controlImplementation;
    private String id;
    private String label;
    private String imageData;
    private String imagePosition;
    private String delayForRepeat;
    private String targetFrame;
    private String href;
    private List<Form> formElelentList = new ArrayList<Form>();
    private List<FormProperty> formPropertyList = new ArrayList<FormProperty>();
    private List<ScriptEventListener> scriptEventListenerList =  new ArrayList<ScriptEventListener>();
    
    
    public Form(){
        
    }

    /**
     * Only the button type is renderable; every other type, including the default form, is not.
     */
    public boolean isRenderable() {
        if("button".equals(type)){
            return true;
        }
        return false;
    }
    
    public String getTagName() {
        return "form:"+type;
    }

    /**
     * For a HelpURL value of Foo, the listener script is
     * vnd.sun.star.script:Standard.Foo?language=Basic&location=document. The property name must be
     * non-null.
     */
    public void addFormProperty(FormProperty formProperty){
        if(formProperty.getPropertyName().equals("HelpURL")){ //HelpURL is kept as a mousedown script event listener
            this.addScriptEventListener(new ScriptEventListener("ooo:script", "dom:mousedown", "vnd.sun.star.script:Standard."+formProperty.getValue()+"?language=Basic&location=document"));
        }else {
            this.getFormPropertyList().add(formProperty);
        }
    }

    public void addFormElement(Form form){
        this.getFormElementList().add(form);
    }

    public void addScriptEventListener(ScriptEventListener scriptEventListener){
        this.scriptEventListenerList.add(scriptEventListener);
    }

    public List<ScriptEventListener> getScriptEventListenerList(){
        return scriptEventListenerList;
    }

    /**
     * Replaces the first listener whose event name matches; if none matches, nothing is added or
     * changed.
     */
    public void updateScriptEventListener(ScriptEventListener scriptEventListener) {
        int index = -1;
        for(int i = 0;i<scriptEventListenerList.size();i++){
            if(scriptEventListenerList.get(i).getEventName().equals(scriptEventListener.getEventName())){
                index = i;
                break;
            }
        }
        if(index >= 0){
            this.scriptEventListenerList.set(index, scriptEventListener);
        }

    }
    /**
     * Returns the live child list that addFormElement appends to.
     */
    public List<Form> getFormElementList(){
        return formElelentList;
    }

    /**
     * There are eleven names in the same order as getValues, and unset fields appear there as null
     * values.
     */
    public String[] getAttributes() {
        return new String[]{"form:name","form:apply-filter","form:command-type","form:control-implementation","form:id","form:label","form:image-data","form:image-position","form:delay-for-repeat","office:target-frame","xlink:href"};
    }

    public String[] getValues() {
        return new String[]{getName(), getApplyFilter(), getCommandType(), getControlImplementation(), getId(),getLabel(), getImageData(), getImagePosition(), getDelayForRepeat(), getTargetFrame(),getHref()};
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApplyFilter() {
        return applyFilter;
    }

    public void setApplyFilter(String applyFilter) {
        this.applyFilter = applyFilter;
    }

    public String getControlImplementation() {
        return controlImplementation;
    }

    public void setControlImplementation(String controlImplementation) {
        this.controlImplementation = controlImplementation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public String getImagePosition() {
        return imagePosition;
    }

    public void setImagePosition(String imagePosition) {
        this.imagePosition = imagePosition;
    }

    public String getDelayForRepeat() {
        return delayForRepeat;
    }

    public void setDelayForRepeat(String delayForRepeat) {
        this.delayForRepeat = delayForRepeat;
    }

    public String getTargetFrame() {
        return targetFrame;
    }

    public void setTargetFrame(String targetFrame) {
        this.targetFrame = targetFrame;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getCommandType() {
        return commandType;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public List<FormProperty> getFormPropertyList() {
        return formPropertyList;
    }

    /**
     * Properties, child forms (recursively) and listeners are cloned into new lists. The String
     * fields are shared, which needs no copy as Strings are immutable.
     */
    @Override
    public Form clone() {
        Form clone;
        try{
          clone = (Form) super.clone();
        }catch(CloneNotSupportedException e){
            logger.info("Form can't clone");
            clone = null;
        }
        if(this.formPropertyList != null){
            clone.formPropertyList = new ArrayList<FormProperty>();
            for(FormProperty property : this.formPropertyList){
                clone.formPropertyList.add(property.clone());
            }
        }
        if(this.formElelentList != null){
            clone.formElelentList = new ArrayList<Form>();
            for(Form form : this.formElelentList){
                clone.formElelentList.add(form.clone());
            }
        }
        if(this.scriptEventListenerList !=null){
            clone.scriptEventListenerList = new ArrayList<ScriptEventListener>();
            for(ScriptEventListener listener : this.scriptEventListenerList){
                clone.scriptEventListenerList.add(listener.clone());
            }
        }
        return clone;
    }
}
