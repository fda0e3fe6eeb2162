/*
 * Stores queued audio in a file instead of memory. Writes always append at the end of the file,
 * while reads advance a separate offset, so the file works as a byte FIFO that keeps everything
 * already read. Chunks are not kept as units: each poll, take or peek returns up to readSize bytes
 * (4096 by default), however the data was written. All file access is synchronized on the
 * RandomAccessFile, and the blocking calls never wait; take and timed poll return null when no
 * unread bytes remain. Collection methods that need element identity or iteration throw
 * UnsupportedOperationException.
 */
package com.iflytek.media.streamaudioplayer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("rawtypes")
public class DataBufferSaverQueue extends DataBufferQueue {
	
	private String filePath = null;
	private RandomAccessFile file = null;
	/**
	 * Byte position of the next read; bytes before it count as consumed but stay in the file.
	 */
	private long readOffset = 0;
	/**
	 * Upper bound on the number of bytes one read returns.
	 */
	private int  readSize = 0;
	
	/**
	 * Any existing file at the path is deleted, and a new one is opened in "rws" mode so that
	 * every write goes synchronously to storage together with its metadata. If opening throws,
	 * file stays null; after that, reads return null, writes return false and sizes are 0.
	 */
	public DataBufferSaverQueue(String path){
		filePath = path;
		try{
			File f = new File(filePath);
			if(f.exists()){
				f.delete();
			}
			
			file = new RandomAccessFile(filePath, "rws");
			file.setLength(0);
		}catch(Exception e){
			
		}
		
		readSize = 1024 * 4;
	}
	
	private boolean writeData(byte[] data){
		try {
			if(file != null){
				synchronized(file){
					// Seeking to the current length turns every write into an append, wherever the
					// last read left the file pointer.
					long pos = file.length();
					file.seek(pos);
					file.write(data);
				}
				
				return true;
			}
		} catch (IOException e) {
		}
		
		return false;
	}
	
	private byte[] readData(){
		try {
			if(file != null){
				synchronized(file){
					// Example: with a file length of 10000, readOffset 8192 and readSize 4096, len
					// becomes 1808, so a 1808-byte chunk is returned and readOffset moves to
					// 10000.
					long len = file.length();
					len = len - readOffset;
					if(len > readSize){
						len = readSize;
					}
					
					if(len > 0){
						byte[] bs = new byte[(int)len];
						file.seek(readOffset);
						int rl = file.read(bs);
						readOffset += rl;
						return bs;
					}
				}
			}
		} catch (IOException e) {
		}
		return null;
	}
	
	/**
	 * Rewinds the read offset and closes the file; the data stays on disk.
	 */
	@Override
	public void clear() {
		if(file != null){
			synchronized(file){
				readOffset = 0;
				try {
					file.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public boolean contains(Object o) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean containsAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int drainTo(Collection c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int drainTo(Collection c, int maxElements) {
		throw new UnsupportedOperationException();
	}

	@Override
	public byte[] getAllData() {
		try {
			if(file != null){
				synchronized(file){
					long len = file.length();
					byte[] bs = new byte[(int)len];
					file.seek(0);
					int rl = file.read(bs);
					if(rl > 0){
						return bs;
					}
				}
			}
		} catch (IOException e) {
		}
		
		return null;
	}
	
	@Override
	public int getDataLength() {
		try {
			if(file != null){
				synchronized(file){
					return (int)file.length();
				}
			}
		} catch (IOException e) {
			
		}
		return 0;
	}

	@Override
	public Iterator iterator() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Capacity never causes a rejection; the result only reports whether the append succeeded. The
	 * timed variant ignores its timeout.
	 */
	public boolean offer(DataItem e) {
		return writeData(e.getData());
	}

	public boolean offer(DataItem e, long timeout, TimeUnit unit)throws InterruptedException {
		return writeData(e.getData());
	}

	/**
	 * The cast means a non-DataItem element throws ClassCastException.
	 */
	@Override
	public boolean offer(Object e) {
		return offer((DataItem)e);
	}

	@Override
	public boolean offer(Object e, long timeout, TimeUnit unit)throws InterruptedException {
		return offer((DataItem)e, timeout, unit);
	}

	/**
	 * Saves and restores readOffset around a normal read under the same lock, so no other read can
	 * run in between. The result is what the next poll would return if no other read happens
	 * first.
	 */
	@Override
	public DataItem peek() {
		byte[] bs = null;
		if(file != null){
			synchronized(file){
				long offset = readOffset;
				bs = readData();
				readOffset = offset;
			}
		}
		return bs != null ? new DataItem(bs) : null;
	}

	@Override
	public DataItem poll() {
		byte[] bs = readData();
		return bs != null ? new DataItem(bs) : null;
	}

	@Override
	public DataItem poll(long timeout, TimeUnit unit) throws InterruptedException {
		byte[] bs = readData();
		return bs != null ? new DataItem(bs) : null;
	}

	public void put(DataItem e) throws InterruptedException {
		writeData(e.getData());
	}

	@Override
	public void put(Object e) throws InterruptedException{
		put((DataItem)e);
	}

	/**
	 * Reports unlimited capacity, so the inherited isFull always returns false.
	 */
	@Override
	public int remainingCapacity() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean remove(Object o) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Unlike clear, this also deletes the file from disk.
	 */
	@Override
	public void reset() {
		if(file != null){
			synchronized(file){
				readOffset = 0;
				try {
					file.close();
					File f = new File(filePath);
					f.delete();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public boolean retainAll(Collection c) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Affects only later reads; a size of 0 or less makes every read return null.
	 */
	public void setReadDataSize(int size){
		readSize = size;
	}
	
	/**
	 * Returns unread bytes, not an item count; for example, 10000 bytes written and 8192 read
	 * gives 1808.
	 */
	@Override
	public int size() {
		try {
			if(file != null){
				synchronized(file){
					return (int)file.length() - (int)readOffset;
				}
			}
		} catch (IOException e) {
			
		}
		return 0;
	}

	@Override
	public DataItem take() throws InterruptedException {
		byte[] bs = readData();
		return bs != null ? new DataItem(bs) : null;
	}

	@Override
	public Object[] toArray() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object[] toArray(Object[] a) {
		throw new UnsupportedOperationException();
	}
	
}
