/*
 * Orders two objects; Collections.sort treats results at or below zero as not greater.
 */
package br.com.alrorel.listforjavame;

public interface Comparator {
  int compare(Object o1,
              Object o2);
}
