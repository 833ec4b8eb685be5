/**
 * One turn: the amount (1 clockwise, 2 a 180, 3 counter-clockwise), the face axis (0 to 2), the
 * slice (0 turns the whole cube) and the time on the main timer when it was made.
 */
public class Move {
	private byte amount;
	private byte face;
	private short slice;
	private long time;

	public Move(int amount, int face, int slice, long time) {
		// The casts keep only the low bits: an amount or face beyond byte range, or a slice beyond
		// short range, wraps.
		this.amount = (byte) amount;
		this.face = (byte) face;
		this.slice = (short) slice;
		this.time = time;
	}

	public byte getAmount() {
		return amount;
	}

	public byte getFace() {
		return face;
	}

	public short getSlice() {
		return slice;
	}
}
