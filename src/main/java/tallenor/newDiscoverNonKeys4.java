/*
 * Searches for non-keys: sets of property indices on which at least two instances fall into a
 * common instance set. nonKeyFinderValInd drives the search property by property. It takes the
 * tripleFileParser clusters that hold the property and renumbers each cluster's instances by the
 * sub-clusters they belong to. It then projects every property's instance sets onto those numbers
 * and hands them to a recursive enumerator, which grows a property set while intersecting instance
 * sets. Results gather in one shared nonKeySet, which the superset and subset helpers consult to
 * prune paths already covered by a larger key. The code reads static state of tripleFileParser,
 * and the reordering methods rewrite its proProInstancesMap in place, so they change what later
 * searches see.
 */
package tallenor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class newDiscoverNonKeys4 {
	
	public static TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>>
	    newProProInstancesMap = new TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>>();

	
	
	//For each property, searches the non-keys inside the maximal non-keys (clusters) that contain it
	public TreeSet<compTreeSet> nonKeyFinderValInd(ArrayList<TreeSet<compTreeSet>> proSubList, String option){

		// Gathers keys from every property and cluster; when option lacks the substring tested
		// next, it is returned empty.
		TreeSet<compTreeSet> nonKeySet = new TreeSet<compTreeSet>();
		tripleFileParser tfp = new tripleFileParser();
		if(option.contains("ANonK_ValInd_ForgetSets"))
        {
			// The clusters of the list creation just done, from its proInst.
			tripleFileParser.clusterCreation();
			TreeSet<compTreeSet> alreadyTestSets = new TreeSet<compTreeSet>();
			// One map shared by every recursive search started below; the recursion reads it and
			// removes entries from it.
			HashMap<compTreeSet, Integer> seenIntersect = new HashMap<compTreeSet, Integer>();
			compTreeSet curnNKey;
			System.out.println("proproInstances:" + tfp.proProInstancesMap);
			System.out.println("Order_proproInstances:" + tfp.proProInstancesMap);
			TreeSet<Integer> propertyJumpSet = new TreeSet<Integer>();
			for(int i = 0; i < proSubList.size(); i++){
				propertyJumpSet.add(i);
			}
			
			
			System.out.println("proproInts:" + tfp.proProInstancesMap);
		
			
			
			// Walks, in ascending index order, the properties that have at least one paired
			// property in proProInstancesMap; since maximalNonKeysCalculator cuts clusters to
			// indices from pi on, each cluster is explored from its lower properties first.
			for(int pi : tfp.proProInstancesMap.keySet()){
			
		    	long time = System.currentTimeMillis();
			//===================forget sets Approach===================

				curnNKey = new compTreeSet();
				curnNKey.add(pi);
				
				TreeSet<compTreeSet> maximalNonKeys = newDiscoverNonKeys4.maximalNonKeysCalculator(curnNKey, nonKeySet);
				
				maximalNonKeys = tripleFileParser.simplifyNonKeySet(maximalNonKeys);
				
				System.out.println("maximal_Non_Keys:" + maximalNonKeys);
				//for each cluster, find its non-keys and add them to the current non-key set
				if(maximalNonKeys.size()!=0){
					
					// Position k of clusterNewProList holds the instance sets of the k-th smallest
					// property of the cluster, matching the order used for cluster_ below.
					for (compTreeSet cluster : maximalNonKeys) {
						
						ArrayList<TreeSet<compTreeSet>> clusterNewProList = new ArrayList<TreeSet<compTreeSet>>();
					    for(int pro : cluster){
					    	clusterNewProList.add(proSubList.get(pro));
					    }
					   
					   System.out.println("cluster:" + cluster);
					   ArrayList<Integer> cluster_ = new ArrayList<Integer>();
					   
					   cluster_.addAll(cluster);
					   
					   //reassign instances
					   int i = 0;
					   int instanceCounter = 0;
					   TreeMap<Integer, Integer> oldInstanceToNew = new TreeMap<Integer, Integer>();
					   compTreeSet curSubCluster = new compTreeSet();
					   TreeMap<Integer, TreeSet<compTreeSet>> clustersSet = new TreeMap<Integer, TreeSet<compTreeSet>>();
				
					   //number the instances starting from the biggest sub-clusters
					   clustersSet = givenAcluster(cluster_, i, curSubCluster, clustersSet);
					   System.out.println("CLUSTERSSET:" + clustersSet);
					   compTreeSet instances;
					   // Numbers instances in the order first met, walking sub-clusters from
					   // largest to smallest, so instances of the largest property groups get the
					   // smallest new numbers; an instance keeps the first number it gets.
					   for(int size : clustersSet.descendingKeySet()){
						   for(compTreeSet clust : clustersSet.get(size)){
							   instances = tfp.instances_PerCluster.get(clust);
							   for(int instance2 : instances){
								   if(!oldInstanceToNew.containsKey(instance2)){
									   oldInstanceToNew.put(instance2, instanceCounter);
									   instanceCounter++;
								   }
							   }
						   }
					   }
					   
					   
					   ArrayList<TreeSet<compTreeSet>> newClusterNewProlist = new ArrayList<TreeSet<compTreeSet>>();
					   
					   for(int pro = 0; pro < clusterNewProList.size(); pro++){
					    	TreeSet<compTreeSet> cubesList = new TreeSet<compTreeSet>();
					    	compTreeSet newInstanceSet;
							 // Keeps only instances that got a new number and drops sets left with
							 // fewer than two, as one instance alone cannot show a shared value;
							 // e.g. {7,9,12} with 7→0, 12→3 and 9 unnumbered becomes {0,3}, while
							 // {9,12} becomes {3} and is dropped.
							 for(compTreeSet instanceSet : clusterNewProList.get(pro)){
								 newInstanceSet = new compTreeSet();
								 for(int instance2 : instanceSet){
									 if(oldInstanceToNew.containsKey(instance2)){
										 instance2 = oldInstanceToNew.get(instance2);
										 newInstanceSet.add(instance2);
									 }
								 }
								 if(newInstanceSet.size()>1)
									 cubesList.add(newInstanceSet);
							 }
							 newClusterNewProlist.add(cubesList);
					    }
					   
					
						// Reset per cluster: cluster_ gives the property at each recursion
						// position, a null intersection means no instance restriction yet, and the
						// cluster itself serves as the set of properties that may still be added.
						cluster_ = new ArrayList<Integer>(cluster);
						curnNKey = new compTreeSet();
						alreadyTestSets = new TreeSet<compTreeSet>();
						findNonKeys_ANonK_ValInd_ForgetSetsStrasbourg(newClusterNewProlist, 0, cluster_, null, curnNKey, nonKeySet, cluster, seenIntersect, alreadyTestSets);

					}
				}
			
				
            // Simplified after each property so the pruning in the next round tests against the
            // reduced set.
            nonKeySet = tripleFileParser.simplifyNonKeySet(nonKeySet);
				
			System.out.println("time:"+(System.currentTimeMillis()-time)+"  nonKeySet:"+nonKeySet);
		}

		}

		return nonKeySet;
	}

	
	
	/**
	 * Recursive search from property pi over its paired properties pj in ascending order, holding
	 * the instances still shared (curInter) and the property set built so far (curNKey). pj is
	 * added either keeping curInter, when one set of pj covers it, or narrowing it to each set of
	 * pj it meets in more than one instance. The search then moves to the partner nextPk picks,
	 * and each path records its key in nonKeySet after its deeper calls. curInter must be
	 * non-null, as it is copied before any null test.
	 */
	public static void findNonKeysNew(TreeMap<Integer, 
			TreeMap<Integer, TreeSet<compTreeSet>>> proProInstancesMap, int pi, int pj,
			ArrayList<TreeSet<compTreeSet>> proSubList, compTreeSet curInter, compTreeSet curNKey, 
			TreeSet<compTreeSet> nonKeySet, HashMap<compTreeSet, Integer> seenIntersect, 
			TreeSet<compTreeSet> alreadyTestSets, TreeSet<Integer> propertyJumpSet, TreeSet<compTreeSet> maximalNonKeys) {
		
		//keep only the maximal non-keys that contain pj
		TreeSet<compTreeSet> curMaximalNonKeys = new TreeSet<compTreeSet>();
		// Removes from a copy while iterating the original, since removing from the set being
		// iterated would throw ConcurrentModificationException.
		curMaximalNonKeys.addAll(maximalNonKeys);
		for(compTreeSet maximalNonKey : maximalNonKeys){
			if(!maximalNonKey.contains(pj)){
				curMaximalNonKeys.remove(maximalNonKey);
			}
		}
		
		
		// With no maximal non-key containing pj, pj cannot join the key, so control falls through
		// to the next partner at the end.
		if(curMaximalNonKeys.size() >= 1){
			
			compTreeSet validSet = new compTreeSet();
			validSet.addAll(curInter);
			// Narrows curInter to the instances the pair (pi, pj) shares, using only the first set
			// stored for that pair.
			validSet.retainAll(tripleFileParser.proProInstancesMap.get(pi).get(pj).first());
			
			// Exactly two instances left that no single set of pj holds together: pj is left out,
			// the next partner is tried with the same key and curNKey is recorded.
			if(validSet.size() == 2 && !containsASuperSetOf(proSubList.get(pj), validSet)){
				Integer pk = nextPk(pi, pj, proProInstancesMap, curNKey);
				if(pk != null){
					findNonKeysNew(proProInstancesMap, pi, pk, proSubList, 
							curInter, curNKey, nonKeySet, seenIntersect, alreadyTestSets, 
                               propertyJumpSet, maximalNonKeys);
                }
				nonKeySet.add(curNKey);
				return;
			}else{
			// A set of pj holding all of curInter means adding pj keeps every shared instance, so
			// pj joins without narrowing; e.g. curInter {2,5} and a set {1,2,5} of pj.
			if(containsASuperSetOf(proSubList.get(pj), curInter)){
				
				// Stops when curInter lies inside an intersection stored with a position not above
				// pi, as that intersection was already expanded.
				if(containsASuperSetOf(seenIntersect.keySet(), curInter)){
					boolean curInterIsTreatedBefore = false;
					for(compTreeSet seenInter : getAllSuperSetsOf(seenIntersect.keySet(), curInter)){
						if(seenIntersect.get(seenInter) <= pi){
							curInterIsTreatedBefore = true;
							break;
						}
					}
					
					if(curInterIsTreatedBefore)
						return;
				}
				compTreeSet nNKey = new compTreeSet();
				nNKey.addAll(curNKey);
				nNKey.add(pj);
				
				Integer pk = nextPk(pi, pj, proProInstancesMap, nNKey);
				
				if(pk != null){
					findNonKeysNew(proProInstancesMap, pi, pk, proSubList, curInter, nNKey, nonKeySet, seenIntersect, alreadyTestSets, 
		                               propertyJumpSet, curMaximalNonKeys);
		                }
				
				nonKeySet.add(nNKey);
				
				// Stores the position of this intersection so later calls with it, or with a
				// subset of it, stop early.
				seenIntersect.put(curInter, pi);
				return;
			}
			
			else if(validSet.size() > 1){
					for(compTreeSet s_cur : proSubList.get(pj)){
						// Stops once a set starts at or after validSet's largest instance, since
						// the two can then share at most that one instance; this relies on the
						// sets being visited by ascending first instance.
						if(validSet.last() <= s_cur.first()){
							break;
						}
						
						compTreeSet newInter =new compTreeSet();
						if(curInter != null){
							newInter.addAll(validSet);
							newInter.retainAll(s_cur);	
									}

						// Only a shared part of two or more instances keeps pj in the key for this
						// branch.
						if(newInter.size() > 1){
							
							
							if(containsASuperSetOf(seenIntersect.keySet(), newInter)){
								boolean curInterIsTreatedBefore = false;
								
								for(compTreeSet seenInter : getAllSuperSetsOf(seenIntersect.keySet(), newInter)){
							
									if(seenIntersect.get(seenInter) <= pi){
										curInterIsTreatedBefore = true;
										break;
									}
								}
								
								// One covered intersection returns from the whole call, skipping
								// the remaining sets of pj and the step to the next partner.
								if(curInterIsTreatedBefore)
									return;
							}
							
							compTreeSet nNKey = new compTreeSet();
							nNKey.addAll(curNKey);
							nNKey.add(pj);
							
							Integer pk = nextPk(pi, pj, proProInstancesMap, nNKey);
							
							if(pk != null){
								
								findNonKeysNew(proProInstancesMap, pi, pk, proSubList, newInter, nNKey, nonKeySet, seenIntersect, alreadyTestSets, 
					                               propertyJumpSet, curMaximalNonKeys);
					                }
							
							nonKeySet.add(nNKey);
							
							seenIntersect.put(newInter, pj);
						}
					}		
			}
		
			}
		}
		
		// Branch that leaves pj out: the key is carried unchanged to the next valid partner, then
		// recorded itself.
		Integer pk = nextPk(pi, pj, proProInstancesMap, curNKey);
	
		if(pk != null){
			findNonKeysNew(proProInstancesMap, pi, pk, proSubList, curInter, curNKey, nonKeySet, seenIntersect,
						alreadyTestSets, 
                               propertyJumpSet, maximalNonKeys);
                }
	
		nonKeySet.add(curNKey);
	}

	
	//Next property after pi that is connected to every property of nvNKey
	public static Integer nextPk(int pi, ArrayList<TreeSet<compTreeSet>> proSubList, compTreeSet nvNKey) {
		
		// Null when no index follows pi.
		if(pi+1>=proSubList.size()){
			return null;
		}
		
		Integer pk = pi+1;
		boolean pkIsValid = false;
		// A candidate is accepted only if every property of nvNKey has an entry in
		// connectedPropertiesNewStruct that lists it; with an empty nvNKey, pi+1 is returned at
		// once.
		while(!pkIsValid && pk != null){
			pkIsValid = true;
			for(int pro : nvNKey){
				if(!tripleFileParser.connectedPropertiesNewStruct.containsKey(pro)){
					pkIsValid = false;
					break;
								}else{
									if(!tripleFileParser.connectedPropertiesNewStruct.get(pro).contains(pk)){
										pkIsValid = false;
										break;
									}
								}
						}
				
				if(pkIsValid){
					return pk;
				}
				
				pk=pk+1;
				if(pk>proSubList.size()){
					return null;
				}
		}
		
		return pk;
		
		}	
	
	//Clusters containing nonKey, cut to the properties from the first one of nonKey on
		public static TreeSet<compTreeSet> maximalNonKeysCalculator(compTreeSet nonKey, TreeSet<compTreeSet> nonKeySet) {
		
			TreeSet<compTreeSet> maximalNonKeys = new TreeSet<compTreeSet>();
			compTreeSet maximalNonKey;
			
			for(compTreeSet cluster : tripleFileParser.clusters){
				// Only clusters strictly larger than nonKey, so the key can still grow; cutting
				// below nonKey.first() leaves lower properties to their own round. E.g. nonKey {3}
				// and cluster {1,3,5} give {3,5}.
				if(cluster.containsAll(nonKey) && cluster.size() > nonKey.size()){
					maximalNonKey = new compTreeSet();
					for(int part : cluster){
						if (part >= nonKey.first()){
					maximalNonKey.add(part);
						}
					}
					// A cut cluster already inside a found non-key adds nothing, since every key
					// within it is covered.
					if(!newDiscoverNonKeys4.containsASuperSetOf(nonKeySet, maximalNonKey))
						maximalNonKeys.add(maximalNonKey);
			}
		}
			return maximalNonKeys;
			
		}	

		
//Next property after pj paired with pi that is also paired with every property of nvNKey

	public static Integer nextPk(int pi, int pj, TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>> proProSubTMap, compTreeSet nvNKey) {
	
		// ceilingKey(pj+1) is the smallest partner of pi above pj, or null when none is left.
		Integer pk = proProSubTMap.get(pi).ceilingKey(pj+1);
		boolean pkIsValid = false;
		// Rejects a candidate unless every property of nvNKey has its own partner map containing
		// it; e.g. partners of pi {2,4,7}, pj 2 and nvNKey {3} whose partners are {7}: 4 is
		// rejected and 7 returned.
		while(!pkIsValid && pk != null){
			pkIsValid = true;
			for(int pro : nvNKey){
				if(!proProSubTMap.containsKey(pro)){
					pkIsValid = false;
					break; 
							}else{
								if(!proProSubTMap.get(pro).containsKey(pk)){
									pkIsValid = false;
									break;
								}
							}
					}
			
			if(pkIsValid){
				return pk;
			}
		
			pk = proProSubTMap.get(pi).ceilingKey(pk+1);
	}
	
	return pk;
}	

	//===========

	public static compTreeSet completeNonKey(int pi, 
            ArrayList<TreeSet<compTreeSet>> proSubList, compTreeSet nvNKey){
		 
		// Builds the largest property set reachable from nvNKey: the connected properties of its
		// first property, narrowed by those of each property that has an entry, plus nvNKey
		// itself. E.g. nvNKey {1,4}, connected(1) {2,4,6}, connected(4) {1,2,6}: {1,2,4,6} →
		// {2,4,6} → {2,6}, then {1,2,4,6}. Properties without an entry are skipped; an empty
		// nvNKey gives an empty set.
		compTreeSet completeNonKey = new compTreeSet();
		completeNonKey.addAll(nvNKey);
		
		
		if(nvNKey.size() != 0 && tripleFileParser.connectedPropertiesNewStruct.containsKey(nvNKey.first())){
			completeNonKey.addAll(tripleFileParser.connectedPropertiesNewStruct.get(nvNKey.first()));
		}

		
		for(int pro : nvNKey){
			
			if(!tripleFileParser.connectedPropertiesNewStruct.containsKey(pro))
				continue;
			completeNonKey.retainAll(tripleFileParser.connectedPropertiesNewStruct.get(pro));

			// Once empty, further intersections cannot add anything back.
			if(completeNonKey.size()==0){
				break;
				}
			}
		
		completeNonKey.addAll(nvNKey);
			
		return completeNonKey; 
	}
	
	//===========
	public static void addNvInterToSeen(int pi, int pj, compTreeSet nvInter, HashMap<compTreeSet, ArrayList<Integer>> seenIntersect){
		
		// Records nvInter with the pair that produced it, after removing stored intersections
		// contained in it, so the map keeps only the largest ones; a HashMap key set is unsorted,
		// so the subset scan reads every entry.
		ArrayList<Integer> piPj = new ArrayList<Integer>(2);
		piPj.add(pi);
		piPj.add(pj);
		
		
		TreeSet<compTreeSet> toRem = getAllSubSetsOf(seenIntersect.keySet(), nvInter);
	
		if(toRem != null){
			for(compTreeSet inter : toRem){
				seenIntersect.remove(inter);
			}
		}
		seenIntersect.put(nvInter, piPj);
	}
	
	
	
	
	/**
	 * Keeps nonKeySet free of keys contained in others: nvNKey is dropped when a stored key
	 * contains it, otherwise its stored subsets are removed before it is added. An empty nvNKey
	 * passes the first test, as containsASuperSetOf returns false for an empty target.
	 */
	public static void addNvNkeyToNKeySets(compTreeSet nvNKey, TreeSet<compTreeSet> nonKeySet){
		if(!(containsASuperSetOf(nonKeySet, nvNKey))){
			
			TreeSet<compTreeSet> subSets = getAllSubSetsOf(nonKeySet, nvNKey);
			if(subSets != null && !subSets.isEmpty()){
				nonKeySet.removeAll(subSets);
			}
			nonKeySet.add(nvNKey);
		}
	}
	
	//===========
	public static Set<Integer> nextPk(TrieNode node){

		// Returns the key set of node.hmChildren unfiltered; the loop only sets the flag on its
		// first pass.
		Set pk = node.hmChildren.keySet();
		
		boolean pkIsValid = false;
		while(!pkIsValid && pk != null){
					pkIsValid = true;
						}
		
		return pk;
	}
	//===========
	public static TreeSet<compTreeSet> getAllSuperSetsOf(Set<compTreeSet> sets, compTreeSet target){
		
		// Null when either argument is null, otherwise all members containing target, possibly
		// none; target must be non-empty when sets is sorted, since its last element is read.
		if(target != null && sets != null){
			
			TreeSet<compTreeSet> superSets = new TreeSet<compTreeSet>();
		
			for(compTreeSet set : sets){
				// Sorted sets are ordered by their first element, so once one starts after target's
				// last element, no later set can contain target; a HashMap's keys are not sorted.
				// Empty sets in sets would make first() throw.
				if(sets instanceof SortedSet && set.first() > target.last()){
					return superSets;
				}
				
				if(set.containsAll(target)){
					superSets.add(set);
				}
			}
		
			return superSets;
		}
		return null;
	}
	//===========
	public static TreeSet<compTreeSet> getAllSubSetsOf(Set<compTreeSet> sets, compTreeSet target){
		
		// Members contained in target. The early stop holds because a subset of target cannot
		// start after target's last element; e.g. target {2,6} ends the scan at a set starting at
		// 7.
		if(target != null && sets != null){
			
			TreeSet<compTreeSet> subSets = new TreeSet<compTreeSet>();
		
			for(compTreeSet set : sets){
				if(sets instanceof SortedSet && set.first()>target.last()){
					return subSets;
				}
				if(target.containsAll(set)){
					subSets.add(set);
				}
			}
		
			return subSets;
		}
		return null;
	}
	//===========

	public void findNonKeys_ANonK_ValInd_ForgetSetsStrasbourg(ArrayList<TreeSet<compTreeSet>> proObjList,
			int curIP, ArrayList<Integer> propertyOrder, compTreeSet curInter, compTreeSet curnNKey, 
			TreeSet<compTreeSet> nonKeySet, TreeSet<Integer> propertyJumpSet, HashMap<compTreeSet, Integer> seenIntersect,
			TreeSet<compTreeSet> alreadyTestSets){
		// Recursion over positions of propertyOrder, where proObjList.get(curIP) holds the
		// instance sets of property propertyOrder.get(curIP). A property is added while curInter
		// keeps at least two instances, and each key is recorded in nonKeySet after its deeper
		// calls; the search ends past the last position.
		if(curIP >= propertyOrder.size()){
			return;
		}	

		int property = propertyOrder.get(curIP);
		// A null curInter, as on the first call, makes this test and the one below false, so the
		// first property branches on each of its sets.
		if(containsASuperSetOf(seenIntersect.keySet(), curInter)){
			boolean curInterIsTreatedBefore = false;
			//only the first superset is checked
			for(compTreeSet seenInter : getAllSuperSetsOf(seenIntersect.keySet(), curInter)){
		
				if(seenIntersect.get(seenInter) <= curIP){
					curInterIsTreatedBefore = true;
				}
				break;
			}
					
			if(curInterIsTreatedBefore)
				return;
		}

		// When one set of the property holds all of curInter, adding the property keeps every
		// shared instance, so only the branch that adds it is followed; leaving it out could only
		// yield subsets of those keys.
		if(containsASuperSetOf(proObjList.get(curIP), curInter)){
			compTreeSet curPropertySet = new compTreeSet();
            curPropertySet.addAll(curnNKey);
            curPropertySet.add(property);
            
            compTreeSet completeSet = new compTreeSet();		           
            completeSet.addAll(curPropertySet);
            
            //add the properties that come after the current one
            for(int pro: propertyJumpSet){
            	if(pro > property)
            		completeSet.add(pro);
		        }
			// Skips the path when its largest reachable key lies within a set of alreadyTestSets.
			if(!containsASuperSetOf(alreadyTestSets, completeSet)){	
				
				
				compTreeSet nNKey = new compTreeSet();
				nNKey.addAll(curnNKey);
				nNKey.add(property);
			
			
				compTreeSet completeNonKey = new compTreeSet();
				completeNonKey.addAll(nNKey);
				for(int pro : propertyJumpSet){
					if(pro>property)
					completeNonKey.add(pro);
				}
				
				// If a found key already contains the largest reachable key, nothing new can come
				// from this path.
				if(!containsASuperSetOf(nonKeySet, completeNonKey)){
					findNonKeys_ANonK_ValInd_ForgetSetsStrasbourg(proObjList, curIP + 1, propertyOrder, curInter, nNKey,
							nonKeySet, propertyJumpSet, seenIntersect, alreadyTestSets);
					// Added after the recursion, so the deeper, larger keys are recorded first.
					nonKeySet.add(nNKey);
				}
			}			
			// Forgets stored intersections inside curInter once this branch is done; with a null
			// curInter the helper returns null and nothing is removed.
			TreeSet<compTreeSet> toRem = getAllSubSetsOf(seenIntersect.keySet(), curInter);
		
			if(toRem != null){
				for(compTreeSet inter : toRem){
					seenIntersect.remove(inter);
				}
			}
		}else{
				
				compTreeSet curPropertySet = new compTreeSet();
	            curPropertySet.addAll(curnNKey);
	            curPropertySet.add(property);
	            
				compTreeSet completeSet = new compTreeSet();		           
				completeSet.addAll(curPropertySet);
	            
	            //add the properties that come after the current one
	            for(int pro: propertyJumpSet){
	            	if(pro > property)
	            		completeSet.add(pro);
			        }
				if(!containsASuperSetOf(alreadyTestSets, completeSet)){	

			// Branches on each set of the property: with a null curInter the whole set is taken,
			// otherwise its shared part with curInter, and only parts of two or more instances
			// continue.
			for(compTreeSet set : proObjList.get(curIP)){
				compTreeSet newInter = new compTreeSet();
				newInter.addAll(set);
				if(curInter != null){
					newInter.retainAll(curInter);	
					}
				if(newInter.size()>1){
					//make new Non key
					compTreeSet nNKey = new compTreeSet();
					nNKey.addAll(curnNKey);
						nNKey.add(property);
					compTreeSet completeNonKey = new compTreeSet();
					completeNonKey.addAll(nNKey);
					for(int pro : propertyJumpSet){
						if(pro>property)
						completeNonKey.add(pro);
					}
					
					if(!containsASuperSetOf(nonKeySet, completeNonKey)){
						findNonKeys_ANonK_ValInd_ForgetSetsStrasbourg(proObjList, curIP + 1, propertyOrder, newInter, nNKey,
								nonKeySet, propertyJumpSet, seenIntersect, alreadyTestSets);
						nonKeySet.add(nNKey);
					}
					
				}
			}
		}
		// Branch leaving this property out, with curInter and the key unchanged.
		findNonKeys_ANonK_ValInd_ForgetSetsStrasbourg(proObjList, curIP + 1, propertyOrder, curInter, curnNKey,
				nonKeySet, propertyJumpSet, seenIntersect, alreadyTestSets);
		
		TreeSet<compTreeSet> toRem = getAllSubSetsOf(seenIntersect.keySet(), curInter);
		
		if(toRem != null){
			for(compTreeSet inter : toRem){
				seenIntersect.remove(inter);
			}
		}
	}
}
	
	/**
	 * True when target equals or lies within a member of sets, false on a null argument; the exact
	 * lookup only shortcuts the scan. An empty target lies within any member, so it gives true
	 * whenever sets is non-empty.
	 */
	public boolean setIs_Equal_Contained(TreeSet<compTreeSet> sets, compTreeSet target){
		
		if(target != null && sets != null){
		if(sets.contains(target))
			return true;
		
		for(compTreeSet set : sets){
			if(set.containsAll(target))
				return true;
		}
		
		return false;
		
		}else
			return false;
		
	}
	//===========
	//Stops early once a set starts after the last element of target, when sets is sorted

	public static boolean containsASuperSetOf(Set<compTreeSet> sets, compTreeSet target){
		
		// False on a null argument or an empty target. E.g. sorted members {1,3},{2,5},{6,8} and
		// target {3,4}: neither of the first two holds it, and the scan stops at {6,8} because 6 >
		// 4.
		if(target != null && sets != null && target.size()!=0){
			
		if(sets.contains(target))
			return true;
		
		for(compTreeSet set : sets){
			if(sets instanceof SortedSet && set.first() > target.last()){
				return false;
			}
			if(set.containsAll(target)){
				return true;
			}
		}
		
		return false;
		
		}else
			return false;
		
	}
	
	//===========
	//Weight of each instance: sum over the properties of its number of occurrences
	//in the property's sets divided by the number of sets of that property
	public static HashMap<Integer, Number> weightedSumOfPercentOfOccPerProp(ArrayList<TreeSet<compTreeSet>> proSubList){
		
		double nbPairwiseProp = 1;
		HashMap<Integer, Number> instance2Weight = new HashMap<Integer, Number>();
		
		//for each property
		for(int pro1=0; pro1 < proSubList.size(); pro1++){
			Iterator it = proSubList.get(pro1).iterator();
			HashMap<Integer, Double> tmpInstance2Weight = new HashMap<Integer, Double>();
			
			while(it.hasNext()){
                 compTreeSet subsSet = (compTreeSet) it.next ();
			for(int instance : subsSet){
				if(!tmpInstance2Weight.containsKey(instance))
					
					tmpInstance2Weight.put(instance, 0.0);
				
				tmpInstance2Weight.put(instance, tmpInstance2Weight.get(instance) + 1);
				
			}
			}
			
			for(int instance : tmpInstance2Weight.keySet()){
				// E.g. a property with sets {1,2} and {2,3}: counts 1, 2 and 1 divided by 2 sets
				// give 0.5, 1.0 and 0.5, added to the totals from other properties. A property
				// with no sets adds no instance, so it is never divided by.
				tmpInstance2Weight.put(instance, (tmpInstance2Weight.get(instance) * nbPairwiseProp / proSubList.get(pro1).size()));
				if(!instance2Weight.containsKey(instance)){
					instance2Weight.put(instance, 0.0);
				}
				instance2Weight.put(instance, ((Double) instance2Weight.get(instance) + tmpInstance2Weight.get(instance)));		
			}
		}
		return instance2Weight;
		
	}
	public static ArrayList<TreeSet<compTreeSet>> clusters(ArrayList<TreeSet<compTreeSet>> proSubList, compTreeSet cluster){
		ArrayList<TreeSet<compTreeSet>> newProSubList = new ArrayList<TreeSet<compTreeSet>>();
	    ArrayList<TreeSet<compTreeSet>> newNewProSubListForCluster = new ArrayList<TreeSet<compTreeSet>>();
	    for(int pro : cluster){
	    	newProSubList.add(proSubList.get(pro));
	    }
	   
	    for(int i=0; i<newNewProSubListForCluster.size(); i++)
            {

	    }
	    
	    return newNewProSubListForCluster;
	}
	
	
	//Collects the sub-clusters of the cluster, grouped by their size
	public static TreeMap<Integer, TreeSet<compTreeSet>> 
	          givenAcluster(ArrayList<Integer> cluster, int i, compTreeSet curSubCluster, TreeMap<Integer, TreeSet<compTreeSet>> clustersSet){
		// Include/exclude recursion: at index i the subsets with cluster.get(i) are explored
		// first, then those without it. Each subset of two or more is stored under its size, and
		// single members are skipped. Copying curSubCluster keeps the caller's set unchanged
		// across both branches. The same subset can be reached more than once, and the work grows
		// as 2^n for n properties.
		compTreeSet newSubCluster = new compTreeSet();
		newSubCluster.addAll(curSubCluster);
		if(cluster.size()<= i){
			return clustersSet;
		}
			newSubCluster.add(cluster.get(i));
			int j = i+1;
			givenAcluster(cluster, j, newSubCluster, clustersSet);
			
			TreeSet<compTreeSet> sets = new TreeSet<compTreeSet>();
			if(newSubCluster.size()!=1){
				if(clustersSet.containsKey(newSubCluster.size()))
					sets = clustersSet.get(newSubCluster.size());
				sets.add(newSubCluster);
				clustersSet.put(newSubCluster.size(), sets);
			}
			
			givenAcluster(cluster, j, curSubCluster, clustersSet);
			
			if(curSubCluster.size()!=0){
				sets = new TreeSet<compTreeSet>();
				if(curSubCluster.size()!=1){
					if(clustersSet.containsKey(curSubCluster.size()))
						sets = clustersSet.get(curSubCluster.size());
					sets.add(curSubCluster);
					clustersSet.put(curSubCluster.size(), sets);
				}
			}
				return clustersSet;
	}
	
	
	
	
	/**
	 * Renumbers instances by weights taken over all of proSubList but rebuilds only the cluster's
	 * properties, position k holding the k-th property of cluster; every pair entry of
	 * proProInstancesMap is rewritten with the same numbering.
	 */
	public static ArrayList<TreeSet<compTreeSet>> reOrderInstancesInCluster(ArrayList<TreeSet<compTreeSet>> proSubList, 
			                       compTreeSet cluster){
		ArrayList<TreeSet<compTreeSet>> newProSubList = new ArrayList<TreeSet<compTreeSet>>();

	    ArrayList<TreeSet<compTreeSet>> newNewProSubListForCluster = new ArrayList<TreeSet<compTreeSet>>();
	    for(int pro : cluster){
	    	newNewProSubListForCluster.add(proSubList.get(pro));
	    }
	    
	    for(int i=0; i<newNewProSubListForCluster.size(); i++)
	    {

	    }



		
		HashMap<Integer, Number> instance2Weight = weightedSumOfPercentOfOccPerProp(proSubList);
		TreeMap<Number, TreeSet<Integer>> weight2Instances = new TreeMap<Number, TreeSet<Integer>>();
		

		TreeSet<Integer> instances;
		
		for(int instance : instance2Weight.keySet()){
			instances = new TreeSet<Integer>();
			if(weight2Instances.containsKey(instance2Weight.get(instance)))
				instances = weight2Instances.get(instance2Weight.get(instance));
			instances.add(instance);
			weight2Instances.put(instance2Weight.get(instance), instances);
		
		}
		
		HashMap<Integer, Integer> oldToNewInstanceValue = new HashMap<Integer, Integer>();
		
		int intCounter = 0;
		for(Number weight : weight2Instances.descendingKeySet()){
			
			for(int instance : weight2Instances.get(weight)){
				oldToNewInstanceValue.put(instance, intCounter);
			intCounter++;
			}
		}
		
		for(int pro1=0; pro1 < newNewProSubListForCluster.size(); pro1++){
			
			Iterator it = newNewProSubListForCluster.get(pro1).iterator();
			compTreeSet newSubsSet;
			
			TreeSet<compTreeSet> allSets = new TreeSet<compTreeSet>();
			while(it.hasNext()){
                 compTreeSet subsSet = (compTreeSet) it.next ();
                 newSubsSet = new compTreeSet();
			for(int instance : subsSet){
				newSubsSet.add(oldToNewInstanceValue.get(instance));
			}
			allSets.add(newSubsSet);
			}
			newProSubList.add(allSets);
		}
		
		
		// Same in-place rewrite of the pair entries as in reOrderInstances, shared with every
		// later reader of proProInstancesMap.
		for(int pro1 : tripleFileParser.proProInstancesMap.keySet()){
			
			for(int pro2 : tripleFileParser.proProInstancesMap.get(pro1).keySet()){

				TreeSet<compTreeSet> instancesSet = new TreeSet<compTreeSet>();
				compTreeSet newInstancesSet = new compTreeSet();
				compTreeSet oldInstancesSet = tripleFileParser.proProInstancesMap.get(pro1).get(pro2).first();
				for(int instance : oldInstancesSet){
					newInstancesSet.add(oldToNewInstanceValue.get(instance));
				}
				oldInstancesSet = newInstancesSet;
				TreeMap<Integer, TreeSet<compTreeSet>> toPut = tripleFileParser.proProInstancesMap.get(pro1);
				instancesSet.add(oldInstancesSet);
				toPut.put(pro2, instancesSet);
				tripleFileParser.proProInstancesMap.put(pro1, toPut);
			}
		}
		
		for(int pro=0;pro<newProSubList.size();pro++){
		System.out.println("property:" + pro + " sets:" + newProSubList.get(pro));}
		return newProSubList;

	}
	
	
	/**
	 * Gives every instance a new number, heaviest weight first and equal weights by ascending old
	 * number, then rewrites each property's sets and every pair entry with it. E.g. weights 3→1.5,
	 * 5→1.5 and 8→2.0 give 8→0, 3→1, 5→2.
	 */
	public static ArrayList<TreeSet<compTreeSet>> reOrderInstances(ArrayList<TreeSet<compTreeSet>> proSubList){
		ArrayList<TreeSet<compTreeSet>> newProSubList = new ArrayList<TreeSet<compTreeSet>>();
		
		HashMap<Integer, Number> instance2Weight = weightedSumOfPercentOfOccPerProp(proSubList);
		TreeMap<Number, TreeSet<Integer>> weight2Instances = new TreeMap<Number, TreeSet<Integer>>();
		

		TreeSet<Integer> instances;
		
		// Groups instances by weight so equal weights share one bucket of the TreeMap.
		for(int instance : instance2Weight.keySet()){
			instances = new TreeSet<Integer>();
			if(weight2Instances.containsKey(instance2Weight.get(instance)))
				instances = weight2Instances.get(instance2Weight.get(instance));
			instances.add(instance);
			weight2Instances.put(instance2Weight.get(instance), instances);
		
		}
		
		HashMap<Integer, Integer> oldToNewInstanceValue = new HashMap<Integer, Integer>();
		
		int intCounter = 0;
		for(Number weight : weight2Instances.descendingKeySet()){
			
			for(int instance : weight2Instances.get(weight)){
				oldToNewInstanceValue.put(instance, intCounter);
			intCounter++;
			}
		}
		
		for(int pro1=0; pro1 < proSubList.size(); pro1++){
			
			Iterator it = proSubList.get(pro1).iterator();
			compTreeSet newSubsSet;
			
			TreeSet<compTreeSet> allSets = new TreeSet<compTreeSet>();
			while(it.hasNext()){
                 compTreeSet subsSet = (compTreeSet) it.next ();
                 newSubsSet = new compTreeSet();
			for(int instance : subsSet){
				newSubsSet.add(oldToNewInstanceValue.get(instance));
			}
			allSets.add(newSubsSet);
			}
			newProSubList.add(allSets);
		}
		
		
		// Each pair entry is replaced by a one-set TreeSet holding its renumbered first set, and
		// other sets of the entry are not carried over. Putting under an existing key only
		// replaces the value, so the key sets being iterated stay valid.
		for(int pro1 : tripleFileParser.proProInstancesMap.keySet()){
			
			for(int pro2 : tripleFileParser.proProInstancesMap.get(pro1).keySet()){

				TreeSet<compTreeSet> instancesSet = new TreeSet<compTreeSet>();
				compTreeSet newInstancesSet = new compTreeSet();
				compTreeSet oldInstancesSet = tripleFileParser.proProInstancesMap.get(pro1).get(pro2).first();
				for(int instance : oldInstancesSet){
					newInstancesSet.add(oldToNewInstanceValue.get(instance));
				}
				oldInstancesSet = newInstancesSet;
				TreeMap<Integer, TreeSet<compTreeSet>> toPut = tripleFileParser.proProInstancesMap.get(pro1);
				instancesSet.add(oldInstancesSet);
				toPut.put(pro2, instancesSet);
				tripleFileParser.proProInstancesMap.put(pro1, toPut);
			}
		}
		
		for(int pro=0;pro<newProSubList.size();pro++){
		System.out.println("property:" + pro + " sets:" + newProSubList.get(pro));}
		return newProSubList;

	}
}
