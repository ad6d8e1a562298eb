/*
 * Lets one thread wait for a one-time signal keyed by a string tag. register must come first:
 * signal on an unknown tag does nothing, and await on an unknown tag returns at once. A signal
 * before the await still counts, because the permit stays on the semaphore until acquired.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Semaphore;

public class SemaphoreRegistry {
	/**
	 * Synchronized so threads that register, await and signal can share the map; a TreeMap keeps
	 * the tags sorted.
	 */
	private static final Map<String,Semaphore> semaphores = Collections.synchronizedMap(new TreeMap<String, Semaphore>());
	
	/**
	 * Blocks until the semaphore bound to the tag is released, then removes it.
	 * Returns at once if no semaphore is registered for the tag.
	 * @param tag key the semaphore is bound to
	 * @throws InterruptedException thrown when the calling thread is interrupted while waiting
	 */
	public static String await(String tag) throws InterruptedException {
		if(semaphores.containsKey(tag)) {
			Semaphore sem = semaphores.get(tag);
			// Zero permits at creation mean this blocks until signal releases one.
			sem.acquire();
			// Removal lets the same tag be registered again for a later round.
			semaphores.remove(tag);
		}
		return tag;
	}
	
	/**
	 * Register a new semaphore for the tag if none is registered yet.
	 * @param tag key to bind the semaphore
	 */
	public static void register(String tag) {
		if(!semaphores.containsKey(tag)) {
			// A second register for a tag keeps the existing semaphore and any permit it already
			// holds.
			semaphores.put(tag, new Semaphore(0));
		}
	}
	
	/**
	 * Release the thread blocked on the given tag
	 * @param tag key the semaphore is bound to
	 */
	public static void signal(String tag) {
		if(semaphores.containsKey(tag)) {
			semaphores.get(tag).release();
		}
	}

}
