/*
 * Builds render data for one slide by folding its master, layout and slide protos into resolved
 * copies. The master is merged first. The layout is then merged against the built master, and the
 * slide against both. Each step uses the document's table styles, default text styles and a theme
 * chosen from the three inputs. Image URLs are then updated on all three, and the results replace
 * the unmerged protos given to the superclass.
 */
package com.zoho.graphikos.slideshow.model

import Show.Fields

import com.zoho.graphikos.slideshow.util.MergeUtil
import com.zoho.graphikos.slideshow.util.SlideUtil
import com.zoho.show.MasterProtos
import com.zoho.show.SlideProtos
import com.zoho.show.datahandler.DocumentDataProtos

class MergedCompositeSlideRenderData(master: MasterProtos.Master,
                                     layout: SlideProtos.Slide,
                                     slide: SlideProtos.Slide,
                                     document: DocumentDataProtos.DocumentDataOrBuilder,
                                     override val slideIndex: Int)
    : SlideRenderData(master.slide, layout, slide, document.doc.slideSetup, slideIndex) {

    init {
        // Working on builders keeps the passed-in protos unchanged while the merge utilities edit
        // copies.
        val mutableMaster = master.toBuilder()
        val mutableLayout = layout.toBuilder()
        val mutableSlide = slide.toBuilder()
        // One theme is resolved up front and shared by all three merges.
        val themeProto = SlideUtil.getThemeForSlide(master, layout, slide)
        MergeUtil.mergeMaster(mutableMaster,
                document.doc.tableStylesList,
                document.doc.defTextStylesList,
                themeProto,
                slideIndex)

        // A master background fill without a type is treated as no fill
        if (mutableMaster.slide.hasBg() && mutableMaster.slide.bg.hasFill() && !(mutableMaster.slide.bg.fill.hasType())) {
            mutableMaster.slideBuilder.bgBuilder.fillBuilder.type = Fields.FillField.FillType.NONE
        }
        // The master is rebuilt here, so the layout merge sees the merged master with its
        // typeless-fill correction.
        MergeUtil.mergeLayout(mutableLayout,
                mutableMaster.build(),
                document.doc.tableStylesList,
                document.doc.defTextStylesList,
                themeProto,
                slideIndex)

        MergeUtil.mergeSlide(
                mutableSlide,
                mutableLayout.build(),
                mutableMaster.build(),
                document.doc.tableStylesList,
                document.doc.defTextStylesList,
                themeProto,
                slideIndex)
        SlideUtil.updateImageURL(document, mutableSlide)
        SlideUtil.updateImageURL(document, mutableMaster.slideBuilder)
        SlideUtil.updateImageURL(document, mutableLayout)

        // The master's slide is read straight from the builder, while the layout and slide are
        // built.
        this.master = mutableMaster.slide
        this.layout = mutableLayout.build()
        this.slide = mutableSlide.build()
    }
}
