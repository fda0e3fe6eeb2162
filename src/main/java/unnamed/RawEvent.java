package unnamed;

/**
 * A received frame (see Packet), under the name SocketConnection's callers use.
 */
public class RawEvent extends Packet {

	/**
	 * Adds nothing to Packet; the opcode and data pass through unchanged.
	 */
	public RawEvent(int opcode, byte[] data) {
		super(opcode, data);
	}
}
