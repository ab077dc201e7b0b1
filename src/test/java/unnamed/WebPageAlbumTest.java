/*
 * Runs AggregationManager's album jobs against real encoded and decoded bitmaps. One job picks a
 * picture through CommonBridgeActivity and the media picker; the others save an image and a video
 * into MediaStore. Every answer reaches the callback as a code, a space and a message, and await
 * takes the next one from the queue.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.WebTestSupport.await;
import static unnamed.WebTestSupport.awaitStarted;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.webpage.common.CommonBridgeActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The album jobs, which read and write real pictures (native graphics, no server).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPageAlbumTest {
    /**
     * Each entry is code, space, message; with code 0, substring(2) leaves just the message, here
     * a file path or a media URI.
     */
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
    private final ITKChannelCallback callback = (code, msg) -> answers.add(code + " " + msg);

    @Test
    public void systemAlbumGivesAJpegOfThePickedPicture() throws Exception {
        Application app = WebTestSupport.fresh(false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AggregationManager.getInstance(app).openSystemAlbum(game, true, callback);

        // The job starts CommonBridgeActivity, which in turn starts ACTION_PICK for a result.
        Intent bridgeIntent = awaitStarted();
        CommonBridgeActivity bridge = Robolectric.buildActivity(CommonBridgeActivity.class, bridgeIntent).setup().get();
        Intent pick = shadowOf(bridge).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/42");
        // The picked URI serves a 40 by 20 PNG; the answer is the path of a copy that decodes as
        // 20 by 20.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(40, 20)));
        shadowOf(bridge).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        String answer = await(answers);
        assertTrue(answer, answer.startsWith("0 "));
        Bitmap copy = BitmapFactory.decodeFile(answer.substring(2));
        assertEquals(20, copy.getWidth());
        assertEquals(20, copy.getHeight());
        // The bridge finishes once it has handled the picker result.
        assertTrue(bridge.isFinishing());
    }

    @Test
    public void savedPictureAndVideoGoToTheAlbum() throws Exception {
        Application app = WebTestSupport.fresh(false);
        File picture = new File(app.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(png(8, 8));
        }
        File video = new File(app.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        AggregationManager manager = AggregationManager.getInstance(app);

        manager.saveImageToAlbum(picture.getPath(), callback);
        String image = await(answers);
        // The answer for each save is the MediaStore URI of the new entry, under images for the
        // picture and under video for the clip.
        assertTrue(image, image.startsWith("0 content://media/external/images/media"));
        manager.saveVideoToAlbum(video.getPath(), callback);
        String clip = await(answers);
        assertTrue(clip, clip.startsWith("0 content://media/external/video/media"));

        // Saving the video file as an image and saving a missing file both answer 5 with an empty
        // message.
        manager.saveImageToAlbum(video.getPath(), callback);
        assertEquals("5 ", await(answers));
        manager.saveVideoToAlbum(new File(app.getFilesDir(), "none.mp4").getPath(), callback);
        assertEquals("5 ", await(answers));
    }

    static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // An opaque fill gives decodable PNG bytes of the requested size; PNG is lossless, so the
        // quality of 100 has no effect.
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
