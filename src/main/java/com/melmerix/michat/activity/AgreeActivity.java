/*
 * Picks the agreement page that WebViewActivity shows from the app locale, and titles the action
 * bar. Locale.equals needs both language and country to match, so zh_HK, or ko with no country,
 * falls through to the English page.
 */
package com.melmerix.michat.activity;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;

import java.util.Locale;

public class AgreeActivity extends WebViewActivity {

    @Override
    public void resetUrl() {
        // 判断语言
        Locale curLang = MichatApplication.getLocale();
        if (curLang.equals(Locale.CHINA)) { // 简体
            agreementUrl = "http://legal.example/agreement_cn.html";
        } else if (curLang.equals(Locale.TAIWAN)) {// 繁体
            agreementUrl = "http://legal.example/agreement_tc.html";
        } else if (curLang.equals(Locale.KOREA)) {// 韩文
            agreementUrl = "http://legal.example/agreement_kr.html";
        } else {
            agreementUrl = "http://legal.example/agreement_en.html";
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        actionBar.setTitle(R.string.agreement);
    }
}
