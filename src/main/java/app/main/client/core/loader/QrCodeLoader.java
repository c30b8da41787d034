package app.main.client.core.loader;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.core.ext.QrCodeEncoder;
import app.document.fetch.ResultCallback;
import app.main.client.core.loader.params.QrCodeParams;

/**
 * Draws a QR code bitmap off the UI thread and hands it to the callback. The callback gets null
 * when there is nothing to encode or the encoder fails.
 */
public class QrCodeLoader extends AsyncTask<QrCodeParams, Void, Bitmap> {
    private final ResultCallback<Bitmap> callback;

    public QrCodeLoader(ResultCallback<Bitmap> callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(QrCodeParams... params) {
        if (params == null || params.length == 0 || params[0] == null) {
            return null;
        }
        QrCodeEncoder encoder = new QrCodeEncoder(params[0].getSize(), false);
        try {
            return encoder.parseData(params[0].toData()) ? encoder.getBitmap() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (callback != null) {
            callback.onSuccess(bitmap);
        }
    }
}
