/*
 * Contract for workspace listing and file download; both calls report failures as
 * RequestException, and workspaceId may be null.
 */
package com.k2.domain.features.inbox

import com.k2.domain.Result
import com.k2.domain.data.WorkspaceCollectionDTO
import com.k2.domain.other.RequestException
import java.io.InputStream

interface K2WorkspaceApiRepository {
    fun getWorkspaces(workspaceId: Long?): Result<WorkspaceCollectionDTO, RequestException>
    fun downloadFile(filePath: String): Result<InputStream, RequestException>
}
