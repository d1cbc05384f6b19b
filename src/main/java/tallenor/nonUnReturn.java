package tallenor;

import java.util.HashSet;

/**
 * What discoverNonKeysPessimistic.nonKeyFinderValInd returns: the non-keys it proved and the sets
 * that are non-keys only when unknown values count as shared.
 */
public class nonUnReturn {

	public HashSet<HashSet<Integer>> nonKeySet;
	public HashSet<HashSet<Integer>> uNKeySet;

	/**
	 * The sets are stored as passed, not copied, so a caller's later changes show here.
	 */
	public nonUnReturn(HashSet<HashSet<Integer>> nonKeySet, HashSet<HashSet<Integer>> uNKeySet) {
		this.nonKeySet = nonKeySet;
		this.uNKeySet = uNKeySet;
	}
}
