package com.adventnet.zoho.websheet.model.pivot;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
* When the value of the display-type attribute
* with field-reference display mode is different from row-percentage and is different from column-percentage and is different
* from total-percentage, the field-reference element specifies the reference field.
* When the value of the display-type attribute
* is member-difference or member-percentage or member-percentage-difference
* the member-type attribute specifies the type of
* the field-reference. When the field-reference is member-difference or member-percentage or
* member-percentage-difference and the value of
* the member-type attribute is named, the name attribute specifies the reference
* member.
*/
public class PivotFieldReference implements Cloneable {

    public static Logger logger = Logger.getLogger(PivotFieldReference.class.getName());
    /**
     * The field-name attribute specifies a reference
* for specific display mode.
     */
    private String fieldName;
    /**
     * The member-type attribute  specifies a type of member:
   if the value is named, the display mode of a data field relates to a member specified by the name
* attribute; if the attribute value is previous, the display mode of a data field relates to the
* previous member; if the attribute value is next, the display mode of a data field relates to the next member.
     */
    private MemberType memberType;
    /**
     * The type attribute specifies the display mode of the field reference.
     */
    private PivotFieldReferenceType type;

    /**
     * getAttributes and getValues are parallel arrays: entry i of one names the attribute whose
     * value is entry i of the other, so reorder or extend both together.
     */
    public String[] getAttributes() {
        return new String[]{
                    "table:field-name",
                    "table:member-type",
                    "table:type"
                };
    }

    /**
     * A null entry means the attribute is unset. The type is written lowercased with hyphens, so
     * MEMBER_PERCENTAGE_DIFFERENCE becomes "member-percentage-difference"; member type is only
     * lowercased.
     */
    public String[] getValues() {
        return new String[]{
                    this.fieldName,
                    (this.memberType == null) ? null : this.memberType.toString().toLowerCase(),
                    (this.type == null) ? null : this.type.toString().toLowerCase().replace('_', '-')
                };
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    public void setMemberType(MemberType memberType) {
        this.memberType = memberType;
    }

    /**
     * A null or unrecognised string leaves the current member type unchanged, so it stays null
     * unless set earlier.
     */
    public void setMemberTypeFromParser(String str) {

        if (str != null) {
            if ("named".equals(str)) {
                this.memberType = MemberType.NAMED;
            } else if ("next".equals(str)) {
                this.memberType = MemberType.NEXT;
            } else if ("previous".equals(str)) {
                this.memberType = MemberType.PREVIOUS;
            }
        }
    }

    public PivotFieldReferenceType getType() {
        return type;
    }

    public void setType(PivotFieldReferenceType type) {
        this.type = type;
    }



    /**
     * A null string leaves the type unchanged, but any other unrecognised string, including
     * "none", sets NONE. This reverses the hyphenated form that getValues writes.
     */
    public void setTypeFromParser(String str) {

        if (str != null) {
            if ("member-difference".equals(str)) {
                this.type = PivotFieldReferenceType.MEMBER_DIFFERENCE;
            } else if ("member-percentage".equals(str)) {
                this.type = PivotFieldReferenceType.MEMBER_PERCENTAGE;
            } else if ("member-percentage-difference".equals(str)) {
                this.type = PivotFieldReferenceType.MEMBER_PERCENTAGE_DIFFERENCE;
            } else if ("running-total".equals(str)) {
                this.type = PivotFieldReferenceType.RUNNING_TOTAL;
            } else if ("row-percentage".equals(str)) {
                this.type = PivotFieldReferenceType.ROW_PERCENTAGE;
            } else if ("column-percentage".equals(str)) {
                this.type = PivotFieldReferenceType.COLUMN_PERCENTAGE;
            } else if ("total-percentage".equals(str)) {
                this.type = PivotFieldReferenceType.TOTAL_PERCENTAGE;
            } else if ("index".equals(str)) {
                this.type = PivotFieldReferenceType.INDEX;
            } else {
                this.type = PivotFieldReferenceType.NONE;
            }
        }
    }



    /**
     * A shallow copy is enough because the fields are a String and enum values shared by both
     * copies. Returns null after logging if the copy fails.
     */
    @Override
    public PivotFieldReference clone() {
        try {
            //no need to clone since all members are immutable
            return (PivotFieldReference) super.clone();
        } catch (Exception e) {
            PivotFieldReference.logger.log(Level.WARNING, "Error in cloning {0}", e);
        }
        return null;
    }

    public static enum MemberType {

        /**
         * if the value is a named type, then the display mode of a data field relates to a  member specified with the name field
         */
        NAMED, /**
         * if the member type is previous, the display mode of a data field relates to the previous member.
         */
        PREVIOUS, /**
         * if the member type is next, the display mode of a data field relates to the next member.
         */
        NEXT
    }

    public enum PivotFieldReferenceType {

        /**
         * getValues derives the written attribute from these names, so renaming a constant changes
         * the output and needs a matching string in setTypeFromParser.
         */
        NONE, MEMBER_DIFFERENCE, MEMBER_PERCENTAGE, MEMBER_PERCENTAGE_DIFFERENCE, RUNNING_TOTAL, ROW_PERCENTAGE, COLUMN_PERCENTAGE, TOTAL_PERCENTAGE, INDEX
    }
}
