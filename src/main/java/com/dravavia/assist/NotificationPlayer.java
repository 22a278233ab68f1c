/*
 * Plays alarm sounds on the music stream, with optional repeated vibration, and controls that
 * stream's volume around them. The constructor records the current music volume and mutes the
 * stream. playNotification starts a sound, and repostSoundSetting then arms a timeout that calls
 * dispose and a ramp that raises the volume step by step. dispose stops the sound, ends the
 * vibration and restores the recorded volume. sound_active makes playNotification return early
 * while a sound is marked as playing, and killVibrate stops the vibration chain, which runs on its
 * own threads.
 */
package com.dravavia.assist;

import static com.dravavia.assist.LogService.LOG_DEBUG;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.arch.core.util.Function;

public class NotificationPlayer {

	private MediaPlayer pMediaPlayer;
	/**
	 * Both handlers use the no-argument Handler constructor, so they post to the looper of the
	 * thread that creates this player, and that thread needs a Looper.
	 */
	private Handler hSoundtime = new Handler();
	private Handler hSoundVolume = new Handler();
	private final AudioManager audioManager;
	private SharedPreferences mPrefs;
	/**
	 * Maps a Context service name to its service object, for example Context.AUDIO_SERVICE to the
	 * AudioManager.
	 */
	private final Function<String, Object> mGetSystemService;

	private boolean isSoundLooping;
	private boolean sound_active;

	/**
	 * The current ramp level; repostSoundSetting resets it and each rSoundVolume run raises it by
	 * one.
	 */
	private int volume_step;
	/**
	 * The music-stream volume captured before the constructor mutes the stream; dispose sets it
	 * back.
	 */
	private final int volume_org;


