/*
 * Dialog subclass that hands Dialog.onCreate to an overridable onDialogCreate after the platform
 * setup. It also stores a title and a content text in its own fields, and ButtonListener gives
 * subclasses a click callback that receives the dialog.
 */
package com.ex.sdk.android.frame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Dialog base: onCreate hands over to onDialogCreate, where subclasses set their content. It also
 * keeps a title and a content text for subclasses that show them.
 */
public class BaseDialog extends Dialog {

    private CharSequence title;
    private CharSequence content;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate so the window is set up before a subclass sets its
        // content. Dialog calls onCreate once, on the first create or show.
        onDialogCreate(savedInstanceState);
    }

    public void onDialogCreate(Bundle savedInstanceState) {
    }

    public void setTitleText(CharSequence title) {
        // The title is stored only here; Dialog.setTitle is not called, so the window title stays
        // as it was unless a subclass shows this one.
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setContentText(CharSequence content) {
        this.content = content;
    }

    public CharSequence getContent() {
        return content;
    }

    /**
     * A button of the dialog was clicked.
     */
    public interface ButtonListener {
        void onClick(BaseDialog dialog);
    }
}
