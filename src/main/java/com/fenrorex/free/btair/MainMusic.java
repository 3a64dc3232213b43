/*
 * Shows a catalog of bundled audio tracks in a list, lets a drawer switch between the full catalog
 * and liked tracks read from DataBase, and can copy the selected track to external storage and
 * make it the default ringtone. onCreate must run first, because it fills the static context and
 * mResousrces that the static helpers read. It also builds AllSong, measures each track's length
 * and binds mProductList to the adapter. mProductList is static and is refilled in place, so
 * PostionFinal indexes whichever list is on screen. onCallStop ties phone call states to pausing
 * and resuming the shared player mp.
 */
package com.fenrorex.free.btair;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Most state is static so that static helpers and other classes can reach it without an instance.
 * This holds only after onCreate has run once.
 */
public class MainMusic extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public static boolean runNextThred = false;
    public static boolean random = false;

    public static boolean restsong = false;
    /**
     * Index into mProductList that share and Set_Songs act on. It must be within the current
     * list's size, or get throws.
     */
    public static int PostionFinal = 0;
    /**
     * Kept statically so the static CopyRAWtoSDCard can open raw resources without a Context.
     */
    public static Resources mResousrces;
    public static RemoteViews not;
    private static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * Set in onCreate and used by checkIfAlreadyhavePermission, requestWriteSettings and
     * onCallStop. Calling them before onCreate fails.
     */
    static Context context;
    static DataBase dataBase;
    static String songName= "شيلات منوعة";
    static String albumName ="";
    /**
     * The player that onCallStop pauses and resumes. It must be non-null whenever a call-state
     * change arrives.
     */
    static MediaPlayer mp;
    static NotificationManager nm;
    static int ooooo = 0;
    /**
     * Set to 1 only when a ringing call paused mp, so an idle state resumes playback only in that
     * case.
     */
    static int callStop = 0;
    /**
     * The list the adapter shows. It is cleared and refilled by the drawer items rather than
     * replaced.
     */
    static List<musicListModal> mProductList;
    static Notification notification;
    static RemoteViews simpleView;
    static DrawerLayout drawer;
    View con;
    View first;
    View secand;
    File songFile;
    ContentValues values;
    ListView lvProduct;
    TextView timesongsmain;
    TextView titlesongsmain;
    TextView title;
    ImageButton menuButton;
    int sec;
    int min;
    static Thread UpdateSeekBar ;
    /**
     * The fixed catalog built in onCreate, kept apart from mProductList so the drawer can restore
     * it after the liked list was shown.
     */
    private List<musicListModal> AllSong;
    private List<musicListModal> LikeSong;
    private musicListAdabter adapter;
    private musicListAdabter adapter1;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_music);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Assigned before any copy or permission helper can run, since those static methods read
        // these fields.
        mResousrces =getResources();
        menuButton = findViewById(R.id.menuButton);
        context = this;
        first = getLayoutInflater().inflate(R.layout.first_page, null);
        con = getLayoutInflater().inflate(R.layout.content_main_music, null);

        // Opened here so the liked-songs drawer item can query it later.
        dataBase = new DataBase(this);

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/GESSTwoBold-Bold.ttf");
        title = findViewById(R.id.title);

        titlesongsmain = findViewById(R.id.titlesongsmain);
        timesongsmain = findViewById(R.id.timesongsmain);

        AllSong = new ArrayList<>();
        LikeSong = new ArrayList<>();

        lvProduct = findViewById(R.id.listview_music1);

        // The arguments are id, name, image, time and song resource, matching the order used when
        // rebuilding from the database. Each entry gets id 1 and the same image. Time starts empty
        // and is filled by the loop below.
        AllSong.add(new musicListModal(1,"شيلة1", R.raw.b1,"",R.raw.a1 ));
        AllSong.add(new musicListModal(1,"شيلة2", R.raw.b1,"",R.raw.a2 ));
        AllSong.add(new musicListModal(1,"شيلة3", R.raw.b1,"",R.raw.a3 ));
        AllSong.add(new musicListModal(1,"شيلة4", R.raw.b1,"",R.raw.a4 ));
        AllSong.add(new musicListModal(1,"شيلة5", R.raw.b1,"",R.raw.a5 ));
        AllSong.add(new musicListModal(1,"شيلة6", R.raw.b1,"",R.raw.a6 ));
        AllSong.add(new musicListModal(1,"شيلة7", R.raw.b1,"",R.raw.a7 ));
        AllSong.add(new musicListModal(1,"شيلة8", R.raw.b1,"",R.raw.a8 ));
        AllSong.add(new musicListModal(1,"شيلة9", R.raw.b1,"",R.raw.a9 ));
        AllSong.add(new musicListModal(1,"شيلة10", R.raw.b1,"",R.raw.a10 ));
        AllSong.add(new musicListModal(1,"شيلة11", R.raw.b1,"",R.raw.a11));
        AllSong.add(new musicListModal(1,"شيلة12", R.raw.b1,"",R.raw.a12));
        AllSong.add(new musicListModal(1,"شيلة13", R.raw.b1,"",R.raw.a13));
        AllSong.add(new musicListModal(1,"شيلة14", R.raw.b1,"",R.raw.a14 ));
        AllSong.add(new musicListModal(1,"شيلة15", R.raw.b1,"",R.raw.a15 ));
        AllSong.add(new musicListModal(1,"شيلة16", R.raw.b1,"",R.raw.a16 ));
        AllSong.add(new musicListModal(1,"شيلة17", R.raw.b1,"",R.raw.a17 ));
        AllSong.add(new musicListModal(1,"شيلة18", R.raw.b1,"",R.raw.a18 ));
        AllSong.add(new musicListModal(1,"شيلة19", R.raw.b1,"",R.raw.a19 ));
        AllSong.add(new musicListModal(1,"شيلة20", R.raw.b1,"",R.raw.a20 ));
        AllSong.add(new musicListModal(1,"شيلة21", R.raw.b1,"",R.raw.a21));
        AllSong.add(new musicListModal(1,"شيلة22", R.raw.b1,"",R.raw.a22));
        AllSong.add(new musicListModal(1,"شيلة23", R.raw.b1,"",R.raw.a23));
        AllSong.add(new musicListModal(1,"شيلة24", R.raw.b1,"",R.raw.a24 ));
        AllSong.add(new musicListModal(1,"شيلة25", R.raw.b1,"",R.raw.a25 ));
        AllSong.add(new musicListModal(1,"شيلة26", R.raw.b1,"",R.raw.a26 ));
        AllSong.add(new musicListModal(1,"شيلة27", R.raw.b1,"",R.raw.a27 ));
        AllSong.add(new musicListModal(1,"شيلة28", R.raw.b1,"",R.raw.a28 ));
        AllSong.add(new musicListModal(1,"شيلة29", R.raw.b1,"",R.raw.a29 ));
        AllSong.add(new musicListModal(1,"شيلة30", R.raw.b1,"",R.raw.a30 ));
        AllSong.add(new musicListModal(1,"شيلة31", R.raw.b1,"",R.raw.a31));
        AllSong.add(new musicListModal(1,"شيلة32", R.raw.b1,"",R.raw.a32));
        AllSong.add(new musicListModal(1,"شيلة33", R.raw.b1,"",R.raw.a33));
        AllSong.add(new musicListModal(1,"شيلة34", R.raw.b1,"",R.raw.a34 ));
        AllSong.add(new musicListModal(1,"شيلة35", R.raw.b1,"",R.raw.a35 ));
        AllSong.add(new musicListModal(1,"شيلة36", R.raw.b1,"",R.raw.a36 ));
        AllSong.add(new musicListModal(1,"شيلة37", R.raw.b1,"",R.raw.a37 ));
        AllSong.add(new musicListModal(1,"شيلة38", R.raw.b1,"",R.raw.a38 ));
        AllSong.add(new musicListModal(1,"شيلة39", R.raw.b1,"",R.raw.a39 ));
        AllSong.add(new musicListModal(1,"شيلة40", R.raw.b1,"",R.raw.a40 ));
        AllSong.add(new musicListModal(1,"شيلة41", R.raw.b1,"",R.raw.a41));
        AllSong.add(new musicListModal(1,"شيلة42", R.raw.b1,"",R.raw.a42));
        AllSong.add(new musicListModal(1,"شيلة43", R.raw.b1,"",R.raw.a43));
        AllSong.add(new musicListModal(1,"شيلة44", R.raw.b1,"",R.raw.a44 ));
        AllSong.add(new musicListModal(1,"شيلة45", R.raw.b1,"",R.raw.a45 ));
        AllSong.add(new musicListModal(1,"شيلة46", R.raw.b1,"",R.raw.a46 ));
        AllSong.add(new musicListModal(1,"شيلة47", R.raw.b1,"",R.raw.a47 ));
        AllSong.add(new musicListModal(1,"شيلة48", R.raw.b1,"",R.raw.a48 ));
        AllSong.add(new musicListModal(1,"شيلة49", R.raw.b1,"",R.raw.a49 ));
        AllSong.add(new musicListModal(1,"شيلة50", R.raw.b1,"",R.raw.a50 ));
        AllSong.add(new musicListModal(1,"شيلة51", R.raw.b1,"",R.raw.a51));
        AllSong.add(new musicListModal(1,"شيلة52", R.raw.b1,"",R.raw.a52));
        AllSong.add(new musicListModal(1,"شيلة53", R.raw.b1,"",R.raw.a53));
        AllSong.add(new musicListModal(1,"شيلة54", R.raw.b1,"",R.raw.a54 ));
        AllSong.add(new musicListModal(1,"شيلة55", R.raw.b1,"",R.raw.a55 ));
        AllSong.add(new musicListModal(1,"شيلة56", R.raw.b1,"",R.raw.a56 ));
        AllSong.add(new musicListModal(1,"شيلة57", R.raw.b1,"",R.raw.a57 ));

        // A copy, so clearing mProductList in onNavigationItemSelected leaves AllSong intact. The
        // loop below sets time on the shared model objects, so both lists see the values.
        mProductList = new ArrayList<>(AllSong);

        //---------- set the duration text of every song
        for(int i=0;i<mProductList.size();i++) {
            // Each entry gets a throwaway player only to read its length in milliseconds, and it is
            // released at once, so the static mp keeps the song that plays.
            MediaPlayer player = MediaPlayer.create(getApplicationContext(), mProductList.get(i).getsong());
            Date date = new Date(player.getDuration());
            player.release();
            DateFormat formatter = new SimpleDateFormat("mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Formats the length as minutes:seconds from the epoch in UTC, so 185000 ms reads "03:05".
            // Hours are not shown, so a 62:05 track would read "02:05".
            String dateFormatted = formatter.format(date);
            mProductList.get(i).settime(dateFormatted);
        }

        drawer = findViewById(R.id.drawer_layout);
        // The toggle draws the hamburger icon in the toolbar. syncState matches it to the drawer's
        // current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // A second way to open the drawer, from the start edge, which is the right side in
        // right-to-left layouts.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);

            }
        });

        adapter = new musicListAdabter(this, mProductList);
        lvProduct.setAdapter(adapter);
        //////////////////////////////////////////////////////////////ads

        mAdView = findViewById(R.id.adView);
        // Loads a banner ad with default targeting into the layout's ad view.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
       }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // The settings item is consumed and does nothing else.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Restores the full catalog by refilling the shared list from AllSong, then sets a fresh
        // adapter so the ListView redraws.
        if (id == R.id.nav_camera) {
            mProductList.clear();
            for (int i = 0; i < AllSong.size(); i++) {
                mProductList.add(AllSong.get(i));
            }
            adapter = new musicListAdabter(this, mProductList);
            lvProduct.setAdapter(adapter);
        } else if (id == R.id.nav_gallery) {
            mProductList.clear();
            // Each row is read as strings and parsed. Columns 0 to 4 hold id, name, song, time and
            // image, while the constructor takes image before time and song, hence the reordering
            // below. A non-numeric id, song or image column throws NumberFormatException.
            Cursor rs_liked = dataBase.allDataLike() ;
            while (rs_liked.moveToNext()) {
                int id1 = Integer.parseInt(rs_liked.getString(0));
                String Name = rs_liked.getString(1);
                int song= Integer.parseInt(rs_liked.getString(2));
                String time=rs_liked.getString(3);
                int image= Integer.parseInt(rs_liked.getString(4));
                mProductList.add(new musicListModal(id1,Name,image,time,song));
            }
            // Closed once all rows are copied into model objects, since nothing reads the cursor
            // afterwards.
            rs_liked.close();
            adapter = new musicListAdabter(this, mProductList);
            lvProduct.setAdapter(adapter);
        } else if (id == R.id.nav_slideshow) {

            // Both of these items open another screen and leave the list unchanged.
            Intent i= new Intent(getBaseContext(),MoreApp.class);
            startActivity(i);
        } else if (id == R.id.nav_manage) {
            Intent i= new Intent(getBaseContext(),AboutUs.class);
            startActivity(i);
        }

        // Runs for every item, so the drawer always closes. Returning true marks the item as
        // selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;

    }
    /**
     * Builds a plain-text share message with the name of the track at PostionFinal and lets the
     * user pick the target app from a chooser.
     */
    public void share(View view)
    {
        Intent intent2 = new Intent();
        intent2.setAction(Intent.ACTION_SEND);
        intent2.setType("text/plain");
        intent2.putExtra(Intent.EXTRA_TEXT, "اهديك اغنية \t"+mProductList.get(PostionFinal).getName()+"\tللاستماع يمكنك تنزيل التطبيق من المتجر على\n"+"https://play.google.com/store/apps/details?id=com.fenrorex.free.btair");
        startActivity(Intent.createChooser(intent2,"Share via"));
    }


    /**
     * Both branches copy the track at PostionFinal to one fixed file, replace its MediaStore row
     * and set it as the default ringtone. The first branch runs when storage permission is already
     * held. The second asks for permissions and then tries the same steps.
     */
    public  void Set_Songs(View view){

        if (checkIfAlreadyhavePermission()) {

            try {
                // The folder and file name are fixed, so each call overwrites the previously
                // exported track.
                String str_SDCARD = Environment.getExternalStorageDirectory() + "/PriyankaChopra";
                String str_song_name = "song.mp3";
                String str_path = str_SDCARD + File.separator + str_song_name;

                File dir = new File(str_SDCARD);
                // mkdirs is true when it creates the folder and isDirectory is true when the
                // folder already exists. If neither holds, the copy is skipped silently.
                if (dir.mkdirs() || dir.isDirectory()) {
                    CopyRAWtoSDCard(mProductList.get(PostionFinal).getsong(), str_path);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "error : " + e, Toast.LENGTH_SHORT).show();
                return;
            }

            // Names the same file that str_path built above, because the MediaStore row and the
            // ringtone point here.
            String path = Environment.getExternalStorageDirectory() + "/PriyankaChopra/song.mp3";
            File songFile = new File(path);
            if (path != null) {

                ContentValues values = new ContentValues();
                // Flags the file as ringtone, notification and alarm sound but not music, so it
                // appears in the system sound pickers rather than in music libraries.
                values.put(MediaStore.MediaColumns.DATA, songFile.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, "ring");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                values.put(MediaStore.MediaColumns.SIZE, songFile.length());
                values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);



                Uri uri1 = MediaStore.Audio.Media.getContentUriForPath(songFile.getAbsolutePath());
                // Any earlier row for the same path is deleted first, so repeated exports leave
                // one row. The selection compares DATA with the quoted absolute path.
                getApplicationContext().getContentResolver().delete(uri1, MediaStore.MediaColumns.DATA + "=\"" + songFile.getAbsolutePath() + "\"", null);
                Uri newUri = getContentResolver().insert(uri1, values);

                // On Android 6.0 and later without write-settings access, this opens the system
                // screen and returns at once. The ringtone call below therefore runs before the
                // user answers, and if access is still missing, the Throwable catch shows the
                // error in a toast.
                requestWriteSettings();

                try {
                    RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
                    Toast.makeText(getApplicationContext(), "sucss", Toast.LENGTH_SHORT).show();

                } catch (Throwable t) {
                    Toast.makeText(getApplicationContext(), "error : " + t, Toast.LENGTH_SHORT).show();
                }
            }


        } else {
            // Request code 101 is handled in onRequestPermissionsResult. The request is
            // asynchronous, so the code below runs at once without its result.
            ActivityCompat.requestPermissions(this, new String[]{
                    android.Manifest.permission.WRITE_SETTINGS,
                    android.Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_PHONE_STATE,
                    Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    android.Manifest.permission.INTERNET,
                    android.Manifest.permission.ACCESS_NETWORK_STATE

            }, 101);

            // Same copy as in the first branch, but a failure is only printed to the log, and the
            // steps continue.
            try {
                String str_SDCARD = Environment.getExternalStorageDirectory() + "/PriyankaChopra";
                String str_song_name = "song.mp3";
                String str_path = str_SDCARD + File.separator + str_song_name;

                File dir = new File(str_SDCARD);
                if (dir.mkdirs() || dir.isDirectory()) {
                    CopyRAWtoSDCard(mProductList.get(PostionFinal).getsong(), str_path);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

              requestWriteSettings();


            String path = Environment.getExternalStorageDirectory() + "/PriyankaChopra/song.mp3";
            // Unlike the first branch, the file and values are stored in the instance fields.
            this.songFile = new File(path);
            if (path != null) {

                this.values = new ContentValues();
                this.values.put(MediaStore.MediaColumns.DATA, this.songFile.getAbsolutePath());
                this.values.put(MediaStore.MediaColumns.TITLE, "ring");
                this.values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                this.values.put(MediaStore.MediaColumns.SIZE, this.songFile.length());
                this.values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
                this.values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                this.values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                this.values.put(MediaStore.Audio.Media.IS_ALARM, true);
                this.values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                try {
                    // Checked again so the MediaStore write and the ringtone change run only once
                    // storage permission is held. Any failure inside is shown in a toast.
                    if (checkIfAlreadyhavePermission()) {
                        Uri uri1 = MediaStore.Audio.Media.getContentUriForPath(this.songFile.getAbsolutePath());
                        getApplicationContext().getContentResolver().delete(uri1, MediaStore.MediaColumns.DATA + "=\"" + this.songFile.getAbsolutePath() + "\"", null);
                        Uri newUri = getContentResolver().insert(uri1, this.values);
                        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);

                        Toast.makeText(getApplicationContext(), "تم تعيين النغمة", Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable t) {
                    Toast.makeText(getApplicationContext(), "error : " + t, Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    /**
     * Streams the raw resource into the file at path in 1024-byte chunks, creating or overwriting
     * that file. read returns -1 at the end, which ends the loop. The finally block closes both
     * streams after a full copy or a write error. It needs mResousrces set by onCreate.
     */
    static void CopyRAWtoSDCard(int id, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        InputStream in = mResousrces.openRawResource(id);
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }
    /**
     * Checks only WRITE_EXTERNAL_STORAGE, using the static context.
     */
    static boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Checks the INTERNET permission in the same way as the storage check.
     */
    static boolean checkIfAlreadyhaveInternetPermission() {
        int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.INTERNET);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Only request code 101 is handled, and only the first result is read, which belongs to the
     * first permission in the request array. Example: if that first entry is denied but storage is
     * granted on Android 6.0 or later without write-settings access, the system write-settings
     * screen opens with request code 200.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("TAG", "@@@ PERMISSIONS grant");
                } else {
                    Log.d("TAG", "@@@ PERMISSIONS Denied");
                    if (checkIfAlreadyhavePermission()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.System.canWrite(getApplicationContext())) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 200);
                            }
                        }
                    }
                }
        }
    }


    /**
     * Static so that static callers can use it. It starts the system screen through the static
     * context and does nothing on older versions or when access is already granted.
     */
    public static void requestWriteSettings() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }
        }
    }
    /**
     * Each call registers a new listener, so calling it twice pauses and resumes through two
     * listeners. Example: during playback a ringing call pauses mp and sets callStop to 1, and
     * when the call ends (idle) mp restarts and callStop returns to 0. If playback was paused
     * before the call, callStop stays 0 and nothing resumes. The off-hook state is ignored, so
     * playback stays paused while a call is answered.
     */
    public static void onCallStop()
    {
        PhoneStateListener phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if(state==TelephonyManager.CALL_STATE_RINGING){

                    //Incoming call: Pause music
                    if(mp.isPlaying())
                    {
                        mp.pause();
                        callStop=1;
                    }

                }else if(state==TelephonyManager.CALL_STATE_IDLE){

                    //Not in call: Play music
                    if(callStop==1)
                    {
                        mp.start();
                        callStop=0;
                    }

                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // If the telephony service is unavailable, no listener is registered and calls never
        // affect playback.
        TelephonyManager mgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }



}
