/*
 * Holds one package relationship: its id, the XMLFile it points to or null, the raw target string,
 * and whether its target mode is external. For a null target, getTarget throws an EXTERNAL_SOURCE
 * XLSXException that carries the target string, while getType just returns null, so callers can
 * check the type before asking for the target.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

class Relationship {

    private String id;
    private XMLFile target;
    private String targetString;
    private boolean isTargetModeExternal;

    Relationship(String id, XMLFile target, String targetString, boolean isTargetModeExternal) {
        this.targetString = targetString;
        this.id = id;
        this.target = target;
        this.isTargetModeExternal = isTargetModeExternal;
    }

    String getId() {
        return id;
    }

    XMLFile getTarget() throws XLSXException {
        if (target == null) {
            XLSXException exception = new XLSXException();
            exception.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.TARGET_PATH, targetString));
            exception.setCauseType(XLSXException.CAUSETYPE.EXTERNAL_SOURCE);
            throw exception;
        }
        return target;
    }


    String getType() {
        return target != null ? target.getType() : null;
    }

    String getTargetString() {
        return targetString;
    }

    @Override
    public String toString() {
        return "id :" + id + ";" + "target-filename :" + target + ";" + "targetstring :" + targetString;
    }

    boolean isIsTargetModeExternal() {
        return isTargetModeExternal;
    }
}
