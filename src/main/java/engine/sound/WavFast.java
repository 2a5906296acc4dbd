/*
 * Plays the game's short effects through one SoundPool and its background music through a single
 * MediaPlayer, reading every file from under GameData.sSDTo. The constructor loads the ten common
 * effects and the pet effects up front, so later play calls only look up a stored sound id. Effect
 * calls are skipped while SystemOperate.iSound is non-zero or bPause is set. The music switches
 * only pause or resume the current player. Once Free has run, the pool is null, so no effect call
 * may follow it.
 */
package engine.sound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import config.GameData;

import melvitra.mgm.gameing.fast.SystemOperate;

import java.io.IOException;

import mgm.newmainmenu.LeadPage;

@SuppressLint("SdCardPath") public class WavFast {
	private Context cnt = null;

	// music
	private MediaPlayer mediaPlayer;

	// sound
	public static final int MAX_SOUND_COUNT = 10;
	/**
	 * Only the first MAX_SOUND_COUNT names are loaded or searched, so the trailing empty name is
	 * never used.
	 */
	static String[] sSoundName = { "defence", "escape", "role0_attack", "role0_magic", "role0_hurt", "role0_die", "role1_attack", "role1_magic", "role1_hurt", "role1_die", "" };

	private SoundPool soundPool;
	private int iSoundIds[];
	/**
	 * Stream ids returned by the last play of each common sound, indexed like sSoundName, so that
	 * StopWav can stop them.
	 */
	private int iStreamIds[] = new int[MAX_SOUND_COUNT];

	private boolean bSoundEnabled = true;
	private boolean bMusicEnabled = true;
	public static boolean bPause = false;

	/**
	 * Sound ids per pet folder number, with one column each for attack, magic, hurt and die; rows
	 * 0, 17 and 20 to 29 are never loaded.
	 */
	public int iPetSoundList[][];

	public WavFast(Context ct) {
		cnt = ct;

		// create sound pool and load the common sounds
		soundPool = new SoundPool(MAX_SOUND_COUNT, AudioManager.STREAM_MUSIC, 100);
		iSoundIds = new int[MAX_SOUND_COUNT];
		for (int i = 0; i < MAX_SOUND_COUNT; ++i) {
			iSoundIds[i] = soundPool.load(GameData.sSDTo + "sound/sound/" + sSoundName[i] + ".xxx", 0);
		}

		mediaPlayer = null;

		iPetSoundList = new int[30][4];
		// Loads folders 1 to 19 except 17, which is 18 pets, and bumps LeadPage.iProcDest once per
		// pet; the folder name is two digits, so 5 gives "pets/05" and 12 gives "pets/12".
		for (int i = 1; i < 20; ++i) {
			if (i == 17)
				continue;
			LeadPage.iProcDest++;
			iPetSoundList[i][0] = soundPool.load(GameData.sSDTo + "sound/sound/pets/" + (i / 10) + (i % 10) + "/attack.xxx", 0);
			iPetSoundList[i][1] = soundPool.load(GameData.sSDTo + "sound/sound/pets/" + (i / 10) + (i % 10) + "/magic.xxx", 0);
			iPetSoundList[i][2] = soundPool.load(GameData.sSDTo + "sound/sound/pets/" + (i / 10) + (i % 10) + "/hurt.xxx", 0);
			iPetSoundList[i][3] = soundPool.load(GameData.sSDTo + "sound/sound/pets/" + (i / 10) + (i % 10) + "/die.xxx", 0);
		}

	}

