/*
 * Each test drives DaVi.main end to end. It writes a small dataset to person11Person.rdf, resets
 * the parser's static word tables and DaVi's static fields, and captures what main prints. It then
 * reads the property sets off the last printed line that starts with a given prefix. The data is a
 * four-person example, given either as tab-separated triples or as N-Triples in which each person
 * appears twice, once typed as a film and once as a restaurant.
 */
package tallenor;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

/**
 * Runs DaVi.main once per option on the worked example, as a user does after editing its static
 * fields, and reads what it prints and writes.
 */
public class DaViTest {

	/**
	 * Each row is an id followed by values in PROPERTIES order. p1 and p2 share lastname and born,
	 * p1 and p3 share name and city, and p4 shares nothing.
	 */
	static final String[][] PERSONS = {{"p1", "ann", "lee", "1990", "paris"}, {"p2", "bob", "lee", "1990", "rome"},
			{"p3", "ann", "kim", "1985", "paris"}, {"p4", "dan", "ray", "1970", "oslo"}};
	static final String[] PROPERTIES = {"name", "lastname", "born", "city"};
	/**
	 * The two pairs of shared values above are the maximal non-keys.
	 */
	static final Set<Set<String>> NON_KEYS = sets("lastname born", "name city");
	/**
	 * Each key takes one property from each non-key, so it lies inside neither; for example, name
	 * and lastname are not both in {lastname, born} or both in {name, city}.
	 */
	static final Set<Set<String>> KEYS = sets("name lastname", "name born", "city lastname", "city born");
	/**
	 * Spaces on both sides let it sit between a subject and an object.
	 */
	static final String TYPE = " <http://www.w3.org/1999/02/22-rdf-syntax-ns#type> ";

	/**
	 * Each argument is one set of space-separated names, so "name city" gives {name, city}; equal
	 * arguments collapse into one set.
	 */
	static Set<Set<String>> sets(String... sets) {
		Set<Set<String>> result = new HashSet<Set<String>>();
		for (String set : sets) {
			result.add(new HashSet<String>(Arrays.asList(set.split(" "))));
		}
		return result;
	}

	static String tabSeparated() {
		StringBuilder data = new StringBuilder();
		for (String[] person : PERSONS) {
			for (int p = 0; p < PROPERTIES.length; p++) {
				// Writes one line per person and property, as subject, tab, property, tab, value,
				// for example p1, name, ann.
				data.append(person[0] + "\t" + PROPERTIES[p] + "\t" + person[p + 1] + "\n");
			}
		}
		return data.toString();
	}

	/** The persons typed as films, and four restaurants of the same pattern. */
	static String nTriples() {
		StringBuilder data = new StringBuilder();
		for (String[] person : PERSONS) {
			for (String cls : new String[] {"http://oaei.ontologymatching.org/2010/iimbtbox/film", "http://ex.org/o#restaurant"}) {
				String subject = "<http://ex.org/" + person[0] + cls.length() + ">";
				data.append(subject + TYPE + "<" + cls + "> .\n");
				for (int p = 0; p < PROPERTIES.length; p++) {
					data.append(subject + " <http://ex.org/" + PROPERTIES[p] + "> \"" + person[p + 1] + cls.length() + "\" .\n");
				}
			}
		}
		return data.toString();
	}

