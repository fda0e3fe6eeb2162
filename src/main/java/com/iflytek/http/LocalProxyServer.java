/*
 * Stores a base URL in a static field shared by every instance, and runs a non-daemon
 * ProxyServerThread on port 8040 at path "/".
 */
package com.iflytek.http;

/**
 * 内部中转代理，将流直接转发
 * 
 */
public class LocalProxyServer {

    public static int port = 8040;
    private ProxyServerThread server;

    public LocalProxyServer(String baseUrl) {
        LocalProxyServer.baseUrl = baseUrl;
    }

    public static String baseUrl;

    public void start() {
        server = new ProxyServerThread(this, port, "/");
        server.setDaemon(false);
        server.start();
    }

    public void stop() {
        server.shutdown();
    }
}
