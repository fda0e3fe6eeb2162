package unnamed;

/**
 * Answers a message that asked for an acknowledgement: sends {"ack":id,"args":[...]} back.
 */
public interface AckCallback {

	/**
	 * The args are sent in order as the args array of the reply.
	 */
	void ack(Object... args);
}
