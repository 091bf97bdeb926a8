package com.lorroren.tiancai;
import org.junit.Test;
public class DbgTest extends AppTestBase {
	@Test
	public void dbg() throws Exception {
		server.addUser("13800000001", "secret1", "Ann");
		login("13800000001", "secret1");
		AddrSpinActivity area = show(AddrSpinActivity.class, null);
		for (int i = 0; i < 30; i++) {
			waitFor("x", () -> true);
			try { Thread.sleep(200); } catch (Exception e) {}
		}
		System.out.println("DBG prov=" + area.provinceList + " name=" + area.provinceName + " city=" + area.cityList + " sel=" + area.provinceSpinner.getSelectedItemPosition() + " w=" + area.provinceSpinner.getWidth() + " toast=" + lastToast());
	}
}
