package tallenor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * IntersectionGraphPruning fed straight from the per-value map property -> value -> subjects,
 * without a proSubList: the numbering of sortProperties is also the one DaVi names the non-keys
 * by, so it goes into tripleFileParser.propertyToPropertyReal.
 */
public class IntersectionGraph extends IntersectionGraphPruning {

	/**
	 * Numbers the properties 0 to n-1 in the map's key order, as IntersectionGraphPruning does, and
	 * makes that numbering the one of tripleFileParser.propertyToPropertyReal.
	 */
	public static TreeMap<Integer, Integer> sortProperties(HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap) {
		TreeMap<Integer, Integer> nv2OldProMap = IntersectionGraphPruning.sortProperties(proObjSubMap);
		// Cleared before putAll, so an earlier, larger numbering leaves no entries behind.
		tripleFileParser.propertyToPropertyReal.clear();
		tripleFileParser.propertyToPropertyReal.putAll(nv2OldProMap);
		return nv2OldProMap;
	}

	/**
	 * Property number i takes the subject sets of two or more of proObjSubMap.get(nv2OldProMap.get(i));
	 * the graph keeps, per property pair, only the maximal intersections.
	 */
	public static void initIntersectionGraph(HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap,
											 TreeMap<Integer, Integer> nv2OldProMap,
											 TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>> proProSubsTMap,
											 TreeSet<compTreeSet> nonkeys) {
		ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<>(nv2OldProMap.size());
		for(int nvPro = 0 ; nvPro < nv2OldProMap.size() ; nvPro++) {
			TreeSet<compTreeSet> subSets = new TreeSet<>();
			// nv2OldProMap must map every number 0 to size-1 to a key of proObjSubMap, or get
			// returns null and the loop throws.
			for(compTreeSet subjects : proObjSubMap.get(nv2OldProMap.get(nvPro)).values())
				if(subjects.size() > 1)
					subSets.add(subjects);
			proSubList.add(subSets);
		}
		// Sets are not simplified here, and nonkeys gets every property that has a set of two or
		// more instances.
		initIntersectionGraphNew(proSubList, proProSubsTMap, nonkeys);
	}
}
