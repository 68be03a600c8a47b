package com.zoho.graphikos.slideshow.commondi

import javax.inject.Scope

/** One instance per CommonComponent (the one CommonComponentProvider keeps). */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class CommonScope
