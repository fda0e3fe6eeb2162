/*
 * Maps a format string, either a file extension or a MIME type, to the decoder generator and
 * parser that handle it. A lazily created singleton holds a fixed two-entry table, one entry for
 * MP3 and one for FLV. getFormatInfo scans that table in order and returns the first entry whose
 * extension list matches, or null if none does. Callers then use the entry to build a decoder,
 * with or without a precache size, and to fetch its parser.
 */
package com.iflytek.media.streamaudioplayer;

import com.iflytek.codec.BaseAudioDecoder;

public class AudioFormatFactory {
	public static class AudioFormatItem {
		private String[] extensions;
		private BaseDecoderGenerator decoderGenerator;
		private BaseAudioParser parser;
		
		public AudioFormatItem(String[] exts, BaseDecoderGenerator decoderGen, BaseAudioParser parser){
			this.extensions = exts;
			this.decoderGenerator = decoderGen;
			this.parser = parser;
		}
		
		public BaseAudioDecoder generate(){
			return decoderGenerator.newDecoder();
		}
		
		public BaseAudioDecoder generate(int precache){
			return decoderGenerator.newDecoder(precache);
		}
		
		public BaseAudioParser getParser(){
			return this.parser;
		}
		
		/**
		 * Matching ignores case, so "MP3" or "Audio/MPEG" selects the MP3 entry; a null format or
		 * a null extension list gives false.
		 */
		public boolean isCompatible(String fmt){
			if(fmt == null || extensions == null){
				return false;
			}
			boolean com = false;
			for(int i = 0; i < extensions.length; i++){
				if(extensions[i].equalsIgnoreCase(fmt)){
					com = true;
					break;
				}
			}
			return com;
		}
		
	}
	
	private static AudioFormatFactory instance = null;
	private AudioFormatFactory(){
	}
	
	public static AudioFormatFactory getInstance(){
		if(instance == null){
			instance = new AudioFormatFactory();
		}
		return instance;
	}
	
	/**
	 * Order matters because getFormatInfo returns the first match. Each entry holds a single
	 * parser instance, which every caller of getParser shares.
	 */
	private AudioFormatItem[] formatItems = new AudioFormatItem[]{
		new AudioFormatItem(new String[]{"mp3", "audio/mpeg", "audio/mp3"}, new MP3DecoderGenerator(), new MP3FileParser()),
		new AudioFormatItem(new String[]{"flv", "video/x-flv", "flv/x-video"}, new FlvDecoderGenerator(), new FlvFileParser())
	};
	
	public AudioFormatItem getFormatInfo(String fmt){
		AudioFormatItem ai = null;
		for(int i = 0; i < formatItems.length; i++){
			ai = formatItems[i];
			if(ai.isCompatible(fmt)){
				return ai;
			}
		}
		
		return null;
	}
}
