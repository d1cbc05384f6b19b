/*
 * Sorted integer sets that compare with one another in three ways: compareTo steps through both
 * sets side by side, compareTo2 looks at ranges, sizes and containment, and compareTo3 steps from
 * this set's side. compareTo and compareTo2 return codes beyond -1, 0 and 1, so callers must test
 * exact values.
 */
package tallenor;

import java.util.Iterator;
import java.util.TreeSet;

public class compTreeSet extends TreeSet<Integer> implements Comparable<compTreeSet> {

    @Override
    public int compareTo(compTreeSet o) {

        if (o.equals(this)) {
            return 0;
        }
        int size1 = this.size();
        int size2 = o.size();
        Iterator<Integer> it1;
        Iterator<Integer> it2;
        int sizeSmall;
        // it2 always walks the smaller set
        if (size1 >= size2) {
            it1 = this.iterator();
            it2 = o.iterator();
            sizeSmall = size2;
        } else {
            it1 = o.iterator();
            it2 = this.iterator();
            sizeSmall = size1;
        }
        int counter = 0;
        while (it1.hasNext() && sizeSmall > counter) {
            while (it2.hasNext()) {
                counter++;
                // Elements at equal positions are compared: {1,2} against {1,3} matches 1, then
                // finds 2 < 3 and returns -1; when it1 walks o, the sign is flipped so it still
                // describes this against o.
                int a = it1.next();
                int b = it2.next();
                if (a == b) {
                    break;
                } else if (a < b) {
                    if (sizeSmall == size2) {
                        return -1;
                    } else if (sizeSmall == size1) {
                        return 1;
                    }
                } else if (a > b) {
                    if (sizeSmall == size2) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            }
        }
        // Counter reaches sizeSmall only when the smaller set equals the leading elements of the
        // larger: {1,2} against {1,2,5} gives -2, but {2} against {1,2} stops at 1 < 2 and returns
        // 1.
        if (sizeSmall == counter && sizeSmall == size1) {
            return -2;
            //this is a subset of o
        } else if (sizeSmall == counter && sizeSmall == size2) {
            return 2;
            //o is a subset of this
        } else {
            return 0;
        }
    }

    /**
     * Returns 5 when all of this lies below o's smallest element, else 0 for any equal sizes, then
     * 1 or -1 when the larger set holds the smaller and 3 or -3 when not; an empty set makes
     * last() or first() throw.
     */
    public int compareTo2(compTreeSet o) {
        if (last() < o.first()) {
            return 5;//this ist kleiner als o
        }
        int size1 = this.size();
        int size2 = o.size();
        if (size1 == size2) {
            return 0;
        } else if (size1 > size2) {
            if (this.containsAll(o)) {
                return 1;//this ist größer als o
            }
            return 3;
        } else {
            if (o.containsAll(this)) {
                return -1;//o ist größer als this
            }
            return -3;
        }
    }

    /**
     * The first differing pair decides -1 or 1; if one set runs out first the result is 0, so
     * {1,2} against {1,2,3} gives 0.
     */
    public int compareTo3(compTreeSet o) {
        if (o.equals(this)) {
            return 0;
        }
        int size2 = o.size();
        Iterator<Integer> it1 = this.iterator();
        Iterator<Integer> it2 = o.iterator();
        int counter = 0;
        while (it1.hasNext() && size2 > counter) {
            while (it2.hasNext()) {
                counter++;
                int a = it1.next();
                int b = it2.next();
                if (a == b) {
                    break;
                } else if (a < b) {
                    return -1;
                } else if (a > b) {
                    return 1;
                }
            }
        }
        return 0;
    }
}
