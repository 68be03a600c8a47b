/*
 * Draws an audio shape as a small card: a play/pause button on the left and, beside it, a label
 * row, the shape's name, a time row and a seek bar, placed by the shape's transform. On
 * construction it takes the last bookmark of the shape's embedded media object as the audio URL
 * and asks the network API for request headers. In the success callback it builds an ExoPlayer
 * media source, then on the main thread either reuses the shared PlayerViewSingleton player (when
 * that already belongs to this shape id) or creates and prepares a new one. Play, pause and seek
 * go through PlayerViewSingleton, which reports back through currentPlayerDataCallback to the
 * AudioViewListener. The field playerStateForUI picks the button icon and whether the time and
 * seek rows show, and a change to it reaches the screen only when reRenderAudioUi runs.
 */
package com.zoho.shapes.view

import Show.Fields

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.show.zoho.shapes.R
import com.zoho.common.MediaAssociationProtos
import com.zoho.common.MediaPropertiesProtos
import com.zoho.shapes.AudioStatusCallBack
import com.zoho.shapes.ShapeApiImpl
import com.zoho.shapes.ShapeNetworkRequestApi
import com.zoho.shapes.ShapeNodeTypeProtos
import com.zoho.shapes.ShapeProtos
import com.zoho.shapes.util.PlayerViewSingleton

