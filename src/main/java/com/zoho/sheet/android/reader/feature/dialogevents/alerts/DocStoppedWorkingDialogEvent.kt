/*
 * Alert dialog event that carries the task, of any result type, it concerns.
 */
package com.zoho.sheet.android.reader.feature.dialogevents.alerts

import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialogEvent

class DocStoppedWorkingDialogEvent (val task : AbstractBaseTask<*>) : ZSAlertDialogEvent()
