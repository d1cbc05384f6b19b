/*
 * Searches depth first, over property indices in ascending order, for index sets whose groups of
 * integer ids still share two or more ids, gathering each such set into one result. nonKeyFinder
 * starts at every index and picks the plain or pruned search; each step passes down the shared ids
 * (curInter) and a fresh copy of the chosen indices, so no branch alters another's.
 */
package tallenor;

import java.util.ArrayList;
import java.util.HashSet;

public class discoverExkeys {

    public HashSet<HashSet<Integer>> nonKeyFinder(ArrayList<ArrayList<HashSet<Integer>>> proObjSubList, String option) {
        HashSet<Integer> curnNKey = new HashSet<Integer>();
        HashSet<HashSet<Integer>> nonKeySet = new HashSet<HashSet<Integer>>();
        if (option.equals("pruning")) {
            for (int i = 0; i < proObjSubList.size(); i++) {
                findNonKeysWithPruning(proObjSubList, i, null, curnNKey, nonKeySet);
            }
        } else {
            for (int i = 0; i < proObjSubList.size(); i++) {
                findNonKeys(proObjSubList, i, null, curnNKey, nonKeySet);
            }
        }
        return nonKeySet;
    }

    /**
     * Example: index 0 with group {1,2,3} and index 1 with groups {1,2} and {3} records {0,1},
     * since {1,2,3} and {1,2} share two ids, and then {0}; {3} keeps one id and is dropped.
     */
    public void findNonKeys(ArrayList<ArrayList<HashSet<Integer>>> proObjSubList, Integer property, HashSet<Integer> curInter, HashSet<Integer> curnNKey, HashSet<HashSet<Integer>> nonKeySet) {

        if (property >= proObjSubList.size()) {
            return;
        }
        boolean extended = false;
        for (int i = 0; i < proObjSubList.get(property).size(); i++) {
            HashSet<Integer> newInter = new HashSet<Integer>();
            newInter.addAll(proObjSubList.get(property).get(i));
            if (curInter != null) {
                newInter.retainAll(curInter);
            }
            if (newInter.size() > 1) {
                extended = true;
                HashSet<Integer> nNKey = new HashSet<Integer>(curnNKey);
                nNKey.add(property);
                findNonKeys(proObjSubList, property + 1, newInter, nNKey, nonKeySet);
                nonKeySet.add(nNKey);
            }
        }
        // The next index is tried with the current ids and indices unchanged only when no group
        // here kept two ids; when one did, every path from this call includes this index.
        if (!extended) {
            findNonKeys(proObjSubList, property + 1, curInter, curnNKey, nonKeySet);
        }
    }

    public void findNonKeysWithPruning(ArrayList<ArrayList<HashSet<Integer>>> proObjSubList, Integer property, HashSet<Integer> curInter, HashSet<Integer> curnNKey, HashSet<HashSet<Integer>> nonKeySet) {

        if (property >= proObjSubList.size()) {
            return;
        }
        boolean extended = false;
        for (int i = 0; i < proObjSubList.get(property).size(); i++) {
            HashSet<Integer> newInter = new HashSet<Integer>();
            newInter.addAll(proObjSubList.get(property).get(i));
            if (curInter != null) {
                newInter.retainAll(curInter);
            }
            if (newInter.size() > 1) {
                extended = true;
                HashSet<Integer> nNKey = new HashSet<Integer>(curnNKey);
                nNKey.add(property);
                // completeNonKey is the largest set this branch could record: the chosen indices
                // plus every index from here on, e.g. chosen {0} at index 1 of 3 gives {0,1,2}; if
                // already recorded, the branch is cut.
                HashSet<Integer> completeNonKey = new HashSet<Integer>();
                completeNonKey.addAll(curnNKey);
                for (int j = property; j < proObjSubList.size(); j++) {
                    completeNonKey.add(j);
                }
                if (!nonKeySet.contains(completeNonKey)) {

                    findNonKeysWithPruning(proObjSubList, property + 1, newInter, nNKey, nonKeySet);
                    // Recording after the recursion puts deeper, larger sets into nonKeySet first,
                    // so later sibling groups can be cut by the check above.
                    nonKeySet.add(nNKey);
                }
            }
        }
        if (!extended) {
            findNonKeysWithPruning(proObjSubList, property + 1, curInter, curnNKey, nonKeySet);
        }
    }

}
