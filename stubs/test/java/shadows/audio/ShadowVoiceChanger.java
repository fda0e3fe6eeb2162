/*
 * Stands in for the "voicechange" native library behind com.iflytek.voicechange.VoiceChanger (not
 * in the tree). addEcho is real: to 16-bit mono PCM (raw at 22050 Hz, the rate of the app's
 * recordings, or a WAV file whose 44-byte header gives the rate) it adds a copy of the voice 150 ms
 * later at 40% loudness, reporting progress through VoiceChanger.echoProgress as the bytes of the
 * file done, which its caller reads against the file's size. The voice effects (voiceChangeOnFile)
 * are a plain stand-in that copies the file unchanged.
 */
package shadows.audio;

import com.iflytek.voicechange.VoiceChanger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VoiceChanger.class)
public class ShadowVoiceChanger {

	@Implementation
	protected static int addEcho(String wavFile, String outFile) {
		try {
			byte[] wav = Files.readAllBytes(new File(wavFile).toPath());
			boolean riff = wav.length >= 44 && wav[0] == 'R' && wav[1] == 'I' && wav[2] == 'F' && wav[3] == 'F';
			int start = riff ? 44 : 0;
			int rate = riff ? (wav[24] & 0xff) | (wav[25] & 0xff) << 8 | (wav[26] & 0xff) << 16 : 22050;
			int delay = rate * 150 / 1000 * 2;
			byte[] out = wav.clone();
			int samples = (wav.length - start) / 2;
			for (int i = start + delay; i + 1 < wav.length; i += 2) {
				int v = (short) ((wav[i] & 0xff) | (wav[i + 1] << 8));
				int e = (short) ((wav[i - delay] & 0xff) | (wav[i - delay + 1] << 8));
				v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v + e * 2 / 5));
				out[i] = (byte) v;
				out[i + 1] = (byte) (v >> 8);
				int n = (i - start) / 2;
				if (samples > 0 && n % rate == 0) {
					VoiceChanger.echoProgress(i);
				}
			}
			Files.write(new File(outFile).toPath(), out);
			VoiceChanger.echoProgress(wav.length);
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	@Implementation
	protected static int voiceChangeOnFile(String inputFile, String outputFile, int type, int processType) {
		try {
			Files.copy(new File(inputFile).toPath(), new File(outputFile).toPath(),
					java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			VoiceChanger.echoProgress((int) new File(inputFile).length());
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	@Implementation
	protected static void stopHandler() {
	}
}
