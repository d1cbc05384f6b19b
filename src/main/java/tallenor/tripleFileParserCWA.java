package tallenor;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Static state shared by all methods: word ids, the per-property instance lists by position and
 * the cluster data. Methods add to it, and only initializeStaticVariables clears part of it.
 */
public class tripleFileParserCWA {

  /**
   * Maps a list position to the real property word id; the next field is its inverse.
   */
  public static HashMap<Integer,Integer> propertyToPropertyReal = new HashMap<Integer,Integer>();
  public static HashMap<Integer,Integer> propertyRealToProperty = new HashMap<Integer,Integer>();
  
  /**
   * Inverse of StringToIntWord; every method that numbers a word puts it into both maps.
   */
  public static HashMap<Integer,String> intToStringWord = new HashMap<Integer,String>();
  public static HashMap<String,Integer> StringToIntWord = new HashMap<String,Integer>();
  /**
   * Only ever cleared, by initializeStaticVariables.
   */
  public static ArrayList<compTreeSet> undefinedInstances = new ArrayList<compTreeSet>();
  
  /**
   * Ids of the instances found by the parsers. The pessimistic methods take complements against
   * it, so it must be filled before they run.
   */
  public static compTreeSet setOfInstances =  new compTreeSet();
  
  /**
   * Position i holds the instances that have property i; proUNInst holds those that lack it.
   */
  public static ArrayList<compTreeSet> proInst = new ArrayList<compTreeSet>();
  public static ArrayList<compTreeSet> proUNInst = new ArrayList<compTreeSet>();

  /**
   * Groups of property positions added by linkProperties, one for each position not in
   * sureSingleKeys.
   */
  public static TreeSet<compTreeSet> connectedProperties = new TreeSet<compTreeSet>();
  /**
   * Position -> linked later positions, filled by linkProperties.
   */
  public static TreeMap<Integer,compTreeSet> connectedPropertiesNewStruct = new TreeMap<Integer,compTreeSet>();

  public static TreeSet<compTreeSet> orderedConnectedProperties = new TreeSet<compTreeSet>();

  public static compTreeSet connectedKeySet = new compTreeSet();
  /**
   * Positions that overlap with another position in dataGraph; nonKeySet reads it.
   */
  public static compTreeSet connectedPro = new compTreeSet();
  /**
   * Positions with at least one link from linkProperties; initializeStaticVariables does not clear
   * it.
   */
  public static compTreeSet connectedProList = new compTreeSet();
  /**
   * The positions of properties whose every value is held by at most one instance.
   */
  public static compTreeSet sureSingleKeys = new compTreeSet();
  
  /**
   * Sets of property positions; orderPropertiesByOccyrenceInClusters rewrites them to its new
   * positions.
   */
  public static TreeSet<compTreeSet> clusters = new TreeSet<compTreeSet>();
  public static TreeSet<compTreeSet> clustersFrequenced = new TreeSet<compTreeSet>();
  public static TreeSet<compTreeSet> newClusters = new TreeSet<compTreeSet>();
  /**
   * Property -> its number from reOrderProperties, which starts at 100; the next field is the
   * inverse.
   */
  public static TreeMap<Integer,Integer> propertyTOfrequentProperty = new TreeMap<Integer,Integer>();
  public static TreeMap<Integer,Integer> frequentPropertyTOproperty = new TreeMap<Integer,Integer>();
  /**
   * Instance -> property positions; the two size maps below are derived from it.
   */
  public static TreeMap<Integer,compTreeSet> propertiesPerInstance = new TreeMap<Integer,compTreeSet>();
  public static TreeMap<Integer,compTreeSet> propertiesPerInstanceCleaned = new TreeMap<Integer,compTreeSet>();
  public static TreeMap<Integer,Integer> propertiesSizePerInstance = new TreeMap<Integer,Integer>();
  public static TreeMap<Integer,compTreeSet> instancesPerPropertiesSize = new TreeMap<Integer,compTreeSet>();
  
  /**
   * Predicate string -> subject strings, filled by the one-class parsers and read by checkKeys. It
   * is never cleared.
   */
  public static HashMap<String,HashSet<String>> propertyInstances = new HashMap<String,HashSet<String>>();
  /**
   * New list position -> old position, filled by the ordering methods; the next field is the
   * inverse.
   */
  public static HashMap<Integer,Integer> newPropertyToOld = new HashMap<Integer,Integer>();
  public static HashMap<Integer,Integer> oldPropertyToNew = new HashMap<Integer,Integer>();
  
  public static TreeSet<compTreeSet> linkedProperties = new TreeSet<compTreeSet>();
  /**
   * Position i -> later position j -> shared instances, filled by linkProperties.
   */
  public static TreeMap<Integer,TreeMap<Integer,TreeSet<compTreeSet>>> proProInstancesMap = new TreeMap<Integer,TreeMap<Integer,TreeSet<compTreeSet>>>();
  public static TreeMap<compTreeSet,compTreeSet> instancesPerCluster = new TreeMap<compTreeSet,compTreeSet>();
  public static TreeMap<compTreeSet,compTreeSet> instances_PerCluster = new TreeMap<compTreeSet,compTreeSet>();
  public static TreeMap<compTreeSet,compTreeSet> Clusters_PerInstances = new TreeMap<compTreeSet,compTreeSet>();
  public static TreeMap<Integer,Integer> proInstToproSubList = new TreeMap<Integer,Integer>();
  
  public static void main(String[] args) throws IOException {


    HashMap<Integer,HashMap<Integer,compTreeSet>> subProObjMap = new HashMap<Integer,HashMap<Integer,compTreeSet>>();
    new tripleFileParser();
    // A relative path resolves against the working directory.
    String dataFile = "fullDescriptionsOfTypeLakeFinal.rdf";
    subProObjMap =  tripleFileParser.proObjSubMapOneClass(dataFile);
  }
  
 
  /**
   * Reads tab-separated lines into subject -> predicate -> set of objects, after lowercasing. One
   * counter numbers subjects, predicates and objects, so a string keeps its id in any role. For
   * example, "a p b" and "a p c" give a=0, p=1, b=2, c=3 and the map {0:{1:{2,3}}}. A line with
   * fewer than three fields throws.
   */
  public static HashMap<Integer,HashMap<Integer,compTreeSet>> subProObjMap(String dataFile) throws FileNotFoundException, IOException {
    // The counter starts at 0 but StringToIntWord is not cleared, so ids are distinct only when
    // the word maps are empty on entry.
    int counter = 0;
    int counterSubject = 0;
    HashMap<Integer,HashMap<Integer,compTreeSet>> subProObjMap = new HashMap<Integer,HashMap<Integer,compTreeSet>>();

      BufferedReader br = new BufferedReader(new FileReader(dataFile));
      String line = null;
      while ((line = br.readLine()) != null) {
		
	String subject = null;
    	String predicate = null;
    	String object = null;
      
    	String[] tripleTable = line.split("	");
    	subject = tripleTable[0].toLowerCase();
    	predicate = tripleTable[1].toLowerCase();
    	object = tripleTable[2].toLowerCase();
			
    	Integer subjectInt;
    	if (StringToIntWord.containsKey(subject)) {
    		subjectInt = StringToIntWord.get(subject);				
    	} else {
    		subjectInt = new Integer(counter);
    		counter++;
    		counterSubject++;
    		StringToIntWord.put(subject,subjectInt);
    		intToStringWord.put(subjectInt,subject);
    	
    		// Only a subject seen for the first time is added. A string first numbered as a
    		// predicate or object and later seen as a subject is not in setOfInstances.
    		setOfInstances.add(subjectInt);
    	} 
    	Integer predicateInt;
    	if (StringToIntWord.containsKey(predicate)) {
    		predicateInt = StringToIntWord.get(predicate);				
    	} else {
    		predicateInt = new Integer(counter);
    		counter++;
    		StringToIntWord.put(predicate,predicateInt);
    		intToStringWord.put(predicateInt,predicate);
    	} 
    	Integer objectInt;
    	if (StringToIntWord.containsKey(object)) {
    		objectInt = StringToIntWord.get(object);				
    	} else {
    		objectInt = new Integer(counter);
    		counter++;
    	
    		StringToIntWord.put(object,objectInt);
    		intToStringWord.put(objectInt,object);
    	} 
	
    	HashMap<Integer,compTreeSet> proObjMap = new HashMap<Integer,compTreeSet>();
	compTreeSet subSet = new compTreeSet();
	if (subProObjMap.containsKey(subjectInt)) {
	  proObjMap = subProObjMap.get(subjectInt);
	  if (proObjMap.containsKey(predicateInt)) {
	    subSet = proObjMap.get(predicateInt);
	  }
	  
	}
	
	subSet.add(objectInt);
	proObjMap.put(predicateInt, subSet);
	subProObjMap.put(subjectInt, proObjMap);
	
      }
		
      br.close();
    
    return subProObjMap;
  }

