/*
 * Holds settings flags and values as a JSON:API resource of type settings, keyed by settingId.
 * Grouped sub-settings sit in small nested classes whose public fields callers read and write
 * directly. Plain setters only assign their field. The nine change methods also record the new
 * value in the inherited fieldMap under a key equal to the field name, so that map collects
 * exactly the fields altered through them. Equality is decided by settingId alone.
 */
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Links;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("settings")
public class Settings extends BaseModel implements Serializable
{

	private static final long serialVersionUID = 1570071809672976511L;

	@Id
	private String settingId;

	private Boolean enableOrgLogo;
	
	private String signatureMessage;
	
	public Boolean allowExternalSharing;
	
	private Boolean allowExternalSharingForPrivatespace;
	
	private Boolean isDocumentConversion;
	
	private Boolean allowWsToChangeConversion;
	
	private Boolean allowMyFolderToChangeConversion;
	
	/**
	 * The expiry is carried twice, as a string and as a Long count of milliseconds; the two
	 * setters are independent, so updating one leaves the other as it was.
	 */
	private String externalShareExpiryTime;
	
	/**
	 * allowCreateWs is an Integer rather than a Boolean, so its change method records a number in
	 * fieldMap.
	 */
	private Integer allowCreateWs;
	
	private Long trashToRetentionDays;
	
	private Long deleteToPurgeDays;
	
	private Boolean canViewerDownload;
	
	private Boolean isExternalShareEnabled;
	
	private Boolean createFileAsDraft;
	
	private Boolean isMobileEnabled;
	
	private Boolean isSyncEnabled;
	
	private Long externalShareExpiryTimeInMillisecond;
	
	private String additionalOcrLanguage;
	
	private Boolean receiveExternalResource;
	
	private Boolean allowCreatePrivateTeamFolder;
	
	private Boolean enableMyspaceStorageRestriction;
	
	private Boolean allowEmbedDownload;
	@Links
	private com.github.jasminb.jsonapi.Links selfLinks;
	
	/**
	 * The nested objects below are plain attributes of the resource, not JSON:API relationships,
	 * and each starts out null.
	 */
	private EmailIn emailIn;
	
	private DataTemplateSetting dataTemplateSetting;
	
	private CollectionSettings collectionSettings;
	
	private ExternalShare teamExternalShare;

    private PasswordPropeties passwordPolicySettings;

	/**
	 * Puts the value in fieldMap and then assigns the field. The key string must match the field
	 * name exactly, or the change is recorded under a name no field has.
	 */
	public void changeAllowExternalSharing(Boolean allowExternalSharing)
	{
		fieldMap.put("allowExternalSharing", allowExternalSharing);
		this.allowExternalSharing = allowExternalSharing;
	}
	
	/**
	 * Assigns through setIsDocumentConversion instead of writing the field directly; both reach
	 * the same field, so the result matches the other change methods.
	 */
	public void changeDocumentConversion(Boolean isDocumentConversion)
	{
		fieldMap.put("isDocumentConversion", isDocumentConversion);
		setIsDocumentConversion(isDocumentConversion);
	}

	public void changeAllowWsToChangeConversion(Boolean allowWsToChangeConversion)
	{
		fieldMap.put("allowWsToChangeConversion", allowWsToChangeConversion);
		this.allowWsToChangeConversion = allowWsToChangeConversion;
	}
	
	/**
	 * Example: changeAllowCreateWs(2) leaves fieldMap mapping allowCreateWs to 2 and
	 * getAllowCreateWs() returning 2, whereas setAllowCreateWs(2) gives the same getter result but
	 * adds nothing to fieldMap.
	 */
	public void changeAllowCreateWs(Integer allowCreateWs)
	{
		fieldMap.put("allowCreateWs", allowCreateWs);
		this.allowCreateWs = allowCreateWs;
	}
	
	public void changeCanViewerDownload(Boolean canViewerDownload)
	{
		fieldMap.put("canViewerDownload", canViewerDownload);
		this.canViewerDownload = canViewerDownload;
	}
	
	public void changeIsExternalShareEnabled(Boolean isExternalShareEnabled)
	{
		fieldMap.put("isExternalShareEnabled", isExternalShareEnabled);
		this.isExternalShareEnabled = isExternalShareEnabled;
	}
	
	public void changeIsSyncEnabled(Boolean isSyncEnabled)
	{
		fieldMap.put("isSyncEnabled", isSyncEnabled);
		this.isSyncEnabled = isSyncEnabled;
	}
	public void changeIsMobileEnabled(Boolean isMobileEnabled)
	{
		fieldMap.put("isMobileEnabled", isMobileEnabled);
		this.isMobileEnabled = isMobileEnabled;
	}
	
