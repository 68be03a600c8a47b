/*
 * Holds a license record read from or written to JSON by Jackson, with one nullable property per
 * known key. Known keys bind to the typed properties through their JsonProperty names. Jackson
 * routes any other key to setAdditionalProperty, which keeps it in a private map.
 * getAdditionalProperties hands that map back, so those keys are written out again beside the
 * known ones. Nothing here validates values or links properties to one another.
 */
package com.zoho.workdrive.webservice.data

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

import java.util.HashMap

/**
 * Properties that are still null are left out of the serialized output, and the ones written
 * appear in the listed order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(
    "remaining_license_users",
    "plan_type",
    "remaining_days_for_license_expiry",
    "purchased_by",
    "allowed_space",
    "policyinfo_id",
    "allowed_space_bytes",
    "purchased_for",
    "display_plan_type",
    "display_status",
    "display_pay_period",
    "start_date",
    "i18n_label_plan_name",
    "capabilities",
    "display_start_date",
    "display_allowed_space",
    "pay_period",
    "display_service_type",
    "allowed_external_link_creation",
    "billing_date",
    "service_type",
    "profile_id",
    "additional_storage",
    "bundle_id",
    "no_of_purchased_users",
    "resource_id",
    "license_mode",
    "display_billing_date",
    "status"
)
class LicenseAttributes {
    @JsonProperty ("remaining_license_users")
    /**
     * Declaring the type as Number lets Jackson pick the boxed type from the JSON value, so a
     * small integer may arrive as Int and a larger one as Long; read it through Number's
     * conversion methods rather than a cast.
     */
    var remainingLicenseUsers : Number? = null

    @JsonProperty ("plan_type")
    var planType : Number? = null

    @JsonProperty ("remaining_days_for_license_expiry")
    var remainingDaysForLicenseExpiry : Number? = null

    @JsonProperty ("purchased_by")
    var purchasedBy : Number? = null

    @JsonProperty ("allowed_space")
    var allowedSpace : Number? = null

    @JsonProperty ("policyinfo_id")
    var policyinfoId : Number? = null

    @JsonProperty ("allowed_space_bytes")
    var allowedSpaceBytes : Number? = null

    @JsonProperty ("purchased_for")
    var purchasedFor : Number? = null

    @JsonProperty ("display_plan_type")
    var displayPlanType : String? = null

    @JsonProperty ("display_status")
    var displayStatus : String? = null

    @JsonProperty ("display_pay_period")
    var displayPayPeriod : String? = null

    @JsonProperty ("start_date")
    var startDate : Number? = null

    @JsonProperty ("i18n_label_plan_name")
    var i18nLabelPlanName : String? = null

    @JsonProperty ("capabilities")
    var capabilities : Capabilities? = null

    @JsonProperty ("display_start_date")
    var displayStartDate : String? = null

    @JsonProperty ("display_allowed_space")
    var displayAllowedSpace : String? = null

    @JsonProperty ("pay_period")
    var payPeriod : Number? = null

    @JsonProperty ("display_service_type")
    var displayServiceType : String? = null

    @JsonProperty ("allowed_external_link_creation")
    var allowedExternalLinkCreation : Number? = null

    @JsonProperty ("billing_date")
    var billingDate : Number? = null

    @JsonProperty ("service_type")
    var serviceType : Number? = null

    @JsonProperty ("profile_id")
    var profileId : String? = null

    @JsonProperty ("additional_storage")
    var additionalStorage : Number? = null

    @JsonProperty ("bundle_id")
    var bundleId : Number? = null

    @JsonProperty ("no_of_purchased_users")
    var noOfPurchasedUsers : Number? = null

    @JsonProperty ("resource_id")
    var resourceId : String? = null

    @JsonProperty ("license_mode")
    var licenseMode : Number? = null

    @JsonProperty ("display_billing_date")
    var displayBillingDate : String? = null

    @JsonProperty ("status")
    var status : Number? = null

    /**
     * Kept out of normal property handling so the map itself never appears as a key; its entries
     * reach JSON only through the any-getter.
     */
    @JsonIgnore
    private val additionalProperties : MutableMap<String, Any> = HashMap()
    /**
     * Returns the live map rather than a copy, so entries a caller adds or removes change what is
     * serialized next.
     */
    @JsonAnyGetter
    fun getAdditionalProperties (): MutableMap<String, Any> {
        return this.additionalProperties
    }

    /**
     * Jackson calls this once for each unrecognised key, and a repeated key overwrites the earlier
     * value.
     */
    @JsonAnySetter
    fun setAdditionalProperty (name : String, value : Any) {
        this.additionalProperties[name] = value
    }
}