  /**
   * Groups the instances that have exactly the same value set for a property: property -> value
   * set -> instances. For example, s1 and s2 both with p={x,y} give {p:{{x,y}:{s1,s2}}}.
   */
  public static HashMap<Integer,HashMap<compTreeSet,compTreeSet>> proObjSubMapOneClass(HashMap<Integer,HashMap<Integer,compTreeSet>> subProObjMap) throws IOException {
    
    HashMap<Integer,HashMap<compTreeSet,compTreeSet>> proObjSubMap = new HashMap<Integer,HashMap<compTreeSet,compTreeSet>>();
    
    for (int instance : subProObjMap.keySet() ) {
      for (int property : subProObjMap.get(instance).keySet() ) {
	
	HashMap<compTreeSet,compTreeSet> objSubMap = new HashMap<compTreeSet,compTreeSet>();
	compTreeSet values = new compTreeSet();
	compTreeSet subSet = new compTreeSet();
	
	// The values are copied into a new set that becomes the key, so the input sets can change
	// later without touching it.
	values.addAll(subProObjMap.get(instance).get(property));
	if (proObjSubMap.containsKey(property) )  {
	  objSubMap = proObjSubMap.get(property);
	  if (objSubMap.containsKey(values)) {
	    subSet = objSubMap.get(values);
	  }
	}
	
	subSet.add(instance);
	objSubMap.put(values, subSet);
	proObjSubMap.put(property,objSubMap);
      }
    }
    return proObjSubMap;
  }
  
  
  /**
   * All triples go into a single set stored under currentClass. A missing file is printed, and an
   * empty map is returned.
   */
  public HashMap<String,HashSet<Triplle>> triplesFromFile(String dataFile,String currentClass) throws IOException {
    
    // As in subProObjMap, ids are distinct only when the word maps are empty on entry.
    int counter = 0;
    HashMap<String,HashSet<Triplle>> tripleMap = new HashMap<String,HashSet<Triplle>>();
    
    try {
      BufferedReader br = new BufferedReader(new FileReader(dataFile));
      String line = null;
      HashSet<Triplle> tripleSet = new HashSet<Triplle>();
      while ((line = br.readLine()) != null) {
 	
 	String subject = null;
	String predicate = null;
	String object = null;
	String[] tripleTable = line.split("	");
	subject = tripleTable[0].toLowerCase();
    	predicate = tripleTable[1].toLowerCase();
    	object = tripleTable[2].toLowerCase();
        
    	Integer subjectInt;
    	if (StringToIntWord.containsKey(subject)) {
    		subjectInt = StringToIntWord.get(subject);				
    	} else {
    		subjectInt = new Integer(counter);
    		counter++;
    		StringToIntWord.put(subject,subjectInt);
    		intToStringWord.put(subjectInt,subject);
    	} 
    	Integer predicateInt;
    	if (StringToIntWord.containsKey(predicate)) {
    		predicateInt = StringToIntWord.get(predicate);				
    	} else {
    		predicateInt = new Integer(counter);
    		counter++;
    		StringToIntWord.put(predicate,predicateInt);
    		intToStringWord.put(predicateInt,predicate);
    	} 
    	Integer objectInt;
    	if (StringToIntWord.containsKey(object)) {
    		objectInt = StringToIntWord.get(object);				
    	} else {
    		objectInt = new Integer(counter);
    		counter++;
    		StringToIntWord.put(object,objectInt);
    		intToStringWord.put(objectInt,object);
    	} 
    	
    	Triplle triplle = new Triplle(subjectInt, predicateInt, objectInt);
    	tripleSet.add(triplle);

      }
      tripleMap.put(currentClass, tripleSet);
      br.close();
      
    } catch (FileNotFoundException ex) {
      ex.printStackTrace();
    }
    return tripleMap;
  }

  /**
   * Reads lines of the form "<a> <...#type> <lake> ." into type -> instances. With that line, the
   * instance is "a" and the type is "lake". The line is lowercased first, blank-node lines are
   * skipped, and instances containing "#" are skipped.
   */
  public HashMap<String,HashSet<String>> instancesPerClass(String dataFile) throws FileNotFoundException, IOException {
    HashMap<String,HashSet<String>> instancesPerType = new HashMap<String,HashSet<String>>();
    BufferedReader br = new BufferedReader(new FileReader(dataFile));
    String line = null;
    
    while ((line = br.readLine()) != null) {
      line = line.toLowerCase();
      if (line.contains("http://www.w3.org/1999/02/22-rdf-syntax-ns#type")) {
	if (!line.contains("_:node")) {
	  String instance = null;
	  String type = null;
	  // A type line not in the "<s> <type> <o>" form gives a single piece, and reading the type
	  // then throws.
	  String[] instanceTable = line.split("> <http://www.w3.org/1999/02/22-rdf-syntax-ns#type> <");
	  instance = instanceTable[0].split("<")[1];
	  if (!instance.contains("#")) {
	    type = instanceTable[1].split(">")[0];
	    HashSet<String> instancesSet = new HashSet<String>();
	    if (instancesPerType.containsKey(type)) {
	      instancesSet = instancesPerType.get(type);
	    }
	    instancesSet.add(instance);
	    instancesPerType.put(type, instancesSet);
	  }
	}
      }
    }   
    br.close();
    return instancesPerType;
  }
  
  /**
   * Result layout: predicate id -> value id -> set of word ids that hold that value.
   */
  public HashMap<Integer,HashMap<Integer,compTreeSet>> proObjSubMapManyClasses(String dataFile,HashMap<String,HashSet<String>> instancesPerType,String currentClass) throws  FileNotFoundException, IOException {
    // Clears the shared word maps and per-property lists first. The counter restarts at 0, so ids
    // from earlier runs must not be mixed with these.
    initializeStaticVariables();
  
    int counter = 0;
    HashMap<Integer,HashMap<Integer,compTreeSet>> proObjSubMap = new HashMap<Integer,HashMap<Integer,compTreeSet>>();
    HashSet<String> instances = instancesPerType.get(currentClass);
     BufferedReader br = new BufferedReader(new FileReader(dataFile));
      String line = null;
      int lineCounter = 0;
      while ((line = br.readLine()) != null) {
	// The counter also grows once per line read. Ids stay distinct within one call because the
	// counter only grows, but they are not consecutive.
	counter++;
	boolean objectProperty = true;
	// These three filters run before lowercasing, so they are case sensitive.
	if (!line.contains("_:node")) {
	  if (!line.contains("sameAs")) {
	    if (!line.contains("comment")) {
	      line = line.toLowerCase();
	      String subject = null;
	      String predicate = null;
	      String object = null;
	      String predicateInverse = null;
	      Integer predicateInt = null;
	      Integer objectInt = null;
	      Integer predicateInverseInt = null;
	      // After the split, the subject is the text after the first "<". For a resource object,
	      // the predicate is the second piece and the object is the third piece cut at ">". For a
	      // literal object, the line is split again on "> \"" and the object is the text up to the
	      // next quote.
	      String[] instanceTable = line.split("> <");
	      subject = instanceTable[0].split("<")[1];
	      if (!line.contains("\"")) {
		predicate = instanceTable[1];
		object = instanceTable[2].split(">")[0];
		// The inverse name keeps the mixed-case suffix on a lowercased predicate. A lowercased
		// predicate read from the file can never equal it, so inverse and forward ids never merge.
		predicateInverse = predicate+"Inverse";
	      } else {
		instanceTable = line.split("> \"");
		predicate = instanceTable[0].split("> <")[1];
	  	object = instanceTable[1].split("\"")[0].toLowerCase();
		objectProperty = false;
	      }
	      // Only triples that touch an instance of currentClass are kept. If currentClass has no
	      // entry in instancesPerType, instances is null and this line throws.
	      if (instances.contains(subject) || instances.contains(object) ) {	
		if (!object.isEmpty()) {
		  if (!predicate.contains("www.w3.org/1999/02/22-rdf-syntax-ns#type")) {
		    
		    if (instances.contains(subject)){
		    } 
		    
		    Integer subjectInt;
		    if (StringToIntWord.containsKey(subject)) {
		      subjectInt = StringToIntWord.get(subject);				
		    } else {
		      subjectInt = new Integer(counter);
		      counter++;
		      StringToIntWord.put(subject,subjectInt);
		      intToStringWord.put(subjectInt,subject);
		    } 
		    if (StringToIntWord.containsKey(object)) {
		      objectInt = StringToIntWord.get(object);				
		    } else {
		      objectInt = new Integer(counter);
		      counter++;
		      StringToIntWord.put(object,objectInt);
		      intToStringWord.put(objectInt,object);
		    } 
		    
		      // When both ends are instances, only the subject is added to setOfInstances.
		      if (instances.contains(subject)) {
			setOfInstances.add(subjectInt);
		      } else {
			setOfInstances.add(objectInt);
		      }
		      
		    // When the object is a class instance, the triple is stored only under the inverse
		    // predicate, keyed by the subject with the object as the value. This holds even when
		    // the subject is an instance too. Otherwise it is stored under the forward predicate,
		    // keyed by the object with the subject as the value.
		    if (objectProperty && instances.contains(object)) {
		      
		      if (StringToIntWord.containsKey(predicateInverse)) {
			predicateInverseInt = StringToIntWord.get(predicateInverse);				
			
		      } else {
			predicateInverseInt = new Integer(counter);
			counter++;
			StringToIntWord.put(predicateInverse,predicateInverseInt);
			intToStringWord.put(predicateInverseInt,predicateInverse);
		      }
		    } 	else {
		      
		      if (StringToIntWord.containsKey(predicate)) {
		      predicateInt = StringToIntWord.get(predicate);				
		      } else {
			predicateInt = new Integer(counter);
			counter++;
			StringToIntWord.put(predicate,predicateInt);
		      intToStringWord.put(predicateInt,predicate);
		      }
		    }
		  
		    
		    HashMap<Integer,compTreeSet> objSubMap = new HashMap<Integer,compTreeSet>();
		    compTreeSet subSet = new compTreeSet();
		    if (objectProperty && instances.contains(object)) {
		      if (proObjSubMap.containsKey(predicateInverseInt)) {
			objSubMap = proObjSubMap.get(predicateInverseInt);
			if (objSubMap.containsKey(subjectInt)) {
			  subSet = objSubMap.get(subjectInt);				
			} 			
		      } 
		      subSet.add(objectInt);
		      objSubMap.put(subjectInt, subSet);
		      proObjSubMap.put(predicateInverseInt,objSubMap);
		    } else {
		      if (proObjSubMap.containsKey(predicateInt)) {
			objSubMap = proObjSubMap.get(predicateInt);
			if (objSubMap.containsKey(objectInt)) {
			  subSet = objSubMap.get(objectInt);				
			}
		      } 
		      subSet.add(subjectInt);
		      
		      objSubMap.put(objectInt, subSet);
		      proObjSubMap.put(predicateInt,objSubMap);
		    }
		  }
		}
	      }
	    }
	  }
	}
      }
    br.close(); 
    return proObjSubMap;
  }
  
  /**
   * Subject -> predicate -> objects, like subProObjMap, from the N-Triples lines that
   * proObjSubMapManyClasses keeps for currentClass. A triple whose object is an instance of the
   * class is stored under that instance, with the inverse predicate and the subject as the value.
   */
  public static HashMap<Integer,HashMap<Integer,compTreeSet>> subProObjMapManyClasses(String dataFile,HashMap<String,HashSet<String>> instancesPerType,String currentClass) throws FileNotFoundException, IOException {
    // The word ids restart for every class, as in proObjSubMapManyClasses.
    new tripleFileParserCWA().initializeStaticVariables();
    HashMap<Integer,HashMap<Integer,compTreeSet>> subProObjMap = new HashMap<Integer,HashMap<Integer,compTreeSet>>();
    // If currentClass has no entry, instances is null and the filter below throws on the first
    // line that reaches it.
    HashSet<String> instances = instancesPerType.get(currentClass);
    BufferedReader br = new BufferedReader(new FileReader(dataFile));
    String line = null;
    while ((line = br.readLine()) != null) {
      if (!line.contains("_:node") && !line.contains("sameAs") && !line.contains("comment")) {
	line = line.toLowerCase();
	String subject = null;
	String predicate = null;
	String object = null;
	boolean objectProperty = true;
	String[] instanceTable = line.split("> <");
	subject = instanceTable[0].split("<")[1];
	if (!line.contains("\"")) {
	  predicate = instanceTable[1];
	  object = instanceTable[2].split(">")[0];
	} else {
	  instanceTable = line.split("> \"");
	  predicate = instanceTable[0].split("> <")[1];
	  // The literal ends at the first quote character after the opening one.
	  object = instanceTable[1].split("\"")[0];
	  objectProperty = false;
	}
	if ((instances.contains(subject) || instances.contains(object)) && !object.isEmpty()
	    && !predicate.contains("www.w3.org/1999/02/22-rdf-syntax-ns#type")) {
	  // Only a resource object is swapped. A literal equal to an instance name stays the value,
	  // under the forward predicate.
	  if (objectProperty && instances.contains(object)) {
	    String instance = object;
	    object = subject;
	    subject = instance;
	    // The suffix stays mixed case on a lowercased line, so the inverse predicate never takes
	    // the id of a predicate read from the file.
	    predicate = predicate+"Inverse";
	  }
	  int subjectInt = wordInt(subject);
	  int predicateInt = wordInt(predicate);
	  if (!subProObjMap.containsKey(subjectInt)) {
	    subProObjMap.put(subjectInt, new HashMap<Integer,compTreeSet>());
	  }
	  if (!subProObjMap.get(subjectInt).containsKey(predicateInt)) {
	    subProObjMap.get(subjectInt).put(predicateInt, new compTreeSet());
	  }
	  subProObjMap.get(subjectInt).get(predicateInt).add(wordInt(object));
	}
      }
    }
    br.close();
    return subProObjMap;
  }
  
