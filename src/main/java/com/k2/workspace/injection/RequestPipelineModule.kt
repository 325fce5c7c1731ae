/*
 * Registers the web form request handlers with Dagger so that each concrete handler can be
 * injected under the WebFormRequestHandler interface, and assembles them into one ordered list.
 * Each single-handler provider only widens the type of its argument, and Dagger builds that
 * concrete handler from its own injectable constructor before passing it in. The list provider
 * then takes the handlers as parameters and places them in a fixed order. Changing which handler
 * comes first is done only in its arrayListOf call, not in its parameter list.
 */
package com.k2.workspace.injection

import com.k2.domain.features.forms.webform.WebFormRequestHandler
import com.k2.domain.features.forms.webform.WebFormRequestPipeline
import com.k2.domain.features.forms.webform.request_handlers.AttachmentDownloadRequestHandler
import com.k2.domain.features.forms.webform.request_handlers.AttachmentUploadRequestHandler
import com.k2.domain.features.forms.webform.request_handlers.AvailableMemoryRequestHandler
import com.k2.domain.features.forms.webform.request_handlers.BarcodeRequestHandler
import com.k2.domain.features.forms.webform.request_handlers.DownloadDraftFileRequestHandler
import com.k2.domain.features.forms.webform.request_handlers.FormActionRequestHandler
import com.k2.domain.features.forms.webform.request_handlers.FormHandlesSubmitRequestHandler
import com.k2.domain.features.forms.webform.request_handlers.FormSubmitRequestHandler
import com.k2.domain.features.forms.webform.request_handlers.FormSubmittedRequestHandler
import com.k2.domain.features.forms.webform.request_handlers.ImageAnnotationRequestHandler
import com.k2.domain.features.forms.webform.request_handlers.LoadDraftRequestHandler
import com.k2.domain.features.forms.webform.request_handlers.LocalRequestHandler
import com.k2.domain.features.forms.webform.request_handlers.ParseDateRequestHandler
import com.k2.domain.features.forms.webform.request_handlers.RemoteRequestHandler
import com.k2.domain.features.forms.webform.request_handlers.RenewSessionRequestHandler
import com.k2.domain.features.forms.webform.request_handlers.ResourcesRequestHandler
import com.k2.domain.features.forms.webform.request_handlers.SupportedMethodRequestHandler
import com.k2.domain.features.forms.webform.request_handlers.TaskFormActionedRequestHandler

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
class RequestPipelineModule {
    /**
     * Exposes the pipeline itself as a WebFormRequestHandler, so code that expects a single
     * handler can be given the whole pipeline.
     */
    @Provides
    @Named
    fun providePipelineHandler(pipeLine: WebFormRequestPipeline): WebFormRequestHandler {
        return pipeLine
    }
    /**
     * Each provider below has the same shape: it does no work beyond widening the concrete type to
     * WebFormRequestHandler. None of them declares a scope, so a new instance is supplied per
     * request unless the handler class is scoped itself.
     */
    @Provides
    @Named
    fun provideAttachmentDownloadHandler(requestHandler: AttachmentDownloadRequestHandler): WebFormRequestHandler {
        return requestHandler
    }
    @Provides
    @Named
    fun provideAvailableMemoryHandler(requestHandler: AvailableMemoryRequestHandler): WebFormRequestHandler {
        return requestHandler
    }

