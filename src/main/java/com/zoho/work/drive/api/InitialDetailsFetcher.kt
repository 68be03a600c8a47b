package com.zoho.work.drive.api

import android.content.Intent

import com.zoho.apptics.feedback.AppticsLogs
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Organization
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.utils.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object InitialDetailsFetcher {

    suspend fun getTeamWorkspaceList(team: Team, zTeamDriveAPIConnector: ZTeamDriveAPIConnector) {
        withContext(Dispatchers.IO) {
            try {
                // Pages are appended to orgWorkSpaces, so leftovers from an earlier call must go
                // before fetching.
                orgWorkSpaces.clear()
                getTeamWorkspaces(team, zTeamDriveAPIConnector)
                log("getTeamWorkspaceList orgWorkSpaces count is ${orgWorkSpaces.size}")
                // An empty list also results when the first page fails, since getTeamWorkspaces
                // swallows errors, so stored rows are only replaced once something was fetched.
                if (orgWorkSpaces.isEmpty()) {
                    return@withContext
                }
                val dataBaseManager = DataBaseManager.getInstance()
                // Rows whose id equals the team id are removed before the fresh list is inserted.
                dataBaseManager.deleteRecord(
                    "table_workspace_info", arrayOf("id"), arrayOf(team.id)
                )
                WorkSpaceLoader.insertWorkspaceInfoSync(orgWorkSpaces)
                BaseActivity.checkAndUpdateWSShortcuts(orgWorkSpaces)
                orgWorkSpaces.clear()
                // Receivers are notified only after the new workspaces are stored.
                val intent = Intent("workspace_change_service")
                intent.putExtra("is_workspace_available", true)
                intent.putExtra("is_workspace_changed", true)
                WorkDriveApplication.context.sendBroadcast(intent)
            } catch (e: Throwable) {
                AppticsLogs.writeLog("getTeamWorkspaceList throws ${e.localizedMessage}", 6)
                Logger.print("getTeamWorkspaceList throws", e, this@InitialDetailsFetcher.javaClass.simpleName)
            }
        }
    }

    suspend fun getTeamWorkspaces(team: Team, zTeamDriveAPIConnector: ZTeamDriveAPIConnector, offset: Int = 0) {
        kotlin.runCatching {
            val queryCriteria = QueryCriteria()
            queryCriteria.setOffset(offset)
            queryCriteria.setLimit(200)
            val workspaces = zTeamDriveAPIConnector.getStore(team).findAll("workspaces", queryCriteria).response
            (workspaces ?: emptyList()).filterNotNull()
        }.onSuccess { resultList ->
            orgWorkSpaces.addAll(resultList)
            log("getTeamFolders orgWorkSpaces count is ${orgWorkSpaces.size}")
            // A full page means more workspaces may follow
            if (resultList.size == 200) {
                // Pages of 200 are fetched by recursion: offset 0 returning 200 asks for offset
                // 200, and a short or failed page ends the chain with the earlier pages kept.
                getTeamWorkspaces(team, zTeamDriveAPIConnector, offset + resultList.size)
            }
        }.onFailure {
            log("getTeamFolders failed with ${it.stackTraceToString()}")
        }
    }

    suspend fun getOrganizationWorkspaces(
        organization: Organization, sdkConnector: ZTeamDriveAPIConnector, offset: Int = 0,
    ): Result<List<Workspace>> =
        withContext(Dispatchers.IO) {
            kotlin.runCatching {
                val queryCriteria = QueryCriteria()
                queryCriteria.setOffset(offset)
                queryCriteria.setLimit(200)
                val workspaces = sdkConnector.getStore(organization).findAll("workspaces", queryCriteria).response
                (workspaces ?: emptyList()).filterNotNull()
            }.onSuccess { resultList ->
                log("getTeamFolders organization: ${organization.name} has +workspaces: ${resultList.size}")
                orgWorkSpaces.addAll(resultList)
                // A full page means more workspaces may follow
                if (resultList.size == 200) {
                    // The nested call's Result is dropped; the returned Result holds only this
                    // page, while orgWorkSpaces gathers every page.
                    getOrganizationWorkspaces(organization, sdkConnector, offset + resultList.size)
                }
            }.onFailure {
                Logger.print("getTeamFolders failed with", it, this@InitialDetailsFetcher.javaClass.simpleName)
            }
        }

    fun getTeamWorkspaceListTemp(team: Team?, sdkConnector: ZTeamDriveAPIConnector) =
        runBlocking {
            withContext(Dispatchers.IO) {
                kotlin.runCatching {
                    orgWorkSpaces.clear()
                    // A null team yields Success(null) after clearing; a failed fetch still yields
                    // Success(Unit) because errors are caught inside.
                    team ?: return@runCatching null
                    getTeamWorkspaces(team, sdkConnector)
                    Unit
                }
            }
        }

    fun getOrganizationWorkspaceListTemp(organization: Organization?, sdkConnector: ZTeamDriveAPIConnector) =
        runBlocking {
            withContext(Dispatchers.IO) {
                kotlin.runCatching {
                    orgWorkSpaces.clear()
                    organization ?: return@runCatching null
                    getOrganizationWorkspaces(organization, sdkConnector)
                    Unit
                }
            }
        }

}
