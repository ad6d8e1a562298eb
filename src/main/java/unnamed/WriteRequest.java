/*
 * Builds POST requests from JSON maps, lists or strings, a DELETE variant, and multipart uploads
 * with progress reporting. contentLength is measured while the multipart entity is built and read
 * by the upload listeners, which turn bytes sent into percentages passed to reportProgress.
 * Multipart constructors set multipart so performRequest leaves the entity's own content type
 * alone.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class WriteRequest extends ApiRequestTask {
    
	/**
	 * Byte size of the multipart entity, shared with the listeners; it stays 0 for JSON bodies.
	 */
	long contentLength;

	public WriteRequest(Context context, String urlPart, Map<String, Object> data, boolean useAuthorization) {
        super(context);

        // Map values become JSON fields via JSONObject, e.g. {"name": "x"} is sent as that object.
        JSONObject jsonObject = new JSONObject(data);
        setStringBody(context, urlPart, jsonObject.toString(), useAuthorization);
    }

    public WriteRequest(Context context, String urlPart, Map<String, Object> data, boolean useAuthorization, boolean delete) {
        super(context);

        JSONObject jsonObject = new JSONObject(data);
        // With delete set, data is not sent at all; the request is a bodiless DELETE.
        if(delete == true)
           setDeleteBody(context, urlPart, useAuthorization);
        else
           setStringBody(context, urlPart, jsonObject.toString(), useAuthorization);
    }

    /**
     * Each map becomes one object of a JSON array, keeping list order.
     */
    public WriteRequest(Context context, String urlPart, List<Map<String, Object>> data, boolean useAuthorization) {
        super(context);

        JSONArray jsonArray = new JSONArray();
        for(Map<String, Object> meta : data)
        {
            jsonArray.put(new JSONObject(meta));
        }

        setStringBody(context, urlPart, jsonArray.toString(), useAuthorization);
    }
    
    public WriteRequest(Context context, String urlPart, String data, boolean useAuthorization) {
        super(context);
        setStringBody(context, urlPart, data, useAuthorization);
    }

    /**
     * Sends the preview image, the video, the metadata as UTF-8 text and a fixed
     * "application/json" format part, with progress going through PreviewUploadListener.
     */
    public WriteRequest(Context context, String urlPart, String metadata, File previewImage, File previewVideo) {
        super(context);

        try {
            HttpPost post = new HttpPost(apiUrl() + urlPart);
            ProgressMultipartEntity entity = new ProgressMultipartEntity(new PreviewUploadListener(this));

            entity.addPart("wopp[preview]", new FileBody(previewImage));
            entity.addPart("wopp[video]", new FileBody(previewVideo));
            entity.addPart("wopp[metadata]", new StringBody(metadata, Charset.forName("UTF-8")));
            entity.addPart("wopp[format]", new StringBody("application/json"));

            // Measured after all parts are added, so the listener's percentages are relative to
            // the full body.
            this.contentLength = entity.getContentLength();
            
            post.setEntity(entity);
            this.multipart = true;
            this.request = post;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    public WriteRequest(Context context, String urlPart, File file) {
        super(context);

        HttpPost post = new HttpPost(apiUrl() + urlPart);
        ProgressMultipartEntity entity = new ProgressMultipartEntity(new AvatarUploadListener(this));

        // One file part named "user[avatar]"; progress goes through AvatarUploadListener.
        entity.addPart("user[avatar]", new FileBody(file));
        this.contentLength = entity.getContentLength();
        post.setEntity(entity);
        this.multipart = true;
        this.request = post;
    }

    // Lets the upload listeners publish progress on this task
    void reportProgress(Integer progress) {
        publishProgress(progress);
    }

    /**
     * A null data gives a POST with no entity.
     */
    private void setStringBody(Context context, String urlPart, String data, boolean useAuthorization) {
        HttpPost post = new HttpPost(apiUrl() + urlPart);
        try {
            if(data != null)
                post.setEntity(new StringEntity(data, "UTF-8"));

            this.request = post;
            this.useAuthorization = useAuthorization;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Used only by the delete-flag constructor; urlPart alone identifies the target.
     */
    private void setDeleteBody(Context context, String urlPart, boolean useAuthorization) {
        this.request =  new HttpDelete(apiUrl() + urlPart);
        this.useAuthorization = useAuthorization;
    }
}
