package unnamed;

/**
 * A received frame (see Packet), under the name the live room's listener uses.
 */
public class RawPacket extends RawEvent {

	/**
	 * Adds nothing to RawEvent; the frame passes through unchanged.
	 */
	public RawPacket(int opcode, byte[] data) {
		super(opcode, data);
	}
}
