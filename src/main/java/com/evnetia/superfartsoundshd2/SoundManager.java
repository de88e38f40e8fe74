/*
 * Holds one static SoundPool for quick playback and turns a raw sound resource into the default
 * ringtone, notification or alarm tone. initializeSoundPool must run before loadSound or
 * playSound, and release discards the pool so it must be rebuilt before further use.
 * setResourceAsSystemSound copies the resource to a file, finds or creates the matching MediaStore
 * audio row, points the chosen system default at it, and leaves an outcome message in a static
 * string that getResultMessage returns.
 */
package com.evnetia.superfartsoundshd2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SoundManager {
	private static SoundPool mSoundPool;
	/**
	 * Message from the latest setResourceAsSystemSound path that stored one; null until then.
	 */
	private static String mResultMessage;


/**********************************************************************/
/************************* Static Methods 		 *********************/
/**********************************************************************/
	public static void initializeSoundPool() {
		// With a single stream, at most one sound plays at a time, on the music stream.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 150);
	}
	
    public static boolean setResourceAsSystemSound(int soundResource, int soundType) {
    	// The entry name is the resource's file name without extension, for example "long1" for
    	// R.raw.long1, and builds the android.resource URI below.
    	String resourceName = MainActivity.getAppContext().getResources().getResourceEntryName(soundResource);
    	String audioType = "mp3";
    	String soundTypeName = "";
    	String baseFileName = "";
    	String titleName = "";
    	AssetFileDescriptor soundBytes;
    	ContentValues contentValues;
    	ContentResolver contentResolver;
    	Uri musicUri;
    	
        // Any other type, such as the 0 a fragment passes for an unmatched title, leaves all three
        // names empty.
        switch(soundType) {
            case RingtoneManager.TYPE_RINGTONE:
            	soundTypeName = "ringtone";
            	baseFileName = "superfartsoundshd_ringtone";
            	titleName = "Super Fart Sounds HD Ringtone";
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
            	soundTypeName = "notification tone";
            	baseFileName = "superfartsoundshd_notification";
            	titleName = "Super Fart Sounds HD Notification";
                break;
            case RingtoneManager.TYPE_ALARM:
            	soundTypeName = "alarm tone";
            	baseFileName = "superfartsoundshd_alarm";
            	titleName = "Super Fart Sounds HD Alarm";
                break;
            default:
                break;
        }

        // Example: TYPE_ALARM writes to <external storage>/ringtones/superfartsoundshd_alarm.mp3,
        // so each type overwrites one fixed file.
        File mRingdroidSound = new File(
            String.format("%s/ringtones", Environment.getExternalStorageDirectory().getPath()), 
            String.format("%s.%s", baseFileName, audioType));       
        
        musicUri = Uri.parse(String.format("android.resource://com.evnetia.superfartsoundshd2/raw/%s", resourceName));
        
        contentResolver = MainActivity.getAppContext().getContentResolver();
        
        try {
            soundBytes = contentResolver.openAssetFileDescriptor(musicUri, "r");
            int readAmount;
            
            if(soundBytes == null) {
                return false;
            }
     
            try {
	            byte[] readData = new byte[1024];
	            FileInputStream fis = soundBytes.createInputStream();
	            FileOutputStream fos = new FileOutputStream(mRingdroidSound);

	            // Copies in 1024-byte chunks until read returns -1; a 2500-byte sound is written
	            // as 1024, 1024 and 452 bytes.
	            readAmount = fis.read(readData);

	            while(readAmount != -1) {
	                fos.write(readData, 0, readAmount);
	                readAmount = fis.read(readData);
	            }
	            
	            fos.close();            
	            fis.close();
            }
            catch(IOException e) {
            	// fall back to the system ringtones directory
            	mRingdroidSound = new File("/media/ringtones", String.format("%s.%s", baseFileName, audioType));
                
                // Repeats the same copy into the fallback path; a second failure ends the call
                // with a failure message.
                try {
		            byte[] readData = new byte[1024];
		            FileInputStream fis = soundBytes.createInputStream();
		            FileOutputStream fos = new FileOutputStream(mRingdroidSound);

		            readAmount = fis.read(readData);

		            while(readAmount != -1) {
		                fos.write(readData, 0, readAmount);
		                readAmount = fis.read(readData);
		            }

		            fos.close();
		            fis.close();
                }
                catch(IOException eInner) {
                	mResultMessage = String.format("Unable to set %s.", soundTypeName);
                	return false;
                }
            }
        } catch(FileNotFoundException e) {
        	// Reached when openAssetFileDescriptor fails; a FileNotFoundException from opening
        	// either output file is an IOException and lands in the inner catches instead.
        	mResultMessage = String.format("Unable to set %s.", soundTypeName);
            
        	return false;
        }
        
        Uri uri;
    	Cursor cursor;

    	// Searches for a row whose DATA column equals this exact path, so a later call for the
    	// same type can find the row inserted by an earlier one.
    	uri = MediaStore.Audio.Media.getContentUriForPath(mRingdroidSound.getAbsolutePath());
    	cursor = contentResolver.query(uri,
    			new String[] { MediaStore.MediaColumns._ID },
    			MediaStore.Audio.Media.DATA + "=?",
    			new String[] { mRingdroidSound.getAbsolutePath() }, null);

    	if(cursor == null || cursor.getCount() == 0) {
    		contentValues = new ContentValues();
    		contentValues.put(MediaStore.MediaColumns.DATA, mRingdroidSound.getAbsolutePath());
    		contentValues.put(MediaStore.MediaColumns.TITLE, titleName);
    		contentValues.put(MediaStore.MediaColumns.MIME_TYPE, String.format("audio/%s", audioType));
    		contentValues.put(MediaStore.MediaColumns.SIZE, mRingdroidSound.length());
    		contentValues.put(MediaStore.Audio.Media.ARTIST, MainActivity.getAppContext().getString(R.string.app_name));
    		// All three flags are set so the same row can serve whichever default it is assigned
    		// to.
    		contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
    		contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
    		contentValues.put(MediaStore.Audio.Media.IS_ALARM, true);
    		contentValues.put(MediaStore.Audio.Media.IS_MUSIC, false);

    	    uri = contentResolver.insert(uri, contentValues);
    	}  
    	else {
    		cursor.moveToFirst();
    	    int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
    	    String id = cursor.getString(idIndex);
    	    
    	    uri = Uri.parse("content://media/external/audio/media/" + id);
    	}
    	if(cursor != null)
    		cursor.close();

    	try {
            // Catching Throwable turns any exception or error while writing the system default
            // into a false result with a message.
            RingtoneManager.setActualDefaultRingtoneUri(MainActivity.getAppContext(), 
            	    soundType, uri);
    	}
    	catch (Throwable t) {
        	mResultMessage = String.format("Unable to set %s.", soundTypeName);
    	    return false;
        }
    	
        mResultMessage = String.format("Successfully set %s.", soundTypeName);
        return true;
    } 
    
    public static String getResultMessage() {
    	return mResultMessage;
    }

	/**
	 * Returns the SoundPool's id for the loaded sample, which is the value playSound expects.
	 */
	public static int loadSound(int soundResourceId) {
		return mSoundPool.load(MainActivity.getAppContext(), soundResourceId, 1);
	}
	
	public static void playSound(int soundId) {
    	// Full volume on both channels, priority 1, no looping (0) and normal rate (1f).
    	mSoundPool.play(soundId, 1, 1, 1, 0, 1f);
	}
	
	public static void release() {
		// After this, loadSound and playSound throw NullPointerException until initializeSoundPool
		// runs again.
		mSoundPool.release();
		mSoundPool = null;
	}

}
