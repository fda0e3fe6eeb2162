package com.iflytek.chang.crack;

/**
 * 占位类
 */
public class EmptyHolder {

}
