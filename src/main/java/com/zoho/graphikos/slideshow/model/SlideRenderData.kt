/*
 * Holds a slide's master, layout and slide protos, page setup and index, all nullable.
 */
package com.zoho.graphikos.slideshow.model

import com.zoho.common.PageSetupProtos
import com.zoho.show.SlideProtos

open class SlideRenderData(var master: SlideProtos.Slide?, var layout: SlideProtos.Slide?, var slide: SlideProtos.Slide?, val slideSize: PageSetupProtos.PageSetup?, open val slideIndex : Int?)
