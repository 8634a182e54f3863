package com.calmetix.imgtec.systemsdk.api.provisioning;

/**
 * App-side callbacks for provisioning events, fed from the binder listener.
 */
public interface ImgProvisioningListener {
	void onProvisioningResponseEventReceived(long sessionId, ProvisionResponseStruct response);
	void onProvisioningUserMessageEventReceived(long sessionId, ServiceAgrementStruct config);

	/**
	 * -1 lies outside every ordinal of ProvRespcode and marks the absence of a valid code.
	 */
	int HS_IMS_PROV_RESP_INVALID = -1;
	/**
	 * Declaration order fixes each constant's ordinal. Anything that converts a numeric code by
	 * ordinal depends on this order, so insert new codes only where the peer expects them.
	 */
	enum ProvRespcode {
			HS_IMS_PROV_RESP_SUCCESS, /**<Provisioning success is received as response */

			HS_IMS_PROV_LOCAL_CONFIG_USED, /**<Local configuration is used as requested by the user */

			/* Cloud */

			HS_IMS_PROV_CONFIG_MODIFIED, /**<Account is modified */

			HS_IMS_PROV_DISABLE_RCSMODE, /**<Active RCS mode concuurency is disabled */

			HS_IMS_PROV_PERM_DISABLE_RCSMODE, /**<RCS mode concuurency is disabled */

			/* Errors */


			HS_IMS_PROV_DUPLICATE_REQ, /**<Duplicate request */

			HS_IMS_PROV_INVALID_ARGS, /**<Invalid arguments */

			HS_IMS_PROV_RESP_REQ_TIMEDOUT, /**<Timedout */

			HS_IMS_PROV_RESP_BUILDURI_FAILED, /**<URI Build failed */

			HS_IMS_PROV_RESP_TCPCONN_FAILED, /**<TCP connection failed */

			HS_IMS_PROV_RESP_PARSE_FAILED, /**<Parsing failed */

			HS_IMS_PROV_RESP_FORBIBBEN, /**<Failed with HTTP error:403 */

			HS_IMS_PROV_RESP_SERVICE_UNAVALIABLE, /**<Failed with HTTP error:503 */

			HS_IMS_PROV_RESP_FORBIBBEN_RETRY,/**<Failed with HTTP error:403-retry requested  */

			HS_IMS_PROV_RESP_INTERNAL_ERR, /**<Internal error */

			HS_IMS_PROV_AUTOCONF_DISABLED, /**<Auto configuration disbaled in the product */

			HS_IMS_PROV_RESP_FAILED, /**<Auto Configuration Failed */

			/* SSS Errors START*/
			HS_IMS_PROV_RESP_INVALIDSSN, /**< SSN generated is wrong due to any SSS internal error */
			HS_IMS_PROV_UPDATING_FAILED, /**< Updating database is failed due to any SSS internal error */
			/*SSS Errors ENDS*/

			HS_IMS_PROV_RESP_UNKNOWN /**<Un known response is received  */

	};
}
