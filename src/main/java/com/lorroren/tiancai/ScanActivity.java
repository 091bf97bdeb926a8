/*
 * Reads a barcode or QR code and returns its text to the caller as the "userId" extra with
 * RESULT_OK, either from the live camera preview decoded with zbar or from a gallery photo decoded
 * with ZXing. onCreate binds the flash toggle, then showEmergencyPopup opens the camera, builds
 * the scanner, attaches the preview and prepares the beep. Each preview frame goes to
 * previewCallback until a hit stops the preview, beeps and finishes. The scanning flag is shared
 * by the frame callback, the autofocus loop and releaseCamera, and clearing it ends refocusing.
 * onDestroy frees the camera and the media player.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroren.tiancai.ui.CameraPreview;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.Utils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * 扫描二维码界面
 */
public class ScanActivity extends TopBannerActivity {
    /**
     * Null when getCameraInstance could not open a camera; the flash helpers and releaseCamera
     * accept that, and the preview and frame callback are only wired up when it is non-null.
     */
    Camera camera;
    private CameraPreview preview;
    Handler handler;
    ImageScanner scanner;
    @InjectView(R.id.tgFlash)
    ToggleButton flashToggle;

    /**
     * Cleared on a successful decode and in releaseCamera so the delayed autofocus task stops
     * asking for focus; set to true again when the preview starts.
     */
    boolean scanning = true;

