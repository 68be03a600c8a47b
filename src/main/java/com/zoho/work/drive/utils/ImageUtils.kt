/*
 * Maps file names to icon drawables, derives Glide cache keys from a file's modification time, and
 * loads remote and local images into ImageViews. Each remote loader first drops a null or empty
 * URL. It then gets an Authorization header or an external-share cookie as an RxJava Single on the
 * IO scheduler, and hands a GlideUrl or a Coil request to the image library on the main thread.
 * The remote Glide loaders skip the load when the relevant context is an activity that is
 * finishing or destroyed. Several loaders shrink the view to a small square first and enlarge it
 * once the image arrives.
 */
package com.zoho.work.drive.utils

import com.bumptech.glide.load.Key
import com.bumptech.glide.signature.EmptySignature
import com.bumptech.glide.signature.ObjectKey
import com.zoho.work.drive.R
import com.zoho.workdrive.webservice.data.model.FileInfo
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import coil.ImageLoader
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.iam.LoginUtil
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic
import okhttp3.Headers

/**
 * Picks the icon from the lower-cased extension, so PDF and pdf both give new_ic_pdf. An extension
 * outside every list falls to the inner else, where developer-file extensions get their own icon
 * and isDefaultFolder then chooses the folder icon over the unknown-file one.
 */
fun drawableThumbResourceByExtension(fileName: String?, isDefaultFolder: Boolean = false): Int {
    val extension = FilePathUtils.getExtensionFromName(fileName).lowercase()
    return when (extension) {
        "writer", "zw", "zwriter", "zfdoc" -> {
            R.drawable.new_ic_zoho_writer
        }
        "doc", "odt", "rtf", "docm", "docx", "dotx", "epub", "pages" -> {
            R.drawable.new_ic_word_document
        }
        "zsheet", "zohosheet" -> {
            R.drawable.new_ic_zoho_sheet
        }
        "spreadsheet", "spreadsheets", "csv", "ods", "sxc", "tsv", "xls",
        "xlsm", "xlsx", "sheet", "numbers" -> {
            R.drawable.new_ic_spreadsheet
        }
        "zohoshow", "zslides" -> {
            R.drawable.new_ic_zoho_show
        }
        "odp", "pot", "pps", "ppt", "potm", "potx", "ppsm", "pptm", "pptx", "key" -> {
            R.drawable.new_ic_presentation
        }
        "sketch", "bmp", "gif", "jpg", "png", "psd", "svg", "ttf", "heic", "jpeg", "webp", "ai" -> {
            R.drawable.new_ic_image
        }
        "3gp", "avi", "flv", "m4v", "mkv", "mp4", "mov", "mpg", "ogv", "vob", "wmv", "3gpp", "mpeg", "webm", "webmv", "3g2" -> {
            R.drawable.new_ic_video
        }
        "m4a", "m4b", "mp3", "oga", "ogg", "wav", "opus", "webma", "wma" -> {
            R.drawable.new_ic_audio
        }
        "pdf", "tiff" -> {
            R.drawable.new_ic_pdf
        }
        "eml","msg"->{
            R.drawable.new_ic_mail_blue
        }
        "folder" -> {
            R.drawable.new_ic_folder
        }
        else -> {
            // Reached only after every outer list has missed.
            when (extension) {
                "zip" -> {
                    R.drawable.ic_wd_zip
                }
                "txt" -> {
                    R.drawable.new_ic_text
                }
                "apk" -> {
                    R.drawable.ic_wd_apk
                }
                "DS_Store".lowercase()->{
                    R.drawable.ic_wd_unknown_file
                }
                else -> {
                    // isDeveloperFiles is asked first, so a developer extension keeps its icon
                    // even when isDefaultFolder is true.
                    return if (FileExtensionUtils.isDeveloperFiles(extension)) R.drawable.ic_wd_developer_file else if (isDefaultFolder) R.drawable.new_ic_folder else R.drawable.ic_wd_unknown_file
                }
            }
        }
    }
}

