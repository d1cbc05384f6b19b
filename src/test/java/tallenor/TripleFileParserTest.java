/*
 * Checks tripleFileParser's static list creation, the cluster and helper methods of
 * newDiscoverNonKeys4, checkKeys after the tab-separated parser, and the CWA parser's main. The
 * parser keeps its state in static fields, so every test starts by resetting them. Positions in
 * the created list are looked up through propertyRealToProperty, because list creation renumbers
 * the properties.
 */
package tallenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;

public class TripleFileParserTest {

	/**
	 * Builds a compTreeSet from the given elements, so set(1, 3) holds 1 and 3.
	 */
	static compTreeSet set(Integer... elements) {
		compTreeSet set = new compTreeSet();
		set.addAll(Arrays.asList(elements));
		return set;
	}

	/** property -> value -> subjects, a property value given as {value, subject, subject, ...}. */
	static HashMap<Integer, HashMap<Integer, compTreeSet>> map(int[][]... properties) {
		HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap = new HashMap<Integer, HashMap<Integer, compTreeSet>>();
		for (int p = 0; p < properties.length; p++) {
			HashMap<Integer, compTreeSet> objSubMap = new HashMap<Integer, compTreeSet>();
			for (int[] value : properties[p]) {
				compTreeSet subjects = new compTreeSet();
				for (int i = 1; i < value.length; i++) {
					subjects.add(value[i]);
				}
				objSubMap.put(value[0], subjects);
			}
			proObjSubMap.put(10 + p, objSubMap);
		}
		return proObjSubMap;
	}

	/** The worked example, subjects 1..4: name 10, lastname 11, born 12, city 13, and id 14 held once a value. */
	static HashMap<Integer, HashMap<Integer, compTreeSet>> workedExample() {
		// The id property, 14, gives each subject its own value, so no two subjects share it.
		return map(new int[][] {{20, 1, 3}, {21, 2}, {22, 4}},
				new int[][] {{23, 1, 2}, {24, 3}, {25, 4}},
				new int[][] {{26, 1, 2}, {27, 3}, {28, 4}},
				new int[][] {{29, 1, 3}, {30, 2}, {31, 4}},
				new int[][] {{32, 1}, {33, 2}, {34, 3}, {35, 4}});
	}

	@Before
	public void clearWords() {
		new tripleFileParser().initializeStaticVariables();
	}

	int position(int property) {
		// Maps an original property number to its index in the created list.
		return tripleFileParser.propertyRealToProperty.get(property);
	}

	@Test
	public void listCreationNumbersTheSharedSetsOfTheCurrentMapOnly() {
		// an earlier class with other properties and links must leave nothing behind
		tripleFileParser.proSubListCreationFinalNewPrun(map(new int[][] {{40, 5, 6, 7}}, new int[][] {{41, 5, 6}},
				new int[][] {{42, 6, 7}}, new int[][] {{43, 5}}, new int[][] {{44, 5, 7}}, new int[][] {{45, 6, 7}}));
		ArrayList<TreeSet<compTreeSet>> proSubList = tripleFileParser.proSubListCreationFinalNewPrun(workedExample());

		// Five properties give five lists, one per property.
		assertEquals(5, proSubList.size());
		for (int i = 0; i < proSubList.size(); i++) {
			// For this input the old and new numberings match position for position, and the two
			// maps are inverse.
			assertEquals(i, (int) tripleFileParser.newPropertyToOld.get(i));
			assertEquals(i, position(tripleFileParser.propertyToPropertyReal.get(i)));
		}
		// Only name's value 20 is shared, by subjects 1 and 3; the singleton values are dropped.
		assertEquals(new TreeSet<compTreeSet>(Arrays.asList(set(1, 3))), proSubList.get(position(10)));
		assertEquals(new TreeSet<compTreeSet>(Arrays.asList(set(1, 2))), proSubList.get(position(12)));
		// The id property is shared by no pair of subjects, so it is recorded as a sure single
		// key.
		assertEquals(set(position(14)), tripleFileParser.sureSingleKeys);
		// Subjects 1 and 3 are the ones in city's shared set.
		assertEquals(set(1, 3), tripleFileParser.proInst.get(position(13)));
		// linked: two instances hold both properties
		assertEquals(set(position(10), position(11), position(12), position(13)), tripleFileParser.connectedProList);
		// Two property pairs share instances: name with city, and lastname with born.
		assertEquals(2, tripleFileParser.proProInstancesMap.size());
		// The inner map is reached through the smaller position first, so the pair's order is
		// taken from the positions.
		int name = Math.min(position(10), position(13));
		int city = Math.max(position(10), position(13));
		assertEquals(set(1, 3), tripleFileParser.proProInstancesMap.get(name).get(city).first());
	}

