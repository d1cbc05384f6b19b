package tallenor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Finds the maximal non-keys from an intersection graph of property pairs: graph[p1][p2] (p1 < p2)
 * holds sets of two or more instances that share a value of p1 and a value of p2. This is the
 * search of IntersectionGraphPruningCWA on compTreeSet, with both of its prunings: intersections
 * already explored, and branches whose largest reachable non-key is already known.
 */
public class IntersectionGraphPruning {

	/**
	 * The numbering of IntersectionGraphPruningCWA.sortProperties.
	 */
	public static TreeMap<Integer, Integer> sortProperties(HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap) {
		return IntersectionGraphPruningCWA.sortProperties(proObjSubMap);
	}

	/**
	 * Stores every intersection of two or more instances of a set of p1 with a set of p2, and puts
	 * into nonkeys the singleton of each property that has a set of two or more instances.
	 */
	public static void initIntersectionGraph(ArrayList<TreeSet<compTreeSet>> proSubList,
											 TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>> proProSubsTMap,
											 TreeSet<compTreeSet> nonkeys) {
		initIntersectionGraph(proSubList, proProSubsTMap, nonkeys, false);
	}

	/**
	 * As initIntersectionGraph, but each property pair keeps only its maximal intersections.
	 */
	public static void initIntersectionGraphNew(ArrayList<TreeSet<compTreeSet>> proSubList,
												TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>> proProSubsTMap,
												TreeSet<compTreeSet> nonkeys) {
		initIntersectionGraph(proSubList, proProSubsTMap, nonkeys, true);
	}

	private static void initIntersectionGraph(ArrayList<TreeSet<compTreeSet>> proSubList,
											  TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>> proProSubsTMap,
											  TreeSet<compTreeSet> nonkeys, boolean maximalOnly) {
		// Threshold 0: any set of two or more instances makes the property a non-key.
		addSingletonNonKeys(proSubList, nonkeys, 0);

		for(int nvPro1 = 0 ; nvPro1 < proSubList.size() ; nvPro1++) {
			for(compTreeSet s1 : proSubList.get(nvPro1)) {
				// A set of one instance cannot give an intersection of two.
				if(s1.size() <= 1) continue;
				// Only p1 < p2, so each pair is stored once, under its smaller property.
				for(int nvPro2 = nvPro1+1 ; nvPro2 < proSubList.size() ; nvPro2++) {
					for(compTreeSet s2 : proSubList.get(nvPro2)) {
						compTreeSet nvInter = new compTreeSet();
						nvInter.addAll(s1);
						nvInter.retainAll(s2);
						// The bucket is created only after this check, so every neighbour map the
						// search reads is non-empty.
						if(nvInter.size() <= 1) continue;

						// a bucket is created only for a pair that has an intersection
						TreeSet<compTreeSet> bucket = proProSubsTMap.computeIfAbsent(nvPro1, k -> new TreeMap<>())
								.computeIfAbsent(nvPro2, k -> new TreeSet<>());
						// With maximalOnly, the bucket keeps only sets that no other intersection
						// of the pair contains; without it, every distinct intersection stays.
						if(maximalOnly)
							newDiscoverNonKeys4.addNvNkeyToNKeySets(nvInter, bucket);
						else
							bucket.add(nvInter);
					}
				}
			}
		}
	}

	/**
	 * Adds {p} for each property p whose sets of two or more instances hold more than
	 * numberOfExceptions instances together.
	 */
	static void addSingletonNonKeys(ArrayList<TreeSet<compTreeSet>> proSubList, TreeSet<compTreeSet> nonkeys, int numberOfExceptions) {
		for(int pro = 0 ; pro < proSubList.size() ; pro++) {
			if(witnesses(proSubList.get(pro)).size() > numberOfExceptions) {
				compTreeSet singletonNK = new compTreeSet();
				singletonNK.add(pro);
				newDiscoverNonKeys4.addNvNkeyToNKeySets(singletonNK, nonkeys);
			}
		}
	}

	/**
	 * The instances that lie in a set of two or more instances: those that share the set's values
	 * with another instance.
	 */
	static compTreeSet witnesses(Iterable<compTreeSet> sets) {
		compTreeSet union = new compTreeSet();
		for(compTreeSet s : sets)
			if(s.size() > 1)
				union.addAll(s);
		return union;
	}

	/**
	 * One search per property that has a neighbour, starting at its smallest neighbour. The shared
	 * seen intersections let later searches skip work done by earlier ones. Results are added into
	 * nonKeySet, which stays made of maximal sets, and which is also returned.
	 */
	public static TreeSet<compTreeSet> nonKeyFinder(TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>> proProSubTMap, TreeSet<compTreeSet> nonKeySet) {
		return nonKeyFinder(proProSubTMap, nonKeySet, true);
	}

	static TreeSet<compTreeSet> nonKeyFinder(TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>> proProSubTMap,
											 TreeSet<compTreeSet> nonKeySet, boolean prune) {
		// key = intersection, value = the pair (pi, pj) at which it was explored
		HashMap<compTreeSet, ArrayList<Integer>> seenIntersect = new HashMap<>();
		for(int pi : proProSubTMap.keySet())
			findNonKeys(pi, proProSubTMap.get(pi).firstKey(), proProSubTMap, null, new compTreeSet(), nonKeySet, seenIntersect, prune);
		return nonKeySet;
	}

