/*
 * Declares an empty class that has no fields, methods or state.
 */
package com.zoho.work.drive.model

class OfflineWorkerModelExternalSyntheticBackport0 {
}
