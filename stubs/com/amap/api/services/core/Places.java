/* Part of the AMap search-service stand-in (no such class in the SDK): the small table of named places
   that geocoding and POI search answer from, since the real service can't be had; see README. */
package com.amap.api.services.core;

public final class Places {

	public static final int NAME = 0;
	public static final int PROVINCE = 1;
	public static final int CITY = 2;
	public static final int DISTRICT = 3;
	public static final int TOWNSHIP = 4;
	public static final int STREET = 5;
	public static final int NUMBER = 6;
	public static final int NEIGHBORHOOD = 7;
	public static final int LAT = 8;
	public static final int LON = 9;

	/** name, province, city, district, township, street, number, neighborhood, lat, lon (GCJ-02). */
	public static final String[][] TABLE = {
			{"天安门广场", "北京市", "北京市", "东城区", "东华门街道", "长安街", "", "天安门", "39.903182", "116.397755"},
			{"北京西站", "北京市", "北京市", "丰台区", "太平桥街道", "莲花池东路", "118号", "北京西站", "39.894914", "116.321317"},
			{"中关村", "北京市", "北京市", "海淀区", "中关村街道", "中关村大街", "27号", "中关村", "39.983424", "116.316329"},
			{"朝阳公园", "北京市", "北京市", "朝阳区", "六里屯街道", "朝阳公园南路", "1号", "朝阳公园", "39.938914", "116.478843"},
			{"外滩", "上海市", "上海市", "黄浦区", "外滩街道", "中山东一路", "1号", "外滩", "31.240018", "121.490317"},
			{"人民广场", "上海市", "上海市", "黄浦区", "南京东路街道", "人民大道", "120号", "人民广场", "31.231706", "121.472644"},
			{"陆家嘴", "上海市", "上海市", "浦东新区", "陆家嘴街道", "陆家嘴环路", "1000号", "陆家嘴", "31.239703", "121.499763"},
			{"上海虹桥站", "上海市", "上海市", "闵行区", "新虹街道", "申贵路", "1500号", "虹桥枢纽", "31.194062", "121.320205"},
			{"深圳北站", "广东省", "深圳市", "龙华区", "民治街道", "致远中路", "28号", "深圳北站", "22.609725", "114.029113"},
			{"世界之窗", "广东省", "深圳市", "南山区", "沙河街道", "深南大道", "9037号", "华侨城", "22.534567", "113.973129"},
			{"深圳市民中心", "广东省", "深圳市", "福田区", "莲花街道", "福中三路", "", "市民中心", "22.543527", "114.057939"},
			{"广州塔", "广东省", "广州市", "海珠区", "赤岗街道", "阅江西路", "222号", "广州塔", "23.106414", "113.324553"},
			{"西湖", "浙江省", "杭州市", "西湖区", "北山街道", "北山街", "", "西湖", "30.259244", "120.148782"},
			{"杭州东站", "浙江省", "杭州市", "上城区", "彭埠街道", "天城路", "1号", "杭州东站", "30.290851", "120.212597"},
			{"钱江新城", "浙江省", "杭州市", "上城区", "四季青街道", "富春路", "188号", "钱江新城", "30.245853", "120.210792"},
			{"杭州火车站", "浙江省", "杭州市", "上城区", "清波街道", "环城东路", "1号", "城站", "30.243394", "120.182755"},
			{"夫子庙", "江苏省", "南京市", "秦淮区", "夫子庙街道", "贡院街", "152号", "夫子庙", "32.020556", "118.788611"},
			{"春熙路", "四川省", "成都市", "锦江区", "春熙路街道", "春熙路", "", "春熙路", "30.655822", "104.080989"},
	};

	private Places() {
	}

	public static double lat(String[] place) {
		return Double.parseDouble(place[LAT]);
	}

	public static double lon(String[] place) {
		return Double.parseDouble(place[LON]);
	}

	/** district + street + number, as an address line. */
	public static String address(String[] place) {
		return place[DISTRICT] + place[STREET] + place[NUMBER];
	}
}
