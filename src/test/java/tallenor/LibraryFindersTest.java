/*
 * Checks the finders that take HashSet-based input. It runs them on the four-person example, tests
 * the pessimistic finder's split into known and unknown non-keys, and tests removeFromList.
 */
package tallenor;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class LibraryFindersTest {

	static HashSet<Integer> group(Integer... instances) {
		return new HashSet<Integer>(Arrays.asList(instances));
	}

	@SafeVarargs
	static HashSet<HashSet<Integer>> groups(HashSet<Integer>... groups) {
		return new HashSet<HashSet<Integer>>(Arrays.asList(groups));
	}

	/** The worked example, instances 1..4, properties name, lastname, born, city. */
	static ArrayList<ArrayList<HashSet<Integer>>> workedExample() {
		// Each inner list holds one property's value groups, in the order name, lastname, born,
		// city, singletons included.
		ArrayList<ArrayList<HashSet<Integer>>> proObjSubList = new ArrayList<ArrayList<HashSet<Integer>>>();
		proObjSubList.add(new ArrayList<HashSet<Integer>>(Arrays.asList(group(1, 3), group(2), group(4))));
		proObjSubList.add(new ArrayList<HashSet<Integer>>(Arrays.asList(group(1, 2), group(3), group(4))));
		proObjSubList.add(new ArrayList<HashSet<Integer>>(Arrays.asList(group(1, 2), group(3), group(4))));
		proObjSubList.add(new ArrayList<HashSet<Integer>>(Arrays.asList(group(1, 3), group(2), group(4))));
		return proObjSubList;
	}

	/**
	 * Unlike the pruned finders in the other tests, these results keep every single property as
	 * well as the two maximal pairs.
	 */
	static final HashSet<HashSet<Integer>> NON_KEYS = groups(group(0), group(1), group(2), group(3), group(1, 2), group(0, 3));

	@Test
	public void discoverExkeysFindsTheNonKeys() {
		assertEquals(NON_KEYS, new discoverExkeys().nonKeyFinder(workedExample(), "default"));
	}

	@Test
	public void discoverNonKeysFindsTheNonKeys() {
		assertEquals(NON_KEYS, new discoverNonKeys().nonKeyFinder(workedExample(), "pruning"));
	}

	@Test
	public void pessimisticFinderReturnsNonKeysAndTheSetsOfUnknownValues() {
		// instances 1 and 2 share property 0, which 3 lacks; 1 and 3 share property 1, which 2 lacks
		ArrayList<HashSet<HashSet<Integer>>> proSubList = new ArrayList<HashSet<HashSet<Integer>>>();
		proSubList.add(groups(group(1, 2)));
		proSubList.add(groups(group(1, 3)));
		// proUNInst is indexed by property and holds the instances that lack it: 3 lacks property
		// 0 and 2 lacks property 1.
		tripleFileParser.proUNInst.add(TripleFileParserTest.set(3));
		tripleFileParser.proUNInst.add(TripleFileParserTest.set(2));
		nonUnReturn nonUn = new discoverNonKeysPessimistic().nonKeyFinderValInd(proSubList, "ANonK_ValInd_ForgetSets_Pessim");

		assertEquals(groups(group(0), group(1)), nonUn.nonKeySet);
		// 1 and 2 share property 0, and 2's missing property 1 could match 1's value, so {0, 1} is
		// reported as unknown rather than as a non-key.
		assertEquals(groups(group(0, 1)), nonUn.uNKeySet);

		// 1 and 2 share property 0, 2 lacks property 1, and they differ on property 2
		proSubList.add(groups(group(1), group(2)));
		// Property 1 is now held only by instance 1, so no group of two remains for it.
		proSubList.set(1, groups(group(1)));
		tripleFileParser.proUNInst.clear();
		tripleFileParser.proUNInst.addAll(Arrays.asList(TripleFileParserTest.set(), TripleFileParserTest.set(2), TripleFileParserTest.set()));
		nonUn = new discoverNonKeysPessimistic().nonKeyFinderValInd(proSubList, "ANonK_ValInd_ForgetSets_Pessim");

		// Property 2 separates 1 from 2, so {0} is a non-key. {0, 1} stays unknown through 2's
		// missing property 1.
		assertEquals(groups(group(0)), nonUn.nonKeySet);
		assertEquals(groups(group(0, 1)), nonUn.uNKeySet);
	}

	@Test
	public void removeFromListDropsTheLaterGroupsThatAGroupHolds() {
		ArrayList<HashSet<HashSet<Integer>>> proSubList = new ArrayList<HashSet<HashSet<Integer>>>();
		proSubList.add(groups(group(1, 2, 3)));
		proSubList.add(groups(group(2, 3), group(4, 5)));
		// Index 0 is the group list compared against the later ones: {2, 3} lies inside {1, 2, 3}
		// and is removed, while {4, 5} stays.
		new discoverNonKeys().removeFromList(proSubList, 0);

		assertEquals(groups(group(4, 5)), proSubList.get(1));
	}
}
