package com.zalvotia.kidbook.skyeye;

/**
 *  @Notes:宝贝相关的一些同步
 */
public interface ISkyeye{
	
	//更新电量
	void updateBattery(int level);
	//更新连接状态
	void updateConnect(boolean isSuccessed);
	
}
