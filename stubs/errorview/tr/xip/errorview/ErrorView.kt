// Stand-in for tr.xip.errorview.ErrorView (the library is not served by any registry here): image, title, subtitle, retry button.
package tr.xip.errorview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class ErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun interface RetryListener {
        fun onRetry()
    }

    private val image = ImageView(context)
    private val title = TextView(context)
    private val subtitle = TextView(context)
    private val retry = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        title.textSize = 18f
        title.gravity = Gravity.CENTER
        subtitle.gravity = Gravity.CENTER
        retry.text = "Retry"
        retry.visibility = GONE
        addView(image)
        addView(title)
        addView(subtitle)
        addView(retry)
        show(title, null)
        show(subtitle, null)
    }

    private fun show(view: TextView, text: CharSequence?) {
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }

    /** Image. */
    fun a(drawableRes: Int) = image.setImageResource(drawableRes)

    /** Retry listener; shows the retry button. */
    fun a(listener: RetryListener) {
        retry.setOnClickListener { listener.onRetry() }
        retry.visibility = VISIBLE
    }

    /** Subtitle text. */
    fun b(text: String?) = show(subtitle, text)

    /** Title text. */
    fun c(text: String?) = show(title, text)

    /** Title colour. */
    fun c(color: Int) = title.setTextColor(color)

    /** Subtitle from a string resource. */
    fun d(stringRes: Int) = show(subtitle, resources.getText(stringRes))

    /** Retry button colour. */
    fun e(color: Int) = retry.setTextColor(color)

    /** Title from a string resource. */
    fun f(stringRes: Int) = show(title, resources.getText(stringRes))

    /** Subtitle colour. */
    fun g(color: Int) = subtitle.setTextColor(color)
}