/**
 * Accepts the same twelve extensions that get the image icon, compared after lower-casing.
 */
fun isValidImageByExtension(fileName: String): Boolean {
    val extension = FilePathUtils.getExtensionFromName(fileName).lowercase()
    return extension in listOf("sketch", "ai", "bmp", "gif", "jpg", "png", "psd", "svg", "ttf", "heic", "jpeg", "webp")
}

/**
 * Builds the Glide signature that decides when a cached thumbnail may be reused. A null receiver
 * counts as modified at 0 with an empty id, so for size 0 it gives the key "00".
 */
fun FileInfo?.imageSignature(size: Int = 0): Key {
    val timeInMillis = this?.fileAttributes?.modifiedTimeInMillisecond ?: 0L
    val currentTimeInMillis = System.currentTimeMillis()
    val resourceId = this?.resourceId ?: ""
    // Files modified within the last minute get a fresh key so a stale cached image is not reused
    return if (currentTimeInMillis - 60000L < timeInMillis) {
        // An upload file in that window gets EmptySignature, which adds nothing to the cache key,
        // so only the load model identifies it.
        if (this?.fileAttributes?.isUploadFile == true) {
            EmptySignature.obtain()
        } else {
            // Example: now is 1,000,000 and modified is 970,000. Then 940,000 < 970,000, so the
            // key is the id followed by 1000000. That key changes every millisecond, so each call
            // misses the cache.
            ObjectKey(resourceId + currentTimeInMillis)
        }
    } else {
        // Older files get a stable key made of id, modification time and size joined as text. For
        // example, id f1, modified 500 and size 300 give "f1500300", and a new modification time
        // gives a new key.
        ObjectKey(resourceId + timeInMillis + size)
    }
}

/**
 * Computes its key by exactly the same rule as imageSignature.
 */
fun FileInfo?.imageCacheKey(size: Int = 0): Key {
    val timeInMillis = this?.fileAttributes?.modifiedTimeInMillisecond ?: 0L
    val currentTimeInMillis = System.currentTimeMillis()
    val resourceId = this?.resourceId ?: ""
    return if (currentTimeInMillis - 60000L < timeInMillis) {
        if (this?.fileAttributes?.isUploadFile == true) {
            EmptySignature.obtain()
        } else {
            ObjectKey(resourceId + currentTimeInMillis)
        }
    } else {
        ObjectKey(resourceId + timeInMillis + size)
    }
}

/**
 * True only for the thirty extensions that take the image, video or PDF icon in
 * drawableThumbResourceByExtension. Audio, office and text extensions return false.
 */
fun isExtensionGenerateThumb(fileName: String?): Boolean {
    val extension = FilePathUtils.getExtensionFromName(fileName).lowercase()
    return extension in listOf("sketch", "ai", "3g2", "3gp", "avi", "bmp", "flv", "gif", "jpg", "m4v", "mkv", "mp4", "mov", "mpg", "ogv", "pdf", "png", "psd", "svg", "ttf", "vob", "wmv", "3gpp", "heic", "jpeg", "mpeg", "tiff", "webm", "webp", "webmv")
}

/**
 * Holds no state between calls. Each remote loader returns at once and finishes later through its
 * observer callbacks.
 */
@Suppress("UNUSED_PARAMETER")
object ImageUtils {

    // The token may arrive after the screen has closed; Glide throws for a destroyed activity.
    private fun isActivityGone(context: Context?): Boolean {
        // A context that is not an Activity, such as the application context, is never reported
        // gone, so the load goes ahead.
        val activity = context as? Activity ?: return false
        return activity.isDestroyed || activity.isFinishing
    }

    /** The toolbar's navigation icons: a back arrow, and a close cross for screens that dismiss. */
    @JvmStatic
    fun getToolbarBackButton(): Drawable? =
        androidx.core.content.ContextCompat.getDrawable(com.zoho.work.drive.WorkDriveApplication.context, R.drawable.ic_arrow_back_white)

