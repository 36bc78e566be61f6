package de.vw.exam.client.utilities.util.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logger of the client. It hands every call on to java.util.logging, with a logger named after
 * the owner's class.
 */
public final class Log {

	private final Logger delegate;

	private Log(Logger delegate) {
		this.delegate = delegate;
	}

	/**
	 * @param owner a class, or an object whose class names the logger
	 * @return the logger of the owner's class
	 */
	public static Log logger(Object owner) {
		// A Class is taken as the owner itself, not as an instance of Class. The owner must not be
		// null.
		Class<?> cls = owner instanceof Class<?> ? (Class<?>) owner : owner.getClass();
		return new Log(Logger.getLogger(cls.getName()));
	}

	public void debug(String message) {
		log(Level.FINE, message, null);
	}

	public void warn(String message, Throwable t) {
		log(Level.WARNING, message, t);
	}

	public void error(String message, Throwable t) {
		log(Level.SEVERE, message, t);
	}

	public void error(Throwable t, String message) {
		error(message, t);
	}

	public void error(Throwable t) {
		// The throwable must not be null; its message, which may be null, becomes the log message.
		error(t.getMessage(), t);
	}

	/** Logs with the owner's class as the source (rather than this class). */
	private void log(Level level, String message, Throwable t) {
		// logp with an explicit source class stops java.util.logging from taking this class as the
		// caller; the source method stays null.
		delegate.logp(level, delegate.getName(), null, message, t);
	}

}