  /**
   * Returns the id of word, numbering a new word with the next free id.
   */
  private static int wordInt(String word) {
    if (!StringToIntWord.containsKey(word)) {
      // The next id is the map's current size. Ids stay consecutive from 0 only while every entry
      // of StringToIntWord came through here after a clear.
      StringToIntWord.put(word, StringToIntWord.size());
      intToStringWord.put(StringToIntWord.get(word), word);
    }
    return StringToIntWord.get(word);
  }
  
  /**
   * Class -> the predicates (lowercased) of the triples whose subject is an instance of the class.
   */
  public HashMap<String,HashSet<String>> propertiesPerClass(String dataFile,HashMap<String,HashSet<String>> instancesPerClass) throws FileNotFoundException, IOException {
    HashMap<String,HashSet<String>> propertiesPerClass = new HashMap<String,HashSet<String>>();
    BufferedReader br = new BufferedReader(new FileReader(dataFile));
    String line = null;
    while ((line = br.readLine()) != null) {
      line = line.toLowerCase();
      // Literal-object lines also contain "> <" between subject and predicate, so their predicates
      // are counted as well. Blank-node, sameAs and comment lines are not filtered here.
      if (line.contains("> <") && !line.contains("http://www.w3.org/1999/02/22-rdf-syntax-ns#type")) {
	String subject = line.split("> <")[0].split("<")[1];
	String predicate = line.split("> <")[1].split(">")[0];
	// A subject that is an instance of several classes adds the predicate to each of them.
	for (String currentClass : instancesPerClass.keySet()) {
	  if (instancesPerClass.get(currentClass).contains(subject)) {
	    if (!propertiesPerClass.containsKey(currentClass)) {
	      propertiesPerClass.put(currentClass, new HashSet<String>());
	    }
	    propertiesPerClass.get(currentClass).add(predicate);
	  }
	}
      }
    }
    br.close();
    return propertiesPerClass;
  }
  
  /**
   * The map rebuilt with only the class's own properties and instances: the subjects in
   * classInstances and, for each, the predicates in classProperties.
   */
  public static HashMap<Integer,HashMap<Integer,compTreeSet>> subProObjMapManyClassesNewDefinition(HashMap<Integer,HashMap<Integer,compTreeSet>> subProObjMap,HashSet<String> classProperties,HashSet<String> classInstances) {
    HashMap<Integer,HashMap<Integer,compTreeSet>> newSubProObjMap = new HashMap<Integer,HashMap<Integer,compTreeSet>>();
    for (Integer subject : subProObjMap.keySet()) {
      // Ids are turned back into strings through intToStringWord, so subProObjMap must come from
      // the current numbering, with no reset in between.
      if (classInstances.contains(intToStringWord.get(subject))) {
	HashMap<Integer,compTreeSet> proObjMap = new HashMap<Integer,compTreeSet>();
	for (Integer predicate : subProObjMap.get(subject).keySet()) {
	  if (classProperties.contains(intToStringWord.get(predicate))) {
	    // The value set is the same object as in subProObjMap, so later changes to it show in both
	    // maps.
	    proObjMap.put(predicate, subProObjMap.get(subject).get(predicate));
	  }
	}
	if (!proObjMap.isEmpty()) {
	  newSubProObjMap.put(subject, proObjMap);
	}
      }
    }
    return newSubProObjMap;
  }
  
  /**
   * Skips type lines before lowercasing. Resource objects are replaced by their DaVi.sameAsLink
   * entry when one exists. Any string seen as a subject is added to setOfInstances, even if it was
   * first numbered as an object.
   */
  public static HashMap<Integer,HashMap<Integer,compTreeSet>> proObjSubMapOneClass(String dataFile) throws IOException {
    
    // As in subProObjMap, ids are distinct only when the word maps are empty on entry.
    int counter = 0;
    int counterSubject = 0;
    HashSet<String> instancesss = new HashSet<String>();
    
    HashMap<Integer,HashMap<Integer,compTreeSet>> proObjSubMap = new HashMap<Integer,HashMap<Integer,compTreeSet>>();
    try {
      BufferedReader br = new BufferedReader(new FileReader(dataFile));
      String line = null;
      while ((line = br.readLine()) != null) {
	if (!line.contains("tax-ns#type")) {
	  if (!line.contains("/ontology/type>")) {
	    
	    line = line.toLowerCase();
	    String subject = null;
	    String predicate = null;
	    String object = null;
	    
	    String[] instanceTable = line.split("> <");
	    subject = instanceTable[0].split("<")[1];
	    instancesss.add(subject);
	    // Only "> \"" marks a literal here, so a resource line with a quote elsewhere is still
	    // read as a resource.
	    if (!line.contains("> \"")) {
	      predicate = instanceTable[1];
	      object = instanceTable[2].split(">")[0];
	      if (DaVi.sameAsLink.containsKey(object)) {
		object = DaVi.sameAsLink.get(object);
	      }
	    } else {
	      instanceTable = line.split("> \"");
	      predicate = instanceTable[0].split("> <")[1];
	      object = instanceTable[1].split("\"")[0];
	    }

	    // Records predicate string -> subject strings; checkKeys reads this.
	    HashSet<String> instancesSet = new HashSet<String>();
	    if (propertyInstances.containsKey(predicate)) {
	      instancesSet = propertyInstances.get(predicate);
	    }
	    instancesSet.add(subject);
	    propertyInstances.put(predicate, instancesSet);
	    Integer subjectInt;
	    if (StringToIntWord.containsKey(subject)) {
	      subjectInt = StringToIntWord.get(subject);				
	      if (!setOfInstances.contains(subjectInt)) {
	      setOfInstances.add(subjectInt);
	      }
	    } else {
	      subjectInt = new Integer(counter);
	      counter++;
	      counterSubject++;
	      StringToIntWord.put(subject,subjectInt);
	      intToStringWord.put(subjectInt,subject);
	      setOfInstances.add(subjectInt);
	    } 
	    Integer predicateInt;
	    if (StringToIntWord.containsKey(predicate)) {
	      predicateInt = StringToIntWord.get(predicate);				
	    } else {
	      predicateInt = new Integer(counter);
	      counter++;
	      StringToIntWord.put(predicate,predicateInt);
	      intToStringWord.put(predicateInt,predicate);
	    } 
	    Integer objectInt;
	    if (StringToIntWord.containsKey(object)) {
	      objectInt = StringToIntWord.get(object);				
	    } else {
	      objectInt = new Integer(counter);
	      counter++;
	      StringToIntWord.put(object,objectInt);
	      intToStringWord.put(objectInt,object);
	    } 
	    HashMap<Integer,compTreeSet> objSubMap = new HashMap<Integer,compTreeSet>();
	    compTreeSet subSet = new compTreeSet();
	    if (proObjSubMap.containsKey(predicateInt)) {
	      objSubMap = proObjSubMap.get(predicateInt);
	      if (objSubMap.containsKey(objectInt)) {
		subSet = objSubMap.get(objectInt);				
	      } 
	      
	    }
	    subSet.add(subjectInt);
	    objSubMap.put(objectInt, subSet);
	    proObjSubMap.put(predicateInt,objSubMap);
	  }
	}
      }
      
      br.close();
      
    } catch (FileNotFoundException ex) {
      ex.printStackTrace();
    }
    
    return proObjSubMap;
  }
  
  /**
   * Tab-separated and not lowercased. A subject first numbered as an object is not added to
   * setOfInstances here.
   */
  public static HashMap<Integer,HashMap<Integer,compTreeSet>> proObjSubMapOneClassSpace(String dataFile) throws IOException {
    
    // As in subProObjMap, ids are distinct only when the word maps are empty on entry.
    int counter = 0;
    int counterSubject = 0;
    
    HashMap<Integer,HashMap<Integer,compTreeSet>> proObjSubMap = new HashMap<Integer,HashMap<Integer,compTreeSet>>();
    try {
      BufferedReader br = new BufferedReader(new FileReader(dataFile));
      String line = null;
      while ((line = br.readLine()) != null) {
	if (!line.contains("tax-ns#type")) {
	  // This matches any field ending in /ontology/type that is followed by a tab.
	  if (!line.contains("/ontology/type	")) {
	    
	    String subject = null;
	    String predicate = null;
	    String object = null;
	    
	    String[] instanceTable = line.split("	");
	    subject = instanceTable[0];
	    predicate = instanceTable[1];
	  	      object = instanceTable[2];

	    // Records predicate string -> subject strings; checkKeys reads this.
	    HashSet<String> instancesSet = new HashSet<String>();
	    if (propertyInstances.containsKey(predicate)) {
	      instancesSet = propertyInstances.get(predicate);
	    }
	    instancesSet.add(subject);
	    propertyInstances.put(predicate, instancesSet);
	    
	    Integer subjectInt;
	    if (StringToIntWord.containsKey(subject)) {
	      subjectInt = StringToIntWord.get(subject);				
	    } else {
	      subjectInt = new Integer(counter);
	      counter++;
	      counterSubject++;
	      StringToIntWord.put(subject,subjectInt);
	      intToStringWord.put(subjectInt,subject);
	      setOfInstances.add(subjectInt);
	    } 
	    Integer predicateInt;
	    if (StringToIntWord.containsKey(predicate)) {
	      predicateInt = StringToIntWord.get(predicate);				
	    } else {
	      predicateInt = new Integer(counter);
	      counter++;
	      StringToIntWord.put(predicate,predicateInt);
	      intToStringWord.put(predicateInt,predicate);
	    } 
	    Integer objectInt;
	    if (StringToIntWord.containsKey(object)) {
	      objectInt = StringToIntWord.get(object);				
	    } else {
	      objectInt = new Integer(counter);
	      counter++;
	      StringToIntWord.put(object,objectInt);
	      intToStringWord.put(objectInt,object);
	    } 
	    HashMap<Integer,compTreeSet> objSubMap = new HashMap<Integer,compTreeSet>();
	    compTreeSet subSet = new compTreeSet();
	    if (proObjSubMap.containsKey(predicateInt)) {
	      objSubMap = proObjSubMap.get(predicateInt);
	      if (objSubMap.containsKey(objectInt)) {
		subSet = objSubMap.get(objectInt);				
	      } 
	      
	    }
	    subSet.add(subjectInt);
	    objSubMap.put(objectInt, subSet);
	    proObjSubMap.put(predicateInt,objSubMap);
	  }
	}
      }
      
      br.close();
      
    } catch (FileNotFoundException ex) {
      ex.printStackTrace();
    }
    
    return proObjSubMap;
  }
  
