/*
 * Runs a batch of key-discovery experiments. It walks a three-level directory tree and, for every
 * file whose path contains "riginal", reruns a non-key and key pipeline nine times with an
 * exception allowance from 0 to 400 in steps of 50. The static fields carry shared state: the loop
 * overwrites numberOfExceptions and dataInputFileName1 before each run, and option and oneClass
 * choose which of four pipeline branches runs. With the values set here, each run resets the
 * static parser and key-finder state, parses the file into integer-coded property maps, finds
 * non-keys with newDiscoverNonKeys5Almost, filters and renumbers them, derives keys with keyFinder
 * and prints them through DaVi. The instance methods turn integer property sets back into words
 * for printing, and three of them overwrite keys.nt in the working directory.
 */
package tallenor;

import java.io.BufferedWriter;
import java.io.File;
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
 * main never creates an instance of this class and prints through DaVi objects instead, so the
 * instance methods below are not reached from main.
 */
public class DaviOneFileAlmostKeysForgets {

    /* Input file with the data. */
    static String dataInputFileName1 = "person11Person.nt";

    /**
     * Selects the pipeline in main: "newGraphPruning" runs the exact intersection-graph search,
     * "Almost_newGraphPruning" runs the exception-tolerant one, and any other value makes each run
     * do nothing beyond creating empty containers.
     */
    static String option = "Almost_newGraphPruning";
    /**
     * Exception allowance for the current run, written by the loop in main just before each run
     * and passed to every non-key finder and to the single-property filter.
     */
    static int numberOfExceptions = 0;

    public static HashMap<String, String> sameAsLink = new HashMap<String, String>();
    /**
     * When true, main treats the whole file as one class; when false, it first groups instances
     * per class and repeats the pipeline for each class.
     */
    static boolean oneClass = true;

