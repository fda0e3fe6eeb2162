/*
 * Writes a 44-byte little-endian RIFF/WAVE header, in place, over the start of an existing raw PCM
 * file so it reads as mono 16-bit WAV. All the work happens in the constructor. It opens the file
 * read/write, works out the data length from the file size, writes the header through
 * writeWaveHeader, then closes the stream. I/O errors are printed, not rethrown.
 */
package com.iflytek.util.recordfile;

import com.iflytek.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AudioData2Wav {

	private RandomAccessFile mRandomAccessFile;

	/**
	 * 将文件中的PCM数据转换为Wav格式
	 * 
	 * @param filePath
	 *            PCM文件路径
	 * @param isRecordFile
	 *            Java AudioTrack 格式的PCM是否包含文件头
	 */
	public AudioData2Wav( String filePath, boolean isRecordFile ) {
		try {
			mRandomAccessFile = new RandomAccessFile( filePath, "rw" );
			mRandomAccessFile.seek( 0 );
			if ( isRecordFile ) {
				// The file already holds 44 header bytes ahead of the samples, so they are left
				// out of the data length; e.g. an 88,244-byte file gives 88,200 data bytes.
				writeWaveHeader( ( int ) new File( filePath ).length() - 44 );
			} else {
				// Here the whole file size counts as data, yet the header still overwrites the
				// file's first 44 bytes.
				writeWaveHeader( ( int ) new File( filePath ).length() );
			}
			closeStream();
		} catch ( FileNotFoundException e ) {
			e.printStackTrace();
		} catch ( IOException e ) {
			e.printStackTrace();
		}
	}
	
	private void closeStream() {
		if ( mRandomAccessFile != null ) {
			try {
				mRandomAccessFile.close();
				// Clearing the field makes a repeat call a no-op.
				mRandomAccessFile = null ;
			} catch ( IOException e ) {
				e.printStackTrace();
			}
		}
	}
	
	private void writeWaveHeader( int totalDataLen ) throws IOException {
		int nWavSampleRate;
		if ( Util.is44SampleRateDevice() ) {
			//44.1k采样率
			nWavSampleRate = 44100 ;
		} else {
			nWavSampleRate = 22050 ;
		}
		int nWavChannels = 1 ;
		int nWaveBitsPerSample = 16 ;
		// The RIFF chunk size excludes the 8-byte "RIFF" id and size field, so it is the 36
		// remaining header bytes plus the data, e.g. 88,200 + 36 = 88,236.
		int ySize = totalDataLen + 36;
		mRandomAccessFile.seek( 0 );
		// write the overview "RIFF" chunk
		mRandomAccessFile.writeBytes( "RIFF" );
		// 长度
		mRandomAccessFile.writeByte( ( ySize & 0xff ) );
		// RandomAccessFile writes multi-byte values big-endian, so sizes go out byte by byte,
		// lowest first, as WAV needs; the reverseBytes calls below do the same for ints and
		// shorts.
		mRandomAccessFile.writeByte( ( ySize >> 8 ) & 0xFF );
		mRandomAccessFile.writeByte( ( ySize >> 16 ) & 0xFF );
		mRandomAccessFile.writeByte( ( ySize >> 24 ) & 0xFF );
		// format
		mRandomAccessFile.writeBytes( "WAVE" );
		// fmt subchunk
		mRandomAccessFile.writeBytes( "fmt " );
		// 16 Linear PCM
		mRandomAccessFile.writeInt( Integer.reverseBytes( 16 ) );
		// PCM
		mRandomAccessFile.writeShort( Short.reverseBytes( ( short ) 1 ) );
		// nChannels
		mRandomAccessFile.writeShort( Short.reverseBytes( ( short ) nWavChannels ) );
		// samplerate
		mRandomAccessFile.writeInt( Integer.reverseBytes( nWavSampleRate ) );
		// byte rate
		mRandomAccessFile.writeInt( Integer.reverseBytes( nWavSampleRate * nWaveBitsPerSample * nWavChannels / 8 ) );
		// block align
		mRandomAccessFile.writeShort( Short.reverseBytes( ( short ) ( nWaveBitsPerSample * nWavChannels / 8
				   ) ) );
		// bits per sample
		mRandomAccessFile.writeShort( Short.reverseBytes( ( short ) nWaveBitsPerSample ) );
		// data (数据体部分)
		mRandomAccessFile.writeBytes( "data" );
		// 数据长度
		mRandomAccessFile.writeByte( ( totalDataLen & 0xff ) );
		mRandomAccessFile.writeByte( ( totalDataLen >> 8 ) & 0xFF );
		mRandomAccessFile.writeByte( ( totalDataLen >> 16 ) & 0xFF );
		mRandomAccessFile.writeByte( ( totalDataLen >> 24 ) & 0xFF );
	}
}
