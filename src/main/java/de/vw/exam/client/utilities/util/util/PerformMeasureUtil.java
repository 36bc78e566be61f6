package de.vw.exam.client.utilities.util.util;

import de.vw.exam.client.utilities.util.log.Log;

/**
 * Marks the start of a performance measurement in the log (debug level), with the time it
 * started.
 */
public final class PerformMeasureUtil {

	private PerformMeasureUtil() {
	}

	/**
	 * @param label the name of the measured operation
	 */
	public static void start(String label) {
		// Wall-clock milliseconds since the epoch. The message is built even when debug logging is
		// off.
		Log.logger(PerformMeasureUtil.class).debug("Start of '" + label + "' at " + System.currentTimeMillis() + " ms");
	}

}
