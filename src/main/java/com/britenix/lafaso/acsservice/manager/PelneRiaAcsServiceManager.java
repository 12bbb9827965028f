package com.britenix.lafaso.acsservice.manager;

import com.synerel.sdk.acs.control.AcsServiceManager;

/**
 * 售后服务业务Manager类。
 *
 */
public class PelneRiaAcsServiceManager extends AcsServiceManager {
}
