/*
 * Bottom-sheet dialog with two actions, save image and close, each reported to a registered
 * OnSaveImageListener. onCreate inflates the layout, pins the window to the bottom at full width
 * and content height, then wires the two click handlers. The handlers only call the listener and
 * never dismiss the dialog themselves, so the caller decides when it closes. A tap made while no
 * listener is set does nothing.
 */
package com.valrabex.web.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.sdk.android.frame.dialog.BaseDialog;
import com.valrabex.web.R;

public class SaveImageDialog extends BaseDialog
{
    private OnSaveImageListener listener;
    private LinearLayout saveImageLayout;
    private TextView closeButton;
    private Activity activity;

    private String imagePath = "";
    private String imageName = "";

    public SaveImageDialog(Activity activity)
    {
        super(activity, R.style.jzyd_theme_dialog_push_btm);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_webview_save_image_dialog);
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        // Runs after setContentView so the window spans the full screen width while its height
        // wraps the content.
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // bindViews looks views up in the content view, so it has to run after setContentView.
        bindViews();


    }

    @Override
    public void show()
    {
        super.show();
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    private void bindViews()
    {
        closeButton = findViewById(R.id.tv_close);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener is read at click time, so a listener set after the dialog is shown
                // still takes effect.
                if (listener != null)
                {
                    listener.onClose();
                }
            }
        });
        saveImageLayout = findViewById(R.id.ll_save_image);
        saveImageLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onSaveImage();
                }
            }
        });
    }


    public void setListener(OnSaveImageListener listener)
    {
        this.listener = listener;
    }

    /**
     * Each callback fires on its own tap; closing or keeping the dialog is left to the
     * implementer.
     */
    public interface OnSaveImageListener
    {
        void onSaveImage();

        void onClose();
    }


}
