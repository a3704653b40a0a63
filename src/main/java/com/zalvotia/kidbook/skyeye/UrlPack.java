/*
 * Packs a UTF-8 URL with its packet metadata into one byte array. The order is total, index and
 * endflag as one byte each, a zero byte, the length bytes from Packet.intToByteArray_Little, then
 * the URL bytes.
 */
package com.zalvotia.kidbook.skyeye;

import com.tutk.IOTC.Packet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class UrlPack implements Serializable{
	public int urlLength;
    public String urlGroup;
    public char endflag;
    public char total;
    public char index;
    
    public static byte[] getBytes(String u, String char_) {  
        // Returns null when encoding fails, including for a null string or an unknown charset
        // name, since every exception is caught.
        byte[] b = null;
		try {
			b = u.getBytes(char_);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return b;
    }
    
    public byte[] toByteArray(){
    	List<byte[]> list=new ArrayList<byte[]>(6);   
        // Each char is narrowed to its low 8 bits.
        list.add(new byte[]{(byte) this.total});   
        list.add(new byte[]{(byte) this.index});
        list.add(new byte[]{(byte) this.endflag});
        list.add(new byte[]{0});
        
        byte[] urls = getBytes(urlGroup,"utf-8");
        if(urls == null){
        	return null;
        }
        // Every call overwrites urlLength with the encoded length.
        urlLength = urls.length;
        byte[] ls = Packet.intToByteArray_Little(urlLength);
        list.add(ls);
        
        // The 4 counts the four single-byte entries; for a 3-byte URL the total is 4 + ls.length +
        // 3.
        int allLength=4+ls.length;  
        list.add(urls);  
        allLength+=urls.length;  
        
        byte[] result=new byte[allLength];  
        int pos=0;  
        for(byte[] array: list){  
            System.arraycopy(array, 0, result, pos, array.length);  
            pos+=array.length;  
        }  
        return result;  
    }
}
