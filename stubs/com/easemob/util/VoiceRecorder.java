/* Stand-in for Easemob SDK 2.x VoiceRecorder: AMR voice recording handed on to MediaRecorder, with volume levels 0..13 sent to a Handler. */
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;

public class VoiceRecorder {
	/** What stopRecoding() answers when the recorder left no sound in the file. */
	private static final int NO_RECORDING = -1011;

	private final Handler handler;
	private MediaRecorder recorder;
	private volatile boolean recording;
	private File file;
	private long startTime;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	/** Records to dir/name.amr; a null dir means the app's files dir. Answers the file's path. */
	public String startRecording(String dir, String name, Context context) {
		discardRecording();
		File folder = dir != null ? new File(dir) : context.getFilesDir();
		folder.mkdirs();
		file = new File(folder, name + ".amr");
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(file.getAbsolutePath());
		try {
			recorder.prepare();
		} catch (java.io.IOException e) {
			recorder.release();
			recorder = null;
			throw new IllegalStateException("cannot prepare recorder", e);
		}
		recorder.start();
		recording = true;
		startTime = SystemClock.elapsedRealtime();
		final MediaRecorder current = recorder;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (recording && recorder == current) {
					try {
						handler.sendEmptyMessage(current.getMaxAmplitude() * 13 / 0x7FFF);
						Thread.sleep(100);
					} catch (Exception e) {
						return;
					}
				}
			}
		}).start();
		return file.getAbsolutePath();
	}

	public boolean isRecording() {
		return recording;
	}

	public String getVoiceFilePath() {
		return file == null ? null : file.getAbsolutePath();
	}

	/** Stops and answers the length in whole seconds, or -1011 when nothing was recorded. */
	public int stopRecoding() {
		if (recorder == null) {
			return 0;
		}
		int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
		release();
		if (!file.exists() || file.length() == 0) {
			return NO_RECORDING;
		}
		return seconds;
	}

	public void discardRecording() {
		if (recorder != null) {
			release();
			file.delete();
		}
	}

	private void release() {
		recording = false;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop() throws when no audio was captured; the file check answers that case
		}
		recorder.release();
		recorder = null;
	}
}
