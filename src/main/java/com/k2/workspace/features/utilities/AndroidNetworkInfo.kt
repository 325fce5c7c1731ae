package com.k2.workspace.features.utilities

import android.content.Context
import android.net.ConnectivityManager
import com.k2.domain.other.KeyValueStore
import com.k2.domain.other.utils.NetworkInfo
import com.k2.workspace.features.common.Constants
import javax.inject.Inject

/**
 * Determines if has network connections available
 */
class AndroidNetworkInfo @Inject constructor(private val context: Context, private val keyValueStore: KeyValueStore) : NetworkInfo {

	override fun isOnline(): Boolean {
		// Return the app is offline, if it is told to do so
		return if (keyValueStore.getString(Constants.offlineModeKey)?.toBoolean() == true) {
			false
		} else {
			isNetworkConnected(this.context)
		}
	}

	companion object {
		/**
		 * Gets the main service for handling network requests
		 */
		private fun getConnectivityManager(ctx: Context?): ConnectivityManager? {
			if (ctx == null) {
				return null
			}

			var result: ConnectivityManager? = null
			try {
				val service = ctx.getSystemService(Context.CONNECTIVITY_SERVICE)
				if (service != null) {
					result = service as ConnectivityManager
				}
			} catch (ignored: Exception) {
			}

			return result
		}

		/**
		 * Determines if there is network access
		 * @return True if the user has connection, otherwise false
		 */
		fun isNetworkConnected(ctx: Context): Boolean {
			val manager = getConnectivityManager(ctx)
			return if (manager != null) manager.activeNetworkInfo?.isConnected == true else true
		}
	}


}
