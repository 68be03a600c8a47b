package com.zoho.work.drive.fragments;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.bottomsheets.WorkDriveBottomSheet;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMoveCopyListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.model.PrivateSpaceObjectModel;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.PrintLogUtils;
import java.util.ArrayList;

/**
 * Move/copy destination picker. T stands for whatever object is the current selection: Team,
 * Workspace, Files or PrivateSpaceObjectModel. Every assignment to T fields is an unchecked cast,
 * so readers must test with instanceof before using them.
 */
public class NewMoveCopyFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, IMoveCopyListener, IDocsApiResponseListener, IPrivateSpaceListener, IFolderNavigationListener, ILottieAnimationListener, IWDBottomSheetListener {

	private ArrayList<T> mWorkSpaceObjectList = null;
	private int changedEditionItemType = -1;
	private int fileActionType = -1;

	private Files currentFileObject = null;

	private Workspace mWorkspaceObject = null;
	private Workspace mOriginalTeamFolderObject = null;
	private Team currentTeamObject = null;
	/**
	 * Read only through instanceof PrivateSpaceObjectModel and item type 45 tests when deciding
	 * whether the sheets offer the recent folder list.
	 */
	private T mOriginalParentObject = null;
	private T mCurrentParentObject = null;

	private int mUserEditionType = -1;

	private ImageView moveCopyTeamImageView;

	private Bundle bottomSheetBundle = null;

	/**
	 * Set whenever a 1201 or 1202 sheet item is picked, and handed to both the 1201 and 1202
	 * sheets as their current object.
	 */
	private T mTeamBottomSheetCurrentObject;
	/**
	 * Set when a workspace is selected, and handed to the 1203 sheet; the recent-list rules for
	 * actions 1221 and 1222 depend on its type.
	 */
	private T mTeamFolderBottomSheetCurrentObject;


    @Override
    public void onSubFolderClicked(String folderId, Files fileObject) {
        // Both values are required; otherwise the header, the list and the current parent stay as
        // they were.
        if (folderId != null && fileObject != null) {
            checkFAB(7, null, false);
            loadHeaderFiles(folderId);
            currentFileObject = fileObject;
            // The clicked folder becomes the current parent before its listing is requested.
            mCurrentParentObject = (T) fileObject;
            getSubFolderFilesList(folderId, false, false);
        }
    }


    @Override
    public void onShowLottieNoFilesView(int serviceRequestType, String  msg) {
		showLottieNoFilesView(9);
    }

    @Override
    public void onShowMoveCopyRecyclerView() {
		showMoveCopyRecyclerView(4);
    }




