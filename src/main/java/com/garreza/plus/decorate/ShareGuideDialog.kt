/*
 * Shows a guide dialog with a go-to-app button and a cancel text, and forwards both taps and the
 * dismissal to an optional GuideListener. Until setListener runs, taps and dismissal do nothing
 * beyond the default behaviour.
 */
package com.garreza.plus.decorate

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.garreza.plus.R

public class ShareGuideDialog : DialogFragment() {
    /**
     * Not saved with the fragment, so after the fragment is recreated it stays null until
     * setListener is called again.
     */
    private var listener: GuideListener? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_share_guide, null);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Neither tap dismisses the dialog here; the listener receives the dialog and decides what
        // happens.
        view.findViewById<Button>(R.id.btn_goto_app).setOnClickListener { listener?.onGoToApp(this) }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { listener?.onCancel(this) }
    }

    public fun setListener(lsn: GuideListener) {
        listener = lsn
    }


    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether a listener dismissed the dialog or it was cancelled.
        listener?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
