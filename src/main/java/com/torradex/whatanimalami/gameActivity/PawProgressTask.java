package com.torradex.whatanimalami.gameActivity;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.torradex.whatanimalami.R;

/**
 * Shows the shot's progress: hands the five paw ids to the listener one at a time, a short pause
 * apart, then tells it that the progress is finished. The listener is called on the UI thread.
 */
public class PawProgressTask extends AsyncTask<Void, Integer, Void> {
    private static final int[] PAW_IDS = {R.id.paw1, R.id.paw2, R.id.paw3, R.id.paw4, R.id.paw5};
    private static final long PAW_DELAY = 300L;

    public interface IPawProgress {
        void onNextPaw(int pawResId);

        void onProgressFinished();
    }

    private final IPawProgress listener;

    public PawProgressTask(IPawProgress listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (int pawId : PAW_IDS) {
            SystemClock.sleep(PAW_DELAY);
            publishProgress(pawId);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... pawIds) {
        listener.onNextPaw(pawIds[0]);
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onProgressFinished();
    }
}
