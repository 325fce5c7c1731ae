package com.k2.workspace.features.utilities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.other.utils.EmailClient
import com.k2.workspace.K2Application
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AndroidEmailClient @Inject constructor(private val context: Context, private val delayedExecutor: DelayedExecutor) : EmailClient {

	private val emailSubject = "K2 LOGS"
	private val logFileName = "K2_Log_Data.txt"
	private val logDirectoryName = "Logs"

	/**
	 * @return The local folder to save the log files to
	 */
	fun getLogDirectory(): File? {
		val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), logDirectoryName)
		if (!file.exists() && !file.mkdirs()) {
			return null
		}

		return file
	}

	/**
	 * Sends the data as an email attachment
	 * @param data The information to be shared
	 */
	override fun sendEmail(data: String, emailErrorCallback: (String) -> Unit) {

		// All actions run on the UI thread
		runOnUiThread {
			val intent = Intent(Intent.ACTION_SENDTO)
			intent.data = Uri.parse("mailto:")

			// Add the subject line
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject)

			// Creates a file and adds the data for attaching
			try {
				val path = getLogDirectory()
				if (path != null) {
					val file = File(path.path + File.separator + logFileName)
					FileOutputStream(file).use { stream ->
						stream.write(data.toByteArray())
					}

					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://${file.absolutePath}"))
				} else {
					// fallback to storing into message body
					intent.putExtra(Intent.EXTRA_TEXT, data)
				}
			} catch (e: Exception) {
				emailErrorCallback(e.localizedMessage!!)
				return@runOnUiThread
			}

			// Start the email app in a new task
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

			delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 500L) {
				val application = context.applicationContext as K2Application
				application.lifecycleCallback.restartLifecycle()
			}

			try {
				context.startActivity(intent)
			} catch (e: ActivityNotFoundException) {
				emailErrorCallback("No email application was found on the device.")
			} catch (e: Exception) {
				emailErrorCallback(e.localizedMessage!!)
			}
		}

	}

	private fun runOnUiThread(f: () -> Unit) {
		Handler(Looper.getMainLooper()).post { f() }
	}
}
