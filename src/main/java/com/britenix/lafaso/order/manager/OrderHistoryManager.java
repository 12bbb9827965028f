package com.britenix.lafaso.order.manager;

/**
 * Has no state. It exists to fill the manager slot of PelneRiaOrderHistoryCreator.
 */
public class OrderHistoryManager {
}