import java.util.HashMap
import java.util.Locale

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AudioView(
    private val audioViewListener: AudioViewListener,
    mediaAssociation: MediaAssociationProtos.MediaAssociation?,
    context: Context, var shape: ShapeProtos.Shape,
    shapeNetworkRequestApi: ShapeNetworkRequestApi,
    scale: Float,
    isSlideshow: ShapeApiImpl.SlideType
) : BaseShapeView(
    context, shapeNetworkRequestApi, scale,
    isSlideshow
) {
    /**
     * Position in milliseconds from which playAudio resumes; set when the seek bar is released and
     * by player callbacks, and reset to 0 on playback end and in resetPlayer.
     */
    internal var currentValue = 0L
    /**
     * Assigned only inside the startStreaming coroutine, after the header callback, so every use
     * first checks isInitialized, as the click listener, resetPlayer and playAudio do.
     */
    lateinit var simpleExoPlayer: SimpleExoPlayer
    /**
     * The view's own idea of whether audio is playing: button taps toggle it, and the player
     * listener clears it only on STATE_ENDED.
     */
    internal var _isPlaying = false

    /**
     * Names the icon to show, not the player's state: PLAY shows the play icon while audio is
     * paused, PAUSE shows the pause icon while it plays, and INIT also hides the time and seek
     * rows.
     */
    private var playerStateForUI = PlayerStateForUI.INIT

    /**
     * Stays true when there is no media association; picks both the "Audio Clip" or "Voice Note"
     * label and the matching icon.
     */
    private var isUploaded = true

    /**
     * Raw pixel values, like the dimensions below; they are not scaled by density or by the scale
     * argument.
     */
    private val padding = 5

    private val audioShapeDim = 90
    private val playPauseDim = 60

    private val audioClipDrawable: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.audio_clip)
    private val voiceNoteDrawable: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.voice_note)

    private val playAudioDrawable: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.ic_audio_play)
    private val pauseAudioDrawable: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.ic_audio_pause)
    private val bufferAudioDrawable: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.ic_close)

    // Refreshes the seek bar while the shared player is playing
    private val runnableProgress = Runnable {
        // This condition ends the polling loop: once the shared player belongs to another shape or
        // stops playing, updateProgress is not called, so looper does not post the runnable again.
        if (PlayerViewSingleton.playerView != null && PlayerViewSingleton.shapeId == getShapeId() &&
            (PlayerViewSingleton.playerView!!.player as SimpleExoPlayer).isPlaying
        ) {
            updateProgress()
        }
    }

    /**
     * Receives play state and position for a shape id; progress is -1 when the caller leaves it
     * out.
     */
    interface AudioViewListener {
        fun updatePlayerData(isPlaying: Boolean, shapeId: String, progress: Long = -1)
    }

    /**
     * Built once in init and only detached and reattached by reRender, so they keep their text and
     * listeners across re-renders.
     */
    val audioActionHolder: LinearLayout
    val linearLayout: LinearLayout
    val audioDataHolder: LinearLayout
    val timeHolder: RelativeLayout
    val audioClip: TextView
    val currentTime: TextView
    val bufferingView: TextView
    val totalTime: TextView
    val audioName: TextView
    val seekBarHolder: RelativeLayout
    val seekBar: SeekBar

    init {

        // Restores the button state when the shared player already holds this shape, for example
        // when the view is built again while its audio is still playing, so the pause icon shows.
        if (PlayerViewSingleton.shapeId == getShapeId() && PlayerViewSingleton.playerView != null) {
            val isCurrentPlaying =
                (PlayerViewSingleton.playerView!!.player as SimpleExoPlayer).isPlaying
            if (isCurrentPlaying) {
                playerStateForUI = PlayerStateForUI.PAUSE
                _isPlaying = true
            } else {
                playerStateForUI = PlayerStateForUI.PLAY
                _isPlaying = false
            }

        }

        if (mediaAssociation != null) {
            isUploaded =
                mediaAssociation.mediaProps.type == MediaPropertiesProtos.MediaProperties.MediaInsertType.UPLOADED
        }
        // A fixed 400 by 100 pixel box, whatever the shape's stored width and height are.
        layoutParams = FrameLayout.LayoutParams(400, 100)
        background =
            ContextCompat.getDrawable(context, R.drawable.rounded_rect_for_audio)

        translationX = getShapeLeft()
        translationY = getShapeTop()

        audioActionHolder = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(audioShapeDim, audioShapeDim).apply {
                orientation = LinearLayout.VERTICAL
                setMargins(5, 5, 5, 5)
            }
            background =
                ContextCompat.getDrawable(context, R.drawable.rounded_rect_for_audio)

            backgroundTintList =
                ColorStateList.valueOf(0xff0000ff.toInt())
            gravity = Gravity.CENTER
            // The state is set before the call because playAudio returns at once while the state
            // is INIT, so the first tap must move it out of INIT to start playback.
            setOnClickListener {

                // Taps are ignored while buffering, and a play tap before the header callback has
                // built the player.
                if (playerStateForUI == PlayerStateForUI.BUFFERING || (!_isPlaying && !this@AudioView::simpleExoPlayer.isInitialized)) {
                    return@setOnClickListener
                }
                // Example: while playing, a tap sets PLAY (play icon), pauses through the
                // singleton, then flips _isPlaying to false.
                if (_isPlaying) {
                    playerStateForUI = PlayerStateForUI.PLAY
                    pauseAudio()
                } else {
                    playerStateForUI = PlayerStateForUI.PAUSE
                    playAudio()
                }
                _isPlaying = _isPlaying.not()
                reRenderAudioUi()
            }
        }

        linearLayout = LinearLayout(context).apply {
            // The left margin clears the button: 90 plus 3 × 5 gives 105 pixels.
            layoutParams = LinearLayout.LayoutParams(280, audioShapeDim).apply {
                orientation = LinearLayout.VERTICAL
                setMargins(audioShapeDim + padding * 3, 5, 0, 0)
            }
        }
        audioDataHolder = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                orientation = LinearLayout.HORIZONTAL
            }
        }
        // Hidden until the state leaves INIT; reRenderAudioUi shows it.
        timeHolder = RelativeLayout(context).apply {
            visibility = View.GONE
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        audioClip = TextView(context).apply {
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            text = if (isUploaded) "Audio Clip" else "Voice Note"
            textSize = 4f

        }

        currentTime = TextView(context).apply {
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            }
            // Zero milliseconds formats as "0:00".
            text = getReadableTime(0.0)
            textSize = 4f
        }
        bufferingView = TextView(context).apply {
            visibility = View.GONE
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            text = "Buffering..."
            textSize = 4f
        }
        totalTime = TextView(context).apply {
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
            // The media duration is read as milliseconds; for example 125000 gives 2 minutes 5
            // seconds, shown as "2:05". A missing duration shows "0:00".
            text = getReadableTime(mediaAssociation?.mediaProps?.duration?.toDouble() ?: 0.0)
            textSize = 4f
        }
        audioName = TextView(context).apply {
            isSingleLine = true

            layoutParams =
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            text = shape.nvOProps.nvDProps.name
            setTextColor(0xff000000.toInt())
            textSize = 5f
        }
        seekBarHolder = RelativeLayout(context).apply {
            visibility = View.GONE
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        seekBar = SeekBar(context).apply {
            thumb = ShapeDrawable(OvalShape()).apply {
                paint.setColor(0xff0000ff.toInt())
                intrinsicHeight = 20
                intrinsicWidth = 20
            }

            progressTintList =
                ColorStateList.valueOf(0xff0000ff.toInt()) // played part
            secondaryProgressTintList =
                ColorStateList.valueOf(0xFF444444.toInt()) //buffer secondary

            setPadding(padding * 2, 0, padding * 2, 0)
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
            // The bar's range is the duration in whole milliseconds, the same unit updateProgress
            // writes; it is 0 when there is no duration, so the thumb cannot move.
            max = if (mediaAssociation == null || mediaAssociation.mediaProps == null || mediaAssociation.mediaProps.duration == null) {
                0
            } else {
                mediaAssociation.mediaProps.duration.toDouble().roundToInt()
            }

            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Runs for drags and for updates from updateProgress alike, so the
                    // current-time label always follows the thumb.
                    currentTime.text = getReadableTime(progress.toDouble())
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    // Playback is paused during the drag, but _isPlaying stays true, which is what
                    // lets onStopTrackingTouch resume it.
                    if (_isPlaying) {
                        playerStateForUI = PlayerStateForUI.PLAY
                        reRenderAudioUi()
                        pauseAudio()
                    }
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // Stores the dropped position for playAudio to resume from; if audio was not
                    // playing, it is only kept and the next tap starts from it.
                    currentValue = seekBar!!.progress.toLong()
                    if (_isPlaying) {
                        playerStateForUI = PlayerStateForUI.PAUSE
                        reRenderAudioUi()
                        playAudio()
                    }
                }
            })
        }
        // Only a first image: reRenderAudioUi below and reRender both replace the button's
        // contents with a fresh ImageView.
        val playPauseImageView = ImageView(context).apply {
            layoutParams = RelativeLayout.LayoutParams(playPauseDim, playPauseDim)
            setImageDrawable(
                when (playerStateForUI) {
                    PlayerStateForUI.INIT, PlayerStateForUI.PLAY -> {
                        playAudioDrawable
                    }
                    PlayerStateForUI.PAUSE -> {
                        pauseAudioDrawable
                    }
                    PlayerStateForUI.BUFFERING -> {
                        bufferAudioDrawable

                    }
                    PlayerStateForUI.ENDED -> playAudioDrawable
                }
            )
        }
        audioActionHolder.addView(playPauseImageView)
        // Order: reRenderAudioUi sets row visibility, renderAudio starts the asynchronous header
        // request, and reRender attaches the view tree.
        reRenderAudioUi()

        renderAudio()
        reRender()
        // A ViewGroup skips its own drawing by default; clearing this flag lets onDraw run for the
        // card.
        setWillNotDraw(false)
    }

    /**
     * Passed as a function reference to PlayerViewSingleton.play and pause; it keeps the reported
     * position for the next resume and forwards it with this shape's id.
     */
    internal fun currentPlayerDataCallback(isPlaying: Boolean, currentPosition: Long) {
        currentValue = currentPosition
        audioViewListener.updatePlayerData(isPlaying, getShapeId(), currentPosition)
    }

    private fun renderAudio() {
        // When the shape has no embed, no media object or no bookmarks, no player is ever built,
        // simpleExoPlayer stays uninitialized and play taps are ignored.
        var audioUrl = ""
        if (shape.nvOProps.nvProps.hasEmbed()) {
            val embed = shape.nvOProps.nvProps.embed
            if (embed.hasMediaObject()) {
                val mediaObject = embed.mediaObject
                val bookMarks = mediaObject.bookMarksList
                if (!bookMarks.isEmpty()) {
                    // The URL is the name of the last bookmark in the list.
                    audioUrl = bookMarks[bookMarks.size - 1].name
                    setAudioPlayer(audioUrl)
                }
            }
        }
    }

    private fun setAudioPlayer(url: String) {
        getShapeNetworkRequestApi().getHeadersForAudio(object : AudioStatusCallBack {
            override fun onSuccess(headers: HashMap<String, String>) {
                // The headers become default request properties, so each HTTP request this factory
                // makes for the audio carries them.
                val dataSourceFactoryForAV = DefaultHttpDataSource.Factory()
                dataSourceFactoryForAV.setDefaultRequestProperties(headers)

                // A progressive source is tried first, and a DASH source is built only when that
                // result is null.
                var audioMediaSource: MediaSource? = getProgressiveMediaSource(url, dataSourceFactoryForAV)

                val audioDashMediaSource: DashMediaSource? = if (audioMediaSource == null) {
                    getDashMediaSource(url, dataSourceFactoryForAV)
                } else {
                    null
                }
                if (audioMediaSource!=null){
                    startStreaming(audioMediaSource)
                }else{
                    if (audioDashMediaSource!=null){
                        startStreaming(audioDashMediaSource)
                    }
                }


            }

        })

    }

    private fun startStreaming(mediaSource: MediaSource) {
        // The coroutine runs on Dispatchers.Main, so the player is built and the views are changed
        // on the main thread whatever thread the header callback used.
        GlobalScope.launch(Dispatchers.Main) {
            if (PlayerViewSingleton.shapeId == getShapeId()) {
                // The shared player already holds this shape's audio, so it is reused as is, with
                // no new source, prepare call or listener added here.
                simpleExoPlayer = PlayerViewSingleton.exoPlayer
            } else {
                simpleExoPlayer = SimpleExoPlayer.Builder(context).build()
                simpleExoPlayer.setMediaSource(mediaSource)
                // With repeat off, playback reaches STATE_ENDED at the end of the clip, which the
                // listener uses to reset the card.
                simpleExoPlayer.repeatMode = Player.REPEAT_MODE_OFF
                val audioAttributes: AudioAttributes = AudioAttributes.Builder()
                    .setContentType(C.CONTENT_TYPE_MUSIC)
                    .setUsage(C.USAGE_MEDIA).build()
                // The false argument means the player does not manage audio focus itself.
                simpleExoPlayer.setAudioAttributes(audioAttributes, false)
                simpleExoPlayer.prepare()
                simpleExoPlayer.addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(state: Int) {
                        // READY after BUFFERING goes back to the pause icon because audio is
                        // playing again. BUFFERING changes the icon only while _isPlaying, so the
                        // first prepare does not show it, but the "Buffering..." text below shows
                        // for any buffering.
                        if (state == Player.STATE_READY && playerStateForUI == PlayerStateForUI.BUFFERING) {
                            playerStateForUI = PlayerStateForUI.PAUSE
                        } else if (state == Player.STATE_ENDED) {
                            // At the end, the state becomes ENDED (play icon), the view counts as
                            // stopped, and the next play starts from 0.
                            playerStateForUI = PlayerStateForUI.ENDED
                            _isPlaying = false
                            currentValue = 0L
                        } else if (state == Player.STATE_BUFFERING && _isPlaying) {
                            playerStateForUI = PlayerStateForUI.BUFFERING
                        }
                        reRenderAudioUi()
                        if (state == Player.STATE_BUFFERING) {
                            bufferingView.visibility = View.VISIBLE
                        } else {
                            bufferingView.visibility = View.GONE
                        }
                    }

                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        // Starting playback also starts the half-second seek bar polling loop
                        // through updateProgress.
                        updateProgress()
                        if (isPlaying) {
                            // A TextView marquee scrolls only while the view is selected, so both
                            // are set together and cleared together.
                            audioName.ellipsize = TextUtils.TruncateAt.MARQUEE
                            audioName.isSelected = true

                        } else {
                            audioName.ellipsize = null
                            audioName.isSelected = false
                        }
                    }

                })
            }
        }
    }

    internal fun updateProgress() {
        // The callback gives the played and buffered positions in milliseconds, the same unit as
        // the seek bar's max.
        PlayerViewSingleton.getProgress { progress: Long, bufferedPosition: Long ->
            seekBar.progress = progress.toInt()
            seekBar.secondaryProgress = bufferedPosition.toInt()
        }
        // Posts runnableProgress 500 ms later; it calls updateProgress again only while this
        // shape's audio plays, which makes a half-second loop.
        looper()

    }

    private fun looper() {
        // Removing first keeps at most one pending copy, so repeated calls do not stack up extra
        // loops.
        PlayerViewSingleton.handler.removeCallbacks(runnableProgress)
        PlayerViewSingleton.handler.postDelayed(runnableProgress, 500)
    }


    fun resetPlayer() {
        // Does nothing when no player was built. Otherwise it rewinds to 0, stops, and goes back
        // to INIT, which hides the time and seek rows.
        if (this::simpleExoPlayer.isInitialized) {
            simpleExoPlayer.seekTo(0)
            simpleExoPlayer.playWhenReady = false
            _isPlaying = false
            currentValue = 0
            playerStateForUI = PlayerStateForUI.INIT
            reRenderAudioUi()
        }
    }

    fun playAudio() {
        // Ignored before the first tap or before the player exists; otherwise currentValue is
        // handed over as the position to start from.
        if (playerStateForUI == PlayerStateForUI.INIT || !this::simpleExoPlayer.isInitialized) {
            return
        }
        PlayerViewSingleton.play(context, getShapeId(),
            simpleExoPlayer, currentValue, ::currentPlayerDataCallback)
    }

    fun setProgress(progress: Long) {
    }

    fun pauseAudio() {
        // Has no initialization check of its own and goes straight to the shared singleton.
        PlayerViewSingleton.pause(::currentPlayerDataCallback)
    }


    enum class PlayerStateForUI {

        /**
         * INIT is the untouched state, PLAY and PAUSE name the icon shown, BUFFERING waits for
         * data, and ENDED follows the end of the clip.
         */
        INIT, PLAY, PAUSE, BUFFERING, ENDED

    }

    fun reRenderAudioUi() {

        // Every state but INIT shows the time and seek rows.
        when (playerStateForUI) {
            PlayerStateForUI.INIT -> {
                timeHolder.visibility = View.GONE
                seekBarHolder.visibility = View.GONE
            }
            else -> {
                timeHolder.visibility = View.VISIBLE
                seekBarHolder.visibility = View.VISIBLE
            }
        }
        // The button's image is replaced with a new ImageView each time, not updated in place.
        audioActionHolder.removeAllViews()
        audioActionHolder.addView(
            ImageView(context).apply {
                layoutParams = RelativeLayout.LayoutParams(playPauseDim, playPauseDim)
                setImageDrawable(
                    when (playerStateForUI) {
                        PlayerStateForUI.INIT, PlayerStateForUI.PLAY -> {
                            playAudioDrawable
                        }
                        PlayerStateForUI.PAUSE -> {
                            pauseAudioDrawable
                        }
                        PlayerStateForUI.BUFFERING -> {
                            bufferAudioDrawable
                        }
                        PlayerStateForUI.ENDED -> playAudioDrawable
                    }
                )
            }
        )
    }


    override fun reRender() {
        // A view can have only one parent, and addView throws if it already has one, so every
        // container is emptied before the same child instances are added again.
        removeAllViews()
        // Position is read again from the shape, which updatePosition may have changed.
        translationX = getShapeLeft()
        translationY = getShapeTop()

        audioActionHolder.removeAllViews()
        audioDataHolder.removeAllViews()
        linearLayout.removeAllViews()
        timeHolder.removeAllViews()
        seekBarHolder.removeAllViews()

        audioActionHolder.addView(
            ImageView(context).apply {
                layoutParams = RelativeLayout.LayoutParams(playPauseDim, playPauseDim)
                setImageDrawable(
                    when (playerStateForUI) {
                        PlayerStateForUI.INIT, PlayerStateForUI.PLAY -> {
                            playAudioDrawable
                        }
                        PlayerStateForUI.PAUSE -> {
                            pauseAudioDrawable
                        }
                        PlayerStateForUI.BUFFERING -> {
                            bufferAudioDrawable

                        }
                        PlayerStateForUI.ENDED -> playAudioDrawable
                    }
                )
            }
        )

        audioDataHolder.addView(
            ImageView(context).apply {
                layoutParams = RelativeLayout.LayoutParams(20, 20).apply {
                    setMargins(0, 0, padding, 0)
                }
                setImageDrawable(if (isUploaded) audioClipDrawable else voiceNoteDrawable)
            }
        )

        audioDataHolder.addView(audioClip)

        timeHolder.addView(currentTime)
        timeHolder.addView(bufferingView)
        timeHolder.addView(totalTime)

        seekBarHolder.addView(seekBar)
        // Refreshes the bar from the shared player and starts the polling loop; Unit.run only runs
        // the block.
        Unit.run { updateProgress() }

        linearLayout.addView(audioDataHolder)
        linearLayout.addView(audioName)
        linearLayout.addView(timeHolder)
        linearLayout.addView(seekBarHolder)

        addView(audioActionHolder)
        addView(linearLayout)

    }

    private fun getProgressiveMediaSource(originalUrl: String, dataSourceFactoryForAV: DataSource.Factory): ProgressiveMediaSource {
        val mediaItem = MediaItem.fromUri(originalUrl).buildUpon().build()
        return ProgressiveMediaSource.Factory(dataSourceFactoryForAV).createMediaSource(mediaItem)
    }

    private fun getDashMediaSource(url: String, dataSourceFactoryForAV: DataSource.Factory): DashMediaSource {
        // Setting the MIME type makes the media item be treated as a DASH manifest whatever the
        // URL looks like.
        val mediaItem = MediaItem.fromUri(url).buildUpon().setMimeType("application/dash+xml").build()
        return DashMediaSource.Factory(dataSourceFactoryForAV).createMediaSource(mediaItem)
    }


    /**
     * Splits milliseconds into hours, minutes and seconds. For example 3725000 gives 1 hour, 2
     * minutes, 5 seconds, shown as "1:2:05", and 65000 gives "1:05". Only the seconds are
     * zero-padded.
     */
    private fun getReadableTime(timeInMS: Double): String {
        val hourInMillisecond = (60 * 60 * 1000).toDouble()
        val minutesInMillisecond = (60 * 1000).toDouble()
        val hour = (timeInMS / hourInMillisecond).toLong()
        val minutes = (timeInMS % hourInMillisecond / minutesInMillisecond).toLong()
        val seconds = (timeInMS % hourInMillisecond % minutesInMillisecond / 1000).toLong()
        val time: String
        time = if (hour < 1) {
            String.format(Locale.getDefault(),
                "%d:%02d", minutes, seconds
            )
        } else {
            String.format(Locale.getDefault(),
                "%d:%d:%02d", hour, minutes, seconds
            )
        }
        return time
    }

    override fun removeFocus() {
    }

    override fun getRotationValue(): Int {
        return 0
    }

    override fun isShapeLocked(): Boolean {
        // The shape counts as locked when its noModify lock flag is set.
        return shape.nvOProps.nvODProps.locks.noModify
    }

    override fun updatePosition(initLeft: Float, initTop: Float) {
        // Writes the view's current left and top properties into the proto position. buildPartial
        // builds without checking required fields.
        val toBuilder = shape.toBuilder()
        val pos = toBuilder.propsBuilder.transformBuilder.posBuilder
        pos.left = left.toFloat()
        pos.top = top.toFloat()
        shape = toBuilder.buildPartial()
    }

    /**
     * This hook and the other live-preview hooks below leave the audio card unchanged.
     */
    override fun fakeUpdateShapeLeft(left: Float) {
    }

    override fun fakeUpdateShapeTop(top: Float) {
    }

    override fun fakeUpdateShapePictureTransparency(value: Float) {}
    override fun fakeUpdateLeft(initialLeft: Int) {
    }

    override fun fakeUpdateTop(initialTop: Int) {
    }

    override fun fakeUpdateWidth(nw: Float) {
    }

    override fun fakeUpdateHeight(nh: Float) {
    }

    override fun isAspectRatioMaintained(): Boolean {
        // True when the noAspectChange lock is set, or when the embed holds an embed object or a
        // media object, so an audio shape with a media object always keeps its aspect ratio.
        return (shape.nvOProps.nvODProps.hasLocks() && shape.nvOProps.nvODProps.locks.hasNoAspectChange()
                && shape.nvOProps.nvODProps.locks.noAspectChange)
                || (shape.nvOProps.hasNvProps() && shape.nvOProps.nvProps.hasEmbed() && shape.nvOProps
            .nvProps.embed.hasEmbedObject())
            || (shape.nvOProps.hasNvProps() && shape.nvOProps.nvProps.hasEmbed() && shape.nvOProps
            .nvProps.embed.hasMediaObject())
    }

    override fun getShapeId(): String {
        return shape.nvOProps.nvDProps.id
    }

    override fun getShapeType(): ShapeNodeTypeProtos.ShapeNodeType {
        // Reported as a plain SHAPE node type.
        return ShapeNodeTypeProtos.ShapeNodeType.SHAPE
    }

    override fun getShapeLeft(): Float {
        return shape.props.transform.pos.left
    }

    override fun getShapeTop(): Float {
        return shape.props.transform.pos.top
    }

    override fun getShapeWidth(): Float {
        return shape.props.transform.dim.width
    }

    override fun getShapeHeight(): Float {
        return shape.props.transform.dim.height
    }

    override fun getShapeRotation(): Float {
        // rotAngle wins when both are set, and a shape with neither has no rotation.
        return when {
            shape.props.transform.hasRotAngle() -> shape.props.transform.rotAngle
            shape.props.transform.hasRotate() -> shape.props.transform.rotate
            else -> 0f
        }
    }

    override fun getStrokeWidth(): Float? {
        // A stroke with fill type NONE counts as no stroke, so its width becomes 0.
        return if (shape.props.hasStroke() && shape.props.stroke.fill.type != Fields.FillField.FillType.NONE) {
            shape.props.stroke.width
        } else {
            0f
        }
    }

    override fun getShadowRadius(): Float? {
        // Read without checking hasEffects, so an absent shadow gives the proto default.
        return shape.props.effects.shadow.distance.radius
    }

    override fun getShadowAngle(): Float? {
        return shape.props.effects.shadow.distance.angle
    }

    override fun getReflectionSize(): Float? {
        return if (shape.props.hasEffects() && shape.props.effects.hasReflection()) {
            // For example, a reflection end of 0.5 and a distance radius of 4 give 0.5 × 100 + 4 =
            // 54.
            shape.props.effects.reflection.pos.end * 100 + shape.props.effects.reflection.distance.radius
        } else {
            0f
        }
    }

    override fun isTouchOnShapePath(x: Float, y: Float): Boolean? {
        // Any touch inside the view's bounds counts as a hit on the shape.
        return true
    }

    override fun hasShadow_2(): Boolean? {
        // False when the shape has no effects at all.
        return if (shape.props.hasEffects()) {
            shape.props.effects.hasShadow()
        } else {
            false
        }
    }

    override fun getFlipH(): Boolean? {
        return shape.props.transform.fliph
    }

    override fun getFlipV(): Boolean? {
        return shape.props.transform.flipv
    }

    override fun fakeUpdateFillColor(newFillColor: Int) {
    }

    override fun fakeUpdateFlipH(flipH: Boolean) {
    }

    override fun fakeUpdateFlipV(flipV: Boolean) {
    }

    override fun fakeUpdateStrokeColor(newStrokeColor: Int) {
    }

    override fun fakeUpdateStrokeWidth(newStrokeWidth: Float) {
    }

    override fun fakeUpdateRotation(rotation: Float) {
    }

    override fun fakeUpdateShadowAngle(newShadowAngle: Float) {
    }

    override fun fakeUpdateShadowDistance(newShadowDistance: Float) {
    }

    override fun fakeUpdateShadowBlur(newShadowBlur: Float) {
    }

    override fun fakeUpdateReflectionSize(size: Float) {
    }

    override fun fakeUpdateReflectionDistance(distance: Float) {
    }

    override fun fakeUpdateShadowFill(newFillColorForShadow: Int) {
    }

    override fun fakeUpdateFillTransparency(transparency: Float) {

    }

    override fun fakeUpdateStrokeTransparency(transparency: Float) {
    }

    override fun fakeUpdateReflectionTransparency(transparency: Float) {
    }

    override fun fakeUpdateShadowTransparency(transparency: Float) {
    }

    override fun fakeUpdateBgTop(top: Float) {
    }

    override fun fakeUpdateBgRight(right: Float) {
    }

    override fun fakeUpdateBgLeft(left: Float) {
    }

    override fun fakeUpdateBgBottom(bottom: Float) {
    }

    override fun fakeUpdateBgOffsetX(offsetX: Float) {
    }

    override fun fakeUpdateBgOffsetY(offsetY: Float) {
    }

    override fun fakeUpdateBgScaleX(scaleX: Float) {
    }

    override fun fakeUpdateBgScaleY(scaleY: Float) {
    }

    override fun fakeUpdatePictureTransparency(transparency: Float) {
    }

    override fun fakeUpdateFillGradientColor(color: Int, vectorIndex: Int) {
    }

    override fun fakeUpdateFillGradientAngle(angle: Int) {
    }

    override fun fakeUpdateFillGradientTransparency(transparency: Float, vectorIndex: Int) {
    }

    override fun fakeUpdateFillGradientStopPosition(stopValue: Float, position: Int) {
    }

    override fun fakeUpdateFillPatternForegroundColor(color: Int) {
    }

    override fun fakeUpdateFillPatternBackgroundColor(color: Int) {
    }

    override fun fakeUpdateFillPatterScale(scale: Float) {
    }

    override fun fakeUpdateFillPatternRotation(rotate: Float) {
    }

    override fun fakeUpdateTextShadowColor(shadowFillColor: Int) {
    }

    override fun fakeUpdateTextShadowDistance(textShadowDistance: Float) {
    }

    override fun fakeUpdateTextShadowTransparency(transparency: Float) {
    }

    override fun fakeUpdateTextShadowAngle(textShadowAngle: Float) {
    }

    override fun fakeUpdateTextFontSize(fontSize: Int, firstSelectIndex: Int, lastSelectIndex: Int) {
    }

    override fun fakeUpdateTextFontColor(fontColor: Int, firstSelectIndex: Int, lastSelectIndex: Int) {
    }

    override fun fakeUpdateTextLineSpace(newChange: Double, firstSelectIndex: Int, lastSelectIndex: Int) {
    }

    override fun fakeUpdateTextParaSpaceAfter(space: Int, firstSelectIndex: Int, lastSelectIndex: Int) {
    }

    override fun fakeUpdateTextParaSpaceBefore(space: Int, firstSelectIndex: Int, lastSelectIndex: Int) {
    }

    override fun fakeUpdateTextIndentBefore(indent: Int, firstSelectIndex: Int, lastSelectIndex: Int) {
    }

    override fun fakeUpdateTextIndentSpecial(indentSpecial: Int, firstSelectIndex: Int, lastSelectIndex: Int) {
    }

    override fun fakeUpdateTextBoxTop(textBoxTop: Int, firstSelectIndex: Int, lastSelectIndex: Int) {
    }

    override fun fakeUpdateTextBoxLeft(textBoxLeft: Int, firstSelectIndex: Int, lastSelectIndex: Int) {
    }

    override fun fakeUpdateTextBoxBottom(textBoxBottom: Int, firstSelectIndex: Int, lastSelectIndex: Int) {
    }

    override fun fakeUpdateTextBoxRight(textBoxRight: Int, firstSelectIndex: Int, lastSelectIndex: Int) {
    }
}
