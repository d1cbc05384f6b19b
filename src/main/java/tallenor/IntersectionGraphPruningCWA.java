package tallenor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

/**
 * This class implements the logic to find all non-keys from an intersection graph of property pairs.
 */
public class IntersectionGraphPruningCWA {


 	/**
 	 * Numbers the properties 0 to n-1 in the HashMap's key iteration order; the result maps each
 	 * number back to the original key.
 	 */
 	public static TreeMap<Integer, Integer> sortProperties(HashMap<Integer, ?> proObjSubMap) {
		TreeMap<Integer, Integer> nv2OldProMap = new TreeMap<>();
		int num = 0;
		for(Integer pro : proObjSubMap.keySet()) {
			nv2OldProMap.put(num, pro);
			num++;
		}

		return nv2OldProMap;
		}

	public static void initIntersectionGraph(HashMap<Integer,HashMap<Integer,HashSet<Integer>>> proObjSubMap,
											 TreeMap<Integer, Integer> nv2OldProMap,
											 TreeMap<Integer,TreeMap<Integer,HashSet<HashSet<Integer>>>> proProSubsTMap,
											 HashSet<HashSet<Integer>> nonkeys) {

		// Indices run densely from 0 to size()-1. The last one has no later partner, so it is
		// handled after the loop. At least one property is needed, or the last-property lookup
		// finds no entry.
		for(int nvPro1 = 0 ; nvPro1 < nv2OldProMap.size()-1 ; nvPro1++) {
			HashMap<Integer,HashSet<Integer>> m1 = proObjSubMap.get(nv2OldProMap.get(nvPro1));
			boolean singletonAdded = false; // control the adding of singleton propertySet
			for(HashSet<Integer> s1 : m1.values()){ // for each po degree of pro1

				// check pro singleton
				if(!singletonAdded && s1.size()>1){
					HashSet<Integer> singletonNK = new HashSet<>();  singletonNK.add(nvPro1);
					if(!IntersectionGraphPruningCWA.containsASuperSetOf(nonkeys, singletonNK))
						nonkeys.add(singletonNK);
					singletonAdded = true;
				}

				for(int nvPro2 = nvPro1+1 ; nvPro2 < nv2OldProMap.size() ; nvPro2++){
					HashMap<Integer,HashSet<Integer>> m2 = proObjSubMap.get(nv2OldProMap.get(nvPro2));

					for(HashSet<Integer> s2 : m2.values()){ // for each po degree of pro2
						// inter1 = s1 inter s2
						HashSet<Integer> nvInter = new HashSet<>(s1); nvInter.retainAll(s2);

						// An intersection with fewer than two subjects is not stored.
						if(nvInter.size()<=1) continue; // no need to do anything with the small intersection

						boolean haveSeenNvInter = true;

						// A freshly created bucket is empty, so the superset check below can be
						// skipped.
						if(!proProSubsTMap.containsKey(nvPro1)) {
							proProSubsTMap.put(nvPro1, new TreeMap<>());
							haveSeenNvInter = false;
						}
						if(!proProSubsTMap.get(nvPro1).containsKey(nvPro2)){
							proProSubsTMap.get(nvPro1).put(nvPro2, new HashSet<>());
							haveSeenNvInter = false;
						}

						// check if we have seen the nvInter before
						if(haveSeenNvInter && IntersectionGraphPruningCWA.containsASuperSetOf(proProSubsTMap.get(nvPro1).get(nvPro2), nvInter))
							continue;

						// remove previous subsets of nvInter
						HashSet<HashSet<Integer>> subSets =
								IntersectionGraphPruningCWA.getAllSubSetsOf(proProSubsTMap.get(nvPro1).get(nvPro2), nvInter);

						// A bucket keeps only maximal intersections: subsets of the new one are
						// dropped before it is added.
						if(subSets != null && !subSets.isEmpty())
							proProSubsTMap.get(nvPro1).get(nvPro2).removeAll(subSets);

						// add the new intersection
						proProSubsTMap.get(nvPro1).get(nvPro2).add(nvInter);
					}// end for(HashSet<Integer> s2 : m2.values()){ // for each po degree of pro2
				}// end for(int nvPro2 = nvPro1+1 ; nvPro2 < nv2OldProMap.size() ; nvPro2++){
			}// end for(HashSet<Integer> s1 : m1.values()){ // for each po degree of pro1

		}// end for(int nvPro1 = 0 ; nvPro1 < nv2OldProMap.size()-1 ; nvPro1++) {

		// for the last property
			for(HashSet<Integer> s1 : proObjSubMap.get(nv2OldProMap.get(nv2OldProMap.size() - 1)).values()){
				if(s1.size()<=1) continue;
				// add the singleton of the last property, which the loop above does not handle
				HashSet<Integer> singletonNK = new HashSet<>();  singletonNK.add(nv2OldProMap.size()-1);
				if(!IntersectionGraphPruningCWA.containsASuperSetOf(nonkeys, singletonNK))
					nonkeys.add(singletonNK); // adding the singleton
				break; // we need to treat the last property outside of the loop, but add the singleton only once
			}

		System.out.println("proProSubsTMap" +proProSubsTMap);
		}

