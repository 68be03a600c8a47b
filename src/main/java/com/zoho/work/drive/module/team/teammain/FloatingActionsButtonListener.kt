/*
 * Serves the floating action button's bottom sheet on the team folder screen by acting through the
 * owning fragment. Most actions find the folder list shown as child 0 of the fragment and read its
 * current folder id. They then ask the view model to create a folder or document, or start an
 * upload, camera, scan, scribble or recording flow. Permission-gated actions nest
 * AppSnippet.requestPermission calls, asking for storage first and then camera or audio, so the
 * final step runs only from the innermost grant callback. Most entries return early while the
 * fragment is not visible.
 */
package com.zoho.work.drive.module.team.teammain

import android.Manifest
import android.content.Intent
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zoho.work.drive.R
import com.zoho.work.drive.api.ZDocsUploads
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.module.team.teamlist.TeamFolderListFragment
import com.zoho.work.drive.scanner.CameraViewActivity
import com.zoho.work.drive.scribble.Scribble
import com.zoho.work.drive.utils.AppSnippet
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.StorageUtil

class FloatingActionsButtonListener(private val owner: TeamFolderMainFragment): FabBottomSheet.IDocsFloatingActionsButton {

    /**
     * The sheet works with the fragment's own FAB, taken from its view binding.
     */
    override val floatingActionsButton: FloatingActionButton
        get() = owner.binding.fragmentListTeamFolderMainFab

    /**
     * Gives the parent fragment manager only while the fragment is visible, and null otherwise.
     */
    override val fabFragmentManager: FragmentManager?
        get() = if (owner.isVisible) owner.parentFragmentManager else null

    override fun createNewFolder(folderName: String?) {

        if (!owner.isVisible) return
        // The child at position 0 must be a TeamFolderListFragment, or the cast fails.
        val teamFragment =
            owner.findFragmentAtPosition(owner.childFragmentManager, 0) as TeamFolderListFragment

        val currentFolderId = teamFragment.getCurrentFolderId()
        // folderName must be non-null here, since the !! throws otherwise. The folder is created
        // inside whichever folder the list currently shows.
        owner.viewModel.createNewFolder(folderName!!, currentFolderId)
    }

    override fun openPhotoPicker() {

        val teamFragment =
            owner.findFragmentAtPosition(owner.childFragmentManager, 0) as TeamFolderListFragment

        // The current folder id fills both id arguments, with 2011 as the code, and results come
        // back through owner.onAttachListener.
        ZDocsUploads.fileUploadStartActivityForResult(
            Intent(MediaStore.ACTION_PICK_IMAGES),
            teamFragment.getCurrentFolderId(),
            teamFragment.getCurrentFolderId(),
            2011,
            owner.onAttachListener,
            owner.activity
        )
    }

    override fun onUploadFromMobile() {

        if (!owner.isVisible) return

        val teamFragment =
            owner.findFragmentAtPosition(owner.childFragmentManager, 0) as TeamFolderListFragment

        // Same upload start as the photo picker, with the same folder ids and code 2011, but with
        // a generic content chooser intent.
        ZDocsUploads.fileUploadStartActivityForResult(
            Intent(Intent.ACTION_GET_CONTENT),
            teamFragment.getCurrentFolderId(),
            teamFragment.getCurrentFolderId(),
            2011,
            owner.onAttachListener,
            owner.activity
        )
    }

    override fun checkUploadPermission(isCamera: Boolean) {

        if (!owner.isVisible) return

        // Storage is asked for first, passing 3. Only after it is granted does a non-camera call
        // go to onUploadFromMobile. A camera call instead asks for CAMERA, passing 1, and then
        // runs checkCameraPermission.
        AppSnippet.requestPermission(
            owner.requireActivity(),
            3,
            owner.getString(R.string.storage_deny_permission_msg),
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            {
                if (!isCamera) onUploadFromMobile()
                else AppSnippet.requestPermission(
                    owner.requireActivity(),
                    1,
                    owner.getString(R.string.storage_deny_permission_msg),
                    Manifest.permission.CAMERA,
                    {
                        checkCameraPermission()
                    },
                    owner.mPermissionHandler
                )
            },
            owner.mPermissionHandler
        )
    }

    override fun checkCameraPermission() {

        if (!owner.isVisible) return

        val teamFragment =
        owner.findFragmentAtPosition(owner.childFragmentManager, 0) as TeamFolderListFragment

        // Starts the camera upload into the current folder with code 2014, and results go to the
        // owner's attach listener.
        ZDocsUploads.onDocsCameraUpload(
            owner.context,
            teamFragment.getCurrentFolderId(),
            teamFragment.getCurrentFolderId(),
            2014,
            owner.onAttachListener
        )
    }

