// Stand-in for the carrier SMS-billing tool OfflineSmsTool (builds signed billing SMS): numbers are
// written in base 94, but the signing key is not available, so sig() gives an empty signature and
// no billing request it builds is ever accepted (unpaid).
package com.estore.lsms.tools;

import java.math.BigInteger;

public class OfflineSmsTool {
	private static final BigInteger BASE = BigInteger.valueOf(94);

	public static String toBase94(long value) {
		return toBase94(BigInteger.valueOf(value));
	}

	/** Digits are the printable characters '!' (0) to '~' (93). */
	public static String toBase94(BigInteger value) {
		StringBuilder sb = new StringBuilder();
		do {
			BigInteger[] qr = value.divideAndRemainder(BASE);
			sb.insert(0, (char) ('!' + qr[1].intValue()));
			value = qr[0];
		} while (value.signum() > 0);
		return sb.toString();
	}

	public static String sig(String data, String key) {
		return "";
	}
}
