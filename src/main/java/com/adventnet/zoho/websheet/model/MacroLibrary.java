/*
 * Holds a named macro library, its modules in a list, and pending module names used to reorder
 * them. Callers add modules and record names with addMacroModuleName; reorder then rebuilds the
 * module list to follow those names. getAttributes/getValues and
 * getLibraryAttributes/getLibraryValues return parallel name and value arrays for writing the
 * library. Lookup and removal match names exactly and act on the first match.
 */
package com.adventnet.zoho.websheet.model;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class MacroLibrary implements Cloneable {

    private static Logger logger = Logger.getLogger(MacroLibrary.class.getName());

    private String libraryName;
    /**
     * These flags stay "false" because their setters ignore the argument, so the values arrays
     * always write "false".
     */
    private String readOnly = "false";
    private String passwordProtected = "false";
    private String libraryLink = "false";

    private List<MacroModule> macroModuleList = new ArrayList<MacroModule>();
    /**
     * Collects names through addMacroModuleName; reorder consumes them and empties the list.
     */
    private transient List<String> macroModuleNameList = new ArrayList<String>();

    public MacroLibrary(String libName) {
        super();
        this.libraryName = libName;
    }

    public void setLibraryName(String libName) {
        this.libraryName = libName;
    }

    public String getLibraryName() {
        return this.libraryName;
    }

    public void setReadOnly(String readonly) {
        this.readOnly = "false";
    }

    public void setPasswordProtected(String password) {
        this.passwordProtected = "false";
        //This attribute is always false
    }

    public void setLibraryLink(String libraryLink) {
        this.libraryLink = "false";
        //This attribute is always false
    }

    public List<MacroModule> getMacroModuleList() {
        // Returns the live list, so changes made by callers affect this library.
        return this.macroModuleList;
    }

    public void addMacroModule(MacroModule macroModule) {
        this.macroModuleList.add(macroModule);
    }

    public MacroModule getMacroModule(String name) {
        // Linear search that returns the first module whose name equals the argument exactly, or
        // null if there is none.
        MacroModule macroModule = null;
        for (int i = 0; i < this.macroModuleList.size(); i++) {
            macroModule = this.macroModuleList.get(i);
            if (macroModule.getName().equals(name)) {
                return macroModule;
            }
        }
        return null;
    }

    public void removeMacroModule(String name) {
        MacroModule macroModule = null;
        for (int i = 0; i < this.macroModuleList.size(); i++) {
            macroModule = this.macroModuleList.get(i);
            if (macroModule.getName().equals(name)) {
                // Only the first module with that name is removed; any later duplicates remain.
                this.macroModuleList.remove(i);
                break;
            }
        }
    }

    public void addMacroModuleName(String name) {
        this.macroModuleNameList.add(name);
    }

    /**
     * Rebuilds the list in the order the names were added. A name with no module is skipped,
     * and modules never named are dropped. Nothing changes when no names were added.
     */
    public void reorder() {
        if (!macroModuleNameList.isEmpty()) {
            List<MacroModule> macroModuleList = new ArrayList<MacroModule>();
            MacroModule macroModule = null;
            for (String name : macroModuleNameList) {
                // Each name takes the first module that has it, so repeating a name puts the same
                // module in twice, and a second module sharing a name is dropped.
                macroModule = getMacroModule(name);
                if (macroModule != null) {
                    macroModuleList.add(macroModule);
                }
            }
            this.macroModuleList = macroModuleList;
            // Pending names are cleared, so a second reorder without new names changes nothing.
            this.macroModuleNameList = new ArrayList<String>();
        }
    }

    public String[] getAttributes() {
        return new String[]{"library:name", "library:readonly", "library:passwordprotected"};
    }

    public String[] getValues() {
        // The order matches getAttributes; getLibraryValues below pairs with getLibraryAttributes
        // the same way.
        return new String[]{getLibraryName(), this.readOnly, this.passwordProtected};
    }

    public String[] getLibraryAttributes() {
        return new String[]{"library:name", "library:link"};
    }

    public String[] getLibraryValues() {
        return new String[]{getLibraryName(), this.libraryLink};
    }

    @Override
    public MacroLibrary clone() {
        MacroLibrary duplicate = null;
        try {
            // super.clone copies field references, including both lists; the lists are replaced
            // below so the copy shares neither with this library.
            duplicate = (MacroLibrary) super.clone();
        } catch (CloneNotSupportedException e) {
            logger.info("MacroLibrary can't clone");
        }
        // Modules are cloned one by one. macroModuleNameList gets its own copy of the pending
        // names.
        duplicate.macroModuleNameList = new ArrayList<String>(this.macroModuleNameList);
        duplicate.macroModuleList = new ArrayList<MacroModule>();
        for (MacroModule module : this.macroModuleList) {
            duplicate.macroModuleList.add(module.clone());
        }
        return duplicate;
    }
}
