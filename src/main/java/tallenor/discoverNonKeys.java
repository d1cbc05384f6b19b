/*
 * Searches per-property groups of integer ids depth first for index sets under which two or more
 * ids share a group on every chosen property, collecting each such set into one shared result.
 * Each index maps to its groups, held in a list for nonKeyFinder and in a set for
 * nonKeyFinderValInd; a search passes down the ids still in common (curInter) and a copy of the
 * indices chosen so far (curnNKey). Variants differ in whether they cut branches whose largest
 * possible set is already recorded, and the option string picks one.
 */
package tallenor;

import java.util.ArrayList;
import java.util.HashSet;

public class discoverNonKeys {

    public HashSet<HashSet<Integer>> nonKeyFinder(ArrayList<ArrayList<HashSet<Integer>>> proObjSubList, String option) {

        HashSet<Integer> curnNKey = new HashSet<>();
        HashSet<HashSet<Integer>> nonKeySet = new HashSet<>();

        // Any option other than "pruning" or "default" starts no search and returns an empty set.
        if (option.equals("pruning")) {

            for (int i = 0; i < proObjSubList.size(); i++) {
                findNonKeysGt1(proObjSubList, i, null, curnNKey, nonKeySet);
            }
        } else if (option.equals("default")) {
            for (int i = 0; i < proObjSubList.size(); i++) {
                findNonKeysDefault(proObjSubList, i, null, curnNKey, nonKeySet);
            }
        }
        return nonKeySet;
    }

    public HashSet<HashSet<Integer>> nonKeyFinderValInd(ArrayList<HashSet<HashSet<Integer>>> proSubList, String option) {

        HashSet<Integer> curnNKey = new HashSet<>();
        HashSet<HashSet<Integer>> nonKeySet = new HashSet<>();
        // Options are matched in order: the exact "valueInd", then any containing
        // "withPrun_ValueInd", then "ANonK_ValInd_ForgetSets"; only the last starts a single
        // search at index 0, while the others start one at each index.
        if (option.equals("valueInd")) {
            for (int i = 0; i < proSubList.size(); i++) {
                findNonKeysValInd(proSubList, i, null, curnNKey, nonKeySet);
            }
        } else if (option.contains("withPrun_ValueInd")) {
            for (int i = 0; i < proSubList.size(); i++) {
                findNonKeys_ANonK_ValInd(proSubList, i, null, curnNKey, nonKeySet);
            }
        } else if (option.contains("ANonK_ValInd_ForgetSets")) {
            System.out.println("@@PRO");
            findNonKeys_ANonK_ValInd_ForgetSets(proSubList, 0, null, curnNKey, nonKeySet);
        }
        return nonKeySet;
    }

    /**
     * Each group is intersected with the ids still shared; a result of two or more ids records the
     * chosen indices plus this one and goes deeper with that intersection.
     */
    public void findNonKeysDefault(ArrayList<ArrayList<HashSet<Integer>>> proObjSubList, Integer property, HashSet<Integer> curInter, HashSet<Integer> curnNKey, HashSet<HashSet<Integer>> nonKeySet) {

        if (property >= proObjSubList.size()) {
            return;
        }
        for (int i = 0; i < proObjSubList.get(property).size(); i++) {
            HashSet<Integer> newInter = new HashSet<>();
            newInter.addAll(proObjSubList.get(property).get(i));
            if (curInter == null) {
            } else {
                newInter.retainAll(curInter);
            }
            if (newInter.size() > 1) {
                HashSet<Integer> nNKey = new HashSet<>(curnNKey);
                nNKey.add(property);
                findNonKeysDefault(proObjSubList, property + 1, newInter, nNKey, nonKeySet);
                nonKeySet.add(nNKey);
            }
        }
        // Skipping this index is always tried as well, so the call from index 0 already reaches
        // every starting index; sets found again by later top-level calls are absorbed by the
        // result set.
        findNonKeysDefault(proObjSubList, property + 1, curInter, curnNKey, nonKeySet);
    }

