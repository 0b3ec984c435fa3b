/*
 * Lets the user take a photo with the system camera, place an icon on it, cut a circle around the
 * icon and hand that circle off for saving. The photo button checks camera and storage permissions
 * (request codes 100 and 1988), then starts the camera with request code 1888; onActivityResult
 * loads the returned photo, centres the icon and shows the controls. The move and zoom buttons
 * change the shared fields iconX, iconY and iconSize and redraw through drawIcon, and the crop
 * button switches between that overlay and a cropCircle preview. OK encodes the crop on a
 * background looper thread, sets RESULT_OK and finishes, while Back returns RESULT_CANCELED.
 */
package org.melrator;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.game.BitmapSaver;

import game.core.Logger;

import androidx.core.app.ActivityCompat;

import java.io.ByteArrayOutputStream;

public class CameraActivity extends Activity {

    private ImageView imageView;
    private FrameLayout frameLayout, photoLayout;
    private Button photoButton, cropButton, okButton, leftButton, rightButton, upButton, downButton, zoomInButton, zoomOutButton;

    /**
     * Centre of the icon in photo pixels; computeIconPositions sets it and the arrow buttons move
     * it in steps of 5.
     */
    private int iconX;
    private int iconY;
    /**
     * Icon diameter in photo pixels, used both as the side of the icon's square and as the crop
     * circle's diameter.
     */
    private int iconSize;

    Bitmap photo, icon;
    /**
     * True while the crop preview is shown; the crop button reads it to choose between cropping
     * and undoing, and each new photo resets it.
     */
    private boolean cropping;

    /**
     * Returns true below API 23 or when context or permissions is null, since runtime grants exist
     * only from API 23; otherwise it returns false at the first permission not granted, so an
     * empty list gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context , permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Centres the icon on the photo with a diameter of a third of its width; a 160x120 photo gives
     * x 80, y 60 and size 53.
     */
    public void computeIconPositions()
    {
        iconX = photo.getWidth()/2;
        iconY = photo.getHeight()/2;
        iconSize = photo.getWidth()/3;
        System.out.println("icon values: " + iconX + ", " + iconY + ", " + iconSize);
    }

    /**
     * Last result of cropCircle; it is set just before the OK button is shown, and that button
     * saves it.
     */
    private Bitmap croppedBitmap;
    /**
     * Posted to a Handler as a Runnable, so its body runs on the handler's looper thread; start is
     * never called on it.
     */
    private Thread saveThread;

    /**
     * Encodes the bitmap as PNG in memory and passes the bytes to BitmapSaver.create;
     * saveCroppedPhoto runs this off the UI thread.
     */
    private static void uploadBitmap(Bitmap photo)
    {
        System.out.println("generate bos in thread");

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        System.out.println("before compress");
        photo.compress(Bitmap.CompressFormat.PNG, 100, bos);
        System.out.println("after compress");
        BitmapSaver.create(bos.toByteArray());
    }

    /**
     * Called with each newly captured photo before any icon is drawn into a copy or any crop is
     * made; it does nothing here.
     */
    public void onBitmapReady(Bitmap bitmap) {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {

        System.out.println("on activity result in testactivity");
        super.onActivityResult(requestCode, resultCode, data);
        // 1888 is the camera request code; a cancelled capture leaves the current photo and
        // controls as they were.
        if (resultCode == RESULT_OK && requestCode == 1888) {
            // With no output location set, the camera app returns a small bitmap in the "data"
            // extra, and that becomes the working photo.
            photo = (Bitmap) data.getExtras().get("data");
            icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                    R.drawable.icon);

            // The positions must be set before drawIcon, which receives them as arguments.
            computeIconPositions();

            imageView.setImageBitmap(drawIcon(photo, icon, iconX, iconY, iconSize));
            onBitmapReady(photo);
            photoButton.setText("Again");
            // The controls are shown only once a photo exists, because their handlers read photo
            // and icon, which stay null until the first capture.
            showControls();
            // A new photo ends any crop of the old one.
            okButton.setVisibility(View.INVISIBLE);
            cropButton.setText("Crop");
            cropping = false;
            System.out.println("setting imageview");
        }
    }

