/*
 * Builds the team folder view model on demand, giving it a new repository and the owning
 * fragment's arguments at each invoke.
 */
package com.zoho.work.drive.module.team.teammain

class TeamFolderMainModelInitializer(private val owner: TeamFolderMainFragment) : () -> TeamFolderMainViewModel {

    override fun invoke(): TeamFolderMainViewModel {
        val teamMainRepository = TeamFolderMainRepository()
        return TeamFolderMainViewModel(teamMainRepository, owner.arguments)
    }
}
