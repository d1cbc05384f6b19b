/*
 * Runs one of several pipelines that find non keys, meaning sets of property numbers, in a data
 * file, and prints the results by property name; the static option string picks the pipeline. Most
 * pipelines parse the file into a map keyed by property number and turn it into a per-property
 * list of compTreeSet groups. They build a graph or list structure from that list, and a finder
 * adds non keys to a start set. Some pipelines then pass the non keys to keyFinder to get keys,
 * which keyPrinter names and writes to keys.nt. Property numbers become names through the parser's
 * propertyToPropertyReal and intToStringWord maps, and results.txt receives timings in only one
 * branch.
 */
package tallenor;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * Has no instance fields; main creates instances only to call the printing methods, and all run
 * settings are the static fields below.
 */
public class DaVi {

	final static String schemaInputFileName = "person2ontchanged.owl";
	/**
	 * Relative path of the data file that every branch of main parses, resolved against the
	 * working directory.
	 */
	static final String dataInputFileName1 = "person11Person.rdf";
	/**
	 * Selects exactly one branch of main by string equality. A value that matches none of the
	 * tested strings runs no pipeline but still leaves an empty results.txt behind. With the value
	 * set here and oneClass true, main runs the same whole-file steps as the newGraphPruning_CWA
	 * option.
	 */
	static String option = "newGraphPruning_CWANewDefinition";
	/**
	 * Used only by the Almost_newGraphPruning branch. It is passed to both
	 * Almost_IntersectionGraphPruning calls and is also the threshold below which single-property
	 * non keys are dropped at the end of that branch.
	 */
	static int numberOfExceptions = 100;

	static public HashMap<String, String> sameAsLink = new HashMap<String, String>();

	/**
	 * True treats the whole file as one class. False makes most branches split instances with
	 * instancesPerClass and run the pipeline per class, and several of those process just one
	 * class picked by a literal name.
	 */
	static boolean oneClass = true;


