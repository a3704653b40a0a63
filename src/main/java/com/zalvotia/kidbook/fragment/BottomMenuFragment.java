/*
 * Shows a three-item menu as a dialog pinned to the bottom of the screen. onCreateView inflates
 * the layout and sends clicks from the camera, photo and cancel views to this fragment. onStart
 * then stretches the dialog window to full width along the bottom with a transparent background.
 * onClick closes the dialog and forwards the clicked view's id to the listener, unless the view
 * was cancel.
 */
package com.zalvotia.kidbook.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zalvotia.kidbook.R;

/**
 * Bottom menu for choosing a photo: take one, pick one from the album, or cancel.
 * The chosen item's view id goes to the listener.
 */
public class BottomMenuFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set by the host through setMyDialogOnclickListener and may stay null; in that case every
     * item only dismisses the dialog.
     */
    private DialogOnclickListener mListener;

    public interface DialogOnclickListener {
        void OnDialogViewClickListener(int viewId);
    }

    public void setMyDialogOnclickListener(DialogOnclickListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The title feature must be dropped before the dialog's content view is set, and
            // onCreateView runs before that happens.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.fragment_bottom_menu, container, false);
        view.findViewById(R.id.tv_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // Done in onStart because by then the dialog's window exists. The transparent
            // background replaces the default dialog frame behind the inflated layout.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses first for every item, so cancel needs no further work and the listener runs
        // after the dialog has begun closing.
        dismiss();
        if (v.getId() != R.id.tv_cancel && mListener != null) {
            mListener.OnDialogViewClickListener(v.getId());
        }
    }
}
