/*
 * Runs a blocking accept loop on a loopback-only socket and serves each accepted connection on its
 * own daemon thread. All connections share one HttpService whose single handler, a
 * ProxyRequestHandler, is registered for every path. shutdown interrupts the thread and closes the
 * socket, and the resulting IOException ends run through its handler.
 */
package com.iflytek.http;

import com.iflytek.util.MusicLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

/**
 * 本地代理的监听线程: 在本机端口上接受连接，每个连接交给一个 ServerConnectionThread，由
 * ProxyRequestHandler 从 LocalProxyServer.baseUrl 转发数据。
 */
class ProxyServerThread extends Thread {

	private final LocalProxyServer serverHost;
	private final int port;
	private final String root;
	private ServerSocket serverSocket;

	ProxyServerThread(LocalProxyServer serverHost, int port, String root) {
		this.serverHost = serverHost;
		this.port = port;
		this.root = root;
	}

	@Override
	public void run() {
		try {
			serverSocket = new ServerSocket(port, 0, InetAddress.getByName("127.0.0.1"));
			HttpParams params = new BasicHttpParams();
			BasicHttpProcessor processor = new BasicHttpProcessor();
			// These interceptors add the Date, Server, content length or chunking, and Connection
			// headers to each response.
			processor.addInterceptor(new ResponseDate());
			processor.addInterceptor(new ResponseServer());
			processor.addInterceptor(new ResponseContent());
			processor.addInterceptor(new ResponseConnControl());
			HttpRequestHandlerRegistry registry = new HttpRequestHandlerRegistry();
			registry.register("*", new ProxyRequestHandler(serverHost, root));
			HttpService service = new HttpService(processor, new DefaultConnectionReuseStrategy(),
					new DefaultHttpResponseFactory());
			service.setParams(params);
			service.setHandlerResolver(registry);
			// accept blocks, so the interrupt alone does not end the loop; closing the socket in
			// shutdown is what makes accept throw.
			while (!isInterrupted()) {
				Socket socket = serverSocket.accept();
				DefaultHttpServerConnection connection = new DefaultHttpServerConnection();
				connection.bind(socket, params);
				Thread t = new ServerConnectionThread(serverHost, service, connection);
				// Daemon threads do not keep the process alive once the other threads have ended.
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			MusicLog.printLog("somusic", "proxy server stopped: " + e.getMessage());
		}
	}

	public void shutdown() {
		interrupt();
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			MusicLog.printLog("somusic", e.getMessage());
		}
	}
}
