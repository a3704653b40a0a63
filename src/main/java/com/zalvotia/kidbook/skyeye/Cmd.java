/*
 * Pairs a request id with a payload. getByte returns a String payload's bytes in the platform
 * default charset, or a one-byte zero array for any other payload.
 */
package com.zalvotia.kidbook.skyeye;

/**
 *  @Notes:发送指令的载体
 */
public class Cmd{
	public int reqid;
	public Object parame;
	
	public Cmd(){
		
	}
	
	public Cmd(int reqid,Object parame){
		this.reqid = reqid;
		this.parame = parame;
	}
	
	public byte[] getByte(){
		byte[] result = new byte[1];
		if(parame instanceof String){
			result = ((String)parame).getBytes();
		}
		
		return result;
	}
}
