/*
 * Hosts the cheers info panel as the toolbar fragment's content and tells a registered listener
 * when the user taps it.
 */
package com.elmemex.pin.cheers.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmemex.common.fragment.ToolbarFragment
import unnamed.LocalizedStrings

/**
 * Give Cheers Fragment
 */
class GiveCheersFragment : ToolbarFragment() {

    /**
     * Stays null until setListener is called. While it is null, taps do nothing.
     */
    private var listener: DoneListener? = null

    /**
     * Implement ToolbarFragment
     */
    override fun getToolbarTitle(): String
        = LocalizedStrings.getGiveCheersActionbarTitle()

    /**
     * Listener
     */
    interface DoneListener {
        fun onDone()
    }

    fun setListener(listener: DoneListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The one-argument constructor styles the children without XML. A tap on the view or its
        // container ends in onDoneClicked.
        return CheersInfoView(inflater.context).apply {
            isClickable = true
            setOnClickListener { onDoneClicked(it) }
        }
    }

    // region CLICK
    private fun onDoneClicked(view: View) {
        listener?.onDone()
    }
    // endregion

}
