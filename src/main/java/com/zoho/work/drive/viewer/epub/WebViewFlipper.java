/*
 * Runnable that finishes a page turn in the ePub reader. If the screenshot overlay is visible, it
 * plays a left or right flip animation on it and hides it. It then writes the page label from
 * shared static state in EPubReaderView.
 */
package com.zoho.work.drive.viewer.epub;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zoho.work.drive.R;

import java.io.File;

public class WebViewFlipper implements Runnable
{

    private EPubReaderFragment ePubReader;
    private Context mContext;

    /**
     * Stores the context and fragment that run uses; run dereferences ePubReader, so this has to
     * be called first.
     */
    public void WebViewFlipper(Context mContext, EPubReaderFragment ePubReader)
    {
        this.ePubReader=ePubReader;
        this.mContext=mContext;
    }

    @Override
    public void run()
    {
        // animate the shown screenshot away, then hide it
        if (ePubReader.screenShot.getVisibility() == View.VISIBLE)
        {
            if (EPubReaderView.mFlipLeft)
            {
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.epub_flip_left);
                ePubReader.screenShot.startAnimation(anim);
            }
            else
            {
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.epub_flip_right);
                ePubReader.screenShot.startAnimation(anim);
            }
            ePubReader.screenShot.setVisibility(View.GONE);
        }

        // m_curPage counts from zero, hence the +1: m_curPage 0 with m_pages 12 shows 1/12 on
        // Android, where File.separator is a slash.
        ePubReader.mPageNumberTXT.setText((EPubReaderView.ePubReaderJSInterface.m_curPage + 1) + File.separator + EPubReaderView.ePubReaderJSInterface.m_pages);
    }
}
