/*
 * Declares an index-based container of untyped Object elements: single and bulk adding and
 * removing, lookup, replacement, size queries and export to arrays. List extends it.
 */
package br.com.alrorel.listforjavame;

public interface Collection {
  void add(Object element);

  void addAll(Collection collection);

  void clear();

  boolean contains(Object object);

  boolean containsAll(Collection collection);

  boolean equals(Object object);

  Object get(int index);

  int hashCode();

  void add(int index, Object object);

  boolean isEmpty();

  Object remove(int index);

  boolean remove(Object object);

  void removeAll(Collection collection);

  Object set(int index, Object element);

  int size();

  Object[] toArray();

  Object[] toArray(Object[] elements);
}
