/*
 * Wraps a layout with a text, a confirm button and a cancel button, and exposes setters for their
 * texts and click listeners. The dialog can't be closed with back or a touch outside it, so it
 * stays open until a button listener dismisses it.
 */
package com.belvirio.swing_module.system.control.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvirio.swing_module.R;

/**
 * Message dialog on R.layout.dialog_simple: a text, a confirm button and, when given, a cancel button
 */
public class SwingDialog extends Dialog {

    private TextView contentTextView;
    private Button confirmButton;
    private Button cancelButton;

    public SwingDialog(Context context) {
        super(context, R.style.FullHeightDialog);
        setContentView(R.layout.dialog_simple);
        // Back and outside touches no longer close it, so a button listener that dismisses is the
        // only way out.
        setCancelable(false);
        contentTextView = (TextView) findViewById(R.id.dialog_content_textview);
        confirmButton = (Button) findViewById(R.id.dialog_confirm_button);
        cancelButton = (Button) findViewById(R.id.dialog_cancel_button);
    }

    public void setContentText(String text) {
        contentTextView.setText(text);
    }

    public void setConfirmButtonText(String text) {
        confirmButton.setText(text);
    }

    public void setConfirmButtonListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelButtonText(String text) {
        cancelButton.setText(text);
        // Either cancel setter makes the button visible, so the layout's own visibility holds only
        // until one of them runs.
        cancelButton.setVisibility(View.VISIBLE);
    }

    public void setCancelButtonListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
        cancelButton.setVisibility(View.VISIBLE);
    }
}
