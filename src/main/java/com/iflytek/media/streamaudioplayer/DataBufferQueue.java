/*
 * A blocking queue of DataItem chunks, bounded or unbounded, with helpers that join or sum the
 * bytes of all queued items without removing them. It uses raw types so that subclasses can
 * override the element methods.
 */
package com.iflytek.media.streamaudioplayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DataBufferQueue extends LinkedBlockingQueue{
	
	public DataBufferQueue(){
		super();
	}
	
	public DataBufferQueue(int capacity){
		super(capacity);
	}
	
	public DataBufferQueue(Collection c){
		super(c);
	}
	
	// Bytes are appended in queue order, and an empty queue gives null rather than an empty array.
	// Iteration is weakly consistent, so items added during the call may or may not appear.
	public byte[] getAllData() throws IOException{
		int len = size();
		if(len > 0){
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			Iterator<DataItem> itr = iterator();
			DataItem di = null;
			while(itr.hasNext()){
				di = itr.next();
				if(di != null){
					stream.write(di.getData());
				}
			}
			
			byte[] bs = stream.toByteArray();
			stream.close();
			
			return bs;
		}
		return null;
	}
	
	public int getDataLength(){
		int len = 0;
		Iterator<DataItem> itr = iterator();
		DataItem di = null;
		while(itr.hasNext()){
			di = itr.next();
			if(di != null){
				len += di.getLength();
			}
		}
		return len;
	}
	
	// With the unbounded constructor the remaining capacity is Integer.MAX_VALUE, so this is true
	// only for a bounded queue that holds as many items as its capacity.
	public boolean isFull(){
		return remainingCapacity() == 0;
	}

	public void reset() {
		clear();
	}
}
