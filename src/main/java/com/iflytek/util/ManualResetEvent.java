/*
 * A gate that threads block on until it is set. Once set, it stays open for every waiter until
 * reset, and set wakes all threads waiting on the monitor.
 */
package com.iflytek.util;

public class ManualResetEvent {
    private final Object monitor = new Object();
    private volatile boolean open = false;

    public ManualResetEvent(boolean open) {
        this.open = open;
    }

    public void reset(){
        open = false;
    }

    public void set() {
        synchronized (monitor) {
            open = true;
            monitor.notifyAll();
        }
    }

    public void waitOne() throws InterruptedException {
        synchronized (monitor) {
            while (open == false) {
                monitor.wait();
            }
        }
    }

    /**
     * Returns true at once when open; otherwise waits once, up to the timeout, and returns the
     * flag, so an early wake-up can return false.
     */
    public boolean waitOne(long milliseconds) throws InterruptedException {
        synchronized (monitor) {
            if (open) {
                return true;
            }
            monitor.wait(milliseconds);
            return open;
        }
    }
}
