package com.adventnet.zoho.websheet.model;

/**
 * The kind of a CompoundValue: a value made of named elements (each a Value) with one of them
 * shown as its label. The element names are the constants of one enum, which implements
 * CompoundElementKey.
 */
public interface CompoundType
{
    /** Marks the enum whose constants name the elements of a compound type. */
    interface CompoundElementKey
    {
    }

    /** The enum class of this type's element names. */
    Class<? extends CompoundElementKey> getElementKeyClass();
}