    /**
     * Shows nothing when the organizer check fails. Otherwise it works out the recent-folder flag
     * and opens sheet 1203 for editions 1 to 3. Any other edition only logs.
     */
    private void showTeamFoldersBottomSheet() {
		boolean isShowRecentFolderList = false;
		if (isOriginalFilesIsFromOrganizerRoleTeamFolder()) {
			// Edition 1 always gets the recent list, whatever the action.
			if (mUserEditionType == 1) {
				isShowRecentFolderList = true;
			} else if (fileActionType == 1223
					|| fileActionType == 1225) {
				isShowRecentFolderList = true;
			} else if (fileActionType == 1221 || fileActionType == 1222) {
				// For 1221 and 1222 the flag depends on the team folder currently chosen. With
				// none chosen it is false.
				if (mTeamFolderBottomSheetCurrentObject != null) {
					if (mTeamFolderBottomSheetCurrentObject instanceof Workspace) {
						// Edition 3 never shows the recent list for these two actions.
						if (mUserEditionType == 3) {
							isShowRecentFolderList = false;
						} else {
							if (fileActionType == 1221
									&& mUserEditionType == 2) {
								// A 1221 action in edition 2 shows it only when the original
								// parent is a private space item of type 45.
								isShowRecentFolderList = mOriginalParentObject != null
										&& mOriginalParentObject instanceof PrivateSpaceObjectModel
										&& ((PrivateSpaceObjectModel) mOriginalParentObject)
												.getIntItemType()
										== 45;
							} else if (fileActionType == 1222
                                    && mUserEditionType == 2) {
                                isShowRecentFolderList = true;
                            } else {
                                isShowRecentFolderList = false;
                            }
						}
					} else if (mTeamFolderBottomSheetCurrentObject instanceof PrivateSpaceObjectModel) {
						if (mUserEditionType == 3) {
							isShowRecentFolderList = false;
						} else {
							// Type 45 always shows it. Type 46 shows it for 1222, and for 1221
							// only when the original parent is also type 45. Every other type
							// hides it.
							if (((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject)
									.getIntItemType()
									== 45) {
								isShowRecentFolderList = true;
							} else if (((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject)
									.getIntItemType()
									== 46) {
								if (fileActionType == 1221) {
									isShowRecentFolderList = ((PrivateSpaceObjectModel) mOriginalParentObject).getIntItemType()
											== 45;
								} else {
                                    isShowRecentFolderList = fileActionType
                                            == 1222;
								}
							} else {
								isShowRecentFolderList = false;
							}
						}
					} else {
						isShowRecentFolderList = false;
					}
				} else {
					isShowRecentFolderList = false;
				}
			} else {
				isShowRecentFolderList = false;
			}
			// Each edition opens the same sheet id, 1203. They differ only in the selection filter
			// they prepare.
			switch (mUserEditionType) {
				case 1: {
					PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check NewMoveCopyFragment showTeamFoldersBottomSheet PERSONAL_EDITION---------");

					WorkDriveBottomSheet ultBottomSheet = new WorkDriveBottomSheet(isShowRecentFolderList,
							false,
							mUserEditionType, 1203,
							fileActionType, null, mTeamFolderBottomSheetCurrentObject, bottomSheetBundle);
					ultBottomSheet.setBottomSheetObjectClickListener(this);
					ultBottomSheet.show(getFragmentManager(), getResources().getString(R.string.work_drive_app_name));
				}
				break;
				case 2: {
					// Actions 1223 and 1225 filter on canUploadFiles, the others on
					// canCreateFiles. The arguments are the team id and "0", so a row needs
					// is_partof of at least 1.
					if((fileActionType == 1223 ||  fileActionType == 1225) && currentTeamObject != null
							&& currentTeamObject.getId() != null){
						String selectionArguments = currentTeamObject.getId();
						String selectionString = "id = ? AND is_partof > ? AND canUploadFiles = 1 ";

						String[] stringArrayArg = new String[] { selectionArguments,"0"  };

						bottomSheetBundle = new Bundle();
						bottomSheetBundle.putString("selection_string", selectionString);
						bottomSheetBundle.putStringArray("selection_string_arg", stringArrayArg);

					}else if ((fileActionType != 1223 && fileActionType != 1225)
							|| ZDocsPreference.instance.getPreferredTeamID() == null) {
						if (currentTeamObject != null && currentTeamObject.getId() != null) {
							String selectionArguments = currentTeamObject.getId();
							String selectionString = "id = ? AND is_partof > ? AND canCreateFiles = 1 ";

							String[] stringArrayArg = new String[] { selectionArguments,"0"  };

							bottomSheetBundle = new Bundle();
							bottomSheetBundle.putString("selection_string", selectionString);
							bottomSheetBundle.putStringArray("selection_string_arg", stringArrayArg);
						}
					} else {
						// Upload or capture without a current team: fall back to the preferred team
						String selectionArguments = ZDocsPreference.instance.getPreferredTeamID();
						String selectionString = "id = ? AND is_partof > ? AND canUploadFiles = 1 ";

						String[] stringArrayArg = new String[] { selectionArguments,"0"  };

						bottomSheetBundle = new Bundle();
						bottomSheetBundle.putString("selection_string", selectionString);
						bottomSheetBundle.putStringArray("selection_string_arg", stringArrayArg);
					}

					PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check NewMoveCopyFragment showTeamFoldersBottomSheet TEAM_EDITION:"+isShowRecentFolderList+":"+fileActionType);

					WorkDriveBottomSheet ultBottomSheet = new WorkDriveBottomSheet(isShowRecentFolderList,
							false,
							mUserEditionType, 1203,
							fileActionType, null, mTeamFolderBottomSheetCurrentObject, null);
					ultBottomSheet.setBottomSheetObjectClickListener(this);
					ultBottomSheet.show(getFragmentManager(), getResources().getString(R.string.work_drive_app_name));
				}
					break;
				case 3: {
					if((fileActionType == 1223 ||  fileActionType == 1225) && currentTeamObject != null
							&& currentTeamObject.getId() != null){
						PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check NewMoveCopyFragment showTeamFoldersBottomSheet ENTERPRISE_EDITION 1---------");
						String selectionArguments = currentTeamObject.getId();
						String selectionString = "id = ? AND is_partof > ? AND canUploadFiles = 1 ";

						String[] stringArrayArg = new String[] { selectionArguments,"0"  };

						bottomSheetBundle = new Bundle();
						bottomSheetBundle.putString("selection_string", selectionString);
						bottomSheetBundle.putStringArray("selection_string_arg", stringArrayArg);

					}else if (currentTeamObject != null && currentTeamObject.getId() != null) {
						PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check NewMoveCopyFragment showTeamFoldersBottomSheet ENTERPRISE_EDITION 2---------");

						String selectionArguments = currentTeamObject.getId();
						String selectionString = "id = ? AND is_partof > ? AND canCreateFiles = 1 ";

						String[] stringArrayArg = new String[] { selectionArguments,"0"  };

						bottomSheetBundle = new Bundle();
						bottomSheetBundle.putString("selection_string", selectionString);
						bottomSheetBundle.putStringArray("selection_string_arg", stringArrayArg);

					}

					WorkDriveBottomSheet ultBottomSheet = new WorkDriveBottomSheet(isShowRecentFolderList,
							false,
							mUserEditionType, 1203,
							fileActionType, null, mTeamFolderBottomSheetCurrentObject, bottomSheetBundle);

					ultBottomSheet.setBottomSheetObjectClickListener(this);
					ultBottomSheet.show(getFragmentManager(), getResources().getString(R.string.work_drive_app_name));
				}
				break;
				default:
					PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check NewMoveCopyFragment showTeamFoldersBottomSheet default---------");
					break;
			}
		}
	}

	/**
	 * Returns true in every case except a 1221 action whose original team folder carries the
	 * organizer role id. A null original team folder counts as true. A false result suppresses
	 * both the team list and team folder sheets.
	 */
	private boolean isOriginalFilesIsFromOrganizerRoleTeamFolder() {
		boolean isOriginalFilesIsFromOrganizerRoleTeamFolder = true;
		int organizerRoleID = ZTeamDriveSDKConstants.WorkspaceRoles.ORGANIZER.getRoleId();

		PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check NewMoveCopyFragment isOriginalFilesIsFromOrganizerRoleTeamFolder Organizer organizerRoleID:"+organizerRoleID);

		if (fileActionType == 1221
				&& mOriginalTeamFolderObject != null
				&& organizerRoleID == mOriginalTeamFolderObject.getRoleId()) {
			isOriginalFilesIsFromOrganizerRoleTeamFolder = false;
		}
		return isOriginalFilesIsFromOrganizerRoleTeamFolder;
	}

	/**
	 * Team list sheet, 1201. The flag is true for 1222, 1223 and 1225. For 1221 it is true only
	 * when the original parent is a private space item of type 45. Any other action leaves it
	 * false.
	 */
	private void showTeamListBottomSheet() {
		if (isOriginalFilesIsFromOrganizerRoleTeamFolder()) {
			boolean isShowRecentFolderList = false;

            if (fileActionType == 1221) {
                if (mOriginalParentObject != null && mOriginalParentObject instanceof PrivateSpaceObjectModel) {
                    if (((PrivateSpaceObjectModel) mOriginalParentObject).getIntItemType() == 45) {
                        isShowRecentFolderList = true;
                    } else if (((PrivateSpaceObjectModel) mOriginalParentObject).getIntItemType() == 46) {
                        isShowRecentFolderList = false;
                    } else {
                        isShowRecentFolderList = false;
                    }
                } else {
                    isShowRecentFolderList = false;
                }
            } else if (fileActionType == 1222
                    || fileActionType == 1223
                    || fileActionType == 1225) {
                isShowRecentFolderList = true;
            }

			WorkDriveBottomSheet ultBottomSheet = new WorkDriveBottomSheet(isShowRecentFolderList, false,
					mUserEditionType, 1201, fileActionType, null,
					mTeamBottomSheetCurrentObject, null);
			ultBottomSheet.setBottomSheetObjectClickListener(this);
			ultBottomSheet.show(getFragmentManager(), getResources().getString(R.string.work_drive_app_name));
		}
	}



	/**
	 * Org folder sheet, 1202. It is not gated by the organizer check. Unlike the team list, 1223
	 * and 1225 leave the recent-list flag false here.
	 */
	private void showOrgFoldersListBottomSheet() {
		boolean isShowRecentFolderList = false;

		if (fileActionType == 1221) {
			if (mOriginalParentObject != null && mOriginalParentObject instanceof PrivateSpaceObjectModel) {
				if (((PrivateSpaceObjectModel) mOriginalParentObject).getIntItemType() == 45) {
					isShowRecentFolderList = true;
				} else if (((PrivateSpaceObjectModel) mOriginalParentObject).getIntItemType() == 46) {
					isShowRecentFolderList = false;
				} else {
					isShowRecentFolderList = false;
				}
			} else {
				isShowRecentFolderList = false;
			}
		} else if (fileActionType == 1222) {

			isShowRecentFolderList = true;
		}

		PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check NewMoveCopyFragment showOrgFoldersListBottomSheet:"+isShowRecentFolderList);

		WorkDriveBottomSheet ultBottomSheet = new WorkDriveBottomSheet(isShowRecentFolderList, false,
				mUserEditionType, 1202, fileActionType, null,
				mTeamBottomSheetCurrentObject, null);

		ultBottomSheet.setBottomSheetObjectClickListener(this);
		ultBottomSheet.show(getFragmentManager(), getResources().getString(R.string.work_drive_app_name));
	}

	@Override
	public void onBottomSheetItemClicked(int position, int resourceId, Object object) {
		if (object != null) {
			PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked:"+position+":"+resourceId);

			// In edition 3 the team icon is tinted grey on every pick.
			if(mUserEditionType == 3) {
				setImageViewLint(moveCopyTeamImageView, R.color.grey_color_text1);
			}

			switch (resourceId) {
				case 1201:
				// Sheets 1201 and 1202 share one handler. The picked object is stored as their
				// current object before it is dispatched by type.
				case 1202: {
					mTeamBottomSheetCurrentObject = (T) object;
					clearNavigationList();
					if (object instanceof Team) {
						clearNavigationList();
						// Emptied before the new team's folders are requested, so the list holds
						// only that team's entries.
						if (mWorkSpaceObjectList != null) {
							mWorkSpaceObjectList.clear();
						}
						currentTeamObject = (Team) object;
						mCurrentParentObject = (T) currentTeamObject;
						getTeamFolderList(currentTeamObject);

						PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked EnterpriseBottomSheet Team:" + ((Team) object).name+ ":"+ ((Team) object).getId());
					} else if (object instanceof Workspace) {
						Workspace workspaceObject = (Workspace) object;
						onBottomSheetWorkspaceObjectSelected(workspaceObject);

						PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked EnterpriseBottomSheet Workspace:" + ((Workspace) object).name);
					} else if (object instanceof PrivateSpaceObjectModel) {
						PrivateSpaceObjectModel privateSpaceObjectModel = (PrivateSpaceObjectModel) object;
						onBottomSheetPrivateSpaceObjectModelSelected(privateSpaceObjectModel);

						PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked EnterpriseBottomSheet PrivateSpaceObjectModel:" + ((PrivateSpaceObjectModel) object).getPrivateSpaceName());
					}
				}
				break;
				case 1203: {
                    // Edition 2 drops the current file and reloads the header with no folder
                    // before switching to the chosen space.
                    if (mUserEditionType == 2) {
                        currentFileObject = null;
                        loadHeaderFiles(null);
                        if (object instanceof Workspace) {
                            Workspace workspaceObject = (Workspace) object;
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked TEAM_EDITION Workspace:" + ((Workspace) object).name);
                            onBottomSheetWorkspaceObjectSelected(workspaceObject);
                        } else if (object instanceof PrivateSpaceObjectModel) {
                            PrivateSpaceObjectModel privateSpaceObjectModel = (PrivateSpaceObjectModel) object;
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked EnterpriseBottomSheet PrivateSpaceObjectModel:" + ((PrivateSpaceObjectModel) object).getPrivateSpaceName());
                            onBottomSheetPrivateSpaceObjectModelSelected(privateSpaceObjectModel);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked TEAM_EDITION Else:" + object);
                        }
                    } else if (mUserEditionType == 1) {
						// Edition 1 accepts only private space items; anything else is logged and
						// ignored.
						if (object instanceof PrivateSpaceObjectModel) {
							PrivateSpaceObjectModel privateSpaceObjectModel = (PrivateSpaceObjectModel) object;
							PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked TeamBottomSheet PERSONAL_EDITION PrivateSpaceObjectModel:" + ((PrivateSpaceObjectModel) object).getPrivateSpaceName());
							onBottomSheetPrivateSpaceObjectModelSelected(privateSpaceObjectModel);
						} else {
							PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked TeamBottomSheet PERSONAL_EDITION Else:" + object);
						}
					} else if (mUserEditionType == 3) {
						// Edition 3 ignores other object types without logging.
						if (object instanceof Workspace) {
							Workspace workspaceObject = (Workspace) object;
							PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked TeamBottomSheet ENTERPRISE_EDITION Workspace:" + ((Workspace) object).name);
							onBottomSheetWorkspaceObjectSelected(workspaceObject);
						} else if (object instanceof PrivateSpaceObjectModel) {
							PrivateSpaceObjectModel privateSpaceObjectModel = (PrivateSpaceObjectModel) object;
							PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked TeamBottomSheet ENTERPRISE_EDITION PrivateSpaceObjectModel:" + ((PrivateSpaceObjectModel) object).getPrivateSpaceName());
							onBottomSheetPrivateSpaceObjectModelSelected(privateSpaceObjectModel);
						}
					}
				}
					break;
			}
		}
		// Runs after every click, including a null object or an unknown resource id.
		checkMoveCopyButton(false, false);
	}


	/**
	 * The picked workspace becomes both the current parent and the team folder sheet's current
	 * object. Its root listing and header text are then loaded with the navigation history
	 * cleared.
	 */
	private void onBottomSheetWorkspaceObjectSelected(Workspace workspaceObject) {

		if(mCurrentParentObject == workspaceObject) {

			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onBottomSheetItemClicked PrivateSpaceObjectModel Same:" + workspaceObject.name);

		}

		changedEditionItemType = 2;

		PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment workspaceSelectedListener workspaceInfo getWorkspaceObject:" + workspaceObject.name+":"+workspaceObject.getWorkspaceId());

		if (workspaceObject != null) {
			clearNavigationList();
			mWorkspaceObject = workspaceObject;
			mCurrentParentObject = (T) workspaceObject;
			mTeamFolderBottomSheetCurrentObject = (T) workspaceObject;
			getTeamFolderFilesList(workspaceObject.getWorkspaceId(), false, false,false);
			setTeamFolderText(12, false, true, workspaceObject.name, null, -1);
		}
	}
}
