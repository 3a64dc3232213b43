/*
 * Binds a list of songs to music_row views, showing each song's picture, name and length. A tap on
 * a row calls play, which replaces MainMusic's static player mp with a new one for that row's raw
 * file, starts it, records the position in PostionFinal and writes the song's name and length into
 * the activity's header. The row's like button adds the song to MainMusic's shared DataBase. The
 * context must be the MainMusic activity, because play casts it to reach the header views.
 */
package com.fenrorex.free.btair;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of the song list. A tap on a row plays its song; its like button stores it in DataBase.
 */
public class musicListAdabter extends BaseAdapter {
    private Context mContext;
    private List<musicListModal> mProductList;

    public musicListAdabter(Context mContext, List<musicListModal> mProductList) {
        this.mContext = mContext;
        this.mProductList = mProductList;
    }

    @Override
    public int getCount() {
        return mProductList.size();
    }

    @Override
    public Object getItem(int position) {
        return mProductList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is offered; both listeners are set again on every call,
        // so a reused row plays and likes the song at its new position, not its old one.
        View v = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.music_row, parent, false);
        final musicListModal song = mProductList.get(position);
        ((ImageView) v.findViewById(R.id.image)).setImageResource(song.getimage());
        ((TextView) v.findViewById(R.id.name)).setText(song.getName());
        ((TextView) v.findViewById(R.id.time)).setText(song.gettime());

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play(position);
            }
        });
        v.findViewById(R.id.like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainMusic.dataBase.insertLike(song);
            }
        });
        return v;
    }

    private void play(int position) {
        if (MainMusic.mp != null) {
            MainMusic.mp.stop();
            // The old player is stopped and released before mp is replaced, so only one song
            // sounds at a time and the old player's resources are freed.
            MainMusic.mp.release();
        }
        MainMusic.PostionFinal = position;
        musicListModal song = mProductList.get(position);
        MainMusic.mp = MediaPlayer.create(mContext, song.getsong());
        MainMusic.mp.start();
        MainMusic.onCallStop();

        MainMusic main = (MainMusic) mContext;
        main.titlesongsmain.setText(song.getName());
        main.timesongsmain.setText(song.gettime());
    }
}
