package com.k2.domain.features.logging_analytics

/**
 * This object is used to organize logging, to keep log titles standard.
 */
object DevLoggingStandard {

    /**
     * These outcome words fit the trailing %s of the titles below. For example,
     * String.format(TaskListDownload, Succeeded) gives "Task List Download Succeeded". Changing
     * either word changes every such logged line.
     */
    val Succeeded = "Succeeded"
    val Failed = "Failed"
    val LinkedItemMessage = "LinkedItem: %s"

    /**
     * Titles without a placeholder, like this one, head the group of patterns that follow them.
     * Renaming one changes the logged text, not just a label in code.
     */
    val NetworkRequests = "Network Requests"
    val TaskListDownload = "Task List Download %s"
    val TaskListDownloadPush = "Task List Download From Push %s"
    val TaskListDownloadBackgroundRefresh = "Task List Download From Background Refresh %s"
    val UserSearch = "User Search %s"
    val ApplicationFormsDownload = "Application Forms Download %s"
    val ServerSettingsDownload = "Server Settings Download %s"
    /**
     * Unlike its neighbours, this pattern puts " - " before the placeholder. Filling it with
     * Failed gives "Workspace Configuration Download - Failed".
     */
    val WorkspaceConfigurationDownload = "Workspace Configuration Download - %s"
    val SecurityProvidersDownload = "Security Providers Download %s"
    val LoginRequestUrl = "Login Request To URL %s"
    val TokenAuthentication = "Token Authentication"
    /**
     * Two placeholders are filled by position: the first argument lands before "Login Request" and
     * the second after "Credentials". Swapping the arguments swaps where they appear.
     */
    val LoginRequestForCredentials = "%s Login Request For Credentials %s"
    val RawErrorResponse = "Raw Error Response"
    val PushDeRegister = "Push De-Register %s"
    val FeaturesDownload = "Features Download %s"
    val AttachmentDownloadService = "Attachment Download Service"

    val Workspace = "Workspace"
    val WorkspaceIconFailure = "Could not download Workspace Icon: %s"
    val DownloadedWorkspaceIcon = "Downloaded Workspace Icon: %s"
    val RefreshWorkspaces = "Refresh Workspaces %s"
    val WorkspacesRequest = "Get Workspaces %s"
    val ServerDetails = "Get server details %s"
    val ActiveWorkspaceChanged = "Active Workspace changed to %s"
    val PushSettings = "Get Push Settings"
    val FormOfflineStatus = "Get Form Offline-able status"
    val AppStartupData = "Getting app startup data"

    val RequestPipeline = "Request Pipeline - %s"

    val UserActions = "User Actions"
    val TaskFormTapped = "Task Form Tapped - %s"
    val TaskActionTapped = "Task Action Tapped - %s"
    val TaskActioned = "Task Actioned - %s"
    val TaskRedirected = "Task Redirected - %s"
    val TaskShared = "Task Shared - %s"
    val TaskActionDiscarded = "Task Action Discarded - %s"
    val AppFormTapped = "App Form Tapped - %s"
    val DraftLoaded = "Draft Loaded - %s"
    val SmartFormLoad = "Smart Form Load - %s"
    val SmartFormLoaded = "Smart Form Loaded - %s"

    val TaskAllocated = "Task Allocated - %s"
    val TaskReleased = "Task Released - %s"
    val ActionDiscardReverted = "Action Discard Reverted - %s"

    val SleepNextWeekMonday = "Sleep Next Week Monday Tapped - %s"
    val SleepSnooze = "Sleep Snooze Tapped - %s"
    val SleepTomorrow = "Sleep Tomorrow Tapped - %s"
    val SleepEndOfWeek = "Sleep End Of Week Tapped - %s"
    val SleepEndOfMonth = "Sleep End Of Month Tapped - %s"
    val SleepCustomDate = "Sleep Custom Date Tapped - %s"

    val InboxMenuTapped = "Inbox Menu Tapped"
    val AppFormsMenuTapped = "App Forms Menu Tapped"
    val OutboxMenuTapped = "Outbox Menu Tapped"
    val DraftsMenuTapped = "Drafts Menu Tapped"
    val UriMenuTapped = "Uri Menu Tapped - %s"
    val CachingOverviewTapped = "Caching Overview Tapped"
    val DraftsCompletedTapped = "Drafts Completed Tapped"
    val SettingsTapped = "Settings Tapped"
    val FeedbackTapped = "Feedback Tapped"
    val AboutTapped = "About Tapped"
    val SystemLogsMenuTapped = "System Logs Menu Tapped"
    val LogoutMenuTapped = "Logout Menu Tapped"

