/*
 * Builds property-to-value-to-instance maps from rows of strings and turns them into per-column
 * lists of shared instance sets. It runs every intersection-graph finder on the same input and
 * checks that each returns the same maximal non-keys. The almost finders are checked at zero
 * exceptions against the exact result, and at larger thresholds against how many instances witness
 * a non-key.
 */
package tallenor;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;

public class IntersectionGraphTest {

	/**
	 * Instances 1..6, properties 0 name, 1 lastname, 2 born, 3 city, 4 id. Instances 1 and 2 share
	 * lastname and born, so do 5 and 6; 1 and 3 share name and city; ids are all distinct.
	 */
	private static final String[][] PEOPLE = {
			{"ann", "lee", "1990", "paris", "i1"},
			{"bob", "lee", "1990", "rome", "i2"},
			{"ann", "kim", "1985", "paris", "i3"},
			{"dan", "fox", "1960", "oslo", "i4"},
			{"eve", "ray", "1970", "lima", "i5"},
			{"fay", "ray", "1970", "nice", "i6"}};

	@Test
	public void exactFindersGiveTheHandWorkedMaximalNonKeys() {
		// {lastname, born} and {name, city}; id is in none
		TreeSet<compTreeSet> expected = sets(new int[]{1, 2}, new int[]{0, 3});
		for(Map.Entry<String, TreeSet<compTreeSet>> found : exactFinders(PEOPLE).entrySet())
			assertEquals(found.getKey(), expected, found.getValue());
	}

	@Test
	public void propertyWhoseValuesAreUniqueIsInNoNonKey() {
		// Column 0 shares ann between instances 1 and 2, and column 1 holds three distinct ids. So
		// only {0} is a non-key.
		String[][] rows = {{"ann", "i1"}, {"ann", "i2"}, {"bob", "i3"}};
		TreeSet<compTreeSet> expected = sets(new int[]{0});
		for(Map.Entry<String, TreeSet<compTreeSet>> found : exactFinders(rows).entrySet())
			assertEquals(found.getKey(), expected, found.getValue());
	}

	@Test
	public void almostKeepsNonKeysThatMoreThanNInstancesWitness() {
		ArrayList<TreeSet<compTreeSet>> proSubList = proSubList(proObjSubMap(PEOPLE));
		// {lastname, born} has two groups of two, witnessed by 4 instances together; {name, city}
		// and its singletons by 2
		TreeSet<compTreeSet> expected = sets(new int[]{1, 2});
		// With a threshold of 3, the four witnesses of {lastname, born} exceed it, but the two of
		// {name, city} do not.
		assertEquals(expected, almost(proSubList, 3));
		assertEquals(expected, new newDiscoverNonKeys5Almost().nonKeyFinderValInd(proSubList, "Almost_newGraphPruning", 3));
		// Four witnesses do not exceed a threshold of 4, so nothing survives.
		assertEquals(new TreeSet<compTreeSet>(), almost(proSubList, 4));
	}

