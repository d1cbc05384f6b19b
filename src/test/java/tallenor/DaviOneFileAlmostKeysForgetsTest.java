/*
 * Writes the tab-separated example to tries/try1/duplicates1/original.tsv and runs
 * DaviOneFileAlmostKeysForgets.main on the tries folder. It then checks the keys printed before
 * the first "WITH 50" marker.
 */
package tallenor;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class DaviOneFileAlmostKeysForgetsTest {

	@Test
	public void thePassWithoutExceptionsPrintsTheWorkedExampleKeys() throws Throwable {
		new File("tries/try1/duplicates1").mkdirs();
		FileWriter writer = new FileWriter("tries/try1/duplicates1/original.tsv");
		writer.write(DaViTest.tabSeparated());
		writer.close();
		String firstPass = DaViTest.printedBy(() -> DaviOneFileAlmostKeysForgets.main(new String[] {"tries"})).split("WITH 50")[0];

		assertEquals(DaViTest.KEYS, DaViTest.printed(firstPass, "FINALSIZE:"));
	}
}
