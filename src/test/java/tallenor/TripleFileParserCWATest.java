/*
 * Before each test, writes a small N-Triples file with two film instances and one restaurant and
 * indexes its instances by class. It then checks the per-class subject maps and the per-class
 * property lists that tripleFileParserCWA builds from the file. Word ids are turned back into
 * strings through intToStringWord, so expectations are written by name.
 */
package tallenor;

import static org.junit.Assert.assertEquals;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;

public class TripleFileParserCWATest {

	static final String TYPE = " <http://www.w3.org/1999/02/22-rdf-syntax-ns#type> ";
	/**
	 * Filled again before every test from twoClasses.nt, mapping each class URI to the URIs of its
	 * instances.
	 */
	HashMap<String, HashSet<String>> instancesPerClass;

	/** Two films, one the sequel of the other, and a restaurant. */
	@Before
	public void writeTwoClasses() throws IOException {
		FileWriter writer = new FileWriter("twoClasses.nt");
		// f2 links to f1 through sequelOf, r1 is the only restaurant, and the rdf:type triples
		// give the classes.
		writer.write("<http://ex.org/f1>" + TYPE + "<http://ex.org/o/film> .\n"
				+ "<http://ex.org/f2>" + TYPE + "<http://ex.org/o/film> .\n"
				+ "<http://ex.org/r1>" + TYPE + "<http://ex.org/o#restaurant> .\n"
				+ "<http://ex.org/f1> <http://ex.org/title> \"Alien\" .\n"
				+ "<http://ex.org/f1> <http://ex.org/year> \"1979\" .\n"
				+ "<http://ex.org/f2> <http://ex.org/title> \"Aliens\" .\n"
				+ "<http://ex.org/f2> <http://ex.org/sequelOf> <http://ex.org/f1> .\n"
				+ "<http://ex.org/r1> <http://ex.org/title> \"Deli\" .\n");
		writer.close();
		instancesPerClass = new tripleFileParserCWA().instancesPerClass("twoClasses.nt");
	}

	/** subject -> predicate -> objects of a map, by name. */
	static HashMap<String, HashMap<String, HashSet<String>>> named(HashMap<Integer, HashMap<Integer, compTreeSet>> subProObjMap) {
		HashMap<String, HashMap<String, HashSet<String>>> named = new HashMap<String, HashMap<String, HashSet<String>>>();
		for (int subject : subProObjMap.keySet()) {
			HashMap<String, HashSet<String>> proObj = new HashMap<String, HashSet<String>>();
			for (int predicate : subProObjMap.get(subject).keySet()) {
				HashSet<String> objects = new HashSet<String>();
				for (int object : subProObjMap.get(subject).get(predicate)) {
					objects.add(tripleFileParserCWA.intToStringWord.get(object));
				}
				proObj.put(tripleFileParserCWA.intToStringWord.get(predicate), objects);
			}
			named.put(tripleFileParserCWA.intToStringWord.get(subject), proObj);
		}
		return named;
	}

	/**
	 * Arguments alternate predicate and object, and each predicate gets a one-element set.
	 */
	static HashMap<String, HashSet<String>> proObj(String... predicateObject) {
		HashMap<String, HashSet<String>> proObj = new HashMap<String, HashSet<String>>();
		for (int i = 0; i < predicateObject.length; i += 2) {
			proObj.put(predicateObject[i], new HashSet<String>(Arrays.asList(predicateObject[i + 1])));
		}
		return proObj;
	}

	@Test
	public void subProObjMapManyClassesKeepsTheClassTriplesWithInverseLinks() throws IOException {
		// Only the film subjects f1 and f2 are in the map; r1 is left out.
		HashMap<String, HashMap<String, HashSet<String>>> films = named(tripleFileParserCWA.subProObjMapManyClasses("twoClasses.nt", instancesPerClass, "http://ex.org/o/film"));

		assertEquals(2, films.size());
		// Literals and predicate names come back lowercased, so Alien becomes alien. f2's sequelOf
		// link shows up on f1 as sequelofInverse, whose object is f2. Type triples leave no entry.
		assertEquals(proObj("http://ex.org/title", "alien", "http://ex.org/year", "1979", "http://ex.org/sequelofInverse", "http://ex.org/f2"), films.get("http://ex.org/f1"));
		// f2 keeps only its title, with no forward sequelof entry.
		assertEquals(proObj("http://ex.org/title", "aliens"), films.get("http://ex.org/f2"));
	}

	@Test
	public void propertiesPerClassListsThePredicatesOfItsInstances() throws IOException {
		HashMap<String, HashSet<String>> properties = new tripleFileParserCWA().propertiesPerClass("twoClasses.nt", instancesPerClass);

		// The film's property list includes the forward sequelof predicate, lowercased; the
		// restaurant has only title.
		assertEquals(new HashSet<String>(Arrays.asList("http://ex.org/title", "http://ex.org/year", "http://ex.org/sequelof")), properties.get("http://ex.org/o/film"));
		assertEquals(new HashSet<String>(Arrays.asList("http://ex.org/title")), properties.get("http://ex.org/o#restaurant"));
	}

	@Test
	public void newDefinitionKeepsOnlyTheClassPropertiesAndInstances() throws IOException {
		HashMap<Integer, HashMap<Integer, compTreeSet>> subProObjMap = tripleFileParserCWA.subProObjMapManyClasses("twoClasses.nt", instancesPerClass, "http://ex.org/o/film");
		HashSet<String> onlyF1 = new HashSet<String>(Arrays.asList("http://ex.org/f1"));
		// The map is restricted to the film's property list and to f1 alone.
		HashMap<String, HashMap<String, HashSet<String>>> films = named(tripleFileParserCWA.subProObjMapManyClassesNewDefinition(subProObjMap,
				new tripleFileParserCWA().propertiesPerClass("twoClasses.nt", instancesPerClass).get("http://ex.org/o/film"), onlyF1));

		assertEquals(1, films.size());
		// f1 loses sequelofInverse because that predicate is not in the film's property list.
		assertEquals(proObj("http://ex.org/title", "alien", "http://ex.org/year", "1979"), films.get("http://ex.org/f1"));
	}
}
