/*
 * Replaces the pull-to-refresh spinner image with an app drawable by reading the parent layout's
 * private circle view through reflection. Only the constructor taking attributes does this, and it
 * is the one used when inflating from layout XML. The context-only constructor keeps the stock
 * image.
 */
package com.zoho.work.drive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zoho.work.drive.R;
import com.zoho.work.drive.utils.PrintLogUtils;

import java.lang.reflect.Field;

public class TeamDrivePullToRefresh extends SwipeRefreshLayout{
    public TeamDrivePullToRefresh(Context context) {
        super(context);
    }

    public TeamDrivePullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // mCircleView is declared in SwipeRefreshLayout, not in this subclass
            Field declaredField = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
            declaredField.setAccessible(true);
            ImageView circleView = (ImageView)declaredField.get(this);
            circleView.setImageResource(R.drawable.new_ic_image);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamDrivePullToRefresh NoSuchFieldException:"+ e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamDrivePullToRefresh IllegalAccessException:"+ e.toString());
        }
    }
}
