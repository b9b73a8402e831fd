/*
 * Extends Collection and adds indexOf. It redeclares the inherited operations except
 * toArray(Object[]). Collections.sort relies on it only through get, set and size.
 */
package br.com.alrorel.listforjavame;

public interface List
    extends Collection {

  void add(Object element);

  void addAll(Collection collection);

  void clear();

  boolean contains(Object object);

  boolean containsAll(Collection collection);

  boolean equals(Object object);

  Object get(int index);

  int hashCode();

  int indexOf(Object object);

  void add(int index, Object object);

  boolean isEmpty();

  Object remove(int index);

  boolean remove(Object object);

  void removeAll(Collection collection);

  Object set(int index, Object element);

  int size();

  Object[] toArray();
}
