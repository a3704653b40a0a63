/*
 * Declares type codes for device commands, paired as _REQ and _RESP, plus call-response constants
 * and a BATTERY key. Implementers must provide modifyContacts and notifyUnbidDevice.
 */
package com.zalvotia.kidbook.skyeye;

/**
 * <p>杉bot的外延指令</p>
 */
public interface ICmd{
	int IOTYPE_CALL_RESPON_REQ = 0x6009;
	int IOTYPE_CALL_RESPON_RESP = 0x6010;
	
	int IOTYPE_MODIFY_FAMILY_REQ = 0x6003;
	int IOTYPE_MODIFY_FAMILY_RESP = 0x6004;
	
	int IOTYPE_DEVICE_UNBLIND_REQ = 0x6005;
	int IOTYPE_DEVICE_UNBLIND_RESP = 0x6006;
	
	int IOTYPE_BATTERY_LEVEL_REQ = 0x6011;
	int IOTYPE_BATTERY_LEVEL_RESP = 0x6012;
	
	
	int IOTYPE_CONTROL_VOL_REQ = 0x6029;
	int IOTYPE_CONTROL_VOL_RESP = 0x6030;
	
	int IOTYPE_REMOTE_MUSIC_REQ = 0x5001;
	int IOTYPE_REMOTE_MUSIC_RESP = 0x5002;
	
	int IOTYPE_STOP_MUSIC_PLAY_REQ = 0x5003;
	int IOTYPE_STOP_MUSIC_PLAY_RESP = 0x5004;
	
	
	
	void modifyContacts();
	void notifyUnbidDevice();
	
	//响应常量
	public static final int REJECT = 0;
	public static final int ANSWER = 1;
	public static final int HANGUP = 2;
	/**
	 * CALLED and CALLER reuse 0 and 1 from the REJECT/ANSWER set above, so a value has meaning
	 * only within its own set.
	 */
	public static final int CALLED = 0;
	public static final int CALLER = 1; 
	
	String BATTERY = "BATTERY";
	
	
}