    /**
     * Together with autoFocusCallback this forms a loop: each finished focus posts this task one
     * second later, and it requests focus again only while scanning is true.
     */
    Runnable autoFocusRunnable = new Runnable() {
        public void run() {
            if (scanning)
                camera.autoFocus(autoFocusCallback);
        }
    };
    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            // Wraps the raw preview bytes as a Y800 (8-bit grey) image of the preview size; in the
            // default NV21 preview format the first width*height bytes are the luminance plane,
            // e.g. 640x480 gives 307200 grey bytes.
            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);

            // scanImage returns the number of symbols found; zero means this frame held none, and
            // the next frame is tried.
            int result = scanner.scanImage(barcode);

            if (result != 0) {
                // Detaching the callback and stopping the preview first keeps later frames from
                // decoding again and calling finish a second time.
                scanning = false;
                ScanActivity.this.camera.setPreviewCallback(null);
                ScanActivity.this.camera.stopPreview();

                SymbolSet syms = scanner.getResults();
                playBeep();
                // Each symbol with non-null data overwrites the result intent, so when one frame
                // holds two codes the last one is returned; if none has data, finish runs without
                // a result being set here.
                for (Symbol sym : syms) {
                    String symData = sym.getData();
                    if (symData != null) {
                        L.i(symData);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", symData);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                    }
                }
                finish();
            }
        }
    };;

    /**
     * Ignores success: whether focusing worked or not, the next attempt is queued one second later
     * on the handler created in showEmergencyPopup.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            handler.postDelayed(autoFocusRunnable, 1000);
        }
    };

    private final OnCompletionListener completionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds the beep after each play so the next start() plays it from the beginning
            // instead of from its end.
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Turned off in showEmergencyPopup when the ringer is silent or on vibrate; then no player is
     * built and playBeep only vibrates.
     */
    private boolean soundEnabled = true;
    private MediaPlayer player;

    /**
     * Runs the whole screen setup from onCreate after view injection, since it uses flashToggle
     * and the cameraPreview container.
     */
    private void showEmergencyPopup() {
        showLeftButton();
        setLeftButtonImage(R.drawable.btn_back);
        setLeftClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The toggle drives the torch directly; with no camera both helpers return at once.
        flashToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ScanActivity.turnLightOn(camera);
                } else {
                    ScanActivity.turnLightOff(camera);
                }
            }
        });
        // Locked to portrait, so turning the device does not change the preview orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        handler = new Handler();
        // Must come before the preview block below, which is skipped when this returns null.
        camera = getCameraInstance();
        // The native iconv library is loaded before the zbar ImageScanner is created; a zbar
        // without native code (the stand-in) needs none.
        try { System.loadLibrary("iconv"); } catch (UnsatisfiedLinkError e) { L.handleException(e); }
        scanner = new ImageScanner();
        // zbar scans only every third pixel row and column (density 3 on both axes), trading some
        // accuracy for speed on each frame; symbol type 0 applies the setting to all symbol types.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);
        // Without a camera there is no preview, but an album photo can still be scanned.
        if (camera != null) {
            // CameraPreview receives both callbacks; the frame callback is also set directly and
            // the preview started here, and scanning is set true for the autofocus loop.
            preview = new CameraPreview(ScanActivity.this, camera, previewCallback, autoFocusCallback);
            FrameLayout previewLayout = (FrameLayout) findViewById(R.id.cameraPreview);
            previewLayout.addView(preview);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            scanning = true;
        }
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            soundEnabled = false;
        }
        prepareSound();
    }

    /**
     * Stops scanning and releases the camera.
     */
    private void releaseCamera() {
        // The null check makes this a no-op after a first call or when no camera was opened; the
        // callback is cleared so no frame handler runs against the camera once it is released.
        if (camera != null) {
            scanning = false;
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    private void prepareSound() {
        // Builds the player once, and only when sound is enabled; a failed load leaves player
        // null, which playBeep treats as no sound.
        if (this.soundEnabled && (this.player == null)) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            this.player = new MediaPlayer();
            this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.player.setOnCompletionListener(this.completionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                this.player.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                // Plays the raw beep resource at 10% volume on the music stream, the same stream
                // setVolumeControlStream binds the volume keys to.
                this.player.setVolume(0.10F, 0.10F);
                this.player.prepare();
            } catch (IOException e) {
                this.player = null;
            }
        }
    }

    final void playBeep() {
        if (this.soundEnabled && (this.player != null)) {
            this.player.start();
        }
        // Vibration for 200 ms happens on every hit, even when sound is off.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * Camera.open opens the first back-facing camera; a null return or any exception, for example
     * the camera held by another app, yields null.
     */
    public static Camera getCameraInstance() {
        Camera c = null;
        try {
            c = Camera.open();
        } catch (Exception e) {
        }
        return c;
    }

    /**
     * Returns quietly when there is no camera, no parameters or no flash (null supported flash
     * modes), and writes parameters only when the mode is not already off.
     */
    public static void turnLightOff(Camera mCamera) {
        if (mCamera == null) {
            return;
        }
        Parameters parameters = mCamera.getParameters();
        if (parameters == null) {
            return;
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        // Check if camera flash exists
        if (flashModes == null) {
            return;
        }
        String flashMode = parameters.getFlashMode();
        if (!Parameters.FLASH_MODE_OFF.equals(flashMode)) {
            // Turn off the flash
            if (flashModes.contains(Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
            } else {
                Logger.e("FLASH_MODE_OFF not supported");
            }
        }
    }

    /**
     * Uses torch mode, which keeps the light on continuously; a device lacking torch support is
     * left unchanged without logging.
     */
    public static void turnLightOn(Camera mCamera) {
        if (mCamera == null) {
            return;
        }
        Parameters parameters = mCamera.getParameters();
        if (parameters == null) {
            return;
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        // Check if camera flash exists
        if (flashModes == null) {
            return;
        }
        String flashMode = parameters.getFlashMode();
        if (!Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
            // Turn on the flash
            if (flashModes.contains(Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
            }
        }
    }

    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the gallery pick started from onClick.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    // The gallery activity returns the chosen image as a path string under "uri";
                    // a load exception or null bitmap ends with a failure toast.
                    String pathName = bundle.getString("uri");
                    Bitmap bitmap = null;
                    try {
                        bitmap = Utils.revitionImageSize(activity, pathName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap == null) {
                        SafeCloudApp.toast(R.string.msg_scan_photo_falure);
                        break;
                    }

                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // One packed ARGB int per pixel, e.g. a 1000x800 photo gives 800000 ints,
                    // about 3.2 MB.
                    int[] pixels = new int[width * height];
                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

                    // ZXing converts the pixels to luminance, HybridBinarizer turns them into
                    // black and white, and MultiFormatReader tries every supported format since no
                    // hints are set.
                    RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                    MultiFormatReader reader = new MultiFormatReader();

                    // When no code is found, the NotFoundException leaves result empty, which
                    // leads to the failure toast below.
                    String result = new String();
                    try {
                        result = reader.decodeWithState(binaryBitmap).getText();
                    } catch (NotFoundException e) {
                        e.printStackTrace();
                    }
                    L.i(result);
                    // A hit returns the text the same way as the camera path: "userId" extra,
                    // RESULT_OK, then finish.
                    if (!TextUtils.isEmpty(result)) {
                        SafeCloudApp.toast(result);
                        Intent intent = new Intent();
                        Bundle resultExtras = new Bundle();
                        resultExtras.putString("userId", result);
                        intent.putExtras(resultExtras);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        SafeCloudApp.toast(R.string.msg_scan_photo_falure);
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvAlbum:
                // Request code 0 must match the case in onActivityResult; type 1 is passed through
                // to the gallery activity.
                startActivityForResult(new Intent(activity, ImageGalleryActivity.class)
                        .putExtra("type", 1), 0);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setActivityView runs before super.onCreate and injection after it, so flashToggle is
        // bound before showEmergencyPopup uses it.
        setActivityView(R.layout.activity_scan, R.string.tv_scan);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        
        showEmergencyPopup();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseCamera also stops the autofocus loop by clearing scanning.
        releaseCamera();
        Logger.i("release camera");
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

}
