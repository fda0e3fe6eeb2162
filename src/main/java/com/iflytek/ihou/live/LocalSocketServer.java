/*
 * Listens on an Android local socket on a background thread, reads each connected client's byte
 * stream, splits it into packets and passes each decoded packet to a RecvCallback. Clients are
 * served one at a time: run accepts a connection, and readStream blocks on it until the stream
 * ends. setListener must be called before packets arrive, because parsePacket calls the listener
 * without a null check.
 */
package com.iflytek.ihou.live;

import android.net.LocalServerSocket;
import android.net.LocalSocket;

import com.iflytek.util.MusicLog;

import java.io.IOException;
import java.io.InputStream;

public class LocalSocketServer extends Thread {

	/**
	 * Static, so each constructor call overwrites it, and run binds to whatever value it holds
	 * when the thread starts.
	 */
	public static String localSocketName;

	private LocalServerSocket serverSocket = null;
	private RecvCallback listener = null;

	private boolean running = true;

	public LocalSocketServer(String uniqueSign) {
		localSocketName = uniqueSign + ".localsocket";
	}

	/**
	 * Decodes one packet at the front of cache and returns the bytes it used. A return of 0 means
	 * the packet is incomplete, the first byte is not 0xa, or the type is unknown; the caller then
	 * keeps the bytes and appends the next read.
	 */
	private int parsePacket(byte[] cache) {
		int offset = 0;
		if (cache[0] == 0xa) { // 只解析首位数字为0xa的消息
			if (cache.length >= 2) {
				byte type = cache[1];
				PacketPayload payload;
				// A negative declared length on a text packet reports the whole buffer as used, so
				// everything buffered is discarded.
				if ((type == 1 || type == 2 || type == 8 || type == 9 || type == 10)
						&& cache.length >= 6 && readIntLE(cache, 2) < 0) {
					return cache.length;
				}
				switch (type) {
				case 0: // on data
					// The header is the flag, the type, a 4-byte timestamp in milliseconds and a
					// 4-byte length. A stamp of 1500 arrives as 1.5 seconds, and a 100-byte
					// payload makes a 110-byte packet.
					if (cache.length >= 10) {
						double timestamp = (double) readIntLE(cache, 2) / 1000;

						int length = readIntLE(cache, 6);
						if (length < 0) {
							offset = cache.length;
						} else if (cache.length - 10 >= length) {
							offset = 10 + length;
							if (length > 0) {
								listener.onRecvOnData(cache, 10, length, timestamp);
							}
						} else {
							offset = 0;
						}
					}
					break;
				case 1: // on meta data
					payload = parseStringPacket(cache);
					if (payload != null) {
						listener.onRecvOnMetaData(payload.text);
						payload.text = null;
						// Text packets have a 6-byte header, so a 5-byte message consumes 11
						// bytes.
						offset = payload.length + 6;
					}
					break;
				case 2: // on cue point data
					payload = parseStringPacket(cache);
					if (payload != null) {
						listener.onRecvOnCuePoint(payload.text);
						payload.text = null;
						offset = payload.length + 6;
					}
					break;
				case 3: // 音频信息(采样频率、channels、 比特位)
					if (cache.length >= 14) {
						int frequency = readIntLE(cache, 2);
						int channel = readIntLE(cache, 6);
						int bitDepth = readIntLE(cache, 10);
						listener.onRecvAudioInfo(frequency, channel, bitDepth);
						offset = 14;
					}
					break;
				case 4: // 流结束
					listener.onRecvStreamOver();
					offset = 2;
					break;
				case 5: // 错误数据，整个缓存交给listener并丢弃
					listener.onRecvOnErrData(cache);
					// Reporting more bytes than are buffered makes readStream's leftover count
					// negative, so the whole buffer is dropped.
					offset = cache.length + 6;
					break;
				case 8:
					payload = parseStringPacket(cache);
					if (payload != null) {
						listener.onRecvOnScore(payload.text);
						payload.text = null;
						offset = payload.length + 6;
					}
					break;
				case 9:
					payload = parseStringPacket(cache);
					if (payload != null) {
						listener.onRecvOnResult(payload.text);
						payload.text = null;
						offset = payload.length + 6;
					}
					break;
				case 10:
					payload = parseStringPacket(cache);
					if (payload != null) {
						listener.onRecvOnErrInfo(payload.text);
						payload.text = null;
						offset = payload.length + 6;
					}
					break;
				default:
					break;
				}
			}
		}
		return offset;
	}

