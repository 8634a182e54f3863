package com.calmetix.imgtec.systemsdk.api.settings;

/** This class defines Parameter type values that this SDK API can use within configuration related functions */
public interface ConfigTypeValues {

	/** Parameter value types */
	public final int HS_MSM_OTHER_PARAM_TYPE_INT = 0;
	/**
	 * Interface fields are implicitly public static final compile-time constants, inlined into
	 * callers. Changing a value needs every user recompiled, and a new type needs an unused
	 * number.
	 */
	public final int HS_MSM_OTHER_PARAM_TYPE_INT_LIST = 1;
	public final int HS_MSM_OTHER_PARAM_TYPE_STR = 2;
	public final int HS_MSM_OTHER_PARAM_TYPE_STR_LIST = 3;
	public final int HS_MSM_OTHER_PARAM_TYPE_IP = 4;
	public final int HS_MSM_OTHER_PARAM_TYPE_ADDR = 5;

	/** Automatically accept 1-1 chat sessions */
	public final String HS_VOIP_CHAT_AUTH_STR = "i_chat_auth";
		
	/** Automatically accept invitations to become a member of a group */
	public final String HS_VOIP_AUTO_ACCPT_GC_STR = "i_gc_auto_accpt";
	
	
	/** IM Session Start */
	public final String HS_VOIP_IM_SESSION_START_STR = "i_im_sess_start";
	/**
	 * Keys are compared as exact strings, so spelling, hyphens and underscores must stay as they
	 * are.
	 */
	public final String HS_VOIP_IM_SESS_TIMER_STR = "i_im_sess_timer";
	/** Automatically accept IM sessions */
	public final String HS_VOIP_IM_SESS_AUTO_ACCPT_STR = "i_sessim_autoaccept";
	
	/**
	 * These keys carry no comment of their own. Their meaning rests on whatever reads them.
	 */
	public final String HS_VOIP_IS_AUTH_STR = "i_is_auth";		
	public final String HS_VOIP_VS_AUTH_STR = "i_vs_auth";
	
	 /** Perform Registration Refresh when network is UP */
	 public final String HS_VOIP_REG_REF_WHEN_NWUP_STR  = "i_regref-nwup-option";
	 /** Polling Rate */
	 public final String HS_VOIP_POLLING_RATE_STR = "i_polling_rate";
	 /** Max Concurrent Sessions */
	 public final String HS_VOIP_MAX_CONCURRENT_SESS_STR  = "i_max_concurrent_sess";
	 /** IM Warn SF */
	 public final String HS_VOIP_IM_WARN_SF_STR = "i_im_warm_iw";
	 /** Thumbnail mode */
	 public final String HS_VOIP_FT_THUMB_STR =  "i_ft_thumb"  ;
	 /** To Respond whether Auto accept or Reject the FT Session */
	 public final String HS_VOIP_FT_AUTH_STR = "i_ftAuth";
	 /**
	  * This key differs from HS_VOIP_FT_AUTH_STR above, and the two must not be swapped.
	  */
	 public final String HS_VOIP_FT_AUT_ACCEPT_STR						= "i_ft_aut_accept";

		/* Use this URI as the conference URI*/
		public final String HS_VOIP_GC_CONFURI_STR    				 = "s_gc_confuri";
		/* GC MSG Size */
	    public final String HS_VOIP_GC_MSG_MAXSIZE_STR 				=  "i_gc_msg_maxsize" ;
}
