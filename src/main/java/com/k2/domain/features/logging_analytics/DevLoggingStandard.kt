/*
 * Holds the fixed text for log entries: plain category names such as "Network Requests" or "User
 * Actions", fixed event titles, and format patterns whose %s placeholders take the variable part
 * of a message. A pattern is filled with String.format, one argument per %s, in order. Too few
 * arguments throws, and extra ones are ignored. The outcome words succeeded and failed fill the
 * trailing slot of several download patterns. All members are read-only vals on one object rather
 * than const vals, so Java code reads them through INSTANCE getters.
 */
package com.k2.domain.features.logging_analytics

/**
 * This object is used to organize logging, to keep log titles standard.
 */
object DevLoggingStandard {

    /**
     * These outcome words fit the trailing %s of the titles below. For example,
     * String.format(taskListDownload, succeeded) gives "Task List Download Succeeded". Changing
     * either word changes every such logged line.
     */
    val succeeded = "Succeeded"
    val failed = "Failed"
    /**
     * Takes one argument. An item id of 42 gives "LinkedItem: 42".
     */
    val linkedItemMessage = "LinkedItem: %s"

    /**
     * A plain category name with no placeholder, so it is used as written and needs no formatting.
     */
    val networkRequests = "Network Requests"
    val taskListDownload = "Task List Download %s"
    /**
     * Filled with succeeded it gives "Task List Download From Push Succeeded", which keeps
     * push-triggered downloads apart from plain taskListDownload lines.
     */
    val taskListDownloadPush = "Task List Download From Push %s"
    val taskListDownloadBackgroundRefresh = "Task List Download From Background Refresh %s"
    val userSearch = "User Search %s"
    val applicationFormsDownload = "Application Forms Download %s"
    val serverSettingsDownload = "Server Settings Download %s"
    /**
     * Unlike its neighbours, this pattern puts " - " before the placeholder. Filling it with
     * failed gives "Workspace Configuration Download - Failed".
     */
    val workspaceConfigurationDownload = "Workspace Configuration Download - %s"
    val securityProvidersDownload = "Security Providers Download %s"
    /**
     * The URL argument is appended at the end. A % inside the URL is printed as is, because
     * String.format parses only the pattern and never the arguments.
     */
    val loginRequestUrl = "Login Request To URL %s"
    /**
     * A fixed title with no placeholder, unlike the login request patterns around it.
     */
    val tokenAuthentication = "Token Authentication"
    /**
     * Takes two arguments in order: the first comes before "Login Request" and the second at the
     * end. ("Basic", "Failed") gives "Basic Login Request For Credentials Failed".
     */
    val loginRequestCredentials = "%s Login Request For Credentials %s"
    val rawErrorResponse = "Raw Error Response"
    val pushDeRegister = "Push De-Register %s"
    val featuresDownload = "Features Download %s"
    val attachmentDownloadService = "Attachment Download Service"

    val workspace = "Workspace"
    /**
     * This failure pattern and the success pattern below each take one value, placed after the
     * colon.
     */
    val workspaceIconFailure = "Could not download Workspace Icon: %s"
    val downloadedWorkspaceIcon = "Downloaded Workspace Icon: %s"
    val refreshWorkspaces = "Refresh Workspaces %s"
    val workspacesRequest = "Get Workspaces %s"
    val serverDetails = "Get server details %s"
    val activeWorkspaceChanged = "Active Workspace changed to %s"
    val pushSettings = "Get Push Settings"
    val formOfflineStatus = "Get Form Offline-able status"
    val appStartupData = "Getting app startup data"

    /**
     * The argument follows " - ". "Started" would give "Request Pipeline - Started".
     */
    val requestPipeline = "Request Pipeline - %s"

