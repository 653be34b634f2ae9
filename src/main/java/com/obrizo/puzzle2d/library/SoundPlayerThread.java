/*
 * Plays sounds on its own thread: run creates a SoundPool, loads the game-over sound into soundId,
 * then blocks on the queue and plays each id at volume on both channels. Interrupting the thread
 * ends the loop and releases the pool.
 */
package com.obrizo.puzzle2d.library;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.concurrent.SynchronousQueue;

final class SoundPlayerThread extends Thread {

    final MainActivity activity;
    final SynchronousQueue<Integer> queue = new SynchronousQueue<>();
    int soundId;
    float volume;

    SoundPlayerThread(MainActivity activity) {
        this.activity = activity;
    }

    final void enqueueSound(int id) {
        // On a SynchronousQueue, offer succeeds only while run is waiting in take; otherwise the
        // id is dropped.
        queue.offer(id);
    }

    @Override
    public final void run() {
        SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(activity, GameOverIds.gameover, 1);
        try {
            while (true) {
                int id = queue.take();
                soundPool.play(id, volume, volume, 1, 0, 1.0F);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            soundPool.release();
        }
    }

}
