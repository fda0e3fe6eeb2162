/*
 * Part of the host that stands in for an Android device (Robolectric): its radio. A text message
 * that the stand-in's phone network sends (standin.StandIn.phones) is printed and handed, as an
 * SMS-DELIVER PDU, to the app's android.provider.Telephony.SMS_RECEIVED receivers on the main
 * thread a few seconds later, as the phone's telephony service delivers it.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

public class Texts {
	/** The number the stand-in's texts come from. */
	static final String SENDER = "1065000";

	/** Receives the stand-in's texts on this device from now on. */
	public static void receive() {
		standin.StandIn.phones = Texts::deliver;
	}

	static void deliver(String number, String text) {
		System.out.println("text message to " + number + ": " + text);
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			Application app = RuntimeEnvironment.getApplication();
			// telephony sends it holding BROADCAST_SMS, which a receiver may ask of its sender
			shadowOf(app).grantPermissions("android.permission.BROADCAST_SMS");
			Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
			sms.putExtra("pdus", new Object[] { pdu(SENDER, text) });
			sms.putExtra("format", "3gpp");
			// This is sent as a plain broadcast, where Android's telephony sends it ordered.
			app.sendBroadcast(sms);
		}, 3000); // a text takes a few seconds over the phone network
	}

	/** A GSM SMS-DELIVER PDU (no SMSC, a national number, UCS-2 text up to 70 characters). */
	static byte[] pdu(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0); // no service centre address
		pdu.write(0x04); // SMS-DELIVER, no more messages
		pdu.write(from.length());
		pdu.write(0x81); // unknown type of number, ISDN plan
		for (int i = 0; i < from.length(); i += 2) { // digits in swapped nibbles, F-padded
			pdu.write((i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xf) << 4 | from.charAt(i) - '0');
		}
		pdu.write(0); // protocol identifier
		pdu.write(0x08); // UCS-2
		pdu.writeBytes(new byte[] { 0x62, 0x10, 0x10, 0, 0, 0, 0 }); // sent 2026-01-01 00:00:00 UTC
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(body.length);
		pdu.writeBytes(body);
		return pdu.toByteArray();
	}
}