	public static void initIntersectionGraph(ArrayList<HashSet<HashSet<Integer>>> proSubList,
											 TreeMap<Integer,TreeMap<Integer,HashSet<HashSet<Integer>>>> proProSubsTMap,
											 HashSet<HashSet<Integer>> nonkeys) {

		for(int nvPro1 = 0 ; nvPro1 < proSubList.size()-1 ; nvPro1++) {
			boolean singletonAdded = false; // control the adding of singleton propertySet
			for(HashSet<Integer> s1 : proSubList.get(nvPro1)){ // for each po degree of pro1

				// check pro singleton
				if(!singletonAdded && s1.size()>1){
					HashSet<Integer> singletonNK = new HashSet<>();  singletonNK.add(nvPro1);
					// added without checking for supersets already in nonkeys
					nonkeys.add(singletonNK);
					singletonAdded = true;
				}

				for(int nvPro2 = nvPro1+1 ; nvPro2 < proSubList.size() ; nvPro2++){
					for(HashSet<Integer> s2 : proSubList.get(nvPro2)) { // for each po degree of pro2
						// inter1 = s1 inter s2
						HashSet<Integer> nvInter = new HashSet<>(s1); nvInter.retainAll(s2);

						if(nvInter.size()<=1) continue; // no need to do anything with the small intersection

						boolean haveSeenNvInter = true;

						if(!proProSubsTMap.containsKey(nvPro1)) {
							proProSubsTMap.put(nvPro1, new TreeMap<>());
							haveSeenNvInter = false;
						}
						if(!proProSubsTMap.get(nvPro1).containsKey(nvPro2)){
							proProSubsTMap.get(nvPro1).put(nvPro2, new HashSet<>());
							haveSeenNvInter = false;
						}

						proProSubsTMap.get(nvPro1).get(nvPro2).add(nvInter);
					}
				}
			}

		}

		// for the last property
		boolean singletonValid = false;
		// proSubList must not be empty, or the index here is -1.
		HashSet<Integer> singletonNK = new HashSet<>();  singletonNK.add(proSubList.size() - 1);
		for(HashSet<Integer> s1 : proSubList.get(proSubList.size() - 1)){
			if (s1.size() <= 1) continue;
			if (IntersectionGraphPruningCWA.containsASuperSetOf(nonkeys, singletonNK)) {
				singletonValid=false;
				break;
			}
				singletonValid= true; // we need to treat the last property outside of the loop, but add the singleton only once
		}
		// add the last singleton only if no superset of it is already a non-key
		if(singletonValid )
			nonkeys.add(singletonNK);
	}

	/**
	 * One search per property that has at least one neighbour, starting at its smallest neighbour.
	 * The shared seenIntersect lets later searches skip work done by earlier ones. Results are
	 * added into nonKeySet, which is also returned.
	 */
	public static HashSet<HashSet<Integer>> nonKeyFinder(TreeMap<Integer, TreeMap<Integer, HashSet<HashSet<Integer>>>> proProSubTMap, HashSet<HashSet<Integer>> nonKeySet) {
		// HashMap key = intersection set, values = first and second representation of a property pair
		HashMap<HashSet<Integer>, ArrayList<Integer>> seenIntersect = new HashMap<>();

		for(Integer pi : proProSubTMap.keySet()) {
			Integer pj = proProSubTMap.get(pi).firstKey();
			if(pj == null) continue;
			findNonKeys(pi, pj,  proProSubTMap, null, new HashSet<>(), nonKeySet, seenIntersect);
		}
		return nonKeySet;
	}

