package tallenor;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Finds non-keys: sets of property indexes on which at least two instances share values. Instances
 * are integer ids, and each property index maps to groups of ids that share one value for that
 * property.
 */
public class discoverNonKeysPessimistic {

	/**
	 * Each start index i begins a search with no intersection yet (null), so the first property's
	 * groups are taken whole. An option other than "pruning" or "default" returns an empty set.
	 */
	public HashSet<HashSet<Integer>> nonKeyFinder(ArrayList<ArrayList<HashSet<Integer>>> proObjSubList, String option){

		HashSet<Integer> curnNKey = new HashSet<Integer>();

		HashSet<HashSet<Integer>> nonKeySet = new HashSet<HashSet<Integer>>();

		if (option.equals("pruning")){
			for (int i=0; i<proObjSubList.size();i++){
				findNonKeysGt1(proObjSubList,i,null, curnNKey, nonKeySet);
			}
		}
		else if(option.equals("default")){
			for (int i=0; i<proObjSubList.size();i++){
				findNonKeysDefault(proObjSubList,i,null, curnNKey, nonKeySet);
			}
		}

		return nonKeySet;
	}

	/**
	 * Only the third branch builds a result, so any other option, or an empty list, returns null.
	 * Options are matched with contains, so an option holding "withPrun_ValueInd" takes the second
	 * branch first.
	 */
	public nonUnReturn nonKeyFinderValInd(ArrayList<HashSet<HashSet<Integer>>> proSubList, String option){

		HashSet<Integer> curnNKey = new HashSet<Integer>();
		HashSet<HashSet<Integer>> nonKeySet = new HashSet<HashSet<Integer>>();
		HashSet<HashSet<Integer>> uNKeySet = new HashSet<HashSet<Integer>>();
		nonUnReturn nonUn = null;

		if (option.equals("valueInd")){
			for (int i=0; i<proSubList.size();i++){
				findNonKeysValInd(proSubList,i,null, curnNKey, nonKeySet);
			}
		}else if(option.contains("withPrun_ValueInd")){
			for (int i=0; i<proSubList.size();i++){
				findNonKeys_ANonK_ValInd(proSubList,i,null, curnNKey, nonKeySet);
			}
		}
		else if(option.contains("ANonK_ValInd_ForgetSets_Pessim")){
			for (int i=0; i<proSubList.size();i++){
				findNonKeys_ANonK_ValInd_ForgetSets_Pessimistic(proSubList,i,null, curnNKey, nonKeySet,uNKeySet, true);
				nonUn = new nonUnReturn(nonKeySet, uNKeySet);
			}
		}

		return nonUn;
	}

	/**
	 * This method follows Systematic-Zigzag and returns the minimal non keys
	 * 
	 * @param proObjSubList
	 * @param property
	 * @param curInter
	 * @param curnNKey
	 * @param nonKeySet
	 */
	public void findNonKeysDefault(
			ArrayList<ArrayList<HashSet<Integer>>> proObjSubList, 
			Integer property,
			HashSet<Integer> curInter, 
			HashSet<Integer> curnNKey, 
			HashSet<HashSet<Integer>> nonKeySet){
		if (property>= proObjSubList.size()){
			return;
		}

		for(int i=0;i<proObjSubList.get(property).size();i++){
			HashSet<Integer> newInter=new HashSet<Integer>();
			newInter.addAll(proObjSubList.get(property).get(i));

			if (curInter!=null){
				newInter.retainAll(curInter);
			}
			// More than one shared instance means nNKey cannot tell them apart, so nNKey is a
			// non-key. Example: curInter {1,2,5} and group {2,5,7} leave {2,5}, size 2.
			if (newInter.size()>1){	
				HashSet<Integer> nNKey=new HashSet<Integer>(curnNKey);
				nNKey.add(property);
				findNonKeysDefault(proObjSubList,property+1,newInter, nNKey, nonKeySet);
				nonKeySet.add(nNKey);
			}
		}
		// Explores every combination that leaves this property out, keeping the current
		// intersection.
		findNonKeysDefault(proObjSubList,property+1,curInter, curnNKey, nonKeySet); 						

	}