  /**
   * The list position follows the HashMap order, not the property or value id, and each set is
   * copied.
   */
  public ArrayList<ArrayList<compTreeSet>> proObjSubListCreation(HashMap<Integer,HashMap<Integer,compTreeSet>> proObjSubMap) {
    
    ArrayList<ArrayList<compTreeSet>> proObjSubList = new ArrayList<ArrayList<compTreeSet>>(proObjSubMap.size());
    
    for (int pro : proObjSubMap.keySet() ) {
      ArrayList<compTreeSet> objSubList = new ArrayList<compTreeSet>(proObjSubMap.get(pro).size());
      for (int obj : proObjSubMap.get(pro).keySet() ) {
	compTreeSet subSet = new compTreeSet();
	subSet.addAll(proObjSubMap.get(pro).get(obj)); 
	objSubList.add(subSet);
      }
      proObjSubList.add(objSubList);
    }

    return proObjSubList;
  }
  
  /**
   * Tab-separated and lowercased, into predicate -> value -> subjects. A subject seen for the
   * first time is added to setOfInstances and printed. A missing file is printed, and an empty map
   * is returned.
   */
  public HashMap<Integer,HashMap<Integer,compTreeSet>> proObjSubMap_Pessimistic(String dataFile,String currentClass) throws IOException {
    // As in subProObjMap, ids are distinct only when the word maps are empty on entry.
    int counter = 0;
    HashMap<Integer,HashMap<Integer,compTreeSet>> proObjSubMap = new HashMap<Integer,HashMap<Integer,compTreeSet>>();
    
    try {
      BufferedReader br = new BufferedReader(new FileReader(dataFile));
      String line = null;
      while ((line = br.readLine()) != null) {	
 	String subject = null;
	String predicate = null;
	String object = null;
	String[] tripleTable = line.split("	");
	subject = tripleTable[0].toLowerCase();
    	predicate = tripleTable[1].toLowerCase();
    	object = tripleTable[2].toLowerCase();

    	Integer subjectInt;
    	if (StringToIntWord.containsKey(subject)) {
    		subjectInt = StringToIntWord.get(subject);				
    	} else {
    		subjectInt = new Integer(counter);
    		counter++;
    		StringToIntWord.put(subject,subjectInt);
    		intToStringWord.put(subjectInt,subject);
    		
    		setOfInstances.add(subjectInt);
    		System.out.println("subInt:"+subjectInt);
    	} 
    	Integer predicateInt;
    	if (StringToIntWord.containsKey(predicate)) {
    		predicateInt = StringToIntWord.get(predicate);				
    	} else {
    		predicateInt = new Integer(counter);
    		counter++;
    		StringToIntWord.put(predicate,predicateInt);
    		intToStringWord.put(predicateInt,predicate);
    	} 
    	Integer objectInt;
    	if (StringToIntWord.containsKey(object)) {
    		objectInt = StringToIntWord.get(object);				
    	} else {
    		objectInt = new Integer(counter);
    		counter++;
    		StringToIntWord.put(object,objectInt);
    		intToStringWord.put(objectInt,object);
    	} 
    	HashMap<Integer,compTreeSet> objSubMap = new HashMap<Integer,compTreeSet>();
	compTreeSet subSet = new compTreeSet();
	if (proObjSubMap.containsKey(predicateInt)) {
	  objSubMap = proObjSubMap.get(predicateInt);
	  if (objSubMap.containsKey(objectInt)) {
	    subSet = objSubMap.get(objectInt);				
	  } 
	  
	} 
	subSet.add(subjectInt);
	objSubMap.put(objectInt, subSet);
	proObjSubMap.put(predicateInt,objSubMap);
      }
      br.close();
      
    } catch (FileNotFoundException ex) {
      ex.printStackTrace();
    }
    return proObjSubMap;
  }
  
  /**
   * One TreeSet per property, in HashMap key order, holding copies of its subject sets. The value
   * ids are not kept.
   */
  public ArrayList<TreeSet<compTreeSet>> proSubListCreation(HashMap<Integer,HashMap<Integer,compTreeSet>> proObjSubMap) {
    
    ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(proObjSubMap.size());
    
    for (int pro : proObjSubMap.keySet() ) {
      // Equal subject sets collapse into one element of the TreeSet.
      TreeSet<compTreeSet> objSubList = new TreeSet<compTreeSet>();
      for (int obj : proObjSubMap.get(pro).keySet() ) {
	compTreeSet subSet = new compTreeSet();
	subSet.addAll(proObjSubMap.get(pro).get(obj)); 
	objSubList.add(subSet);
      }
      proSubList.add(objSubList);
    }

    return proSubList;
  }
  
  /**
   * Like proSubListCreation, but it keeps only sets of two or more instances, then only the
   * maximal ones, and prints the removed sets.
   */
  public ArrayList<TreeSet<compTreeSet>> proSubListCreationFinal(HashMap<Integer,HashMap<Integer,compTreeSet>> proObjSubMap) {
    
    ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(proObjSubMap.size());
    
    for (int pro : proObjSubMap.keySet() ) {
      TreeSet<compTreeSet> objSubList = new TreeSet<compTreeSet>();
      for (int obj : proObjSubMap.get(pro).keySet() ) {
	compTreeSet subSet = new compTreeSet();
	subSet.addAll(proObjSubMap.get(pro).get(obj)); 
	// Only values shared by at least two instances are kept.
	if (subSet.size() > 1) {
	  objSubList.add(subSet);
	}
      }
      objSubList = simplifyTreeSet(objSubList);
      proSubList.add(objSubList);
    }

    return proSubList;
  }
  
  /**
   * The position i of each property follows the HashMap key order, and propertyToPropertyReal maps
   * it back to the real id. proInst must be empty on entry; otherwise proInst.get(i) no longer
   * belongs to position i, and linkProperties reads it by position.
   */
  public static ArrayList<TreeSet<compTreeSet>> proSubListCreationFinalNewPrun(HashMap<Integer,HashMap<compTreeSet,compTreeSet>> proObjSubMap) {
    
    ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(proObjSubMap.size());
    int i = 0;
    for (int pro : proObjSubMap.keySet() ) {
      boolean key = true;
      TreeSet<compTreeSet> objSubList = new TreeSet<compTreeSet>();
      for (compTreeSet obj : proObjSubMap.get(pro).keySet() ) {
	compTreeSet subSet = new compTreeSet();
	subSet.addAll(proObjSubMap.get(pro).get(obj)); 
	if (subSet.size() > 1) {
	  objSubList.add(subSet);
	  key = false;
	} 
      }
      
      // A property whose every value is held by at most one instance is marked in sureSingleKeys
      // by position.
      if (key) {
	sureSingleKeys.add(i);
      }
      objSubList = simplifyNonKeySet(objSubList);
      compTreeSet setOfAllInstancesPerPro = setOfAllInstancesPerPro(objSubList);
      proInst.add(setOfAllInstancesPerPro);
      proSubList.add(objSubList);
      propertyToPropertyReal.put(i, pro);
      propertyRealToProperty.put(pro, i);
      i++;
    }
    // This must run after the loop, because it reads the proInst and sureSingleKeys entries filled
    // above.
    linkProperties();
    System.out.println("conn->"+connectedProperties);
    return proSubList;
  }
  
  /**
   * Orders the lists by their number of value sets, fewest first, with ties in input order. For
   * example, sizes [2,0,1] give the old order 1, 2, 0. No renumbering map and no sureSingleKeys
   * entry is updated.
   */
  public static ArrayList<TreeSet<compTreeSet>> orderProperties(ArrayList<TreeSet<compTreeSet>> proSubList) {
    
    ArrayList<TreeSet<compTreeSet>> newProSubList = new ArrayList<TreeSet<compTreeSet>>();
    TreeMap<Integer,ArrayList<TreeSet<compTreeSet>>> sorted = new TreeMap<Integer,ArrayList<TreeSet<compTreeSet>>>();
    int counter = 0;
    for (int i = 0; i < proSubList.size(); i++) {
      
      if (sorted.containsKey(proSubList.get(i).size())) {
	ArrayList<TreeSet<compTreeSet>> set = sorted.get(proSubList.get(i).size());
	set.add(proSubList.get(i));
	sorted.put(proSubList.get(i).size(), set);
	if (proSubList.get(i).size() == 0) {
	  counter++;
	}
      } else {
	ArrayList<TreeSet<compTreeSet>> set = new ArrayList<TreeSet<compTreeSet>>();
	set.add(proSubList.get(i));
	if (proSubList.get(i).size() == 0) {
	  counter++;
	}
	sorted.put(proSubList.get(i).size(), set);
      }
    }
    
    for (int j = 0; j < counter; j++) {
      TreeSet<compTreeSet> set = new TreeSet<compTreeSet>();
      newProSubList.add(set);
    }
    
    // The empty lists were added above, so only the sizes from 1 up follow.
    for (int big : sorted.tailMap(1).keySet()) {
      for (TreeSet<compTreeSet> set : sorted.get(big)) {
	newProSubList.add(set);
      }
    }
    return newProSubList;
  }
  