    public static void main(String[] args) throws IOException {

        // The root directory comes from the first argument, or the built-in path when none is
        // given.
        File directory = new File(args.length > 0 ? args[0] : "/Users/example-user/NetBeansProjects/RDFParser/person11/onefileExpe");
        // The tree must be root, then trial directories, then duplicate directories, then files.
        // listFiles returns null for anything that is not a readable directory, so every entry
        // that passes the name filters at the first two levels must be a directory.
        File[] tries = directory.listFiles();

        for (File try_ : tries) {
            // Entries whose path contains "DS_Sto" are skipped at both directory levels, so that
            // only real trial and duplicate directories are opened.
            if (!try_.toString().contains("DS_Sto")) {

                System.out.println("try:" + try_.toString());
                System.out.println("");
                File[] dublicates = try_.listFiles();
                for (File dublicate : dublicates) {
                    if (!dublicate.toString().contains("DS_Sto")) {
                        File[] files = dublicate.listFiles();

                        for (File file : files) {

                            // Only files whose path contains "riginal" are processed; every other
                            // file in a duplicate directory is ignored.
                            if (file.toString().contains("riginal")) {
                                // The allowance takes the values 0, 50, 100, ..., 400, so each
                                // matching file is processed nine times, and all runs on the same
                                // path reread the file from scratch.
                                for (int exceptions = 0; exceptions < 401; exceptions = exceptions + 50) {
                                    numberOfExceptions = exceptions;

                                    // The run reads the file through this static field, so it must
                                    // be set before any parser call in the branches below.
                                    dataInputFileName1 = file.toString();
                                    // A fresh key set per run keeps keys from an earlier allowance
                                    // or file out of the output.
                                    HashSet<HashSet<Integer>> keySet = new HashSet<HashSet<Integer>>();

                                    TreeSet<compTreeSet> nonKeySet = new TreeSet<compTreeSet>();

                                    tripleFileParser fileParser = new tripleFileParser();

                                    // The exact pipeline runs only when option equals
                                    // "newGraphPruning"; with the value set above, control goes to
                                    // the else branch instead.
                                    if (option.equals("newGraphPruning")) {

                                        System.out.println("newGraphPruning");
                                        if (!oneClass) {
                                            // Maps each class name to the set of its instance
                                            // names, which is printed and then iterated class by
                                            // class.
                                            HashMap<String, HashSet<String>> instancesPerClass = fileParser.instancesPerClass(dataInputFileName1);

                                            long time;
                                            for (String currentClass : instancesPerClass.keySet()) {
                                                System.out.println("class:" + currentClass);
                                                System.out.println("Number of Instances:" + instancesPerClass.get(currentClass).size());
                                            }
                                            for (String currentClass : instancesPerClass.keySet()) {

                                                // Non-keys are reset per class, so each class's
                                                // printed set holds only its own results.
                                                nonKeySet = new TreeSet<compTreeSet>();
                                                tripleFileParser newFileParser = new tripleFileParser();
                                                System.out.println("currentClass:" + currentClass);

                                                time = System.currentTimeMillis();
                                                // Builds the nested integer map for one class's
                                                // instances and copies it into a new HashMap, which
                                                // sortProperties then receives. The parser's own map
                                                // is therefore not the one passed on.
                                                HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap = new HashMap<Integer, HashMap<Integer, compTreeSet>>(newFileParser.proObjSubMapManyClasses(dataInputFileName1, instancesPerClass, currentClass));
                                                System.out.println("propertiesSIZE:" + proObjSubMap.keySet().size());
                                                IntersectionGraphPruning.sortProperties(proObjSubMap);
                                                System.out.println("  time:" + (System.currentTimeMillis() - time));

                                                System.out.println("proSubList");
                                                time = System.currentTimeMillis();
                                                ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(tripleFileParser.proSubListCreationFinalNewPrun(proObjSubMap));

                                                System.out.println("  time:" + (System.currentTimeMillis() - time));

                                                for (int pro = 0; pro < proSubList.size(); pro++) {
                                                    // Each list index is translated in two steps, first
                                                    // to a real property id and then to its word, so the
                                                    // printout only makes sense if both static maps were
                                                    // filled by the parse above.
                                                    System.out.println("Property " + pro + "  =>" + tripleFileParser.intToStringWord.get((tripleFileParser.propertyToPropertyReal.get(pro))));

                                                }

                                                System.out.println("proProSubsTMap");
                                                time = System.currentTimeMillis();

                                                TreeSet<compTreeSet> nonkeys = new TreeSet<compTreeSet>();

                                                System.out.println("nonKeyFinder");

                                                newDiscoverNonKeys5Almost discoverKeysAlmost = new newDiscoverNonKeys5Almost();

                                                nonKeySet.addAll(discoverKeysAlmost.nonKeyFinderValInd(proSubList, option, numberOfExceptions));

                                                System.out.println("  time:" + (System.currentTimeMillis() - time));

                                                nonKeySet.addAll(nonkeys);
                                                System.out.println("nonKeySet:" + nonKeySet);

                                                DaVi ex = new DaVi();

                                            }

                                        } else {

                                            System.out.println("agrumesWithout");
                                            long time;
                                            System.out.println("proObjSubMap");

                                            time = System.currentTimeMillis();
                                            // The one-class parse is a static call, so it fills
                                            // the parser's static maps, which the later lookups
                                            // read through both the class name and the fileParser
                                            // instance.
                                            HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap = tripleFileParser.proObjSubMapOneClass(dataInputFileName1);
                                            System.out.println("  time:" + (System.currentTimeMillis() - time));
                                            System.out.println("subjectCOunter:" + fileParser.setOfInstances.size());
                                            System.out.println("sortProperties");
                                            time = System.currentTimeMillis();
                                            System.out.println("  time:" + (System.currentTimeMillis() - time));

                                            System.out.println("proSubList");
                                            time = System.currentTimeMillis();

                                            ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(tripleFileParser.proSubListCreationFinalNewPrun(proObjSubMap));
                                            // Splits the property list into multi-valued and
                                            // single-valued properties, and only the multi-valued
                                            // set is printed.
                                            TreeSet<Integer> multiPropertiesSet = tripleFileParser.multiOrSingleProperties(proSubList);
                                            System.out.println("multi:" + multiPropertiesSet);
                                            System.out.println("multi.SIZe:" + multiPropertiesSet.size());
                                            System.out.println("  time:" + (System.currentTimeMillis() - time));
                                            // toMinutes truncates, so 119,999 ms elapsed prints 1.
                                            long timeMinutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - time);
                                            System.out.println("Minutes:" + timeMinutes);

                                            System.out.println("propertiesSize:" + proSubList.size());
                                            System.out.println("PROP SIZE:" + proSubList.size());
                                            for (int pro = 0; pro < proSubList.size(); pro++) {
                                                System.out.println("Property " + pro + "  =>" + tripleFileParser.intToStringWord.get((tripleFileParser.propertyToPropertyReal.get(pro))));

                                            }

                                            System.out.println("proProSubsTMap");
                                            time = System.currentTimeMillis();
                                            TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>> proProSubsTMap = new TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>>();

                                            TreeSet<compTreeSet> nonkeys = new TreeSet<compTreeSet>();

                                            // Receives an empty map and an empty set; the
                                            // single-property non-keys printed next and the graph
                                            // that nonKeyFinder searches come from this call.
                                            IntersectionGraphPruning.initIntersectionGraph(proSubList, proProSubsTMap, nonkeys);

                                            System.out.println("singlenon keys:" + nonkeys);
                                            System.out.println("  time:" + (System.currentTimeMillis() - time));
                                            timeMinutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - time);
                                            System.out.println("Minutes:" + timeMinutes);
                                            System.out.println("nonKeyFinder");

                                            IntersectionGraphPruning.nonKeyFinder(proProSubsTMap, nonkeys);
                                            // The timer was reset before the graph was built and
                                            // is not reset again, so this time covers both
                                            // building the graph and the non-key search.
                                            System.out.println("  time:" + (System.currentTimeMillis() - time));
                                            timeMinutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - time);
                                            System.out.println("Minutes:" + timeMinutes);

                                            nonKeySet.addAll(nonkeys);
                                            System.out.println("nonKeySet:" + nonKeySet.size());

                                            System.out.println("nonKeySet:" + nonKeySet);
                                            DaVi ex = new DaVi();
                                            timeMinutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - time);
                                            keyFinder keyFinder = new keyFinder();
                                            time = System.currentTimeMillis();
                                            System.out.println("keySet!!!!!!!:" + keySet);
                                            // Candidate properties are all parsed property ids
                                            // minus the sure single keys. With ids {0,1,2,3} and
                                            // sure keys {2}, the candidates are {0,1,3}, so the
                                            // key finder never combines property 2 with others.
                                            Set<Integer> probableKeySet = new HashSet<Integer>();
                                            probableKeySet.addAll(fileParser.propertyToPropertyReal.keySet());
                                            for (int sureKey : tripleFileParser.sureSingleKeys) {
                                                probableKeySet.remove(sureKey);
                                            }
                                            keySet = keyFinder.keyFinderNew2(nonKeySet, probableKeySet);
                                            // Each sure single key is then added back as its own
                                            // one-element key, so with sure keys {2} the set gains
                                            // {2}.
                                            for (int key : tripleFileParser.sureSingleKeys) {
                                                HashSet<Integer> singleKey = new HashSet<Integer>();
                                                singleKey.add(key);
                                                keySet.add(singleKey);
                                            }

                                            timeMinutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - time);

                                            // The key set is simplified before printing, and the
                                            // simplified set replaces the one keyFinder returned.
                                            keySet = fileParser.simplifyHashKeySet(keySet);
                                            HashSet<HashSet<String>> realKeyset= ex.keyPrinter(keySet, fileParser.propertyToPropertyReal, fileParser.intToStringWord);

                                            // Runs checkKeys on the word-level keys that
                                            // keyPrinter returned, so it sees names rather than
                                            // integer ids.
                                            tripleFileParser.checkKeys(realKeyset);
                                        }

                                    } else {
                                        if (option.equals("Almost_newGraphPruning")) {

                                            long time;

                                            // With oneClass true, this per-class path is skipped
                                            // and the single-class block below runs.
                                            if (!oneClass) {
                                                tripleFileParser newFileParser = new tripleFileParser();
                                                HashMap<String, HashSet<String>> instancesPerClass = newFileParser.instancesPerClass(dataInputFileName1);

                                                for (String currentClass : instancesPerClass.keySet()) {
                                                    System.out.println("class:" + currentClass);
                                                    System.out.println("Number of Instances:" + instancesPerClass.get(currentClass).size());
                                                }
                                                for (String currentClass : instancesPerClass.keySet()) {

                                                    // Only classes whose name contains "#restaurant" are
                                                    // processed; other classes are listed above but get
                                                    // no non-key search.
                                                    if (currentClass.contains("#restaurant")) {
                                                        System.out.println("currentClass:" + currentClass);
                                                        HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap = new HashMap<Integer, HashMap<Integer, compTreeSet>>(newFileParser.proObjSubMapManyClasses(dataInputFileName1, instancesPerClass, currentClass));

                                                        ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(tripleFileParser.proSubListCreationFinalNewPrun(proObjSubMap));

                                                        // Replaces the set created at the start of the run,
                                                        // so these non-keys, taken from the map, are the
                                                        // base to which the graph results are added later.
                                                        nonKeySet = newFileParser.nonKeySetList(proObjSubMap);

                                                        System.out.println("nonKeySet:" + nonKeySet);
                                                        // After this, the method holds no reference to the
                                                        // per-class map; later steps use only proSubList.
                                                        proObjSubMap = null;
                                                        System.out.println("proProSubsTMap");
                                                        time = System.currentTimeMillis();
                                                        TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>> proProSubsTMap = new TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>>();

                                                        TreeSet<compTreeSet> nonkeys = new TreeSet<compTreeSet>();
                                                        // The exception-tolerant graph build gets the same
                                                        // allowance as the later search, so both stages
                                                        // judge non-keys by the same limit.
                                                        Almost_IntersectionGraphPruning.initIntersectionGraph(proSubList, proProSubsTMap, nonkeys, numberOfExceptions);
                                                        System.out.println("  time:" + (System.currentTimeMillis() - time));

                                                        System.out.println("nonKeyFinder");

                                                        System.out.println("nonKeyssssiiiiiiiii:" + nonKeySet);
                                                        Almost_IntersectionGraphPruning.nonKeyFinder(proProSubsTMap, nonkeys, numberOfExceptions);

                                                        System.out.println("  time:" + (System.currentTimeMillis() - time));
                                                        nonKeySet.addAll(nonkeys);
                                                        System.out.println("nonKeySet:" + nonKeySet);

                                                        DaVi ex = new DaVi();

                                                        // This call goes to a three-argument printer on
                                                        // DaVi, not to the four-argument overloads in this
                                                        // class.
                                                        ex.nonKeyPrinter2(newFileParser.propertyToPropertyReal, newFileParser.intToStringWord, nonKeySet);

                                                        new keyFinder();
                                                        System.out.println("keySet:" + keySet);

                                                    }

                                                }

                                            } else {
                                                time = System.currentTimeMillis();
                                                tripleFileParser newFileParser = new tripleFileParser();
                                                // Reset the shared parser and key finder state before each run.
                                                newFileParser.propertyToPropertyReal = new HashMap<>();
                                                // propertyToPropertyReal, intToStringWord and
                                                // sureSingleKeys are read elsewhere through the
                                                // class name, so they are static, and these
                                                // assignments through the instance replace the
                                                // class-wide maps. Without them, the nine runs per
                                                // file and the runs over later files would pile up
                                                // ids and words from earlier parses.
                                                newFileParser.propertyRealToProperty = new HashMap<>();
                                                newFileParser.intToStringWord = new HashMap<>();
                                                newFileParser.StringToIntWord = new HashMap<>();
                                                newFileParser.undefinedInstances = new ArrayList<>();
                                                newFileParser.setOfInstances = new compTreeSet();
                                                newFileParser.proInst = new ArrayList<>();
                                                newFileParser.proUNInst = new ArrayList<>();
                                                newFileParser.connectedProperties = new TreeSet<>();
                                                newFileParser.connectedPropertiesNewStruct = new TreeMap<>();
                                                newFileParser.orderedConnectedProperties = new TreeSet<>();
                                                newFileParser.connectedPro = new compTreeSet();
                                                newFileParser.connectedProList = new compTreeSet();
                                                newFileParser.sureSingleKeys = new compTreeSet();
                                                newFileParser.clusters = new TreeSet<>();
                                                newFileParser.clustersFrequenced = new TreeSet<>();
                                                newFileParser.newClusters = new TreeSet<>();
                                                newFileParser.propertyTOfrequentProperty = new TreeMap<>();
                                                newFileParser.frequentPropertyTOproperty = new TreeMap<>();
                                                newFileParser.propertiesPerInstance = new TreeMap<>();
                                                newFileParser.propertiesPerInstanceCleaned = new TreeMap<>();
                                                newFileParser.propertiesSizePerInstance = new TreeMap<>();
                                                newFileParser.instancesPerPropertiesSize = new TreeMap<>();

                                                newFileParser.propertyInstances = new HashMap<>();

                                                // These are static keyFinder fields, assigned
                                                // through the class name, so they must be cleared
                                                // here before keyFinderNew3 is called below.
                                                keyFinder.propertiesSet = new compTreeSet();
                                                keyFinder.complementSets = new TreeSet<>();
                                                keyFinder.propertyCount = new HashMap<>();
                                                keyFinder.countProperty = new TreeMap<>();
                                                keyFinder.currentPropertyCountPerPro = new HashMap<>();
                                                keyFinder.currentCountPropertyPerPro = new TreeMap<>();
                                                keyFinder.currentComplementSetsPerPro = new HashMap<>();
                                                keyFinder.maxCountPropertyPerProperty = new TreeMap<>();

                                                // Parsing fills the static parser state that was
                                                // just reset, including proInst, newPropertyToOld
                                                // and propertyToPropertyReal, which the filter,
                                                // renumbering and key steps below depend on.
                                                HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap = tripleFileParser.proObjSubMapOneClassSpace(dataInputFileName1);

                                                ArrayList<TreeSet<compTreeSet>> proSubList = new ArrayList<TreeSet<compTreeSet>>(tripleFileParser.proSubListCreationFinalNewPrun(proObjSubMap));

                                                TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>> proProSubsTMap = new TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>>();

                                                TreeSet<compTreeSet> nonkeys = new TreeSet<compTreeSet>();

                                                newDiscoverNonKeys5Almost discoverNonKeys5Almost = new newDiscoverNonKeys5Almost();

                                                // The allowance is passed on, so the same file can
                                                // yield different non-keys for each of the nine
                                                // runs.
                                                nonKeySet.addAll(discoverNonKeys5Almost.nonKeyFinderValInd(proSubList, option, numberOfExceptions));

                                                // Whole seconds: 2,999 ms prints 2.
                                                long timeSeconds = (System.currentTimeMillis() - time) / 1000;
                                                // The timer started before the state reset, so these
                                                // seconds include clearing state, parsing and the
                                                // non-key search, but not the filtering or key steps
                                                // after it.
                                                System.out.println("seconds:" + timeSeconds);

                                                nonKeySet.addAll(nonkeys);
                                                // Drop single-property non-keys with fewer instances than the allowed exceptions.
                                                Iterator<compTreeSet> nonKeyIter = nonKeySet.iterator();
                                                while (nonKeyIter.hasNext()) {
                                                    // Removal goes through the iterator, which avoids
                                                    // the ConcurrentModificationException a direct
                                                    // nonKeySet.remove would cause during iteration.
                                                    compTreeSet singleNonkey = nonKeyIter.next();
                                                    if (singleNonkey.size() == 1) {
                                                        // The single property id indexes proInst, so every
                                                        // such id must be below proInst's size. With an
                                                        // allowance of 50, a property whose entry has 30
                                                        // elements is dropped; with an allowance of 0
                                                        // nothing is dropped, because no size is below zero.
                                                        if (newFileParser.proInst.get(singleNonkey.first()).size() < numberOfExceptions) {
                                                            nonKeyIter.remove();
                                                        }
                                                    }

                                                }
                                                // Map the non-key properties back to their original numbering.
                                                TreeSet<compTreeSet> newNonKeySet = new TreeSet<compTreeSet>();
                                                for (compTreeSet nonKey : nonKeySet) {
                                                    compTreeSet newNonKey = new compTreeSet();

                                                    for (int pro : nonKey) {
                                                        // Each renumbered id must have an entry in
                                                        // newPropertyToOld, because the result is unboxed
                                                        // into an int.
                                                        int proOld = tripleFileParser.newPropertyToOld.get(pro);
                                                        newNonKey.add(proOld);

                                                    }
                                                    newNonKeySet.add(newNonKey);

                                                }

                                                // Keys are derived from the non-keys in original
                                                // numbering, against every property id in the
                                                // parser's static map, so renumbering must finish
                                                // before this call.
                                                keySet = keyFinder.keyFinderNew3(newNonKeySet, tripleFileParser.propertyToPropertyReal.keySet());
                                                DaVi ex = new DaVi();
                                                // Besides returning the word-level keys, DaVi's
                                                // keyPrinter is given the same static maps that the
                                                // parse above filled.
                                                HashSet<HashSet<String>> realKeyset= ex.keyPrinter(keySet, tripleFileParser.propertyToPropertyReal, tripleFileParser.intToStringWord);
                                                System.out.println("FILE:" + dataInputFileName1 );
                                                System.out.println("WITH " + numberOfExceptions );
                                                // The file path and allowance are printed just
                                                // before the key count and set, so each run's
                                                // results can be matched in the console output.
                                                System.out.println("FINALSIZE:" + realKeyset.size() + " SET:" + realKeyset);

                                                System.out.println("");

                                            }

                                        }
                                    }
                                }

                            }

                        }

                    }

                }

            }

        }

    }

    /**
     * Prints non-keys and a second group of sets, which the printout labels uNKey, by reading each
     * element as a position in proObjSubMap's key order rather than as a property id. It then
     * looks the found key up in the parser's static word map. Both input sets are simplified
     * first; reassigning the parameters does not change the caller's sets.
     */
    public void nonKeyPrinter(HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap, TreeSet<compTreeSet> nonKeySet, TreeSet<compTreeSet> uNKeySet) {

        tripleFileParser fileParser = new tripleFileParser();

        // Simplification runs on the static parser method, so the fileParser instance created
        // above plays no part in the result.
        nonKeySet = tripleFileParser.simplifyNonKeySet(nonKeySet);

        for (compTreeSet set : nonKeySet) {

            int found;
            String nonkeyString = null;
            String nonkey = null;
            Iterator<Integer> iter = set.iterator();
            while (iter.hasNext()) {
                int wanted = iter.next();
                found = 0;
                // Position wanted selects the wanted-th key in the map's iteration order: with keys
                // iterated as 7, 3, 9 and wanted = 1, found becomes 3. If wanted is at least the
                // number of keys, no key matches and found is left equal to that count.
                for (int pro : proObjSubMap.keySet()) {
                    if (found == wanted) {
                        found = pro;
                        break;
                    }
                    found++;
                }
                nonkey = nonkey + ", " + wanted;
                // The word lookup uses the position-resolved key, not the original element, so the
                // element and the printed word usually differ.
                nonkeyString = nonkeyString + ", " + tripleFileParser.intToStringWord.get(found);

            }
            System.out.println("nonKey:" + nonkeyString);

        }

        // The second group goes through the same simplify-then-resolve steps as the non-keys, with
        // output lines labelled "uNKey:".
        uNKeySet = tripleFileParser.simplifyNonKeySet(uNKeySet);
        for (compTreeSet set : uNKeySet) {

            int found;
            String nonkeyString = null;
            String nonkey = null;
            Iterator<Integer> iter = set.iterator();
            while (iter.hasNext()) {
                int wanted = iter.next();
                found = 0;
                // Same positional search as above: with keys iterated as 4, 8 and wanted = 1,
                // found becomes 8.
                for (int pro : proObjSubMap.keySet()) {
                    if (found == wanted) {
                        found = pro;
                        break;
                    }
                    found++;
                }
                nonkey = nonkey + ", " + wanted;
                nonkeyString = nonkeyString + ", " + tripleFileParser.intToStringWord.get(found);

            }
            System.out.println("uNKey:" + nonkeyString);

        }

    }

    /**
     * Converts integer non-keys to word sets in two lookups, from property id to real id and from
     * real id to word. With nonKey {0,2}, propertyToPropertyReal {0→5, 2→8} and intToStringWord
     * {5→"name", 8→"birth"}, the result holds {"name","birth"}. The parser parameter is not read;
     * simplification uses the static method.
     */
    public HashSet<HashSet<String>> nonKeyPrinter2(tripleFileParser newFileParser, HashMap<Integer, Integer> propertyToPropertyReal, HashMap<Integer, String> intToStringWord, TreeSet<compTreeSet> nonKeySet) {

        nonKeySet = tripleFileParser.simplifyNonKeySet(nonKeySet);
        HashSet<HashSet<String>> realNonKeySet = new HashSet<HashSet<String>>();
        for (compTreeSet nonKey : nonKeySet) {
            HashSet<String> realNonKey = new HashSet<String>();
            for (int nonKeyPart : nonKey) {
                // An id with no entry in either map makes the HashMap lookups return null, and
                // that null is added as a word.
                realNonKey.add(intToStringWord.get(propertyToPropertyReal.get(nonKeyPart)));
            }
            // Because the result is a HashSet of HashSets, two non-keys that map to the same words
            // collapse into one entry.
            realNonKeySet.add(realNonKey);

        }

        System.out.println("nonKeySet::" + realNonKeySet);
        return realNonKeySet;
    }

    /**
     * Same translation as the overload above, but simplification goes through the given
     * tripleFileParserCWA instance, and the word sets are only printed, not returned.
     */
    public void nonKeyPrinter2(tripleFileParserCWA newFileParser, HashMap<Integer, Integer> propertyToPropertyReal, HashMap<Integer, String> intToStringWord, TreeSet<compTreeSet> nonKeySet) {

        nonKeySet = newFileParser.simplifyNonKeySet(nonKeySet);
        HashSet<HashSet<String>> realNonKeySet = new HashSet<HashSet<String>>();
        for (compTreeSet nonKey : nonKeySet) {
            HashSet<String> realNonKey = new HashSet<String>();
            for (int nonKeyPart : nonKey) {
                realNonKey.add(intToStringWord.get(propertyToPropertyReal.get(nonKeyPart)));
            }
            realNonKeySet.add(realNonKey);

        }

        System.out.println("nonKeySet:" + realNonKeySet);
    }

    /**
     * Translates each integer key to its word set through propertyToPropertyReal and then
     * intToStringWord, writes one key per line to keys.nt and returns the word sets. Each call
     * replaces the file's content, because FileWriter is opened without append, so only the last
     * call's keys remain.
     */
    public HashSet<HashSet<String>> keyPrinter(HashSet<HashSet<Integer>> keySet, HashMap<Integer, Integer> propertyToPropertyReal, HashMap<Integer, String> intToStringWord) throws IOException {

        HashSet<HashSet<String>> realKeySet = new HashSet<HashSet<String>>();
        for (HashSet<Integer> key : keySet) {
            HashSet<String> realKey = new HashSet<String>();
            for (int keyPart : key) {
                // As in the non-key printers, a missing mapping turns into a null element rather
                // than an error.
                realKey.add(intToStringWord.get(propertyToPropertyReal.get(keyPart)));
            }
            realKeySet.add(realKey);

        }
        BufferedWriter pw = new BufferedWriter(new FileWriter("keys.nt"));
        // Lines follow HashSet iteration order, so their order in keys.nt can differ between runs
        // with equal keys.
        for (HashSet key : realKeySet) {
            pw.write(key.toString() + "\n");

        }
        pw.close();
        System.out.println("KeySet:" + realKeySet);

        return realKeySet;
    }

    /**
     * Translates one property set to words and writes it to keys.nt as a single set-of-sets string
     * with no trailing newline, replacing whatever the file held before.
     */
    public void propertyPrinter(compTreeSet set, HashMap<Integer, Integer> propertyToPropertyReal, HashMap<Integer, String> intToStringWord) throws IOException {
        HashSet<HashSet<String>> realKeySet = new HashSet<HashSet<String>>();
        HashSet<String> realKey = new HashSet<String>();
        for (int keyPart : set) {
            realKey.add(intToStringWord.get(propertyToPropertyReal.get(keyPart)));
        }
        realKeySet.add(realKey);

        BufferedWriter pw = new BufferedWriter(new FileWriter("keys.nt"));
        pw.write(realKeySet.toString());
        pw.close();

        System.out.println("!set:" + realKeySet);

    }

    /**
     * Unlike propertyPrinter, treats each element as a word id directly and skips the
     * propertyToPropertyReal step, then overwrites keys.nt the same way.
     */
    public void SetPrinter(compTreeSet set, HashMap<Integer, Integer> propertyToPropertyReal, HashMap<Integer, String> intToStringWord) throws IOException {
        HashSet<HashSet<String>> realKeySet = new HashSet<HashSet<String>>();
        HashSet<String> realKey = new HashSet<String>();
        for (int keyPart : set) {
            realKey.add(intToStringWord.get(keyPart));
        }
        realKeySet.add(realKey);

        BufferedWriter pw = new BufferedWriter(new FileWriter("keys.nt"));
        pw.write(realKeySet.toString());
        pw.close();

        System.out.println("set:" + realKeySet);

    }

    /**
     * Resolves each element of nonKey as a position in proObjSubMap's key iteration order and
     * returns the keys found. With keys iterated as 4, 8 and nonKey {1,5}, position 1 gives 8, and
     * position 5 runs past both keys, leaving found at the key count 2, so the result is {8,2}.
     */
    public compTreeSet findPropNumber(HashMap<Integer, HashMap<Integer, compTreeSet>> proObjSubMap, compTreeSet nonKey) {

        tripleFileParser fileParser = new tripleFileParser();

        compTreeSet realNonKeySet = new compTreeSet();

        int found;
        String nonkeyString = null;
        String nonkey = null;
        Iterator<Integer> iter = nonKey.iterator();
        while (iter.hasNext()) {
            int wanted = iter.next();
            found = 0;
            for (int pro : proObjSubMap.keySet()) {
                if (found == wanted) {
                    found = pro;
                    break;
                }
                found++;
            }
            // found is reset to 0 for each element, so each element's search starts from the first
            // key again.
            realNonKeySet.add(found);
        }

        return realNonKeySet;
    }
}
