// Stand-in for the drive API client SDK (outside code): the JSON:API resource "license", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.Links;
import java.util.List;
import com.zoho.teamdrive.sdk.util.ServiceStorageInfo;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("license")
public class License extends BaseModel implements Serializable {
	private Integer additionalStorage;
	public Integer getAdditionalStorage() { return additionalStorage; }
	public void setAdditionalStorage(Integer additionalStorage) { this.additionalStorage = additionalStorage; }
	private Integer allowedExternalLinkCreation;
	public Integer getAllowedExternalLinkCreation() { return allowedExternalLinkCreation; }
	public void setAllowedExternalLinkCreation(Integer allowedExternalLinkCreation) { this.allowedExternalLinkCreation = allowedExternalLinkCreation; }
	private Long allowedSpace;
	public Long getAllowedSpace() { return allowedSpace; }
	public void setAllowedSpace(Long allowedSpace) { this.allowedSpace = allowedSpace; }
	private Long allowedSpaceBytes;
	public Long getAllowedSpaceBytes() { return allowedSpaceBytes; }
	public void setAllowedSpaceBytes(Long allowedSpaceBytes) { this.allowedSpaceBytes = allowedSpaceBytes; }
	private Long billingDate;
	public Long getBillingDate() { return billingDate; }
	public void setBillingDate(Long billingDate) { this.billingDate = billingDate; }
	private Long bundleId;
	public Long getBundleId() { return bundleId; }
	public void setBundleId(Long bundleId) { this.bundleId = bundleId; }
	private LicenseCapability capabilities;
	public LicenseCapability getCapabilities() { return capabilities; }
	public void setCapabilities(LicenseCapability capabilities) { this.capabilities = capabilities; }
	private String displayAllowedSpace;
	public String getDisplayAllowedSpace() { return displayAllowedSpace; }
	public void setDisplayAllowedSpace(String displayAllowedSpace) { this.displayAllowedSpace = displayAllowedSpace; }
	private String displayBillingDate;
	public String getDisplayBillingDate() { return displayBillingDate; }
	public void setDisplayBillingDate(String displayBillingDate) { this.displayBillingDate = displayBillingDate; }
	private String displayPayPeriod;
	public String getDisplayPayPeriod() { return displayPayPeriod; }
	public void setDisplayPayPeriod(String displayPayPeriod) { this.displayPayPeriod = displayPayPeriod; }
	private String displayPlanType;
	public String getDisplayPlanType() { return displayPlanType; }
	public void setDisplayPlanType(String displayPlanType) { this.displayPlanType = displayPlanType; }
	private String displayServiceType;
	public String getDisplayServiceType() { return displayServiceType; }
	public void setDisplayServiceType(String displayServiceType) { this.displayServiceType = displayServiceType; }
	private String displayStartDate;
	public String getDisplayStartDate() { return displayStartDate; }
	public void setDisplayStartDate(String displayStartDate) { this.displayStartDate = displayStartDate; }
	private String displayStatus;
	public String getDisplayStatus() { return displayStatus; }
	public void setDisplayStatus(String displayStatus) { this.displayStatus = displayStatus; }
	private String display_total_purchased_addon_storage;
	public String getDisplay_total_purchased_addon_storage() { return display_total_purchased_addon_storage; }
	public void setDisplay_total_purchased_addon_storage(String display_total_purchased_addon_storage) { this.display_total_purchased_addon_storage = display_total_purchased_addon_storage; }
	private String i18nLabelPlanName;
	public String getI18nLabelPlanName() { return i18nLabelPlanName; }
	public void setI18nLabelPlanName(String i18nLabelPlanName) { this.i18nLabelPlanName = i18nLabelPlanName; }
	private String integPlanType;
	public String getIntegPlanType() { return integPlanType; }
	public void setIntegPlanType(String integPlanType) { this.integPlanType = integPlanType; }
	@Id
	private String licenseId;
	public String getLicenseId() { return licenseId; }
	public void setLicenseId(String licenseId) { this.licenseId = licenseId; }
	private Integer licenseMode;
	public Integer getLicenseMode() { return licenseMode; }
	public void setLicenseMode(Integer licenseMode) { this.licenseMode = licenseMode; }
	private Integer noOfPurchasedGuestUsers;
	public Integer getNoOfPurchasedGuestUsers() { return noOfPurchasedGuestUsers; }
	public void setNoOfPurchasedGuestUsers(Integer noOfPurchasedGuestUsers) { this.noOfPurchasedGuestUsers = noOfPurchasedGuestUsers; }
	private Integer noOfPurchasedUsers;
	public Integer getNoOfPurchasedUsers() { return noOfPurchasedUsers; }
	public void setNoOfPurchasedUsers(Integer noOfPurchasedUsers) { this.noOfPurchasedUsers = noOfPurchasedUsers; }
	private Integer payPeriod;
	public Integer getPayPeriod() { return payPeriod; }
	public void setPayPeriod(Integer payPeriod) { this.payPeriod = payPeriod; }
	private Integer planType;
	public Integer getPlanType() { return planType; }
	public void setPlanType(Integer planType) { this.planType = planType; }
	private Long policyInfoId;
	public Long getPolicyInfoId() { return policyInfoId; }
	public void setPolicyInfoId(Long policyInfoId) { this.policyInfoId = policyInfoId; }
	private String profileId;
	public String getProfileId() { return profileId; }
	public void setProfileId(String profileId) { this.profileId = profileId; }
	private Long purchasedBy;
	public Long getPurchasedBy() { return purchasedBy; }
	public void setPurchasedBy(Long purchasedBy) { this.purchasedBy = purchasedBy; }
	private Long purchasedFor;
	public Long getPurchasedFor() { return purchasedFor; }
	public void setPurchasedFor(Long purchasedFor) { this.purchasedFor = purchasedFor; }
	private Integer remainingDaysForLicenseExpiry;
	public Integer getRemainingDaysForLicenseExpiry() { return remainingDaysForLicenseExpiry; }
	public void setRemainingDaysForLicenseExpiry(Integer remainingDaysForLicenseExpiry) { this.remainingDaysForLicenseExpiry = remainingDaysForLicenseExpiry; }
	private Integer remainingGuestUsers;
	public Integer getRemainingGuestUsers() { return remainingGuestUsers; }
	public void setRemainingGuestUsers(Integer remainingGuestUsers) { this.remainingGuestUsers = remainingGuestUsers; }
	private Integer remainingLicenseUsers;
	public Integer getRemainingLicenseUsers() { return remainingLicenseUsers; }
	public void setRemainingLicenseUsers(Integer remainingLicenseUsers) { this.remainingLicenseUsers = remainingLicenseUsers; }
	private String resourceId;
	public String getResourceId() { return resourceId; }
	public void setResourceId(String resourceId) { this.resourceId = resourceId; }
	private Links selfLinks;
	public Links getSelfLinks() { return selfLinks; }
	public void setSelfLinks(Links selfLinks) { this.selfLinks = selfLinks; }
	private String servicePlan;
	public String getServicePlan() { return servicePlan; }
	public void setServicePlan(String servicePlan) { this.servicePlan = servicePlan; }
	private Integer serviceType;
	public Integer getServiceType() { return serviceType; }
	public void setServiceType(Integer serviceType) { this.serviceType = serviceType; }
	private List<ServiceStorageInfo> service_storage_info;
	public List<ServiceStorageInfo> getService_storage_info() { return service_storage_info; }
	public void setService_storage_info(List<ServiceStorageInfo> service_storage_info) { this.service_storage_info = service_storage_info; }
	private Long startDate;
	public Long getStartDate() { return startDate; }
	public void setStartDate(Long startDate) { this.startDate = startDate; }
	private Integer status;
	public Integer getStatus() { return status; }
	public void setStatus(Integer status) { this.status = status; }
}
