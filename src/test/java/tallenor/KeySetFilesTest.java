/*
 * Writes small input files into the working directory, runs the compareKeysets and keysSupport
 * mains, and checks what they print or write.
 */
package tallenor;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class KeySetFilesTest {

	static void write(String file, String text) throws IOException {
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
	}

	@Test
	public void compareKeysetsPrintsTheKeysOfOneFileOnly() throws Throwable {
		new File("compareKeysets").mkdirs();
		write("compareKeysets/keys0exceptionsLake.nt", "[name, lastname]\n[city, born]\n");
		write("compareKeysets/keys3exceptionsLake.nt", "[name, lastname]\n[city]\n");
		String printed = DaViTest.printedBy(() -> compareKeysets.main(new String[0]));

		// [born, city] is only in the first file and [city] only in the second; [name, lastname]
		// is in both and is reported as unique for neither.
		assertTrue(printed.contains("unique1:[[born, city]]"));
		assertTrue(printed.contains("unique2:[[city]]"));
	}

	@Test
	public void keysSupportCountsTheInstancesHoldingAKey() throws IOException {
		write("keys2012_12c", "name,lastname\ncity\nname,absent\n");
		// p1 and p2 both hold name and lastname, so that key has support 2; only p2 holds city;
		// and no subject holds absent, so its support is 0.
		write("dataout_2012_12cl_20150202.rdf", "p1\tname\np1\tlastname\np2\tname\np2\tlastname\np2\tcity\np3\tname\n");
		keysSupport.main(new String[0]);

		String support = new String(Files.readAllBytes(Paths.get("keys2012_12cSupport")));
		assertTrue(support.contains("[lastname, name]\t2\n"));
		assertTrue(support.contains("[city]\t1\n"));
		assertTrue(support.contains("[absent, name]\t0\n"));
	}
}
