/*
 * Saves a JSON array as a private app file and reads it back, logging failures instead of
 * throwing.
 */
package unnamed;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonFileStore {
    public static void writeArray(Context context, String fileName, JSONArray array) {
        FileOutputStream fos = null;

        try {
            // MODE_PRIVATE replaces any earlier contents of the file.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // Written in the platform default charset, which readArray's InputStreamReader also
            // uses.
            fos.write(array.toString().getBytes());
            fos.close();
        } catch (IOException e) {
            // An I/O failure only prints a stack trace, so the caller is not told whether the
            // write happened.
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing, cannot be read, or does not hold a valid JSON array.
     */
    public static JSONArray readArray(Context context, String fileName) {
        FileInputStream fis = null;
        JSONArray array = null;

        try {
            fis = context.openFileInput(fileName);
            StringBuffer content = new StringBuffer("");

            InputStreamReader reader = new InputStreamReader(fis);
            char[] buffer = new char[1024];
            int read;

            // Reads in 1024-char chunks until the reader reports end of stream with -1.
            while((read = reader.read(buffer)) != -1) {
                content.append(buffer, 0, read);
            }

            fis.close();

            array = new JSONArray(content.toString());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array;
    }
}
