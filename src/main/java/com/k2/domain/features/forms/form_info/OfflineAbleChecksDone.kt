package com.k2.domain.features.forms.form_info

/**
 * Triggered when [FormInfoManager] has finished with updating the offline status of the task's
 * form Urls.
 */
object OfflineAbleChecksDone
