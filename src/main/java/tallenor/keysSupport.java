/*
 * Reads a list of keys and a tab-separated data file, then counts, for each key, the instances
 * that hold every property in it. main calls keysParsing2, then fileParsing, then computeSupport.
 * fileParsing must run before computeSupport, because it fills the static allInstances set that
 * each count starts from. The output goes to a file named after keysFile with "Support" appended,
 * one key and its count per line.
 */
package tallenor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeSet;

public class keysSupport {

	
	/**
	 * Filled only by fileParsing. If it stays empty, every key gets support zero.
	 */
	public static HashSet<String> allInstances = new HashSet<String>();
	public static String keysFile="keys2012_12c";
	
	public static String file = "dataout_2012_12cl_20150202.rdf";

	
	public static void main(String[] args) throws FileNotFoundException, IOException {
		
		HashSet<TreeSet<String>> keys = keysParsing2(keysFile);
		
		HashMap<String,TreeSet<String>> instancesPerProperty = fileParsing(file);

		//compute support
		computeSupport(keys,instancesPerProperty);

	}
	
	public static HashSet<HashSet<String>> keysParsing (String dataInputFileName) throws FileNotFoundException, IOException{
		BufferedReader br = new BufferedReader(new FileReader(dataInputFileName)); //adding a BufferedReader because it will read strings
		String line = null;
		String[] keysLine;
		HashSet<HashSet<String>> keys = new HashSet<HashSet<String>>();
		while ((line = br.readLine()) != null) {
			// Keys on one line are separated by a comma and a tab, and properties within a key by
			// a comma and a space.
			keysLine = line.split(",\t");
			for (String key : keysLine){
				String[] realKeyProp = key.split(", ");
				HashSet<String> keyProperties=new HashSet<String>();
				for (String property : realKeyProp){
					keyProperties.add(property);
				}
				keys.add(keyProperties);
			}
		}
		br.close();
		return keys;
	}
	
	public static HashSet<TreeSet<String>> keysParsing2 (String dataInputFileName) throws FileNotFoundException, IOException{
		BufferedReader br = new BufferedReader(new FileReader(dataInputFileName)); //adding a BufferedReader because it will read strings
		String line = null;
		String[] realKeyProp;
		HashSet<TreeSet<String>> keys = new HashSet<TreeSet<String>>();
		while ((line = br.readLine()) != null) {
			
			// readLine already strips line terminators, so this split keeps the whole line; a line
			// "p1,p2" becomes the key {p1, p2}.
			String key=line.split("\n")[0];
			realKeyProp = key.split(",");
			TreeSet<String> keyProperties=new TreeSet<String>();
			for (String property : realKeyProp){
				keyProperties.add(property);
			}
			keys.add(keyProperties);
		}
		br.close();
		return keys;
	}

	private static void computeSupport(
			HashSet<TreeSet<String>> keys,
			HashMap<String, TreeSet<String>> instancesPerProperty) throws IOException {
		
		BufferedWriter pw = new BufferedWriter(new FileWriter(keysFile+"Support"));
		pw.write("Key\tSupport\n");
		for (TreeSet<String> key : keys){
			System.out.println("key:"+key);
			HashSet<String> commonInstances = new HashSet<String>();
			// Support is an intersection that starts from all instances. For example, with
			// instances {a,b,c}, p1 held by {a,b} and p2 held by {b,c}, the key {p1,p2} keeps only
			// b, so its support is 1.
			commonInstances.addAll(allInstances);
			System.out.println("allInstances:"+allInstances.size());
			for (String property : key){
				
				// A property absent from the data file is held by no instance.
				commonInstances.retainAll(instancesPerProperty.getOrDefault(property, new TreeSet<String>()));
			}
			
			pw.write(key+"\t"+commonInstances.size()+"\n");
		}
		pw.close();
	}

	
	private static HashMap<String, TreeSet<String>> fileParsing(String file) throws IOException {

		HashMap<String, TreeSet<String>> instancesPerProperty=new HashMap<String, TreeSet<String>>();

		BufferedReader br = new BufferedReader(new FileReader(file)); //adding a BufferedReader because it will read strings
		String line = null;
		String[] keyParts;
		HashSet<String> nNKey=new HashSet<String>();
		while ((line = br.readLine()) != null) {
			// A line needs at least two tab-separated fields, the instance first and then the
			// property, or the indexing below throws. Further fields are ignored.
			keyParts = line.split("\t");
			String instance = keyParts[0];
			String property = keyParts[1];
			allInstances.add(instance);
			if (instancesPerProperty.containsKey(property)){
				instancesPerProperty.get(property).add(instance);
			}else{
				TreeSet<String> instances = new TreeSet<String>();
				instances.add(instance);
				instancesPerProperty.put(property, instances);
			}	
		}
		br.close();
		return instancesPerProperty;
		
	}	

}
