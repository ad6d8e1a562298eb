/*
 * Thread that reads one process stream line by line and passes each line to the listener, if there
 * is one. A read error ends the loop without being reported. Only the pumper tagged OUTPUT calls
 * onFinished, from finally, so each run gives one onFinished after standard output ends or fails.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class StreamPumper extends Thread {
    final FfmpegRunner runner;
    InputStream stream;
    String tag;
    ProcessListener listener;

    StreamPumper(FfmpegRunner runner, InputStream is, String tag, ProcessListener listener) {
        this.runner = runner;
        this.stream = is;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // No charset is given, so the platform default decodes the bytes.
            InputStreamReader isr = new InputStreamReader(this.stream);
            BufferedReader br = new BufferedReader(isr);
            String line = null;

            while ((line = br.readLine()) != null) {
                if (listener != null) {
                    listener.onLine(line);
                }
            }
        } catch (IOException e) {
        }
        finally{
            if (listener != null && tag.compareTo("OUTPUT") == 0 ) {
                listener.onFinished();
            }
        }
    }
}
