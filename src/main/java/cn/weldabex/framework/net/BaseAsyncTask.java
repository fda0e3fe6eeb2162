package cn.weldabex.framework.net;

public class BaseAsyncTask {
}