	/**
	 * This method follows Systematic-Zigzag and returns the minimal non keys
	 * 
	 * @param proObjSubList
	 * @param property
	 * @param curInter
	 * @param curnNKey
	 * @param nonKeySet
	 */
	public void findNonKeysGt1(
			ArrayList<ArrayList<HashSet<Integer>>> proObjSubList, 
			Integer property,
			HashSet<Integer> curInter, 
			HashSet<Integer> curnNKey, 
			HashSet<HashSet<Integer>> nonKeySet){
		if (property>= proObjSubList.size()){
			return;
		}
		for(int i=0;i<proObjSubList.get(property).size();i++){
			HashSet<Integer> newInter=new HashSet<Integer>();
			newInter.addAll(proObjSubList.get(property).get(i));
			// A group of one instance can never yield a shared pair, so it is skipped before
			// intersecting. This test applies only at this level, because deeper levels run
			// findNonKeysDefault.
			if (newInter.size()>1){
				if (curInter!=null){
					newInter.retainAll(curInter);
				}
				if (newInter.size()>1){
					HashSet<Integer> nNKey=new HashSet<Integer>(curnNKey);
					nNKey.add(property);
					findNonKeysDefault(proObjSubList,property+1,newInter, nNKey, nonKeySet);
					nonKeySet.add(nNKey);
				}
			}
		}
		findNonKeysDefault(proObjSubList,property+1,curInter, curnNKey, nonKeySet); 						

	}

	public void findNonKeysANonK(
			ArrayList<ArrayList<HashSet<Integer>>> proObjSubList, 
			Integer property,
			HashSet<Integer> curInter, 
			HashSet<Integer> curnNKey, 
			HashSet<HashSet<Integer>> nonKeySet){
		if (property>= proObjSubList.size()){
			return;
		}

		for(int i=0;i<proObjSubList.get(property).size();i++){

			HashSet<Integer> newInter=new HashSet<Integer>();
			newInter.addAll(proObjSubList.get(property).get(i));

			if (curInter!=null){
				newInter.retainAll(curInter);
			}
			if (newInter.size()>1){	
				HashSet<Integer> nNKey=new HashSet<Integer>(curnNKey);
				nNKey.add(property);
				HashSet<Integer> completeNonKey=new HashSet<Integer>();
				completeNonKey.addAll(curnNKey);
				// completeNonKey is the largest set this branch could reach: curnNKey plus every
				// index from property on. Example: with four properties, curnNKey {0} and property
				// 2 give {0,2,3}.
				for (int j=property; j<proObjSubList.size();j++){
					completeNonKey.add(j);
				}
				if (!nonKeySet.contains(completeNonKey)){ //If it is contained then there is no instance for which it is key.
					//all supersets are pruned in the for loop below. (All supersets of a non-key are non-keys.)
					findNonKeysANonK(proObjSubList,property+1,newInter, nNKey, nonKeySet);
					nonKeySet.add(nNKey);
				}
			}
		}
		findNonKeysANonK(proObjSubList,property+1,curInter, curnNKey, nonKeySet); 						

	}

	public void findNonKeysValInd(
			ArrayList<HashSet<HashSet<Integer>>> proObjList,  //Object first, then subject
			Integer property,
			HashSet<Integer> curInter, 
			HashSet<Integer> curnNKey, 
			HashSet<HashSet<Integer>> nonKeySet){

		if (property>= proObjList.size()){
			return;
		}
		// HashSet iteration order is unspecified, so the order in which non-keys are added can
		// vary between runs.
		for (HashSet<Integer> set : proObjList.get(property)){
			HashSet<Integer> newInter=new HashSet<Integer>();
			newInter.addAll(set);
			if (curInter!=null){
				newInter.retainAll(curInter); //if not first
			}
			if (newInter.size()>1){	
				HashSet<Integer> nNKey=new HashSet<Integer>(curnNKey);
				nNKey.add(property);
				findNonKeysValInd(proObjList,property+1,newInter, nNKey, nonKeySet);
				nonKeySet.add(nNKey);
			}
		}
		findNonKeysValInd(proObjList,property+1,curInter, curnNKey, nonKeySet); 						

	}


