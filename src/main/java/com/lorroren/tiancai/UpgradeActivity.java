/*
 * Downloads an app update package through the system DownloadManager and starts its installation.
 * onCreate reads the URL and version name from the intent; if the finished package already exists
 * it installs at once, otherwise it downloads into a temporary file. A background thread polls the
 * download every three seconds while downloading is true. It updates progress on the UI thread and
 * hands each status to handleDownloadStatus, which ends the polling on success or failure. The
 * install button cancels a running download after confirmation, or else installs or restarts it.
 */
package com.lorroren.tiancai;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.Utils;

import java.io.File;

public class UpgradeActivity extends TopBannerActivity{
	@InjectView(R.id.prog_download)
	ProgressBar progressBar;
	@InjectView(R.id.txtStatus)
	TextView statusText;
	@InjectView(R.id.btnInstall)
	TextView installButton;
	
	String apkName;
	DownloadManager downloadManager;
	String downloadUrl;
	long downloadId;
	/**
	 * Loop condition of the polling thread; it is written from both that thread and the UI thread.
	 */
	boolean downloading;
	/**
	 * Set to true only by showDownloadCompleteState; decides whether the button installs or
	 * downloads again.
	 */
	private boolean downloadComplete;
	/**
	 * The package is downloaded under this name and renamed to apkName only when the download
	 * succeeds, so an existing apkName file means a finished download.
	 */
	private String tempFileName ="ssHomeDownloading.apk";
	
	/**
	 * Runs on the polling thread with the cursor on the download's row; returns a log text and, on
	 * success or failure, clears downloading so the loop stops.
	 */
	private String handleDownloadStatus(final Cursor c) {
		String statusText="";
		int status=c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
		switch (status) {
		case DownloadManager.STATUS_RUNNING:
			statusText = "Download in progress!";
			break;
		case DownloadManager.STATUS_PAUSED:
			statusText = "Download paused!";
			downloading = true;
			break;
		case DownloadManager.STATUS_SUCCESSFUL:
			statusText = "Download complete!";
			// Success clears downloading, ending the loop after this pass, then moves the
			// temporary file to its final name and installs it.
			showDownloadCompleteState();
			File apkFileNew = new File(Utils.photoCacheDir+File.separator + apkName);
			File apkFileDoing = new File(Utils.photoCacheDir+File.separator + tempFileName);
			if(apkFileDoing.exists()){
				apkFileDoing.renameTo(apkFileNew);
			}
			installApk();
			break;
		case DownloadManager.STATUS_PENDING:
			showEmergencyPopup();
			statusText = "Download pending!";
			break;
		case DownloadManager.STATUS_FAILED:
			// showEmergencyPopup sets downloading to true, so it is cleared again below to stop
			// polling; the cursor's reason code is shown in the toast.
			showEmergencyPopup();
			final int reason=c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
			SafeCloudApp.toast(getString(R.string.msgs_upgrade_error)+" 错误码: "+reason);
			downloading = false;
			statusText = "Download failed! Reason: " + reason;
			break;
		default:
			statusText = "Download is nowhere in sight";
			break;
		}
		return statusText;
	}
	