    @JvmStatic
    fun getToolbarCloseButton(): Drawable? =
        androidx.core.content.ContextCompat.getDrawable(com.zoho.work.drive.WorkDriveApplication.context, R.drawable.new_ic_close_white)


    /**
     * Turns the access token into a GlideUrl whose Authorization header is the token exactly as
     * LoginUtil returns it. A null token makes it!! throw inside flatMap, and the Single then
     * delivers that to onError instead of a GlideUrl.
     */
    @JvmStatic
    fun getContactAPIUrlWithHeader(url: String?, context: Context?): Single<GlideUrl> {

        return LoginUtil.getAccessToken(context, false, true).flatMap {
            Single.just(
                GlideUrl(
                    url,
                    LazyHeaders.Builder().addHeader("Authorization", it!!).build()
                )
            )
        }

    }

    /**
     * Same header as getContactAPIUrlWithHeader. Most of the Glide loaders below use this one.
     */
    private fun getGlideUrlWithHeader(imagePreviewURL: String, context: Context?): Single<GlideUrl> {


        return LoginUtil.getAccessToken(context, false, true).flatMap {
            Single.just(
                GlideUrl(
                    imagePreviewURL,
                    LazyHeaders.Builder().addHeader("Authorization", it!!).build()
                )
            )
        }

    }

    /**
     * Same token, wrapped as OkHttp Headers, because the Coil request in setImageViewWithCoil
     * takes headers rather than a GlideUrl.
     */
    private fun getImageUrlWithHeader(imagePreviewURL: String, context: Context?): Single<Headers> {


        return LoginUtil.getAccessToken(context, false, true).flatMap {
            Single.just(Headers.Builder().add("Authorization", it!!).build())
        }

    }

    /**
     * Chooses headers from externalShareData alone, with no token lookup, so the Single is already
     * resolved when it is returned.
     */
    private fun getImageUrlWithHeaderForExternalShare(
        externalShareData: String?,
        encEmailId: String?,
        eMailShareCookie: String?,
        previewURL: String
    ): Single<GlideUrl> {
        // A temporary cookie is not sent; the URL is loaded without headers
        return if (externalShareData.equals("TempCookie", true)) {
            Single.just(GlideUrl(previewURL, LazyHeaders.Builder().build()))
        } else if (externalShareData != null) {
            Single.just(
                GlideUrl(
                    previewURL,
                    LazyHeaders.Builder().addHeader(
                        "Cookie", externalShareData
                    ).build()
                )
            )
        } else {
            Single.just(GlideUrl(previewURL, LazyHeaders.Builder().build()))
        }
    }


