package com.k2.workspace.features.utilities

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import com.k2.domain.other.utils.PermissionChecker
import javax.inject.Inject

class AndroidPermissionChecker @Inject constructor(private val context: Context) : PermissionChecker {

	private fun checkPermission(context: Context, permission: String): Int {
		return androidx.core.content.PermissionChecker.checkSelfPermission(context, permission)
	}

	private fun isGranted(grantResult: Int): Boolean {
		return grantResult == PackageManager.PERMISSION_GRANTED
	}

	override fun requestPermission(callback: (PermissionChecker.PermissionResult) -> Unit) {
		// Determine if the location permission was granted
		val grantedLocation = checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)

		val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
		callback(if (lm.allProviders.contains(LocationManager.GPS_PROVIDER) && isGranted(grantedLocation)) {
			// Allow the app to continue, since a GPS provider exists and location permission has been granted
			PermissionChecker.PermissionResult.HasPermission
		} else {
			// Either there is no GPS provider or location permission has not been granted yet
			PermissionChecker.PermissionResult.NoPermission
		})
	}

	override fun shouldShowRationale(): Boolean = isGranted(checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE))

	override fun hasPermission(): Boolean {
		val grantedStorageWrite = checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
		val grantedStorageRead = checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
		val grantedCamera = checkPermission(context, Manifest.permission.CAMERA)

		return isGranted(grantedStorageWrite) && isGranted(grantedCamera) && isGranted(grantedStorageRead)
	}
}