	public static void findNonKeys(int pi, int pj, TreeMap<Integer, TreeMap<Integer, HashSet<HashSet<Integer>>>> proProSubTMap,
								   HashSet<Integer> curInter, HashSet<Integer> curNKey,
								   HashSet<HashSet<Integer>> nonKeySet,
								   HashMap<HashSet<Integer>, ArrayList<Integer>> seenIntersect) {

		// check if curInter is already treated
		if(curInter != null){
			if(IntersectionGraphPruningCWA.containsASuperSetOf(seenIntersect.keySet(), curInter)){ // there is at least a Super Set in the HashSet
				boolean curInterIsTreatedBefore = false;
				for(HashSet<Integer> seenInter : IntersectionGraphPruningCWA.getAllSuperSetsOf(seenIntersect.keySet(), curInter)){
					// A superset of curInter already recorded at a pair no later than (pi, pj),
					// comparing pi first and then pj, means this branch was explored before. A
					// record at (2,5) covers a visit at (2,7) or at (3,1).
					if(seenIntersect.get(seenInter).get(0) < pi) {
						curInterIsTreatedBefore = true;
						break;
					}
					else{
						if(seenIntersect.get(seenInter).get(0) == pi)
							if(seenIntersect.get(seenInter).get(1) <= pj) {
								curInterIsTreatedBefore = true;
								break;
							}
					}
				}
				if(curInterIsTreatedBefore)
					return;
			}// end if

			// check if the HashSet contains a super Set of curInter in the proProSubTMap.get(pi).get(pj)
			if(IntersectionGraphPruningCWA.containsASuperSetOf(proProSubTMap.get(pi).get(pj), curInter)){

			HashSet<Integer> nvNKey = new HashSet<>(curNKey);
			nvNKey.add(pj);

			Integer pk = nextPk(pi, pj, proProSubTMap, nvNKey);

			// go to the next search if pk==null it means we are the last group
			if(pk != null) {
				findNonKeys(pi, pk, proProSubTMap, curInter, nvNKey, nonKeySet,  seenIntersect);
			}

			addNvNkeyToNKeySets(nvNKey, nonKeySet); // we need to validate that to check the min set

			addNvInterToSeen(pi, pj, curInter, seenIntersect); // we can add curInter to the seen Intersect now
			return ;
			}// end if contains the set
		}// end if curInter != null

		for(HashSet<Integer> s_cur : proProSubTMap.get(pi).get(pj)){
			HashSet<Integer> nvNKey = new HashSet<>(curNKey);

			// At the root call curNKey is empty, so pi itself joins the key. A null curInter means
			// no restriction yet, so s_cur is taken whole.
			if(curNKey.isEmpty())
				nvNKey.add(pi);

			HashSet<Integer> nvInter = new HashSet<>(s_cur); // nvInter = s_cur
			if(curInter != null) {
				nvInter.retainAll(curInter); // nvInter = s_cur inter curInter
			}

			if (nvInter.size() > 1) { // we can go to the next property
				nvNKey.add(pj);
				HashSet<Integer> completeNonKey = new HashSet<>(nvNKey);
				// add all the following properties of pi
				for(int pro : proProSubTMap.get(pi).keySet())
					if(pro>=pj)
						completeNonKey.add(pro);

				// completeNonKey is the largest key this branch could still reach: nvNKey plus
				// every neighbour of pi from pj on. If a known non-key already covers it, nothing
				// new can come from here.
				if(IntersectionGraphPruningCWA.containsASuperSetOf(nonKeySet, completeNonKey))
					continue;

				Integer pk = nextPk(pi, pj, proProSubTMap, nvNKey);

				// go to the next search if pk==null it means we are the last group
				if(pk != null){
				findNonKeys(pi, pk, proProSubTMap, nvInter, nvNKey, nonKeySet,  seenIntersect);}
			}// end if (nvInter.size() > 1) { // we can go to the next property

			addNvNkeyToNKeySets(nvNKey, nonKeySet); // we need to validate that to check the min set

		}// end for(HashSet<Integer> s_cur : proProSubTMap.get(pi).get(pj)){

		// This is the branch that leaves pj out; the loop above covered the branches that take it.
		Integer pk = nextPk(pi, pj, proProSubTMap, curNKey);

		// go to the next search if pk==null it means we are the last group
		if(pk != null){
			findNonKeys(pi, pk, proProSubTMap, curInter, curNKey, nonKeySet,  seenIntersect);
		}

		if(curInter!= null)
		addNvInterToSeen(pi, pj, curInter, seenIntersect); // we can add curInter to the seen Intersect now
	}


