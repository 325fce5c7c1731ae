package com.k2.workspace.features.user_actions

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.amulyakhare.textdrawable.TextDrawable
import com.k2.domain.data.UserDto
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import java.text.Normalizer
import javax.inject.Inject
import kotlin.math.min

class UserSearchAdapter @Inject constructor(
	private val context: Context,
	var users: List<UserDto> = mutableListOf(),
	private val clickListener: (pos: Int) -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * The plain text search filter, to be used for highlighting
	 */
	private var searchText: String = ""

	private val nameBubbleColor: Int
	private val emailTextColor: Int

	init {
		val themePackage = CustomThemeManager.getThemePackage(context)
		nameBubbleColor = ContextCompat.getColor(context, themePackage.primaryColor)
		emailTextColor = ContextCompat.getColor(context, themePackage.baseTheme.secondaryTextColor)
	}

	fun updateItems(newUsers: List<UserDto>, searchText: String) {
		users = newUsers
		this.searchText = searchText
		notifyDataSetChanged()
	}

	override fun getItemCount() = users.size

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view = LayoutInflater.from(context).inflate(R.layout.user_search_single_item, parent, false)

		return Item(
			view,
			nameBubbleColor,
			emailTextColor,
			clickListener
		)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		(holder as Item).bind(users[position], searchText)
	}

	class Item(
		itemView: View,
		private val bubbleColor: Int,
		private val emailTextColorValue: Int,
		val clickListener: (pos: Int) -> Unit
	): RecyclerView.ViewHolder(itemView) {

		private val primaryTextColor = itemView.resources.getColor(R.color.colorPrimaryLightText)
		private val noEmailText: String = itemView.resources.getString(R.string.user_search_no_email)

		init {
			itemView.setOnClickListener {
				clickListener(this.adapterPosition)
			}
		}

		/**
		 * Sets a span on highlighted sections of the [text], using the [query] as the filter
		 */
		private fun highlightMatches(text: String, query: String): CharSequence {
			// No highlighting needed
			if (query.isEmpty()) {
				return text
			}

			// Actual highlight filter
			val highlight = StyleSpan(Typeface.BOLD)

			// Remove any accents, special characters, etc
			val normalisedText = Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("\\p{InCombiningDiacriticalMarks}+"), "")

			// Locates all matching data in the text
			var offset = normalisedText.toLowerCase().indexOf(query)

			// Only update the string if needed
			var updated: CharSequence = text
			if (offset >= 0) {
				// Create an updatable object to add in multiple spans
				val spanString = SpannableString(text)

				// Apply a span on all matching sections
				while (offset >= 0) {
					val adjustedOffset = min(offset, text.length)

					spanString.setSpan(StyleSpan(highlight.style), adjustedOffset, min(offset + query.length, text.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

					// Locate the next match
					offset = normalisedText.toLowerCase().indexOf(query, min(offset + query.length, text.length))
				}

				updated = spanString
			}

			return updated
		}

		/**
		 * Sets the user data
		 */
		fun bind(item: UserDto, currentSearchText: String) {

			// Set color before any text values are set
			itemView.findViewById<TextView>(R.id.user_search_email)!!.setTextColor(emailTextColorValue)

			itemView.findViewById<TextView>(R.id.user_search_fqn)!!.apply {
				text = highlightMatches(item.displayName, currentSearchText)
			}

			updateAvatar(item.displayName)

			bindEmail(item.email, item.fqn, currentSearchText)
		}

		fun updateAvatar(displayName: String) {
			// The letters to use for the image represent the first and last name, if possible
			val nameArray = displayName.split(" ")

			var initials = ""
			if (nameArray.isNotEmpty() && nameArray[0].isNotEmpty()) {
				// Get the first letter of the given name
				initials += nameArray[0].substring(0, 1)
			}
			if (nameArray.size > 1 && nameArray.last().isNotEmpty()) {
				// Get the first letter of the last name
				initials += nameArray.last().substring(0,1)
			}

			// Create the image
			val avatar = TextDrawable.builder().b().a(primaryTextColor).a().a(initials.toUpperCase(), bubbleColor)

			itemView.findViewById<ImageView>(R.id.user_search_name_bubble_iv)!!.apply {
				setImageDrawable(avatar)
			}
		}

		private fun bindEmail(email: String?, fqn: String, query: String) {
			if (email.isNullOrEmpty()) {
				// Unable to display Sub / FQN, so show a message
				itemView.findViewById<TextView>(R.id.user_search_email)!!.apply {
					setTypeface(null, Typeface.ITALIC)
					text = noEmailText
				}
			} else {
				// The Sub and FQN are available

				// Nothing is appended to the Sub by default
				var displayValue: String? = null

				// The FQN is clearer to identify users when available
				if (fqn.isNotEmpty()) {
					val fqnParts = fqn.split(":")

					if (fqnParts.isNotEmpty()) {
						displayValue = "(${fqnParts[0]})"
					}
				}

				itemView.findViewById<TextView>(R.id.user_search_email)!!.apply {
					setTypeface(null, Typeface.NORMAL)
					text = highlightMatches("$email ${displayValue ?: ""}", query)
				}
			}
		}
	}
}
