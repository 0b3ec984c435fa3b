/*
 * Holds one byte array of image data in a static slot shared by the whole process. create fills
 * the slot only while isEmpty reports it empty, getInstance reads it, and clear empties it.
 */
package app.game;

public class BitmapSaver {
    // singleton instance
    private static BitmapSaver instance = null;
    private byte[] imageData;
    private boolean valid;

    public BitmapSaver(byte[] imageData){
        System.out.println("new Instance generating of bitmapsaver");
        this.imageData = imageData;
        this.valid = true;
    }

    public static void create(byte[] imageData) {
        // Calls made while an instance exists are ignored, so the first data stored stays until
        // clear runs.
        if (isEmpty()) {
            instance = new BitmapSaver(imageData);
        }
    }

    public static BitmapSaver getInstance() {
        return instance;
    }

    public static boolean isEmpty() {
        return instance == null;
    }

    public void clear() {
        instance = null;
    }

    public byte[] getImageData() {
        if (valid) {
            return imageData;
        } else return null;
    }

}
