// Stand-in for the Facebook account behind the SDK 3.x stand-in: one local account read from the JSON file named by the system property "facebook.account".
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The file holds {"id","name","username","email","picture","friends":[{"uid","name","pic_square","is_app_user"}]};
 * posts to me/feed and me/apprequests are recorded in it under "feed" and "apprequests".
 */
final class LocalAccount {
    static final String PROPERTY = "facebook.account";

    private LocalAccount() {
    }

    static File file() {
        String path = System.getProperty(PROPERTY);
        return path == null ? null : new File(path);
    }

    static JSONObject load() {
        File file = file();
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    static void save(JSONObject account) throws IOException {
        Files.write(file().toPath(), account.toString().getBytes(StandardCharsets.UTF_8));
    }
}
