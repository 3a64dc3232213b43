package com.fenrorex.free.btair;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import mediastore.MediaStoreStandIn;

/**
 * The start: does the host's part under Robolectric and opens MainMusic as a phone's launcher
 * does. Run it with {@code mvn -B test -Dtest=MainMusicStart}; it saves a picture of the screen to
 * target/MainMusic.png and prints the rows shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMusicStart {

    /** The host's part: the player learns each raw file's length, and the media store is there. */
    public static void host() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (Field raw : R.raw.class.getFields()) {
            int id = raw.getInt(null);
            try (AudioInputStream sound = AudioSystem.getAudioInputStream(
                    new BufferedInputStream(context.getResources().openRawResource(id)))) {
                int ms = (int) (sound.getFrameLength() * 1000 / sound.getFormat().getFrameRate());
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                        + context.getPackageName() + "/" + id), new ShadowMediaPlayer.MediaInfo(ms, 0));
            } catch (UnsupportedAudioFileException notASound) {
                // the songs' picture
            }
        }
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    @Test
    public void open() throws Exception {
        host();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainMusic main = Robolectric.buildActivity(MainMusic.class, launch).setup().get();

        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/MainMusic.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (musicListModal song : MainMusic.mProductList) {
            System.out.println(song.getName() + "  " + song.gettime());
        }
    }
}
