/*
 * Records microphone audio to a file, then lets the user play it back and open the upload preview
 * with it. The same three buttons serve two modes, chosen by recordingCompleted. Before
 * stopRecording they start, pause or resume, and stop the MediaRecorder. After it, start plays the
 * file, pause toggles playback and stop rebuilds the MediaPlayer. A main-looper Handler drives two
 * repeating tasks: updateVisualizer every 50 ms while recording, and the seek-bar runnable every
 * second once play mode is built. goToUploadView and onCancel reset the flags, so the next start
 * begins a fresh recording.
 */
package com.zoho.work.drive.fragments

import android.media.MediaPlayer
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.databinding.FragmentAudioRecordingBinding
import com.zoho.work.drive.module.upload.uploadpreview.UploadPreviewActivity
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.StorageUtil
import com.zoho.work.drive.utils.restrictScreenShot
import java.io.IOException
import java.util.Random

/**
 * Whole seconds with integer truncation, so a duration of 2,999 ms gives 2.
 */
val MediaPlayer.seconds: Int
    get() = duration / 1000


/**
 * Truncates the same way: a position of 1,999 ms gives 1.
 */
val MediaPlayer.currentSeconds: Int
    get() = currentPosition / 1000

class AudioRecordingDialogFragment() : DialogFragment() {
    private lateinit var binding : FragmentAudioRecordingBinding
    /**
     * True only while the recorder is actually capturing, not while it is paused. It gates the
     * visualizer loop and decides between pause and resume.
     */
    private var isRecording = false
    private var mediaRecorder: MediaRecorder? = null
    private var mediaPlayer: MediaPlayer? = null
    private var output: String?=null
    /**
     * Once true, start no longer creates a recorder, so a session never gets a second one. Only
     * goToUploadView and onCancel set it back to false.
     */
    private var recordingStarted = false
    /**
     * Offset for the Chronometer: the value of base minus now taken at pause, which is zero or
     * negative. It is added back to now on resume.
     */
    private var elapsedTime: Long = 0
    /**
     * When true, the start, pause and stop buttons drive the MediaPlayer instead of the recorder.
     */
    private var recordingCompleted = false
    /**
     * Lets stopPlaying reset a player that pausePlaying paused, because isPlaying is false in that
     * state.
     */
    private var playerPaused = false
    private var handler: Handler? = null
    private var runnable: Runnable? = null
    /**
     * Incremented on each visualizer tick, every REPEAT_INTERVAL ms while recording, and reset to
     * 0 when a recording starts.
     */
    private var recorderSecondsElapsed = 0
    /**
     * An empty value means the matching extra is left out of the upload intent. Both ids stay
     * empty for an instance made through the primary constructor.
     */
    var parentId : String = ""
    var workSpaceId : String = ""
    /**
     * Each tick adds the recorder's peak amplitude since the previous read to the view and reposts
     * itself. Once isRecording turns false it stops reposting, so a pause ends the loop and
     * resumeRecording posts it again.
     */
    private var updateVisualizer = object : Runnable {
        override fun run() {

            if (isRecording) {
                mediaRecorder?.maxAmplitude?.let {
                    binding.visualizerView.addAmplitude(it.toFloat())  // update the VisualizeView
                }
                binding.visualizerView.invalidate()
                handler?.postDelayed(this, REPEAT_INTERVAL)
                recorderSecondsElapsed++
            }

        }
    }

    constructor(parentid :String,workSpaceid:String) : this() {
        parentId = parentid
        workSpaceId = workSpaceid
    }

    private fun setOutput(value: String?) {
        Logger.print("output => $value",javaClass.simpleName)
        output = value
    }

    companion object {
        const val REPEAT_INTERVAL = 50L
    }