	/**
	 * Each branch keeps a fixed order. The map parsed from the file feeds the list or graph
	 * builder, the builder's output feeds the non-key finder, and the finder's result is named and
	 * printed and in some branches turned into keys. A later step reads collections that an
	 * earlier step filled in place, so the calls cannot be reordered.
	 */
	public static void main(String[] args) throws IOException {

		System.out.println("Danai");
		// Receives keys only in the branches that call keyFinder; until a branch assigns it,
		// printing it shows an empty set.
		HashSet<HashSet<Integer>> keySet = new HashSet<HashSet<Integer>>();
		TreeSet<HashSet<Integer>> keyset = new TreeSet<HashSet<Integer>>();
		compTreeSet key1 = new compTreeSet();

		// Collects the non keys of the current run. Branches either replace it with the parser's
		// start set or merge a finder's output into it, and two per-class loops reset it for each
		// class. Elements comparing equal under compTreeSet's ordering are kept once.
		TreeSet<compTreeSet> nonKeySet = new TreeSet<compTreeSet>();
		TreeSet<Integer> nKey = new TreeSet<Integer>();
		tripleFileParser fileParser = new tripleFileParser();
		newDiscoverNonKeys4 discoverKeys = new newDiscoverNonKeys4();
		discoverNonKeysPessimistic nonKeys = new discoverNonKeysPessimistic();
		// FileWriter without append truncates results.txt at every start, whatever the option.
		// Only the ANonK_ValInd_ForgetSets branch writes to it, and main closes it at the end.
		BufferedWriter pw1 = new BufferedWriter(new FileWriter("results.txt"));

		// List-based pipeline. The parser's starting non keys are extended by nonKeyFinderValInd,
		// translated through newPropertyToOld, and passed to keyFinder to obtain keys.
		if (option.equals("ANonK_ValInd_ForgetSets")){
			System.out.println("ANonK_ValInd_ForgetSets");
			pw1.write("ANonK_ValInd_ForgetSets \n");

			// Per-class variant: the instance count of every class is printed, but the pipeline
			// runs only for the class whose name equals the literal below.
			if (oneClass == false){
				HashMap<String,HashSet<String>> instancesPerClass = fileParser.instancesPerClass(dataInputFileName1);
				for (String currentClass : instancesPerClass.keySet()){
					System.out.println("class:"+currentClass);
					System.out.println("Number of Instances:"+instancesPerClass.get(currentClass).size());
				}
				for (String currentClass : instancesPerClass.keySet()){
					if (currentClass.equals("http://oaei.ontologymatching.org/2010/iimbtbox/film")){

						tripleFileParser newFileParser = new tripleFileParser();
						System.out.println("currentClass:"+currentClass);
						// The copy constructor makes a new outer map that shares the parser's
						// inner maps, so nulling the local reference later drops only this copy.
						HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap = new HashMap<Integer, HashMap<Integer, compTreeSet>>
						(newFileParser.proObjSubMapManyClasses(dataInputFileName1,instancesPerClass,currentClass));
						ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(fileParser.proSubListCreationFinalNewPrun(proObjSubMap));
						nonKeySet = fileParser.nonKeySetList(proObjSubMap);	
						// Both proSubList and the start set have already read the map, so this
						// method's reference can go before the costly search; any later use in
						// this branch would throw NullPointerException.
						proObjSubMap = null;
						// nonKeyFinderValInd works only from proSubList and the option string, and
						// its non keys are merged into the parser's start set.
						nonKeySet.addAll(discoverKeys.nonKeyFinderValInd(proSubList,option));
						DaVi ex = new DaVi();
						ex.nonKeyPrinter2(fileParser.propertyToPropertyReal, fileParser.intToStringWord, nonKeySet);
						keyFinder keyFinderNew = new keyFinder();

							System.out.println("keyset Size:"+keySet.size());	

					}
				}
			}
			else{

				System.out.println("kabouria");
				System.out.println("file:"+dataInputFileName1);


				// Elapsed time is recomputed for the line written to results.txt, so the written
				// figure can be a few milliseconds larger than the printed one.
				long time = System.currentTimeMillis();
				HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap = new HashMap<Integer, HashMap<Integer, compTreeSet>>
				(fileParser.proObjSubMapOneClass(dataInputFileName1));
				System.out.println("time:"+(System.currentTimeMillis()-time));
				pw1.write("time:"+(System.currentTimeMillis()-time) +"\n");
				// Counts the outer keys of the parsed map, which this output labels as properties.
				System.out.println("Number of properties:"+proObjSubMap.keySet().size());
				pw1.write("Number of properties:"+proObjSubMap.keySet().size() +"\n");


				System.out.println("proObjSubMap");
				pw1.write("proObjSubMap \n");
				time = System.currentTimeMillis();
				// Turns the map into a list with one TreeSet of compTreeSet groups per entry;
				// later loops use the list index as the property number for name lookups.
				ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(fileParser.proSubListCreationFinalNewPrun(proObjSubMap));
				System.out.println("time:"+(System.currentTimeMillis()-time));
				pw1.write("time:"+(System.currentTimeMillis()-time)+"\n");
				System.out.println("proSUB:"+proSubList);


				// Replaces the empty set made at the top of main with the parser's own starting
				// non keys for this map.
				nonKeySet = fileParser.nonKeySetList(proObjSubMap);	
				proObjSubMap = null;

				System.out.println("proSubList");
				pw1.write("proSubList\n");
				time = System.currentTimeMillis();
				System.out.println("singlenon keys:"+nonKeySet);
				pw1.write("singlenon keys:"+nonKeySet +"\n");
				System.out.println("time:"+(System.currentTimeMillis()-time));
				pw1.write("time:"+(System.currentTimeMillis()-time)+"\n");
				DaVi ex = new DaVi();

				System.out.println("nonKeyFinderValInd");
				pw1.write("nonKeyFinderValInd \n");
				time = System.currentTimeMillis();
				nonKeySet.addAll(discoverKeys.nonKeyFinderValInd(proSubList,option));
				System.out.println("time:"+(System.currentTimeMillis()-time));
				pw1.write("time:"+(System.currentTimeMillis()-time)+"\n");
				System.out.println("nonKeysetInt:"+nonKeySet);
				System.out.println("Size:"+nonKeySet.size());
				pw1.write("nonKeysetInt:"+nonKeySet+"\n");


				System.out.println("propertyToPropertyReal:"+fileParser.propertyToPropertyReal);
				// Each number of each non key is translated through newPropertyToOld, and the
				// translated sets, not the originals, go to keyFinder. Example: with
				// newPropertyToOld {0→4, 1→2}, the non key {0,1} becomes {2,4}. A number without
				// an entry makes the int unboxing throw NullPointerException.
				TreeSet<compTreeSet> newNonKeySet =new TreeSet<compTreeSet>();
				for (compTreeSet nonKey : nonKeySet){
					compTreeSet newNonKey = new compTreeSet();
					for (int pro : nonKey){
						int proOld = fileParser.newPropertyToOld.get(pro);
						newNonKey.add(proOld);
					}
					newNonKeySet.add(newNonKey);
				}
				// keyFinderNew3 takes the translated non keys and every key of
				// propertyToPropertyReal as the candidate properties, and its result replaces
				// keySet.
				keySet = keyFinder.keyFinderNew3(newNonKeySet,fileParser.propertyToPropertyReal.keySet());
				System.out.println("keys:"+keySet);


				// keyPrinter names each key, overwrites keys.nt with one key per line, and returns
				// the named sets printed next.
				HashSet<HashSet<String>> realKeyset = ex.keyPrinter(keySet,fileParser.propertyToPropertyReal, fileParser.intToStringWord); 
				System.out.println("FINALSIZE:"+realKeyset.size()+ " SET:"+realKeyset); 
			}
		}
		else if (option.equals("graph")){
			// Graph pipeline: dataGraph builds a nested TreeMap from proSubList, and
			// graphDiscoverNonKeysOpt searches it with the option string. In this branch the start
			// set comes from the parser's nonKeySet method rather than nonKeySetList.
			System.out.println("graph");
			if (oneClass == false){
				HashMap<String,HashSet<String>> instancesPerClass = fileParser.instancesPerClass(dataInputFileName1);
				// This per-class loop runs for every class without a name filter; the start set is
				// replaced for each class by the assignment below.
				for (String currentClass : instancesPerClass.keySet()){
					tripleFileParser newFileParser = new tripleFileParser();
					System.out.println("currentClass:"+currentClass);
					HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap = new HashMap<Integer, HashMap<Integer, compTreeSet>>
					(newFileParser.proObjSubMapManyClasses(dataInputFileName1,instancesPerClass,currentClass));
					ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(fileParser.proSubListCreationFinalNewPrun(proObjSubMap));
					TreeMap<Integer,HashMap<compTreeSet,TreeMap<Integer,TreeSet<compTreeSet>>>> dataGraph = fileParser.dataGraph(proSubList);
					nonKeySet = fileParser.nonKeySet(proObjSubMap);	
					graphDiscoverNonKeysOpt graphDiscoverNonKeys = new graphDiscoverNonKeysOpt();
					// The graph finder's non keys are added on top of the parser's start set for
					// the same class.
					nonKeySet.addAll(graphDiscoverNonKeys.nonKeyFinder(dataGraph,option));
					System.out.println("nonKeySet:"+nonKeySet);
					DaVi ex = new DaVi();
					ex.nonKeyPrinter2(fileParser.propertyToPropertyReal, fileParser.intToStringWord, nonKeySet);
					keyFinder keyFinderNew = new keyFinder();

				}
			}
			else{
				tripleFileParser newFileParser = new tripleFileParser();
				System.out.println("proObjSubMap");
				long time = System.currentTimeMillis();
				HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap = fileParser.proObjSubMapOneClass(dataInputFileName1);
				System.out.println("time:"+(System.currentTimeMillis()-time));
				System.out.println("proSubList");
				time = System.currentTimeMillis();
				ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(fileParser.proSubListCreationFinalNewPrun(proObjSubMap));
				System.out.println("time:"+(System.currentTimeMillis()-time));

				System.out.println("dataGraph");
				time = System.currentTimeMillis();
				TreeMap<Integer,HashMap<compTreeSet,TreeMap<Integer,TreeSet<compTreeSet>>>> dataGraph = fileParser.dataGraph(proSubList);

				System.out.println("time:"+(System.currentTimeMillis()-time));

				System.out.println("nonKeyFinder");
				time = System.currentTimeMillis();
				// The start set is taken before the finder runs, so the finder's additions merge
				// into it.
				nonKeySet = fileParser.nonKeySet(proObjSubMap);	
				graphDiscoverNonKeysOpt graphDiscoverNonKeys = new graphDiscoverNonKeysOpt();
				nonKeySet.addAll(graphDiscoverNonKeys.nonKeyFinder(dataGraph,option));

				System.out.println("time:"+(System.currentTimeMillis()-time));
				System.out.println("nonKeySet:"+nonKeySet);
				DaVi ex = new DaVi();
				ex.nonKeyPrinter2(fileParser.propertyToPropertyReal, fileParser.intToStringWord, nonKeySet);
				keyFinder keyFinderNew = new keyFinder();

			}
		}

		else if (option.equals("newGraph")){
			// IntersectionGraph pipeline, which works on the parsed map directly without a
			// per-property list. sortProperties returns an ordering map, and initIntersectionGraph
			// fills the empty proProSubsTMap and the non-key set passed to it. nonKeyFinder then
			// extends that same set from the filled graph, so it must come after
			// initIntersectionGraph.
			System.out.println("newGraph");
			if (oneClass == false){
				HashMap<String,HashSet<String>> instancesPerClass = fileParser.instancesPerClass(dataInputFileName1);
				for (String currentClass : instancesPerClass.keySet()){
					System.out.println("class:"+currentClass);
					System.out.println("Number of Instances:"+instancesPerClass.get(currentClass).size());
				}
				for (String currentClass : instancesPerClass.keySet()){
					// Only the class named by the literal is processed, even though counts were
					// printed for all classes.
					if (currentClass.equals("http://oaei.ontologymatching.org/2010/iimbtbox/film")){

						tripleFileParser newFileParser = new tripleFileParser();
						System.out.println("currentClass:"+currentClass);
						HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap = new HashMap<Integer, HashMap<Integer, compTreeSet>>
						(newFileParser.proObjSubMapManyClasses(dataInputFileName1,instancesPerClass,currentClass));
						ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(fileParser.proSubListCreationFinalNewPrun(proObjSubMap));
						nonKeySet = fileParser.nonKeySetList(proObjSubMap);	
						TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>> proProSubsTMap = new TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>>();
						// The ordering is computed from the same map as the argument, and the map
						// is released only after initIntersectionGraph has read it.
						IntersectionGraph.initIntersectionGraph(proObjSubMap,IntersectionGraph.sortProperties(proObjSubMap),proProSubsTMap,nonKeySet);
						proObjSubMap = null;
						IntersectionGraph.nonKeyFinder(proProSubsTMap,nonKeySet);
						DaVi ex = new DaVi();
						ex.nonKeyPrinter2(fileParser.propertyToPropertyReal, fileParser.intToStringWord, nonKeySet);
						keyFinder keyFinderNew = new keyFinder();

					}
				}
			}
			else{
				tripleFileParser newFileParser = new tripleFileParser();
				long time = System.currentTimeMillis();
				HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap = fileParser.proObjSubMapOneClass(dataInputFileName1);
				System.out.println("time:"+(System.currentTimeMillis()-time));
				System.out.println("proObjSubMap");
				time = System.currentTimeMillis();
				// Kept only to pass to initIntersectionGraph together with the map it was computed
				// from.
				TreeMap<Integer,Integer> nv2OldProMap = IntersectionGraph.sortProperties(proObjSubMap);
				TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>> proProSubsTMap = new TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>>();
				TreeSet<compTreeSet> nonkeys = new TreeSet<compTreeSet>();
				IntersectionGraph.initIntersectionGraph(proObjSubMap,nv2OldProMap,proProSubsTMap,nonkeys);
				IntersectionGraph.nonKeyFinder(proProSubsTMap,nonkeys);
				System.out.println("nonKeys:"+nonkeys);
				// nonKeySet is still empty at this point in the whole-file path, so after the
				// merge it holds the same elements as nonkeys.
				nonKeySet.addAll(nonkeys);	
				System.out.println("nonKeySet:"+nonKeySet);
				DaVi ex = new DaVi();
				ex.nonKeyPrinter2(fileParser.propertyToPropertyReal, fileParser.intToStringWord, nonKeySet);
				keyFinder keyFinderNew = new keyFinder();

			}
		}
		else if (option.equals("newGraphPruning")){
			/**************************New Graph With Prunings****************/
			System.out.println("newGraphPruning");
			// Runs for every class, and nonKeySet is reset at the start of each iteration so that
			// non keys of one class are not reported with the next.
			if (oneClass == false){
				HashMap<String,HashSet<String>> instancesPerClass = fileParser.instancesPerClass(dataInputFileName1);
				for (String currentClass : instancesPerClass.keySet()){
					System.out.println("class:"+currentClass);
					System.out.println("Number of Instances:"+instancesPerClass.get(currentClass).size());
				}
				for (String currentClass : instancesPerClass.keySet()){
					nonKeySet = new TreeSet<compTreeSet>();
					tripleFileParser newFileParser = new tripleFileParser();
					System.out.println("currentClass:"+currentClass);
					long time = System.currentTimeMillis();
					HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap = new HashMap<Integer, HashMap<Integer, compTreeSet>>
					(newFileParser.proObjSubMapManyClasses(dataInputFileName1,instancesPerClass,currentClass));
					System.out.println("propertiesSIZE:"+proObjSubMap.keySet().size());
					// Called on the map before proSubList is built from it; its return value is
					// not kept.
					IntersectionGraphPruning.sortProperties(proObjSubMap);
					System.out.println("  time:"+(System.currentTimeMillis()-time));
					System.out.println("proSubList");
					time = System.currentTimeMillis();

					ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(newFileParser.proSubListCreationFinalNewPrun(proObjSubMap));
					System.out.println("  time:"+(System.currentTimeMillis()-time));
					for (int i=0;i<proSubList.size();i++){
						// The expression + +i applies unary plus to i, so the index is appended as
						// a number. Each name comes from index → propertyToPropertyReal →
						// intToStringWord.
						System.out.println("Property "+ +i+"  =>"+fileParser.intToStringWord.get(fileParser.propertyToPropertyReal.get(i)));
					}
					System.out.println("proProSubsTMap");
					time = System.currentTimeMillis();
					TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>> proProSubsTMap = new TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>>();

					TreeSet<compTreeSet> nonkeys = new TreeSet<compTreeSet>();
					// This overload takes the per-property list rather than the map and fills
					// proProSubsTMap and nonkeys in place; nonKeyFinder below works on that filled
					// graph.
					IntersectionGraphPruning.initIntersectionGraph(proSubList,proProSubsTMap,nonkeys);
					System.out.println("  time:"+(System.currentTimeMillis()-time));
					System.out.println("nonKeyFinder");
					IntersectionGraphPruning.nonKeyFinder(proProSubsTMap,nonkeys);
					// time is not reset before nonKeyFinder, so this figure also includes the
					// graph initialisation.
					System.out.println("  time:"+(System.currentTimeMillis()-time));
					nonKeySet.addAll(nonkeys);
					System.out.println("nonKeySet:"+nonKeySet);

					DaVi ex = new DaVi();
					ex.nonKeyPrinter2(fileParser.propertyToPropertyReal, fileParser.intToStringWord, nonKeySet);

				}	
			}
			else{
				// Whole-file variant that also derives keys. Non keys are translated through
				// newPropertyToOld, keys are searched over all property numbers, named, written to
				// keys.nt, and finally passed to checkKeys.
				System.out.println("agrumesWithout");
				System.out.println("FILE:"+dataInputFileName1);

				System.out.println("proObjSubMap");
				long time = System.currentTimeMillis();

				// Parses with proObjSubMapOneClassSpace, whereas the ANonK and graph branches use
				// proObjSubMapOneClass.
				HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap = fileParser.proObjSubMapOneClassSpace(dataInputFileName1);


				System.out.println("  time:"+(System.currentTimeMillis()-time));
				// Reads setOfInstances through the class, not through fileParser, and prints its
				// size as the subject count.
				System.out.println("subjectCOunter:"+tripleFileParser.setOfInstances.size());

				System.out.println("sortProperties");
				time = System.currentTimeMillis();
				System.out.println("  time:"+(System.currentTimeMillis()-time));
				System.out.println("proSubList");
				time = System.currentTimeMillis();
				ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(fileParser.proSubListCreationFinalNewPrun(proObjSubMap));
				System.out.println("proSUB:"+proSubList);
				System.out.println("  time:"+(System.currentTimeMillis()-time));

				// toMinutes truncates toward zero: 119,999 ms prints as 1 minute, and anything
				// under 60,000 ms prints as 0.
				long timeMinutes =  TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()-time);
				System.out.println("Minutes:"+timeMinutes);
				System.out.println("propertiesSize:"+proSubList.size());
				System.out.println("PROP SIZE:"+proSubList.size());
				for (int i=0;i<proSubList.size();i++){
					System.out.println("Property "+ +i+"  =>"+fileParser.intToStringWord.get(fileParser.propertyToPropertyReal.get(i)));
				}

				System.out.println("proProSubsTMap");
				time = System.currentTimeMillis();
				TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>> proProSubsTMap = new TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>>();

				TreeSet<compTreeSet> nonkeys = new TreeSet<compTreeSet>();
				// Uses initIntersectionGraphNew, which fills proProSubsTMap and nonkeys in place
				// like the other initialisers.
				IntersectionGraphPruning.initIntersectionGraphNew(proSubList,proProSubsTMap,nonkeys);
				System.out.println("propro:"+proProSubsTMap);
				System.out.println("singlenon keys:"+nonkeys);
				int edgeCount =0;
				// The graph edges: the sum, over all properties, of the number of neighbouring
				// properties.
				for (int pro : proProSubsTMap.keySet()){
					// Example: if property 0 has neighbours {1,2} and property 1 has {0},
					// edgeCount ends at 3.
					edgeCount = edgeCount+proProSubsTMap.get(pro).keySet().size();
				}
				System.out.println("cc:"+edgeCount);
				System.out.println("  time:"+(System.currentTimeMillis()-time));
				// time is not reset again in this branch, so every minute count printed after this
				// point covers the graph build as well.
				timeMinutes =  TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()-time);
				System.out.println("Minutes:"+timeMinutes);
				System.out.println("nonKeyFinder");
				IntersectionGraphPruning.nonKeyFinder(proProSubsTMap,nonkeys);
				System.out.println("  time:"+(System.currentTimeMillis()-time));
				timeMinutes =  TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()-time);
				System.out.println("Minutes:"+timeMinutes);
				nonKeySet.addAll(nonkeys);
				System.out.println("nonKeySet:"+nonKeySet.size());
				System.out.println("nonKeySet:"+nonKeySet);