    @Provides
    @Named
    fun provideBarcodeHandler(requestHandler: BarcodeRequestHandler): WebFormRequestHandler {
        return requestHandler
    }
    @Provides
    @Named
    fun provideDownloadDraftFileHandler(requestHandler: DownloadDraftFileRequestHandler): WebFormRequestHandler {
        return requestHandler
    }
    @Provides
    @Named
    fun provideFormHandlesSubmitHandler(requestHandler: FormHandlesSubmitRequestHandler): WebFormRequestHandler {
        return requestHandler
    }
    @Provides
    @Named
    fun provideFormSubmitHandler(requestHandler: FormSubmitRequestHandler): WebFormRequestHandler {
        return requestHandler
    }
    @Provides
    @Named
    fun provideFormSubmittedHandler(requestHandler: FormSubmittedRequestHandler): WebFormRequestHandler {
        return requestHandler
    }
    @Provides
    @Named
    fun provideImageAnnotationHandler(requestHandler: ImageAnnotationRequestHandler): WebFormRequestHandler {
        return requestHandler
    }
    @Provides
    @Named
    fun provideLoadDraftHandler(requestHandler: LoadDraftRequestHandler): WebFormRequestHandler {
        return requestHandler
    }
    @Provides
    @Named
    fun provideParseDateHandler(requestHandler: ParseDateRequestHandler): WebFormRequestHandler {
        return requestHandler
    }
    @Provides
    @Named
    fun provideRemoteHandler(requestHandler: RemoteRequestHandler): WebFormRequestHandler {
        return requestHandler
    }
    @Provides
    @Named
    fun provideRenewSessionHandler(requestHandler: RenewSessionRequestHandler): WebFormRequestHandler {
        return requestHandler
    }
    @Provides
    @Named
    fun provideResourcesHandler(requestHandler: ResourcesRequestHandler): WebFormRequestHandler {
        return requestHandler
    }
    @Provides
    @Named
    fun provideSupportedMethodHandler(requestHandler: SupportedMethodRequestHandler): WebFormRequestHandler {
        return requestHandler
    }
    @Provides
    @Named
    fun provideTaskFormActionedHandler(requestHandler: TaskFormActionedRequestHandler): WebFormRequestHandler {
        return requestHandler
    }

    /**
     * Builds the handler list from 18 injected handlers. Fifteen arrive as WebFormRequestHandler,
     * while LocalRequestHandler, FormActionRequestHandler and AttachmentUploadRequestHandler are
     * requested by concrete class and resolve through their own constructors, since this module
     * has no interface provider for them. No scope is declared, so every injection gets a new
     * ArrayList.
     */
    @Provides
    @Named
    fun providePipelineHandlers(
        requestHandler: WebFormRequestHandler,
        bcRequestHandler: WebFormRequestHandler,
        iaRequestHandler: WebFormRequestHandler,
        rsRequestHandler: WebFormRequestHandler,
        ldRequestHandler: WebFormRequestHandler,
        fhsRequestHandler: WebFormRequestHandler,
        fsRequestHandler: WebFormRequestHandler,
        fstRequestHandler: WebFormRequestHandler,
        amRequestHandler: WebFormRequestHandler,
        dfRequestHandler: WebFormRequestHandler,
        resourcesRequestHandler: WebFormRequestHandler,
        remoteRequestHandler: WebFormRequestHandler,
        taskFormActionedRequestHandler: WebFormRequestHandler,
        localRequestHandler: LocalRequestHandler,
        formActionRequestHandler: FormActionRequestHandler,
        attachmentUploadRequestHandler: AttachmentUploadRequestHandler,
        attachmentDownloadHandler: WebFormRequestHandler,
        parseDateRequestHandler: WebFormRequestHandler
    ): ArrayList<WebFormRequestHandler> {
        // The element order differs from the parameter order. The resources, local, attachment
        // upload and form action handlers are moved up to follow ldRequestHandler and come ahead
        // of fhsRequestHandler, and the attachment download and parse date handlers close the
        // list. For example, fhsRequestHandler is the sixth parameter but the tenth element.
        return arrayListOf(
            requestHandler,
            bcRequestHandler,
            iaRequestHandler,
            rsRequestHandler,
            ldRequestHandler,
            resourcesRequestHandler,
            localRequestHandler,
            attachmentUploadRequestHandler,
            formActionRequestHandler,
            fhsRequestHandler,
            fsRequestHandler,
            fstRequestHandler,
            amRequestHandler,
            dfRequestHandler,
            remoteRequestHandler,
            taskFormActionedRequestHandler,
            attachmentDownloadHandler,
            parseDateRequestHandler
        )
    }
}
