/*
 * Progress against its maximum, with a message and the TaskInfo it refers to.
 */
package com.iflytek.http.request.entity;

public class TaskProgress
{
    public int progress;
    public int maxProgress;
    public String message;

    public TaskInfo task;
}
