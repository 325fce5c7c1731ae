// Stand-in for firebase-iid's InstanceIdResult (firebase-iid is replaced here, see FirebaseInstanceId): the id and token FirebaseInstanceId made.
package com.google.firebase.iid

class InstanceIdResult internal constructor(val id: String, val token: String)
