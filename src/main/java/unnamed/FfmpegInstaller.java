/*
 * Copies bundled raw resources onto the device filesystem and sets their Unix modes with chmod.
 * installAll writes the ffmpeg binary into the given directory with mode 700, and videomask.png
 * into the app files directory with mode 644. extractFile streams an input into a file, optionally
 * unwrapping the first zip entry. copyFile does a plain stream-to-file copy and leaves the mode
 * alone.
 */
package unnamed;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

import me.soltarix.R;

public class FfmpegInstaller {
    private static int unsetValue = -1;
    private static String defaultMode = "700";
    File dir;
    Context context;
    public FfmpegInstaller(Context context, File dir) {
        this.dir = dir;
        this.context = context;
    }

    public boolean installAll() throws IOException {

        // copy executable binary found in raw to filesystem

        File fileBinary = new File(dir, "ffmpeg");
        extractFile(context.getResources().openRawResource(R.raw.ffmpeg),
                fileBinary, false, false, "700");

        // The mask goes to getFilesDir(), not to dir; that is the directory FfmpegRunner uses to
        // build its watermark path.
        File fileMask = new File(context.getFilesDir(), "videomask.png");
        extractFile(context.getResources().openRawResource(R.raw.videomask),
                fileMask, false, false, "644");





        return true;
    }

    private static boolean extractFile(InputStream is, File newFile,
                                       boolean append, boolean zipped, String mode)
            throws IOException {


        byte[] buf = new byte[32256];
        int read = 0;

        // The file is appended to only when append is true; otherwise an existing file is
        // truncated.
        OutputStream fout = new FileOutputStream(newFile, append);

        // With zipped set, only the first entry of the archive is copied; getNextEntry positions
        // the stream at its start.
        if (zipped) {
            ZipInputStream zipin = new ZipInputStream(is);
            zipin.getNextEntry();
            is = zipin;
        }

        // read returns -1 at the end of the stream, which ends the loop.
        while ((read = is.read(buf, 0, buf.length)) > 0) {
            fout.write(buf, 0, read);

        }

        fout.close();

        is.close();

        // chmod runs as a separate process through Runtime.exec, with the mode and absolute path
        // joined into one command string, and is not waited for.
        Runtime.getRuntime().exec("chmod " +  mode + " " + newFile.getAbsolutePath());

        return true;

    }

    public static void copyFile(InputStream ins, File out) throws IOException {
        // createNewFile leaves an existing file in place; the FileOutputStream below then
        // truncates it.
        out.createNewFile();


        DataOutputStream os = new DataOutputStream(
                new FileOutputStream(out));
        DataInputStream ins1 = new DataInputStream(ins);
        byte[] buffer = new byte[1024];
        int count;
        while(((count = ins1.read(buffer)) != -1)) {
            os.write(buffer, 0, count);
        }
        os.flush();
        os.close();
        ins1.close();
    }

}
