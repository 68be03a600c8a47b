/*
 * Consumes API results from the team folder flow and turns each one into UI work on the owning
 * fragment. Every branch posts the loading flag, true for Running and false for all other results.
 * After that, a branch may refresh the folder list, open a created document, finish leaving a
 * workspace or surface a message. postValue lets these updates be made from any thread the flow
 * emits on.
 */
package com.zoho.work.drive.module.team.teammain

import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.module.team.teamlist.TeamFolderListFragment
import com.zoho.work.drive.utils.zoho.ZohoSheetUtils
import com.zoho.work.drive.utils.zoho.ZohoShowUtils
import com.zoho.work.drive.utils.zoho.ZohoWriterUtils
import com.zoho.workdrive.webservice.data.ErrorList

import kotlinx.coroutines.flow.FlowCollector

class TeamFolderMainResultCollector(private val owner: TeamFolderMainFragment) : FlowCollector<TeamFolderMainApiResult> {

    override suspend fun emit(value: TeamFolderMainApiResult) {

        when (value){

            is TeamFolderMainApiResult.Running -> {
                (owner.viewModel as TeamFolderMainViewModel).isLoading.postValue(true)
            }

            is TeamFolderMainApiResult.Success -> {
                (owner.viewModel as TeamFolderMainViewModel).isLoading.postValue(false)
            }

            is TeamFolderMainApiResult.CreateFolderSuccess -> {

                (owner.viewModel as TeamFolderMainViewModel).isLoading.postValue(false)

                // The child at position 0 must be a TeamFolderListFragment, or the cast fails. The
                // list is then told to refresh for the new folder.
                val teamFragment = owner.findFragmentAtPosition(owner.childFragmentManager, 0) as TeamFolderListFragment
                teamFragment.onFolderCreated()
            }

            is TeamFolderMainApiResult.DocumentCreationSuccess -> {

                (owner.viewModel as TeamFolderMainViewModel).isLoading.postValue(false)

                    // Open the created document in the matching editor
                    when (value.type) {

                        // The show type opens with only the document id, while the writer and
                        // sheet types also pass value.parentId. A type that matches none of the
                        // three opens nothing.
                        Constants.TYPE_CREATE_NEW_ZOHO_SHOW -> {
                            owner.activity?.let {
                                ZohoShowUtils.openZohoShow(it, value.documentId, false)
                            }
                        }

                        Constants.TYPE_CREATE_NEW_ZOHO_WRITER -> {
                            owner.activity?.let {
                                ZohoWriterUtils.openZohoWriter(owner.requireActivity(), value.documentId, value.parentId)
                            }
                        }

                        Constants.TYPE_CREATE_NEW_ZOHO_SHEET -> {
                              ZohoSheetUtils.openZohoSheet(owner.activity, true, value.documentId, value.parentId)
                        }
                    }
            }

            is TeamFolderMainApiResult.LeaveWorkSpace -> {
                (owner.viewModel as TeamFolderMainViewModel).isLoading.postValue(false)
                // Hands the workspace and its success flag back to the fragment to finish the
                // leave flow.
                owner.onSuccessLeaveWorkspace(value.workspace,value.success)
            }

            is TeamFolderMainApiResult.SuccessMessage -> {
                (owner.viewModel as TeamFolderMainViewModel).isLoading.postValue(false)
                (owner.viewModel as TeamFolderMainViewModel).showMessage.postValue(value.successMessage)
            }

            is TeamFolderMainApiResult.Error -> {

                (owner.viewModel as TeamFolderMainViewModel).isLoading.postValue(false)

                // An ErrorList shows its title, and an Int or String is shown as it is. Any other
                // payload only clears the loading flag.
                when (value.error) {

                    is ErrorList -> {
                        val errorList = value.error
                        owner.showMessage(errorList.title)
                    }

                    is Int -> {
                        owner.showMessage(value.error)
                    }

                    is String -> {
                        owner.showMessage(value.error)
                    }
                }
            }

        }



    }
}
