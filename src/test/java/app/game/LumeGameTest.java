/*
 * Robolectric test that the game's dispose deletes the small and full transition frame buffers.
 * dispose is reached by finishing the activity and driving it through pause, stop and destroy. A
 * handle of 0 on each colour texture is the test's sign that the buffer was released.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;
import device.StandInGL;

@RunWith(RobolectricTestRunner.class)
public class LumeGameTest {

    @Test
    public void leavingTheAppReleasesTheTransitionBuffers() throws Exception {
        Device device = new Device();
        LumeGame game = device.launcher.gameCore;
        // The device's GL thread renders on while the activity ends, so the game's dispose runs.
        Thread gl = new Thread(() -> {
            try {
                while (true) {
                    // Renders roughly 60 frames a second until interrupted.
                    Thread.sleep(16);
                    device.graphics.onDrawFrame(StandInGL.GL10);
                }
            } catch (InterruptedException e) {
                // the device is off
            }
        });
        gl.start();
        device.launcher.finish();
        device.controller.pause().stop().destroy();
        // Interrupt and join, so the render thread has stopped before the asserts read the
        // buffers.
        gl.interrupt();
        gl.join();
        // Both buffers must report a handle of 0.
        assertEquals(0, game.smallBuffer.getColorBufferTexture().getTextureObjectHandle());
        assertEquals(0, game.fullBuffer.getColorBufferTexture().getTextureObjectHandle());
    }
}