    /**
     * Same search as findNonKeysDefault, but groups with fewer than two ids are passed over before
     * intersecting, since they cannot keep two. Deeper levels and the skip at the end run
     * findNonKeysDefault, so that check holds only at the starting index.
     */
    public void findNonKeysGt1(ArrayList<ArrayList<HashSet<Integer>>> proObjSubList, Integer property, HashSet<Integer> curInter, HashSet<Integer> curnNKey, HashSet<HashSet<Integer>> nonKeySet) {

        if (property >= proObjSubList.size()) {
            return;
        }

        for (int i = 0; i < proObjSubList.get(property).size(); i++) {
            HashSet<Integer> newInter = new HashSet<>();
            newInter.addAll(proObjSubList.get(property).get(i));

            if (newInter.size() > 1) {
                if (curInter == null) {
                } else {
                    newInter.retainAll(curInter);
                }
                if (newInter.size() > 1) {
                    HashSet<Integer> nNKey = new HashSet<>(curnNKey);
                    nNKey.add(property);
                    findNonKeysDefault(proObjSubList, property + 1, newInter, nNKey, nonKeySet);
                    nonKeySet.add(nNKey);
                }
            }
        }
        findNonKeysDefault(proObjSubList, property + 1, curInter, curnNKey, nonKeySet);
    }

    /**
     * findNonKeysDefault with a cut: a branch is entered only when the chosen indices plus every
     * index from here to the end are not yet recorded, since every set the branch could record
     * lies within that one. For example, chosen {0} at index 1 of 3 is cut if {0,1,2} is present.
     */
    public void findNonKeysANonK(ArrayList<ArrayList<HashSet<Integer>>> proObjSubList, Integer property, HashSet<Integer> curInter, HashSet<Integer> curnNKey, HashSet<HashSet<Integer>> nonKeySet) {

        if (property >= proObjSubList.size()) {
            return;
        }
        for (int i = 0; i < proObjSubList.get(property).size(); i++) {
            HashSet<Integer> newInter = new HashSet<>();
            newInter.addAll(proObjSubList.get(property).get(i));
            if (curInter == null) {
            } else {
                newInter.retainAll(curInter);
            }
            if (newInter.size() > 1) {
                HashSet<Integer> nNKey = new HashSet<>(curnNKey);
                nNKey.add(property);
                HashSet<Integer> completeNonKey = new HashSet<>();
                completeNonKey.addAll(curnNKey);
                for (int j = property; j < proObjSubList.size(); j++) {
                    completeNonKey.add(j);
                }
                if (!nonKeySet.contains(completeNonKey)) {
                    findNonKeysANonK(proObjSubList, property + 1, newInter, nNKey, nonKeySet);
                    nonKeySet.add(nNKey);
                }
            }
        }
        findNonKeysANonK(proObjSubList, property + 1, curInter, curnNKey, nonKeySet);
    }

    /**
     * findNonKeysDefault over groups held in a set, so groups are tried in HashSet iteration order
     * rather than by list position.
     */
    public void findNonKeysValInd(ArrayList<HashSet<HashSet<Integer>>> proObjList, Integer property, HashSet<Integer> curInter, HashSet<Integer> curnNKey, HashSet<HashSet<Integer>> nonKeySet) {

        if (property >= proObjList.size()) {
            return;
        }
        for (HashSet<Integer> set : proObjList.get(property)) {
            HashSet<Integer> newInter = new HashSet<>();
            newInter.addAll(set);
            if (curInter == null) {
            } else {
                newInter.retainAll(curInter);
            }
            if (newInter.size() > 1) {
                HashSet<Integer> nNKey = new HashSet<>(curnNKey);
                nNKey.add(property);
                findNonKeysValInd(proObjList, property + 1, newInter, nNKey, nonKeySet);
                nonKeySet.add(nNKey);
            }
        }
        findNonKeysValInd(proObjList, property + 1, curInter, curnNKey, nonKeySet);
    }

    /**
     * Set-based form of findNonKeysANonK, with the same cut on the chosen indices plus every later
     * index.
     */
    public void findNonKeys_ANonK_ValInd(ArrayList<HashSet<HashSet<Integer>>> proObjList, Integer property, HashSet<Integer> curInter, HashSet<Integer> curnNKey, HashSet<HashSet<Integer>> nonKeySet) {

        if (property >= proObjList.size()) {
            return;
        }
        for (HashSet<Integer> set : proObjList.get(property)) {
            HashSet<Integer> newInter = new HashSet<>();
            newInter.addAll(set);
            if (curInter == null) {
            } else {
                newInter.retainAll(curInter);
            }
            if (newInter.size() > 1) {
                HashSet<Integer> nNKey = new HashSet<>(curnNKey);
                nNKey.add(property);
                HashSet<Integer> completeNonKey = new HashSet<>();
                completeNonKey.addAll(curnNKey);
                for (int j = property; j < proObjList.size(); j++) {
                    completeNonKey.add(j);
                }
                if (!nonKeySet.contains(completeNonKey)) {
                    findNonKeys_ANonK_ValInd(proObjList, property + 1, newInter, nNKey, nonKeySet);
                    nonKeySet.add(nNKey);
                }
            }
        }
        findNonKeys_ANonK_ValInd(proObjList, property + 1, curInter, curnNKey, nonKeySet);
    }

