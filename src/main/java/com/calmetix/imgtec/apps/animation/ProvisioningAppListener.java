/*
 * Callback contract for provisioning results: one method receives the server's response for a
 * session, the other a service-agreement message to show the user.
 */
package com.calmetix.imgtec.apps.animation;

import com.calmetix.imgtec.systemsdk.api.provisioning.ProvisionResponseStruct;
import com.calmetix.imgtec.systemsdk.api.provisioning.ServiceAgrementStruct;

public interface ProvisioningAppListener {
	
	void provisioningResponseEventReceived(long sessionID, ProvisionResponseStruct provRespMsg);
	void provisioningUserMessageEventReceived(long sessionID, ServiceAgrementStruct msgReceived);
}
