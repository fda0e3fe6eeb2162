/*
 * Serves one accepted HTTP connection on its own thread, passing each incoming request to the
 * HttpService until the thread is interrupted or the connection closes. One context is shared by
 * all requests on the connection. Failures end the loop and are logged by kind; I/O errors also
 * have their stack trace appended to a log file on external storage when that file already exists.
 * The finally block shuts the connection down however the loop ends.
 */
package com.iflytek.http;

import com.iflytek.util.MusicLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.HttpServerConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpService;

/**
 * A thread for serving a single connection.
 */

class ServerConnectionThread extends Thread {
	
	
	final LocalProxyServer serverHost;
	
    private final HttpService service;
    private final HttpServerConnection connection;
    
    
    public ServerConnectionThread(
    		final LocalProxyServer serverHost, 
            final HttpService service,
            final HttpServerConnection connection) {
        super();
        this.serverHost = serverHost;
        this.service = service;
        this.connection = connection;
    }
    
    @Override
    public void run() {
                System.out.println("New connection thread");
                HttpContext context = new BasicHttpContext(null);
                try {
                    // Each handleRequest call reads one request and writes its response;
                    // interruption and an open connection are checked before the next one.
                    while (!Thread.interrupted() && this.connection.isOpen()) {
                    	MusicLog.printLog("somusic", "httpservice handleRequest");
                        this.service.handleRequest(this.connection, context);
                    }
                } catch (ConnectionClosedException ex) {
                    System.err.println("Client closed connection");
                } catch (IOException ex) {
                    System.err.println("I/O error: " + ex.getMessage()+"\n"+ex.toString());
                    MusicLog.printLog("somusic", "I/O error: " + ex.getMessage()+"\n"+ex.toString());
                    
                    try {
						File file = new File("/sdcard/somusic.log");
						// The log file is only appended to, never created; if it is absent the
						// error goes to MusicLog instead.
						if(file.exists()){
							FileOutputStream fileOutputStream = new FileOutputStream(file,true);
							
							ex.printStackTrace(new PrintStream(fileOutputStream));
						}
						else{
							MusicLog.printLog("iHouPkClient",ex);
						}
					} catch (FileNotFoundException e) {
						MusicLog.printLog("iHouPkClient",e);
					}
                } catch (HttpException ex) {
                    System.err.println("Unrecoverable HTTP protocol violation: " + ex.getMessage());
                } catch (Exception ex) {
                    // 捕获其余各种Exception对象
                	MusicLog.printLog("iHouPkClient", ex);
                } finally {
                    try {
                        // Shutdown errors are ignored because the connection is being dropped
                        // anyway.
                        this.connection.shutdown();
                    } catch (IOException ignore) {
                    }
                }
            }
}
