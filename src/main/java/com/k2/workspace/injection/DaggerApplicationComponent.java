/*
 * Builds the application's object graph with Dagger. A root component holds application-lifetime
 * providers. Inner classes add a logged-out scope, a logged-in scope, and two scopes nested in the
 * logged-in one for form screens and for caching and submit services. Builder.build checks the
 * required modules and calls the constructor, which stores the modules and runs initialize to wire
 * the Provider fields in dependency order. Providers wrapped in DoubleCheck hand back one instance
 * for the life of the component object that owns them, while the plain factory methods build a new
 * object graph on every call. The inject methods fill activities, fragments, views and services by
 * calling each type's MembersInjector with objects taken from those providers and methods.
 */
package com.k2.workspace.injection;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.k2.data.PaperAppFormsRepository;
import com.k2.data.PaperAppFormsRepository_Factory;
import com.k2.data.PaperAppFormsStatusRepository;
import com.k2.data.PaperAppFormsStatusRepository_Factory;
import com.k2.data.PaperCacheInfoRepository;
import com.k2.data.PaperCacheInfoRepository_Factory;
import com.k2.data.PaperCacheResponseRepository;
import com.k2.data.PaperCacheResponseRepository_Factory;
import com.k2.data.PaperCachingPriorityRepository;
import com.k2.data.PaperCachingPriorityRepository_Factory;
import com.k2.data.PaperCompletedItemRepository;
import com.k2.data.PaperCompletedItemRepository_Factory;
import com.k2.data.PaperDraftsDataRepository;
import com.k2.data.PaperDraftsDataRepository_Factory;
import com.k2.data.PaperDraftsRepository;
import com.k2.data.PaperDraftsRepository_Factory;
import com.k2.data.PaperFormInfoRepository;
import com.k2.data.PaperFormInfoRepository_Factory;
import com.k2.data.PaperIconRepository;
import com.k2.data.PaperIconRepository_Factory;
import com.k2.data.PaperKeyValueStore;
import com.k2.data.PaperKeyValueStore_Factory;
import com.k2.data.PaperPushRepository;
import com.k2.data.PaperPushRepository_Factory;
import com.k2.data.PaperSecurityProvidersRepository;
import com.k2.data.PaperSecurityProvidersRepository_Factory;
import com.k2.data.PaperServerFeaturesRepository;
import com.k2.data.PaperServerFeaturesRepository_Factory;
import com.k2.data.PaperSyncRepository;
import com.k2.data.PaperSyncRepository_Factory;
import com.k2.data.PaperTaskRepository;
import com.k2.data.PaperTaskRepository_Factory;
import com.k2.data.PaperTimeoutRepository;
import com.k2.data.PaperTimeoutRepository_Factory;
import com.k2.data.PaperUserRepository;
import com.k2.data.PaperUserSessionRepository;
import com.k2.data.PaperUserSessionRepository_Factory;
import com.k2.data.PaperWorkspaceConfigRepository;
import com.k2.data.PaperWorkspaceConfigRepository_Factory;
import com.k2.data.PaperWorkspaceRepository;
import com.k2.data.PaperWorkspaceRepository_Factory;
import com.k2.domain.data.CompletedItemDto;
import com.k2.domain.data.DraftDTO;
import com.k2.domain.features.about.AboutComponent;
import com.k2.domain.features.about.AboutConsumer;
import com.k2.domain.features.about.AboutItemBuilder;
import com.k2.domain.features.appconfig.AppConfigBuffer;
import com.k2.domain.features.appconfig.AppConfigBuffer_Factory;
import com.k2.domain.features.appconfig.ConfigBuffer;
import com.k2.domain.features.appconfig.ConfigLoader;
import com.k2.domain.features.appconfig.server_change.ServerChangeComponent;
import com.k2.domain.features.appconfig.server_change.ServerChangeConsumer;
import com.k2.domain.features.auth.DefaultLoginService;
import com.k2.domain.features.auth.DefaultLoginService_Factory;
import com.k2.domain.features.auth.LoginService;
import com.k2.domain.features.auth.login.AuthService;
import com.k2.domain.features.auth.login.LoginConsumer;
import com.k2.domain.features.auth.login.LoginMainComponent;
import com.k2.domain.features.auth.login.credential.LoginCredentialComponent;
import com.k2.domain.features.auth.login.external.ExternalAuthComponent;
import com.k2.domain.features.auth.login.external.ExternalAuthConsumer;
import com.k2.domain.features.auth.login.server.LoginServerComponent;
import com.k2.domain.features.caching.CachingClientController;
import com.k2.domain.features.caching.FormResponseHandler;
import com.k2.domain.features.caching.JavaScriptClient;
import com.k2.domain.features.caching.overview.CachingOverviewComponent;
import com.k2.domain.features.caching.overview.CachingOverviewConsumer;
import com.k2.domain.features.caching.service.FormCachingComponent;
import com.k2.domain.features.caching.service.FormCachingConsumer;
import com.k2.domain.features.completed_items.CompletedItemsComponent;
import com.k2.domain.features.completed_items.CompletedItemsConsumer;
import com.k2.domain.features.completed_items.ItemCompletionManager;
import com.k2.domain.features.completed_items.ItemCompletionManager_Factory;
import com.k2.domain.features.datasetup.DataSetupComponent;
import com.k2.domain.features.datasetup.DataSetupConsumer;
import com.k2.domain.features.datasetup.StartupDataFetcher;
import com.k2.domain.features.datasetup.StartupDataFetcher_Factory;
import com.k2.domain.features.drafts.DraftsComponent;
import com.k2.domain.features.drafts.DraftsConsumer;
import com.k2.domain.features.drafts.WorkspaceDraftNameManager;
import com.k2.domain.features.forms.app_form.AppFormComponent;
import com.k2.domain.features.forms.app_form.AppFormConsumer;
import com.k2.domain.features.forms.app_form.AppFormFilter;
import com.k2.domain.features.forms.app_form.AppFormFilter_Factory;
import com.k2.domain.features.forms.app_form.AppFormRepository;
import com.k2.domain.features.forms.app_form.AppFormStatusRepository;
import com.k2.domain.features.forms.app_form.CategoryDisplayModelMapper;
import com.k2.domain.features.forms.form_info.FormInfoManager;
import com.k2.domain.features.forms.form_info.FormInfoManager_Factory;
import com.k2.domain.features.forms.task_form.TaskFormComponent;
import com.k2.domain.features.forms.task_form.TaskFormComponent_Factory;
import com.k2.domain.features.forms.task_form.TaskFormConsumer;
import com.k2.domain.features.forms.task_form.TaskFormConsumer_Factory;
import com.k2.domain.features.forms.task_form.actions.TaskFormActionDialogComponent;
import com.k2.domain.features.forms.task_form.actions.TaskFormActionDialogConsumer;
import com.k2.domain.features.forms.task_form.info.TaskInfoComponent;
import com.k2.domain.features.forms.task_form.info.TaskInfoComponent_Factory;
import com.k2.domain.features.forms.task_form.info.TaskInfoConsumer;
import com.k2.domain.features.forms.task_form.info.TaskInfoConsumer_Factory;
import com.k2.domain.features.forms.task_form.sleep.SleepTaskComponent;
import com.k2.domain.features.forms.task_form.sleep.SleepTaskComponent_Factory;
import com.k2.domain.features.forms.task_form.sleep.SleepTaskConsumer;
import com.k2.domain.features.forms.task_form.sleep.SleepTaskConsumer_Factory;
import com.k2.domain.features.forms.webform.FileDetailExtractor;
import com.k2.domain.features.forms.webform.FormNameExtractor;
import com.k2.domain.features.forms.webform.FormNameExtractor_Factory;
import com.k2.domain.features.forms.webform.OnlineClientController;
import com.k2.domain.features.forms.webform.WebFormRequestHandler;
import com.k2.domain.features.forms.webform.WebFormRequestPipeline;
import com.k2.domain.features.forms.webform.attachments.AttachmentDownloadManager;
import com.k2.domain.features.forms.webform.request_handlers.AttachmentDownloadRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.AttachmentUploadRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.AvailableMemoryRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.BarcodeRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.DownloadDraftFileRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.FormActionRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.FormHandlesSubmitRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.FormSubmitRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.FormSubmittedRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.ImageAnnotationRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.JavascriptExecutor;
import com.k2.domain.features.forms.webform.request_handlers.LoadDraftRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.LocalRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.ParseDateRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.RemoteRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.RenewSessionRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.ResourcesRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.SupportedMethodRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.TaskFormActionedRequestHandler;
import com.k2.domain.features.forms.webform.smart_form.SmartFormDateParser;
import com.k2.domain.features.forms.webview.WebViewComponent;
import com.k2.domain.features.forms.webview.WebViewConsumer;
import com.k2.domain.features.image_annotation.ImageAnnotationComponent;
import com.k2.domain.features.inbox.InboxComponent;
import com.k2.domain.features.inbox.InboxComponent_Factory;
import com.k2.domain.features.inbox.InboxConsumer;
import com.k2.domain.features.inbox.InboxConsumer_Factory;
import com.k2.domain.features.inbox.K2ApiRepository;
import com.k2.domain.features.inbox.K2WorkspaceApiRepository;
import com.k2.domain.features.launch.LaunchComponent;
import com.k2.domain.features.launch.LaunchConsumer;
import com.k2.domain.features.lifecycle.LifecycleController;
import com.k2.domain.features.lifecycle.TimeoutLifecycleController;
import com.k2.domain.features.lifecycle.TimeoutLifecycleController_Factory;
import com.k2.domain.features.lifecycle.caching.CachingStatusComponent;
import com.k2.domain.features.lifecycle.caching.CachingStatusComponent_Factory;
import com.k2.domain.features.lifecycle.caching.CachingStatusConsumer;
import com.k2.domain.features.lifecycle.caching.CachingStatusConsumer_Factory;
import com.k2.domain.features.lifecycle.error_state.ErrorStateComponent;
import com.k2.domain.features.lifecycle.error_state.ErrorStateComponent_Factory;
import com.k2.domain.features.lifecycle.timeout.AppLockComponent;
import com.k2.domain.features.lifecycle.timeout.AppLockConsumer;
import com.k2.domain.features.lifecycle.timeout.TimeoutLockComponent;
import com.k2.domain.features.lifecycle.timeout.TimeoutRepository;
import com.k2.domain.features.logging_analytics.Analytics;
import com.k2.domain.features.logging_analytics.CrashLogger;
import com.k2.domain.features.logging_analytics.K2Logger;
import com.k2.domain.features.logging_analytics.K2Logger_Factory;
import com.k2.domain.features.logging_analytics.LogDataStore;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.logging_analytics.LoggingFileExtractor_Factory;
import com.k2.domain.features.logging_analytics.VoNaLogDataStore;
import com.k2.domain.features.logging_analytics.VoNaLogDataStore_Factory;
import com.k2.domain.features.logging_analytics.systemlogs.LogFormatter;
import com.k2.domain.features.logging_analytics.systemlogs.LoggingComponent;
import com.k2.domain.features.logging_analytics.systemlogs.LoggingConsumer;
import com.k2.domain.features.main.MainComponent;
import com.k2.domain.features.main.MainComponent_Factory;
import com.k2.domain.features.main.MainConsumer;
import com.k2.domain.features.main.MainConsumer_Factory;
import com.k2.domain.features.push.PushNotificationHandler;
import com.k2.domain.features.push.PushNotificationHandler_Factory;
import com.k2.domain.features.push.PushRegistrationService;
import com.k2.domain.features.push.PushRepository;
import com.k2.domain.features.push.UnseenTaskCounter;
import com.k2.domain.features.push.UnseenTaskCounter_Factory;
import com.k2.domain.features.server.ServerDetailsConsumer;
import com.k2.domain.features.server.ServerDetailsConsumer_Factory;
import com.k2.domain.features.server.ServerInfoManager;
import com.k2.domain.features.server.features.ServerFeaturesSynchronizer;
import com.k2.domain.features.server.features.ServerFeaturesSynchronizer_Factory;
import com.k2.domain.features.server.settings.ServerSettingsSynchronizer;
import com.k2.domain.features.server.settings.ServerSettingsSynchronizer_Factory;
import com.k2.domain.features.sync.DefaultSyncItemBuilder;
import com.k2.domain.features.sync.DefaultSyncItemBuilder_Factory;
import com.k2.domain.features.sync.FormSyncHandler;
import com.k2.domain.features.sync.SyncCommandPipeline;
import com.k2.domain.features.sync.SyncCommandPipeline_Factory;
import com.k2.domain.features.sync.SyncItem;
import com.k2.domain.features.sync.command_invoker.CommandInvoker;
import com.k2.domain.features.sync.command_invoker.FormCommandInvoker;
import com.k2.domain.features.sync.command_invoker.FormCommandInvoker_Factory;
import com.k2.domain.features.sync.command_invoker.FormSubmitCommandInvoker;
import com.k2.domain.features.sync.command_invoker.FormSubmitCommandInvoker_Factory;
import com.k2.domain.features.sync.command_invoker.TaskCommandInvoker;
import com.k2.domain.features.sync.command_invoker.TaskCommandInvoker_Factory;
import com.k2.domain.features.sync.outbox.OutboxListComponent;
import com.k2.domain.features.sync.outbox.OutboxListConsumer;
import com.k2.domain.features.sync.outbox.detail.OutboxDetailComponent;
import com.k2.domain.features.sync.outbox.detail.OutboxDetailConsumer;
import com.k2.domain.features.sync.outbox.undo.UndoManager;
import com.k2.domain.features.sync.user_actions.UserSearchComponent;
import com.k2.domain.features.sync.user_actions.UserSearchConsumer;
import com.k2.domain.features.threading.BackgroundExecutor;
import com.k2.domain.features.threading.CoroutineExecutor;
import com.k2.domain.features.threading.CoroutineExecutor_Factory;
import com.k2.domain.features.threading.DefaultDelayedExecutor;
import com.k2.domain.features.threading.DefaultDelayedExecutor_Factory;
import com.k2.domain.features.threading.DelayedExecutor;
import com.k2.domain.features.user_session.IconRepository;
import com.k2.domain.features.user_session.UserSessionRepository;
import com.k2.domain.features.user_session.WorkspaceRepository;
import com.k2.domain.features.workspace.WorkspaceBuilder;
import com.k2.domain.features.workspace.WorkspaceBuilder_Factory;
import com.k2.domain.features.workspace.WorkspaceComponent;
import com.k2.domain.features.workspace.WorkspaceConsumer;
import com.k2.domain.features.workspace.WorkspaceIconLoader;
import com.k2.domain.features.workspace.WorkspaceManagementConsumer;
import com.k2.domain.features.workspace.WorkspaceManagementConsumer_Factory;
import com.k2.domain.features.workspace.configuration.WorkspaceConfigRepository;
import com.k2.domain.features.workspace.configuration.WorkspaceConfigurationSynchronizer;
import com.k2.domain.features.workspace.configuration.WorkspaceConfigurationSynchronizer_Factory;
import com.k2.domain.other.DeviceDetailsManager;
import com.k2.domain.other.KeyValueStore;
import com.k2.domain.other.ServiceStarter;
import com.k2.domain.other.SignOutDataService;
import com.k2.domain.other.SignOutDataService_Factory;
import com.k2.domain.other.SleepDateResolver_Factory;
import com.k2.domain.other.TokenFetcher;
import com.k2.domain.other.WebFormAuthenticator;
import com.k2.domain.other.events.EventBus;
import com.k2.domain.other.events.GreenRobotEventBus;
import com.k2.domain.other.events.GreenRobotEventBus_Factory;
import com.k2.domain.other.observers.ErrorStateHandler;
import com.k2.domain.other.observers.ErrorStateHandler_Factory;
import com.k2.domain.other.observers.StateHandler;
import com.k2.domain.other.utils.BarcodeScanner;
import com.k2.domain.other.utils.EmailClient;
import com.k2.domain.other.utils.MimeTypeValidator;
import com.k2.domain.other.utils.NetworkInfo;
import com.k2.domain.other.utils.StringAtm;
import com.k2.domain.other.utils.SystemInfo;
import com.k2.domain.other.utils.cookies.CookieInteractor;
import com.k2.domain.other.utils.dates.DateParser;
import com.k2.domain.other.utils.dates.DateParser_Factory;
import com.k2.domain.other.utils.dates.ListViewHeaderInjector;
import com.k2.domain.other.utils.dates.ListViewHeaderInjector_Factory;
import com.k2.networking.AttachmentDownloadService;
import com.k2.networking.ConnectionBuilder;
import com.k2.networking.ConnectionBuilder_Factory;
import com.k2.networking.K2AuthService;
import com.k2.networking.OkhttpFormResponseHandler;
import com.k2.networking.OkhttpFormSyncHandler;
import com.k2.networking.OkhttpFormSyncHandler_Factory;
import com.k2.networking.RetrofitK2ApiRepository;
import com.k2.networking.RetrofitK2ApiRepository_Factory;
import com.k2.networking.RetrofitK2WorkspaceApiRepository;
import com.k2.networking.RetrofitK2WorkspaceApiRepository_Factory;
import com.k2.networking.error.RequestExceptionExtractor;
import com.k2.networking.error.RequestExceptionExtractor_Factory;
import com.k2.networking.error.ServerResponseParser;
import com.k2.networking.error.ServerResponseParser_Factory;
import com.k2.workspace.features.about.AboutActivity;
import com.k2.workspace.features.about.AboutActivity_MembersInjector;
import com.k2.workspace.features.appconfig.AppConfigLoader;
import com.k2.workspace.features.appconfig.AppConfigLoader_Factory;
import com.k2.workspace.features.appconfig.ServerConfigChangeActivity;
import com.k2.workspace.features.appconfig.ServerConfigChangeActivity_MembersInjector;
import com.k2.workspace.features.attachment.AttachmentOutputService;
import com.k2.workspace.features.auth.AdalTokenFetcher;
import com.k2.workspace.features.auth.AdalTokenFetcher_Factory;
import com.k2.workspace.features.auth.AndroidWebFormAuthenticator;
import com.k2.workspace.features.auth.AndroidWebFormAuthenticator_Factory;
import com.k2.workspace.features.auth.ExternalAuthenticationActivity;
import com.k2.workspace.features.auth.ExternalAuthenticationActivity_MembersInjector;
import com.k2.workspace.features.auth.login.LoginActivity;
import com.k2.workspace.features.auth.login.LoginActivity_MembersInjector;
import com.k2.workspace.features.auth.login.LoginCredentialView;
import com.k2.workspace.features.auth.login.LoginCredentialView_MembersInjector;
import com.k2.workspace.features.auth.login.LoginServerView;
import com.k2.workspace.features.auth.login.LoginServerView_MembersInjector;
import com.k2.workspace.features.caching.FormCachingService;
import com.k2.workspace.features.caching.FormCachingService_MembersInjector;
import com.k2.workspace.features.caching.FormsJavaScriptClient;
import com.k2.workspace.features.caching.overview.CachingOverviewActivity;
import com.k2.workspace.features.caching.overview.CachingOverviewActivity_MembersInjector;
import com.k2.workspace.features.caching.overview.CachingOverviewFragment;
import com.k2.workspace.features.caching.overview.CachingOverviewFragment_MembersInjector;
import com.k2.workspace.features.common.DateBuilder;
import com.k2.workspace.features.common.DefaultDeviceDetailsManager;
import com.k2.workspace.features.common.K2StringBank;
import com.k2.workspace.features.common.K2StringBank_Factory;
import com.k2.workspace.features.completed_items.CompletedDraftsFragment;
import com.k2.workspace.features.completed_items.CompletedDraftsFragment_MembersInjector;
import com.k2.workspace.features.cookies.XsrfCookieBroker;
import com.k2.workspace.features.cookies.XsrfCookieBroker_Factory;
import com.k2.workspace.features.datasetup.DataSetupActivity;
import com.k2.workspace.features.datasetup.DataSetupActivity_MembersInjector;
import com.k2.workspace.features.drafts.DraftsFormSerializer;
import com.k2.workspace.features.drafts.DraftsFragment;
import com.k2.workspace.features.drafts.DraftsFragment_MembersInjector;
import com.k2.workspace.features.feedback.FeedbackActivity;
import com.k2.workspace.features.feedback.FeedbackActivity_MembersInjector;
import com.k2.workspace.features.forms.app_form.AppFormsFragment;
import com.k2.workspace.features.forms.app_form.AppFormsFragment_MembersInjector;
import com.k2.workspace.features.forms.taskform.BarcodeScanningWrapper;
import com.k2.workspace.features.forms.taskform.CustomWebChromeClient;
import com.k2.workspace.features.forms.taskform.OnlineWebViewClient;
import com.k2.workspace.features.forms.taskform.TaskFormActivity;
import com.k2.workspace.features.forms.taskform.TaskFormActivity_MembersInjector;
import com.k2.workspace.features.forms.taskform.actions.DefaultTaskFormActionDialog;
import com.k2.workspace.features.forms.taskform.annotateimage.AnnotateImageActivity;
import com.k2.workspace.features.forms.taskform.annotateimage.AnnotateImageActivity_MembersInjector;
import com.k2.workspace.features.forms.taskform.annotateimage.ImageFileHelper;
import com.k2.workspace.features.forms.taskform.helpers.ImageChooserCreator;
import com.k2.workspace.features.forms.taskform.info.InfoFragment;
import com.k2.workspace.features.forms.taskform.info.InfoFragment_MembersInjector;
import com.k2.workspace.features.forms.webview.AndroidAttachmentDownloadManager;
import com.k2.workspace.features.forms.webview.CookieWebViewListener;
import com.k2.workspace.features.forms.webview.WebViewFragment;
import com.k2.workspace.features.forms.webview.WebViewFragment_MembersInjector;
import com.k2.workspace.features.inbox.InboxListFragment;
import com.k2.workspace.features.inbox.InboxListFragment_MembersInjector;
import com.k2.workspace.features.inbox.MainActivity;
import com.k2.workspace.features.inbox.MainActivity_MembersInjector;
import com.k2.workspace.features.launch.LaunchActivity;
import com.k2.workspace.features.launch.LaunchActivity_MembersInjector;
import com.k2.workspace.features.lifecycle.K2AppLifecycleCallback;
import com.k2.workspace.features.lifecycle.K2AppLifecycleCallback_MembersInjector;
import com.k2.workspace.features.lifecycle.caching.CachingStatusMiniView;
import com.k2.workspace.features.lifecycle.caching.CachingStatusMiniView_MembersInjector;
import com.k2.workspace.features.lifecycle.offline_indicator.ErrorStateViewHandler;
import com.k2.workspace.features.lifecycle.timeout.AppLockActivity;
import com.k2.workspace.features.lifecycle.timeout.AppLockActivity_MembersInjector;
import com.k2.workspace.features.logging_analytics.K2FirebaseAnalytics;
import com.k2.workspace.features.logging_analytics.K2FirebaseAnalytics_Factory;
import com.k2.workspace.features.logging_analytics.K2FirebaseCrashLogger_Factory;
import com.k2.workspace.features.logging_analytics.LoggingActivity;
import com.k2.workspace.features.logging_analytics.LoggingActivity_MembersInjector;
import com.k2.workspace.features.outbox.FormSubmitClient;
import com.k2.workspace.features.outbox.FormSubmitSyncService;
import com.k2.workspace.features.outbox.FormSubmitSyncService_MembersInjector;
import com.k2.workspace.features.outbox.detail.OutboxDetailActivity;
import com.k2.workspace.features.outbox.detail.OutboxDetailActivity_MembersInjector;
import com.k2.workspace.features.outbox.list.OutboxListFragment;
import com.k2.workspace.features.outbox.list.OutboxListFragment_MembersInjector;
import com.k2.workspace.features.push.DefaultPushRegistrationService;
import com.k2.workspace.features.push.DefaultPushRegistrationService_Factory;
import com.k2.workspace.features.push.PushDeRegistrationHandler;
import com.k2.workspace.features.push.PushDeRegistrationHandler_Factory;
import com.k2.workspace.features.settings.ApplicationSettings;
import com.k2.workspace.features.settings.ApplicationSettings_Factory;
import com.k2.workspace.features.settings.SettingsActivity;
import com.k2.workspace.features.settings.SettingsActivity_MembersInjector;
import com.k2.workspace.features.user_actions.SleepTaskActivity;
import com.k2.workspace.features.user_actions.SleepTaskActivity_MembersInjector;
import com.k2.workspace.features.user_actions.UserSearchActivity;
import com.k2.workspace.features.user_actions.UserSearchActivity_MembersInjector;
import com.k2.workspace.features.utilities.AndroidEmailClient;
import com.k2.workspace.features.utilities.AndroidMimeTypeValidation;
import com.k2.workspace.features.utilities.AndroidNetworkInfo;
import com.k2.workspace.features.utilities.AndroidNetworkInfo_Factory;
import com.k2.workspace.features.utilities.AndroidPermissionChecker;
import com.k2.workspace.features.utilities.AndroidServiceStarter;
import com.k2.workspace.features.utilities.AndroidServiceStarter_Factory;
import com.k2.workspace.features.utilities.AndroidSystemInfo;
import com.k2.workspace.features.workspaces.WorkspaceMenu;
import com.k2.workspace.features.workspaces.WorkspaceMenu_MembersInjector;
import com.volokh.danylo.vonalogger.VoNaLogger;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import zendesk.suas.Middleware;
import zendesk.suas.Store;