    val userActions = "User Actions"
    val taskFormTapped = "Task Form Tapped - %s"
    val taskActionTapped = "Task Action Tapped - %s"
    val taskActioned = "Task Actioned - %s"
    val taskRedirected = "Task Redirected - %s"
    val taskShared = "Task Shared - %s"
    val taskActionDiscarded = "Task Action Discarded - %s"
    val appFormTapped = "App Form Tapped - %s"
    val draftLoaded = "Draft Loaded - %s"
    val smartFormLoad = "Smart Form Load - %s"
    val smartFormLoaded = "Smart Form Loaded - %s"

    /**
     * These share the "Title - %s" form of the user-action titles above, so each needs exactly one
     * argument.
     */
    val taskAllocated = "Task Allocated - %s"
    val taskReleased = "Task Released - %s"
    val actionDiscardReverted = "Action Discard Reverted - %s"

    /**
     * Each sleep option has its own title. The argument after the dash identifies what was put to
     * sleep.
     */
    val sleepNextWeekMonday = "Sleep Next Week Monday Tapped - %s"
    val sleepSnooze = "Sleep Snooze Tapped - %s"
    val sleepTomorrow = "Sleep Tomorrow Tapped - %s"
    val sleepEndOfWeek = "Sleep End Of Week Tapped - %s"
    val sleepEndOfMonth = "Sleep End Of Month Tapped - %s"
    val sleepCustomDate = "Sleep Custom Date Tapped - %s"

    /**
     * Every menu title here is fixed except uriMenuTapped, which needs one argument.
     */
    val inboxMenuTapped = "Inbox Menu Tapped"
    val appFormsMenuTapped = "App Forms Menu Tapped"
    val outboxMenuTapped = "Outbox Menu Tapped"
    val draftsMenuTapped = "Drafts Menu Tapped"
    val uriMenuTapped = "Uri Menu Tapped - %s"
    val cachingOverviewTapped = "Caching Overview Tapped"
    val draftsCompletedTapped = "Drafts Completed Tapped"
    val settingsTapped = "Settings Tapped"
    val feedbackTapped = "Feedback Tapped"
    val aboutTapped = "About Tapped"
    val systemLogsMenuTapped = "System Logs Menu Tapped"
    val logoutMenuTapped = "Logout Menu Tapped"

    /**
     * Unlike most action titles, the argument follows a plain space with no dash.
     */
    val workspaceSwitcher = "Workspace Switcher %s"
    val loggedOut = "Logged Out"
    val logOutCancelled = "Log Out Cancelled"
    val logOutConfirmed = "Log Out Confirmed"
    val userReauthFailed = "User Re-authentication Failed (FedAuth)"

    val deviceOrientationLandscape = "Device Orientation - Landscape"
    val deviceOrientationPortrait = "Device Orientation - Portrait"
    val barcodeScanned = "Barcode Scanned - %s"
    /**
     * The pattern is written "Error- " as it stands, so "bad token" gives "Barcode Scanned JSON
     * Error- bad token".
     */
    val barcodeScannedJsonError = "Barcode Scanned JSON Error- %s"
    val annotatedImageUploaded = "Annotated Image Uploaded"
    val imageAnnotationLaunched = "Image Annotation launched"
    val imageAnnotationLaunchedFailure = "Image Annotation launched failure - %s"
    val imageAnnotationSelection = "Image Annotation selection"
    val imageAnnotationSelectFailure = "Image Annotation select failure"
    val annotatedImageActivityStarted = "Annotated Image Activity Started"
    val annotatedImageBrushSelected = "Annotated Image - Brush Selected"
    val annotatedImageEraserSelected = "Annotated Image - Eraser Selected"
    val annotatedImageTextEditorSelected = "Annotated Image - Text Editor Selected"
    val annotatedImageUndoSelected = "Annotated Image - Undo Selected"
    val annotatedImageRedoSelected = "Annotated Image - Redo Selected"
    val annotatedImageExitSelected = "Annotated Image - Exit Selected"
    val annotatedImageExitConfirmed = "Annotated Image - Exit Confirmed"
    val annotatedImageExitCancelled = "Annotated Image - Exit Cancelled"
    val annotatedImageSubmissionConfirmed = "Annotated Image - Submission Confirmed"
    val imageAnnotationJsonError = "Image Annotation JSON Error- %s"
    val smartFormParseDateError = "SmartForm parseDate Error - %s"
    /**
     * Takes two arguments, the URL first and then the parsed date. A single argument throws.
     */
    val smartFormParseDateSuccess = "SmartForm parseDate Success. Url: %s. ParsedDate: %s"
    val smartFormDateParserError = "SmartFormDateParser Error - %s"