	public void changeCreateFileAsDraft(Boolean createFileAsDraft)
	{
		fieldMap.put("createFileAsDraft", createFileAsDraft);
		this.createFileAsDraft = createFileAsDraft;
	}
	
	/**
	 * Getters return the stored wrapper values unchanged, so any field not present in the response
	 * reads as null.
	 */
	public String getSettingId() {
		return settingId;
	}


	public Boolean getEnableOrgLogo() {
		return enableOrgLogo;
	}


	public String getSignatureMessage() {
		return signatureMessage;
	}


	public Boolean getAllowExternalSharing() {
		return allowExternalSharing;
	}

	public Boolean getIsDocumentConversion() {
		return isDocumentConversion;
	}
	
	public Boolean getAllowWsToChangeConversion() {
		return allowWsToChangeConversion;
	}

	public String getExternalShareExpiryTime() {
		return externalShareExpiryTime;
	}
	
	public Integer getAllowCreateWs() {
		return allowCreateWs;
	}

	public Boolean getCanViewerDownload() {
		return canViewerDownload;
	}

	public Boolean getIsExternalShareEnabled() {
		return isExternalShareEnabled;
	}

	public Boolean getIsSyncEnabled() {
		return isSyncEnabled;
	}

	public Boolean getIsMobileEnabled() {
		return isMobileEnabled;
	}

	public Long getExternalShareExpiryTimeInMillisecond() {
		return externalShareExpiryTimeInMillisecond;
	}

	public Boolean getCreateFileAsDraft() {
		return createFileAsDraft;
	}
	
	
	/**
	 * Plain setters only assign the field and never touch fieldMap; use the change methods where
	 * the update must be recorded there.
	 */
	public void setSettingId(String settingId) {
		this.settingId = settingId;
	}

	public void setEnableOrgLogo(Boolean enableOrgLogo) {
		this.enableOrgLogo = enableOrgLogo;
	}


	public void setSignatureMessage(String signatureMessage) {
		this.signatureMessage = signatureMessage;
	}


	public void setAllowExternalSharing(Boolean allowExternalSharing) {
		this.allowExternalSharing = allowExternalSharing;
	}

	public void setIsDocumentConversion(Boolean isDocumentConversion) {
		this.isDocumentConversion = isDocumentConversion;
	}
	
	public void setAllowWsToChangeConversion(Boolean allowWsToChangeConversion) {
		this.allowWsToChangeConversion = allowWsToChangeConversion;
	}
	
	public void setExternalShareExpiryTime(String externalShareExpiryTime) {
		this.externalShareExpiryTime = externalShareExpiryTime;
	}

	public void setAllowCreateWs(Integer allowCreateWs) {
		this.allowCreateWs = allowCreateWs;
	}

	public void setCanViewerDownload(Boolean canViewerDownload) {
		this.canViewerDownload = canViewerDownload;
	}

	public void setIsExternalShareEnabled(Boolean isExternalShareEnabled) {
		this.isExternalShareEnabled = isExternalShareEnabled;
	}

	public void setIsMobileEnabled(Boolean isMobileEnabled) {
		this.isMobileEnabled = isMobileEnabled;
	}

	public void setIsSyncEnabled(Boolean isSyncEnabled) {
		this.isSyncEnabled = isSyncEnabled;
	}

	public void setExternalShareExpiryTimeInMillisecond(Long externalShareExpiryTimeInMillisecond) {
		this.externalShareExpiryTimeInMillisecond = externalShareExpiryTimeInMillisecond;
	}

	public void setCreateFileAsDraft(Boolean createFileAsDraft) {
		this.createFileAsDraft = createFileAsDraft;
	}


	public Boolean getReceiveExternalResource() {
		return receiveExternalResource;
	}


	public void setReceiveExternalResource(Boolean receiveExternalResource) {
		this.receiveExternalResource = receiveExternalResource;
	}


	public Boolean getAllowExternalSharingForPrivatespace() {
		return allowExternalSharingForPrivatespace;
	}


	public void setAllowExternalSharingForPrivatespace(Boolean allowExternalSharingForPrivatespace) {
		this.allowExternalSharingForPrivatespace = allowExternalSharingForPrivatespace;
	}


	public String getAdditionalOcrLanguage() {
		return additionalOcrLanguage;
	}


	public void setAdditionalOcrLanguage(String additionalOcrLanguage) {
		this.additionalOcrLanguage = additionalOcrLanguage;
	}
	
	public Boolean getAllowMyFolderToChangeConversion() {
		return allowMyFolderToChangeConversion;
	}


	public void setAllowMyFolderToChangeConversion(Boolean allowMyFolderToChangeConversion) {
		this.allowMyFolderToChangeConversion = allowMyFolderToChangeConversion;
	}


	public Long getTrashToRetentionDays() {
		return trashToRetentionDays;
	}


