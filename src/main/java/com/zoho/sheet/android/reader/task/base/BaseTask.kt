package com.zoho.sheet.android.reader.task.base

/**
 * Tasks get their input in prepare, which returns the task, before dispatch starts.
 */
interface BaseTask<T:AbstractBaseTask.PrincipleData> {
    abstract fun prepare(data:T):BaseTask<*>
    abstract fun dispatch()
}
