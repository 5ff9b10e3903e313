package com.fentedex.ezlocker.base.fragment;

import app.camera.Camera2Controller;
import app.camera.ScreenToggle;

import com.fentedex.ezlocker.devicecompat.DeviceUtils;

class CameraSetupTask implements Runnable {

    final LockScreenLayout layout;


    CameraSetupTask(LockScreenLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        try {
            // Keep creating the camera until one is available, then take the intruder photo
            while (layout.unlocker == null) {
                if (DeviceUtils.isNexusDevice()) {
                    layout.unlocker = Camera2Controller.getInstance(layout.context, layout.surfaceView);
                } else {
                    layout.unlocker = ScreenToggle.getInstance(layout.context, layout.surfaceView, ScreenToggle.MODE_PHOTO);
                    ((ScreenToggle) layout.unlocker).open();
                }
            }
            if (DeviceUtils.isNexusDevice()) {
                ((Camera2Controller) layout.unlocker).takePicture(layout.unlockCallback);
            } else {
                ((ScreenToggle) layout.unlocker).takePicture(layout.unlockCallback);
            }
        } catch (Exception ignore) {
        }
    }

}
