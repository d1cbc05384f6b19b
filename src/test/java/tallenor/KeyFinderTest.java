/*
 * Checks keyFinder on hand-built non-key sets over property numbers. Each expected key set holds
 * the minimal property sets that no non-key contains. The result is compared as sets of HashSets,
 * so neither order nor compTreeSet's type matters.
 */
package tallenor;

import static org.junit.Assert.assertEquals;
import static tallenor.TripleFileParserTest.set;

import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeSet;

import org.junit.Test;

public class KeyFinderTest {

	static TreeSet<compTreeSet> nonKeys(compTreeSet... nonKeys) {
		return new TreeSet<compTreeSet>(Arrays.asList(nonKeys));
	}

	static HashSet<HashSet<Integer>> keys(compTreeSet... keys) {
		HashSet<HashSet<Integer>> out = new HashSet<HashSet<Integer>>();
		for (compTreeSet key : keys) {
			out.add(new HashSet<Integer>(key));
		}
		return out;
	}

	/** name=0, lastname=1, born=2, city=3; lastname+born and name+city are non-keys. */
	@Test
	public void workedExample() {
		assertEquals(keys(set(0, 1), set(0, 2), set(3, 1), set(3, 2)),
				keyFinder.keyFinderNew3(nonKeys(set(1, 2), set(0, 3)), set(0, 1, 2, 3)));
	}

	@Test
	public void propertyInNoNonKeyIsKeyAlone() {
		// 4 is in no non-key; {0,1,3,9} holds {0,1}, and 9 lies outside the properties.
		assertEquals(keys(set(4), set(0, 2), set(1, 2)),
				keyFinder.keyFinderNew3(nonKeys(set(0, 1), set(0, 1, 3, 9), set(2, 3)), set(0, 1, 2, 3, 4)));
	}

	@Test
	public void nonKeyWithEveryPropertyLeavesNoKey() {
		// {0, 1, 2} holds every property, so every candidate lies inside a non-key.
		assertEquals(keys(), keyFinder.keyFinderNew3(nonKeys(set(0, 1), set(0, 1, 2)), set(0, 1, 2)));
	}

	@Test
	public void secondCallIsNotDisturbedByTheFirst() {
		keyFinder finder = new keyFinder();
		// The first result covers only 5, 6 and 7, so values left from it would show up in the
		// next two calls.
		assertEquals(keys(set(5, 7)), keyFinder.keyFinderNew3(nonKeys(set(5, 6), set(6, 7)), set(5, 6, 7)));
		assertEquals(keys(set(0, 1), set(0, 2), set(3, 1), set(3, 2)),
				finder.keyFinderNew2(nonKeys(set(1, 2), set(0, 3)), set(0, 1, 2, 3)));
		// With no non-keys, each property alone is a key.
		assertEquals(keys(set(1), set(2)), keyFinder.keyFinderNew3(nonKeys(), set(1, 2)));
	}
}