	/**
	 * Extends curNKey, whose properties the instances of curInter all share, with pj and the later
	 * neighbours of pi. A null curInter (and empty curNKey) starts a new search at pi. With prune
	 * false the seen-intersection and complete-non-key checks are skipped.
	 */
	static void findNonKeys(int pi, int pj, TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>> proProSubTMap,
							compTreeSet curInter, compTreeSet curNKey, TreeSet<compTreeSet> nonKeySet,
							HashMap<compTreeSet, ArrayList<Integer>> seenIntersect, boolean prune) {

		if(curInter != null) {
			if(prune && isTreatedBefore(pi, pj, curInter, seenIntersect))
				return;

			// One intersection of (pi, pj) holds all of curInter: taking pj loses no instance, so the
			// branch without pj could only give subsets.
			if(newDiscoverNonKeys4.containsASuperSetOf(proProSubTMap.get(pi).get(pj), curInter)) {
				compTreeSet nvNKey = copy(curNKey);
				nvNKey.add(pj);
				Integer pk = newDiscoverNonKeys4.nextPk(pi, pj, proProSubTMap, nvNKey);
				if(pk != null)
					findNonKeys(pi, pk, proProSubTMap, curInter, nvNKey, nonKeySet, seenIntersect, prune);
				// nvNKey is added after the deeper search, so a superset found there is already in
				// nonKeySet when this set arrives.
				newDiscoverNonKeys4.addNvNkeyToNKeySets(nvNKey, nonKeySet);
				if(prune)
					newDiscoverNonKeys4.addNvInterToSeen(pi, pj, curInter, seenIntersect);
				return;
			}
		}

		// the branches that take pj
		for(compTreeSet s_cur : proProSubTMap.get(pi).get(pj)) {
			compTreeSet nvNKey = copy(curNKey);
			// When a search starts, curNKey is empty, so pi joins together with the first pj.
			if(curNKey.isEmpty())
				nvNKey.add(pi);

			compTreeSet nvInter = copy(s_cur);
			if(curInter != null)
				nvInter.retainAll(curInter);

			// A single shared instance is no non-key, so pj is not added, and nvNKey reaches
			// nonKeySet without it.
			if(nvInter.size() > 1) {
				nvNKey.add(pj);
				if(prune) {
					// the largest non-key this branch could still reach: nvNKey and every neighbour
					// of pi from pj on
					compTreeSet completeNonKey = copy(nvNKey);
					completeNonKey.addAll(proProSubTMap.get(pi).tailMap(pj, true).keySet());
					// continue also skips adding nvNKey: it lies inside completeNonKey, and a
					// superset of that is already known.
					if(newDiscoverNonKeys4.containsASuperSetOf(nonKeySet, completeNonKey))
						continue;
				}
				Integer pk = newDiscoverNonKeys4.nextPk(pi, pj, proProSubTMap, nvNKey);
				if(pk != null)
					findNonKeys(pi, pk, proProSubTMap, nvInter, nvNKey, nonKeySet, seenIntersect, prune);
			}
			newDiscoverNonKeys4.addNvNkeyToNKeySets(nvNKey, nonKeySet);
		}

		// the branch that leaves pj out
		Integer pk = newDiscoverNonKeys4.nextPk(pi, pj, proProSubTMap, curNKey);
		if(pk != null)
			findNonKeys(pi, pk, proProSubTMap, curInter, curNKey, nonKeySet, seenIntersect, prune);

		// Recorded only after both branches are done, so isTreatedBefore skips only intersections
		// that are fully explored.
		if(prune && curInter != null)
			newDiscoverNonKeys4.addNvInterToSeen(pi, pj, curInter, seenIntersect);
	}

	/**
	 * True if a superset of curInter was explored at a pair no later than (pi, pj), comparing pi
	 * first and then pj.
	 */
	private static boolean isTreatedBefore(int pi, int pj, compTreeSet curInter, HashMap<compTreeSet, ArrayList<Integer>> seenIntersect) {
		TreeSet<compTreeSet> superSets = newDiscoverNonKeys4.getAllSuperSetsOf(seenIntersect.keySet(), curInter);
		for(compTreeSet seenInter : superSets) {
			List<Integer> seenPair = seenIntersect.get(seenInter);
			// Pairs compare by pi first, then by pj; for example, (1, 5) comes before (2, 0).
			if(seenPair.get(0) < pi || (seenPair.get(0) == pi && seenPair.get(1) <= pj))
				return true;
		}
		return false;
	}

	/**
	 * A new set, so changes to the copy never reach the graph's sets.
	 */
	static compTreeSet copy(compTreeSet set) {
		compTreeSet copy = new compTreeSet();
		copy.addAll(set);
		return copy;
	}

	/**
	 * Groups the properties by the number of clusters that hold them: frequency -> properties.
	 */
	public static TreeMap<Integer, TreeSet<Integer>> countPropertiesFrequence(TreeSet<compTreeSet> clusters) {
		// Example: clusters {0,1} and {1,2} give 0:1, 1:2, 2:1, and so {1:[0,2], 2:[1]}.
		TreeMap<Integer, Integer> frequencePerProperty = new TreeMap<>();
		for(compTreeSet cluster : clusters)
			for(int pro : cluster)
				frequencePerProperty.merge(pro, 1, Integer::sum);

		TreeMap<Integer, TreeSet<Integer>> propertiesPerFrequence = new TreeMap<>();
		for(int pro : frequencePerProperty.keySet())
			propertiesPerFrequence.computeIfAbsent(frequencePerProperty.get(pro), k -> new TreeSet<>()).add(pro);
		return propertiesPerFrequence;
	}
}
