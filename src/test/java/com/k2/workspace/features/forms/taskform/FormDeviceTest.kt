/*
 * Exercises a task form's device jobs: barcode scanning, attaching a file, annotating an image,
 * downloading and opening attachments, and sharing the location. Every test starts with open(),
 * which points Robolectric's external storage at the app's data folder, signs in to the
 * StubServer, opens an inbox task through OfflineDriver and reports its page as loaded. open also
 * sets the shared page field, so js, tapLink and page.request can only be used after it. The
 * page's bridge calls are simulated as requests to device.* URLs, and the app's answers are read
 * back as the last script evaluated in the WebView and compared with reply(). Screens the form
 * starts for a result are completed by hand through receiveResult, as no real picker or editor
 * returns.
 */
package com.k2.workspace.features.forms.taskform

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.widget.EditText
import com.eclipsesource.json.Json
import com.google.android.gms.vision.barcode.Barcode
import com.k2.StubServer
import com.k2.domain.features.forms.webform.request_handlers.BarcodeRequestHandler
import com.k2.workspace.AppDriver
import com.k2.workspace.AppDriver.click
import com.k2.workspace.AppDriver.idle
import com.k2.workspace.AppDriver.signIn
import com.k2.workspace.AppDriver.texts
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.OfflineDriver
import com.k2.workspace.R
import com.k2.workspace.features.forms.taskform.annotateimage.AnnotateImageActivity
import com.k2.workspace.features.forms.taskform.annotateimage.helpers.BrushPropertiesFragment
import com.k2.workspace.features.forms.taskform.annotateimage.helpers.PhotoEditorView
import com.k2.workspace.features.forms.taskform.annotateimage.helpers.TextEditorDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** The form's device jobs from the inbox against stubs/server; the test plays the WebView's and the user's part. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [FileChooserResultShadow::class])
class FormDeviceTest {
    /**
     * A new stub server for each test instance; stop closes it.
     */
    private val server = StubServer()
    /**
     * A getter, so every use reads the current Robolectric application and not one captured when
     * the test class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs after each test: the app driver is uninstalled first, then the server is closed.
     */
    @After fun stop() {
        AppDriver.uninstall()
        server.close()
    }

    /**
     * Set only by open(); using it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var page: OfflineDriver.Page

    /** Signs in, opens the inbox row showing [row] and lets its page load, as the WebView reports it. */
    private fun open(row: String, user: String = "alice"): TaskFormActivity {
        // As on a device, the public and the app's external folders lie in external storage.
        ShadowEnvironment.setExternalStorageDirectory(app.filesDir.parentFile!!.toPath())
        // Both roots point at the parent of filesDir, so later checks can build download paths
        // with getExternalFilesDir and a content Uri relative to that same parent.
        ShadowEnvironment.setExternalStoragePublicDirectory(app.filesDir.parentFile!!.toPath())
        // openTask gives back the form activity and the wrapper around its WebView; the wrapper is
        // kept in the field for the helpers.
        val (form, page) = OfflineDriver.openTask(signIn(server.baseUrl, user, user + "123"), row)
        this.page = page
        // The page is reported as loaded before the form is returned, so each test starts from a
        // form that has its page.
        page.load()
        return form
    }

    /**
     * The app answers a bridge call by evaluating a script in the page, so the last evaluated
     * script is its latest reply, or null if it has sent none.
     */
    private fun js() = shadowOf(page.view).lastEvaluatedJavascript

    /**
     * Builds the script the app runs to answer a call. For example, reply("s1", "\"RCPT-0042\"")
     * gives ...sendToSmartFormsRuntime({"correlationId":"s1","data":"RCPT-0042"}). data is
     * inserted as raw JSON, so callers quote string values themselves.
     */
    private fun reply(id: String, data: String) = "SourceCode.Forms.Runtime.MobileBridge.sendToSmartFormsRuntime({\"correlationId\":\"$id\",\"data\":$data})"

    /** The user taps a link in the page: whether the app takes the navigation over. */
    private fun tapLink(form: TaskFormActivity, url: String) = form.webViewFragment!!.client.shouldOverrideUrlLoading(page.view, object : WebResourceRequest {
        // The request is a main-frame GET with a user gesture and no headers, as a tapped link
        // would be. The Boolean result is true when the app's client handles the URL instead of
        // the WebView.
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = mapOf<String, String>()
    })