    @Override
    public void onBackPressed(){
        System.out.println("onBackPressed");
        // An empty intent with RESULT_CANCELED tells the caller that no crop was produced.
        this.setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // bindViews must run before setClickListeners, which attaches handlers to the buttons it
        // looks up; it also hides every control except the photo button.
        bindViews();
        {
            photoLayout = findViewById(R.id.photoLayout);
            frameLayout = findViewById(R.id.frameLayout);
            imageView = findViewById(R.id.imageView1);

            setClickListeners();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 answers the camera request. On a grant, missing storage permissions are
        // requested next under code 1988 and the camera is started from that answer; otherwise the
        // camera starts here.
        if(requestCode == 100)
        {
            System.out.println("grant results: " + grantResults[0]);
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                if(Build.VERSION.SDK_INT>=23) {

                    final String[] PERMISSIONS = {
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    if (!hasPermissions(getApplicationContext(), PERMISSIONS)) {
                        ActivityCompat.requestPermissions(this, PERMISSIONS, 1988);
                        return;
                    }

                }
                System.out.println("permission denied");
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1888);
            }else{
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
        else if (requestCode == 1988)
        {
            Toast.makeText(this, "writing granted", Toast.LENGTH_SHORT).show();
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, 1888);
        }
    }

    /**
     * Covers only the move and zoom buttons; callers set the crop and OK buttons themselves.
     */
    public void setControlsVisible(boolean _visible)
    {
        int visibilityValue = _visible? View.VISIBLE: View.INVISIBLE;
        leftButton.setVisibility(visibilityValue);
        rightButton.setVisibility(visibilityValue);
        upButton.setVisibility(visibilityValue);
        downButton.setVisibility(visibilityValue);
        zoomInButton.setVisibility(visibilityValue);
        zoomOutButton.setVisibility(visibilityValue);
    }

    public void bindViews()
    {
        photoButton = findViewById(R.id.photoButton);
        cropButton = findViewById(R.id.cropButton);
        okButton = findViewById(R.id.okButton);
        leftButton = findViewById(R.id.left);
        rightButton = findViewById(R.id.right);
        upButton = findViewById(R.id.up);
        downButton = findViewById(R.id.down);
        zoomInButton = findViewById(R.id.zoomIn);
        zoomOutButton = findViewById(R.id.zoomOut);

        cropButton.setVisibility(View.INVISIBLE);
        okButton.setVisibility(View.INVISIBLE);
        leftButton.setVisibility(View.INVISIBLE);
        rightButton.setVisibility(View.INVISIBLE);
        upButton.setVisibility(View.INVISIBLE);
        downButton.setVisibility(View.INVISIBLE);
        zoomInButton.setVisibility(View.INVISIBLE);
        zoomOutButton.setVisibility(View.INVISIBLE);
    }

    public void setClickListeners()
    {
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23 the camera permission is checked at run time; if it is missing it is
                // requested under code 100 and the camera is started from
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                    }
                    else
                    {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // ActivityNotFoundException arises when no app handles image capture; it
                        // is only logged, so the tap then has no visible effect.
                        try {
                            startActivityForResult(cameraIntent, 1888);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else
                {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1888);
                }
            }
        });

        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cropping)
                {
                    okButton.setVisibility(View.INVISIBLE);
                    setControlsVisible(true);
                    cropButton.setText("Crop");
                    // Undo recomputes the defaults, so the icon returns to the centre at its
                    // starting size and earlier moves and zooms are lost.
                    computeIconPositions();
                    imageView.setImageBitmap(drawIcon(photo, icon, iconX, iconY, iconSize));
                    cropping = false;
                }

                else
                {
                    okButton.setVisibility(View.VISIBLE);
                    setControlsVisible(false);
                    croppedBitmap = cropCircle(photo, icon, iconX, iconY, iconSize);
                    imageView.setImageBitmap(croppedBitmap);
                    cropButton.setText("Undo");
                    cropping = true;
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // saveCroppedPhoto sets RESULT_OK before finish, so the caller receives that
                // result; the encoding may still be running on its own thread when the activity
                // closes.
                saveCroppedPhoto(croppedBitmap);

                CameraActivity.this.finish();
                System.out.println("activity finished");
            }
        });

        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Growth has no upper limit; cropCircle cuts the crop square down to the photo's
                // shorter side.
                iconSize += 5;
                imageView.setImageBitmap(drawIcon(photo, icon, iconX, iconY, iconSize));
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size drops only while at least 5 remain, so it never goes negative; from 3
                // it stays at 3.
                if(iconSize>=5){
                    iconSize -= 5;}
                imageView.setImageBitmap(drawIcon(photo, icon, iconX, iconY, iconSize));
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Left and up stop at the same floor, so the centre never goes negative; right and
                // down have no limit, and cropCircle shifts a square that falls outside back into
                // the photo.
                if(iconX>=5){
                    iconX -= 5;}
                imageView.setImageBitmap(drawIcon(photo, icon, iconX, iconY, iconSize));
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                iconX += 5;

                Logger.log("posX",  iconX);
                Logger.log("posXYIView", imageView.getX(),imageView.getY());


                imageView.setImageBitmap(drawIcon(photo, icon, iconX, iconY, iconSize));

            }
        });

        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(iconY>=5){
                    iconY -= 5;}
                Logger.log("posY",  iconY);
                imageView.setImageBitmap(drawIcon(photo, icon, iconX, iconY, iconSize));
            }
        });

        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconY += 5;
                imageView.setImageBitmap(drawIcon(photo, icon, iconX, iconY, iconSize));
            }
        });
    }

    // Masks the photo to a circle around the icon and returns the square enclosing that circle.
    public Bitmap cropCircle(Bitmap photo, Bitmap icon, int xPos, int yPos, int diameter)
    {
        // The new bitmap has the photo's size and starts transparent, so everything outside the
        // circle stays transparent.
        final Bitmap output = Bitmap.createBitmap(photo.getWidth(),
                photo.getHeight(), photo.getConfig());

        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, photo.getWidth(), photo.getHeight());
        final Rect iconRect = new Rect(xPos-diameter/2, yPos-diameter/2, xPos+diameter/2, yPos+diameter/2);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        // The circle's colour does not matter, only its coverage, because the next draw replaces
        // its pixels.
        canvas.drawCircle(xPos, yPos, diameter/2, paint);

        // SRC_IN keeps the photo only where the circle has alpha, so the photo shows inside the
        // circle with soft anti-aliased edges.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(photo, null, rect, paint);

        // The icon is drawn after the mask and with no paint, so it sits on top unmasked, in the
        // same square that drawIcon uses.
        canvas.drawBitmap(icon, null, iconRect, null);

        // Bitmap.createBitmap throws unless the square lies inside the photo and is at least one
        // pixel wide. Moves and zooms can take the square past an edge, so it is cut to the
        // photo's shorter side and shifted back inside; a square inside the photo is kept. For
        // an odd diameter the square is one pixel wider than iconRect; with diameter 101, iconRect
        // spans 100 pixels and the crop spans 101.
        int size = Math.max(1, Math.min(diameter, Math.min(photo.getWidth(), photo.getHeight())));
        // For a 160x120 photo with the icon at x 150, y 60 and diameter 53, size is 53, left is
        // min(124, 107) = 107 and top is min(34, 67) = 34, so the square ends at the right edge
        // with the circle cut off there.
        Bitmap bitmap = Bitmap.createBitmap(output, Math.max(0, Math.min(xPos-diameter/2, photo.getWidth()-size)),
                Math.max(0, Math.min(yPos-diameter/2, photo.getHeight()-size)), size, size);

        return bitmap;
    }

    /**
     * The OK button is left as it was; it appears only when a crop is made.
     */
    public void showControls(){
        cropButton.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        upButton.setVisibility(View.VISIBLE);
        downButton.setVisibility(View.VISIBLE);
        zoomInButton.setVisibility(View.VISIBLE);
        zoomOutButton.setVisibility(View.VISIBLE);
    }

    /**
     * Returns a new bitmap that copies the photo and scales the icon into a square centred on
     * xPos, yPos with side 2*(diameter/2); for diameter 53 at (80, 60) it spans 54..106 by 34..86.
     */
    public Bitmap drawIcon(Bitmap photo, Bitmap icon, int xPos, int yPos, int diameter)
    {
        final Bitmap output = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(),
                photo.getConfig());

        Canvas canvas = new Canvas(output);

        final Matrix identity = new Matrix();
        canvas.drawBitmap(photo, identity, null);

        final Rect rect = new Rect(0, 0, photo.getWidth(), photo.getHeight());
        final Rect iconRect = new Rect(xPos-diameter/2, yPos-diameter/2, xPos+diameter/2, yPos+diameter/2);

        // The arguments are stored back into the fields; every caller here passes the fields
        // themselves, so their values stay the same.
        iconX = xPos;
        iconY = yPos;
        iconSize = diameter;
        canvas.drawBitmap(icon, null, iconRect, null);

        return output;
    }

    public void saveCroppedPhoto(Bitmap photo)
    {
        System.out.println("photo Save Bitmap in TestActivity");
        System.out.println("dimenstions of cropped photo: " + photo.getWidth() + ", " + photo.getHeight());
        // Each save gets a new HandlerThread, which gives the PNG encoding its own looper thread.
        HandlerThread imageThread = new HandlerThread("HandlerThread");


        imageThread.start();
        Handler imageHandler = new Handler(imageThread.getLooper());
        Intent returnIntent = new Intent();

        saveThread = new Thread(() -> {
            uploadBitmap(photo);
        });
        // The task is posted before quitSafely, which still runs messages that are already due, so
        // the encoding completes before the looper ends.
        imageHandler.post(saveThread);
        imageThread.quitSafely();
        System.out.println("before setting result");
        // The intent carries no image; the result only signals that a crop was handed off for
        // saving.
        setResult(Activity.RESULT_OK, returnIntent);
        System.out.println("after settting result");
    }
}
