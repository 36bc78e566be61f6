package de.vw.exam.client.rpc.api;

/**
 * Holds the modelling server the client is connected to.
 */
public enum ExamServerRepo {

	INSTANCE;

	/**
	 * volatile, so a connection made on one thread is seen by the background jobs.
	 */
	private volatile ExamServer server;

	/** Connects the client to the server (null disconnects it). */
	public void connect(ExamServer server) {
		this.server = server;
	}

	/** @return the connected server, or null */
	public ExamServer get() {
		return server;
	}

	/**
	 * @return the connected server
	 * @throws IllegalStateException if no server is connected
	 */
	public ExamServer srv() {
		// Read once into a local, so a concurrent disconnect cannot slip a null between the check
		// and the return.
		ExamServer result = server;
		if (result == null) {
			throw new IllegalStateException("Not connected to a server");
		}
		return result;
	}
}