	public void findNonKeys_ANonK_ValInd(
			ArrayList<HashSet<HashSet<Integer>>> proObjList,  //Object first, then subject. Only for instances that hold this property. 
			Integer property,
			HashSet<Integer> curInter, 
			HashSet<Integer> curnNKey, 
			HashSet<HashSet<Integer>> nonKeySet){

		if (property>= proObjList.size()){
			return;
		}
		for (HashSet<Integer> set : proObjList.get(property)){
			HashSet<Integer> newInter=new HashSet<Integer>();
			newInter.addAll(set);
			if (curInter!=null){
				newInter.retainAll(curInter); //if not first
			}
			if (newInter.size()>1){	
				HashSet<Integer> nNKey=new HashSet<Integer>(curnNKey);
				nNKey.add(property);

				HashSet<Integer> completeNonKey=new HashSet<Integer>();
				completeNonKey.addAll(curnNKey);
				for (int j=property; j<proObjList.size();j++){
					completeNonKey.add(j);
				}
				if (!nonKeySet.contains(completeNonKey)){ //If it is contained then there is no instance for which it is key.
					//all supersets are pruned in the for loop below. (All supersets of a non-key are non-keys.)
					findNonKeys_ANonK_ValInd(proObjList,property+1,newInter, nNKey, nonKeySet);
					nonKeySet.add(nNKey);
				}
			}
		}
		findNonKeys_ANonK_ValInd(proObjList,property+1,curInter, curnNKey, nonKeySet); 						

	}


