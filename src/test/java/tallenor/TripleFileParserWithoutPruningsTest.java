/*
 * Feeds the same property map to the non-pruning and pruning parsers and checks that only the
 * non-pruning one keeps a holder set nested inside another.
 */
package tallenor;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

public class TripleFileParserWithoutPruningsTest {

	@Test
	public void aSetHeldInAnotherIsKeptUnpruned() {
		// one multi-valued property: value 20 held by 1, 2, 3 and value 21 by 1, 2
		TreeSet<compTreeSet> both = new TreeSet<compTreeSet>(Arrays.asList(TripleFileParserTest.set(1, 2, 3), TripleFileParserTest.set(1, 2)));

		assertEquals(both, tripleFileParserWithoutPrunings.proSubListCreationFinalNewPrun(TripleFileParserTest.map(new int[][] {{20, 1, 2, 3}, {21, 1, 2}})).get(0));
		// {1, 2} lies inside {1, 2, 3}, so the pruning parser should return only {1, 2, 3}.
		both.remove(TripleFileParserTest.set(1, 2));
		assertEquals(both, tripleFileParser.proSubListCreationFinalNewPrun(TripleFileParserTest.map(new int[][] {{20, 1, 2, 3}, {21, 1, 2}})).get(0));
	}
}