				// Same translation as in the ANonK branch: each number passes through
				// newPropertyToOld before the sets are printed and given to keyFinder.
				TreeSet<compTreeSet> newNonKeySet =new TreeSet<compTreeSet>();
				for (compTreeSet nonKey : nonKeySet){
					compTreeSet newNonKey = new compTreeSet();
					for (int pro : nonKey){
						int proOld = fileParser.newPropertyToOld.get(pro);
						newNonKey.add(proOld);
					}
					newNonKeySet.add(newNonKey);
				}
				System.out.println("newToOld:"+fileParser.newPropertyToOld);
				System.out.println("NewNonKeySet:"+newNonKeySet);
				System.out.println("newNonKeySetSize:"+newNonKeySet.size());

				DaVi ex = new DaVi();
				timeMinutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()-time);
				// Prints the translated set, whereas the other branches print nonKeySet in the
				// finder's own numbering.
				ex.nonKeyPrinter2(fileParser.propertyToPropertyReal, fileParser.intToStringWord, newNonKeySet);
				keyFinder keyFinderNew = new keyFinder();

				// keyFinderNew3 gets the translated non keys and every key of
				// propertyToPropertyReal as candidates.
				keySet = keyFinderNew.keyFinderNew3(newNonKeySet,fileParser.propertyToPropertyReal.keySet());
				System.out.println("keySet:"+keySet);

				HashSet<HashSet<String>> realKeyset = ex.keyPrinter(keySet,fileParser.propertyToPropertyReal, fileParser.intToStringWord); 
				System.out.println("keySet:"+realKeyset); 
				// keys.nt has already been written by keyPrinter at this point, so the file holds
				// the keys before checkKeys is applied.
				HashSet<HashSet<String>> finalKeySet =fileParser.checkKeys( realKeyset);
				System.out.println("final:"+finalKeySet); 



			}
		}
		else if (option.equals("newGraphPruningWithoutPrunings")){
			// Runs whatever oneClass says and reaches tripleFileParserWithoutPrunings and
			// IntersectionGraphPruningWithoutPrunings through static members rather than the
			// fileParser instance; no keys are derived here.
			System.out.println("nopWithout");
			System.out.println("FILE:"+dataInputFileName1);

			System.out.println("proObjSubMap");
			long time = System.currentTimeMillis();
			HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap = tripleFileParserWithoutPrunings.proObjSubMapOneClass(dataInputFileName1);
			

			System.out.println("  time:"+(System.currentTimeMillis()-time));
			System.out.println("subjectCOunter:"+tripleFileParserWithoutPrunings.setOfInstances.size());

			System.out.println("sortProperties");
			time = System.currentTimeMillis();
			System.out.println("  time:"+(System.currentTimeMillis()-time));
			System.out.println("proSubList");
			time = System.currentTimeMillis();
			ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(tripleFileParserWithoutPrunings.proSubListCreationFinalNewPrun(proObjSubMap));
			// Classifies properties from the per-property list with the static tripleFileParser
			// method; the result is printed with its size.
			TreeSet<Integer> multiPropertiesSet = tripleFileParser.multiOrSingleProperties(proSubList);
			System.out.println("multi:"+multiPropertiesSet);
			System.out.println("multi.SIZe:"+multiPropertiesSet.size());
			System.out.println("  time:"+(System.currentTimeMillis()-time));
			long timeMinutes =  TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()-time);
			System.out.println("Minutes:"+timeMinutes);
			System.out.println("propertiesSize:"+proSubList.size());
			System.out.println("PROP SIZE:"+proSubList.size());


			for (int i=0;i<proSubList.size();i++){
				System.out.println("Property:"+i+"  =>"+tripleFileParserWithoutPrunings.intToStringWord.get(tripleFileParserWithoutPrunings.propertyToPropertyReal.get(i)));
			}

			for (int i=0;i<proSubList.size();i++){
				System.out.println("Property "+ +i+"  SetSize=>"+proSubList.get(i));
			}

			System.out.println("proProSubsTMap");
			time = System.currentTimeMillis();
			TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>> proProSubsTMap = new TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>>();

			TreeSet<compTreeSet> nonkeys = new TreeSet<compTreeSet>();
			// Fills proProSubsTMap and nonkeys in place; the matching nonKeyFinder of the same
			// class extends nonkeys from that graph below.
			IntersectionGraphPruningWithoutPrunings.initIntersectionGraph(proSubList,proProSubsTMap,nonkeys);
			System.out.println("singlenon keys:"+nonkeys);
			System.out.println("propro:"+proProSubsTMap);
			System.out.println("  time:"+(System.currentTimeMillis()-time));
			timeMinutes =  TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()-time);
			System.out.println("Minutes:"+timeMinutes);
			System.out.println("nonKeyFinder");
			IntersectionGraphPruningWithoutPrunings.nonKeyFinder(proProSubsTMap,nonkeys);
			System.out.println("  time:"+(System.currentTimeMillis()-time));
			timeMinutes =  TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()-time);
			System.out.println("Minutes:"+timeMinutes);
			nonKeySet.addAll(nonkeys);
			System.out.println("nonKeySet:"+nonKeySet.size());
			System.out.println("nonKeySet:"+nonKeySet);
			DaVi ex = new DaVi();
			ex.nonKeyPrinter2(tripleFileParserWithoutPrunings.propertyToPropertyReal, tripleFileParserWithoutPrunings.intToStringWord, nonKeySet);
			timeMinutes =  TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()-time);
		}
		else if (option.equals("newGraphPruningThreads")){
			// Same steps as newGraphPruning, except that
			// IntersectionGraphPruningThreads.nonKeyFinder returns its non keys as a value, which
			// is added to nonkeys, instead of filling a set passed in.
			System.out.println("newGraphPruningThreads");
			if (oneClass == false){
				HashMap<String,HashSet<String>> instancesPerClass = fileParser.instancesPerClass(dataInputFileName1);
				for (String currentClass : instancesPerClass.keySet()){
					System.out.println("class:"+currentClass);
					System.out.println("Number of Instances:"+instancesPerClass.get(currentClass).size());
				}
				for (String currentClass : instancesPerClass.keySet()){
					nonKeySet = new TreeSet<compTreeSet>();
					tripleFileParser newFileParser = new tripleFileParser();
					System.out.println("currentClass:"+currentClass);
					long time = System.currentTimeMillis();
					HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap = new HashMap<Integer, HashMap<Integer, compTreeSet>>
					(newFileParser.proObjSubMapManyClasses(dataInputFileName1,instancesPerClass,currentClass));
					System.out.println("propertiesSIZE:"+proObjSubMap.keySet().size());
					IntersectionGraphPruning.sortProperties(proObjSubMap);
					System.out.println("  time:"+(System.currentTimeMillis()-time));
					System.out.println("proSubList");
					time = System.currentTimeMillis();

					ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(fileParser.proSubListCreationFinalNewPrun(proObjSubMap));
					System.out.println("  time:"+(System.currentTimeMillis()-time));
					for (int i=0;i<proSubList.size();i++){
						System.out.println("Property "+ +i+"  =>"+fileParser.intToStringWord.get(fileParser.propertyToPropertyReal.get(i)));
					}
					System.out.println("proProSubsTMap");
					time = System.currentTimeMillis();
					TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>> proProSubsTMap = new TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>>();

					TreeSet<compTreeSet> nonkeys = new TreeSet<compTreeSet>();
					// The per-class path builds the graph with IntersectionGraphPruning, while the
					// whole-file path below uses IntersectionGraphPruningThreads for that step.
					IntersectionGraphPruning.initIntersectionGraph(proSubList,proProSubsTMap,nonkeys);
					System.out.println("  time:"+(System.currentTimeMillis()-time));
					System.out.println("nonKeyFinder");
					nonkeys.addAll(IntersectionGraphPruningThreads.nonKeyFinder(proProSubsTMap));
					System.out.println("  time:"+(System.currentTimeMillis()-time));
					nonKeySet.addAll(nonkeys);
					System.out.println("nonKeySet:"+nonKeySet);

					DaVi ex = new DaVi();
					ex.nonKeyPrinter2(fileParser.propertyToPropertyReal, fileParser.intToStringWord, nonKeySet);
					keyFinder keyFinderNew = new keyFinder();
					System.out.println("keySet:"+keySet);

					ex.nonKeyPrinter2(fileParser.propertyToPropertyReal, fileParser.intToStringWord, nonKeySet);
				}	
			}
			else{
				tripleFileParser newFileParser = new tripleFileParser();
				System.out.println("proObjSubMap");
				long time = System.currentTimeMillis();
				HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap = fileParser.proObjSubMapOneClassSpace(dataInputFileName1);

				System.out.println("  time:"+(System.currentTimeMillis()-time));
				System.out.println("sortProperties");
				time = System.currentTimeMillis();
				IntersectionGraphPruning.sortProperties(proObjSubMap);
				System.out.println("  time:"+(System.currentTimeMillis()-time));
				System.out.println("proSubList");
				time = System.currentTimeMillis();
				ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(fileParser.proSubListCreationFinalNewPrun(proObjSubMap));
				System.out.println("  time:"+(System.currentTimeMillis()-time));
				long timeMinutes =  TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()-time);
				System.out.println("Minutes:"+timeMinutes);

				System.out.println("proProSubsTMap");
				time = System.currentTimeMillis();
				TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>> proProSubsTMap = new TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>>();

				TreeSet<compTreeSet> nonkeys = new TreeSet<compTreeSet>();
				// Fills proProSubsTMap and nonkeys in place before the non-key search reads the
				// graph.
				IntersectionGraphPruningThreads.initIntersectionGraph(proSubList,proProSubsTMap,nonkeys);
				System.out.println("  time:"+(System.currentTimeMillis()-time));
				timeMinutes =  TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()-time);
				System.out.println("Minutes:"+timeMinutes);

				System.out.println("nonKeyFinder");
				nonkeys.addAll(IntersectionGraphPruningThreads.nonKeyFinder(proProSubsTMap));
				System.out.println("  time:"+(System.currentTimeMillis()-time));
				timeMinutes =  TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()-time);
				System.out.println("Minutes:"+timeMinutes);
				nonKeySet.addAll(nonkeys);
				System.out.println("nonKeySet:"+nonKeySet.size());

				DaVi ex = new DaVi();
				ex.nonKeyPrinter2(fileParser.propertyToPropertyReal, fileParser.intToStringWord, nonKeySet);
			}
		}
		else if (option.equals("newGraphPruning_CWA") ){

			// CWA pipeline. A first map from the file is regrouped by proObjSubMapOneClass into a
			// property-keyed map whose inner keys and values are both compTreeSet. Sorting and
			// list creation use the tripleFileParserCWA and IntersectionGraphPruningCWA variants,
			// while the graph and the search reuse IntersectionGraphPruning.
			System.out.println("newGraphPruning_CWA");
			if (oneClass == false){
				tripleFileParserCWA newFileParserCWA = new tripleFileParserCWA();
				HashMap<String,HashSet<String>> instancesPerClass = fileParser.instancesPerClass(dataInputFileName1);
				for (String currentClass : instancesPerClass.keySet()){
					System.out.println("class:"+currentClass);
					System.out.println("Number of Instances:"+instancesPerClass.get(currentClass).size());
				}
				for (String currentClass : instancesPerClass.keySet()){
					// Only the class named by the literal is processed; the other classes are only
					// counted above.
					if (currentClass.equals("http://oaei.ontologymatching.org/2010/iimbtbox/film")){

						System.out.println("class:"+currentClass);
						System.out.println("proObjSubMap");
						long time = System.currentTimeMillis();
						HashMap<Integer, HashMap<Integer, compTreeSet>> subProObjMap = tripleFileParserCWA.subProObjMapManyClasses(dataInputFileName1,instancesPerClass,currentClass);
						HashMap<Integer, HashMap<compTreeSet, compTreeSet>> proObjSubMap = tripleFileParserCWA.proObjSubMapOneClass(subProObjMap);
						System.out.println("propertiesSIZE:"+proObjSubMap.keySet().size());
						System.out.println("  time:"+(System.currentTimeMillis()-time));
						System.out.println("sortProperties");
						time = System.currentTimeMillis();
						IntersectionGraphPruningCWA.sortProperties(proObjSubMap);
						System.out.println("  time:"+(System.currentTimeMillis()-time));
						System.out.println("proSubList");
						time = System.currentTimeMillis();
						ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(newFileParserCWA.proSubListCreationFinalNewPrun(proObjSubMap));
						System.out.println("  time:"+(System.currentTimeMillis()-time));
						for (int i=0;i<proSubList.size();i++){
							System.out.println("Property "+ +i+"  =>"+tripleFileParserCWA.intToStringWord.get(tripleFileParserCWA.propertyToPropertyReal.get(i)));
						}

						System.out.println("proProSubsTMap");
						time = System.currentTimeMillis();
						TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>> proProSubsTMap = new TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>>();
						TreeSet<compTreeSet> nonkeys = new TreeSet<compTreeSet>();
						IntersectionGraphPruning.initIntersectionGraph(proSubList,proProSubsTMap,nonkeys);
						System.out.println("  time:"+(System.currentTimeMillis()-time));


						// Prints one line for each neighbour entry of each property in the built
						// graph, before the non-key search.
						for (int p : proProSubsTMap.keySet()){
							for (int p2 : proProSubsTMap.get(p).keySet()){
								System.out.println("pro+pro:"+p+"  "+p2);
							}
						}
						System.out.println("nonKeyFinder");
						IntersectionGraphPruning.nonKeyFinder(proProSubsTMap,nonkeys);
						System.out.println("  time:"+(System.currentTimeMillis()-time));
						nonKeySet.addAll(nonkeys);
						System.out.println("nonKeySet:"+nonKeySet);

						DaVi ex = new DaVi();
						// This overload simplifies through the given tripleFileParserCWA instance,
						// and names come from that parser's static maps.
						ex.nonKeyPrinter2(newFileParserCWA,tripleFileParserCWA.propertyToPropertyReal, tripleFileParserCWA.intToStringWord, nonKeySet);
						keyFinder keyFinderNew = new keyFinder();
						System.out.println("keySet:"+keySet);

						ex.nonKeyPrinter2(newFileParserCWA,tripleFileParserCWA.propertyToPropertyReal, tripleFileParserCWA.intToStringWord, nonKeySet);
					}
				}
			}
			else{
				tripleFileParserCWA newFileParserCWA = new tripleFileParserCWA();
				System.out.println("proObjSubMap");

				long time = System.currentTimeMillis();
				HashMap<Integer, HashMap<Integer, compTreeSet>> subProObjMap = tripleFileParserCWA.subProObjMap(dataInputFileName1);
				HashMap<Integer, HashMap<compTreeSet, compTreeSet>> proObjSubMap = tripleFileParserCWA.proObjSubMapOneClass(subProObjMap);

				System.out.println("  time:"+(System.currentTimeMillis()-time));
				System.out.println("sortProperties");
				time = System.currentTimeMillis();
				IntersectionGraphPruningCWA.sortProperties(proObjSubMap);
				System.out.println("  time:"+(System.currentTimeMillis()-time));
				System.out.println("proSubList");
				time = System.currentTimeMillis();
				ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(newFileParserCWA.proSubListCreationFinalNewPrun(proObjSubMap));
				System.out.println("  time:"+(System.currentTimeMillis()-time));

				System.out.println("proProSubsTMap");
				time = System.currentTimeMillis();
				TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>> proProSubsTMap = new TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>>();
				TreeSet<compTreeSet> nonkeys = new TreeSet<compTreeSet>();
				IntersectionGraphPruning.initIntersectionGraph(proSubList,proProSubsTMap,nonkeys);
				System.out.println("  time:"+(System.currentTimeMillis()-time));
				System.out.println("nonKeyFinder");
				IntersectionGraphPruning.nonKeyFinder(proProSubsTMap,nonkeys);
				System.out.println("  time:"+(System.currentTimeMillis()-time));
				nonKeySet.addAll(nonkeys);
				System.out.println("nonKeySet:"+nonKeySet);

				DaVi ex = new DaVi();
				ex.nonKeyPrinter2(newFileParserCWA, tripleFileParserCWA.propertyToPropertyReal, tripleFileParserCWA.intToStringWord, nonKeySet);
				keyFinder keyFinderNew = new keyFinder();
				ex.nonKeyPrinter2(newFileParserCWA, tripleFileParserCWA.propertyToPropertyReal, tripleFileParserCWA.intToStringWord, nonKeySet);
			}
		}
		else if (option.equals("newGraphPruning_CWANewDefinition") ){

			// The per-class path takes instancesPerClass and propertiesPerClass from the CWA
			// parser and narrows the first map with subProObjMapManyClassesNewDefinition. The
			// whole-file path runs the same steps as the newGraphPruning_CWA option.
			System.out.println("newGraphPruning_CWANewDefinition");
			if (oneClass == false){
				tripleFileParserCWA newFileParserCWA = new tripleFileParserCWA();
				HashMap<String,HashSet<String>> instancesPerClass = newFileParserCWA.instancesPerClass(dataInputFileName1);
				// Needs the class split as input, so instancesPerClass must be computed first.
				HashMap<String,HashSet<String>> propertiesPerClass = newFileParserCWA.propertiesPerClass(dataInputFileName1,instancesPerClass);
				System.out.println("properties:"+propertiesPerClass);
				for (String currentClass : instancesPerClass.keySet()){
					System.out.println("class:"+currentClass);
					System.out.println("Number of Instances:"+instancesPerClass.get(currentClass).size());
				}
				for (String currentClass : instancesPerClass.keySet()){
					if (currentClass.equals("http://oaei.ontologymatching.org/2010/iimbtbox/film")){

						System.out.println("class:"+currentClass);
						System.out.println("proObjSubMap");
						long time = System.currentTimeMillis();
						HashMap<Integer, HashMap<Integer, compTreeSet>> subProObjMap = tripleFileParserCWA.subProObjMapManyClasses(dataInputFileName1,instancesPerClass,currentClass);
						// The narrowed map replaces the one read from the file. The current
						// class's property set and instance set are the narrowing input, and both
						// must exist in their maps for that class.
						subProObjMap = tripleFileParserCWA.subProObjMapManyClassesNewDefinition(subProObjMap,propertiesPerClass.get(currentClass),instancesPerClass.get(currentClass));
						HashMap<Integer, HashMap<compTreeSet, compTreeSet>> proObjSubMap = tripleFileParserCWA.proObjSubMapOneClass(subProObjMap);
						System.out.println("propertiesSIZE:"+proObjSubMap.keySet().size());
						System.out.println("  time:"+(System.currentTimeMillis()-time));
						System.out.println("sortProperties");
						time = System.currentTimeMillis();
						IntersectionGraphPruningCWA.sortProperties(proObjSubMap);
						System.out.println("  time:"+(System.currentTimeMillis()-time));
						System.out.println("proSubList");
						time = System.currentTimeMillis();
						ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(newFileParserCWA.proSubListCreationFinalNewPrun(proObjSubMap));
						System.out.println("  time:"+(System.currentTimeMillis()-time));
						for (int i=0;i<proSubList.size();i++){
							System.out.println("Property "+ +i+"  =>"+tripleFileParserCWA.intToStringWord.get(tripleFileParserCWA.propertyToPropertyReal.get(i)));
						}

						System.out.println("proProSubsTMap");
						time = System.currentTimeMillis();
						TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>> proProSubsTMap = new TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>>();
						TreeSet<compTreeSet> nonkeys = new TreeSet<compTreeSet>();
						IntersectionGraphPruning.initIntersectionGraph(proSubList,proProSubsTMap,nonkeys);
						System.out.println("  time:"+(System.currentTimeMillis()-time));

						System.out.println("nonKeyFinder");
						IntersectionGraphPruning.nonKeyFinder(proProSubsTMap,nonkeys);
						System.out.println("  time:"+(System.currentTimeMillis()-time));
						nonKeySet.addAll(nonkeys);
						System.out.println("nonKeySet:"+nonKeySet);

						DaVi ex = new DaVi();
						ex.nonKeyPrinter2(newFileParserCWA,tripleFileParserCWA.propertyToPropertyReal, tripleFileParserCWA.intToStringWord, nonKeySet);
						keyFinder keyFinderNew = new keyFinder();
						System.out.println("keySet:"+keySet);

						ex.nonKeyPrinter2(newFileParserCWA,tripleFileParserCWA.propertyToPropertyReal, tripleFileParserCWA.intToStringWord, nonKeySet);
						System.out.println("newKeyset:"+keySet);
					}
				}
			}
			else{
				tripleFileParserCWA newFileParserCWA = new tripleFileParserCWA();
				System.out.println("proObjSubMap");

				long time = System.currentTimeMillis();
				HashMap<Integer, HashMap<Integer, compTreeSet>> subProObjMap = tripleFileParserCWA.subProObjMap(dataInputFileName1);
				HashMap<Integer, HashMap<compTreeSet, compTreeSet>> proObjSubMap = tripleFileParserCWA.proObjSubMapOneClass(subProObjMap);

				System.out.println("  time:"+(System.currentTimeMillis()-time));
				System.out.println("sortProperties");
				time = System.currentTimeMillis();
				IntersectionGraphPruningCWA.sortProperties(proObjSubMap);
				System.out.println("  time:"+(System.currentTimeMillis()-time));
				System.out.println("proSubList");
				time = System.currentTimeMillis();
				ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(newFileParserCWA.proSubListCreationFinalNewPrun(proObjSubMap));
				System.out.println("  time:"+(System.currentTimeMillis()-time));

				System.out.println("proProSubsTMap");
				time = System.currentTimeMillis();
				TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>> proProSubsTMap = new TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>>();
				TreeSet<compTreeSet> nonkeys = new TreeSet<compTreeSet>();
				IntersectionGraphPruning.initIntersectionGraph(proSubList,proProSubsTMap,nonkeys);
				System.out.println("  time:"+(System.currentTimeMillis()-time));
				System.out.println("nonKeyFinder");
				IntersectionGraphPruning.nonKeyFinder(proProSubsTMap,nonkeys);
				System.out.println("  time:"+(System.currentTimeMillis()-time));
				nonKeySet.addAll(nonkeys);
				System.out.println("nonKeySet:"+nonKeySet);

				DaVi ex = new DaVi();
				ex.nonKeyPrinter2(newFileParserCWA, tripleFileParserCWA.propertyToPropertyReal, tripleFileParserCWA.intToStringWord, nonKeySet);
				keyFinder keyFinderNew = new keyFinder();
				ex.nonKeyPrinter2(newFileParserCWA, tripleFileParserCWA.propertyToPropertyReal, tripleFileParserCWA.intToStringWord, nonKeySet);
			}
		}
		else if (option.equals("Almost_newGraphPruning")){
			/**************************New Graph With Prunings****************/
			System.out.println("Almost_newGraphPruning");
			if (oneClass == false){
				HashMap<String,HashSet<String>> instancesPerClass = fileParser.instancesPerClass(dataInputFileName1);
				for (String currentClass : instancesPerClass.keySet()){
					System.out.println("class:"+currentClass);
					System.out.println("Number of Instances:"+instancesPerClass.get(currentClass).size());
				}
				for (String currentClass : instancesPerClass.keySet()){
					// Processes only classes whose name contains the fragment below; counts are
					// still printed for every class.
					if(currentClass.contains("#restaurant")){
						tripleFileParser newFileParser = new tripleFileParser();
						System.out.println("currentClass:"+currentClass);
						HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap = new HashMap<Integer, HashMap<Integer, compTreeSet>>
						(newFileParser.proObjSubMapManyClasses(dataInputFileName1,instancesPerClass,currentClass));
						ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(fileParser.proSubListCreationFinalNewPrun(proObjSubMap));
						nonKeySet = fileParser.nonKeySetList(proObjSubMap);	
						System.out.println("nonKeySet:"+nonKeySet);
						proObjSubMap = null;
						System.out.println("proProSubsTMap");
						long time = System.currentTimeMillis();
						TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>> proProSubsTMap = new TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>>();
						TreeSet<compTreeSet> nonkeys = new TreeSet<compTreeSet>();
						// Fills proProSubsTMap and nonkeys in place, with numberOfExceptions as
						// the extra argument of both Almost_ calls.
						Almost_IntersectionGraphPruning.initIntersectionGraph(proSubList,proProSubsTMap,nonkeys,numberOfExceptions);
						System.out.println("  time:"+(System.currentTimeMillis()-time));

						System.out.println("nonKeyFinder");
						System.out.println("nonKeyssssiiiiiiiii:"+nonKeySet);
						Almost_IntersectionGraphPruning.nonKeyFinder(proProSubsTMap,nonkeys,numberOfExceptions);
						System.out.println("  time:"+(System.currentTimeMillis()-time));
						nonKeySet.addAll(nonkeys);
						System.out.println("nonKeySet:"+nonKeySet);

						DaVi ex = new DaVi();
						ex.nonKeyPrinter2(fileParser.propertyToPropertyReal, fileParser.intToStringWord, nonKeySet);
						keyFinder keyFinderNew = new keyFinder();

						System.out.println("keySet:"+keySet);
					}

				}
			}
			else{
				
				System.out.println("almAgr");
				tripleFileParser newFileParser = new tripleFileParser();
				System.out.println("proObjSubMap");
				long time = System.currentTimeMillis();
				// Called through the class while the later maps are read from fileParser; the same
				// names are used in the newGraphPruning branch.
				HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap = tripleFileParser.proObjSubMapOneClassSpace(dataInputFileName1);
				System.out.println("  time:"+(System.currentTimeMillis()-time));
				System.out.println("sortProperties");
				time = System.currentTimeMillis();
				System.out.println("  time:"+(System.currentTimeMillis()-time));
				System.out.println("proSubList");
				time = System.currentTimeMillis();
				ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(fileParser.proSubListCreationFinalNewPrun(proObjSubMap));
				System.out.println("  time:"+(System.currentTimeMillis()-time));
				System.out.println("TEST");
				System.out.println("=>>>>"+fileParser.propertiesPerInstance);
				System.out.println("proProSubsTMap");
				time = System.currentTimeMillis();
				TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>> proProSubsTMap = new TreeMap<Integer, TreeMap<Integer,TreeSet<compTreeSet>>>();

				TreeSet<compTreeSet> nonkeys = new TreeSet<compTreeSet>();
				Almost_IntersectionGraphPruning.initIntersectionGraph(proSubList,proProSubsTMap,nonkeys,numberOfExceptions);
				System.out.println("  time:"+(System.currentTimeMillis()-time));

				for ( int prop : fileParser.propertyToPropertyReal.keySet()){

					System.out.println("prop:"+prop+" "+fileParser.intToStringWord.get(fileParser.propertyToPropertyReal.get(prop)));
				}
				System.out.println("nonKeyFinder");
				System.out.println("nonKeyssss:"+nonKeySet);
				Almost_IntersectionGraphPruning.nonKeyFinder(proProSubsTMap,nonkeys,numberOfExceptions);
				System.out.println("  time:"+(System.currentTimeMillis()-time));
				nonKeySet.addAll(nonkeys);
				// single-property non keys with fewer instances than the allowed exceptions are dropped
				Iterator<compTreeSet> nonKeyIter = nonKeySet.iterator();
				while (nonKeyIter.hasNext()){
					compTreeSet singleNonkey = nonKeyIter.next();
					// Example: with numberOfExceptions 100, {5} is removed when proInst holds 40
					// entries for property 5, while {5,7} is kept whatever the counts. Removal
					// goes through the iterator because removing from the TreeSet directly during
					// the loop throws ConcurrentModificationException. proInst needs an entry for
					// every single-property non key.
					if ((singleNonkey.size()==1) && (fileParser.proInst.get(singleNonkey.first()).size() <numberOfExceptions)){
						nonKeyIter.remove();
					}
				}
				System.out.println("nonKeySet:"+nonKeySet);

				keyFinder keyFinderNew = new keyFinder();
				time = System.currentTimeMillis();

				System.out.println("keySet!!!!!!!:"+keySet);

				// Example: properties {0,1,2,3} with sureSingleKeys {2} leave {0,1,3};
				// keyFinderNew2 searches only those, and {2} is added back below as a one-property
				// key.
				Set<Integer> toBetested = new HashSet<Integer>();
				toBetested.addAll(fileParser.propertyToPropertyReal.keySet());

				for (int k : fileParser.sureSingleKeys){
					toBetested.remove(k);
				}

				System.out.println("toBetested:"+toBetested);

				// Non keys go to the finder in their current numbering, without the
				// newPropertyToOld translation that the newGraphPruning branch applies.
				keySet =keyFinderNew.keyFinderNew2(nonKeySet,toBetested);


				for (int key : fileParser.sureSingleKeys){
					HashSet<Integer> singleKey = new HashSet<Integer>();
					singleKey.add(key);
					keySet.add(singleKey);
				}
				// Runs after the sure single keys have been added, so it simplifies them together
				// with the found keys.
				keySet = fileParser.simplifyHashKeySet(keySet);
				System.out.println("keySet.size:"+keySet.size());
				System.out.println("keySet:"+keySet);

				DaVi ex = new DaVi();
				HashSet<HashSet<String>> realKeyset = ex.keyPrinter(keySet,fileParser.propertyToPropertyReal, fileParser.intToStringWord); 
				// keyPrinter has already overwritten keys.nt with the unchecked keys; checkKeys
				// works on the named sets it returned.
				HashSet<HashSet<String>> finalKeySet = tripleFileParser.checkKeys(realKeyset);

				System.out.println("FILE:"+dataInputFileName1);
				System.out.println("WITH "+numberOfExceptions);
				System.out.println("FINALSIZE:"+finalKeySet.size()+ " SET:"+finalKeySet); 

			}
		}

		// Flushes the buffered timing lines and releases results.txt, which no later step of main
		// writes to.
		pw1.flush();
		pw1.close();


	}







	/**
	 * Prints two sets of non keys by name after simplifying each with simplifyNonKeySet. Each
	 * number in a set is read as a position in proObjSubMap's key iteration order and replaced by
	 * the key found there before the name lookup.
	 */
	public void nonKeyPrinter(HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap, TreeSet<compTreeSet> nonKeySet, TreeSet<compTreeSet> uNKeySet) {
		tripleFileParser fileParser = new tripleFileParser();
		nonKeySet = fileParser.simplifyNonKeySet(nonKeySet);
		for (compTreeSet set : nonKeySet){
			String nonkeyString =null;
			String nonkey =null;
			Iterator<Integer> iter = set.iterator();
			while (iter.hasNext()){
				int wanted = iter.next();
				// Example: with keys iterated as 7, 3, 9, the number 2 gives key 9 and 0 gives 7;
				// a number at or beyond the key count leaves found equal to that count.
				int found = 0;
				for (int pro : proObjSubMap.keySet()){
					if (found == wanted){
						found = pro;
						break;
					}
					found++;
				}
				nonkey = nonkey + ", "+wanted;
				nonkeyString = nonkeyString + ", "+fileParser.intToStringWord.get(found);
			}
			System.out.println("nonKey:"+nonkeyString);
		}
		uNKeySet = fileParser.simplifyNonKeySet(uNKeySet);
		for (compTreeSet set : uNKeySet){
			String nonkeyString =null;
			String nonkey =null;
			Iterator<Integer> iter = set.iterator();
			while (iter.hasNext()){
				int wanted = iter.next();
				int found = 0;
				for (int pro : proObjSubMap.keySet()){
					if (found == wanted){
						found = pro;
						break;
					}
					found++;
				}
				nonkey = nonkey + ", "+wanted;
				nonkeyString = nonkeyString + ", "+fileParser.intToStringWord.get(found);
			}
			System.out.println("uNKey:"+nonkeyString);
		}

	}

	/**
	 * Simplifies the non keys, then maps each property number through propertyToPropertyReal and
	 * intToStringWord to a name. Because the results are HashSets of names, two non keys that map
	 * to the same names collapse into one entry. A number missing from propertyToPropertyReal is
	 * looked up as a null key, which yields null unless intToStringWord holds one. The named sets
	 * are printed and returned.
	 */
	public static HashSet<HashSet<String>> nonKeyPrinter2(HashMap<Integer, Integer> propertyToPropertyReal,HashMap<Integer, String> intToStringWord, TreeSet<compTreeSet> nonKeySet) {
		nonKeySet = tripleFileParser.simplifyNonKeySet(nonKeySet);
		HashSet<HashSet<String>> realNonKeySet = new HashSet<HashSet<String>>();
			for (compTreeSet nonKey : nonKeySet){
			HashSet<String> realNonKey = new HashSet<String>();
			for (int nonKeyPart : nonKey){
				realNonKey.add(intToStringWord.get(propertyToPropertyReal.get(nonKeyPart)));
			}
			realNonKeySet.add(realNonKey);
		}
		System.out.println("nonKeySet::"+realNonKeySet);
		return realNonKeySet;

	}

	/**
	 * Does the same conversion as the static overload, but simplifies through the given
	 * tripleFileParserCWA instance and only prints the named sets instead of returning them.
	 */
	public void nonKeyPrinter2(tripleFileParserCWA newFileParser,HashMap<Integer, Integer> propertyToPropertyReal,HashMap<Integer, String> intToStringWord, TreeSet<compTreeSet> nonKeySet) {
		nonKeySet = newFileParser.simplifyNonKeySet(nonKeySet);
		HashSet<HashSet<String>> realNonKeySet = new HashSet<HashSet<String>>();
		for (compTreeSet nonKey : nonKeySet){
			HashSet<String> realNonKey = new HashSet<String>();
			for (int nonKeyPart : nonKey){
				realNonKey.add(intToStringWord.get(propertyToPropertyReal.get(nonKeyPart)));
			}
			realNonKeySet.add(realNonKey);
		}
		System.out.println("nonKeySet:"+realNonKeySet);
	}

	/**
	 * Names each numeric key through propertyToPropertyReal and intToStringWord, then writes the
	 * named keys in their toString form. Keys that collapse to the same names are written once,
	 * and the named set is returned for checking.
	 */
	public HashSet<HashSet<String>> keyPrinter(HashSet<HashSet<Integer>> keySet, HashMap<Integer, Integer> propertyToPropertyReal,	HashMap<Integer, String> intToStringWord) throws IOException {
		HashSet<HashSet<String>> realKeySet = new HashSet<HashSet<String>>();
		for (HashSet<Integer> key : keySet){
			HashSet<String> realKey = new HashSet<String>();
			for (int keyPart : key){
				realKey.add(intToStringWord.get(propertyToPropertyReal.get(keyPart)));
			}
			realKeySet.add(realKey);
		}
		// FileWriter without append truncates keys.nt, so each call replaces whatever an earlier
		// call or propertyPrinter or SetPrinter left there.
		BufferedWriter pw = new BufferedWriter(new FileWriter("keys.nt"));
		for (HashSet key : realKeySet){
			pw.write(key.toString()+"\n");
		}
		pw.close();
		return realKeySet;
	}
	/**
	 * Names one property set through propertyToPropertyReal and intToStringWord. It overwrites
	 * keys.nt with the one-element set of sets, without a trailing newline, and echoes it to the
	 * console.
	 */
	public void propertyPrinter(compTreeSet set, HashMap<Integer, Integer> propertyToPropertyReal,	HashMap<Integer, String> intToStringWord) throws IOException {
		HashSet<HashSet<String>> realKeySet = new HashSet<HashSet<String>>();
		HashSet<String> realKey = new HashSet<String>();
		for (int keyPart : set){

			realKey.add(intToStringWord.get(propertyToPropertyReal.get(keyPart)));
		}
		realKeySet.add(realKey);

		BufferedWriter pw = new BufferedWriter(new FileWriter("keys.nt"));

		pw.write(realKeySet.toString());

		pw.close();
		System.out.println("!set:"+realKeySet);
	}

	/**
	 * Unlike propertyPrinter, this passes each number straight to intToStringWord, so the set must
	 * already hold the numbers that map is keyed by; keys.nt is overwritten as well.
	 */
	public void SetPrinter(compTreeSet set, HashMap<Integer, Integer> propertyToPropertyReal,	HashMap<Integer, String> intToStringWord) throws IOException {
		HashSet<HashSet<String>> realKeySet = new HashSet<HashSet<String>>();
		HashSet<String> realKey = new HashSet<String>();
		for (int keyPart : set){
			realKey.add(intToStringWord.get(keyPart));
		}
		realKeySet.add(realKey);
		BufferedWriter pw = new BufferedWriter(new FileWriter("keys.nt"));
		pw.write(realKeySet.toString());
		pw.close();
		System.out.println("set:"+realKeySet);

	}

	/**
	 * Returns the keys of proObjSubMap at the positions listed in nonKey, using the same position
	 * walk as nonKeyPrinter. Example: with keys iterated as 4 and 8, nonKey {0,1} gives {4,8}. A
	 * position past the end adds the key count instead, so {5} gives {2}.
	 */
	public  compTreeSet findPropNumber(HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap, compTreeSet nonKey) {
		tripleFileParser fileParser = new tripleFileParser();
		compTreeSet realNonKeySet = new compTreeSet();
		String nonkeyString =null;
		String nonkey =null;
		Iterator<Integer> iter = nonKey.iterator();
		while (iter.hasNext()){
			int wanted = iter.next();
			int found = 0;
			for (int pro : proObjSubMap.keySet()){
				if (found == wanted){
					found = pro;
					break;
				}
				found++;
			}
			realNonKeySet.add(found);
		}
		return realNonKeySet;
	}

}