	@Test
	public void clustersOfTheWorkedExampleAreItsNonKeys() {
		// The finder's return value is not used; the test reads the clusters and
		// instances_PerCluster that it fills.
		new newDiscoverNonKeys4().nonKeyFinderValInd(tripleFileParser.proSubListCreationFinalNewPrun(workedExample()), "ANonK_ValInd_ForgetSets");
		compTreeSet nameCity = set(position(10), position(13));
		compTreeSet lastnameBorn = set(position(11), position(12));

		assertEquals(new TreeSet<compTreeSet>(Arrays.asList(nameCity, lastnameBorn)), tripleFileParser.clusters);
		assertEquals(set(1, 3), tripleFileParser.instances_PerCluster.get(nameCity));
		assertEquals(set(1, 2), tripleFileParser.instances_PerCluster.get(lastnameBorn));
	}

	@Test
	public void simplifyNonKeySetDropsASubsetStartingAtTheLastElement() {
		TreeSet<compTreeSet> nonKeys = new TreeSet<compTreeSet>(Arrays.asList(set(1, 2), set(2), set(3, 5), set(5), set(4)));

		// {2} lies inside {1, 2} and {5} inside {3, 5}, so both are dropped, while {4} is kept.
		assertEquals(new TreeSet<compTreeSet>(Arrays.asList(set(1, 2), set(3, 5), set(4))), tripleFileParser.simplifyNonKeySet(nonKeys));
	}

	@Test
	public void simplifyKeySetDropsASupersetEndingAtASingletonKey() {
		TreeSet<compTreeSet> keys = new TreeSet<compTreeSet>(Arrays.asList(set(1, 3), set(3), set(2)));

		// {1, 3} contains the single key {3}, so it is dropped.
		assertEquals(new TreeSet<compTreeSet>(Arrays.asList(set(3), set(2))), tripleFileParser.simplifyKeySet(keys));
	}

	@Test
	public void orderPropertiesKeepsEveryListOnceEmptyOnesFirst() {
		TreeSet<compTreeSet> shared = new TreeSet<compTreeSet>(Arrays.asList(set(1, 2)));
		TreeSet<compTreeSet> two = new TreeSet<compTreeSet>(Arrays.asList(set(1, 2), set(3, 4)));
		ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(Arrays.asList(two, shared, new TreeSet<compTreeSet>(), shared, new TreeSet<compTreeSet>()));

		// Lists come back in ascending size, two empty ones, then the two equal one-set lists,
		// then the two-set list, with duplicates kept.
		assertEquals(Arrays.asList(new TreeSet<compTreeSet>(), new TreeSet<compTreeSet>(), shared, shared, two), tripleFileParser.orderProperties(proSubList));
	}

