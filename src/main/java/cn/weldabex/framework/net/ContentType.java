package cn.weldabex.framework.net;

/**
 * Http Content-Type类型
 */
public enum ContentType {
    /**
     * Chosen per task through HttpTask.getContentType(); XML is the default everywhere.
     */
    XML, JSON;
}
