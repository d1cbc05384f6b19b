package tallenor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The parser most callers use: the parsing and the static state of tripleFileParserCWA, and the
 * list creation for the per-value map property -> value -> subjects.
 */
public class tripleFileParser extends tripleFileParserCWA {

	/**
	 * Like the CWA list creation: position i holds the simplified sets of two or more subjects of
	 * property propertyToPropertyReal.get(i), in the map's key order, and newPropertyToOld keeps
	 * that numbering. sureSingleKeys, proInst and the link maps are filled anew, so they describe
	 * this map only.
	 */
	public static ArrayList<TreeSet<compTreeSet>> proSubListCreationFinalNewPrun(Map<Integer, HashMap<Integer, compTreeSet>> proObjSubMap) {
		return proSubListCreationFinalNewPrun(proObjSubMap, true);
	}

	/**
	 * With simplify false, a set held inside another set of the same property is kept.
	 */
	static ArrayList<TreeSet<compTreeSet>> proSubListCreationFinalNewPrun(Map<Integer, HashMap<Integer, compTreeSet>> proObjSubMap, boolean simplify) {
		// The index maps restart at 0 together, so no entry of an earlier map survives.
		propertyToPropertyReal.clear();
		propertyRealToProperty.clear();
		newPropertyToOld.clear();
		sureSingleKeys.clear();
		proInst.clear();
		proProInstancesMap.clear();
		connectedProperties.clear();
		connectedPropertiesNewStruct.clear();
		connectedProList.clear();
		ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(proObjSubMap.size());
		int i = 0;
		// Positions follow proObjSubMap's iteration order, so the numbering depends on the map
		// type passed in.
		for (Integer pro : proObjSubMap.keySet()) {
			TreeSet<compTreeSet> objSubList = new TreeSet<compTreeSet>();
			for (compTreeSet subjects : proObjSubMap.get(pro).values()) {
				if (subjects.size() > 1) {
					compTreeSet subSet = new compTreeSet();
					// A copy, so proSubList shares no set with proObjSubMap.
					subSet.addAll(subjects);
					objSubList.add(subSet);
				}
			}
			// A property whose every value is held by one subject only is a key alone.
			if (objSubList.isEmpty()) {
				// sureSingleKeys holds the position i, not the property of proObjSubMap.
				sureSingleKeys.add(i);
			}
			if (simplify) {
				objSubList = simplifyNonKeySet(objSubList);
			}
			// proInst gets one entry per position, in step with proSubList.
			proInst.add(setOfAllInstancesPerPro(objSubList));
			proSubList.add(objSubList);
			propertyToPropertyReal.put(i, pro);
			propertyRealToProperty.put(pro, i);
			// The identity here: this list creation does no renumbering.
			newPropertyToOld.put(i, i);
			i++;
		}
		// Called only once every position is filled, since it reads the per-position state.
		linkProperties();
		return proSubList;
	}

	/**
	 * clusters gets the maximal sets of two or more positions that two instances both have, as
	 * proInst records them; every non-key of two properties or more lies inside one. Every subset
	 * of two or more positions of a cluster is mapped in instances_PerCluster to the instances that
	 * have one of the cluster's properties, so renumbering a part of the cluster loses none.
	 * newDiscoverNonKeys4.nonKeyFinderValInd, their only reader, calls it after the list creation.
	 */
	static void clusterCreation() {
		propertiesPerInstance.clear();
		propertiesSizePerInstance.clear();
		propertiesPerInstance();
		// Instances with the same properties are taken once, with their number.
		TreeMap<compTreeSet, Integer> instancesPerPropertySet = new TreeMap<compTreeSet, Integer>();
		for (compTreeSet properties : propertiesPerInstance.values()) {
			Integer count = instancesPerPropertySet.get(properties);
			// Example: three instances with properties {0,1} give the entry {0,1} -> 3.
			instancesPerPropertySet.put(properties, count == null ? 1 : count + 1);
		}
		ArrayList<compTreeSet> propertySets = new ArrayList<compTreeSet>(instancesPerPropertySet.keySet());
		TreeSet<compTreeSet> sharedSets = new TreeSet<compTreeSet>();
		for (int a = 0; a < propertySets.size(); a++) {
			// A property set that two or more instances have is itself shared by those instances.
			if (instancesPerPropertySet.get(propertySets.get(a)) > 1 && propertySets.get(a).size() > 1) {
				sharedSets.add(propertySets.get(a));
			}
			for (int b = a + 1; b < propertySets.size(); b++) {
				compTreeSet shared = new compTreeSet();
				shared.addAll(propertySets.get(a));
				shared.retainAll(propertySets.get(b));
				// A single shared position cannot hold a non-key of two properties or more.
				if (shared.size() > 1) {
					sharedSets.add(shared);
				}
			}
		}
		clusters.clear();
		// Only the maximal shared sets are kept as clusters.
		clusters.addAll(simplifyNonKeySet(sharedSets));
		instances_PerCluster.clear();
		for (compTreeSet cluster : clusters) {
			compTreeSet instances = new compTreeSet();
			for (int pro : cluster) {
				instances.addAll(proInst.get(pro));
			}
			TreeMap<Integer, TreeSet<compTreeSet>> subClusters = newDiscoverNonKeys4.givenAcluster(new ArrayList<Integer>(cluster), 0, new compTreeSet(), new TreeMap<Integer, TreeSet<compTreeSet>>());
			for (TreeSet<compTreeSet> sameSize : subClusters.values()) {
				for (compTreeSet subCluster : sameSize) {
					// Every sub-cluster of a cluster maps to this one set object, so a change made
					// through one key shows under all of them.
					instances_PerCluster.put(subCluster, instances);
				}
			}
		}
	}
}