  /**
   * Orders the lists by their largest value set, smallest first. Ties follow the HashMap order of
   * the old positions. For example, largest sizes [3,0,2] give the old order 1, 2, 0, so
   * newPropertyToOld is {0:1, 1:2, 2:0}.
   */
  public static ArrayList<TreeSet<compTreeSet>> orderPropertiesByBiggestSetSize(ArrayList<TreeSet<compTreeSet>> proSubList) {
    
    ArrayList<TreeSet<compTreeSet>> newProSubList = new ArrayList<TreeSet<compTreeSet>>();
    TreeMap<Integer,HashMap<Integer,TreeSet<compTreeSet>>> sorted = new TreeMap<Integer,HashMap<Integer,TreeSet<compTreeSet>>>();
    int counter = 0;
    HashMap<Integer,Integer> propertyToOld = new HashMap<Integer,Integer>();
    for (int i = 0; i < proSubList.size(); i++) {
      int biggest = 0;
      for (compTreeSet biggestSet : proSubList.get(i)) {
	if (biggestSet.size() > biggest) {
	  biggest = biggestSet.size();
	}
      }
      if (sorted.containsKey(biggest)) {
	HashMap<Integer,TreeSet<compTreeSet>> set = sorted.get(biggest);
	if (proSubList.get(i).size() == 0) {
	  counter++;
	}
	set.put(i,proSubList.get(i));
	sorted.put(biggest, set);
      } else {
	HashMap<Integer,TreeSet<compTreeSet>> set = new HashMap<Integer,TreeSet<compTreeSet>>();
	set.put(i,proSubList.get(i));
	if (proSubList.get(i).size() == 0) {
	  counter++;
	}
	sorted.put(biggest, set);
      }
    }
    // Empty lists have biggest 0, and the TreeMap iterates in ascending order. So they fill
    // exactly the first counter positions, which is why sureSingleKeys can be rebuilt as
    // 0..counter-1.
    sureSingleKeys = new compTreeSet();
    for (int j = 0; j < counter; j++) {
      sureSingleKeys.add(j);
    }
    
    int count = 0;
    // newPropertyToOld and oldPropertyToNew are static and only overwritten here, so entries from
    // an earlier, longer list remain.
    for (int big : sorted.keySet()) {
      for (int prop : sorted.get(big).keySet()) {
	newProSubList.add(sorted.get(big).get(prop));
	newPropertyToOld.put(count,prop);
	oldPropertyToNew.put(prop, count);
	count++;
      }
    }
    return newProSubList;
  }
  
  /**
   * The score is the sum of the set sizes times the number of sets divided by 1000. For example,
   * sets of sizes 2 and 3 give 5 * 2/1000 = 0.01. Empty lists score 0 and come first. Only
   * newPropertyToOld is filled here.
   */
  public static ArrayList<TreeSet<compTreeSet>> orderPropertiesByBiggestSetSizeNumberOfSets(ArrayList<TreeSet<compTreeSet>> proSubList) {
    
    ArrayList<TreeSet<compTreeSet>> newProSubList = new ArrayList<TreeSet<compTreeSet>>();
    TreeMap<Double,HashMap<Integer,TreeSet<compTreeSet>>> sorted = new TreeMap<Double,HashMap<Integer,TreeSet<compTreeSet>>>();
    int counter = 0;
    for (int i = 0; i < proSubList.size(); i++) {
      System.out.println("proSub:"+proSubList.get(i));
      System.out.println("pro:"+proSubList.get(i).size());
      double size = 0;
      for (compTreeSet biggestSet : proSubList.get(i)) {
	size = size + biggestSet.size();
      }
      if (size != 0) {
      double number = proSubList.get(i).size();
      number = number/1000;
      size = size*number;
      }
      System.out.println("size:"+size);
      if (sorted.containsKey(size)) {
	HashMap<Integer,TreeSet<compTreeSet>> set = sorted.get(size);
	if (proSubList.get(i).size() == 0) {
	  counter++;
	}
	set.put(i,proSubList.get(i));
	sorted.put(size, set);
      } else {
	HashMap<Integer,TreeSet<compTreeSet>> set = new HashMap<Integer,TreeSet<compTreeSet>>();
	set.put(i,proSubList.get(i));
	if (proSubList.get(i).size() == 0) {
	  counter++;
	}
	sorted.put(size, set);
      }
    }
    System.out.println("sorted:"+sorted);
    sureSingleKeys = new compTreeSet();
    for (int j = 0; j < counter; j++) {
      sureSingleKeys.add(j);
    }
    
    int count = 0;
    // Equal scores share one bucket, and within it the old positions follow HashMap order.
    for (double big : sorted.keySet()) {
      for (int prop : sorted.get(big).keySet()) {
	newProSubList.add(sorted.get(big).get(prop));
	newPropertyToOld.put(count,prop);
	count++;
      }
    }
    return newProSubList;
  }
  
  /**
   * Counts how many clusters contain each property. Empty lists come first, in their old order,
   * followed by the properties ordered by ascending count. clusters is rewritten to the new
   * positions, so it is only valid together with the returned list.
   */
  public static ArrayList<TreeSet<compTreeSet>> orderPropertiesByOccyrenceInClusters(ArrayList<TreeSet<compTreeSet>> proSubList) {
    
    ArrayList<TreeSet<compTreeSet>> newProSubList = new ArrayList<TreeSet<compTreeSet>>();
    TreeMap<Integer,HashSet<Integer>> sorted = new TreeMap<Integer,HashSet<Integer>>();
    HashMap<Integer,Integer> occyrenceNumber = new HashMap<Integer,Integer>();
    TreeMap<Integer,HashSet<Integer>> propertyPerOccyrence = new TreeMap<Integer,HashSet<Integer>>();
    int counter = 0;
    for (compTreeSet cluster : clusters) {
      for (int property : cluster) {
	if (occyrenceNumber.containsKey(property)) {
	  counter = occyrenceNumber.get(property);
	  counter++;
	  
	} else {
	  counter = 1;
	}
	occyrenceNumber.put(property, counter);
      }
    }
    
    for (int property : occyrenceNumber.keySet()) {
      if (propertyPerOccyrence.containsKey(occyrenceNumber.get(property))) {
	HashSet<Integer> propertiesSet = propertyPerOccyrence.get(occyrenceNumber.get(property));
	propertiesSet.add(property);
	propertyPerOccyrence.put(occyrenceNumber.get(property),propertiesSet);
      } else {
	HashSet<Integer> propertiesSet = new HashSet<Integer>();
	propertiesSet.add(property);
	propertyPerOccyrence.put(occyrenceNumber.get(property),propertiesSet);
      }
    }
    // Empty lists keep their old order at the front but get no entry in newPropertyToOld or
    // oldPropertyToNew.
    counter = 0;
    for (int i = 0; i < proSubList.size(); i++) {
      if (proSubList.get(i).size() == 0) {
	counter++;
	newProSubList.add(proSubList.get(i));
      }
    }
    sureSingleKeys = new compTreeSet();
    for (int j = 0; j < counter; j++) {
      sureSingleKeys.add(j);
    }
    
    // Only properties that appear in some cluster get a position here, so a nonempty list whose
    // property is in no cluster is left out of the result. Within one count, the order follows the
    // HashSet.
    for (int occurence : propertyPerOccyrence.keySet()) {
      HashSet<Integer> properties = propertyPerOccyrence.get(occurence);
      for (int prop : properties) {
	newProSubList.add(proSubList.get(prop));
	newPropertyToOld.put(counter,prop);
	oldPropertyToNew.put(prop, counter);
	counter++;
      }
    }
    // This local shadows the static newClusters; only clusters is replaced.
    TreeSet<compTreeSet> newClusters = new TreeSet<compTreeSet>();
    for (compTreeSet cluster : clusters) {
      compTreeSet newCluster = new compTreeSet();
      for (int prop : cluster) {
	newCluster.add(oldPropertyToNew.get(prop));
      }
      newClusters.add(newCluster);
    }
    clusters = newClusters;
    System.out.println("clustersss:"+clusters);
    return newProSubList;
  }
  
  /**
   * Pessimistic variant: an instance that lacks a property is treated as possibly sharing every
   * value of that property. For example, with instances {1,2,3,4} and property values a:{1,2} and
   * b:{3}, instance 4 lacks the property, so proUNInst gets {4} and the sets become {1,2,4} and
   * {3,4}.
   */
  public ArrayList<TreeSet<compTreeSet>> proSubListCreationFinalNewPrunPessimistic(HashMap<Integer,HashMap<Integer,compTreeSet>> proObjSubMap) {
    ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(proObjSubMap.size());
    int i = 0;
    for (int pro : proObjSubMap.keySet() ) {
      TreeSet<compTreeSet> objSubList = new TreeSet<compTreeSet>();
      
      for (int obj : proObjSubMap.get(pro).keySet() ) {
	compTreeSet subSet = new compTreeSet();
	subSet.addAll(proObjSubMap.get(pro).get(obj)); 
	objSubList.add(subSet);
      }
      
      objSubList = simplifyNonKeySet(objSubList);
      
      compTreeSet setOfAllInstancesPerPro = setOfAllInstancesPerPro(objSubList);
      proInst.add(setOfAllInstancesPerPro);
      compTreeSet setOfAll = new compTreeSet();
      setOfAll.addAll(setOfInstances);
      setOfAll.removeAll(setOfAllInstancesPerPro);
      proUNInst.add(setOfAll);
      TreeSet<compTreeSet> setsToRemove = new TreeSet<compTreeSet>();
      for (compTreeSet set: objSubList) {
	// The sets are changed in place, after setOfAllInstancesPerPro has already been taken from
	// them.
	set.addAll(setOfAll);
	// A set that still holds a single instance after the addition is dropped.
	if (set.size() == 1 ) {
	  setsToRemove.add(set);
	}
      }
      objSubList.removeAll(setsToRemove);
      proSubList.add(objSubList);
      propertyToPropertyReal.put(i, pro);
      propertyRealToProperty.put(pro, i);
      i++;
    }
    
    linkProperties();
    // Only the maximal connected groups are kept before they are copied into
    // orderedConnectedProperties.
    connectedProperties = simplifyNonKeySetTreeSet(connectedProperties);
    Iterator<compTreeSet> it = connectedProperties.iterator();
    while (it.hasNext()) {
      orderedConnectedProperties.add(it.next());
    }
    return proSubList;
  }
  
