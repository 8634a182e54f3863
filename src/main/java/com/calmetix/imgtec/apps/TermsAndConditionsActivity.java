package com.calmetix.imgtec.apps;

import com.calmetix.imgtec.apps.animation.WebViewActivity;

/**
 * The terms and conditions: the web view started without a url, so it shows the EULA page.
 */
public class TermsAndConditionsActivity extends WebViewActivity {
}
