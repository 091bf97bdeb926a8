package com.lorroren.tiancai;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the server stand-in, then the app's launcher activity
 * under Robolectric as Android would, logs in with a demo account and leaves a PNG of each screen
 * it reaches in target/screens. Not a test: surefire runs it only when asked by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
	private final File dir = new File("target/screens");
	private int count;

	@Test
	public void start() throws Exception {
		dir.mkdirs();
		String me = server.addUser("13800000000", "123456", "Demo");
		String device = server.addDevice("W0001");
		server.bindDevice("W0001", me);
		server.setDevicePosition("W0001", 30.2741, 120.1551, 80);
		server.addGroup(me, "Family", device);
		System.out.println("server stand-in at " + server.base() + "; demo login 13800000000 / 123456");

		snap(show(StartActivity.class, null));
		LoginActivity login = next(LoginActivity.class);
		snap(login);
		type(login, R.id.edt_account, "13800000000");
		type(login, R.id.edt_password, "123456");
		click(login, R.id.sign_in_button);
		MainActivity main = next(MainActivity.class);
		waitFor("the map to settle", () -> true);
		snap(main);
	}

	private void snap(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(dir, String.format("%02d-%s.png", ++count, activity.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}
}