    val syncService = "Sync Service"
    val taskActionEvent = "Task Action Event - %s"
    val formActionEvent = "Form Action Event - %s"

    val cachingService = "Caching Service"

    /**
     * Written with no spaces, so it never matches the cachingService text "Caching Service".
     */
    val formCachingService = "FormCachingService"
    val startedCachingForm = "Started Caching Form - %s"
    /**
     * Needs two arguments, both appended after the colon and separated by a space.
     */
    val urlThrewException = "Url threw exception : %s %s"
    val connectionOfflineForUrl = "Connection Offline For Url : %s"
    /**
     * The first argument goes inside the parentheses after "Url" and the second after "Reason:".
     * ("a/b", "timeout") gives "Url(a/b) gave an issue but could continue downloading. Reason:
     * timeout".
     */
    val urlGaveIssue = "Url(%s) gave an issue but could continue downloading. Reason: %s"
    /**
     * Needs two arguments, as urlThrewException does. A single argument throws.
     */
    val downloadingStopped = "Downloading Stopped on URL : %s %s"

    val connectionStatus = "Connection Status"

    val logs = "Logs"
    val clickedOnSpecificItem = "Clicked on a specific item with name %s"
    val errorSortingLogEntry = "Error sorting log entry: %s"

    val clearedCache = "Cleared Cache"
    val webview = "Webview"

    val attachments = "Attachments"
    /**
     * These attachment titles are fixed strings and are not built from the succeeded and failed
     * words.
     */
    val formAttachmentDownloadSucceeded = "Form Attachment Download Succeeded"
    val formAttachmentDownloadFailed = "Form Attachment Download Failed"
    val formAttachmentDownload = "Form Attachment Download"
    val upload = "Upload"
    val attachmentUploadFailure = "Attachment upload failure %s"
    val attachmentDownloadFailure = "Attachment download failure. URL: %s"
    /**
     * Both this pattern and attachmentDownloadFailure end with the URL, so the start and failure
     * lines for one download carry the same URL text.
     */
    val startDownload = "Attachment download starting. URL: %s"

    /**
     * One argument after the colon. renewingSessionComplete below is fixed and takes none.
     */
    val renewingSession = "Renewing Session: %s"
    val renewingSessionComplete = "Renewing Session Complete"
    val formSubmitReceived = "Form Submit Received"
    val taskFormActionedReceived = "Task Form Actioned Received"
    val formHandlesSubmitReceived = "Form Handles Submit Received"
    val getAvailableMemoryRequest = "Get Available Memory Request Received"
    /**
     * The single argument is the reported memory value, placed after the colon.
     */
    val getAvailableMemoryResponse = "Get Available Memory Request Response: %s"

    val draftAttachments = "Draft Attachments"
    val draftAttachmentDownloadFailed = "Draft Attachment Download Failed"
    val draftAttachmentSaveFailed = "Draft Attachment Save Failed"
    /**
     * Fixed titles, grouped after the draftAttachments category name.
     */
    val receivedDownloadDraftFile = "Received Download Draft File request"

    /**
     * The navigation patterns below each take one URL. Only formConnectionState is fixed.
     */
    val onlineRequestHandler = "Online Request Handler"
    val formConnectionState = "Evaluated form connection state"
    val requestNavigate = "Request To Navigate to URL: %s"
    val processingNavigation = "Processing request To Navigate to URL: %s"
    val userConfirmedNavigation = "User confirmed navigation to URL: %s"
    val userCancelledNavigation = "User cancelled navigation to URL: %s"
    val overridingUrl = "Overriding URL: %s"

