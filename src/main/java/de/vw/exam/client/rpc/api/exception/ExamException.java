package de.vw.exam.client.rpc.api.exception;

/**
 * An error reported by the modelling server (as opposed to a failed remote call, which is a
 * {@link java.rmi.RemoteException}).
 */
public class ExamException extends Exception {

	/**
	 * Exceptions are serializable; a fixed id keeps the serialized form of this class stable.
	 */
	private static final long serialVersionUID = 1L;

	public ExamException(String message) {
		super(message);
	}
}