	public static void addNvInterToSeen(int pi, int pj, HashSet<Integer> nvInter, HashMap<HashSet<Integer>, ArrayList<Integer>> seenIntersect){
		ArrayList<Integer> seenPair = new ArrayList<>(2);
		seenPair.add(pi); seenPair.add(pj);

		// check if the curInter has subsets in seen and remove it
		HashSet<HashSet<Integer>> toRem = IntersectionGraphPruningCWA.getAllSubSetsOf(seenIntersect.keySet(), nvInter);
		if(toRem!=null){
			for(HashSet<Integer> inter: toRem) {
				seenIntersect.remove(inter);
			}
		}// end if toRem!=null

		// nvInter becomes a HashMap key and must not be modified afterwards, since its hash
		// depends on its contents.
		seenIntersect.put(nvInter, seenPair);
	}

	/**
	 * Keeps nonKeySet free of nested entries: nvNKey is added only if no entry contains it, and
	 * entries it contains are removed first.
	 */
	public static void addNvNkeyToNKeySets(HashSet<Integer> nvNKey, HashSet<HashSet<Integer>> nonKeySet) {

		// check if there is a super set of nvNKey in nonKeySet
		if( !IntersectionGraphPruningCWA.containsASuperSetOf(nonKeySet, nvNKey)) {
			HashSet<HashSet<Integer>> subSets = IntersectionGraphPruningCWA.getAllSubSetsOf(nonKeySet, nvNKey);

			if(subSets != null && !subSets.isEmpty()) {
				nonKeySet.removeAll(subSets);
			}
			nonKeySet.add(nvNKey);
		}
	}

	public static Integer nextPk(int pi, int pj, TreeMap<Integer, TreeMap<Integer, HashSet<HashSet<Integer>>>> proProSubTMap,
								 HashSet<Integer> nvNKey){
		// Candidates are neighbours of pi above pj. One is kept only if every property already in
		// nvNKey has an edge to it; with an empty nvNKey the first neighbour is taken.
		Integer pk = proProSubTMap.get(pi).ceilingKey(pj+1);
		boolean pkIsValid = false;
		while(!pkIsValid && pk != null){
			pkIsValid = true;
			for(int pro : nvNKey) {
				if (!proProSubTMap.containsKey(pro)) {
					pkIsValid = false;
					break;
				}
				if (!proProSubTMap.get(pro).containsKey(pk)) {
					pkIsValid = false;
					break;
				}
			} // end for(int pro : nvNKey)
			if(pkIsValid) return pk;
			pk = proProSubTMap.get(pi).ceilingKey(pk + 1);
		} // end while(!pkIsValid)

		// A valid pk is returned inside the loop, so this always returns null: no candidate is
		// left.
		return pk;
	}

	public static HashSet<HashSet<Integer>> getAllSuperSetsOf(Set<HashSet<Integer>> hh, HashSet<Integer> h){
		if(h == null || hh == null) return null;

		HashSet<HashSet<Integer>> superSets = new HashSet<>();

		for(HashSet<Integer> s : hh){
			if(s.containsAll(h))
				superSets.add(s);
		}

		return superSets;
	}

	/**
	 * Equal sets are included. Null for either argument gives null, which callers check.
	 */
	public static HashSet<HashSet<Integer>> getAllSubSetsOf(Set<HashSet<Integer>> hh, HashSet<Integer> h){
		if(h == null || hh == null) return null;

		HashSet<HashSet<Integer>> subSets = new HashSet<>();

		for(HashSet<Integer> s : hh){
			if(h.containsAll(s))
				subSets.add(s);
		}

		return subSets;
	}

	/**
	 * Equal sets count as supersets; null for either argument gives false.
	 */
	public static boolean containsASuperSetOf(Set<HashSet<Integer>> hh, HashSet<Integer> h){
		if(h == null || hh == null) return false;

		// check if h  exists in hh
		if(hh.contains(h)) return true;

		// check if a superSet of h exists in hh
		for(HashSet<Integer> s : hh){
			if(s.containsAll(h))
				return true;
		}

		return false;
	}
}
