package tallenor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * This class derives the minimal keys of a set of properties from its non-keys. A key is a set of
 * properties that no non-key contains, so it takes at least one property of every complement set
 * (the properties less a non-key), and no key holds another: the keys are the minimal hitting sets
 * (minimal transversals) of the complement sets.
 */
public class keyFinder {

	/** The properties the keys are drawn from. */
	public static compTreeSet propertiesSet = new compTreeSet();
	/** The inclusion-minimal complement sets of the non-keys; every key takes a property of each. */
	public static TreeSet<compTreeSet> complementSets = new TreeSet<compTreeSet>();
	/** Property -> number of complement sets holding it. */
	public static HashMap<Integer,Integer> propertyCount = new HashMap<Integer,Integer>();
	/** Number of complement sets -> the properties held by that many of them. */
	public static TreeMap<Integer,compTreeSet> countProperty = new TreeMap<Integer,compTreeSet>();
	/** Property -> number of the sets still to cover, after the last chosen property, holding it. */
	public static HashMap<Integer,Integer> currentPropertyCountPerPro = new HashMap<Integer,Integer>();
	/** Number of sets still to cover, after the last chosen property -> the properties in that many. */
	public static TreeMap<Integer,compTreeSet> currentCountPropertyPerPro = new TreeMap<Integer,compTreeSet>();
	/** Chosen property -> the complement sets the key being built still has to cover after it. */
	public static HashMap<Integer,TreeSet<compTreeSet>> currentComplementSetsPerPro = new HashMap<Integer,TreeSet<compTreeSet>>();
	/**
	 * Chosen property -> the properties that may still join the key after it and are held by the
	 * most of the sets it leaves to cover.
	 */
	public static TreeMap<Integer,compTreeSet> maxCountPropertyPerProperty = new TreeMap<Integer,compTreeSet>();

	/** Same derivation as {@link #keyFinderNew3}. */
	public HashSet<HashSet<Integer>> keyFinderNew2(TreeSet<compTreeSet> nonKeySet, Set<Integer> properties) {
		return keyFinderNew3(nonKeySet, properties);
	}

	/**
	 * Returns the minimal keys over properties. Non-key properties outside properties are ignored.
	 * A property in no non-key is a key alone, a non-key holding every property leaves no key, and
	 * with no non-key every property is a key alone.
	 */
	public static HashSet<HashSet<Integer>> keyFinderNew3(TreeSet<compTreeSet> nonKeySet, Set<Integer> properties) {
		// Clear whatever an earlier call left behind.
		propertiesSet = new compTreeSet();
		// These fields are static, so calls that run at the same time share them.
		complementSets = new TreeSet<compTreeSet>();
		propertyCount = new HashMap<Integer,Integer>();
		countProperty = new TreeMap<Integer,compTreeSet>();
		currentPropertyCountPerPro = new HashMap<Integer,Integer>();
		currentCountPropertyPerPro = new TreeMap<Integer,compTreeSet>();
		currentComplementSetsPerPro = new HashMap<Integer,TreeSet<compTreeSet>>();
		maxCountPropertyPerProperty = new TreeMap<Integer,compTreeSet>();

		HashSet<HashSet<Integer>> keys = new HashSet<HashSet<Integer>>();
		propertiesSet.addAll(properties);

		// The empty set is a non-key of any data, so all the properties form a complement set too.
		// Every other complement set lies inside it, so it only matters when there is no non-key,
		// and then it makes every property a key alone.
		ArrayList<compTreeSet> complements = new ArrayList<compTreeSet>();
		compTreeSet all = new compTreeSet();
		all.addAll(propertiesSet);
		// If properties is empty, this set is empty too, and the call returns no key.
		complements.add(all);
		for (compTreeSet nonKey : nonKeySet) {
			compTreeSet complement = new compTreeSet();
			for (int pro : propertiesSet) {
				// Example: properties {0,1,2} and non-key {0,1} give the complement {2}.
				if (!nonKey.contains(pro)) {
					complement.add(pro);
				}
			}
			complements.add(complement);
		}
		// A set that holds another complement set is hit whenever that one is, so only the
		// minimal ones are kept. Taking them smallest first, a set is kept when no kept set lies
		// inside it.
		complements.sort((a, b) -> a.size() - b.size());
		for (compTreeSet complement : complements) {
			// An empty complement sorts first, so this returns before any set is kept.
			if (complement.isEmpty()) {
				// A non-key holds every property, so no set of them is a key.
				return keys;
			}
			boolean holdsKept = false;
			for (compTreeSet kept : complementSets) {
				// containsAll is also true for an equal set, so duplicate complements are kept
				// once.
				if (complement.containsAll(kept)) {
					holdsKept = true;
					break;
				}
			}
			if (!holdsKept) {
				complementSets.add(complement);
			}
		}

		count(complementSets, propertyCount, countProperty);
		// Starts from the empty key, with every property as a candidate and nothing covered alone.
		expand(null, new compTreeSet(), propertiesSet, new HashMap<Integer,ArrayList<compTreeSet>>(), keys);
		return keys;
	}

	/** Fills propertyToCount and countToProperties with how many of the sets hold each property. */
	private static void count(TreeSet<compTreeSet> sets, HashMap<Integer,Integer> propertyToCount,
			TreeMap<Integer,compTreeSet> countToProperties) {
		propertyToCount.clear();
		countToProperties.clear();
		for (compTreeSet set : sets) {
			for (int pro : set) {
				propertyToCount.merge(pro, 1, Integer::sum);
			}
		}
		for (Map.Entry<Integer,Integer> entry : propertyToCount.entrySet()) {
			countToProperties.computeIfAbsent(entry.getValue(), c -> new compTreeSet()).add(entry.getKey());
		}
	}

