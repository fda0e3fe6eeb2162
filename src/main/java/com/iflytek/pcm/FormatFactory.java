package com.iflytek.pcm;

/**
 * Makes the reader for the file extensions it lists.
 */
public interface FormatFactory {
	/**
	 * SoundFileReader.read casts the result to SoundFileReader.
	 */
	public Encoder createEncoder();

	/**
	 * Lower case, without the dot; read compares them exactly.
	 */
	public String[] extensions();
}
