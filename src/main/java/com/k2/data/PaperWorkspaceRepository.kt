/*
 * Keeps workspaces in one book keyed by their ID, so adding a workspace with an existing ID
 * replaces it, and removeWorkspace deletes by that same ID.
 */
package com.k2.data

import com.k2.data.database.PaperDb
import com.k2.domain.data.WorkspaceDTO
import com.k2.domain.features.user_session.WorkspaceRepository
import javax.inject.Inject

class PaperWorkspaceRepository @Inject constructor() : WorkspaceRepository {

    private val book = PaperDb.book("PaperWorkspaceRepository")

    override fun getWorkspaces(): List<WorkspaceDTO> {
            try {
                val workspaceList = ArrayList<WorkspaceDTO>()
                synchronized(book) {
                    book.allKeys.forEach {
                        workspaceList.add(book.read(it))
                    }
                }
                return workspaceList
            } catch (ex: Exception) {
                return emptyList()
            }
        }

    override fun addWorkspace(workspaceDTO: WorkspaceDTO) {
        synchronized(book) {
            book.write(workspaceDTO.ID, workspaceDTO)
        }
    }

    override fun removeWorkspace(workspaceId: String) {
        synchronized(book) {
            book.delete(workspaceId)
        }
    }

    override fun clear() {
        synchronized(book) {
            book.destroy()
        }
    }
}