	public void setTrashToRetentionDays(Long trashToRetentionDays) {
		this.trashToRetentionDays = trashToRetentionDays;
	}


	public Long getDeleteToPurgeDays() {
		return deleteToPurgeDays;
	}


	public void setDeleteToPurgeDays(Long deleteToPurgeDays) {
		this.deleteToPurgeDays = deleteToPurgeDays;
	}


	public Boolean getAllowCreatePrivateTeamFolder() {
		return allowCreatePrivateTeamFolder;
	}


	public void setAllowCreatePrivateTeamFolder(Boolean allowCreatePrivateTeamFolder) {
		this.allowCreatePrivateTeamFolder = allowCreatePrivateTeamFolder;
	}


	public Boolean getEnableMyspaceStorageRestriction() {
		return enableMyspaceStorageRestriction;
	}


	public void setEnableMyspaceStorageRestriction(Boolean enableMyspaceStorageRestriction) {
		this.enableMyspaceStorageRestriction = enableMyspaceStorageRestriction;
	}
	
	public Boolean getAllowEmbedDownload() {
		return allowEmbedDownload;
	}


	public void setAllowEmbedDownload(Boolean allowEmbedDownload) {
		this.allowEmbedDownload = allowEmbedDownload;
	}
	
	public EmailIn getEmailIn() {
		return emailIn;
	}


	public void setEmailIn(EmailIn emailIn) {
		this.emailIn = emailIn;
	}


	/**
	 * Every instance hashes to 0, which keeps hashing consistent with equals, since instances that
	 * compare equal always share a hash code.
	 */
	@Override
    public int hashCode()
    {
        return 0;
    }

    /**
     * Two objects are equal only if the other is a Settings with an equal settingId. This instance
     * must have a non-null settingId, because settingId.equals is called on it whenever the
     * argument is a Settings.
     */
    @Override
    public boolean equals(Object object)
    {
        return (object instanceof Settings) && settingId.equals(((Settings) object).getSettingId());
    }

    public com.github.jasminb.jsonapi.Links getSelfLinks() {
		return selfLinks;
	}


	public void setSelfLinks(com.github.jasminb.jsonapi.Links selfLinks) {
		this.selfLinks = selfLinks;
	}

	public DataTemplateSetting getDataTemplateSetting()
	{
		return dataTemplateSetting;
	}

	public void setDataTemplateSetting(DataTemplateSetting dataTemplateSetting)
	{
		this.dataTemplateSetting = dataTemplateSetting;
	}

    public CollectionSettings getCollectionSettings()
	{
		return collectionSettings;
	}

	public void setCollectionSettings(CollectionSettings collectionSettings)
	{
		this.collectionSettings = collectionSettings;
	}

	public ExternalShare getTeamExternalShare() {
        return teamExternalShare;
    }

    public void setTeamExternalShare(ExternalShare teamExternalShare) {
        this.teamExternalShare = teamExternalShare;
    }

    public PasswordPropeties getPasswordPolicySettings() {
        return passwordPolicySettings;
    }

    public void setPasswordPolicySettings(PasswordPropeties passwordPolicySettings) {
        this.passwordPolicySettings = passwordPolicySettings;
    }

    /**
     * Public fields with no accessors, read and written directly by callers; every field starts as
     * null.
     */
    public static class DataTemplateSetting
	{
		public Boolean clearDataTemplateSetting;

		public DataTemplates dataTemplate;

		public String appliedTo;
	}

    /**
     * availability is a free-form String and showCreatorName a nullable Boolean; neither is
     * checked here.
     */
    public static class CollectionSettings
	{
		public String availability;
		public Boolean showCreatorName;
	}

	/**
	 * The explicit null initialisers match Java's default for reference fields, so an unset option
	 * stays null and can be told apart from an explicit false.
	 */
	public static class ExternalShare
	{
		public Boolean mandatePassword = null;

		public Boolean mandateExpiry = null;

		public String expiresIn = null;

		public String expirationDate = null;
	}

	/**
	 * Password rules are held as nullable Integer and Boolean values, so a length left unset reads
	 * as null rather than zero.
	 */
	public static class PasswordPropeties {
	    public Boolean isMixedAlphaEnabled = null;

	    public Integer minPasswordLen = null;

        public Integer minSpecialCharLen = null;

        public Integer minNumericCharLen = null;
    }

    /**
     * Each field starts null, so a freshly created EmailIn sets none of these options until a
     * caller assigns them.
     */
    public static class EmailIn {
	    public Boolean isEnabled = null;

	    public Boolean receiveExternalMail = null;

	    public String emailId = null;

	    public String destinationId = null;

	    public Boolean destinationAvailable = null;

        public Boolean regenerate = null;
    }
}
