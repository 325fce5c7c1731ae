/*
 * Contract that turns a FormRequestContextDTO into one ExtractResponseResult, a sealed outcome
 * type, so a when over it can cover every case.
 */
package com.k2.domain.features.caching

interface FormResponseHandler {

    sealed class ExtractResponseResult {
        data class Failure(val exception: Exception) : ExtractResponseResult()
        object FailureReturnNull : ExtractResponseResult()
        object ManualRedirectNeeded : ExtractResponseResult()
        object FailureOffline : ExtractResponseResult()

        /**
         * Success can still hold a null responseDto.
         */
        data class Success(val responseDto: ResponseDto?) : ExtractResponseResult()
    }

    fun extractResponse(dto: FormRequestContextDTO): ExtractResponseResult
}
