// Stand-in for kareluo's image editor (a source module no registry serves): takes the picture at
// IMAGE_URI and writes the edited copy to IMAGE_SAVE_PATH (no drawing tools here, so the copy is
// unchanged), then answers RESULT_OK; RESULT_CANCELED when the picture can't be read or written.
package me.kareluo.imaging;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class IMGEditActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getParcelableExtra("IMAGE_URI");
        String savePath = getIntent().getStringExtra("IMAGE_SAVE_PATH");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(savePath)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            setResult(RESULT_OK);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
