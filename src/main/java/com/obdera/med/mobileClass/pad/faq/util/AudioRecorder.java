package com.obdera.med.mobileClass.pad.faq.util;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone as AMR (narrow band) into one file. start() opens and starts the
 * recorder, stop() stops and releases it, getVolume() gives the peak amplitude since the last
 * call (0 .. about 32767).
 */
public class AudioRecorder {

	private final String path;

	private MediaRecorder recorder;

	public AudioRecorder(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void start() throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		// Creates missing parent folders; the mkdirs result is not checked.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		recorder = new MediaRecorder();
		// MediaRecorder needs this order: source, output format, encoder, output file, then
		// prepare and start.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(path);
		recorder.prepare();
		recorder.start();
	}

	public void stop() {
		if (recorder != null) {
			try {
				// release runs even if stop throws, and recorder is nulled, so a second stop()
				// does nothing.
				recorder.stop();
			} finally {
				recorder.release();
				recorder = null;
			}
		}
	}

	public double getVolume() {
		if (recorder != null) {
			// getMaxAmplitude resets on each call, so polling gives the peak of each interval.
			return recorder.getMaxAmplitude();
		}
		return 0;
	}
}
