/*
 * Sorts a List in place with a recursive quicksort. It reaches the list only through size, get and
 * set, and orders by the supplied Comparator. Equal elements may change their relative order.
 */
package br.com.alrorel.listforjavame;

public class Collections {

  public Collections() {
    super();
  }

  public static void sort(List list, Comparator comparator) {
    if (list == null || comparator == null) {
      throw new IllegalArgumentException("Arguments cannot be null");
    }
    Collections.quicksort(0, list.size() - 1, list, comparator);
  }

  private static void quicksort(int p, int q, List list, Comparator comparator) {
    int x;
    if (p < q) {
      x = Collections.partition(p, q, list, comparator);
      Collections.quicksort(p, x - 1, list, comparator);
      Collections.quicksort(x + 1, q, list, comparator);
    }
  }

  /**
   * The last element is the pivot, and the loop includes it, so the pivot always ends at index j.
   * For [3,1,2] this gives [1,2,3] and returns 1.
   */
  private static int partition(int p, int q, List list, Comparator comparator) {
    int i, j;
    Object aux;
    j = p - 1;
    aux = list.get(q);
    for (i = p; i <= q; i++) {
      if (comparator.compare(list.get(i), aux) <= 0) {
        j++;
        Collections.troca(list, i, j);
      }
    }
    return j;
  }

  private static void troca(List list, int i, int j) {
    Object bk;
    bk = list.get(i);
    list.set(i, list.get(j));
    list.set(j, bk);
  }
}