	@SuppressWarnings("all")
	public static int readIntLE(byte[] buf, int offset) {
		// Little-endian: bytes 01 00 00 00 read as 1, and a set top bit in the fourth byte gives a
		// negative int.
		return ((buf[offset] & 0xFF) | ((buf[offset + 1] & 0xFF) << 8) | ((buf[offset + 2] & 0xFF) << 16) | ((buf[offset + 3] & 0xFF) << 24));
	}

	/**
	 * Appends each read to the unparsed bytes left from earlier reads, then parses packets off the
	 * front until one is incomplete. For example, with 20 bytes buffered and a 14-byte audio-info
	 * packet first, the other 6 bytes are copied out and parsed. If that parse returns 0, those 6
	 * bytes are kept for the next read.
	 */
	private void readStream(InputStream is) {
		try {
			byte[] buffer = new byte[3072];
			byte[] cache = null;

			while (running) {
				int bytesRead = is.read(buffer);
				if (bytesRead == -1) {
					break;
				}

				int offset = 0;
				byte[] newCache;
				if (cache != null) {
					newCache = new byte[cache.length + bytesRead];
					System.arraycopy(cache, 0, newCache, 0, cache.length);
					offset = cache.length;
				} else {
					newCache = new byte[bytesRead];
				}

				System.arraycopy(buffer, 0, newCache, offset, bytesRead);
				int endIdx = parsePacket(newCache);
				while (endIdx != 0) {
					offset = newCache.length - endIdx;
					if (offset <= 0) {
						newCache = null;
						break;
					}
					cache = new byte[offset];

					System.arraycopy(newCache, endIdx, cache, 0, offset);
					endIdx = parsePacket(cache);
					newCache = cache;
				}
				cache = newCache;
			}
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	/**
	 * Returns null if there are fewer than 6 bytes, the length is negative or the text is not
	 * fully buffered. The text is decoded with the platform default charset.
	 */
	private PacketPayload parseStringPacket(byte[] b) {
		PacketPayload pp = null;
		if (b.length >= 6) { // 标志占1个字节，类型占1个字节，长度占4个字节
			pp = new PacketPayload();
			pp.length = readIntLE(b, 2);
			if (pp.length >= 0 && b.length - 6 >= pp.length) {
				pp.text = new String(b, 6, pp.length);
			} else {
				pp = null;
			}
		}
		return pp;
	}

	// 设置listener
	public void setListener(RecvCallback listener) {
		this.listener = listener;
	}

	public void stopServer() {
		running = false;
	}

	public void closeServer() {
		try {
			stopServer();
			this.serverSocket.close();

		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	@Override
	public void run() {
		try {
			this.serverSocket = new LocalServerSocket(localSocketName);

			while (running) {
				LocalSocket client = this.serverSocket.accept();

				if (client == null) {
					continue;
				}

				InputStream is = client.getInputStream();
				if (is != null) {
					readStream(is);
				}
			}
			this.serverSocket.close();
		} catch (IOException e) {
			MusicLog.printLog(this.getClass().getName(), e.getMessage());
		}
		MusicLog.printLog("gqshi", "listen---end");
	}

	@Override
	public synchronized void start() {
		if (!isAlive()) {
			running = true;
			MusicLog.printLog("RtmpStreamPlayer", "start SocketServer");
			super.start();
		}
	}
}
