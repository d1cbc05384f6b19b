package tallenor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * IntersectionGraphPruning with the search from each start property run as its own task on a
 * fixed pool of one thread per processor. Each task has its own non-keys and seen intersections,
 * so it prunes only with what it found itself.
 */
public class IntersectionGraphPruningThreads extends IntersectionGraphPruning {

	/**
	 * Returns the maximal non-keys of two or more properties; the singletons stay with
	 * initIntersectionGraph. The graph is only read while the tasks run.
	 */
	public static TreeSet<compTreeSet> nonKeyFinder(TreeMap<Integer, TreeMap<Integer, TreeSet<compTreeSet>>> proProSubTMap) {
		// One thread per processor. Each start property is one task, so there may be more tasks
		// than threads.
		ExecutorService pool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		try {
			List<Future<TreeSet<compTreeSet>>> searches = new ArrayList<>();
			for(int pi : proProSubTMap.keySet()) {
				searches.add(pool.submit(() -> {
					TreeSet<compTreeSet> nonKeySet = new TreeSet<>();
					// Each task has its own nonKeySet and seen map, so its pruning uses only what
					// it found itself.
					findNonKeys(pi, proProSubTMap.get(pi).firstKey(), proProSubTMap, null, new compTreeSet(), nonKeySet, new HashMap<>(), true);
					return nonKeySet;
				}));
			}

			TreeSet<compTreeSet> nonKeySet = new TreeSet<>();
			for(Future<TreeSet<compTreeSet>> search : searches)
				for(compTreeSet nonKey : search.get())
					newDiscoverNonKeys4.addNvNkeyToNKeySets(nonKey, nonKeySet);
			return nonKeySet;
		}
		catch(InterruptedException e) {
			// Restores the interrupt flag that get() cleared, so callers can still see it.
			Thread.currentThread().interrupt();
			throw new IllegalStateException("non-key search interrupted", e);
		}
		catch(ExecutionException e) {
			// The cause is rethrown, so the task's own exception is not hidden behind
			// ExecutionException.
			throw new IllegalStateException("non-key search failed", e.getCause());
		}
		finally {
			// shutdownNow also stops the tasks still running when one fails or the wait is
			// interrupted.
			pool.shutdownNow();
		}
	}
}
