/*
 * Reads two files of bracketed, comma-separated groups, makes each group a sorted set of strings,
 * and prints the sets found in only one of the files.
 */
package tallenor;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.TreeSet;

public class compareKeysets {

	public static void main(String[] args) throws IOException {
		HashSet<TreeSet<String>> sets1 = setsFromFile("compareKeysets/keys0exceptionsLake.nt");
		HashSet<TreeSet<String>> sets2 = setsFromFile("compareKeysets/keys3exceptionsLake.nt");
		compareSets(sets1,sets2);
	}
	
	public static HashSet<TreeSet<String>> setsFromFile(String dataFile) throws FileNotFoundException, IOException {
		BufferedReader br = new BufferedReader (new FileReader(dataFile));
		String line = null;
		HashSet<TreeSet<String>> sets = new HashSet<TreeSet<String>>();
		while ((line=br.readLine())!=null){
			// A line like "[a, b][c]" splits into "[a, b" and "[c", and the text after "[" is the
			// group; a part with no "[", as an empty line gives, makes the [1] index throw.
			String[] keys = line.split("]");
			for (int counter = 0; keys.length > counter; counter++){
				String nonkeyString = keys[counter].split("\\[")[1];
				String[] elements = nonkeyString.split(",");
				int counter2 =0;
				TreeSet<String> nonKey = new TreeSet<String>();
				for (int i = 0 ; i < elements.length ; i++ ){
					
					// Items after a comma keep their leading space, so " b" splits into "" and
					// "b", and the second piece is kept.
					if (elements[i].contains(" ")){
						nonKey.add(elements[i].split(" ")[1]);
					}else{
						nonKey.add(elements[i]);
					}
					
				}
				sets.add(nonKey);
			}
		}
		System.out.println("size:"+sets.size()+" sets:"+sets);
		return sets;
	}

	
	public static void compareSets(HashSet<TreeSet<String>> sets1, HashSet<TreeSet<String>> sets2) {
		// Each direction is a set difference; sets match by equal elements, since TreeSet equality
		// compares contents, and the results are only printed.
		HashSet<TreeSet<String>> uniqueSetsInSets1 = new HashSet <TreeSet<String>>();
		HashSet<TreeSet<String>> uniqueSetsInSets2 = new HashSet <TreeSet<String>>();
		for (TreeSet<String> set1 : sets1){
			if (!sets2.contains(set1)){
				uniqueSetsInSets1.add(set1);
			}
		}
		System.out.println("unique1:"+uniqueSetsInSets1);
		for (TreeSet<String> set2 : sets2){
			if (!sets1.contains(set2)){
				uniqueSetsInSets2.add(set2);
			}
		}
		System.out.println("unique2:"+uniqueSetsInSets2);
	}
}
