package cn.weldabex.framework.net;

public interface ActivityHost {
}
