/*
 * Runs a Camera2 preview and still capture inside the camera screen. onResume starts a background
 * HandlerThread and opens the back camera, or the first camera when none faces back. onOpened
 * starts a session that always includes the ImageReader surface and adds the preview once the
 * TextureView is ready. The shutter or a volume key sends a still request to that reader, whose
 * listener copies the JPEG on the background thread and calls savePhoto. savePhoto writes the
 * file, updates the shared counter and takes list, and posts the review screen to the main thread.
 * onPause closes the session, device and reader and stops the thread, so each resume builds them
 * again.
 */
package com.peldavia.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Size;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.peldavia.CameraPreviewActivity;
import com.peldavia.R;
import com.peldavia.SelectActivity;
import com.peldavia.core.CoreFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * The in-app camera (Camera2): a preview and a shutter, also on the volume keys. Each shot is a
 * JPEG named and placed as MainActivity.takePhoto names and places its photos, recorded in
 * Configuration, and then reviewed in CameraPreviewActivity.
 */
public class Camera2BasicFragment extends Fragment {

    /**
     * The same extra name CameraPreviewActivity reads, so the flag passes through unchanged.
     */
    private static final String ARG_WORKFLOW = "call_extra_wf";

    private String callExtraWorkflow;
    private TextureView textureView;
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    private CameraDevice cameraDevice;
    private CameraCaptureSession session;
    private ImageReader imageReader;

