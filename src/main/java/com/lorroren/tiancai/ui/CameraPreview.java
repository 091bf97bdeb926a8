/*
 * SurfaceView that shows a camera preview using a Camera supplied by the caller. surfaceCreated
 * attaches the camera to the new surface. Each surfaceChanged restarts the preview rotated 90
 * degrees, with the given preview callback, and asks for one autofocus. surfaceDestroyed does
 * nothing, so stopping and releasing the camera is left to its owner.
 */
package com.lorroren.tiancai.ui;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lorroren.tiancai.utils.L;

import java.io.IOException;

/**
 * Preview a frame from the camera.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private Camera camera;
	private SurfaceHolder holder;
	private Camera.PreviewCallback previewCallback;
	private Camera.AutoFocusCallback autoFocusCallback;

	@SuppressWarnings("deprecation")
	public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback, Camera.AutoFocusCallback autoFocusCallback) {
		super(context);
		this.camera = camera;
		this.previewCallback = previewCallback;
		this.autoFocusCallback = autoFocusCallback;

		this.holder = getHolder();
		this.holder.addCallback(this);
		// Older Android versions need push buffers for camera preview surfaces; newer versions
		// ignore this setting.
		this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (this.holder.getSurface() == null) {
			return;
		}

		// Stopping first lets the display and orientation change; failures, such as no preview
		// running yet, are ignored.
		try {
			this.camera.stopPreview();
		} catch (Exception ignore) {
		}

		try {
			this.camera.setDisplayOrientation(90);
			this.camera.setPreviewDisplay(this.holder);
			this.camera.setPreviewCallback(this.previewCallback);
			this.camera.startPreview();
			this.camera.autoFocus(this.autoFocusCallback);
		} catch (Exception ex) {
			L.d("Error starting camera preview: " + ex.getMessage());
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			this.camera.setPreviewDisplay(holder);
		} catch (IOException ex) {
			L.d("Error setting camera preview: " + ex.getMessage());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Do nothing
	}
}