    /** The next screen [activity] starts for a result. */
    private fun startedForResult(activity: Activity): ShadowActivity.IntentForResult {
        // Filled inside the polling lambda; it stays null until a start for a result is found.
        var started: ShadowActivity.IntentForResult? = null
        waitFor("a screen started for a result") {
            started = shadowOf(activity).nextStartedActivityForResult
            // Entries with request code -1 are skipped: -1 is the code Activity.startActivity
            // passes, so they are plain starts recorded in the same queue and not results the form
            // waits for.
            while (started?.requestCode == -1) started = shadowOf(activity).nextStartedActivityForResult
            started != null
        }
        // The wait only ends once started is non-null, so `!!` holds after it returns.
        return started!!
    }

    /**
     * Reads a private field by reflection. getDeclaredField looks only in the receiver's own
     * class, so a field inherited from a superclass throws NoSuchFieldException.
     */
    private fun Any.field(name: String): Any = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

    /**
     * Down time and event time are both now, and meta state is 0. The event is dispatched straight
     * to the view, bypassing its parent's hit testing.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0))

    @Test
    fun scansABarcodeIntoTheForm() {
        val form = open("Approve leave")
        // The app answers the scan call itself (the result is non-null) and opens the scanner
        // dialog, whose reply comes later.
        assertNotNull(page.request("https://device.barcode/?correlationId=s1"))
        waitFor("the scanner") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // No camera here: the scanner gets the barcode as its trackers hand on what the camera's detector finds.
        val handlers = form.webViewFragment!!.client.field("controller").field("requestHandler").field("handlers") as List<*>
        // Walks the private fields controller, requestHandler and handlers. single() fails if no
        // BarcodeRequestHandler, or more than one, is registered.
        val scanner = handlers.filterIsInstance<BarcodeRequestHandler>().single().field("barcodeScanner") as BarcodeScanningWrapper
        // Feeds the detector callback directly, as the tracker would on a camera frame.
        scanner.scanner!!.onDetected(Barcode().apply { rawValue = "RCPT-0042" })
        // The value comes back as a JSON string under correlation id s1.
        waitFor("the barcode reply") { js() == reply("s1", "\"RCPT-0042\"") }
        // Once the value is delivered, the scanner dialog has closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun attachesAFileToTheForm() {
        val form = open("Approve leave")
        // The permissions are granted up front, so the chooser flow needs no permission round trip
        // here.
        shadowOf(app).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val file = File(app.filesDir, "receipt.txt").apply { writeText("receipt 42") }
        // Captures the Uri array the app hands to the WebView's callback, as a list. It stays null
        // until the callback runs, and it is null again if the app passes null.
        var picked: List<Uri>? = null
        // The page's file input is tapped: the WebView asks its chrome client for a file, the user picks one.
        val input = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
        }
        // true means the app has taken the request and promises to call the callback later.
        assertTrue(form.webViewFragment!!.chromeClient.onShowFileChooser(page.view, { picked = it?.toList() }, input))
        val chooser = startedForResult(form).intent
        // The app wraps the page's picker intent in a system chooser before starting it.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // FileChooserResultShadow turns this RESULT_OK with data into a one-element Uri array. A
        // cancelled or empty result would give null.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Lets the posted result reach the callback before picked is checked.
        idle()
        assertEquals(listOf(Uri.fromFile(file)), picked)
        // Online the page's upload goes on to the server; offline the app keeps the picked file for the outbox.
        val upload = server.baseUrl + "Runtime/File/FileHandler.ashx?fileName=receipt.txt"
        // null means the app does not answer the POST itself, so the WebView would send it to the
        // server.
        assertNull(page.request(upload, "POST"))
        OfflineDriver.online(false)
        // Offline, the app answers with a body of 36 hex digits and dashes (UUID-shaped), a "|"
        // and the file name, e.g. "…|receipt.txt".
        assertTrue(Regex("[0-9a-f-]{36}\\|receipt.txt").matches(page.request(upload, "POST")!!.data.reader().readText()))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun annotatesAnImageForTheForm() {
        val form = open("Approve leave")
        val photo = File(app.filesDir, "photo.png")
        // A photo of fine detail, as large as the screen: its pixels exceed the 2000 KB limit, and so does any PNG of them.
        val random = java.util.Random(1)
        val pixels = IntArray(720 * 960) { random.nextInt() or 0xFF000000.toInt() }
        // A 720 × 960 ARGB_8888 bitmap is written as PNG at quality 100 to the file the picker
        // will return.
        photo.outputStream().use { Bitmap.createBitmap(pixels, 720, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The annotate call is answered later, once the edited image comes back.
        assertNotNull(page.request("https://device.annotateimage/?correlationId=a1"))
        // The app asks for the camera and storage, the user allows, then picks a photo.
        val asked = shadowOf(form).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // A results array of zeros means PERMISSION_GRANTED for each permission requested.
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        // The first screen started for a result is the photo picker; the photo's file Uri is
        // returned to it.
        shadowOf(form).receiveResult(startedForResult(form).intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The next screen started for a result is the annotation editor. Its intent is kept to
        // build the editor and, later, to route its result back.
        val started = startedForResult(form).intent
        val editor = Robolectric.buildActivity(AnnotateImageActivity::class.java, started).setup().get()
        val root = editor.window.decorView
        val image = editor.findViewById<PhotoEditorView>(R.id.photoEditorView)!!
        click(root, R.id.brushHolder)
        waitFor("the brush sheet") { editor.supportFragmentManager.fragments.any { it is BrushPropertiesFragment } }
        // The brush sheet makes the drawing view visible, so touches can land on it.
        assertTrue(image.brushDrawingView!!.isShown)
        // A stroke at y = 200 from x = 100 to x = 300: down, move, then up.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_UP to 300f)) touch(image.brushDrawingView!!, action, x, 200f)
        click(root, R.id.eraserHolder)
        click(root, R.id.textHolder)
        waitFor("the text editor") { editor.supportFragmentManager.fragments.any { it is TextEditorDialogFragment } }
        // single() requires exactly one text editor fragment. Its dialog window is searched for
        // the input and the OK button.
        val textDialog = (editor.supportFragmentManager.fragments.single { it is TextEditorDialogFragment } as TextEditorDialogFragment).dialog!!.window!!.decorView
        AppDriver.find(textDialog) { it is EditText }.let { (it as EditText).setText("Paid") }
        click(textDialog, editor.getString(R.string.okay_string))
        waitFor("the text on the image") { "Paid" in texts(image) }
        // Undo removes the latest edit, which is the text, leaving the stroke.
        click(root, R.id.imgUndo)
        waitFor("the text undone") { "Paid" !in texts(image) }
        shadowOf(editor).clickMenuItem(R.id.menu_image_annotation_done)
        waitFor("the annotated image") { editor.isFinishing }
        // The editor's result code and intent are forwarded to the form by hand, under the intent
        // the form started it with.
        shadowOf(form).receiveResult(started, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        // reply("a1", "{") ends in {}); dropping its last two characters leaves the script up to
        // the data object's opening brace, so any data object with id a1 matches.
        waitFor("the image reply") { js()?.startsWith(reply("a1", "{").dropLast(2)) == true }
        // Takes what lies between the first "(" and the final ")", which is the JSON argument,
        // then reads its data object.
        val data = Json.parse(js()!!.substringAfter("(").dropLast(1)).asObject().get("data").asObject()
        val exported = Base64.getDecoder().decode(data.getString("FileData", ""))
        // The reported Size must equal the decoded byte count, and Path is the literal text
        // "(null)".
        assertEquals(listOf(exported.size, "(null)"), listOf(data.getInt("Size", 0), data.getString("Path", "")))
        // The limit is 2000 × 1024 = 2,048,000 bytes.
        assertTrue("under the limit: ${exported.size}", exported.size < 2000 * 1024)
        // FF D8 is the JPEG start-of-image marker, so the app sends the PNG back recompressed as
        // JPEG.
        assertEquals("a JPEG", listOf(0xFF.toByte(), 0xD8.toByte()), exported.take(2))
    }

    @Test
    fun downloadsAndOpensAnAttachment() {
        // Registers txt and png with the shadow MIME map, so type lookups for these extensions
        // give the types checked below.
        MimeTypeMap.getSingleton().let { shadowOf(it).addExtensionMimeTypeMapping("txt", "text/plain"); shadowOf(it).addExtensionMimeTypeMapping("png", "image/png") }
        // bob's leave approval carries the leave policy; the user taps its link in the page.
        val form = open("Approve leave", "bob")
        // A touch on the page comes before the link is tapped, as with a real finger.
        touch(page.view, MotionEvent.ACTION_DOWN, 10f, 10f)
        // %5C is an encoded backslash, so the path parameter reads 1\leave-policy.txt: folder 1,
        // then the file name.
        val link = server.baseUrl + "Runtime/File.ashx?path=1%5Cleave-policy.txt"
        // true: the app takes over the navigation and downloads the file instead of letting the
        // WebView load it.
        assertTrue(tapLink(form, link))
        val opened = "android.intent.action.DOWNLOAD_COMPLETE"
        waitFor("the downloaded attachment") { shadowOf(app).broadcastIntents.any { it.action == opened } }
        // Android hands a registered receiver the context it registered with (here the form screen, which opens the file).
        shadowOf(app).registeredReceivers.filter { it.intentFilter.hasAction(opened) }
            .forEach { r -> shadowOf(app).broadcastIntents.filter { it.action == opened }.forEach { r.broadcastReceiver.onReceive(form, it) } }
        // Drains the started activities until an ACTION_VIEW. The sequence ends when
        // nextStartedActivity returns null, and first() then throws NoSuchElementException.
        val viewer = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals("text/plain", viewer.type)
        // The download is stored under Downloads, then the task's serial number, the folder from
        // the path and the file name.
        val downloaded = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "101_7/1/leave-policy.txt")
        assertEquals(File("stubs/server/data/files/1/leave-policy.txt").readText(), downloaded.readText())
        // The viewer gets a content Uri from the app's file provider: external_files followed by
        // the path relative to the data folder that external storage was pointed at in open().
        assertEquals("content://com.k2.workspace.provider/external_files/" + downloaded.relativeTo(app.filesDir.parentFile!!), viewer.data.toString())
        // An image attachment (uploaded by another form) opens in the view-only annotation screen.
        val upload = URL(server.baseUrl + "Runtime/File/FileHandler.ashx?fileName=scan.png").openConnection() as HttpURLConnection
        upload.requestMethod = "POST"
        upload.doOutput = true
        upload.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("bob:bob123".toByteArray()))
        upload.outputStream.use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The upload answers "id|name"; the part before "|" is the id used in the link's path.
        val id = upload.inputStream.reader().readText().substringBefore("|")
        assertTrue(tapLink(form, server.baseUrl + "Runtime/File.ashx?path=$id%5Cscan.png"))
        var started: Intent? = null
        // Polls until the started activity is the annotation screen; any other starts taken
        // meanwhile are discarded.
        waitFor("the image viewer") { started = shadowOf(app).nextStartedActivity; started?.component?.className == AnnotateImageActivity::class.java.name }
        val shown = Robolectric.buildActivity(AnnotateImageActivity::class.java, started).setup().get()
        // The image is downloaded to the same Downloads/serial/folder layout, and the editor
        // receives that file path as IMAGE_PATH.
        assertEquals(File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "101_7/$id/scan.png").path, shown.intent.getStringExtra("IMAGE_PATH"))
        // Opened from a link, the annotation screen hides its edit tools, so it only shows the
        // image.
        assertFalse(shown.findViewById<View>(R.id.editImageTools)!!.isShown)
    }

    @Test
    fun sharesTheDeviceLocationWithTheForm() {
        val form = open("Approve leave")
        val gps = LocationManager.GPS_PROVIDER
        shadowOf(app.getSystemService(LocationManager::class.java)).run {
            setProviderEnabled(gps, true)
            // Enables GPS and gives it a fixed position that the app can read.
            simulateLocation(Location(gps).apply { latitude = -33.92; longitude = 18.42 })
        }
        // Collects the allow flag from each callback invocation, in order.
        val answers = mutableListOf<Boolean>()
        // The page asks for the position: the WebView asks its chrome client whether the page's origin may have it.
        val prompt = { form.webViewFragment!!.chromeClient.onGeolocationPermissionsShowPrompt(server.baseUrl) { _, allow, _ -> answers += allow }; idle() }
        prompt()
        val asked = shadowOf(form).lastRequestedPermission
        // Only fine location is requested.
        assertEquals(listOf(ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        // Grant result 0 is PERMISSION_GRANTED.
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0))
        // Play services' location settings check has the user turn location on (1000); here the user declines once.
        form.onFormResult(1000, Activity.RESULT_CANCELED)
        // After the cancel, the page asks again; this time the user accepts the settings request.
        prompt()
        form.onFormResult(1000, Activity.RESULT_OK)
        // The cancel answered the first prompt with false, and the accepted settings answered the
        // second with true.
        assertEquals(listOf(false, true), answers)
    }
}