  /**
   * Like proSubListCreationFinal, but it keeps the maximal sets through simplifyNonKeySet and
   * changes no static field.
   */
  public ArrayList<TreeSet<compTreeSet>> proSubListCreationFinalNewPrunPess(HashMap<Integer,HashMap<Integer,compTreeSet>> proObjSubMap) {
    
    ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(proObjSubMap.size());
    for (int pro : proObjSubMap.keySet() ) {

      TreeSet<compTreeSet> objSubList = new TreeSet<compTreeSet>();
      for (int obj : proObjSubMap.get(pro).keySet() ) {
	compTreeSet subSet = new compTreeSet();
	subSet.addAll(proObjSubMap.get(pro).get(obj)); 
	if (subSet.size() > 1) {
	  objSubList.add(subSet);
	}
      }
      objSubList = simplifyNonKeySet(objSubList);
      proSubList.add(objSubList);
    }
    return proSubList;
  }
  
  
  /**
   * For each property in key, in key's iteration order, appends the set of instances that have no
   * value for it to proUNInst.
   */
  public void proSubListCreationFinalPessimistic(HashMap<Integer,HashMap<Integer,compTreeSet>> proObjSubMapPess,compTreeSet key) {
    
    // Every property in key must be a key of proObjSubMapPess; otherwise the lookup fails with a
    // NullPointerException.
    for (int pro : key) {
      compTreeSet allInstSet = new compTreeSet();
      for (int obj : proObjSubMapPess.get(pro).keySet() ) {
    	compTreeSet subSet = proObjSubMapPess.get(pro).get(obj);
    	allInstSet.addAll(subSet); 
      }
      compTreeSet setOfAll = new compTreeSet();
      setOfAll.addAll(setOfInstances);
      setOfAll.removeAll(allInstSet);
      proUNInst.add(setOfAll); 
    }
  }
  
  /**
   * Keeps only the maximal sets: any set contained in another set of the input is removed. For
   * example {{1,2,3},{1,2},{4}} becomes {{1,2,3},{4}}. A null input is returned as null.
   */
  public static TreeSet<compTreeSet> simplifyNonKeySet(TreeSet<compTreeSet> nonKeySet) {
    
    TreeSet<compTreeSet> newNonKeySet = new TreeSet<compTreeSet>();
    if (nonKeySet != null) {
      newNonKeySet.addAll(nonKeySet);
      for (compTreeSet set : nonKeySet) {
	for (compTreeSet set2 : nonKeySet) {
	  // The break ends the inner scan at the first set2 whose smallest element is above set's
	  // largest; compTreeSet orders sets by nondecreasing first element, so no later set2 is a
	  // subset of set.
	  if (set2.first() <= set.last()) {
	    if (set2 != set) {
	      if (set.containsAll(set2)) {
		newNonKeySet.remove(set2);
	      }
	    }
	  } else {
	    break;
	  }
	}
      }
    } else {
      newNonKeySet = nonKeySet;
    }
    return newNonKeySet;
  }
  
  /**
   * Keeps only the maximal lists. Contents are compared with containsAll, so the order and repeats
   * inside a list do not count.
   */
  public static HashSet<ArrayList<Integer>> simplifyNonKeySetArray(HashSet<ArrayList<Integer>> nonKeySet) {
    
    HashSet<ArrayList<Integer>> newNonKeySet = new HashSet<ArrayList<Integer>>();
    if (nonKeySet != null) {
      newNonKeySet.addAll(nonKeySet);
      for (ArrayList set : nonKeySet) {
	for (ArrayList set2 : nonKeySet) {
	  if (set2 != set) {
	    if (set.containsAll(set2)) {
	      newNonKeySet.remove(set2);
	    }
	  }
	}
      }
    } else {
      newNonKeySet = nonKeySet;
    }
    return newNonKeySet;
  }
  
  /**
   * Keeps only the maximal sets, like simplifyNonKeySet but checking every pair, and prints the
   * removed sets. A null input is returned as null.
   */
  public TreeSet<compTreeSet> simplifyTreeSet(TreeSet<compTreeSet> nonKeySet) {
    
    TreeSet<compTreeSet> removedSets = new TreeSet<compTreeSet>();
    TreeSet<compTreeSet> newNonKeySet = new TreeSet<compTreeSet>();
    if (nonKeySet != null) {
      newNonKeySet.addAll(nonKeySet);
      for (compTreeSet set : nonKeySet) {
	for (compTreeSet set2 : nonKeySet) {
	  if (set2 != set) {
	    if (set.containsAll(set2)) {
	      newNonKeySet.remove(set2);
	      removedSets.add(set2);
	    }
	  }
	}
      }
    } else {
      newNonKeySet = nonKeySet;
    }
    System.out.println("removedSets:"+removedSets);
    return newNonKeySet;
  }
  
  /**
   * Keeps only the maximal sets, checking every pair. A null input is returned as null.
   */
  public TreeSet<compTreeSet> simplifyNonKeySetTreeSet(TreeSet<compTreeSet> nonKeySet) {
    
    TreeSet<compTreeSet> newNonKeySet = new TreeSet<compTreeSet>();
    if (nonKeySet != null) {
      newNonKeySet.addAll(nonKeySet);
      for (TreeSet set : nonKeySet) {
	for (TreeSet set2 : nonKeySet) {
	  if (set2 != set) {
	    if (set.containsAll(set2)) {
	      newNonKeySet.remove(set2);
	    }
	  }
	}
      }
    } else {
      newNonKeySet = nonKeySet;
    }
    return newNonKeySet;
  }
  
  
  /**
   * Returns the union of all value sets, which is every instance that has the property.
   */
  public static compTreeSet setOfAllInstancesPerPro(TreeSet<compTreeSet> objSubList) {
    
    compTreeSet setOfAllInstancesPerPro = new compTreeSet();
    for (compTreeSet set : objSubList) {
      setOfAllInstancesPerPro.addAll(set);
    }
    return setOfAllInstancesPerPro;
  }
  
  /**
   * Links each pair of positions i<j that are not in sureSingleKeys when at least two instances
   * have both properties. For example, with proInst {1,2,3}, {2,3} and {3,4}, only positions 0 and
   * 1 link, through {2,3}. connectedProperties then gets {0,1}, {1} and {2}. Results accumulate in
   * the static fields, which this method does not clear.
   */
  public static TreeMap<Integer,TreeMap<Integer,TreeSet<compTreeSet>>> linkProperties() {
    
    compTreeSet setOflinkedProperties = new compTreeSet();
    for (int i = 0; i <= proInst.size()-1; i++) {     
      if (!sureSingleKeys.contains(i) ) {
	compTreeSet set1 = new compTreeSet();
	set1.addAll(proInst.get(i));
	compTreeSet propertiesSet = new compTreeSet();
	compTreeSet propertiesSetNewStruct =  new compTreeSet();
	propertiesSet.add(i);
	for (int j = i+1; j < proInst.size(); j++) { 
	  if ( !sureSingleKeys.contains(j) ) {
	    compTreeSet set2 = new compTreeSet();
	    set2.addAll(proInst.get(j));
	    set2.retainAll(set1);
	    // A shared set of a single instance does not count as a link.
	    if (set2.size() > 1) {
	      TreeMap<Integer,TreeSet<compTreeSet>> proInstanceMap = new TreeMap<Integer,TreeSet<compTreeSet>>();
	      TreeSet<compTreeSet> instanceMap = new TreeSet<compTreeSet>();
	      instanceMap.add(set2);
	      if (proProInstancesMap.containsKey(i)) {
		proInstanceMap = proProInstancesMap.get(i);
		
	      }
	      // A pair i<j is stored once, under the smaller position, with the shared instances as
	      // the only element.
	      proInstanceMap.put(j, instanceMap);
	      proProInstancesMap.put(i, proInstanceMap);
	      
	      connectedProList.add(i);
	      connectedProList.add(j);
	      propertiesSet.add(j);
	      propertiesSetNewStruct.add(j);
	      setOflinkedProperties.add(j);
	      setOflinkedProperties.add(i);
	    }
	  }
	}
	
	// Every non-single position adds its group, even a group of just {i} with no link.
	connectedProperties.add(propertiesSet);
	// Unlike connectedProperties, this entry leaves out i itself, and it is empty when i links to
	// nothing.
	connectedPropertiesNewStruct.put(i, propertiesSetNewStruct);
      }
    }
    // One set is added per call, holding every linked position; it is empty when nothing links.
    linkedProperties.add(setOflinkedProperties);
    return proProInstancesMap;
  }
  
  /**
   * Pairs positions the way linkProperties does, but fills only connectedProList and
   * connectedProperties, and prints each position's linked later positions.
   */
  public void linkPropertiesWithModifications() {
    
    TreeMap<Integer,TreeSet<Integer>> propertyConnToProperties = new TreeMap<Integer,TreeSet<Integer>>();
    for (int i = 0; i <= proInst.size()-1; i++) {     
      if (!sureSingleKeys.contains(i) ) {
	compTreeSet set1 = new compTreeSet();
	set1.addAll(proInst.get(i));
	compTreeSet propertiesSet = new compTreeSet();
	for (int j = i+1; j < proInst.size(); j++) { 
	  if ( !sureSingleKeys.contains(j) ) {
	    compTreeSet set2 = new compTreeSet();
	    set2.addAll(proInst.get(j));
	    set2.retainAll(set1);
	    if (set2.size() > 1) {
	      connectedProList.add(i);
	      connectedProList.add(j);
	      propertiesSet.add(j);
 	    }
	  }
	}
	propertyConnToProperties.put(i, propertiesSet);
	// Here the group leaves out i itself, unlike linkProperties, where the group starts with i.
	connectedProperties.add(propertiesSet);

      }
    }
    System.out.println("propertyTo:"+propertyConnToProperties);
    
    
  }
  
  public void linkPropertiesPart2(TreeMap<Integer,TreeSet<Integer>> propertyConnToProperties) {
    
   
    for (Integer property : propertyConnToProperties.keySet()) {
      TreeSet<Integer> set = new TreeSet<Integer>();
      TreeSet<Integer> propertiesSet = propertyConnToProperties.get(property); 

      Iterator it = propertiesSet.iterator();
      set.add(property);
      
    }
  }
  
  public void linkPropertiesPart3(TreeMap<Integer,TreeSet<Integer>> propertyConnToProperties,TreeSet<Integer> currentSet, Iterator it) {
   
    if (it.hasNext()) {
      int current = (Integer) it.next();
    }
  }
  