	/**
	 * Plays one pet effect once at full volume; tid must be 1 to 19 but not 17, and type 0 to 3
	 * picks attack, magic, hurt or die, matching the constructor's columns.
	 */
	public void StartWav_Pet(int tid, int type) {
		if (SystemOperate.iSound != 0)
			return;
		if (bPause)
			return;
		if (tid <= 0 || tid >= 20)
			return;
		if (tid == 17)
			return;
		if (type < 0 || type >= 4)
			return;
		// A stored id of -1 is loaded again from the same path as in the constructor before it is
		// played.
		if (iPetSoundList[tid][type] == -1) {
			if (type == 0)
				iPetSoundList[tid][type] = soundPool.load(GameData.sSDTo + "sound/sound/pets/" + (tid / 10) + (tid % 10) + "/attack.xxx", 0);
			else if (type == 1)
				iPetSoundList[tid][type] = soundPool.load(GameData.sSDTo + "sound/sound/pets/" + (tid / 10) + (tid % 10) + "/magic.xxx", 0);
			else if (type == 2)
				iPetSoundList[tid][type] = soundPool.load(GameData.sSDTo + "sound/sound/pets/" + (tid / 10) + (tid % 10) + "/hurt.xxx", 0);
			else
				iPetSoundList[tid][type] = soundPool.load(GameData.sSDTo + "sound/sound/pets/" + (tid / 10) + (tid % 10) + "/die.xxx", 0);
		}
		soundPool.play(iPetSoundList[tid][type], 1.0f, 1.0f, 1, 0, 1.0f);
	}

	public void StartWav(String name, boolean bIsLoop) {
		if (SystemOperate.iSound != 0)
			return;

		if (bPause)
			return;

		// search name
		for (int i = 0; i < MAX_SOUND_COUNT; ++i) {
			// Every index whose name matches is played; a loop value of -1 repeats until StopWav,
			// and 0 plays once.
			if (sSoundName[i].compareTo(name) == 0) {
				iStreamIds[i] = soundPool.play(iSoundIds[i], 1.0f, 1.0f, 1, bIsLoop ? -1 : 0, 1.0f);
			}
		}
	}

	public void StartWavEx() {

	}

	/**
	 * idx must be 0 to 9, since it indexes iStreamIds.
	 */
	public void StopWav(int idx) {
		soundPool.stop(iStreamIds[idx]);
	}

	// utility function -------------------------------------------
	public boolean isSoundEnabled() {
		return bSoundEnabled;
	}

	public void enableSound() {
		bSoundEnabled = true;
	}

	/**
	 * Stops the last stream of each of the ten common sounds.
	 */
	public void disableSound() {
		bSoundEnabled = false;

		// stop all sound
		for (int i = 0; i < MAX_SOUND_COUNT; ++i) {
			StopWav(i);
		}
	}

	public boolean isMusicEnabled() {
		return bMusicEnabled;
	}

	public void enableMusic() {
		bMusicEnabled = true;

		ResumeBackMusic();
	}

	public void disableMusic() {
		bMusicEnabled = false;

		PauseBackMusic();
	}

	/**
	 * Unloads only the ten common sound ids before releasing the whole pool.
	 */
	public void Free() {
		// free sound
		for (int i = 0; i < MAX_SOUND_COUNT; ++i) {
			soundPool.unload(iSoundIds[i]);
		}
		soundPool.release();
		soundPool = null;

		// free music
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	// background player ------------------------------------------
	public void StartBackMusic(String fn, boolean bIsLoop) {
		if (bMusicEnabled == false)
			return;

		// if playing, free
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}

			// The old player is always released before a new one is made, so only one music player
			// exists at a time.
			mediaPlayer.release();
			mediaPlayer = null;
		}

		// create player
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(GameData.sSDTo + "sound/music/" + fn + ".xxx");
			// prepare runs synchronously; if any step throws, the exception is only printed and
			// the new player stays assigned.
			mediaPlayer.prepare();
			mediaPlayer.setLooping(bIsLoop);
			mediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void StopBackMusic() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}

			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Pause and resume swallow IllegalStateException, which covers a player whose setup failed in
	 * StartBackMusic.
	 */
	public void PauseBackMusic() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.pause();
			} catch (IllegalStateException ex) {
			}
		}
	}

	public void ResumeBackMusic() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.start();
			} catch (IllegalStateException ex) {
			}
		}
	}
}
