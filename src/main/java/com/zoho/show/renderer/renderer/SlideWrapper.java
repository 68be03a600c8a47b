/*
 * Holds one renderable slide: the master, layout and slide protos, the ThemeInfo in effect and the
 * document, plus flags and ids that SlideRenderer fills while building, merging and rendering.
 */
package com.zoho.show.renderer.renderer;

import android.graphics.PointF;

import com.zoho.shapes.ParaStyleProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.MasterProtos.Master;
import com.zoho.show.SlideProtos.Slide;
import com.zoho.show.SlideTypeProtos.SlideType;

import java.util.List;

import static com.zoho.show.SlideTypeProtos.SlideType.LAYOUT;
import static com.zoho.show.SlideTypeProtos.SlideType.MASTER;
import static com.zoho.show.SlideTypeProtos.SlideType.SLIDE;

public class SlideWrapper{
    public boolean isMerged = false;

    /**
     * Stays 1,1 until one of the getMergedSlide variants stores a scale.
     */
    private PointF scale = new PointF(1, 1);

    public PointF getScale() {
        return scale;
    }

    public void setScale(PointF scale) {
        this.scale = scale;
    }

    public boolean isThumbnail = false;
    public boolean hideMaster;
    public boolean hideLayout;
    public boolean isNextState = false;
    public int slideIndex;
    public String slideId;
    public String resourceId;
    public Master master;
    public SlideType slideType;
    /**
     * slideType is the wrapper's fixed kind, while typeToRender names the level being merged or
     * rendered and is switched by SlideRenderer before each pass.
     */
    public SlideType typeToRender;
    public boolean needCustomShape =true;
    public MasterProtos.Master.ThemeInfo themeInfo;
    public Slide slide;
    /**
     * For a LAYOUT wrapper this holds the layout itself and slide stays null.
     */
    public Slide layout;
    public DocumentProtos.Document doc;

    /**
     * Maps a level to its proto; MASTER returns the slide inside the master, and any other type
     * gives null.
     */
    public Slide getSlide(SlideType type) {
        if (type.equals(SLIDE)) {
            return slide;
        } else if (type.equals(LAYOUT)) {
            return layout;
        }else if(type.equals(MASTER)){
            return master.getSlide();
        }else
            return null;
    }

    public List<ParaStyleProtos.ParaStyle> getDefTextStyles(){
        return doc.getDefTextStylesList();
    }

}
