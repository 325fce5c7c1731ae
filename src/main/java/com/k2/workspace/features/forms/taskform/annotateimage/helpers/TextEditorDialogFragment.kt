package com.k2.workspace.features.forms.taskform.annotateimage.helpers

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.k2.workspace.R
import com.k2.workspace.features.utilities.dpToPx

/**
 * Full-screen text entry over the image with a colour row. Done hands non-empty text and its colour
 * to the listener.
 */
class TextEditorDialogFragment : DialogFragment() {

    private var inputText = ""
    private var colorCode = Color.WHITE
    private var onTextAddedListener: ((String, Int) -> Unit)? = null

    companion object {
        fun show(activity: AppCompatActivity, inputText: String = "", colorCode: Int = ContextCompat.getColor(activity, R.color.md_white_1000)): TextEditorDialogFragment {
            val fragment = TextEditorDialogFragment()
            fragment.inputText = inputText
            fragment.colorCode = colorCode
            fragment.show(activity.supportFragmentManager, TextEditorDialogFragment::class.java.simpleName)
            return fragment
        }
    }

    fun setOnTextAddedListener(listener: (String, Int) -> Unit) {
        onTextAddedListener = listener
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.argb(160, 0, 0, 0)))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val editText = EditText(context)
        editText.setText(inputText)
        editText.setTextColor(colorCode)
        editText.textSize = 28f
        editText.gravity = Gravity.CENTER
        editText.background = null
        val done = TextView(context)
        done.setText(R.string.okay_string)
        done.setTextColor(Color.WHITE)
        done.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))
        done.setOnClickListener {
            val text = editText.text.toString()
            if (text.isNotEmpty()) onTextAddedListener?.invoke(text, colorCode)
            dismiss()
        }
        val screen = LinearLayout(context)
        screen.orientation = LinearLayout.VERTICAL
        screen.addView(done, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.END })
        screen.addView(editText, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        screen.addView(colorPicker(context) {
            colorCode = it
            editText.setTextColor(it)
        })
        return screen
    }
}
