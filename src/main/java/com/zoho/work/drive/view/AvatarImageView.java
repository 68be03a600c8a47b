/*
 * Shows a member's avatar in an image view clipped to a circle or a rounded rectangle, with an
 * optional grey outline. Layout attributes choose the shape and border in getAttributes, and init
 * then sets up the paints and sizes. setMember stores the member, URL, text and colour, then
 * setValues builds a placeholder drawable: the text on a shape filled with that colour. Unless
 * text-only mode is on, setValues picks a URL string based on the member's runtime type and passes
 * it to setAvatarImageView. That method resolves the string off the main thread and has Glide load
 * the image over the placeholder. onMeasure keeps rectF at the view's size, and both the border
 * and the clip in onDraw are drawn from rectF.
 */
package com.zoho.work.drive.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zoho.teamdrive.sdk.model.Contacts;
import com.zoho.teamdrive.sdk.model.GroupMembers;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.model.DocsUser;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.GlideApp;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.Logger;
import com.zoho.workdrive.webservice.data.model.Comment;
import com.zoho.workdrive.webservice.data.model.GroupMember;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AvatarImageView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * Corner radius in pixels for the rectangle shape, set to 2 dp in init; the placeholder, the
     * border and the clip path all use it.
     */
    int cornerRadius;
    /**
     * View bounds from (0,0) to the measured spec sizes; set in onMeasure and read by onDraw and
     * by the placeholder's rectangle.
     */
    private RectF rectF;
    /**
     * Reused clip outline: rebuilt on every draw for rectangles, built once for circles.
     */
    private Path clipPath;
    /**
     * Border stroke width, 1 dp in pixels; the circle border's radius is also inset by this
     * amount.
     */
    protected float borderWidth;
    private Paint borderPaint;
    /**
     * Shape codes held in shape; any attribute value other than the rectangle string maps to
     * CIRCLE.
     */
    protected static final int CIRCLE = 0;
    protected static final int RECTANGLE = 1;
    private int shape;
    private boolean showBorder;
    /**
     * When true, setValues shows only the text placeholder and makes no network request.
     */
    boolean shouldShowText = false;
    private String text;
    private String colorCode;
    private TextPaint textPaint;
    private Drawable drawable;
    private Paint paint;
    /**
     * Passed on to setAvatarImageView; when true, a successful load resizes the view to a 40 dp
     * square.
     */
    private boolean isSetPadding;
    /**
     * When true, the member object's own URL is used even if avatarUrl was given; when false, a
     * non-null avatarUrl takes precedence.
     */
    boolean isSetURLFromObject;
    private String avatarUrl;
    private Object member;

    /**
     * Built from code with no attributes, so shape keeps its default of 0 (CIRCLE) and showBorder
     * its default of false.
     */
    public AvatarImageView(Context context) {
        super(context);
        init();
    }

    public AvatarImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Reads shape and border from the XML attributes before the paints are created.
        getAttributes(attributeSet);
        init();
    }

    public AvatarImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        getAttributes(attributeSet);
        init();
    }

    private void getAttributes(AttributeSet attributeSet) {

        // Index 0 of the AvatarView styleable holds the shape name and index 1 the border flag.
        TypedArray array=getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.AvatarView,
                0, 0);

        try {
            String shape = array.getString(0);
            // The border is shown when the attribute is absent, since the default passed here is
            // true.
            showBorder = array.getBoolean(1, true);
            if (shape == null) {
                this.shape = CIRCLE;
            } else {
                // Only an exact match with the rectangle string resource selects RECTANGLE; every
                // other value falls back to CIRCLE.
                if (getContext().getString(R.string.rectangle).equals(shape))
                    this.shape = RECTANGLE;
                else
                    this.shape = CIRCLE;
            }
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            array.recycle();
        }
    }

    protected void init() {
        rectF = new RectF();
        clipPath = new Path();

        borderWidth = DisplayUtils.dpToPixel(getContext(), 1);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        borderPaint.setColor(ContextCompat.getColor(getContext(),R.color.grey));
        borderPaint.setStrokeWidth(borderWidth);

        cornerRadius = DisplayUtils.dpToPixel(getContext(), 2);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // White placeholder text, sized from the dp_18 dimension resource.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getResources().getDimension(R.dimen.dp_18));
        textPaint.setColor(Color.WHITE);
    }

    /**
     * Replaces all avatar state in one call and rebuilds the view at once, so callers must pass
     * every value each time; none keeps its earlier setting.
     */
    public void setMember(Object member, String url, boolean shouldShow, String avatarName, String colorCode, boolean setImagePadding, boolean isSetURLFromObject) {
        this.member = member;
        this.shouldShowText = shouldShow;
        this.text = avatarName;
        this.avatarUrl = url;
        this.isSetPadding = setImagePadding;
        this.colorCode = colorCode;
        this.isSetURLFromObject = isSetURLFromObject;
        setValues();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setValues() {
        // Color.parseColor accepts strings such as "#RRGGBB"; an unrecognised string throws
        // IllegalArgumentException, and the fill falls back to docs_fab_green.
        try {
            if(paint != null) {
                paint.setColor(Color.parseColor(colorCode));
            }
        } catch (IllegalArgumentException e) {
            paint.setColor(getResources().getColor(R.color.docs_fab_green));
        }
        // The placeholder must exist before the branches below, because each one passes it as the
        // fallback image and the Glide placeholder.
        setDrawable();

        // For most member types, a non-null avatarUrl is preferred unless isSetURLFromObject is
        // set; otherwise the object's own URL is used.
        if (!shouldShowText) {
            if (member instanceof DocsUser) {
                // DocsUser always uses its wrapped User's URL and ignores both avatarUrl and
                // isSetURLFromObject.
                User userEntity = ((DocsUser) member).getUser();
                setAvatarImageView(drawable, userEntity.getAvatarUrl(), this, getContext(), 10, isSetPadding);
            } else if (member instanceof  User) {
                if(!isSetURLFromObject) {
                    if(avatarUrl != null) {
                        setAvatarImageView(drawable, avatarUrl, this, getContext(), 10, isSetPadding);
                    } else
                    setAvatarImageView (drawable, ((User)member).getAvatarUrl(), this, getContext(), 10, isSetPadding);
                } else {
                    setAvatarImageView(drawable, ((User)member).getAvatarUrl(), this, getContext(), 10, isSetPadding);
                }
            } else if (member instanceof Permission) {
                // Permission uses only the passed avatarUrl; if that is null, the placeholder is
                // shown.
                setAvatarImageView(drawable, avatarUrl, this, getContext(), 10, isSetPadding);
            } else if (member instanceof Contacts) {
                if(!isSetURLFromObject) {
                    if(avatarUrl != null) {
                        setAvatarImageView(drawable, avatarUrl, this, getContext(), 10, isSetPadding);
                    } else {
                        if(((Contacts)member).getAvatarUrl() != null) {
                            setAvatarImageView(drawable, ((Contacts)member).getAvatarUrl(), this, getContext(), 10, isSetPadding);
                        } else {
                            setAvatarImageView(drawable, null, this, getContext(), 10, isSetPadding);
                        }
                    }
                } else {
                    if(((Contacts)member).getAvatarUrl() != null) {
                        setAvatarImageView(drawable, ((Contacts)member).getAvatarUrl(), this, getContext(), 10, isSetPadding);
                    } else {
                        setAvatarImageView(drawable, null, this, getContext(), 10, isSetPadding);
                    }
                }
            } else if (member instanceof GroupMembers) {
                if(!isSetURLFromObject) {
                    if(avatarUrl != null) {
                        setAvatarImageView(drawable, avatarUrl, this, getContext(), 10, isSetPadding);
                    } else {
                        setAvatarImageView(drawable, ((GroupMembers)member).getAvatarUrl(), this, getContext(), 10, isSetPadding);
                    }
                } else {
                    setAvatarImageView(drawable, ((GroupMembers)member).getAvatarUrl(), this, getContext(), 10, isSetPadding);
                }
            } else if (member instanceof GroupMember) {
                if(!isSetURLFromObject) {
                    if(avatarUrl != null) {
                        setAvatarImageView(drawable, avatarUrl, this, getContext(), 10, isSetPadding);
                    } else {
                        setAvatarImageView(drawable, ((GroupMember)member).getAvatarURL(), this, getContext(), 10, isSetPadding);
                    }
                } else {
                    setAvatarImageView(drawable, ((GroupMember)member).getAvatarURL(), this, getContext(), 10, isSetPadding);
                }
            } else if (member instanceof Comment) {
                if(!isSetURLFromObject) {
                    if(avatarUrl != null) {
                        setAvatarImageView(drawable, avatarUrl, this, getContext(), 10, isSetPadding);
                    } else {
                        setAvatarImageView(drawable, ((Comment) member).getContactsURL(), this, getContext(), 10, isSetPadding);
                    }
                } else {
                    setAvatarImageView(drawable, ((Comment) member).getContactsURL(), this, getContext(), 10, isSetPadding);
                }
            } else if (member instanceof Organization) {
                if(!isSetURLFromObject) {
                    if(avatarUrl != null) {
                        setAvatarImageView(drawable, avatarUrl, this, getContext(), 10, isSetPadding);
                    } else {
                        // Organization passes its id, not an avatar URL, as the string to resolve.
                        setAvatarImageView(drawable, ((Organization) member).getId(), this, getContext(), 10, isSetPadding);
                    }
                } else {
                    setAvatarImageView(drawable, ((Organization) member).getId(), this, getContext(), 10, isSetPadding);
                }
            }
            else {
                if(!isSetURLFromObject) {
                    if(avatarUrl != null) {
                        setAvatarImageView(drawable, avatarUrl, this, getContext(), 10, isSetPadding);
                    } else {
                        Logger.INSTANCE.print("-----Check AvatarImageView instanceof ELSE-------", getClass().getName(), Log.DEBUG);

                    }
                } else {
                    Logger.INSTANCE.print("-----Check AvatarImageView instanceof ELSE-------", getClass().getName(), Log.DEBUG);
                }
            }
        } else {
            // Text-only mode shows the placeholder directly, with no lookup.
            setImageDrawable(drawable);
            invalidate();
        }
        // Each call replaces any earlier click listener on this view with one that only logs.
        this.setOnClickListener(view -> Logger.INSTANCE.print("-----Check AvatarImageView onClick---------", getClass().getName(), 1));
    }

    /**
     * A null or empty string shows the placeholder at once; any other string is resolved to a
     * GlideUrl and loaded asynchronously into appCompatImageView.
     */
    private void setAvatarImageView(Drawable drawable, String s, AppCompatImageView appCompatImageView, Context context1, int size, boolean setImagePadding) {
        if(s == null) {
            setImageDrawable(drawable);
            invalidate();
        } else {
            if(TextUtils.isEmpty(s)) {
                setImageDrawable(drawable);
                invalidate();
            } else {
                    // ImageUtils builds the GlideUrl on an io thread, and the observer callbacks
                    // run on the main thread, where views may be changed.
                    ImageUtils.getContactAPIUrlWithHeader(s, context1)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<GlideUrl>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // The subscription joins BaseActivity's shared static
                                    // composite disposable, so clearing that container cancels
                                    // this pending lookup.
                                    BaseActivity.compositeDisposable.add(d);
                                }

                                @Override
                                public void onSuccess(GlideUrl value) {
                                    try {
                                        // Glide shows the placeholder until the image arrives and
                                        // caches it using the AUTOMATIC disk strategy.
                                        GlideApp.with(context1)
                                                .load(value)
                                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                .placeholder(drawable)
                                                .listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                                        // Returning false lets Glide handle the failure on
                                                        // the target in its usual way.
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                                        // When padding is requested, a loaded image forces
                                                        // the view to a 40 dp square through its layout
                                                        // params.
                                                        if (setImagePadding) {
                                                            int paddingDp = 40;
                                                            int paddingPx = DisplayUtils.dpToPx(paddingDp);

                                                            ViewGroup.LayoutParams params = appCompatImageView.getLayoutParams();
                                                            params.width = paddingPx;
                                                            params.height = paddingPx;
                                                            appCompatImageView.setLayoutParams(params);
                                                        }
                                                        // Returning false still lets Glide put the loaded
                                                        // drawable into the view.
                                                        return false;
                                                    }
                                                })
                                                .placeholder(drawable)
                                                .into(appCompatImageView);
                                    } catch (Exception e) {
                                        // An exception while building the request is logged and
                                        // swallowed, leaving the view as it was.
                                        Logger.INSTANCE.print("-----Check AvatarImageView setAvatarImageView onException:---"+"You must not call setTag() on a view Glide is targeting", AvatarImageView.this.getClass().getSimpleName(), Log.DEBUG);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // If the URL lookup fails, the placeholder is shown instead.
                                    setImageDrawable(drawable);
                                    invalidate();
                                }
                            });
            }
        }
    }

    // Placeholder drawable: the text centred on a shape filled with the member's colour
    private void setDrawable() {
        // The circle is sized from this drawable's own bounds, but the rectangle is drawn into the
        // view's rectF.
        drawable = new Drawable() {
            @Override
            public void draw(@NonNull Canvas canvas) {
                // For 48x48 bounds the centre is (24, 24).
                int centerX = Math.round(getBounds().width() * 0.5f);
                int centerY = Math.round(getBounds().height() * 0.5f);

                // Null text draws nothing at all, not even the coloured shape.
                if (text!= null) {
                    String xPos = text;
                    // Half the text width; drawing at centerX minus this centres the text, e.g. 30
                    // px of text in 48 px bounds starts at x = 24 - 15 = 9.
                    float xTextPosition = textPaint.measureText(xPos) * 0.5f;
                    // Font ascent is negative, so this gives a positive offset of 40% of the
                    // ascent height, which lowers the baseline to roughly centre the glyphs
                    // vertically.
                    float yTextPosition = textPaint.getFontMetrics().ascent * -0.4f;

                    if (shape == RECTANGLE) {
                        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
                    } else {
                        // The radius is half the bounds height, or a quarter of the text width if
                        // that is larger; e.g. 48 px bounds with 30 px text give max(24, 7.5) =
                        // 24.
                        canvas.drawCircle(centerX, centerY, Math.max(getBounds().height() / 2, xTextPosition / 2), paint);
                    }

                    canvas.drawText(xPos, centerX - xTextPosition, centerY + yTextPosition, textPaint);
                }
            }

            // Alpha and colour filters have no effect on this drawable.
            @Override
            public void setAlpha(int i) {

            }

            @Override
            public void setColorFilter(@Nullable ColorFilter colorFilter) {

            }

            @Override
            public int getOpacity() {
                return 0;
            }
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // rectF takes its sizes from the measure specs the parent offered, not from the measured
        // width and height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        rectF.set(0, 0, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The border is drawn before the clip is applied, so only the image drawn by super.onDraw
        // is clipped.
        if(this.shape == RECTANGLE) {
            if(showBorder) {
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, borderPaint);
            }
            clipPath.reset();
            clipPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);

        } else {

            if(showBorder) {
                // The radius is inset by borderWidth so the stroke lands inside the view, e.g. a
                // 48 px height with a 3 px border gives 24 - 3 = 21.
                canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.height()/2 - borderWidth, borderPaint);
            }
            // The circle path is added only while the path is empty, so it is built on the first
            // draw and then reused.
            if(clipPath.isEmpty()) {
                clipPath.addCircle(rectF.centerX(), rectF.centerY(), rectF.height()/2, Path.Direction.CW);
            }
        }
        // Clipping before super.onDraw gives the image the chosen shape.
        canvas.clipPath(clipPath);

        super.onDraw(canvas);
    }


}
