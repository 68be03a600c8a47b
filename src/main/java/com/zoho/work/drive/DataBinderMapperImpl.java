/*
 * Maps Android layout resources to the data binding classes that wrap their inflated views, and
 * answers the reverse lookups the data binding runtime asks a mapper for. A layout resource id
 * first goes through INTERNAL_LAYOUT_ID_LOOKUP, which turns it into a dense local number from 1 to
 * 86. getDataBinder splits that number into blocks of 50 and passes it to one of two private
 * helpers, each a switch that checks the root view's tag string and constructs the matching
 * binding. getLayoutId and convertBrIdToString read two nested holder tables, one from tag strings
 * back to resource ids and one from binding variable ids to their names. collectDependencies hands
 * back eight further mappers from other packages, and every table here is static, filled once in a
 * static initializer and only read afterwards.
 */
package com.zoho.work.drive;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.databinding.ActivityContactDetailBindingImpl;
import com.zoho.work.drive.databinding.ActivityContactDetailBindingV23Impl;
import com.zoho.work.drive.databinding.ActivityDeepLinkingBindingImpl;
import com.zoho.work.drive.databinding.ActivityExternalShareBindingImpl;
import com.zoho.work.drive.databinding.ActivityManageLabelBindingImpl;
import com.zoho.work.drive.databinding.ActivitySearchBindingImpl;
import com.zoho.work.drive.databinding.ActivityShareBindingImpl;
import com.zoho.work.drive.databinding.ActivityUploadPreviewBindingImpl;
import com.zoho.work.drive.databinding.ActivityViewerBindingImpl;
import com.zoho.work.drive.databinding.BottomSheetChildViewBindingImpl;
import com.zoho.work.drive.databinding.BottomSheetListViewBindingImpl;
import com.zoho.work.drive.databinding.CommentFragmentBindingImpl;
import com.zoho.work.drive.databinding.CustomToolbarBindingImpl;
import com.zoho.work.drive.databinding.FolderNavigationMainBindingImpl;
import com.zoho.work.drive.databinding.FollowUpdateBottomsheetBindingImpl;
import com.zoho.work.drive.databinding.FragmentAddMemberBindingImpl;
import com.zoho.work.drive.databinding.FragmentAudioRecordingBindingImpl;
import com.zoho.work.drive.databinding.FragmentCommentOprionsBottomSheetBindingImpl;
import com.zoho.work.drive.databinding.FragmentCopyMoveBindingImpl;
import com.zoho.work.drive.databinding.FragmentCopyMoveDestinationBindingImpl;
import com.zoho.work.drive.databinding.FragmentEpubReaderBindingImpl;
import com.zoho.work.drive.databinding.FragmentExecutableFilesBindingImpl;
import com.zoho.work.drive.databinding.FragmentFileListBindingImpl;
import com.zoho.work.drive.databinding.FragmentFileMainListBindingImpl;
import com.zoho.work.drive.databinding.FragmentFullScreenExoPlayerBindingImpl;
import com.zoho.work.drive.databinding.FragmentGroupsLayoutBindingImpl;
import com.zoho.work.drive.databinding.FragmentImagePreviewBindingImpl;
import com.zoho.work.drive.databinding.FragmentLabelListBindingImpl;
import com.zoho.work.drive.databinding.FragmentListTeamFolderBindingImpl;
import com.zoho.work.drive.databinding.FragmentListTeamFolderMainBindingImpl;
import com.zoho.work.drive.databinding.FragmentMemberListBindingImpl;
import com.zoho.work.drive.databinding.FragmentNotificationBindingImpl;
import com.zoho.work.drive.databinding.FragmentOfflineFilesListBindingImpl;
import com.zoho.work.drive.databinding.FragmentPdfBindingImpl;
import com.zoho.work.drive.databinding.FragmentPrivateSpaceFileListBindingImpl;
import com.zoho.work.drive.databinding.FragmentRenameBindingImpl;
import com.zoho.work.drive.databinding.FragmentShareAccessLevelBindingImpl;
import com.zoho.work.drive.databinding.FragmentShareBindingImpl;
import com.zoho.work.drive.databinding.FragmentShareExternalLinksBindingImpl;
import com.zoho.work.drive.databinding.FragmentShareMembersAndGroupsBindingImpl;
import com.zoho.work.drive.databinding.FragmentUserBasedFileListBindingImpl;
import com.zoho.work.drive.databinding.FragmentWebPreviewBindingImpl;
import com.zoho.work.drive.databinding.FragmentZipPreviewBindingImpl;
import com.zoho.work.drive.databinding.GroupMembersChildViewBindingImpl;
import com.zoho.work.drive.databinding.GroupMembersLayoutBindingImpl;
import com.zoho.work.drive.databinding.GroupsListChildItemBindingImpl;
import com.zoho.work.drive.databinding.IncludeEmptyLayoutBindingImpl;
import com.zoho.work.drive.databinding.ItemBreadCrumbBindingImpl;
import com.zoho.work.drive.databinding.ItemFileBindingImpl;
import com.zoho.work.drive.databinding.ItemFileGridBindingImpl;
import com.zoho.work.drive.databinding.ItemFileListBindingImpl;
import com.zoho.work.drive.databinding.ItemFileSimmerLayoutBindingImpl;
import com.zoho.work.drive.databinding.ItemFilesListBindingImpl;
import com.zoho.work.drive.databinding.ItemLabelIconBindingImpl;
import com.zoho.work.drive.databinding.ItemLabelsListBindingImpl;
import com.zoho.work.drive.databinding.ItemMemberListBindingImpl;
import com.zoho.work.drive.databinding.ItemNotificationBindingImpl;
import com.zoho.work.drive.databinding.ItemSearchBindingImpl;
import com.zoho.work.drive.databinding.ItemShareAccessLevelBindingImpl;
import com.zoho.work.drive.databinding.ItemShareBindingImpl;
import com.zoho.work.drive.databinding.ItemShareMemberBindingImpl;
import com.zoho.work.drive.databinding.ItemUploadBindingImpl;
import com.zoho.work.drive.databinding.LabelsBottomsheetBindingImpl;
import com.zoho.work.drive.databinding.LayoutDownloadingProgressBindingImpl;
import com.zoho.work.drive.databinding.LayoutItemCommentBindingImpl;
import com.zoho.work.drive.databinding.LayoutItemContactsSuggestionBindingImpl;
import com.zoho.work.drive.databinding.LayoutItemCopyMoveTeamFolderBindingImpl;
import com.zoho.work.drive.databinding.LayoutItemEpubContentBindingImpl;
import com.zoho.work.drive.databinding.LayoutItemZipPreviewBindingImpl;
import com.zoho.work.drive.databinding.LayoutItemZipPreviewFolderNavigationBindingImpl;
import com.zoho.work.drive.databinding.MainToolbarLayoutBindingImpl;
import com.zoho.work.drive.databinding.NetworkStateItemBindingImpl;
import com.zoho.work.drive.databinding.PermalinkLayoutBindingImpl;
import com.zoho.work.drive.databinding.PreviewNotAvailableBindingImpl;
import com.zoho.work.drive.databinding.RecyclerViewLayoutBindingImpl;
import com.zoho.work.drive.databinding.ShareAddMembersLayoutBindingImpl;
import com.zoho.work.drive.databinding.ShareCollaboratorChildLayoutBindingImpl;
import com.zoho.work.drive.databinding.ShareCollaboratorLayoutBindingImpl;
import com.zoho.work.drive.databinding.ShareToolbarLayoutBindingImpl;
import com.zoho.work.drive.databinding.SimpleLoaderLayoutBindingImpl;
import com.zoho.work.drive.databinding.SortByBottomSheetBindingImpl;
import com.zoho.work.drive.databinding.TeamFolderMembersLayoutBindingImpl;
import com.zoho.work.drive.databinding.TeamFolderMembersListChildBindingImpl;
import com.zoho.work.drive.databinding.TeamMemberListLayoutBindingImpl;
import com.zoho.work.drive.databinding.TeamMembersChildViewBindingImpl;
import com.zoho.work.drive.databinding.WorkDriveBottomSheetBindingImpl;
import com.zoho.work.drive.databinding.ZohoSuiteIntermediateLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends DataBinderMapper, so its four overridden methods are the entry points and everything
 * else is private helpers and static tables. It declares no instance fields, so every instance
 * behaves the same: each lookup reads static data that is written only during class
 * initialization.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run densely from 1 to 86, one per layout resource, following the
   * alphabetical order of the layout names. They start at 1 because SparseIntArray.get returns 0
   * for a missing key, so 0 must stay free to mean that a resource id is not one of this mapper's
   * layouts.
   */
  private static final int LAYOUT_ACTIVITYCONTACTDETAIL = 1;

  private static final int LAYOUT_ACTIVITYDEEPLINKING = 2;

  private static final int LAYOUT_ACTIVITYEXTERNALSHARE = 3;

  private static final int LAYOUT_ACTIVITYMANAGELABEL = 4;

  private static final int LAYOUT_ACTIVITYSEARCH = 5;

  private static final int LAYOUT_ACTIVITYSHARE = 6;

  private static final int LAYOUT_ACTIVITYUPLOADPREVIEW = 7;

  private static final int LAYOUT_ACTIVITYVIEWER = 8;

  private static final int LAYOUT_BOTTOMSHEETCHILDVIEW = 9;

  private static final int LAYOUT_BOTTOMSHEETLISTVIEW = 10;

  private static final int LAYOUT_COMMENTFRAGMENT = 11;

  private static final int LAYOUT_CUSTOMTOOLBAR = 12;

  private static final int LAYOUT_FOLDERNAVIGATIONMAIN = 13;

  private static final int LAYOUT_FOLLOWUPDATEBOTTOMSHEET = 14;

  private static final int LAYOUT_FRAGMENTADDMEMBER = 15;

  private static final int LAYOUT_FRAGMENTAUDIORECORDING = 16;

  private static final int LAYOUT_FRAGMENTCOMMENTOPRIONSBOTTOMSHEET = 17;

  private static final int LAYOUT_FRAGMENTCOPYMOVE = 18;

  private static final int LAYOUT_FRAGMENTCOPYMOVEDESTINATION = 19;

  private static final int LAYOUT_FRAGMENTEPUBREADER = 20;

  private static final int LAYOUT_FRAGMENTEXECUTABLEFILES = 21;

  private static final int LAYOUT_FRAGMENTFILELIST = 22;

  private static final int LAYOUT_FRAGMENTFILEMAINLIST = 23;

  private static final int LAYOUT_FRAGMENTFULLSCREENEXOPLAYER = 24;

  private static final int LAYOUT_FRAGMENTGROUPSLAYOUT = 25;

  private static final int LAYOUT_FRAGMENTIMAGEPREVIEW = 26;

  private static final int LAYOUT_FRAGMENTLABELLIST = 27;

  private static final int LAYOUT_FRAGMENTLISTTEAMFOLDER = 28;

  private static final int LAYOUT_FRAGMENTLISTTEAMFOLDERMAIN = 29;

  private static final int LAYOUT_FRAGMENTMEMBERLIST = 30;

  private static final int LAYOUT_FRAGMENTNOTIFICATION = 31;

  private static final int LAYOUT_FRAGMENTOFFLINEFILESLIST = 32;

  private static final int LAYOUT_FRAGMENTPDF = 33;

  private static final int LAYOUT_FRAGMENTPRIVATESPACEFILELIST = 34;

  private static final int LAYOUT_FRAGMENTRENAME = 35;

  private static final int LAYOUT_FRAGMENTSHARE = 36;

  private static final int LAYOUT_FRAGMENTSHAREACCESSLEVEL = 37;

  private static final int LAYOUT_FRAGMENTSHAREEXTERNALLINKS = 38;

  private static final int LAYOUT_FRAGMENTSHAREMEMBERSANDGROUPS = 39;

  private static final int LAYOUT_FRAGMENTUSERBASEDFILELIST = 40;

  private static final int LAYOUT_FRAGMENTWEBPREVIEW = 41;

  private static final int LAYOUT_FRAGMENTZIPPREVIEW = 42;

  private static final int LAYOUT_GROUPMEMBERSCHILDVIEW = 43;

  private static final int LAYOUT_GROUPMEMBERSLAYOUT = 44;

  private static final int LAYOUT_GROUPSLISTCHILDITEM = 45;

  private static final int LAYOUT_INCLUDEEMPTYLAYOUT = 46;

  private static final int LAYOUT_ITEMBREADCRUMB = 47;

  private static final int LAYOUT_ITEMFILE = 48;

  private static final int LAYOUT_ITEMFILEGRID = 49;

  /**
   * 50 is the last number handled by internalGetViewDataBinding0: (50 - 1) / 50 = 0, while 51
   * gives (51 - 1) / 50 = 1. Renumbering these constants moves layouts between the two helpers, so
   * each case must sit in the helper whose block contains its number.
   */
  private static final int LAYOUT_ITEMFILELIST = 50;

  /**
   * First number of the second block, so its case sits in internalGetViewDataBinding1 rather than
   * in the first helper.
   */
  private static final int LAYOUT_ITEMFILESIMMERLAYOUT = 51;

  private static final int LAYOUT_ITEMFILESLIST = 52;

  private static final int LAYOUT_ITEMLABELICON = 53;

  private static final int LAYOUT_ITEMLABELSLIST = 54;

  private static final int LAYOUT_ITEMMEMBERLIST = 55;

  private static final int LAYOUT_ITEMNOTIFICATION = 56;

  private static final int LAYOUT_ITEMSEARCH = 57;

  private static final int LAYOUT_ITEMSHARE = 58;

  private static final int LAYOUT_ITEMSHAREACCESSLEVEL = 59;

  private static final int LAYOUT_ITEMSHAREMEMBER = 60;

  private static final int LAYOUT_ITEMUPLOAD = 61;

  private static final int LAYOUT_LABELSBOTTOMSHEET = 62;

  private static final int LAYOUT_LAYOUTDOWNLOADINGPROGRESS = 63;

  private static final int LAYOUT_LAYOUTITEMCOMMENT = 64;

  private static final int LAYOUT_LAYOUTITEMCONTACTSSUGGESTION = 65;

  private static final int LAYOUT_LAYOUTITEMCOPYMOVETEAMFOLDER = 66;

  private static final int LAYOUT_LAYOUTITEMEPUBCONTENT = 67;

  private static final int LAYOUT_LAYOUTITEMZIPPREVIEW = 68;

  private static final int LAYOUT_LAYOUTITEMZIPPREVIEWFOLDERNAVIGATION = 69;

  private static final int LAYOUT_MAINTOOLBARLAYOUT = 70;

  private static final int LAYOUT_NETWORKSTATEITEM = 71;

  private static final int LAYOUT_PERMALINKLAYOUT = 72;

  private static final int LAYOUT_PREVIEWNOTAVAILABLE = 73;

  private static final int LAYOUT_RECYCLERVIEWLAYOUT = 74;

  private static final int LAYOUT_SHAREADDMEMBERSLAYOUT = 75;

  private static final int LAYOUT_SHARECOLLABORATORCHILDLAYOUT = 76;

  private static final int LAYOUT_SHARECOLLABORATORLAYOUT = 77;

  private static final int LAYOUT_SHARETOOLBARLAYOUT = 78;

  private static final int LAYOUT_SIMPLELOADERLAYOUT = 79;

  private static final int LAYOUT_SORTBYBOTTOMSHEET = 80;

  private static final int LAYOUT_TEAMFOLDERMEMBERSLAYOUT = 81;

  private static final int LAYOUT_TEAMFOLDERMEMBERSLISTCHILD = 82;

  private static final int LAYOUT_TEAMMEMBERLISTLAYOUT = 83;

  private static final int LAYOUT_TEAMMEMBERSCHILDVIEW = 84;

  private static final int LAYOUT_WORKDRIVEBOTTOMSHEET = 85;

  /**
   * Highest local number, 86, which also matches the capacity given to INTERNAL_LAYOUT_ID_LOOKUP.
   * A new layout taking 87 would land in the second helper, since (87 - 1) / 50 = 1; numbers from
   * 101 upward give index 2, which getDataBinder's switch has no case for, so it would return null
   * for them.
   */
  private static final int LAYOUT_ZOHOSUITEINTERMEDIATELAYOUT = 86;

  /**
   * Translates an R.layout resource id into the dense local number that the switch statements in
   * the helpers use as case labels. The initial capacity of 86 equals the number of put calls
   * below, so the array starts with room for every entry. A key that was never put reads back as
   * 0, which getDataBinder treats as an unknown layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(86);

  static {
    // Runs once when the class is initialized, before any method can read the table. Each resource
    // id appears once and each local number once; a repeated resource id would overwrite the
    // earlier entry, and a pairing that disagrees with the helpers' cases would send a layout to
    // the wrong case or to none.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contact_detail, LAYOUT_ACTIVITYCONTACTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_deep_linking, LAYOUT_ACTIVITYDEEPLINKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_external_share, LAYOUT_ACTIVITYEXTERNALSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manage_label, LAYOUT_ACTIVITYMANAGELABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share, LAYOUT_ACTIVITYSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_upload_preview, LAYOUT_ACTIVITYUPLOADPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_viewer, LAYOUT_ACTIVITYVIEWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_child_view, LAYOUT_BOTTOMSHEETCHILDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_list_view, LAYOUT_BOTTOMSHEETLISTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comment_fragment, LAYOUT_COMMENTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_toolbar, LAYOUT_CUSTOMTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.folder_navigation_main, LAYOUT_FOLDERNAVIGATIONMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.follow_update_bottomsheet, LAYOUT_FOLLOWUPDATEBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_member, LAYOUT_FRAGMENTADDMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audio_recording, LAYOUT_FRAGMENTAUDIORECORDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_comment_oprions_bottom_sheet, LAYOUT_FRAGMENTCOMMENTOPRIONSBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_copy_move, LAYOUT_FRAGMENTCOPYMOVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_copy_move_destination, LAYOUT_FRAGMENTCOPYMOVEDESTINATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_epub_reader, LAYOUT_FRAGMENTEPUBREADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_executable_files, LAYOUT_FRAGMENTEXECUTABLEFILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_file_list, LAYOUT_FRAGMENTFILELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_file_main_list, LAYOUT_FRAGMENTFILEMAINLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_full_screen_exo_player, LAYOUT_FRAGMENTFULLSCREENEXOPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_groups_layout, LAYOUT_FRAGMENTGROUPSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image_preview, LAYOUT_FRAGMENTIMAGEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_label_list, LAYOUT_FRAGMENTLABELLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_list_team_folder, LAYOUT_FRAGMENTLISTTEAMFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_list_team_folder_main, LAYOUT_FRAGMENTLISTTEAMFOLDERMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_member_list, LAYOUT_FRAGMENTMEMBERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification, LAYOUT_FRAGMENTNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_offline_files_list, LAYOUT_FRAGMENTOFFLINEFILESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pdf, LAYOUT_FRAGMENTPDF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_private_space_file_list, LAYOUT_FRAGMENTPRIVATESPACEFILELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rename, LAYOUT_FRAGMENTRENAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share, LAYOUT_FRAGMENTSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_access_level, LAYOUT_FRAGMENTSHAREACCESSLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_external_links, LAYOUT_FRAGMENTSHAREEXTERNALLINKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_members_and_groups, LAYOUT_FRAGMENTSHAREMEMBERSANDGROUPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_based_file_list, LAYOUT_FRAGMENTUSERBASEDFILELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_preview, LAYOUT_FRAGMENTWEBPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_zip_preview, LAYOUT_FRAGMENTZIPPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_members_child_view, LAYOUT_GROUPMEMBERSCHILDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_members_layout, LAYOUT_GROUPMEMBERSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.groups_list_child_item, LAYOUT_GROUPSLISTCHILDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_empty_layout, LAYOUT_INCLUDEEMPTYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bread_crumb, LAYOUT_ITEMBREADCRUMB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_file, LAYOUT_ITEMFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_file_grid, LAYOUT_ITEMFILEGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_file_list, LAYOUT_ITEMFILELIST);
    // From this entry on the local numbers are 51 and above, so lookups for these layouts end up
    // in internalGetViewDataBinding1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_file_simmer_layout, LAYOUT_ITEMFILESIMMERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_files_list, LAYOUT_ITEMFILESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_label_icon, LAYOUT_ITEMLABELICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_labels_list, LAYOUT_ITEMLABELSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_member_list, LAYOUT_ITEMMEMBERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notification, LAYOUT_ITEMNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search, LAYOUT_ITEMSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share, LAYOUT_ITEMSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_access_level, LAYOUT_ITEMSHAREACCESSLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_member, LAYOUT_ITEMSHAREMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_upload, LAYOUT_ITEMUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.labels_bottomsheet, LAYOUT_LABELSBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_downloading_progress, LAYOUT_LAYOUTDOWNLOADINGPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_item_comment, LAYOUT_LAYOUTITEMCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_item_contacts_suggestion, LAYOUT_LAYOUTITEMCONTACTSSUGGESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_item_copy_move_team_folder, LAYOUT_LAYOUTITEMCOPYMOVETEAMFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_item_epub_content, LAYOUT_LAYOUTITEMEPUBCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_item_zip_preview, LAYOUT_LAYOUTITEMZIPPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_item_zip_preview_folder_navigation, LAYOUT_LAYOUTITEMZIPPREVIEWFOLDERNAVIGATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_toolbar_layout, LAYOUT_MAINTOOLBARLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.network_state_item, LAYOUT_NETWORKSTATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.permalink_layout, LAYOUT_PERMALINKLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.preview_not_available, LAYOUT_PREVIEWNOTAVAILABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_layout, LAYOUT_RECYCLERVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_add_members_layout, LAYOUT_SHAREADDMEMBERSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_collaborator_child_layout, LAYOUT_SHARECOLLABORATORCHILDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_collaborator_layout, LAYOUT_SHARECOLLABORATORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_toolbar_layout, LAYOUT_SHARETOOLBARLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.simple_loader_layout, LAYOUT_SIMPLELOADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sort_by_bottom_sheet, LAYOUT_SORTBYBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.team_folder_members_layout, LAYOUT_TEAMFOLDERMEMBERSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.team_folder_members_list_child, LAYOUT_TEAMFOLDERMEMBERSLISTCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.team_member_list_layout, LAYOUT_TEAMMEMBERLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.team_members_child_view, LAYOUT_TEAMMEMBERSCHILDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.work_drive_bottom_sheet, LAYOUT_WORKDRIVEBOTTOMSHEET);
    // Last of the 86 pairs; the table now holds exactly one entry for each LAYOUT_ constant
    // declared above.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zoho_suite_intermediate_layout, LAYOUT_ZOHOSUITEINTERMEDIATELAYOUT);
  }

  /**
   * Returns the binding for a single root view inflated from one of this package's layouts. The
   * path is resource id to local number through INTERNAL_LAYOUT_ID_LOOKUP, local number to helper
   * by block, then helper case to tag check to constructor. For a resource id not in the table the
   * local number is 0 and the method returns null without reading the view at all.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.item_upload reads back as 61, R.layout.fragment_pdf as 33, while a layout
    // id that was never put into the table reads back as 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Every constant is at least 1, so this single positive test separates known resource ids from
    // unknown ones.
    if(localizedLayoutId > 0) {
      // The root view's tag records the layout file and resource folder it was inflated from, such
      // as "layout/item_upload_0"; the helpers compare against that exact text to pick a binding
      // class.
      final Object tag = view.getTag();
      // A known layout whose root carries no tag cannot be matched to any binding class, so it
      // fails here with a RuntimeException before any helper runs; the helpers can therefore rely
      // on a non-null tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each helper covers a block of 50 layout ids; ids start at 1.
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Worked example: item_upload is 61, so (61 - 1) / 50 = 1 and the second helper runs;
      // fragment_pdf is 33, so (33 - 1) / 50 = 0 and the first helper runs. Integer division
      // rounds down, so 50 still gives index 0 and stays in the first block.
      switch(methodIndex) {
        case 0: {
          // Covers local numbers 1 to 50; the helper returns a new binding, throws for an
          // unexpected tag, or returns null if the number has no case.
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          // Covers local numbers 51 to 100, of which 51 to 86 are in use at present.
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for unknown resource ids, and also whenever methodIndex matches neither case; the
    // current numbers 1 to 86 only ever give 0 or 1.
    return null;
  }

  /**
   * Overload for layouts whose inflation yields several root views. It returns null for every
   * input: a null or empty array returns at once, an unknown resource id skips the check, and a
   * known resource id only has its first view's tag checked, throwing a RuntimeException when that
   * tag is null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read, so an empty array returns null instead of raising
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in the single-view overload; 0 again means the resource id is not one of this
    // mapper's layouts.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element's tag is inspected; the other views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the helpers' tag check: turns a root view tag string back into its R.layout
   * resource id, with 0 meaning unknown. Both "layout/activity_contact_detail_0" and its
   * "layout-v23/" variant give the same resource id, because they are two folder versions of one
   * layout.
   */
  @Override
  public int getLayoutId(String tag) {
    // Answered before the map is touched, so a null tag never causes InnerLayoutIdLookup to be
    // loaded and simply yields 0.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys initializes that nested class, which fills its
    // map; the Java language guarantees this runs once and finishes before the value is read, even
    // when several threads arrive together.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The map stores boxed Integers and a missing tag gives null, which is turned into 0 here so
    // that unboxing never throws NullPointerException. Example: "layout/item_file_0" gives
    // R.layout.item_file, while any tag not in the map gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable id to its name through InnerBrLookup, whose table is filled on first
   * use. Ids 0 through 33 have names; SparseArray.get returns null for any other id, negative ones
   * included, and that null is passed straight back to the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Example: 33 gives "viewModel", 9 gives "file", 0 gives "_all", and 34 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a fresh list on every call, holding a new instance of each of eight other
   * DataBinderMapper classes; nothing is cached here, so repeated calls create new mapper objects
   * each time. The list capacity of 8 equals the number of add calls, so the backing array never
   * has to grow.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    // The first entry is the androidx data binding base adapters mapper; the other seven come from
    // other packages and are added in the order written.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zoho.apptics.analytics.DataBinderMapperImpl());
    result.add(new com.zoho.apptics.appupdates.DataBinderMapperImpl());
    result.add(new com.zoho.apptics.feedback.DataBinderMapperImpl());
    result.add(new com.zoho.contactchips.DataBinderMapperImpl());
    result.add(new com.zoho.sheet.android.offline.DataBinderMapperImpl());
    result.add(new com.zoho.sheet.android.viewer.DataBinderMapperImpl());
    result.add(new com.zoho.work.drive.scribble.DataBinderMapperImpl());
    return result;
  }

  /**
   * Handles local numbers 1 to 50. Each case compares the tag through a string literal's equals,
   * so a non-String tag or any other text fails the match, and the case then throws
   * IllegalArgumentException naming the layout and quoting the tag received. A number that matches
   * no case falls out of the switch and the method returns null, which getDataBinder passes back
   * unchanged.
   */
  private ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // Every case either returns a new binding or throws, so no case falls through into the next
    // one; the final return is reached only for numbers without a case.
    switch(localizedLayoutId) {
      // The only layout with two accepted tags: the plain "layout" folder and the "layout-v23"
      // folder each get their own binding class. Android uses a v23 folder on API level 23 and
      // above, and the tag tells which file was inflated, so ActivityContactDetailBindingV23Impl
      // is built only for the v23 tag.
      case  LAYOUT_ACTIVITYCONTACTDETAIL: {
        if ("layout/activity_contact_detail_0".equals(tag)) {
          return new ActivityContactDetailBindingImpl(component, view);
        }
        // The two strings differ, so the order of these two tests does not change which one
        // matches; a tag matching neither falls through to the exception below.
        if ("layout-v23/activity_contact_detail_0".equals(tag)) {
          return new ActivityContactDetailBindingV23Impl(component, view);
        }
        // Reached when the tag is any other object, for example a tag set elsewhere with
        // View.setTag or the tag string of a different layout; the message shows the received tag
        // through string concatenation, which calls its toString.
        throw new IllegalArgumentException("The tag for activity_contact_detail is invalid. Received: " + tag);
      }
      // From here on every layout has a single variant and follows one pattern: exactly one
      // accepted tag ending in "_0", and any other tag throws.
      case  LAYOUT_ACTIVITYDEEPLINKING: {
        if ("layout/activity_deep_linking_0".equals(tag)) {
          return new ActivityDeepLinkingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_deep_linking is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEXTERNALSHARE: {
        if ("layout/activity_external_share_0".equals(tag)) {
          return new ActivityExternalShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_external_share is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMANAGELABEL: {
        if ("layout/activity_manage_label_0".equals(tag)) {
          return new ActivityManageLabelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_manage_label is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSEARCH: {
        if ("layout/activity_search_0".equals(tag)) {
          return new ActivitySearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSHARE: {
        if ("layout/activity_share_0".equals(tag)) {
          return new ActivityShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_share is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUPLOADPREVIEW: {
        if ("layout/activity_upload_preview_0".equals(tag)) {
          return new ActivityUploadPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_upload_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVIEWER: {
        if ("layout/activity_viewer_0".equals(tag)) {
          return new ActivityViewerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_viewer is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETCHILDVIEW: {
        if ("layout/bottom_sheet_child_view_0".equals(tag)) {
          return new BottomSheetChildViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_child_view is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETLISTVIEW: {
        if ("layout/bottom_sheet_list_view_0".equals(tag)) {
          return new BottomSheetListViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_list_view is invalid. Received: " + tag);
      }
      case  LAYOUT_COMMENTFRAGMENT: {
        if ("layout/comment_fragment_0".equals(tag)) {
          return new CommentFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for comment_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMTOOLBAR: {
        if ("layout/custom_toolbar_0".equals(tag)) {
          return new CustomToolbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_toolbar is invalid. Received: " + tag);
      }
      case  LAYOUT_FOLDERNAVIGATIONMAIN: {
        if ("layout/folder_navigation_main_0".equals(tag)) {
          return new FolderNavigationMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for folder_navigation_main is invalid. Received: " + tag);
      }
      case  LAYOUT_FOLLOWUPDATEBOTTOMSHEET: {
        if ("layout/follow_update_bottomsheet_0".equals(tag)) {
          return new FollowUpdateBottomsheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for follow_update_bottomsheet is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADDMEMBER: {
        if ("layout/fragment_add_member_0".equals(tag)) {
          return new FragmentAddMemberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_member is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAUDIORECORDING: {
        if ("layout/fragment_audio_recording_0".equals(tag)) {
          return new FragmentAudioRecordingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_audio_recording is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMMENTOPRIONSBOTTOMSHEET: {
        if ("layout/fragment_comment_oprions_bottom_sheet_0".equals(tag)) {
          return new FragmentCommentOprionsBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_comment_oprions_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOPYMOVE: {
        if ("layout/fragment_copy_move_0".equals(tag)) {
          return new FragmentCopyMoveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_copy_move is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOPYMOVEDESTINATION: {
        if ("layout/fragment_copy_move_destination_0".equals(tag)) {
          return new FragmentCopyMoveDestinationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_copy_move_destination is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEPUBREADER: {
        if ("layout/fragment_epub_reader_0".equals(tag)) {
          return new FragmentEpubReaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_epub_reader is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEXECUTABLEFILES: {
        if ("layout/fragment_executable_files_0".equals(tag)) {
          return new FragmentExecutableFilesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_executable_files is invalid. Received: " + tag);
      }
      // Tags are compared whole, so "layout/fragment_file_list_0" never matches the
      // fragment_file_main_list case below even though the two names share a prefix.
      case  LAYOUT_FRAGMENTFILELIST: {
        if ("layout/fragment_file_list_0".equals(tag)) {
          return new FragmentFileListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_file_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFILEMAINLIST: {
        if ("layout/fragment_file_main_list_0".equals(tag)) {
          return new FragmentFileMainListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_file_main_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFULLSCREENEXOPLAYER: {
        if ("layout/fragment_full_screen_exo_player_0".equals(tag)) {
          return new FragmentFullScreenExoPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_full_screen_exo_player is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGROUPSLAYOUT: {
        if ("layout/fragment_groups_layout_0".equals(tag)) {
          return new FragmentGroupsLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_groups_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMAGEPREVIEW: {
        if ("layout/fragment_image_preview_0".equals(tag)) {
          return new FragmentImagePreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_image_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLABELLIST: {
        if ("layout/fragment_label_list_0".equals(tag)) {
          return new FragmentLabelListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_label_list is invalid. Received: " + tag);
      }
      // fragment_list_team_folder and fragment_list_team_folder_main have separate numbers, 28 and
      // 29, and separate tags, so each accepts only its own.
      case  LAYOUT_FRAGMENTLISTTEAMFOLDER: {
        if ("layout/fragment_list_team_folder_0".equals(tag)) {
          return new FragmentListTeamFolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_list_team_folder is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLISTTEAMFOLDERMAIN: {
        if ("layout/fragment_list_team_folder_main_0".equals(tag)) {
          return new FragmentListTeamFolderMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_list_team_folder_main is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMEMBERLIST: {
        if ("layout/fragment_member_list_0".equals(tag)) {
          return new FragmentMemberListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_member_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNOTIFICATION: {
        if ("layout/fragment_notification_0".equals(tag)) {
          return new FragmentNotificationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOFFLINEFILESLIST: {
        if ("layout/fragment_offline_files_list_0".equals(tag)) {
          return new FragmentOfflineFilesListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_offline_files_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPDF: {
        if ("layout/fragment_pdf_0".equals(tag)) {
          return new FragmentPdfBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pdf is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPRIVATESPACEFILELIST: {
        if ("layout/fragment_private_space_file_list_0".equals(tag)) {
          return new FragmentPrivateSpaceFileListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_private_space_file_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRENAME: {
        if ("layout/fragment_rename_0".equals(tag)) {
          return new FragmentRenameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_rename is invalid. Received: " + tag);
      }
      // Only "layout/fragment_share_0" matches here; the fragment_share_access_level,
      // fragment_share_external_links and fragment_share_members_and_groups layouts have their own
      // numbers, 37 to 39, and their own cases.
      case  LAYOUT_FRAGMENTSHARE: {
        if ("layout/fragment_share_0".equals(tag)) {
          return new FragmentShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHAREACCESSLEVEL: {
        if ("layout/fragment_share_access_level_0".equals(tag)) {
          return new FragmentShareAccessLevelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_access_level is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHAREEXTERNALLINKS: {
        if ("layout/fragment_share_external_links_0".equals(tag)) {
          return new FragmentShareExternalLinksBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_external_links is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHAREMEMBERSANDGROUPS: {
        if ("layout/fragment_share_members_and_groups_0".equals(tag)) {
          return new FragmentShareMembersAndGroupsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_members_and_groups is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUSERBASEDFILELIST: {
        if ("layout/fragment_user_based_file_list_0".equals(tag)) {
          return new FragmentUserBasedFileListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_based_file_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWEBPREVIEW: {
        if ("layout/fragment_web_preview_0".equals(tag)) {
          return new FragmentWebPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_web_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTZIPPREVIEW: {
        if ("layout/fragment_zip_preview_0".equals(tag)) {
          return new FragmentZipPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_zip_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_GROUPMEMBERSCHILDVIEW: {
        if ("layout/group_members_child_view_0".equals(tag)) {
          return new GroupMembersChildViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for group_members_child_view is invalid. Received: " + tag);
      }
      case  LAYOUT_GROUPMEMBERSLAYOUT: {
        if ("layout/group_members_layout_0".equals(tag)) {
          return new GroupMembersLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for group_members_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_GROUPSLISTCHILDITEM: {
        if ("layout/groups_list_child_item_0".equals(tag)) {
          return new GroupsListChildItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for groups_list_child_item is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEEMPTYLAYOUT: {
        if ("layout/include_empty_layout_0".equals(tag)) {
          return new IncludeEmptyLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_empty_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBREADCRUMB: {
        if ("layout/item_bread_crumb_0".equals(tag)) {
          return new ItemBreadCrumbBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_bread_crumb is invalid. Received: " + tag);
      }
      // Accepts only "layout/item_file_0"; item_file_grid and item_file_list are separate layouts
      // with numbers 49 and 50 and their own tags.
      case  LAYOUT_ITEMFILE: {
        if ("layout/item_file_0".equals(tag)) {
          return new ItemFileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_file is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFILEGRID: {
        if ("layout/item_file_grid_0".equals(tag)) {
          return new ItemFileGridBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_file_grid is invalid. Received: " + tag);
      }
      // Local number 50, the last one this helper handles; the next layout in the numbering is
      // routed to the second helper.
      case  LAYOUT_ITEMFILELIST: {
        if ("layout/item_file_list_0".equals(tag)) {
          return new ItemFileListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_file_list is invalid. Received: " + tag);
      }
    }
    // Reached only for numbers without a case here, such as 51 and above, which getDataBinder
    // sends to the second helper instead.
    return null;
  }

  /**
   * Same pattern as internalGetViewDataBinding0 for local numbers 51 to 86. It receives a tag that
   * getDataBinder has already checked for null, and equals on a literal accepts any object, so
   * each case either matches, throws, or the switch falls out.
   */
  private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Local number 51: (51 - 1) / 50 = 1 is what routes it to this helper rather than the first
      // one.
      case  LAYOUT_ITEMFILESIMMERLAYOUT: {
        if ("layout/item_file_simmer_layout_0".equals(tag)) {
          return new ItemFileSimmerLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_file_simmer_layout is invalid. Received: " + tag);
      }
      // The tag "layout/item_files_list_0" differs from "layout/item_file_list_0", handled in the
      // first helper, by one letter; each string belongs to exactly one case.
      case  LAYOUT_ITEMFILESLIST: {
        if ("layout/item_files_list_0".equals(tag)) {
          return new ItemFilesListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_files_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLABELICON: {
        if ("layout/item_label_icon_0".equals(tag)) {
          return new ItemLabelIconBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_label_icon is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLABELSLIST: {
        if ("layout/item_labels_list_0".equals(tag)) {
          return new ItemLabelsListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_labels_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMEMBERLIST: {
        if ("layout/item_member_list_0".equals(tag)) {
          return new ItemMemberListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_member_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNOTIFICATION: {
        if ("layout/item_notification_0".equals(tag)) {
          return new ItemNotificationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCH: {
        if ("layout/item_search_0".equals(tag)) {
          return new ItemSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSHARE: {
        if ("layout/item_share_0".equals(tag)) {
          return new ItemShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_share is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSHAREACCESSLEVEL: {
        if ("layout/item_share_access_level_0".equals(tag)) {
          return new ItemShareAccessLevelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_share_access_level is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSHAREMEMBER: {
        if ("layout/item_share_member_0".equals(tag)) {
          return new ItemShareMemberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_share_member is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUPLOAD: {
        if ("layout/item_upload_0".equals(tag)) {
          return new ItemUploadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_upload is invalid. Received: " + tag);
      }
      case  LAYOUT_LABELSBOTTOMSHEET: {
        if ("layout/labels_bottomsheet_0".equals(tag)) {
          return new LabelsBottomsheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for labels_bottomsheet is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTDOWNLOADINGPROGRESS: {
        if ("layout/layout_downloading_progress_0".equals(tag)) {
          return new LayoutDownloadingProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_downloading_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTITEMCOMMENT: {
        if ("layout/layout_item_comment_0".equals(tag)) {
          return new LayoutItemCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTITEMCONTACTSSUGGESTION: {
        if ("layout/layout_item_contacts_suggestion_0".equals(tag)) {
          return new LayoutItemContactsSuggestionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_contacts_suggestion is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTITEMCOPYMOVETEAMFOLDER: {
        if ("layout/layout_item_copy_move_team_folder_0".equals(tag)) {
          return new LayoutItemCopyMoveTeamFolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_copy_move_team_folder is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTITEMEPUBCONTENT: {
        if ("layout/layout_item_epub_content_0".equals(tag)) {
          return new LayoutItemEpubContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_epub_content is invalid. Received: " + tag);
      }
      // layout_item_zip_preview and layout_item_zip_preview_folder_navigation are two layouts,
      // numbers 68 and 69, each accepting only its own full tag.
      case  LAYOUT_LAYOUTITEMZIPPREVIEW: {
        if ("layout/layout_item_zip_preview_0".equals(tag)) {
          return new LayoutItemZipPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_zip_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTITEMZIPPREVIEWFOLDERNAVIGATION: {
        if ("layout/layout_item_zip_preview_folder_navigation_0".equals(tag)) {
          return new LayoutItemZipPreviewFolderNavigationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_zip_preview_folder_navigation is invalid. Received: " + tag);
      }
      case  LAYOUT_MAINTOOLBARLAYOUT: {
        if ("layout/main_toolbar_layout_0".equals(tag)) {
          return new MainToolbarLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for main_toolbar_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_NETWORKSTATEITEM: {
        if ("layout/network_state_item_0".equals(tag)) {
          return new NetworkStateItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for network_state_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PERMALINKLAYOUT: {
        if ("layout/permalink_layout_0".equals(tag)) {
          return new PermalinkLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for permalink_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PREVIEWNOTAVAILABLE: {
        if ("layout/preview_not_available_0".equals(tag)) {
          return new PreviewNotAvailableBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for preview_not_available is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWLAYOUT: {
        if ("layout/recycler_view_layout_0".equals(tag)) {
          return new RecyclerViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SHAREADDMEMBERSLAYOUT: {
        if ("layout/share_add_members_layout_0".equals(tag)) {
          return new ShareAddMembersLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for share_add_members_layout is invalid. Received: " + tag);
      }
      // share_collaborator_child_layout and share_collaborator_layout are distinct layouts with
      // numbers 76 and 77; the tag decides between them, not the shared prefix.
      case  LAYOUT_SHARECOLLABORATORCHILDLAYOUT: {
        if ("layout/share_collaborator_child_layout_0".equals(tag)) {
          return new ShareCollaboratorChildLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for share_collaborator_child_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SHARECOLLABORATORLAYOUT: {
        if ("layout/share_collaborator_layout_0".equals(tag)) {
          return new ShareCollaboratorLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for share_collaborator_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SHARETOOLBARLAYOUT: {
        if ("layout/share_toolbar_layout_0".equals(tag)) {
          return new ShareToolbarLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for share_toolbar_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SIMPLELOADERLAYOUT: {
        if ("layout/simple_loader_layout_0".equals(tag)) {
          return new SimpleLoaderLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for simple_loader_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SORTBYBOTTOMSHEET: {
        if ("layout/sort_by_bottom_sheet_0".equals(tag)) {
          return new SortByBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sort_by_bottom_sheet is invalid. Received: " + tag);
      }
      // The four team member layouts, numbers 81 to 84, differ only in their names; each case
      // checks its own complete tag string.
      case  LAYOUT_TEAMFOLDERMEMBERSLAYOUT: {
        if ("layout/team_folder_members_layout_0".equals(tag)) {
          return new TeamFolderMembersLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for team_folder_members_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TEAMFOLDERMEMBERSLISTCHILD: {
        if ("layout/team_folder_members_list_child_0".equals(tag)) {
          return new TeamFolderMembersListChildBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for team_folder_members_list_child is invalid. Received: " + tag);
      }
      case  LAYOUT_TEAMMEMBERLISTLAYOUT: {
        if ("layout/team_member_list_layout_0".equals(tag)) {
          return new TeamMemberListLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for team_member_list_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TEAMMEMBERSCHILDVIEW: {
        if ("layout/team_members_child_view_0".equals(tag)) {
          return new TeamMembersChildViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for team_members_child_view is invalid. Received: " + tag);
      }
      case  LAYOUT_WORKDRIVEBOTTOMSHEET: {
        if ("layout/work_drive_bottom_sheet_0".equals(tag)) {
          return new WorkDriveBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for work_drive_bottom_sheet is invalid. Received: " + tag);
      }
      // Local number 86, the highest in use; a layout added after it needs its case in this helper
      // as long as its number stays at or below 100.
      case  LAYOUT_ZOHOSUITEINTERMEDIATELAYOUT: {
        if ("layout/zoho_suite_intermediate_layout_0".equals(tag)) {
          return new ZohoSuiteIntermediateLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for zoho_suite_intermediate_layout is invalid. Received: " + tag);
      }
    }
    // Reached for any number without a case here, such as 1 to 50, which getDataBinder routes to
    // the first helper instead.
    return null;
  }

  /**
   * Holder class for the tag-to-resource table read by getLayoutId. Being a separate nested class,
   * its static block runs the first time sKeys is read rather than when the outer class loads. The
   * capacity 87 equals its entry count: 86 layouts plus the extra layout-v23 tag for
   * activity_contact_detail.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(87);

    static {
      // Keys must be the exact tag strings the helpers compare against; a key changed here without
      // changing the matching case would make getLayoutId and getDataBinder disagree about that
      // layout.
      sKeys.put("layout/activity_contact_detail_0", R.layout.activity_contact_detail);
      // Second key for the same resource id, so the map is many-to-one and a resource id alone
      // cannot tell which folder variant a tag came from.
      sKeys.put("layout-v23/activity_contact_detail_0", R.layout.activity_contact_detail);
      sKeys.put("layout/activity_deep_linking_0", R.layout.activity_deep_linking);
      sKeys.put("layout/activity_external_share_0", R.layout.activity_external_share);
      sKeys.put("layout/activity_manage_label_0", R.layout.activity_manage_label);
      sKeys.put("layout/activity_search_0", R.layout.activity_search);
      sKeys.put("layout/activity_share_0", R.layout.activity_share);
      sKeys.put("layout/activity_upload_preview_0", R.layout.activity_upload_preview);
      sKeys.put("layout/activity_viewer_0", R.layout.activity_viewer);
      sKeys.put("layout/bottom_sheet_child_view_0", R.layout.bottom_sheet_child_view);
      sKeys.put("layout/bottom_sheet_list_view_0", R.layout.bottom_sheet_list_view);
      sKeys.put("layout/comment_fragment_0", R.layout.comment_fragment);
      sKeys.put("layout/custom_toolbar_0", R.layout.custom_toolbar);
      sKeys.put("layout/folder_navigation_main_0", R.layout.folder_navigation_main);
      sKeys.put("layout/follow_update_bottomsheet_0", R.layout.follow_update_bottomsheet);
      sKeys.put("layout/fragment_add_member_0", R.layout.fragment_add_member);
      sKeys.put("layout/fragment_audio_recording_0", R.layout.fragment_audio_recording);
      sKeys.put("layout/fragment_comment_oprions_bottom_sheet_0", R.layout.fragment_comment_oprions_bottom_sheet);
      sKeys.put("layout/fragment_copy_move_0", R.layout.fragment_copy_move);
      sKeys.put("layout/fragment_copy_move_destination_0", R.layout.fragment_copy_move_destination);
      sKeys.put("layout/fragment_epub_reader_0", R.layout.fragment_epub_reader);
      sKeys.put("layout/fragment_executable_files_0", R.layout.fragment_executable_files);
      sKeys.put("layout/fragment_file_list_0", R.layout.fragment_file_list);
      sKeys.put("layout/fragment_file_main_list_0", R.layout.fragment_file_main_list);
      sKeys.put("layout/fragment_full_screen_exo_player_0", R.layout.fragment_full_screen_exo_player);
      sKeys.put("layout/fragment_groups_layout_0", R.layout.fragment_groups_layout);
      sKeys.put("layout/fragment_image_preview_0", R.layout.fragment_image_preview);
      sKeys.put("layout/fragment_label_list_0", R.layout.fragment_label_list);
      sKeys.put("layout/fragment_list_team_folder_0", R.layout.fragment_list_team_folder);
      sKeys.put("layout/fragment_list_team_folder_main_0", R.layout.fragment_list_team_folder_main);
      sKeys.put("layout/fragment_member_list_0", R.layout.fragment_member_list);
      sKeys.put("layout/fragment_notification_0", R.layout.fragment_notification);
      sKeys.put("layout/fragment_offline_files_list_0", R.layout.fragment_offline_files_list);
      sKeys.put("layout/fragment_pdf_0", R.layout.fragment_pdf);
      sKeys.put("layout/fragment_private_space_file_list_0", R.layout.fragment_private_space_file_list);
      sKeys.put("layout/fragment_rename_0", R.layout.fragment_rename);
      sKeys.put("layout/fragment_share_0", R.layout.fragment_share);
      sKeys.put("layout/fragment_share_access_level_0", R.layout.fragment_share_access_level);
      sKeys.put("layout/fragment_share_external_links_0", R.layout.fragment_share_external_links);
      sKeys.put("layout/fragment_share_members_and_groups_0", R.layout.fragment_share_members_and_groups);
      sKeys.put("layout/fragment_user_based_file_list_0", R.layout.fragment_user_based_file_list);
      sKeys.put("layout/fragment_web_preview_0", R.layout.fragment_web_preview);
      sKeys.put("layout/fragment_zip_preview_0", R.layout.fragment_zip_preview);
      sKeys.put("layout/group_members_child_view_0", R.layout.group_members_child_view);
      sKeys.put("layout/group_members_layout_0", R.layout.group_members_layout);
      sKeys.put("layout/groups_list_child_item_0", R.layout.groups_list_child_item);
      sKeys.put("layout/include_empty_layout_0", R.layout.include_empty_layout);
      sKeys.put("layout/item_bread_crumb_0", R.layout.item_bread_crumb);
      sKeys.put("layout/item_file_0", R.layout.item_file);
      sKeys.put("layout/item_file_grid_0", R.layout.item_file_grid);
      sKeys.put("layout/item_file_list_0", R.layout.item_file_list);
      // Keys are matched whole, so this key and "layout/item_files_list_0" on the next line
      // resolve to different resource ids despite the similar text.
      sKeys.put("layout/item_file_simmer_layout_0", R.layout.item_file_simmer_layout);
      sKeys.put("layout/item_files_list_0", R.layout.item_files_list);
      sKeys.put("layout/item_label_icon_0", R.layout.item_label_icon);
      sKeys.put("layout/item_labels_list_0", R.layout.item_labels_list);
      sKeys.put("layout/item_member_list_0", R.layout.item_member_list);
      sKeys.put("layout/item_notification_0", R.layout.item_notification);
      sKeys.put("layout/item_search_0", R.layout.item_search);
      sKeys.put("layout/item_share_0", R.layout.item_share);
      sKeys.put("layout/item_share_access_level_0", R.layout.item_share_access_level);
      sKeys.put("layout/item_share_member_0", R.layout.item_share_member);
      sKeys.put("layout/item_upload_0", R.layout.item_upload);
      sKeys.put("layout/labels_bottomsheet_0", R.layout.labels_bottomsheet);
      sKeys.put("layout/layout_downloading_progress_0", R.layout.layout_downloading_progress);
      sKeys.put("layout/layout_item_comment_0", R.layout.layout_item_comment);
      sKeys.put("layout/layout_item_contacts_suggestion_0", R.layout.layout_item_contacts_suggestion);
      sKeys.put("layout/layout_item_copy_move_team_folder_0", R.layout.layout_item_copy_move_team_folder);
      sKeys.put("layout/layout_item_epub_content_0", R.layout.layout_item_epub_content);
      sKeys.put("layout/layout_item_zip_preview_0", R.layout.layout_item_zip_preview);
      sKeys.put("layout/layout_item_zip_preview_folder_navigation_0", R.layout.layout_item_zip_preview_folder_navigation);
      sKeys.put("layout/main_toolbar_layout_0", R.layout.main_toolbar_layout);
      sKeys.put("layout/network_state_item_0", R.layout.network_state_item);
      sKeys.put("layout/permalink_layout_0", R.layout.permalink_layout);
      sKeys.put("layout/preview_not_available_0", R.layout.preview_not_available);
      sKeys.put("layout/recycler_view_layout_0", R.layout.recycler_view_layout);
      sKeys.put("layout/share_add_members_layout_0", R.layout.share_add_members_layout);
      sKeys.put("layout/share_collaborator_child_layout_0", R.layout.share_collaborator_child_layout);
      sKeys.put("layout/share_collaborator_layout_0", R.layout.share_collaborator_layout);
      sKeys.put("layout/share_toolbar_layout_0", R.layout.share_toolbar_layout);
      sKeys.put("layout/simple_loader_layout_0", R.layout.simple_loader_layout);
      sKeys.put("layout/sort_by_bottom_sheet_0", R.layout.sort_by_bottom_sheet);
      sKeys.put("layout/team_folder_members_layout_0", R.layout.team_folder_members_layout);
      sKeys.put("layout/team_folder_members_list_child_0", R.layout.team_folder_members_list_child);
      sKeys.put("layout/team_member_list_layout_0", R.layout.team_member_list_layout);
      sKeys.put("layout/team_members_child_view_0", R.layout.team_members_child_view);
      sKeys.put("layout/work_drive_bottom_sheet_0", R.layout.work_drive_bottom_sheet);
      // Last of the 87 entries; only getLayoutId reads this map.
      sKeys.put("layout/zoho_suite_intermediate_layout_0", R.layout.zoho_suite_intermediate_layout);
    }
  }

  /**
   * Holder class for binding variable names, read by convertBrIdToString and loaded on its first
   * use. Keys run from 0 to 33 without gaps, with the names after "_all" in alphabetical order;
   * capacity 34 equals the entry count.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(34);

    static {
      // In androidx data binding, BR._all with value 0 is the id used to report that every
      // bindable property has changed at once, which is why it carries a name unlike any field.
      sKeys.put(0, "_all");
      sKeys.put(1, "attachment");
      sKeys.put(2, "cellImageProperty");
      sKeys.put(3, "clickListener");
      sKeys.put(4, "commentReplyMode");
      sKeys.put(5, "commentViewVisible");
      sKeys.put(6, "contact");
      sKeys.put(7, "documentTitle");
      sKeys.put(8, "drawStyle");
      sKeys.put(9, "file");
      sKeys.put(10, "fileData");
      sKeys.put(11, "fileType");
      sKeys.put(12, "filename");
      sKeys.put(13, "files");
      sKeys.put(14, "functionResult");
      sKeys.put(15, "isNoteDialogShown");
      sKeys.put(16, "isSharedWithMe");
      sKeys.put(17, "label");
      sKeys.put(18, "notificationContent");
      sKeys.put(19, "notificationWithEvent");
      sKeys.put(20, "offlineInfo");
      sKeys.put(21, "oleAttribute");
      sKeys.put(22, "onDocLoadingFinished");
      sKeys.put(23, "parentObject");
      sKeys.put(24, "permission");
      sKeys.put(25, "resourceId");
      sKeys.put(26, "shareAccessLevel");
      sKeys.put(27, "showAdvancedSearchView");
      sKeys.put(28, "showCallOptions");
      sKeys.put(29, "showSearchView");
      sKeys.put(30, "showUserPresenceDialog");
      sKeys.put(31, "taskStatus");
      sKeys.put(32, "user");
      // Highest id, 33; ids from 34 upward have no entry, so convertBrIdToString returns null for
      // them.
      sKeys.put(33, "viewModel");
    }
  }
}
