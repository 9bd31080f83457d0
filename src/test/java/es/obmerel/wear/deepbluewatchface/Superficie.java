/*
 * A test double for the surface a watch face draws on, backed by a square ARGB_8888 bitmap. Each
 * lockCanvas empties the record lists and returns a canvas that logs rotations, bitmap draws with
 * their paints, and texts before drawing them for real. unlockCanvasAndPost only counts frames, so
 * after a frame the lists describe that frame alone and the bitmap holds its pixels.
 */
package es.obmerel.wear.deepbluewatchface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's surface for the watch face: a square bitmap. Its canvas keeps what each frame drew.
 */
public class Superficie implements SurfaceHolder {
    /**
     * Created in the constructor and drawn on by every canvas lockCanvas returns, so pixels pile
     * up across frames unless the face clears them.
     */
    public final Bitmap bitmap;
    /**
     * Raised once per unlockCanvasAndPost; lockCanvas does not change it.
     */
    public int frames = 0;
    /** Of the last frame: each canvas turn, each bitmap with its paint, each text. */
    public final List<Float> giros = new ArrayList<>();
    /**
     * Holds the same position as pinturas: entry n of each comes from the same drawBitmap call.
     */
    public final List<Bitmap> bitmaps = new ArrayList<>();
    public final List<Paint> pinturas = new ArrayList<>();
    public final List<String> textos = new ArrayList<>();

    public Superficie(int lado) {
        bitmap = Bitmap.createBitmap(lado, lado, Bitmap.Config.ARGB_8888);
    }

    @Override
    public Canvas lockCanvas() {
        // Clearing here is what limits the lists to the last frame; without it they would grow
        // with every frame.
        giros.clear();
        bitmaps.clear();
        pinturas.clear();
        textos.clear();
        // Only these overloads are logged: rotate(float), drawBitmap(Bitmap, float, float, Paint)
        // and drawText(String, float, float, Paint).
        return new Canvas(bitmap) {
            @Override
            public void rotate(float degrees) {
                giros.add(degrees);
                super.rotate(degrees);
            }

            @Override
            public void drawBitmap(Bitmap b, float left, float top, Paint paint) {
                bitmaps.add(b);
                pinturas.add(paint);
                super.drawBitmap(b, left, top, paint);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                textos.add(text);
                super.drawText(text, x, y, paint);
            }
        };
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        // The dirty rectangle is ignored: the whole bitmap is locked and the lists are cleared as
        // for a full frame.
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        frames++;
    }

    @Override
    public Rect getSurfaceFrame() {
        // The frame always matches the bitmap: for a side of 320 it is (0, 0, 320, 320).
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Surface getSurface() {
        // No Surface object backs this holder.
        return null;
    }
}