	/** What start prints. */
	static String printedBy(ThrowingRunnable start) throws Throwable {
		// The finally restores the real stream even when start throws, so output after the call
		// goes to the console again.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			start.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	/** Writes the input, sets DaVi's fields, and returns what main prints. */
	static String run(String option, boolean oneClass, String data) throws Throwable {
		FileWriter writer = new FileWriter("person11Person.rdf");
		writer.write(data);
		writer.close();
		// one JVM runs several starts: each begins with the word ids a new JVM has
		new tripleFileParser().initializeStaticVariables();
		// The fields below are static, so each run sets all of them rather than inheriting a
		// previous test's values.
		tripleFileParser.propertyInstances.clear();
		DaVi.option = option;
		DaVi.oneClass = oneClass;
		DaVi.numberOfExceptions = 0;
		return printedBy(() -> DaVi.main(new String[0]));
	}

	/** The property sets, by name, printed on the last line that starts with prefix. */
	static Set<Set<String>> printed(String output, String prefix) {
		// Stays null when no line has the prefix; Pattern.matcher then throws a
		// NullPointerException inside named.
		String last = null;
		for (String line : output.split("\n")) {
			if (line.startsWith(prefix)) {
				last = line;
			}
		}
		return named(last);
	}

	static Set<Set<String>> named(String text) {
		Set<Set<String>> sets = new HashSet<Set<String>>();
		Matcher group = Pattern.compile("\\[([^\\[\\]]*)\\]").matcher(text);
		while (group.find()) {
			Set<String> set = new HashSet<String>();
			for (String name : group.group(1).split(", ")) {
				set.add(name.substring(name.lastIndexOf('/') + 1));
			}
			sets.add(set);
		}
		return sets;
	}

	static Set<Set<String>> keysFile() throws IOException {
		return named(new String(Files.readAllBytes(Paths.get("keys.nt"))));
	}

	@Test
	public void cwaNewDefinitionPrintsTheNonKeys() throws Throwable {
		assertEquals(NON_KEYS, printed(run("newGraphPruning_CWANewDefinition", true, tabSeparated()), "nonKeySet:"));
	}

	@Test
	public void cwaPrintsTheNonKeys() throws Throwable {
		assertEquals(NON_KEYS, printed(run("newGraphPruning_CWA", true, tabSeparated()), "nonKeySet:"));
	}

	@Test
	public void newGraphPruningPrintsNonKeysAndKeys() throws Throwable {
		String output = run("newGraphPruning", true, tabSeparated());

		// This option's non-key line uses a double-colon prefix, while the CWA options above match
		// on a single colon.
		assertEquals(NON_KEYS, printed(output, "nonKeySet::"));
		assertEquals(KEYS, printed(output, "final:"));
		assertEquals(KEYS, keysFile());
	}

	@Test
	public void withoutPruningsPrintsTheNonKeys() throws Throwable {
		assertEquals(NON_KEYS, printed(run("newGraphPruningWithoutPrunings", true, nTriples()), "nonKeySet::"));
	}

	@Test
	public void threadsPrintTheNonKeys() throws Throwable {
		assertEquals(NON_KEYS, printed(run("newGraphPruningThreads", true, tabSeparated()), "nonKeySet::"));
	}

	@Test
	public void newGraphPrintsTheNonKeys() throws Throwable {
		assertEquals(NON_KEYS, printed(run("newGraph", true, nTriples()), "nonKeySet::"));
	}

	@Test
	public void graphPrintsTheNonKeys() throws Throwable {
		assertEquals(NON_KEYS, printed(run("graph", true, nTriples()), "nonKeySet::"));
	}

	@Test
	public void forgetSetsPrintsTheKeys() throws Throwable {
		String output = run("ANonK_ValInd_ForgetSets", true, nTriples());

		// The prefix also pins the count, so the line must report exactly four keys.
		assertEquals(KEYS, printed(output, "FINALSIZE:4 "));
		assertEquals(KEYS, keysFile());
	}

	@Test
	public void almostWithoutExceptionsPrintsTheExactKeys() throws Throwable {
		assertEquals(KEYS, printed(run("Almost_newGraphPruning", true, tabSeparated()), "FINALSIZE:4 "));
	}

	@Test
	public void everyPerClassBranchPrintsTheNonKeysOfItsClasses() throws Throwable {
		for (String option : new String[] {"newGraphPruning_CWANewDefinition", "newGraphPruning_CWA", "newGraphPruning",
				"newGraphPruningThreads", "graph", "ANonK_ValInd_ForgetSets", "Almost_newGraphPruning"}) {
			// Both classes have the same property names and the same sharing pattern, so the last
			// printed line yields the same sets by name whichever class it belongs to.
			assertEquals(option, NON_KEYS, printed(run(option, false, nTriples()), "nonKeySet:"));
		}
	}

	@Test
	public void newGraphPerClassFindsTheFilmsSharingTitleAndYear() throws Throwable {
		String films = "";
		// f1 and f2 share both title and year, so {title, year} is a non-key; f3 shares nothing.
		String[][] values = {{"f1", "alien", "1979"}, {"f2", "alien", "1979"}, {"f3", "heat", "1995"}};
		for (String[] film : values) {
			String subject = "<http://ex.org/" + film[0] + ">";
			films += subject + TYPE + "<http://oaei.ontologymatching.org/2010/iimbtbox/film> .\n"
					+ subject + " <http://ex.org/title> \"" + film[1] + "\" .\n"
					+ subject + " <http://ex.org/year> \"" + film[2] + "\" .\n";
		}

		assertEquals(sets("title year"), printed(run("newGraph", false, films), "nonKeySet::"));
	}
}
