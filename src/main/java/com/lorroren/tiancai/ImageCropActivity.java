/*
 * Lets the user rotate and square-crop a picture passed in by path, then returns the saved result.
 * onCreate reads the path and degree extras and wires up the views. Each onResume shows a progress
 * popup and runs PicProcessTask, which writes a screen-width thumbnail into the photo cache,
 * stores its path in savedPath and loads it into the crop view. The crop button then saves the
 * cropped bitmap to savedPath and returns that path as the uri extra.
 */
package com.lorroren.tiancai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.Utils;
import com.edmodo.cropper.CropImageView;

public class ImageCropActivity extends TopBannerActivity {
    CropImageView cropImageView;
    LinearLayout cropLayout;
    LinearLayout rotateLayout;
    String imagePath;
    String savedPath;
    Bitmap croppedBitmap;
    int degree;
    Context context;
    int rotation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_crop, R.string.title_activity_image_crop);
    	super.onCreate(savedInstanceState);
    	// inject fills cropImageView, cropLayout and rotateLayout. showEmergencyPopup dereferences
    	// them, so it must come after this call.
    	ButterKnife.inject(this);
        imagePath=getIntent().getStringExtra("uri");
        // degree defaults to 0 when the caller left it out, and it is handed to the thumbnail
        // step.
        degree=getIntent().getIntExtra("degree", 0);
        context=this;
        showEmergencyPopup();
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	showProgressPopup();
        // This runs on every resume, so coming back to this screen rebuilds the thumbnail and
        // replaces the crop view's image.
        new PicProcessTask(this, imagePath, degree).execute((Void)null);
    };
    private void showEmergencyPopup() {
        showLeftButton();
        setLeftButtonImage(R.drawable.back);
        setLeftClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cropImageView.setGuidelines(1);
        cropImageView.setFixedAspectRatio(true);
        // The 1:1 ratio is applied 1500 ms after setup rather than immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cropImageView.setAspectRatio(1,1);
            }
        }, 1500);
        rotateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // rotation keeps growing without wrapping (90, 180, 270, 360, ...). The crop view
                // is set to this total, and the same total is passed to saveBitmapToSDCard.
                rotation+=90;
                cropImageView.setRotation(rotation);
            }
        });
        cropLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                croppedBitmap = cropImageView.getCroppedImage();
				// Only the width is checked. With the fixed 1:1 ratio, a 600-pixel-wide crop
				// becomes 450 by 450.
				if (croppedBitmap.getWidth() > 450) {
					croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, 450, 450, true);
				}
                // The activity finishes either way. Only success sets RESULT_OK with savedPath as
                // the uri extra; on failure a toast is shown and no result is set.
                if(Utils.saveBitmapToSDCard(croppedBitmap, savedPath,true, 80,rotation)){
                    Intent intent=new Intent();
                    Bundle extras=new Bundle();
                    extras.putString("uri", savedPath);
                    intent.putExtras(extras);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    SafeCloudApp.toast("保存失败");
                    finish();
                }
            }
        });
    }

    /**
     * Builds the thumbnail off the main thread. doInBackground and onPostExecute hand the work to
     * process and onProcessed.
     */
    public class PicProcessTask extends AsyncTask<Void, Void, Boolean> {

        final ImageCropActivity activity;
        private String path;
        private int degree;

        PicProcessTask(ImageCropActivity activity, String path, int degree) {
            this.activity = activity;
            this.path = path;
            this.degree = degree;
        }

        protected Boolean process(Void... voidParams) {
            DisplayMetrics screenDisplay=new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(screenDisplay);
            // The thumbnail is sized from the screen width in pixels and uses the passed degree.
            // process returns true whatever this call produces.
            activity.savedPath=
                    Utils.saveThumbBitmapToSDCard(path, Utils.photoCacheDir, screenDisplay.widthPixels, degree);
            return true;
        }

        protected void onProcessed(Boolean granted) {
            activity.hideProgressPopup();
            if (granted) {
                activity.cropImageView.setImageBitmap(BitmapFactory.decodeFile(activity.savedPath));
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return process(params);
        }

        @Override
        protected void onCancelled() {
            // Cancelling only hides the popup; savedPath and the crop view are left as they were.
            activity.hideProgressPopup();
        }

        @Override
        protected void onPostExecute(Boolean granted) {
            onProcessed(granted);
        }
    }
}