    val WorkspaceSwitcher = "Workspace Switcher %s"
    val LoggedOut = "Logged Out"
    val LogOutCancelled = "Log Out Cancelled"
    val LogOutConfirmed = "Log Out Confirmed"
    val UserReauthFailed = "User Re-authentication Failed (FedAuth)"

    val DeviceOrientationLandscape = "Device Orientation - Landscape"
    val DeviceOrientationPortrait = "Device Orientation - Portrait"
    val BarcodeScanned = "Barcode Scanned - %s"
    val BarcodeScannedJsonError = "Barcode Scanned JSON Error- %s"
    val AnnotatedImageUploaded = "Annotated Image Uploaded"
    val ImageAnnotationLaunched = "Image Annotation launched"
    val ImageAnnotationLaunchedFailure = "Image Annotation launched failure - %s"
    val ImageAnnotationSelection = "Image Annotation selection"
    val ImageAnnotationSelectFailure = "Image Annotation select failure"
    val AnnotatedImageActivityStarted = "Annotated Image Activity Started"
    val AnnotatedImageBrushSelected = "Annotated Image - Brush Selected"
    val AnnotatedImageEraserSelected = "Annotated Image - Eraser Selected"
    val AnnotatedImageTextEditorSelected = "Annotated Image - Text Editor Selected"
    val AnnotatedImageUndoSelected = "Annotated Image - Undo Selected"
    val AnnotatedImageRedoSelected = "Annotated Image - Redo Selected"
    val AnnotatedImageExitSelected = "Annotated Image - Exit Selected"
    val AnnotatedImageExitConfirmed = "Annotated Image - Exit Confirmed"
    val AnnotatedImageExitCancelled = "Annotated Image - Exit Cancelled"
    val AnnotatedImageSubmissionConfirmed = "Annotated Image - Submission Confirmed"
    val ImageAnnotationJsonError = "Image Annotation JSON Error- %s"
    val SmartFormParseDateError = "SmartForm parseDate Error - %s"
    /**
     * Takes two arguments, the URL first and the parsed date second. Passing only one throws
     * MissingFormatArgumentException.
     */
    val SmartFormParseDateSuccess = "SmartForm parseDate Success. Url: %s. ParsedDate: %s"
    val SmartFormDateParserError = "SmartFormDateParser Error - %s"

    val SyncService = "Sync Service"
    val TaskActionEvent = "Task Action Event - %s"
    val FormActionEvent = "Form Action Event - %s"

    val CachingService = "Caching Service"

    val FormCachingService = "FormCachingService"
    val StartedCachingForm = "Started Caching Form - %s"
    /**
     * The two placeholders are separated by a single space, so both values run together after the
     * colon. Their order comes only from argument position.
     */
    val UrlThrewException = "Url threw exception : %s %s"
    val ConnectionOfflineForUrl = "Connection Offline For Url : %s"
    /**
     * The first argument goes inside the parentheses and the second after "Reason:". Reordering
     * the arguments puts the reason where the URL should be.
     */
    val UrlGaveIssue = "Url(%s) gave an issue but could continue downloading. Reason: %s"
    /**
     * Needs two arguments, as UrlThrewException does. A single argument throws.
     */
    val DownloadingStopped = "Downloading Stopped on URL : %s %s"

    val ConnectionStatus = "Connection Status"

    val Logs = "Logs"
    val ClickedOnSpecificItem = "Clicked on a specific item with name %s"
    val ErrorSortingLogEntry = "Error sorting log entry: %s"

    val ClearedCache = "Cleared Cache"
    val Webview = "Webview"

    val Attachments = "Attachments"
    val FormAttachmentDownloadSucceeded = "Form Attachment Download Succeeded"
    val FormAttachmentDownloadFailed = "Form Attachment Download Failed"
    val FormAttachmentDownload = "Form Attachment Download"
    val Upload = "Upload"
    val AttachmentUploadFailure = "Attachment upload failure %s"
    val AttachmentDownloadFailure = "Attachment download failure. URL: %s"
    val AttachmentDownloadStarting = "Attachment download starting. URL: %s"

