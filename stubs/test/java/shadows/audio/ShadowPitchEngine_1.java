/*
 * Stands in for the "pitch_1" native library behind com.iflytek.challenge.engine.PitchEngine_1
 * (not in the tree). LoadXMLResource reads the song's reference XML: its notes (<tone>, <monolog>,
 * <overlap>, <rap> in order, the index being the note's number) with begin/end in seconds and the
 * tone's pitch in semitones, grouped by <sentence>. InsertWav tracks the sung pitch of the PCM it
 * is given (autocorrelation over 1024-sample windows, 70..1000 Hz, in semitones, MIDI scale) and
 * returns one TonePitch for each note that the play time has passed, holding the mean sung pitch
 * over the note (0 when nothing voiced was heard). GetPreSentPitch gives those means for the tones
 * of the sentence that ends at the given time (ms). getKey/getKeyTime return the key material set
 * in stubs/standin.properties (des.key, des.keytime).
 */
package shadows.audio;

import com.iflytek.challenge.engine.PitchEngine_1;
import com.iflytek.challenge.engine.TonePitch;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PitchEngine_1.class)
public class ShadowPitchEngine_1 {
	private static final Pattern SENTENCE = Pattern.compile("<sentence\\b(.*?)</sentence>", Pattern.DOTALL);
	private static final Pattern NOTE = Pattern.compile("<(tone|monolog|overlap|rap)\\b([^>]*)>");
	private static final int WINDOW = 1024;

	private final List<float[]> notes = new ArrayList<float[]>(); // begin ms, end ms, pitch, 1 for a tone
	private final List<int[]> sentences = new ArrayList<int[]>(); // note numbers
	private final List<float[]> frames = new ArrayList<float[]>(); // time ms, pitch (0 unvoiced)
	private int reported;

	@Implementation
	protected void Create_ISEObject() {
		notes.clear();
		sentences.clear();
		frames.clear();
		reported = 0;
	}

	@Implementation
	protected int LoadXMLResource(String path) {
		String xml;
		try {
			xml = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
		} catch (IOException e) {
			return -1;
		}
		Matcher s = SENTENCE.matcher(xml);
		while (s.find()) {
			Matcher n = NOTE.matcher(s.group(1));
			List<Integer> numbers = new ArrayList<Integer>();
			while (n.find()) {
				numbers.add(notes.size());
				notes.add(new float[] { Math.round(attr(n.group(2), "begin") * 1000),
						Math.round(attr(n.group(2), "end") * 1000), attr(n.group(2), "pitch"),
						"tone".equals(n.group(1)) ? 1 : 0 });
			}
			int[] ids = new int[numbers.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = numbers.get(i);
			}
			sentences.add(ids);
		}
		return notes.isEmpty() ? -1 : 0;
	}

	private static float attr(String attrs, String name) {
		Matcher m = Pattern.compile("\\b" + name + "=\"([-0-9.]+)\"").matcher(attrs);
		return m.find() ? Float.parseFloat(m.group(1)) : 0;
	}

	@Implementation
	protected Object[] InsertWav(short[] pcm, float timeMs, int count, int sampleRate) {
		float start = timeMs - count * 1000f / sampleRate;
		for (int off = 0; off + WINDOW <= count; off += WINDOW / 2) {
			frames.add(new float[] { start + (off + WINDOW / 2) * 1000f / sampleRate, pitch(pcm, off, sampleRate) });
		}
		List<TonePitch> done = new ArrayList<TonePitch>();
		while (reported < notes.size() && notes.get(reported)[1] <= timeMs) {
			float[] note = notes.get(reported);
			TonePitch t = new TonePitch();
			t.nSeqNum = (short) reported;
			// 1 ms inside the note, so that the times in seconds still fall within it in ms
			t.fBegTime = (note[0] + 1) / 1000;
			t.fEndTime = (note[1] - 1) / 1000;
			t.fAvgPitch = mean(note[0], note[1]);
			t.fRealPitch = t.fAvgPitch;
			done.add(t);
			reported++;
		}
		return done.isEmpty() ? null : done.toArray(new TonePitch[done.size()]);
	}

	@Implementation
	protected float[] GetPreSentPitch(float timeMs) {
		for (int[] ids : sentences) {
			if (ids.length > 0 && Math.abs(notes.get(ids[ids.length - 1])[1] - timeMs) < 50) {
				List<Float> sung = new ArrayList<Float>();
				for (int id : ids) {
					float[] note = notes.get(id);
					if (note[3] == 1) {
						sung.add(mean(note[0], note[1]));
					}
				}
				float[] result = new float[sung.size()];
				for (int i = 0; i < result.length; i++) {
					result[i] = sung.get(i);
				}
				return result;
			}
		}
		return null;
	}

	@Implementation
	protected boolean Destory_ISEObject() {
		Create_ISEObject();
		return true;
	}

	/** Mean pitch of the voiced frames between begin and end (ms), 0 when there are none. */
	private float mean(float begin, float end) {
		float sum = 0;
		int n = 0;
		for (float[] f : frames) {
			if (f[0] >= begin && f[0] <= end && f[1] > 0) {
				sum += f[1];
				n++;
			}
		}
		return n == 0 ? 0 : sum / n;
	}

	/** Pitch in semitones (69 = 440 Hz) of one window, or 0 when it is quiet or unvoiced. */
	static float pitch(short[] x, int off, int rate) {
		double energy = 0;
		for (int i = off; i < off + WINDOW; i++) {
			energy += (double) x[i] * x[i];
		}
		if (Math.sqrt(energy / WINDOW) < 500) {
			return 0;
		}
		int minLag = rate / 1000;
		int maxLag = rate / 70;
		double[] r = new double[maxLag + 2];
		double best = 0;
		for (int lag = minLag; lag <= maxLag + 1; lag++) {
			double c = 0, e1 = 0, e2 = 0;
			for (int i = off; i + lag < off + WINDOW; i++) {
				c += (double) x[i] * x[i + lag];
				e1 += (double) x[i] * x[i];
				e2 += (double) x[i + lag] * x[i + lag];
			}
			r[lag] = e1 == 0 || e2 == 0 ? 0 : c / Math.sqrt(e1 * e2);
			best = Math.max(best, r[lag]);
		}
		if (best < 0.6) {
			return 0;
		}
		for (int lag = minLag + 1; lag <= maxLag; lag++) {
			if (r[lag] >= 0.9 * best && r[lag] >= r[lag - 1] && r[lag] >= r[lag + 1]) {
				double d = r[lag - 1] - 2 * r[lag] + r[lag + 1];
				double exact = d == 0 ? lag : lag + 0.5 * (r[lag - 1] - r[lag + 1]) / d;
				return (float) (69 + 12 * Math.log(rate / exact / 440) / Math.log(2));
			}
		}
		return 0;
	}

	@Implementation
	protected static String getKey() {
		return standin().getProperty("des.key");
	}

	@Implementation
	protected static String getKeyTime() {
		return standin().getProperty("des.keytime");
	}

	private static Properties standin() {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream("stubs/standin.properties")) { // as StandIn reads it
			p.load(in);
		} catch (IOException e) {
			// no key material: getKey returns null
		}
		return p;
	}
}