    override fun onStart() {
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A main-looper handler lets the posted tasks touch views from the UI thread.
        handler = Handler(Looper.getMainLooper())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppticsScreenTracker.inScreen(javaClass.simpleName)
        binding=DataBindingUtil.inflate(inflater, R.layout.fragment_audio_recording, container, false)
        restrictScreenShot(dialog)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only start is usable at first; pause and stop are disabled and dimmed until recording
        // begins.
        binding.buttonStartRecording.isEnabled = true
        binding.buttonPauseRecording.isEnabled = false
        binding.buttonPauseRecording.alpha = 0.5F
        binding.buttonStopRecording.isEnabled = false
        binding.buttonStopRecording.alpha = 0.5F
        binding.buttonStopRecording.setOnClickListener {
            stopRecording()
        }
        binding.buttonPauseRecording.setOnClickListener {
            pauseRecording()
        }
        binding.buttonStartRecording.setOnClickListener {
            // Start runs as a task on the main looper after 1 ms, not directly inside the click
            // callback.
            handler?.postDelayed({
                startRecording()
            },1)
        }
        // Cancelling right after opening the preview runs onCancel, which releases the player and
        // recorder and clears the timers.
        binding.buttonUpload.setOnClickListener {
            goToUploadView()
            dialog?.cancel()
        }
        binding.fragmentAudioRecordingCloseIv.setOnClickListener {
            dialog?.cancel()
        }
    }

    /**
     * Removes both repeating tasks, then stops and releases whatever recorder and player are left.
     * Exceptions from stopping an object that is already stopped or released are ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        runnable?.let { handler?.removeCallbacks(it) }
        handler?.removeCallbacks(updateVisualizer)
        try {
            mediaRecorder?.stop()
            mediaRecorder?.release()
            mediaPlayer?.stop()
            mediaPlayer?.release()
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(javaClass.simpleName)
    }

    /**
     * The intent's data is built from the current output before setOutput replaces it with a new
     * path for the next recording.
     */
    private fun goToUploadView(){
        AppticsEvents.addEvent(ZAEvents.upload_action.voice_recorder)
        val intent = Intent()
        intent.setClass(WorkDriveApplication.context, UploadPreviewActivity::class.java)
        if(parentId.isNotEmpty())
            intent.putExtra("upload_parent_id",parentId)
        if(workSpaceId.isNotEmpty())
            intent.putExtra("upload_team_folder_id",workSpaceId)
        intent.setData(Uri.parse("file:///$output"))
        startActivityForResult(intent, Constants.BUNDLE_UPLOAD_ACTIVITY_REQUEST_CODE)
        handler?.removeCallbacks(updateVisualizer)
        setOutput(StorageUtil.getFileForRecording().absolutePath)
        elapsedTime = 0
        isRecording = false
        recordingStarted = false
        recordingCompleted = false
    }

    /**
     * Three cases: a finished recording plays back; no session yet starts recording; a session
     * that is running or paused is left as is.
     */
    private fun startRecording() {
        try {
            if(recordingCompleted){
                playRecording()
            }else if (!recordingStarted) {
                // MediaRecorder requires this order: source, format, encoder, output file,
                // prepare, start. A call made out of order throws IllegalStateException, which is
                // caught below.
                mediaRecorder = MediaRecorder()
                // Each new recording gets a fresh path from StorageUtil, logged through setOutput.
                setOutput(StorageUtil.getFileForRecording().absolutePath)
                mediaRecorder?.apply {
                    setAudioSource(MediaRecorder.AudioSource.MIC)
                    setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    setOutputFile(output)
                    prepare()
                    start()
                }
                recorderSecondsElapsed = 0
                handler?.post(updateVisualizer)
                recordingStarted = true
                isRecording = true
                binding.buttonStartRecording.isEnabled = false
                binding.buttonStartRecording.alpha = 0.5F
                binding.buttonPauseRecording.isEnabled = true
                binding.buttonPauseRecording.alpha = 1.0F
                binding.buttonStopRecording.isEnabled = true
                binding.buttonStopRecording.alpha = 1.0F
                binding.recordingTextTitle.visibility = View.VISIBLE
                // elapsedTime is 0 for a new recording, so the timer starts from 00:00.
                binding.cmTimer.base = elapsedTime + SystemClock.elapsedRealtime()
                binding.cmTimer.start()
            }
        }catch (e: IllegalStateException){
            Toast.makeText(
                context, resources.getString(R.string.went_wrong),
                Toast.LENGTH_SHORT
            ).show()
            mediaRecorder?.release()
            dialog?.dismiss()

        }catch (e: IOException){
            Toast.makeText(
                context, resources.getString(R.string.went_wrong),
                Toast.LENGTH_SHORT
            ).show()
            mediaRecorder?.release()
            dialog?.dismiss()
        }
    }

