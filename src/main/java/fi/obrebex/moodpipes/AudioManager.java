/*
 * Loads every sound and music clip from internal assets once, in the constructor, and exposes them
 * as public fields that screens play directly, such as clickSound on each button press. stopAll
 * halts all six clips, and dispose calls stopAll before releasing them, so none of the clips can
 * be played after dispose.
 */
package fi.obrebex.moodpipes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class AudioManager {
    public Music backgroundMusic;
    public Sound ambientSound;
    public Sound clickSound;
    public Sound clickDownSound;
    public Sound clickUpSound;
    public Music liquidMusic;

    public AudioManager() {
        backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("audio/bg_music_02.mp3"));
        // Only the background music loops; liquidMusic keeps the Music default and stops at the
        // end of each play.
        backgroundMusic.setLooping(true);
        ambientSound = Gdx.audio.newSound(Gdx.files.internal("audio/bg_music_01.wav"));
        clickSound = Gdx.audio.newSound(Gdx.files.internal("audio/klik_01.wav"));
        clickDownSound = Gdx.audio.newSound(Gdx.files.internal("audio/klik_01_down.wav"));
        clickUpSound = Gdx.audio.newSound(Gdx.files.internal("audio/klik_01_up.wav"));
        liquidMusic = Gdx.audio.newMusic(Gdx.files.internal("audio/liquid_01.mp3"));
    }

    public void dispose() {
        stopAll();
        backgroundMusic.dispose();
        ambientSound.dispose();
        clickSound.dispose();
        clickDownSound.dispose();
        clickUpSound.dispose();
        liquidMusic.dispose();
    }

    public void stopAll() {
        backgroundMusic.stop();
        ambientSound.stop();
        clickSound.stop();
        clickDownSound.stop();
        clickUpSound.stop();
        liquidMusic.stop();
    }
}
