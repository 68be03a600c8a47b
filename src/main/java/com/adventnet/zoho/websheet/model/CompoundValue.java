package com.adventnet.zoho.websheet.model;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * 
 * The value for a compound-type cell, holding a map of (key, value)-pairs
 * according to the labels and keys returned by the {@link CompoundType}.
 * Implemented immutable so retrieval of values doesn't yield side-effects.
 *
 * <p>To create a new compound value, use the {@link Builder} instead.
 * @param <E> the enum-type of the value key which is used for retrieval of the values
 * @see CompoundType
 * @see Builder
 */
public class CompoundValue<E extends Enum<E> & CompoundType.CompoundElementKey> extends Value {
  /**
   * Type whose element-key class the label key must match; checked in Builder.build().
   */
  private final CompoundType compoundType;
  private final E labelElementKey;
  private final ImmutableMap<E, Value> elementsMap;

  private CompoundValue (
      CompoundType compoundType,
      E labelElementKey,
      Map<E, Value> elementsMap, Cell.Type type, Object originalValue) {
      // A compound value reads as a plain Value of its label element: type and raw value both come
      // from that element.
      super(type, originalValue);
    this.compoundType = compoundType;
    this.labelElementKey = labelElementKey;
    // Guava copies into an immutable map that iterates in enum declaration order, so later changes
    // to the builder's map do not reach this instance.
    this.elementsMap = Maps.immutableEnumMap(elementsMap);
  }

  public CompoundType getCompoundType() {
    return compoundType;
  }

  public E getLabelElementKey() {
    return labelElementKey;
  }

  public Value get(E key) {
    return elementsMap.get(key);
  }

  /**
   * Every mutator returns a new instance built from a copy; this instance never changes.
   */
  public CompoundValue<E> setLabelElementKey(E key) {
    return duplicate()
        .setLabelElementKey(key)
        .build();
  }

  public CompoundValue<E> set(E key, Value value) {
    return duplicate()
        .put(key, value)
        .build();
  }

  public CompoundValue<E> setAll(Map<E, Value> elementsMap) {
    return duplicate()
        .putAll(elementsMap)
        .build();
  }

  public CompoundValue<E> remove(E key) {
    return duplicate()
        .remove(key)
        .build();
  }

  public CompoundValue<E> removeAll(Collection<E> keys) {
    return duplicate()
        .removeAll(keys)
        .build();
  }

  /**
   * Copies type, label key and all elements into a fresh builder, so build() checks the result
   * again.
   */
  private Builder<E> duplicate() {
    return new Builder<E>(compoundType)
        .setLabelElementKey(labelElementKey)
        .putAll(elementsMap);
  }

  /**
   * A builder for {@link CompoundValue} instances.
   *
   * <p>Builders do care about enforcing the type-constraints as well as null value.
   *
   * <p>Before calling {@link #build()}, both the label element key and compound type must be set.
   * Otherwise the {@link java.lang.IllegalStateException} will be thrown.
   * @param <E> the enum-type of the value key
   */
  public static class Builder<E extends Enum<E> & CompoundType.CompoundElementKey> {

    private E labelElementKey;
    private CompoundType compoundType;
    private final Map<E, Value> elementsMap;

    public Builder(CompoundType compoundType) {
      if (compoundType == null) {
        throw new IllegalArgumentException();
      }
      this.compoundType = compoundType;
      this.elementsMap = new HashMap<>();
    }

    public Builder<E> setLabelElementKey(E key) {
      labelElementKey = key;
      return this;
    }

    public Builder<E> put(E key, Value value) {
      // A null key or value is silently dropped, so put(key, null) does not clear a key; use
      // remove for that.
      if (key != null && value != null) {
        elementsMap.put(key, value);
      }
      return this;
    }

    public Builder<E> putAll(Map<E, Value> map) {
      // Nulls are filtered before Collectors.toMap because toMap throws on a null value.
      Map filtered = map.entrySet().stream()
          .filter(entry -> entry.getKey() != null && entry.getValue() != null)
          .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
      elementsMap.putAll(filtered);
      return this;
    }

    public Builder<E> remove(E key) {
      elementsMap.remove(key);
      return this;
    }

    public Builder<E> removeAll(Collection<E> keys) {
      elementsMap.keySet().removeAll(keys);
      return this;
    }

    public E getLabelElementKey() {
      return labelElementKey;
    }

    public Map<E, Value> getElementsMap() {
      return elementsMap;
    }

    public CompoundValue<E> build() {
      if (compoundType == null || labelElementKey == null) {
        throw new IllegalStateException();
      }
      // The label key's enum class must be exactly the type's element-key class, or build fails.
      if (!compoundType.getElementKeyClass().equals(labelElementKey.getClass())) {
        throw new IllegalStateException();
      }
      // A label key with no element gives the value the type and value of EMPTY_VALUE.
      Value labelValue = elementsMap.get(labelElementKey);
      if (labelValue == null) {
        labelValue = Value.EMPTY_VALUE;
      }
      return new CompoundValue<>(compoundType, labelElementKey, elementsMap, labelValue.getType(),
              labelValue.getValue());
    }
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares.
    int hash = 7;
    hash = 73 * hash + Objects.hashCode(this.compoundType);
    hash = 73 * hash + Objects.hashCode(this.labelElementKey);
    hash = 73 * hash + Objects.hashCode(this.elementsMap);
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
    final CompoundValue<?> other = (CompoundValue<?>) obj;
    // The compound type is compared by reference, not equals.
    if (this.compoundType != other.compoundType) {
      return false;
    }
    if (!Objects.equals(this.labelElementKey, other.labelElementKey)) {
      return false;
    }
    if (!Objects.equals(this.elementsMap, other.elementsMap)) {
      return false;
    }
    return true;
  }

}
