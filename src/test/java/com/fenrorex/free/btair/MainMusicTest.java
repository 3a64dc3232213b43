/*
 * Robolectric tests of MainMusic: the song list and drawer, playback on a row tap, pausing during
 * a call, the liked list, sharing, setting the ringtone, the menu screens and back. Before each
 * test, start registers the files' lengths and the media store through MainMusicStart.host, then
 * builds the activity and finds its list. The helpers click views, lay out rows and read texts
 * back. MainMusic's player mp and PostionFinal are static, so the tests read them directly after
 * each click.
 */
package com.fenrorex.free.btair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainMusicTest {
    private MainMusic main;
    private ListView list;

    /**
     * host has to run before the activity is built, because the song lengths shown in the list
     * come from the player media info that host registers.
     */
    @Before
    public void start() throws Exception {
        MainMusicStart.host();
        main = Robolectric.buildActivity(MainMusic.class).setup().get();
        list = main.findViewById(R.id.listview_music1);
    }

    /**
     * Runs the main looper after the click, so work the click posts has happened before the caller
     * checks anything.
     */
    private void tap(int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * populateItems makes the ListView create its children, since without it getChildAt would have
     * no rows to return.
     */
    private View row(int position) {
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private void pick(int item) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheSongsWithTheLengthsOfTheirFiles() {
        // The expected count and mm:ss lengths depend on the raw files packaged with the app;
        // changing a file changes what these lines must expect.
        assertEquals(57, list.getAdapter().getCount());
        assertEquals("شيلة1", ((TextView) row(0).findViewById(R.id.name)).getText());
        assertEquals("00:02", ((TextView) row(0).findViewById(R.id.time)).getText());
        assertEquals("00:01", ((musicListModal) list.getAdapter().getItem(3)).gettime());
        assertEquals("00:04", ((musicListModal) list.getAdapter().getItem(2)).gettime());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        tap(R.id.menuButton);
        // Moves the clock one second so that the drawer's opening slide can finish before its
        // visibility is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll(); // the slide's frame, which Robolectric does not draw
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));
    }

    @Test
    public void startingReleasesThePlayersThatReadTheLengths() {
        // Counts the players created while a second activity starts: one per song, 57 in all, and
        // each one must end released.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Robolectric.buildActivity(MainMusic.class).setup();
        assertEquals(57, players.size());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void tappingARowPlaysItsSong() {
        row(1).performClick();
        MediaPlayer first = MainMusic.mp;
        assertEquals(R.raw.a2, shadowOf(first).getSourceResId());
        assertTrue(first.isPlaying());
        assertEquals(1, MainMusic.PostionFinal);
        assertEquals("شيلة2", text(R.id.titlesongsmain));
        assertEquals("00:03", text(R.id.timesongsmain));

        // A second tap must release the first player, which Robolectric reports as END, and then
        // replace both mp and the header text.
        row(3).performClick();
        assertEquals(R.raw.a4, shadowOf(MainMusic.mp).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals("شيلة4", text(R.id.titlesongsmain));
    }

    @Test
    public void aRingingCallPausesTheSongUntilItEnds() {
        row(0).performClick();
        TelephonyManager phone = main.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(MainMusic.mp.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(MainMusic.mp.isPlaying());

        // A song the user paused before the call stays paused after it ends, so the call listener
        // resumes only a song it paused itself.
        MainMusic.mp.pause();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(MainMusic.mp.isPlaying());
    }

    @Test
    public void likedSongsAreListedApart() {
        pick(R.id.nav_gallery);
        assertEquals(0, list.getAdapter().getCount());
        pick(R.id.nav_camera);

        // Likes rows 0 and 2. The liked list is ordered by id, so item 1 is the second like, row
        // 2, with raw file a3 and picture b1.
        row(0).findViewById(R.id.like).performClick();
        row(2).findViewById(R.id.like).performClick();
        pick(R.id.nav_gallery);
        assertEquals(2, list.getAdapter().getCount());
        musicListModal liked = (musicListModal) list.getAdapter().getItem(1);
        assertEquals("شيلة3", liked.getName());
        assertEquals("00:04", liked.gettime());
        assertEquals(R.raw.a3, liked.getsong());
        assertEquals(R.raw.b1, liked.getimage());

        pick(R.id.nav_camera);
        assertEquals(57, list.getAdapter().getCount());
    }

    @Test
    public void shareNamesTheCurrentSong() {
        // Row 2 makes its song the current one; share then starts a chooser wrapping an
        // ACTION_SEND whose text holds that song's name.
        row(2).performClick();
        tap(R.id.share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("شيلة3"));
    }

    @Test
    public void withoutStorageTheRingtoneAsksForPermissions() {
        // Without the storage permission, the ringtone button requests permissions with code 101
        // and leaves the system ringtone unset.
        row(2).performClick();
        tap(R.id.ringtone);
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);
        assertNull(Settings.System.getString(main.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void theCurrentSongBecomesTheRingtone() throws Exception {
        // With the permission granted, the ringtone button copies the current song's raw bytes to
        // external storage, adds the copy to the media store and sets Settings.System.RINGTONE to
        // that row's uri.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(2).performClick();
        tap(R.id.ringtone);

        File song = new File(Environment.getExternalStorageDirectory(), "PriyankaChopra/song.mp3");
        try (InputStream raw = main.getResources().openRawResource(R.raw.a3)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(song.toPath()));
        }
        // Finds the copy's media store row by its path, then checks the stored size and the
        // ringtone uri built from the row's id.
        Uri store = MediaStore.Audio.Media.getContentUriForPath(song.getAbsolutePath());
        try (Cursor row = main.getContentResolver().query(store,
                new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.SIZE},
                MediaStore.MediaColumns.DATA + "=?", new String[] {song.getAbsolutePath()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(song.length(), row.getLong(1));
            assertEquals(ContentUris.withAppendedId(store, row.getLong(0)).toString(),
                    Settings.System.getString(main.getContentResolver(), Settings.System.RINGTONE));
        }
        assertEquals("sucss", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        // Slideshow opens MoreApp and manage opens AboutUs; building each activity from its intent
        // shows the started intent can launch that screen.
        pick(R.id.nav_slideshow);
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreApp.class.getName(), more.getComponent().getClassName());
        Robolectric.buildActivity(MoreApp.class, more).setup();
        pick(R.id.nav_manage);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUs.class.getName(), about.getComponent().getClassName());
        Robolectric.buildActivity(AboutUs.class, about).setup();
    }

    @Test
    public void backLeavesTheApp() {
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
