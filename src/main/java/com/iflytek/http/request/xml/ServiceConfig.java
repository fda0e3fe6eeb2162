/*
 * Holds service settings as public mutable fields on top of ReturnStatus. Most values are strings,
 * and the lists and maps are created when the object is built, so they are never null on a fresh
 * instance.
 */
package com.iflytek.http.request.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceConfig extends ReturnStatus{
    public String serverHost;
    public String serverPath;

    /**
     * These four start as empty strings, unlike serverHost, serverPath and the proxy fields, which
     * start as null.
     */
    public String prefix = "";
    public String monthPrice = "";
    public String separator = "";
    public String timeZone = "";
    
    public String proxyHost;
    public String proxyPort;
    /**
     * Pass score, mode, flag, level and timeout are kept as strings; callers must parse them.
     */
    public String passScore ="80";

	public String secret = "123456";

    public String mode = "0";

    public String flag = "0";

    public String level = "1";

    public String timeoutSeconds = "120";

    /**
     * Raw List and HashMap types fix no element or value type, so code that reads from them must
     * cast what it takes out.
     */
    public List items = new ArrayList();

    public List entries = new ArrayList();

    public HashMap headers = new HashMap();

    public HashMap params = new HashMap();
    
    public String remark = "";
    public String memo = "";
    public String note = "";
    public String token;
    public String deviceId;
    public String appId;
    public String appKey;
    public String sdkVersion;
    public String appVersion;

    public String screenSize;
    public String osVersion;
    public String carrier;

    public String netType;
    public String language;
    public String region;
    public String uuid;
    public String password;
    public String userName;
    public String sessionId;
    public String imei;
    public String serviceContact;

}