    override fun onVoiceRecording() {

        if (!owner.isVisible) return

        // Recording needs storage and then RECORD_AUDIO, and the recording dialog shows only after
        // both are granted.
        AppSnippet.requestPermission(
            owner.requireActivity(),
            3,
            owner.getString(R.string.storage_deny_permission_msg),
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            {
                AppSnippet.requestPermission(
                    owner.requireActivity(),
                    1,
                    owner.getString(R.string.storage_deny_permission_msg),
                    Manifest.permission.RECORD_AUDIO,
                    {
                        owner.showRecordingDialogue()
                    },
                    owner.mPermissionHandler
                )
            },
            owner.mPermissionHandler
        )
    }

    override fun onCreateDocument(type: Int, createdFileName: String?) {

        if (!owner.isVisible) return
        // A null name creates nothing. Otherwise the view model makes a document of the given type
        // in the current folder.
        if (createdFileName != null){
            val teamFragment =
                owner.findFragmentAtPosition(owner.childFragmentManager, 0) as TeamFolderListFragment
            val currentFolderId = teamFragment.getCurrentFolderId()
            owner.viewModel.createDocument(createdFileName, currentFolderId, type)
        }
    }

    /**
     * fromPos 66 is matched as a literal beside the two named codes. Each fixed message also needs
     * owner.isAdded, so a known code on a fragment that is not added falls through to else and
     * shows toastMessageString instead.
     */
    override fun onFABToastMessage(fromPos: Int, toastMessageString: String) {

        if (!owner.isVisible) return

        // Known codes get a fixed message, anything else shows the given text
        when {
            ((fromPos == Constants.FAB_ERROR_CODE_NAME_EMPTY && owner.isAdded)) -> Toast.makeText(
                owner.context,
                R.string.folder_name_empty_string,
                Toast.LENGTH_SHORT
            ).show()
            ((fromPos == Constants.FAB_ERROR_CODE_WENT_WRONG && owner.isAdded)) -> Toast.makeText(
                owner.context,
                R.string.went_wrong,
                Toast.LENGTH_SHORT
            ).show()
            ((fromPos == 66) && owner.isAdded) -> Toast.makeText(
                owner.context,
                R.string.file_rename_empty_string,
                Toast.LENGTH_SHORT
            ).show()
            else -> Toast.makeText(owner.context, toastMessageString, Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun onCreateZohoSuiteDocument(zohoDocumentType: Int) {}

    override fun onCreateFolderError(message: Int) {

        if (!owner.isVisible) return
        // message is a string resource id, shown as a long toast.
        Toast.makeText(
            owner.context,
            message,
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onScribbleDocument() {

        if (!owner.isVisible) return
        Logger.print("TeamFolderMainFragment onScribbleDocument", "TeamFolderMainFragment", Log.DEBUG)
        // Besides being visible, the fragment must have an activity before requireActivity() can
        // be used for the permission request.
        if (owner.activity == null) return

        AppSnippet.requestPermission(
            owner.requireActivity(),
            3,
            owner.getString(R.string.storage_deny_permission_msg),
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            {
                // Visibility is checked again at grant time, because the fragment can be hidden
                // while the permission prompt is up.
                if (!owner.isVisible) return@requestPermission
                // The sketch file from StorageUtil goes to Scribble, and the result returns
                // through owner.startScribbleForResult.
                owner.startScribbleForResult.launch(
                    Scribble.getIntent(owner.requireContext(), StorageUtil.getFileForSketch())
                )
            },
            owner.mPermissionHandler
        )
    }

    override fun onScanDocument() {

        if (!owner.isVisible) return

        val teamFragment = owner.findFragmentAtPosition(owner.childFragmentManager, 0) as TeamFolderListFragment

        // Both ids are read before any prompt, so the scan targets the folder that was shown when
        // the action was chosen, not the one shown when permission is granted.
        val currentFolderId = teamFragment.getCurrentFolderId()

        val parentId = teamFragment.getCurrentParentId()

        AppSnippet.requestPermission(
            owner.requireActivity(),
            3,
            owner.getString(R.string.storage_deny_permission_msg),
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            {
                AppSnippet.requestPermission(
                    owner.requireActivity(),
                    1,
                    owner.getString(R.string.storage_deny_permission_msg),
                    Manifest.permission.CAMERA,
                    {
                        val intent = Intent(owner.activity, CameraViewActivity::class.java)
                        // The scanner receives the current folder as upload_parent_id and the
                        // list's parent id as upload_team_folder_id.
                        intent.putExtra("upload_parent_id", currentFolderId)
                        intent.putExtra("upload_team_folder_id", parentId)
                        // The activity is checked before starting, since the fragment may have
                        // detached during the prompts.
                        if (owner.activity != null) {
                            owner.activity!!.startActivity(intent)
                        }
                    },
                    owner.mPermissionHandler
                )
            },
            owner.mPermissionHandler
        )
    }
}
