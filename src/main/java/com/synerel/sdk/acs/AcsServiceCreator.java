/*
 * Keeps one eagerly created instance and exposes static getters and setters for the ACS
 * controller, manager and flow. The getters go through the inherited getController, getManager and
 * getFlow, and the setters hand a caller's object to the inherited setCustomController,
 * setCustomManager and setCustomFlow. The three overridden factory methods each build the default
 * AcsServiceController, AcsServiceManager or AcsServiceFlow for the base class.
 */
package com.synerel.sdk.acs;

import com.synerel.sdk.acs.control.AcsServiceController;
import com.synerel.sdk.acs.control.AcsServiceFlow;
import com.synerel.sdk.acs.control.AcsServiceManager;
import com.synerel.sdk.acs.control.IAcsServiceFlow;
import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * ACS插件配置类
 * 
 * 
 */
public class AcsServiceCreator
		extends
		SDKBaseCreator<AcsServiceManager, AcsServiceController, IAcsServiceFlow> {

	/**
	 * 插件单例对象
	 */
	private static AcsServiceCreator sInstance = new AcsServiceCreator();

	/**
	 * 创建缺省的controller
	 * 
	 * @return 返回缺省的AcsServiceController
	 */
	@Override
	protected AcsServiceController createDefaultController() {
		// Holds the class lock only while the default object is being constructed.
		synchronized (AcsServiceCreator.class) {
			return new AcsServiceController();
		}
	}

	/**
	 * 创建缺省的AcsServiceManager
	 * 
	 * @return 返回缺省的AcsServiceManager
	 */
	@Override
	protected AcsServiceManager createDefaultManager() {
		synchronized (AcsServiceCreator.class) {
			return new AcsServiceManager();
		}
	}

	/**
	 * 创建缺省的流程控制
	 * 
	 * @return 返回缺省的AcsServiceFlow
	 */
	@Override
	protected IAcsServiceFlow createDefaultFlow() {
		synchronized (AcsServiceCreator.class) {
			return new AcsServiceFlow();
		}
	}

	public static AcsServiceController getAcsServiceController() {
		// Static access goes through sInstance, which is created when the class loads.
		return sInstance.getController();
	}

	public static void setAcsServiceController(
			AcsServiceController acsServiceController) {
		sInstance.setCustomController(acsServiceController);
	}

	public static AcsServiceManager getAcsServiceManager() {
		return sInstance.getManager();
	}

	public static void setAcsServiceManager(AcsServiceManager acsServiceManager) {
		sInstance.setCustomManager(acsServiceManager);
	}

	public static IAcsServiceFlow getAcsServiceFlow() {
		return sInstance.getFlow();
	}

	public static void setAcsServiceFlow(IAcsServiceFlow acsServiceFlow) {
		sInstance.setCustomFlow(acsServiceFlow);
	}
}
