/*
 * A single static instance supplies the order-history manager, controller and flow through
 * SDKBaseCreator. The static getters delegate to that instance, so every caller goes through the
 * same holder, and the setters hand it custom replacements. The createDefault methods build the
 * plain objects the base class falls back on.
 */
package com.britenix.lafaso.order.creator;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.britenix.lafaso.order.control.OrderHistoryController;
import com.britenix.lafaso.order.flow.OrderHistoryFlow;
import com.britenix.lafaso.order.manager.OrderHistoryManager;

/**
 * @description:历史订单创建中心
 */
public class PelneRiaOrderHistoryCreator extends
		SDKBaseCreator<OrderHistoryManager, OrderHistoryController, OrderHistoryFlow> {

	/**
	 * Created eagerly when the class loads, so the static accessors never see a null instance.
	 */
	private static PelneRiaOrderHistoryCreator instance = new PelneRiaOrderHistoryCreator();

	@Override
	protected OrderHistoryManager createDefaultManager() {
		// Locks on the class object of the type being built. Each call still returns a new object;
		// the lock only serializes construction.
		synchronized (OrderHistoryManager.class) {
			return new OrderHistoryManager();
		}
	}

	@Override
	protected OrderHistoryController createDefaultController() {
		synchronized (OrderHistoryController.class) {
			return new OrderHistoryController();
		}
	}

	@Override
	protected OrderHistoryFlow createDefaultFlow() {
		synchronized (OrderHistoryFlow.class) {
			return new OrderHistoryFlow();
		}
	}

	/**
	 * 获取OrderHistoryManager
	 */
	public static OrderHistoryManager getOrderHistoryManager() {
		return instance.getManager();
	}

	/**
	 * 设置自定义OrderHistoryManager
	 */
	public static void setOrderHistoryManager(OrderHistoryManager manager) {
		// The replacement must be an OrderHistoryManager or a subclass of it; the same rule holds
		// for the controller and flow setters.
		instance.setCustomManager(manager);
	}

	/**
	 * 获取OrderHistoryController
	 */
	public static OrderHistoryController getOrderHistoryController() {
		return instance.getController();
	}

	/**
	 * 设置自定义OrderHistoryController
	 */
	public static void setOrderHistoryController(OrderHistoryController controller) {
		instance.setCustomController(controller);
	}

	/**
	 * 获取OrderHistoryFlow
	 */
	public static OrderHistoryFlow getOrderHistoryFlow() {
		return instance.getFlow();
	}

	/**
	 * 设置自定义OrderHistoryFlow
	 */
	public static void setOrderHistoryFlow(OrderHistoryFlow flow) {
		instance.setCustomFlow(flow);
	}

}
