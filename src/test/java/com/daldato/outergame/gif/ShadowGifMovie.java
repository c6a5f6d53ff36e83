/*
 * Stands in for android.graphics.Movie under Robolectric. decodeStream parses the stream as a GIF
 * with javax.imageio, builds a Movie object and fills in its shadow's size and total duration. The
 * view under test then calls setTime and draw, and the shadow only stores their arguments for
 * tests to read through the static last. Each decode replaces last.
 */
package com.daldato.outergame.gif;

import android.graphics.Canvas;
import android.graphics.Movie;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Robolectric decodes no Movie. This one reads a GIF's size and frame delays with javax.imageio
 * and records the time and place of the last frame drawn.
 */
@Implements(Movie.class)
public class ShadowGifMovie {
    /**
     * Shadow of the most recently decoded movie; tests read it right after the view has decoded.
     */
    static ShadowGifMovie last;

    private int width, height, duration;
    /**
     * Stays -1 until setTime is first called.
     */
    int time = -1;
    float drawnX, drawnY;

    @Implementation
    protected static Movie decodeStream(InputStream stream) {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(stream)) {
            reader.setInput(in);
            // The movie is built through its long-argument constructor by reflection, giving
            // Shadow.extract an instance to attach to.
            Movie movie = ReflectionHelpers.callConstructor(Movie.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
            last = Shadow.extract(movie);
            // Size comes from the first frame only.
            last.width = reader.getWidth(0);
            last.height = reader.getHeight(0);
            // getNumImages(true) reads the whole stream to count frames. Each frame's
            // GraphicControlExtension delay, in hundredths of a second, is added in milliseconds,
            // so one frame with delayTime 50 makes 500.
            for (int i = 0; i < reader.getNumImages(true); i++) {
                NodeList gce = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0").getChildNodes();
                for (int n = 0; n < gce.getLength(); n++) {
                    if ("GraphicControlExtension".equals(gce.item(n).getNodeName())) {
                        last.duration += 10 * Integer.parseInt(((Element) gce.item(n)).getAttribute("delayTime"));
                    }
                }
            }
            return movie;
        } catch (IOException e) {
            // A stream the GIF reader cannot read, like the test PNG, ends here and yields no
            // movie.
            return null;
        }
    }

    @Implementation
    protected int width() {
        return width;
    }

    @Implementation
    protected int height() {
        return height;
    }

    @Implementation
    protected int duration() {
        return duration;
    }

    @Implementation
    protected boolean setTime(int relativeMilliseconds) {
        time = relativeMilliseconds;
        return true;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y) {
        drawnX = x;
        drawnY = y;
    }

    /**
     * Left empty so that freeing the reflectively built movie calls no native code.
     */
    @Implementation
    protected static void nativeDestructor(long nativeMovie) {
    }
}
