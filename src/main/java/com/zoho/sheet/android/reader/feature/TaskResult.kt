package com.zoho.sheet.android.reader.feature

import com.zoho.sheet.android.reader.task.base.AbstractBaseTask

/**
 * The feature views read a finished task's result as task.result; the task base hands it out
 * through getResult().
 */
val <T : AbstractBaseTask.PrincipleResult> AbstractBaseTask<T>.result: T
    get() = getResult()