    /**
     * Pruned search over set-held groups that prints the chosen indices on each call and the whole
     * result after each new record.
     */
    public void findNonKeys_ANonK_ValInd_ForgetSets(ArrayList<HashSet<HashSet<Integer>>> proObjList, Integer property, HashSet<Integer> curInter, HashSet<Integer> curnNKey, HashSet<HashSet<Integer>> nonKeySet) {
        System.out.println("curNonKey:" + curnNKey);
        if (property >= proObjList.size()) {
            return;
        }

        // If curInter lies in one of this property's groups, intersecting gives curInter back. The
        // property therefore joins without trying its other groups, and without a skipping branch.
        if (setIs_Equal_Contained(proObjList.get(property), curInter)) {
            // When the chosen indices plus all later ones are already recorded, this call ends
            // without recording or recursing.
            HashSet<Integer> completeNonKey = new HashSet<>();
            completeNonKey.addAll(curnNKey);
            for (int j = property; j < proObjList.size(); j++) {
                completeNonKey.add(j);
            }
            if (!nonKeySet.contains(completeNonKey)) {
                HashSet<Integer> nNKey = new HashSet<>(curnNKey);
                nNKey.add(property);
                // curInter is passed on unchanged, since intersecting with a group holding it leaves
                // it as it is.
                findNonKeys_ANonK_ValInd_ForgetSets(proObjList, property + 1, curInter, nNKey, nonKeySet);
                nonKeySet.add(nNKey);
            }
        } else {
            // Reached on the first call too, because a null curInter never counts as contained.
            for (HashSet<Integer> set : proObjList.get(property)) {
                HashSet<Integer> newInter = new HashSet<>();
                newInter.addAll(set);
                if (curInter == null) {
                } else {
                    newInter.retainAll(curInter);
                }
                if (newInter.size() > 1) {
                    HashSet<Integer> nNKey = new HashSet<>(curnNKey);
                    nNKey.add(property);
                    HashSet<Integer> completeNonKey = new HashSet<>();
                    completeNonKey.addAll(curnNKey);
                    for (int j = property; j < proObjList.size(); j++) {
                        completeNonKey.add(j);
                    }
                    if (!nonKeySet.contains(completeNonKey)) {
                        findNonKeys_ANonK_ValInd_ForgetSets(proObjList, property + 1, newInter, nNKey, nonKeySet);
                        nonKeySet.add(nNKey);
                        System.out.println("nonKey:" + nonKeySet);
                    }
                }
            }
            findNonKeys_ANonK_ValInd_ForgetSets(proObjList, property + 1, curInter, curnNKey, nonKeySet);
        }
    }

    /**
     * True when h equals one of the groups or lies wholly inside one; null gives false, and an
     * empty h gives true as soon as hh holds any group, since every set contains the empty set.
     */
    public boolean setIs_Equal_Contained(HashSet<HashSet<Integer>> hh, HashSet<Integer> h) {
        if (h == null) {
            return false;
        }
        // The exact-match lookup is a hash check that can answer before the linear containment
        // scan.
        if (hh.contains(h)) {
            return true;
        }
        for (HashSet<Integer> s : hh) {
            if (s.containsAll(h)) {
                return true;
            }
        }

        return false;
    }

    /**
     * For each group of property i, removes from every later property any group wholly inside it,
     * equal ones included. For example, with {1,2,3} at i, a later {1,2} goes while {2,4} stays.
     */
    public void removeFromList(ArrayList<HashSet<HashSet<Integer>>> proSubList, int i) {

        for (HashSet<Integer> set : proSubList.get(i)) {

            for (int j = i + 1; j < proSubList.size(); j++) {
                // Matches are gathered first and removed afterwards, because removing from
                // proSubList.get(j) while iterating it would throw
                // ConcurrentModificationException.
                HashSet<HashSet<Integer>> setToRem = new HashSet<>();
                for (HashSet<Integer> set2 : proSubList.get(j)) {
                    if (set.containsAll(set2)) {
                        setToRem.add(set2);
                    }
                }
                proSubList.get(j).removeAll(setToRem);
            }
        }
    }
}
