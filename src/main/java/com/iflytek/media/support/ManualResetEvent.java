/*
 * Blocks threads in waitOne until set opens the gate, which then stays open for every waiter until
 * reset closes it.
 */
package com.iflytek.media.support;

public class ManualResetEvent {
	private final Object lock = new Object();
	private volatile boolean signaled = false;
	
	

	public ManualResetEvent(boolean signaled) {
		super();
		this.signaled = signaled;
	}

	public void reset(){
		signaled = false;
	}
	
	public void set(){
		synchronized(lock){
			signaled = true;
			lock.notifyAll();
		}
	}
	
	public void waitOne() throws InterruptedException{
		synchronized(lock){
			while(!signaled){
				lock.wait();
			}
		}
	}
	
	public boolean waitOne(long mills) throws InterruptedException{
		synchronized(lock){
			boolean rc = false;
			
			if(signaled)
				rc = true;
			else{
				// The thread waits only once, and the flag's value on waking is returned, so a
				// timeout gives false.
				lock.wait(mills);
				rc = signaled;
			}
			
			return rc;
		}
	}
}
