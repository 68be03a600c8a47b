/*
 * Pairs a value with the number of consecutive keys it covers, the object stored per run in the
 * internal tree read by TreeBasedIntegralSet; equality and hashing take both the value and the
 * size into account, and toString prints value[size].
 */
package com.adventnet.zoho.websheet.model.ext;

import java.util.Objects;

class ValueFragment<V> {

    final V value;
    final int fragmentSize;

    /**
     * A value together with the size of the key fragment it covers.
     */
    public ValueFragment(V value, int fragmentSize) {
        this.value = value;
        this.fragmentSize = fragmentSize;
    }

    public V getValue() {
        return value;
    }

    public int getFragmentSize() {
        return fragmentSize;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 47 * hash + Objects.hashCode(this.value);
        hash = 47 * hash + this.fragmentSize;
        return hash;
    }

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
        // The cast cannot check V, so the comparison relies on fragmentSize and on the value's own
        // equals.
        final ValueFragment<V> other = (ValueFragment<V>) obj;
        if (this.fragmentSize != other.fragmentSize) {
            return false;
        }
        if (!Objects.equals(this.value, other.value)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return value + "[" + fragmentSize + "]";
    }

}
