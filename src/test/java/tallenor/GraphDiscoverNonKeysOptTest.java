/*
 * Feeds three properties, built by list creation and dataGraph, to
 * graphDiscoverNonKeysOpt.nonKeyFinder.
 */
package tallenor;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

public class GraphDiscoverNonKeysOptTest {

	@Test
	public void aNonKeyFoundForOneValueDoesNotHideALargerOne() throws IOException {
		// instances 1 and 2 share properties 0 and 2 only, instances 5 and 6 share all three
		tripleFileParser parser = new tripleFileParser();
		TreeSet<compTreeSet> nonKeys = new graphDiscoverNonKeysOpt().nonKeyFinder(parser.dataGraph(tripleFileParser.proSubListCreationFinalNewPrun(
				TripleFileParserTest.map(new int[][] {{20, 1, 2}, {21, 5, 6}}, new int[][] {{22, 1}, {23, 2}, {24, 5, 6}}, new int[][] {{25, 1, 2}, {26, 5, 6}}))), "graph");

		// The properties are renumbered 0 to 2. The {0, 2} that instances 1 and 2 witness lies
		// inside {0, 1, 2} and must not appear on its own.
		assertEquals(new TreeSet<compTreeSet>(Arrays.asList(TripleFileParserTest.set(0, 1, 2))), nonKeys);
	}
}
