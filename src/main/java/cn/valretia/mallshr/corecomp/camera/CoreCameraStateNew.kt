/*
 * Drives CameraX for a Compose camera screen. onShow opens the screen, onInit hands over the
 * PreviewView and starts binding, and onStart takes a photo or starts or stops a video according
 * to recordType. Binding finishes asynchronously on the main executor and only then fills
 * imageCapture and videoCapture, so onStart does nothing until it completes. Captures are written
 * to MediaStore, and a successful one sets mediaUri and uriShow for the UI to observe. A non-null
 * recording field means a video is in progress, and it blocks lens and type switches.
 */
package cn.valretia.mallshr.corecomp.camera

import android.Manifest.permission.RECORD_AUDIO
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.Surface
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import cn.valretia.mallshr.dataset.DataMedia

/**
 * 拍摄状态: CameraX preview, photo and video capture for CoreCameraNewUi. Photos and videos are
 * saved to MediaStore, so the media chooser finds them when it searches again after closing.
 */
class CoreCameraStateNew(val context: Context, val owner: LifecycleOwner) {
    /**
     * onShow sets this true, and nothing in this class sets it back to false.
     */
    var show by mutableStateOf(false)
    // Set once the camera and microphone permissions are granted
    var isReady by mutableStateOf(false)
    // The last capture, shown as a small preview while uriShow is true
    var mediaUri by mutableStateOf<Uri?>(null)
    var uriShow by mutableStateOf(false)
    // Which tabs the bottom nav offers, and which one is taken by the shutter
    var chooseType by mutableStateOf(DataMedia.ChooseType.All)
    var recordType by mutableStateOf(DataMedia.Type.Image)
    // Sweep of the ring around the shutter while recording, in degrees: one turn per minute
    var recordProcess by mutableFloatStateOf(0f)

    /**
     * This is the lens used by the next bind. onCameraSwitch flips it and then rebinds.
     */
    private var lensFacing = CameraSelector.LENS_FACING_BACK
    private var previewView: PreviewView? = null
    private var imageCapture: ImageCapture? = null
    private var videoCapture: VideoCapture<Recorder>? = null
    private var recording: Recording? = null

    /**
     * The setter passes the new rotation to use cases that are already bound. onBind also reads
     * this field, so a rotation set before binding still takes effect.
     */
    var screenRotation: Int = Surface.ROTATION_0
        set(value) {
            field = value
            imageCapture?.targetRotation = value
            videoCapture?.targetRotation = value
        }

    fun onShow(type: DataMedia.ChooseType) {
        chooseType = type
        // Only the Video choice opens in video mode; All and every other choice open in photo
        // mode.
        recordType = if (type == DataMedia.ChooseType.Video) DataMedia.Type.Video else DataMedia.Type.Image
        // Hides the preview of an earlier capture, so a reopened camera starts without it.
        uriShow = false
        show = true
    }

    /**
     * No capture works until this runs, because onBind returns early while previewView is null.
     */
    fun onInit(view: PreviewView) {
        previewView = view
        onBind()
    }

    fun onCameraSwitch() {
        // Switching while recording would cut the video, so it waits until the recording ends.
        if (recording != null) return
        lensFacing = if (lensFacing == CameraSelector.LENS_FACING_BACK) CameraSelector.LENS_FACING_FRONT
        else CameraSelector.LENS_FACING_BACK
        onBind()
    }

    fun onSwitchType(type: DataMedia.Type) {
        // Ignored while recording, so the shutter still stops the video it started.
        if (recording == null) recordType = type
    }

    /** 拍摄: takes a photo, or starts or stops a video, by recordType */
    fun onStart() {
        if (recordType == DataMedia.Type.Image) onTakePhoto() else onRecord()
    }

    private fun onBind() {
        val view = previewView ?: return
        // The provider arrives asynchronously. The listener runs on the main executor, which is
        // the thread CameraX binding is done on.
        val providerFuture = ProcessCameraProvider.getInstance(context)
        providerFuture.addListener({
            val provider = providerFuture.get()
            val preview = Preview.Builder().build().also { it.setSurfaceProvider(view.surfaceProvider) }
            val image = ImageCapture.Builder().setTargetRotation(screenRotation).build()
            val video = VideoCapture.withOutput(Recorder.Builder().build())
            video.targetRotation = screenRotation
            // Calling unbindAll first means a rebind after a lens switch replaces the old use
            // cases instead of adding to them.
            provider.unbindAll()
            provider.bindToLifecycle(owner, CameraSelector.Builder().requireLensFacing(lensFacing).build(), preview, image, video)
            // These fields are set only after bindToLifecycle returns, so a capture requested
            // earlier returns at its null check.
            imageCapture = image
            videoCapture = video
        }, ContextCompat.getMainExecutor(context))
    }

    /**
     * The display name is "shr_" followed by the epoch milliseconds, so two captures in the same
     * millisecond get the same name.
     */
    private fun onValues(mimeType: String) = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, "shr_${System.currentTimeMillis()}")
        put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
    }

    private fun onTakePhoto() {
        val capture = imageCapture ?: return
        val options = ImageCapture.OutputFileOptions.Builder(
            context.contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, onValues("image/jpeg")
        ).build()
        capture.takePicture(options, ContextCompat.getMainExecutor(context), object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                // savedUri points at the MediaStore row created from the options above.
                mediaUri = outputFileResults.savedUri
                uriShow = true
            }

            // When a photo fails, mediaUri and uriShow stay as they were.
            override fun onError(exception: ImageCaptureException) {}
        })
    }

    @SuppressLint("MissingPermission")
    private fun onRecord() {
        // A press during recording stops it. recording is cleared at once so switching works
        // again, and the Finalize event clears it too.
        recording?.let {
            it.stop()
            recording = null
            return
        }
        val capture = videoCapture ?: return
        val options = MediaStoreOutputOptions.Builder(context.contentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
            .setContentValues(onValues("video/mp4")).build()
        val pending = capture.output.prepareRecording(context, options)
        // Audio is added only when the microphone permission is granted; without it the video is
        // recorded with no sound.
        if (ContextCompat.checkSelfPermission(context, RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) pending.withAudioEnabled()
        recording = pending.start(ContextCompat.getMainExecutor(context)) { event ->
            when (event) {
                is VideoRecordEvent.Status -> {
                    // For example, 90 seconds gives 90 % 60 = 30, and 30 × 6 = 180 degrees, so the
                    // ring starts over every minute.
                    val seconds = event.recordingStats.recordedDurationNanos / 1_000_000_000f
                    recordProcess = seconds % 60f * 6f
                }

                is VideoRecordEvent.Finalize -> {
                    // Reset on every Finalize, whether it succeeded or failed, so the ring starts
                    // empty for the next recording.
                    recordProcess = 0f
                    recording = null
                    // On error no preview appears, and mediaUri keeps the previous capture.
                    if (!event.hasError()) {
                        mediaUri = event.outputResults.outputUri
                        uriShow = true
                    }
                }
            }
        }
    }
}
