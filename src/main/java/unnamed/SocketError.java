package unnamed;

/**
 * A socket failure: the connection could not be made or broke off.
 */
public class SocketError extends Exception {

	/**
	 * The message is the cause's message and may be null.
	 */
	public SocketError(String message, Throwable cause) {
		super(message, cause);
	}
}