	/**
	 * Extends key, which last took chosen (null for the empty key), to every minimal key that adds
	 * only properties of candidates. critical maps each property of key to the complement sets it
	 * alone covers within key; a property that loses all of them would make the key non-minimal.
	 */
	private static void expand(Integer chosen, compTreeSet key, compTreeSet candidates,
			HashMap<Integer,ArrayList<compTreeSet>> critical, HashSet<HashSet<Integer>> keys) {
		TreeSet<compTreeSet> toCover;
		TreeMap<Integer,compTreeSet> countToProperties;
		if (chosen == null) {
			toCover = complementSets;
			countToProperties = countProperty;
		} else {
			toCover = currentComplementSetsPerPro.get(chosen);
			// count refills the shared current maps, so they hold the counts of the latest
			// expanded key only.
			count(toCover, currentPropertyCountPerPro, currentCountPropertyPerPro);
			countToProperties = currentCountPropertyPerPro;
		}
		// No set left to cover: the key hits every complement, and take has already kept it
		// minimal.
		if (toCover.isEmpty()) {
			keys.add(new HashSet<Integer>(key));
			return;
		}

		// The candidates held by the most sets left to cover.
		compTreeSet top = new compTreeSet();
		// Takes the highest count that holds any candidate. Example: counts 3:{4}, 2:{1,7} with
		// candidates {1,7} give top {1,7}.
		for (compTreeSet sameCount : countToProperties.descendingMap().values()) {
			for (int pro : sameCount) {
				if (candidates.contains(pro)) {
					top.add(pro);
				}
			}
			if (!top.isEmpty()) {
				break;
			}
		}
		if (chosen != null) {
			maxCountPropertyPerProperty.put(chosen, top);
		}

		// Every key found from here takes a candidate of each set left to cover. The derivation
		// branches on the set with the fewest candidates, so it branches as little as it can, and
		// among those on one that holds a candidate of the highest count.
		compTreeSet branchSet = null;
		int fewest = Integer.MAX_VALUE;
		boolean branchHoldsTop = false;
		for (compTreeSet set : toCover) {
			int open = 0;
			boolean holdsTop = false;
			for (int pro : set) {
				if (candidates.contains(pro)) {
					open++;
					holdsTop = holdsTop || top.contains(pro);
				}
			}
			if (open < fewest || (open == fewest && holdsTop && !branchHoldsTop)) {
				branchSet = set;
				fewest = open;
				branchHoldsTop = holdsTop;
			}
		}
		// A set with no candidate cannot be hit by any extension, so no key lies below this point.
		if (fewest == 0) {
			// No candidate left covers this set.
			return;
		}
		compTreeSet branch = new compTreeSet();
		for (int pro : branchSet) {
			if (candidates.contains(pro)) {
				branch.add(pro);
			}
		}

		// Its properties are taken in order of how many sets left to cover hold them. The branch
		// of a property may add the properties taken before it but none of those after it, so
		// each key is found once.
		ArrayList<Integer> order = new ArrayList<Integer>();
		// order is built before the loop below, because the recursion in take overwrites
		// currentCountPropertyPerPro.
		for (compTreeSet sameCount : countToProperties.descendingMap().values()) {
			for (int pro : sameCount) {
				if (branch.contains(pro)) {
					order.add(pro);
				}
			}
		}
		compTreeSet rest = new compTreeSet();
		for (int pro : candidates) {
			if (!branch.contains(pro)) {
				rest.add(pro);
			}
		}
		for (int pro : order) {
			take(pro, key, rest, critical, toCover, keys);
			// pro joins rest after its own branch, so only later branches may take it.
			rest.add(pro);
		}
	}

	/** Adds pro to key, if the key stays minimal, and expands it with the sets it leaves to cover. */
	private static void take(int pro, compTreeSet key, compTreeSet candidates,
			HashMap<Integer,ArrayList<compTreeSet>> critical, TreeSet<compTreeSet> toCover,
			HashSet<HashSet<Integer>> keys) {
		HashMap<Integer,ArrayList<compTreeSet>> newCritical = new HashMap<Integer,ArrayList<compTreeSet>>();
		for (Map.Entry<Integer,ArrayList<compTreeSet>> entry : critical.entrySet()) {
			ArrayList<compTreeSet> stillAlone = new ArrayList<compTreeSet>();
			for (compTreeSet set : entry.getValue()) {
				// A set that also holds pro is no longer covered by this key property alone.
				if (!set.contains(pro)) {
					stillAlone.add(set);
				}
			}
			if (stillAlone.isEmpty()) {
				// pro covers every set this key property alone covered, so no minimal key holds both.
				return;
			}
			newCritical.put(entry.getKey(), stillAlone);
		}
		// The sets left to cover that hold pro are covered by pro alone.
		ArrayList<compTreeSet> alone = new ArrayList<compTreeSet>();
		TreeSet<compTreeSet> left = new TreeSet<compTreeSet>();
		for (compTreeSet set : toCover) {
			if (set.contains(pro)) {
				alone.add(set);
			} else {
				left.add(set);
			}
		}
		// alone is never empty, because pro comes from a set in toCover, so pro itself covers a
		// set no other key property covers.
		newCritical.put(pro, alone);
		// Keyed by property and overwritten by later branches; expand reads it at once, before any
		// other take.
		currentComplementSetsPerPro.put(pro, left);

		// A new key, so sibling branches do not see pro.
		compTreeSet newKey = new compTreeSet();
		newKey.addAll(key);
		newKey.add(pro);
		expand(pro, newKey, candidates, newCritical, keys);
	}
}
