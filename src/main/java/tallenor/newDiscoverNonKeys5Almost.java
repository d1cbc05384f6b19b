package tallenor;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The non-key discovery DaviOneFileAlmostKeysForgets calls: the graph search of
 * Almost_IntersectionGraphPruning over a proSubList.
 */
public class newDiscoverNonKeys5Almost {

	/**
	 * The maximal non-keys, singletons included, that more than numberOfExceptions instances
	 * witness; with 0 these are the exact non-keys. Both "newGraphPruning" and
	 * "Almost_newGraphPruning" run this same search, so option does not change the result.
	 */
	public TreeSet<compTreeSet> nonKeyFinderValInd(ArrayList<TreeSet<compTreeSet>> proSubList, String option, int numberOfExceptions) {
		// New graph and result on every call, so calls share no state here.
		TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>> proProSubsTMap = new TreeMap<>();
		TreeSet<compTreeSet> nonKeySet = new TreeSet<>();
		// Singletons go into nonKeySet first; nonKeyFinder then adds the larger sets and keeps the
		// result maximal.
		Almost_IntersectionGraphPruning.initIntersectionGraph(proSubList, proProSubsTMap, nonKeySet, numberOfExceptions);
		return Almost_IntersectionGraphPruning.nonKeyFinder(proProSubsTMap, nonKeySet, numberOfExceptions);
	}
}