  /**
   * Result layout: property position -> value set -> later property position -> value sets of that
   * property that share at least two instances with it. Every value set is stored, with an empty
   * map when nothing overlaps. Positions must match the keys of propertyToPropertyReal.
   */
  public TreeMap<Integer,HashMap<compTreeSet,TreeMap<Integer,TreeSet<compTreeSet>>>> dataGraph (ArrayList<TreeSet<compTreeSet>> proObjList) {
    TreeMap<Integer,HashMap<compTreeSet,TreeMap<Integer,TreeSet<compTreeSet>>>> dataGraph = new TreeMap<Integer,HashMap<compTreeSet,TreeMap<Integer,TreeSet<compTreeSet>>>>();
    for (int property = 0 ; property < proObjList.size() ; property++  ) {
      boolean connected = false;
      // This local shadows the static setOfInstances, which is not touched here.
      TreeSet<compTreeSet> setOfInstances = new TreeSet<compTreeSet>(proObjList.get(property));
      HashMap<compTreeSet,TreeMap<Integer,TreeSet<compTreeSet>>> newSetProperty2SetOfInstances = new HashMap<compTreeSet,TreeMap<Integer,TreeSet<compTreeSet>>>(); 
      for (compTreeSet currentSet : setOfInstances) {
	
	boolean setAdded = false;
	TreeMap<Integer,TreeSet<compTreeSet>> newProperty2SetOfInstances = new TreeMap<Integer,TreeSet<compTreeSet>>();
	for (int property2 = property+1 ; property2 < proObjList.size() ; property2++) {
	  TreeSet<compTreeSet> setOfInstances2 = new TreeSet<compTreeSet>(proObjList.get(property2));
	  TreeSet<compTreeSet> newCommonSetsOfInstances = new TreeSet<compTreeSet>();
	  for (compTreeSet currentSet2 : setOfInstances2) {
	    compTreeSet intersection = new compTreeSet();
	    intersection.addAll(currentSet);
	    intersection.retainAll(currentSet2);
	    if (intersection.size() > 1) {
	      newCommonSetsOfInstances.add(currentSet2);
	      setAdded = true;
	    }
	  }   
	  if ( newCommonSetsOfInstances.size() > 0 ) {
	    newProperty2SetOfInstances.put(property2, newCommonSetsOfInstances);
	    connected = true;
	    connectedPro.add(property2);
	  }
	}
	if (!newProperty2SetOfInstances.isEmpty()){
	  newSetProperty2SetOfInstances.put(currentSet, newProperty2SetOfInstances);
	}
	if (!setAdded) {
	  newSetProperty2SetOfInstances.put(currentSet, newProperty2SetOfInstances);
	}
      }
      if (!newSetProperty2SetOfInstances.isEmpty()){
	dataGraph.put(property, newSetProperty2SetOfInstances);
      }
      if (connected) {
	connectedPro.add(property);
      }
    }
    //NonKeySet
    TreeSet<compTreeSet> nonKeySet = new TreeSet<compTreeSet>();
    compTreeSet unconnectedProperties = new compTreeSet();
    compTreeSet missingProperties = new compTreeSet();
    unconnectedProperties.addAll(propertyToPropertyReal.keySet());
    
    unconnectedProperties.removeAll(connectedPro);
    
    for (int nonkey : connectedPro) {
      compTreeSet nonKey = new compTreeSet();
      nonKey.add(nonkey);
      nonKeySet.add(nonKey);
    }

    // Properties that never overlapped with another are removed. connectedPro is static, so
    // properties connected in earlier calls also survive unless it was cleared.
    for (int pro : unconnectedProperties) {
      dataGraph.remove(pro);
    }

    return dataGraph;
  }
  
  /**
   * The same computation as dataGraph.
   */
  public TreeMap<Integer,HashMap<compTreeSet,TreeMap<Integer,TreeSet<compTreeSet>>>> newDataGraph (ArrayList<TreeSet<compTreeSet>> proObjList) {
    TreeMap<Integer,HashMap<compTreeSet,TreeMap<Integer,TreeSet<compTreeSet>>>> dataGraph = new TreeMap<Integer,HashMap<compTreeSet,TreeMap<Integer,TreeSet<compTreeSet>>>>();
    for (int property = 0 ; property < proObjList.size() ; property++  ) {
      boolean connected = false;
      TreeSet<compTreeSet> setOfInstances = new TreeSet<compTreeSet>(proObjList.get(property));
      HashMap<compTreeSet,TreeMap<Integer,TreeSet<compTreeSet>>> newSetProperty2SetOfInstances = new HashMap<compTreeSet,TreeMap<Integer,TreeSet<compTreeSet>>>(); 
      for (compTreeSet currentSet : setOfInstances) {
	
	boolean setAdded = false;
	TreeMap<Integer,TreeSet<compTreeSet>> newProperty2SetOfInstances = new TreeMap<Integer,TreeSet<compTreeSet>>();
	for (int property2 = property+1 ; property2 < proObjList.size() ; property2++) {
	  TreeSet<compTreeSet> setOfInstances2 = new TreeSet<compTreeSet>(proObjList.get(property2));
	  TreeSet<compTreeSet> newCommonSetsOfInstances = new TreeSet<compTreeSet>();
	  for (compTreeSet currentSet2 : setOfInstances2) {
	    compTreeSet intersection = new compTreeSet();
	    intersection.addAll(currentSet);
	    intersection.retainAll(currentSet2);
	    if (intersection.size() > 1) {
	      newCommonSetsOfInstances.add(currentSet2);
	      setAdded = true;
	    }
	  }   
	  if ( newCommonSetsOfInstances.size() > 0 ) {
	    newProperty2SetOfInstances.put(property2, newCommonSetsOfInstances);
	    connected = true;
	    connectedPro.add(property2);
	  }
	}
	if (!newProperty2SetOfInstances.isEmpty()){
	  newSetProperty2SetOfInstances.put(currentSet, newProperty2SetOfInstances);
	}
	if (!setAdded) {
	  newSetProperty2SetOfInstances.put(currentSet, newProperty2SetOfInstances);
	}
      }
      if (!newSetProperty2SetOfInstances.isEmpty()){
	dataGraph.put(property, newSetProperty2SetOfInstances);
      }
      if (connected) {
	connectedPro.add(property);
      }
    }
    //NonKeySet
    TreeSet<compTreeSet> nonKeySet = new TreeSet<compTreeSet>();
    compTreeSet unconnectedProperties = new compTreeSet();
    compTreeSet missingProperties = new compTreeSet();
    unconnectedProperties.addAll(propertyToPropertyReal.keySet());
    
    unconnectedProperties.removeAll(connectedPro);
    
    for (int nonkey : connectedPro) {
      compTreeSet nonKey = new compTreeSet();
      nonKey.add(nonkey);
      nonKeySet.add(nonKey);
    }

    for (int pro : unconnectedProperties) {
      dataGraph.remove(pro);
    }

    return dataGraph;
  }
  
  /**
   * For each property in key, every value's instance set also gets all instances that lack the
   * property. For example, with instances {1,2,3} and values a:{1} and b:{2}, instance 3 lacks the
   * property, so the sets become a:{1,3} and b:{2,3}.
   */
  public HashMap<Integer,HashMap<Integer,compTreeSet>>  pessimisticProObjMap(HashMap<Integer,HashMap<Integer,compTreeSet>> proObjSubMap,compTreeSet key) {
    
    HashMap<Integer,HashMap<Integer,compTreeSet>> pessimisticProObjMap  = new HashMap<Integer,HashMap<Integer,compTreeSet>>();
    long time = System.currentTimeMillis();
    // This appends one complement per key property, in key order. proUNInst must be empty on entry
    // so that index i below reads the complement of the i-th property of key.
    proSubListCreationFinalPessimistic(proObjSubMap,key);
    System.out.println("timeProSubListPess:"+(System.currentTimeMillis()-time));
    time = System.currentTimeMillis();
    int i = 0;
    for (Integer property : key) {
      System.out.println("pro:"+property);
      HashMap<Integer,compTreeSet> currentPartOfMap = proObjSubMap.get(property);
      HashMap<Integer,compTreeSet> partOfMap = new HashMap<Integer,compTreeSet>();
      for (Integer value : currentPartOfMap.keySet()) {
	compTreeSet instancesSet = new compTreeSet();
	instancesSet.addAll(currentPartOfMap.get(value));
	instancesSet.addAll(proUNInst.get(i));
	partOfMap.put(value, instancesSet);
      }
      i++;
      pessimisticProObjMap.put(property, partOfMap);  
    }
    System.out.println("timeAddition:"+(System.currentTimeMillis()-time));
    return pessimisticProObjMap;
  }
  
  /**
   * The opposite of simplifyNonKeySet: any set that contains another set is removed, so only the
   * minimal sets remain. For example {{1,2},{1,2,3}} becomes {{1,2}}. The early break relies on
   * the same ordering as simplifyNonKeySet.
   */
  public static TreeSet<compTreeSet> simplifyKeySet(TreeSet<compTreeSet> keySet) {
    
    TreeSet<compTreeSet> newKeySet = new TreeSet<compTreeSet>();
    newKeySet.addAll(keySet);
    int counter = 0;
    for (compTreeSet set : keySet) {
      for (compTreeSet set2 : keySet) {
	// This stops at the first set2 whose smallest element is above set's largest; no later set2
	// can be a subset of set.
	if (set2.first() <= set.last()) {
	  if (set2 != set) {
	    if (set.containsAll(set2)) {
	      newKeySet.remove(set);
	    }
	  }
	}else {
	  break;
	}
      }
      counter++;
      // Progress markers printed after the 10000th, 40000th and 70000th outer set.
      if (counter == 10000) {
	System.out.println("Bhma");
      }
      if (counter == 40000) {
	System.out.println("Bhma2");
      }
      if (counter == 70000) {
	System.out.println("Bhma3");
      }
    }
    return newKeySet;
  }
  
  /**
   * Keeps only the minimal sets, like simplifyKeySet but checking every pair.
   */
  public static HashSet<HashSet<Integer>> simplifyHashKeySet(HashSet<HashSet<Integer>> keySet) {
    
    HashSet<HashSet<Integer>>newKeySet = new HashSet<HashSet<Integer>>();
    newKeySet.addAll(keySet);
    for (HashSet<Integer> set : keySet) {
      for (HashSet<Integer> set2 : keySet) {
	if (set2 != set) {
	  if (set.containsAll(set2)) {
	    newKeySet.remove(set);
    	  }
	}
      }
    }
    return newKeySet;
  }
  
  /**
   * Fields not listed here keep their values across runs. These include sureSingleKeys,
   * connectedProList, proProInstancesMap, linkedProperties, clusters, propertyInstances and the
   * renumbering maps.
   */
  public void initializeStaticVariables(){
    
    propertyToPropertyReal.clear();
    propertyRealToProperty.clear();
    intToStringWord.clear();
    StringToIntWord.clear();
    undefinedInstances.clear();
    setOfInstances.clear();
    proInst.clear();
    proUNInst.clear();
    
    connectedProperties.clear();
    orderedConnectedProperties.clear();
    connectedKeySet.clear();
    connectedPro.clear();
  
  }
  
