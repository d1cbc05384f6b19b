package tallenor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Graph variant. dataGraph maps a property to subject groups, and each group to its connected
 * properties (ascending) with their groups.
 */
public class graphDiscoverNonKeysOpt {

	public TreeSet<compTreeSet> nonKeyFinder(TreeMap<Integer,HashMap<compTreeSet,TreeMap<Integer,TreeSet<compTreeSet>>>> dataGraph, String option) throws IOException{

		TreeSet<compTreeSet> nonKeySet = new TreeSet<compTreeSet>();

		if (option.contains("graph")){
			TreeSet<Integer> connectedPropertiesOfSet=new TreeSet<Integer>();
			// connectedPropertiesOfSet is shared scratch state: it is filled per group, read by
			// the recursion, and cleared before the next group.
			for (Integer property : dataGraph.keySet()){
				//this finds non-keys for each subject node 
				for (compTreeSet set : dataGraph.get(property).keySet()){
					compTreeSet curNKey=new compTreeSet();
					curNKey.add(property);
					if (!dataGraph.get(property).get(set).isEmpty()){
						Integer p_nv = dataGraph.get(property).get(set).firstKey();
						if (p_nv != null){
							connectedPropertiesOfSet.addAll(dataGraph.get(property).get(set).keySet());
							findNonKeys(property, set, p_nv,dataGraph, set, curNKey,nonKeySet, connectedPropertiesOfSet); 
						}
					}else{
							// A group with no connected properties makes its own property a
							// non-key, unless a recorded non-key already covers it.
							if (!setIs_Equal_Contained(nonKeySet, curNKey)){
								nonKeySet.add(curNKey);
							}
					}
					connectedPropertiesOfSet.clear();
				}
			}
		}
		//The set of non keys contains some supersets of other non keys. Remove these. 
		nonKeySet=new tripleFileParser().simplifyNonKeySet(nonKeySet);


		return nonKeySet;
	}

	public void findNonKeys(
			int p_init,
			compTreeSet s_init,
			int p_cur,
			TreeMap<Integer,HashMap<compTreeSet,TreeMap<Integer,TreeSet<compTreeSet>>>> dataGraph,
			compTreeSet curInter,
			compTreeSet curNKey, 
			TreeSet<compTreeSet> nonKeySet, 
			TreeSet<Integer> connectedPropertiesOfSet
			) throws IOException{

			if (setIs_Equal_Contained(dataGraph.get(p_init).get(s_init).get(p_cur),curInter)){
				compTreeSet nvNKey=new compTreeSet();
				nvNKey.addAll(curNKey);
				nvNKey.add(p_cur);
				// ceilingKey(p_cur+1) gives the next connected property in ascending order, or
				// null after the last. Example: connected {2,4,7} and p_cur 4 give 7.
				Integer p_nv  = dataGraph.get(p_init).get(s_init).ceilingKey(p_cur+1); 

				if(p_nv != null){
					//Check whether this set will produce a key still
					compTreeSet completeNonKey=new compTreeSet();
					// completeNonKey is nvNKey plus every connected property from p_nv on. If it
					// is already recorded, no deeper set in this branch is new.
					completeNonKey.addAll(nvNKey);
					for (int pro : connectedPropertiesOfSet){
						if (pro >= p_nv){
							completeNonKey.add(pro);
						}
					}
					if (!nonKeySet.contains(completeNonKey)){ //If it is contained then there is no instance for which it is key.
						findNonKeys(p_init, s_init, p_nv, dataGraph, curInter, nvNKey, nonKeySet, connectedPropertiesOfSet);
					}
				}
				// Skips sets covered by a recorded non-key. Supersets can still get in, which is
				// why nonKeyFinder simplifies the set at the end.
				if (!setIs_Equal_Contained(nonKeySet,nvNKey)){
					nonKeySet.add(nvNKey);
				}
			}else{
				compTreeSet nvInter;
				compTreeSet nvNKey;
				for (compTreeSet s_cur : dataGraph.get(p_init).get(s_init).get(p_cur)){
					nvInter=new compTreeSet();
					nvInter.addAll(s_cur);
					nvInter.retainAll(curInter);
					if (nvInter.size()>1){
						nvNKey=new compTreeSet();
						nvNKey.addAll(curNKey);
						nvNKey.add(p_cur);
						Integer p_nv  = dataGraph.get(p_init).get(s_init).ceilingKey(p_cur+1); 

						if (p_nv != null){
							//Check whether this set will produce a key still
							compTreeSet completeNonKey=new compTreeSet();
							completeNonKey.addAll(nvNKey);
							for (int pro : connectedPropertiesOfSet){
								if (pro >= p_nv){
									completeNonKey.add(pro);
								}
							}
							if (!nonKeySet.contains(completeNonKey)){ //If it is contained then there is no instance for which it is key.
								findNonKeys(p_init, s_init, p_nv, dataGraph, nvInter, nvNKey, nonKeySet,connectedPropertiesOfSet); 
							}
						}
						if (!setIs_Equal_Contained(nonKeySet,nvNKey)){
							nonKeySet.add(nvNKey);
						}
					}
				}
			}

			// Continues with the next property while leaving p_cur out.
			Integer p_nv  = dataGraph.get(p_init).get(s_init).ceilingKey(p_cur+1); 
			if (p_nv != null){
				findNonKeys(p_init, s_init, p_nv, dataGraph, curInter, curNKey, nonKeySet,connectedPropertiesOfSet);
			}
	}

	public boolean setIs_Equal_Contained(Set<compTreeSet> hh, compTreeSet h){
		if (h==null){
			return false;
		}else{
			if (hh.contains(h)){
				return true;
			}else{
				for (compTreeSet s : hh){
					if (s.containsAll(h)){
						return true;
					}
				}
				return false;
			}
		}	
	}

	public boolean setIs_Contained(Set<compTreeSet> hh, compTreeSet h){
		if (h==null){
			return false;
		}else{
			if (hh.contains(h)){
				return true;
			}else{
				for (compTreeSet s : hh){
					if (s.containsAll(h)){
						return true;
					}
				}
				return false;
			}
		}	
	}
}
