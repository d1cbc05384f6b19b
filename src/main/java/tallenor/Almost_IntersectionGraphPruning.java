package tallenor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Maximal almost non-keys: property sets on which more than numberOfExceptions instances share
 * all values with another instance. Those instances are the union of all agreeing groups, not of
 * one intersection, so the search carries every group of the current property set. Adding a
 * property can only shrink that union, so a branch stops as soon as it is too small. With
 * numberOfExceptions = 0 the result is that of IntersectionGraphPruning.
 */
public class Almost_IntersectionGraphPruning {

	/**
	 * The graph of IntersectionGraphPruning.initIntersectionGraphNew without the property pairs
	 * that at most numberOfExceptions instances witness, and the singleton of each property whose
	 * sets hold more than numberOfExceptions instances.
	 */
	public static void initIntersectionGraph(ArrayList<TreeSet<compTreeSet>> proSubList,
											 TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>> proProSubsTMap,
											 TreeSet<compTreeSet> nonkeys, int numberOfExceptions) {
		// Non-keys go to a scratch set here: initIntersectionGraphNew adds every property with a
		// shared value, and the next line adds only those above numberOfExceptions.
		IntersectionGraphPruning.initIntersectionGraphNew(proSubList, proProSubsTMap, new TreeSet<>());
		IntersectionGraphPruning.addSingletonNonKeys(proSubList, nonkeys, numberOfExceptions);

		// a property set holding a pair is witnessed by no more instances than the pair
		Iterator<TreeMap<Integer, TreeSet<compTreeSet>>> neighbours = proProSubsTMap.values().iterator();
		while(neighbours.hasNext()) {
			TreeMap<Integer, TreeSet<compTreeSet>> pairs = neighbours.next();
			pairs.values().removeIf(inters -> IntersectionGraphPruning.witnesses(inters).size() <= numberOfExceptions);
			// A property left with no pair is dropped, because nonKeyFinder calls firstKey() on
			// each neighbour map, and TreeMap throws on an empty one.
			if(pairs.isEmpty())
				neighbours.remove();
		}
	}

	/**
	 * Adds the maximal almost non-keys of two or more properties into nonKeySet, which stays made
	 * of maximal sets, and returns it.
	 */
	public static TreeSet<compTreeSet> nonKeyFinder(TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>> proProSubTMap,
													TreeSet<compTreeSet> nonKeySet, int numberOfExceptions) {
		for(int pi : proProSubTMap.keySet()) {
			compTreeSet curNKey = new compTreeSet();
			curNKey.add(pi);
			// curNKey starts as {pi}, and null groups stand for the sets of pi, so the first
			// refine takes the (pi, pj) intersections as they are.
			findNonKeys(pi, proProSubTMap.get(pi).firstKey(), proProSubTMap, null, curNKey, nonKeySet, numberOfExceptions);
		}
		return nonKeySet;
	}

	/**
	 * Decides pj, then the later neighbours of pi, for curNKey, whose agreeing groups are curGroups
	 * (maximal sets; null while curNKey is {pi} alone, meaning the sets of pi).
	 */
	private static void findNonKeys(int pi, Integer pj, TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>> proProSubTMap,
									TreeSet<compTreeSet> curGroups, compTreeSet curNKey, TreeSet<compTreeSet> nonKeySet,
									int numberOfExceptions) {
		if(pj == null) {
			// singletons are decided by initIntersectionGraph
			if(curNKey.size() > 1)
				newDiscoverNonKeys4.addNvNkeyToNKeySets(curNKey, nonKeySet);
			return;
		}

		// the largest non-key this branch could still reach: curNKey and every neighbour of pi from pj on
		compTreeSet completeNonKey = IntersectionGraphPruning.copy(curNKey);
		completeNonKey.addAll(proProSubTMap.get(pi).tailMap(pj, true).keySet());
		// Every non-key this branch can reach lies inside completeNonKey, so a known superset
		// means the branch can only give subsets.
		if(newDiscoverNonKeys4.containsASuperSetOf(nonKeySet, completeNonKey))
			return;

		TreeSet<compTreeSet> nvGroups = refine(curGroups, proProSubTMap.get(pi).get(pj));
		// The witnessed union only shrinks as properties are added, so once it is
		// numberOfExceptions or less, no superset through pj qualifies and that branch is skipped.
		if(IntersectionGraphPruning.witnesses(nvGroups).size() > numberOfExceptions) {
			compTreeSet nvNKey = IntersectionGraphPruning.copy(curNKey);
			nvNKey.add(pj);
			findNonKeys(pi, newDiscoverNonKeys4.nextPk(pi, pj, proProSubTMap, nvNKey), proProSubTMap, nvGroups, nvNKey, nonKeySet, numberOfExceptions);
			// pj splits no group, so the branch without pj could only give subsets
			if(nvGroups.equals(curGroups))
				return;
		}

		// The branch without pj keeps curGroups unchanged, so the next neighbour is tested against
		// the same groups.
		findNonKeys(pi, newDiscoverNonKeys4.nextPk(pi, pj, proProSubTMap, curNKey), proProSubTMap, curGroups, curNKey, nonKeySet, numberOfExceptions);
	}

	/**
	 * The maximal intersections of two or more instances of a group with an intersection of (pi, pj).
	 * Each such intersection lies in a set of pi, and so does each group, so this gives the groups
	 * of the property set with pj added. Null groups stand for the sets of pi: the intersections
	 * themselves are the groups.
	 */
	private static TreeSet<compTreeSet> refine(TreeSet<compTreeSet> groups, TreeSet<compTreeSet> inters) {
		if(groups == null)
			return inters;
		TreeSet<compTreeSet> nvGroups = new TreeSet<>();
		for(compTreeSet group : groups) {
			for(compTreeSet inter : inters) {
				compTreeSet nvGroup = IntersectionGraphPruning.copy(group);
				nvGroup.retainAll(inter);
				// A group of one instance shares its values with no other instance, so it
				// witnesses nothing.
				if(nvGroup.size() > 1)
					newDiscoverNonKeys4.addNvNkeyToNKeySets(nvGroup, nvGroups);
			}
		}
		return nvGroups;
	}
}