  /**
   * Returns singleton sets for the positions that are neither in connectedPro, as filled by
   * dataGraph, nor in sureSingleKeys.
   */
  public TreeSet<compTreeSet> nonKeySet(HashMap<Integer,HashMap<Integer,compTreeSet>> proObjSubMap) {
    //NonKeySet
    TreeSet<compTreeSet> nonKeySet = new TreeSet<compTreeSet>();
    compTreeSet missingProperties = new compTreeSet();
    missingProperties.addAll(propertyToPropertyReal.keySet());
    System.out.println("connected:"+connectedPro);
    System.out.println("connectedProperties:"+connectedProperties);
    System.out.println("sureSingleKeys:"+sureSingleKeys);
    missingProperties.removeAll(connectedPro);
    missingProperties.removeAll(sureSingleKeys);

    for (Integer missingKey : missingProperties) {
      compTreeSet nonKey = new compTreeSet();
      nonKey.add(missingKey);
      nonKeySet.add(nonKey);
    }
		
    return nonKeySet;
  }
  
  /**
   * Like nonKeySet, but uses connectedProList as filled by linkProperties.
   */
  public static TreeSet<compTreeSet> nonKeySetList(HashMap<Integer,HashMap<Integer,compTreeSet>> proObjSubMap) {
    //NonKeySet
    TreeSet<compTreeSet> nonKeySet = new TreeSet<compTreeSet>();
    compTreeSet missingProperties = new compTreeSet();
    missingProperties.addAll(propertyToPropertyReal.keySet());
    missingProperties.removeAll(connectedProList);
    missingProperties.removeAll(sureSingleKeys);
    for (Integer missingKey : missingProperties) {
      compTreeSet nonKey = new compTreeSet();
      nonKey.add(missingKey);
      nonKeySet.add(nonKey);
    }
    return nonKeySet;
  }
  
  /**
   * Renumbers properties from 100 upward by descending frequency in clusters, and ascending id
   * within one frequency. For example, frequencies {3:[5], 1:[2,7]} give 5->100, 2->101 and
   * 7->102. The rewritten clusters are added to clustersFrequenced, which is not cleared.
   */
  public static void reOrderProperties (TreeSet<compTreeSet> clusters) {
    
    TreeMap<Integer,TreeSet<Integer>> propertyPerFrequency = IntersectionGraphPruning.countPropertiesFrequence(clusters);
    int counter = 100;
    for (int frequence : propertyPerFrequency.descendingKeySet()) {
      for (int property : propertyPerFrequency.get(frequence)) {
	propertyTOfrequentProperty.put(property, counter);
	frequentPropertyTOproperty.put(counter, property);
	counter++;
      }
    }
    compTreeSet clusterFrequenced;
    for (compTreeSet cluster : clusters) {
      clusterFrequenced = new compTreeSet();
      for (int clusterPart : cluster) {
	clusterFrequenced.add(propertyTOfrequentProperty.get(clusterPart));
      }
      clustersFrequenced.add(clusterFrequenced);
    }
  }
  
  /**
   * Inverts proInst into instance -> property positions and records each instance's count.
   */
  public static void propertiesPerInstance() { 
    System.out.println("proInst:"+proInst);
    for (int pro = 0 ; pro < proInst.size() ; pro++) {
      compTreeSet instancesSet = proInst.get(pro);
      for (int instance : instancesSet) {
	compTreeSet propertiesSet = new compTreeSet();
	if (propertiesPerInstance.get(instance) == null) {
	  
	  propertiesSet.add(pro);
	  
	} else {
	  propertiesSet = propertiesPerInstance.get(instance);
	  propertiesSet.add(pro);
	}
	// Unlike propertiesPerInstanceCluster, this does not reset the maps, so entries left from
	// earlier calls remain.
	propertiesPerInstance.put(instance,propertiesSet);
	propertiesSizePerInstance.put(instance,propertiesSet.size());
      }
    }
    
    System.out.println("propertiesPer:"+propertiesPerInstance);
  }
  
  /**
   * Resets the four per-instance maps, then fills them using only the property positions in
   * cluster.
   */
  public static void propertiesPerInstanceCluster(compTreeSet cluster) { 
    // New maps replace the old ones, so a reference held to an earlier map keeps its old content.
    propertiesPerInstance = new TreeMap<Integer,compTreeSet>();
    propertiesSizePerInstance = new TreeMap<Integer,Integer>();
    instancesPerPropertiesSize = new TreeMap<Integer,compTreeSet>();
    propertiesPerInstanceCleaned = new TreeMap<Integer,compTreeSet>();

    for (int pro : cluster) {
      // Each position in cluster must be a valid index into proInst.
      compTreeSet instancesSet = proInst.get(pro);
      for (int instance : instancesSet) {
	compTreeSet propertiesSet = new compTreeSet();
	if (propertiesPerInstance.get(instance) == null) {
	  
	  propertiesSet.add(pro);
	  
	} else {
	  propertiesSet = propertiesPerInstance.get(instance);
	  propertiesSet.add(pro);
	}
	propertiesPerInstance.put(instance,propertiesSet);
	propertiesSizePerInstance.put(instance,propertiesSet.size());
      }
    }
    for (int instance : propertiesPerInstance.descendingKeySet()) {
      // Only instances that hold at least two of the cluster's properties are kept in the cleaned
      // map.
      if (propertiesPerInstance.get(instance).size() > 1) {
	propertiesPerInstanceCleaned.put(instance, propertiesPerInstance.get(instance));
      }
    }
    // This covers every instance with at least one cluster property, including the instances left
    // out of the cleaned map.
    for (int instance : propertiesSizePerInstance.keySet()) {
      int propertiesSize = propertiesSizePerInstance.get(instance);
      compTreeSet instancesSet = new compTreeSet();
      if (instancesPerPropertiesSize.containsKey(propertiesSize)) {
	instancesSet = instancesPerPropertiesSize.get(propertiesSize);
      }
      instancesSet.add(instance);
      instancesPerPropertiesSize.put(propertiesSize, instancesSet);
    }
  }
  
  /**
   * For each instance, from the largest property count down, intersects its property set with
   * those of the instances in the same size group, itself included. Intersections of at least two
   * properties become candidate clusters, and only the maximal ones are kept.
   */
  public static void descreaseClustersSize() {
    
    for (int size : instancesPerPropertiesSize .descendingKeySet() ) {
      compTreeSet set = instancesPerPropertiesSize.get(size);
      
      for (int instance : instancesPerPropertiesSize.get(size)) {
	// Instances in one size group have the same number of properties, so a full-size intersection
	// means the other instance has exactly the same property set. The group also holds the
	// instance itself, so with two or more properties the scan breaks at the latest when it
	// reaches itself.
	Iterator instancesIter  = instancesPerPropertiesSize.get(size).iterator();
	while (instancesIter.hasNext()) {
	  compTreeSet set2 = new compTreeSet();
	  set2.addAll(propertiesPerInstance.get(instance));
	  set2.retainAll(propertiesPerInstance.get(instancesIter.next()));
	  if (set2.size() > 1) {
	    newClusters.add(set2);
	    // An intersection as large as the instance's whole property set cannot be extended, so the
	    // scan for this instance stops.
	    if (set2.size() == propertiesPerInstance.get(instance).size()) {
	      break;
	    } 
	  }
	}
      }
    }
    // newClusters is static and not cleared here, so candidates from earlier calls take part in
    // this simplification. The maps read above come from propertiesPerInstanceCluster, which must
    // run first.
    newClusters = simplifyNonKeySet(newClusters);
    System.out.println("newClusters:"+newClusters);
  }
  
  /**
   * Marks position i when an instance appears in more than one value set of that property, meaning
   * it has several values.
   */
  public static TreeSet<Integer> multiOrSingleProperties(ArrayList<TreeSet<compTreeSet>> proSubList) {
    
    TreeSet<Integer> multiPropertiesSet = new TreeSet<Integer>();
    // For example, sets {1,2} and {2,3} for one property mark it, because instance 2 is seen
    // twice.
    for (int i = 0; i < proSubList.size(); i++) {
      HashMap<Integer,Integer> instanceOccurence = new HashMap<Integer,Integer>();
      for (compTreeSet set : proSubList.get(i)) {
	for (Integer instance : set) {
	  if (instanceOccurence.containsKey(instance)) {
	    int counter = instanceOccurence.get(instance);
	    counter++;
	    instanceOccurence.put(instance,counter);
	    multiPropertiesSet.add(i);
	    // This break leaves only the current set; the remaining sets of the same property are
	    // still scanned.
	    break;
	  } else {
	    int counter =1;
	    instanceOccurence.put(instance, counter);
	  }
	}
      }
    }
    return multiPropertiesSet;
  }
  
  /**
   * Gives the same result as multiOrSingleProperty, using a linear search over the instances seen
   * so far, and prints markers while scanning.
   */
  public static boolean multiOrSinglePropertyOld(TreeSet<compTreeSet> SubList) {
    boolean multi = false;
    TreeSet<compTreeSet> uniqueSets = new TreeSet<compTreeSet>();
    System.out.println("edo1");
    ArrayList<Integer> instanceOccurence2= new ArrayList<Integer>();
    for (compTreeSet set : SubList) {
      Iterator<Integer> it = set.iterator();
      while (it.hasNext()) { 
    	  int instance = it.next();
    	if (instanceOccurence2.contains(instance)) {  	  
          multi = true;
          break;
        } else {
          instanceOccurence2.add(instance);
          System.out.println("edo2");
        }
      }
      System.out.println("ole");
      if (multi) {
        break;
      }
    }
    return multi;
  }
  
  /**
   * If the union grows by less than the set's size, an instance was already seen in an earlier
   * set. For example, {1,2} then {2,3} gives size 3 instead of 4, so the result is true.
   */
  public static boolean multiOrSingleProperty(TreeSet<compTreeSet> SubList) {
    boolean multi = false;
    HashSet<Integer> instances = new HashSet<Integer>();
    for (compTreeSet set : SubList) {
      int oldSize = instances.size();
      instances.addAll(set);
      if (!(instances.size() == oldSize + set.size())) {
        multi = true;
        break;
      } 
    }
    return multi;
  }
  
  /**
   * Keeps a key only if at least two subjects have every one of its properties. For example,
   * p->{a,b,c} and q->{b,c} give the common set {b,c}, so the key is kept. Every property string
   * must be present in propertyInstances. An empty key is dropped.
   */
  public static HashSet<HashSet<String>> checkKeys(HashSet<HashSet<String>> realKeyset) {
    
    HashSet<HashSet<String>> finalKeySet = new HashSet<HashSet<String>>();
    for (HashSet<String> key : realKeyset) {
      HashSet<String> commonInstances = new HashSet<String>();
      int counter = 0;
      for (String property : key) {
	if (counter == 0) {
	  commonInstances.addAll(propertyInstances.get(property));
	  counter++;
	}
	commonInstances.retainAll(propertyInstances.get(property));
      }
      if (commonInstances.size() > 1) {
	finalKeySet.add(key);
      }
    }
    return finalKeySet;
  }
}
