/*
 * Finds the first MP3 frame in a byte array, decodes its header and estimates playing time.
 * parseAudioData hands the data to parseFrameHeader, which scans for a position where consecutive
 * frame headers chain by their computed lengths (or a VBRI tag sits in the frame), then fills an
 * AudioParam and, for Layer III, a Xing/Info frame count. parseFrameHeader also stores in
 * mpegVersionFlag whether the stream is MPEG1, which parsePlayDuration reads, so both must be
 * called on the same instance in that order.
 */
package com.iflytek.media.streamaudioplayer;

/**
 * MP3文件解析类
 * <p/>
 * 
 * 
 */
public class MP3FileParser extends BaseAudioParser {

	/**
	 * 帧头的MPEG版本标志，MPEG1为0，其他为1，用于计算每帧时长
	 */
	private int mpegVersionFlag = 0;

	/**
	 * mpeg 2.5 版本号
	 */
	public static final int MPEG25 = 0;
	/**
	 * 版本未定义
	 */
	public static final int MPEG_VERSION_UNDEFINE = 1;
	/**
	 * mpeg 2版本号
	 */
	public static final int MPEG2 = 2;
	/**
	 * mpeg 1版本号
	 */
	public static final int MPEG1 = 3;

	/**
	 * 比特率表(kbps)，下标依次为：MPEG版本(00为2.5VER，01为未定义，10为2VER，11为1VER)、
	 * 层id(00为未定义，01为Layer III，10为Layer II，11为Layer I)、比特率索引
	 */