/**
 * Application-wide dependency graph; logged-in and logged-out scopes are created as subcomponents.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Provider fields are assigned once, by initialize. The inner component classes read them
   * directly, so the logged-in and logged-out scopes reach the same application-level instances. A
   * field wrapped in DoubleCheck yields one object per root component; an unwrapped one goes back
   * to its factory on every get.
   */
  public Provider<VoNaLogger> provideVonaLoggerProvider;

  /**
   * Memoized. Every Android-backed object in this graph takes its Context from this one provider:
   * the string bank, network info, authenticators, settings, date builder and JavaScript clients.
   */
  public Provider<Context> contextProvider;

  /**
   * Not memoized. In this class it is read only through k2FirebaseAnalyticsProvider, and the
   * memoized analytics provider is that provider's only consumer. So one FirebaseAnalytics is
   * fetched when Analytics is first built.
   */
  public Provider<FirebaseAnalytics> provideFirebaseAnalyticsProvider;

  public Provider<K2FirebaseAnalytics> k2FirebaseAnalyticsProvider;

  public Provider<Analytics> provideAnalyticsProvider;

  public Provider<CrashLogger> provideCrashLoggerProvider;

  /**
   * Not wrapped in DoubleCheck, so each get runs the module's background-executor method again.
   * backgroundExecutor() is the matching path for code that does not use providers, and it
   * constructs a new CoroutineExecutor on each call.
   */
  public Provider<BackgroundExecutor> provideBackgroundExecutorProvider;

  /**
   * Holds the single K2Logger. provideLoggingProvider exposes it as Logger,
   * loggerMiddlewareProvider wraps it for the Store, paperTaskRepository takes it in its concrete
   * type, and LoggedInComponentImpl.k2Logger returns it. All of these therefore write through one
   * logger.
   */
  public Provider<K2Logger> k2LoggerProvider;

  /**
   * The Logger that almost every object here receives. It is memoized over the memoized K2Logger,
   * so repeated get calls never build a second logger.
   */
  public Provider<Logger> provideLoggingProvider;

  public Provider<ApplicationSettings> applicationSettingsProvider;

  public Provider<AppConfigLoader> appConfigLoaderProvider;

  public Provider<ConfigLoader> provideConfigLoaderProvider;

  /**
   * Memoized. The config loader and application settings behind it are pulled once, on the first
   * get.
   */
  public Provider<AppConfigBuffer> appConfigBufferProvider;

  /**
   * Memoized wrapper over the single AppConfigBuffer. getConfigBuffer, launchConsumer and
   * loginServerComponent all read this same ConfigBuffer.
   */
  public Provider<ConfigBuffer> provideConfigBufferProvider;

  public Provider<Middleware> loggerMiddlewareProvider;

  /**
   * One Store per root component, built with the logging middleware. Every component class in
   * every scope dispatches into this same Store, so state set on one screen is visible to the
   * others.
   */
  public Provider<Store> provideSuasStoreProvider;

  public Provider<AndroidWebFormAuthenticator> androidWebFormAuthenticatorProvider;

  public Provider<WebFormAuthenticator> provideWebFormAuthenticatorProvider;

  public Provider<UserSessionRepository> userSessionRepositoryProvider;

  /**
   * Memoized. loginServiceProvider and loginService() both hand this one DefaultLoginService to
   * the module's provideLoginService. LoginServerComponent receives it directly, in its concrete
   * type.
   */
  public Provider<DefaultLoginService> defaultLoginServiceProvider;

  public Provider<AndroidServiceStarter> androidServiceStarterProvider;

  public Provider<ServiceStarter> provideServiceStarterProvider;

  /**
   * Unmemoized. Each get calls the module again, but always with the single DefaultLoginService
   * from defaultLoginServiceProvider.
   */
  public Provider<LoginService> loginServiceProvider;

  public Provider<AdalTokenFetcher> adalTokenFetcherProvider;

  public Provider<TokenFetcher> tokenFetcherProvider;

  public Provider<GreenRobotEventBus> greenRobotEventBusProvider;

  public Provider<EventBus> eventBusProvider;

  /**
   * Unmemoized. Each get goes back through the module method instead of returning a cached store;
   * keyValueStore() does the same by hand with a new PaperKeyValueStore.
   */
  public Provider<KeyValueStore> keyValueStoreProvider;

  /**
   * Unmemoized. Each object built from it gets its own ConnectionBuilder, though the login
   * service, token fetcher, bus and store inside it come from the providers it was given.
   */
  public Provider<ConnectionBuilder> connectionBuilderProvider;

  public Provider<K2StringBank> k2StringBankProvider;

  public Provider<StringAtm> stringAtmProvider;

  public Provider<AndroidNetworkInfo> androidNetworkInfoProvider;

  /**
   * Memoized. Every offline check in every scope consults this one NetworkInfo.
   */
  public Provider<NetworkInfo> networkInfoProvider;

  public Provider<RequestExceptionExtractor> requestExceptionExtractorProvider;

  public Provider<RetrofitK2ApiRepository> retrofitK2ApiRepositoryProvider;

  /**
   * Memoized. Screens, consumers, synchronizers and command invokers in all scopes share one
   * K2ApiRepository.
   */
  public Provider<K2ApiRepository> provideApiRepositoryProvider;

  public Provider<ErrorStateHandler> errorStateHandlerProvider;

  /**
   * Memoized through StateHandlerModule over an ErrorStateHandler built from network info and the
   * event bus.
   */
  public Provider<StateHandler> stateHandlerProvider;

  public Provider<VoNaLogDataStore> voNaLogDataStoreProvider;

  public Provider<LogDataStore> provideLogDataStoreProvider;

  /**
   * Memoized. Each errorStateViewHandler() call creates a new view handler over this one
   * component.
   */
  public Provider<ErrorStateComponent> errorStateComponentProvider;

  public Provider<DelayedExecutor> provideDelayedExecutorProvider;

  public Provider<TimeoutRepository> provideTimeoutRepositoryProvider;

  public Provider<UnseenTaskCounter> unseenTaskCounterProvider;

  public Provider<TimeoutLifecycleController> timeoutLifecycleControllerProvider;

  /**
   * Memoized LifecycleController backed by the single TimeoutLifecycleController.
   */
  public Provider<LifecycleController> provideLifecycleControllerProvider;

  /**
   * Raw-typed Provider, so it can be handed to factories without a type argument. The logged-in
   * scope passes it to many factories this way.
   */
  public Provider paperTaskRepositoryProvider;

  /**
   * Raw-typed like paperTaskRepositoryProvider. It produces PaperDraftsRepository objects built
   * over a PaperDraftsDataRepository.
   */
  public Provider paperDraftsRepositoryProvider;

  public Provider<AppFormRepository> providePaperAppFormRepositoryProvider;

  public Provider<AppFormStatusRepository> providePaperAppFormStatusRepositoryProvider;

  public Provider<WorkspaceRepository> provideWorkspaceRepositoryProvider;

  public Provider<IconRepository> provideIconRepositoryProvider;

  public Provider<WorkspaceConfigRepository> provideWorkspaceConfigRepositoryProvider;

  public Provider<WorkspaceConfigurationSynchronizer> workspaceConfigurationSynchronizerProvider;

  /**
   * Unmemoized. Each get builds a SignOutDataService with fresh repositories from the same
   * provider list that initialize assembles.
   */
  public Provider<SignOutDataService> signOutDataServiceProvider;

  public Provider<PushRepository> providePushRepoProvider;

  public Provider<RetrofitK2WorkspaceApiRepository> retrofitK2WorkspaceApiRepositoryProvider;

  public Provider<K2WorkspaceApiRepository> provideWorkspaceApiRepositoryProvider;

  /**
   * Kept for the direct factory methods, which pass these module instances to the static provide
   * helpers. initialize works from its parameters instead; the constructor points both at the same
   * objects.
   */
  public final ApplicationModule applicationModule;

  public final AppDataModule appDataModule;

  public final NetworkModule networkModule;

  public final LoggingModule loggingModule;

  /**
   * Private: instances come only from Builder.build, which has already defaulted or checked every
   * module argument.
   */
  private DaggerApplicationComponent(
      ApplicationModule applicationModuleParam,
      NetworkModule networkModuleParam,
      LoggingModule loggingModuleParam,
      AppDataModule appDataModuleParam,
      StateHandlerModule stateHandlerModuleParam) {
    this.applicationModule = applicationModuleParam;
    this.appDataModule = appDataModuleParam;
    this.networkModule = networkModuleParam;
    this.loggingModule = loggingModuleParam;
    // initialize must finish before any getter, inject or factory method runs. Those read Provider
    // fields that stay null until initialize assigns them.
    initialize(applicationModuleParam, networkModuleParam, loggingModuleParam, appDataModuleParam, stateHandlerModuleParam);
  }

  /**
   * Starting point for building the component. applicationModule and loggingModule must be set on
   * the Builder before build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call runs the module's provideLoginService over the memoized DefaultLoginService.
   * Repeated calls therefore never create a second DefaultLoginService.
   */
  public final LoginService loginService() {
    return ApplicationModule_ProvideLoginServiceFactory.provideLoginService(applicationModule, defaultLoginServiceProvider.get());
  }

  /**
   * Each call passes a new AndroidMimeTypeValidation through the application module. Attachment
   * download handlers use the result to check file types.
   */
  public final MimeTypeValidator mimeTypeValidator() {
    return ApplicationModule_ProvideMimetypeCheckerFactory.provideMimeTypeValidator(applicationModule, new AndroidMimeTypeValidation());
  }

  /**
   * Builds a new repository around a new data repository on every call. Callers such as
   * signOutDataService and draftsConsumer each get their own object; paperDraftsRepositoryProvider
   * is the matching path for factories.
   */
  public final PaperDraftsRepository paperDraftsRepository() {
    return new PaperDraftsRepository(new PaperDraftsDataRepository());
  }

  /**
   * New PaperTaskRepository per call. It receives the shared K2Logger in its concrete type rather
   * than the Logger interface.
   */
  public final PaperTaskRepository paperTaskRepository() {
    return new PaperTaskRepository(k2LoggerProvider.get());
  }

  /**
   * Each call wraps a new PaperPushRepository through AppDataModule. providePushRepoProvider is
   * the provider-based equivalent.
   */
  public final PushRepository pushRepository() {
    return AppDataModule_ProvidePushRepoFactory.proxyProvidePushRepository(appDataModule, new PaperPushRepository());
  }

  /**
   * Same four dependencies, in the same order, as requestExceptionExtractorProvider: three
   * memoized ones and a new ServerResponseParser. Both paths need the same change if the
   * constructor changes.
   */
  public final RequestExceptionExtractor requestExceptionExtractor() {
    return new RequestExceptionExtractor(provideLoggingProvider.get(), stringAtmProvider.get(), networkInfoProvider.get(), new ServerResponseParser());
  }

  /**
   * Each call also builds its own ConnectionBuilder, RequestExceptionExtractor and
   * AdalTokenFetcher. Only the login service, bus, logger, string source and network info inside
   * are shared.
   */
  public final RetrofitK2WorkspaceApiRepository retrofitK2WorkspaceApiRepository() {
    return new RetrofitK2WorkspaceApiRepository(connectionBuilder(), requestExceptionExtractor(), loginService());
  }

  /**
   * Builds the sign-out service with its 19 dependencies, most of them repository objects created
   * just for this call. The argument order must match signOutDataServiceProvider in initialize,
   * which feeds the same constructor through providers. Each call also builds a new
   * WorkspaceConfigurationSynchronizer, while the login service and service starter are the shared
   * memoized ones.
   */
  public final SignOutDataService signOutDataService() {
    return new SignOutDataService(loginService(), paperTaskRepository(), new PaperCachingPriorityRepository(), new PaperCacheInfoRepository(),
        new PaperCacheResponseRepository(), new PaperSyncRepository(), appFormRepository(), appFormStatusRepository(), workspaceRepository(),
        iconRepository(), timeoutRepository(), provideServiceStarterProvider.get(), new PaperServerFeaturesRepository(),
        workspaceConfigurationSynchronizer(), paperDraftsRepository(), new PaperDraftsDataRepository(), new PaperFormInfoRepository(),
        keyValueStore(), new PaperSecurityProvidersRepository());
  }

  /**
   * Each call passes a new AndroidSystemInfo through ApplicationModule. LoggingConsumer and
   * AboutItemBuilder take their device details from it.
   */
  public final SystemInfo systemInfo() {
    return ApplicationModule_ProvideSystemInfoFactory.provideSystemInfo(applicationModule, new AndroidSystemInfo());
  }

  /**
   * A new component per call, but it always dispatches into the shared Store. Each screen that
   * injects one also gets its own DelayedExecutor.
   */
  public final TimeoutLockComponent timeoutLockComponent() {
    return new TimeoutLockComponent(provideSuasStoreProvider.get(), delayedExecutor());
  }

  /**
   * New PaperTimeoutRepository per call, exposed as TimeoutRepository. AppLockActivity, sign-out
   * and the About screen read the timeout through these.
   */
  public final TimeoutRepository timeoutRepository() {
    return AppDataModule_ProvideTimeoutRepositoryFactory.proxyProvideTimeoutRepository(appDataModule, new PaperTimeoutRepository());
  }

  /**
   * Builds a new AdalTokenFetcher each time and passes it through NetworkModule as the
   * TokenFetcher.
   */
  public final TokenFetcher tokenFetcher() {
    return NetworkModule_ProvideTokenFetcherFactory.provideTokenFetcher(networkModule, adalTokenFetcher());
  }

  /**
   * New PaperUserSessionRepository per call. Web view clients, form response handlers and the
   * settings screen use it for session data.
   */
  public final UserSessionRepository userSessionRepository() {
    return AppDataModule_ProvideUserSessionRepositoryFactory.proxyProvideUserSessionRepository(appDataModule, new PaperUserSessionRepository());
  }

  /**
   * Wraps a new AndroidWebFormAuthenticator through NetworkModule. Used by LoginServerComponent;
   * the memoized DefaultLoginService uses the provider path instead.
   */
  public final WebFormAuthenticator webFormAuthenticator() {
    return NetworkModule_ProvideWebFormAuthenticatorFactory.provideWebFormAuthenticator(networkModule, androidWebFormAuthenticator());
  }

  public final WorkspaceConfigRepository workspaceConfigRepository() {
    return AppDataModule_ProvideWorkspaceConfigRepositoryFactory.proxyProvideWorkspaceConfigRepository(appDataModule, new PaperWorkspaceConfigRepository());
  }

  /**
   * Counterpart of workspaceConfigurationSynchronizerProvider that does not use providers. Neither
   * path is memoized, so signOutDataService, startupDataFetcher and other callers each get their
   * own synchronizer. The API repository, state handler and logger inside are the shared ones.
   */
  public final WorkspaceConfigurationSynchronizer workspaceConfigurationSynchronizer() {
    return new WorkspaceConfigurationSynchronizer(backgroundExecutor(), provideApiRepositoryProvider.get(), workspaceConfigRepository(),
        stateHandlerProvider.get(), delayedExecutor(), provideLoggingProvider.get());
  }

  /**
   * Loads workspace icons from a new icon repository. WorkspaceMenu receives it.
   */
  public final WorkspaceIconLoader workspaceIconLoader() {
    return new WorkspaceIconLoader(iconRepository());
  }

  /**
   * New PaperWorkspaceRepository per call through AppDataModule. It matches
   * provideWorkspaceRepositoryProvider.
   */
  public final WorkspaceRepository workspaceRepository() {
    return AppDataModule_ProvideWorkspaceRepositoryFactory.proxyProvideWorkspaceRepository(appDataModule, new PaperWorkspaceRepository());
  }

  @Override
  public Logger getLogger() {
    // Returns the memoized Logger, the same object every injected class receives.
    return provideLoggingProvider.get();
  }

  @Override
  public LoggedInComponent createLoggedInComponent(LoggedInNetworkModule loggedInNetworkModuleParam) {
    Preconditions.checkNotNull(loggedInNetworkModuleParam);
    return new LoggedInComponentImpl(loggedInNetworkModuleParam);
  }

  @Override
  public LoggedOutComponent createLoggedOutComponent(LoginModule loginModuleParam) {
    Preconditions.checkNotNull(loginModuleParam);
    return new LoggedOutComponentImpl(loginModuleParam);
  }

  @Override
  public void inject(ExternalAuthenticationActivity injectee) {
    injectExternalAuthenticationActivity(injectee);
  }

  @Override
  public void inject(LaunchActivity injectee) {
    injectLaunchActivity(injectee);
  }

  @Override
  public void inject(K2AppLifecycleCallback injectee) {
    injectK2AppLifecycleCallback(injectee);
  }

  @Override
  public void inject(LoggingActivity injectee) {
    injectLoggingActivity(injectee);
  }

  @SuppressWarnings("unchecked")
  public final void initialize(ApplicationModule applicationModuleParam, NetworkModule networkModuleParam, LoggingModule loggingModuleParam,
      AppDataModule appDataModuleParam, StateHandlerModule stateHandlerModuleParam) {
    // Memoized VoNaLogger. K2Logger and VoNaLogDataStore both read this single instance, so log
    // writing and log export use the same logger.
    this.provideVonaLoggerProvider = DoubleCheck.provider(LoggingModule_ProvideVonaLoggerFactory.create(loggingModuleParam));

    // Memoized Context from the application module. Most Android-backed factories below depend on
    // it, so it comes before them.
    this.contextProvider = DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(applicationModuleParam));

    // Needs contextProvider, assigned just above.
    this.provideFirebaseAnalyticsProvider = LoggingModule_ProvideFirebaseAnalyticsFactory.create(loggingModuleParam, contextProvider);

    this.k2FirebaseAnalyticsProvider = K2FirebaseAnalytics_Factory.create(provideFirebaseAnalyticsProvider);

    // Memoized. Analytics is built once from the Firebase wrapper, and K2Logger then holds that
    // object.
    this.provideAnalyticsProvider = DoubleCheck.provider(LoggingModule_ProvideAnalyticsFactory.create(loggingModuleParam, k2FirebaseAnalyticsProvider));

    // Memoized crash logger from LoggingModule over a K2FirebaseCrashLogger factory.
    this.provideCrashLoggerProvider = DoubleCheck.provider(LoggingModule_ProvideCrashLoggerFactory.create(loggingModuleParam, K2FirebaseCrashLogger_Factory.create()));

    // Not memoized. Each get returns whatever the module's background-executor method gives for
    // the CoroutineExecutor factory's value.
    this.provideBackgroundExecutorProvider = ApplicationModule_ProvideBackgroundExecutorFactory.create(applicationModuleParam, CoroutineExecutor_Factory.create());

    // Built from the four providers above, which is why they come first. Memoized, so the logger
    // pulls one VoNaLogger, analytics object and crash logger, plus whatever executor the
    // background provider returns at that moment.
    this.k2LoggerProvider = DoubleCheck.provider(K2Logger_Factory.create(provideVonaLoggerProvider, provideAnalyticsProvider, provideCrashLoggerProvider, provideBackgroundExecutorProvider));

    // Memoized Logger over the single K2Logger. Many later factories take it, so it has to come
    // before them.
    this.provideLoggingProvider = DoubleCheck.provider(LoggingModule_ProvideLoggingFactory.create(loggingModuleParam, k2LoggerProvider));

    // Settings and the loader built from them are not memoized. In this class they are only
    // consumed when appConfigBufferProvider builds its one buffer.
    this.applicationSettingsProvider = ApplicationSettings_Factory.create(contextProvider);

    this.appConfigLoaderProvider = AppConfigLoader_Factory.create(contextProvider, applicationSettingsProvider);

    this.provideConfigLoaderProvider = ApplicationModule_ProvideConfigLoaderFactory.create(applicationModuleParam, appConfigLoaderProvider);

    // Placed after the logging providers because it takes provideLoggingProvider. Memoized, so
    // configuration is loaded into one buffer.
    this.appConfigBufferProvider = DoubleCheck.provider(AppConfigBuffer_Factory.create(provideConfigLoaderProvider, provideLoggingProvider));

    // Memoized ConfigBuffer view of that buffer, returned by getConfigBuffer.
    this.provideConfigBufferProvider = DoubleCheck.provider(ApplicationModule_ProvideConfigBufferFactory.create(applicationModuleParam, appConfigBufferProvider));

    // Middleware built from the concrete K2Logger. Store actions are logged through the same
    // logger that the Logger interface exposes.
    this.loggerMiddlewareProvider = DoubleCheck.provider(LoggingModule_ProvideLoggerMiddlewareFactory.create(loggingModuleParam, k2LoggerProvider));

    // Memoized Store. It needs the middleware, so it follows it.
    this.provideSuasStoreProvider = DoubleCheck.provider(ApplicationModule_ProvideSuasStoreFactory.create(applicationModuleParam, loggerMiddlewareProvider));

    this.androidWebFormAuthenticatorProvider = AndroidWebFormAuthenticator_Factory.create(contextProvider);

    // Unmemoized WebFormAuthenticator. DefaultLoginService takes it once when built.
    this.provideWebFormAuthenticatorProvider = NetworkModule_ProvideWebFormAuthenticatorFactory.create(networkModuleParam, androidWebFormAuthenticatorProvider);

    // Unmemoized user session repository. Several memoized objects here (login service, timeout
    // controller) and in the logged-in scope capture it.
    this.userSessionRepositoryProvider = AppDataModule_ProvideUserSessionRepositoryFactory.create(appDataModuleParam, PaperUserSessionRepository_Factory.create());

    // Memoized login service over the web form authenticator and user session repository assigned
    // just above.
    this.defaultLoginServiceProvider = DoubleCheck.provider(DefaultLoginService_Factory.create(provideWebFormAuthenticatorProvider, userSessionRepositoryProvider));

    this.androidServiceStarterProvider = AndroidServiceStarter_Factory.create(contextProvider);

    // Memoized ServiceStarter over AndroidServiceStarter. Sign-out, caching screens,
    // MainComponent, the task form consumer and the form-submit invoker share it.
    this.provideServiceStarterProvider = DoubleCheck.provider(ApplicationModule_ProvideServiceStarterFactory.create(applicationModuleParam, androidServiceStarterProvider));

    this.loginServiceProvider = ApplicationModule_ProvideLoginServiceFactory.create(applicationModuleParam, defaultLoginServiceProvider);

    this.adalTokenFetcherProvider = AdalTokenFetcher_Factory.create(contextProvider, provideLoggingProvider);

    // Unmemoized TokenFetcher. Each ConnectionBuilder built from connectionBuilderProvider gets a
    // fetcher through it.
    this.tokenFetcherProvider = NetworkModule_ProvideTokenFetcherFactory.create(networkModuleParam, adalTokenFetcherProvider);

    this.greenRobotEventBusProvider = DoubleCheck.provider(GreenRobotEventBus_Factory.create());

    // GreenRobotEventBus and the module's EventBus are each memoized. Every poster and subscriber,
    // in all scopes, uses one bus.
    this.eventBusProvider = DoubleCheck.provider(ApplicationModule_ProvideEventbusFactory.create(applicationModuleParam, greenRobotEventBusProvider));

    // Unmemoized key-value store through AppDataModule. It must exist before connection, network
    // info and unseen-task providers, which take it.
    this.keyValueStoreProvider = AppDataModule_ProvideKeyValueStoreFactory.create(appDataModuleParam, PaperKeyValueStore_Factory.create());

    // Requires the login, token, bus and store providers to be assigned first. Unmemoized, so each
    // API repository built from it gets a ConnectionBuilder of its own.
    this.connectionBuilderProvider = ConnectionBuilder_Factory.create(loginServiceProvider, tokenFetcherProvider, eventBusProvider, keyValueStoreProvider);

    this.k2StringBankProvider = DoubleCheck.provider(K2StringBank_Factory.create(contextProvider));

    // Memoized StringAtm over the memoized K2StringBank. Every string lookup here goes through
    // this one object.
    this.stringAtmProvider = DoubleCheck.provider(ApplicationModule_ProvideStringAtmFactory.create(applicationModuleParam, k2StringBankProvider));

    this.androidNetworkInfoProvider = AndroidNetworkInfo_Factory.create(contextProvider, keyValueStoreProvider);

    // AndroidNetworkInfo reads the key-value store as well as the Context. The memoized
    // NetworkInfo is what offline checks in every scope share.
    this.networkInfoProvider = DoubleCheck.provider(NetworkModule_ProvideNetworkInfoFactory.create(networkModuleParam, androidNetworkInfoProvider));

    // Unmemoized. The Retrofit repositories each take a new extractor with a new
    // ServerResponseParser.
    this.requestExceptionExtractorProvider = RequestExceptionExtractor_Factory.create(provideLoggingProvider, stringAtmProvider, networkInfoProvider, ServerResponseParser_Factory.create());

    this.retrofitK2ApiRepositoryProvider = RetrofitK2ApiRepository_Factory.create(connectionBuilderProvider, requestExceptionExtractorProvider, eventBusProvider, loginServiceProvider, provideLoggingProvider);

    // retrofitK2ApiRepositoryProvider is unmemoized, but in this class only this memoized provider
    // pulls it. So one RetrofitK2ApiRepository, with one ConnectionBuilder, backs every
    // K2ApiRepository use.
    this.provideApiRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideApiRepositoryFactory.create(applicationModuleParam, retrofitK2ApiRepositoryProvider));

    this.errorStateHandlerProvider = ErrorStateHandler_Factory.create(networkInfoProvider, eventBusProvider);

    // Memoized StateHandler from StateHandlerModule. It must come after network info and the bus
    // that the ErrorStateHandler factory takes.
    this.stateHandlerProvider = DoubleCheck.provider(StateHandlerModule_ProvideStateHandlerFactory.create(stateHandlerModuleParam, errorStateHandlerProvider));

    this.voNaLogDataStoreProvider = VoNaLogDataStore_Factory.create(provideVonaLoggerProvider, LoggingFileExtractor_Factory.create());

    // Memoized LogDataStore over the VoNaLogDataStore. LoggingConsumer reads logs from it.
    this.provideLogDataStoreProvider = DoubleCheck.provider(LoggingModule_ProvideLogDataStoreFactory.create(loggingModuleParam, voNaLogDataStoreProvider));

    // Needs both the Store and the state handler, so it follows them.
    this.errorStateComponentProvider = DoubleCheck.provider(ErrorStateComponent_Factory.create(provideSuasStoreProvider, stateHandlerProvider));

    // Unmemoized. Each consumer that gets it receives the module's result for the
    // DefaultDelayedExecutor factory.
    this.provideDelayedExecutorProvider = ApplicationModule_ProvideDelayedExecutorFactory.create(applicationModuleParam, DefaultDelayedExecutor_Factory.create());

    this.provideTimeoutRepositoryProvider = AppDataModule_ProvideTimeoutRepositoryFactory.create(appDataModuleParam, PaperTimeoutRepository_Factory.create());

    // Unmemoized counter over the key-value store. The timeout controller and the logged-in push
    // handler each capture it.
    this.unseenTaskCounterProvider = UnseenTaskCounter_Factory.create(keyValueStoreProvider);

    // Memoized, with six dependencies that all have to be assigned above it. The delayed executor,
    // background executor and repositories are pulled once, when the controller is first built.
    this.timeoutLifecycleControllerProvider = DoubleCheck.provider(TimeoutLifecycleController_Factory.create(
        provideDelayedExecutorProvider, provideBackgroundExecutorProvider, userSessionRepositoryProvider, provideTimeoutRepositoryProvider, provideSuasStoreProvider, unseenTaskCounterProvider));

    // Memoized LifecycleController. K2AppLifecycleCallback receives it.
    this.provideLifecycleControllerProvider = DoubleCheck.provider(ApplicationModule_ProvideLifecycleControllerFactory.create(applicationModuleParam, timeoutLifecycleControllerProvider));

    // Needs the K2Logger provider; it produces task repositories that log through the shared
    // logger.
    this.paperTaskRepositoryProvider = PaperTaskRepository_Factory.create(k2LoggerProvider);

    // The raw cast passes the data-repository factory without a generic type check. The unchecked
    // warning is covered by the SuppressWarnings on initialize.
    this.paperDraftsRepositoryProvider = PaperDraftsRepository_Factory.create((Provider) PaperDraftsDataRepository_Factory.create());

    // App-form repository and status repository providers, both unmemoized and routed through
    // AppDataModule.
    this.providePaperAppFormRepositoryProvider = AppDataModule_ProvidePaperAppFormRepositoryFactory.create(appDataModuleParam, PaperAppFormsRepository_Factory.create());

    this.providePaperAppFormStatusRepositoryProvider = AppDataModule_ProvidePaperAppFormStatusRepositoryFactory.create(appDataModuleParam,
        PaperAppFormsStatusRepository_Factory.create());

    this.provideWorkspaceRepositoryProvider = AppDataModule_ProvideWorkspaceRepositoryFactory.create(appDataModuleParam, PaperWorkspaceRepository_Factory.create());

    this.provideIconRepositoryProvider = AppDataModule_ProvideIconRepositoryFactory.create(appDataModuleParam, PaperIconRepository_Factory.create());

    this.provideWorkspaceConfigRepositoryProvider = AppDataModule_ProvideWorkspaceConfigRepositoryFactory.create(appDataModuleParam,
        PaperWorkspaceConfigRepository_Factory.create());

    // Unmemoized. Each get builds a synchronizer over the memoized API repository, state handler
    // and logger. It has to come after all six providers it takes.
    this.workspaceConfigurationSynchronizerProvider = WorkspaceConfigurationSynchronizer_Factory.create(provideBackgroundExecutorProvider, provideApiRepositoryProvider,
        provideWorkspaceConfigRepositoryProvider, stateHandlerProvider, provideDelayedExecutorProvider, provideLoggingProvider);

    // Provider version of signOutDataService(); its arguments must keep the same order as that
    // method. The raw (Provider) casts pass concrete-class factories without a generic type check,
    // and the method's SuppressWarnings covers the unchecked warnings.
    this.signOutDataServiceProvider = SignOutDataService_Factory.create(loginServiceProvider, (Provider) paperTaskRepositoryProvider,
        (Provider) PaperCachingPriorityRepository_Factory.create(), (Provider) PaperCacheInfoRepository_Factory.create(),
        (Provider) PaperCacheResponseRepository_Factory.create(), (Provider) PaperSyncRepository_Factory.create(),
        providePaperAppFormRepositoryProvider, providePaperAppFormStatusRepositoryProvider, provideWorkspaceRepositoryProvider,
        provideIconRepositoryProvider, provideTimeoutRepositoryProvider, provideServiceStarterProvider,
        (Provider) PaperServerFeaturesRepository_Factory.create(), workspaceConfigurationSynchronizerProvider,
        (Provider) paperDraftsRepositoryProvider, (Provider) PaperDraftsDataRepository_Factory.create(),
        (Provider) PaperFormInfoRepository_Factory.create(), keyValueStoreProvider,
        (Provider) PaperSecurityProvidersRepository_Factory.create());

    // Unmemoized PushRepository. The logged-in scope's server settings synchronizer, push
    // registration and push deregistration providers capture it.
    this.providePushRepoProvider = AppDataModule_ProvidePushRepoFactory.create(appDataModuleParam, PaperPushRepository_Factory.create());

    this.retrofitK2WorkspaceApiRepositoryProvider = RetrofitK2WorkspaceApiRepository_Factory.create(connectionBuilderProvider, requestExceptionExtractorProvider, loginServiceProvider);

    // Unmemoized K2WorkspaceApiRepository over a new Retrofit repository per get. It is consumed
    // by WorkspaceManagementConsumer in the logged-in scope.
    this.provideWorkspaceApiRepositoryProvider = NetworkModule_ProvideWorkspaceApiRepositoryFactory.create(networkModuleParam, retrofitK2WorkspaceApiRepositoryProvider);
  }

  @Override
  public ConfigBuffer getConfigBuffer() {
    // Returns the memoized buffer, so configuration is loaded once per root component.
    return provideConfigBufferProvider.get();
  }

  /**
   * Builds a new ExternalAuthComponent for each activity. The component and its consumer each call
   * loginService(), so both work on the one memoized DefaultLoginService.
   */
  public final ExternalAuthenticationActivity injectExternalAuthenticationActivity(ExternalAuthenticationActivity instance) {
    ExternalAuthenticationActivity_MembersInjector.injectDelayedExecutor(instance, delayedExecutor());
    ExternalAuthenticationActivity_MembersInjector.injectExternalAuthComponent(instance, externalAuthComponent());
    ExternalAuthenticationActivity_MembersInjector.injectLogger(instance, provideLoggingProvider.get());
    ExternalAuthenticationActivity_MembersInjector.injectLoginService(instance, loginService());
    return instance;
  }

  /**
   * launchComponent builds a launch consumer holding its own SignOutDataService, so the launch
   * screen needs no logged-in scope.
   */
  public final LaunchActivity injectLaunchActivity(LaunchActivity instance) {
    LaunchActivity_MembersInjector.injectLaunchComponent(instance, launchComponent());
    LaunchActivity_MembersInjector.injectLogger(instance, provideLoggingProvider.get());
    return instance;
  }

  public final K2AppLifecycleCallback injectK2AppLifecycleCallback(K2AppLifecycleCallback instance) {
    // Receives the memoized LifecycleController, so timeout state is held in one controller for
    // the whole root component.
    K2AppLifecycleCallback_MembersInjector.injectLifecycleController(instance, provideLifecycleControllerProvider.get());
    return instance;
  }

  /**
   * Seven fields. The logging component, device details, timeout lock, error-state handler and
   * delayed executor are new per activity; the string source and logger are shared.
   */
  public final LoggingActivity injectLoggingActivity(LoggingActivity instance) {
    LoggingActivity_MembersInjector.injectLoggingComponent(instance, loggingComponent());
    LoggingActivity_MembersInjector.injectStringAtm(instance, stringAtmProvider.get());
    LoggingActivity_MembersInjector.injectLogger(instance, provideLoggingProvider.get());
    LoggingActivity_MembersInjector.injectDeviceDetailsManager(instance, deviceDetailsManager());
    LoggingActivity_MembersInjector.injectTimeoutLockComponent(instance, timeoutLockComponent());
    LoggingActivity_MembersInjector.injectErrorStateViewHandler(instance, errorStateViewHandler());
    LoggingActivity_MembersInjector.injectDelayedExecutor(instance, delayedExecutor());
    return instance;
  }

  /**
   * New fetcher per call from the shared Context and Logger.
   */
  public final AdalTokenFetcher adalTokenFetcher() {
    return new AdalTokenFetcher(contextProvider.get(), provideLoggingProvider.get());
  }

  /**
   * Takes its own DelayedExecutor; emailClient() exposes it through LoggingModule.
   */
  public final AndroidEmailClient androidEmailClient() {
    return new AndroidEmailClient(contextProvider.get(), delayedExecutor());
  }

  public final AndroidWebFormAuthenticator androidWebFormAuthenticator() {
    return new AndroidWebFormAuthenticator(contextProvider.get());
  }

  /**
   * New app-form repository per call through AppDataModule. It matches
   * providePaperAppFormRepositoryProvider.
   */
  public final AppFormRepository appFormRepository() {
    return AppDataModule_ProvidePaperAppFormRepositoryFactory.proxyProvideAppFormRepository(appDataModule, new PaperAppFormsRepository());
  }

  public final AppFormStatusRepository appFormStatusRepository() {
    return AppDataModule_ProvidePaperAppFormStatusRepositoryFactory.proxyProvideAppFormStatusRepository(appDataModule, new PaperAppFormsStatusRepository());
  }

  public final ApplicationSettings applicationSettings() {
    return new ApplicationSettings(contextProvider.get());
  }

  /**
   * Each call builds a new K2AuthService, and with it a new ConnectionBuilder and
   * RequestExceptionExtractor, before NetworkModule exposes it as AuthService.
   */
  public final AuthService authService() {
    return NetworkModule_ProvideAuthApiFactory.provideAuthApi(networkModule, k2AuthService());
  }

  /**
   * New CoroutineExecutor per call through ApplicationModule. Consumers built from direct methods
   * each run work on their own executor object.
   */
  public final BackgroundExecutor backgroundExecutor() {
    return ApplicationModule_ProvideBackgroundExecutorFactory.proxyProvideBackgroundExecutor(applicationModule, new CoroutineExecutor());
  }

  /**
   * Counterpart of connectionBuilderProvider that does not use providers. Each call also builds a
   * new token fetcher and key-value store, while the login service and bus are shared.
   */
  public final ConnectionBuilder connectionBuilder() {
    return new ConnectionBuilder(loginService(), tokenFetcher(), eventBusProvider.get(), keyValueStore());
  }

  public final DefaultDeviceDetailsManager defaultDeviceDetailsManager() {
    return new DefaultDeviceDetailsManager(contextProvider.get());
  }

  /**
   * New DefaultDelayedExecutor per call. Activities, UndoManagers and components that hold one
   * schedule on their own executor object.
   */
  public final DelayedExecutor delayedExecutor() {
    return ApplicationModule_ProvideDelayedExecutorFactory.proxyProvideDelayedExecutor(applicationModule, new DefaultDelayedExecutor());
  }

  /**
   * Builds a new DefaultDeviceDetailsManager from the Context and passes it through
   * ApplicationModule.
   */
  public final DeviceDetailsManager deviceDetailsManager() {
    return ApplicationModule_ProvideDeviceDetailsManagerFactory.provideDeviceDetailsManager(applicationModule, defaultDeviceDetailsManager());
  }

  public final EmailClient emailClient() {
    return LoggingModule_ProvideEmailClientFactory.provideEmailClient(loggingModule, androidEmailClient());
  }

  /**
   * New view handler per call over the memoized ErrorStateComponent. Every screen's error
   * indicator therefore reads one shared error state.
   */
  public final ErrorStateViewHandler errorStateViewHandler() {
    return new ErrorStateViewHandler(errorStateComponentProvider.get());
  }

  /**
   * Combines the shared Store, a new ExternalAuthConsumer and the login service.
   */
  public final ExternalAuthComponent externalAuthComponent() {
    return new ExternalAuthComponent(provideSuasStoreProvider.get(), externalAuthConsumer(), loginService());
  }

  /**
   * New consumer per call with its own background executor, AuthService and security-provider
   * repository.
   */
  public final ExternalAuthConsumer externalAuthConsumer() {
    return new ExternalAuthConsumer(backgroundExecutor(), authService(), provideLoggingProvider.get(), loginService(), new PaperSecurityProvidersRepository());
  }

  public final IconRepository iconRepository() {
    return AppDataModule_ProvideIconRepositoryFactory.proxyProvideIconRepository(appDataModule, new PaperIconRepository());
  }

  /**
   * Three dependencies, each built or fetched afresh. The login service inside is still the shared
   * DefaultLoginService.
   */
  public final K2AuthService k2AuthService() {
    return new K2AuthService(requestExceptionExtractor(), connectionBuilder(), loginService());
  }

  /**
   * Wraps a new Retrofit workspace repository through NetworkModule. workspaceManagementConsumer
   * uses it.
   */
  public final K2WorkspaceApiRepository k2WorkspaceApiRepository() {
    return NetworkModule_ProvideWorkspaceApiRepositoryFactory.provideWorkspaceApiRepository(networkModule, retrofitK2WorkspaceApiRepository());
  }

  public final KeyValueStore keyValueStore() {
    return AppDataModule_ProvideKeyValueStoreFactory.proxyProvideKeyValueStore(appDataModule, new PaperKeyValueStore());
  }

  public final LaunchComponent launchComponent() {
    return new LaunchComponent(provideSuasStoreProvider.get(), provideLoggingProvider.get(), launchConsumer());
  }

  /**
   * Builds a full SignOutDataService at application level, so it is available before any logged-in
   * component exists. The login service, config buffer and string source are shared.
   */
  public final LaunchConsumer launchConsumer() {
    return new LaunchConsumer(loginService(), delayedExecutor(), provideLoggingProvider.get(), provideConfigBufferProvider.get(), signOutDataService(), stringAtmProvider.get());
  }

  public final LoggingComponent loggingComponent() {
    // A new LogFormatter is created for each component.
    return new LoggingComponent(provideSuasStoreProvider.get(), loggingConsumer(), new LogFormatter());
  }

  public final LoggingConsumer loggingConsumer() {
    // Reads logs from the memoized LogDataStore and sends them through a new email client.
    return new LoggingConsumer(provideLogDataStoreProvider.get(), backgroundExecutor(), emailClient(), loginService(), provideLoggingProvider.get(), systemInfo());
  }

  /**
   * Logged-out scope for the login screens. As a non-static inner class it draws every dependency
   * from the enclosing component's fields and methods and keeps no providers of its own.
   */
  public final class LoggedOutComponentImpl implements LoggedOutComponent {
    private LoggedOutComponentImpl(LoginModule module) {
    }

    public final LoginConsumer loginConsumer() {
      // New LoginConsumer per call. LoginCredentialComponent, LoginMainComponent and
      // LoginServerComponent each receive a separate one.
      return new LoginConsumer(backgroundExecutor(), authService(), loginService(), provideLoggingProvider.get());
    }

    @Override
    public void inject(LoginActivity injectee) {
      injectLoginActivity(injectee);
    }

    @Override
    public void inject(LoginCredentialView injectee) {
      injectLoginCredentialView(injectee);
    }

    @Override
    public void inject(LoginServerView injectee) {
      injectLoginServerView(injectee);
    }

    public final LoginCredentialComponent loginCredentialComponent() {
      // New component over the shared Store and string source. Each LoginCredentialView injection
      // gets its own component and consumer.
      return new LoginCredentialComponent(provideSuasStoreProvider.get(), loginConsumer(), stringAtmProvider.get());
    }

    public final LoginActivity injectLoginActivity(LoginActivity instance) {
      // The login screen is given the main component, logger, device details and a push
      // deregistration handler.
      LoginActivity_MembersInjector.injectLoginMainComponent(instance, loginMainComponent());
      LoginActivity_MembersInjector.injectLogger(instance, provideLoggingProvider.get());
      LoginActivity_MembersInjector.injectDeviceDetailsManager(instance, deviceDetailsManager());
      LoginActivity_MembersInjector.injectPushDeRegistrationHandler(instance, pushDeRegistrationHandler());
      return instance;
    }

    public final LoginCredentialView injectLoginCredentialView(LoginCredentialView instance) {
      LoginCredentialView_MembersInjector.injectLoginCredentialComponent(instance, loginCredentialComponent());
      return instance;
    }

    public final LoginServerView injectLoginServerView(LoginServerView instance) {
      // Also given a new ApplicationSettings from the shared Context.
      LoginServerView_MembersInjector.injectLoginServerComponent(instance, loginServerComponent());
      LoginServerView_MembersInjector.injectApplicationSettings(instance, applicationSettings());
      return instance;
    }

    public final LoginMainComponent loginMainComponent() {
      // Five dependencies: shared login service, Store and logger, plus a new consumer and delayed
      // executor.
      return new LoginMainComponent(loginService(), provideSuasStoreProvider.get(), loginConsumer(), provideLoggingProvider.get(), delayedExecutor());
    }

    public final LoginServerComponent loginServerComponent() {
      // Takes the DefaultLoginService directly, in its concrete type, alongside the web form
      // authenticator and shared config buffer.
      return new LoginServerComponent(provideSuasStoreProvider.get(), loginConsumer(), webFormAuthenticator(), defaultLoginServiceProvider.get(),
          stringAtmProvider.get(), provideConfigBufferProvider.get());
    }

    public final PushDeRegistrationHandler pushDeRegistrationHandler() {
      // Same construction as the logged-in scope's method of this name; LoginActivity receives it.
      return new PushDeRegistrationHandler(backgroundExecutor(), pushRepository(), provideLoggingProvider.get());
    }
  }

  /**
   * Logged-in scope. Its DoubleCheck providers give one instance per LoggedInComponentImpl, so the
   * sync pipeline, main component and push registration service are shared by every screen
   * injected from the same instance. They are replaced when createLoggedInComponent runs again.
   * The two classes returned by plus reuse these providers and the root's.
   */
  public final class LoggedInComponentImpl implements LoggedInComponent {
    /**
     * Memoized per logged-in component; pushNotificationHandler returns it.
     */
    public Provider<PushNotificationHandler> pushNotificationHandlerProvider;

    public Provider<ItemCompletionManager> itemCompletionManagerProvider;

    public Provider<TaskCommandInvoker> taskCommandInvokerProvider;

    public Provider<XsrfCookieBroker> xsrfCookieBrokerProvider;

    public Provider<CookieInteractor> provideCookieInteractorProvider;

    public Provider<OkhttpFormSyncHandler> okhttpFormSyncHandlerProvider;

    public Provider<FormSyncHandler> provideFormSyncHandlerProvider;

    public Provider<FormCommandInvoker> formCommandInvokerProvider;

    public Provider<FormSubmitCommandInvoker> formSubmitCommandInvokerProvider;

    /**
     * Produces the list of command invokers the sync pipeline runs through; see initialize for its
     * contents.
     */
    public Provider<ArrayList<CommandInvoker<SyncItem>>> provideSyncPipelineProvider;

    /**
     * Memoized. MainActivity, OutboxListFragment, the outbox components, MainComponent and every
     * DefaultSyncItemBuilder share one pipeline.
     */
    public Provider<SyncCommandPipeline> syncCommandPipelineProvider;

    public Provider<AppFormFilter> appFormFilterProvider;

    public Provider<PushDeRegistrationHandler> pushDeRegistrationHandlerProvider;

    public Provider<DefaultPushRegistrationService> defaultPushRegistrationServiceProvider;

    public Provider<PushRegistrationService> providePushRegisterServiceProvider;

    public Provider<FormInfoManager> formInfoManagerProvider;

    public Provider<ServerSettingsSynchronizer> serverSettingsSynchronizerProvider;

    public Provider<ServerFeaturesSynchronizer> serverFeaturesSynchronizerProvider;

    public Provider<WorkspaceBuilder> workspaceBuilderProvider;

    public Provider<WorkspaceManagementConsumer> workspaceManagementConsumerProvider;

    public Provider<ServerDetailsConsumer> serverDetailsConsumerProvider;

    public Provider<StartupDataFetcher> startupDataFetcherProvider;

    public Provider<MainConsumer> mainConsumerProvider;

    public Provider<MainComponent> mainComponentProvider;

    public Provider<InboxConsumer> inboxConsumerProvider;

    public Provider<ListViewHeaderInjector> listViewHeaderInjectorProvider;

    public Provider<InboxComponent> inboxComponentProvider;

    public Provider<DefaultSyncItemBuilder> defaultSyncItemBuilderProvider;

    public Provider<SleepTaskConsumer> sleepTaskConsumerProvider;

    public Provider<SleepTaskComponent> sleepTaskComponentProvider;

    public Provider<CachingStatusConsumer> cachingStatusConsumerProvider;

    public Provider<CachingStatusComponent> cachingStatusComponentProvider;

    public Provider<TaskFormConsumer> taskFormConsumerProvider;

    public Provider<TaskFormComponent> taskFormComponentProvider;

    public Provider<TaskInfoConsumer> taskInfoConsumerProvider;

    public Provider<TaskInfoComponent> taskInfoComponentProvider;

    /**
     * Created by the field initializer, which runs before the constructor body, so initialize can
     * already pass it to the SyncModule factories. Callers do not supply it.
     */
    public final SyncModule syncModule = new SyncModule();

    /**
     * Stored for the direct methods. attachmentDownloadManager uses it; initialize uses its
     * parameter for the push registration service.
     */
    public final LoggedInNetworkModule loggedInNetworkModule;

    private LoggedInComponentImpl(LoggedInNetworkModule loggedInNetworkModuleParam) {
      this.loggedInNetworkModule = loggedInNetworkModuleParam;
      // As with the root, the providers must be assigned before any inject call reads them.
      initialize(loggedInNetworkModuleParam);
    }

    public final DraftsConsumer draftsConsumer() {
      // Draft list consumer with 11 dependencies. WorkspaceDraftNameManager and
      // ItemCompletionManager are built with their own draft repositories, not the one passed to
      // this consumer.
      return new DraftsConsumer(backgroundExecutor(), paperDraftsRepository(), new PaperCacheResponseRepository(), provideLoggingProvider.get(),
          new PaperFormInfoRepository(), new FormNameExtractor(), paperTaskRepository(), appFormRepository(), stringAtmProvider.get(),
          workspaceDraftNameManager(), itemCompletionManager());
    }

    public final FormInfoManager formInfoManager() {
      // Counterpart of formInfoManagerProvider, with the same nine arguments in the same order;
      // both paths need the same change if the constructor changes.
      return new FormInfoManager(backgroundExecutor(), new FormNameExtractor(), provideLoggingProvider.get(), provideApiRepositoryProvider.get(),
          new PaperFormInfoRepository(), eventBusProvider.get(), new PaperCacheResponseRepository(), new PaperCachingPriorityRepository(),
          new PaperCacheInfoRepository());
    }

    public final ImageAnnotationComponent imageAnnotationComponent() {
      // New per AnnotateImageActivity, with its own delayed executor and the shared Store and
      // logger.
      return new ImageAnnotationComponent(provideSuasStoreProvider.get(), provideLoggingProvider.get(), delayedExecutor());
    }

    public final ItemCompletionManager itemCompletionManager() {
      // New manager per call over fresh completed-item and draft repositories and a new key-value
      // store. SettingsActivity, CompletedItemsConsumer, DraftsConsumer and WebViewConsumer each
      // hold their own.
      return new ItemCompletionManager(new PaperCompletedItemRepository(), paperDraftsRepository(), new PaperDraftsDataRepository(), keyValueStore());
    }

    public final ListViewHeaderInjector listViewHeaderInjector() {
      // Builds a new DateParser per call; drafts and outbox lists use the result to add date
      // headers.
      return new ListViewHeaderInjector(new DateParser(), stringAtmProvider.get(), provideLoggingProvider.get());
    }

    public final OutboxListComponent outboxListComponent() {
      // New per injection, but it drives the shared sync pipeline and Store.
      return new OutboxListComponent(provideSuasStoreProvider.get(), eventBusProvider.get(), outboxListConsumer(), syncCommandPipelineProvider.get(),
          listViewHeaderInjector());
    }

    public final OutboxListConsumer outboxListConsumer() {
      return new OutboxListConsumer(new PaperSyncRepository(), paperTaskRepository(), provideLoggingProvider.get(), backgroundExecutor(),
          paperDraftsRepository());
    }

    public final PushDeRegistrationHandler pushDeRegistrationHandler() {
      // Builds deregistration from a new background executor and push repository.
      // ServerConfigChangeActivity receives it.
      return new PushDeRegistrationHandler(backgroundExecutor(), pushRepository(), provideLoggingProvider.get());
    }

    public final ServerChangeComponent serverChangeComponent() {
      return new ServerChangeComponent(provideSuasStoreProvider.get(), serverChangeConsumer());
    }

    public final ServerChangeConsumer serverChangeConsumer() {
      // Pairs a new SignOutDataService with a user session repository, so a server change can
      // clear data and session in one consumer.
      return new ServerChangeConsumer(signOutDataService(), userSessionRepository());
    }

    public final ServerDetailsConsumer serverDetailsConsumer() {
      // Unmemoized counterpart of serverDetailsConsumerProvider, with the same three arguments.
      return new ServerDetailsConsumer(provideApiRepositoryProvider.get(), keyValueStore(), provideLoggingProvider.get());
    }

    public final ServerInfoManager serverInfoManager() {
      // Reads server details through a new key-value store. SettingsActivity and
      // CachingClientController use it.
      return new ServerInfoManager(keyValueStore());
    }

    public final StartupDataFetcher startupDataFetcher() {
      // Counterpart of startupDataFetcherProvider, with the same 16 arguments in the same order.
      // The server settings and features synchronizers are the memoized ones, so this path and
      // MainConsumer's share them within one logged-in component.
      return new StartupDataFetcher(backgroundExecutor(), appFormRepository(), appFormFilter(), provideApiRepositoryProvider.get(),
          new PaperSyncRepository(), provideLoggingProvider.get(), serverSettingsSynchronizerProvider.get(),
          serverFeaturesSynchronizerProvider.get(), workspaceConfigurationSynchronizer(), workspaceManagementConsumer(),
          serverDetailsConsumer(), paperTaskRepository(), formInfoManager(), delayedExecutor(),
          new PaperSecurityProvidersRepository(), provideSuasStoreProvider.get());
    }

    public final UndoManager<List<CompletedItemDto>> completedItemsUndoManager() {
      // Each of the three undo managers is new per call with its own delayed executor. Completed
      // items, drafts and outbox items keep separate undo state.
      return new UndoManager<>(delayedExecutor());
    }

    public final UndoManager<List<DraftDTO>> draftsUndoManager() {
      return new UndoManager<>(delayedExecutor());
    }

    public final UndoManager<SyncItem> syncItemUndoManager() {
      return new UndoManager<>(delayedExecutor());
    }

    public final UserSearchComponent userSearchComponent() {
      // New per UserSearchActivity over the shared Store.
      return new UserSearchComponent(provideSuasStoreProvider.get(), userSearchConsumer());
    }

    public final UserSearchConsumer userSearchConsumer() {
      // Its DefaultSyncItemBuilder feeds the shared sync pipeline, so actions chosen in user
      // search join the same queue.
      return new UserSearchConsumer(backgroundExecutor(), provideApiRepositoryProvider.get(), paperTaskRepository(), defaultSyncItemBuilder(),
          provideLoggingProvider.get(), new PaperUserRepository());
    }

    public final WorkspaceBuilder workspaceBuilder() {
      return new WorkspaceBuilder(stringAtmProvider.get());
    }

    public final WorkspaceComponent workspaceComponent() {
      // Eight dependencies. It takes both a new WorkspaceConsumer and a new
      // WorkspaceManagementConsumer, with its own delayed executor and key-value store.
      return new WorkspaceComponent(provideSuasStoreProvider.get(), workspaceConsumer(), workspaceManagementConsumer(), loginService(),
          stringAtmProvider.get(), delayedExecutor(), keyValueStore(), provideLoggingProvider.get());
    }

    public final WorkspaceConsumer workspaceConsumer() {
      // Nine dependencies, including a WorkspaceBuilder of its own over the shared string source.
      return new WorkspaceConsumer(backgroundExecutor(), workspaceRepository(), paperTaskRepository(), new PaperSyncRepository(), workspaceBuilder(),
          new PaperServerFeaturesRepository(), paperDraftsRepository(), provideLoggingProvider.get(), keyValueStore());
    }

    public final WorkspaceDraftNameManager workspaceDraftNameManager() {
      return new WorkspaceDraftNameManager(paperDraftsRepository(), stringAtmProvider.get());
    }

    public final WorkspaceManagementConsumer workspaceManagementConsumer() {
      // Uses k2WorkspaceApiRepository(), so each call also builds its own Retrofit workspace
      // repository and ConnectionBuilder.
      return new WorkspaceManagementConsumer(backgroundExecutor(), k2WorkspaceApiRepository(), workspaceRepository(), iconRepository(),
          workspaceBuilder(), provideLoggingProvider.get());
    }

    public final XsrfCookieBroker xsrfCookieBroker() {
      // New broker per call over a new key-value store. cookieInteractor and cookieWebViewListener
      // each build one.
      return new XsrfCookieBroker(keyValueStore());
    }

    @Override
    public K2Logger k2Logger() {
      // Returns the root's single K2Logger, the same object behind the Logger interface.
      return k2LoggerProvider.get();
    }

    @Override
    public CachingInjectionComponent plus(CachingModule module) {
      Preconditions.checkNotNull(module);
      return new CachingInjectionComponentImpl(module);
    }

    @Override
    public FormInjectionComponent plus(ActivityModule module) {
      Preconditions.checkNotNull(module);
      return new FormInjectionComponentImpl(module);
    }

    @Override
    public void inject(AboutActivity injectee) {
      injectAboutActivity(injectee);
    }

    @Override
    public void inject(ServerConfigChangeActivity injectee) {
      injectServerConfigChangeActivity(injectee);
    }

    @Override
    public void inject(CachingOverviewFragment injectee) {
      injectCachingOverviewFragment(injectee);
    }

    @Override
    public void inject(CompletedDraftsFragment injectee) {
      injectCompletedDraftsFragment(injectee);
    }

    @Override
    public void inject(DataSetupActivity injectee) {
      injectDataSetupActivity(injectee);
    }

    @Override
    public void inject(DraftsFragment injectee) {
      injectDraftsFragment(injectee);
    }

    @Override
    public void inject(FeedbackActivity injectee) {
      injectFeedbackActivity(injectee);
    }

    @Override
    public void inject(AppFormsFragment injectee) {
      injectAppFormsFragment(injectee);
    }

    @Override
    public void inject(AnnotateImageActivity injectee) {
      injectAnnotateImageActivity(injectee);
    }

    @Override
    public void inject(InboxListFragment injectee) {
      injectInboxListFragment(injectee);
    }

    @Override
    public void inject(MainActivity injectee) {
      injectMainActivity(injectee);
    }

    @Override
    public void inject(CachingStatusMiniView injectee) {
      injectCachingStatusMiniView(injectee);
    }

    @Override
    public void inject(AppLockActivity injectee) {
      injectAppLockActivity(injectee);
    }

    @Override
    public void inject(OutboxListFragment injectee) {
      injectOutboxListFragment(injectee);
    }

    @Override
    public void inject(SettingsActivity injectee) {
      injectSettingsActivity(injectee);
    }

    @Override
    public void inject(SleepTaskActivity injectee) {
      injectSleepTaskActivity(injectee);
    }

    @Override
    public void inject(UserSearchActivity injectee) {
      injectUserSearchActivity(injectee);
    }

    @Override
    public void inject(WorkspaceMenu injectee) {
      injectWorkspaceMenu(injectee);
    }

    @SuppressWarnings("unchecked")
    public final void initialize(LoggedInNetworkModule module) {
      // Memoized with seven dependencies. It shares the unseen-task counter provider with the
      // root's timeout controller.
      this.pushNotificationHandlerProvider = DoubleCheck.provider(PushNotificationHandler_Factory.create(provideApiRepositoryProvider,
          paperTaskRepositoryProvider, provideLoggingProvider, provideBackgroundExecutorProvider, provideSuasStoreProvider,
          (Provider) PaperSyncRepository_Factory.create(), unseenTaskCounterProvider));

      // Unmemoized, so the task command invoker, MainConsumer and task form consumer each get
      // their own manager.
      this.itemCompletionManagerProvider = ItemCompletionManager_Factory.create((Provider) PaperCompletedItemRepository_Factory.create(),
          paperDraftsRepositoryProvider, (Provider) PaperDraftsDataRepository_Factory.create(), keyValueStoreProvider);

      // Eleven dependencies. It must follow itemCompletionManagerProvider, its last argument.
      this.taskCommandInvokerProvider = TaskCommandInvoker_Factory.create(provideApiRepositoryProvider, (Provider) PaperSyncRepository_Factory.create(),
          networkInfoProvider, paperTaskRepositoryProvider, (Provider) PaperCachingPriorityRepository_Factory.create(),
          (Provider) PaperCacheInfoRepository_Factory.create(), (Provider) PaperCacheResponseRepository_Factory.create(),
          loginServiceProvider, paperDraftsRepositoryProvider, provideLoggingProvider, itemCompletionManagerProvider);

      // The next four providers build a chain: XsrfCookieBroker over the key-value store, then the
      // SyncModule cookie interactor, the OkHttp form sync handler, and the FormSyncHandler
      // exposed by SyncModule. Each needs the one before it.
      this.xsrfCookieBrokerProvider = XsrfCookieBroker_Factory.create(keyValueStoreProvider);

      this.provideCookieInteractorProvider = SyncModule_ProvideCookieInteractorFactory.create(syncModule, xsrfCookieBrokerProvider);

      this.okhttpFormSyncHandlerProvider = OkhttpFormSyncHandler_Factory.create(userSessionRepositoryProvider, requestExceptionExtractorProvider,
          provideCookieInteractorProvider);

      this.provideFormSyncHandlerProvider = SyncModule_ProvideFormSyncHandlerFactory.create(syncModule, okhttpFormSyncHandlerProvider);

      // Form invoker over a sync repository, the FormSyncHandler chain, network info and the
      // logger.
      this.formCommandInvokerProvider = FormCommandInvoker_Factory.create((Provider) PaperSyncRepository_Factory.create(), provideFormSyncHandlerProvider,
          networkInfoProvider, provideLoggingProvider);

      // Takes only the shared service starter.
      this.formSubmitCommandInvokerProvider = FormSubmitCommandInvoker_Factory.create(provideServiceStarterProvider);

      // The invokers are passed in the order task, form, form submit, and the module builds the
      // ArrayList from them. Unmemoized, but read only by the memoized pipeline below, so the list
      // is made once per logged-in component.
      this.provideSyncPipelineProvider = SyncModule_ProvideSyncPipelineFactory.create(syncModule, taskCommandInvokerProvider, formCommandInvokerProvider,
          formSubmitCommandInvokerProvider);

      // Memoized pipeline with seven dependencies. It is placed after the invoker list it
      // consumes.
      this.syncCommandPipelineProvider = DoubleCheck.provider(SyncCommandPipeline_Factory.create(provideBackgroundExecutorProvider,
          (Provider) PaperSyncRepository_Factory.create(), provideDelayedExecutorProvider, eventBusProvider, provideSyncPipelineProvider,
          networkInfoProvider, provideLoggingProvider));

      this.appFormFilterProvider = AppFormFilter_Factory.create(stringAtmProvider);

      this.pushDeRegistrationHandlerProvider = PushDeRegistrationHandler_Factory.create(provideBackgroundExecutorProvider, providePushRepoProvider,
          provideLoggingProvider);

      // Memoized registration service with seven dependencies, including the deregistration
      // provider assigned just above. LoggedInNetworkModule then exposes it as
      // PushRegistrationService without memoizing the wrapper.
      this.defaultPushRegistrationServiceProvider = DoubleCheck.provider(DefaultPushRegistrationService_Factory.create(providePushRepoProvider,
          contextProvider, provideBackgroundExecutorProvider, loginServiceProvider, provideLoggingProvider, eventBusProvider,
          pushDeRegistrationHandlerProvider));

      this.providePushRegisterServiceProvider = LoggedInNetworkModule_ProvidePushRegisterServiceFactory.create(module,
          defaultPushRegistrationServiceProvider);

      // Unmemoized. MainConsumer, StartupDataFetcher and InboxConsumer each get their own
      // FormInfoManager.
      this.formInfoManagerProvider = FormInfoManager_Factory.create(provideBackgroundExecutorProvider, FormNameExtractor_Factory.create(),
          provideLoggingProvider, provideApiRepositoryProvider, (Provider) PaperFormInfoRepository_Factory.create(), eventBusProvider,
          (Provider) PaperCacheResponseRepository_Factory.create(), (Provider) PaperCachingPriorityRepository_Factory.create(),
          (Provider) PaperCacheInfoRepository_Factory.create());

      // Memoized. StartupDataFetcher, MainComponent and AboutConsumer share the same synchronizer.
      this.serverSettingsSynchronizerProvider = DoubleCheck.provider(ServerSettingsSynchronizer_Factory.create(provideBackgroundExecutorProvider,
          provideApiRepositoryProvider, provideTimeoutRepositoryProvider, keyValueStoreProvider, provideLoggingProvider,
          providePushRepoProvider, eventBusProvider));

      // Memoized. It is shared by the same holders as the settings synchronizer.
      this.serverFeaturesSynchronizerProvider = DoubleCheck.provider(ServerFeaturesSynchronizer_Factory.create(provideBackgroundExecutorProvider,
          provideApiRepositoryProvider, (Provider) PaperServerFeaturesRepository_Factory.create(), eventBusProvider,
          provideLoggingProvider));

      this.workspaceBuilderProvider = WorkspaceBuilder_Factory.create(stringAtmProvider);

      // Unmemoized. It uses the root's workspace API repository provider rather than
      // k2WorkspaceApiRepository().
      this.workspaceManagementConsumerProvider = WorkspaceManagementConsumer_Factory.create(provideBackgroundExecutorProvider,
          provideWorkspaceApiRepositoryProvider, provideWorkspaceRepositoryProvider, provideIconRepositoryProvider, workspaceBuilderProvider,
          provideLoggingProvider);

      this.serverDetailsConsumerProvider = ServerDetailsConsumer_Factory.create(provideApiRepositoryProvider, keyValueStoreProvider,
          provideLoggingProvider);

      // Has to follow the settings, features, workspace, server-details and form-info providers it
      // takes. Unmemoized, so each MainConsumer get builds a new fetcher.
      this.startupDataFetcherProvider = StartupDataFetcher_Factory.create(provideBackgroundExecutorProvider, providePaperAppFormRepositoryProvider,
          appFormFilterProvider, provideApiRepositoryProvider, (Provider) PaperSyncRepository_Factory.create(), provideLoggingProvider,
          serverSettingsSynchronizerProvider, serverFeaturesSynchronizerProvider, workspaceConfigurationSynchronizerProvider,
          workspaceManagementConsumerProvider, serverDetailsConsumerProvider, paperTaskRepositoryProvider, formInfoManagerProvider,
          provideDelayedExecutorProvider, (Provider) PaperSecurityProvidersRepository_Factory.create(), provideSuasStoreProvider);

      // Twenty arguments. The app-form repository provider appears as both the third and the last;
      // because it is not memoized, each position gets its own object.
      this.mainConsumerProvider = MainConsumer_Factory.create(provideBackgroundExecutorProvider, signOutDataServiceProvider,
          providePaperAppFormRepositoryProvider, appFormFilterProvider, (Provider) PaperCachingPriorityRepository_Factory.create(),
          (Provider) PaperCacheInfoRepository_Factory.create(), (Provider) PaperSyncRepository_Factory.create(), provideLoggingProvider,
          provideWorkspaceRepositoryProvider, networkInfoProvider, keyValueStoreProvider, provideDelayedExecutorProvider,
          provideTimeoutRepositoryProvider, providePushRegisterServiceProvider, formInfoManagerProvider, startupDataFetcherProvider,
          eventBusProvider, itemCompletionManagerProvider, stringAtmProvider, providePaperAppFormRepositoryProvider);

      // Memoized MainComponent with twelve dependencies. The raw cast passes the sync pipeline
      // provider without a generic type check.
      this.mainComponentProvider = DoubleCheck.provider(MainComponent_Factory.create(provideSuasStoreProvider, (Provider) syncCommandPipelineProvider,
          mainConsumerProvider, stringAtmProvider, provideDelayedExecutorProvider, provideLoggingProvider, signOutDataServiceProvider,
          serverSettingsSynchronizerProvider, serverFeaturesSynchronizerProvider, workspaceConfigurationSynchronizerProvider,
          loginServiceProvider, provideServiceStarterProvider));

      this.inboxConsumerProvider = InboxConsumer_Factory.create(provideApiRepositoryProvider, paperTaskRepositoryProvider, provideLoggingProvider,
          provideBackgroundExecutorProvider, (Provider) PaperSyncRepository_Factory.create(), formInfoManagerProvider,
          provideDelayedExecutorProvider);

      this.listViewHeaderInjectorProvider = ListViewHeaderInjector_Factory.create(DateParser_Factory.create(), stringAtmProvider,
          provideLoggingProvider);

      // Memoized. Every InboxListFragment injected from this logged-in component shares one
      // InboxComponent.
      this.inboxComponentProvider = DoubleCheck.provider(InboxComponent_Factory.create(provideSuasStoreProvider, inboxConsumerProvider,
          listViewHeaderInjectorProvider, provideBackgroundExecutorProvider, (Provider) PaperCacheResponseRepository_Factory.create(),
          (Provider) PaperFormInfoRepository_Factory.create(), FormNameExtractor_Factory.create(), provideLoggingProvider));

      // Unmemoized. Each consumer that uses it captures this provider, and every builder it yields
      // feeds the shared sync pipeline.
      this.defaultSyncItemBuilderProvider = DefaultSyncItemBuilder_Factory.create((Provider) PaperSyncRepository_Factory.create(),
          paperTaskRepositoryProvider, (Provider) syncCommandPipelineProvider, paperDraftsRepositoryProvider);

      this.sleepTaskConsumerProvider = SleepTaskConsumer_Factory.create(paperTaskRepositoryProvider, provideBackgroundExecutorProvider,
          (Provider) defaultSyncItemBuilderProvider, SleepDateResolver_Factory.create(), provideLoggingProvider);

      // Memoized, like the caching status, task form and task info components below. Each
      // SleepTaskActivity injected here sees the same component.
      this.sleepTaskComponentProvider = DoubleCheck.provider(SleepTaskComponent_Factory.create(provideSuasStoreProvider, sleepTaskConsumerProvider));

      this.cachingStatusConsumerProvider = CachingStatusConsumer_Factory.create(provideBackgroundExecutorProvider,
          (Provider) PaperCachingPriorityRepository_Factory.create(), (Provider) PaperCacheInfoRepository_Factory.create());

      this.cachingStatusComponentProvider = DoubleCheck.provider(CachingStatusComponent_Factory.create(provideSuasStoreProvider,
          cachingStatusConsumerProvider, provideLoggingProvider, provideDelayedExecutorProvider));

      // Memoized with 21 dependencies. FormActionRequestHandler takes this same consumer, so form
      // actions and TaskFormComponent work on one consumer object.
      this.taskFormConsumerProvider = DoubleCheck.provider(TaskFormConsumer_Factory.create(paperTaskRepositoryProvider,
          provideBackgroundExecutorProvider, providePaperAppFormRepositoryProvider, providePaperAppFormStatusRepositoryProvider,
          (Provider) defaultSyncItemBuilderProvider, (Provider) PaperCachingPriorityRepository_Factory.create(),
          paperDraftsRepositoryProvider, networkInfoProvider, provideLoggingProvider, provideServiceStarterProvider,
          (Provider) PaperServerFeaturesRepository_Factory.create(), userSessionRepositoryProvider, eventBusProvider,
          stringAtmProvider, (Provider) PaperFormInfoRepository_Factory.create(), FormNameExtractor_Factory.create(),
          keyValueStoreProvider, loginServiceProvider, itemCompletionManagerProvider, provideApiRepositoryProvider,
          (Provider) PaperSyncRepository_Factory.create()));

      // Memoized. Every TaskFormActivity from this logged-in component shares it.
      this.taskFormComponentProvider = DoubleCheck.provider(TaskFormComponent_Factory.create(provideSuasStoreProvider, taskFormConsumerProvider,
          provideWorkspaceConfigRepositoryProvider, stringAtmProvider, keyValueStoreProvider, provideDelayedExecutorProvider));

      this.taskInfoConsumerProvider = TaskInfoConsumer_Factory.create(paperTaskRepositoryProvider, provideBackgroundExecutorProvider,
          (Provider) defaultSyncItemBuilderProvider, provideWorkspaceConfigRepositoryProvider, provideLoggingProvider,
          (Provider) PaperFormInfoRepository_Factory.create(), (Provider) PaperCacheResponseRepository_Factory.create(),
          (Provider) PaperCachingPriorityRepository_Factory.create(), FormNameExtractor_Factory.create());

      // Memoized. Every InfoFragment shares it; a DateParser factory supplies the date parsing.
      this.taskInfoComponentProvider = DoubleCheck.provider(TaskInfoComponent_Factory.create(provideSuasStoreProvider, taskInfoConsumerProvider,
          DateParser_Factory.create()));
    }

    @Override
    public PushNotificationHandler pushNotificationHandler() {
      // The memoized handler, so every caller in one logged-in scope gets the same instance.
      return pushNotificationHandlerProvider.get();
    }

    public final AboutActivity injectAboutActivity(AboutActivity instance) {
      // Four fields; the About component reports server settings from the shared synchronizer.
      AboutActivity_MembersInjector.injectDeviceDetailsManager(instance, deviceDetailsManager());
      AboutActivity_MembersInjector.injectAboutComponent(instance, aboutComponent());
      AboutActivity_MembersInjector.injectTimeoutLockComponent(instance, timeoutLockComponent());
      AboutActivity_MembersInjector.injectErrorStateViewHandler(instance, errorStateViewHandler());
      return instance;
    }

    public final ServerConfigChangeActivity injectServerConfigChangeActivity(ServerConfigChangeActivity instance) {
      // The change component holds a new SignOutDataService, so switching servers can clear stored
      // data.
      ServerConfigChangeActivity_MembersInjector.injectServerChangeComponent(instance, serverChangeComponent());
      ServerConfigChangeActivity_MembersInjector.injectLogger(instance, provideLoggingProvider.get());
      ServerConfigChangeActivity_MembersInjector.injectDeviceDetailsManager(instance, deviceDetailsManager());
      ServerConfigChangeActivity_MembersInjector.injectPushDeRegistrationHandler(instance, pushDeRegistrationHandler());
      return instance;
    }

    public final CachingOverviewFragment injectCachingOverviewFragment(CachingOverviewFragment instance) {
      // Five fields; the overview component and date builder are new per fragment.
      CachingOverviewFragment_MembersInjector.injectDeviceDetailsManager(instance, deviceDetailsManager());
      CachingOverviewFragment_MembersInjector.injectOverviewComponent(instance, cachingOverviewComponent());
      CachingOverviewFragment_MembersInjector.injectDateBuilder(instance, dateBuilder());
      CachingOverviewFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
      CachingOverviewFragment_MembersInjector.injectDelayedExecutor(instance, delayedExecutor());
      return instance;
    }

    public final CompletedDraftsFragment injectCompletedDraftsFragment(CompletedDraftsFragment instance) {
      // Gets its own completed-items component and undo manager, so undo state lasts only as long
      // as the fragment.
      CompletedDraftsFragment_MembersInjector.injectCompletedItemsComponent(instance, completedItemsComponent());
      CompletedDraftsFragment_MembersInjector.injectDateBuilder(instance, dateBuilder());
      CompletedDraftsFragment_MembersInjector.injectUndoManager(instance, completedItemsUndoManager());
      return instance;
    }

    public final DataSetupActivity injectDataSetupActivity(DataSetupActivity instance) {
      // The data-setup component runs a new StartupDataFetcher and SignOutDataService.
      DataSetupActivity_MembersInjector.injectDataSetupComponent(instance, dataSetupComponent());
      DataSetupActivity_MembersInjector.injectDeviceDetailsManager(instance, deviceDetailsManager());
      return instance;
    }

    public final DraftsFragment injectDraftsFragment(DraftsFragment instance) {
      // Five fields. The drafts component and undo manager are new per fragment; the bus is
      // shared.
      DraftsFragment_MembersInjector.injectDraftsComponent(instance, draftsComponent());
      DraftsFragment_MembersInjector.injectDeviceDetailsManager(instance, deviceDetailsManager());
      DraftsFragment_MembersInjector.injectDateBuilder(instance, dateBuilder());
      DraftsFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
      DraftsFragment_MembersInjector.injectUndoManager(instance, draftsUndoManager());
      return instance;
    }

    public final FeedbackActivity injectFeedbackActivity(FeedbackActivity instance) {
      // Only a key-value store is injected.
      FeedbackActivity_MembersInjector.injectKeyValueStore(instance, keyValueStore());
      return instance;
    }

    public final AppFormsFragment injectAppFormsFragment(AppFormsFragment instance) {
      // The app forms component is built anew, with its category mapper and filter.
      AppFormsFragment_MembersInjector.injectComponent(instance, appFormComponent());
      AppFormsFragment_MembersInjector.injectDeviceDetailsManager(instance, deviceDetailsManager());
      AppFormsFragment_MembersInjector.injectDateBuilder(instance, dateBuilder());
      AppFormsFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
      return instance;
    }

    public final AnnotateImageActivity injectAnnotateImageActivity(AnnotateImageActivity instance) {
      // Five fields; a new ImageFileHelper is created for each activity.
      AnnotateImageActivity_MembersInjector.injectComponent(instance, imageAnnotationComponent());
      AnnotateImageActivity_MembersInjector.injectImageFileHelper(instance, new ImageFileHelper());
      AnnotateImageActivity_MembersInjector.injectTimeoutLockComponent(instance, timeoutLockComponent());
      AnnotateImageActivity_MembersInjector.injectBackgroundExecutor(instance, backgroundExecutor());
      AnnotateImageActivity_MembersInjector.injectLogger(instance, provideLoggingProvider.get());
      return instance;
    }

    public final InboxListFragment injectInboxListFragment(InboxListFragment instance) {
      // Uses the memoized InboxComponent, so list state survives when the fragment is recreated
      // within the same logged-in component.
      InboxListFragment_MembersInjector.injectInboxComponent(instance, inboxComponentProvider.get());
      InboxListFragment_MembersInjector.injectDateBuilder(instance, dateBuilder());
      InboxListFragment_MembersInjector.injectDateParser(instance, new DateParser());
      InboxListFragment_MembersInjector.injectDeviceDetailsManager(instance, deviceDetailsManager());
      InboxListFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
      return instance;
    }

    public final MainActivity injectMainActivity(MainActivity instance) {
      // Eleven fields. MainComponent, the Store, bus and sync pipeline are shared; the executors,
      // date builder and view handlers are new.
      MainActivity_MembersInjector.injectMainComponent(instance, mainComponentProvider.get());
      MainActivity_MembersInjector.injectStore(instance, provideSuasStoreProvider.get());
      MainActivity_MembersInjector.injectLogger(instance, provideLoggingProvider.get());
      MainActivity_MembersInjector.injectDeviceDetailsManager(instance, deviceDetailsManager());
      MainActivity_MembersInjector.injectTimeoutLockComponent(instance, timeoutLockComponent());
      MainActivity_MembersInjector.injectErrorStateViewHandler(instance, errorStateViewHandler());
      MainActivity_MembersInjector.injectEventBus(instance, eventBusProvider.get());
      MainActivity_MembersInjector.injectDateBuilder(instance, dateBuilder());
      MainActivity_MembersInjector.injectSyncService(instance, syncCommandPipelineProvider.get());
      MainActivity_MembersInjector.injectDelayedExecutor(instance, delayedExecutor());
      MainActivity_MembersInjector.injectBackgroundExecutor(instance, backgroundExecutor());
      return instance;
    }

    public final CachingStatusMiniView injectCachingStatusMiniView(CachingStatusMiniView instance) {
      // The status component is memoized, so every mini view in this scope shows the same caching
      // state.
      CachingStatusMiniView_MembersInjector.injectEventBus(instance, eventBusProvider.get());
      CachingStatusMiniView_MembersInjector.injectCachingStatusComponent(instance, cachingStatusComponentProvider.get());
      CachingStatusMiniView_MembersInjector.injectKeyValueStore(instance, keyValueStore());
      return instance;
    }

    public final AppLockActivity injectAppLockActivity(AppLockActivity instance) {
      // Eight fields, including a new SignOutDataService and a new timeout repository.
      AppLockActivity_MembersInjector.injectTimeoutRepository(instance, timeoutRepository());
      AppLockActivity_MembersInjector.injectDeviceDetailsManager(instance, deviceDetailsManager());
      AppLockActivity_MembersInjector.injectLogger(instance, provideLoggingProvider.get());
      AppLockActivity_MembersInjector.injectAppLockComponent(instance, appLockComponent());
      AppLockActivity_MembersInjector.injectStringAtm(instance, stringAtmProvider.get());
      AppLockActivity_MembersInjector.injectDelayedExecutor(instance, delayedExecutor());
      AppLockActivity_MembersInjector.injectEventBus(instance, eventBusProvider.get());
      AppLockActivity_MembersInjector.injectSignOutDataService(instance, signOutDataService());
      return instance;
    }

    public final OutboxListFragment injectOutboxListFragment(OutboxListFragment instance) {
      // The list component and this fragment get the same shared sync pipeline; the undo manager
      // is new.
      OutboxListFragment_MembersInjector.injectOutboxListComponent(instance, outboxListComponent());
      OutboxListFragment_MembersInjector.injectDateBuilder(instance, dateBuilder());
      OutboxListFragment_MembersInjector.injectDeviceDetailsManager(instance, deviceDetailsManager());
      OutboxListFragment_MembersInjector.injectSyncService(instance, syncCommandPipelineProvider.get());
      OutboxListFragment_MembersInjector.injectUndoManager(instance, syncItemUndoManager());
      return instance;
    }

    public final SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      // Nine fields. The key-value store, user session, server info and completion managers are
      // new per activity.
      SettingsActivity_MembersInjector.injectStringAtm(instance, stringAtmProvider.get());
      SettingsActivity_MembersInjector.injectLogger(instance, provideLoggingProvider.get());
      SettingsActivity_MembersInjector.injectDeviceDetailsManager(instance, deviceDetailsManager());
      SettingsActivity_MembersInjector.injectTimeoutLockComponent(instance, timeoutLockComponent());
      SettingsActivity_MembersInjector.injectKeyValueStore(instance, keyValueStore());
      SettingsActivity_MembersInjector.injectUserSessionRepository(instance, userSessionRepository());
      SettingsActivity_MembersInjector.injectEventBus(instance, eventBusProvider.get());
      SettingsActivity_MembersInjector.injectServerInfoManager(instance, serverInfoManager());
      SettingsActivity_MembersInjector.injectItemCompletionManager(instance, itemCompletionManager());
      return instance;
    }

    public final SleepTaskActivity injectSleepTaskActivity(SleepTaskActivity instance) {
      // The memoized sleep component; device details, logger and timeout lock sit alongside it.
      SleepTaskActivity_MembersInjector.injectComponent(instance, sleepTaskComponentProvider.get());
      SleepTaskActivity_MembersInjector.injectDeviceDetailsManager(instance, deviceDetailsManager());
      SleepTaskActivity_MembersInjector.injectLogger(instance, provideLoggingProvider.get());
      SleepTaskActivity_MembersInjector.injectTimeoutLockComponent(instance, timeoutLockComponent());
      return instance;
    }

    public final UserSearchActivity injectUserSearchActivity(UserSearchActivity instance) {
      // Five fields; the search component brings its own consumer and sync item builder.
      UserSearchActivity_MembersInjector.injectComponent(instance, userSearchComponent());
      UserSearchActivity_MembersInjector.injectStringAtm(instance, stringAtmProvider.get());
      UserSearchActivity_MembersInjector.injectLogger(instance, provideLoggingProvider.get());
      UserSearchActivity_MembersInjector.injectDeviceDetailsManager(instance, deviceDetailsManager());
      UserSearchActivity_MembersInjector.injectTimeoutLockComponent(instance, timeoutLockComponent());
      return instance;
    }

    public final WorkspaceMenu injectWorkspaceMenu(WorkspaceMenu instance) {
      // The workspace component and icon loader are new per menu; bus and logger are shared.
      WorkspaceMenu_MembersInjector.injectWorkspaceComponent(instance, workspaceComponent());
      WorkspaceMenu_MembersInjector.injectIconLoader(instance, workspaceIconLoader());
      WorkspaceMenu_MembersInjector.injectEventBus(instance, eventBusProvider.get());
      WorkspaceMenu_MembersInjector.injectLogger(instance, provideLoggingProvider.get());
      WorkspaceMenu_MembersInjector.injectKeyValueStore(instance, keyValueStore());
      return instance;
    }

    public final AboutComponent aboutComponent() {
      // New component and consumer per About screen.
      return new AboutComponent(provideSuasStoreProvider.get(), aboutConsumer());
    }

    public final AboutConsumer aboutConsumer() {
      return new AboutConsumer(aboutItemBuilder(), serverSettingsSynchronizerProvider.get());
    }

    public final AboutItemBuilder aboutItemBuilder() {
      // Seven sources for the About items, from login, system, server features, key-value, push
      // and timeout data.
      return new AboutItemBuilder(loginService(), systemInfo(), new PaperServerFeaturesRepository(), keyValueStore(), pushRepository(),
          stringAtmProvider.get(), timeoutRepository());
    }

    public final AndroidAttachmentDownloadManager androidAttachmentDownloadManager() {
      // Five dependencies; the output service builds its own AttachmentDownloadService and cookie
      // chain.
      return new AndroidAttachmentDownloadManager(contextProvider.get(), provideLoggingProvider.get(), backgroundExecutor(),
          attachmentOutputService(), eventBusProvider.get());
    }

    public final AndroidPermissionChecker androidPermissionChecker() {
      // New checker over the shared Context; CustomWebChromeClient receives it.
      return new AndroidPermissionChecker(contextProvider.get());
    }

    public final AppFormComponent appFormComponent() {
      // Six dependencies; the mapper and the consumer's filter each bring their own repositories.
      return new AppFormComponent(provideSuasStoreProvider.get(), appFormConsumer(), categoryDisplayModelMapper(), delayedExecutor(),
          stringAtmProvider.get(), new PaperCacheResponseRepository());
    }

    public final AppFormConsumer appFormConsumer() {
      // Fetches forms through the shared API repository and filters them with its own
      // AppFormFilter.
      return new AppFormConsumer(provideApiRepositoryProvider.get(), backgroundExecutor(), appFormFilter(), appFormRepository(),
          stringAtmProvider.get(), provideLoggingProvider.get());
    }

    public final AppFormFilter appFormFilter() {
      // Cheap to build: only the shared string source.
      return new AppFormFilter(stringAtmProvider.get());
    }

    public final AppLockComponent appLockComponent() {
      // New per AppLockActivity over the shared Store.
      return new AppLockComponent(provideSuasStoreProvider.get(), appLockConsumer());
    }

    public final AppLockConsumer appLockConsumer() {
      // Seven dependencies, including a new AuthService chain and a new SignOutDataService.
      return new AppLockConsumer(backgroundExecutor(), authService(), loginService(), provideLoggingProvider.get(), networkInfoProvider.get(),
          stringAtmProvider.get(), signOutDataService());
    }

    public final AttachmentDownloadManager attachmentDownloadManager() {
      // Routes the Android manager through LoggedInNetworkModule. Every call builds a new manager
      // with its own output and download services.
      return LoggedInNetworkModule_ProvideAttachmentDownloadServiceFactory.provideAttachmentDownloadManager(loggedInNetworkModule,
          androidAttachmentDownloadManager());
    }

    public final AttachmentDownloadService attachmentDownloadService() {
      // Uses cookieInteractor(), so downloads carry cookies from a new XsrfCookieBroker.
      return new AttachmentDownloadService(cookieInteractor(), requestExceptionExtractor(), userSessionRepository(), provideLoggingProvider.get());
    }

    public final AttachmentOutputService attachmentOutputService() {
      return new AttachmentOutputService(attachmentDownloadService());
    }

    public final CachingOverviewComponent cachingOverviewComponent() {
      // The service starter is the shared memoized one.
      return new CachingOverviewComponent(provideSuasStoreProvider.get(), cachingOverviewConsumer(), provideServiceStarterProvider.get());
    }

    public final CachingOverviewConsumer cachingOverviewConsumer() {
      // Twelve dependencies, most created fresh for this consumer.
      return new CachingOverviewConsumer(backgroundExecutor(), new PaperCacheInfoRepository(), paperTaskRepository(), appFormRepository(),
          appFormFilter(), stringAtmProvider.get(), new PaperCachingPriorityRepository(), eventBusProvider.get(), delayedExecutor(),
          provideServiceStarterProvider.get(), new PaperCacheResponseRepository(), provideLoggingProvider.get());
    }

    public final CategoryDisplayModelMapper categoryDisplayModelMapper() {
      // Maps categories using the shared string source plus new status and cache-info
      // repositories.
      return new CategoryDisplayModelMapper(stringAtmProvider.get(), appFormStatusRepository(), new PaperCacheInfoRepository());
    }

    public final CompletedItemsComponent completedItemsComponent() {
      return new CompletedItemsComponent(provideSuasStoreProvider.get(), completedItemsConsumer());
    }

    public final CompletedItemsConsumer completedItemsConsumer() {
      // New completed-item repository and a new ItemCompletionManager.
      return new CompletedItemsConsumer(backgroundExecutor(), new PaperCompletedItemRepository(), itemCompletionManager());
    }

    public final CookieInteractor cookieInteractor() {
      // Counterpart of provideCookieInteractorProvider, built over a new XsrfCookieBroker.
      return SyncModule_ProvideCookieInteractorFactory.provideCookieInteractor(syncModule, xsrfCookieBroker());
    }

    public final DataSetupComponent dataSetupComponent() {
      return new DataSetupComponent(provideSuasStoreProvider.get(), dataSetupConsumer());
    }

    public final DataSetupConsumer dataSetupConsumer() {
      // Builds a new StartupDataFetcher and SignOutDataService for each data-setup component.
      return new DataSetupConsumer(startupDataFetcher(), stringAtmProvider.get(), signOutDataService(), delayedExecutor());
    }

    public final DateBuilder dateBuilder() {
      // New per injection; it combines the Context, a new DateParser and the string source.
      return new DateBuilder(contextProvider.get(), new DateParser(), stringAtmProvider.get());
    }

    public final DefaultSyncItemBuilder defaultSyncItemBuilder() {
      // Counterpart of defaultSyncItemBuilderProvider, built over the shared sync pipeline.
      return new DefaultSyncItemBuilder(new PaperSyncRepository(), paperTaskRepository(), syncCommandPipelineProvider.get(), paperDraftsRepository());
    }

    public final DraftsComponent draftsComponent() {
      // Five dependencies; the consumer and list-header injector are new.
      return new DraftsComponent(provideSuasStoreProvider.get(), draftsConsumer(), listViewHeaderInjector(), provideLoggingProvider.get(),
          stringAtmProvider.get());
    }

    /**
     * Form scope for the task form, info, web view and outbox detail screens. It reaches the
     * logged-in and root members through the enclosing instances, and builds its request pipeline
     * and caching objects from modules it owns.
     */
    public final class FormInjectionComponentImpl implements FormInjectionComponent {
      /**
       * Created here and never supplied by callers. The web form handler provide methods all go
       * through it.
       */
      public final RequestPipelineModule requestPipelineModule = new RequestPipelineModule();

      public final ActivityModule activityModule;

      public final CachingModule cachingModule;

      private FormInjectionComponentImpl(ActivityModule activityModuleParam) {
        this.activityModule = activityModuleParam;
        // A new CachingModule is created here; only CachingInjectionComponentImpl takes one from
        // its caller.
        this.cachingModule = new CachingModule();
      }

      /**
       * The provide methods for single handlers each build a new handler and pass it through the
       * matching RequestPipelineModule method typed as WebFormRequestHandler.
       */
      public final WebFormRequestHandler provideRemoteRequestHandler() {
        return RequestPipelineModule_ProvideRemoteRequestHandlerFactory.provideRemoteRequestHandler(requestPipelineModule, remoteRequestHandler());
      }

      public final WebFormRequestHandler provideTaskActionedRequestHandler() {
        return RequestPipelineModule_ProvideTaskActionedRequestHandlerFactory.provideTaskActionedRequestHandler(requestPipelineModule,
            taskFormActionedRequestHandler());
      }

      public final WebFormRequestHandler provideAttachmentDownloadRequestHandler() {
        return RequestPipelineModule_ProvideAttachmentDownloadRequestHandlerFactory.provideAttachmentDownloadRequestHandler(requestPipelineModule,
            attachmentDownloadRequestHandler());
      }

      public final WebFormRequestHandler provideParseDateRequestHandler() {
        return RequestPipelineModule_ProvideParseDateRequestHandlerFactory.provideParseDateRequestHandler(requestPipelineModule,
            parseDateRequestHandler());
      }

      public final WebFormRequestHandler provideSupportedMethodRequestHandler() {
        return RequestPipelineModule_ProvideSupportedMethodRequestHandlerFactory.provideSupportedMethodRequestHandler(requestPipelineModule,
            supportedMethodRequestHandler());
      }

      public final WebFormRequestHandler provideBarcodeRequestHandler() {
        return RequestPipelineModule_ProvideBarcodeRequestHandlerFactory.provideBarcodeRequestHandler(requestPipelineModule, barcodeRequestHandler());
      }

      public final WebFormRequestHandler provideImageAnnotationRequestHandler() {
        return RequestPipelineModule_ProvideImageAnnotationRequestHandlerFactory.provideImageAnnotationRequestHandler(requestPipelineModule,
            imageAnnotationRequestHandler());
      }

      public final WebFormRequestHandler provideRenewSessionRequestHandler() {
        return RequestPipelineModule_ProvideRenewSessionRequestHandlerFactory.provideRenewSessionRequestHandler(requestPipelineModule,
            renewSessionRequestHandler());
      }

      public final WebFormRequestHandler provideLoadDraftRequestHandler() {
        return RequestPipelineModule_ProvideLoadDraftRequestHandlerFactory.provideLoadDraftRequestHandler(requestPipelineModule,
            loadDraftRequestHandler());
      }

      public final WebFormRequestHandler provideFormHandlesSubmitRequestHandler() {
        return RequestPipelineModule_ProvideFormHandlesSubmitRequestHandlerFactory.provideFormHandlesSubmitRequestHandler(requestPipelineModule,
            formHandlesSubmitRequestHandler());
      }

      public final WebFormRequestHandler provideFormSubmitRequestHandler() {
        return RequestPipelineModule_ProvideFormSubmitRequestHandlerFactory.provideFormSubmitRequestHandler(requestPipelineModule,
            formSubmitRequestHandler());
      }

      public final WebFormRequestHandler provideFormSubmittedRequestHandler() {
        return RequestPipelineModule_ProvideFormSubmittedRequestHandlerFactory.provideFormSubmittedRequestHandler(requestPipelineModule,
            formSubmittedRequestHandler());
      }

      public final OkhttpFormResponseHandler okhttpFormResponseHandler() {
        // Four dependencies; the cookie interactor comes from the logged-in scope's new
        // XsrfCookieBroker chain.
        return new OkhttpFormResponseHandler(userSessionRepository(), cookieInteractor(), provideLoggingProvider.get(), networkInfoProvider.get());
      }

      public final OnlineClientController onlineClientController() {
        // provideRequestPipeline and attachmentDownloadRequestHandler each build their own
        // AttachmentDownloadRequestHandler. The controller's direct handler and the one inside the
        // pipeline are therefore separate objects.
        return new OnlineClientController(provideRequestPipeline(), javaScriptClient(), attachmentDownloadRequestHandler(),
            provideLoggingProvider.get());
      }

      public final OnlineWebViewClient onlineWebViewClient() {
        // Building it builds the whole request pipeline, through onlineClientController, so each
        // WebViewFragment injection constructs every handler.
        return new OnlineWebViewClient(userSessionRepository(), onlineClientController(), cookieWebViewListener(), provideLoggingProvider.get(),
            new ImageFileHelper());
      }

      public final OutboxDetailComponent outboxDetailComponent() {
        // New per OutboxDetailActivity over the shared Store.
        return new OutboxDetailComponent(provideSuasStoreProvider.get(), outboxDetailConsumer(), provideLoggingProvider.get());
      }

      public final OutboxDetailConsumer outboxDetailConsumer() {
        // Works on the shared sync pipeline, so changes made from the detail screen reach the same
        // queue as the outbox list.
        return new OutboxDetailConsumer(backgroundExecutor(), new PaperSyncRepository(), syncCommandPipelineProvider.get(), paperTaskRepository(),
            paperDraftsRepository());
      }

      public final ParseDateRequestHandler parseDateRequestHandler() {
        // Parses form dates with a SmartFormDateParser of its own.
        return new ParseDateRequestHandler(provideLoggingProvider.get(), smartFormDateParser(), networkInfoProvider.get());
      }

      public final RemoteRequestHandler remoteRequestHandler() {
        // Five dependencies; the FormResponseHandler comes from this scope's CachingModule.
        return new RemoteRequestHandler(new FormNameExtractor(), new PaperFormInfoRepository(), formResponseHandler(), networkInfoProvider.get(),
            provideLoggingProvider.get());
      }

      public final RenewSessionRequestHandler renewSessionRequestHandler() {
        // Several handlers here take a new JavascriptExecutor each; none share one.
        return new RenewSessionRequestHandler(provideLoggingProvider.get(), new JavascriptExecutor());
      }

      public final ResourcesRequestHandler resourcesRequestHandler() {
        // Reads from a new cache response repository.
        return new ResourcesRequestHandler(new PaperCacheResponseRepository(), provideLoggingProvider.get());
      }

      public final SmartFormDateParser smartFormDateParser() {
        return new SmartFormDateParser(provideLoggingProvider.get());
      }

      public final SupportedMethodRequestHandler supportedMethodRequestHandler() {
        return new SupportedMethodRequestHandler(new JavascriptExecutor(), provideLoggingProvider.get());
      }

      public final TaskFormActionDialogComponent taskFormActionDialogComponent() {
        // New per TaskFormActivity with its own consumer.
        return new TaskFormActionDialogComponent(provideSuasStoreProvider.get(), taskFormActionDialogConsumer());
      }

      public final TaskFormActionDialogConsumer taskFormActionDialogConsumer() {
        // Its DefaultSyncItemBuilder feeds the shared sync pipeline.
        return new TaskFormActionDialogConsumer(paperTaskRepository(), defaultSyncItemBuilder(), provideLoggingProvider.get());
      }

      public final TaskFormActionedRequestHandler taskFormActionedRequestHandler() {
        return new TaskFormActionedRequestHandler(provideLoggingProvider.get());
      }

      public final AttachmentDownloadRequestHandler attachmentDownloadRequestHandler() {
        // Five dependencies, including a new attachment download manager and a new mime type
        // validator.
        return new AttachmentDownloadRequestHandler(new FileDetailExtractor(), attachmentDownloadManager(), new FormNameExtractor(),
            provideLoggingProvider.get(), mimeTypeValidator());
      }

      @Override
      public void inject(TaskFormActivity injectee) {
        injectTaskFormActivity(injectee);
      }

      @Override
      public void inject(InfoFragment injectee) {
        injectInfoFragment(injectee);
      }

      @Override
      public void inject(WebViewFragment injectee) {
        injectWebViewFragment(injectee);
      }

      @Override
      public void inject(OutboxDetailActivity injectee) {
        injectOutboxDetailActivity(injectee);
      }

      public final UndoManager<DraftDTO> draftUndoManager() {
        // New per WebViewFragment, with its own delayed executor.
        return new UndoManager<>(delayedExecutor());
      }

      public final AttachmentUploadRequestHandler attachmentUploadRequestHandler() {
        // Checks network state through the shared NetworkInfo.
        return new AttachmentUploadRequestHandler(networkInfoProvider.get(), provideLoggingProvider.get());
      }

      public final TaskFormActivity injectTaskFormActivity(TaskFormActivity instance) {
        // Ten fields. The task form component is the memoized one from the logged-in scope; a new
        // DefaultTaskFormActionDialog is created for each activity.
        TaskFormActivity_MembersInjector.injectComponent(instance, taskFormComponentProvider.get());
        TaskFormActivity_MembersInjector.injectActionDialog(instance, new DefaultTaskFormActionDialog());
        TaskFormActivity_MembersInjector.injectActionDialogComponent(instance, taskFormActionDialogComponent());
        TaskFormActivity_MembersInjector.injectStringAtm(instance, stringAtmProvider.get());
        TaskFormActivity_MembersInjector.injectDateBuilder(instance, dateBuilder());
        TaskFormActivity_MembersInjector.injectLogger(instance, provideLoggingProvider.get());
        TaskFormActivity_MembersInjector.injectDeviceDetailsManager(instance, deviceDetailsManager());
        TaskFormActivity_MembersInjector.injectTimeoutLockComponent(instance, timeoutLockComponent());
        TaskFormActivity_MembersInjector.injectErrorStateViewHandler(instance, errorStateViewHandler());
        TaskFormActivity_MembersInjector.injectEventBus(instance, eventBusProvider.get());
        return instance;
      }

      public final InfoFragment injectInfoFragment(InfoFragment instance) {
        // Uses the memoized TaskInfoComponent shared by all InfoFragments in the logged-in scope.
        InfoFragment_MembersInjector.injectComponent(instance, taskInfoComponentProvider.get());
        InfoFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
        return instance;
      }

      public final WebViewFragment injectWebViewFragment(WebViewFragment instance) {
        // Ten fields. The web view client carries the full request pipeline; the attachment
        // download manager injected here is another separate object.
        WebViewFragment_MembersInjector.injectWebViewClient(instance, onlineWebViewClient());
        WebViewFragment_MembersInjector.injectComponent(instance, webViewComponent());
        WebViewFragment_MembersInjector.injectChromeClient(instance, customWebChromeClient());
        WebViewFragment_MembersInjector.injectSerializer(instance, draftsFormSerializer());
        WebViewFragment_MembersInjector.injectKeyValueStore(instance, keyValueStore());
        WebViewFragment_MembersInjector.injectStringAtm(instance, stringAtmProvider.get());
        WebViewFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
        WebViewFragment_MembersInjector.injectLogger(instance, provideLoggingProvider.get());
        WebViewFragment_MembersInjector.injectUndoManager(instance, draftUndoManager());
        WebViewFragment_MembersInjector.injectAttachmentDownloadManager(instance, attachmentDownloadManager());
        return instance;
      }

      public final OutboxDetailActivity injectOutboxDetailActivity(OutboxDetailActivity instance) {
        // Ten fields, including a new FormSubmitClient and DraftsFormSerializer.
        OutboxDetailActivity_MembersInjector.injectOutboxDetailComponent(instance, outboxDetailComponent());
        OutboxDetailActivity_MembersInjector.injectLogger(instance, provideLoggingProvider.get());
        OutboxDetailActivity_MembersInjector.injectDeviceDetailsManager(instance, deviceDetailsManager());
        OutboxDetailActivity_MembersInjector.injectTimeoutLockComponent(instance, timeoutLockComponent());
        OutboxDetailActivity_MembersInjector.injectErrorStateViewHandler(instance, errorStateViewHandler());
        OutboxDetailActivity_MembersInjector.injectEventBus(instance, eventBusProvider.get());
        OutboxDetailActivity_MembersInjector.injectFormSubmitClient(instance, formSubmitClient());
        OutboxDetailActivity_MembersInjector.injectDateBuilder(instance, dateBuilder());
        OutboxDetailActivity_MembersInjector.injectDraftsFormSerializer(instance, draftsFormSerializer());
        OutboxDetailActivity_MembersInjector.injectStringAtm(instance, stringAtmProvider.get());
        return instance;
      }

      public final WebFormRequestPipeline webFormRequestPipeline() {
        // Wraps a new handler list from pipelineHandlers with the shared logger.
        return new WebFormRequestPipeline(pipelineHandlers(), provideLoggingProvider.get());
      }

      public final AvailableMemoryRequestHandler availableMemoryRequestHandler() {
        return new AvailableMemoryRequestHandler(provideLoggingProvider.get(), new JavascriptExecutor());
      }

      public final WebViewComponent webViewComponent() {
        return new WebViewComponent(provideSuasStoreProvider.get(), provideLoggingProvider.get(), webViewConsumer());
      }

      public final BarcodeRequestHandler barcodeRequestHandler() {
        // The barcode scanner depends on this scope's ActivityModule, so it is only available from
        // this scope.
        return new BarcodeRequestHandler(barcodeScanner(), provideLoggingProvider.get(), new JavascriptExecutor(), delayedExecutor());
      }

      public final WebViewConsumer webViewConsumer() {
        // Eleven dependencies; the name and completion managers bring their own repositories.
        return new WebViewConsumer(backgroundExecutor(), networkInfoProvider.get(), new PaperCacheResponseRepository(), paperDraftsRepository(),
            new PaperDraftsDataRepository(), appFormRepository(), paperTaskRepository(), stringAtmProvider.get(),
            provideLoggingProvider.get(), workspaceDraftNameManager(), itemCompletionManager());
      }

      public final BarcodeScanner barcodeScanner() {
        // Passes the wrapper through ActivityModule's provider method.
        return ActivityModule_ProvideBarcodeScannerFactory.provideBarcodeScanner(activityModule, barcodeScanningWrapper());
      }

      public final BarcodeScanningWrapper barcodeScanningWrapper() {
        // Calls the module's provideActivity directly to get the host activity.
        return new BarcodeScanningWrapper(activityModule.provideActivity());
      }

      public final CookieWebViewListener cookieWebViewListener() {
        // Built from this scope's own CachingModule over a new XsrfCookieBroker.
        return CachingModule_ProvideWebViewComplListenerFactory.provideCookieWebViewListener(cachingModule, xsrfCookieBroker());
      }

      public final CustomWebChromeClient customWebChromeClient() {
        // Four dependencies, including a new permission checker and image chooser.
        return new CustomWebChromeClient(androidPermissionChecker(), new ImageChooserCreator(), new ImageFileHelper(), provideLoggingProvider.get());
      }

      public final DownloadDraftFileRequestHandler downloadDraftFileRequestHandler() {
        return new DownloadDraftFileRequestHandler(provideLoggingProvider.get(), new JavascriptExecutor());
      }

      public final DraftsFormSerializer draftsFormSerializer() {
        // New serializer per call with its own delayed executor.
        return new DraftsFormSerializer(provideLoggingProvider.get(), delayedExecutor());
      }

      public final FormActionRequestHandler formActionRequestHandler() {
        // Eight dependencies. The TaskFormConsumer is the memoized one that TaskFormComponent also
        // holds.
        return new FormActionRequestHandler(provideSuasStoreProvider.get(), taskFormConsumerProvider.get(), networkInfoProvider.get(),
            new PaperCacheResponseRepository(), new FormNameExtractor(), new PaperFormInfoRepository(), provideLoggingProvider.get(),
            keyValueStore());
      }

      public final FormHandlesSubmitRequestHandler formHandlesSubmitRequestHandler() {
        return new FormHandlesSubmitRequestHandler(provideLoggingProvider.get());
      }

      public final FormResponseHandler formResponseHandler() {
        // Passes a new OkHttp response handler through this scope's CachingModule.
        return CachingModule_ProvideResponseHandlerFactory.provideFormResponseHandler(cachingModule, okhttpFormResponseHandler());
      }

      public final FormSubmitClient formSubmitClient() {
        // Eight dependencies. The CachingInjectionComponentImpl method of the same name builds the
        // same graph through its own CachingModule.
        return new FormSubmitClient(userSessionRepository(), javaScriptClient(), formResponseHandler(), new PaperCacheResponseRepository(),
            delayedExecutor(), new FormNameExtractor(), provideLoggingProvider.get(), new PaperFormInfoRepository());
      }

      public final FormSubmitRequestHandler formSubmitRequestHandler() {
        return new FormSubmitRequestHandler(provideLoggingProvider.get(), new JavascriptExecutor());
      }

      public final FormSubmittedRequestHandler formSubmittedRequestHandler() {
        // Reads the shared Store and network info plus a new key-value store.
        return new FormSubmittedRequestHandler(provideSuasStoreProvider.get(), networkInfoProvider.get(), keyValueStore());
      }

      public final FormsJavaScriptClient formsJavaScriptClient() {
        // New client per call over the shared Context; javaScriptClient exposes it through
        // CachingModule.
        return new FormsJavaScriptClient(contextProvider.get());
      }

      public final ImageAnnotationRequestHandler imageAnnotationRequestHandler() {
        return new ImageAnnotationRequestHandler(provideLoggingProvider.get(), new JavascriptExecutor());
      }

      public final JavaScriptClient javaScriptClient() {
        // Passes the Forms JavaScript client through this scope's CachingModule.
        return CachingModule_ProvideJavaScriptClientFactory.provideJavaScriptClient(cachingModule, formsJavaScriptClient());
      }

      public final LoadDraftRequestHandler loadDraftRequestHandler() {
        // Loads drafts from a new data repository.
        return new LoadDraftRequestHandler(provideLoggingProvider.get(), new PaperDraftsDataRepository(), new JavascriptExecutor());
      }

      public final LocalRequestHandler localRequestHandler() {
        // Serves from a new cache response repository. Unlike most handlers here, it goes into the
        // pipeline without a RequestPipelineModule wrapper.
        return new LocalRequestHandler(new PaperCacheResponseRepository(), provideLoggingProvider.get(), networkInfoProvider.get());
      }

      // Handlers are passed in the order the pipeline consults them.
      public final ArrayList<WebFormRequestHandler> pipelineHandlers() {
        // Eighteen handlers. Most pass through a RequestPipelineModule provide method, while the
        // local, form-action and attachment-upload handlers go in as built. Every call constructs
        // all eighteen anew.
        return RequestPipelineModule_ProvidePipelineHandlersFactory.providePipelineHandlers(requestPipelineModule,
            provideSupportedMethodRequestHandler(), provideBarcodeRequestHandler(), provideImageAnnotationRequestHandler(),
            provideRenewSessionRequestHandler(), provideLoadDraftRequestHandler(), provideFormHandlesSubmitRequestHandler(),
            provideFormSubmitRequestHandler(), provideFormSubmittedRequestHandler(), provideGetAvailableMemoryRequestHandler(),
            provideDownloadFileRequestHandler(), provideResourcesRequestHandler(), provideRemoteRequestHandler(),
            provideTaskActionedRequestHandler(), localRequestHandler(), formActionRequestHandler(), attachmentUploadRequestHandler(),
            provideAttachmentDownloadRequestHandler(), provideParseDateRequestHandler());
      }

      public final WebFormRequestHandler provideRequestPipeline() {
        // The pipeline is wrapped as a WebFormRequestHandler, so OnlineClientController treats the
        // whole chain as one handler.
        return RequestPipelineModule_ProvideRequestPipelineFactory.provideRequestPipeline(requestPipelineModule, webFormRequestPipeline());
      }

      public final WebFormRequestHandler provideGetAvailableMemoryRequestHandler() {
        // Wraps the available-memory handler, which reports through a new JavascriptExecutor.
        return RequestPipelineModule_ProvideGetAvailableMemoryRequestHandlerFactory.provideGetAvailableMemoryRequestHandler(requestPipelineModule,
            availableMemoryRequestHandler());
      }

      public final WebFormRequestHandler provideDownloadFileRequestHandler() {
        // Wraps the draft-file download handler in the same way as its neighbours.
        return RequestPipelineModule_ProvideDownloadFileRequestHandlerFactory.provideDownloadFileRequestHandler(requestPipelineModule,
            downloadDraftFileRequestHandler());
      }

      public final WebFormRequestHandler provideResourcesRequestHandler() {
        // Wraps a new resources handler; pipelineHandlers calls this for its eleventh entry.
        return RequestPipelineModule_ProvideResourcesRequestHandlerFactory.provideResourcesRequestHandler(requestPipelineModule,
            resourcesRequestHandler());
      }
    }

    /**
     * Caching scope for FormCachingService, CachingOverviewActivity and FormSubmitSyncService.
     * Unlike the form scope, it uses the CachingModule passed to plus, so its response handler,
     * JavaScript client and cookie listener come from the caller's module.
     */
    public final class CachingInjectionComponentImpl implements CachingInjectionComponent {
      public final CachingModule cachingModule;

      private CachingInjectionComponentImpl(CachingModule cachingModuleParam) {
        this.cachingModule = cachingModuleParam;
      }

      public final AttachmentDownloadRequestHandler attachmentDownloadRequestHandler() {
        // Same construction as the form scope's handler of this name; CachingClientController
        // receives it.
        return new AttachmentDownloadRequestHandler(new FileDetailExtractor(), attachmentDownloadManager(), new FormNameExtractor(),
            provideLoggingProvider.get(), mimeTypeValidator());
      }

      @Override
      public void inject(FormCachingService injectee) {
        injectFormCachingService(injectee);
      }

      @Override
      public void inject(CachingOverviewActivity injectee) {
        injectCachingOverviewActivity(injectee);
      }

      @Override
      public void inject(FormSubmitSyncService injectee) {
        injectFormSubmitSyncService(injectee);
      }

      public final CachingClientController cachingClientController() {
        // Nine dependencies. The two delayedExecutor() calls create two separate executors for the
        // controller.
        return new CachingClientController(formResponseHandler(), new PaperCacheResponseRepository(), javaScriptClient(), delayedExecutor(),
            delayedExecutor(), provideLoggingProvider.get(), attachmentDownloadRequestHandler(), resourcesRequestHandler(),
            serverInfoManager());
      }

      public final FormCachingService injectFormCachingService(FormCachingService instance) {
        // Seven fields. The controller, cookie listener and caching component are new; the Store,
        // bus and logger are shared.
        FormCachingService_MembersInjector.injectUserSessionRepository(instance, userSessionRepository());
        FormCachingService_MembersInjector.injectController(instance, cachingClientController());
        FormCachingService_MembersInjector.injectWebViewListener(instance, cookieWebViewListener());
        FormCachingService_MembersInjector.injectEventBus(instance, eventBusProvider.get());
        FormCachingService_MembersInjector.injectStore(instance, provideSuasStoreProvider.get());
        FormCachingService_MembersInjector.injectLogger(instance, provideLoggingProvider.get());
        FormCachingService_MembersInjector.injectComponent(instance, formCachingComponent());
        return instance;
      }

      public final CachingOverviewActivity injectCachingOverviewActivity(CachingOverviewActivity instance) {
        // Only the timeout lock, error-state handler and a delayed executor are injected into this
        // activity.
        CachingOverviewActivity_MembersInjector.injectTimeoutLockComponent(instance, timeoutLockComponent());
        CachingOverviewActivity_MembersInjector.injectErrorStateViewHandler(instance, errorStateViewHandler());
        CachingOverviewActivity_MembersInjector.injectDelayedExecutor(instance, delayedExecutor());
        return instance;
      }

      public final FormSubmitSyncService injectFormSubmitSyncService(FormSubmitSyncService instance) {
        // The submit client is built through this scope's CachingModule.
        FormSubmitSyncService_MembersInjector.injectFormSubmitClient(instance, formSubmitClient());
        FormSubmitSyncService_MembersInjector.injectLogger(instance, provideLoggingProvider.get());
        return instance;
      }

      public final CookieWebViewListener cookieWebViewListener() {
        // Same construction as the form scope's listener, but through the caller's CachingModule.
        return CachingModule_ProvideWebViewComplListenerFactory.provideCookieWebViewListener(cachingModule, xsrfCookieBroker());
      }

      public final FormCachingComponent formCachingComponent() {
        // New per service over the shared Store.
        return new FormCachingComponent(provideSuasStoreProvider.get(), formCachingConsumer());
      }

      public final FormCachingConsumer formCachingConsumer() {
        // Uses the logged-in scope's formInfoManager(), so each consumer gets its own
        // FormInfoManager.
        return new FormCachingConsumer(backgroundExecutor(), new PaperCachingPriorityRepository(), new PaperCacheInfoRepository(),
            formInfoManager(), provideLoggingProvider.get());
      }

      public final FormResponseHandler formResponseHandler() {
        // Response handling built through the caller's CachingModule.
        return CachingModule_ProvideResponseHandlerFactory.provideFormResponseHandler(cachingModule, okhttpFormResponseHandler());
      }

      public final FormSubmitClient formSubmitClient() {
        return new FormSubmitClient(userSessionRepository(), javaScriptClient(), formResponseHandler(), new PaperCacheResponseRepository(),
            delayedExecutor(), new FormNameExtractor(), provideLoggingProvider.get(), new PaperFormInfoRepository());
      }

      public final FormsJavaScriptClient formsJavaScriptClient() {
        return new FormsJavaScriptClient(contextProvider.get());
      }

      public final JavaScriptClient javaScriptClient() {
        return CachingModule_ProvideJavaScriptClientFactory.provideJavaScriptClient(cachingModule, formsJavaScriptClient());
      }

      public final OkhttpFormResponseHandler okhttpFormResponseHandler() {
        // Four dependencies, like the form scope's handler of the same name.
        return new OkhttpFormResponseHandler(userSessionRepository(), cookieInteractor(), provideLoggingProvider.get(), networkInfoProvider.get());
      }

      public final ResourcesRequestHandler resourcesRequestHandler() {
        // Same construction as the form scope's resources handler.
        return new ResourcesRequestHandler(new PaperCacheResponseRepository(), provideLoggingProvider.get());
      }
    }
  }

  /**
   * Collects the modules before the component is built. Only applicationModule and loggingModule
   * have setters; the other three are filled in by build when left null.
   */
  public static final class Builder {
    /**
     * Public fields; build reads them as they stand when it runs.
     */
    public ApplicationModule applicationModule;

    public NetworkModule networkModule;

    public LoggingModule loggingModule;

    public AppDataModule appDataModule;

    public StateHandlerModule stateHandlerModule;

    private Builder() {
    }

    /**
     * Returns the component typed as ApplicationComponent.
     */
    public ApplicationComponent build() {
      // Throws IllegalStateException naming the module class when applicationModule was never set.
      // It is checked before loggingModule, so with both missing the error names
      // ApplicationModule.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      // When left null, a new NetworkModule is created; the same applies to AppDataModule and
      // StateHandlerModule below.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      // loggingModule is required in the same way, with no default.
      Preconditions.checkBuilderRequirement(loggingModule, LoggingModule.class);
      if (appDataModule == null) {
        this.appDataModule = new AppDataModule();
      }
      if (stateHandlerModule == null) {
        this.stateHandlerModule = new StateHandlerModule();
      }
      // The constructor runs initialize, so the returned component is fully wired.
      return new DaggerApplicationComponent(applicationModule, networkModule, loggingModule, appDataModule, stateHandlerModule);
    }

    public Builder applicationModule(ApplicationModule applicationModuleParam) {
      // Rejects null at once with NullPointerException, rather than at build. Returns the builder
      // for chaining.
      this.applicationModule = Preconditions.checkNotNull(applicationModuleParam);
      return this;
    }

    public Builder loggingModule(LoggingModule loggingModuleParam) {
      // Same null rule as applicationModule; setting either module again replaces the earlier
      // value.
      this.loggingModule = Preconditions.checkNotNull(loggingModuleParam);
      return this;
    }
  }
}
