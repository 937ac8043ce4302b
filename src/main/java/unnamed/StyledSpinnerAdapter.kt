/*
 * Shows a list of items in a spinner using the platform dropdown item layout. Both the closed view
 * and each dropdown row go through styleTextView, which sets the color, a 15sp regular font and
 * centered text. Only the closed view also gets its height set from dp(30).
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class StyledSpinnerAdapter<T>(context: Context, objects: List<T>) : ArrayAdapter<T>(
    context,
    android.R.layout.simple_spinner_dropdown_item,
    objects
) {

    private fun styleTextView(view: TextView?) {
        if (view == null) return
        view.setTextColor(primaryTextColor())
        view.applyFont(font = regularStyle(FontSize.SP_15))
        view.textAlignment = View.TEXT_ALIGNMENT_CENTER
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val textView = super.getDropDownView(position, convertView, parent) as TextView
        styleTextView(view = textView)
        return textView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val textView = super.getView(position, convertView, parent) as TextView
        styleTextView(view = textView)
        // The params are changed and then assigned back, so the new height takes effect on the
        // view.
        val params = textView.layoutParams
        params.height = dp(dp = 30)
        textView.layoutParams = params
        return textView
    }
}
