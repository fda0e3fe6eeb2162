package unnamed;

/**
 * The acknowledgement of a received message, under the name some callers use (see AckCallback).
 */
public interface JsonCallback extends AckCallback {
}
