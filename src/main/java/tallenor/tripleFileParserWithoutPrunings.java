package tallenor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * The same parser, whose list creation leaves the per-property sets unpruned: a set held inside
 * another set of the same property is kept.
 */
public class tripleFileParserWithoutPrunings extends tripleFileParser {

	/**
	 * Returns what the parent's two-argument form gives for the same map with false as the second
	 * argument; nothing else differs.
	 */
	public static ArrayList<TreeSet<compTreeSet>> proSubListCreationFinalNewPrun(Map<Integer, HashMap<Integer, compTreeSet>> proObjSubMap) {
		return proSubListCreationFinalNewPrun(proObjSubMap, false);
	}
}
