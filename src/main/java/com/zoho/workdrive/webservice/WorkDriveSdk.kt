/*
 * Keeps process-wide SDK state in a singleton: the helper that supplies domain, headers and
 * tokens, the service name and a logging flag. Setting a helper that has a domain makes
 * ApiHandler.buildRetrofit run again with that domain and the helper's MDM headers. Reading the
 * helper before one is set throws IllegalStateException. initDatabase records the service name and
 * builds the database on an IO coroutine. wipe clears all tables and then drops the helper, and
 * both log errors instead of rethrowing them.
 */
package com.zoho.workdrive.webservice

import com.zoho.workdrive.webservice.api.ApiHandler
import com.zoho.workdrive.webservice.database.WorkDriveDatabase
import com.zoho.workdrive.webservice.utils.Logger

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object WorkDriveSdk  {
    private var mWorkDriveSdkHelper: WorkDriveSdkHelper? = null
    private var serviceName = "WorkDrive"
    private var loggable = true
    fun getService(): String = serviceName

    /**
     * This method is used to set OAuth helper class and dynamic domain url
     */
    fun setZWOAuthHelper(workDriveOauthHelper: WorkDriveSdkHelper?) {
        Logger.print("setZWOAuthHelper() called with: workDriveOauthHelper = ${workDriveOauthHelper?.getDomainUrl()}", this::class.java.simpleName)
        this.mWorkDriveSdkHelper = workDriveOauthHelper
        // A null helper or null domain leaves the previous Retrofit setup in place, though the
        // helper field is still replaced.
        if (workDriveOauthHelper?.getDomainUrl() != null) {
            ApiHandler.buildRetrofit(
                    mWorkDriveSdkHelper?.getDomainUrl() ?: throw NullPointerException("Domain URL can't be NULL"),
                    mWorkDriveSdkHelper?.getMDMHeader() ?: HashMap()
            )
        }
    }
    fun getZWOAuthHelper(): WorkDriveSdkHelper {
        return mWorkDriveSdkHelper ?: throw IllegalStateException("WorkDriveSdkHelper not Initialized")
    }

    /** The helper of getZWOAuthHelper(), for callers that read it as a property. */
    val zWOAuthHelper: WorkDriveSdkHelper
        @JvmName("zWOAuthHelperProperty") get() = getZWOAuthHelper()
    val zwoAuthHelper: WorkDriveSdkHelper
        get() = getZWOAuthHelper()

    /** The service name of getService(), for callers that read it as a property. */
    val service: String
        /**
         * Renamed so that the getter does not clash with getService() on the JVM.
         */
        @JvmName("serviceProperty") get() = getService()
    /** The flag of isLoggable(), for callers that read it as a property. */
    val isLoggable: Boolean
        /**
         * Renamed because the default getter name would clash with isLoggable() on the JVM.
         */
        @JvmName("isLoggableProperty") get() = isLoggable()
    fun isLoggable():Boolean{
        return loggable
    }
    /**
     * Returns the singleton so calls can be chained, as in
     * WorkDriveSdk.isDebug(false).initDatabase().
     */
    fun isDebug(isDebug:Boolean):WorkDriveSdk{
        loggable = isDebug
        return WorkDriveSdk
    }
    fun initDatabase(service :String = "WorkDrive"){
        serviceName = service
        // Returns at once, and the database is built later on a new IO scope.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                WorkDriveDatabase().also {
                    // initialize the database.
                }
            }catch (e:Exception){
                Logger.print("wipeData throws ", e,this@WorkDriveSdk::class.java.simpleName)
            }

        }
    }

    fun wipe(){
        Logger.print("Initiating DataBase Wipe", this::class.java.simpleName)
        GlobalScope.launch(Dispatchers.IO) {
            try {
                WorkDriveDatabase().also {
                    it.clearAllTables()
                }
                // The helper is cleared only if clearing the tables did not throw.
                setZWOAuthHelper(null)
            }catch (e:Exception){
                Logger.print("wipeData throws ", e,this@WorkDriveSdk::class.java.simpleName)
            }

        }
    }
}