    val RenewingSession = "Renewing Session: %s"
    val RenewingSessionComplete = "Renewing Session Complete"
    val FormSubmitReceived = "Form Submit Received"
    val TaskFormActionedReceived = "Task Form Actioned Received"
    val FormHandlesSubmitReceived = "Form Handles Submit Received"
    val GetAvailableMemoryRequest = "Get Available Memory Request Received"
    val GetAvailableMemoryResponse = "Get Available Memory Request Response: %s"

    val DraftAttachments = "Draft Attachments"
    val DraftAttachmentDownloadFailed = "Draft Attachment Download Failed"
    val DraftAttachmentSaveFailed = "Draft Attachment Save Failed"
    val ReceivedDownloadDraftFile = "Received Download Draft File request"

    val OnlineRequestHandler = "Online Request Handler"
    val FormConnectionState = "Evaluated form connection state"
    val RequestNavigate = "Request To Navigate to URL: %s"
    val ProcessingNavigation = "Processing request To Navigate to URL: %s"
    val UserConfirmedNavigation = "User confirmed navigation to URL: %s"
    val UserCancelledNavigation = "User cancelled navigation to URL: %s"
    val OverridingUrl = "Overriding URL: %s"

    val ReAuthentication = "Re-Authentication"

    val Lifecycle = "Lifecycle"
    val AppEnteredForeground = "App Entered Foreground"
    val AppEnteredBackground = "App Entered Background"
    val Launch = "Launch"

    val AppVersioningDetails = "App Versioning Details"

    val PushNotifications = "Push Notifications"
    val Registration = "Registration"
    val BackgroundRefresh = "Background Refresh"

    val OutboxCategory = "Outbox Category"
    val LoadedOutboxDetailView = "Loaded Outbox Detail View"
    val HidingOutboxInfo = "Hiding Outbox Detail Information Section"
    val HidingOutboxFolio = "Hiding Outbox Detail Folio Section"
    val HidingOutboxInstruction = "Hiding Outbox Detail Instruction Section"
    val OutboxDetailSyncing = "Outbox Detail Displaying status - Syncing"
    val OutboxDetailSyncPending = "Outbox Detail Displaying status - Sync Pending"
    val OutboxDetailErrors = "Outbox Detail Displaying status - Errors"
    val OutboxDetailClosingView = "Outbox Detail Closing View - Item Synced"
    val OutboxDetailRetryClicked = "Outbox Detail - Retry clicked"
    val OutboxDetailDiscardClicked = "Outbox Detail - Discard clicked"

    val DraftsCategory = "Drafts Category"
    val DraftsListRefreshed = "Drafts List View - User Refreshed"
    val DraftsListEmpty = "Drafts List View Empty"
    val DraftsListNoResults = "Drafts List View No Results Found"
    /**
     * The query is wrapped in single quotes, so leading or trailing spaces in it stay visible. A %
     * typed into the query prints literally, because only the pattern is parsed, not its
     * arguments.
     */
    val UserSearchedForDrafts = "User Searched for '%s' in Drafts"
    val DraftsListLoaded = "Drafts List View Loaded"
    val SaveDraftCalled = "Save Draft Called on Mobile Bridge"
    val DraftLoadedMessage = "Draft Loaded: %s"
    val DraftLoadError = "Draft Load Error: %s"
    val DraftSaved = "Draft Saved"
    val DraftRenameSelected = "Draft Rename Selected"
    val DraftRenamed = "Draft Renamed"
    val DraftDeleted = "Draft Deleted"
    val MultipleDraftDeleted = "Multiple Draft Deleted"
    val SavingPendingDraftFailed = "Saving of a pending draft failed."
    val DisplayedDraftDataWarning = "Displayed Draft Data will be lost warning."

    val MdmConfigLoad = "MDM Config Load"

    val SortingCategory = "Sorting Category"
    val SortByDueDateError = "Sort by Due Date Error"
    val UserSortedBy = "User Sorted By %s"
    val UserTappedSortBy = "User tapped on sort by %s"

    val TaskListCategory = "Task List Category"
    /**
     * Quotes the query the same way as UserSearchedForDrafts but without "in Drafts", so task-list
     * searches read differently from draft searches.
     */
    val UserSearchedFor = "User Searched for '%s'"

    val DatabaseWrite = "Database Write"

    val DeepLinkCategory = "Deep Link Category"
    /**
     * Takes one argument after the colon. Passing none throws rather than logging the bare title.
     */
    val DeepLinkLoadFailed = "Deep Link load Failed: %s"
    val DeepLinkReceived = "Deep Link received: %s"
}
