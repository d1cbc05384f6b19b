package tallenor;

import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The search of IntersectionGraphPruning with neither of its prunings (no seen-intersection check,
 * no complete-non-key check).
 */
public class IntersectionGraphPruningWithoutPrunings extends IntersectionGraphPruning {

	public static TreeSet<compTreeSet> nonKeyFinder(TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>> proProSubTMap, TreeSet<compTreeSet> nonKeySet) {
		// prune false: no seen intersections are recorded, and every branch is searched.
		return nonKeyFinder(proProSubTMap, nonKeySet, false);
	}
}
