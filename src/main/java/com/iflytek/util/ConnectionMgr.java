package com.iflytek.util;

public class ConnectionMgr {
}
