package com.iflytek.http.request;

import java.util.List;

/**
 * 分页加载事件监听器
 */
public interface RequestListener
{
    /**
     * 请求数据已成功返回
     * 
     * @param loader    分页加载器
     * @param result    返回的数据列表
     */
    void onRequestSuccess(PagedListLoader loader, List result);

    /**
     * 请求已被取消
     * 
     * @param loader    分页加载器
     */
    void onRequestCancel(PagedListLoader loader);

    /**
     * 请求未成功
     * <p>
     * 失败的原因详见 error 参数
     * 
     * @param loader    分页加载器
     * @param error     错误原因
     * @see RequestError
     */
    void onRequestError(PagedListLoader loader, RequestError error);
}
