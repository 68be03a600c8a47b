package com.zoho.sheet.android.reader.service

import androidx.annotation.IntDef
import org.json.JSONException

/**
 * This is the base for all the other services
 * All Services must extend this class
 * Every service has a specific set of subscriptions and response codes.
 * This class is used to make sure all the other services follow the same pattern.
 */
abstract class AbstractBaseService<T : AbstractBaseService.Subscription<*>> {

    /**
     * Not set by this class; stays null until assigned from outside.
     */
    var subscriber: T? = null
        @JvmName("subscriberValue") get
        @JvmName("subscriberValue") set

    fun getSubscriber(): T? = subscriber

    fun setSubscriber(subscriber: T?) {
        this.subscriber = subscriber
    }

    /**
     * Subscriptions are the subcommands to a service.
     * Each Service should have its own subscriptions interface
     * which extends this class
     */

    @Throws(JSONException::class)
    abstract fun subscribe(subscription: T): AbstractBaseService<*>

    /**
     * This is the base class for all Subscription classes
     */
    abstract class Subscription<T : ServiceResult> {
        // Stays null when the no-argument constructor is used.
        var values: List<Any>? = null

        constructor()

        /**
         * @param values - the values to send to the service
         */
        constructor(values: List<Any>?) {
            this.values = values
        }

        /**
         * On any of the methods in the service is completed, this method is
         * invoked
         *
         * @param serviceResult - The result object ( contains the result code )
         */
        abstract fun onComplete(serviceResult: T)

        /**
         * Used when the service has more than one result to emit
         * to the subscriber, so it is not abstract.
         *
         * @param serviceResult -The result object ( contains the result code )
         * @return true if more values are pending to be published, false otherwise
         */

        open fun onNext(serviceResult: T): Boolean {
            // Unless overridden, reports that more values are pending.
            return true
        }
    }

    fun cancel() {

    }

    /**
     * This class contains the result of the service.
     * when the method of the service is completed, all the relavant data is put into this resource
     */
    abstract class ServiceResource

    /**
     * Service result class is the class which communicates the result of
     * any of methods in the service, with the result code being set.
     */
    abstract class ServiceResult {

        /**
         * All the allowed codes for a service result.
         *
         * @hide
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(SUCCESS, EMIT, ERROR, EXCEPTION)
        annotation class AllowedServiceResult


        /**
         * Expected to hold one of the companion codes: positive for SUCCESS and EMIT, negative for
         * ERROR and EXCEPTION.
         */
        abstract val resultCode: Int

        companion object {

            const val SUCCESS = 200
            const val ERROR = -1
            const val EXCEPTION = -2
            const val EMIT = 1
        }
    }
}