    /** callExtraWorkflow is "1" when a workflow is already chosen, or null. */
    public static Camera2BasicFragment newInstance(String callExtraWorkflow) {
        Camera2BasicFragment fragment = new Camera2BasicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_WORKFLOW, callExtraWorkflow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the flag is null, so the review screen's done closes instead of
        // continuing a workflow.
        callExtraWorkflow = getArguments() == null ? null : getArguments().getString(ARG_WORKFLOW);
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        textureView = (TextureView) view.findViewById(R.id.camera_texture);
        view.findViewById(R.id.camera_shutter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        return view;
    }

    /** The volume keys are the shutter. */
    public void myOnKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            takePicture();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new thread on each resume, because onPause quits the previous one.
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // If the camera opened before the texture was ready, its session has no preview,
                // so it is rebuilt; if the camera is not open yet, onOpened starts the session.
                if (cameraDevice != null) {
                    startSession();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        openCamera();
    }

    @Override
    public void onPause() {
        // Closed in order session, device, reader, and each set to null so takePicture ignores the
        // shutter while paused.
        if (session != null) {
            session.close();
            session = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        backgroundThread.quitSafely();
        super.onPause();
    }

    private void openCamera() {
        // Without the permission it only asks and returns; the camera stays closed in this call.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            return;
        }
        CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] ids = manager.getCameraIdList();
            if (ids.length == 0) {
                Log.d("PeldaviaMobile", "Camera2BasicFragment >> No camera");
                return;
            }
            // Falls back to the first camera when none reports a back-facing lens.
            String id = ids[0];
            for (String candidate : ids) {
                Integer facing = manager.getCameraCharacteristics(candidate).get(CameraCharacteristics.LENS_FACING);
                // LENS_FACING may be absent, so it is checked for null before unboxing.
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    id = candidate;
                    break;
                }
            }
            // 1280x960 is used only when the camera lists no JPEG sizes; otherwise the first
            // listed size is taken.
            Size size = new Size(1280, 960);
            StreamConfigurationMap map = manager.getCameraCharacteristics(id).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map != null && map.getOutputSizes(ImageFormat.JPEG).length > 0) {
                size = map.getOutputSizes(ImageFormat.JPEG)[0];
            }
            // At most two images can be held at once; the listener closes each image to free its
            // slot.
            imageReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.JPEG, 2);
            imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    Image image = reader.acquireNextImage();
                    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                    // The bytes are copied out before close, since the buffer belongs to the
                    // Image; a JPEG has its data in plane 0.
                    byte[] jpeg = new byte[buffer.remaining()];
                    buffer.get(jpeg);
                    image.close();
                    // Runs on the background handler, so the file write stays off the UI thread.
                    savePhoto(jpeg);
                }
            }, backgroundHandler);
            manager.openCamera(id, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    cameraDevice = camera;
                    startSession();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // Clearing the field makes takePicture ignore the shutter until the camera
                    // opens again.
                    camera.close();
                    cameraDevice = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    cameraDevice = null;
                }
            }, backgroundHandler);
        } catch (CameraAccessException | SecurityException e) {
            Log.d("Error", "Camera2BasicFragment >> Catched Exception: " + e.getMessage());
        }
    }

    /** The capture session: the still output, and the preview once the view can show it. */
    private void startSession() {
        try {
            // The preview surface is created only when the texture exists, and it is final so the
            // callback can target it.
            final Surface preview = textureView.isAvailable() ? new Surface(textureView.getSurfaceTexture()) : null;
            cameraDevice.createCaptureSession(preview == null ? Arrays.asList(imageReader.getSurface())
                            : Arrays.asList(preview, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession configured) {
                            session = configured;
                            // Without a preview the session serves stills only, and no repeating
                            // request is set.
                            if (preview == null) {
                                return;
                            }
                            try {
                                CaptureRequest.Builder request = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                                request.addTarget(preview);
                                // The repeating request keeps preview frames flowing until the
                                // session is closed.
                                session.setRepeatingRequest(request.build(), null, backgroundHandler);
                            } catch (CameraAccessException e) {
                                Log.d("Error", "Camera2BasicFragment >> Catched Exception: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession failed) {
                            Log.d("Error", "Camera2BasicFragment >> Session not configured");
                        }
                    }, backgroundHandler);
        } catch (CameraAccessException e) {
            Log.d("Error", "Camera2BasicFragment >> Catched Exception: " + e.getMessage());
        }
    }

    private void takePicture() {
        // Shots before the session is configured, or after onPause, are ignored.
        if (cameraDevice == null || session == null) {
            return;
        }
        try {
            CaptureRequest.Builder still = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            // The still targets only the reader, so it does not go to the preview surface.
            still.addTarget(imageReader.getSurface());
            session.capture(still.build(), null, backgroundHandler);
        } catch (CameraAccessException e) {
            Log.d("Error", "Camera2BasicFragment >> Catched Exception: " + e.getMessage());
        }
    }

    /**
     * Writes the shot as MainActivity.takePhoto names it, records it and opens the review; the
     * ImageReader's listener hands each JPEG here.
     */
    void savePhoto(byte[] jpeg) {
        Date date = new Date();
        // The counter is raised before the name is built, so the file number is the new count:
        // counter 2 gives a name ending in _3.jpg.
        CoreFactory.Prefs().setNum_takePhoto(CoreFactory.Prefs().getNum_takePhoto() + 1);
        int number = CoreFactory.Prefs().getNum_takePhoto();
        // The name is the day, month and two-digit year with dashes, the time as
        // hour.minute.second, a space and the milliseconds, then an underscore and the number.
        String name = new SimpleDateFormat("dd-MM-yy-HH.mm.ss SSS").format(date) + "_" + number + ".jpg";
        File folder = SelectActivity.startFolder();
        // Creates the start folder when it is missing, so the first shot can be written.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (Exception e) {
            Log.d("Error", "Camera2BasicFragment >> Catched Exception: " + e.getMessage());
            // On a failed write the counter is rolled back, and nothing is recorded or opened.
            CoreFactory.Prefs().setNum_takePhoto(number - 1);
            return;
        }
        CoreFactory.Prefs().setTakeFiles(file.getPath());
        // Only the first photo of a session sets the upload title, to the minute.
        if (number == 1) {
            CoreFactory.Prefs().setTitle_upDoc(getString(R.string.photos) + " " + new SimpleDateFormat("dd-MM-yy HH.mm").format(date));
        }
        // This runs on the background thread, so the activity is started from the main looper;
        // getActivity may be null by then if the fragment was detached.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), CameraPreviewActivity.class);
                    intent.putExtra(ARG_WORKFLOW, callExtraWorkflow);
                    startActivity(intent);
                }
            }
        });
    }
}