	/** The seen intersections are the keys of a HashMap, in no sorted order. */
	@Test
	public void supersetsAndSubsetsAreFoundAmongUnsortedSets() {
		HashMap<compTreeSet, Integer> seenIntersect = new HashMap<compTreeSet, Integer>();
		seenIntersect.put(set(3), 0);
		seenIntersect.put(set(2, 4), 0);
		seenIntersect.put(set(17), 0);
		seenIntersect.put(set(9), 0);

		// {2} lies inside {2, 4}.
		assertTrue(newDiscoverNonKeys4.containsASuperSetOf(seenIntersect.keySet(), set(2)));
		// Of the seen sets, only {9} lies inside {2, 9}; {3} and {17} do not.
		assertEquals(new TreeSet<compTreeSet>(Arrays.asList(set(9))), newDiscoverNonKeys4.getAllSubSetsOf(seenIntersect.keySet(), set(2, 9)));
	}

	@Test
	public void reOrderInstancesInClusterGivesTheClusterListsRenumbered() {
		// The earlier tests fill this static map, so it is cleared first.
		tripleFileParser.proProInstancesMap.clear();
		ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>();
		proSubList.add(new TreeSet<compTreeSet>(Arrays.asList(set(5, 6))));
		proSubList.add(new TreeSet<compTreeSet>(Arrays.asList(set(6, 7))));
		proSubList.add(new TreeSet<compTreeSet>(Arrays.asList(set(5, 7))));

		// Lists 0 and 2 make up cluster {0, 2}. Their instances 5, 6 and 7 are renumbered 0, 1 and
		// 2, so {5, 6} becomes {0, 1} and {5, 7} becomes {0, 2}.
		assertEquals(Arrays.asList(new TreeSet<compTreeSet>(Arrays.asList(set(0, 1))), new TreeSet<compTreeSet>(Arrays.asList(set(0, 2)))),
				newDiscoverNonKeys4.reOrderInstancesInCluster(proSubList, set(0, 2)));
	}

	@Test
	public void checkKeysAfterTheTabSeparatedParserKeepsKeysHeldByTwoSubjects() throws IOException {
		FileWriter writer = new FileWriter("checkKeys.tsv");
		// p1 and p2 both hold name and lastname, but only p1 holds nick.
		writer.write("p1\tname\tann\np1\tlastname\tlee\np1\tnick\tannie\np2\tname\tbob\np2\tlastname\tlee\n");
		writer.close();
		tripleFileParser.proObjSubMapOneClassSpace("checkKeys.tsv");

		HashSet<HashSet<String>> keys = new HashSet<HashSet<String>>();
		keys.add(new HashSet<String>(Arrays.asList("name", "lastname")));
		keys.add(new HashSet<String>(Arrays.asList("nick", "name")));
		// {nick, name} is held by one subject only, so just {name, lastname} remains.
		HashSet<HashSet<String>> checked = tripleFileParser.checkKeys(keys);

		assertEquals(1, checked.size());
		assertTrue(checked.contains(new HashSet<String>(Arrays.asList("name", "lastname"))));
	}

	@Test
	public void parserMainParsesTheLakeFile() throws IOException {
		FileWriter writer = new FileWriter("fullDescriptionsOfTypeLakeFinal.rdf");
		writer.write("<http://ex.org/lake1> <http://www.w3.org/1999/02/22-rdf-syntax-ns#type> <http://ex.org/o#lake> .\n"
				+ "<http://ex.org/lake1> <http://ex.org/name> \"geneva\" .\n"
				+ "<http://ex.org/lake2> <http://ex.org/name> \"como\" .\n"
				+ "<http://ex.org/lake2> <http://ex.org/country> <http://ex.org/italy> .\n");
		writer.close();
		tripleFileParserCWA.main(new String[0]);

		// lake1 and lake2 are both counted as instances, even though only lake1 has a type triple.
		assertEquals(2, tripleFileParser.setOfInstances.size());
		assertTrue(tripleFileParser.StringToIntWord.containsKey("como"));
		assertTrue(tripleFileParser.StringToIntWord.containsKey("http://ex.org/italy"));
		// The literal and the linked entity become words, but the class object of the type triple
		// does not.
		assertTrue(!tripleFileParser.StringToIntWord.containsKey("http://ex.org/o#lake"));
	}
}
