// Stand-in for the drive API client SDK (outside code): a value object carried inside a resource's
// attributes.
package com.zoho.teamdrive.sdk.util;

import java.io.Serializable;

public class Capabilities implements Serializable {
	private Boolean canAccessMyfolder;
	public Boolean getCanAccessMyfolder() { return canAccessMyfolder; }
	public void setCanAccessMyfolder(Boolean canAccessMyfolder) { this.canAccessMyfolder = canAccessMyfolder; }
	private Boolean canAddMember;
	public Boolean getCanAddMember() { return canAddMember; }
	public void setCanAddMember(Boolean canAddMember) { this.canAddMember = canAddMember; }
	private Boolean canAddMembers;
	public Boolean getCanAddMembers() { return canAddMembers; }
	public void setCanAddMembers(Boolean canAddMembers) { this.canAddMembers = canAddMembers; }
	private Boolean canBrowseWorkspace;
	public Boolean getCanBrowseWorkspace() { return canBrowseWorkspace; }
	public void setCanBrowseWorkspace(Boolean canBrowseWorkspace) { this.canBrowseWorkspace = canBrowseWorkspace; }
	private Boolean canCancelCheckout;
	public Boolean getCanCancelCheckout() { return canCancelCheckout; }
	public void setCanCancelCheckout(Boolean canCancelCheckout) { this.canCancelCheckout = canCancelCheckout; }
	private Boolean canCheckin;
	public Boolean getCanCheckin() { return canCheckin; }
	public void setCanCheckin(Boolean canCheckin) { this.canCheckin = canCheckin; }
	private Boolean canCheckout;
	public Boolean getCanCheckout() { return canCheckout; }
	public void setCanCheckout(Boolean canCheckout) { this.canCheckout = canCheckout; }
	private Boolean canCopy;
	public Boolean getCanCopy() { return canCopy; }
	public void setCanCopy(Boolean canCopy) { this.canCopy = canCopy; }
	private Boolean canCreateComment;
	public Boolean getCanCreateComment() { return canCreateComment; }
	public void setCanCreateComment(Boolean canCreateComment) { this.canCreateComment = canCreateComment; }
	private Boolean canCreateFiles;
	public Boolean getCanCreateFiles() { return canCreateFiles; }
	public void setCanCreateFiles(Boolean canCreateFiles) { this.canCreateFiles = canCreateFiles; }
	private Boolean canCreateGroup;
	public Boolean getCanCreateGroup() { return canCreateGroup; }
	public void setCanCreateGroup(Boolean canCreateGroup) { this.canCreateGroup = canCreateGroup; }
	private Boolean canCreatePublicWorkspace;
	public Boolean getCanCreatePublicWorkspace() { return canCreatePublicWorkspace; }
	public void setCanCreatePublicWorkspace(Boolean canCreatePublicWorkspace) { this.canCreatePublicWorkspace = canCreatePublicWorkspace; }
	private Boolean canCreateTask;
	public Boolean getCanCreateTask() { return canCreateTask; }
	public void setCanCreateTask(Boolean canCreateTask) { this.canCreateTask = canCreateTask; }
	private Boolean canCreateTeam;
	public Boolean getCanCreateTeam() { return canCreateTeam; }
	public void setCanCreateTeam(Boolean canCreateTeam) { this.canCreateTeam = canCreateTeam; }
	private Boolean canCreateWorkspace;
	public Boolean getCanCreateWorkspace() { return canCreateWorkspace; }
	public void setCanCreateWorkspace(Boolean canCreateWorkspace) { this.canCreateWorkspace = canCreateWorkspace; }
	private Boolean canDelete;
	public Boolean getCanDelete() { return canDelete; }
	public void setCanDelete(Boolean canDelete) { this.canDelete = canDelete; }
	private Boolean canDeleteComment;
	public Boolean getCanDeleteComment() { return canDeleteComment; }
	public void setCanDeleteComment(Boolean canDeleteComment) { this.canDeleteComment = canDeleteComment; }
	private Boolean canDiassociate;
	public Boolean getCanDiassociate() { return canDiassociate; }
	public void setCanDiassociate(Boolean canDiassociate) { this.canDiassociate = canDiassociate; }
	private Boolean canDiscardCheckout;
	public Boolean getCanDiscardCheckout() { return canDiscardCheckout; }
	public void setCanDiscardCheckout(Boolean canDiscardCheckout) { this.canDiscardCheckout = canDiscardCheckout; }
	private Boolean canDownload;
	public Boolean getCanDownload() { return canDownload; }
	public void setCanDownload(Boolean canDownload) { this.canDownload = canDownload; }
	private Boolean canDownloadFiles;
	public Boolean getCanDownloadFiles() { return canDownloadFiles; }
	public void setCanDownloadFiles(Boolean canDownloadFiles) { this.canDownloadFiles = canDownloadFiles; }
	private Boolean canEdit;
	public Boolean getCanEdit() { return canEdit; }
	public void setCanEdit(Boolean canEdit) { this.canEdit = canEdit; }
	private Boolean canEditComment;
	public Boolean getCanEditComment() { return canEditComment; }
	public void setCanEditComment(Boolean canEditComment) { this.canEditComment = canEditComment; }
	private Boolean canEmailattach;
	public Boolean getCanEmailattach() { return canEmailattach; }
	public void setCanEmailattach(Boolean canEmailattach) { this.canEmailattach = canEmailattach; }
	private Boolean canFavourite;
	public Boolean getCanFavourite() { return canFavourite; }
	public void setCanFavourite(Boolean canFavourite) { this.canFavourite = canFavourite; }
	private Boolean canHaveOrgTemplates;
	public Boolean getCanHaveOrgTemplates() { return canHaveOrgTemplates; }
	public void setCanHaveOrgTemplates(Boolean canHaveOrgTemplates) { this.canHaveOrgTemplates = canHaveOrgTemplates; }
	private Boolean canJoin;
	public Boolean getCanJoin() { return canJoin; }
	public void setCanJoin(Boolean canJoin) { this.canJoin = canJoin; }
	private Boolean canLabel;
	public Boolean getCanLabel() { return canLabel; }
	public void setCanLabel(Boolean canLabel) { this.canLabel = canLabel; }
	private Boolean canLeave;
	public Boolean getCanLeave() { return canLeave; }
	public void setCanLeave(Boolean canLeave) { this.canLeave = canLeave; }
	private Boolean canManage;
	public Boolean getCanManage() { return canManage; }
	public void setCanManage(Boolean canManage) { this.canManage = canManage; }
	private Boolean canManageLabel;
	public Boolean getCanManageLabel() { return canManageLabel; }
	public void setCanManageLabel(Boolean canManageLabel) { this.canManageLabel = canManageLabel; }
	private Boolean canManageTask;
	public Boolean getCanManageTask() { return canManageTask; }
	public void setCanManageTask(Boolean canManageTask) { this.canManageTask = canManageTask; }
	private Boolean canMove;
	public Boolean getCanMove() { return canMove; }
	public void setCanMove(Boolean canMove) { this.canMove = canMove; }
	private Boolean canPin;
	public Boolean getCanPin() { return canPin; }
	public void setCanPin(Boolean canPin) { this.canPin = canPin; }
	private Boolean canPublish;
	public Boolean getCanPublish() { return canPublish; }
	public void setCanPublish(Boolean canPublish) { this.canPublish = canPublish; }
	private Boolean canRead;
	public Boolean getCanRead() { return canRead; }
	public void setCanRead(Boolean canRead) { this.canRead = canRead; }
	private Boolean canReadComment;
	public Boolean getCanReadComment() { return canReadComment; }
	public void setCanReadComment(Boolean canReadComment) { this.canReadComment = canReadComment; }
	private Boolean canRemoveShare;
	public Boolean getCanRemoveShare() { return canRemoveShare; }
	public void setCanRemoveShare(Boolean canRemoveShare) { this.canRemoveShare = canRemoveShare; }
	private Boolean canRename;
	public Boolean getCanRename() { return canRename; }
	public void setCanRename(Boolean canRename) { this.canRename = canRename; }
	private Boolean canReplytoComment;
	public Boolean getCanReplytoComment() { return canReplytoComment; }
	public void setCanReplytoComment(Boolean canReplytoComment) { this.canReplytoComment = canReplytoComment; }
	private Boolean canRestore;
	public Boolean getCanRestore() { return canRestore; }
	public void setCanRestore(Boolean canRestore) { this.canRestore = canRestore; }
	private Boolean canShare;
	public Boolean getCanShare() { return canShare; }
	public void setCanShare(Boolean canShare) { this.canShare = canShare; }
	private Boolean canShareFiles;
	public Boolean getCanShareFiles() { return canShareFiles; }
	public void setCanShareFiles(Boolean canShareFiles) { this.canShareFiles = canShareFiles; }
	private Boolean canShareSupport;
	public Boolean getCanShareSupport() { return canShareSupport; }
	public void setCanShareSupport(Boolean canShareSupport) { this.canShareSupport = canShareSupport; }
	private Boolean canSnooze;
	public Boolean getCanSnooze() { return canSnooze; }
	public void setCanSnooze(Boolean canSnooze) { this.canSnooze = canSnooze; }
	private Boolean canSync;
	public Boolean getCanSync() { return canSync; }
	public void setCanSync(Boolean canSync) { this.canSync = canSync; }
	private Boolean canTrash;
	public Boolean getCanTrash() { return canTrash; }
	public void setCanTrash(Boolean canTrash) { this.canTrash = canTrash; }
	private Boolean canTrashFiles;
	public Boolean getCanTrashFiles() { return canTrashFiles; }
	public void setCanTrashFiles(Boolean canTrashFiles) { this.canTrashFiles = canTrashFiles; }
	private Boolean canUploadFiles;
	public Boolean getCanUploadFiles() { return canUploadFiles; }
	public void setCanUploadFiles(Boolean canUploadFiles) { this.canUploadFiles = canUploadFiles; }
	private Boolean canZip;
	public Boolean getCanZip() { return canZip; }
	public void setCanZip(Boolean canZip) { this.canZip = canZip; }
	private Boolean isAdmin;
	public Boolean getIsAdmin() { return isAdmin; }
	public void setIsAdmin(Boolean isAdmin) { this.isAdmin = isAdmin; }
}
