/*
 * Turns names into uppercase sort keys. getPingyinName maps each Chinese character to its pinyin
 * initial, getAlpha picks a single index letter, and getCapString uppercases ASCII letters. The
 * comparators in this package sort by these keys.
 */
package com.lorroren.tiancai.utils;

import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PingYinUtil {
	public static String getPingyinName(String name)
	{
		// A null name yields "#", while an empty name yields an empty string.
		if (name ==null) {
			return "#";
		}
		char[] nameChar = name.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();      
		defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);      
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);      
		String pingYinName = "";
		for (int i = 0; i < nameChar.length; i++) {  
			// Characters above 128 are looked up in pinyin4j and the first letter of the first
			// reading is kept. A character with several readings uses only its first one, and a
			// character with no reading is dropped, e.g. "张a1" becomes "ZA1".
			if (nameChar[i] > 128) {      
				try {      
					if(PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat) != null)
						pingYinName += PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat)[0].charAt(0); 
				} catch (BadHanyuPinyinOutputFormatCombination e) {      
					e.printStackTrace();      
				}
				catch (Exception e) {      
					e.printStackTrace();      
				}
			} else {      
				//字母转大写
				if ((nameChar[i] > 96) && (nameChar[i] < 123))
				{
					pingYinName += (char)(nameChar[i]-32);
				}
				else
				{
					pingYinName += nameChar[i];  
				}
			}      
		}      
		return pingYinName;
	}

	/*
	 * 取去空格后的首字符，英文字母转大写返回
	 * 其他字符（汉字、数字、特殊字符）及空串返回"#"
	 */
	public static String getAlpha(String chines){
		if (chines ==null) {
			return "#";
		}
		if (chines.trim().length() ==0) {
			return "#";
		}
		String pinyinName = "";
		char[] nameChar = chines.trim().substring(0, 1).toCharArray();
		char nameChar_now = nameChar[0];
		String regex = "^[A-Za-z]+$";
		if(Pattern.compile(regex).matcher(nameChar_now+"").matches()) {
			pinyinName = (nameChar_now+"").toUpperCase();
		}
		else{
			pinyinName = "#";
		}
		return pinyinName;
	}
	/**
	 * 字母转大写
	 * @param pingYinInput a-z
	 * @return output A-Z
	 */
	public static String getCapString(String pingYinInput)
	{
		// A null input throws here.
		char[] cs = pingYinInput.toCharArray();
		String pingYinName = "";
		for (int i = 0; i < cs.length; i++) {
			if ((cs[i] > 96) && (cs[i] < 123))
			{
				pingYinName += (char)(cs[i]-32);
			}
			else
			{
				pingYinName += cs[i];  
			}
		}
		return pingYinName;
	}
}
