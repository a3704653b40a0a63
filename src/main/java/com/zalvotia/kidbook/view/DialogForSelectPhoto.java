/*
 * Abstract bottom-sheet style dialog for photo actions: subclasses implement openCamera,
 * deletePhoto and openAlbum. onCreate inflates the popup layout and routes clicks on the four
 * options and the root view to onClick, then sizes and places the window. onClick runs the
 * matching action and then cancels. The cancel option and the root view fall to the default branch
 * and only cancel.
 */
package com.zalvotia.kidbook.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalvotia.kidbook.R;

public abstract class DialogForSelectPhoto extends Dialog implements View.OnClickListener {
    private TextView takePhoto;
    private TextView deletePhoto;
    private TextView selectFromPhone;
    private TextView cancle;

    public DialogForSelectPhoto(Context context) {
        super(context);
    }

    public DialogForSelectPhoto(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DialogForSelectPhoto(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup_windows_image);
        takePhoto = (TextView) findViewById(R.id.popup_open_from_camera);
        deletePhoto = (TextView) findViewById(R.id.popup_open_from_delete);
        selectFromPhone = (TextView) findViewById(R.id.popup_open_from_phone);
        cancle = (TextView) findViewById(R.id.popup_cancel);
        takePhoto.setOnClickListener(this);
        deletePhoto.setOnClickListener(this);
        selectFromPhone.setOnClickListener(this);
        cancle.setOnClickListener(this);
        // A tap on the root view reaches onClick's default branch, so touching the dialog's
        // background area also closes it.
        findViewById(R.id.popup_root).setOnClickListener(this);
        setViewLocation();
        setCanceledOnTouchOutside(true);
    }

    private void setViewLocation() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.x = 0;
        // A y offset equal to the full screen height asks for the lowest position available,
        // placing the full-width, content-high window at the bottom.
        layoutParams.y = screenHeight;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Hands the edited attributes to the dialog so the new size and position are applied to
        // its window.
        this.onWindowAttributesChanged(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_open_from_camera:
                openCamera();
                // The subclass action runs while the dialog is still showing; cancel follows right
                // after.
                cancel();
                break;
            case R.id.popup_open_from_delete:
                deletePhoto();
                cancel();
                break;
            case R.id.popup_open_from_phone:
                openAlbum();
                cancel();
                break;
            default:
                cancel();
                break;
        }
    }
    /**
     * Called on the camera option before the dialog cancels.
     */
    public abstract void openCamera();

    public abstract void deletePhoto();

    public abstract void openAlbum();

}
