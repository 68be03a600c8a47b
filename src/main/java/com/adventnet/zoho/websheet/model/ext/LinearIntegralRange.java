/*
 * Holds an inclusive range of integers with value-based equality and hashing, so ranges can serve
 * as map keys.
 */
package com.adventnet.zoho.websheet.model.ext;

/**
 * An inclusive range of integers from startInt to endInt.
 */
public class LinearIntegralRange {

    private final int startInt;
    private final int endInt;

    /**
     * The bounds are ordered on construction, so new LinearIntegralRange(7, 3) becomes [3..7].
     */
    public LinearIntegralRange(int startInt, int endInt) {
        this.startInt = Math.min(startInt, endInt);
        this.endInt = Math.max(startInt, endInt);
    }

    public int getStartInt() {
        return startInt;
    }

    public int getEndInt() {
        return endInt;
    }

    /**
     * Both ends count, so [3..7] has size 5 and [4..4] has size 1.
     */
    public int size() {
        return endInt - startInt + 1;
    }
    
    @Override
    public int hashCode() {
        int hash = 5;
        hash = 59 * hash + this.startInt;
        hash = 59 * hash + this.endInt;
        return hash;
    }

    /**
     * Two ranges are equal only when both bounds match, which agrees with hashCode mixing the same
     * two fields.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final LinearIntegralRange other = (LinearIntegralRange) obj;
        if (this.startInt != other.startInt) {
            return false;
        }
        return this.endInt == other.endInt;
    }

    @Override
    public String toString() {
        return "["+startInt+".."+endInt+"]";
    }
    
}
