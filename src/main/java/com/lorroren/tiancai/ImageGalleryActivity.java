/*
 * Picks one image for the caller, either from a grid of device images or from a new camera shot,
 * and returns its file path with a rotation degree. loadImages queries the media store on a worker
 * thread, fills imagePaths and signals the main thread through the Handler, whose callback hides
 * the progress popup and attaches the grid adapter. Tapping the camera entry starts the capture
 * intent with cameraUri as its output, and onActivityResult then reads that file's orientation.
 * cameraUri is static and is also kept in the saved instance state.
 */
package com.lorroren.tiancai;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.lorroren.tiancai.adapter.ShowImageAdapter;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ImageGalleryActivity extends TopBannerActivity implements Callback {
	List imagePaths = new ArrayList();
	Handler handler = new Handler(this);
	private ShowImageAdapter galleryAdapter;
	private GridView gridView;
	static Uri cameraUri;
	/**
	 * A type of 0 (the default) adds the camera entry; any other value shows only stored images.
	 */
	int type;
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_image_gallery);
        super.onCreate(savedInstanceState);
        type=getIntent().getIntExtra("type", 0);
        gridView = (GridView) this.findViewById(R.id.gridview);
        // Images load on every start. After recreation cameraUri is also restored.
        loadImages();
        if (savedInstanceState != null){
            String filePath = savedInstanceState.getString("cameraFilePath");
            if (filePath != null)
                cameraUri=Uri.fromFile(new File(filePath));
        }
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					 int position, long id) {
				String uri = (String)imagePaths.get(position);
				if (uri.equals("camera")) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// File names run from 0.jpg to 99.jpg in photoCacheDir, so a later capture can
					// reuse an earlier name.
					Random random = new Random(System.currentTimeMillis());
					if (!new File(Utils.photoCacheDir).exists())
						new File(Utils.photoCacheDir).mkdirs();
					String filePath = Utils.photoCacheDir + File.separator + random.nextInt(100) + ".jpg";
					cameraUri = Uri.fromFile(new File(filePath));
					intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
					startActivityForResult(intent, 1);
				} else {
					// 去掉"file:/"前缀，保留绝对路径
					String filePath = uri.substring(6);
				    Intent data=new Intent();
				    Bundle extras=new Bundle();
				    extras.putString("uri", filePath);
				    // Gallery picks report degree 0; the orientation is read only for camera
				    // shots.
				    extras.putInt("degree", 0);
				    data.putExtras(extras);
				    setResult(RESULT_OK, data);
					finish();
				}
			}
		});
    }
    private void loadImages() {
        final String state = Environment.getExternalStorageState();
        // Without mounted external storage the method shows a toast and returns before the popup,
        // so the grid gets no adapter.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
        	Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
        	return;
        }
        showProgressPopup();
        new Thread(new Runnable() {
        	@Override
        	public void run() {
        	    Uri originalUri = Media.EXTERNAL_CONTENT_URI;        //获得图片的uri
        	    ContentResolver resolver = getContentResolver();

        	    // Only JPEG and PNG rows are returned, sorted by date_modified in ascending order.
        	    Cursor cursor = resolver.query(
        	            originalUri,
        	            null,
        	            "mime_type=? or mime_type=?",
        	            new String[]{"image/jpeg", "image/png"},
        	            "date_modified");        //获得数据库检索指针：
                imagePaths.clear();
                if(type==0)
                	imagePaths.add("camera");
        	    while(cursor.moveToNext()) {
        	        // 获得文件路径
        	        String data = cursor.getString(cursor.getColumnIndex(Media.DATA));
        	        // A row is kept only when its path contains one of the listed folder
        	        // substrings and the file still exists. For example, /sdcard/DCIM/Camera/a.jpg
        	        // is kept and /sdcard/Download/a.jpg is skipped.
        	        if (!(data.contains("Screenshots") || data.contains("screenshots")||data.contains("Camera") || data.contains("camera")
						||data.contains("Wallpaper")||data.contains("wallpaper")||data.contains("WeiXin")||data.contains("weiXin")))
        	        	continue;
        	        File imageFile=new File(data);
        	        if (imageFile.exists())
        	        	imagePaths.add("file://" + data);
        	    } 
        	    cursor.close();  
        	    // Message 0 is the only what value that handleMessage acts on.
        	    handler.sendEmptyMessage(0);
        	}	
        }).start();
    }

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			hideProgressPopup();
			galleryAdapter = new ShowImageAdapter(this, imagePaths);
			//setting grid view
			gridView.setAdapter(galleryAdapter);
			break;
		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage, which the plain Handler
		// leaves empty.
		return false;
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
		case 1:
			if (resultCode != RESULT_OK)
				return;
            // cameraUri may have been restored in onCreate if the activity was recreated while the
            // camera was open.
            int degree=Utils.readPictureDegree(cameraUri.getPath());
		    Intent intent=new Intent();
		    Bundle extras=new Bundle();
		    extras.putString("uri", cameraUri.getPath());
		    extras.putInt("degree", degree);
		    intent.putExtras(extras);
		    setResult(RESULT_OK, intent);
		    finish();
			break;

		default:
			break;
		}
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (cameraUri != null) {
        	outState.putString("cameraFilePath", cameraUri.getPath());
        }
    }
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
