package com.adventnet.zoho.websheet.model.ext;

import com.google.common.collect.Range;
import com.google.gson.JsonArray;
import java.util.Map;
import java.util.OptionalInt;
import java.util.Set;

/**
 * A set of int indices (rows or columns) kept as runs of consecutive indices, with the edits a
 * sheet makes to its rows and columns: insert, delete, move and shuffle shift the members like the
 * rows they stand for.
 */
public interface IntegralSet {

    boolean contains(int index);

    /** The run around index (members or non-members) and whether it belongs to the set. */
    Map.Entry<Range<Integer>, Boolean> getStatusAround(int index);

    /** Adds from .. from+length-1. */
    IntegralSet add(int from, int length);

    IntegralSet addAll(IntegralSet other);

    IntegralSet remove(int from, int length);

    IntegralSet removeAll(IntegralSet other);

    int size();

    void clear();

    boolean isEmpty();

    /** The members from "from" (included) to "to" (excluded). */
    IntegralSet subSet(int from, int to);

    OptionalInt getMin();

    OptionalInt getMax();

    Set<Integer> toSet();

    Set<LinearIntegralRange> toLinearIntegralRangeSet();

    /** Opens a gap of length at atIndex, shifting later members up. */
    void insertEmpty(int atIndex, int length);

    /** Removes from .. from+length-1 and shifts later members down. */
    IntegralSet delete(int from, int length);

    void shiftAllBy(int length);

    void move(int sourceIndex, int count, int targetIndex);

    /** Moves each member at a key of shuffleMap to its value. */
    void shuffle(Map<Integer, Integer> shuffleMap);

    JsonArray toJson();
}
