/*
 * Times the steps of a task from when the watch was made or reset. Each report logs the
 * milliseconds since the last mark and since start, and most reports then move the mark on, so
 * consecutive reports give per-step times.
 */
package eye.util;

import eye.util.logging.Log;

/**
 * Times steps of a task and logs them under its name; a quiet watch logs only at fine level.
 */
public class StopWatch {

	private final String name;
	private final boolean loud;
	private long start = System.nanoTime();
	private long mark = start;

	public StopWatch(String name, boolean loud) {
		this.name = name;
		this.loud = loud;
	}

	public void mark() {
		mark = System.nanoTime();
	}

	public void reset() {
		start = mark = System.nanoTime();
	}

	public void report(String step) {
		report(step, loud);
	}

	public void report(String step, boolean loud) {
		log(step, mark, loud);
		mark();
	}

	/**
	 * Logs the time since the caller's own nanoTime reading and leaves the mark where it is.
	 */
	public void report(String step, long nanoStart) {
		log(step, nanoStart, loud);
	}

	public StopWatch copy() {
		StopWatch copy = new StopWatch(name, loud);
		copy.start = start;
		copy.mark = mark;
		return copy;
	}

	private void log(String step, long from, boolean loud) {
		// Integer division truncates, so 2,999,999 ns shows as 2 ms.
		String msg = name + ": " + step + " " + (System.nanoTime() - from) / 1000000 + " ms ("
				+ (System.nanoTime() - start) / 1000000 + " ms in all)";
		if (loud)
			Log.info(msg, "timer");
		else
			Log.fine(msg, "timer");
	}
}