	public NotificationPlayer(SharedPreferences mPrefs, Function<String, Object> mGetSystemService) {
		this.mPrefs = mPrefs;
		this.mGetSystemService = mGetSystemService;
		mVibrator = (Vibrator) mGetSystemService.apply(Context.VIBRATOR_SERVICE);
		audioManager = (AudioManager) mGetSystemService.apply(Context.AUDIO_SERVICE);
		Log.println(Log.DEBUG, "SwanMobile", "isVolumeFixed() ~> "+audioManager.isVolumeFixed());
		Log.println(Log.DEBUG, "SwanMobile", "PERF_VOLUME_SETTING ~> "+mPrefs.getInt("PREF_VOLUME_SETTING", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
		Log.println(Log.DEBUG, "SwanMobile", "audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ~> "+audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		Log.println(Log.DEBUG, "SwanMobile", "getVolumeSetting() ~> "+getVolumeSetting());


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Log.println(Log.DEBUG, "SwanMobile", "notificationManager.isNotificationPolicyAccessGranted() ~> "+ ((NotificationManager) mGetSystemService.apply(Context.NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted());
		}


        volume_org = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Mutes the music stream at once; it stays at 0 until a sound sets a level or dispose
        // restores volume_org.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

	private Vibrator mVibrator;

	private Runnable rSoundTime = new Runnable() {
		public void run() {
			dispose();
		}
	};
	/**
	 * Vibration threads read this without synchronization; setting it to true ends the chain after
	 * the pulse in progress.
	 */
	boolean killVibrate = false;

	/**
	 * The volume chosen in preferences, or the music stream's maximum when none is stored.
	 */
	private int getVolumeSetting() {
		return mPrefs.getInt("PREF_VOLUME_SETTING", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
	}

	public void playNotification(int soundResId, boolean looping, Alarm_Message alarm_msg, Context applicationContext) {
		// Do not call if sound is active
		if (sound_active) {
			return;
		}

		try
		{
			// Vibration runs on its own threads, independent of the sound below.
			if (alarm_msg.Vibrate > 0)
			{
				killVibrate = false;
				rVibrate(alarm_msg); // Launch vibrate on parallel thread
			}

			// Check the signal state of the phone, if already connected, then play a low volume beep
			if(((TelephonyManager) mGetSystemService.apply(Context.TELEPHONY_SERVICE)).getCallState() != TelephonyManager.CALL_STATE_IDLE)
			{
				// During a call the requested sound is replaced by the fixed alarm2 resource,
				// played once at low volume.
				if(pMediaPlayer != null) {
					pMediaPlayer.setOnCompletionListener(null);
					pMediaPlayer.release();
					pMediaPlayer = null;
				}

				pMediaPlayer = MediaPlayer.create(applicationContext, R.raw.alarm2);
				isSoundLooping = false;

				// 10% of the stream maximum, truncated: a maximum of 15 gives 1, and a maximum of
				// 9 gives 0.
				int device_volume = (int) ((audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) * 0.10f);
				pMediaPlayer.setLooping(false);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, device_volume, 0);

				pMediaPlayer.start();
				// Unlike the normal path, this path marks itself active and clears the flag on
				// completion.
				sound_active = true;

				pMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
					public void onCompletion(MediaPlayer mp) {
						sound_active = false;
					}
				});
				return;
			} // END low volume beep

			// Check if mediaPlayer exists, if yes, release and re-create new mediaplayer to play sound
			if (pMediaPlayer != null) {
				pMediaPlayer.setOnCompletionListener(null);
				pMediaPlayer.release();
				pMediaPlayer = null;
			}

			pMediaPlayer = MediaPlayer.create(applicationContext, soundResId);

			int device_volume;
			// Looping sounds start silent and rely on the rSoundVolume ramp. One-shot sounds play
			// at 75% of the preference, so a setting of 15 gives 11.
			if (looping)
			{
				isSoundLooping = true;
				device_volume = 0;
				pMediaPlayer.setLooping(true);
				if(LOG_DEBUG) { LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Sound Looping enabled"); };
			}
			else
			{
				isSoundLooping = false;
				device_volume = (int) (getVolumeSetting() * 0.75f);
				pMediaPlayer.setLooping(false);
				if(LOG_DEBUG) { LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Sound Looping diabled"); };
			}

			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, device_volume, 0);
			pMediaPlayer.start();
			if(LOG_DEBUG) { LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "AlarmDetailTab alarm sound pMediaPlayer started"); };

			// Fires only for non-looping playback and clears sound_active; the normal path sets
			// that flag only through repostSoundSetting.
			pMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
				public void onCompletion(MediaPlayer mp)
				{
					sound_active = false;
					if(LOG_DEBUG) { LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "AlarmDetailTab alarm sound OnCompletionListener called"); };
					{
						if (!isSoundLooping)
						{
							if(LOG_DEBUG) { LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "AlarmDetailTab alarm sound notification completed"); };
						};
					}
				}});

		}
		catch (Exception e)
		{
			// Any failure, including a null player from MediaPlayer.create, is only logged.
			LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Error starting MediaPlayer: " + e.getMessage());
		}

	}

	/**
	 * Complete teardown: releases the player, stops vibration, restores the original volume and
	 * cancels both timers. A second call does no harm because the player is null-checked.
	 */
	public void dispose()  // Stops ALL alarm sounds, also from running threads
	{
		if(LOG_DEBUG) { LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "AlarmDetailTab alarm StopMediaPlayer called"); };

		// Stop mediaplayer
		if(pMediaPlayer != null)
		{
			try
			{
				pMediaPlayer.setOnCompletionListener(null);
				pMediaPlayer.stop();
				pMediaPlayer.release();
				pMediaPlayer = null;
			}
			catch (Exception e)
			{
				LogService.getInstance().writeToLog("ERROR","SwanMobile", "Error stopping MediaPlayer: " +  e.getMessage());
			}
		}

		killVibrate = true;

		sound_active = false;
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume_org,0);

		// remove handlers
		hSoundtime.removeCallbacks(rSoundTime);
		hSoundVolume.removeCallbacks(rSoundVolume);
	}

	/**
	 * A lighter stop: the player is stopped but not released and the volume is not restored, so
	 * the stream keeps the level the ramp set. The next playNotification releases the old player.
	 */
	public void stopPlayer()
	{
		if(LOG_DEBUG) { LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "AlarmDetailTab alarm StopMediaPlayer called"); };

		// Stop mediaplayer
		if(pMediaPlayer != null)
		{
			try {
				pMediaPlayer.stop();
			} catch (Exception e)
			{
				LogService.getInstance().writeToLog("ERROR","SwanMobile", "Error stopping MediaPlayer: " +  e.getMessage());
			}
		}

		killVibrate = true;

		sound_active = false;

		// remove handlers
		hSoundtime.removeCallbacks(rSoundTime);
		hSoundVolume.removeCallbacks(rSoundVolume);
	}

	private final Runnable rSoundVolume = new Runnable() {
		public void run() {
			// Prevent too loud alarm sound at start of mediaplayer song
			int np_alert_duration = 8000;	// duration of notification sound in mSec

			// The ramp target equals the preference. With 10, the step rises from 1 to 10 and the
			// runnable reposts every 8000/10 = 800 ms, reaching full volume after about 8 s.
			int maxVolume = (int) (((float) mPrefs
					.getInt("PREF_VOLUME_SETTING",
							audioManager
									.getStreamMaxVolume(AudioManager.STREAM_MUSIC)))
					* 1.0f);
			volume_step++;

			if (LOG_DEBUG)
			{
				LogService.getInstance().writeToLog(
						"DEBUG",
						"SwanMobile",
						"Volume_Step = " + volume_step + "  Volume_max = "
								+ maxVolume);
			}

			// With a target of 0 nothing is set and the runnable is not reposted, which also
			// avoids dividing by zero.
			if (maxVolume > 0)
			{
				if (volume_step <= maxVolume)
				{
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							volume_step, 0);
					if (LOG_DEBUG)
					{
						LogService.getInstance().writeToLog("DEBUG",
								"SwanMobile", "Updates volume");
					}
				}

				// Keeps reposting after the target is reached, leaving the volume unchanged, until
				// dispose or stopPlayer removes it.
				hSoundVolume.postDelayed(rSoundVolume,
						(np_alert_duration / maxVolume));
			}

		}

	};

	/**
	 * Call after playNotification: it marks the sound active, schedules dispose after timeout ms
	 * and starts the volume ramp 100 ms later. Any timers already posted are removed first, so
	 * repeated calls restart both.
	 */
	public void repostSoundSetting(int timeout)
	{

		// reset volume_step
		volume_step = 0;

		sound_active = true;
		killVibrate = false;

		hSoundtime.removeCallbacks(rSoundTime);
		hSoundtime.postDelayed(rSoundTime, timeout);

		hSoundVolume.removeCallbacks(rSoundVolume);
		hSoundVolume.postDelayed(rSoundVolume, 100);
	}

	/**
	 * Each pulse runs on a new thread that vibrates for 1 s and decrements the caller's Vibrate
	 * count. Unless the count reached 0 or killVibrate is set, the thread sleeps 2 s and starts
	 * the next pulse. For example, Vibrate 3 gives three pulses and leaves the message's count at
	 * 0.
	 */
	private void rVibrate(final Alarm_Message message)
	{
		Thread alarmVibrate = new Thread(new Runnable()
		{
			public void run()
			{
				mVibrator.vibrate(1000);
				message.Vibrate--;

				if (message.Vibrate != 0 && !killVibrate)
				{
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
					}
					rVibrate(message);
				}
			}
		});
		alarmVibrate.start();
	}

	public boolean isSound_active()
	{
		return sound_active;
	}
}
