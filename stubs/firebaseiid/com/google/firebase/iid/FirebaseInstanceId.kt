// Stand-in for firebase-iid's FirebaseInstanceId (its id and token come from Google Play services on the device and Google's servers, neither to be had here): an id and a token made on first use and kept until deleteInstanceId.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseInstanceId private constructor() {

    private var result: InstanceIdResult? = null

    /** A completed task holding the id and token, made on first use. */
    val instanceId: Task<InstanceIdResult>
        @Synchronized get() = Tasks.forResult(result ?: InstanceIdResult(UUID.randomUUID().toString(), UUID.randomUUID().toString()).also { result = it })

    /** Forgets the id and token: the next getInstanceId makes new ones. */
    @Synchronized
    fun deleteInstanceId() {
        result = null
    }

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance() = instance
    }
}
