/*
 * Stages of a remote-backed refresh, in the order asRemotePresentationState steps through them.
 */
package com.zoho.work.drive.module.files

enum class RemotePresentationState {
    INITIAL, REMOTE_LOADING, SOURCE_LOADING, PRESENTED
}