    /**
     * A category name only, with no matching pattern beside it.
     */
    val reAuthentication = "Re-Authentication"

    /**
     * Category name followed by fixed lifecycle titles, none of which take arguments.
     */
    val lifecycle = "Lifecycle"
    val appEnteredForeground = "App Entered Foreground"
    val appEnteredBackground = "App Entered Background"
    val launch = "Launch"

    val appVersioningDetails = "App Versioning Details"

    val pushNotifications = "Push Notifications"
    val registration = "Registration"
    val backgroundRefresh = "Background Refresh"

    /**
     * Outbox detail titles are all fixed. Each shown status or hidden section has its own string
     * instead of a placeholder.
     */
    val outboxCategory = "Outbox Category"
    val loadedOutboxDetailView = "Loaded Outbox Detail View"
    val hidingOutboxInfo = "Hiding Outbox Detail Information Section"
    val hidingOutboxFolio = "Hiding Outbox Detail Folio Section"
    val hidingOutboxInstruction = "Hiding Outbox Detail Instruction Section"
    val outboxDetailSyncing = "Outbox Detail Displaying status - Syncing"
    val outboxDetailSyncPending = "Outbox Detail Displaying status - Sync Pending"
    val outboxDetailErrors = "Outbox Detail Displaying status - Errors"
    val outboxDetailClosingView = "Outbox Detail Closing View - Item Synced"
    val outboxDetailRetryClicked = "Outbox Detail - Retry clicked"
    val outboxDetailDiscardClicked = "Outbox Detail - Discard clicked"

    val draftsCategory = "Drafts Category"
    val draftsListRefreshed = "Drafts List View - User Refreshed"
    val draftsListEmpty = "Drafts List View Empty"
    val draftsListNoResults = "Drafts List View No Results Found"
    /**
     * Wraps the query in single quotes. "inv" gives "User Searched for 'inv' in Drafts".
     */
    val userSearchedForDrafts = "User Searched for '%s' in Drafts"
    val draftsListLoaded = "Drafts List View Loaded"
    val saveDraftCalled = "Save Draft Called on Mobile Bridge"
    val draftLoadedMessage = "Draft Loaded: %s"
    val draftLoadError = "Draft Load Error: %s"
    val draftSaved = "Draft Saved"
    val draftRenameSelected = "Draft Rename Selected"
    val draftRenamed = "Draft Renamed"
    val draftDeleted = "Draft Deleted"
    val multipleDraftDeleted = "Multiple Draft Deleted"
    /**
     * This message and the one below end with a period, unlike most titles here.
     */
    val savingPendingDraftFailed = "Saving of a pending draft failed."
    val displayedDraftDataWarning = "Displayed Draft Data will be lost warning."

    val mdmConfigLoad = "MDM Config Load"

    val sortingCategory = "Sorting Category"
    val sortByDueDateError = "Sort by Due Date Error"
    /**
     * Both sort patterns take the sort option as their one argument. userTappedSortBy records the
     * tap and userSortedBy records the applied sort.
     */
    val userSortedBy = "User Sorted By %s"
    val userTappedSortBy = "User tapped on sort by %s"

    val taskListCategory = "Task List Category"
    /**
     * Quotes the query the same way as userSearchedForDrafts but without "in Drafts", so task-list
     * searches read differently from draft searches.
     */
    val userSearchedFor = "User Searched for '%s'"

    /**
     * A category name with no placeholder.
     */
    val databaseWrite = "Database Write"

    val deepLinkCategory = "Deep Link Category"
    val deepLinkLoadFailed = "Deep Link load Failed: %s"
    /**
     * Takes one argument after the colon. deepLinkLoadFailed above uses the same form.
     */
    val deepLinkReceived = "Deep Link received: %s"
}
