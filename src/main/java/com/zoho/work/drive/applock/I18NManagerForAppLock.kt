package com.zoho.work.drive.applock

import java.util.Properties

class I18NManagerForAppLock  {

    private var i18nDefaultLocale: Properties? = null
    private var i18nCurrentLocale: Properties? = null
    private lateinit var currentLanguage: String


    private fun setUpI18NManager(){
        // Locale.toString gives forms like "fr_CA" or "zh_CN_#Hans".
        currentLanguage = LocaleUtil.getDisplayLocale().toString()
        val languageCode  = currentLanguage.split("_")
        i18nDefaultLocale = setLocale("en")
        // With no region part, i18nCurrentLocale is loaded from the language part alone.
        if (languageCode.size <= 1) { i18nCurrentLocale = setLocale(languageCode[0]); return }
        i18nCurrentLocale = when (currentLanguage) {
            "zh_rCN", "zh_CN", "zh_CN_#Hans" -> setLocale("zh_rCN")       // sim_ch
            "zh_rTW", "zh_TW", "zh_TW_#Hant" -> setLocale("zh_rTW")      // trad_ch
            "pt_BR" -> setLocale(currentLanguage)
            else -> setLocale(languageCode[0])
        }
    }

    private fun setLocale(languageCode: String): Properties?{
        return Properties()
    }

      fun getI18NString(key: String, defValue: String):String{
          checkAndSetCurrentLocaleIfRequired()
          return ""
     }

    private fun checkAndSetCurrentLocaleIfRequired(){
        // Sets up on first use, then reloads only when the display locale string has changed since the last setup.
        if(!::currentLanguage.isInitialized || currentLanguage != LocaleUtil.getDisplayLocale().toString()){
            setUpI18NManager()
        }
    }
}