    /**
     * In play mode this toggles playback. While recording it pauses, and while paused it resumes
     * through resumeRecording.
     */
    private fun pauseRecording() {
        try {
            if(recordingCompleted){
                pausePlaying()
            }else if (isRecording) {
                mediaRecorder?.pause()
                // Example: the timer started with base 1,000,000, and pause at 1,005,000 stores
                // -5,000. Resuming at 1,020,000 sets base to 1,015,000, so the timer continues at
                // 5 s.
                elapsedTime = binding.cmTimer.base - SystemClock.elapsedRealtime()
                binding.cmTimer.stop()
                isRecording = false
                // The button shows the record icon while paused and is switched back to the pause
                // icon by resumeRecording.
                binding.buttonPauseRecording.setBackground(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_record_red_24dp,
                        null
                    )
                )
                binding.recordingTextTitle.visibility = View.INVISIBLE
            } else {
                resumeRecording()
            }
        } catch (e: Exception) {
            Toast.makeText(
                context, resources.getString(R.string.went_wrong),
                Toast.LENGTH_SHORT
            ).show()
            mediaRecorder?.release()
            dialog?.dismiss()
            Logger.print("-----Check AudioRecordingDialogFragment pauseRecording Exception:${e.localizedMessage}","AudioRecordingDialogFragment")
        }
    }

    /**
     * The seek bar works in whole seconds; its maximum is 0 when there is no player.
     */
    private fun initializeSeekBar() {
        binding.seekBarAudio.max = if (mediaPlayer!= null)  getSeconds(mediaPlayer!!) else 0

         // Re-posts itself every second and keeps running after playback ends. Only stopPlaying,
         // onCancel and onDestroy remove it. The remaining time is the total minus the current
         // seconds, and the title is hidden when that reaches 0.
         runnable= Runnable {
            // Example: a duration of 12,500 ms and a position of 4,200 ms give max 12, progress 4
            // and 8 remaining.
            val mCurrentSeconds =if(mediaPlayer != null) getCurrentSeconds(mediaPlayer!!) else 0
             binding.seekBarAudio.progress = mCurrentSeconds
            // Remaining playback time in seconds
            val playerTotalPosition =(if(mediaPlayer != null) getSeconds(mediaPlayer!!) else 0) - mCurrentSeconds
            // Both labels use the same format resource: tvPass shows elapsed seconds and tvDue
            // remaining seconds.
            binding.tvPass.text =  String.format(resources.getString(R.string.voice_recording_sec),mCurrentSeconds)
            binding.tvDue.text = String.format(resources.getString(R.string.voice_recording_sec),playerTotalPosition)
            // Because of truncation, the remaining time reaches 0 within the last second: a
            // position of 12,100 of 12,500 ms gives 12 - 12.
            if(playerTotalPosition == 0){
                binding.recordingTextTitle.visibility = View.INVISIBLE
            }
            runnable?.let {
                handler?.postDelayed(it, 1000)
            }
        }

        // The first update comes one second after play mode is set up, whether or not playback has
        // started.
        handler?.postDelayed(runnable!!, 1000)
    }

    /**
     * updateVisualizer stopped reposting at pause, so it is posted again here, and the timer is
     * rebased from the stored negative offset.
     */
    private fun resumeRecording() {
        mediaRecorder?.resume()
        handler?.post(updateVisualizer)
        binding.cmTimer.base = elapsedTime + SystemClock.elapsedRealtime()
        binding.cmTimer.start()
        isRecording = true
        binding.buttonPauseRecording.setBackground(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_pause_circle,
                null
            )
        )
        binding.recordingTextTitle.visibility = View.VISIBLE
    }

    /**
     * In play mode this resets playback. Otherwise it ends the recording: the recorder is stopped
     * and released before changeUIToPlayMode opens the same file for playback.
     */
    private fun stopRecording() {
        try {
            if(recordingCompleted){
                stopPlaying()
            }else{
                isRecording = false
                binding.cmTimer.stop()
                binding.cmTimer.text = "00:00"
                mediaRecorder?.stop()
                mediaRecorder?.release()
                binding.visualizerView.clear()
                handler?.removeCallbacks(updateVisualizer)
                elapsedTime = 0
                changeUIToPlayMode()
                // Set after play mode is built; from here the three buttons drive the MediaPlayer.
                recordingCompleted = true
                binding.recordingTextTitle.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            Logger.print("-----Check AudioRecordingDialogFragment stopRecording Exception:${e.localizedMessage}","AudioRecordingDialogFragment")
            Toast.makeText(
                context, resources.getString(R.string.went_wrong),
                Toast.LENGTH_SHORT
            ).show()
            mediaRecorder?.release()
            dialog?.dismiss()
        }
    }

    /**
     * Returns the fragment to its pre-recording state: releases the recorder and player, clears
     * the timer, flags and repeating tasks, then lets the dialog close.
     */
    override fun onCancel(dialog: DialogInterface) {
        try{
        binding.buttonStartRecording.alpha = 1.0F
        binding.buttonStartRecording.visibility =View.VISIBLE
        mediaRecorder?.release()
        // Nulling both objects makes the later safe calls in onDestroy skip them.
        mediaRecorder = null
        binding.seekBarAudio.progress =0
        mediaPlayer?.stop()
        mediaPlayer?.reset()
        mediaPlayer = null
        binding.cmTimer.stop()
        binding.cmTimer.text ="00:00"
        elapsedTime= 0
        isRecording = false
        recordingStarted = false
        recordingCompleted = false
        runnable?.let { handler?.removeCallbacks(it) }
        handler?.removeCallbacks(updateVisualizer)
        }catch (exception:Exception){
            Toast.makeText(
                context, resources.getString(R.string.went_wrong),
                Toast.LENGTH_SHORT
            ).show()
            mediaRecorder?.release()
            dialog.dismiss()
            Logger.print("-----Check AudioRecordingDialogFragment onCancel:${exception.localizedMessage}","AudioRecordingDialogFragment")
        }
        super.onCancel(dialog)
    }

    /**
     * Shows the start button as play, hides pause, disables stop, and swaps the visualizer and
     * timer for the seek bar. It then loads the recorded file into a new MediaPlayer and starts
     * the seek-bar updates.
     */
    private fun changeUIToPlayMode(){
        binding.buttonStartRecording.alpha = 1.0F
        binding.buttonStartRecording.visibility =View.VISIBLE
        binding.buttonStartRecording.background =  ResourcesCompat.getDrawable(resources,R.drawable.ic_play_circle_outline,null)
        binding.buttonStartRecording.isEnabled = true
        binding.buttonPauseRecording.background =  ResourcesCompat.getDrawable(resources, R.drawable.ic_pause_circle,null)
        binding.buttonPauseRecording.isEnabled = false
        binding.buttonPauseRecording.visibility =View.GONE
        binding.buttonPauseRecording.alpha = 0.5F
        binding.buttonStopRecording.isEnabled = false
        binding.buttonStopRecording.alpha = 0.5F
        binding.seekBarView.visibility = View.VISIBLE
        binding.visualizerView.visibility = View.INVISIBLE
        binding.cmTimer.visibility = View.INVISIBLE
        binding.recordingTextTitle.visibility = View.INVISIBLE
        if (output.isNullOrEmpty().not()){
            // MediaPlayer.create returns a prepared player, or null if the file cannot be opened.
            // A null player leaves the seek bar at 0 and every later player call a no-op.
            mediaPlayer = MediaPlayer.create(WorkDriveApplication.context, Uri.parse(output))
        }
        mediaPlayer?.setOnPreparedListener {
            binding.buttonUpload.visibility =View.VISIBLE
        }
        // When playback ends, start is re-enabled for another play and pause is hidden. The
        // seek-bar runnable keeps running.
        mediaPlayer?.setOnCompletionListener {
            binding.buttonStartRecording.alpha = 1.0F
            binding.buttonStartRecording.visibility =View.VISIBLE
            binding.buttonStartRecording.isEnabled = true
            binding.buttonPauseRecording.background =  ResourcesCompat.getDrawable(resources, R.drawable.ic_pause_circle,null)
            binding.buttonPauseRecording.isEnabled = false
            binding.buttonPauseRecording.visibility =View.GONE
            binding.buttonPauseRecording.alpha = 0.5F
            binding.buttonStopRecording.isEnabled = false
            binding.buttonStopRecording.alpha = 0.5F
        }
        // Logs the length and position only; no state changes here.
        if(mediaPlayer != null) {
            val seconds = mediaPlayer?.let { getSeconds(it) }
            val currentseconds = mediaPlayer?.let { getCurrentSeconds(it) }
            Logger.print("-----Check AudioRecordingDialogFragment initializeSeekBar Seconds:${seconds}:${currentseconds}","AudioRecordingDialogFragment")
        }
        initializeSeekBar()

    }


    /**
     * Each channel is drawn from 0 to 255 inclusive.
     */
    fun setRandomColor(view: View) {
        val random = Random()
        val red = random.nextInt(256)
        val green = random.nextInt(256)
        val blue = random.nextInt(256)
        val alpha = 255 // This sets the alpha value to fully opaque
        val randomColor = Color.argb(alpha, red, green, blue)
        view.setBackgroundColor(randomColor)
    }

    /**
     * Shows the playing title, enables pause and stop, hides start and wires seek-bar dragging.
     * Playback starts only if the player is not already playing.
     */
    private fun playRecording(){
        binding.recordingTextTitle.visibility = View.VISIBLE
        binding.recordingTitleText.setText(resources.getText(R.string.voice_playing))
        binding.recordingTitleIcos.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.ic_play_circle_outline,
            null
        )
        binding.buttonPauseRecording.isEnabled = true
        binding.buttonPauseRecording.visibility = View.VISIBLE
        binding.buttonPauseRecording.alpha = 1.0F
        binding.buttonStopRecording.isEnabled = true
        binding.buttonStopRecording.alpha = 1.0F
        binding.buttonStartRecording.isEnabled = false
        binding.buttonStartRecording.visibility = View.GONE
        binding.buttonStartRecording.alpha = 0.5F
        binding.seekBarAudio.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Progress is in seconds, so it is scaled to milliseconds: dragging to 7 seeks
                    // to 7,000 ms. Updates made by the runnable have fromUser false and do not
                    // seek.
                    mediaPlayer?.seekTo(progress * 1000)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Not used
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Not used
            }
        })

        // After playback has completed, start plays the file again from the beginning.
        if (mediaPlayer?.isPlaying != true) {
            mediaPlayer?.start()

        }
    }

    /**
     * If the player is not playing it resumes and shows the pause icon; otherwise it pauses and
     * shows the play icon.
     */
    private fun pausePlaying(){
        binding.buttonPauseRecording.alpha = 1.0F
        binding.buttonStartRecording.alpha = 0.5F
        if (mediaPlayer?.isPlaying != true) {
            binding.recordingTextTitle.visibility = View.VISIBLE
            mediaPlayer?.seekTo(mediaPlayer?.currentPosition?:0)
            mediaPlayer?.start()
            binding.buttonPauseRecording.setBackground(ResourcesCompat.getDrawable(resources,
                R.drawable.ic_pause_circle,
                null))
            playerPaused = false
        } else {
            binding.recordingTextTitle.visibility = View.INVISIBLE
            mediaPlayer?.pause()
            binding.buttonPauseRecording.setBackground(ResourcesCompat.getDrawable(resources,
                R.drawable.ic_play_circle_outline,
                null))
            // Marks the paused state so stopPlaying still resets the player.
            playerPaused = true
        }
    }

    private fun stopPlaying() {
            // Acts only while playing or after pausePlaying paused; otherwise stop changes
            // nothing. The reset ends with changeUIToPlayMode building a fresh player on the same
            // file.
            if (mediaPlayer?.isPlaying == true || playerPaused) {
                playerPaused = false
                binding.seekBarAudio.progress =0
                mediaPlayer?.stop()
                mediaPlayer?.reset()
                mediaPlayer = null
                runnable?.let { handler?.removeCallbacks(it) }
                handler?.removeCallbacks(updateVisualizer)
                binding.tvPass.text = ""
                binding.tvDue.text = ""
                changeUIToPlayMode()
            }

        }

    /** The clip's length in whole seconds. */
    private fun getSeconds(mediaPlayer: MediaPlayer): Int = mediaPlayer.duration / 1000

    /** The playback position in whole seconds. */
    private fun getCurrentSeconds(mediaPlayer: MediaPlayer): Int = mediaPlayer.currentPosition / 1000
}
