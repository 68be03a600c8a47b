/*
 * Base for tasks whose status can be observed through data binding. Each write to taskStatus
 * notifies listeners of BR.taskStatus, and callers read getResult once the status is COMPLETE.
 */
package com.zoho.sheet.android.reader.task.base

import androidx.annotation.IntDef
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR

abstract class AbstractBaseTask<T:AbstractBaseTask.PrincipleResult>:BaseObservable() {

    companion object{
        const val PENDING=0
        const val COMPLETE=1
        const val STARTED=2
    }

    @TaskStatus
    @Bindable
    var taskStatus: Int = 0
        /**
         * The renamed JVM accessors keep the property's generated getter and setter from clashing
         * with the explicit getTaskStatus and setTaskStatus below.
         */
        @JvmName("taskStatusValue") get
        @JvmName("taskStatusValue") set(value) {
            field=value
            notifyPropertyChanged(BR.taskStatus)
        }

    fun getTaskStatus(): Int = taskStatus

    fun setTaskStatus(@TaskStatus taskStatus: Int) {
        this.taskStatus = taskStatus
    }

    abstract fun getResult() : T

    /**
     * By default retry and cancel do nothing.
     */
    open fun retry() {

    }

    open fun cancel() {

    }

    @IntDef(AbstractBaseTask.PENDING,AbstractBaseTask.COMPLETE, AbstractBaseTask.STARTED)
    @Retention(AnnotationRetention.SOURCE)
    annotation class TaskStatus


    abstract class PrincipleData{

    }

    abstract class PrincipleResult{

    }
}
