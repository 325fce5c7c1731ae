/*
 * Wraps either a workflow task or an app form so that sync items, drafts and list views can treat
 * both as one ListViewItem type. Each subclass maps the list properties onto fields of its DTO.
 * serialNumber() supplies the key that sync items and drafts are matched on: the task's serial
 * number, or the form's id, which the builder replaces with a random value before queueing. Only
 * the isTaskForm and isAppForm flags tell the two kinds apart for callers that do not check the
 * type.
 */
package com.k2.domain.features.sync

import com.k2.domain.data.AppFormDto
import com.k2.domain.data.ListViewItem
import com.k2.domain.data.TaskDto

sealed class SyncActionableObject : ListViewItem {

    data class Task(val taskDto: TaskDto) : SyncActionableObject() {
        override val itemInstruction: String?
            get() = taskDto.instruction

        override val title: String
            get() = taskDto.activityName

        /**
         * May be null, and in that case DefaultSyncItemBuilder throws when it creates a new item.
         */
        override fun serialNumber(): String? {
            return taskDto.serialNumber
        }

        override val description: String?
            get() = taskDto.processName

        override val folio: String?
            get() = taskDto.processFolio

        override val dateStarted: String?
            get() = taskDto.startDate

        override val taskStatus: String?
            get() = taskDto.status

        override val isHeader: Boolean
            get() = false

        override val error: String?
            get() = taskDto.errorState

        override val isTaskForm: Boolean get() = true
        override val isAppForm: Boolean get() = false

        /**
         * Equality depends only on the wrapped TaskDto. Any other type falls through to the
         * identity check inherited from Any, which returns false. The generated hashCode also uses
         * only taskDto, so it stays consistent with this equals.
         */
        override fun equals(other: Any?): Boolean {
            return when (other) {
                is Task -> taskDto == other.taskDto
                else -> super.equals(other)
            }
        }
    }

    data class Form(val formDto: AppFormDto) : SyncActionableObject() {
        /**
         * A null form name gives an empty string here and for folio, while a null description
         * becomes "No Description".
         */
        override val itemInstruction: String?
            get() = formDto.name ?: ""

        override val title: String
            get() = formDto.displayName ?: ""

        /**
         * DefaultSyncItemBuilder sets this id to a new random value each time a form is queued, so
         * two submissions of the same form get separate sync items.
         */
        override fun serialNumber(): String? {
            return formDto.id
        }

        override val description: String?
            get() = formDto.description ?: "No Description"

        override val folio: String?
            get() = formDto.name ?: ""

        /**
         * Forms have no start date or status, so these stay null, unlike tasks.
         */
        override val dateStarted: String?
            get() = null

        override val taskStatus: String?
            get() = null

        override val isHeader: Boolean
            get() = false

        override val error: String?
            get() = formDto.errorState

        override val isTaskForm: Boolean get() = false

        override val isAppForm: Boolean get() = true

        /**
         * Only the wrapped AppFormDto is compared. Anything that is not a Form compares by
         * identity and gives false.
         */
        override fun equals(other: Any?): Boolean {
            return when (other) {
                is Form -> formDto == other.formDto
                else -> super.equals(other)
            }
        }
    }
}