	private void showEmergencyPopup() {
		// UI changes go through runOnUiThread because the polling thread also calls this method;
		// the flags below are set at once on the calling thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				statusText.setText(R.string.to_upgrade);
				installButton.setText(R.string.cancel);
				installButton.setTextColor(getResources().getColor(R.color.textColorDanger));
			}
		});
		downloadComplete=false;
		downloading = true;
	}
	
	private void showDownloadCompleteState() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setProgress(100);
				statusText.setText(R.string.downloadStatus_done);
				installButton.setText(R.string.install);
				installButton.setTextColor(getResources().getColor(R.color.textColorSuccess));
			}
		});
		downloadComplete=true;
		downloading = false;
	}
	
	private void onDownloadIdle(){

	}
	
	private void installApk(){
		// Opens the package installer on apkName in the cache dir and closes this screen, which
		// plays the finish animation.
		File apkFile = new File(Utils.photoCacheDir+File.separator + apkName);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		startActivity(intent);
		UpgradeActivity.this.finish();
	}
	
	private void startDownload(){
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Request request = new Request(Uri.parse(downloadUrl));
		File dir = new File(Utils.photoCacheDir);
		if(!dir.exists()){
			dir.mkdirs();
		}
		File apkFileDoing = new File(Utils.photoCacheDir+File.separator + tempFileName);
		// Any earlier temporary file is removed first; the id returned by enqueue is what the poll
		// and the cancel act on.
		if(apkFileDoing.exists()){
			apkFileDoing.delete();
		}
		// the same file as apkFileDoing; Android 10 and later take only standard public directories by name
		request.setDestinationUri(Uri.fromFile(apkFileDoing));
		downloadId=downloadManager.enqueue(request);
		downloading = true;
		new Thread(new Runnable() {
			public void run() {
				while(downloading) {
			       	 Cursor c = null;
			       	 try {
			       	 DownloadManager.Query query = new DownloadManager.Query();
			       	 query.setFilterById(downloadId);
			       	 c = downloadManager.query(query);
			       	 // If the row is gone, for example after remove, the cursor reads throw; the
			       	 // exception is printed and the loop goes on until downloading is false.
			       	 c.moveToFirst();
			       	 int sizeIndex=c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
			       	 int totalIndex=c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
			       	 int size = c.getInt(sizeIndex);
		             int total  = c.getInt(totalIndex);
		             L.i("bytes_downloaded:"+size+"  bytes_total:"+total);
		             // No progress is shown until the total is positive; 100L makes the product a
		             // long, so 512 of 2048 bytes gives 25.
		             if (total > 0) {  
		                 final int percent = (int) (size * 100L / total);  
		                 runOnUiThread(new Runnable() {  
		                     @Override  
		                     public void run() {  
		                       progressBar.setProgress(percent);
		                       statusText.setText(getString(R.string.downloadStatus_prefix)+percent+"%");
		                     }
		                 });
		             }
		             L.i(handleDownloadStatus(c));
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (c != null) {
							c.close();
						}
					}
				
		             try {
						// The thread finishes its current sleep before it checks downloading
						// again.
						Thread.sleep(3 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}

		}).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_upgrade);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		downloadUrl = getIntent().getStringExtra("download");
		// The final file name includes the intent's verName, so each version has its own file.
		apkName="ssHome"+getIntent().getStringExtra("verName") + ".apk";
		File apkFileNew = new File(Utils.photoCacheDir+File.separator + apkName);
		File apkFileDoing = new File(Utils.photoCacheDir+File.separator + tempFileName);
		if (apkFileNew.exists()) {
			installApk();
		}else{
			if(apkFileDoing.exists()){
				apkFileDoing.delete();
			}
			showEmergencyPopup();
			startDownload();
			onDownloadIdle();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the polling thread at its next loop check; the system download itself is not
		// removed here.
		downloading = false;
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_left);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_install:
			// While a download runs, the button asks for confirmation; confirming removes the
			// system download, stops polling, deletes the file named apkName and closes the
			// screen.
			if(downloading){
				showInfoPopup(getString(R.string.to_upgrade_cancel),null,new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						downloadManager.remove(downloadId);
						downloading = false;
						File apkFileDoing = new File(Utils.photoCacheDir+File.separator + apkName);
						if(apkFileDoing.exists()){
							apkFileDoing.delete();
						}
						UpgradeActivity.this.finish();
					}
				}, true);
			}else{
				// When not downloading, the button installs a finished package, otherwise it
				// starts the download again.
				if(downloadComplete){
					installApk();
				}else{
					startDownload();
				}
			}
			break;
		default:
			break;
		}
	}
	


}