	/**
	 * Records plain non-keys in nonKeySet. It records in unKeySet the sets that hold only when
	 * instances with unknown values (tripleFileParser.proUNInst) count as sharing.
	 */
	public void findNonKeys_ANonK_ValInd_ForgetSets_Pessimistic(
			ArrayList<HashSet<HashSet<Integer>>> proObjList,  
			Integer property,
			HashSet<Integer> curInter, 
			HashSet<Integer> curnNKey, 
			HashSet<HashSet<Integer>> nonKeySet, 
			HashSet<HashSet<Integer>> unKeySet,
			boolean nonKey){

		if (property>= proObjList.size()){
			return;
		}

		//Check whether the current intersection equals or is contained in one of the sets of this property.
		if (setIs_Equal_Contained(proObjList.get(property),curInter)){ 
			//Prune every superset
			HashSet<Integer> completeNonKey=new HashSet<Integer>();
			completeNonKey.addAll(curnNKey);
			//Add all remaining properties to the curnNKey to figure out whether this combination of properties will provide a known non-key. 
			for (int j=property; j<proObjList.size();j++){
				completeNonKey.add(j);
			}
			if (!nonKeySet.contains(completeNonKey)){ //If it is contained then there is no instance for which it is key. Prune
				HashSet<Integer> nNKey=new HashSet<Integer>(curnNKey);
				nNKey.add(property);
				// nonKey is passed by value, and nothing the callee assigns reaches this frame, so
				// the test below sees only this frame's value.
				findNonKeys_ANonK_ValInd_ForgetSets_Pessimistic(proObjList,property+1,curInter, nNKey, nonKeySet, unKeySet, nonKey); 
				//nonKey will indicate the final characteristic of curnNKey.
				if (nonKey){
					nonKeySet.add(nNKey);
					// Prints the whole set on every addition.
					System.out.println("nonKeySet:"+nonKeySet);
				}else{
					unKeySet.add(nNKey);
					System.out.println("uNKeySet:"+unKeySet);
					nonKey=true; //Reinitializing for now. 
				}
			}

		}else{ 
			for (HashSet<Integer> set : proObjList.get(property)){ 
				HashSet<Integer> newInter=new HashSet<Integer>();
				newInter.addAll(set);

				if (curInter!=null){
					newInter.retainAll(curInter); //if not first
				}
				
				//Firstly prune with the non-keys found so far.
				if (newInter.size()>1){	
						HashSet<Integer> nNKey=new HashSet<Integer>(curnNKey);
						nNKey.add(property);
						HashSet<Integer> completeNonKey=new HashSet<Integer>();
						completeNonKey.addAll(curnNKey);
						//Add all remaining properties to the curnNKey to figure out whether this combination of properties will provide a known non-key. 
						for (int j=property; j<proObjList.size();j++){
							completeNonKey.add(j);
						}
						if (!nonKeySet.contains(completeNonKey)){ //If it is contained then there is no instance for which it is key. Prune
							//all supersets are pruned in the for loop below. (All supersets of a non-key are non-keys.)
							findNonKeys_ANonK_ValInd_ForgetSets_Pessimistic(proObjList,property+1,newInter, nNKey, nonKeySet, unKeySet, nonKey);
							if (nonKey){
								nonKeySet.add(nNKey);
							}else{
								unKeySet.add(nNKey);
								nonKey=true; //Reinitializing
							}
						}
				}else{ //newInter.size() is <=1
					// Fallback when fewer than two instances share a known value. Instances whose
					// value is unknown for this property, or for the previous one, are counted as
					// possible matches.
					HashSet<Integer> curInterNull =new HashSet<Integer>();
					HashSet<Integer> newInter2 =new HashSet<Integer>();
					newInter2.addAll(set);
					newInter2.addAll(tripleFileParser.proUNInst.get(property)); //This property can be uknown (stemming from the UNION)
					if (curInter!=null){
						curInterNull.addAll(curInter);
					}
					// Guards against get(-1) at the first property.
					if (property>0){
						curInterNull.addAll(tripleFileParser.proUNInst.get(property-1)); //If the previous predicate is from an optional
					}
					newInter2.retainAll(curInterNull); //if not first
					//Now check if at least 2 instances have this value empty (indicating unknowns). If yes, this is a potential non-key, continue (and prune accordingly)
					if (newInter2.size()>1){	
						HashSet<Integer> nNKey=new HashSet<Integer>(curnNKey);
						nNKey.add(property);
						// Marks this branch as holding only because of unknown values, not as a
						// proven non-key.
						nonKey=false;
						//nonKey will indicate the final characteristic of curnNKey.
						findNonKeys_ANonK_ValInd_ForgetSets_Pessimistic(proObjList,property+1,newInter2, nNKey, nonKeySet, unKeySet,nonKey);
						if (nonKey){
							//If nonKey is true here, prune, because it is a superset of a nonKey.
							nonKeySet.add(nNKey);
						}else{
							unKeySet.add(nNKey);
							nonKey=true; //Reinitializing
						}
					}			
				}
			}
			//Continue testing the next predicate without keeping this one. (It's done here in order to order the unknown curnNKey sets correctly - from the biggest (pro4,pro5) to the smallest ()
			findNonKeys_ANonK_ValInd_ForgetSets_Pessimistic(proObjList,property+1,curInter, curnNKey, nonKeySet, unKeySet, nonKey); 
		}
	}

	public boolean setIs_Equal_Contained(HashSet<HashSet<Integer>> hh, HashSet<Integer> h){
		if (h==null){
			return false;
		}else{
			if (hh.contains(h)){
				return true;
			}else{
				for (HashSet<Integer> s : hh){
					if (s.containsAll(h)){
						return true;
					}
				}
				return false;
			}
		}	
	}

	/**
	 * For each group of property i, removes from every later property the groups it contains,
	 * equal ones included. Example: {1,2,3} at i removes {2,3} at i+1. proSubList is changed in
	 * place.
	 */
	public void removeFromList(ArrayList<HashSet<HashSet<Integer>>> proSubList, int i){
		for (HashSet<Integer> set : proSubList.get(i)){
			for (int j=i+1; j < proSubList.size(); j++){
				HashSet<HashSet<Integer>> setToRem=new HashSet<HashSet<Integer>>();
				for (HashSet<Integer> set2 : proSubList.get(j)){
					if (set.containsAll(set2)){
						setToRem.add(set2);
					}
				}
				proSubList.get(j).removeAll(setToRem);
			}
		}
	}

}