	/** Each exact finder (and the almost ones with no exception) on the data of rows. */
	private static Map<String, TreeSet<compTreeSet>> exactFinders(String[][] rows) {
		HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap = proObjSubMap(rows);
		ArrayList<TreeSet<compTreeSet>> proSubList = proSubList(proObjSubMap);
		Map<String, TreeSet<compTreeSet>> found = new LinkedHashMap<>();

		TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>> graph = new TreeMap<>();
		TreeSet<compTreeSet> nonkeys = new TreeSet<>();
		// The init methods fill graph and nonkeys, so each finder below starts from fresh empty
		// ones.
		IntersectionGraphPruning.initIntersectionGraph(proSubList, graph, nonkeys);
		found.put("Pruning", IntersectionGraphPruning.nonKeyFinder(graph, nonkeys));

		graph = new TreeMap<>();
		nonkeys = new TreeSet<>();
		IntersectionGraphPruning.initIntersectionGraphNew(proSubList, graph, nonkeys);
		found.put("Pruning, maximal intersections", IntersectionGraphPruning.nonKeyFinder(graph, nonkeys));

		graph = new TreeMap<>();
		nonkeys = new TreeSet<>();
		// Returns a map from the sorted numbering to the original column, and the assertion checks
		// that it agrees with the parser's static propertyToPropertyReal.
		TreeMap<Integer, Integer> nv2OldProMap = IntersectionGraph.sortProperties(proObjSubMap);
		assertEquals(nv2OldProMap, new TreeMap<>(tripleFileParser.propertyToPropertyReal));
		IntersectionGraph.initIntersectionGraph(proObjSubMap, nv2OldProMap, graph, nonkeys);
		TreeSet<compTreeSet> byKey = new TreeSet<>();
		// IntersectionGraph works in the sorted numbering, so each non-key is mapped back through
		// nv2OldProMap to columns before being compared.
		for(compTreeSet nonKey : IntersectionGraph.nonKeyFinder(graph, nonkeys)) {
			compTreeSet keys = new compTreeSet();
			for(int pro : nonKey)
				keys.add(nv2OldProMap.get(pro));
			byKey.add(keys);
		}
		found.put("Graph", byKey);

		graph = new TreeMap<>();
		nonkeys = new TreeSet<>();
		IntersectionGraphPruningWithoutPrunings.initIntersectionGraph(proSubList, graph, nonkeys);
		found.put("WithoutPrunings", IntersectionGraphPruningWithoutPrunings.nonKeyFinder(graph, nonkeys));

		graph = new TreeMap<>();
		nonkeys = new TreeSet<>();
		IntersectionGraphPruningThreads.initIntersectionGraph(proSubList, graph, nonkeys);
		// This nonKeyFinder takes only the graph and returns candidates. Each candidate is passed
		// to addNvNkeyToNKeySets, which collects it into nonkeys.
		for(compTreeSet nonKey : IntersectionGraphPruningThreads.nonKeyFinder(graph))
			newDiscoverNonKeys4.addNvNkeyToNKeySets(nonKey, nonkeys);
		found.put("Threads", nonkeys);

		// With zero exceptions, the almost finders are expected to give the exact result.
		found.put("Almost, n = 0", almost(proSubList, 0));
		found.put("5Almost, n = 0", new newDiscoverNonKeys5Almost().nonKeyFinderValInd(proSubList, "newGraphPruning", 0));
		return found;
	}

	private static TreeSet<compTreeSet> almost(ArrayList<TreeSet<compTreeSet>> proSubList, int numberOfExceptions) {
		TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>> graph = new TreeMap<>();
		TreeSet<compTreeSet> nonkeys = new TreeSet<>();
		Almost_IntersectionGraphPruning.initIntersectionGraph(proSubList, graph, nonkeys, numberOfExceptions);
		return Almost_IntersectionGraphPruning.nonKeyFinder(graph, nonkeys, numberOfExceptions);
	}

	/** Property column -> value -> instances (numbered from 1), as a parser builds it. */
	private static HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap(String[][] rows) {
		HashMap<String, Integer> valueIds = new HashMap<>();
		HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap = new HashMap<>();
		for(int instance = 1 ; instance <= rows.length ; instance++) {
			for(int pro = 0 ; pro < rows[instance-1].length ; pro++) {
				// Ids are handed out in order of first sight across all columns, 0, 1, 2 and so
				// on. Equal strings in different columns share an id, which is harmless because
				// each column has its own value map.
				Integer value = valueIds.computeIfAbsent(rows[instance-1][pro], v -> valueIds.size());
				proObjSubMap.computeIfAbsent(pro, p -> new HashMap<>()).computeIfAbsent(value, v -> new compTreeSet()).add(instance);
			}
		}
		return proObjSubMap;
	}

	/** Position i = column i: its sets of two or more instances. */
	private static ArrayList<TreeSet<compTreeSet>> proSubList(HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap) {
		ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<>();
		// Columns are numbered 0 to size-1 here because every row has the same number of columns.
		for(int pro = 0 ; pro < proObjSubMap.size() ; pro++) {
			TreeSet<compTreeSet> subSets = new TreeSet<>();
			for(compTreeSet subjects : proObjSubMap.get(pro).values())
				if(subjects.size() > 1)
					subSets.add(subjects);
			proSubList.add(subSets);
		}
		return proSubList;
	}

	private static TreeSet<compTreeSet> sets(int[]... members) {
		TreeSet<compTreeSet> sets = new TreeSet<>();
		for(int[] member : members) {
			compTreeSet set = new compTreeSet();
			Arrays.stream(member).forEach(set::add);
			sets.add(set);
		}
		return sets;
	}
}