    /**
     * Loads a grid thumbnail, with drawableImage as both placeholder and error image. signature
     * must be non-null by the time the token arrives, because onSuccess dereferences it.
     */
    fun setGridImageViewWithGlideUrl(
        url: String?,
        signature: Key?,
        avatarIcon: ImageView,
        drawableImage: Int
    ) {

        // A null or empty URL leaves the view as it was. Logger.print writes nothing, so these
        // exits leave no trace.
        if (url == null) {
            Logger.print(
                "-----Check ImageUtils setGridImageViewWithGlideUrl Url NUL------",
                "",
                Log.DEBUG
            )
            return
        }

        if (TextUtils.isEmpty(url)) {
            Logger.print(
                "-----Check ImageUtils setGridImageViewWithGlideUrl Url isEmpty------",
                "",
                Log.DEBUG
            )
            return
        }

        // The token lookup is subscribed on the IO scheduler and observed on the main thread,
        // where Glide and the view may be touched.
        getGlideUrlWithHeader(url, avatarIcon.context).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<GlideUrl> {
                // The disposable is discarded, so nothing here cancels the token request once it
                // has started.
                override fun onSubscribe(disposable: Disposable) {

                }

                // When the token fetch fails, Glide never starts, so the view keeps its current
                // drawable rather than the placeholder.
                override fun onError(e: Throwable) {

                    Logger.print(
                        "-----Check ImageUtils setGridImageViewWithGlideUrl onError:$e",
                        javaClass.name,
                        Log.DEBUG
                    )

                }

                override fun onSuccess(glideUrl: GlideUrl) {
                    // Checked after the token arrives, because the screen may have closed in the
                    // meantime.
                    if (isActivityGone(avatarIcon.context)) return
                    // The signature keeps this file's cached thumbnail apart from entries made
                    // under other keys, and AUTOMATIC lets Glide choose what to store on disk.
                    GlideApp.with(avatarIcon.context).load(glideUrl)
                        .placeholder(drawableImage).error(drawableImage)
                        .signature(signature!!)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(avatarIcon)
                }

            })


    }


    /**
     * Same flow as setGridImageViewWithGlideUrl, plus rounded corners. The radius
     * avatarImageRoundCorner is in pixels, as Glide's RoundedCorners expects.
     */
    fun setImageViewWithGlideUrl(
        url: String?,
        signature: Key?,
        avatarIcon: ImageView,
        drawableImage: Int,
        avatarImageRoundCorner: Int
    ) {

        if (url == null) {
            Logger.print(
                "-----Check ImageUtils setImageViewWithGlide Url NUL------",
                "",
                Log.DEBUG
            )
            return
        }

        if (TextUtils.isEmpty(url)) {
            Logger.print(
                "-----Check ImageUtils setImageViewWithGlide Url isEmpty------",
                "",
                Log.DEBUG
            )
            return
        }

        getGlideUrlWithHeader(url, avatarIcon.context).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<GlideUrl> {
                override fun onSubscribe(disposable: Disposable) {

                }

                override fun onError(e: Throwable) {

                    Logger.print(
                        "-----Check ImageUtils setImageViewWithGlideUrl onError:$e",
                        javaClass.name,
                        Log.DEBUG
                    )

                }

                override fun onSuccess(glideUrl: GlideUrl) {
                    if (isActivityGone(avatarIcon.context)) return
                    GlideApp.with(avatarIcon.context).load(glideUrl)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(drawableImage).error(drawableImage)
                        .signature(signature!!)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(avatarImageRoundCorner)))
                        .into(avatarIcon)
                }

            })


    }

    /**
     * Loads through Coil instead of Glide. The token becomes OkHttp headers, the request carries
     * the url string itself, and the corner radius is passed as a float.
     */
    fun setImageViewWithCoil(
        url: String?,
        signature: Key?,
        imageView: ImageView,
        drawableImage: Int,
        imageRoundCorner: Int
    ){
        if (url == null) {
            Logger.print(
                "-----Check ImageUtils setImageViewWithGlide Url NUL------",
                "",
                Log.DEBUG
            )
            return
        }

        if (TextUtils.isEmpty(url)) {
            Logger.print(
                "-----Check ImageUtils setImageViewWithGlide Url isEmpty------",
                "",
                Log.DEBUG
            )
            return
        }
        // A new ImageLoader is built on every call. The observer captures it and enqueues on it
        // once the headers arrive.
        val imageLoader = ImageLoader.Builder(imageView.context).build()

        getImageUrlWithHeader(url, imageView.context).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Headers> {
                override fun onSubscribe(disposable: Disposable) {

                }

                override fun onError(e: Throwable) {

                    Logger.print(
                        "-----Check ImageUtils setImageViewWithCoil onError:$e",
                        javaClass.name,
                        Log.DEBUG
                    )

                }

                // target(imageView) has Coil put the result into the view. enqueue returns at once
                // and the image arrives later.
                override fun onSuccess(headers: Headers) {
                    val request = ImageRequest.Builder(imageView.context)
                        .data(url)
                        .headers(headers)
                        .transformations(RoundedCornersTransformation(imageRoundCorner.toFloat()))
                        .target(imageView)
                        .build()
                    imageLoader.enqueue(request)
                }

            })
    }


    /**
     * External-share variant. It sends the cookie chosen by getImageUrlWithHeaderForExternalShare
     * instead of a token, and keeps the icon small until the image loads.
     */
    @JvmStatic
    fun setImageViewWithGlideUrl(
        url: String?,
        signature: Key?,
        avatarIcon: ImageView,
        drawableImage: Int,
        avatarImageRoundCorner: Int,
        externalShareData: String?,
        encryptedEmailId: String,
        eMailShareCookie: String
    ) {

        // The view is shrunk to the 20-unit square before the URL checks, so even a null or empty
        // URL leaves it at that size.
        val imageSize = DisplayUtils.dpToPx(20)
        val params: ViewGroup.LayoutParams = avatarIcon.layoutParams
        params.width = imageSize
        params.height = imageSize
        avatarIcon.layoutParams = params

        if (url == null) {
            Logger.print(
                "-----Check ImageUtils setImageViewWithGlide Url NUL------",
                "",
                Log.DEBUG
            )
            return
        }

        if (TextUtils.isEmpty(url)) {
            Logger.print(
                "-----Check ImageUtils setImageViewWithGlide Url isEmpty------",
                "",
                Log.DEBUG
            )
            return
        }

        // Even though the header Single is already resolved, it still passes through the IO and
        // main schedulers before Glide runs.
        getImageUrlWithHeaderForExternalShare(externalShareData, encryptedEmailId, eMailShareCookie, url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            SingleObserver<GlideUrl> {
            override fun onSubscribe(disposable: Disposable) {

            }

            override fun onError(e: Throwable) {

                Logger.print("-----Check ImageUtils setImageViewWithGlideUrl onError:$e", javaClass.name, Log.DEBUG)


            }

            override fun onSuccess(glideUrl: GlideUrl) {
                if (isActivityGone(avatarIcon.context)) return
                with(avatarIcon.context) {
                    // The memory cache stays on, drawableImage serves as both placeholder and
                    // error, and the load gives up after 30000 ms.
                    GlideApp.with(this).load(
                        glideUrl
                    ).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).
                    placeholder(drawableImage).error(drawableImage).signature(signature!!).listener(object : RequestListener<Drawable?> {
                        // Both callbacks return false, so Glide still puts the drawable or error
                        // image into the view itself.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable?>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Enlarge the icon once the image is loaded
                            val size = DisplayUtils.dpToPx(40)
                            // A failed load never reaches this, so the error drawable stays at the
                            // 20-unit size.
                            val iconParams: ViewGroup.LayoutParams = avatarIcon.layoutParams
                            iconParams.width = size
                            iconParams.height = size
                            avatarIcon.layoutParams = iconParams
                            return false
                        }
                    })
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(avatarImageRoundCorner)))
                        .timeout(30000)
                        .into(avatarIcon)
                }
            }

        })


    }


    /**
     * Bottom-sheet icon with the same small-then-large sizing as the external-share loader, but
     * with a token header, no placeholder, and a 4-pixel corner radius.
     */
    @JvmStatic
    fun setBottomSheetImageViewWithGlideUrl(
        url: String?,
        avatarIcon: ImageView,
        drawableImage: Int
    ) {

        val imageSize = DisplayUtils.dpToPx(20)
        val params: ViewGroup.LayoutParams = avatarIcon.layoutParams
        params.width = imageSize
        params.height = imageSize
        avatarIcon.layoutParams = params

        if (url == null) {
            Logger.print(
                "-----Check ImageUtils setBottomSheetImageViewWithGlideUrl Url NUL------",
                "",
                Log.DEBUG
            )
            return
        }

        if (TextUtils.isEmpty(url)) {
            Logger.print(
                "-----Check ImageUtils setBottomSheetImageViewWithGlideUrl Url isEmpty------",
                "",
                Log.DEBUG
            )
            return
        }

        getGlideUrlWithHeader(url, avatarIcon.context).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<GlideUrl> {
                override fun onSubscribe(disposable: Disposable) {

                }

                override fun onError(e: Throwable) {

                    Logger.print(
                        "-----Check ImageUtils setBottomSheetImageViewWithGlideUrl onError:$e",
                        javaClass.name,
                        Log.DEBUG
                    )


                }

                override fun onSuccess(glideUrl: GlideUrl) {
                    if (isActivityGone(avatarIcon.context)) return
                    with(avatarIcon.context) {
                        GlideApp.with(this).load(
                            glideUrl
                        ).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).error(drawableImage)
                            .listener(object : RequestListener<Drawable?> {
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable?>,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Drawable,
                                    model: Any,
                                    target: Target<Drawable?>,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // Enlarge the icon once the image is loaded
                                    val size = DisplayUtils.dpToPx(40)
                                    val iconParams: ViewGroup.LayoutParams = avatarIcon.layoutParams
                                    iconParams.width = size
                                    iconParams.height = size
                                    avatarIcon.layoutParams = iconParams
                                    return false
                                }
                            })
                            .transform(FitCenter(), RoundedCorners(4))
                            .timeout(30000)
                            .into(avatarIcon)
                    }
                }

            })


    }


    /**
     * Loads a contact avatar. The activity check and the Glide call both use the passed context,
     * not the view's, so with a null context the token is fetched but nothing is loaded.
     */
    @JvmStatic
    fun setContactImageViewWithGlideUrl(
        url: String?,
        avatarIcon: ImageView,
        context: Context?,
        avatarImageRoundCorner: Int,
        isSetPadding: Boolean
    ) {

        if (url == null) {
            Logger.print(
                "-----Check ImageUtils setContactImageViewWithGlideUrl Url NUL------",
                "",
                Log.DEBUG
            )
            return
        }

        if (TextUtils.isEmpty(url)) {
            Logger.print(
                "-----Check ImageUtils setContactImageViewWithGlideUrl Url isEmpty------",
                "",
                Log.DEBUG
            )
            return
        }


        getContactAPIUrlWithHeader(url, context).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<GlideUrl> {
                override fun onSubscribe(disposable: Disposable) {

                }

                override fun onError(e: Throwable) {

                    Logger.print(
                        "-----Check ImageUtils setContactImageViewWithGlideUrl onError:$e",
                        javaClass.name,
                        Log.DEBUG
                    )


                }

                override fun onSuccess(glideUrl: GlideUrl) {
                    if (isActivityGone(context)) return


                    if (context != null) {
                        with(context) {
                            // Errors show contact_avatar. No placeholder is set, so the view keeps
                            // its old drawable while the image loads.
                            GlideApp.with(this).load(glideUrl)
                                .circleCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .error(
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        R.drawable.contact_avatar,
                                        null
                                    )
                                )
                                .listener(object : RequestListener<Drawable?> {
                                    override fun onLoadFailed(
                                        e: GlideException?,
                                        model: Any?,
                                        target: Target<Drawable?>,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        return false
                                    }

                                    override fun onResourceReady(
                                        resource: Drawable,
                                        model: Any,
                                        target: Target<Drawable?>,
                                        dataSource: DataSource,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        // Padding is cleared only when an image arrives, so after
                                        // a failure the fallback avatar keeps its inset.
                                        if (isSetPadding) {
                                            avatarIcon.setPadding(0, 0, 0, 0)
                                        }
                                        return false
                                    }
                                })
                                .apply(
                                    RequestOptions.bitmapTransform(
                                        RoundedCorners(
                                            avatarImageRoundCorner
                                        )
                                    )
                                ).timeout(30000)
                                .into(avatarIcon)


                        }
                    }
                }

            })


    }


    /**
     * Grid preview that logs the URL, then decodes the token-backed image at 300 by 300 pixels and
     * center-crops it without animation.
     */
    @JvmStatic
    fun setGridImagePreview(
        imagePreviewURL: String?,
        signature: Key?,
        avatarIcon: ImageView,
        encryptedEmailId: String?,
        externalShareData: String?,
        context: Context
    ) {


        if (imagePreviewURL == null) {
            Logger.print(
                "-----Check ImageUtils setImageViewWithGlide Url NUL------",
                "",
                Log.DEBUG
            )
            return
        }

        if (TextUtils.isEmpty(imagePreviewURL)) {
            Logger.print(
                "-----Check ImageUtils setImageViewWithGlide Url isEmpty------",
                "",
                Log.DEBUG
            )
            return
        }



        Logger.print(
            "-----Check ImageUtils setImageViewWithGlide imagePreviewURL:$imagePreviewURL",
            "",
            Log.DEBUG
        )


        getGlideUrlWithHeader(imagePreviewURL, context).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<GlideUrl> {
                override fun onSubscribe(disposable: Disposable) {

                    // Adding the disposable to BaseActivity.compositeDisposable lets whatever
                    // clears that shared container cancel the pending token request.
                    BaseActivity.compositeDisposable.add(disposable)

                }

                override fun onError(e: Throwable) {

                    Logger.print(
                        "-----Check ImageUtils setImageViewWithGlideUrl onError:$e",
                        javaClass.name,
                        Log.DEBUG
                    )


                }

                override fun onSuccess(glideUrl: GlideUrl) {
                    // Guarded with the passed context, not the view's.
                    if (isActivityGone(context)) return
                    with(context) {
                        // dontTransform clears earlier transformations and centerCrop is added
                        // after it, so the crop is the transformation applied.
                        GlideApp.with(context).load(
                            glideUrl
                        ).error(
                            ResourcesCompat.getDrawable(resources,
                                R.drawable.new_ic_image,null)
                        ).override(300,300)
                            .signature(signature!!)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .dontAnimate()
                            .dontTransform()
                            .centerCrop()
                            .listener(object : RequestListener<Drawable?> {
                                // Both callbacks return false and do nothing else, so Glide
                                // handles display and errors as it would with no listener.
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable?>,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Drawable,
                                    model: Any,
                                    target: Target<Drawable?>,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    return false
                                }
                            })
                            .timeout(30000)
                            .into(avatarIcon)
                    }
                }
            })
    }

    /**
     * Token-backed preview with rounded corners and new_ic_image on error. With no signature, the
     * cache key comes from the GlideUrl alone.
     */
    @JvmStatic
    fun setImagePreview(
        imagePreviewURL: String?,
        avatarIcon: ImageView,
        avatarImageRoundCorner: Int
    ) {

        if (imagePreviewURL == null) {
            Logger.print(
                "-----Check ImageUtils setImagePreview Url NUL------",
                "",
                Log.DEBUG
            )
            return
        }

        if (TextUtils.isEmpty(imagePreviewURL)) {
            Logger.print(
                "-----Check ImageUtils setImagePreview Url isEmpty------",
                "",
                Log.DEBUG
            )
            return
        }

        getGlideUrlWithHeader(
            imagePreviewURL,
            avatarIcon.context
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<GlideUrl> {
            override fun onSubscribe(disposable: Disposable) {

            }

            override fun onError(e: Throwable) {

                Logger.print("-----Check ImageUtils setImagePreview onError:$e", "", Log.DEBUG)


            }

            override fun onSuccess(glideUrl: GlideUrl) {
                if (isActivityGone(avatarIcon.context)) return
                with(avatarIcon.context) {
                    GlideApp.with(avatarIcon.context).load(
                        glideUrl
                    ).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).
                    error(ResourcesCompat.getDrawable(resources, R.drawable.new_ic_image, null)).apply(
                        RequestOptions.bitmapTransform(RoundedCorners(avatarImageRoundCorner))
                    )
                        .into(avatarIcon)
                }
            }

        })


    }

    /**
     * Same flow as setImagePreview, but decoded at overrideWidth by overrideHeight pixels. The
     * view may be null, in which case the token is still fetched and onSuccess stops without
     * loading.
     */
    fun setImagePreviewWithOverRide(
        imagePreviewURL: String?,
        avatarIcon: ImageView?,
        context: Context,
        avatarImageRoundCorner: Int,
        overrideWidth: Int,
        overrideHeight: Int
    ) {

        if (imagePreviewURL == null) {
            Logger.print(
                "-----Check ImageUtils setImagePreviewWithOverRide Url NUL------",
                "",
                Log.DEBUG
            )
            return
        }

        if (TextUtils.isEmpty(imagePreviewURL)) {
            Logger.print(
                "-----Check ImageUtils setImagePreviewWithOverRide Url isEmpty------",
                "",
                Log.DEBUG
            )
            return
        }

        getGlideUrlWithHeader(imagePreviewURL, context).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<GlideUrl> {
                override fun onSubscribe(disposable: Disposable) {

                }

                override fun onError(e: Throwable) {

                    Logger.print(
                        "-----Check ImageUtils setImagePreviewWithOverRide onError:$e",
                        javaClass.name,
                        Log.DEBUG
                    )

                }

                override fun onSuccess(glideUrl: GlideUrl) {
                    // The activity check uses the passed context and runs before the null-view
                    // exit.
                    if (isActivityGone(context)) return
                    val imageView = avatarIcon ?: return
                    GlideApp.with(context).load(glideUrl)
                        .override(overrideWidth, overrideHeight)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(avatarImageRoundCorner)))
                        .into(imageView)
                }

            })


    }

    /**
     * Loads a local file, so there is no token step and no activity check. A null context or path
     * means only the 20-unit resize at the start takes effect.
     */
    @JvmStatic
    fun glideSetLocalImage(
        context: Context?,
        localFilePath: String?,
        avatarImage: ImageView,
        drawableImage: Int,
        avatarImageRoundCorner: Int
    ) {

        val imageSize = DisplayUtils.dpToPx(20)
        val params: ViewGroup.LayoutParams = avatarImage.layoutParams
        params.width = imageSize
        params.height = imageSize
        avatarImage.layoutParams = params

        if (context != null && localFilePath != null) {

            Logger.print("-----Check ImageUtils glideSetLocalImage:$localFilePath", "", 1)

            // Decoded at 50 by 50 pixels with the memory cache kept on and animation off.
            GlideApp.with(context)
                .load(localFilePath)
                .skipMemoryCache(false).placeholder(drawableImage)
                .error(drawableImage)
                .fitCenter()
                .dontAnimate()
                .dontTransform().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .override(50, 50)
                .listener(object : RequestListener<Drawable?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {


                        // On failure the view is set back to the same 20-unit square it had before
                        // loading.
                        val size = DisplayUtils.dpToPx(20)
                        val params: ViewGroup.LayoutParams = avatarImage.layoutParams
                        params.width = size
                        params.height = size
                        avatarImage.layoutParams = params

                        return false


                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable?>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {

                        // On success the view grows to the 40-unit square, as in the remote
                        // loaders.
                        val size = DisplayUtils.dpToPx(40)
                        val params: ViewGroup.LayoutParams = avatarImage.layoutParams
                        params.width = size
                        params.height = size
                        avatarImage.layoutParams = params

                        return false


                    }
                }).apply(
                    RequestOptions.bitmapTransform(
                        RoundedCorners(avatarImageRoundCorner)
                    )
                ).into(avatarImage)
        }

    }

    /**
     * Returns the resource id rather than a Drawable. The JvmName rename is needed because the
     * default getter name would clash with getToolbarBackButton(), which also takes no parameters.
     */
    @JvmStatic
    @get:JvmName("getToolbarBackButtonRes")
    val toolbarBackButton: Int
        get() = R.drawable.ic_arrow_back_white

    /**
     * Same rename for the close icon's resource id.
     */
    @JvmStatic
    @get:JvmName("getToolbarCloseButtonRes")
    val toolbarCloseButton: Int
        get() = R.drawable.icn_close_white


}
