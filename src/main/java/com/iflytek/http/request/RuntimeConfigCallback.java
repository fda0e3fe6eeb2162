/*
 * Receives the start, cancellation, failure or successful result of a runtime configuration
 * request.
 */
package com.iflytek.http.request;

import com.iflytek.http.request.xml.ServiceConfig;

public interface RuntimeConfigCallback {
    public void onRequestStarted();
    public void onRequestCancelled();
    public void onRequestError();
    public void onConfigReceived(ServiceConfig config);
}
