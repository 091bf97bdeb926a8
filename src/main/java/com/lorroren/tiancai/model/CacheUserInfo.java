/*
 * Flat, mutable snapshot of one user's cached profile and status. It covers identity and version
 * strings, contact and emergency contact data, blood type and medical history, position fields,
 * battery and power flags, volunteer fields, group and friend nicknames, and the four values of
 * one alarm. Every field has a getter and a setter that store or return it unchanged, with no
 * validation and no derived values. Unset strings read as null, ints as 0 and doubles as 0.0, so a
 * caller cannot tell an unset number from a real zero.
 */
package com.lorroren.tiancai.model;

public class CacheUserInfo {
	/**
	 * id, dataVer and cVer are plain strings. Nothing here compares versions, so any freshness
	 * check must happen in callers.
	 */
	private String id;
	private String dataVer;
	private String cVer;
	private String cAd;	
	private String cName;
	private String cTel;
	private String cIdCode;
	private String cAddr;
	private String cFirstConName;
	private String cFirstConTel;
	private String cSecondConName;
	private String cSecondConTel;
	private String cBloodType;
	private String cMedicalHistory;
	/**
	 * iNo is a String despite its i prefix, so parse it before doing any arithmetic.
	 */
	private String iNo;
	private String cSensor;
	/**
	 * iState is also a String, unlike the int flag fields further down.
	 */
	private String iState;
	private String cAvatar;
	private String cAdMc;
	private  String cMd5;
	private  String cRoad;//道路
	/**
	 * iChangeSim is a String here, while ChangeSim keeps the same name as an int, so values passed
	 * between the two need converting.
	 */
	private  String iChangeSim;
	private  String guaGender;
	private  String dBirthday;
	/**
	 * This and the other int fields read 0 when never set, which looks the same as a real 0.
	 */
	private  int iMicroPowerFlag;
	/**
	 * Doubles despite the i prefix. A fresh object returns 0.0 for both, which a caller may need
	 * to tell apart from a real coordinate.
	 */
	private  double  iLon;
	private  double  iLat;
	private  int iBattery;
	/**
	 * Time values are held as text. Nothing here parses them, so their format is whatever the
	 * filler supplied.
	 */
	private  String dValidity;
	private  String dRcvTime;
	private  String cVolCode;
	private  int iVolApproveState;
	/**
	 * Separate nickname slots for group and friend views. Neither falls back to cName.
	 */
	private  String groupNickname;
	private  String friendNickname;
	private  int iHelpMeFlag;
	private  int iShowFlag;
	private  int iRegType;
	private int iEscortDays;
	
	
	/**
	 * Accessor names capitalise the first letter of the field (cName goes with getCName,
	 * iEscortDays with getIEscortDays). Keep that pattern when adding fields.
	 */
	public int getIEscortDays() {
		return iEscortDays;
	}
	public void setIEscortDays(int iEscortDays) {
		this.iEscortDays = iEscortDays;
	}
	public int getIRegType() {
		return iRegType;
	}
	public void setIRegType(int iRegType) {
		this.iRegType = iRegType;
	}
	public int getIShowFlag() {
		return iShowFlag;
	}
	public void setIShowFlag(int iShowFlag) {
		this.iShowFlag = iShowFlag;
	}
	public int getIHelpMeFlag() {
		return iHelpMeFlag;
	}
	public void setIHelpMeFlag(int iHelpMeFlag) {
		this.iHelpMeFlag = iHelpMeFlag;
	}
	/**
	 * These alarm accessors use fields declared further down, which Java allows inside methods.
	 */
	public String getAlarmType() {
		return alarmType;
	}
	public String getAlarmInfo() {
		return alarmInfo;
	}
	public String getAlarmMessageId() {
		return alarmMessageId;
	}
	public String getAlarmOptId() {
		return alarmOptId;
	}
	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}
	public void setAlarmInfo(String alarmInfo) {
		this.alarmInfo = alarmInfo;
	}
	public void setAlarmMessageId(String alarmMessageId) {
		this.alarmMessageId = alarmMessageId;
	}
	public void setAlarmOptId(String alarmOptId) {
		this.alarmOptId = alarmOptId;
	}
	/**
	 * cTelTail is stored on its own, and setting cTel does not change it.
	 */
	private  String cTelTail;
	private  String mdel;
	/**
	 * These hold the same four values ALARM_INFO keeps as alarmType, info, messageId and optId,
	 * here with an alarm prefix. Nothing here converts between the two types, and ALARM_INFO's
	 * userId has no matching slot.
	 */
	private  String alarmType;
	private  String alarmInfo;
	private  String alarmMessageId;
	private  String alarmOptId;
	public String getGroupNickname() {
		return groupNickname;
	}
	public String getFriendNickname() {
		return friendNickname;
	}
	public void setGroupNickname(String groupNickname) {
		this.groupNickname = groupNickname;
	}
	public void setFriendNickname(String friendNickname) {
		this.friendNickname = friendNickname;
	}
	public int getIMicroPowerFlag() {
		return iMicroPowerFlag;
	}
	public void setIMicroPowerFlag(int iMicroPowerFlag) {
		this.iMicroPowerFlag = iMicroPowerFlag;
	}
	public double getILon() {
		return iLon;
	}
	public double getILat() {
		return iLat;
	}
	public int getIBattery() {
		return iBattery;
	}
	public String getDValidity() {
		return dValidity;
	}
	public String getDRcvTime() {
		return dRcvTime;
	}
	public String getCVolCode() {
		return cVolCode;
	}
	public int getIVolApproveState() {
		return iVolApproveState;
	}
	public void setILon(double iLon) {
		this.iLon = iLon;
	}
	public void setILat(double iLat) {
		this.iLat = iLat;
	}
	public void setIBattery(int iBattery) {
		this.iBattery = iBattery;
	}
	public void setDValidity(String dValidity) {
		this.dValidity = dValidity;
	}
	public void setDRcvTime(String dRcvTime) {
		this.dRcvTime = dRcvTime;
	}
	public void setCVolCode(String cVolCode) {
		this.cVolCode = cVolCode;
	}
	public void setIVolApproveState(int iVolApproveState) {
		this.iVolApproveState = iVolApproveState;
	}
	public String getCRoad() {
		return cRoad;
	}
	public void setCRoad(String cRoad) {
		this.cRoad = cRoad;
	}
	public String getIChangeSim() {
		return iChangeSim;
	}
	public void setIChangeSim(String iChangeSim) {
		this.iChangeSim = iChangeSim;
	}
	public String getGuaGender() {
		return guaGender;
	}
	public String getDBirthday() {
		return dBirthday;
	}
	public void setGuaGender(String guaGender) {
		this.guaGender = guaGender;
	}
	public void setDBirthday(String dBirthday) {
		this.dBirthday = dBirthday;
	}
	/**
	 * The md5 string is kept as given and is not computed or checked here.
	 */
	public String getCMd5() {
		return cMd5;
	}
	public void setCMd5(String cMd5) {
		this.cMd5 = cMd5;
	}
	public String getCAd() {
		return cAd;
	}
	public void setCAd(String cAd) {
		this.cAd = cAd;
	}
	public String getCAvatar() {
		return cAvatar;
	}
	public void setCAvatar(String cAvatar) {
		this.cAvatar = cAvatar;
	}
	public String getCAdMc() {
		return cAdMc;
	}
	public void setCAdMc(String cAdMc) {
		this.cAdMc = cAdMc;
	}
	public String getCBloodType() {
		return cBloodType;
	}
	public void setCBloodType(String cBloodType) {
		this.cBloodType = cBloodType;
	}
	public String getCSecondConTel() {
		return cSecondConTel;
	}
	public void setCSecondConTel(String cSecondConTel) {
		this.cSecondConTel = cSecondConTel;
	}
	public String getCSecondConName() {
		return cSecondConName;
	}
	public void setCSecondConName(String cSecondConName) {
		this.cSecondConName = cSecondConName;
	}
	public String getCFirstConTel() {
		return cFirstConTel;
	}
	public void setCFirstConTel(String cFirstConTel) {
		this.cFirstConTel = cFirstConTel;
	}
	public String getCFirstConName() {
		return cFirstConName;
	}
	public void setCFirstConName(String cFirstConName) {
		this.cFirstConName = cFirstConName;
	}
	public String getCAddr() {
		return cAddr;
	}
	public void setCAddr(String cAddr) {
		this.cAddr = cAddr;
	}
	public String getCIdCode() {
		return cIdCode;
	}
	public void setCIdCode(String cIdCode) {
		this.cIdCode = cIdCode;
	}
	public String getId() {
		return id;
	}
	public String getDataVer() {
		return dataVer;
	}
	public String getCVer() {
		return cVer;
	}
	public String getCName() {
		return cName;
	}
	public String getCTel() {
		return cTel;
	}
	public String getCMedicalHistory() {
		return cMedicalHistory;
	}
	public String getINo() {
		return iNo;
	}
	public String getCSensor() {
		return cSensor;
	}
	public String getIState() {
		return iState;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setDataVer(String dataVer) {
		this.dataVer = dataVer;
	}
	public void setCVer(String cVer) {
		this.cVer = cVer;
	}
	public void setCName(String cName) {
		this.cName = cName;
	}
	public void setCTel(String cTel) {
		this.cTel = cTel;
	}
	public void setCMedicalHistory(String cMedicalHistory) {
		this.cMedicalHistory = cMedicalHistory;
	}
	public void setINo(String iNo) {
		this.iNo = iNo;
	}
	public void setCSensor(String cSensor) {
		this.cSensor = cSensor;
	}
	public void setIState(String iState) {
		this.iState = iState;
	}

	public String getCTelTail() {
		return cTelTail;
	}

	public void setCTelTail(String cTelTail) {
		this.cTelTail = cTelTail;
	}

	public String getMdel() {
		return mdel;
	}

	public void setMdel(String mdel) {
		this.mdel = mdel;
	}
}