	public static final int[][][] bitrateTable = new int[][][] {
			{
					// MPEG 2.5
					{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },	// MPEG 2.5 
					{ 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0 },	// MPEG 2.5 Layer 3 
					{ 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0 },	// MPEG 2.5 Layer 2
					{ 0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256, 0 }	//  MPEG 2.5 Layer 1	 
			},
			{
					// reserved
					{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
					{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
					{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
					{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } },
			{
					// MPEG 2
					{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
					{ 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0 },
					{ 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0 },
					{ 0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256, 0 } },
			{
					// MPEG 1
					{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
					{ 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0 },
					{ 0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, 0 },
					{ 0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448, 0 } } };

	/**
	 * MPEG采样率表 下标依次为：MPEG版本、采样率索引(3为保留)
	 */
	public static int[][] samplingRateTable = new int[][] {
			{ 11025, 12000, 8000, 0 },// MPEG2.5 11025 12000 8000
			{ 0, 0, 0, 0 },// NONE
			{ 22050, 24000, 16000, 0 },// MPEG2 22050 24000 16000
			{ 44100, 48000, 32000, 0 } };// MPEG1 44100 48000 32000

	/**
	 * 帧长计算系数表
	 */
	public static int[][] coefficientTable = {
			// NONE Layer3 Layer2 Layer1
			{ 0, 72, 144, 12 },// MPEG2.5
			{ 0, 0, 0, 0 },// NONE
			{ 0, 72, 144, 12 },// MPEG2
			{ 0, 144, 144, 12 } // MPEG1
	};

	public static int[] slotSizeTable = { 0, 1, 1, 4 };

	/**
	 * Combines four bytes from pos, most significant first, so 00 00 01 02 gives 258; the caller
	 * must keep pos + 4 within the array.
	 */
	private static int readBigEndianInt(final byte[] bs, int pos) {
		int position = pos;
		return (((bs[position++] & 0xFF) << 8 | (bs[position++] & 0xFF)) << 8 | (bs[position++] & 0xFF)) << 8
				| (bs[position++] & 0xFF);
	}

	/**
	 * Returns 0 when the data does not start with "ID3", and -1 for three or fewer bytes or when
	 * no frame start is found. An ID3v2 size keeps seven bits per byte, so bytes 6 to 9 of 00 00
	 * 02 01 give 257 and the scan starts at 267, after the 10-byte header.
	 */
	public int getFirstFramePos(byte[] data) {
		int rt = -1;
		int dataLen = data.length;
		if (dataLen > 3) {
			if (data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
				// 可能包含ID3信息，寻找第一帧
				if (dataLen > 10) { // ID3V2.x包含最小长度为10
					int framesSize = ((data[6] & 0x7F) << 21) | ((data[7] & 0x7F) << 14) | ((data[8] & 0x7F) << 7)
							| (data[9] & 0x7F);
					int start = 10 + framesSize;
					for (int i = start; i + 4 <= dataLen; ++i) {
						if (((data[i + 0] & 0xFF) == 0xFF) && ((data[i + 1] & 0x80) == 0x80)) {
							rt = i;
							break;
						}
					}
				}
			} else {
				rt = 0;
			}
		}
		return rt;
	}

	/**
	 * MP3解析
	 */
	@Override
	public AudioParam parseAudioData(byte[] data) {
		if (null == data) {
			return null;
		}

		return parseFrameHeader(data, 0);
	}

	/**
	 * MP3解析
	 * 
	 * @param data
	 *            音频文件内容
	 * @param firstFramePos
	 *            第一帧起始位置
	 * @return 音频参数
	 */
	public AudioParam parseFrameHeader(byte[] data, int firstFramePos) {
		int fileLen = data.length;

		int cur = firstFramePos;

		while (cur + 4 <= fileLen) {
			// Skips bytes until one is 0xFF, the next has its top three bits set, and the third
			// has neither bitrate index 15 nor sampling-rate index 3.
			while ((cur + 4 <= fileLen) && ((data[cur] & 0xFF) != 0xFF || (data[cur + 1] & 0xE0) != 0xE0
					|| (data[cur + 2] & 0xF0) == 0xF0 || (data[cur + 2] & 0x0C) == 0x0C)) {
				cur++;
			}

			if (cur + 4 <= fileLen) {
				byte mpegId = (byte) ((data[cur + 1] >> 3) & 0x03);
				byte layerId = (byte) ((data[cur + 1] >> 1) & 0x03);
				byte bitrateId = (byte) ((data[cur + 2] >> 4) & 0x0F);
				byte samplingRateId = (byte) ((data[cur + 2] >> 2) & 0x03);
				byte paddingBit = (byte) ((data[cur + 2] >> 1) & 0x01);

				if (samplingRateTable[mpegId][samplingRateId] == 0 || coefficientTable[mpegId][layerId] == 0
						|| bitrateTable[mpegId][layerId][bitrateId] == 0 || slotSizeTable[layerId] == 0) {
					// 模拟验证失败
					cur++;
				} else {
					// Frame length is (coefficient * kbps * 1000 / sample rate + padding) * slot
					// size; MPEG1 Layer III at 128 kbps and 44100 Hz without padding gives 144 *
					// 128000 / 44100 = 417 bytes.
					int coe = coefficientTable[mpegId][layerId];
					// 计算当前帧的帧长
					int frameLength = (coe * bitrateTable[mpegId][layerId][bitrateId] * 1000
							/ samplingRateTable[mpegId][samplingRateId] + paddingBit) * slotSizeTable[layerId];

					// If the next header would lie past the data, the whole parse returns null
					// rather than trying later positions.
					if (cur + frameLength + 2 >= fileLen) {
						// 剩余信息不足以验证
						return null;
					}

					// The byte one frame length ahead must look like a new header; if not, the
					// position is still accepted when a VBRI tag lies within the current frame.
					if ((data[cur + frameLength] & 0xFFE0) != 0xFFE0
							|| (data[cur + frameLength + 2] & 0xF0) == 0xF0
							|| (data[cur + frameLength + 2] & 0x0C) == 0x0C) {
						// 下一帧头无效，在当前帧内查找VBRI头
						boolean hasVbri = false;
						for (int pos = cur + 3; pos + 4 < cur + frameLength; pos++) {
							if (data[pos] == 'V' && data[pos + 1] == 'B' && data[pos + 2] == 'R'
									&& data[pos + 3] == 'I') {
								hasVbri = true;
								break;
							}
							if (data[pos] == 0) {
								break;
							}
						}
						if (hasVbri) {
							break;
						}
					} else {
						int version = (byte) ((data[cur + frameLength + 1] >> 3) & 0x03);
						int layer = (byte) ((data[cur + frameLength + 1] >> 1) & 0x03);
						int bitrate = (byte) ((data[cur + frameLength + 2] >> 4) & 0x0F);
						int sampling = (byte) ((data[cur + frameLength + 2] >> 2) & 0x03);
						int padding = (byte) ((data[cur + frameLength + 2] >> 1) & 0x01);
						if (samplingRateTable[version][sampling] == 0 || coefficientTable[version][layer] == 0
								|| bitrateTable[version][layer][bitrate] == 0 || slotSizeTable[layer] == 0) {
							// 模拟验证失败
							cur++;
							continue;
						}
						coe = coefficientTable[version][layer];
						// 计算下一帧的帧长
						int nextFrameLength = slotSizeTable[layer]
								* (coe * bitrateTable[version][layer][bitrate] * 1000
										/ samplingRateTable[version][sampling] + padding);

						if (cur + frameLength + nextFrameLength + 2 >= fileLen) {
							return null;
						}

						if ((data[cur + frameLength + nextFrameLength] & 0xFFE0) != 0xFFE0
								|| (data[cur + frameLength + nextFrameLength + 2] & 0xF0) == 0xF0
								|| (data[cur + frameLength + nextFrameLength + 2] & 0x0C) == 0x0C) {
							cur++;
							continue;
						}

						version = (byte) ((data[cur + frameLength + nextFrameLength + 1] >> 3) & 0x03);
						layer = (byte) ((data[cur + frameLength + nextFrameLength + 1] >> 1) & 0x03);
						bitrate = (byte) ((data[cur + frameLength + nextFrameLength + 2] >> 4) & 0x0F);
						sampling = (byte) ((data[cur + frameLength + nextFrameLength + 2] >> 2) & 0x03);
						padding = (byte) ((data[cur + frameLength + nextFrameLength + 2] >> 1) & 0x01);
						if (samplingRateTable[version][sampling] == 0 || coefficientTable[version][layer] == 0
								|| bitrateTable[version][layer][bitrate] == 0 || slotSizeTable[layer] == 0) {
							// 模拟验证失败
							cur++;
							continue;
						}
						coe = coefficientTable[version][layer];
						// 计算第三帧的帧长
						int thirdFrameLength = (coe * bitrateTable[version][layer][bitrate] * 1000
								/ samplingRateTable[version][sampling] + padding) * slotSizeTable[layer];

						if (cur + frameLength + nextFrameLength + thirdFrameLength + 2 >= fileLen) {
							return null;
						}

						// Acceptance needs the candidate and the next two headers, each with valid
						// table entries, plus a fourth position at the end of the third frame that
						// passes the sync test.
						if ((data[cur + frameLength + nextFrameLength + thirdFrameLength] & 0xFFE0) == 0xFFE0
								&& (data[cur + frameLength + nextFrameLength + thirdFrameLength + 2] & 0xF0) != 0xF0
								&& (data[cur + frameLength + nextFrameLength + thirdFrameLength + 2] & 0x0C) != 0x0C) {
							// 连续多帧验证通过
							break;
						}
					}
					cur++;
				}

			}

		}

		// 信息探测失败
		if (cur + 4 > fileLen) {
			return null;
		}

		// The accepted header is read again as one value: bits 19-20 hold the version, 17-18 the
		// layer, 16 protection, 12-15 bitrate, 10-11 sampling rate, 9 padding and 6-7 channel
		// mode.
		int temp = readBigEndianInt(data, cur);
		int mpegId = (temp >> 19) & 0x3;
		int layerId = (temp >> 17) & 0x3;
		int bitrateId = (temp >> 12) & 0xF;
		int samplingRateId = (temp >> 10) & 0x3;
		int channelMode = (temp >> 6) & 0x3;
		boolean byPadded = (temp & 0x00000200) != 0;

		// 保护位为1表示没有CRC校验
		boolean noCrc = (temp & 0x00010000) == 0x00010000;

		// 计算帧长，系数 * 比特率 * 1000 / 采样率
		int coe = coefficientTable[mpegId][layerId];
		// 计算当前帧的帧长
		int frameLength = (coe * bitrateTable[mpegId][layerId][bitrateId] * 1000
				/ samplingRateTable[mpegId][samplingRateId] + (byPadded == true ? 1 : 0)) * slotSizeTable[layerId];

		AudioParam param = new AudioParam();
		// setBitsPerSample below is given the bitrate in kbps.
		param.setSampleRate(samplingRateTable[mpegId][samplingRateId]);
		param.setChannel(channelMode == 3 ? 1 : 2);
		param.setBitsPerSample(bitrateTable[mpegId][layerId][bitrateId]);
		param.setFrameSize(frameLength);
		
		// 0 for MPEG1 and 1 otherwise; parsePlayDuration shifts the sample rate by this, halving
		// the per-frame duration for MPEG2 and 2.5.
		this.mpegVersionFlag = mpegId == 3 ? 0 : 1;

		int frameCount = 0;
		// 如果为Layer III，则尝试从Xing/Info头提取frameCount
		int fileAvailable = data.length;
		// Only Layer III (layer id 1) is searched for a Xing or Info tag; frameCount stays 0 when
		// none is found or its count flag is clear.
		if (cur + 4 < fileAvailable && layerId == 1) {
			// The tag follows the 4-byte header, 2 CRC bytes when the protection bit is clear, and
			// the side information whose length Mp3Util.getSideInfoLength gives.
			int cur1 = cur + 4;
			if (!noCrc) {
				cur1 += 2;
			}
			cur1 += Mp3Util.getSideInfoLength(mpegId, channelMode);

			if ((cur1 + 4 < fileAvailable)
					&& (((data[cur1] == 0x78 || data[cur1] == 0x58) && (data[cur1 + 1] == 0x69 || data[cur1 + 1] == 0x49)
							&& (data[cur1 + 2] == 0x6E || data[cur1 + 2] == 0x4E) && (data[cur1 + 3] == 0x67 || data[cur1 + 3] == 0x47))
					|| ((data[cur1] == 0x49 || data[cur1] == 0x69) && (data[cur1 + 1] == 0x6E || data[cur1 + 1] == 0x4E)
							&& (data[cur1 + 2] == 0x66 || data[cur1 + 2] == 0x46) && (data[cur1 + 3] == 0x6F || data[cur1 + 3] == 0x4F)))) {
				cur1 += 4;
				// 标志位包含帧数时读取帧数
				if (cur1 + 8 < fileAvailable && (data[cur1 + 3] & 1) != 0) {
					frameCount = readBigEndianInt(data, cur1 + 4);
				}
			}
		}

		param.setFrameCount(frameCount);

		return param;
	}

	/**
	 * Per-frame duration is 1152000 / (sample rate << mpegVersionFlag) ms, about 26.12 ms at 44100
	 * Hz MPEG1. Without a frame count, whole frames are dataLen / frame size, e.g. 4,170,000 / 417
	 * = 10000 frames, about 261,224 ms.
	 */
	@Override
	public int parsePlayDuration(AudioParam audioParam, long dataLen) {

		int playTime = 0;
		// The frame-size check also keeps the division below from failing.
		if (null == audioParam || audioParam.getFrameSize() <= 0 || 0 >= dataLen) {
			return 0;
		}

		// 每帧时长(ms) = 1152 * 1000 / 采样率，非MPEG1时每帧样本数减半
		double duration = 1152000.0 / (audioParam.getSampleRate() << mpegVersionFlag);

		// 优先使用frameCount解析，算法:frameCount * duration
		if (audioParam.getFrameCount() <= 0) {
			// 使用当前帧长进行播放时长估算
			playTime = (int)(duration * (dataLen / audioParam.getFrameSize()));
		} else {
			playTime = (int)(duration * audioParam.getFrameCount());
		}

		// 处理部分22050hz,层Mono类型的文件
		if (audioParam.getSampleRate() == 22050 &&  audioParam.getFrameCount() == 0 && audioParam.getChannel() == 3) {
			// dataLen / 8 is the length in ms at 64 kbps (8 bytes per ms); it replaces an estimate
			// that exceeds it by more than 10000 ms.
			int t = (int) dataLen >> 3;
			if (playTime - t > 10000) {
				// 累计误差超过10s
				playTime = t;
			}
		}

		return playTime;
	}
}
