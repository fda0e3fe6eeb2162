package unnamed;

/**
 * One received WebSocket frame: its opcode (1 text, 2 binary, 8 close, 9 ping, 10 pong) and
 * its unmasked payload.
 */
public class Packet {
	public final int opcode;
	public final byte[] data;

	public Packet(int opcode, byte[] data) {
		this.opcode = opcode;
		// The array is stored as given, not copied, so callers share it.
		this.data = data;
	}
}
