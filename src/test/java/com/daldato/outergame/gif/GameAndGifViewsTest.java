/*
 * Robolectric tests for GifView, GifViewWithController, the game items and CircleFloatView, drawn
 * with native graphics so pixels can be read back. GIF decoding goes through ShadowGifMovie, which
 * records the frame time and position GifView asks for. The tests move SystemClock forward before
 * each draw so GifView's playback time follows the clock. Test images are written with
 * javax.imageio into the app's cache dir: a one-frame 200x100 GIF and an 8x4 PNG. The game tests
 * build GameItem from JSON and check the paths it derives under the files dir and when it counts
 * as available.
 */
package com.daldato.outergame.gif;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.daldato.outergame.R;
import com.daldato.outergame.game.DefaultGameItem;
import com.daldato.outergame.game.GameItem;
import com.daldato.outergame.utils.AppUtils;
import com.daldato.outergame.utils.GameSettings;
import com.daldato.outergame.view.CircleFloatView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifMovie.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameAndGifViewsTest {
    private Application app;
    /**
     * Counts listener calls; JUnit makes a new instance per test, so every test starts at 0.
     */
    private int stops;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtils.setContext(app);
    }

    /** A one-frame 200x100 GIF shown for 500 ms. */
    private File gif() throws IOException {
        File file = new File(app.getCacheDir(), "play.gif");
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
        IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree("javax_imageio_gif_image_1.0");
        // The default metadata already holds a GraphicControlExtension node; only its delayTime is
        // changed before the tree is written back.
        IIOMetadataNode gce = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
        // GIF delays are in hundredths of a second, so 50 gives the 500 ms that ShadowGifMovie
        // adds up as the duration.
        gce.setAttribute("delayTime", "50");
        meta.setFromTree("javax_imageio_gif_image_1.0", root);
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            writer.write(new IIOImage(image, null, meta));
        }
        return file;
    }

    private File png() throws IOException {
        File file = new File(app.getCacheDir(), "cover.png");
        // 8 pixels wide, so a drawable made from it is told apart from the 200-pixel GIF by width
        // alone.
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static void drawAfter(View view, long ms) {
        // The clock moves first, then a draw onto a 300x300 bitmap makes GifView pick its frame
        // time from the new uptime.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        view.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void gifFitsItsBoundsCentredAndStopsAfterItsLoopsOnTheAskedFrame() throws IOException {
        // Runs twice: keepLastFrame decides whether the finished movie rests on its last frame
        // (500) or its first (0).
        for (boolean keepLastFrame : new boolean[]{true, false}) {
            stops = 0;
            GifView view = new GifView(app);
            view.setGifPath(gif().getPath());
            view.setListener(() -> stops++);
            view.setLoop(2, keepLastFrame);
            view.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
            // Width fixed at 300 and height free: the 200x100 aspect gives 300 * 100 / 200 = 150.
            assertEquals(150, view.getMeasuredHeight());
            view.measure(makeMeasureSpec(0, UNSPECIFIED), makeMeasureSpec(50, EXACTLY));
            // Height fixed at 50 gives a width of 50 * 200 / 100 = 100.
            assertEquals(100, view.getMeasuredWidth());
            view.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(300, EXACTLY));
            assertEquals(300, view.getMeasuredWidth());
            // With both sides exact, the reported size still keeps the aspect ratio, 300x150, not
            // the square asked for.
            assertEquals(150, view.getMeasuredHeight());
            view.layout(0, 0, 300, 300);
            drawAfter(view, 0);
            // last points at the shadow of the movie decoded for this view.
            ShadowGifMovie movie = ShadowGifMovie.last;
            assertEquals(0f, movie.drawnX, 0.01f);
            // x 0 and y 50 fit a 300x150 image centred in 300x300: the 75 px vertical margin at
            // the 1.5 scale of 300 / 200 is 50 in movie coordinates.
            assertEquals(50f, movie.drawnY, 0.01f);
            drawAfter(view, 600);
            // 600 ms into a 500 ms movie is 100 ms into the second loop, and the listener has not
            // run yet.
            assertEquals(100, movie.time);
            assertEquals(0, stops);
            drawAfter(view, 500);
            // At 1100 ms both loops are done, so the frame rests at 500 or 0 depending on
            // keepLastFrame.
            assertEquals(keepLastFrame ? 500 : 0, movie.time);
            drawAfter(view, 500);
            assertEquals(keepLastFrame ? 500 : 0, movie.time);
            // Another 500 ms later nothing moves, and the listener has run just once.
            assertEquals(1, stops);
        }
    }

    @Test
    public void minusOneLoopsOnAndAFileThatIsNoGifShowsAsAnImage() throws IOException {
        GifView view = new GifView(app);
        view.setGifPath(gif().getPath());
        view.setListener(() -> stops++);
        // -1 means loop without end.
        view.setLoop(-1, false);
        view.layout(0, 0, 200, 100);
        drawAfter(view, 0);
        drawAfter(view, 10250);
        // 10250 ms modulo the 500 ms duration leaves 250.
        assertEquals(250, ShadowGifMovie.last.time);
        assertEquals(0, stops);

        GifView image = new GifView(app);
        // A PNG makes ShadowGifMovie return no movie, and the view shows the file as a plain
        // drawable instead.
        image.setGifPath(png().getPath());
        assertEquals(8, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void controllerShowsTheCoverAfterTheLoopsAndLoadsItFromAUri() throws Exception {
        GifViewWithController controller = new GifViewWithController(app);
        GifView gifView = controller.findViewById(R.id.gif);
        ImageView cover = controller.findViewById(R.id.gif_cover);
        controller.setGifUrl(gif().getPath());
        // One loop, after which the controller hides the GIF and shows the cover.
        controller.setCount(1);
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(View.VISIBLE, gifView.getVisibility());
        gifView.layout(0, 0, 200, 100);
        drawAfter(gifView, 0);
        // 600 ms passes the single 500 ms loop.
        drawAfter(gifView, 600);
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(View.GONE, gifView.getVisibility());

        // The cover is loaded from a file URI off the main thread.
        controller.setCoverUrl("file://" + png().getPath());
        // Polls up to 250 times 20 ms, about 5 s, draining the main looper each time so the loaded
        // drawable can be posted.
        for (int i = 0; i < 250 && !(cover.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Drawable loaded = cover.getDrawable();
        assertNotNull(loaded);
        assertEquals(8, ((BitmapDrawable) loaded).getBitmap().getWidth());
        assertEquals(ImageView.ScaleType.CENTER_CROP, cover.getScaleType());

        // A missing file leaves the previous cover in place, checked by identity after half a
        // second.
        controller.setCoverUrl("file://" + new File(app.getCacheDir(), "missing.png").getPath());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(loaded, cover.getDrawable());
    }

    @Test
    public void gameFilesLieInItsTitlesFolderAndItIsAvailableWithIndexAndImage() throws Exception {
        // Only g_title is given; every path below is derived from it.
        GameItem game = new GameItem(new JSONObject("{\"g_title\": \"tetra\"}"));
        File folder = new File(app.getFilesDir(), "tetra");
        assertEquals("tetra", game.getTitle());
        assertEquals(new File(folder, "game_img.png").getPath(), game.getImagePath());
        assertEquals(new File(folder, "index.html").getPath(), game.getIndexPath());
        // The web URL is the base URL resource followed by the title and index.html.
        assertEquals(app.getString(R.string.outer_game_base_url) + "tetra/index.html", game.getIndexUrl());

        assertTrue(folder.mkdirs());
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", new File(game.getImagePath()));
        // The image alone is not enough; the game becomes available once index.html also exists.
        assertFalse(game.isAvailable());
        assertTrue(new File(game.getIndexPath()).createNewFile());
        assertTrue(game.isAvailable());
        assertEquals(8, game.getCoverImage().getWidth());

        // A JSON object without g_title gives an empty title.
        assertEquals("", new GameItem(new JSONObject("{}")).getTitle());
    }

    @Test
    public void defaultGameComesFromResourcesAndIsNeverAvailable() {
        DefaultGameItem game = new DefaultGameItem();
        assertEquals(app.getString(R.string.outer_game_default_title), game.getTitle());
        assertEquals(app.getString(R.string.outer_game_default_index_url), game.getIndexUrl());
        // The default cover is 64 pixels wide.
        assertEquals(64, game.getCoverImage().getWidth());
        assertFalse(game.isAvailable());
    }

    private static Bitmap drawn(CircleFloatView view) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void drawsOneWhiteCircleAtTheStoredPositionWithTheLastHeightAsRadius() {
        // The position is stored before the view exists, and the circle is then drawn at (50, 40).
        GameSettings.getInstance(app).setCirclePosition(50, 40);
        CircleFloatView view = new CircleFloatView(app);
        view.layout(0, 0, 100, 100);
        // Before setHeight nothing is drawn at the centre.
        assertEquals(Color.TRANSPARENT, drawn(view).getPixel(50, 40));

        view.setHeight(10);
        Bitmap bitmap = drawn(view);
        assertEquals(Color.WHITE, bitmap.getPixel(50, 40));
        // (50, 32) is 8 px above the centre, inside a radius of 10, while (50, 52) and (62, 40)
        // are 12 px away and stay clear.
        assertEquals(Color.WHITE, bitmap.getPixel(50, 32));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(50, 52));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(62, 40));
    }
}
